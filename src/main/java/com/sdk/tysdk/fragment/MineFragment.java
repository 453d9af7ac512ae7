/*
 * Builds the account page. A tap on the avatar hands photo picking to the host activity, and the
 * phone, password, real-name and coupon rows each navigate by target TAG through the inherited
 * onJump. A list shows the sub accounts held in the shared TYAppService.tyuserinfo. The view is
 * filled once when created. Each UpdateMineEvent reloads the avatar and redraws the sub-account
 * list from the same shared user data.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.sdk.tysdk.adapter.IdManagerAdapter;
import com.sdk.tysdk.bean.TYUserInfo;
import com.sdk.tysdk.event.UpdateMineEvent;
import com.sdk.tysdk.interfaces.MineFragActionListener;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.Ry;

/**
 * 我的：头像，绑定手机、修改密码、实名认证、我的优惠券的入口（这些页面的返回键回到这里），小号管理
 */
@SuppressLint("ValidFragment")
public class MineFragment extends NewBaseF {
    public static final String TAG = "MineFragment";
    private ImageView mAvatar;
    /**
     * Created in onCreateView over the shared user object. It is only refreshed through
     * notifyDataSetChanged and is never rebuilt.
     */
    private IdManagerAdapter mIdAdapter;

    /**
     * The jump listener is handed to NewBaseF, which the inherited onJump and onBack calls rely
     * on.
     */
    public MineFragment(OnFragJumpListener onFragJumpListener) {
        super(onFragJumpListener);
    }

    /**
     * The arguments Bundle stays empty because this page needs no input.
     */
    public static MineFragment newInstance(OnFragJumpListener onFragJumpListener) {
        Bundle args = new Bundle();
        MineFragment fragment = new MineFragment(onFragJumpListener);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(Ry.layout.tysdkn_mine_f, null, false);
        mAvatar = (ImageView) view.findViewById(Ry.id.tysdkn_mine_avatar);
        // 换头像交给 TYActivity：选图、上传，成功后回调 setAvart
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing unless the host activity implements MineFragActionListener.
                if (getActivity() instanceof MineFragActionListener) {
                    ((MineFragActionListener) getActivity()).photoSelect();
                }
            }
        });
        view.findViewById(Ry.id.tysdkn_mine_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the target page's TAG, with no fragment instance and no extra data.
                // The same pattern is used by the next three rows.
                onJump(null, BindPhoneFragment.TAG, null);
            }
        });
        view.findViewById(Ry.id.tysdkn_mine_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJump(null, ChangePasswordFragment.TAG, null);
            }
        });
        view.findViewById(Ry.id.tysdkn_mine_realname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJump(null, RealNameFragment.TAG, null);
            }
        });
        view.findViewById(Ry.id.tysdkn_mine_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJump(null, MyDiscountFragment.TAG, null);
            }
        });
        ListView idList = (ListView) view.findViewById(Ry.id.tysdkn_mine_id_lv);
        // The adapter receives the user object as it stands now; later refreshes only call
        // notifyDataSetChanged on it.
        mIdAdapter = new IdManagerAdapter(TYAppService.tyuserinfo, getActivity());
        idList.setAdapter(mIdAdapter);
        setData();
        // A clickable root takes the touches, so taps do not fall through to views stacked
        // underneath.
        view.setClickable(true);
        return view;
    }

    /**
     * With no logged-in user the avatar view is left as the layout defines it.
     */
    private void setData() {
        TYUserInfo userInfo = TYAppService.tyuserinfo;
        if (userInfo != null) {
            setAvart(userInfo.getAvatar());
        }
    }

    /**
     * 显示新头像（上传成功后由 TYActivity 调用）
     */
    public void setAvart(String url) {
        // Before onCreateView has run there is no view, and the call is ignored.
        if (mAvatar != null) {
            HttpUtils.onNetAcition(mAvatar, url, 1);
        }
    }

    /**
     * 重新显示时刷新头像和小号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateMineEvent event) {
        // mAvatar and mIdAdapter are both set in onCreateView, so a non-null mAvatar means the
        // adapter exists too. An event that arrives before the view is built is dropped.
        if (mAvatar != null) {
            setData();
            mIdAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing here depends on orientation.
     */
    @Override
    void onScreenOrientationChange(boolean isLandscape) {

    }
}
