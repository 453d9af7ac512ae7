/*
 * Turns an OkGo string response into a Handler message. The body is parsed as a CodeBean: code 0
 * becomes the caller's successWhat with the bean's data in obj, and any other code is sent as the
 * what itself with the server message in obj. Transport failures send NETERROR and parse failures
 * DATAANAEROOR as empty messages, which BrasaRenUtil.error maps to toast text; with a null
 * handler, results are only logged.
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

final class DataHandlerCallback extends StringCallback {
    private final Handler handler;
    private final int successWhat;

    DataHandlerCallback(Handler handler, int successWhat) {
        super();
        this.handler = handler;
        this.successWhat = successWhat;
    }

    @Override
    public final void onError(Call call, Response response, Exception exception) {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(NetStateCode.NETERROR);
        }
        LogUtil.e("BRASAREN", exception.getMessage());
    }

    @Override
    public final void onSuccess(String string, Call call, Response response) {
        LogUtil.i("BRASAREN", string);
        try {
            CodeBean bean = JSON.parseObject(string, CodeBean.class);
            if (this.handler != null) {
                Message message = this.handler.obtainMessage();
                String data;
                // A non-zero server code is used directly as what, so it shares one number space
                // with successWhat and the NetStateCode values.
                if (bean.getCode() == 0) {
                    message.what = this.successWhat;
                    data = bean.getData();
                } else {
                    message.what = bean.getCode();
                    data = bean.getMsg();
                }

                message.obj = data;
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
