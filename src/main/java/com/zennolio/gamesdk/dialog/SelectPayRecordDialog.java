/*
 * Lets the user pick a year and month for the payment-record query and broadcasts the choice over
 * EventBus. Tapping the year or month row stores which field is being edited in dateType and drops
 * a SelectPayRecordPop down below that row. The popup posts the tapped list position as an
 * EventInt, and onEvent turns that position back into a year or a month, writing it both to the
 * row label and to the shared yearAndMonth holder. The confirm button posts that holder and closes
 * the dialog. The dialog registers with the default EventBus in initView and unregisters in
 * onDismiss.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.EventDoubleInt;
import com.zennolio.mobile.eventbus.EventInt;
import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class SelectPayRecordDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView xinxin_iv_close_dia;
    private RelativeLayout xinxin_rl_select_year, xinxin_rl_select_moon;
    private TextView xinxin_tv_select_year, xinxin_tv_select_moon;
    private Button xinxin_btn_getselect_payrecord_date;
    /**
     * Records which row opened the popup, YEAR or MONTH. It is null until the first row tap, and
     * onEvent compares against it, so a popup event has to follow a row tap.
     */
    private String dateType = null;
    /**
     * Holds the selection that is posted on confirm; the month here is stored 1-based (1 to 12),
     * unlike Calendar.MONTH.
     */
    private EventDoubleInt yearAndMonth;
    SelectPayRecordPop mPayRecordPop;
    public static final String YEAR = "year";
    public final String MONTH = "moon";

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_select_payrecord_date";
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        xinxin_rl_select_year = view.findViewById(XxUtils.addRInfo("id", "xinxin_rl_select_year"));
        xinxin_rl_select_moon = view.findViewById(XxUtils.addRInfo("id", "xinxin_rl_select_moon"));
        xinxin_tv_select_year = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_select_year"));
        xinxin_tv_select_year.setTextColor(getResources().getColor(XxUtils.addRInfo("color", "xinxin_dec_text_black_color")));
        xinxin_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
        xinxin_tv_select_moon = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_select_moon"));
        xinxin_tv_select_moon.setTextColor(getResources().getColor(XxUtils.addRInfo("color", "xinxin_dec_text_black_color")));
        // Calendar.MONTH is 0-based, so it is shifted by one and zero-padded below ten: March
        // gives 2 and shows as 03月, while October gives 9 and shows as 10月 with no padding.
        xinxin_tv_select_moon.setText(Calendar.getInstance().get(Calendar.MONTH) >= 9 ? (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月" : "0" + (Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
        LogUtil.i("月 ：" + Calendar.getInstance().get(Calendar.MONTH) + "1");
        xinxin_btn_getselect_payrecord_date = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getselect_payrecord_date"));
        xinxin_btn_getselect_payrecord_date.setOnClickListener(this);
        xinxin_rl_select_year.setOnClickListener(this);
        xinxin_rl_select_moon.setOnClickListener(this);
        // The row's width is only known after layout, so the popup is built in the first
        // global-layout callback; until then mPayRecordPop is null.
        xinxin_rl_select_year.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Both the width and the height arguments are the year row's width.
                mPayRecordPop = new SelectPayRecordPop(getActivity(), xinxin_rl_select_year.getWidth(), xinxin_rl_select_year.getWidth());
                //注意避免重复调用的问题
                xinxin_rl_select_year.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // Defaults to the current year and 1-based month, so confirming without picking anything
        // posts today's month. An existing selection is kept if the view is rebuilt.
        if (yearAndMonth == null) {
            yearAndMonth = new EventDoubleInt();
            yearAndMonth.setYear(Calendar.getInstance().get(Calendar.YEAR));
            yearAndMonth.setMonth(Calendar.getInstance().get(Calendar.MONTH) + 1);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == xinxin_rl_select_year) {
            dateType = YEAR;
        } else if (view == xinxin_rl_select_moon) {
            dateType = MONTH;
        } else if (xinxin_btn_getselect_payrecord_date == view) {
            EventBus.getDefault().post(yearAndMonth);
            dismiss();
            return;
        }
        // Reached only for the two row taps: the popup is told which list to show and is then
        // anchored under the tapped row.
        mPayRecordPop.setDateType(dateType);
        mPayRecordPop.showAsDropDown(dateType.equals(YEAR) ? xinxin_rl_select_year : xinxin_rl_select_moon);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Landscape uses 45% of the width by 80% of the height, and portrait the reverse; a
            // 2400×1080 landscape screen gives a 1080×864 window.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.45), (int) (dm.heightPixels * 0.8));
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), (int) (dm.heightPixels * 0.45));
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pairs with the register call in initView, so events stop reaching a dismissed dialog.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the list position posted by SelectPayRecordPop. Year positions count back from the
     * current year, matching the popup's newest-first list, so in 2024 position 2 is 2022. Month
     * positions are 0-based, so position 0 becomes month 1 and shows as 01月.
     */
    public void onEvent(EventInt event) {
        if (dateType.equals(YEAR)) {
            xinxin_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR) - event.getPosition() + "年");
            yearAndMonth.setYear(Calendar.getInstance().get(Calendar.YEAR) - event.getPosition());
        } else if (dateType.equals(MONTH)) {
            xinxin_tv_select_moon.setText(event.getPosition() >= 9 ? (event.getPosition() + 1) + "月" : "0" + (event.getPosition() + 1) + "月");
            yearAndMonth.setMonth(event.getPosition() + 1);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }
}
