/*
 * Hosts the SDK's full-screen panel: a side list of menu items on the left and a frame on the
 * right that shows one fragment at a time. Which page opens first depends on the launch type read
 * from the intent: 0 is the floating button, 1 is payment, 2 is a web page and 3 is a given menu
 * item. Every page switch goes through OnJump, which keys each fragment with produceKey and stores
 * it in the insertion-ordered fagmentMap, whose last entry is the page most recently shown;
 * popFragment and the back key walk that order backwards. Other SDK parts drive the panel with
 * EventBus events, handled by the onEvent methods while the activity is registered between
 * onCreate and onDestroy. onActivityResult serves the web file chooser, then the photo handler,
 * then payment results, which are reported through AppUtils and passed into the top web page's
 * JavaScript.
 */
package com.sdk.tysdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import com.sdk.tysdk.TYFactory;
import com.sdk.tysdk.adapter.MainactAdapter;
import com.sdk.tysdk.bean.ImageBrowseParam;
import com.sdk.tysdk.bean.MainItemBean;
import com.sdk.tysdk.bean.NewInitSdkBean;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.TYWebParam;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.event.AutoLoginEvent;
import com.sdk.tysdk.event.CallPhoneEvent;
import com.sdk.tysdk.event.ClosAllEvent;
import com.sdk.tysdk.event.DialogEvent;
import com.sdk.tysdk.event.ExitEvent;
import com.sdk.tysdk.event.FinishSDkEvent;
import com.sdk.tysdk.event.ForgetPassEvent;
import com.sdk.tysdk.event.GiftEvent;
import com.sdk.tysdk.event.MainItemEvent;
import com.sdk.tysdk.event.MoneyRefreshEvent;
import com.sdk.tysdk.event.NewMessageDialogEvent;
import com.sdk.tysdk.event.NewOpenApp;
import com.sdk.tysdk.event.NewWebEvent;
import com.sdk.tysdk.event.OpenAppEvent;
import com.sdk.tysdk.event.OpenImagsEvent;
import com.sdk.tysdk.event.OpenNewApp;
import com.sdk.tysdk.event.OpenWebView;
import com.sdk.tysdk.event.QQEvents;
import com.sdk.tysdk.event.QQGroupEvent;
import com.sdk.tysdk.event.ReadMessageEvent;
import com.sdk.tysdk.event.ReturnMainEvent;
import com.sdk.tysdk.event.SchemeOpenAppEvent;
import com.sdk.tysdk.event.SelectItemEvent;
import com.sdk.tysdk.event.SwitchUserEvent;
import com.sdk.tysdk.event.ToTybEvent;
import com.sdk.tysdk.event.ToastEvent;
import com.sdk.tysdk.event.UpdateMineEvent;
import com.sdk.tysdk.event.VerEvent;
import com.sdk.tysdk.event.WFTPayEvent;
import com.sdk.tysdk.fragment.GamePayFragment;
import com.sdk.tysdk.fragment.ImgeBrowseFragment;
import com.sdk.tysdk.fragment.MineFragment;
import com.sdk.tysdk.fragment.NewBaseF;
import com.sdk.tysdk.fragment.PayTyFragment;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.handle.MultiPhotoUploadHandle;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.handle.PhotoHandler;
import com.sdk.tysdk.interfaces.MineFragActionListener;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.interfaces.OnUploadCallBack;
import com.sdk.tysdk.ui.buoy.FloatViewImpl;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.DimensionUtil;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.LG;
import com.sdk.tysdk.utils.PermissionUtil;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.SdkInfoUtil;
import com.sdk.tysdk.utils.TYLog;
import com.sdk.tysdk.utils.UserStatasUtils;
import com.tygrm.sdk.TYRUtils;
import com.tygrm.sdk.core.TYRSDK;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 主功能类
 * 功能：
 * 1.主页面悬浮按钮
 * 2.充值页面 (1)本地的充值页面 (2)其他类型的充值页面
 * 3.web页面
 */


public class TYActivity extends FragmentActivity implements MineFragActionListener, OnFragJumpListener {
    /**
     * Permission request codes, each one more than the last, so they are 4545, 4546 and 4547.
     */
    private static int REQUESTCAMERA = 4545;//打开相机权限
    private static int REQUESTWRITE = REQUESTCAMERA + 1;//读写权限
    public static int REQUESTCALLPHONE = REQUESTWRITE + 1;//拨打电话权限
    private static final String TAG = "TYActivity";
    //用于存放fragment
    private LinkedHashMap<String, NewBaseF> fagmentMap = new LinkedHashMap<>();
    //显示fragment内容的容器
    private FrameLayout tysdkn_frame_contain;
    //侧边内容
    private ListView tysdkn_main_left_lisview;
    /**
     * Supplies the side-menu items. List clicks, SelectItemEvent and the type 3 "postion" extra
     * all index into its getItems() list, and its selected item is the one the list highlights.
     */
    private MainactAdapter adapter;
    private View tysdkn_ty_top_head;
    private FragmentManager mSupportFragmentManager;
    /**
     * The fragment shown in the frame. It is null until the first OnJump, which then adds a page
     * without hiding anything.
     */
    private NewBaseF currentFragment;

    /**
     * Replaced by each photo pick, from photoSelect or the select-photo dialog, and consulted in
     * onActivityResult, so only the most recent handler gets a result.
     */
    PhotoHandler mPhotoHandler;
    /**
     * Marker strings for side-menu red dots. jumpNewMsg fills it with "3", "1" or "0" and
     * clearRedMsg trims it; the whole list is handed to the adapter after each change.
     */
    public ArrayList redList = new ArrayList<>();
    /**
     * Created while the activity object is constructed on the main thread, so its delayed posts
     * run on the main looper; ReturnMainEvent uses it.
     */
    Handler mHandler = new Handler();
    /**
     * Payment bean from the "param" extra of the pay launcher; the type 1 branch turns it into
     * JSON for the pay page.
     */
    private TYPayParam mPayParam;
    /**
     * Read from the "actionparam" extra with a lower-case p. It is the fallback JSON for types 1
     * and 2 and the action URL for ToTybEvent; type 3 reads its own "actionParam" extra
     * separately.
     */
    private String actionParam;
    private int mType;
    /**
     * Written by WFTPayEvent. onActivityResult reports this amount with the payment outcome.
     */
    private double money;
    /**
     * Name of the JavaScript function that topIsWebViewFragment calls in the top web page; also
     * written by WFTPayEvent.
     */
    private String webviewFunc;
    private String mTitle;
    private String mUrl;
    /**
     * One-shot flag. When it is true, the next OnJump uses its action argument unchanged as the
     * map key instead of hashing it, then clears the flag. popFragment sets it to reshow a
     * fragment under its stored key.
     */
    private boolean iskey = false;
    /**
     * Set only in the type 1 branch; cancelPay reports a cancelled payment only while it is true.
     */
    boolean game_tag;
    /**
     * Request code 142 for the image chooser opened by goToPhotos; onActivityResult checks it
     * before anything else.
     */
    private int WEBGETFILE_142 = 142;
    /**
     * Web file-chooser callbacks stored by webGetFile. onActivityResult answers whichever forms
     * are present and then clears both.
     */
    ValueCallback<Uri> uploadMsg;
    ValueCallback<Uri[]> filePathCallback;

    //取消支付监听
    private void cancelPay() {
        // Reports a cancel only for a pay launch whose single page is the GamePayFragment. Once
        // another page has been pushed, or the pay page is a WebViewFragment, nothing is reported.
        // The amount passed is 0, not the money field.
        if (game_tag && fagmentMap != null && fagmentMap.size() > 0) {
            if (fagmentMap.size() == 1 && fagmentMap.values().iterator().next() instanceof GamePayFragment) {
                AppUtils.onPayReqFail(this, "取消支付", 0);
            }
        }
    }

    private void checkUser() {
        // Confirmation dialog: only the positive button goes on to switchUser; the negative one
        // just closes the dialog.
        new AlertDialog.Builder(TYActivity.this)
                .setTitle("切换账号")
                .setMessage("是否切换账号")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switchUser();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    void switchUser() {

        // Clears the quick-login preference and logs out both the sub SDK and the user before
        // closing. TYActivity.super.finish() bypasses this class's finish override, so unlike a
        // normal close, iscanshake is not reset and the floating view is not shown again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LG.e(TAG, "切换账号");
                PreferencesUtils.saveisShowQuikLogin(TYActivity.this, false);
                //退出子SDK
                TYRSDK.getInstance().setSubSDKLogout();
                UserStatasUtils.logout(TYActivity.this);

                TYActivity.super.finish();
                overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left,
                        Ry.anim.tysdkn_slide_out_to_right);
            }
        });
    }

    /**
     * 获取所有的资金账户信息
     */
    private void getAllMoneyInfo() {
        NetHandler.getpayaccount(new NewNetCallBack<NewZJInfo>() {
            @Override
            public void onSuccess(NewZJInfo result) {

            }

            @Override
            public void onFail(OnetError error) {

            }
        });
    }

    /**
     * 充值的fragment
     */
    public static void newInstance(Activity activity, TYPayParam param) {
        // Like every launcher here, this returns silently when activity is null or
        // TYAppService.token is null, so nothing opens before a token is set. This one sends type
        // 1 with the serializable pay bean under "param".
        if (activity == null) {
            return;
        }
        String token = TYAppService.token;
        if (token == null) {
            return;
        }
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("param", param);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(Ry.anim.tysdkn_slide_out_to_left, Ry.anim.tysdkn_slide_in_from_right);
    }

    /**
     * type 0 点击浮标启动  1 充值界面  2 web页面  3 二级界面
     */
    public static void newInstance(Activity activity, int type, String actionParam) {
        // Generic launcher by type. actionParam goes under "actionparam", which handleIntent
        // reads, and the transition animation is suppressed.
        if (activity == null) {
            return;
        }
        String token = TYAppService.token;
        if (token == null) {
            return;
        }
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("actionparam", actionParam);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 点击浮标的时候启动
     */
    public static void newInstance(Activity activity) {
        // Type 0: onCreate opens the first main menu item through returnMain.
        if (activity == null) {
            return;
        }
        String token = TYAppService.token;
        if (token == null) {
            return;
        }
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("type", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        //定义动画
        activity.overridePendingTransition(Ry.anim.tysdkn_slide_out_to_left, Ry.anim.tysdkn_slide_in_from_right);
    }

    //打开web页面
    public static void newInstance(Activity activity, String url, String title) {
        // Also returns when url is null or empty. onCreate turns url and title into TYWebParam
        // JSON for WebViewFragment.
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String token = TYAppService.token;
        if (token == null) {
            return;
        }
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * 点击跳转二级界面
     */

    public static void newInstance(Activity activity, String childfreagment, String action, String actionurl, int position) {
        // Returns when action is null. The extras "action", "actionParam", "childfragment" and
        // "postion" are read directly in onCreate rather than by handleIntent. position must be a
        // valid index into the side-menu items, because onCreate selects that item with List.get.
        if (activity == null) {
            return;
        }
        if (action == null) {
            return;
        }
        String token = TYAppService.token;
        if (token == null) {
            return;
        }
        Intent intent = new Intent(activity, TYActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("action", action);
        intent.putExtra("actionParam", actionurl);
        intent.putExtra("childfragment", childfreagment);
        intent.putExtra("postion", position);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.w("TYYSDK", "onCreate");
        // Paired with the unregister in onDestroy. From here on, any posted event that has a
        // matching onEvent reaches this activity.
        EventBus.getDefault().register(this);
        FloatViewImpl.getInstance(this).disHiddenMsgTip(false);
        // Ry.init runs before the Ry.layout and Ry.id lookups below.
        Ry.init(this);

        //全屏无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // setContentView comes after requestWindowFeature because Android requires window features
        // to be requested before content is added. handleIntent runs next, so mType is set before
        // the branches below.
        setContentView(Ry.layout.tysdkn_ty_act);
        handleIntent();
        //内容容器
        tysdkn_frame_contain = (FrameLayout) findViewById(Ry.id.tysdkn_frame_contain);
        //返回键赋值
        tysdkn_ty_top_head = findViewById(Ry.id.tysdkn_ty_top_head);
        //导航列表
        tysdkn_main_left_lisview = (ListView) findViewById(Ry.id.tysdkn_main_left_lisview);
        // The adapter must exist before setListViewBasedOnChildren; without it that method returns
        // the 60 dp fallback without measuring anything.
        adapter = new MainactAdapter(this);
        tysdkn_main_left_lisview.setAdapter(adapter);

        //manager
        mSupportFragmentManager = getSupportFragmentManager();
        //设置listView的宽度
        int listViewWidth = setListViewBasedOnChildren(tysdkn_main_left_lisview);
        // The frame width is the screen dimension minus the measured list width minus dip2px(this,
        // 40). Landscape uses DimensionUtil.getHeight and portrait uses getWidth. For example, a
        // 1080 px dimension, a 200 px list and a 120 px result from dip2px leave 760 px for the
        // frame.
        boolean isLanscape = AppUtils.isLand(this);
        int screenHeight = DimensionUtil.getHeight(this);
        int screenWidth = DimensionUtil.getWidth(this);


        if (isLanscape) {
            LinearLayout.LayoutParams tysdkn_ty_top_linelayout_params = new LinearLayout.LayoutParams(
                    screenHeight - listViewWidth - DimensionUtil.dip2px(this, 40), LinearLayout.LayoutParams.MATCH_PARENT);
            tysdkn_frame_contain.setLayoutParams(tysdkn_ty_top_linelayout_params);

        } else {
            LinearLayout.LayoutParams tysdkn_ty_top_linelayout_params = new LinearLayout.LayoutParams(
                    screenWidth - listViewWidth - DimensionUtil.dip2px(this, 40), LinearLayout.LayoutParams.MATCH_PARENT);
            tysdkn_frame_contain.setLayoutParams(tysdkn_ty_top_linelayout_params);

        }
        //根据不同的活动加载不同的页面
        if (mType == 0) {//点击浮标启动
            // Type 0: the header closes the panel with the slide-out animation, returnMain loads
            // the first menu page, and list taps switch pages.
            tysdkn_ty_top_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left,
                            Ry.anim.tysdkn_slide_out_to_right);
                }
            });
            //加载主页
            returnMain();
            //添加点击事件
            tysdkn_main_left_lisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A tap on the item already selected is ignored. Otherwise the item is marked
                    // selected before OnJump builds or reshows its page from the item's action and
                    // action URL; the Log calls only dump its fields.
                    MainItemBean itemBean = adapter.getItems().get(position);
                    Log.w("TYYSDK", "getAction : " + itemBean.getAction());
                    Log.w("TYYSDK", "getActionurl : " + itemBean.getActionurl());
                    Log.w("TYYSDK", "getContent : " + itemBean.getContent());
                    Log.w("TYYSDK", "getNormalbg : " + itemBean.getNormalbg());
                    Log.w("TYYSDK", "getNortextcolor : " + itemBean.getNortextcolor());
                    Log.w("TYYSDK", "getState : " + itemBean.getState());
                    Log.w("TYYSDK", "getSeltextcolor : " + itemBean.getSeltextcolor());
                    Log.w("TYYSDK", "getSelectbg : " + itemBean.getSelectbg());
                    boolean selected = itemBean.isSelected();
                    if (selected) {
                        return;
                    }
                    adapter.setSelect(itemBean);
                    OnJump(null, itemBean.getAction(), itemBean.getActionurl());
                }
            });

        } else if (mType == 1) {//充值
            //充值隐藏侧边栏
            tysdkn_main_left_lisview.setVisibility(View.GONE);
            // Type 1 hides the side list and marks the launch as a game payment, so the back key
            // can report a cancellation.
            game_tag = true;//是否为游戏支付标记
            String tag = GamePayFragment.TAG;
            // One source of payment data is required. With neither a pay bean nor an actionparam
            // string, the panel closes at once and the setup calls after the branches are skipped.
            if (mPayParam == null && TextUtils.isEmpty(actionParam)) {
                Toast.makeText(TYActivity.this, "支付参数为null", Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            // The bean's JSON takes priority. actionParam is used only when the bean is null or
            // serializes to an empty string.
            String json = "";
            if (mPayParam != null) {
                json = JsonUtil.parseBeanToJson(mPayParam);
            }
            if (TextUtils.isEmpty(json) && !TextUtils.isEmpty(actionParam)) {
                json = actionParam;
            }
            adapter.setSelect(null);
            // When the init data names a paygame and payCanWeb() is true, the same JSON goes to
            // WebViewFragment instead of GamePayFragment.
            if (TYAppService.sNewInitSdkBean != null &&
                    !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.paygame)
                    && TYAppService.sNewInitSdkBean.payCanWeb()
                    ) {
                tag = WebViewFragment.TAG;
            }
            OnJump(null, tag, json);//支付fragment加载
        } else if (mType == 2) {//需要加载web
            //添加点击事件
            tysdkn_ty_top_head.setOnClickListener(new View.OnClickListener() {
                // Type 2 wires the header and the list the same way as type 0 but opens the given
                // web page instead of the first menu item.
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left,
                            Ry.anim.tysdkn_slide_out_to_right);
                }
            });
            //添加点击事件
            tysdkn_main_left_lisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MainItemBean itemBean = adapter.getItems().get(position);
                    boolean selected = itemBean.isSelected();
                    if (selected) {
                        return;
                    }
                    adapter.setSelect(itemBean);
                    OnJump(null, itemBean.getAction(), itemBean.getActionurl());
                }
            });
            // No menu item is highlighted for a web page opened from outside.
            adapter.setSelect(null);
            // With neither url nor actionparam there is nothing to load, so the panel closes
            // without the setup calls after the branches.
            if (TextUtils.isEmpty(mUrl) && TextUtils.isEmpty(actionParam)) {
                finish();
                overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left,
                        Ry.anim.tysdkn_slide_out_to_right);
                return;
            }
            // Same priority as type 1: a TYWebParam built from url and title is used, and
            // actionParam only when url is empty.
            String webJson = "";
            if (!TextUtils.isEmpty(mUrl)) {
                TYWebParam webParam = new TYWebParam();
                webParam.url = mUrl;
                webParam.title = mTitle;
                webJson = JsonUtil.parseBeanToJson(webParam);
            }
            if (TextUtils.isEmpty(webJson) && !TextUtils.isEmpty(actionParam)) {
                webJson = actionParam;
            }
            OnJump(null, WebViewFragment.TAG, webJson);
        } else if (mType == 3) {
            //添加点击事件
            tysdkn_ty_top_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left,
                            Ry.anim.tysdkn_slide_out_to_right);
                }
            });
            // Type 3 reads its extras directly. "postion" defaults to 1, and that menu item is
            // selected before any page loads.
            String childFragment = TYActivity.this.getIntent().getStringExtra("childfragment");
            String action = TYActivity.this.getIntent().getStringExtra("action");
            String actionUrl = TYActivity.this.getIntent().getStringExtra("actionParam");
            int postion = TYActivity.this.getIntent().getIntExtra("postion", 1);
            adapter.setSelect(adapter.getItems().get(postion));
            tysdkn_main_left_lisview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MainItemBean itemBean = adapter.getItems().get(position);
                    boolean selected = itemBean.isSelected();
                    if (selected) {
                        return;
                    }
                    adapter.setSelect(itemBean);

                    OnJump(null, itemBean.getAction(), itemBean.getActionurl());
                }
            });
            // An empty action leaves the frame empty and skips the setup calls after the branches.
            // A non-empty childfragment is passed to OnJump in place of the action URL, so both
            // the page key and the factory see it.
            if (action.isEmpty()) {
                return;
            }
            if (!childFragment.isEmpty()) {
                OnJump(null, action, childFragment);
            } else {
                OnJump(null, action, actionUrl);
            }
        } else {
            // Any other type, including the -1 default from handleIntent, closes the panel.
            finish();
            overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left,
                    Ry.anim.tysdkn_slide_out_to_right);
            return;
        }
        // Reached for types 0 to 2 and for type 3 with an action. REQUESTWRITE (4546) is the code
        // for the startup permission request, and jumpNewMsg sets the red dots last, once the
        // adapter exists.
        getAllMoneyInfo();
        NetHandler.getRate(null);
        SdkInfoUtil.requestPermissions_configAndSavaeData(this, REQUESTWRITE);
        jumpNewMsg();
    }

    /**
     * 获取intent
     */
    private void handleIntent() {
        // A missing "type" extra becomes -1 and finishes, but onCreate still continues and ends in
        // its final else branch. Title, url, param and actionparam are read for every type; absent
        // extras come back null.
        Intent intent = getIntent();
        mTitle = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");
        mType = intent.getIntExtra("type", -1);
        if (mType == -1) {//意外启动
            finish();
            overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left,
                    Ry.anim.tysdkn_slide_out_to_right);
            return;
        }
        mPayParam = (TYPayParam) intent.getSerializableExtra("param");
        actionParam = intent.getStringExtra("actionparam");
    }


    public void jumpNewMsg() {
        long mgsTime = TYRUtils.getIsBlockNewMsgTime(getApplicationContext(), "newMsgMsgTime");
        long giftTime = TYRUtils.getIsBlockNewMsgTime(getApplicationContext(), "newMsgGiftTime");
        long discountTime = TYRUtils.getIsBlockNewMsgTime(getApplicationContext(), "newMsgDiscountTime");
        long discountTradTime = TYRUtils.getIsBlockNewMsgTime(getApplicationContext(), "newDiscountTradTime");
        // Each stored time above 0 adds a marker: the message time adds "3", the gift or discount
        // time adds "1", and the trade discount time adds "0". For example, gift 5 with the others
        // 0 gives redList ["1"].
        if (mgsTime > 0) {
            redList.add("3");
        }
        if (giftTime > 0 || discountTime > 0) {
            redList.add("1");
        }
        if (discountTradTime > 0) {
            redList.add("0");
        }
        // time becomes the largest of the message, gift and discount times (7, 3 and 9 give 9) and
        // is only compared with 0. With only the trade time positive, time stays 0 and the second
        // branch still pushes ["0"]; with every time at 0 the adapter is left alone.
        long time = 0;
        if (mgsTime > giftTime && mgsTime > discountTime) {
            time = mgsTime;
        } else {
            time = giftTime > discountTime ? giftTime : discountTime;
        }
        if (time > 0) {
            adapter.setRedMsgNotify(redList);
        } else if (discountTradTime > 0) {
            adapter.setRedMsgNotify(redList);//设置提示
        }
    }

    /**
     * 清除侧边栏的红点：1 本游戏（位置 1），2 消息（位置 3），与 jumpNewMsg 放的位置对应
     */
    public void clearRedMsg(int flag) {
        // ArrayList.remove(Object) drops only the first equal string and does nothing when it is
        // absent; flag 1 removes "1" and flag 0 removes "0".
        redList.remove(flag == 2 ? "3" : "" + flag);
        adapter.setRedMsgNotify(redList);
    }


    @Override
    protected void onStart() {
        // Hides the floating view while the panel is visible; finish shows it again. InitAllData
        // runs here and again in onResume, so a fresh launch calls it twice.
        super.onStart();
        NetHandler.InitAllData(getApplicationContext());
        TYAppService.iscanshake = true;
        FloatViewImpl.getInstance(this).removeFloat();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetHandler.InitAllData(getApplicationContext());
    }

    /**
     * 设置listView的宽度
     *
     * @param listView
     */
    public int setListViewBasedOnChildren(ListView listView) {
        // measure(0, 0) passes an unspecified measure spec, so each freshly built row reports its
        // natural width, and the widest row becomes the list's width. With no rows the list width
        // is set to 0, but the caller receives the dip2px(this, 60) fallback.
        if (adapter == null) {
            return DimensionUtil.dip2px(this, 60);
        }
        //遍历
        int width = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View itemView = adapter.getView(i, null, listView);
            itemView.measure(0, 0);
            int itemWith = itemView.getMeasuredWidth();
            if (itemWith > width) {
                width = itemWith;
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.width = width;
        listView.setLayoutParams(params);
        return width == 0 ? DimensionUtil.dip2px(this, 60) : width;
    }

    private void returnMain() {
        // The first item is selected and opened only when there are more than three main items;
        // with three or fewer, nothing loads. An already loaded first page is reshown through its
        // existing key.
        if (TYAppService.sNewInitSdkBean != null
                && TYAppService.sNewInitSdkBean.mainitem != null
                && TYAppService.sNewInitSdkBean.mainitem.size() > 3) {
            MainItemBean itemBean = TYAppService.sNewInitSdkBean.mainitem.get(0);
            adapter.setSelect(itemBean);
            OnJump(null, itemBean.getAction(), itemBean.getActionurl());
        }
    }

    @Override
    public void finish() {
        // Each normal close passes through here: shaking is re-enabled, the floating view returns
        // and the default transition is suppressed. switchUser bypasses this method.
        TYAppService.iscanshake = true;
        FloatViewImpl.getInstance(this).showFloat(null);
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, fagmentMap is null; popFragment and topIsWebViewFragment check for that.
        EventBus.getDefault().unregister(this);
        fagmentMap.clear();
        fagmentMap = null;
    }

    @Override
    public void OnBack() {
        // Backs out one page through popFragment, the same path as the back key and ClosAllEvent.
        popFragment();
    }

    private void goToPhotos() {

        // Opens the system chooser for openable images. The answer arrives in onActivityResult
        // under request code 142.
        Intent i = new Intent(
                Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Log.w("TYYSDK", "进入本地图库");
        startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                WEBGETFILE_142);
    }

    public void webGetFile(ValueCallback<Uri> _uploadMsg, ValueCallback<Uri[]> fileredCall, int maxsize, String acceptother) {
        // Both callback forms are stored before the chooser opens, so onActivityResult can answer
        // whichever one the web view supplied; only images are offered.
        uploadMsg = _uploadMsg;
        filePathCallback = fileredCall;
        goToPhotos();
    }

    @Override
    public void OnJump(NewBaseF fragment, String action, String actionurl) {
        TYLog.e("OnJump!");
        Log.w("WebViewFragment", "OnJump : ");
        // Does nothing until onCreate has set the fragment manager, or when action is empty.
        if (mSupportFragmentManager == null) {
            TYLog.e("mSupportFragmentManager is null!");
            return;
        }
        if (TextUtils.isEmpty(action)) {//为空直接返回
            return;
        }
        FragmentTransaction fragmentTransaction = mSupportFragmentManager.beginTransaction();
        String produceKey = "";
        // Key choice: normally produceKey(action, actionurl). After popFragment sets iskey, the
        // action already is a stored key and is used as it is.
        if (iskey) {
            produceKey = action;
            iskey = false;
        } else {
            produceKey = produceKey(action, actionurl);
        }
        // Reshowing a page: removing and re-putting the entry moves it to the end of fagmentMap,
        // because a plain put on an existing key keeps its old position. The previous page is
        // hidden, not removed, so its state is kept.
        if (fagmentMap.containsKey(produceKey)) {//加载过
            NewBaseF currentFragment = fagmentMap.get(produceKey);
            fagmentMap.remove(produceKey);
            fagmentMap.put(produceKey, currentFragment);
            fragmentTransaction.hide(this.currentFragment).show(currentFragment).commit();
            this.currentFragment = currentFragment;
        } else {
            // New page: a fragment passed by the caller is used as given; otherwise TYFactory
            // builds one from action and actionurl. If that yields null, nothing changes. The
            // first page is added without a hide because there is no current page yet.
            if (fragment == null) {
                fragment = TYFactory.getFragment(this, action, actionurl, this);
            }
            if (fragment == null) {
                return;
            }
            // Lets the mine page refresh when it is created, before it enters the map.
            sendMineEvent(fragment);
            fagmentMap.put(produceKey, fragment);
            if (currentFragment == null) {
                currentFragment = fragment;
                fragmentTransaction.add(Ry.id.tysdkn_frame_contain, fragment, produceKey).commit();
            } else {
                fragmentTransaction.hide(currentFragment).add(Ry.id.tysdkn_frame_contain, fragment, produceKey).commit();
                currentFragment = fragment;
            }
        }
    }

    private String produceKey(String action, String actionurl) {
        // The key is the action followed by a hash of the action plus the URL, so null and empty
        // URLs give the same key. For action "A", no URL gives "A" + "A".hashCode() = "A65", and
        // URL "x" gives "A" + "Ax".hashCode() = "A2135".
        if (TextUtils.isEmpty(actionurl)) {
            return action + (action + "").hashCode();
        } else {
            return action + (action + actionurl).hashCode();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenImagsEvent event) {
        // Opens the image browser at the given position only when there is at least one image; the
        // list and the position travel as JSON.
        int position = event.position;
        ArrayList<String> imgs = event.getImags();
        if (imgs.size() > 0) {
            ImageBrowseParam params = new ImageBrowseParam();
            params.imags = imgs;
            params.position = position;
            String json = JsonUtil.parseBeanToJson(params);
            OnJump(null, ImgeBrowseFragment.TAG, json);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CallPhoneEvent event) {
        AppUtils.toTel(this, event.number);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VerEvent event) {
        // The update dialog's button opens the event URL through AppUtils.openWebView.
        final String url = event.url;
        //请求dialog
        Dialogs.showUpdata(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openWebView(TYActivity.this, url);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReturnMainEvent event) {//返回主界面
        // After the first menu page is reopened, a MoneyRefreshEvent is posted 200 ms later
        // through mHandler rather than at once.
        returnMain();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new MoneyRefreshEvent());
            }
        }, 200);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenWebView event) {//打开浏览器
        AppUtils.openWebView(this, event.url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectItemEvent event) {//按钮点击状态
        // Only moves the highlight to the item at the given position; no page opens. The position
        // must be a valid index.
        MainItemBean itemBean = adapter.getItems().get(event.postion);
        boolean selected = itemBean.isSelected();
        if (selected) {
            return;
        }
        adapter.setSelect(itemBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenAppEvent event) {//打开第三方
        // This handler and the next three only forward the event's fields to the matching AppUtils
        // launcher.
        AppUtils.openApp(this, event.data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OpenNewApp event) {//打开第三方
        AppUtils.openApp(this, event.packageName, event.key, event.value);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewOpenApp event) {//打开第三方
        AppUtils.newOpenApp(this, event.params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SchemeOpenAppEvent event) {//打开第三方
        AppUtils.openAppWithScheme(this, event.action, event.uri);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ClosAllEvent event) {
        // Pops one page, the same as a back press; onActivityResult posts this event when a result
        // has no data.
        popFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToastEvent event) {//浮于页面之上显示toast

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The event already arrives on the main thread, so runOnUiThread shows the toast
                // immediately; + "" turns a null message into the text "null".
                Toast.makeText(TYActivity.this, event.msg + "", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void popFragment() {
        if (fagmentMap == null) {
            return;
        }
        if (fagmentMap.size() > 0) {
            // With a single page left, backing out closes the panel.
            if (fagmentMap.size() - 1 == 0) {
                this.finish();
                overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left,
                        Ry.anim.tysdkn_slide_out_to_right);
                return;
            }
            //移除当前
            Map.Entry<String, NewBaseF> topEntry = getTopEntry(fagmentMap);
            // The top entry is the visible page. If its key equals a side-menu item's key, it is a
            // root page, and the panel closes instead of stepping back.
            String key = topEntry.getKey();
            NewBaseF value = topEntry.getValue();
            boolean hasKey = false;
            List<MainItemBean> items = adapter.getItems();
            for (MainItemBean bean : items) {
                if (produceKey(bean.getAction(), bean.getActionurl()).equals(key)) {
                    hasKey = true;
                    break;
                }
            }
            if (hasKey) {
                this.finish();
                overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left,
                        Ry.anim.tysdkn_slide_out_to_right);
                return;
            }
            // Otherwise the top page leaves the map and the fragment manager, committed even after
            // state has been saved, and its onDestroy is called directly.
            fagmentMap.remove(key);
            FragmentTransaction beginTransaction = mSupportFragmentManager.beginTransaction();
            beginTransaction.remove(value).commitAllowingStateLoss();
            value.onDestroy();
            // The map held at least two entries, so a new top exists: the page shown just before
            // the removed one.
            topEntry = getTopEntry(fagmentMap);
            String key2 = topEntry.getKey();
            NewBaseF value2 = topEntry.getValue();
            sendMineEvent(value2);
            // If the new top is a menu page, OnJump with that item's action and URL computes the
            // same key, finds the entry and shows it, and the side list highlights the item.
            for (MainItemBean bean : items) {
                if (produceKey(bean.getAction(), bean.getActionurl()).equals(key2)) {
                    OnJump(value2, bean.getAction(), bean.getActionurl());
                    adapter.setSelect(bean);
                    return;
                }
            }
            // Otherwise the stored key is reused unchanged through iskey, together with the
            // fragment's own actionParam, so OnJump finds the existing entry.
            iskey = true;
            OnJump(value2, key2, value2.actionParam);
        } else {
            this.finish();
            overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left,
                    Ry.anim.tysdkn_slide_out_to_right);
        }
    }

    public void sendMineEvent(NewBaseF fragment) {
        // Posts UpdateMineEvent only for a MineFragment; other fragments pass through unchanged.
        if (fragment instanceof MineFragment) {
            EventBus.getDefault().post(new UpdateMineEvent());
        }
    }

    @Override
    public void photoSelect() {
        // Each avatar change creates a fresh PhotoHandler, which then shows its chooser titled
        // 选择头像.
        initPhotoSelect();
        mPhotoHandler.showChosseItem("选择头像");
    }

    private void initPhotoSelect() {
        mPhotoHandler = new PhotoHandler(this, new OnUploadCallBack() {

            @Override
            public void onSucc(String url) {
                // On upload success, the stored user info takes the new avatar URL, and the mine
                // page updates at once if it is loaded. Its key is produceKey(MineFragment.TAG,
                // null), which matches a page opened with an empty URL.
                TYAppService.tyuserinfo.setAvatar(url);
                String produceKey = produceKey(MineFragment.TAG, null);
                if (fagmentMap.containsKey(produceKey)) {
                    MineFragment mine = (MineFragment) fagmentMap.get(produceKey);
                    if (mine != null) {
                        mine.setAvart(url);
                    }
                }

            }
        });
    }

    /**
     * 遍历map获取最后一个entry
     *
     * @param map
     * @return
     */
    public <K, V> Map.Entry<K, V> getTopEntry(LinkedHashMap<K, V> map) {
        // Walks the whole entry set and returns the last entry in insertion order, or null for an
        // empty map, which is why callers check the size first.
        Map.Entry<K, V> result = null;
        for (Iterator<Map.Entry<K, V>> itr = map.entrySet().iterator(); itr.hasNext(); ) {
            result = itr.next();
        }
        return result;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QQEvents event) {//打开qq聊天
        AppUtils.startQQCustomService(event.qq, event.type, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(QQGroupEvent event) {//打开qq加群
        AppUtils.joinQQGroup(this, event.qqGroup);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GiftEvent event) {//打开 领取礼包提示
        Dialogs.showDialog_code(this, event.param1, event.param2, event.param3, event.code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DialogEvent event) {//打开提示
        Dialogs.showDialog(this, event.isSuc, event.p1, event.p2, event.p3);
    }

    @Subscribe
    public void onEvent(WFTPayEvent event) {//记录充值金额及webview回调
        // No threadMode is given, so EventBus uses its default POSTING mode and this runs on the
        // posting thread. The values wait here until a payment result reaches onActivityResult.
        money = event.money;
        webviewFunc = event.webviewFunc;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewMessageDialogEvent event) {
        Dialogs.showMessageDialog(TYActivity.this, event.title, event.content, event.closeText);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExitEvent event) {//退出
        // Logs out on the server and locally, then brings the home screen forward. System.exit(0)
        // ends the process, so later lifecycle callbacks such as onDestroy cannot be relied on.
        NetHandler.Logout(null);
        UserStatasUtils.logout(this);
        AppUtils.recycle();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        System.exit(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchUserEvent event) {//切换账号
        checkUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishSDkEvent event) {//退出界面
        // Closes the whole panel, however many pages are stacked.
        finish();
        overridePendingTransition(Ry.anim.tysdkn_slide_in_from_left,
                Ry.anim.tysdkn_slide_out_to_right);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReadMessageEvent event) {//已读信息
        // Redraws the side list so changes in read state show.
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MainItemEvent event) {
        // Opens a web page only when url is non-empty; NewWebEvent below opens one even when url
        // is empty.
        String title = event.title;
        String url = event.url;
        if (!TextUtils.isEmpty(url)) {
            TYWebParam webParam = new TYWebParam();
            webParam.url = url;
            webParam.title = title;
            String json = JsonUtil.parseBeanToJson(webParam);
            OnJump(null, WebViewFragment.TAG, json);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewWebEvent event) {
        final String url = event.url;
        String title = event.title;
        TYWebParam webParam = new TYWebParam();
        webParam.url = url;
        webParam.title = title;
        String json = JsonUtil.parseBeanToJson(webParam);
        OnJump(null, WebViewFragment.TAG, json);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ForgetPassEvent event) {//忘记密码
        // Opens the getpaypassword URL from the init data under the title 忘记密码. Nothing happens
        // when the init data or the URL is missing.
        NewInitSdkBean bean = TYAppService.sNewInitSdkBean;
        if (bean != null) {
            String getpassword = bean.getpaypassword;

            if (!TextUtils.isEmpty(getpassword)) {
                TYWebParam webParam = new TYWebParam();
                webParam.url = getpassword;
                webParam.title = "忘记密码";
                String json = JsonUtil.parseBeanToJson(webParam);
                OnJump(null, WebViewFragment.TAG, json);
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ToTybEvent event) {
        // The launch-time actionParam becomes the page's action URL and so part of its key; when
        // it is null, the key comes from the action alone.
        OnJump(null, PayTyFragment.TAG, actionParam);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AutoLoginEvent event) {
        boolean autoLogin = event.isAutoLogin;
        // Stores the user's choice; switchUser later resets the same preference to false.
        PreferencesUtils.saveisShowQuikLogin(this, autoLogin);
    }


    /**
     * 检查相机权限
     */
    public void requestPermissions_CAMERA() {
        // The answer comes back to onRequestPermissionsResult under 4545.
        PermissionUtil.requestPermissions_CAMERA(this, REQUESTCAMERA);
    }

    /**
     * 检查写入权限
     */
    public void requestPermissions_WRITE() {
        // Uses REQUESTWRITE (4546), the same code onCreate uses for its startup permission
        // request.
        PermissionUtil.requestPermissions_EXTERNAL_STORAGE(this, REQUESTWRITE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //用户授权后回调到这里
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (REQUESTCAMERA == requestCode || REQUESTWRITE == requestCode || REQUESTCALLPHONE == requestCode) {
            return;
        }
    }

    /**
     * 显示选择照片
     *
     * @param activity
     * @param maxCount
     * @param onLoad
     */
    public void showSeletePhotoDialog(final Activity activity, final int maxCount, final OnLoad onLoad) {
        //相机权限判断
        if (!PermissionUtil.canCAMERA(activity)) {
            // Camera permission is checked first, then storage. A missing one triggers a toast and
            // a request, and no dialog is shown, so the caller has to call again after granting.
            Toast.makeText(activity, "请打开相机权限", Toast.LENGTH_SHORT).show();
            requestPermissions_CAMERA();
            return;
        }
        //写入权限判断
        if (!PermissionUtil.canREAD_WRITE(activity)) {
            Toast.makeText(activity, "请打开SD卡读写权限", Toast.LENGTH_SHORT).show();
            requestPermissions_WRITE();
            return;
        }
        // Holds the file IDs returned by each pick. The grid adapter, the limit check and the
        // upload all share this list.
        final List<String> paths = new ArrayList<>();
        final SeletePhotAdapter adapter = new SeletePhotAdapter(paths, activity);
        GridView gridView = new GridView(activity);
        gridView.setNumColumns(3);
        gridView.setAdapter(adapter);
        // The positive button gets a null listener here and its real one after show(), because
        // builder-set buttons close the dialog on click; this way picking photos keeps the dialog
        // open. getButton returns the button only once the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("总共能选择" + maxCount + "张图片")
                .setView(gridView)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("选择照片", null)
                .setNeutralButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming with nothing chosen just closes the dialog. Otherwise a
                        // non-cancelable progress dialog stays up until MultiPhotoUploadHandle
                        // reports back, and the IDs and success flag then go to onLoad if one was
                        // given.
                        if (paths.size() == 0) {
                            dialog.dismiss();
                            return;
                        }
                        final AlertDialog loadDialog = new AlertDialog.Builder(activity)
                                .setTitle("图片上传中...")
                                .setCancelable(false)
                                .show();
                        new MultiPhotoUploadHandle(activity, new OnLoad() {
                            @Override
                            public void onLoaded(List<String> picIds, boolean success) {
                                loadDialog.dismiss();
                                if (onLoad != null) {
                                    onLoad.onLoaded(picIds, success);
                                }
                            }
                        }).upload_DZ(paths);
                    }
                }).show();
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With maxCount 3 and three IDs already picked, a fourth pick is refused with a
                // toast. Each pick replaces mPhotoHandler, so onActivityResult reaches this
                // handler.
                if (paths.size() >= maxCount) {
                    Toast.makeText(activity, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                }
                mPhotoHandler = new PhotoHandler(TYActivity.this, true, new OnUploadCallBack() {
                    @Override
                    public void onSucc(String fileId) {
                        paths.add(fileId);
                        adapter.notifyDataSetChanged();
                    }
                });
                mPhotoHandler.seletePhoto("选择照片");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled, and only while pages exist; with an
        // empty map the default back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0
                && fagmentMap.size() > 0) {
            Map.Entry<String, NewBaseF> topEntry = getTopEntry(fagmentMap);
            NewBaseF value = topEntry.getValue();
            // A web page that can go back in its own history consumes the key. Otherwise a pending
            // game payment is reported cancelled before one page is popped.
            if (value instanceof WebViewFragment) {
                boolean canGoBack = ((WebViewFragment) value).webBack();
                if (canGoBack) {
                    return true;
                }
            }
            cancelPay();
            OnBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.w("TYYSDK", "onActivityResult");
        Log.w("TYYSDK", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // File chooser results are handled first and never reach the payment code below.
        if (requestCode == WEBGETFILE_142) {
            if (null != uploadMsg) {
                // The single-URI callback gets null when the user cancelled or no data came back.
                Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                        : data.getData();
                uploadMsg.onReceiveValue(result);
            }
            if (null != filePathCallback) {
                // The array callback gets the clip items when several were picked; when the intent
                // also carries a data string, that single URI replaces them. On cancel it receives
                // null.
                Uri[] results = null;
                if (resultCode == Activity.RESULT_OK) {

                    if (data != null) {

                        String dataString = data.getDataString();
                        ClipData clipData = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            clipData = data.getClipData();
                        }
                        if (clipData != null) {
                            results = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                        }

                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                filePathCallback.onReceiveValue(results);
            }
            // Both callbacks are cleared so that a later chooser result never reaches an old one.
            filePathCallback = null;
            uploadMsg = null;
            return;
        }
        // Every other result goes to the photo handler first. When it returns false, processing
        // stops; when it returns true, or there is no handler, the result is treated as a payment
        // result.
        if (mPhotoHandler != null
                && !mPhotoHandler.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        // A result without data pops one page through ClosAllEvent.
        if (data == null) {
            EventBus.getDefault().post(new ClosAllEvent());
            return;
        }
        // Code 1180 carries an issc flag and a msg extra, and the message is appended to the
        // reported text. Other codes count as success only when the "resultCode" extra equals
        // success, ignoring case; with no extras nothing is reported. The amount is the one from
        // the last WFTPayEvent.
        if (resultCode == 1180) {//带成功标记和信息的支付结果
            boolean issc = data.getBooleanExtra("issc", false);
            String msg = data.getStringExtra("msg");
            LG.e(TAG, "-------------msg-------------" + msg);
            if (issc) {
                AppUtils.onPayReqSuc(this, "支付成功" + msg, money);
                topIsWebViewFragment("支付成功" + msg);
            } else {
                AppUtils.onPayReqFail(this, "支付失败" + msg, money);
                topIsWebViewFragment("支付失败" + msg);
            }
        } else {
            if (data.getExtras() != null) {
                String respCode = data.getExtras().getString("resultCode");
                LG.e(TAG, "-------------respCode-------------" + respCode);

                if (!TextUtils.isEmpty(respCode) &&
                        respCode.equalsIgnoreCase("success")) {
                    AppUtils.onPayReqSuc(this, "支付成功", money);
                    topIsWebViewFragment("支付成功");
                } else {
                    AppUtils.onPayReqFail(this, "支付失败", money);
                    topIsWebViewFragment("支付失败");
                }
            }
        }
    }


    private void topIsWebViewFragment(String javascript) {
        // Only a WebViewFragment on top, with a non-null mWebView and a known webviewFunc, gets
        // the text; AppUtils.loadFunc calls that function with the result message.
        if (fagmentMap != null && fagmentMap.size() > 0) {
            Map.Entry<String, NewBaseF> topEntry = getTopEntry(fagmentMap);
            NewBaseF value = topEntry.getValue();
            if (value instanceof WebViewFragment) {
                ProgressWebView mWebView = ((WebViewFragment) value).mWebView;
                if (mWebView != null && !TextUtils.isEmpty(webviewFunc)) {
                    AppUtils.loadFunc(mWebView, webviewFunc, javascript);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

}
