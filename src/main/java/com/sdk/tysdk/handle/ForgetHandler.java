/*
 * Runs a password-reset form inside an already inflated view. init wires the back, send-code and
 * submit controls; send asks the server for an SMS code and, on success, starts a 60-second
 * countdown that locks the send button; bind submits phone, new password and code. A successful
 * reset or a back press calls the caller's close listener with a null view, so that listener must
 * not rely on its argument.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Ry;

 public class ForgetHandler {
 	View mRoot;
 	Activity mActivity;
	private View.OnClickListener closeListener;
	private Button mSend;

 	public ForgetHandler(View root,Activity activity, View.OnClickListener closeListener) {
 		super();
 		mRoot = root;
 		mActivity = activity;
 		this.closeListener = closeListener;
 		init();
 	}
 	/**
 	 * Field initializers run before the constructor body, so this timer already exists when init()
 	 * wires the send button; it runs 60,000 ms in 1,000 ms ticks.
 	 */
 	private TimeCount timecount = new TimeCount(60 * 1000, 1000);

 	private class TimeCount extends CountDownTimer {
 		TimeCount(long millisInFuture, long countDownInterval) {
 			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
 		}

 		/**
 		 * When the countdown ends, the button becomes clickable again with a resend label.
 		 */
 		@Override
 		public void onFinish() {

 			mSend.setText("重新发送");
 			mSend.setClickable(true);

 		}

 		/**
 		 * Each tick keeps the send button unclickable and shows the whole seconds left, using
 		 * integer division; for example, 59,400 ms left shows "59秒".
 		 */
 		@Override
 		public void onTick(long millisUntilFinished) {
 			mSend.setClickable(false);
 			mSend.setText(millisUntilFinished / 1000 + "秒");
 		}
 	}
 	/**
 	 * On success this shows a message and closes through closeListener; on failure it expects the
 	 * callback value to be an OnetError and appends that error's message.
 	 */
 	private void bind(String phone, String pass,String code) {
 		NetHandler.bindNewPWD(phone, pass, code, new NetCallBack() {
 			@Override
 			public <T> void onInitSuccess(T t) {
 				show("找回密码成功 ");
 				if(closeListener!=null){
 					closeListener.onClick(null);
 				}
 			}

 			@Override
 			public <T> void onInitFail(T t) {
 				OnetError er=(OnetError) t;
 				String msg = er.getMsg();
 				show("找回密码失败 "+msg);
 			}
 		});
 	}
 	private void init() {
 		mSend = (Button) mRoot.findViewById(Ry.id.tysdkn_dialog_forget_b1);
 		mRoot.findViewById(Ry.id.tysdkn_dialog_forget_back).setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {
 				if(closeListener!=null){
 					closeListener.onClick(null);
 				}
 			}
		});
 		final EditText phoneInput = (EditText) mRoot.findViewById(Ry.id.tysdkn_dialog_forget_input1);
 		final EditText pwdInput = (EditText) mRoot.findViewById(Ry.id.tysdkn_dialog_forget_input2);
 		final EditText pwdConfirmInput = (EditText) mRoot.findViewById(Ry.id.tysdkn_dialog_forget_input3);
 		final EditText codeInput= (EditText) mRoot.findViewById(Ry.id.tysdkn_dialog_forget_input4);
 		View commitView = mRoot.findViewById(Ry.id.tysdkn_dialog_forget_b2);
 		commitView.setOnClickListener(new View.OnClickListener() {

 			@Override
 			public void onClick(View v) {

 				String phone = phoneInput.getText().toString().trim();
 				String pass = pwdInput.getText().toString().trim();
 				String pwdConfirm = pwdConfirmInput.getText().toString().trim();
 				String code= codeInput.getText().toString().trim();

 				// The checks stop at the first failure in this order: phone, new password,
 				// confirmation, match, length, code, so each tap shows only one message.
 				if (TextUtils.isEmpty(phone)) {
 					show("请输入手机号码");
 					return;
 				}
 				if (TextUtils.isEmpty(pass)) {
 					show("请输入新密码");
 					return;
 				}
 				if (TextUtils.isEmpty(pwdConfirm)) {
 					show("请再次输入新密码");
 					return;
 				}
 				if (!TextUtils.equals(pwdConfirm, pass)) {
 					show("2次密码不一致");
 					return;
 				}
 				// Lengths 6 through 20 inclusive of the trimmed text pass; for example, 5 or 21
 				// characters are rejected.
 				if (pwdConfirm.length() < 6 || pwdConfirm.length() > 20) {
 					show("密码需大于6位小于20位");
 					return;
 				}
 				if (TextUtils.isEmpty(code)) {
 					show("请输入验证码");
 					return;
 				}
 				bind(phone,pass,code);
 			}
 		});
 		mSend.setOnClickListener(new View.OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {

 				// Requesting a code needs only the phone; the other fields are read at submit
 				// time.
 				String phone = phoneInput.getText().toString().trim();
 				if (TextUtils.isEmpty(phone)) {
 					show("请输入手机号码");
 					return;
 				}
 				send(phone);
 			}
 		});
 	}

 	private void send(String phone) {
 		NetHandler.SendMsg(phone, "SMS_25920210", new NewNetCallBack<String>() {
 			@Override
 			public void onFail(OnetError t) {
 				// A null error still produces a generic failure message.
 				if(t!=null){
 					show(t.getMsg());
 				}else{
 					show("验证码发送失败");
 				}
 			}

 			@Override
 			public void onSuccess(String t) {
 				// The countdown starts only after the server reports success, so after a failed
 				// send the button stays usable right away.
 				timecount.start();
 				show("验证码发送成功");
 			}
 		});
 	}

 	void show(String msg) {
 		AppUtils.show(mActivity, msg);
 	}
 }
