/*
 * Builds a delete-account confirmation dialog entirely in code: a title, a question, and a row
 * with confirm and cancel buttons. Sizes and margins are given in dp through dip2px. The caller
 * supplies a handler and the index of the account to delete. Confirming sends that index on as
 * message 2, while cancel or the back key only closes the dialog.
 */
package com.brasaren.ui;

import static com.brasaren.utils.BrasaRenUtil.dip2px;
import static com.brasaren.utils.BrasaRenUtil.getIdByName;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

@SuppressLint({"NewApi","ValidFragment"})
public final class DeleteAccountDialog extends DialogFragment implements DeleteAccountView{

	Handler handler;
	// Passed back unchanged under "delete_index" when the user confirms.
	int deleteIndex;
	// Set by showDeleteDialog and used as the Context for every view built in onCreateView, so the
	// dialog must be shown through that method.
	private Activity activity;
	public DeleteAccountDialog(Handler handler,int deleteIndex) {
		this.handler = handler;
		this.deleteIndex = deleteIndex;
	}
	
	@Override
	public void showDeleteDialog(Activity activity){
		// show commits asynchronously, so activity is assigned here before onCreateView runs.
		if(!isAdded()){
			show(activity.getFragmentManager(),"DeleteAccountDialog");
			this.activity = activity;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout mainView = new LinearLayout(activity);
		mainView.setOrientation(LinearLayout.VERTICAL);
		LayoutParams mainViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		TextView title = new TextView(activity);
		LayoutParams titleViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		titleViewParams.gravity = Gravity.CENTER;
		titleViewParams.setMargins(0, dip2px(activity, 10), 0, dip2px(activity, 10));
		title.setTextSize(16);
		// The title reads "Notice", and the content line below asks whether to delete the current
		// account information.
		title.setText("提示");
		mainView.addView(title,titleViewParams);
		
		TextView contentView = new TextView(activity);
		LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentParams.setMargins(dip2px(activity, 10), 0,dip2px(activity, 10), dip2px(activity, 10));
		contentParams.gravity = Gravity.CENTER;
		contentView.setText("您确定删除当前的帐号信息吗?");
		contentView.setTextColor(activity.getResources().getColor(getIdByName(activity, "color", "xygame_hint_text_color")));
		mainView.addView(contentView, contentParams);
		
		LinearLayout btnLayout = new LinearLayout(activity);
		LayoutParams buttonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.gravity = Gravity.CENTER;
		Button sureBtn = new Button(activity);
		// Both buttons are fixed at 50 by 35 dp with no padding. The confirm button has a 10 dp
		// right margin and the cancel button a 10 dp left margin, giving a 20 dp gap between them.
		LayoutParams sureParams = new LayoutParams(dip2px(activity, 50), dip2px(activity, 35));
		sureBtn.setText("确定");
		sureBtn.setTextColor(activity.getResources().getColor(getIdByName(activity, "color", "xygame_white")));
		sureBtn.setTextSize(13);
		sureBtn.setPadding(0, 0, 0, 0);
		sureParams.setMargins(dip2px(activity, 0), dip2px(activity, 2), dip2px(activity, 10), dip2px(activity, 0));
		sureBtn.setBackgroundResource(getIdByName(activity, "drawable", "xygame_btn_no_fill_bg"));
		btnLayout.addView(sureBtn, sureParams);
		
		Button cancelBtn = new Button(activity);
		LayoutParams cancelBtnParams = new LayoutParams(dip2px(activity, 50), dip2px(activity, 35));
		cancelBtn.setText("取消");
		cancelBtn.setTextColor(activity.getResources().getColor(getIdByName(activity, "color", "xygame_color")));
		cancelBtn.setTextSize(13);
		cancelBtn.setPadding(0, 0, 0, 0);
		cancelBtnParams.setMargins(dip2px(activity, 10), dip2px(activity, 0), dip2px(activity, 0), dip2px(activity, 10));
		cancelBtn.setBackgroundResource(getIdByName(activity, "drawable", "xygame_btn_no_fill_bg"));
		btnLayout.addView(cancelBtn, cancelBtnParams);
		mainView.addView(btnLayout, buttonLayoutParams);
		 
		 setCancelable(false);

		 sureBtn.setOnClickListener(new DeleteAccountSureListener(this));
		 
		 cancelBtn.setOnClickListener(new DeleteAccountCancelListener(this));
		 
		 // setCancelable(false) turns off the default back handling, so this listener is what lets
		 // the back key close the dialog.
		 getDialog().setOnKeyListener(new DeleteAccountKeyListener(this));
		 
		 mainView.setLayoutParams(mainViewParams);
		 mainView.setBackgroundResource(getIdByName(activity, "drawable", "xygame_dialog_style"));
		return mainView;
	}
	
	
}
