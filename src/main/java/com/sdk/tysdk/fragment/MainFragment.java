/*
 * Builds a user-center screen showing the nickname, the coin count and the balance, plus an item
 * grid, an app-download entry and recharge and close buttons. init first looks up every view, then
 * fills them from the cached values in TYAppService, then asks NetHandler for fresh account
 * amounts and writes those into the same views. Each amount has a portrait and a landscape
 * TextView, and both are always written together; only the layout matching the current orientation
 * is visible. Renaming goes through a dialog and a server call, and success also updates the
 * cached user info.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import com.sdk.tysdk.adapter.MianItemAdapter;
import com.sdk.tysdk.bean.NewZJInfo;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.event.ClosAllEvent;
import com.sdk.tysdk.event.MoneyRefreshEvent;
import com.sdk.tysdk.event.NewWebEvent;
import com.sdk.tysdk.event.ToTybEvent;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.anim.GifView;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.Ry;

import java.math.BigDecimal;

/** 用户中心
 */
@SuppressLint("ValidFragment")
public class MainFragment extends NewBaseF {
    public static final String TAG = MainFragment.class.getSimpleName();
    /**
     * Visible only in landscape, while no_land_layout is visible only in portrait.
     */
    private View land_layout;
    private View no_land_layout;
    /**
     * Each amount has a portrait view and a landscape view (the _land ones), so every update
     * writes both.
     */
    private TextView mYue, mTyb, mYue_land, mTyb_land;
    private MianItemAdapter mAdapter;
    private TextView mName;//昵称
    private View mName_edite;
    public MainFragment(OnFragJumpListener jumpF) {
        super(jumpF);
    }

    /**
     * Views must be looked up before setData and getAllMoneyInfo run, since both write into mName,
     * mYue, mTyb and their landscape copies.
     */
    private void init(View view, LayoutInflater inflater) {
        View app_dowload = view.findViewById(Ry.id.tysdkn_main_f_d_root);
        if (AppUtils.isTYYApp(getActivity())) {
            // INVISIBLE rather than GONE, so the entry's space in the layout is kept.
            app_dowload.setVisibility(View.INVISIBLE);
        } else {
            app_dowload.setVisibility(View.VISIBLE);
            app_dowload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap does nothing unless the init data and its download URL are both
                    // present.
                    if (TYAppService.sNewInitSdkBean!=null&&!TextUtils.isEmpty(TYAppService.sNewInitSdkBean.tyyappdownloadurl)){
                        AppUtils.openWebView(getActivity(),TYAppService.sNewInitSdkBean.tyyappdownloadurl);
                    }
                }
            });
        }

        GifView downloadGif = (GifView) view.findViewById(Ry.id.tysdkn_main_f_gif);
        downloadGif.setMovieResource(Ry.raw.tysdkn_download_app);
        TextView chonzhiyub = (TextView) view.findViewById(Ry.id.tysdkn_main_f_chongzhiyubi);
        TextView chonzhiyub_land = (TextView) view.findViewById(Ry.id.tysdkn_main_f_chongzhiyubi_land);
        AppUtils.setTextViewBackground(chonzhiyub);
        AppUtils.setTextViewBackground(chonzhiyub_land);
        GridView mGl = (GridView) view.findViewById(Ry.id.tysdkn_main_f_gl);
        mAdapter = new MianItemAdapter(inflater, getActivity());
        mGl.setAdapter(mAdapter);
        land_layout = view.findViewById(Ry.id.tysdkn_main_f_right_layout);
        no_land_layout = view.findViewById(Ry.id.tysdkn_main_f_top_layout);
        // Sets the starting layout; onScreenOrientationChange applies the same rule on later
        // rotations.
        boolean isLand = AppUtils.isLand(getActivity());
        if (isLand) {
            land_layout.setVisibility(View.VISIBLE);
            no_land_layout.setVisibility(View.GONE);
        } else {
            land_layout.setVisibility(View.GONE);
            no_land_layout.setVisibility(View.VISIBLE);
        }
        View closeBt = view.findViewById(Ry.id.tysdkn_main_f_close);
        closeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This fragment does not close itself; it only posts the event on the default bus.
                EventBus.getDefault().post(new ClosAllEvent());
            }
        });
        mName_edite = view.findViewById(Ry.id.tysdkn_main_f_name_e_root);
        mName = (TextView) view.findViewById(Ry.id.tysdkn_main_f_name_tv);
        mYue = (TextView) view.findViewById(Ry.id.tysdkn_main_f_yue_tv);
        mTyb = (TextView) view.findViewById(Ry.id.tysdkn_main_f_yubi_tv);
        mYue_land = (TextView) view.findViewById(Ry.id.tysdkn_main_f_yue_tv_land);
        mTyb_land = (TextView) view.findViewById(Ry.id.tysdkn_main_f_yubi_tv_land);
        // Both recharge buttons, portrait and landscape, go through payTYB.
        view.findViewById(Ry.id.tysdkn_main_f_chongzhiyubi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTYB();
            }
        });
        view.findViewById(Ry.id.tysdkn_main_f_chongzhiyubi_land).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTYB();
            }
        });

        // Shows cached values at once, then the network request replaces them when it succeeds.
        setData();
        getAllMoneyInfo();
    }

    /**
     * The arguments Bundle is empty; the listener goes to the constructor.
     */
    public static MainFragment newInstance(OnFragJumpListener jumpF) {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment(jumpF);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posts a web-page event with the recharge URL only when the URL is non-empty and payCanWeb
     * allows it; otherwise it posts ToTybEvent instead.
     */
    private void payTYB(){
        if (TYAppService.sNewInitSdkBean != null&& !TextUtils.isEmpty(TYAppService.sNewInitSdkBean.paytianyubi)&&TYAppService.sNewInitSdkBean.payCanWeb()) {
            String url = TYAppService.sNewInitSdkBean.paytianyubi;
            EventBus.getDefault().post(new NewWebEvent(url, "充值宇币"));
        } else {
            EventBus.getDefault().post(new ToTybEvent());
        }
    }

    private void getAllMoneyInfo() {
        /** 获取宇币和余额 */
        NetHandler.getpayaccount(new NewNetCallBack<NewZJInfo>() {
            @Override
            public void onSuccess(NewZJInfo infos) {
                // A null field is skipped, so that view keeps its previous text.
                String value = infos.tyb_num;
                if(value!=null){
                    setTyb(value);
                }
                value = infos.balance;
                if(value!=null){
                    setYUE(value);
                }
                // setData runs again and rewrites the amounts from TYAppService.usertyb and
                // usermoney whenever those are non-null.
                setData();
            }

            @Override
            public void onFail(OnetError error) {
            }

        });
    }

    /**
     * Prefers the nickname and falls back to the username. If both are empty, the label and
     * currentName stay as they were.
     */
    private void setData() {
        /** 初始化 用户信息 */
        TYUserInfo userInfo = TYAppService.tyuserinfo;
        if (userInfo != null) {
            String name = userInfo.getNickname();
            if (!TextUtils.isEmpty(name)) {
                mName.setText(name);
                currentName = name;
            } else {
                name = userInfo.getUsername();
                if(!TextUtils.isEmpty(name)){
                    mName.setText(name);
                    currentName = name;
                }
            }
        }
        // Set on every setData call; setOnClickListener replaces the old listener, so repeated
        // calls do not stack listeners.
        mName_edite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialogs.setNameDialog(getActivity(),currentName,new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // The dialog passes the typed name in the view's tag, and an empty name is
                        // rejected with a toast.
                        String tag = (String) view.getTag();
                        if(TextUtils.isEmpty(tag)){
                            Toast.makeText(getActivity(), "名字不能为空", Toast.LENGTH_LONG).show();
                            return;
                        }
                        setNickName(tag);
                    }
                });
            }
        });
        // The balance gets a "元" suffix and the coin count none, matching setYUE and setTyb.
        BigDecimal tyb = TYAppService.usertyb;
        if (tyb != null) {
            mTyb_land.setText(tyb.toString());
            mTyb.setText(tyb.toString());
        }
        BigDecimal yue = TYAppService.usermoney;
        if (yue != null) {
            mYue_land.setText(yue.toString() + "元");
            mYue.setText(yue.toString() + "元");
        }

    }

    /**
     * The last name shown, used to prefill the rename dialog. It stays "" until a name is found.
     */
    String currentName="";
    /**
     * On success it updates the label, the cached TYAppService.tyuserinfo and currentName, so the
     * next dialog opens with the new name. The first argument to the server call is passed as an
     * empty string.
     */
    private void setNickName(final String nickNamee) {
        if(TextUtils.isEmpty(nickNamee)){
            AppUtils.show(getActivity(),"昵称不能为空");
            return;
        }
        NetHandler.nickNameAvatar("",nickNamee,new NetCallBack() {
            @Override
            public <T> void onInitSuccess(T obj) {
                AppUtils.show(getActivity(),"修改成功");
                mName.setText(nickNamee);
                TYAppService.tyuserinfo.setNickname(nickNamee);
                currentName=nickNamee;
            }

            @Override
            public <T> void onInitFail(T obj) {
                // The failure payload is cast to OnetError, and its message is appended to the
                // toast text.
                OnetError e = (OnetError) obj;
                AppUtils.show(getActivity(),"修改失败"+e.getMsg());
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the clickable root consumes touches no child handles.
        View view = inflater.inflate(Ry.layout.tysdkn_main_f, null, false);
        init(view, inflater);
        view.setClickable(true);
        return view;
    }

    /**
     * Re-fetches both amounts whenever a MoneyRefreshEvent is delivered.
     */
    @Subscribe
    public void onEvent(MoneyRefreshEvent event) {
        getAllMoneyInfo();
    }

    /**
     * Same visibility rule as in init: only the layout for the new orientation is shown.
     */
    @Override
    void onScreenOrientationChange(boolean isLand) {
        if (!isLand) {
            land_layout.setVisibility(View.GONE);
            no_land_layout.setVisibility(View.VISIBLE);
        } else {
            land_layout.setVisibility(View.VISIBLE);
            no_land_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Null checks let this run even when the views have not been looked up yet. The text is shown
     * as given, so "12.5" stays "12.5".
     */
    void setTyb(String re) {
        if (mTyb_land != null) {
            mTyb_land.setText(re);
        }
        if (mTyb != null) {
            mTyb.setText(re);
        }
    }

    /**
     * This can be called before onCreateView, so mAdapter may still be null. The grid is redrawn
     * each time the page becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mAdapter != null && isVisibleToUser) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends "元" to the balance, so "30" is shown as "30元" in both views.
     */
    void setYUE(String re) {
        if (mYue_land != null) {
            mYue_land.setText(re + "元");
        }
        if (mYue != null) {
            mYue.setText(re + "元");
        }
    }
}
