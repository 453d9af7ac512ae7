/*
 * Toggles whether the phone-page password field shows its text, swapping the button icon to match.
 * It reads and flips the dialog's pwdVisible flag, which RepeatPasswordToggleListener also uses,
 * so a click on either toggle changes the state the other one sees.
 */
package com.brasaren.dialog;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.brasaren.utils.BrasaRenUtil;

final class PasswordToggleListener implements View.OnClickListener {
	private RegistDialog dialog;

	PasswordToggleListener(RegistDialog registDialog) {
		dialog = registDialog;
	}

	@Override
	public void onClick(View v) {
		// When pwdVisible is true, this branch switches the field to visible-password input and
		// sets the flag to false. The else branch does the reverse, so each click alternates
		// between the two states.
		if (dialog.pwdVisible) {
		    dialog.passwordEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		    dialog.showPwdButton.setBackgroundDrawable(dialog.activity.getResources().getDrawable(BrasaRenUtil.getIdByName(dialog.activity, "drawable", "xygame_forget_hide_pwd_icon")));
		    dialog.pwdVisible = false;
		} else {
		    dialog.passwordEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
		    dialog.showPwdButton.setBackgroundDrawable(dialog.activity.getResources().getDrawable(BrasaRenUtil.getIdByName(dialog.activity, "drawable", "xygame_forget_show_pwd_icon")));
		    dialog.pwdVisible = true;
		}
	}
}
