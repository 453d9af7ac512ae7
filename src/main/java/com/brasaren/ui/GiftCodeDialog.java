/*
 * Shows a dialog built from a layout looked up by name and fills its text field with the invite
 * code passed to the constructor. Both buttons only close it. setCancelable(false) stops back
 * presses and outside touches from closing it.
 */
package com.brasaren.ui;

import static com.brasaren.utils.BrasaRenUtil.getIdByName;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

@SuppressLint({"NewApi","ValidFragment"})
public final class GiftCodeDialog extends DialogFragment {

	// The code is kept in a field and written into the text field each time the view is built.
	public GiftCodeDialog(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	private String inviteCode;
	// Holds the layout inflated in onCreateView, which replaces it on each rebuild.
	private View view;
	
	@Override
	public View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		view = layoutinflater.inflate(
				getIdByName(getActivity(), "layout",
						"xygame_gift_get_dialog_layout"), null);
		setCancelable(false);
		EditText editText = (EditText) view.findViewById(getIdByName(
				getActivity(), "id", "xygame_gift_dialog_invite_et"));
		TextView sureBtn = (TextView) view.findViewById(getIdByName(
				getActivity(), "id", "xygame_gift_dialog_sure_btn"));
		TextView cancelBtn = (TextView) view.findViewById(getIdByName(
				getActivity(), "id", "xygame_gift_dialog_cancel_btn"));
		// A null code leaves the field empty, since setText shows null as an empty string.
		editText.setText(this.inviteCode);
		sureBtn.setOnClickListener(new GiftCodeSureListener(this));
		cancelBtn.setOnClickListener(new GiftCodeCancelListener(this));
		return view;
	}

}
