/*
 * Explains to the user which runtime permissions the app requests. The server's list arrives as a
 * Serializable under the "permission" argument. initData keeps only the entries whose permission
 * string also appears in the app's manifest, and the matches fill the ListView adapter. Outside
 * touches do not close the dialog, and the OK button is the only view in this class that dismisses
 * it. onStart sizes the window as a square.
 */
package com.zennolio.gamesdk.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolio.gamesdk.adapter.CommonAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.model.LoginType;
import com.zennolio.gamesdk.net.model.PermissionTipBean;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

public class XxPermissionTipDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button xinxin_btn_submit;
    private TextView tv_text;
    private List<LoginType.ListsBean> listsBeans;
    private CommonAdapter<PermissionTipBean> commonAdapter;
    private ListView lvPermission;


    @Override
    public String getLayoutId() {
        return "xinxin_dialog_permission_tip";
    }

    @Override
    public void initView(View view) {

        // Outside touches are ignored, so the user leaves through the OK button.
        getDialog().setCanceledOnTouchOutside(false);

        xinxin_btn_submit = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_ok"));
        tv_text = view.findViewById(XxUtils.addRInfo("id", "tv_text"));
        // If building the app-name message throws, the stack trace is printed and the layout's own
        // text stays.
        try {
            tv_text.setText(String.format("为了保证您正常的游戏体验，%s向您申请以下权限，可通过手机系统的隐私设置关闭授权，但会影响部分功能。", CommonFunctionUtils.getAppName(mContext)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        xinxin_btn_submit.setOnClickListener(this);

        lvPermission = view.findViewById(XxUtils.addRInfo("id", "lv_permission"));

        initData();
    }

    // 只展示清单中已声明且服务端下发了说明的权限
    private void initData() {
        // Arguments must be set before the dialog is shown, because getArguments() is read without
        // a null check. A missing "permission" entry gives null, which produces an empty list.
        List<String> list = PermissionUtil.getManifestPermissions(mContext);
        listsBeans = (List<LoginType.ListsBean>) getArguments().getSerializable("permission");
        List<PermissionTipBean> permissionTipBeans = new ArrayList<>();
        if (listsBeans != null && listsBeans.size() > 0) {
            if (list != null && list.size() > 0) {
                // The outer loop runs over manifest permissions, so rows keep manifest order. Each
                // server entry with an equal permission string adds a row, so a duplicate on the
                // server side appears twice. The cost is manifest size times server list size
                // comparisons.
                for (int i = 0; i < list.size(); i++) {
                    for (int j = 0; j < listsBeans.size(); j++) {
                        // getPermission() must not return null, because equals is called on its
                        // result.
                        if (listsBeans.get(j).getPermission().equals(list.get(i))) {
                            PermissionTipBean tipBean = new PermissionTipBean();
                            tipBean.setPermissionCn(listsBeans.get(j).getTitle());
                            tipBean.setPermissionEn(listsBeans.get(j).getPermission());
                            tipBean.setPermissionDesc(listsBeans.get(j).getDec());
                            permissionTipBeans.add(tipBean);
                        }
                    }
                }
            }
        }

        commonAdapter = new CommonAdapter<PermissionTipBean>(mContext, XxUtils.addRInfo("layout", "xinxin_item_dialog_permission_tip")) {
            @Override
            public void convert(ViewHolder viewHolder, PermissionTipBean permissionTipBean, int position, View itemView) {
            }

        };

        lvPermission.setAdapter(commonAdapter);
        commonAdapter.addDatas(permissionTipBeans);
    }

    @Override
    public void onClick(View view) {
        if (view == xinxin_btn_submit) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Landscape uses 80 percent of the height for both sides, and portrait uses 85 percent of
        // the width. A 1080x2340 portrait screen gives 918x918 px.
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (displayMetrics.heightPixels * 0.8), (int) (displayMetrics.heightPixels * 0.8));
            } else {
                getDialog().getWindow().setLayout((int) (displayMetrics.widthPixels * 0.85), (int) (displayMetrics.widthPixels * 0.85));
            }
        }
    }
}
