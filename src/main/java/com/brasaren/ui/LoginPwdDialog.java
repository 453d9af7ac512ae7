/*
 * Collects the old password and a confirmed new one, checks them locally, then calls
 * UserInfoRequest.updateLoginPwd with an internal handler and the what value 50028. The handler
 * closes the wait dialog for every reply. A 50028 reply closes this dialog and forwards a copy of
 * the message to the caller's handler when there is one; any other reply is shown as an error. The
 * close button only dismisses.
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
 * 修改登录密码（memberController/update，type 3），成功后把 50028 交给调用方的 handler
 */
@SuppressLint({ "NewApi", "ValidFragment", "HandlerLeak" })
public final class LoginPwdDialog extends DialogFragment implements View.OnClickListener {
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private int sureId;
	private int closeId;
	Activity activity;
	Handler resultHandler;
	// Shown from the moment a request is sent until any reply reaches the handler.
	WaitRefreshDialog waitDialog = new WaitRefreshDialog();

	public LoginPwdDialog(Handler handler) {
		// The caller's handler, which receives a copy of the success message.
		this.resultHandler = handler;
	}

	// 界面重建时系统用它恢复对话框，这时没有调用方的 handler
	public LoginPwdDialog() {
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			waitDialog.dismissWaitRefresh();
			if (msg.what == 50028) {
				// The reply can arrive after the Activity has saved its state, when a plain
				// dismiss would throw.
				dismissAllowingStateLoss();
				if (resultHandler != null) {
					// Forwards a copy, because the Looper recycles the original message after
					// handleMessage returns.
					resultHandler.sendMessage(Message.obtain(msg));
				}
			} else {
				BrasaRenUtil.error(activity, msg);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		// Runs before the view is returned, so it comes before the dialog's content is set, as
		// requestWindowFeature needs.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = getActivity();
		View view = inflater.inflate(BrasaRenUtil.getIdByName(activity, "layout", "xygame_user_loginpwd_dialog_layout"), null);
		oldPwdEdit = (EditText) view.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_user_old_loginPwd"));
		newPwdEdit = (EditText) view.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_user_new_loginPwd"));
		confirmPwdEdit = (EditText) view.findViewById(BrasaRenUtil.getIdByName(activity, "id", "xygame_user_config_loginPwd"));
		sureId = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_loginPwd_sureBtn");
		closeId = BrasaRenUtil.getIdByName(activity, "id", "xygame_user_loginPwd_close");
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
		String oldPwd = oldPwdEdit.getText().toString();
		String newPwd = newPwdEdit.getText().toString();
		// Checks run in order and only the first failure is shown. Example: a 5-character new
		// password fails the 6 to 18 length check before confirmation is compared.
		if (oldPwd.length() == 0) {
			BrasaRenUtil.showToast(activity, "请输入原密码");
		} else if (newPwd.length() < 6 || newPwd.length() > 18) {
			BrasaRenUtil.showToast(activity, "密码长度在6~18");
		} else if (!newPwd.equals(confirmPwdEdit.getText().toString())) {
			BrasaRenUtil.showToast(activity, "两次输入的密码不一致");
		} else {
			waitDialog.showWaitRefresh(activity, "正在修改");
			// The reply arrives on handler. Only a message with what 50028 counts as success.
			UserInfoRequest.updateLoginPwd(activity, oldPwd, newPwd, handler, 50028);
		}
	}
}
