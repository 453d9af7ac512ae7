/*
 * Base fragment that keeps the jump listener, registers with the default EventBus from onCreate
 * until onDestroy, and forwards orientation events to subclasses. onAttach replaces the
 * constructor's listener with the host context, and onDetach clears it, so onBack and onJump do
 * nothing once the fragment is detached.
 */
package com.sdk.tysdk.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;
import com.sdk.tysdk.event.OrientationChange;
import com.sdk.tysdk.interfaces.OnFragJumpListener;
import com.sdk.tysdk.utils.AppUtils;

@SuppressLint("ValidFragment")
public abstract class NewBaseF extends Fragment {
    public boolean isDestroy;
    public String actionParam;
    public OnFragJumpListener onFragJumpListener;
    public Context mContext;

    public NewBaseF(OnFragJumpListener onFragJumpListener) {
        this.onFragJumpListener = onFragJumpListener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnFragJumpListener. If it does, it overrides the
        // listener given to the constructor. Otherwise attaching throws.
        if (context instanceof OnFragJumpListener) {
            onFragJumpListener = (OnFragJumpListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    public void onBack() {
        if (onFragJumpListener != null) {
            onFragJumpListener.OnBack();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets subclass @Subscribe methods, such as the coupon reload, receive
        // events until onDestroy unregisters.
        EventBus.getDefault().register(this);
        mContext=getActivity();
    }

    public void show(String msg) {
        AppUtils.show(getActivity(), msg);
    }

    @Override
    public void onDestroy() {
        // Set before teardown so that code checking isDestroy can tell the fragment is going away.
        isDestroy = true;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onFragJumpListener = null;
    }

    /**
     * 接受事件
     */
    @Subscribe
    public void onEvent(OrientationChange orientationChange) {
        // The event's tag is inverted: a tag of false reaches subclasses as isLandScape true.
        onScreenOrientationChange(!orientationChange.tag);
    }

    /**
     * 屏幕方向改变时回调
     */
    abstract void onScreenOrientationChange(boolean isLandScape);

    /**
     * 跳转
     */
    public void onJump(NewBaseF fragment, String action, String param) {
        if (onFragJumpListener != null) {
            onFragJumpListener.OnJump(fragment, action, param);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
