package com.brasaren.session;

import static com.brasaren.SdkTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DialogFragment;

import com.brasaren.GameSDK.IXYGameSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
	IXYGameSDK sdk;

	@After
	public void tearDown() {
		if (sdk != null) {
			sdk.exitSDK();
		}
	}

	@Test
	public void loginThroughTheDialog() {
		Activity game = startGame().get();
		GameCallback callback = new GameCallback();
		sdk = connect(game, callback);
		assertEquals("[connected]", callback.events.toString());

		sdk.login(game, false);
		DialogFragment login = fragment(game, "LoginDialog");
		assertNotNull(login);
		type(login.getDialog().getWindow().getDecorView(), "xygame_login_account_et", "demo01");
		type(login.getDialog().getWindow().getDecorView(), "xygame_login_password_et", "123456");
		click(login.getDialog().getWindow().getDecorView(), "xygame_login_in_btn");
		waitFor(() -> callback.has("login demo01"));
	}
}
