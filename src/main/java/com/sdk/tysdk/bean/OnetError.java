/*
 * The failure object passed to network callbacks, carrying the message inherited from ErrorMsg.
 */
package com.sdk.tysdk.bean;

/**
 * 网络请求失败的信息，NetHandler 交给回调的失败对象
 */
public class OnetError extends ErrorMsg {

    public OnetError() {
    }

    public OnetError(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // A null message prints as an empty string.
        return msg == null ? "" : msg;
    }
}
