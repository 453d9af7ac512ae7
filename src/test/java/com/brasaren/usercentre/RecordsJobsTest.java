/*
 * Exercises the three order-record screens opened from the user centre: recharges, spendings and
 * unpaid orders. All three ask recOrder/sysRecOrderList and differ only in its type parameter: 2,
 * 1 and 3. login opens the user centre, and records taps one of its rows and builds the screen
 * that row starts. list, rows, footer and drag reach into the screen's XListView to count rows,
 * load the next page and pull to refresh. Orders are made on the server beforehand, either through
 * recharge or through the SDK's purchase call. The tests then check paging, the end of the list,
 * refreshing, and what failed requests leave behind.
 */
package com.brasaren.usercentre;

import static com.brasaren.SdkTestSupport.*;
import static com.brasaren.floating.FloatBallJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.brasaren.GameSDK.IXYGameSDK;
import com.brasaren.activity.ChongZhiRecordActivity;
import com.brasaren.activity.NoPayOrderActivity;
import com.brasaren.activity.UserActivity;
import com.brasaren.activity.XiaoFeiRecordActivity;
import com.brasaren.widget.XListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import sdkserver.Account;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RecordsJobsTest {
	IXYGameSDK sdk;
	Activity game;
	UserActivity centre;
	String user;

	@After
	public void tearDown() {
		if (sdk != null) {
			sdk.exitSDK();
		}
	}

	/**
	 * Sets game, user, sdk and centre in that order; records later relies on both centre and game
	 * being set.
	 */
	void login() {
		game = startGame().get();
		user = newAccount();
		sdk = loginWithFloat(game, new GameCallback(), user);
		centre = Robolectric.buildActivity(UserActivity.class, menu(game, "xygame_float_menu_personal_tv")).setup().get();
	}

	/** The records screen behind this user-centre row, with its first page shown. */
	Activity records(Class<? extends Activity> screen, String row) {
		// The row click only records the started intent, so the screen is built from that intent
		// here.
		click(centre.getWindow().getDecorView(), row);
		Activity a = Robolectric.buildActivity(screen, shadowOf(game).getNextStartedActivity()).setup().get();
		// the loading dialog closes when the reply came
		waitFor(() -> !showing(a, "WaitRefreshDialog"));
		return a;
	}

	static XListView list(Activity a) {
		return (XListView) view(a.getWindow().getDecorView(), "xygame_user_czrecord_lv");
	}

	static int rows(Activity a) {
		// The list's adapter wraps the data adapter together with the header and footer views.
		// Counting the wrapped adapter therefore gives only the record rows.
		return ((HeaderViewListAdapter) list(a).getAdapter()).getWrappedAdapter().getCount();
	}

	/** A paid coin recharge of this member, made through the server's own recharge call. */
	static void recharge(Account account) throws Exception {
		// Calls the server's recharge URL over HTTP directly, without the SDK's screens. Each call
		// creates one unpaid order of amount 10 for this member.
		HttpURLConnection c = (HttpURLConnection) new URL(server().root() + "recOrder/payHXConfirm").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("userId=" + account.memberId + "&amt=10&paytype=7").getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		// Every unpaid order of this member is then paid, so each call leaves exactly one more
		// paid recharge.
		for (SdkServer.Order o : server().orders()) {
			if (o.memberId.equals(account.memberId) && !o.paid) {
				server().completePayment(o.orderNo);
			}
		}
	}

	static void drag(XListView list, int action, float y) {
		long t = SystemClock.uptimeMillis();
		// Sends one touch event at x 10. The y value sets how far the drag goes, and down, move,
		// up in that order make the pull gesture.
		list.onTouchEvent(MotionEvent.obtain(t, t, action, 10, y, 0));
	}

	@Test
	public void rechargeRecordsPageToTheLastPageAndRefresh() throws Exception {
		login();
		Account account = server().account(user);
		// PAGE_SIZE + 5 recharges give one full page and a second page of 5. With a page size of
		// 10, for example, that is 15 records over two pages.
		for (int i = 0; i < SdkServer.PAGE_SIZE + 5; i++) {
			recharge(account);
		}
		Activity screen = records(ChongZhiRecordActivity.class, "xygame_user_chongzhiRecord");
		waitFor(() -> rows(screen) == SdkServer.PAGE_SIZE);
		assertEquals("2", server().lastParams("recOrder/sysRecOrderList").get("type"));

		// load more: a tap on the footer; one that failed leaves the footer to ask for the same page again
		XListView list = list(screen);
		// The request count is taken before the failure so the three footer taps below can be
		// checked as exactly three more requests.
		int asked = server().requests("recOrder/sysRecOrderList").size();
		server().failNext("recOrder/sysRecOrderList");
		footer(list);
		waitFor(() -> "请求网络错误".equals(ShadowToast.getTextOfLatestToast()));
		footer(list);
		// The retry after the failure asks for page 2 again and appends its 5 rows.
		waitFor(() -> rows(screen) == SdkServer.PAGE_SIZE + 5);
		assertEquals("2", server().lastParams("recOrder/sysRecOrderList").get("page"));
		// past the last page nothing more comes
		footer(list);
		// The third tap still sends a request, but its reply adds no rows.
		waitFor(() -> server().requests("recOrder/sysRecOrderList").size() == asked + 3);
		assertEquals(SdkServer.PAGE_SIZE + 5, rows(screen));

		// pull to refresh starts again from page 1
		drag(list, MotionEvent.ACTION_DOWN, 100);
		drag(list, MotionEvent.ACTION_MOVE, 900);
		drag(list, MotionEvent.ACTION_UP, 900);
		waitFor(() -> rows(screen) == SdkServer.PAGE_SIZE);
		assertEquals("1", server().lastParams("recOrder/sysRecOrderList").get("page"));
	}

	@Test
	public void spendingRecordsUnpaidOrdersAndTheEmptyList() {
		login();
		// the game's purchase makes the order; the test itself pays it
		sdk.consumptionPay(game, "6", "60钻石", "CP-A" + user, null);
		waitFor(() -> shadowOf(game).getNextStartedActivity() != null);
		server().completePayment(server().orders().get(server().orders().size() - 1).orderNo);
		// A second order is added but never paid, so it appears only in the unpaid list.
		server().addOrder(user, "30", "月卡", "CP-B" + user);

		Activity spent = records(XiaoFeiRecordActivity.class, "xygame_user_xiaofeiRecord");
		waitFor(() -> rows(spent) == 1);
		assertEquals("1", server().lastParams("recOrder/sysRecOrderList").get("type"));
		// Index 1 skips the header view at position 0 of the wrapped adapter.
		assertTrue(texts(list(spent).getAdapter().getView(1, null, list(spent))).contains("60钻石"));

		Activity unpaid = records(NoPayOrderActivity.class, "xygame_user_noPayOrder");
		waitFor(() -> rows(unpaid) == 1);
		assertEquals("3", server().lastParams("recOrder/sysRecOrderList").get("type"));
		assertTrue(texts(list(unpaid).getAdapter().getView(1, null, list(unpaid))).contains("月卡"));
		// a refresh that failed leaves a later load-more adding to the list
		server().failNext("recOrder/sysRecOrderList");
		drag(list(unpaid), MotionEvent.ACTION_DOWN, 100);
		drag(list(unpaid), MotionEvent.ACTION_MOVE, 900);
		drag(list(unpaid), MotionEvent.ACTION_UP, 900);
		waitFor(() -> "请求网络错误".equals(ShadowToast.getTextOfLatestToast()));
		footer(list(unpaid));
		// The private loading flag, read by reflection, shows when the load-more has finished. One
		// row afterwards means the existing row was neither lost nor doubled.
		waitFor(() -> !(Boolean) ReflectionHelpers.getField(list(unpaid), "loading"));
		assertEquals(1, rows(unpaid));

		Activity recharges = records(ChongZhiRecordActivity.class, "xygame_user_chongzhiRecord");
		// No recharge was made in this test, so this list is empty; records has already waited for
		// the loading dialog to close.
		assertEquals(0, rows(recharges));
	}

	/** Taps the list's load-more footer. */
	static void footer(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		// The footer is the adapter's last view, and performClick returns true only if that view
		// has a click listener.
		assertTrue(adapter.getView(adapter.getCount() - 1, null, list).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}
}
