/*
 * Shows a registration dialog that cannot be cancelled, with two pages in a ViewPager: page 0
 * registers by phone number, SMS code and password, and page 1 creates an account from a username
 * and a repeated password. Tab clicks and page swipes both go through switchMode, which keeps the
 * tab selection, the sliding indicator, the current page and the mode field in step. The enter
 * button checks the fields of the current mode and passes them to the static RegistCallback only
 * when every check passes. Field text and mode are kept across recreation by onSaveInstanceState
 * and onActivityCreated.
 */
package com.brasaren.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.brasaren.adapter.RegistPagerAdapter;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;

@SuppressLint("NewApi")
public final class RegistDialog extends DialogFragment implements View.OnClickListener, AccountView {
	private Button enterButton;
	private ImageButton backButton;
	Button phoneTabButton;
	private Button usernameTabButton;
	private EditText userAccountEdit;
	private EditText userPasswordEdit;
	EditText userRepeatPasswordEdit;
	private EditText phoneAccountEdit;
	private EditText identityEdit;
	EditText passwordEdit;
	Button getCodeButton;
	private View registLayout;
	private View phoneLayout;
	private View usernameLayout;
	private ViewPager viewPager;
	private ArrayList pages;
	ImageView indicatorImage;
	Activity activity;
	/**
	 * Static, so the latest showWithData call sets the callback that every instance uses.
	 */
	private static RegistCallback callback;
	ImageButton showPwdButton;
	ImageView userShowPwdView;
	
	private int showPwdButtonId;
	private int userShowPwdId;
	private int getCodeButtonId;
	private int enterButtonId;
	private int phoneTabId;
	private int usernameTabId;
	private int backButtonId;
	private int indicatorImageId;
	private int userAccountEditId;
	private int userPasswordEditId;
	private int userRepeatPasswordEditId;
	private int phoneAccountEditId;
	private int identityEditId;
	private int passwordEditId;
	/**
	 * Width of the phone tab, measured on the first switch to the username tab, when the layout
	 * has been drawn. Both indicator animations slide the indicator by this distance.
	 */
	int indicatorOffset;
	TranslateAnimation toUsernameAnimation;
	TranslateAnimation toPhoneAnimation;
	/**
	 * Seconds shown on the code button. A click on the code button sets it to 59, each timer tick
	 * shows it and then decrements it, and onFinish resets it to 59.
	 */
	int countdownSeconds = 0;
	private CountDownTimer smsTimer;
	/**
	 * 0 means the phone page and 1 the username page, the same as the ViewPager indices.
	 */
	int mode = 0;
	/**
	 * Both password toggles share this flag.
	 */
	boolean pwdVisible = false;
	
	/**
	 * The selected tab is made unclickable and the other one clickable, so only the inactive tab
	 * responds. FillAfter keeps the indicator at the end of the animation instead of snapping back
	 * to where it started.
	 */
	final void switchMode(TranslateAnimation animation, boolean isPhoneTab, int viewIndex) {
		usernameTabButton.setSelected(!isPhoneTab);
		usernameTabButton.setClickable(isPhoneTab);
		phoneTabButton.setSelected(isPhoneTab);
		phoneTabButton.setClickable(!isPhoneTab);
		animation.setDuration(100);
		animation.setFillAfter(true);
		indicatorImage.startAnimation(animation);
		viewPager.setCurrentItem(viewIndex);
		mode = viewIndex;
	}
	
	@Override
	public final void dismiss(Activity activity) {
		try {
			dismissAllowingStateLoss();
		} catch(Exception e) {
			DialogFragment dialog = (DialogFragment)activity.getFragmentManager().findFragmentByTag("RegistDialog");
			if (dialog != null) dialog.dismissAllowingStateLoss();
		}
	}
	@Override
	public final void showWithData(Activity activity, RegistCallback registCallback) {
		// Returns early when the fragment is already added, so a second call neither adds it again
		// nor replaces the callback.
		if (isAdded()) return;
		callback = registCallback;
		FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
		// The "RegistDialog" tag must match the lookup in dismiss().
		transaction.add(this, "RegistDialog");
		transaction.commitAllowingStateLoss();
	}

	@Override
	public final void showMessage(String msg) {
		// msg must not be null, because toString() is called on it.
		BrasaRenUtil.showToast(activity, msg.toString());
	}
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A first launch has no saved state, so nothing is restored. onCreateView has already run
		// at this point, so the edit fields exist.
		if (savedInstanceState == null) return;
		mode = savedInstanceState.getInt("currentMode");
		// Only the fields of the saved mode are restored, because onSaveInstanceState writes only
		// those keys.
		if (mode == 0) {
			phoneAccountEdit.setText(savedInstanceState.getString("mobile"));
			identityEdit.setText(savedInstanceState.getString("identity"));
			passwordEdit.setText(savedInstanceState.getString("password"));
			return;
		}
		
		userAccountEdit.setText(savedInstanceState.getString("account"));
		userPasswordEdit.setText(savedInstanceState.getString("pwd"));
		userRepeatPasswordEdit.setText(savedInstanceState.getString("rePwd"));
	}
	
	@Override
	public final void onClick(View v) {
		int viewId = v.getId();
		if (backButtonId == viewId) {
			callback.close(getActivity());
			dismissAllowingStateLoss();
			return;
		}
		if (enterButtonId == viewId) {
			String tipString = "";
			// Each case runs its checks in order and stops at the first failure. Only when all
			// checks pass is the callback called, and the method returns before the toast. A mode
			// other than 0 or 1 does nothing.
			switch (mode) {
			case 0:
				String username = phoneAccountEdit.getText().toString();
				String iden = identityEdit.getText().toString();
				String pwd = passwordEdit.getText().toString();
				if (!BrasaRenUtil.isMobileNO(username)) {
					tipString = "请输入正确手机号";
				} else if ("".equals(iden)) {
					tipString = "请输入验证码";
				} else if (pwd.length() < 6 || pwd.length() > 18) {
					tipString = "新密码在6~18位";
				} else {
					callback.register(username, iden, pwd, getActivity());
					return;
				}
				BrasaRenUtil.showToast(activity, tipString);
				break;
			case 1:
				String username2 = userAccountEdit.getText().toString();
				String pwd2 = userPasswordEdit.getText().toString();
				String repeatPwd2 = userRepeatPasswordEdit.getText().toString();
				if (username2.length() < 6 || username2.length() > 18) {
					tipString = "账号长度6~18";
				} else if (pwd2.length() < 6 || pwd2.length() > 18) {
					tipString = "密码长度6~18";
				} else if (!pwd2.equals(repeatPwd2)) {
					tipString = "两次密码不一致";
				} else if (BrasaRenUtil.compileExChar(pwd2) || BrasaRenUtil.compileExChar(username2)) {
					tipString = "包含特殊符号";
				} else {
					callback.createAccount(username2, pwd2, getActivity());
					return;
				}
				BrasaRenUtil.showToast(activity, tipString);
				break;
			}
			return;
		}
		if (phoneTabId == viewId) {
			if (toPhoneAnimation == null) {
				// The indicator slides back by indicatorOffset. The phone tab is clickable only
				// once the username tab has been opened, which sets it.
				toPhoneAnimation = new TranslateAnimation(indicatorOffset, 0, 0, 0);
			}
			switchMode(toPhoneAnimation, true, 0);
			return;
		}
		if (usernameTabId == viewId) {
			if (toUsernameAnimation == null) {
				// The width is read once. Later username switches reuse the cached animation and
				// offset.
				indicatorOffset = phoneTabButton.getWidth();
				toUsernameAnimation = new TranslateAnimation(0, indicatorOffset, 0, 0);
			}
			switchMode(toUsernameAnimation, false, 1);
			return;
		}
		if (getCodeButtonId == viewId) {
			String phoneStr = phoneAccountEdit.getText().toString();
			// The number needs exactly 11 characters and must also pass isMobileNO. For example, a
			// 10-digit number is rejected before isMobileNO is called.
			if (phoneStr.length() == 11 && BrasaRenUtil.isMobileNO(phoneStr)) {
				getCodeButton.setClickable(false);
				countdownSeconds = 59;
				// The timer is created once and reused. Cancelling it before start restarts the
				// 60-second countdown from the beginning.
				if (smsTimer == null) {
					smsTimer = new SmsCountDownTimer(this, 60000, 1000);
				} else {
					smsTimer.cancel();
				}
				smsTimer.start();
				callback.sendSmsCode(phoneStr, activity);
				return;
			}
			BrasaRenUtil.showToast(activity, "请输入正确的手机号");
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Back presses and outside touches do not close the dialog. Only the back button or the
		// dismiss method closes it.
		setCancelable(false);
		// A fully transparent background, so only the inflated layout is visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = getActivity();
		registLayout = inflater.inflate(BrasaRenUtil.getIdByName(activity, "layout", "xygame_regist_layout"), null);
		phoneLayout = inflater.inflate(BrasaRenUtil.getIdByName(getActivity(), "layout", "xygame_regist_phone_layout"), null);
		usernameLayout = inflater.inflate(BrasaRenUtil.getIdByName(getActivity(), "layout", "xygame_regist_username_layout"), null);
		
		phoneTabId = BrasaRenUtil.getIdByName(activity, "id", "xygame_regist_phone_btn");
		usernameTabId = BrasaRenUtil.getIdByName(activity, "id", "xygame_regist_username_btn");
		backButtonId = BrasaRenUtil.getIdByName(activity, "id", "xygame_regist_backToLogin_ib");
		enterButtonId = BrasaRenUtil.getIdByName(activity, "id", "xygame_regist_enterGame_btn");
		indicatorImageId = BrasaRenUtil.getIdByName(activity, "id", "xygame_regist_way_iv");
		showPwdButtonId = BrasaRenUtil.getIdByName(activity, "id", "xygame_regist_show_pwd_ib");
		getCodeButtonId = BrasaRenUtil.getIdByName(activity, "id", "xygame_regist_getIdentity_btn");
		phoneAccountEditId = BrasaRenUtil.getIdByName(activity, "id", "xygame_regist_phoneAccount_et");
		identityEditId = BrasaRenUtil.getIdByName(activity, "id", "xygame_regist_identity_et");
		passwordEditId = BrasaRenUtil.getIdByName(activity, "id", "xygame_regist_password_et");
		userAccountEditId = BrasaRenUtil.getIdByName(activity, "id", "xygame_regist_userAccount_et");
		userPasswordEditId = BrasaRenUtil.getIdByName(activity, "id", "xygame_regist_userpassword_et");
		userRepeatPasswordEditId = BrasaRenUtil.getIdByName(activity, "id", "xygame_regist_userpassword_repeat_et");
		// This uses the same resource name as showPwdButtonId, but the view is looked up in
		// usernameLayout, so it resolves to the toggle on the username page.
		userShowPwdId = BrasaRenUtil.getIdByName(activity, "id", "xygame_regist_show_pwd_ib");
		backButton = (ImageButton) registLayout.findViewById(backButtonId);
		enterButton = (Button) registLayout.findViewById(enterButtonId);
		phoneTabButton = (Button) registLayout.findViewById(phoneTabId);
		usernameTabButton = (Button) registLayout.findViewById(usernameTabId);
		indicatorImage = (ImageView) registLayout.findViewById(indicatorImageId);
		
		phoneAccountEdit = (EditText) phoneLayout.findViewById(phoneAccountEditId);
		identityEdit = (EditText) phoneLayout.findViewById(identityEditId);
		passwordEdit = (EditText) phoneLayout.findViewById(passwordEditId);
		showPwdButton = (ImageButton) phoneLayout.findViewById(showPwdButtonId);
		getCodeButton = (Button) phoneLayout.findViewById(getCodeButtonId);
		
		userAccountEdit = (EditText) usernameLayout.findViewById(userAccountEditId);
		userPasswordEdit = (EditText) usernameLayout.findViewById(userPasswordEditId);
		userRepeatPasswordEdit = (EditText) usernameLayout.findViewById(userRepeatPasswordEditId);
		userShowPwdView = (ImageView) usernameLayout.findViewById(userShowPwdId);
		
		backButton.setOnClickListener(this);
		enterButton.setOnClickListener(this);
		phoneTabButton.setOnClickListener(this);
		usernameTabButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		showPwdButton.setOnClickListener(new PasswordToggleListener(this));
		userShowPwdView.setOnClickListener(new RepeatPasswordToggleListener(this));
		
		// The phone page starts selected, so its tab begins disabled until the user switches to
		// the username tab.
		phoneTabButton.setSelected(true);
		phoneTabButton.setClickable(false);
		
		viewPager = (ViewPager) registLayout.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_regist_viewpager"));
		pages = new ArrayList();
		// The order of the list sets the page indices: phone is 0 and username is 1, which must
		// match the mode values.
		pages.add(phoneLayout);
		pages.add(usernameLayout);
		viewPager.setAdapter(new RegistPagerAdapter(pages, getActivity().getFragmentManager()));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new RegistPageChangeListener(this));
		return registLayout;
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Stops pending ticks so they no longer update getCodeButton after the view is destroyed.
		if (smsTimer != null) {
			smsTimer.cancel();
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Only the current mode's three fields are saved. The other page's text is not kept.
		if (mode == 0) {
			outState.putString("mobile", phoneAccountEdit.getText().toString());
			outState.putString("identity", identityEdit.getText().toString());
			outState.putString("password", passwordEdit.getText().toString());
		} else {
			outState.putString("account", userAccountEdit.getText().toString());
			outState.putString("pwd", userPasswordEdit.getText().toString());
			outState.putString("rePwd", userRepeatPasswordEdit.getText().toString());
		}
		outState.putInt("currentMode", mode);
	}
}
