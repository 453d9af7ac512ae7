/*
 * User centre screen. It finds its views by resource name, fills them from UserConfig's cached
 * user info, and sends each click to a dialog, a record screen, the recharge screen or logout.
 * Dialogs and the user info request reply through messageHandler, a UserActivityHandler bound to
 * this activity. User info is requested in onCreate and again on each UpdateUserInfo EventBus
 * event. The activity registers for these events in onCreate and unregisters in onDestroy.
 * refreshUserInfo redraws the fields from the cache, and onNewIntent calls it again.
 */
package com.brasaren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasaren.constant.UserConfig;
import com.brasaren.entity.UpdateUserInfo;
import com.brasaren.entity.UserInfoBean;
import com.brasaren.session.FloatManager;
import com.brasaren.session.LoginFlowManager;
import com.brasaren.session.NickDialogLauncher;
import com.brasaren.request.UserInfoRequest;
import com.brasaren.ui.LoginPwdDialog;
import com.brasaren.ui.PayPasswordDialog;
import com.brasaren.ui.PhoneBindDialogFragment;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.BrasaRenUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户中心
 * layoutId:xygame_user_activity_layout
 */
@SuppressWarnings("unused")
public class UserActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Resource ids resolved by name in onCreate; onClick compares the clicked view's id with them.
	 */
	private int accountId;
	private int nickId;
	private int headId;
	private int phoneId;
	private int phoneTvId;
	private int payPasswordId;
	private int loginPasswordId;
	private int aviPabiId;
	private int currPabiId;
	private int chongZhiRecordId;
	private int xiaoFeiRecordId;
	private int noPayOrderId;
	private int changeBtnId;
	private int rechargeBtnId;
	private int headChangeId;

	public final static int GET_PAY_LIST = 50050;
	
	private TextView accountText;
	TextView nickText;
	private ImageView headImage;
	private RelativeLayout phoneLayout;
	TextView phoneText;
	private RelativeLayout payPasswordLayout;
	private RelativeLayout loginPasswordLayout;
	private TextView aviPabiText;
	private TextView currPabiText;
	private RelativeLayout chongZhiRecordLayout;
	private RelativeLayout xiaoFeiRecordLayout;
	private RelativeLayout noPayOrderLayout;
	private Button changeButton;
	private Button rechargeButton;
	private ImageView headChangeImage;
	
	/**
	 * Shared FloatManager used to open the recharge record, consumption record and unpaid order
	 * screens.
	 */
	private FloatManager userManager = FloatManager.getInstance();
	
	private NickDialogLauncher userRequester;
	/**
	 * 刷新用户信息
	 */
	final void refreshUserInfo() {
		// Reads UserConfig.userInfoBean without a null check, so it must be set first. Role and
		// server are added only when userExtraData exists; for example, member id, role and server
		// give three centred lines.
		StringBuffer sb = new StringBuffer();
		if (UserConfig.userExtraData != null) {
			sb.append("\n角色名称：" + UserConfig.userExtraData.getRoleName());
			sb.append("\n");
			sb.append("区服:" + UserConfig.userExtraData.getServerName());
		}
		accountText.setText((!TextUtils.isEmpty(UserConfig.userInfoBean
				.getMemberId()) ? UserConfig.userInfoBean.getMemberId()
				: "") + sb.toString());
		accountText.setGravity(Gravity.CENTER);
		nickText.setText(!TextUtils.isEmpty(UserConfig.userInfoBean
				.getMemberNick()) ? UserConfig.userInfoBean.getMemberNick()
				: "暂无昵称");
		// Empty amounts show a recharge prompt in place of a number.
		aviPabiText.setText(!TextUtils
				.isEmpty(UserConfig.userInfoBean.getGameAmt()) ? UserConfig.userInfoBean
				.getGameAmt() : "快去充值吧");
		currPabiText.setText(!TextUtils.isEmpty(UserConfig.userInfoBean
				.getAmt()) ? UserConfig.userInfoBean.getAmt() : "快去充值吧");
		// 手机号码
		if (!TextUtils.isEmpty(UserConfig.userInfoBean.getMemberMobile())
				&& BrasaRenUtil.isMobileNO(UserConfig.userInfoBean.getMemberMobile())) {
			// A number that passes isMobileNO is shown and its row is disabled, so it cannot be
			// bound again; otherwise the row offers binding and stays clickable.
			phoneText.setText(UserConfig.userInfoBean.getMemberMobile());
			phoneLayout.setEnabled(false);
		} else {
			phoneText.setText("绑定手机");
			phoneLayout.setEnabled(true);
		}
	}
	
	/**
	 * Given to every dialog and request started here; their replies arrive on it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler messageHandler = new UserActivityHandler(this);

	/**
	 * Starts this screen from any activity with an explicit intent and no extras.
	 */
	public static void startUserActivity(Activity activity) {
		Intent intent = new Intent();
		intent.setClass(activity, UserActivity.class);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The account text, head image and both amount texts
		// get this listener but have no branch, so clicks on them do nothing.
		if (v.getId() == nickId) {
			// The launcher does not use the code: the dialog reports the new nickname with 5001,
			// which the handler shows.
			new NickDialogLauncher().showNickDialog(messageHandler, this, 50020);
		} else if (v.getId() == headChangeId) {
			userRequester = new NickDialogLauncher();
			userRequester.showNickDialog(messageHandler, this, 5001);
		} else if (v.getId() == phoneId) {
			userRequester = new NickDialogLauncher();
			new PhoneBindDialogFragment(messageHandler).show(getFragmentManager(), "NickSettingDialog");
		} else if (v.getId() == payPasswordId) {
			new PayPasswordDialog(messageHandler).show(getFragmentManager(), "SetPayPwdDialog");
		} else if (v.getId() == loginPasswordId) {
			new LoginPwdDialog(messageHandler).show(getFragmentManager(), "SetLoginPwdDialog");
		} else if (v.getId() == chongZhiRecordId) {
			userManager.openRecharge();
		} else if (v.getId() == xiaoFeiRecordId) {
			userManager.openConsumeRecord();
		} else if (v.getId() == noPayOrderId) {
			userManager.openNoPayOrder();
		} else if (v.getId() == changeBtnId) {
			// Logout: the bean is kept in a local before UserConfig.userInfoBean is cleared, so
			// the game callback still receives the user who left. FloatManager is unbound before
			// the callback runs.
			UserInfoBean bean = UserConfig.userInfoBean;
			UserConfig.userInfoBean = null;
			FloatManager.getInstance().unbindFloat();
			if (UserConfig.ixyGameSdkCallBack != null) {
				UserConfig.ixyGameSdkCallBack.onOutLoginSucess(bean);
			} else {
				LogUtil.i("BRASAREN", "UserConfig.ixyGameSdkCallBack is null");
			}
			finish();
		} else if (v.getId() == rechargeBtnId) {
			AccountRechargeActivity.startAccountRechargeActivity(this);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.brasaren.activity.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: ids are resolved, then views are found, listeners attached and fields
		// drawn. refreshUserInfo shows the cached data at once, while the request for code 50030
		// fetches fresh data.
		super.onCreate(savedInstanceState);
		setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_user_activity_layout"));
		new LoginFlowManager();
		setTitle("用户中心");
		
		accountId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_account");
		nickId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_nick");
		headId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_head");
		phoneId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_phone");
		phoneTvId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_phone_tv");
		payPasswordId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_payPassword");
		loginPasswordId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_loginPassword");
		aviPabiId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_aviPabi");
		currPabiId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_currPabi");
		chongZhiRecordId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_chongzhiRecord");
		xiaoFeiRecordId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_xiaofeiRecord");
		changeBtnId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_change_btn");
		rechargeBtnId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_recharge_btn");
		headChangeId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_head_change");
		noPayOrderId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_noPayOrder");
		
		accountText = (TextView)findViewById(accountId);
		nickText = (TextView)findViewById(nickId);
		headImage = (ImageView)findViewById(headId);
		phoneLayout = (RelativeLayout)findViewById(phoneId);
		phoneText = (TextView)findViewById(phoneTvId);
		payPasswordLayout = (RelativeLayout)findViewById(payPasswordId);
		loginPasswordLayout = (RelativeLayout)findViewById(loginPasswordId);
		aviPabiText = (TextView)findViewById(aviPabiId);
		currPabiText = (TextView)findViewById(currPabiId);
		chongZhiRecordLayout = (RelativeLayout)findViewById(chongZhiRecordId);
		xiaoFeiRecordLayout = (RelativeLayout)findViewById(xiaoFeiRecordId);
		noPayOrderLayout = (RelativeLayout)findViewById(noPayOrderId);
		changeButton = (Button)findViewById(changeBtnId);
		rechargeButton = (Button)findViewById(rechargeBtnId);
		headChangeImage = (ImageView)findViewById(headChangeId);
		
		UserInfoRequest.getUserInfo(this, messageHandler, 50030);
		
		accountText.setOnClickListener(this);
		nickText.setOnClickListener(this);
		headImage.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		payPasswordLayout.setOnClickListener(this);
		loginPasswordLayout.setOnClickListener(this);
		aviPabiText.setOnClickListener(this);
		currPabiText.setOnClickListener(this);
		chongZhiRecordLayout.setOnClickListener(this);
		xiaoFeiRecordLayout.setOnClickListener(this);
		noPayOrderLayout.setOnClickListener(this);
		changeButton.setOnClickListener(this);
		rechargeButton.setOnClickListener(this);
		headChangeImage.setOnClickListener(this);
		refreshUserInfo();
		// Registered last, so an UpdateUserInfo event is handled only once the views exist.
		EventBus.getDefault().register(this);
	}

	/**
	 * 同步状态切换
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDataSynEvent(UpdateUserInfo updateUserInfo) {
		// Uses the same code as onCreate, so the answer is handled the same way.
		UserInfoRequest.getUserInfo(this, messageHandler, 50030);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onNewIntent(android.content.Intent)
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance redraws from the cached user info without a new request.
		refreshUserInfo();
	}
}
