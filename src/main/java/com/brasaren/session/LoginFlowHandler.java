/*
 * Turns the numeric `what` codes of messages posted to the manager's handler into the next step of
 * the account flow, reading and writing the manager's package-private fields. A login reply
 * (10086) saves the credentials, stores the user data and asks for notices (10010), and a parsed
 * notice comes back as 10007 to be shown. A registration reply (10001) logs in with the stored
 * credentials, while a reset reply (100011) tears down the pages and reports logout; any other
 * code falls through to the manager's error routing.
 */
package com.brasaren.session;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.brasaren.constant.Constants.NetStateCode;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.Account;
import com.brasaren.entity.UserInfoBean;
import com.brasaren.request.AccountRequest;
import com.brasaren.ui.NoticeDialog;
import com.brasaren.utils.LogUtil;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

final class LoginFlowHandler extends Handler {
	private LoginFlowManager owner;

	LoginFlowHandler(LoginFlowManager manager) {
		this.owner = manager;
	}

	@Override
	public final void handleMessage(Message message) {
		UserInfoBean result;
		switch (message.what) {
		// Reports the user data saved by the last successful login, so userInfoJson must already
		// hold the JSON string stored under code 10086.
		case 0:
			result = JSON.parseObject((String) owner.userInfoJson, UserInfoBean.class);
			if (UserConfig.ixyGameSdkCallBack != null) {
				UserConfig.ixyGameSdkCallBack.onLoginSuccess(result);
			}
			BrasaRenUtil.sendUserData();

			break;
		// Registration succeeded, so log in with the username and password the register call
		// stored, routing the reply back as 10086.
		case 10001:
			AccountRequest.login(owner.activity,
					owner.username,
					owner.password,
					owner.messageHandler,
					10086);
			break;
		case 10002:
			String res = (String) message.obj;
			LogUtil.i("", res);
			ToastUtil.showToast(owner.activity, res);
			break;
		case 10007:
			if (owner.notice != null) {
				new NoticeDialog().showNotice(owner.activity, owner.notice);
			}
			break;
		case 10010:
			owner.parseNotice(message.obj);

			return;
		case 10086:
			LogUtil.i("", "");
			Account account = new Account();
			account.setMobile(owner.username);
			account.setPassword(owner.password);
			LoginFlowManager.accountStore.saveAccount(account);
			
			owner.userInfoJson = message.obj;
			UserConfig.userInfoBean = JSON.parseObject(String.valueOf(message.obj),
					UserInfoBean.class);
			owner.loadingDialog.clearState();
			owner.requestNotice();

			break;

		case 100011:

			// The forget page is dismissed before releasePages runs, because releasePages drops
			// that reference.
			owner.forgetPage.dismiss(owner.activity);
			LoginFlowManager.getInstance().releasePages();
			if (UserConfig.ixyGameSdkCallBack != null) {
				try {
					if (UserConfig.userInfoBean == null) {
						FloatManager.getInstance().unbindFloat();
					} else {

						UserConfig.ixyGameSdkCallBack
								.onOutLoginSucess(UserConfig.userInfoBean);
						UserConfig.userInfoBean = null;
						FloatManager.getInstance().unbindFloat();
					}
				} catch (Exception ex) {
					LogUtil.i("", ex.toString());
					UserConfig.ixyGameSdkCallBack.onError(
							NetStateCode.OUTLOGINEERROR, "退出账号异常");
				}
			} else {
				LogUtil.i("", "UserConfig.ixyGameSdkCallBack is null");

			}

			ToastUtil.showToast(owner.activity, "");
			break;
		default:
			owner.handleResult(message);
			break;
		}
	}

}
