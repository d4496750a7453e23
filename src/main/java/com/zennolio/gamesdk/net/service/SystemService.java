/*
 * Sends SDK log messages as form parameters to the error-log endpoint, together with app, channel,
 * version and device details. The four public upload methods all hand their arguments to
 * upInfoData, which posts one request per call and ignores the reply. Values come from static
 * fields of XxBaseInfo, so gContext, gAppId and gChannelId should be set before any upload.
 * getLogParamters assembles the same fields as an ampersand-joined string.
 */
package com.zennolio.gamesdk.net.service;

import android.os.Build;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CommomCallBack;
import com.zennolio.gamesdk.net.http.XxHttpRequest;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

public class SystemService {
    private static SystemService mInstance;
    private static final String UPLOAD_KEY = "YOUR_UPLOAD_KEY";

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static SystemService getInstance() {
        if (mInstance == null) {
            mInstance = new SystemService();
        }
        return mInstance;
    }

    /**
     * The four public methods differ only in name; each passes both arguments unchanged to
     * upInfoData, so the first argument ends up in the class parameter.
     */
    public void upInfoToServer(String logLevel, String logMessage) {
        upInfoData(logLevel, logMessage);
    }

    public void upErrorToServer(String logLevel, String logMessage) {
        upInfoData(logLevel, logMessage);
    }

    public void upInfoToServerThread(String logLevel, String logMessage) {
        upInfoData(logLevel, logMessage);
    }

    public void upErrorToServerThread(String logLevel, String logMessage) {
        upInfoData(logLevel, logMessage);
    }

    private void upInfoData(String loglevel, String log) {
        try {
            // Whole seconds since the epoch, e.g. 1700000000123 ms becomes 1700000000.
            long time = System.currentTimeMillis() / 1000L;
            // Every comma becomes a hyphen, e.g. "a,b,c" becomes "a-b-c"; a null message throws
            // here and is caught below.
            log = log.replace(",", "-");
            // The URL comes from the instance method, so it follows the current DOMAIN; the
            // loglevel field is sent as the literal "info" while the caller's level travels in
            // class.
            XxHttpUtils.getInstance().post().url(BaseService.getInstance().SDK_ERRORLOG_URL())
                    .addParams("packagename", XxBaseInfo.gContext.getPackageName())
                    .addParams("log", log)
                    .addParams("time", time + "")
                    .addParams("loglevel", "info")
                    .addParams("appid", XxBaseInfo.gAppId)
                    .addParams("class", loglevel)
                    .addParams("mtype", XxBaseInfo.gChannelId)
                    .addParams("placeid", CommonFunctionUtils.getSiteId(XxBaseInfo.gContext))
                    .addParams("versionname", CommonFunctionUtils.getVersion(XxBaseInfo.gContext))
                    .addParams("versioncode", CommonFunctionUtils.getVersionCode(XxBaseInfo.gContext)+"")
                    .addParams("agentid", CommonFunctionUtils.getAgentId(XxBaseInfo.gContext))
                    .addParams("androidversion", Build.VERSION.RELEASE)
                    .addParams("phonebrand", Build.BRAND)
                    .addParams("phonemodel", Build.MODEL)
                    .build()
                    .execute(new CommomCallBack() {
                        // Both callbacks are empty, so success and failure of the upload are not
                        // acted on.
                        @Override
                        public void onSucceed(String result, String msg, XxHttpRequest call) {
                        }

                        @Override
                        public void onFailure(int code, String e) {
                        }
                    });
        } catch (Exception e) {
            // Any exception while building or sending, such as a NullPointerException when
            // gContext is unset, is printed and swallowed.
            e.printStackTrace();
        }
    }

    public void zhtUpdate(String templateUuId, String token, String clickURL) {

    }

    private String getLogParamters(String logLevel, String logMessage) {
        String paramters = "";
        // Returns the empty string at once when no Context has been stored yet.
        if (XxBaseInfo.gContext == null) {
            return paramters;
        }
        try {
            long time = System.currentTimeMillis() / 1000L;
            // String.replace substitutes every comma in one pass, so the condition is false after
            // the first iteration.
            for (; logMessage.contains(","); ) {
                logMessage = logMessage.replace(",", "-");
            }
            // Same fields as the POST in upInfoData, written as key=value pairs joined by &; the
            // integer version code is turned into text by concatenation.
            paramters = "time=" + time + "&log=" + logMessage + "&loglevel=" + "info" + "&packagename=" + XxBaseInfo.gContext.getPackageName() + "&appid=" + XxBaseInfo.gAppId + "&versionname=" + CommonFunctionUtils.getVersion(XxBaseInfo.gContext) + "&versioncode=" + CommonFunctionUtils.getVersionCode(XxBaseInfo.gContext) + "&class=" + logLevel + "&placeid=" + CommonFunctionUtils.getSiteId(XxBaseInfo.gContext) + "&agentid=" + CommonFunctionUtils.getAgentId(XxBaseInfo.gContext) + "&mtype=" + XxBaseInfo.gChannelId + "&androidversion=" + Build.VERSION.RELEASE + "&phonebrand=" + Build.BRAND + "&phonemodel=" + Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an exception occurred above, the string is still the empty value it started with.
        return paramters;
    }
}
