/*
 * Notice list response: data is a list of DataBean entries, each with a URL, a title, a date
 * string, an int read flag and a notice id string.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * get_gg、pmd 返回：公告列表
 */
public class NoticeBean extends BaseData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 公告
     */
    public static class DataBean {
        private String URL;
        private String title;
        private String tdate;
        private int read;
        /**
         * The id is a String, so compare it with equals rather than ==.
         */
        private String notice_id;

        public String getURL() {
            return URL;
        }

        public String getTitle() {
            return title;
        }

        public String getTdate() {
            return tdate;
        }

        public int getRead() {
            return read;
        }

        public String getNotice_id() {
            return notice_id;
        }
    }
}
