/*
 * Turns messages posted to the recharge screen into UI steps. A pay-list answer is parsed into the
 * activity's shared payList, and opens the pay list screen when an amount has been entered. Any
 * other message code is passed to BrasaRenUtil.error, and the wait dialog is dismissed.
 */
package com.brasaren.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.brasaren.entity.PayTypeInfo;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

final class AccountRechargeHandler extends Handler {
	private AccountRechargeActivity activity;
	AccountRechargeHandler(AccountRechargeActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg){
		switch(msg.what){
			case AccountRechargeActivity.GET_PAY_LIST:
				// The wait dialog is closed before parsing, so it also closes when parsing fails.
				activity.waitDialog.dismissWaitRefresh();
				String result = (String) msg.obj;
				try {
					// On a parse failure the list stays cleared and the pay list screen does not open.
					activity.payList.clear();
					activity.payList.addAll(JSON.parseArray(result, PayTypeInfo.class));
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(activity, "数据解析错误");
					break;
				}
				// Only an empty field or the exact text "0" is rejected; any other text, such as
				// "0.00", is passed on unchanged with the parsed list.
				if (TextUtils.isEmpty(activity.amountText.getText()) || activity.amountText.getText().toString().equals("0")) {
					ToastUtil.showToast(activity, "请输入金额");
				} else {
					PayListActivity.startPayListActivity(activity, activity.amountText.getText().toString(), activity.payList);
				}
				break;
			default :
				BrasaRenUtil.error(activity.getApplicationContext(), msg);
				BrasaRenUtil.dismissLoadAnim(activity.waitDialog);
			break;
		}
	}
}
