/*
 * A dialog fragment that asks for a payment password for one PayInfoNew. showPasswordDialog shows
 * the dialog and stores the callback. onCreateView inflates a layout looked up by resource name
 * and wires the cancel and confirm buttons. SureClickListener then reads passwordEdit, payInfo and
 * callback straight from this instance, which is why those fields are package-private.
 */
package com.brasaren.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.brasaren.entity.PayInfoNew;
import com.brasaren.ui.WaitRefreshDialog;
import com.brasaren.utils.BrasaRenUtil;

@SuppressLint({ "NewApi", "ValidFragment" })
public final class PayPasswordDialog extends DialogFragment implements PayDialogLauncher {

	private View rootView;
	private Button sureButton;
	private Button cancelButton;
	EditText passwordEdit;

	PayInfoNew payInfo;
	PayPasswordCallback callback;

	// The activity argument is not stored; once attached, the fragment's activity comes from
	// getActivity.
	public PayPasswordDialog(Activity activity, PayInfoNew info) {
		new WaitRefreshDialog();
		payInfo = info;
	}

	@Override
	public void showPasswordDialog(Activity ctx, PayPasswordCallback callback) {
		// isAdded stops a second show of the same instance; a repeat call while the dialog is up
		// does nothing and keeps the first callback.
		if (!isAdded()) {
			show(ctx.getFragmentManager(), "PayPwdDialog");
			// show only commits a fragment transaction, so the callback is assigned before the
			// view exists or any button can be tapped.
			this.callback = callback;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The transparent background and missing title leave only the inflated layout visible; the
		// title feature has to be requested before the dialog's content is set.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout and view ids are resolved by name at run time, so these names must match
		// resources packaged with the app.
		rootView = inflater.inflate(
				BrasaRenUtil.getIdByName(getActivity(), "layout", "xygame_pay_password_dialog_layout"), null);

		passwordEdit = (EditText) rootView.findViewById(
				BrasaRenUtil.getIdByName(getActivity(), "id", "xygame_pay_dialog_password_et"));
		cancelButton = (Button) rootView.findViewById(
				BrasaRenUtil.getIdByName(getActivity(), "id", "xygame_pay_dialog_cancel_btn"));
		sureButton = (Button) rootView.findViewById(
				BrasaRenUtil.getIdByName(getActivity(), "id", "xygame_pay_dialog_sure_btn"));

		cancelButton.setOnClickListener(new CancelClickListener(this));
		sureButton.setOnClickListener(new SureClickListener(this));
		return rootView;
	}
}
