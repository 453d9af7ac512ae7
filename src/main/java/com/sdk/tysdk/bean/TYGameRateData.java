/*
 * Holds a rate, bonus points and a list of enabled pay-way codes. Each can* method asks isCan
 * whether its constant code is present in payway. tyb_payway is stored alongside it, but isCan
 * never reads it.
 */
package com.sdk.tysdk.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public final class TYGameRateData implements Serializable {

    private int scene;
    public float rate;
    private float bonus_points;
    public List<String> payway;
    public List<String> tyb_payway;

    /**
     * These codes are compared by exact equality against payway entries, so spelling and case must
     * match the list.
     */
    public static final String ZFB      = "alipay";
    public static final String NO_ALIPAY = "noalipay";
    public static final String ZYF_ZFB  = "z_pay_ali_pay";
    public static final String ZYF_WEIXIN = "z_pay_wei_xin";

    public static final String NOWPAY   = "nowweixin";
    public static final String NO_WECHAT = "nowechat";

    public static final String YB       = "gamepay";          //宇币
    public static final String WX       = "officialweixin";
    public static final String WFT      = "weixin";
    public static final String ALIPAYH5 = "alipayh5";
    public static final String SPAY_SMALL=  "spay_small";

    public TYGameRateData() {
        super();
    }

    /**
     * Returns false for a null payway or a null or empty way. Otherwise it scans with equals, so
     * duplicate entries change nothing and "AliPay" does not match "alipay".
     */
    private boolean isCan(String way) {
        if (payway == null) {
            return false;
        }
        if (TextUtils.isEmpty(way)) {
            return false;
        }
        for (String tag : payway) {
            if (way.equals(tag)) {
                return true;
            }
        }
        return false;
    }


    public boolean canZYFWEIXIN() {
        return isCan(ZYF_WEIXIN);
    }

    public boolean canZYFZFB() {
        return isCan(ZYF_ZFB);
    }

    public boolean canZFB() {
        return isCan(ZFB);
    }

    public boolean canGoAppAlipay() {
        return isCan(NO_ALIPAY);
    }

    public boolean canNOW() {
        return isCan(NOWPAY);
    }

    public boolean canGoAppWechat() {
        return isCan(NO_WECHAT);
    }

    public boolean canYB() {
        return isCan(YB);
    }

    public boolean canWX() {
        return isCan(WX);
    }

    public boolean canWFT() {
        return isCan(WFT);
    }

    public boolean canAlipayH5() {
        return isCan(ALIPAYH5);
    }

    public boolean canSmall() {
        return isCan(SPAY_SMALL);
    }

    public float getBonus_points() {
        return bonus_points;
    }

    public void setBonus_points(float bonus_points) {
        this.bonus_points = bonus_points;
    }

    /**
     * Returns the stored list, not a copy, so changes made through it change what the can* methods
     * report.
     */
    public List<String> getPayway() {
        return payway;
    }

    public void setPayway(List<String> payway) {
        this.payway = payway;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

}
