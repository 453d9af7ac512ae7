/*
 * One instance of this wait dialog serves many requests. showWaitRefresh stores the text and adds
 * the fragment only when it is not already added, and dismissWaitRefresh removes it only while it
 * is added, so repeated calls in either direction do nothing extra. onCreateView copies the stored
 * text into the title.
 */
package com.brasaren.ui;

import static com.brasaren.utils.BrasaRenUtil.getIdByName;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

/**
 * 请稍后：网络请求进行中的等待框，同一实例可反复显示和关闭
 */
@SuppressLint("NewApi")
public final class WaitRefreshDialog extends DialogFragment implements WaitRefresher {

	private String msg;

	public WaitRefreshDialog() {
	}

	@Override
	public void showWaitRefresh(Activity activity, String msg) {
		this.msg = msg;
		// msg is stored before this check, so a call made while the dialog shows changes the field
		// but not the title on screen, which is set only in onCreateView.
		if (activity == null || isAdded()) {
			return;
		}
		setCancelable(false);
		activity.getFragmentManager().beginTransaction().add(this, "WaitRefreshDialog").commitAllowingStateLoss();
		// Runs the add at once so isAdded() is already true on return, and a second show right
		// after cannot add the fragment twice.
		activity.getFragmentManager().executePendingTransactions();
	}

	@Override
	public void dismissWaitRefresh() {
		if (isAdded()) {
			dismissAllowingStateLoss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(getIdByName(getActivity(), "layout", "xygame_wait_network_layout"), null);
		TextView title = (TextView) view.findViewById(getIdByName(getActivity(), "id", "xygame_wait_network_title_tv"));
		title.setText(msg);
		return view;
	}
}
