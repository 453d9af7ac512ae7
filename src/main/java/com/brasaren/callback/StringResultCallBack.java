package com.brasaren.callback;

/**
 * Result listener whose failure path carries only a message, with no numeric code.
 */
public interface StringResultCallBack {
    /**
     * 成功回调数据
     * @param result
     */
    void onResult(String result);

    /**
     * 失败回调异常
     * @param message
     */
    void onFailure(String message);

}
