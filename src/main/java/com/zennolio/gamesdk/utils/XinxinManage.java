/*
 * Sends activation and activation-log reports. activateGame and updataLog both call send, which
 * builds the parameter map through getParams on the calling thread and then hands it to
 * GetDataImpl on a new thread. The two calls differ only in the URL and the isActivate flag.
 * Because the map is built before the thread starts, it captures XxBaseInfo values such as gDes as
 * they are at call time.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.GetDataImpl;
import com.zennolio.gamesdk.statistics.util.Util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 激活上报：初始化时向激活接口上报设备与游戏信息，环境检测完成后带上 gDes 上传激活日志。
 * 请求经 GetDataImpl 以 GET 方式在子线程发出。
 */
public class XinxinManage {

    private static XinxinManage instance;

    /**
     * Creates the single instance lazily and takes the lock only while it is still null.
     */
    public static XinxinManage getInstance() {
        if (instance == null) {
            synchronized (XinxinManage.class) {
                if (instance == null) {
                    instance = new XinxinManage();
                }
            }
        }
        return instance;
    }

    /**
     * 激活游戏，成功(200)后 GetDataImpl 记下激活标记
     */
    public void activateGame(Activity activity) {
        send(activity, BaseService.getInstance().BASE_ACTIVATE_URL(), true);
    }

    /**
     * 上传激活log（带环境检测结果 gDes）
     */
    public void updataLog(Context context) {
        send(context, BaseService.getInstance().LOG_URL(), false);
    }

    private void send(final Context context, final String url, final boolean isActivate) {
        final Map<String, String> params = getParams(context);
        // One new thread per call. The result is only logged, so callers get neither a result nor
        // an error back.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = GetDataImpl.getInstance(context).activateGame(url, params, isActivate);
                LogUtil.i("activate " + url + " : " + result);
            }
        }).start();
    }

    private Map<String, String> getParams(Context context) {
        // LinkedHashMap keeps insertion order, so iterating the map yields the parameters in the
        // order they are put below.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appid", value(XxBaseInfo.gAppId));
        params.put("mtype", value(XxBaseInfo.gChannelId));
        params.put("placeid", value(CommonFunctionUtils.getSiteId(context)));
        params.put("agentid", value(CommonFunctionUtils.getAgentId(context)));
        params.put("device_id", value(Util.getDeviceParams(context)));
        params.put("oaid", value(XxBaseInfo.gOAId));
        params.put("packagename", context.getPackageName());
        params.put("versionname", value(CommonFunctionUtils.getVersion(context)));
        // Appending "" turns the int into text, so 12 becomes "12".
        params.put("versioncode", CommonFunctionUtils.getVersionCode(context) + "");
        params.put("sdkversion", XxBaseInfo.gVersion);
        params.put("androidversion", Build.VERSION.RELEASE);
        params.put("phonebrand", Build.BRAND);
        params.put("phonemodel", Build.MODEL);
        // Until gDes is set, value() sends des as an empty string.
        params.put("des", value(XxBaseInfo.gDes));
        return params;
    }

    // GetDataImpl 对参数值做 URL 编码，值不能为 null
    private String value(String s) {
        return s == null ? "" : s;
    }
}
