/*
 * Models the message list: a wrapper around datalist, where each entry is a message with an id, a
 * type, a read mode, a title, a time and content. Only the entry class is Serializable, so a
 * single entry can be serialized on its own but the wrapper cannot.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表
 */
public class NewsListBean {
    /**
     * Null until it is set by parsing or by setDatalist.
     */
    private List<DatalistBean> datalist;

    public List<DatalistBean> getDatalist() {
        return datalist;
    }

    public void setDatalist(List<DatalistBean> datalist) {
        this.datalist = datalist;
    }

    /**
     * 一条消息。m_type：0 系统，1 活动；mode 为 1 表示已读
     */
    public static class DatalistBean implements Serializable {
        private int m_id;
        private int m_type;
        /**
         * The read flag is stored as an int; only the value 1 means read.
         */
        private int mode;
        private String m_title;
        /**
         * m_time is kept as the server's text; no format is enforced here.
         */
        private String m_time;
        private String m_content;

        public int getM_id() {
            return m_id;
        }

        public void setM_id(int m_id) {
            this.m_id = m_id;
        }

        public int getM_type() {
            return m_type;
        }

        public void setM_type(int m_type) {
            this.m_type = m_type;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public String getM_title() {
            return m_title;
        }

        public void setM_title(String m_title) {
            this.m_title = m_title;
        }

        public String getM_time() {
            return m_time;
        }

        public void setM_time(String m_time) {
            this.m_time = m_time;
        }

        public String getM_content() {
            return m_content;
        }

        public void setM_content(String m_content) {
            this.m_content = m_content;
        }
    }
}
