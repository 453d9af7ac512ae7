/*
 * Reports a payment outcome: a success message, or an error code and message.
 */
package com.brasaren.callback;

public interface PayCallBack {
    void onSuccess(String message);

    void onError(int code, String message);

}
