/*
 * Confirm-button handler: it reads the typed password, rejects an empty one, and otherwise closes
 * the dialog and hands the password and order to the stored callback.
 */
package com.brasaren.pay;

import android.text.TextUtils;
import android.view.View;

import com.brasaren.utils.ToastUtil;

final class SureClickListener implements View.OnClickListener {

	private PayPasswordDialog dialog = null;

	SureClickListener(PayPasswordDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String password = dialog.passwordEdit.getText().toString();
		// On an empty entry it shows a toast and returns, leaving the dialog open for another try.
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(dialog.getActivity(), "密码不能为空");
			return;
		}
		// The dialog is dismissed before the callback runs, and with no callback set the password
		// is simply dropped.
		dialog.dismiss();
		if (dialog.callback != null) {
			dialog.callback.pay_pabi(password, dialog.payInfo);
		}
	}
}
