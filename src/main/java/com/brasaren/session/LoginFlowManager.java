/*
 * Runs the login, registration and password reset screens from one lazily built singleton, sending
 * each request through AccountRequest with a reply code that LoginFlowHandler dispatches back into
 * this object. Each request method first records the credentials, the activity and a pendingAction
 * tag, and handleResult later uses that tag to pick which page shows an error. Requests that start
 * a login or registration swap any open page for the waiting dialog through resetPages, and the
 * error paths dismiss it again. Pages are created on demand and dropped by releasePages, so the
 * next use builds fresh ones.
 */
package com.brasaren.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brasaren.account.AccountManager;
import com.brasaren.constant.Constants.NetStateCode;
import com.brasaren.constant.UserConfig;
import com.brasaren.dialog.AccountView;
import com.brasaren.dialog.ForgetPasswordCallback;
import com.brasaren.dialog.ForgetPasswordDialog;
import com.brasaren.dialog.ForgetPasswordView;
import com.brasaren.dialog.LoginController;
import com.brasaren.dialog.LoginDialog;
import com.brasaren.dialog.LoginView;
import com.brasaren.dialog.RegistCallback;
import com.brasaren.dialog.RegistDialog;
import com.brasaren.dialog.WaitProgressCallback;
import com.brasaren.dialog.WaitProgressDialog;
import com.brasaren.entity.Account;
import com.brasaren.floating.NoticeInfo;
import com.brasaren.request.AccountRequest;
import com.brasaren.ui.AccountDialogController;
import com.brasaren.utils.LogUtil;

import java.util.List;

/**
 * 负责管理用户登录、注册及找回密码的操作流程
 * 
 */
@SuppressLint("NewApi")
public final class LoginFlowManager implements ForgetPasswordCallback, LoginController,
		WaitProgressCallback, RegistCallback {

	/**
	 * Waiting dialog shared by all flows; it is created on demand in several places and set to
	 * null by releasePages.
	 */
	AccountDialogController loadingDialog;

	ForgetPasswordView forgetPage;

	private boolean loggedIn = false;

	/**
	 * Tag naming the request in flight. handleResult matches it against fixed strings, and the
	 * starting value "0" matches none, so an error that arrives before any request only builds the
	 * message.
	 */
	private String pendingAction = "0";

	/**
	 * Every request reply comes back through this handler, which reads the fields here that have
	 * no private modifier.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new LoginFlowHandler(this);

	private static LoginFlowManager instance;

	String password;

	/**
	 * Static, and assigned only inside getInstance when the singleton is first built.
	 */
	static AccountManager accountStore;

	/**
	 * Raw login reply kept under code 10086 and parsed again when code 0 arrives.
	 */
	Object userInfoJson;

	Activity activity;

	private LoginView loginPage;

	String username;

	private String phone;

	private List accounts;

	NoticeInfo notice;

	private AccountView registerPage;


	/**
	 * Synchronized, so the instance and accountStore are set together once; later calls return the
	 * same object.
	 */
	public static synchronized LoginFlowManager getInstance() {
		if (instance == null) {
			instance = new LoginFlowManager();
			accountStore = AccountManager.getInstance();
		}
		return instance;
	}


	/**
	 * 获取登陆界面
	 * 
	 * @return
	 */
	private LoginView getLoginPage() {
		if (loginPage == null) {
			loginPage = new LoginDialog();
			loginPage.setCallback(this);
		}
		return loginPage;
	}


	/**
	 * 切换界面，显示等待请求dialog
	 * 
	 * @param activity
	 */
	@SuppressLint("NewApi")
	private void resetPages(Activity activity) {
		if (loadingDialog == null) {
			loadingDialog = new WaitProgressDialog();
		}
		// The callback is set again even on a reused dialog, then every open page is dismissed
		// before the waiting dialog shows, so only one screen is up while the request runs.
		loadingDialog.setCallback(this);
		if (loginPage != null) {
			loginPage.dismiss(activity);
		}
		if (registerPage != null) {
			registerPage.dismiss(activity);
		}
		if (forgetPage != null) {
			forgetPage.dismiss(activity);
		}
		loadingDialog.showDialog(activity);
	}

	/**
	 * 关闭等待dialog，重新显示注册界面
	 * 
	 * @param activity
	 */
	private void enterRegisterPage(Activity activity) {
		if (loadingDialog == null) {
			loadingDialog = new WaitProgressDialog();
			loadingDialog.setCallback(this);
		}
		loadingDialog.dismissDialog(activity);
	
		// registerPage must already exist here, which holds once showRegister has run.
		registerPage.showWithData(activity, this);
	}

	@Override
	public final void showRegister(Activity activity) {
		// The register dialog is kept after its first creation; it is shown first and the fragment
		// tagged LoginDialog is dismissed afterwards, swapping one screen for the other.
		if (registerPage == null) {
			registerPage = new RegistDialog();
		}
		registerPage.showWithData(activity, this);
		DialogFragment loginFragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("LoginDialog");
		loginFragment.dismiss();
	}

	/**
	 * 自动登录,同时展示登录界面
	 * 
	 * @param activity
	 */
	public final void autoLogin(Activity activity, boolean isNeedLogin) {
		// Called for its side effect of making sure accountStore is assigned, since only
		// getInstance sets it.
		LoginFlowManager.getInstance();
		accounts = accountStore.loadAccounts(activity);
		loginPage = getLoginPage();
		// With saved accounts and isNeedLogin true, the first stored account logs in at once; an
		// empty list or false shows the login page instead.
		if (accounts.size() > 0 && isNeedLogin) {
			login(((Account) accounts.get(0)).getMobile(),
					((Account) accounts.get(0)).getPassword(), activity);
		} else {
			loginPage.show(activity);
		}
	}

	/**
	 * 处理返回回来的消息
	 * 
	 * @param msg
	 * 
	 */
	protected final void handleResult(Message msg) {
		String tip = "";
		String errorMsg = "";

		// Data and network errors get fixed text, and any other code is taken to carry its message
		// as a String in msg.obj.
		if (msg.what == NetStateCode.DATAANAEROOR) {
			errorMsg = "";
			tip = errorMsg;

		} else if (msg.what == NetStateCode.NETERROR) {
			tip = "";
			errorMsg = tip;
			LogUtil.i(tip, errorMsg);
		} else {
			tip = (String) msg.obj;
			errorMsg = tip;
		}
		// The pending tag picks the page. For example, a failed "Login" closes the waiting dialog,
		// reshows the login page with the error and reports LOGINERROR to the game callback, while
		// a failed code request only shows the message on the current page.
		if (pendingAction.equals("Login")) {
			 onChangeAccount(activity);
			loginPage.showMessage(errorMsg);
			if (UserConfig.ixyGameSdkCallBack != null) {
				UserConfig.ixyGameSdkCallBack.onError(
						NetStateCode.LOGINERROR, errorMsg);
			}
		} else if (pendingAction.equals("RegistGetIndetity")) {
			registerPage.showMessage(errorMsg);

		} else if (pendingAction.equals("PhoneRegistEnterGame")) {

			// Registration went through resetPages, so the waiting dialog is closed and the
			// register page shown again before the error is set on it.
			enterRegisterPage(activity);

			registerPage.showMessage(errorMsg);
		} else if (pendingAction.equals("UserRegistEnterGame")) {
			LogUtil.e("", "");
			enterRegisterPage(activity);
			registerPage.showMessage(errorMsg);
		} else if (pendingAction.equals("ForgetGetIdentity")) {
			forgetPage.showMessage(errorMsg);
		} else if (pendingAction.equals("ForgetEnterGame")) {
			forgetPage.showMessage(errorMsg);
			// 关闭等待dialog，回到找回密码界面
			if (loadingDialog == null) {
				loadingDialog = new WaitProgressDialog();
				loadingDialog.setCallback(this);
			}
			loadingDialog.dismissDialog(activity);
			forgetPage.show(activity);
		}
	}

	/**
	 * 提取Json 数据中的公告数据
	 * 
	 * @param obj
	 */
	protected final void parseNotice(Object obj) {

		try {
			JSONObject jsonData = JSON.parseObject(obj.toString());

			// Only the first entry of the data array is used; a missing or empty array leaves
			// notice null and posts no dialog.
			JSONArray jSONnotices = jsonData.getJSONArray("data");

			if (jSONnotices == null || !(jSONnotices.size() > 0)) {
				LogUtil.i("", "" + jSONnotices);
				notice = null;
			} else {
				notice = new NoticeInfo();
				JSONObject jnotice = (JSONObject) jSONnotices.get(0);

				notice.setAppUrl(jnotice.getString("appUrl"));

				notice.setBannerId(jnotice.getString("bannerId"));
				notice.setContent(jnotice.getString("ssmContent"));
				notice.setTitle(jnotice.getString("ssmTitle"));

				notice.setType(jnotice.getString("ssmType"));

				notice.setUrl(jnotice.getString("ssmUrl"));
				notice.setSsmFlag(jnotice.getIntValue("ssmFlag"));
				if (notice != null) {
					// Posting 10007 lets the handler show the notice dialog on a later turn of its
					// loop.
					messageHandler.sendEmptyMessage(10007);
				}
			}
		} catch (Exception e) {
			// Any parse failure, such as a reply that is not JSON, clears notice so nothing is
			// shown.
			notice = null;
			LogUtil.i("", "" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * 打开找回密码界面
	 * 
	 * @param username
	 * @param activity
	 */
	@Override
	public final void showForgetPassword(String username, Activity activity) {
		// A new reset dialog is built on each call, replacing any earlier one.
		forgetPage = new ForgetPasswordDialog();
		forgetPage.setCallback(this);
		forgetPage.show(activity);
		DialogFragment loginFragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("LoginDialog");
		loginFragment.dismiss();
	}

	/**
	 * 账号密码登陆
	 * 
	 * @param username
	 *            用户手机号码
	 * @param password
	 *            密码
	 * @param activity
	 *            填充对话框的Activity
	 */
	@Override
	public final void login(String username, String password, Activity activity) {
		this.username = username;
		this.password = password;
		this.activity = activity;
		// The login reply arrives as 10086, where the handler saves this username and password as
		// an account.
		pendingAction = "Login";

		resetPages(activity);

		AccountRequest.login(this.activity, username,
				password, messageHandler, 10086);
	}

	/**
	 * 手机号码注册
	 * 
	 * @param phoneNumber
	 * @param verificationCode
	 * @param password
	 * @param activity
	 */
	@Override
	public final void register(String phoneNumber, String verificationCode,
			String password, Activity activity) {

		this.username = phoneNumber;
		this.password = password;

		// Reply code 10001 makes the handler log in with the phone number and password stored
		// above.
		pendingAction = "PhoneRegistEnterGame";
		this.activity = activity;

		resetPages(activity);

		AccountRequest.registerByPhone(this.activity,
				phoneNumber, verificationCode, password, messageHandler, 10001);
	}

	@Override
	public final void submitReset(String phone,
			String username, String code, String password, Activity activity) {
		this.phone = phone;
		this.username = username;
		this.password = password;

		// Reply code 100011 makes the handler close the forget page, release all pages and report
		// logout.
		pendingAction = "ForgetEnterGame";

		this.activity = activity;

		AccountRequest.resetPassword(this.activity,
				this.phone, username, code, password, messageHandler, 100011);
	}

	@Override
	public final List getAccounts(Activity activity) {

		return accountStore.loadAccounts(activity);
	}


	/**
	 * 获取公告消息
	 */
	protected final void requestNotice() {
		// Reply code 10010 hands the raw JSON to parseNotice.
		AccountRequest.getMessages(activity, messageHandler, 10010);
	}

	/*
	 * 获取短信验证码 phone=手机号
	 */
	@Override
	public final void sendSmsCode(String phoneNumber, Activity activity) {
		// Reply 10002 shows the returned text as a toast; on failure, this tag sends the error to
		// the register page.
		pendingAction = "RegistGetIndetity";
		this.activity = activity;
		AccountRequest.sendIdentityCode(this.activity,
				phoneNumber, messageHandler, 10002);
	}

	/*
	 * 立即创建账号
	 */
	@Override
	public final void createAccount(String username, String password, Activity activity) {
		this.username = username;
		this.password = password;
		pendingAction = "UserRegistEnterGame";

		this.activity = activity;

		resetPages(activity);

		// Account registration shares code 10001 with phone registration, so both end in a login
		// with the stored credentials.
		AccountRequest.registerAccount(this.activity,
				username, password, "", "", messageHandler, 10001);
	}

	/**
	 * 释放所有页面资源
	 */
	public final void releasePages() {
		// Only the references are dropped and no dialog is dismissed here; the next getLoginPage,
		// showRegister or resetPages builds new ones.
		if (loginPage != null) {
			loginPage = null;
		}
		if (registerPage != null) {
			registerPage = null;
		}
		if (forgetPage != null) {
			forgetPage = null;
		}
		if (loadingDialog != null) {
			loadingDialog = null;
		}
	}

	/**
	 * 切换界面，登录界面
	 * 
	 * @param activity
	 */
	@Override
	public final void onChangeAccount(Activity activity) {
		// The waiting dialog is closed, created first if needed, before the login page is shown.
		if (loadingDialog == null) {
			loadingDialog = new WaitProgressDialog();
			loadingDialog.setCallback(this);
		}
		loadingDialog.dismissDialog(activity);

		loginPage = getLoginPage();

		loginPage.show(activity);
	}

	/*
	 * 重置密码，获取短信验证码 activity=当前Activity
	 */
	@Override
	public final void requestCode(String phoneNumber,
			 Activity activity) {
		// Shares reply code 10002 with sendSmsCode; only the tag differs, sending errors to the
		// forget page.
		pendingAction = "ForgetGetIdentity";

		this.activity = activity;
		AccountRequest.sendIdentityCode(this.activity,
				phoneNumber, messageHandler, 10002);
	}

	@Override
	public final void onWaitTimeout(Activity activity) {

		// Hands the shared handler to FloatManager, so any message it posts goes through
		// LoginFlowHandler.
		FloatManager.getInstance().bindFloatWithHandler(activity, messageHandler);

	}

	@Override
	public final void close(Activity activity) {
		if (loginPage == null) {
			loginPage = new LoginDialog();
			loginPage.setCallback(this);
		}

		loginPage.show(activity);
	}

	@Override
	public final void backToLogin(Activity activity) {
		// loginPage must already exist here, since unlike close this does not create it.
		loginPage.show(activity);
	}

}
