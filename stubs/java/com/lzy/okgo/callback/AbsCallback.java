// Stand-in for the com.lzy.okgo 2.x HTTP library: only the members this SDK calls, done with okhttp3.
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Request callback. convertSuccess runs on the network thread; onBefore, onSuccess, onError and
 * downloadProgress are always called on the main thread.
 */
public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    /** Turns the okhttp response into the result handed to onSuccess. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
