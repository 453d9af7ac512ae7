/*
 * Hosts two tabs, gifts and recharge discounts, and swaps the matching child fragment into one
 * container when a tab is tapped. On creation it reads two stored "new message" timestamps through
 * TYRUtils. It opens the tab with the newer one and marks the other tab's red dot if that one is
 * also pending. With neither pending it falls back to the "child" argument from newInstance.
 * Showing a tab clears that tab's red dot and stored timestamp through hideMsgRed. Once both dots
 * are gone it tells the hosting TYActivity to clear its marker.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.TYRUtils;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CurrentGameFragment extends NewBaseF {
    public static final String TAG = "CurrentGameFragment";

    public CurrentGameFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    public static CurrentGameFragment newInstance(String child, OnFragJumpListener onFragJumpListener) {

        Bundle args = new Bundle();
        // The "child" key is only stored when non-empty, so initView treats a null from getString
        // as "no requested tab".
        if (child != null && !child.isEmpty()) {
            args.putString("child", child);
        }
        CurrentGameFragment fragment = new CurrentGameFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    private RelativeLayout tysdkn_curgame_recharge;

    private RelativeLayout tysdkn_curgame_gift;

    private RelativeLayout tysdkn_curgame_account;

    private View tysdkn_curgame_gift_view;

    private View tysdkn_curgame_recharge_view;


    private ImageView tysdkn_popwind_gift_item_red;
    private ImageView tysdkn_popwind_discount_item_red;

    /**
     * Both child fragments are built once per instance with the inherited onFragJumpListener;
     * field initializers run after the super constructor, so they get whatever that constructor
     * stored.
     */
    private RechargeDiscountFra rechargeDiscountFra = new RechargeDiscountFra(onFragJumpListener);
    private GiftCenterFra giftCenterFra = new GiftCenterFra(onFragJumpListener);

    /**
     * Parallel lists: fragments holds gift at index 0 and recharge at index 1, and showFragments
     * holds whether the fragment at the same index is the one currently shown.
     */
    ArrayList<NewBaseF> fragments = new ArrayList<NewBaseF>();
    ArrayList<Boolean> showFragments = new ArrayList<Boolean>();
    private FragmentManager manager;
    private FragmentTransaction transaction;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_homepager, null, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        tysdkn_curgame_recharge = (RelativeLayout) view.findViewById(Ry.id.tysdkn_curgame_recharge);
        tysdkn_curgame_gift = (RelativeLayout) view.findViewById(Ry.id.tysdkn_curgame_gift);
        tysdkn_curgame_gift_view = view.findViewById(Ry.id.tysdkn_curgame_gift_view);
        tysdkn_curgame_recharge_view = view.findViewById(Ry.id.tysdkn_curgame_recharge_view);
        tysdkn_popwind_gift_item_red = (ImageView) view.findViewById(Ry.id.tysdkn_popwind_gift_item_red);
        tysdkn_popwind_discount_item_red = (ImageView) view.findViewById(Ry.id.tysdkn_popwind_discount_item_red);
        initFragment();
        tysdkn_curgame_recharge.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cleanVis();
                tysdkn_curgame_recharge_view.setVisibility(View.VISIBLE);
                showFragment(rechargeDiscountFra);
            }
        });
        tysdkn_curgame_gift.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cleanVis();
                tysdkn_curgame_gift_view.setVisibility(View.VISIBLE);
                showFragment(giftCenterFra);

            }
        });
        // Open the tab with the newest unread message; otherwise fall back to the requested child tab
        long GiftTime = TYRUtils.getIsBlockNewMsgTime(getActivity().getApplicationContext(), "newMsgGiftTime");
        // Each stored time is treated as pending when greater than zero; hideMsgRed writes 0 back
        // once a tab is viewed.
        long DiscountTime = TYRUtils.getIsBlockNewMsgTime(getActivity().getApplicationContext(), "newMsgDiscountTime");
        long last = GiftTime > DiscountTime ? GiftTime : DiscountTime;
        // Ties go to the gift tab: with GiftTime=500 and DiscountTime=800, last is 800 and does
        // not equal GiftTime, so the recharge branch runs and the gift dot is shown because
        // GiftTime>0.
        if (last > 0 && last == GiftTime) {
            cleanVis();
            tysdkn_curgame_gift_view.setVisibility(View.VISIBLE);
            if(DiscountTime>0){
                tysdkn_popwind_discount_item_red.setVisibility(View.VISIBLE);
            }else {
                tysdkn_popwind_discount_item_red.setVisibility(View.GONE);
            }
            showFragment(giftCenterFra);
        } else if (DiscountTime > 0) {
            cleanVis();
            tysdkn_curgame_recharge_view.setVisibility(View.VISIBLE);
            if(GiftTime>0){
                tysdkn_popwind_gift_item_red.setVisibility(View.VISIBLE);
            }else {
                tysdkn_popwind_gift_item_red.setVisibility(View.GONE);
            }
            showFragment(rechargeDiscountFra);
        } else {
            tysdkn_popwind_discount_item_red.setVisibility(View.GONE);
            tysdkn_popwind_gift_item_red.setVisibility(View.GONE);
            // With nothing pending, a "child" equal to GiftCenterFra.TAG highlights the gift tab,
            // any other non-empty value returns without showing a fragment, and no value shows the
            // gift fragment without setting either underline.
            if (getArguments().getString("child") != null&&!getArguments().getString("child").isEmpty()) {
                if (getArguments().getString("child").equals(GiftCenterFra.TAG)) {
                    cleanVis();
                    tysdkn_curgame_gift_view.setVisibility(View.VISIBLE);
                } else {
                    return;
                }
            }
            showFragment(giftCenterFra);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE so the hidden underlines keep their space and the tab row
     * does not shift.
     */
    private void cleanVis() {
        tysdkn_curgame_recharge_view.setVisibility(View.INVISIBLE);
        tysdkn_curgame_gift_view.setVisibility(View.INVISIBLE);
    }

    private void initFragment() {
        fragments.clear();
        showFragments.clear();
        fragments.add(giftCenterFra);
        fragments.add(rechargeDiscountFra);
        for (int i = 0; i < fragments.size(); i++) {
            showFragments.add(i, false);
        }

    }

    /**
     * Clears the chosen tab's red dot first; a fragment not in the list gives indexOf -1, so every
     * flag becomes false and both fragments are removed.
     */
    private void showFragment(Fragment fragment) {
        if (fragment == giftCenterFra) {
            hideMsgRed(MSG_CENTER);
        } else if (fragment == rechargeDiscountFra) {
            hideMsgRed(MSG_Discount);
        }
        for (int i = 0; i < showFragments.size(); i++) {
            showFragments.set(i, i == fragments.indexOf(fragment));
        }
        manager = getChildFragmentManager();
        // Each fragment gets its own transaction: the selected one replaces the container's
        // content and the other is removed, committed one after another in list order.
        for (int i = 0; i < showFragments.size(); i++) {
            transaction = manager.beginTransaction();
            if (fragments.get(i) == null) {
                return;
            }
            if (showFragments.get(i)) {
                transaction.replace(Ry.id.tysdkn_curgame_fra, fragments.get(i));
            } else {
                transaction.remove(fragments.get(i));
            }
            transaction.commit();
        }
    }

    private static final int MSG_CENTER = 1;
    private static final int MSG_Discount = 2;

    /**
     * Acts only when the matching dot is visible, so repeated calls do nothing. It hides the dot
     * and, if the other dot is already GONE, calls clearRedMsg on the host, which must be a
     * TYActivity or the cast fails.
     */
    public  void hideMsgRed(int flag) {
        switch (flag) {
            case MSG_CENTER:
                if (tysdkn_popwind_gift_item_red.getVisibility() == View.VISIBLE) {
                    tysdkn_popwind_gift_item_red.setVisibility(View.GONE);
                    if (tysdkn_popwind_discount_item_red.getVisibility() == View.GONE ) {
                        ((TYActivity) getActivity()).clearRedMsg(MSG_CENTER);
                    }
                    // Resetting the stored time to 0 keeps the next initView from treating this
                    // tab's message as unread.
                    TYRUtils.setIsBlockNewMsgTime(getActivity().getApplicationContext(), 0L, "newMsgGiftTime");
                }
                break;
            case MSG_Discount:
                if (tysdkn_popwind_discount_item_red.getVisibility() == View.VISIBLE) {
                    tysdkn_popwind_discount_item_red.setVisibility(View.GONE);
                    if (tysdkn_popwind_gift_item_red.getVisibility() == View.GONE) {
                        ((TYActivity) getActivity()).clearRedMsg(MSG_CENTER);
                    }
                    TYRUtils.setIsBlockNewMsgTime(getActivity().getApplicationContext(), 0L, "newMsgDiscountTime");
                }
                break;

            default:
                break;
        }
    }

    @Override
    void onScreenOrientationChange(boolean isLandsdcape) {

    }
}
