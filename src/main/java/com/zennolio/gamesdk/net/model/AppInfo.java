/*
 * Plain holder for one installed app; only the user-app flag can be read back, while the name,
 * package and version fields are write-only here.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 已安装应用
 */
public class AppInfo {
    private String app_name;
    private String packagename;
    private String app_version;
    /**
     * The only field in this class that has both a getter and a setter.
     */
    private boolean userApp;

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public boolean isUserApp() {
        return userApp;
    }

    public void setUserApp(boolean userApp) {
        this.userApp = userApp;
    }
}
