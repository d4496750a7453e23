package com.zennolio.logreport;

import android.os.Handler;
import android.os.Looper;

import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.net.http.CommomCallBack;
import com.zennolio.gamesdk.net.http.XxHttpRequest;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;

/**
 * 在线心跳：登录后按 update 下发的 heart_time 间隔向 EVENT_HEART 上报，
 * 回复中带防沉迷提示(info.sm_message)时弹出提示框。
 */
public class HeartReportUtils {

    private static HeartReportUtils defaultInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mIntervalMillis;
    private boolean isRunning = false;

    public static HeartReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (HeartReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new HeartReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    private final Runnable mHeartRunnable = new Runnable() {
        @Override
        public void run() {
            sendHeart();
            mHandler.postDelayed(this, mIntervalMillis);
        }
    };

    /**
     * @param intervalMillis 心跳间隔（毫秒）
     */
    public void start(long intervalMillis) {
        stop();
        mIntervalMillis = intervalMillis;
        isRunning = true;
        mHandler.postDelayed(mHeartRunnable, mIntervalMillis);
    }

    public void stop() {
        isRunning = false;
        mHandler.removeCallbacks(mHeartRunnable);
    }

    public boolean isRunning() {
        return isRunning;
    }

    /**
     * 未登录时不发送
     */
    void sendHeart() {
        if (XxBaseInfo.gSessionObj == null) {
            return;
        }
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().EVENT_HEART())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid() + "")
                .addParams("uname", XxBaseInfo.gSessionObj.getUname() == null ? "" : XxBaseInfo.gSessionObj.getUname())
                .addParams("phpsessid", XxBaseInfo.gSessionObj.getSessionid() == null ? "" : XxBaseInfo.gSessionObj.getSessionid())
                .addParams("appid", XxBaseInfo.gAppId)
                .addParams("mtype", XxBaseInfo.gChannelId)
                .addParams("device_id", Util.getDeviceParams(XxBaseInfo.gContext))
                .addParams("time", System.currentTimeMillis() / 1000L + "")
                .build().execute(new CommomCallBack() {
            @Override
            public void onSucceed(String content, String md5, XxHttpRequest request) {
                try {
                    HeartArrivedBean heartArrivedBean = (HeartArrivedBean) JsonUtils.fromJson(content, HeartArrivedBean.class);
                    DialogUtils.getDefault().showPreventIndulgenceTipsDialog(XxBaseInfo.gContext, heartArrivedBean);
                } catch (Exception e) {
                    LogUtil.e("heart parse error:" + e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                LogUtil.e("heart onFailure:" + code + " " + msg);
            }
        });
    }
}
