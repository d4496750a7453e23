/*
 * Order is a BaseData response whose payload is an OrderResult. OrderResult holds the order
 * number, the passthrough extension, the callback URL, the discount and the SMS prompt settings as
 * plain getter and setter fields.
 */
package com.zennolio.game.sdk.order;

import com.zennolio.gamesdk.net.model.BaseData;

public class Order extends BaseData {

    private OrderResult data;

    public OrderResult getData() {
        return data;
    }

    public void setData(OrderResult data) {
        this.data = data;
    }

    /**
     * OrderResult is an inner (non-static) class, so each instance is tied to an enclosing Order
     * instance.
     */
    public class OrderResult {
        private String oi; // 自身订单号
        private String extension; // 透传参数
        private String ntfUrl; // 回调地址
        private DisCount discount; // 折扣信息

        private String[] sm_buttons;
        private String sm_message; // 短信备注
        private int is_sm_pop; // 是否整屏弹窗

        public DisCount getDiscount() {
            return discount;
        }

        public String getExtension() {
            return extension;
        }

        public int getIs_sm_pop() {
            return is_sm_pop;
        }

        public String getNtfUrl() {
            return ntfUrl;
        }

        public String getOi() {
            return oi;
        }

        /**
         * Returns the stored array itself, so a caller that changes its elements also changes this
         * result.
         */
        public String[] getSm_buttons() {
            return sm_buttons;
        }

        public String getSm_message() {
            return sm_message;
        }

        public void setDiscount(DisCount discount) {
            this.discount = discount;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }

        public void setIs_sm_pop(int is_sm_pop) {
            this.is_sm_pop = is_sm_pop;
        }

        public void setNtfUrl(String ntfUrl) {
            this.ntfUrl = ntfUrl;
        }

        public void setOi(String oi) {
            this.oi = oi;
        }

        public void setSm_buttons(String[] sm_buttons) {
            this.sm_buttons = sm_buttons;
        }

        public void setSm_message(String sm_message) {
            this.sm_message = sm_message;
        }

        /**
         * Prints only oi, extension, ntfUrl and discount and leaves out the SMS fields. A null
         * discount prints as an empty value rather than "null".
         */
        @Override
        public String toString() {
            return "OrderResult{" +
                    "oi='" + oi + '\'' +
                    ", extension='" + extension + '\'' +
                    ", ntfUrl='" + ntfUrl + '\'' +
                    ", discount=" + (discount == null ? "" : discount.toString()) +
                    '}';
        }
    }

}
