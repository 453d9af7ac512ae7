package com.sdk.tysdk;

import static android.os.Looper.getMainLooper;
import static com.brasaren.SdkTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sdk.tysdk.bean.NewsListBean;
import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.bean.TYPayParam;
import com.sdk.tysdk.handle.NetHandler;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.run.NewMsgNoticeRun;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.TYWebViewJS;
import com.sdk.tysdk.ui.buoy.FloatViewImpl;
import com.tygrm.sdk.TYRUtils;
import com.tygrm.sdk.core.TYRSDK;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The float button after the login, the user centre it opens, the new-message poll and the switch of account. */
@RunWith(RobolectricTestRunner.class)
public class FloatJobsTest {
	/**
	 * Set by loggedIn and read by every test after it.
	 */
	Activity game;
	String phone;

	/** The float's window view, or null when none is shown. */
	public static View floatView() {
		try {
			// mFloatLayout is static, hence get(null); it is null whenever no float is shown.
			Field field = FloatViewImpl.class.getDeclaredField("mFloatLayout");
			field.setAccessible(true);
			return (View) field.get(null);
		} catch (ReflectiveOperationException e) {
			// A missing field fails loudly rather than passing for "no float shown".
			throw new IllegalStateException(e);
		}
	}

	static WindowManager.LayoutParams place() {
		return (WindowManager.LayoutParams) floatView().getLayoutParams();
	}

	static String icon() {
		ImageView icon = (ImageView) view(floatView(), "tysdkn_iv_float");
		// The name of the resource the icon's drawable was built from, so tests can match states
		// by name.
		return icon.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with no meta state.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	static void drag(View view, float x, float y) {
		// Every drag presses at 30,30, inside the icon, so the move starts on it.
		touch(view, MotionEvent.ACTION_DOWN, 30, 30);
		touch(view, MotionEvent.ACTION_MOVE, x, y);
		touch(view, MotionEvent.ACTION_UP, x, y);
	}

	static void idle(int seconds) {
		// Moves the main looper's clock on, running the delayed posts that fall due, such as the
		// docking.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/**
	 * The game logged in with a new account (whose news no other test reads), and the new-message poll that
	 * follows answered.
	 */
	void loggedIn() {
		game = TySdkTestSupport.initedGame();
		phone = AccountJobsTest.newPhone();
		AccountJobsTest.register(phone, "abc123");
		TySdkTestSupport.login(game, phone, "abc123");
		// The poll's answer lands after login, so the tests would race it without this wait.
		waitFor(() -> TYAppService.hasnewnotice);
	}

	/** The player taps the float: the user centre is started; it is built as Android would. */
	ActivityController<TYActivity> tapFloat() {
		assertTrue(view(floatView(), "tysdkn_iv_float").performClick());
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TYActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(0, intent.getIntExtra("type", -1));
		// setup() takes the centre through create, start and resume, as a real start would.
		ActivityController<TYActivity> centre = Robolectric.buildActivity(TYActivity.class, intent).setup();
		waitFor(() -> true);
		return centre;
	}

	@Test
	public void floatShownAfterLoginIsDraggedDocksAndOpensTheCentreThenComesBackOnTheGame() {
		loggedIn();
		View ball = floatView();
		assertTrue(ball.isAttachedToWindow());
		assertSame(game, ball.getContext());
		View icon = view(ball, "tysdkn_iv_float");
		int width = game.getWindowManager().getDefaultDisplay().getWidth();

		idle(4); // left alone it docks partly off the left edge, red for the new news
		assertTrue(place().x < 0);
		assertEquals("tysdkn_pull_left_red", icon());

		drag(icon, 200, 300);
		assertEquals(width, place().x); // released on the right half: it goes to the right edge
		assertEquals("tysdkn_floating_view_icon_norma_red", icon());
		// Two seconds after release it still sits at the edge; by five it has docked, so the delay
		// lies between the two.
		idle(2);
		assertEquals(width, place().x);
		idle(3);
		assertTrue(place().x > width);
		assertEquals("tysdkn_pull_right_red_dark", icon());
		// Released at x 100 it goes to the left edge, at 0.
		drag(icon, 100, 200);
		assertEquals(0, place().x);
		idle(4);
		assertTrue(place().x < 0);

		ActivityController<TYActivity> centre = tapFloat();
		// The float is removed while the centre is open, and comes back only once the centre is
		// destroyed.
		assertNull(floatView());
		click(centre.get().getWindow().getDecorView(), "tysdkn_ty_top_head");
		assertTrue(centre.get().isFinishing());
		centre.pause().stop().destroy();
		assertTrue(floatView().isAttachedToWindow());
		assertSame(game, floatView().getContext());
	}

	@Test
	public void newMessagePollSetsTheFloatsTipAndTheCentresRedDots() {
		loggedIn();
		long gift = TYRUtils.getIsBlockNewMsgTime(game, "newMsgGiftTime");
		long coupon = TYRUtils.getIsBlockNewMsgTime(game, "newMsgDiscountTime");
		long message = TYRUtils.getIsBlockNewMsgTime(game, "newMsgMsgTime");
		// After the poll, each of the three kinds has a stored time above 0.
		assertTrue(gift > 0 && coupon > 0 && message > 0);
		assertEquals(TYAppService.token, TySdkTestSupport.server().lastParams("sdk.getFloatPushMessages").get("token"));
		// the newest kind is told: the server's latest message is newer than its gifts and coupons
		assertTrue(message > gift && message > coupon);
		assertEquals("有新消息", texts(floatView()).get(0));

		ActivityController<TYActivity> centre = tapFloat();
		// The third test shows "3" dropping out once every message is read, while "1" stays.
		assertTrue(centre.get().redList.contains("3"));
		assertTrue(centre.get().redList.contains("1"));
	}

	@Test
	public void readMessagesLeaveTheirRedDotClearedAndATieKeepsTheGiftText() {
		loggedIn();
		// the player reads every message; the news page clears their stored time as it opens
		List<NewsListBean.DatalistBean> news = new ArrayList<>();
		NetHandler.getNewsList(TYAppService.token, 3, 1, callback(list -> news.addAll(list.getDatalist())));
		waitFor(() -> !news.isEmpty());
		// An array, because the callbacks below may only capture effectively final locals.
		int[] read = {0};
		for (NewsListBean.DatalistBean item : news) {
			NetHandler.newsSetting(TYAppService.token, "read", item.getM_id(), callback(s -> read[0]++));
		}
		waitFor(() -> read[0] == news.size());
		// Done here as the news page would do it when it opens.
		TYRUtils.setIsBlockNewMsgTime(game, 0, "newMsgMsgTime");
		long gift = TYRUtils.getIsBlockNewMsgTime(game, "newMsgGiftTime");

		// Run directly, so the poll answers now instead of on its own schedule.
		new NewMsgNoticeRun(game).run();
		waitFor(() -> !"有新消息".equals(texts(floatView()).get(0)));
		// the server's gifts and coupons are as new as each other: the gift's text stays
		assertEquals("有新礼包", texts(floatView()).get(0));
		assertEquals(0, TYRUtils.getIsBlockNewMsgTime(game, "newMsgMsgTime"));
		// Coupon time equals gift time, the tie under test.
		assertEquals(gift, TYRUtils.getIsBlockNewMsgTime(game, "newMsgDiscountTime"));
		ActivityController<TYActivity> centre = tapFloat();
		assertFalse(centre.get().redList.contains("3"));
		assertTrue(centre.get().redList.contains("1"));
	}

	static <T> NewNetCallBack<T> callback(Consumer<T> success) {
		return new NewNetCallBack<T>() {
			@Override
			public void onSuccess(T t) {
				success.accept(t);
			}

			@Override
			public void onFail(OnetError error) {
				// Any failed request fails the test.
				fail(error.getMsg());
			}
		};
	}

	@Test
	public void switchingAccountClearsTheSessionUntilANewLogin() {
		loggedIn();
		ActivityController<TYActivity> centre = tapFloat();
		// the centre's page asks for it through the JS bridge; the player confirms
		new TYWebViewJS(null, centre.get()).changeActivity("swichuser", "{}", "");
		waitFor(() -> true);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> centre.get().isFinishing());
		centre.pause().stop().destroy();

		// Exactly one logout reaches the host.
		assertEquals(1, TYRSDK.getInstance().getLogoutCount());
		assertNull(TYAppService.tyuserinfo);
		assertNull(floatView());
		// With no session, pay starts no screen.
		TYSDKManager.getInstance().pay(game, new TYPayParam());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// Clears the host's recorded results, so the check below reflects only the new login.
		TYRSDK.getInstance().reset();
		TySdkTestSupport.login(game, phone, "abc123");
		assertTrue(TYRSDK.getInstance().getLoginSuccess());
		waitFor(() -> floatView() != null);
		assertSame(game, floatView().getContext());
		// tapFloat's own asserts show the new float opens the centre.
		tapFloat();
	}
}
