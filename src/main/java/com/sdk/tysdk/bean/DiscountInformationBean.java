/*
 * Holds the recharge discount data: a list of coupons and one member discount, as plain fields
 * with getters and setters and no logic. Nested beans carry each coupon and the discount rates.
 */
package com.sdk.tysdk.bean;

import java.util.List;

/**
 * 充值优惠：可领取的优惠券和会员折扣
 */
public class DiscountInformationBean {
    /**
     * Null until set; nothing here replaces a null or empty list with anything else.
     */
    private List<CouponBean> coupon;
    private DiscountBean discount;

    public List<CouponBean> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<CouponBean> coupon) {
        this.coupon = coupon;
    }

    public DiscountBean getDiscount() {
        return discount;
    }

    public void setDiscount(DiscountBean discount) {
        this.discount = discount;
    }

    /**
     * 可领取的优惠券。value 为文字；not_get：0 已领取，1 可领取，2 已使用；remain 为剩余张数
     */
    public static class CouponBean {
        /**
         * Primitive int fields read 0 when never set, which cannot be told apart from a real 0.
         */
        private int id;
        private int type;
        private String value;
        private int official_user_only;
        private String title;
        private String content;
        private String end_time;
        /**
         * By the rule above, a missing not_get reads as 0, which means the coupon was already
         * taken.
         */
        private int not_get;
        private int remain;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getOfficial_user_only() {
            return official_user_only;
        }

        public void setOfficial_user_only(int official_user_only) {
            this.official_user_only = official_user_only;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getNot_get() {
            return not_get;
        }

        public void setNot_get(int not_get) {
            this.not_get = not_get;
        }

        public int getRemain() {
            return remain;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }
    }

    /**
     * 会员折扣：first_mem_rate 首充折扣，mem_rate 普通折扣（0 到 10 之间为打折）；scene 为适用场景 0、1、2
     */
    public static class DiscountBean {
        /**
         * Rates are doubles and read 0.0 when never set, which is outside the 0–10 range that
         * means a discount.
         */
        private double first_mem_rate;
        private double mem_rate;
        /**
         * Holds one of the scene values 0, 1 or 2; a missing value also reads as 0.
         */
        private int scene;

        public double getFirst_mem_rate() {
            return first_mem_rate;
        }

        public void setFirst_mem_rate(double first_mem_rate) {
            this.first_mem_rate = first_mem_rate;
        }

        public double getMem_rate() {
            return mem_rate;
        }

        public void setMem_rate(double mem_rate) {
            this.mem_rate = mem_rate;
        }

        public int getScene() {
            return scene;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }
    }
}
