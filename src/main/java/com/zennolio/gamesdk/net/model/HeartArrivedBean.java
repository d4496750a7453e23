/*
 * Serializable prompt holder: one InfoBean with an array of button labels and a message string.
 * Both levels are Serializable, so the whole tree can be written into an Intent or a Bundle.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * 防沉迷提示内容
 */
public class HeartArrivedBean implements Serializable {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    /**
     * 按钮与提示文字
     */
    public static class InfoBean implements Serializable {
        /**
         * The getter and setter pass this array by reference without copying, so changes to it by
         * a caller show up here.
         */
        private String[] sm_buttons;
        private String sm_message;

        public String[] getSm_buttons() {
            return sm_buttons;
        }

        public void setSm_buttons(String[] sm_buttons) {
            this.sm_buttons = sm_buttons;
        }

        public String getSm_message() {
            return sm_message;
        }

        public void setSm_message(String sm_message) {
            this.sm_message = sm_message;
        }
    }
}
