/*
 * Carries out LoginDialog's account-list messages: 1 fills the fields from a picked account and
 * closes the popup, 2 deletes an account through AccountManager, and 3 loads saved accounts from
 * the static controller.
 */
package com.brasaren.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.brasaren.account.AccountManager;
import com.brasaren.entity.Account;

/**
 * 使用handler来处理登录界面于下拉列表的request消息
 */
final class LoginDialogHandler extends Handler {
	
	private LoginDialog loginDialog;

	LoginDialogHandler(LoginDialog loginDialog) {
		super();
		this.loginDialog = loginDialog;
	}

	private int selectIndex;

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		
		switch (msg.what) {
		case 1:
			selectIndex = bundle.getInt("select_index");
			loginDialog.accountEdit.setText(((Account)loginDialog.accounts.get(selectIndex)).getMobile().toString());
			loginDialog.passwordEdit.setText(((Account)loginDialog.accounts.get(selectIndex)).getPassword().toString());
			loginDialog.morePopup.dismiss();
			break;
		case 2:
			selectIndex = bundle.getInt("delete_index");
			// With one or no accounts left, a deletion empties both fields, hides the dropdown and
			// resets the prompt to ask for login; otherwise the fields are cleared only if they
			// show the deleted account's mobile.
			if (loginDialog.accounts.size() <= 1) {
				loginDialog.accountEdit.setText("");
				loginDialog.passwordEdit.setText("");
				loginDialog.moreAccountLayout.setVisibility(View.GONE);
				loginDialog.accountPrompt.setText("请登录");
			}

			else if (loginDialog.accountEdit.getText()
					.toString()
					.equals(((Account)loginDialog.accounts.get(selectIndex)).getMobile()
							.toString())) {
				loginDialog.accountEdit.setText("");
				loginDialog.passwordEdit.setText("");
			}
			AccountManager.getInstance().removeAccount((Account)loginDialog.accounts.get(selectIndex));
			// The adapter is refreshed after AccountManager removes the account.
			loginDialog.accountAdapter.notifyDataSetChanged();
			break;
		case 3:
			loginDialog.accounts= LoginDialog.callback.getAccounts(loginDialog.getActivity());
			if (loginDialog.accounts.size() > 0) {
				loginDialog.accountEdit.setText(((Account) loginDialog.accounts.get(0)).getMobile());
				loginDialog.passwordEdit.setText(((Account) loginDialog.accounts.get(0)).getPassword());
				loginDialog.accountPrompt.setText("已为您获取到账号");
			}
			else {
				// With no saved accounts, the dropdown is hidden and disabled; otherwise the first
				// account prefills the form.
				loginDialog.autoFillEnabled = false;
				loginDialog.moreAccountLayout.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
}
