package gamedemo;

import static com.brasaren.SdkTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.brasaren.activity.PaPaPayActivity;
import com.brasaren.floating.FloatBallJobsTest;
import com.brasaren.utils.BrasaRenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the server stand-in, then the demo game under Robolectric, and prints what the player sees (mvn -B -Pdemo test). */
@RunWith(RobolectricTestRunner.class)
public class GameDemo {

	@Test
	public void run() {
		System.out.println("server stand-in: " + server().root());
		DemoGameActivity game = startGame(DemoGameActivity.class).get();
		// The SDK shows the login dialog only after connecting, so the test waits for it instead
		// of reading it at once.
		waitFor(() -> showing(game, "LoginDialog"));
		View login = root(fragment(game, "LoginDialog"));
		System.out.println("screen (login dialog): " + texts(login));

		// the player logs in with the seed account
		enterLogin(game, "demo01", "123456");
		waitFor(() -> game.user != null);
		// The notice may or may not follow the login; its absence is not a failure.
		if (showing(game, "AdvertDialog")) {
			System.out.println("screen (notice): " + texts(root(fragment(game, "AdvertDialog"))));
		}

		// the float ball appears; a tap on it opens its menu
		waitFor(() -> FloatBallJobsTest.ball() != null);
		System.out.println("screen (float ball): shown, unread " + texts(FloatBallJobsTest.ball()));
		FloatBallJobsTest.tap(view(FloatBallJobsTest.ball(), "xygame_float_iv"));
		System.out.println("screen (float menu): " + texts(FloatBallJobsTest.window("xygame_float_menu_main_ll")));

		// the game sells an item: the purchase screen with the pay routes from the server
		game.buy();
		// A one-element array, because the lambda below cannot assign a local variable; it keeps
		// the intent that ended the wait.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(game).getNextStartedActivity()) != null);
		PaPaPayActivity pay = Robolectric.buildActivity(PaPaPayActivity.class, started[0]).setup().get();
		// More than one row means the pay routes from the server have been added to the list.
		waitFor(() -> pay.findViewById(BrasaRenUtil.getIdByName(pay, "id", "lv_pay_list")) != null
				&& ((ListView) pay.findViewById(BrasaRenUtil.getIdByName(pay, "id", "lv_pay_list"))).getCount() > 1);
		System.out.println("screen (purchase): " + texts(pay.getWindow().getDecorView()));
		game.finish();
	}
}
