/*
 * Holds SDK-wide state in public static fields that other classes read and assign directly: app
 * and channel identifiers, device identifiers, the application Context, UI settings and the
 * current login session. Most fields start empty or null until set elsewhere.
 */
package com.zennolio.gamesdk.net.status;

import android.content.Context;

import com.zennolio.gamesdk.net.model.LoginReturn;

public class XxBaseInfo {
    public static final String gVersion = "3.2.7";
    public static int screenOrientation = 1;
    public static String gAppId = "";
    public static String gAppKey = "";
    public static String gWXAppId = "";
    public static String gQQAppId = "";
    public static Context gContext = null;
    public static String gChannelId = null;
    public static String gIMSI = null;
    public static String[] gImeis = null;
    public static boolean isYsdk = false;
    public static int isHaveAccountUpgrade = 0;
    /**
     * Volatile so a session assigned on one thread is visible to reads on other threads.
     */
    public static volatile LoginReturn gSessionObj = null;
    public static String gXinxinLogo = "";
    public static int gFloatViewPosition = 0;
    public static String gOAId = "";
    public static String gDes = "";

    public XxBaseInfo() {
    }
}
