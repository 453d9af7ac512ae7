// Stand-in for the com.lzy.okgo 2.x HTTP library: only the members this SDK calls, done with okhttp3.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One request on the shared client. execute runs it asynchronously; the callback methods run on
 * the main thread, and nothing more is delivered once the call has been cancelled.
 */
public abstract class BaseRequest {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();

    protected BaseRequest(String url) {
        this.url = url;
    }

    public BaseRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** Adds all of the given params to this request's params. */
    public BaseRequest params(HttpParams httpParams) {
        if (httpParams != null) {
            params.urlParamsMap.putAll(httpParams.urlParamsMap);
        }
        return this;
    }

    /** Builds the okhttp request (url, method and body) from url and params. */
    protected abstract Request.Builder generateRequest();

    /** A null value is sent as an empty string. */
    static String valueOf(Map.Entry<String, List<String>> entry, int index) {
        String value = entry.getValue().get(index);
        return value == null ? "" : value;
    }

    public <T> void execute(final AbsCallback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onBefore(this);
        } else {
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(BaseRequest.this);
                }
            });
        }

        final Call call;
        try {
            Request.Builder builder = generateRequest();
            if (tag != null) {
                builder.tag(tag);
            }
            call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        } catch (final Exception e) {
            // A null or malformed url ends here.
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, null, e);
                }
            });
            return;
        }

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                postError(delivery, callback, c, null, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                if (!response.isSuccessful()) {
                    postError(delivery, callback, c, response,
                            new IllegalStateException("服务器响应异常：" + response.code()));
                    response.close();
                    return;
                }
                final T result;
                try {
                    result = callback.convertSuccess(response);
                } catch (Exception e) {
                    postError(delivery, callback, c, response, e);
                    return;
                } finally {
                    response.close();
                }
                final Call fc = c;
                final Response fr = response;
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!fc.isCanceled()) {
                            callback.onSuccess(result, fc, fr);
                        }
                    }
                });
            }
        });
    }

    private static void postError(Handler delivery, final AbsCallback<?> callback, final Call call,
                                  final Response response, final Exception e) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (call == null || !call.isCanceled()) {
                    callback.onError(call, response, e);
                }
            }
        });
    }
}
