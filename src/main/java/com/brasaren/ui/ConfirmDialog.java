/*
 * Shows a two-button confirm dialog built from a layout looked up by name, with an optional
 * message and confirm-button label. showAlterDialog adds the fragment once and stores the handler
 * and result string. A confirm click then posts that string to the handler as message 0, while
 * cancel only closes the dialog.
 */
package com.brasaren.ui;

import static com.brasaren.utils.BrasaRenUtil.getIdByName;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

@SuppressLint({"NewApi","ValidFragment"})
public final  class ConfirmDialog extends DialogFragment{

	// Set only by showAlterDialog; ConfirmSureListener posts to it when the user confirms.
	Handler handler;
	// Sent as the obj of the confirm message.
	String resultData;
	private String content;
	private String sureText;
	
    public ConfirmDialog(String content,String sureText) {
		this.content = content;
		this.sureText = sureText;
	}

	public ConfirmDialog(){}

	public void showAlterDialog(String resultData,Activity activity,Handler handler){
		// isAdded stops the same fragment from being added twice when this is called again while
		// it is showing.
		if(!isAdded()){
			show(activity.getFragmentManager(),"AlterDialog");
			this.handler = handler;
			this.resultData = resultData;
		}
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	    final Activity activity = getActivity();
		// A transparent window background lets the layout's own background show through.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		 View view =  inflater.inflate(getIdByName(activity, "layout", "xygame_alter_dialog_layout"), null);
		 TextView content_text = (TextView) view.findViewById(getIdByName(activity, "id", "xygame_alter_dialog_content_tv"));
		 Button sureBtn = (Button) view.findViewById(getIdByName(activity, "id", "xygame_alter_dialog_sure_btn"));
		 Button cancelBtn = (Button)view.findViewById(getIdByName(activity, "id", "xygame_alter_dialog_cancel_btn"));
		 
		 // A null or empty content keeps the text the layout defines, and the confirm label works
		 // the same way.
		 if(!TextUtils.isEmpty(content)){
		   content_text.setText(content);	 
		 }
		 
		 if(!TextUtils.isEmpty(sureText)){
			 sureBtn.setText(sureText);
		 }
		 
		 String cancelText = null;
		 if(!TextUtils.isEmpty(cancelText)){
			 cancelBtn.setText(cancelText);
		 }
		 // Back presses and outside touches cannot close the dialog, so only the two buttons can.
		 setCancelable(false);

		 // savedInstanceState is non-null only when the dialog is rebuilt from saved state, and
		 // the listener uses this to decide whether to post.
		 sureBtn.setOnClickListener(new ConfirmSureListener(this, savedInstanceState));
		 
		 cancelBtn.setOnClickListener(new ConfirmCancelListener(this));
		return view;
	}
	
	
	
}
