/*
 * Asks the server whether a newer version exists and offers it. checkVersion posts the app id,
 * channel and local version through XxHttpUtils and decides in onNext whether to call
 * showUpdateDialog. That method inflates the update layout by resource name, fills in the note and
 * wires the upgrade button to DownloadManagerUtils. The singleton keeps the last dialog in
 * mDialog, so a second dialog is not stacked on one already showing.
 */
package com.zennolio.gamesdk.versionupdate.versionupdates;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.DownloadManagerUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 版本更新：初始化时向服务器查询游戏最新版本，服务器版本号高于本地且有下载地址时弹出更新说明，
 * 点击升级后由 DownloadManagerUtils 下载并安装 apk。已是最新版本时不提示。
 */
public class VersionUpdateManager {

    private static VersionUpdateManager defaultInstance;

    /**
     * The last dialog shown. It blocks a second dialog while this one is showing and is dismissed
     * by the upgrade button.
     */
    private Dialog mDialog;

    /**
     * Lazy singleton that takes the lock only while no instance exists yet.
     */
    public static VersionUpdateManager getDefault() {
        if (defaultInstance == null) {
            synchronized (VersionUpdateManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new VersionUpdateManager();
                }
            }
        }
        return defaultInstance;
    }

    public void checkVersion(final Activity activity) {
        XxHttpUtils.getInstance().postBASE_URL().addDo("checkVersion")
                .addParams("appid", XxBaseInfo.gAppId)
                .addParams("mtype", XxBaseInfo.gChannelId)
                .addParams("packagename", activity.getPackageName())
                .addParams("versionname", CommonFunctionUtils.getVersion(activity))
                .addParams("versioncode", CommonFunctionUtils.getVersionCode(activity) + "")
                .build().execute(new Callback<VersionBean>(VersionBean.class) {
            @Override
            protected void onNext(VersionBean versionBean) {
                VersionBean.DataBean data = versionBean.getData();
                // Only a strictly greater code opens the dialog: server 13 against local 12 shows
                // it, while 12 against 12 does not. Missing data or an empty download URL also
                // shows nothing.
                if (data != null && data.getVersion_code() > CommonFunctionUtils.getVersionCode(activity)
                        && !TextUtils.isEmpty(data.getDownload_url())) {
                    showUpdateDialog(activity, data);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                // Network or reply failures are only logged, and no prompt appears.
                LogUtil.e("checkVersion onError:" + code + " " + msg);
            }
        });
    }

    final void showUpdateDialog(final Activity activity, final VersionBean.DataBean data) {
        // Stops when the activity is finishing, because a dialog cannot be attached to it, or when
        // an update dialog is already on screen.
        if (activity.isFinishing() || (mDialog != null && mDialog.isShowing())) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(XxUtils.addRInfo("layout", "xinxin_view_versionundate"), null);
        TextView note = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_note"));
        note.setText(data.getVersion_note());
        view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_version_upgrade")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDialog is read when the tap happens, so it refers to the dialog assigned below.
                mDialog.dismiss();
                // Finishing the download is only logged here.
                DownloadManagerUtils.getInstance().startDown(activity, data.getDownload_url(), "0", new DownloadManagerUtils.DownloadListener() {
                    @Override
                    public void onDownloadFinish() {
                        LogUtil.i("version download finish");
                    }
                });
            }
        });
        mDialog = new Dialog(activity);
        // requestWindowFeature has to come before setContentView, or Android throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        mDialog.show();
    }

    /**
     * checkVersion 的回复: data.version_code / version_name / version_note / download_url
     */
    public static class VersionBean extends BaseData {

        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            private int version_code;
            private String version_note;
            private String download_url;

            public int getVersion_code() {
                return version_code;
            }

            public String getVersion_note() {
                return version_note;
            }

            public String getDownload_url() {
                return download_url;
            }
        }
    }
}
