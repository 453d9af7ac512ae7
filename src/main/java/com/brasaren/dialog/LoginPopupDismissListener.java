/*
 * Restores the login dialog's dropdown arrow to the down icon whenever the account popup closes,
 * undoing the icon change made when it opened.
 */
package com.brasaren.dialog;

import android.widget.PopupWindow;

import com.brasaren.utils.BrasaRenUtil;

final class LoginPopupDismissListener implements PopupWindow.OnDismissListener {

	private LoginDialog loginDialog;

	LoginPopupDismissListener(LoginDialog loginDialog) {
		super();
		this.loginDialog = loginDialog;
	}

	@Override
	public void onDismiss() {
		loginDialog.moreArrow.setBackgroundResource(BrasaRenUtil.getIdByName(
				loginDialog.getActivity(), "drawable", "xygame_down_more_icon"));
	}
}
