/*
 * Serializable holder for the sub-account list in login data, where each sub-account has a member
 * id and a nickname, reached through plain getters and setters.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 登录信息中的小号列表
 */
public class Loginbean implements Serializable {
    /**
     * Null until set; getSubaccount returns this stored list itself, not a copy.
     */
    private List<Subaccount> subaccount;

    public List<Subaccount> getSubaccount() {
        return subaccount;
    }

    public void setSubaccount(List<Subaccount> subaccount) {
        this.subaccount = subaccount;
    }

    /**
     * 一个小号
     */
    public static class Subaccount implements Serializable {
        private String mem_id;
        private String nickname;

        public String getMem_id() {
            return mem_id;
        }

        public void setMem_id(String mem_id) {
            this.mem_id = mem_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
