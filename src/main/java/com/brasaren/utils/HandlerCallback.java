/*
 * Turns an OkGo string response into a Handler message like DataHandlerCallback, but puts the
 * server's msg, never its data, into obj. Code 0 becomes the caller's successWhat and any other
 * code is sent as the what itself; transport errors send NETERROR and unparseable bodies
 * DATAANAEROOR as empty messages.
 */
package com.brasaren.utils;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.StringCallback;
import com.brasaren.constant.Constants.NetStateCode;
import com.brasaren.entity.CodeBean;

import okhttp3.Call;
import okhttp3.Response;

final class HandlerCallback extends StringCallback {
    private final Handler handler;
    private final int successWhat;

    HandlerCallback(Handler handler, int successWhat) {
        super();
        this.handler = handler;
        this.successWhat = successWhat;
    }

    @Override
    public final void onError(Call call, Response response, Exception exception) {
        if (this.handler != null) {
            // 11001 marks a network failure, the value BrasaRenUtil.error checks for.
            this.handler.sendEmptyMessage(NetStateCode.NETERROR);
        }
        LogUtil.e("BRASAREN", exception.getMessage());
    }

    @Override
    public final void onSuccess(String string, Call call, Response response) {
        try {
            // With a handler set, a body that parses to null makes getCode throw, so it is
            // reported as DATAANAEROOR like malformed JSON.
            CodeBean bean = JSON.parseObject(string, CodeBean.class);
            if (this.handler != null) {
                Message message = this.handler.obtainMessage();
                String msg;
                if (bean.getCode() == 0) {
                    message.what = this.successWhat;
                    msg = bean.getMsg();
                } else {
                    message.what = bean.getCode();
                    msg = bean.getMsg();
                }

                message.obj = msg;
                this.handler.sendMessage(message);
            }
        } catch (Exception e) {
            if (this.handler != null) {
                this.handler.sendEmptyMessage(NetStateCode.DATAANAEROOR);
            }

            e.printStackTrace();
            LogUtil.e("BRASAREN", "数据解析错误");
        }

    }
}
