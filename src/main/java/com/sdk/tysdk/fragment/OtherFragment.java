/*
 * Shows a grid of extra menu entries taken from TYAppService.sNewInitSdkBean.otheritem, built only
 * when SDK init succeeded and that bean exists; otherwise the user is asked to log in again. Each
 * cell shows an icon loaded from the item's image address and a caption. Tapping a cell may clear
 * an unread badge on the server, and then opens WebViewFragment with the url and title parsed from
 * the item's action JSON.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sdk.tysdk.bean.MainItemBean;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;
import com.tygrm.sdk.core.TRCore;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OtherFragment extends NewBaseF {

    public static final String TAG = OtherFragment.class.getSimpleName();
    private ImageView tysdkn_img_other_news;

    public OtherFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    @Override
    void onScreenOrientationChange(boolean isLandscape) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(Ry.layout.tysdkn_fragment_other, null, false);
        initView(inflate);
        return inflate;
    }

    private void initView(View rootView) {
        // Both checks must pass because the adapter reads the static bean on every call; otherwise
        // no adapter is set and only the message is shown.
        if (TYAppService.sIsInitSuccess && TYAppService.sNewInitSdkBean != null) {

            GridView gvMenu = (GridView) rootView.findViewById(Ry.id.tysdkn_gv_other_menu);
            gvMenu.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    // The count is read from the shared static list on each call, so the grid
                    // always follows that list's current size.
                    return TYAppService.sNewInitSdkBean.otheritem.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                // Grid item clicks are disabled for every cell; taps reach only the listener on
                // each cell's LinearLayout.
                @Override
                public boolean isEnabled(int position) {
                    return false;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    final MainItemBean itemBean = TYAppService.sNewInitSdkBean.otheritem.get(position);
                    // A new cell is inflated on every call and convertView is ignored, so no state
                    // carries over from recycled cells.
                    View inflate = View.inflate(getActivity(), Ry.layout.tysdkn_item_other_icon, null);
                    ImageView iconImageView = (ImageView) inflate.findViewById(Ry.id.tysdkn_iv_other_icon);
                    final ImageView newsBadge = (ImageView) inflate.findViewById(Ry.id.tysdkn_img_other_news);
                    tysdkn_img_other_news = newsBadge;
                    if (position == 0) {
                        int gamecirclemessage = TRCore.gamecirclemessage;
                    }

                    HttpUtils.onNetAcition(iconImageView, itemBean.getNormalbg(), 2);
                    TextView title = (TextView) inflate.findViewById(Ry.id.tysdkn_tv_other_name);
                    title.setText(itemBean.getContent());
                    LinearLayout ll = (LinearLayout) inflate.findViewById(Ry.id.tysdkn_ll_other_item);
                    ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only positions 0 and 2 have badges: each hides its badge at once and
                            // tells the server to clear its own key, "gamecirclenew" or
                            // "sdktestnew"; other positions skip this.
                            if (position == 0) {

                                newsBadge.setVisibility(View.INVISIBLE);
                                NetHandler.ClearMsgNew("gamecirclenew", null);

                            } else if (position == 2) {

                                newsBadge.setVisibility(View.INVISIBLE);
                                NetHandler.ClearMsgNew("sdktestnew", null);
                            }

                            try {
                                // The action URL must be a JSON object with "url" and "title"
                                // fields, such as {"url":"u","title":"t"}; the raw string is also
                                // passed to onJump as the third argument.
                                JSONObject json = new JSONObject(itemBean.getActionurl());
                                onJump(WebViewFragment.newInstance(json.getString("url"), json.getString("title"), onFragJumpListener), WebViewFragment.TAG, itemBean.getActionurl());

                            } catch (JSONException e) {
                                // On malformed JSON nothing opens, but a badge hidden above stays
                                // hidden.
                                e.printStackTrace();
                            }

                        }
                    });


                    return inflate;
                }
            });
        } else {
            // Shown when init has not succeeded or the init bean is missing.
            show("请重新登录后尝试操作！");
        }
    }


    public static OtherFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        OtherFragment fragment = new OtherFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

}
