/*
 * Shows the forgot-password form as a DialogFragment and forwards its validated input to a
 * ForgetPasswordCallback held in a static field, so setCallback on any instance affects all
 * instances. onCreateView resolves layout and view ids by resource name, then routes the four
 * buttons to onClick, which dispatches on the clicked id. Requesting a code starts a
 * ForgetCodeTimer that rewrites getCodeButton and secondsLeft each second, and onDestroyView
 * cancels it. show adds the fragment under the tag ForgetPasswordDialog, and the dismiss fallback
 * looks it up by that tag.
 */
package com.brasaren.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.brasaren.utils.BrasaRenUtil;

/**
 * 忘记密码窗口
 */
@SuppressLint({ "NewApi", "InflateParams"})
public final class ForgetPasswordDialog extends DialogFragment implements OnClickListener, ForgetPasswordView{
	
	//回调接口
	private static ForgetPasswordCallback callback;
	
	//Ui变量
	private View rootView;
	private EditText mobileEdit;
	private EditText accountEdit;
	private EditText identityEdit;
	private EditText newPasswordEdit;
	private ImageButton backButton;
	// Package-visible so ForgetCodeTimer can relabel it and re-enable clicks when the countdown
	// ends.
	Button getCodeButton;
	private Button enterButton;
	private ImageButton showPasswordButton;
	private Activity activity;
	
	//Id变量
	private int backId;
	private int getCodeId;
	private int enterId;
	private int mobileId;
	private int accountId;
	private int identityId;
	private int newPasswordId;
	private int showPasswordId;
	
	//60秒倒计时
	private CountDownTimer timer;
	
	// Seconds shown on the code button; onClick and onFinish reset it to 59, and each timer tick
	// decrements it.
	int secondsLeft;
	
	//密码显示标志
	private boolean passwordHidden = true;
	
	@Override
	public void show(Activity activity){
		// Adding an already-added fragment would throw, so a second show is ignored;
		// commitAllowingStateLoss lets the add go through even after the activity has saved its
		// state.
		if(isAdded()) return;
		this.activity = activity;
		activity.getFragmentManager().beginTransaction()
		.add(this, "ForgetPasswordDialog").commitAllowingStateLoss();
	}
	
	@Override
	public void setCallback(ForgetPasswordCallback callback){
		ForgetPasswordDialog.callback = callback;
	}
	
	@Override
	public void showMessage(String message){
		BrasaRenUtil.showToast(activity, message.toString());
	}
	
	@Override
	public void dismiss(Activity activity){
		// If dismissing this instance throws, the fragment registered under the same tag is looked
		// up and dismissed instead; a null lookup means nothing is showing.
		try {
			dismissAllowingStateLoss();
		} catch (Exception e) {
			DialogFragment view = (DialogFragment) activity
					.getFragmentManager().findFragmentByTag("ForgetPasswordDialog");
			if (view != null) view.dismissAllowingStateLoss();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(backId == id){
			callback.backToLogin(getActivity());
			dismissAllowingStateLoss();
		}else if(getCodeId == id){
			String mobile = mobileEdit.getText().toString();
			// Both an 11-character length and BrasaRenUtil.isMobileNO must pass; otherwise only a
			// toast is shown and no code is requested.
			if(mobile.length() == 11 && BrasaRenUtil.isMobileNO(mobile)){
				callback.requestCode(mobile, getActivity());
				// The button stays unclickable until ForgetCodeTimer.onFinish re-enables it.
				getCodeButton.setClickable(false);
				secondsLeft = 59;
				// One timer is created and then reused; cancelling before start restarts a running
				// countdown from the full sixty seconds.
				if(timer == null){
					timer = new ForgetCodeTimer(this, 60000, 1000);
				}else{
					timer.cancel();
				}
				timer.start();
			}else{
				BrasaRenUtil.showToast(activity, "请输入正确的手机号");
			}
		}else if(enterId == id){
			String mobile = mobileEdit.getText().toString();
			String account = accountEdit.getText().toString();
			String identity = identityEdit.getText().toString();
			String newPassword = newPasswordEdit.getText().toString();
			// Checks run in the order mobile, code, new password, account, and only the first
			// failure is reported; submitReset is reached only when all of them pass. This mobile
			// check has no 11-character test.
			if(!BrasaRenUtil.isMobileNO(mobile)){
				BrasaRenUtil.showToast(activity, "请输入正确的手机号");
			}else if("".equals(identity)){
				BrasaRenUtil.showToast(activity, "请输入验证码");
			}else if("".equals(newPassword)){
				BrasaRenUtil.showToast(activity, "请输入新密码");
			}else if("".equals(account)){
				BrasaRenUtil.showToast(activity, "请输入账号");
			}else{
				callback.submitReset(account, mobile, identity, newPassword, getActivity());
			}
		}else if(showPasswordId == id){
			// passwordHidden tracks the current mode: each click switches the input type between
			// visible and masked and swaps the icon to match.
			if(passwordHidden){
				newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT 
						| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				showPasswordButton.setBackgroundDrawable(activity.getResources().getDrawable(
						BrasaRenUtil.getIdByName(activity, "drawable", "xygame_forget_hide_pwd_icon")));
				passwordHidden = false;
			}else{
				newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT 
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				showPasswordButton.setBackgroundDrawable(activity.getResources().getDrawable(
						BrasaRenUtil.getIdByName(activity, "drawable", "xygame_forget_show_pwd_icon")));
				passwordHidden = true;
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the countdown when the view is torn down, so its ticks no longer update the
		// discarded button.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = getActivity();
		// Layout and view ids are looked up by resource name at runtime and must be resolved
		// before the findViewById calls below use them.
		rootView = inflater.inflate(BrasaRenUtil.getIdByName(
				activity, "layout", "xygame_forgetpwd_layout"), null);
		backId = BrasaRenUtil.getIdByName(activity, "id", "xygame_forget_backToLogin_ib");
		getCodeId = BrasaRenUtil.getIdByName(activity, "id", "xygame_forget_getIdentity_btn");
		enterId = BrasaRenUtil.getIdByName(activity, "id", "xygame_forget_enterGame_btn");
		mobileId = BrasaRenUtil.getIdByName(activity, "id", "xygame_forget_acount_et");
		accountId = BrasaRenUtil.getIdByName(activity, "id", "xygame_forget_acount_user_et");
		identityId = BrasaRenUtil.getIdByName(activity, "id", "xygame_forget_identity_et");
		newPasswordId = BrasaRenUtil.getIdByName(activity, "id", "xygame_forget_newPpassword_et");
		showPasswordId = BrasaRenUtil.getIdByName(activity, "id", "xygame_forget_show_pwd_btn");
		
		backButton = (ImageButton) rootView.findViewById(backId);
		getCodeButton = (Button) rootView.findViewById(getCodeId);
		enterButton = (Button) rootView.findViewById(enterId);
		mobileEdit = (EditText) rootView.findViewById(mobileId);
		accountEdit = (EditText) rootView.findViewById(accountId);
		identityEdit = (EditText) rootView.findViewById(identityId);
		newPasswordEdit = (EditText) rootView.findViewById(newPasswordId);
		showPasswordButton = (ImageButton) rootView.findViewById(showPasswordId);
		
		// Only these four views are wired to onClick; the text fields are read on demand when a
		// button is pressed.
		backButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		showPasswordButton.setOnClickListener(this);
		
		return rootView;
	}

}
