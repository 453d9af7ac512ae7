/*
 * Shows a NickNameDialog under the tag NickSettingDialog through the activity's fragment manager,
 * handing it the caller's handler.
 */
package com.brasaren.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;

import com.brasaren.ui.NickNameDialog;

@SuppressLint("HandlerLeak")
public final class NickDialogLauncher {
	
	public final void showNickDialog(Handler nickNameHandler, Activity activity, int usercontent) {
		new NickNameDialog(nickNameHandler).show(activity.getFragmentManager(), "NickSettingDialog");
	}
}
