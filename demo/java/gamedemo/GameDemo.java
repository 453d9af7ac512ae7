package gamedemo;

import static com.brasaren.SdkTestSupport.*;

import android.app.DialogFragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the server stand-in, then the demo game under Robolectric, and prints what the player sees (mvn -B -Pdemo test). */
@RunWith(RobolectricTestRunner.class)
public class GameDemo {

	@Test
	public void run() {
		System.out.println("server stand-in: " + server().root());
		DemoGameActivity game = startGame(DemoGameActivity.class).get();
		waitFor(() -> showing(game, "LoginDialog"));
		View login = ((DialogFragment) fragment(game, "LoginDialog")).getDialog().getWindow().getDecorView();
		System.out.println("screen (login dialog): " + texts(login));

		// the player logs in with the seed account
		type(login, "xygame_login_account_et", "demo01");
		type(login, "xygame_login_password_et", "123456");
		click(login, "xygame_login_in_btn");
		waitFor(() -> game.user != null);
		if (showing(game, "AdvertDialog")) {
			System.out.println("screen (notice): " + texts(((DialogFragment) fragment(game, "AdvertDialog")).getDialog().getWindow().getDecorView()));
		}
	}
}
