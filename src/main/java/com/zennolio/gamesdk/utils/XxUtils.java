/*
 * Groups helpers for looking up resources by name, reading display size in pixels, reading and
 * writing the shared SPUtils preference file, and turning a stored account-record JSON string into
 * LoginInfo objects.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class XxUtils {

    /**
     * 按名称查找资源 id，使用 SDK 保存的 Context（初始化前用 Application）
     */
    public static int addRInfo(String type, String name) {
        Context context = XxBaseInfo.gContext != null ? XxBaseInfo.gContext : XXSDK.getInstance().getApplication();
        return addRInfo(context, type, name);
    }

    /**
     * 按名称查找资源 id
     */
    public static int addRInfo(Context context, String type, String name) {
        // getIdentifier returns 0 when the app package has no resource of that type and name.
        // Inflating a layout or calling findViewById with 0 then fails at the caller.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * 屏幕宽度（像素）
     */
    public static float getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Metrics follow the current configuration, so width and height swap after a rotation.
        return dm.widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static float getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * 读取保存的字符串，没有时为 ""
     */
    public static String getStringKeyForValue(Context context, String key) {
        return SPUtils.getSp(context).getString(key, "");
    }

    /**
     * 读取保存的布尔值，没有时为 false
     */
    public static Boolean getStringKeyForBoolValue(Context context, String key) {
        // The primitive read is boxed, so the result is never null.
        return SPUtils.getSp(context).getBoolean(key, false);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        // commit writes synchronously, so the value is on disk when this returns.
        SPUtils.getSp(context).edit().putString(key, value).commit();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        SPUtils.getSp(context).edit().putBoolean(key, value).commit();
    }

    /**
     * 解析账号记录：JSON 数组，每项为 {账号: 密码}
     */
    public static List<LoginInfo> getLoginInfo(Context context, String json) {
        List<LoginInfo> loginInfos = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = array.getJSONObject(i);
                JSONArray names = jsonObj.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        // Each key in an object becomes its own LoginInfo:
                        // [{"a":"1","b":"2"},{"c":"3"}] gives three entries, a/1, b/2 and c/3.
                        LoginInfo loginInfo = new LoginInfo();
                        String account = names.getString(j);
                        loginInfo.setU(account);
                        loginInfo.setP(jsonObj.getString(account));
                        loginInfos.add(loginInfo);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error stops parsing, and the entries built before it are still returned.
            LogUtil.e(e.getMessage());
        }
        return loginInfos;
    }
}
