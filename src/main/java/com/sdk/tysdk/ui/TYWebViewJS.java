/*
 * Bridges JavaScript running in a WebView to the native SDK: the page calls changeActivity with an
 * action name, a JSON object of values keyed param1, param2 and so on, and the name of a page
 * function to answer. Most actions just post an EventBus event for other SDK components. Some open
 * a dialog, a photo chooser or a payment and later send a result back to the named page function
 * through AppUtils.loadFunc. A few call the holder's OnJSCallBack. Some actions read or write
 * static state on TYAppService.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import com.sdk.tysdk.bean.ErrorMsg;
import com.sdk.tysdk.bean.JSCallBackBean;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.event.AutoLoginEvent;
import com.sdk.tysdk.event.CallPhoneEvent;
import com.sdk.tysdk.event.DialogEvent;
import com.sdk.tysdk.event.ExitEvent;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.GiftEvent;
import com.sdk.tysdk.event.NewMessageDialogEvent;
import com.sdk.tysdk.event.NewOpenApp;
import com.sdk.tysdk.event.NewWebEvent;
import com.sdk.tysdk.event.OpenAppEvent;
import com.sdk.tysdk.event.OpenImagsEvent;
import com.sdk.tysdk.event.OpenNewApp;
import com.sdk.tysdk.event.OpenWebView;
import com.sdk.tysdk.event.QQEvents;
import com.sdk.tysdk.event.QQGroupEvent;
import com.sdk.tysdk.event.ReturnMainEvent;
import com.sdk.tysdk.event.SchemeOpenAppEvent;
import com.sdk.tysdk.event.SwitchUserEvent;
import com.sdk.tysdk.event.ToTybEvent;
import com.sdk.tysdk.event.VerEvent;
import com.sdk.tysdk.event.WFTPayEvent;
import com.sdk.tysdk.event.WebViewFuncEvent;
import com.sdk.tysdk.handle.PhotoHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.OnJSCallBack;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.interfaces.OnUploadCallBack;
import com.sdk.tysdk.interfaces.PayPassCallBack;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.LG;
import com.brasaren.pay.AlipayResult;
import com.sdk.tysdk.utils.des.Base64;
import com.swiftfintech.pay.MainApplication;
import com.swiftfintech.pay.activity.PayPlugin;
import com.swiftfintech.pay.bean.RequestMsg;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TYWebViewJS {

    private Activity ctx;
    private WebView webView;
    private OnJSCallBack onJSCallBack;
    private static final String TAG = "TYWebViewJS";
    private TYPayParam tyPayParam;
    /**
     * When true, changeActivity ignores every call from the page before any parsing, so the holder
     * can silence the bridge without detaching it.
     */
    public boolean tag = false;
    /**
     * Private, so every instance comes from a public constructor and has a WebView and an
     * Activity.
     */
    private TYWebViewJS(){

    }

    /**
     * Leaves onJSCallBack null, so jumpui and onWebBack do nothing, and closewebview and
     * showbotton still post their events but reach no holder callback.
     */
    public TYWebViewJS(WebView webView, Activity context){
        this.webView = webView;
        this.ctx = context;
    }

    /**
     * The only constructor that sets tyPayParam.
     */
    public TYWebViewJS(WebView webView, Activity context, TYPayParam tyPayParam,  OnJSCallBack onJSCallBack){
        this.webView = webView;
        this.ctx = context;
        this.onJSCallBack = onJSCallBack;
        this.tyPayParam = tyPayParam;
    }

    public TYWebViewJS(WebView webView, Activity context, OnJSCallBack onJSCallBack){
        this.webView = webView;
        this.ctx = context;
        this.onJSCallBack = onJSCallBack;
    }

    /**
     * Entry point the page calls by name. action picks the case, param must be JSON object text,
     * and func names the page function that later receives a result through AppUtils.loadFunc. An
     * unknown action falls to the empty default.
     */
    @JavascriptInterface
    public void changeActivity(String action, String param, String func){
        // Logs every call, including those then dropped because tag is set.
        Log.w("TYYSDK", "action : " + action + "      params :    " + param +"    func :    " + func);
        if (tag){

            return;
        }
        LG.d(TAG, "actionchangeActivity = [" + action + "], params = [" + param + "], func = [" + func + "]");
        if (TextUtils.isEmpty(action)) {
            Log.e(TAG, "action is null ");
            return;
        }
        // Only JSONException is caught, so a missing key or unparsable param in any case ends the
        // call after logging. Exceptions of other types thrown inside a case leave the method.
        try{
            JSONObject json = null;
            // Labels match exactly and are case-sensitive; for example, NewOpenApp and onWebBack
            // must be sent with those capitals.
            switch (action){
                case "isautologin":

                    // Any value of param1 other than 1, including 0 or 2, turns auto login off.
                    json = new JSONObject(param);
                    int p1 = json.getInt("param1");
                    EventBus.getDefault().post(new AutoLoginEvent(p1 == 1));
                    break;

                case "giftdailog":
                    json = new JSONObject(param);
                    String title = json.getString("param1");
                    String hint = json.getString("param2");
                    String btnName = json.getString("param3");
                    String content = json.getString("param4");
                    EventBus.getDefault().post(new GiftEvent(title, hint, btnName, content));
                    break;

                case "dailog":
                    json = new JSONObject(param);
                    String title1 = json.getString("param1");
                    String hint1 = json.getString("param2");
                    String btnName1 = json.getString("param3");
                    int success = json.getInt("param4");
                    EventBus.getDefault().post(new DialogEvent(success == 1, title1, hint1, btnName1));
                    break;

                case "alipay_pay":
                    json = new JSONObject(param);
                    String content1 = json.getString("param1");
                    String total = json.getString("param2");
                    // The value is not kept, but getString still throws when param3 is absent, so
                    // the payment starts only when all three keys exist.
                    json.getString("param3");
                    web2AliPay(content1, total, func);
                    break;

                case "toast":
                    String content2 = new JSONObject(param).getString("param1");
                    AppUtils.show(ctx, content2);
                    break;

                case"versionupdate":
                    String url = new JSONObject(param).getString("param1");
                    EventBus.getDefault().post(new VerEvent(url));
                    break;

                case "viewhref":
                    json = new JSONObject(param);
                    // With param2 present, param2 is the address and param1 the title. With only
                    // param1, that key is the address and the title is empty. For example,
                    // {"param1":"Help","param2":"u"} opens u titled Help, and {"param1":"u"} opens
                    // u with an empty title.
                    String viewhref = json.getString(json.has("param2") ? "param2" : "param1");
                    String viewTitle = json.has("param2") ? json.optString("param1") : "";
                    EventBus.getDefault().post(new NewWebEvent(viewhref, viewTitle));
                    break;

                case "paytyb":
                    EventBus.getDefault().post(new ToTybEvent());
                    break;

                case "gamefinished":
                    EventBus.getDefault().post(new ExitEvent());
                    break;

                case "startqq"://发起QQ聊天
                    json = new JSONObject(param);
                    String qq = json.getString("param1");
                    String qqType = json.getString("param2");
                    Log.w("TYYSDK", "param1 qq : " + qq);

                    EventBus.getDefault().post(new QQEvents(qq, Integer.parseInt(qqType)));
                    break;

                case "startqqgroup"://发起QQ群组聊天
                    String key = new JSONObject(param).getString("param1");
                    Log.w("TYYSDK", "param1 key : " + key);
                    EventBus.getDefault().post(new QQGroupEvent(key));

                    break;

                case "swichuser"://切换账号
                    EventBus.getDefault().post(new SwitchUserEvent());
                    break;

                case "gotoindex"://回到首页
                    EventBus.getDefault().post(new ReturnMainEvent());
                    break;

                case "closewebview":
                    EventBus.getDefault().post(new FinishSDkEvent());
                    // The holder is told only after the finish event is posted, using a bean built
                    // with no event.
                    callBack(new JSCallBackBean());
                    break;

                case "inputtext"://输入内容
                    json = new JSONObject(param);
                    int inputtyp = json.getInt("param1");
                    String title3 = json.getString("param2");
                    String textHint = json.getString("param3");
                    String btntext = json.getString("param4");
                    String value = json.optString("param5");
                    // value is not shown in the dialog; it is handed back to func after the typed
                    // text.
                    inputText(webView, func, inputtyp, textHint, title3, btntext, value);
                    break;

                case "newviewhref"://打开h5
                    String newviewhref = new JSONObject(param).getString("param1");
                    EventBus.getDefault().post(new OpenWebView(newviewhref));
                    break;

                case "checkdailog":
                    json = new JSONObject(param);
                    String title4 = json.getString("param1");
                    String hint4 = json.getString("param2");
                    String type4 = json.getString("param3");
                    alertSwitch(webView, func, title4, hint4, type4);
                    break;

                case "calltelphone":
                    String tel = new JSONObject(param).getString("param1");
                    EventBus.getDefault().post(new CallPhoneEvent(tel));
                    break;

                case "hastyyapp":
                    // The page receives "1" when AppUtils.TYAPP is true for the WebView's context,
                    // otherwise "0"; with a null context func is not called.
                    if (webView.getContext() != null){
                        AppUtils.loadFunc(webView, func, AppUtils.TYAPP(webView.getContext())?"1":"0" );
                    }
                    break;

                case "webtoappordownload"://跳转到app 或者下载app
                    String appurl = new JSONObject(param).getString("param1");
                    // When TYAPP is false and TYAppService.sNewInitSdkBean has no download
                    // address, nothing is opened and the page gets no reply.
                    if (AppUtils.TYAPP(webView.getContext())){
                        EventBus.getDefault().post(new OpenWebView(appurl));
                    }else if (TYAppService.sNewInitSdkBean != null && !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.tyyappdownloadurl)){
                        EventBus.getDefault().post(new OpenWebView(TYAppService.sNewInitSdkBean.tyyappdownloadurl));
                    }
                    break;

                case "starttyyapp":
                    json = new JSONObject(param);
                    int appType = json.getInt("param1");
                    String androidPackage = json.getString("param2");
                    EventBus.getDefault().post(new OpenAppEvent(appType, androidPackage));
                    break;

                case "opennewapp":
                    json = new JSONObject(param);
                    String packname = json.getString("param1");
                    String action1 = json.getString("param2");
                    String uri = json.getString("param3");
                    EventBus.getDefault().post(new OpenNewApp(packname, action1, uri));
                    break;

                case "NewOpenApp":
                    String url5 = new JSONObject(param).getString("param1");
                    EventBus.getDefault().post(new NewOpenApp(url5));
                    break;

                case "showpicture":
                    json = new JSONObject(param);
                    int index = json.getInt("param1");
                    String imgUrlArray = json.getString("param2");
                    // param2 is passed on as raw text, not parsed into an array here; param1 is
                    // the starting index.
                    EventBus.getDefault().post(new OpenImagsEvent(imgUrlArray, index));
                    break;

                case "messagedilog":
                    json = new JSONObject(param);
                    String msgTitle = json.getString("param1");
                    String msgContent = json.getString("param2");
                    String closeText = json.getString("param3");
                    EventBus.getDefault().post(new NewMessageDialogEvent(msgTitle, msgContent, closeText));
                    break;

                case "inputpaypassword":

                    String paytype = new JSONObject(param).getString("param1");
                    // func receives the entered password text. Choosing forget posts
                    // ForgetPassEvent instead and leaves func uncalled.
                    Dialogs.showTYPayPassDialog(ctx, paytype, new PayPassCallBack() {
                        @Override
                        public void forget() {
                            EventBus.getDefault().post(new ForgetPassEvent());
                        }

                        @Override
                        public void pay(String payPwd) {
                            AppUtils.loadFunc(webView, func, payPwd );
                        }
                    });

                    break;
                case "showbotton":
                    json = new JSONObject(param);
                    int isShow = json.getInt("param1");
                    // Only 1 shows the button and reads param2 and param3; any other value hides
                    // it without reading them. In both branches the holder callback runs before
                    // the event is posted, and only the show branch carries func.
                    if (isShow == 1){
                        String name1 = json.getString("param2");
                        String url1 = json.getString("param3");
                        WebViewFuncEvent e = new WebViewFuncEvent(true, name1, url1, func);
                        callBack(new JSCallBackBean(e));
                        EventBus.getDefault().post(e);
                    }else {
                        WebViewFuncEvent e = new WebViewFuncEvent(false);
                        callBack(new JSCallBackBean(e));
                        EventBus.getDefault().post(e);
                    }

                    break;

                case "spay_pay":

                    json = new JSONObject(param);
                    String param1 = json.getString("param1");
                    String price = json.getString("param2");
                    String orderid = json.getString("param3");
                    // The token is the text between "&token_id=" and the next "&". For example,
                    // "a=1&token_id=abc&b=2" splits into "a=1" and "abc&b=2", giving token "abc".
                    // When the separator is missing, or nothing follows it, no payment starts and
                    // func is not called.
                    String[] tokenSplit = param1.split("&token_id=");
                    if (tokenSplit.length>=2){
                        String afterToken = tokenSplit[1];
                        if (!TextUtils.isEmpty(afterToken)){
                            String[] afterTokenParts = afterToken.split("&");
                            if (afterTokenParts.length>=1){
                                String tokenId = afterTokenParts[0];
                                // A price that fails to parse returns from changeActivity
                                // entirely, so neither the pay plugin nor WFTPayEvent runs.
                                double money = 0;
                                if (!TextUtils.isEmpty(tokenId)){
                                    try {
                                        money = Double.parseDouble(price);
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                        return;
                                    }

                                    RequestMsg requestMsg = new RequestMsg();
                                    // price is parsed a second time here; the first parse already
                                    // succeeded, so this one cannot throw.
                                    requestMsg.setMoney(Double.valueOf(price));
                                    requestMsg.setTokenId(tokenId);
                                    requestMsg.setOutTradeNo(orderid);
                                    requestMsg.setTradeType(MainApplication.PAY_WX_WAP);
                                    PayPlugin.unifiedH5Pay(ctx, requestMsg);
                                    // Posted after the H5 payment is started, carrying the parsed
                                    // amount and func so the receiver can answer the page.
                                    EventBus.getDefault().post(new WFTPayEvent(money, func));
                                }
                            }
                        }
                    }
                    break;

                case "closered":

                    json = new JSONObject(param);
                    int isHasnew = json.getInt("param1");
                    // Writes a static flag shared through TYAppService; any integer other than 1
                    // clears it.
                    TYAppService.hasnewnotice = (isHasnew == 1);
                    break;

                case "uploadfile":
                    json = new JSONObject(param);
                    int num = json.getInt("param1");
                    // Outside a TYActivity the request is ignored and func is never called.
                    if (ctx instanceof TYActivity){
                        final OnLoad onLoad = new OnLoad() {
                            @Override
                            public void onLoaded(List<String> urls, boolean b) {
                                JSONArray array = new JSONArray();
                                for (String u : urls){
                                    array.put(u);
                                }
                                AppUtils.loadFunc(webView, func, array.toString() );
                            }
                        };
                        // 选择框要在主线程里建
                        ctx.runOnUiThread(() -> ((TYActivity) ctx).showSeletePhotoDialog(ctx, num, onLoad));
                    }
                    break;

                case "openappbyscheme":

                    json = new JSONObject(param);
                    String schemeAction = json.getString("param1");
                    String schemeUri = json.getString("param2");
                    EventBus.getDefault().post(new SchemeOpenAppEvent(schemeAction, schemeUri));
                    break;

                case "jumpui":
                    json = new JSONObject(param);
                    String ui = json.getString("param1");
                    String url11 = json.getString("param2");
                    Log.d(TAG, "action_url" + url11);
                    onjump(ui, url11);
                    break;

                case "onWebBack":
                    if (onJSCallBack != null)
                        onJSCallBack.onWebBack();
                    break;

                default:break;
            }
        }catch (JSONException e){
            e.printStackTrace();
            Log.e("JSONException", e.toString());
        }
    }

    /**
     * Called from the page with no arguments. ctx is cast to TYActivity, and the PhotoHandler is
     * stored on its mPhotoHandler field before the chooser opens. A successful upload writes the
     * returned image URL into TYAppService.tyuserinfo as the avatar, and the page gets no reply.
     */
    @JavascriptInterface
    public void changeAccountImg() {
        PhotoHandler handler = new PhotoHandler(ctx,
                new OnUploadCallBack() {
                    @Override
                    public void onSucc(String imgUrl) {
                        TYAppService.tyuserinfo.setAvatar(imgUrl);
                    }
                });
        ((TYActivity) ctx).mPhotoHandler = handler;
        handler.showChosseItem("选择头像");
    }

    /**
     * Shows a status dialog and returns to func whatever String the clicked view carries as its
     * tag. A null WebView skips the dialog, so the page gets nothing.
     */
    private void alertSwitch(final WebView webView, final String func, String title, String hint, String type){
        if (webView == null){
            return;
        }

        Dialogs.showStatus(webView.getContext(), title, hint, type, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //在这里回调
                String str = (String) view.getTag();
                AppUtils.loadFunc(webView, func, str);
            }
        });
    }

    /**
     * The clicked view's tag holds the typed text. Empty text shows a toast and leaves func
     * uncalled, so the page gets a reply only for a non-empty entry; otherwise func receives the
     * text followed by value.
     */
    private void inputText(final WebView webView, final String func, int inputtyp, String textHint, String title, String btntext, final String value){
        if (webView == null){

            return;
        }

        final Context context = webView.getContext();
        Dialogs.showInputLyaout(context, textHint, title, inputtyp, btntext, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String inputStr = (String) view.getTag();
                if (TextUtils.isEmpty(inputStr)){
                    Toast.makeText(context, "不能为空", Toast.LENGTH_LONG).show();
                    return;
                }

                AppUtils.loadFunc(webView, func, inputStr, value);
            }
        });
    }

    /**
     * Forwards jumpui to the holder, or drops it when no OnJSCallBack was given.
     */
    private void onjump(String ui, String url){
        if (onJSCallBack != null){
            onJSCallBack.jump(ui, url);
        }
    }

    /**
     * Parses the amount first, so a non-numeric mony throws before any request is made. The
     * Handler is bound to the main Looper, so handleMessage runs on the UI thread even though
     * WebView calls JavascriptInterface methods on a background thread. The result status decides
     * both the text sent to func and whether AppUtils reports success or failure with the amount.
     */
    private void web2AliPay(String orderInfo, String mony, final String func) {
        final double money = Double.parseDouble(mony);
        Handler mHandler = new Handler(Looper.getMainLooper()){
            @SuppressWarnings("unchecked")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000: {

                        // For message 1000, msg.obj must be the raw result String. Only
                        // getResultStatus is used afterwards; getResult's return value is
                        // discarded.
                        AlipayResult payResult = new AlipayResult((String) msg.obj);

                        payResult.getResult();
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // Only "9000" is reported through onPayReqSuc. "8000" is sent to the
                            // page as pending but still reported through onPayReqFail.
                            AppUtils.onPayReqSuc(ctx, "支付成功", money);
                            AppUtils.loadFunc(webView, func, "支付成功" );
                        } else {
                            // “8000” 代表支付结果还在等待确认
                            if (TextUtils.equals(resultStatus, "8000")) {

                                AppUtils.loadFunc(webView, func, "支付结果确认中" );
                                AppUtils.onPayReqFail(ctx, "支付结果确认中", money);
                            } else {
                                // 其他值就可以判断为支付失败
                                AppUtils.loadFunc(webView, func, "支付失败" );
                                AppUtils.onPayReqFail(ctx, "支付失败", money);

                            }
                        }
                        break;
                    }

                    // Any what other than 1000 is treated as cancelled or interrupted, with the
                    // same text sent to the page and to the failure report.
                    default:
                        AppUtils.loadFunc(webView, func, "支付取消或者支付过程供遇到的问题,中断了支付" );
                        AppUtils.onPayReqFail(ctx, "支付取消或者支付过程供遇到的问题,中断了支付", money);


                        break;
                }
            }
        };
        // The order string arrives Base64-encoded. After decoding, HTML-escaped ampersands are
        // turned back into plain "&" so the key=value separators survive; for example, a=1&amp;b=2
        // becomes a=1&b=2.
        orderInfo = new String(Base64.decode(orderInfo));
        orderInfo = orderInfo.replace("&amp;", "&");
        // An empty decoded order starts nothing and sends no reply to the page.
        if (!TextUtils.isEmpty(orderInfo)){
            AppUtils.toAlipay(ctx, orderInfo, mHandler, new NetCallBack() {
                @Override
                public <T> void onInitSuccess(T bean) {

                }

                @Override
                public <T> void onInitFail(T o) {

                    // A non-null failure object is cast to ErrorMsg, and its msg goes both to the
                    // page and to the failure report. With null, the page gets an empty string and
                    // the report gets null.
                    if (o != null){
                        ErrorMsg msg = (ErrorMsg) o;
                        AppUtils.loadFunc(webView, func, msg.msg );
                        AppUtils.onPayReqFail(ctx, msg.msg, money);
                    }else{
                        AppUtils.loadFunc(webView, func, "" );
                        AppUtils.onPayReqFail(ctx, null, money);
                    }
                }

            });
        }
    }

    /**
     * Shared by closewebview and showbotton; does nothing when no OnJSCallBack was given.
     */
    private void callBack(JSCallBackBean bean){
        if (onJSCallBack != null){
            onJSCallBack.onCallBack(bean);
        }
    }
}
