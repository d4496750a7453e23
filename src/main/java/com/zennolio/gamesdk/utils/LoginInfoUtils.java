/*
 * Keeps a list of account and password pairs in a JSON file on external storage, plus the
 * last-used login in shared preferences through XxUtils. The file holds a JSON array of objects,
 * each mapping an account to its password: getLoginInfo parses it and listToJSon builds it. Each
 * write reads the whole file, edits the list in memory and rewrites it. The file locations are
 * static and shared, so setPath must run before any read or write for its paths to be used.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoUtils {
    /**
     * Shared by every method; setPath replaces both for all later calls.
     */
    private static File mAccountDir = new File(Constants.ACCOUNT_DIR_PATH);
    private static File mAccountFile = new File(Constants.ACCOUNT_FILE_PATH);

    public static void setPath() {
        // Only "2" or "3" switch to the third-party paths; any other value, null included, keeps
        // the defaults, since equals is called on the literal.
        if ("2".equals(XxBaseInfo.gXinxinLogo) || "3".equals(XxBaseInfo.gXinxinLogo)) {
            mAccountDir = new File(Constants.THIRD_ACCOUNT_DIR_PATH);
            mAccountFile = new File(Constants.THIRD_ACCOUNT_FILE_PATH);
        }
    }

    public static void addLoginInfoToSDCard(Context context, String account, String password, boolean isSave) {
        LogUtil.i("addLoginInfoToSDCard account is " + account);
        String string;
        // The file is rewritten only when the account, password or save flag differs from what
        // preferences already hold, so repeating a login with the same values does nothing.
        if (!account.equals(XxUtils.getStringKeyForValue(context, "xinxin_account")) || !password.equals(XxUtils.getStringKeyForValue(context, "xinxin_password")) || isSave != XxUtils.getStringKeyForBoolValue(context, "xinxin_issave").booleanValue()) {
            XxUtils.setSharePreferences(context, "xinxin_account", account);
            XxUtils.setSharePreferences(context, "xinxin_password", password);
            XxUtils.setSharePreferences(context, "xinxin_issave", isSave);

            List<LoginInfo> savedInfos;
            // A missing or unreadable file gives "", and getLoginInfo turns that into an empty
            // list after its parse fails.
            string = getStrFormSDCard();
            if (string != null) {
                savedInfos = getLoginInfo(string);
            } else {
                savedInfos = new ArrayList<>();
            }
            List<LoginInfo> newInfos = new ArrayList<>();
            LoginInfo newInfo = new LoginInfo();
            newInfo.setU(account);
            newInfo.setS(isSave);
            // An unsaved login keeps its account in the list but with an empty password.
            if (isSave) {
                newInfo.setP(password);
            } else {
                newInfo.setP("");
            }
            newInfos.add(newInfo);
            // Drops older entries for this account so the new one, appended below, becomes the
            // last element, which getLastLoginInfo falls back to.
            for (int i = 0; i < savedInfos.size(); i++) {
                if (savedInfos.get(i).getU().equals(account)) {
                    savedInfos.remove(i);
                }
            }

            // The list runs from oldest to newest; for example, saved [a, b] and a login as a
            // gives [b, a].
            savedInfos.addAll(newInfos);
            // Only account and password reach the file; the S flag set above is not part of the
            // stored JSON.
            addStrToSDCard(listToJSon(savedInfos));
        }
    }

    /**
     * Matching is exact and case-sensitive; a missing or empty file gives false.
     */
    public static boolean isHaveAccountFormSDCard(String account) {
        boolean flag = false;
        String string = getStrFormSDCard();
        if (!TextUtils.isEmpty(string)) {
            List<LoginInfo> loginInfo = getLoginInfo(string);
            for (int i = 0; i < loginInfo.size(); i++) {
                if (loginInfo.get(i).getU().equals(account)) {
                    LogUtil.i("for account : " + account);
                    flag = true;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Removes the first entry for the account and clears the last-login preferences if they name
     * it; the file is rewritten even when nothing matched.
     */
    public static void delAccountFormSDCard(String account) {
        List<LoginInfo> loginInfo = null;
        String string = getStrFormSDCard();
        if (!TextUtils.isEmpty(string)) {
            loginInfo = getLoginInfo(string);
        }
        // nothing stored, nothing to delete
        if (loginInfo == null) {
            return;
        }
        for (int i = 0; i < loginInfo.size(); i++) {
            if (loginInfo.get(i).getU().equals(account)) {
                LogUtil.i("for account : " + account);
                deleLastAccount(account);
                loginInfo.remove(i);
                break;
            }
        }
        addStrToSDCard(listToJSon(loginInfo));
    }

    /**
     * Prefers the login held in preferences; only when the stored account or password is empty
     * does it fall back to the newest list entry, and a null or empty list then yields a blank
     * LoginInfo.
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        LoginInfo loginInfo = new LoginInfo();
        String account = XxUtils.getStringKeyForValue(context, "xinxin_account");
        String password = XxUtils.getStringKeyForValue(context, "xinxin_password");
        boolean isSave = XxUtils.getStringKeyForBoolValue(context, "xinxin_issave");
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            if (null != list && list.size() > 0) {
                loginInfo = list.get(list.size() - 1);
            }
        } else {
            loginInfo.setU(account);
            // The password is handed back only when the save flag is set.
            if (isSave) {
                loginInfo.setP(password);
            } else {
                loginInfo.setP("");
            }
        }
        return loginInfo;
    }

    /**
     * Reads like getStrFormSDCard but creates the directory first and returns a parsed list; lines
     * are joined without separators, which JSON parsing tolerates.
     */
    public static List<LoginInfo> getLoginInfoFormSDCard() {
        String string = "";
        if (!mAccountDir.exists()) {
            mAccountDir.mkdirs();
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(mAccountFile));
            StringBuffer buffer = new StringBuffer();
            while (true) {
                String str = reader.readLine();
                if (str != null) {
                    buffer.append(str);
                } else {
                    break;
                }
            }
            string = buffer.toString();
            reader.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage().toString());
        }
        // Empty content gives a fresh empty list without attempting a parse.
        return TextUtils.isEmpty(string) ? new ArrayList() : getLoginInfo(string);
    }

    /**
     * Returns the whole file as one string, or "" if it cannot be read.
     */
    private static String getStrFormSDCard() {
        String string = "";
        try {
            BufferedReader reader = new BufferedReader(new FileReader(mAccountFile));
            StringBuffer buffer = new StringBuffer();
            while (true) {
                String str = reader.readLine();
                if (str != null) {
                    buffer.append(str);
                } else {
                    break;
                }
            }
            string = buffer.toString();
            reader.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return string;
    }

    /**
     * Replaces the file's whole content, since the stream is opened without append, and uses the
     * platform default charset.
     */
    private static void addStrToSDCard(String string) {
        try {
            if (!mAccountDir.exists()) {
                mAccountDir.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(mAccountFile);
            fos.write(string.getBytes());
            fos.close();
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Every key of every object becomes one LoginInfo, so an object with several keys yields
     * several entries; for example [{"a":"1"},{"b":"2"}] gives a/1 then b/2. A parse error keeps
     * the entries collected so far.
     */
    private static List<LoginInfo> getLoginInfo(String string) {
        List<LoginInfo> loginInfos = new ArrayList();
        try {
            JSONArray array = new JSONArray(string);
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = array.getJSONObject(i);
                JSONArray jsonArray = jsonObj.names();
                if (jsonArray != null) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        LoginInfo loginInfo = new LoginInfo();
                        String account = jsonArray.getString(j);
                        String password = jsonObj.getString(account);
                        loginInfo.setU(account);
                        loginInfo.setP(password);
                        loginInfos.add(loginInfo);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(e.getMessage());
        }
        return loginInfos;
    }

    /**
     * Each entry becomes a one-key object; for example u=a with p="" is written as [{"a":""}].
     */
    private static String listToJSon(List<LoginInfo> list) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put(list.get(i).getU(), list.get(i).getP());
            } catch (JSONException e) {
                LogUtil.e(e.getMessage());
                e.printStackTrace();
            }
            array.put(object);
        }
        return array.toString();
    }

    /**
     * Uses the global XxBaseInfo.gContext; clears only account and password, leaving the save flag
     * as it was.
     */
    private static void deleLastAccount(String account) {
        String string = XxUtils.getStringKeyForValue(XxBaseInfo.gContext, "xinxin_account");
        if (account.equals(string)) {
            XxUtils.setSharePreferences(XxBaseInfo.gContext, "xinxin_account", "");
            XxUtils.setSharePreferences(XxBaseInfo.gContext, "xinxin_password", "");
        }
    }
}
