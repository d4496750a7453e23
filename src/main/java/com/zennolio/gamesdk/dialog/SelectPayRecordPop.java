/*
 * Drop-down list that shows either years or months for SelectPayRecordDialog and reports the
 * user's pick as a list position. Both lists are built in the constructor from the current year.
 * initView chooses between them by dateType, sizes the window from the width and height given to
 * the constructor, and on an item tap posts an EventInt with the position to the default EventBus
 * and closes itself. The receiver maps that position back to a value using the same ordering as
 * these lists.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.EventInt;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectPayRecordPop extends BasePopupWindow {

    private ListView xinxin_ls_select_payrecord_data;
    private int width;
    private int height;
    private String dateType;

    private List<String> yearList;
    private List<String> monthList;
    private CommonAdapter<String> commonAdapter;

    public SelectPayRecordPop(Activity context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        getList(Calendar.getInstance().get(Calendar.YEAR));
    }

    /**
     * Months always run from 01月 to 12月. Years run newest first from the given year down to 2015
     * inclusive, so in 2024 there are ten entries, 2024年 to 2015年; a year before 2015 yields an
     * empty list.
     */
    private void getList(int year) {
        yearList = new ArrayList<>();
        monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            monthList.add((i < 10 ? "0" + i : "" + i) + "月");
        }
        for (int j = 0; j <= year - 2015; j++) {
            yearList.add((year - j) + "年");
        }

    }

    @Override
    public String getLayoutId() {
        return "xinxin_pop_select_payrecord_date";
    }

    @Override
    public void initView(View view) {

        xinxin_ls_select_payrecord_data = view.findViewById(XxUtils.addRInfo("id", "xinxin_ls_select_payrecord_data"));

        if (xinxin_ls_select_payrecord_data != null) {
            xinxin_ls_select_payrecord_data.setBackgroundColor(Color.WHITE);
            xinxin_ls_select_payrecord_data.setCacheColorHint(Color.WHITE);//让listview在滑动的时候没有背景色
            xinxin_ls_select_payrecord_data.setVerticalFadingEdgeEnabled(false);
            xinxin_ls_select_payrecord_data.setHorizontalFadingEdgeEnabled(false);
        }

        commonAdapter = new CommonAdapter<String>(activity, XxUtils.addRInfo("layout", "xinxin_item_select_payrecord_date")) {
            @Override
            public void convert(ViewHolder holder, String s, int position, View convertView) {
                holder.setText(XxUtils.addRInfo("id", "xinxin_tv_select_payrecord_data"), s);
                holder.setTextColorRes(XxUtils.addRInfo("id", "xinxin_tv_select_payrecord_data"), XxUtils.addRInfo("color", "xinxin_dec_text_black_color"));
            }
        };

        xinxin_ls_select_payrecord_data.setAdapter(commonAdapter);

        xinxin_ls_select_payrecord_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is sent, not the text, so the dialog recomputes the value from
                // it.
                EventBus.getDefault().post(new EventInt(position));
                dismiss();
            }
        });

        // dateType must already be set when this runs, or the equals call fails. YEAR selects the
        // year list, and any other value selects the month list.
        commonAdapter.setDatas(dateType.equals(SelectPayRecordDialog.YEAR) ? yearList : monthList);
        setWidth(width);
        setHeight(height);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
        setFocusable(true);
        setBackgroundDrawable(dw);
    }


    /**
     * Called by the dialog before each showAsDropDown so the popup matches the tapped row.
     */
    public void setDateType(String dateType) {
        this.dateType = dateType;
        initData();
    }

}
