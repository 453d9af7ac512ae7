package com.brasaren.session;

import static com.brasaren.SdkTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;

import com.brasaren.GameSDK.IXYGameSDK;
import com.brasaren.account.AccountManager;
import com.brasaren.entity.Account;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	IXYGameSDK sdk;
	Activity game;
	GameCallback callback = new GameCallback();

	@After
	public void tearDown() {
		if (sdk != null) {
			sdk.exitSDK();
		}
	}

	private View openLogin(boolean autoLogin) {
		game = startGame().get();
		sdk = connect(game, callback);
		sdk.login(game, autoLogin);
		return root(fragment(game, "LoginDialog"));
	}

	static View root(DialogFragment dialog) {
		return dialog.getDialog().getWindow().getDecorView();
	}

	private void login(View dialog, String account, String password) {
		type(dialog, "xygame_login_account_et", account);
		type(dialog, "xygame_login_password_et", password);
		click(dialog, "xygame_login_in_btn");
	}

	@Test
	public void loginThroughTheDialogSavesTheAccountAndShowsTheNotice() {
		View dialog = openLogin(false);
		assertEquals("[connected]", callback.events.toString());
		login(dialog, "demo01", "123456");
		waitFor(() -> callback.has("login demo01"));
		assertEquals("演示玩家", callback.user.getMemberNick());
		assertTrue(showing(game, "AdvertDialog"));
		assertEquals("demo01", ((Account) AccountManager.getInstance().loadAccounts(game).get(0)).getMobile());
	}

	@Test
	public void wrongPasswordEndsInTheServersMessage() {
		View dialog = openLogin(false);
		login(dialog, "demo01", "654321");
		waitFor(() -> callback.has("error 11003 密码错误"));
		assertFalse(callback.events.contains("login demo01"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(showing(game, "LoginDialog"));
	}

	@Test
	public void theWaitDialogSwitchesBackToTheLoginDialog() {
		View dialog = openLogin(false);
		login(dialog, "demo01", "123456");
		assertFalse(showing(game, "LoginDialog"));
		click(root(fragment(game, "WaitProgressDialog")), "xygame_wait_changeAccount_btn");
		assertTrue(showing(game, "LoginDialog"));
	}

	@Test
	public void cancelledDialogReportsCancelledLogin() {
		openLogin(false);
		DialogFragment dialog = fragment(game, "LoginDialog");
		dialog.getDialog().cancel();
		waitFor(() -> callback.has("error 11003 取消登录"));
	}

	@Test
	public void loginDialogChecksTheEntries() {
		View dialog = openLogin(false);
		login(dialog, "", "123456");
		assertEquals("账号或者密码不能为空", ShadowToast.getTextOfLatestToast());
		login(dialog, "demo", "123456");
		assertEquals("账号长度在6~18", ShadowToast.getTextOfLatestToast());
		login(dialog, "demo01", "12345");
		assertEquals("密码长度为6~18", ShadowToast.getTextOfLatestToast());
		assertEquals("[connected]", callback.events.toString());
	}
}
