/*
 * Toggles whether the repeat-password field on the username page shows its text, swapping the icon
 * of that page's toggle view. It flips the same pwdVisible flag that PasswordToggleListener uses,
 * so the two toggles share one state.
 */
package com.brasaren.dialog;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.brasaren.utils.BrasaRenUtil;

final class RepeatPasswordToggleListener implements View.OnClickListener {
	private RegistDialog dialog;

	RepeatPasswordToggleListener(RegistDialog registDialog) {
		dialog = registDialog;
	}

	@Override
	public void onClick(View v) {
		// Only userRepeatPasswordEdit changes input type here. userPasswordEdit keeps its current
		// input type.
		if (dialog.pwdVisible) {
		    dialog.userRepeatPasswordEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		    dialog.userShowPwdView.setBackgroundDrawable(dialog.activity.getResources().getDrawable(BrasaRenUtil.getIdByName(dialog.activity, "drawable", "xygame_forget_hide_pwd_icon")));
		    dialog.pwdVisible = false;
		} else {
		    dialog.userRepeatPasswordEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		    dialog.userShowPwdView.setBackgroundDrawable(dialog.activity.getResources().getDrawable(BrasaRenUtil.getIdByName(dialog.activity, "drawable", "xygame_forget_show_pwd_icon")));
		    dialog.pwdVisible = true;
		}
	}

}
