package com.sdk.tysdk.bean;

/**
 * z_pay_wei_xin 支付下单结果：zpayconfig.url 是经过 URL 编码的支付地址
 */
public class ZYFPayBean {
    /**
     * The url inside must be URL-decoded (UTF-8) before opening, as PayTyFragment does.
     */
    public Zpayconfig zpayconfig;

    public static class Zpayconfig {
        public String url;
    }
}
