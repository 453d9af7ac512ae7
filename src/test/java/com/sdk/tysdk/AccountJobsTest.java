/*
 * Drives a second SDK's account dialogs after the game calls TYSDKManager.login. The tests cover
 * logging in with a typed or saved account, choosing and deleting saved accounts, registering by
 * phone or by name, and resetting a forgotten password. Each test starts from
 * TySdkTestSupport.initedGame, opens the login dialog with openLogin and works on the showing
 * dialog's view. Results are read from four places: TYRSDK's login result and log, TYAppService's
 * static session fields, the local UserLoginInfodao store, and the TySdkServer records. Helpers
 * give fresh phone numbers, read SMS codes from the server and count login reports in the log.
 */
package com.sdk.tysdk;

import static com.brasaren.SdkTestSupport.*;
import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.db.UserInfo;
import com.sdk.tysdk.db.impl.UserLoginInfodao;
import com.sdk.tysdk.db.shareprefreneces.PreferencesUtils;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.ui.TYAppService;
import com.tygrm.sdk.core.TYRSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tysdkserver.TySdkServer;

/** The login dialog, registration and the forgotten password, as the player uses them after the game's login call. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	Activity game;

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(View root, String id) {
		return ((TextView) view(root, id)).getText().toString();
	}

	/**
	 * Keeps only the log lines that report a login result, so a test can count how many logins the
	 * game was told about.
	 */
	static List<String> logins() {
		List<String> logins = new ArrayList<>();
		for (String line : TYRSDK.getInstance().getLog()) {
			if (line.startsWith("setLoginResult")) {
				logins.add(line);
			}
		}
		return logins;
	}

	View openLogin() {
		TYSDKManager.getInstance().login(game);
		// The condition is already true; the call is used only so that whatever waitFor runs
		// before checking happens before the dialog's view is read.
		waitFor(() -> true);
		return TySdkTestSupport.dialogView();
	}

	/** A new phone number for each use: the server stand-in keeps its accounts for the whole run. */
	static String newPhone() {
		// Takes the microseconds of the nanosecond clock and keeps their last eight digits after
		// 139. For example, 12345678901234 ns is 12345678901 µs, and mod 100000000 that is
		// 45678901, giving 13945678901.
		return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
	}

	/** Taps a send-code button and returns the code the server sent to the phone. */
	static String sendCode(View root, String button, String phone) {
		TySdkServer server = TySdkTestSupport.server();
		// Recording the code before the tap lets the helper show that a new code was sent, not an
		// old one read again.
		String before = server.lastSmsCode(phone);
		click(root, button);
		waitFor(() -> "验证码发送成功".equals(toast()));
		String code = server.lastSmsCode(phone);
		assertNotEquals(before, code);
		return code;
	}

	@Test
	public void loginDialogChecksItsFieldsShowsTheServersRefusalAndLogsIn() {
		game = TySdkTestSupport.initedGame();
		View login = openLogin();
		// With no saved account, the name field starts empty.
		assertEquals("", text(login, "tysdkn_login_username"));

		click(login, "tysdkn_login_commit");
		assertEquals("请输入账号", toast());
		type(login, "tysdkn_login_username", TySdkServer.SEED_USER);
		click(login, "tysdkn_login_commit");
		assertEquals("请输入密码", toast());
		type(login, "tysdkn_login_pass", "wrong1");
		click(login, "tysdkn_login_commit");
		waitFor(() -> "密码错误".equals(toast()));
		// Null means no login result was reported at all.
		assertNull(TYRSDK.getInstance().getLoginSuccess());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		EditText pass = (EditText) view(login, "tysdkn_login_pass");
		// Each tap of the eye toggle switches the password between hidden and plain text.
		click(login, "tysdkn_login_pass_show");
		assertFalse(pass.getTransformationMethod() instanceof PasswordTransformationMethod);
		click(login, "tysdkn_login_pass_show");
		assertTrue(pass.getTransformationMethod() instanceof PasswordTransformationMethod);

		type(login, "tysdkn_login_pass", TySdkServer.SEED_PASSWORD);
		click(login, "tysdkn_login_commit");
		waitFor(() -> TYRSDK.getInstance().getLoginSuccess() != null);
		assertTrue(TYRSDK.getInstance().getLoginSuccess());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		String memId = TySdkTestSupport.server().account(TySdkServer.SEED_USER).memId;
		assertEquals(memId, TYAppService.mem_id);
		assertEquals(memId, TYRSDK.getInstance().getLoginBean().getsID());
		assertEquals(TySdkServer.SEED_USER, TYAppService.tyuserinfo.getUsername());
		assertNotNull(TYAppService.token);
		// A successful login saves the name and password locally as the newest account.
		UserInfo saved = UserLoginInfodao.getInstance(game).getUserInfoLast();
		assertEquals(TySdkServer.SEED_USER, saved.username);
		assertEquals(TySdkServer.SEED_PASSWORD, saved.password);
	}

	@Test
	public void savedAccountsFillTheDialogAndAreChosenOrDeletedFromItsList() {
		game = TySdkTestSupport.initedGame();
		UserLoginInfodao store = UserLoginInfodao.getInstance(game);
		store.saveUserLoginInfo(TySdkServer.SEED_USER, TySdkServer.SEED_PASSWORD);
		store.saveUserLoginInfo("player02", "pass02");
		// Saving the seed user again moves it ahead rather than adding a row, so the list holds
		// two accounts with the seed user first.
		store.saveUserLoginInfo(TySdkServer.SEED_USER, TySdkServer.SEED_PASSWORD); // the same name becomes the newest
		// Quick login is off, so the saved account only fills the dialog; the empty log below
		// confirms that no login ran.
		PreferencesUtils.saveisShowQuikLogin(game, false);

		View login = openLogin();
		waitFor(() -> text(login, "tysdkn_login_username").length() > 0);
		assertEquals(TySdkServer.SEED_USER, text(login, "tysdkn_login_username"));
		assertEquals(TySdkServer.SEED_PASSWORD, text(login, "tysdkn_login_pass"));
		assertTrue(logins().isEmpty());

		click(login, "tysdkn_login_username_s");
		ListView list = (ListView) view(TySdkTestSupport.dialogView(), "tysdkn_dialog_account_listview");
		// populateItems creates the list's row views so getChildAt works without a real layout
		// pass.
		shadowOf(list).populateItems();
		assertEquals(2, list.getChildCount());
		assertEquals("[demo01, 删除, player02, 删除]", texts(list).toString());
		// Clicking the second row fills both the name and password fields with that account.
		assertTrue(list.getChildAt(1).performClick());
		assertEquals("player02", text(login, "tysdkn_login_username"));
		assertEquals("pass02", text(login, "tysdkn_login_pass"));

		click(login, "tysdkn_login_username_s");
		list = (ListView) view(TySdkTestSupport.dialogView(), "tysdkn_dialog_account_listview");
		shadowOf(list).populateItems();
		// Deleting the account shown in the fields clears the name and removes it from both the
		// list and the store.
		click(list.getChildAt(1), "tysdkn_login_dialog_account_list_item_delete");
		assertEquals("", text(login, "tysdkn_login_username"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(TySdkServer.SEED_USER, store.getUserInfoLast().username);
		assertEquals(1, store.getUserLoginInfo().size());
		click(list.getChildAt(0), "tysdkn_login_dialog_account_list_item_delete");
		// Deleting the last saved account closes the dialog, and the store then returns null
		// rather than an empty list.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(store.getUserLoginInfo());
	}

	@Test
	public void theSavedAccountLogsInByItselfWhenTheFlagAsks() {
		game = TySdkTestSupport.initedGame();
		UserLoginInfodao.getInstance(game).saveUserLoginInfo(TySdkServer.SEED_USER, TySdkServer.SEED_PASSWORD);
		// With one saved account and the quick-login flag left untouched, opening the dialog logs
		// in without any tap.
		openLogin();
		waitFor(() -> TYRSDK.getInstance().getLoginSuccess() != null);
		assertTrue(TYRSDK.getInstance().getLoginSuccess());
		assertEquals(TySdkServer.SEED_USER, TYAppService.tyuserinfo.getUsername());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void phoneRegistrationSendsACodeCountsDownAndLogsTheNewAccountInOnce() {
		game = TySdkTestSupport.initedGame();
		// an earlier account saved and auto-login on: the new account's login must be the only one
		UserLoginInfodao.getInstance(game).saveUserLoginInfo(TySdkServer.SEED_USER, TySdkServer.SEED_PASSWORD);
		PreferencesUtils.saveisShowQuikLogin(game, false);
		View login = openLogin();
		// The flag is turned on only after the dialog has opened, so the seed account is not
		// logged in now. The registration's login must therefore be the only one in the log.
		PreferencesUtils.saveisShowQuikLogin(game, true);
		click(login, "tysdkn_login_zc");
		View reg = TySdkTestSupport.dialogView();
		assertEquals("手机注册", text(reg, "tysdkn_regist_title"));

		click(reg, "tysdkn_dialog_regist_reginfo");
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		// The agreement link opens the reginfo URL from the init reply as a view intent.
		assertEquals(TYAppService.sNewInitSdkBean.reginfo, page.getDataString());

		click(reg, "tysdkn_reg_dilog_commit");
		assertEquals("请输入用户名/手机号", toast());
		String phone = newPhone();
		type(reg, "tysdkn_reg_dilog_input1", phone);
		// Typing a phone number into the name field reveals the SMS row once queued work has run.
		waitFor(() -> true);
		assertEquals(View.VISIBLE, view(reg, "tysdkn_dialog_regist_sms_root").getVisibility());
		type(reg, "tysdkn_reg_dilog_input2", "abc123");
		click(reg, "tysdkn_reg_dilog_commit");
		assertEquals("请输入验证码", toast());

		String code = sendCode(reg, "tysdkn_reg_dilog_send_sms", phone);
		// The countdown starts at 60 seconds and may already have ticked once.
		assertTrue(text(reg, "tysdkn_reg_dilog_send_sms").matches("(60|59)秒"));
		assertFalse(view(reg, "tysdkn_reg_dilog_send_sms").isClickable());
		// After 61 seconds the countdown has ended and the button offers to resend.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新发送", text(reg, "tysdkn_reg_dilog_send_sms"));

		// Any code different from the real one: 000000, or 111111 when the real code happens to be
		// 000000.
		type(reg, "tysdkn_reg_dilog_input3", "000000".equals(code) ? "111111" : "000000");
		click(reg, "tysdkn_reg_dilog_commit");
		waitFor(() -> "验证码错误或已过期".equals(toast()));
		type(reg, "tysdkn_reg_dilog_input3", code);
		click(reg, "tysdkn_reg_dilog_commit");
		waitFor(() -> TYRSDK.getInstance().getLoginSuccess() != null);
		// Extra idling gives any delayed second login a chance to appear in the log before it is
		// counted.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> true);

		assertEquals(1, logins().size());
		assertEquals(phone, TYAppService.tyuserinfo.getUsername());
		assertEquals(TySdkTestSupport.server().account(phone).memId, TYRSDK.getInstance().getLoginBean().getsID());
		assertEquals(phone, UserLoginInfodao.getInstance(game).getUserInfoLast().username);
	}

	@Test
	public void accountRegistrationRefusesABadNameThenLogsIn() {
		game = TySdkTestSupport.initedGame();
		click(openLogin(), "tysdkn_login_zc");
		View reg = TySdkTestSupport.dialogView();
		click(reg, "tysdkn_dialog_regist_account");
		assertEquals("用户注册", text(reg, "tysdkn_regist_title"));
		assertEquals(View.GONE, view(reg, "tysdkn_dialog_regist_sms_root").getVisibility());

		type(reg, "tysdkn_reg_dilog_input1", "ab");
		type(reg, "tysdkn_reg_dilog_input2", "abc123");
		click(reg, "tysdkn_reg_dilog_commit");
		// A two-letter name is refused with the naming rule, and no login follows.
		waitFor(() -> "用户名为6~16位字母、数字或下划线".equals(toast()));
		assertNull(TYRSDK.getInstance().getLoginSuccess());

		// A letter plus eleven digits makes a 12-character name, within 6 to 16.
		String name = "u" + newPhone();
		type(reg, "tysdkn_reg_dilog_input1", name);
		click(reg, "tysdkn_reg_dilog_commit");
		waitFor(() -> TYRSDK.getInstance().getLoginSuccess() != null);
		assertTrue(TYRSDK.getInstance().getLoginSuccess());
		assertEquals(name, TYAppService.tyuserinfo.getUsername());
		assertEquals("abc123", TySdkTestSupport.server().account(name).password);
	}

	@Test
	public void forgottenPasswordIsResetWithAnSmsCodeAndTheNewOneLogsIn() {
		game = TySdkTestSupport.initedGame();
		String phone = newPhone();
		// The account is created through network calls before the dialog opens, so only the reset
		// flow goes through the UI.
		register(phone, "oldpass");
		View login = openLogin();
		click(login, "tysdkn_login_wj");
		View forget = TySdkTestSupport.dialogView();
		assertNotSame(login, forget);

		click(forget, "tysdkn_dialog_forget_b2");
		assertEquals("请输入手机号码", toast());
		type(forget, "tysdkn_dialog_forget_input1", phone);
		String code = sendCode(forget, "tysdkn_dialog_forget_b1", phone);
		assertFalse(view(forget, "tysdkn_dialog_forget_b1").isClickable());
		type(forget, "tysdkn_dialog_forget_input2", "newpass1");
		type(forget, "tysdkn_dialog_forget_input3", "newpass2");
		click(forget, "tysdkn_dialog_forget_b2");
		// Mismatched passwords are reported before length, and length before a missing code.
		assertEquals("2次密码不一致", toast());
		type(forget, "tysdkn_dialog_forget_input2", "short");
		type(forget, "tysdkn_dialog_forget_input3", "short");
		click(forget, "tysdkn_dialog_forget_b2");
		assertEquals("密码需大于6位小于20位", toast());
		type(forget, "tysdkn_dialog_forget_input2", "newpass1");
		type(forget, "tysdkn_dialog_forget_input3", "newpass1");
		click(forget, "tysdkn_dialog_forget_b2");
		assertEquals("请输入验证码", toast());
		type(forget, "tysdkn_dialog_forget_input4", code);
		click(forget, "tysdkn_dialog_forget_b2");
		waitFor(() -> toast().startsWith("找回密码成功"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		type(login, "tysdkn_login_username", phone);
		type(login, "tysdkn_login_pass", "oldpass");
		click(login, "tysdkn_login_commit");
		// After the reset the old password is refused.
		waitFor(() -> "密码错误".equals(toast()));
		type(login, "tysdkn_login_pass", "newpass1");
		click(login, "tysdkn_login_commit");
		waitFor(() -> TYRSDK.getInstance().getLoginSuccess() != null);
		assertEquals(phone, TYAppService.tyuserinfo.getUsername());
	}

	/** An account made through the SDK's own requests (the test's setup, not the dialog under test). */
	static void register(String phone, String password) {
		// One slot shared with the callback. It is cleared between the two requests so the second
		// wait sees only the second reply.
		String[] result = new String[1];
		NewNetCallBack<String> cb = new NewNetCallBack<String>() {
			@Override
			public void onSuccess(String s) {
				result[0] = "ok";
			}

			@Override
			public void onFail(OnetError error) {
				result[0] = error.getMsg();
			}
		};
		// The SMS code this request makes the server send is read back from the server and used in
		// the registration request that follows.
		NetHandler.SendMsg(phone, "SMS_10985435", cb);
		waitFor(() -> result[0] != null);
		result[0] = null;
		NetHandler.NewPhoneRegiste(phone, password, TySdkTestSupport.server().lastSmsCode(phone), cb);
		waitFor(() -> result[0] != null);
		assertEquals("ok", result[0]);
	}
}
