/*
 * Asks for a new pay password twice, checks it on the device, then sends it with
 * UserInfoRequest.updatePayPwd while the wait dialog shows. The reply comes back on the private
 * handler, and a message whose what equals SET_PAY_PWD counts as success, which shows a toast and
 * closes the dialog. Any other message goes to BrasaRenUtil.error and leaves the dialog open for
 * another try. onCreateView looks up the views by resource name and must run before onClick, which
 * reads the two edit fields.
 */
package com.brasaren.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.brasaren.request.UserInfoRequest;
import com.brasaren.utils.BrasaRenUtil;

/**
 * 设置支付密码（memberController/update，type 1），结果由本对话框提示
 */
@SuppressLint({ "NewApi", "ValidFragment", "HandlerLeak" })
public final class PayPasswordDialog extends DialogFragment implements View.OnClickListener {
	// Passed with the request as the message code; the handler treats only this value as success.
	private static final int SET_PAY_PWD = 50032;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private int sureId;
	private int closeId;
	Activity activity;
	WaitRefreshDialog waitDialog = new WaitRefreshDialog();

	// 调用方界面的 handler 不需要结果：设置成功与否由本对话框提示
	public PayPasswordDialog(Handler handler) {
	}

	// 界面重建时系统用它恢复对话框
	public PayPasswordDialog() {
	}

	// Runs for every reply and hides the wait dialog first, whatever the result, so the spinner
	// never outlives the request.
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			waitDialog.dismissWaitRefresh();
			if (msg.what == SET_PAY_PWD) {
				BrasaRenUtil.showToast(activity, "支付密码设置成功");
				// The allowing-state-loss variant keeps a reply that arrives after the activity
				// has saved its state from throwing.
				dismissAllowingStateLoss();
			} else {
				BrasaRenUtil.error(activity, msg);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = getActivity();
		View view = inflater.inflate(BrasaRenUtil.getIdByName(activity, "layout", "xygame_user_paypwd_dialog_layout"), null);
		newPwdEdit = (EditText) view.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_user_new_payPwd"));
		confirmPwdEdit = (EditText) view.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_user_config_payPwd"));
		sureId = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_payPwd_sureBtn");
		closeId = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_payPwd_close");
		view.findViewById(sureId).setOnClickListener(this);
		view.findViewById(closeId).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == closeId) {
			dismiss();
			return;
		}
		String pwd = newPwdEdit.getText().toString();
		// Requires exactly six digits: "123456" passes, while "12345" or "12a456" only shows the
		// hint and sends nothing.
		if (!pwd.matches("\\d{6}")) {
			BrasaRenUtil.showToast(activity, "支付密码为6位数字");
		} else if (!pwd.equals(confirmPwdEdit.getText().toString())) {
			BrasaRenUtil.showToast(activity, "两次输入的密码不一致");
		} else {
			waitDialog.showWaitRefresh(activity, "正在设置");
			UserInfoRequest.updatePayPwd(activity, pwd, handler, SET_PAY_PWD);
		}
	}
}
