/*
 * Lets the user set a nickname. The confirm button shows a wait dialog and sends the entered text
 * through UserInfoRequest, with reply code 5011, to an internal NickNameHandler. That handler
 * closes both dialogs and forwards the name to the caller's resultHandler as message 5001. View
 * ids are resolved in onCreateView, and onClick compares clicks against them, so clicks can only
 * be routed once the view is built.
 */
package com.brasaren.ui;

import static com.brasaren.utils.BrasaRenUtil.getIdByName;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.brasaren.request.UserInfoRequest;

@SuppressLint({"NewApi","ValidFragment"})
public final class NickNameDialog extends DialogFragment implements OnClickListener{

	private View view;
	private EditText nickEdit;
	private Button cancelButton,sureButton;
	private int nickEditId,sureId,cancelId;
	// The caller's handler for the 5001 result. It is null when the no-argument constructor is
	// used, and NickNameHandler checks for that.
	Handler resultHandler;
	// Taken from getActivity in onCreateView and used by the wait dialog and by NickNameHandler's
	// error reporting.
	Activity activity;
	// Created along with the dialog and closed by NickNameHandler after any reply, success or
	// error.
	WaitRefreshDialog waitDialog = new WaitRefreshDialog();
	// Holds the submitted text so NickNameHandler can send it as the obj of the 5001 result.
	String nickName;
	public NickNameDialog(Handler handler) {
		this.resultHandler = handler;
	}

	// 界面重建时系统用它恢复对话框，这时没有调用方的 handler
	public NickNameDialog() {
	}

	//昵称更新的handler
	private final Handler handler = new NickNameHandler(this);
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Clicks on the text field match this branch and do nothing.
		if(id == nickEditId){
			
		}else if(id == cancelId){
			dismiss();
		}else if(id == sureId){
			// The wait dialog is shown before the request is sent, so it stays up until the reply
			// closes it.
			waitDialog.showWaitRefresh(activity, "正在设置");
			nickName = nickEdit.getText().toString();
				// The reply comes to handler with code 5011, which closes the dialog and reports.
				UserInfoRequest.updateNickname(null, nickName, handler, 5011);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = getActivity();
		view = inflater.inflate(getIdByName(activity, "layout", "xygame_user_nicksetting_dialog_layout"), container);
		nickEditId = getIdByName(activity, "id", "xygame_user_nick_edt");
		cancelId = getIdByName(activity, "id", "xygame_user_nick_cancel_btn");
		sureId = getIdByName(activity, "id", "xygame_user_nick_sure_btn");
		nickEdit = (EditText)view.findViewById(nickEditId);
		cancelButton = (Button)view.findViewById(cancelId);
		sureButton = (Button)view.findViewById(sureId);
		nickEdit.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		return view;
	}
	
	
	
}
