/*
 * Lists the current game's gifts. It loads them each time the view is created and switches between
 * a spinner, the list and an empty view. Each row's button either claims a gift or fetches the
 * code of a gift already claimed, and both paths end in showCode, which opens a dialog with the
 * code. A successful claim updates the row in place instead of reloading. The adapter reads the
 * gifts field directly, so new data reaches the screen by replacing that list and then notifying
 * the adapter.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sdk.tysdk.bean.GiftListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.Ry;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包中心：当前游戏的礼包（game.getgamegift），领取（game.getgift）后显示礼包码，已领取的查看礼包码（game.showgift）
 */
@SuppressLint("ValidFragment")
public class GiftCenterFra extends NewBaseF {
    public static final String TAG = "GiftCenterFra";
    private ListView listView;
    private LinearLayout tysdkn_ll_nothing;
    private ProgressBar tysdkn_progressbar;
    /**
     * Starts empty so the adapter reports zero rows before the first reply arrives.
     */
    private List<GiftListBean.DatalistBean> gifts = new ArrayList<GiftListBean.DatalistBean>();
    private GiftAdapter giftAdapter;

    public GiftCenterFra(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    /**
     * This page needs no handling of orientation changes.
     */
    @Override
    void onScreenOrientationChange(boolean isLandscape) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no container applies the XML root's layout params.
        View view = inflater.inflate(Ry.layout.tysdkn_fragment_gift, null, false);
        listView = (ListView) view.findViewById(Ry.id.tysdkn_lv_gift);
        tysdkn_progressbar = (ProgressBar) view.findViewById(Ry.id.tysdkn_progressbar);
        tysdkn_ll_nothing = (LinearLayout) view.findViewById(Ry.id.tysdkn_ll_nothing);
        giftAdapter = new GiftAdapter();
        listView.setAdapter(giftAdapter);
        // Runs on every view creation, so coming back to this page fetches the list again.
        loadData();
        return view;
    }

    private void loadData() {
        tysdkn_progressbar.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the list's space in the layout while loading, unlike GONE.
        listView.setVisibility(View.INVISIBLE);
        tysdkn_ll_nothing.setVisibility(View.GONE);
        NetHandler.getGameGift(new NewNetCallBack<GiftListBean>() {
            @Override
            public void onSuccess(GiftListBean bean) {
                tysdkn_progressbar.setVisibility(View.GONE);
                // A null reply or a missing or empty list shows the empty view, and the list stays
                // invisible.
                if (bean != null && bean.getDatalist() != null && bean.getDatalist().size() > 0) {
                    // Replaces the reference the adapter reads; notifyDataSetChanged then redraws
                    // from it.
                    gifts = bean.getDatalist();
                    listView.setVisibility(View.VISIBLE);
                    giftAdapter.notifyDataSetChanged();
                } else {
                    tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(OnetError error) {
                tysdkn_progressbar.setVisibility(View.GONE);
                tysdkn_ll_nothing.setVisibility(View.VISIBLE);
                // On failure both the empty view and the error message appear.
                show(error.getMsg());
            }
        });
    }

    /**
     * 领取礼包，成功后记下礼包码并显示
     */
    private void getGift(final GiftListBean.DatalistBean gift) {
        // The gift id is sent as text, e.g. id 12 becomes "12".
        NetHandler.getGift(gift.getGift_id() + "", new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String code) {
                // An in-place update instead of a reload: a gift with remain 5 becomes claimed
                // with remain 4, and its button turns into the view button.
                gift.setHasgetgift("1");
                gift.setRemain(gift.getRemain() - 1);
                giftAdapter.notifyDataSetChanged();
                // The code returned by the claim is shown at once, with no second request.
                showCode(gift, code);
            }

            @Override
            public void onFail(OnetError error) {
                show(error.getMsg());
            }
        });
    }

    private void lookCode(final GiftListBean.DatalistBean gift) {
        NetHandler.showGift(gift.getGift_id() + "", new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String code) {
                showCode(gift, code);
            }

            @Override
            public void onFail(OnetError error) {
                show(error.getMsg());
            }
        });
    }

    private void showCode(GiftListBean.DatalistBean gift, String code) {
        // 答复到达前已离开礼包页：不再弹出
        if (getActivity() == null) {
            return;
        }
        Dialogs.showDialog_code(getActivity(), gift.getTitle(), "礼包码", "复制", code, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * An inner class, so each call reads the fragment's current gifts list.
     */
    class GiftAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public Object getItem(int i) {
            return gifts.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows do not react to clicks as list items; only each row's button does.
            return false;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled rows keep their old text and state, so the code below sets them again on
            // every call.
            if (view == null) {
                view = View.inflate(getActivity(), Ry.layout.tysdkn_item_gift, null);
            }
            // Row text example: remain 3 and total 10 read 剩余: 3/10.
            final GiftListBean.DatalistBean gift = gifts.get(i);
            ((TextView) view.findViewById(Ry.id.tysdkn_tv_gift_title)).setText(gift.getTitle());
            ((TextView) view.findViewById(Ry.id.tysdkn_tv_gift_content)).setText(gift.getContent());
            ((TextView) view.findViewById(Ry.id.tysdkn_tv_gift_remain)).setText("剩余: " + gift.getRemain() + "/" + gift.getTotal());
            TextView get = (TextView) view.findViewById(Ry.id.tysdkn_tv_gift_get);
            // 已领过的礼包点击查看礼包码
            if ("1".equals(gift.getHasgetgift())) {
                get.setText("查看");
                get.setEnabled(true);
                get.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lookCode(gift);
                    }
                });
            } else if (gift.getRemain() <= 0) {
                // Reached only for unclaimed gifts, so a claimed gift with zero remaining still
                // offers its code.
                get.setText("已领完");
                get.setEnabled(false);
            } else {
                // The gift is unclaimed and stock is left, so a click claims it.
                get.setText("领取");
                get.setEnabled(true);
                get.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getGift(gift);
                    }
                });
            }
            return view;
        }
    }
}
