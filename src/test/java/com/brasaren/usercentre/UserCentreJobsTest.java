/*
 * Tests the user centre reached from the float menu. openUserCentre logs in a new account, changes
 * its nick on the server only, and returns once the centre shows that nick, which proves the
 * centre fetched memberController/userInfo itself. The tests then open the nick, phone,
 * pay-password and login-password dialogs, type into them, and check the server's records, the
 * toasts and the centre's texts. Updates go to memberController/update with type 4 for the nick, 1
 * for the pay password and 3 for the login password.
 */
package com.brasaren.usercentre;

import static com.brasaren.SdkTestSupport.*;
import static com.brasaren.floating.FloatBallJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.Button;

import com.brasaren.GameSDK.IXYGameSDK;
import com.brasaren.activity.AccountRechargeActivity;
import com.brasaren.activity.UserActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sdkserver.Account;

@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {
	IXYGameSDK sdk;
	Activity game;
	GameCallback callback = new GameCallback();
	String user;
	Account account;
	/**
	 * Kept so that a test can recreate the centre, as happens when the screen turns.
	 */
	ActivityController<UserActivity> centreController;

	@After
	public void tearDown() {
		if (sdk != null) {
			sdk.exitSDK();
		}
	}

	/** Logs a new account in and opens the user centre from the float menu, once its data came. */
	UserActivity openUserCentre() {
		game = startGame().get();
		user = newAccount();
		account = server().account(user);
		sdk = loginWithFloat(game, callback, user);
		// changed after the login: only memberController/userInfo brings it
		account.nick = "老玩家";
		centreController = Robolectric.buildActivity(UserActivity.class,
				menu(game, "xygame_float_menu_personal_tv")).setup();
		UserActivity centre = centreController.get();
		waitFor(() -> texts(decor(centre)).contains("老玩家"));
		return centre;
	}

	static View decor(Activity a) {
		return a.getWindow().getDecorView();
	}

	static View dialog(Activity a, String tag) {
		DialogFragment d = fragment(a, tag);
		// Fails with the tag as its message when no fragment with that tag is showing.
		assertNotNull(tag, d);
		return d.getDialog().getWindow().getDecorView();
	}

	@Test
	public void userCentreShowsTheDataAndChangesNickPhoneAndPasswords() {
		UserActivity centre = openUserCentre();
		assertTrue(texts(decor(centre)).contains(account.memberId));

		click(decor(centre), "xygame_user_nick");
		View nick = dialog(centre, "NickSettingDialog");
		type(nick, "xygame_user_nick_edt", "新名字");
		// a change that failed is told and the dialog stays
		server().failNext("memberController/update");
		click(nick, "xygame_user_nick_sure_btn");
		waitFor(() -> "请求网络错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(texts(decor(centre)).contains("新名字"));
		click(nick, "xygame_user_nick_sure_btn");
		waitFor(() -> "新名字".equals(account.nick));
		assertEquals("4", server().lastParams("memberController/update").get("type"));
		waitFor(() -> texts(decor(centre)).contains("新名字"));

		// Builds a number not used before in the run: 139 plus the last eight digits of the
		// nanosecond clock. For example, 12345678901234 mod 100000000 is 78901234, giving
		// 13978901234.
		String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L);
		click(decor(centre), "xygame_user_phone");
		View phone = dialog(centre, "NickSettingDialog");
		type(phone, "xygame_user_phone_number", mobile);
		click(phone, "xygame_user_phone_getYzCode");
		// The send-code tap asks the server for an SMS code, which the test reads back from the
		// server.
		waitFor(() -> server().lastSmsCode(mobile) != null);
		// opened again, the dialog asks for a second code within the minute: refused, the button is offered again
		click(phone, "xygame_user_phone_close");
		click(decor(centre), "xygame_user_phone");
		phone = dialog(centre, "NickSettingDialog");
		type(phone, "xygame_user_phone_number", mobile);
		click(phone, "xygame_user_phone_getYzCode");
		// The server refuses a second code for the same number within a minute. The dialog then
		// offers its button again so another code can be requested.
		waitFor(() -> "验证码发送过于频繁，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		Button getCode = (Button) view(phone, "xygame_user_phone_getYzCode");
		assertEquals("重新获取", getCode.getText().toString());
		assertTrue(getCode.isClickable());
		// The first code is still the last one the server sent, so it is the code used to confirm.
		type(phone, "xygame_user_phone_YzCode", server().lastSmsCode(mobile));
		click(phone, "xygame_user_phone_sureBtn");
		waitFor(() -> texts(decor(centre)).contains(mobile));
		assertEquals(mobile, account.mobile);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

		click(decor(centre), "xygame_user_payPassword");
		View pay = dialog(centre, "SetPayPwdDialog");
		type(pay, "xygame_user_new_payPwd", "654321");
		type(pay, "xygame_user_config_payPwd", "654321");
		click(pay, "xygame_user_payPwd_sureBtn");
		// Both fields agree, so the server stores the new pay password.
		waitFor(() -> "654321".equals(account.payPassword));
		assertEquals("1", server().lastParams("memberController/update").get("type"));

		click(decor(centre), "xygame_user_loginPassword");
		View login = dialog(centre, "SetLoginPwdDialog");
		type(login, "xygame_user_old_loginPwd", "123456");
		type(login, "xygame_user_new_loginPwd", "abcdef");
		type(login, "xygame_user_config_loginPwd", "abcdef");
		click(login, "xygame_user_loginPwd_sureBtn");
		// The old password, 123456, is the one this new account logged in with; after the change
		// the game is told to log in again.
		waitFor(() -> "修改成功，请重新登录游戏!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("abcdef", account.password);
		assertEquals("3", server().lastParams("memberController/update").get("type"));
	}

	@Test
	public void rechargeOpensAndSwitchAccountLogsOutAndRemovesTheFloat() {
		UserActivity centre = openUserCentre();
		click(decor(centre), "xygame_user_recharge_btn");
		assertEquals(AccountRechargeActivity.class.getName(),
				shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

		click(decor(centre), "xygame_user_change_btn");
		// Switching account reports a logout for this user to the game, finishes the centre and
		// removes the float ball.
		assertTrue(callback.has("logout " + user));
		assertTrue(centre.isFinishing());
		assertNull(ball());
	}

	@Test
	public void accountDialogsCheckTheirInput() {
		UserActivity centre = openUserCentre();
		click(decor(centre), "xygame_user_phone");
		// turned with the dialog open, the centre comes back with it
		int infos = server().requests("memberController/userInfo").size();
		// Recreating the centre with the phone dialog open brings both back. The centre fetches
		// the user info again, and that request is awaited before any requests are counted.
		centre = centreController.recreate().get();
		waitFor(() -> server().requests("memberController/userInfo").size() > infos);
		// From this point only two requests may reach the server: the wrong-code submit and the
		// failed update. Every other mistake must be refused on the device.
		int requests = server().requests().size();

		View phone = dialog(centre, "NickSettingDialog");
		type(phone, "xygame_user_phone_number", "12345");
		click(phone, "xygame_user_phone_getYzCode");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(phone, "xygame_user_phone_number", "13912345678");
		click(phone, "xygame_user_phone_sureBtn");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		type(phone, "xygame_user_phone_YzCode", "000000");
		click(phone, "xygame_user_phone_sureBtn");
		// A wrong code is refused by the server, unlike the two mistakes above, which are caught
		// on the device.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// a network failure closes the dialog and its loading dialog
		server().failNext("memberController/update");
		click(phone, "xygame_user_phone_sureBtn");
		waitFor(() -> "网络异常，请稍候再试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(showing(centre, "WaitRefreshDialog"));
		requests += 2;

		click(decor(centre), "xygame_user_payPassword");
		View pay = dialog(centre, "SetPayPwdDialog");
		type(pay, "xygame_user_new_payPwd", "12ab56");
		click(pay, "xygame_user_payPwd_sureBtn");
		assertEquals("支付密码为6位数字", ShadowToast.getTextOfLatestToast());
		type(pay, "xygame_user_new_payPwd", "123456");
		type(pay, "xygame_user_config_payPwd", "123457");
		click(pay, "xygame_user_payPwd_sureBtn");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		click(pay, "xygame_user_payPwd_close");

		click(decor(centre), "xygame_user_loginPassword");
		View login = dialog(centre, "SetLoginPwdDialog");
		click(login, "xygame_user_loginPwd_sureBtn");
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		type(login, "xygame_user_old_loginPwd", "123456");
		type(login, "xygame_user_new_loginPwd", "12345");
		click(login, "xygame_user_loginPwd_sureBtn");
		assertEquals("密码长度在6~18", ShadowToast.getTextOfLatestToast());
		type(login, "xygame_user_new_loginPwd", "1234567");
		type(login, "xygame_user_config_loginPwd", "7654321");
		click(login, "xygame_user_loginPwd_sureBtn");
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		// Only the two expected requests were sent: each pay-password and login-password mistake
		// was refused before any request.
		assertEquals(requests, server().requests().size());
	}
}
