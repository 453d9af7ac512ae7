/*
 * Holds a list of gift records. Each DatalistBean is a flat record of plain getter and setter
 * fields, plus an isShowLable flag whose setter returns the record so calls can be chained.
 */
package com.sdk.tysdk.bean;

import java.util.List;

public class GiftListBean {

    /**
     * Null until setDatalist is called; the getter returns the stored reference, so callers must
     * handle null and any edits they make are shared.
     */
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }



    /**
     * Static nested class, so records can be created without a GiftListBean instance.
     */
    public static class DatalistBean {

        private String androidurl;
        private int app_id;
        private int category;
        private String content;
        /**
         * Start and end times are kept as raw strings; nothing in this class parses or compares
         * them.
         */
        private String end_time;
        private int game_id;
        private int getlimit;
        private int gift_id;
        /**
         * A String, unlike the int count fields around it; no value check is made here.
         */
        private String hasgetgift;
        private String icon;
        /**
         * Public as well as having a getter and setter, so it can be written directly without
         * calling setIs_recharge_gift.
         */
        public int is_recharge_gift;
        private String name;
        private String packagename;
        /**
         * remain, total and getlimit are ints with no bounds check, so any value set, including a
         * negative one, is kept.
         */
        private int remain;
        private String size;
        private String start_time;
        private String title;
        private int total;

        /**
         * The public field has the same name as the isShowLable() getter; Java keeps fields and
         * methods apart, so both compile. It defaults to false.
         */
        public boolean isShowLable;

        public String getAndroidurl() {
            return androidurl;
        }

        public void setAndroidurl(String androidurl) {
            this.androidurl = androidurl;
        }

        public int getApp_id() {
            return app_id;
        }

        public void setApp_id(int app_id) {
            this.app_id = app_id;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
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

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public int getGetlimit() {
            return getlimit;
        }

        public void setGetlimit(int getlimit) {
            this.getlimit = getlimit;
        }

        public int getGift_id() {
            return gift_id;
        }

        public void setGift_id(int gift_id) {
            this.gift_id = gift_id;
        }

        public String getHasgetgift() {
            return hasgetgift;
        }

        public void setHasgetgift(String hasgetgift) {
            this.hasgetgift = hasgetgift;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getIs_recharge_gift() {
            return is_recharge_gift;
        }

        public void setIs_recharge_gift(int is_recharge_gift) {
            this.is_recharge_gift = is_recharge_gift;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPackagename() {
            return packagename;
        }

        public void setPackagename(String packagename) {
            this.packagename = packagename;
        }

        public int getRemain() {
            return remain;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }

        /**
         * Returns this so the flag can be set inline, as in list.add(item.setShowLable(true)); no
         * other setter here does so.
         */
        public DatalistBean setShowLable(boolean showLable) {
            isShowLable = showLable;
            return this;
        }

        public boolean isShowLable() {
            return isShowLable;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
