/*
 * Sends the logged-in member's ID card number and real name to the real-name endpoint through
 * HttpUtils; UserConfig.userInfoBean must be set first.
 */
package com.brasaren.request;

import android.content.Context;
import android.os.Handler;

import com.lzy.okgo.model.HttpParams;
import com.brasaren.constant.Constants;
import com.brasaren.constant.UserConfig;
import com.brasaren.utils.HttpUtils;

public final class RealNameRequest {

    static {
        Boolean.valueOf(false);
        Boolean.valueOf(false);
    }

    public static void realNameAuth(Context context, String certificationIdcard, String realname, Handler handler, int code) {
        HttpParams httpParams = new HttpParams();
        String url = Constants.SERVER_ROOT + Constants.AUTH_REALNAME;//实名认证接口
        httpParams.put("userId", UserConfig.userInfoBean.getMemberId());
        httpParams.put("cmid", certificationIdcard);//身份证号
        httpParams.put("cmzname", realname);//真实姓名
        // HttpUtils gets fixed code 60021; the code argument is not used.
        HttpUtils.postRequest(context, handler, url, httpParams, 60021);
    }
}
