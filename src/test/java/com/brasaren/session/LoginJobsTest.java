/*
 * Drives the SDK's login dialog end to end under Robolectric. Each test opens the dialog through
 * openLogin, enters a name and password with the shared helpers, then checks three things: the
 * game callback's event log, the latest toast, and which dialog fragments are showing. The
 * callback's events start with only the connected entry, so later checks on that list show whether
 * a login or an error was reported to the game. tearDown exits the SDK after each test so the next
 * test connects afresh.
 */
package com.brasaren.session;

import static com.brasaren.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;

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

	/**
	 * Order matters here: the game activity must exist before connect, and connect must run before
	 * login. The false argument is passed straight through to login, and no test here checks what
	 * it changes.
	 */
	private void openLogin() {
		game = startGame().get();
		sdk = connect(game, callback);
		sdk.login(game, false);
	}

	@Test
	public void loginThroughTheDialogSavesTheAccountAndShowsTheNotice() {
		openLogin();
		assertEquals("[connected]", callback.events.toString());
		enterLogin(game, "demo01", "123456");
		// The login reply arrives asynchronously, so the test polls the callback instead of
		// asserting at once.
		waitFor(() -> callback.has("login demo01"));
		assertEquals("演示玩家", callback.user.getMemberNick());
		// the notice's button opens its link (ssmFlag 0)
		click(root(fragment(game, "AdvertDialog")), "iv_btn");
		// The notice's link is the server's help page, built on the test server's root URL.
		// Robolectric only records the started intent, so its data string is read back.
		assertEquals(server().root() + "help/index", shadowOf(game).getNextStartedActivity().getDataString());
		assertEquals("demo01", ((Account) AccountManager.getInstance().loadAccounts(game).get(0)).getMobile());
	}

	@Test
	public void wrongPasswordEndsInTheServersMessage() {
		openLogin();
		enterLogin(game, "demo01", "654321");
		waitFor(() -> callback.has("error 11003 密码错误"));
		assertFalse(callback.events.contains("login demo01"));
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(showing(game, "LoginDialog"));
	}

	@Test
	public void theWaitDialogSwitchesBackToTheLoginDialog() {
		openLogin();
		enterLogin(game, "demo01", "123456");
		// Right after the entries are submitted, the wait dialog replaces the login dialog, before
		// any reply has arrived.
		assertFalse(showing(game, "LoginDialog"));
		click(root(fragment(game, "WaitProgressDialog")), "xygame_wait_changeAccount_btn");
		assertTrue(showing(game, "LoginDialog"));
	}

	@Test
	public void cancelledDialogReportsCancelledLogin() {
		openLogin();
		DialogFragment dialog = fragment(game, "LoginDialog");
		dialog.getDialog().cancel();
		// A cancelled dialog is reported through the same error path and code, 11003, as a wrong
		// password; only the message differs.
		waitFor(() -> callback.has("error 11003 取消登录"));
	}

	@Test
	public void loginDialogChecksTheEntries() {
		openLogin();
		enterLogin(game, "", "123456");
		assertEquals("账号或者密码不能为空", ShadowToast.getTextOfLatestToast());
		enterLogin(game, "demo", "123456");
		assertEquals("账号长度在6~18", ShadowToast.getTextOfLatestToast());
		enterLogin(game, "demo01", "12345");
		assertEquals("密码长度为6~18", ShadowToast.getTextOfLatestToast());
		// Each bad entry is refused on the device with a toast alone. The callback still holds
		// only the connected event, so no attempt reached the game.
		assertEquals("[connected]", callback.events.toString());
	}
}
