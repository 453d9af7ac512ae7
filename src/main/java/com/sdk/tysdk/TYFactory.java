/*
 * Turns an action string into a new page by comparing it in turn with each page's TAG. For the pay
 * and image pages, actionurl is parsed as JSON into a bean; CurrentGameFragment receives it raw,
 * the web page reads it through getWebFragment, and the other pages ignore it. Any page that is
 * created gets actionurl stored in actionParam. An action that matches no page returns null.
 */
package com.sdk.tysdk;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.sdk.tysdk.bean.ImageBrowseParam;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.bean.TYWebParam;
import com.sdk.tysdk.fragment.BindPhoneFragment;
import com.sdk.tysdk.fragment.ChangePasswordFragment;
import com.sdk.tysdk.fragment.CurrentGameFragment;
import com.sdk.tysdk.fragment.GamePayFragment;
import com.sdk.tysdk.fragment.GiftCenterFra;
import com.sdk.tysdk.fragment.ImgeBrowseFragment;
import com.sdk.tysdk.fragment.MainFragment;
import com.sdk.tysdk.fragment.MineFragment;
import com.sdk.tysdk.fragment.MyDiscountFragment;
import com.sdk.tysdk.fragment.NewBaseF;
import com.sdk.tysdk.fragment.NewsFragment;
import com.sdk.tysdk.fragment.OtherFragment;
import com.sdk.tysdk.fragment.PayTyFragment;
import com.sdk.tysdk.fragment.RealNameFragment;
import com.sdk.tysdk.fragment.RechargeDiscountFra;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.JsonUtil;

/**
 * 按 action（各页面的 TAG，侧边栏的 action 也是它）和 actionurl 创建页面
 */
public class TYFactory {

    /**
     * action 不认识时返回 null
     */
    public static NewBaseF getFragment(Activity activity, String action, String actionurl, OnFragJumpListener listener) {
        NewBaseF fragment = null;
        if (GamePayFragment.TAG.equals(action)) {
            fragment = GamePayFragment.newInstance(JsonUtil.parseJsonToBean(actionurl, TYPayParam.class), listener);
        } else if (WebViewFragment.TAG.equals(action)) {
            fragment = getWebFragment(actionurl, listener);
        } else if (ImgeBrowseFragment.TAG.equals(action)) {
            ImageBrowseParam param = JsonUtil.parseJsonToBean(actionurl, ImageBrowseParam.class);
            fragment = ImgeBrowseFragment.newInstance(param.imags, param.position, listener);
        } else if (CurrentGameFragment.TAG.equals(action)) {
            // 二级界面时 actionurl 是要打开的子页面的 TAG
            fragment = CurrentGameFragment.newInstance(actionurl, listener);
        } else if (MainFragment.TAG.equals(action)) {
            fragment = MainFragment.newInstance(listener);
        } else if (MineFragment.TAG.equals(action)) {
            fragment = MineFragment.newInstance(listener);
        } else if (PayTyFragment.TAG.equals(action)) {
            fragment = PayTyFragment.newInstance(listener);
        } else if (OtherFragment.TAG.equals(action)) {
            fragment = OtherFragment.newInstance(listener);
        } else if (NewsFragment.TAG.equals(action)) {
            fragment = NewsFragment.newInstance(listener);
        } else if (MyDiscountFragment.TAG.equals(action)) {
            fragment = MyDiscountFragment.newInstance(listener);
        } else if (RechargeDiscountFra.TAG.equals(action)) {
            fragment = RechargeDiscountFra.newInstance(listener);
        } else if (GiftCenterFra.TAG.equals(action)) {
            // Built with its constructor, unlike the other pages, which use newInstance.
            fragment = new GiftCenterFra(listener);
        } else if (BindPhoneFragment.TAG.equals(action)) {
            fragment = BindPhoneFragment.newInstance(listener);
        } else if (ChangePasswordFragment.TAG.equals(action)) {
            fragment = ChangePasswordFragment.newInstance(listener);
        } else if (RealNameFragment.TAG.equals(action)) {
            fragment = RealNameFragment.newInstance(listener);
        }
        if (fragment != null) {
            // TYActivity 返回上一页时用它重新找回这个页面
            fragment.actionParam = actionurl;
        }
        return fragment;
    }

    /**
     * 网页参数是 TYWebParam；游戏充值走网页时是 TYPayParam，打开 paygame 并把下单参数拼在地址后
     */
    private static NewBaseF getWebFragment(String actionurl, OnFragJumpListener listener) {
        // Tried first as a plain web page; a non-empty url wins, and the title comes from the same
        // JSON.
        TYWebParam webParam = JsonUtil.parseJsonToBean(actionurl, TYWebParam.class);
        if (webParam != null && !TextUtils.isEmpty(webParam.url)) {
            return WebViewFragment.newInstance(webParam.url, webParam.title, listener);
        }
        // Otherwise the same JSON is read again as a pay order. Without money or a paygame address
        // from the init data, null comes back and no page opens.
        TYPayParam payParam = JsonUtil.parseJsonToBean(actionurl, TYPayParam.class);
        if (payParam == null || payParam.money == null || TYAppService.sNewInitSdkBean == null
                || TextUtils.isEmpty(TYAppService.sNewInitSdkBean.paygame)) {
            return null;
        }
        // Each order field becomes a URL-encoded query parameter. For example, money 6 with roleid
        // null gives "?money=6&roleid=&productname=…".
        String url = Uri.parse(TYAppService.sNewInitSdkBean.paygame).buildUpon()
                .appendQueryParameter("money", payParam.money + "")
                .appendQueryParameter("roleid", nonNull(payParam.roleid))
                .appendQueryParameter("productname", nonNull(payParam.productname))
                .appendQueryParameter("productdesc", nonNull(payParam.productdesc))
                .appendQueryParameter("remark", nonNull(payParam.remark))
                .appendQueryParameter("serverid", nonNull(payParam.serverid))
                .appendQueryParameter("attach", nonNull(payParam.attach))
                .build().toString();
        return WebViewFragment.newInstance(url, "游戏充值", listener);
    }

    /**
     * Null becomes "" so the parameter is still sent, empty, instead of as the text "null".
     */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
