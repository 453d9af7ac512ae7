/*
 * Shows a non-cancelable dialog where the user enters a phone number and SMS code to bind the
 * phone to the account. The get-code button checks the number, starts a 60-second countdown that
 * locks the button, and sends the code request. The confirm button checks the inputs, shows a
 * loading dialog and sends the bind request. Both replies come back to uiHandler. On bind success
 * it forwards the phone to the caller's handler and closes the dialog; on errors it restores the
 * button or closes the dialog.
 */
package com.brasaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.brasaren.request.AccountRequest;
import com.brasaren.request.UserInfoRequest;
import com.brasaren.utils.BrasaRenUtil;


@SuppressLint({ "NewApi", "ValidFragment" })
public final class PhoneBindDialogFragment extends DialogFragment implements
		View.OnClickListener {
	private View rootView;
	private EditText phoneInput;
	private EditText codeInput;
	private EditText passwordInput;
	Button getCodeButton;
	private Button sureButton;
	private ImageView closeView;
	// Resource ids are resolved by name in onCreateView; onClick compares the clicked view's id
	// against them, so they must be set before any listener fires.
	private int phoneInputId;
	private int codeInputId;
	private int passwordInputId;
	private int getCodeButtonId;
	private int sureButtonId;
	private int closeViewId;
	String phone;
	private String code;
	private String password;
	Activity activity;
	Handler handler;
	// Holds the seconds left on the get-code button. It is 59 when a countdown starts, lowered on
	// each tick, and 0 when idle; uiHandler reads it to tell whether a countdown is running.
	int countdown = 0;
	private CountDownTimer countDownTimer;
	WaitRefreshDialog loadingDialog;

	// After a successful bind, handler receives a message with what 50024 and the bound phone as
	// obj. It may be null, in which case success shows only as a toast.
	public PhoneBindDialogFragment(Handler handler) {
		this.handler = handler;
	}

	// 界面重建时系统用它恢复对话框，这时没有调用方的 handler
	public PhoneBindDialogFragment() {
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Gives the window a transparent background and no title, so only the inflated layout is
		// visible.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = getActivity();
		rootView = inflater.inflate(BrasaRenUtil.getIdByName(activity,
				"layout", "xygame_user_phone_dialog_layout"), null);
		setCancelable(false); // back不可取消
		phoneInputId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_user_phone_number");
		codeInputId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_user_phone_YzCode");
		passwordInputId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_user_phone_loginPwd");
		getCodeButtonId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_user_phone_getYzCode");
		sureButtonId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_user_phone_sureBtn");
		closeViewId = BrasaRenUtil.getIdByName(activity, "id",
				"xygame_user_phone_close");
		// initView must run after the ids are resolved and before the listeners are attached,
		// because it looks the views up by those ids.
		initView();
		phoneInput.setOnClickListener(this);
		codeInput.setOnClickListener(this);
		passwordInput.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		closeView.setOnClickListener(this);
		return rootView;
	}

	private void initView() {
		phoneInput = (EditText) rootView.findViewById(phoneInputId);
		codeInput = (EditText) rootView.findViewById(codeInputId);
		passwordInput = (EditText) rootView.findViewById(passwordInputId);
		getCodeButton = (Button) rootView.findViewById(getCodeButtonId);
		sureButton = (Button) rootView.findViewById(sureButtonId);
		closeView = (ImageView) rootView.findViewById(closeViewId);
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();
		// The three input branches do nothing; they only keep input clicks from reaching the later
		// branches.
		if (id == phoneInputId) {
		} else if (id == codeInputId) {
		} else if (id == passwordInputId) {
		} else if (id == getCodeButtonId) {
			phone = phoneInput.getText().toString();
			// Example: "1381234567" has 10 characters, so it is rejected before isMobileNO is
			// consulted.
			if (phone.length() == 11 && BrasaRenUtil.isMobileNO(phone)) {
				countdown = 59;
				getCodeButton.setClickable(false);
				// 倒计时60S
				if (countDownTimer == null) {
					countDownTimer = new CountDownTimer(60 * 1000, 1000) {
						@Override
						public void onTick(long millisUntilFinished) {
							countdown--;
							if (countdown > 0) {
								getCodeButton.setText(countdown + "s");
							}
						}

						@Override
						public void onFinish() {
							getCodeButton.setText("获取验证码");
							getCodeButton.setClickable(true);
							countdown = 0;
						}
					};
				} else {
					countDownTimer.cancel();
				}
				countDownTimer.start();
				// 50027 tags the reply to this request in uiHandler.
				AccountRequest.sendIdentityCode(activity, phone,
						uiHandler, 50027);
			} else {
				BrasaRenUtil.showToast(activity, "请输入正确的手机号码");
				return;
			}
		} else if (id == sureButtonId) {
			phone = phoneInput.getText().toString();
			code= codeInput.getText().toString();
			password = passwordInput.getText().toString();
			if (phone.length() == 11 && BrasaRenUtil.isMobileNO(phone)) {
				if (TextUtils.isEmpty(code)) {
					BrasaRenUtil.showToast(activity, "请输入验证码");
					return;
				}
				// Only the bind request shows this dialog, so its presence later lets uiHandler
				// tell a bind failure from a code-request failure.
				loadingDialog = BrasaRenUtil.showLoadAnim(activity, "正在设置");
				UserInfoRequest.updatePhoneNumber(activity, phone, code, uiHandler, 50024);
			} else {
				BrasaRenUtil.showToast(activity, "请输入正确的手机号码");
				return;
			}

		} else if (id == closeViewId) {
			dismiss();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling stops later ticks and onFinish from touching the button after the view is
		// gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	// Message codes: 50024 means the bind succeeded, 50027 means the code was sent, NET_ERROR_CODE
	// means a network failure, and anything else is a server error whose message text is in obj.
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 50024:
				loadingDialog.dismiss();
				BrasaRenUtil.showToast(activity , "设置成功");
				Message message = new Message();
				message.what = 50024;
				message.obj = phone;
				if (handler != null) {
					handler.sendMessage(message);
				}
				dismiss();
				break;
			case 50027:// 短信验证码请求返回：请求成功
				break;
			case BrasaRenUtil.NET_ERROR_CODE:
				if (loadingDialog != null && loadingDialog.isAdded()) {
					loadingDialog.dismiss();
				}
				dismiss();
				BrasaRenUtil.showToast(activity, "网络异常，请稍候再试");
				break;
			default:// 服务器的错误码，msg.obj 是它的 msg
				if (loadingDialog != null && loadingDialog.isAdded()) {
					loadingDialog.dismiss();
				} else {// 等待框只随绑定请求显示：是短信验证码请求失败
					// Cancelling the timer skips onFinish, so the count and button are restored by
					// hand right after.
					if (countdown > 0) {
						countDownTimer.cancel();
					}
					countdown = 0;
					getCodeButton.setText("重新获取");
					getCodeButton.setClickable(true);
				}
				BrasaRenUtil.showToast(activity, (String) msg.obj);
				break;
			}

		}
	};

}
