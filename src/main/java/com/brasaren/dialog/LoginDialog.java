/*
 * Shows the login form as a DialogFragment and delegates its actions to a LoginController kept in
 * a static field, which is shared by every instance. After the activity is created, it posts
 * message 3 to a LoginDialogHandler. The handler loads saved accounts from the controller and
 * prefills the first one, and it also takes the dropdown adapter's select and delete messages.
 * Logging in first checks three runtime permissions through SfPermission, whose results go to
 * LoginPermissionListener, then validates lengths before calling the controller. Cancelling the
 * dialog reports a login error to the SDK callback in UserConfig.
 */
package com.brasaren.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaren.adapter.MoreAccountAdapter;
import com.brasaren.constant.Constants.NetStateCode;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.Account;
import com.brasaren.permission.PermissionListener;
import com.brasaren.permission.Rationale;
import com.brasaren.permission.SfPermission;
import com.brasaren.ui.MoreAccountPopupView;
import com.brasaren.utils.BrasaRenUtil;

import java.util.List;

/**
 * 登录窗口
 */
@SuppressLint({ "NewApi", "HandlerLeak"})
public final class LoginDialog extends DialogFragment implements 
OnClickListener, LoginView, Rationale{
	
	//Ui变量
	private View rootView;
	// Anchor of the dropdown popup; its width at click time becomes the popup's width.
	private LinearLayout accountLayout;
	private Button loginButton;
	private Button fastRegisterButton;
	private Button forgetPasswordButton;
	private ListView moreList;
	// These package-visible views are read and written by LoginDialogHandler and
	// LoginPopupDismissListener.
	RelativeLayout moreAccountLayout;
	EditText accountEdit;
	EditText passwordEdit;
	TextView accountPrompt;
	private Activity activity;
	
	PopupWindow morePopup;
	ImageView moreArrow;
	
	//Id变量
	private int accountId;
	private int passwordId;
	private int moreAccountId;
	private int moreArrowId;
	private int accountLayoutId;
	private int loginId;
	private int fastRegisterId;
	private int forgetPasswordId;
	private int accountPromptId;
	
	//回调接口
	static LoginController callback;
	
	//账号下拉列表数据源
	List accounts;
	// Created on the first dropdown click over accounts and kept afterwards, so show can refresh
	// it when the dialog is reused.
	MoreAccountAdapter accountAdapter;
	
	// False when the account load found none, which makes dropdown clicks do nothing; set back to
	// true after a login attempt is sent.
	boolean autoFillEnabled = true;
	private int popupWidth;  //下拉列表宽度
	
	/**
	 * 检查权限
	 */
	private  void requestPermissions() {
		// 判断是否有权限
		if (!SfPermission.hasPermission(getActivity(), "android.permission.READ_PHONE_STATE","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE")) {
			// 申请权限
			SfPermission.with(this)
					.requestCode(100)
					.permission("android.permission.READ_PHONE_STATE","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE")
					.send();
		}
	}
	
	// Receives the outcome of the permission request, which onRequestPermissionsResult forwards.
	private PermissionListener permissionListener = new LoginPermissionListener(this);

	@Override
	public void show(Activity activity){
		if(isAdded()) return;
		activity.getFragmentManager().beginTransaction()
		.add(this, "LoginDialog").commitAllowingStateLoss();
		this.activity =  activity;
		// The adapter exists only if the dropdown was opened in an earlier showing; in that case
		// the list is refreshed and the first saved account is filled in again, as message 3 does.
		if (accountAdapter != null) {
			accountAdapter.notifyDataSetChanged();
			if (accounts.size() > 0) {
				accountEdit.setText(((Account) accounts.get(0)).getMobile());
				passwordEdit.setText(((Account) accounts.get(0)).getPassword());
				accountPrompt.setText("已为您获取到账号");
			}
			
		}
	}
	
	@Override
	public void setCallback(LoginController controller){
		callback = controller;
	}
	
	@Override
	public void showMessage(String message){
		BrasaRenUtil.showToast(activity, message);
	}
	
	@Override
	public void dismiss(Activity activity){
		try {
			// Falls back to dismissing the fragment registered under the tag used by show when
			// dismissing this instance throws.
			dismissAllowingStateLoss();
		} catch (Exception e) {
			DialogFragment view = (DialogFragment) activity
					.getFragmentManager().findFragmentByTag("LoginDialog");
			if (view != null) view.dismissAllowingStateLoss();
		}
	}
	
	// Part of Rationale, which LoginPermissionListener hands to the rationale dialog; it closes
	// the login dialog.
	@Override
	public void cancel(){
		dismissAllowingStateLoss();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated runs after onCreateView, so the account fields exist when the handler
		// processes message 3.
		handler.sendEmptyMessage(3);
	}
	
	@Override
	public void onCancel(DialogInterface dialog){
		// Runs when the user cancels the dialog (setCancelable(true) in onCreateView) and reports
		// LOGINERROR only if an SDK callback is registered; dismiss calls do not pass through
		// here.
		super.onCancel(dialog);
		if(UserConfig.ixyGameSdkCallBack!=null){
			UserConfig.ixyGameSdkCallBack.onError(NetStateCode.LOGINERROR, "取消登录");
		}
		
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == loginId){  //点击"进入游戏"按钮
			// Login is blocked until all three permissions are held; if any is missing, the same
			// request as in requestPermissions is sent and the click does nothing else.
			if (!SfPermission.hasPermission(getActivity(), "android.permission.READ_PHONE_STATE","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE")) {
				SfPermission.with(this)
						.requestCode(100)
						.permission("android.permission.READ_PHONE_STATE","android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE")
						.send();
			}else{
				String account = accountEdit.getText().toString();
				String password = passwordEdit.getText().toString();
				// Emptiness is checked first, then account length, then password length, each 6 to
				// 18 inclusive; for example, a 5-character account with a valid password gets only
				// the account-length toast.
				if(TextUtils.isEmpty(account) || TextUtils.isEmpty(password)){
					BrasaRenUtil.showToast(activity, "账号或者密码不能为空");
				}else{
					if(account.length() >= 6 && account.length() <= 18){
						if(password.length() >= 6 && password.length() <= 18){
							callback.login(account, password, getActivity());
							autoFillEnabled = true;
						}else{
							BrasaRenUtil.showToast(activity, "密码长度为6~18");
						}
					}else{
						BrasaRenUtil.showToast(activity, "账号长度在6~18");
					}
				}
			}

		}else if(id == fastRegisterId){  //点击"快速注册"按钮
			callback.showRegister(getActivity());
		}else if(id == forgetPasswordId){  //点击"忘记密码"按钮
			callback.showForgetPassword(accountEdit.getText().toString(), getActivity());
		}else if(id == moreAccountId && autoFillEnabled){  //点击"下拉列表"按钮
			popupWidth = accountLayout.getWidth();  //获取"账号输入框"宽度
			
			// A new popup view is built on each click, while the adapter and the PopupWindow are
			// created once and reused.
			MoreAccountPopupView moreAccountPopupView = 
					new MoreAccountPopupView(getActivity());  //创建下拉列表视图
			moreList = moreAccountPopupView.listView;
			
			if(accountAdapter == null){  //设置数据源
				// The adapter is given the handler, which treats message 1 as a pick and message 2
				// as a deletion, reading select_index or delete_index.
				accountAdapter = new MoreAccountAdapter(getActivity(), accounts, handler);
			}
			moreList.setAdapter(accountAdapter);
			
			if(morePopup == null){  //设置PopupWindow
				// A focusable popup as wide as the account row with wrapped height; its dismiss
				// listener restores the arrow icon.
				morePopup = new PopupWindow(moreAccountPopupView, popupWidth, LayoutParams.WRAP_CONTENT, true);
				morePopup.setOnDismissListener(new LoginPopupDismissListener(this));
			}
			
			ListAdapter adapter = moreList.getAdapter(); //设置ListView
			if(adapter != null){
				int totalHeight = 0;
				LayoutParams params = moreList.getLayoutParams();
				View listItem = adapter.getView(0, null, moreList);
				listItem.measure(0, 0);
				// List height is three item heights plus the dividers between all items: 40 px
				// items, 1 px dividers and 5 accounts give 120 + 4 = 124 px. Item 0 is measured,
				// so the adapter needs at least one item.
				totalHeight += listItem.getMeasuredHeight() * 3;  //显示3个下拉选项,算出对应的高度
				totalHeight += moreList.getDividerHeight() * (adapter.getCount() - 1);
				params.height = totalHeight;
				moreList.setLayoutParams(params);
			}
			
			morePopup.setOutsideTouchable(false);  //显示下拉列表
			morePopup.setBackgroundDrawable(new BitmapDrawable());
			morePopup.showAsDropDown(accountLayout, 0, 0);
			// The arrow shows the pull icon while the popup is open; LoginPopupDismissListener
			// switches it back.
			moreArrow.setBackgroundDrawable(getActivity().getResources().getDrawable(
					BrasaRenUtil.getIdByName(activity, "drawable", "xygame_pull_icon")));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		setCancelable(true);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		activity = getActivity();
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Layout and view ids are resolved by resource name before the findViewById calls use
		// them.
		rootView = inflater.inflate(BrasaRenUtil.getIdByName(
				activity, "layout", "xygame_login_layout"), null);
		accountId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_account_et");
		passwordId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_password_et");
		moreAccountId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_down_more_rl");
		moreArrowId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_down_more_iv");
		accountLayoutId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_account_ll");
		loginId = BrasaRenUtil.getIdByName(activity, "id","xygame_login_in_btn");
		fastRegisterId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_fast_regist_btn");
		forgetPasswordId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_forgetPassword_btn");
		accountPromptId = BrasaRenUtil.getIdByName(activity, "id", "xygame_login_accountPrompt_tv");
		BrasaRenUtil.getIdByName(activity, "id","xygame_login_title_tv");
		
		accountEdit = (EditText) rootView.findViewById(accountId);
		passwordEdit = (EditText) rootView.findViewById(passwordId);
		loginButton = (Button) rootView.findViewById(loginId);
		fastRegisterButton = (Button) rootView.findViewById(fastRegisterId);
		forgetPasswordButton = (Button) rootView.findViewById(forgetPasswordId);
		moreAccountLayout = (RelativeLayout) rootView.findViewById(moreAccountId);
		moreArrow = (ImageView) rootView.findViewById(moreArrowId);
		accountLayout = (LinearLayout) rootView.findViewById(accountLayoutId);
		accountPrompt = (TextView) rootView.findViewById(accountPromptId);
		
		loginButton.setOnClickListener(this);
		fastRegisterButton.setOnClickListener(this);
		forgetPasswordButton.setOnClickListener(this);
		moreAccountLayout.setOnClickListener(this);
		
		// Asks for the permissions as soon as the view is built, so the prompt appears when the
		// dialog opens; the login click checks again.
		requestPermissions();
		
		return rootView;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Hands the result to SfPermission, which reports it to permissionListener.
		SfPermission.onRequestPermissionsResult(requestCode, permissions, grantResults,permissionListener);
	}

	/**
	 *
	 * 使用handler来处理登录界面于下拉列表界面的request消息
	 */
	private Handler handler = new LoginDialogHandler(this);

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	// Part of Rationale: asks for the permissions again.
	@Override
	public void resume() {
		requestPermissions();
	}
}
