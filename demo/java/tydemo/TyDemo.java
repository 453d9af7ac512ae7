package tydemo;

import static com.brasaren.SdkTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.sdk.tysdk.FloatJobsTest;
import com.sdk.tysdk.TySdkTestSupport;
import com.sdk.tysdk.ui.TYActivity;
import com.tygrm.sdk.core.TYRSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the user-centre SDK's server stand-in, then a game that uses TYSDKManager under Robolectric, and prints
 * the screens the player reaches and what the aggregator host receives (mvn -B -Pty-demo test).
 */
@RunWith(RobolectricTestRunner.class)
public class TyDemo {
	/**
	 * Shared instance; it is reset at the end so results do not carry into another test.
	 */
	final TYRSDK host = TYRSDK.getInstance();

	@Test
	public void run() {
		System.out.println("server stand-in: " + TySdkTestSupport.server().baseUrl());
		// Granted before the game is built, so any check the SDK makes for storage access passes
		// without a prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
				android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		TyGameActivity game = Robolectric.buildActivity(TyGameActivity.class).setup().get();
		// TyGameActivity starts init in onCreate; the result arrives later, so it is polled.
		waitFor(() -> host.getInitSuccess() != null);
		print("init");

		// the login dialog, filled with the seed account as a player would
		game.login();
		waitFor(() -> true);
		View login = TySdkTestSupport.dialogView();
		System.out.println("screen (login dialog): " + texts(login));
		type(login, "tysdkn_login_username", "demo01");
		type(login, "tysdkn_login_pass", "123456");
		click(login, "tysdkn_login_commit");
		waitFor(() -> host.getLoginSuccess() != null);
		print("login");

		// the float button appears, with the new-message tip; a tap opens the user centre
		waitFor(() -> FloatJobsTest.floatView() != null && texts(FloatJobsTest.floatView()).size() > 0);
		System.out.println("screen (float button): " + texts(FloatJobsTest.floatView()));
		view(FloatJobsTest.floatView(), "tysdkn_iv_float").performClick();
		// The intent is read from Robolectric's record and the user centre is built by hand, since
		// nothing starts it under the test.
		Intent centreIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<TYActivity> centre = Robolectric.buildActivity(TYActivity.class, centreIntent).setup();
		waitFor(() -> true);
		System.out.println("screen (user centre): " + texts(centre.get().getWindow().getDecorView()));
		click(centre.get().getWindow().getDecorView(), "tysdkn_ty_top_head");
		// Closing the centre returns to the game; the next line reports whether the float button
		// came back.
		centre.pause().stop().destroy();
		System.out.println("screen (float button, back on the game): " + (FloatJobsTest.floatView() != null ? "shown" : "gone"));

		// the game sells an item: the SDK's pay screen, with the pay ways and the member discount from the server
		game.buy();
		Intent payIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ActivityController<TYActivity> pay = Robolectric.buildActivity(TYActivity.class, payIntent).setup();
		waitFor(() -> true);
		System.out.println("screen (pay): " + texts(pay.get().getWindow().getDecorView()));
		// the player leaves it by 返回 (the payment stand-ins would answer unpaid anyway)
		click(pay.get().getWindow().getDecorView(), "tysdkn_game_pay_back");
		// Leaving the pay screen still gives the host a pay result, which the test waits for.
		waitFor(() -> host.getPaySuccess() != null);
		print("pay");

		System.out.println("host log:");
		for (String line : host.getLog()) {
			System.out.println("  " + line);
		}
		host.reset();
	}

	void print(String step) {
		System.out.println(step + ": init=" + host.getInitSuccess() + " login=" + host.getLoginSuccess() + " "
				+ host.getLoginBean() + " pay=" + host.getPaySuccess() + " " + host.getPayBean());
	}
}
