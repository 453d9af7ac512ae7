/*
 * Covers the sign-up and password-recovery dialogs reached from the login dialog. openFromLogin
 * must run first in every test: it sets game and sdk, which tearDown uses, opens the login dialog
 * and clicks one of its buttons. It returns the root view of the fragment with the given tag.
 * Tests fill fields by resource name, take SMS codes from server(), and wait for callback entries
 * such as "login <user>" or for account data kept by server().
 */
package com.brasaren.dialog;

import static com.brasaren.SdkTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.brasaren.GameSDK.IXYGameSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {
	IXYGameSDK sdk;
	Activity game;
	/**
	 * Records SDK callbacks as strings, which the tests query with has.
	 */
	GameCallback callback = new GameCallback();

	@After
	public void tearDown() {
		sdk.exitSDK();
	}

	/**
	 * With false, login shows the login dialog instead of logging in a saved account, so its
	 * buttons can be clicked.
	 */
	private View openFromLogin(String button, String tag) {
		game = startGame().get();
		sdk = connect(game, callback);
		sdk.login(game, false);
		click(root(fragment(game, "LoginDialog")), button);
		return root(fragment(game, tag));
	}

	@Test
	public void registerByPhoneWithTheSmsCodeThenLogIn() {
		View dialog = openFromLogin("xygame_login_fast_regist_btn", "RegistDialog");
		type(dialog, "xygame_regist_phoneAccount_et", "13912345678");
		click(dialog, "xygame_regist_getIdentity_btn");
		// The code only exists after the get-code request reaches server(), so the test polls
		// before reading it.
		waitFor(() -> server().lastSmsCode("13912345678") != null);
		type(dialog, "xygame_regist_identity_et", server().lastSmsCode("13912345678"));
		type(dialog, "xygame_regist_password_et", "abc12345");
		click(dialog, "xygame_regist_enterGame_btn");
		// After sign-up the SDK logs the new account in; the phone number is then checked as the
		// account's stored mobile.
		waitFor(() -> callback.has("login 13912345678"));
		assertEquals("13912345678", server().account("13912345678").mobile);
	}

	@Test
	public void registerByUserNameThenLogIn() {
		View dialog = openFromLogin("xygame_login_fast_regist_btn", "RegistDialog");
		// Switches the dialog to the user-name form with its own account and password fields.
		click(dialog, "xygame_regist_username_btn");
		type(dialog, "xygame_regist_userAccount_et", "newplayer");
		type(dialog, "xygame_regist_userpassword_et", "pass1234");
		type(dialog, "xygame_regist_userpassword_repeat_et", "pass1234");
		click(dialog, "xygame_regist_enterGame_btn");
		waitFor(() -> callback.has("login newplayer"));
	}

	@Test
	public void registerChecksRefuseABadEntry() {
		View dialog = openFromLogin("xygame_login_fast_regist_btn", "RegistDialog");
		// Register requests counted before the bad entries. The final assertion shows that none of
		// the four refused entries reached the server.
		int registered = server().requests("register/registernew").size();
		// A five-digit number is refused as a phone number. The next step gives a valid number but
		// no SMS code.
		type(dialog, "xygame_regist_phoneAccount_et", "12345");
		click(dialog, "xygame_regist_enterGame_btn");
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		type(dialog, "xygame_regist_phoneAccount_et", "13912345678");
		click(dialog, "xygame_regist_enterGame_btn");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		click(dialog, "xygame_regist_username_btn");
		type(dialog, "xygame_regist_userAccount_et", "newplayer");
		type(dialog, "xygame_regist_userpassword_et", "pass1234");
		type(dialog, "xygame_regist_userpassword_repeat_et", "pass4321");
		click(dialog, "xygame_regist_enterGame_btn");
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(dialog, "xygame_regist_userpassword_repeat_et", "pass1234");
		// The repeat field matches again, so the only fault left is the # in the user name.
		type(dialog, "xygame_regist_userAccount_et", "new#player");
		click(dialog, "xygame_regist_enterGame_btn");
		assertEquals("包含特殊符号", ShadowToast.getTextOfLatestToast());
		assertEquals(registered, server().requests("register/registernew").size());
	}

	@Test
	public void forgotPasswordSetsTheNewPasswordThatThenLogsIn() {
		// The account is added only when absent, so the test also runs when it already exists.
		if (server().account("forgetful") == null) {
			server().addAccount("forgetful", "oldpass1", "13700001111");
		}
		View dialog = openFromLogin("xygame_login_forgetPassword_btn", "ForgetPasswordDialog");
		type(dialog, "xygame_forget_acount_et", "13700001111");
		click(dialog, "xygame_forget_getIdentity_btn");
		waitFor(() -> server().lastSmsCode("13700001111") != null);
		type(dialog, "xygame_forget_acount_user_et", "forgetful");
		type(dialog, "xygame_forget_identity_et", server().lastSmsCode("13700001111"));
		type(dialog, "xygame_forget_newPpassword_et", "newpass1");
		// the new password can be shown while typing and hidden again
		click(dialog, "xygame_forget_show_pwd_btn");
		// Each press of show_pwd_btn switches the field between a visible-password input type and
		// a hidden one.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
				((EditText) view(dialog, "xygame_forget_newPpassword_et")).getInputType());
		click(dialog, "xygame_forget_show_pwd_btn");
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				((EditText) view(dialog, "xygame_forget_newPpassword_et")).getInputType());
		click(dialog, "xygame_forget_enterGame_btn");
		// The dialog closes once the reset is accepted; only then is the stored password checked.
		waitFor(() -> !showing(game, "ForgetPasswordDialog"));
		assertEquals("newpass1", server().account("forgetful").password);

		// A fresh login through the dialog proves the new password works.
		sdk.login(game, false);
		enterLogin(game, "forgetful", "newpass1");
		waitFor(() -> callback.has("login forgetful"));
	}
}
