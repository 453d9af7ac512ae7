/*
 * Typed network callback: onSuccess gets the parsed result and onFail gets an OnetError.
 */
package com.sdk.tysdk.interfaces;

import com.sdk.tysdk.bean.OnetError;

/**
 * 网络请求回调，成功时带解析好的结果
 */
public interface NewNetCallBack<T> {
    void onSuccess(T t);

    void onFail(OnetError error);
}
