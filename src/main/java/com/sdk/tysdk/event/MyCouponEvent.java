/*
 * Wraps the chosen coupon entry; the constructor stores the reference as given, including null.
 */
package com.sdk.tysdk.event;

import com.sdk.tysdk.bean.MyCouponListBean;

/**
 * 选择优惠券页面选中了一张优惠券
 */
public class MyCouponEvent {
    public MyCouponListBean.DataBean dataBean;

    public MyCouponEvent(MyCouponListBean.DataBean dataBean) {
        this.dataBean = dataBean;
    }
}
