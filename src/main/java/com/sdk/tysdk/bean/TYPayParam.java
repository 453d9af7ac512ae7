/*
 * Holds an order a game places: the amount, role, product name and description, remark, server and
 * attach text.
 */
package com.sdk.tysdk.bean;

import java.io.Serializable;

/**
 * 游戏下单的参数
 */
public class TYPayParam implements Serializable {
    /**
     * A boxed Double, so money may be null; toString then prints money=null.
     */
    public Double money;
    public String roleid;
    public String productname;
    public String productdesc;
    public String remark;
    public String serverid;
    public String attach;

    @Override
    public String toString() {
        // String fields are quoted, so null and empty text differ in logs, e.g. roleid=null versus
        // roleid=''.
        return "TYPayParam{" +
                "money=" + money +
                ", roleid='" + roleid + '\'' +
                ", productname='" + productname + '\'' +
                ", productdesc='" + productdesc + '\'' +
                ", remark='" + remark + '\'' +
                ", serverid='" + serverid + '\'' +
                ", attach='" + attach + '\'' +
                '}';
    }
}
