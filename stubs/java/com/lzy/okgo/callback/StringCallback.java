// Stand-in for the com.lzy.okgo 2.x HTTP library: only the members this SDK calls, done with okhttp3.
package com.lzy.okgo.callback;

import okhttp3.Response;

/** Callback whose result is the response body as a String. */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}
