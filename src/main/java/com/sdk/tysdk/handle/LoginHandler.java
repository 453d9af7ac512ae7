/*
 * Runs a login form in an inflated view and hands login, register and cancel to the caller through
 * OnLoginCallBack instead of contacting the server itself. Credentials come from three places:
 * passed into the constructor, which logs in at once when both values are given; restored in the
 * background from the saved-user database or a fallback file; or picked from an account-list
 * dialog that can also delete saved accounts. doLogin validates the fields, then login checks
 * connectivity before calling onLogin.
 */
package com.sdk.tysdk.handle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sdk.tysdk.adapter.AccountListAdapter;
import com.sdk.tysdk.db.UserInfo;
import com.sdk.tysdk.db.impl.UserLoginInfodao;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.ui.CommonDialog;
import com.sdk.tysdk.utils.AppUtils;
import com.sdk.tysdk.utils.Dialogs;
import com.sdk.tysdk.utils.HttpUtils;
import com.sdk.tysdk.utils.PermissionUtil;
import com.sdk.tysdk.utils.Ry;
import com.sdk.tysdk.utils.WriteToFileUtils;

import java.util.List;

 public class LoginHandler {
 	/**
 	 * The caller implements this interface; onLogin receives a trimmed, non-empty account and
 	 * password.
 	 */
 	public interface OnLoginCallBack {
 		 void onLogin(String name, String pass);

 		 void onRegiste();

		void onCancel();
 	}
 	private static final String TAG = "LoginHandler";
 	private View mRoot;
 	private Activity mActivity;
 	private EditText mAccount;
 	private EditText mPassWorld;
 	private LinearLayout tysdkn_login_back_right;
 	private OnLoginCallBack mOnLoginCallBack;
 	private View tysdkn_login_pass_show;
 	private CommonDialog mShowAccountList;
 	private View mInput_account_root;
 	/**
 	 * Records whether the password is currently shown as plain text; the eye control flips it.
 	 */
 	private boolean showpwd;
    private LayoutInflater inflater;
    private String account;

    private String pwd;

    /**
     * Holds the accounts shown in the selection dialog; it is replaced each time the dialog opens
     * and shrinks as accounts are deleted.
     */
    private List<UserInfo> userLoginInfos;
    public LoginHandler(View root, Activity activity, String account, String pwd,OnLoginCallBack cb) {
 		super();
 		mRoot = root;
 		mActivity = activity;
 		mOnLoginCallBack = cb;
 		this.account=account;
 		this.pwd=pwd;
 		// init runs first so the fields exist before any autofill; saved users are restored only
 		// when no account was passed in and storage read/write is allowed.
 		init();
 		if(TextUtils.isEmpty(account) && PermissionUtil.canREAD_WRITE(mActivity)){
 			getSqliteUser();
 		}

 	}
 	/**
 	 * Reads the current field text, so typed, passed-in and restored credentials all go through
 	 * the same checks.
 	 */
 	private void doLogin(){
 		String acount = mAccount.getText().toString().trim();
 		String pass = mPassWorld.getText().toString().trim();
 		if (TextUtils.isEmpty(acount)) {
 			show("请输入账号");
 			return;
 		}
 		if (TextUtils.isEmpty(pass)) {
 			show("请输入密码");
 			return;
 		}

        PermissionUtil.canREAD_WRITE(mActivity);
        login(acount, pass);
 	}

    /**
     * 检查数据库有保存过的用户，检查本地文件是否有保存的用户信息
     */
    @SuppressLint("StaticFieldLeak")
	private void getSqliteUser() {
		new AsyncTask<Void, Void,  UserInfo>() {
			@Override
			protected  UserInfo doInBackground(Void... voids) {
				// Any exception here, including one raised while logging the returned user, is
				// caught and becomes a null result, which sends onPostExecute to the file
				// fallback.
				try {
					 UserInfo lastUser = UserLoginInfodao.getInstance(mActivity).getUserInfoLast();
					Log.w("TYYSDK", "userlogini : " + lastUser.username);
					return lastUser;
				} catch (Exception e) {
					String code = e.getMessage();
					Log.w("TYYSDK", "Exception : " + code);
					Log.e("getSqliteUser", "code " + code);
					e.printStackTrace();
				}
				return null;
			}

			// Runs on the UI thread. A database user with both a name and a password fills the
			// form and logs in at once when the quick-login preference is set; the file fallback
			// only fills in the first stored entry and never logs in.
			@Override
			protected void onPostExecute(UserInfo result) {
				Log.w("TYYSDK", "result : " + (result != null ? result.username : null));
				if (result != null && !TextUtils.isEmpty(result.username) && !TextUtils.isEmpty(result.password)) {
					mAccount.setText(result.username);
					mPassWorld.setText(result.password);
					boolean showquick = PreferencesUtils.getisShowQuikLogin(mActivity);
					if (showquick) {
						doLogin();
					}
				} else {
					List<UserInfo> userInfo = WriteToFileUtils.getUserInfo();
					if (userInfo != null && userInfo.size() > 0) {
						mAccount.setText(userInfo.get(0).username);
						mPassWorld.setText(userInfo.get(0).password);
					}
				}
				super.onPostExecute(result);

			}
		}.execute();
	}

 	private void init() {
 	    inflater=mActivity.getLayoutInflater();
		mAccount = (EditText) mRoot.findViewById(Ry.id.tysdkn_login_username);
		mPassWorld = (EditText) mRoot.findViewById(Ry.id.tysdkn_login_pass);
		tysdkn_login_back_right = (LinearLayout) mRoot.findViewById(Ry.id.tysdkn_login_back_right);
		final View account_selete = mRoot.findViewById(Ry.id.tysdkn_login_username_s);
		
		mInput_account_root = mRoot.findViewById(Ry.id.tysdkn_input_account_root);
		account_selete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				选择账号(account_selete);
			}
		});

		tysdkn_login_back_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.w("TYYSDK", "tysdkn_login_back_right   onCancel");
				mOnLoginCallBack.onCancel();
			}
		});
		tysdkn_login_pass_show = mRoot.findViewById(Ry.id.tysdkn_login_pass_show);
		tysdkn_login_pass_show.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switching between the password and visible-password input types hides or shows
				// the text, and the control's selected state follows showpwd.
				if (showpwd) {
					mPassWorld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					tysdkn_login_pass_show.setSelected(false);
					showpwd = false;

				} else {
					mPassWorld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					tysdkn_login_pass_show.setSelected(true);
					showpwd = true;

				}
			}
		});
		mRoot.findViewById(Ry.id.tysdkn_login_commit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
             doLogin();
			}
		});
		mRoot.findViewById(Ry.id.tysdkn_login_zc).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOnLoginCallBack != null) {
					mOnLoginCallBack.onRegiste();
				}
			}
		});
		mRoot.findViewById(Ry.id.tysdkn_login_wj).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialogs.forgetPwd(mActivity);
			}
		});
		// Passed-in credentials are applied after all listeners are set; when both account and
		// password are present, a login is attempted during construction.
		if(!TextUtils.isEmpty(account)){
			mAccount.setText(account);
		 	if(!TextUtils.isEmpty(pwd)){
		 		mPassWorld.setText(pwd);
		 		doLogin();
			}
		 }
	}

 	private void login(String acount, String pass) {

		// Connectivity is checked only after doLogin's field checks; the repeated emptiness checks
		// keep this method correct when called on its own.
		if (!HttpUtils.isNetWorkConneted(mActivity)) {
			show("网络错误");
			return;
		}
		if (TextUtils.isEmpty(acount)) {
			show("请输入账号");
			return;
		}
		if (TextUtils.isEmpty(pass)) {
			show("请输入密码");
			return;
		}
		if(mOnLoginCallBack!=null){
			mOnLoginCallBack.onLogin(acount, pass);
		}
 	}

 	private void show(String msg) {
 		AppUtils.show(mActivity, msg);
 	}


    /**
     * Without storage permission this requests it with code 456 and stops. A tap while the dialog
     * is showing just dismisses it. Otherwise it reloads accounts from the database, or from the
     * file when the database returns null, and shows nothing when neither source has any.
     */
    private void 选择账号(View view) {
        if(!PermissionUtil.canREAD_WRITE(mActivity)){
            Toast.makeText(mActivity, "请打开SD卡读写权限", Toast.LENGTH_SHORT).show();
            PermissionUtil.requestPermissions_EXTERNAL_STORAGE(mActivity, 456);
            return;
        }
 		if (mShowAccountList != null&&mShowAccountList.isShowing()) {
 			mShowAccountList.dismiss();
 			return;
		}
 		// Clearing the old list empties what the previous adapter held before the field points at
 		// the new list.
 		if(userLoginInfos!=null){
 			userLoginInfos.clear();
		}
        userLoginInfos = UserLoginInfodao.getInstance(mActivity).getUserLoginInfo();
        if (userLoginInfos == null) {
            userLoginInfos = WriteToFileUtils.getUserInfo();
            if (userLoginInfos == null) {
                return;
            }
        }
        if (userLoginInfos.size() == 0) {
            return;
        }
        for (int i = 0; i < userLoginInfos.size(); i++) {
            Log.w("xuhuan", "name : " + userLoginInfos.get(i).username);
        }
		// These listeners use mShowAccountList, which is assigned below; they only fire after the
		// dialog is shown, by which time the field is set.
		final AccountListAdapter adapter=new AccountListAdapter(userLoginInfos,mActivity);
		adapter.setOnclick(new AccountListAdapter.Onclick() {
			@Override
			public void onClick( UserInfo item) {
				mAccount.setText(item.username);
				mPassWorld.setText(item.password);
				mShowAccountList.dismiss();
			}
			@Override
			public void onDelete( UserInfo item) {
				if(!PermissionUtil.canREAD_WRITE(mActivity)){
					Toast.makeText(mActivity, "请打开SD卡读写权限", Toast.LENGTH_SHORT).show();
					PermissionUtil.requestPermissions_EXTERNAL_STORAGE(mActivity, 456);
					return;
				}
				// Deleting the account currently in the form also blanks both fields, so the form
				// is not left holding a removed account.
				String name = mAccount.getText().toString().trim();
				if(name.equals(item.username)){
					mAccount.setText("");
					mPassWorld.setText("");
				}
				Log.w("TYYSDK", "item : " + item.username);
				// The account is removed from the file, the database and the in-memory list, and
				// the dialog closes once the list is empty.
				WriteToFileUtils.delUserName( item.username);
				UserLoginInfodao.getInstance(mActivity).deleteUserLoginByName(item.username);
				userLoginInfos.remove(item);
				adapter.notifyDataSetChanged();
				if(userLoginInfos.size()==0){
					mShowAccountList.dismiss();
				}
			}
		});
		mShowAccountList= Dialogs.showAccountList(mActivity,adapter);
 	}

}
