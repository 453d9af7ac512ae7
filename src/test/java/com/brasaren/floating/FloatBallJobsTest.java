/*
 * Tests the floating ball shown over the game after login and provides public static helpers to
 * reach it. Windows are found by asking WindowManagerGlobal for its window views through
 * reflection and keeping one that is attached and contains a given view id. touch sends synthetic
 * MotionEvents and then idles the main looper. menu taps the ball, clicks a menu entry and returns
 * the next intent the game started. The tests cover dragging, edge snapping, tucking after idle
 * time, the unread dot, the menu entries, and removal of the ball on exit.
 */
package com.brasaren.floating;

import static com.brasaren.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.brasaren.GameSDK.IXYGameSDK;
import com.brasaren.activity.NotifyActivity;
import com.brasaren.activity.PersonalWebJsActivity;
import com.brasaren.activity.RealNameActivity;
import com.brasaren.activity.UserActivity;
import com.brasaren.constant.UserConfig;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FloatBallJobsTest {
	IXYGameSDK sdk;
	Activity game;
	GameCallback callback = new GameCallback();

	@After
	public void tearDown() {
		// A test that exits the SDK itself sets sdk to null, so tearDown does not exit it twice.
		if (sdk != null) {
			sdk.exitSDK();
		}
	}

	/** The game logs in as demo01 through the login dialog and waits for the float ball. */
	public static IXYGameSDK loginWithFloat(Activity game, GameCallback callback) {
		return loginWithFloat(game, callback, "demo01");
	}

	/** A new account on the server stand-in (password 123456), so edits leave demo01 alone. */
	public static String newAccount() {
		// Name built from nanoTime modulo 10^9, e.g. 12345678901234 gives "u678901234".
		String user = "u" + (System.nanoTime() % 1000000000L);
		server().addAccount(user, "123456", "");
		return user;
	}

	public static IXYGameSDK loginWithFloat(Activity game, GameCallback callback, String user) {
		IXYGameSDK sdk = loggedIn(game, callback, user, "123456");
		// The ball appears some time after login, so the helper polls until its window is present.
		waitFor(() -> ball() != null);
		return sdk;
	}

	/** The float ball's window, or null. */
	public static View ball() {
		return window("xygame_float_iv");
	}

	/** The shown window holding a view with this id, or null. */
	public static View window(String id) {
		// getWindowViews is reached through reflection; it lists the root views of the added
		// windows.
		List<View> views = ReflectionHelpers.callInstanceMethod(WindowManagerGlobal.getInstance(), "getWindowViews");
		for (View v : views) {
			// Views with no parent are skipped, so a window that has been taken off the screen
			// does not count.
			if (v.getParent() != null && view(v, id) != null) {
				return v;
			}
		}
		return null;
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are the same instant, and the meta state is 0.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		// Idling runs whatever the ball's touch handling posted before the next event is sent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void tap(View v) {
		// Down and up at the same point with no move in between count as a tap, not a drag.
		touch(v, MotionEvent.ACTION_DOWN, 10, 300);
		touch(v, MotionEvent.ACTION_UP, 10, 300);
	}

	/** Taps the ball, then the menu entry; returns the activity the entry started. */
	public static Intent menu(Activity game, String entry) {
		tap(view(ball(), "xygame_float_iv"));
		View menu = window("xygame_float_menu_main_ll");
		assertNotNull(menu);
		click(menu, entry);
		// Picking an entry must close the menu window.
		assertNull(window("xygame_float_menu_main_ll"));
		return shadowOf(game).getNextStartedActivity();
	}

	@Test
	public void ballDragsSnapsTucksAndShowsTheUnreadDot() {
		game = startGame().get();
		sdk = loginWithFloat(game, callback);
		View ball = ball();
		View button = view(ball, "xygame_float_iv");
		View dot = view(ball, "xygame_float_dot_tv");
		// demo01 has the seeded unread messages
		assertEquals(View.VISIBLE, dot.getVisibility());
		// The dot shows the message count from the logged-in user's info.
		assertEquals(String.valueOf(UserConfig.userInfoBean.getMsgNum()), texts(dot).get(0));

		int width = game.getResources().getDisplayMetrics().widthPixels;
		touch(button, MotionEvent.ACTION_DOWN, 10, 300);
		touch(button, MotionEvent.ACTION_MOVE, width - 50, 400);
		// During the drag y follows the finger: 400 minus the status bar height minus the 300
		// where the touch began, e.g. 100 with no status bar.
		assertEquals(400 - FloatView.statusBarHeight - 300, ((WindowManager.LayoutParams) ball.getLayoutParams()).y);
		touch(button, MotionEvent.ACTION_UP, width - 50, 400);
		// Released near the right edge, the ball snaps so that its x lies beyond the screen width.
		assertTrue(((WindowManager.LayoutParams) ball.getLayoutParams()).x > width);

		touch(button, MotionEvent.ACTION_DOWN, width - 50, 400);
		touch(button, MotionEvent.ACTION_MOVE, 100, 500);
		touch(button, MotionEvent.ACTION_UP, 100, 500);
		// Released at x 100, the ball snaps to the left edge, x 0.
		assertEquals(0, ((WindowManager.LayoutParams) ball.getLayoutParams()).x);

		// five seconds untouched: tucked into the edge, the dot hidden
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(View.GONE, dot.getVisibility());
		assertNotNull(button.getAnimation());
		// a tap brings it back with its dot
		assertTrue(button.performClick());
		assertEquals(View.VISIBLE, dot.getVisibility());
	}

	@Test
	public void menuOpensTheUserCentreMessagesGiftsHelpAndRealName() {
		game = startGame().get();
		sdk = loginWithFloat(game, callback);
		assertEquals(UserActivity.class.getName(), menu(game, "xygame_float_menu_personal_tv").getComponent().getClassName());
		assertEquals(NotifyActivity.class.getName(), menu(game, "xygame_float_menu_msg_tv").getComponent().getClassName());
		assertEquals(com.brasaren.activity.GiftActivity.class.getName(), menu(game, "xygame_float_menu_gifts_tv").getComponent().getClassName());
		Intent help = menu(game, "xygame_float_menu_help_tv");
		assertEquals(PersonalWebJsActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(RealNameActivity.class.getName(), menu(game, "xygame_float_menu_realname_tv").getComponent().getClassName());

		// exitSDK must remove the ball window. sdk is then cleared so tearDown skips exiting
		// again.
		sdk.exitSDK();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ball());
		sdk = null;
	}
}
