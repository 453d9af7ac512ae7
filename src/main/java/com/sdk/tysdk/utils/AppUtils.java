/*
 * Static helpers shared across the SDK. Toasts go through show, which uses the application context
 * and runOnMain, so it can be called from any thread. Payment results are reported to TYRSDK,
 * shown as a toast, and may close the recharge screen. loadFunc builds an escaped javascript: URL
 * and runs it on the WebView's thread. Each app or link launch builds an intent and passes it to
 * start, which adds NEW_TASK for non-activity contexts and returns false when no target exists;
 * callers show that as a toast.
 */
package com.sdk.tysdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.sdk.tysdk.event.OpenAppEvent;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.core.TYRSDK;

import java.math.BigDecimal;
import java.net.URISyntaxException;

/**
 * 常用工具：提示、支付结果上报、网页回调、打开其他应用
 */
public class AppUtils {
    private static final String TAG = "AppUtils";
    // 平台 App 的包名
    static final String TYY_APP_PACKAGE = "com.tysdk.tyyapp";
    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";

    /** 在主线程执行：已在主线程时立即执行，否则投递到主线程 */
    static void runOnMain(Runnable r) {
        // Comparing loopers tells whether this is the main thread; otherwise a new Handler on the
        // main looper posts the work.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

    public static boolean isLand(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void show(Context context, final String msg) {
        // A null context or empty message does nothing.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context lets the toast still show after the calling activity finishes.
        final Context app = context.getApplicationContext();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 支付成功：上报给聚合 SDK，提示并关闭充值界面
     */
    public static void onPayReqSuc(Context context, String msg, double money) {
        Log.w(TAG, "onPayReqSuc " + msg + " " + money);
        // Only the amount is set on the bean before success is reported.
        TYRPayBean bean = new TYRPayBean();
        bean.setMoney(money);
        TYRSDK.getInstance().setPayResult(true, bean);
        show(context, msg);
        closePay(context);
    }

    /**
     * 支付失败或取消：上报给聚合 SDK，提示并关闭充值界面
     */
    public static void onPayReqFail(Context context, String msg, double money) {
        Log.w(TAG, "onPayReqFail " + msg + " " + money);
        // Failure is reported with a null bean.
        TYRSDK.getInstance().setPayResult(false, null);
        show(context, msg);
        closePay(context);
    }

    // 只关闭充值界面（TYActivity 的 type 1），用户中心里的网页支付留在原页面
    private static void closePay(Context context) {
        // type comes from the launching intent's extra; a TYActivity without it reads -1 and stays
        // open, and non-TYActivity contexts are never finished.
        if (context instanceof TYActivity
                && ((Activity) context).getIntent().getIntExtra("type", -1) == 1) {
            final Activity activity = (Activity) context;
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }

    /**
     * 调用网页的 js 方法 func('参数1','参数2'...)，在 WebView 的线程里执行
     */
    public static void loadFunc(final WebView webView, String func, String... args) {
        if (webView == null || TextUtils.isEmpty(func)) {
            return;
        }
        // For example, func f with args a and it's builds javascript:f('a','it\'s').
        StringBuilder js = new StringBuilder("javascript:").append(func).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                js.append(',');
            }
            // Every argument is quoted, so numbers arrive in JS as strings, and a null argument
            // becomes ''.
            js.append('\'').append(escapeJs(args[i])).append('\'');
        }
        final String url = js.append(')').toString();
        // post makes loadUrl run on the WebView's UI thread, which WebView requires.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    // 转成 js 单引号字符串里的内容；% 也转义，免得 javascript: 地址被按 URL 解码
    static String escapeJs(String s) {
        // For example, "50% off" becomes "50\x25 off", so a sequence like %27 cannot be
        // URL-decoded into a quote before the script runs.
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '%':
                    sb.append("\\x25");
                    break;
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }

    private static boolean isInstalled(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return false;
        }
        try {
            // Lookup by package name; a missing package throws NameNotFoundException, which is
            // read as not installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** 是否安装了平台 App */
    public static boolean TYAPP(Context context) {
        return isInstalled(context, TYY_APP_PACKAGE);
    }

    /** 是否安装了平台 App */
    public static boolean isTYYApp(Context context) {
        // Same check as TYAPP.
        return TYAPP(context);
    }

    public static boolean checkAliPayInstalled(Context context) {
        return isInstalled(context, ALIPAY_PACKAGE);
    }

    public static boolean isWeixinAvailible(Context context) {
        return isInstalled(context, WEIXIN_PACKAGE);
    }

    private static boolean start(Context context, Intent intent) {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Only ActivityNotFoundException becomes false; other exceptions propagate to the caller.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no activity for " + intent);
            return false;
        }
    }

    /** 用浏览器打开 */
    public static void openWebView(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // ACTION_VIEW on the parsed url lets the system pick a browser or other handler.
        if (!start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)))) {
            show(context, "没有可以打开链接的应用");
        }
    }

    /** 打开网页指定的应用（包名） */
    public static void openApp(Activity activity, OpenAppEvent.AppData data) {
        if (activity == null || data == null) {
            return;
        }
        Log.w(TAG, "openApp type " + data.appType + " " + data.androidPackage);
        // An empty package name, or an app with no launcher entry, gives a null intent, which is
        // treated as not installed.
        Intent intent = TextUtils.isEmpty(data.androidPackage) ? null
                : activity.getPackageManager().getLaunchIntentForPackage(data.androidPackage);
        if (intent == null || !start(activity, intent)) {
            show(activity, "请先安装该应用");
        }
    }

    /** 打开应用：packageName 包名，key 为 action，value 为 uri，可以为空 */
    public static void openApp(Activity activity, String packageName, String key, String value) {
        if (activity == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        Intent intent;
        // Without key, the app's launcher intent is used. With key, an action intent limited to
        // that package is built, and start returns false if the package has no matching activity.
        if (TextUtils.isEmpty(key)) {
            intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                show(activity, "请先安装该应用");
                return;
            }
        } else {
            intent = new Intent(key);
            intent.setPackage(packageName);
        }
        // value, if given, becomes the intent's data Uri in either branch.
        if (!TextUtils.isEmpty(value)) {
            intent.setData(Uri.parse(value));
        }
        if (!start(activity, intent)) {
            show(activity, "请先安装该应用");
        }
    }

    /** params 为 intent 的 uri（intent:…;end 或普通 scheme 地址） */
    public static void newOpenApp(Activity activity, String params) {
        if (activity == null || TextUtils.isEmpty(params)) {
            return;
        }
        try {
            // URI_INTENT_SCHEME turns intent:...;end strings into the full intent they describe;
            // plain scheme URLs become ACTION_VIEW intents with that data.
            Intent intent = Intent.parseUri(params, Intent.URI_INTENT_SCHEME);
            if (!start(activity, intent)) {
                show(activity, "请先安装该应用");
            }
        } catch (URISyntaxException e) {
            // Malformed strings are only logged, with no toast.
            Log.e(TAG, "newOpenApp " + e);
        }
    }

    public static void openAppWithScheme(Activity activity, String action, String uri) {
        if (activity == null || TextUtils.isEmpty(uri)) {
            return;
        }
        // A missing action defaults to ACTION_VIEW.
        Intent intent = new Intent(TextUtils.isEmpty(action) ? Intent.ACTION_VIEW : action, Uri.parse(uri));
        if (!start(activity, intent)) {
            show(activity, "请先安装该应用");
        }
    }

    /**
     * 发起 QQ 聊天，type 2 为企业 QQ，其他为个人 QQ
     */
    public static void startQQCustomService(String qq, int type, Activity activity) {
        if (activity == null || TextUtils.isEmpty(qq)) {
            return;
        }
        // type 2 gives chat_type crm and anything else gives wpa; qq is inserted as given.
        String url = "mqqwpa://im/chat?chat_type=" + (type == 2 ? "crm" : "wpa") + "&uin=" + qq + "&version=1";
        if (!start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)))) {
            show(activity, "请先安装QQ");
        }
    }

    /** 加 QQ 群，key 为群的 key */
    public static void joinQQGroup(Activity activity, String key) {
        if (activity == null || TextUtils.isEmpty(key)) {
            return;
        }
        Intent intent = new Intent();
        // The group key is URL-encoded and appended at the end of the already percent-encoded url
        // parameter.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                + Uri.encode(key)));
        if (!start(activity, intent)) {
            show(activity, "请先安装QQ");
        }
    }

    /** 打开拨号界面 */
    public static void toTel(Activity activity, String number) {
        if (activity == null || TextUtils.isEmpty(number)) {
            return;
        }
        // ACTION_DIAL only fills in the dialer, so no call permission is needed.
        if (!start(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)))) {
            show(activity, "无法拨打电话");
        }
    }

    /** 退出时清除登录和配置数据 */
    public static void recycle() {
        TYAppService.clearServiceData();
    }

    /**
     * 支付宝支付：在子线程调用 PayTask，结果串以 what=1000 发给 handler
     */
    public static void toAlipay(final Activity activity, final String orderInfo, final Handler handler, final NetCallBack cb) {
        // PayTask.pay blocks until payment ends, so it runs on a new thread; the thread that reads
        // the result is the one the given handler belongs to.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                // The raw result string travels as the message's obj, with what set to 1000 and
                // handler as the target.
                Message msg = Message.obtain(handler, 1000, result);
                handler.sendMessage(msg);
            }
        }).start();
    }

    public static String getApplicationName(Context context) {
        if (context == null) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        // The label comes from this context's own ApplicationInfo, so it is the host app's name.
        return pm.getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /** 按钮的圆角背景，按下时颜色变深 */
    @SuppressWarnings("deprecation")
    public static void setTextViewBackground(TextView textView) {
        if (textView == null) {
            return;
        }
        // 4dp corner radius converted to pixels.
        float radius = 4 * textView.getResources().getDisplayMetrics().density;
        StateListDrawable bg = new StateListDrawable();
        // The pressed state must come before the empty state set, which matches every state,
        // because StateListDrawable uses the first match.
        bg.addState(new int[]{android.R.attr.state_pressed}, corner(0xFFC0392B, radius));
        bg.addState(new int[]{}, corner(0xFFE6454A, radius));
        textView.setBackgroundDrawable(bg);
        textView.setTextColor(Color.WHITE);
    }

    private static GradientDrawable corner(int color, float radius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }

    public static BigDecimal double2BigDecimal(double d) {
        // valueOf goes through Double.toString, so 0.1 becomes 0.1 rather than the long binary
        // expansion that new BigDecimal(0.1) would give.
        return BigDecimal.valueOf(d);
    }
}
