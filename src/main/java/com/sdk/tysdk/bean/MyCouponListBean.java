/*
 * Models the user's coupon list: a wrapper around a list of DataBean, where each coupon has its
 * type, threshold, value, validity window and used flag. Both classes are plain getters and
 * setters filled from parsed data. Both toString methods format their fields for logging.
 */
package com.sdk.tysdk.bean;

import java.util.List;

/**
 * 我的优惠券列表
 */
public class MyCouponListBean {
    /**
     * Null until set; toString then prints data=null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "MyCouponListBean{data=" + data + '}';
    }

    /**
     * 一张优惠券。type：1 游戏首充券，2、3 交易补贴券，4 充值积分券（value 为倍数），5 宇币抵扣券，6 充值抵扣券；
     * condition 为满多少可用；时间格式 yyyy-MM-dd HH:mm:ss；is_used 为 1 表示已使用
     */
    public static class DataBean {
        private int id;
        private int type;
        /**
         * condition is text, not a number, so parse it before comparing it with an amount.
         */
        private String condition;
        /**
         * A double, because for type 4 it is a multiplier; e.g. value 2.0 on a points coupon means
         * double points, while other types use it as an amount.
         */
        private double value;
        private String title;
        private String content;
        /**
         * start_time and end_time stay as yyyy-MM-dd HH:mm:ss strings; nothing here parses or
         * checks them.
         */
        private String start_time;
        private String end_time;
        private int is_used;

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

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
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

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getIs_used() {
            return is_used;
        }

        public void setIs_used(int is_used) {
            this.is_used = is_used;
        }

        @Override
        public String toString() {
            // Leaves out start_time and content, so a log line shows only the end of the validity
            // window.
            return "DataBean{id=" + id + ", type=" + type + ", condition=" + condition + ", value=" + value
                    + ", title=" + title + ", end_time=" + end_time + ", is_used=" + is_used + '}';
        }
    }
}
