/*
 * Response model whose nested DataBean holds four contact strings: two URLs, a kft value and a
 * contact URL. There are getters but no setters, so the fields can only be filled reflectively,
 * for example by a JSON mapper.
 */
package com.zennolio.gamesdk.net.model;

/**
 * kf 返回：客服信息，空或 "0" 表示不显示
 */
public class GetGameCssBean extends BaseData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 客服联系方式
     */
    public static class DataBean {
        private String pyq_url;
        private String kfq_url;
        private String kft;
        private String contactURL;

        public String getPyq_url() {
            return pyq_url;
        }

        public String getKfq_url() {
            return kfq_url;
        }

        public String getKft() {
            return kft;
        }

        public String getContactURL() {
            return contactURL;
        }
    }
}
