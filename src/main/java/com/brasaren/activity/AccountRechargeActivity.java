/*
 * Lets the user pick a recharge amount from six preset buttons or type one, then asks the server
 * for the payment list. The chosen amount is kept only in the text of amountText. Presets write it
 * directly, the sure button copies a checked typed value into it, and the recharge button reads it
 * back. selectAmount keeps one preset button highlighted after each preset click, and a wait
 * dialog is shown just before the payment-list request is sent with the shared handler.
 */
package com.brasaren.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brasaren.entity.PayInfo;
import com.brasaren.request.PayRequest;
import com.brasaren.ui.WaitRefreshDialog;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountRechargeActivity extends BaseActivity implements View.OnClickListener{
	public static final int GET_PAY_LIST = 50050;
	private int whiteBgRes;
	private Button btnOne;
	private Button btnTwo;
	private Button btnThree;
	private Button btnFour;
	private Button btnFine;
	private Button btnSix;
	private Button btnSure;
	private Button btnSureCz;
	/**
	 * Holds the amount the recharge button will use; amountInput is only the last raw text read
	 * from amountEdit.
	 */
	TextView amountText;
	private EditText amountEdit;
	private int oneId;
	private int twoId;
	private int threeId;
	private int fourId;
	private int fineId;
	private int sixId;
	private int muchId;
	private int edtId;
	private int sureBtnId;
	private int sureczBtnId;
	private int blueBgRes;
	private String amountInput;
	PayInfo info = new PayInfo();
	/**
	 * Created once with the activity and reused for every recharge click.
	 */
	WaitRefreshDialog waitDialog = new WaitRefreshDialog();
	List payList = new ArrayList();
	/**
	 * Reads every view id by resource name through BrasaRenUtil, so the layout must define each
	 * of these names or findViewById returns null and the listener setup fails.
	 */
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(BrasaRenUtil.getIdByName(this, "layout", "xygame_user_account_recharge_layout"));
		setTitle("账号充值");
		blueBgRes = BrasaRenUtil.getIdByName(this, "drawable", "xygame_user_recharge_blue");
		whiteBgRes = BrasaRenUtil.getIdByName(this, "drawable", "xygame_user_recharge_white");
		oneId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_recharge_one");
		twoId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_recharge_two");
		threeId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_recharge_three");
		fourId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_recharge_four");
		fineId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_recharge_fine");
		sixId  = BrasaRenUtil.getIdByName(this, "id", "xygame_user_recharge_six");
		muchId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_recharge_much");
		edtId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_recharge_edt");
		sureBtnId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_recharge_sure_btn");
		sureczBtnId = BrasaRenUtil.getIdByName(this, "id", "xygame_user_recharge_surecz_btn");
		btnOne = (Button) findViewById(oneId);
		btnTwo = (Button)findViewById(twoId);
		btnThree = (Button)findViewById(threeId);
		btnFour = (Button)findViewById(fourId);
		btnFine = (Button)findViewById(fineId);
		btnSix = (Button)findViewById(sixId);
		amountText = (TextView)findViewById(muchId);
		amountEdit = (EditText)findViewById(edtId);
		btnSure = (Button)findViewById(sureBtnId);
		btnSureCz = (Button)findViewById(sureczBtnId);
		btnOne.setOnClickListener(this);
		btnTwo.setOnClickListener(this);
		btnThree.setOnClickListener(this);
		btnFour.setOnClickListener(this);
		btnFine.setOnClickListener(this);
		btnSix.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnSureCz.setOnClickListener(this);
	}
	
	/**
	 * Passed to PayRequest.getPayList so the reply comes back to this activity; it is built in a
	 * field initializer, so it exists before any click.
	 */
	private Handler handler = new AccountRechargeHandler(this);
	@Override
	public void onClick(View v) {
		// Each branch compares against ids resolved in onCreate, so onClick depends on onCreate
		// having filled them.
		int m = v.getId();
		if (m == oneId) {
			// Preset clicks set amountText only and leave amountEdit untouched, so a typed value
			// still shown in the edit field is not the one the recharge button reads.
			amountText.setText("5");
			selectAmount(1);
		}else if (m == twoId ) {
			amountText.setText("10");
			selectAmount(2);
		}else if (m == threeId) {
			amountText.setText("30");
			selectAmount(3);
		}else if (m == fourId) {
			amountText.setText("100");
			selectAmount(4);
		}else if (m == fineId) {
			amountText.setText("200");
			selectAmount(5);
		}else if (m == sixId) {
			amountText.setText("500");
			selectAmount(6);
		}else if (m == sureBtnId) {
			// A typed value counts only after this button is pressed; typing alone does not change
			// amountText.
			amountInput = amountEdit.getText().toString();
			if (TextUtils.isEmpty(amountInput)) {
				ToastUtil.showToast(this, "输入金额不能为空");
			}else {
				Long amount;
				try {
					// Parsing as Long rejects text such as "12.5" or "abc", which shows the toast
					// and returns early, keeping the previous amountText.
					amount = Long.parseLong(amountEdit.getText().toString());
				} catch (NumberFormatException e) {
					ToastUtil.showToast(this, "请输入正确的金额");
					return;
				}
				// Out-of-range values are clamped, not rejected: "0" becomes "1", and "2500"
				// becomes "2000", in both the edit field and amountText.
				if (amount == 0) {
					ToastUtil.showToast(this, "单笔充值金额不能为0");
					amountText.setText("1");
					amountEdit.setText("1");
				}else if (amount > 2000) {
					ToastUtil.showToast(this, "单笔充值金额不能超过2000");
					amountText.setText("2000");
					amountEdit.setText("2000");
				}else {
					// Shows the text as typed, so "050" stays "050" rather than the parsed 50.
					amountText.setText(amountInput);
				}
			}
		}else if (m == sureczBtnId) {
			// An empty amount or "0" does nothing.
			if (TextUtils.isEmpty(amountText.getText())||amountText.getText().toString().equals("0")) {
				
			}else {
				// Shown first so it covers the wait for the payment-list reply.
				waitDialog.showWaitRefresh(this, "加载中...");
				// The amount itself is not passed here; only the context, the handler and the
				// fixed "2" go to getPayList.
				PayRequest.getPayList(AccountRechargeActivity.this, handler, "2");
			}
		}
	}
	
	/**
	 * Highlights button number index (1..6) with the blue background and white text and resets the
	 * other five to white with blue text; any other value changes nothing.
	 */
	private void selectAmount(int index){
		if (index == 1) {
			btnOne.setBackgroundResource(blueBgRes);
			btnOne.setTextColor(Color.parseColor("#FFFFFF"));
			btnTwo.setBackgroundResource(whiteBgRes);
			btnTwo.setTextColor(Color.parseColor("#108ee9"));
			btnThree.setBackgroundResource(whiteBgRes);
			btnThree.setTextColor(Color.parseColor("#108ee9"));
			btnFour.setBackgroundResource(whiteBgRes);
			btnFour.setTextColor(Color.parseColor("#108ee9"));
			btnFine.setBackgroundResource(whiteBgRes);
			btnFine.setTextColor(Color.parseColor("#108ee9"));
			btnSix.setBackgroundResource(whiteBgRes);
			btnSix.setTextColor(Color.parseColor("#108ee9"));
		}else if (index == 2) {
			btnOne.setBackgroundResource(whiteBgRes);
			btnOne.setTextColor(Color.parseColor("#108ee9"));
			btnTwo.setBackgroundResource(blueBgRes);
			btnTwo.setTextColor(Color.parseColor("#FFFFFF"));
			btnThree.setBackgroundResource(whiteBgRes);
			btnThree.setTextColor(Color.parseColor("#108ee9"));
			btnFour.setBackgroundResource(whiteBgRes);
			btnFour.setTextColor(Color.parseColor("#108ee9"));
			btnFine.setBackgroundResource(whiteBgRes);
			btnFine.setTextColor(Color.parseColor("#108ee9"));
			btnSix.setBackgroundResource(whiteBgRes);
			btnSix.setTextColor(Color.parseColor("#108ee9"));
		}else if (index == 3) {
			btnOne.setBackgroundResource(whiteBgRes);
			btnOne.setTextColor(Color.parseColor("#108ee9"));
			btnTwo.setBackgroundResource(whiteBgRes);
			btnTwo.setTextColor(Color.parseColor("#108ee9"));
			btnThree.setBackgroundResource(blueBgRes);
			btnThree.setTextColor(Color.parseColor("#FFFFFF"));
			btnFour.setBackgroundResource(whiteBgRes);
			btnFour.setTextColor(Color.parseColor("#108ee9"));
			btnFine.setBackgroundResource(whiteBgRes);
			btnFine.setTextColor(Color.parseColor("#108ee9"));
			btnSix.setBackgroundResource(whiteBgRes);
			btnSix.setTextColor(Color.parseColor("#108ee9"));
		}else if (index == 4) {
			btnOne.setBackgroundResource(whiteBgRes);
			btnOne.setTextColor(Color.parseColor("#108ee9"));
			btnTwo.setBackgroundResource(whiteBgRes);
			btnTwo.setTextColor(Color.parseColor("#108ee9"));
			btnThree.setBackgroundResource(whiteBgRes);
			btnThree.setTextColor(Color.parseColor("#108ee9"));
			btnFour.setBackgroundResource(blueBgRes);
			btnFour.setTextColor(Color.parseColor("#FFFFFF"));
			btnFine.setBackgroundResource(whiteBgRes);
			btnFine.setTextColor(Color.parseColor("#108ee9"));
			btnSix.setBackgroundResource(whiteBgRes);
			btnSix.setTextColor(Color.parseColor("#108ee9"));
		}else if (index == 5) {
			btnOne.setBackgroundResource(whiteBgRes);
			btnOne.setTextColor(Color.parseColor("#108ee9"));
			btnTwo.setBackgroundResource(whiteBgRes);
			btnTwo.setTextColor(Color.parseColor("#108ee9"));
			btnThree.setBackgroundResource(whiteBgRes);
			btnThree.setTextColor(Color.parseColor("#108ee9"));
			btnFour.setBackgroundResource(whiteBgRes);
			btnFour.setTextColor(Color.parseColor("#108ee9"));
			btnFine.setBackgroundResource(blueBgRes);
			btnFine.setTextColor(Color.parseColor("#FFFFFF"));
			btnSix.setBackgroundResource(whiteBgRes);
			btnSix.setTextColor(Color.parseColor("#108ee9"));
		}else if (index == 6) {
			btnOne.setBackgroundResource(whiteBgRes);
			btnOne.setTextColor(Color.parseColor("#108ee9"));
			btnTwo.setBackgroundResource(whiteBgRes);
			btnTwo.setTextColor(Color.parseColor("#108ee9"));
			btnThree.setBackgroundResource(whiteBgRes);
			btnThree.setTextColor(Color.parseColor("#108ee9"));
			btnFour.setBackgroundResource(whiteBgRes);
			btnFour.setTextColor(Color.parseColor("#108ee9"));
			btnFine.setBackgroundResource(whiteBgRes);
			btnFine.setTextColor(Color.parseColor("#108ee9"));
			btnSix.setBackgroundResource(blueBgRes);
			btnSix.setTextColor(Color.parseColor("#FFFFFF"));
		}
	}
	
	/**
	 * Starts this screen with an explicit intent and no extras, so no amount is carried in from
	 * the caller.
	 */
	public static void startAccountRechargeActivity(Activity act) {
		Intent intent = new Intent();
		intent.setClass(act, AccountRechargeActivity.class);
		act.startActivity(intent);
	}
}
