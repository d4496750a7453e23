/*
 * Login configuration response: a nested DataBean with three int switches (float window, red tip,
 * official switch), an official URL, a destroy_window string and an array of internal_imeis
 * strings.
 */
package com.zennolio.gamesdk.net.model;

/**
 * loginInitConfig 返回：悬浮窗配置
 */
public class LoginConfigBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 配置内容
     */
    public static class DataBean {
        private int float_window;
        private int red_tip;
        private int switch_official;
        private String official_url;
        /**
         * A string, unlike the int switches beside it, so compare it as text.
         */
        private String destroy_window;
        /**
         * Returned by reference, so a caller that modifies the array changes the stored copy.
         */
        private String[] internal_imeis;

        public int getFloat_window() {
            return float_window;
        }

        public int getRed_tip() {
            return red_tip;
        }

        public int getSwitch_official() {
            return switch_official;
        }

        public String getOfficial_url() {
            return official_url;
        }

        public String getDestroy_window() {
            return destroy_window;
        }

        public String[] getInternal_imeis() {
            return internal_imeis;
        }
    }
}
