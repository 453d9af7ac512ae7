package com.sdk.tysdk.interfaces;

/**
 * 网络请求回调；失败时传 OnetError（它也是 ErrorMsg）
 */
public interface NetCallBack {
    <T> void onInitSuccess(T t);

    <T> void onInitFail(T t);
}
