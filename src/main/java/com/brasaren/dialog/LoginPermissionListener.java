/*
 * Handles permission results for LoginDialog: grants need no action, while denials show either a
 * settings dialog or a rationale dialog.
 */
package com.brasaren.dialog;

import com.brasaren.permission.PermissionListener;
import com.brasaren.permission.SfPermission;

import java.util.List;

final class LoginPermissionListener implements PermissionListener {
	
	private LoginDialog loginDialog;

	LoginPermissionListener(LoginDialog loginDialog) {
		super();
		this.loginDialog = loginDialog;
	}

	@Override
	public void onSucceed(int requestCode, List grantedPermissions) {
	}

	/**
	 * A permanent denial closes the login dialog and opens a settings dialog with request code
	 * 100; otherwise the rationale dialog gets LoginDialog as its Rationale.
	 */
	@Override
	public void onFailed(int requestCode, List deniedPermissions) {
		// 用户否勾选了不再提示并且拒绝了权限，那么提示用户到设置中授权。
		if (SfPermission.hasAlwaysDeniedPermission(loginDialog.getActivity(), deniedPermissions)) {
			loginDialog.dismissAllowingStateLoss();
			// 跳转到设置界面去权限的对话框。
			SfPermission.defaultSettingDialog(loginDialog.getActivity(), 100).show();
		}else {
			// 提示用户在必要界面获取 权限
			SfPermission.rationaleDialog(loginDialog.getActivity(), loginDialog).show();

		}
	}
}
