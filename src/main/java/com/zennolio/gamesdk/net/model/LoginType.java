/*
 * Response model holding one platform string. It also nests ListsBean, a Serializable triple of
 * permission, title and dec strings, which no field of LoginType refers to.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * lyZt.php 返回：登录/支付方式
 */
public class LoginType extends BaseData {
    private String platform;

    public String getPlatform() {
        return platform;
    }

    /**
     * 权限说明
     */
    public static class ListsBean implements Serializable {
        private String permission;
        private String title;
        private String dec;

        public String getPermission() {
            return permission;
        }

        public String getTitle() {
            return title;
        }

        public String getDec() {
            return dec;
        }
    }
}
