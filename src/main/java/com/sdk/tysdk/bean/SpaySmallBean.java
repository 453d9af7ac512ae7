/*
 * Holds the mini-program payment order result as a nested spayconfig with a token id, an app id, a
 * mini-program id and a mini-program type.
 */
package com.sdk.tysdk.bean;

/**
 * 微信小程序支付（spay_small）下单结果
 */
public class SpaySmallBean {
    /**
     * Null until set; check getSpayconfig for null before reading any of its fields.
     */
    private SpayconfigBean spayconfig;

    public SpayconfigBean getSpayconfig() {
        return spayconfig;
    }

    public void setSpayconfig(SpayconfigBean spayconfig) {
        this.spayconfig = spayconfig;
    }

    /**
     * All four values stay as raw strings, wx_mini_type included, so compare it as text.
     */
    public static class SpayconfigBean {
        private String token_id;
        private String wx_app_id;
        private String wx_mini_id;
        private String wx_mini_type;

        public String getToken_id() {
            return token_id;
        }

        public void setToken_id(String token_id) {
            this.token_id = token_id;
        }

        public String getWx_app_id() {
            return wx_app_id;
        }

        public void setWx_app_id(String wx_app_id) {
            this.wx_app_id = wx_app_id;
        }

        public String getWx_mini_id() {
            return wx_mini_id;
        }

        public void setWx_mini_id(String wx_mini_id) {
            this.wx_mini_id = wx_mini_id;
        }

        public String getWx_mini_type() {
            return wx_mini_type;
        }

        public void setWx_mini_type(String wx_mini_type) {
            this.wx_mini_type = wx_mini_type;
        }
    }
}
