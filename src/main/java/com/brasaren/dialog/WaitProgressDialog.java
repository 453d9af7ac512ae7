/*
 * Shows a non-cancelable waiting dialog for at least three seconds and reports its end through a
 * static WaitProgressCallback. The showing flag is a handshake between clearState and
 * WaitProgressTimer: whichever runs second closes the dialog and, if notifyOnExit is still set,
 * calls onWaitTimeout. Pressing the change-account button clears notifyOnExit, reports
 * onChangeAccount and closes the dialog at once.
 */
package com.brasaren.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.brasaren.ui.AccountDialogController;
import com.brasaren.utils.BrasaRenUtil;

/**
 * 等待界面
 */
@SuppressLint("NewApi")
public final class WaitProgressDialog extends DialogFragment implements
OnClickListener, AccountDialogController{
	
	//获取结果回调
	static WaitProgressCallback callback;
	
	//Ui变量
	private View rootView;
	private Button changeAccountButton;
	Activity activity;
	
	//控件ID
	private int changeAccountId;
	
	//等待倒计时
	private CountDownTimer waitTimer;
	
	//是否显示界面
	boolean showing = true;
	/**
	 * Reset to true by each showDialog and cleared by the change-account button or by the timer
	 * once it has notified, so no timeout is reported after a switch.
	 */
	boolean notifyOnExit = true;
	
	@Override
	public void clearState(){
		// For example, if the timer finished first it left showing false, so this call closes and
		// notifies; if this runs first, it only sets showing false and the timer closes the dialog
		// later.
		if(!showing){
			dismissAllowingStateLoss();
			if(notifyOnExit) callback.onWaitTimeout(activity);
		}
		showing = false;
	}
	
	@Override
	public void showDialog(Activity activity){
		if(isAdded()) return;
		notifyOnExit = true;
		activity.getFragmentManager().beginTransaction()
		.add(this, "WaitProgressDialog").commitAllowingStateLoss();
		showing = true;
		// A new timer is made for each showing, so the three-second minimum restarts every time.
		waitTimer = new WaitProgressTimer(this, 3000, 3000);
		waitTimer.start();
	}
	
	
	@Override
	public void setCallback(WaitProgressCallback callback){
		WaitProgressDialog.callback = callback;
	}
	
	@Override
	public void dismissDialog(Activity activity){
		try {
			dismissAllowingStateLoss();
		} catch (Exception e) {
			DialogFragment view = (DialogFragment) activity
					.getFragmentManager().findFragmentByTag("WaitProgressDialog");
			if (view != null) view.dismissAllowingStateLoss();
		}
		waitTimer.cancel();
		showing = false;
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// notifyOnExit is cleared before closing, so a later clearState or timer finish does not
		// report a timeout.
		if(changeAccountId == id){  //点击"切换账号"
			notifyOnExit = false;
			callback.onChangeAccount(getActivity());
			try {
				dismissAllowingStateLoss();
			} catch (Exception e) {}
			waitTimer.cancel();
			showing = false;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = getActivity();
		rootView = inflater.inflate(BrasaRenUtil.getIdByName(
				activity, "layout", "xygame_wiat_progress_dialog_layout"), null);
		changeAccountId = BrasaRenUtil.getIdByName(activity, "id", "xygame_wait_changeAccount_btn");
		// Back presses and outside touches cannot close the dialog; only the paths above do.
		setCancelable(false);
		
		changeAccountButton = (Button) rootView.findViewById(changeAccountId);
		changeAccountButton.setOnClickListener(this);
		
		return rootView;
	}

}
