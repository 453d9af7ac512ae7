/*
 * Checks the gift centre reached from the float menu. Two gifts with five codes each are added to
 * the test server before the game starts. The test then checks the list row, a claim made from the
 * list, a claim made from a gift's detail screen, and the web page that openGiftDetail opens.
 * claim serves both claim paths: it confirms the dialog and reads the code shown by the gift
 * dialog, which must equal the code the server holds for this member. Claims need a logged-in
 * member, so loginWithFloat runs before any gift screen is built.
 */
package com.brasaren.usercentre;

import static com.brasaren.SdkTestSupport.*;
import static com.brasaren.floating.FloatBallJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaren.GameSDK.IXYGameSDK;
import com.brasaren.activity.GiftActivity;
import com.brasaren.activity.GiftDetailActivity;
import com.brasaren.constant.Constants;
import com.brasaren.session.FloatManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.Account;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class GiftJobsTest {
	IXYGameSDK sdk;

	@After
	public void tearDown() {
		if (sdk != null) {
			sdk.exitSDK();
		}
	}

	/** Answers the claim's confirm dialog on this screen; returns the code the gift-code dialog shows there. */
	static String claim(Activity screen) {
		// The confirm dialog is looked up by fragment tag on the given screen, so the same helper
		// works for both the list activity and the detail activity.
		DialogFragment confirm = fragment(screen, "AlterDialog");
		click(confirm.getDialog().getWindow().getDecorView(), "xygame_alter_dialog_sure_btn");
		// The gift-code dialog appears only after the claim request has been answered, hence the
		// wait.
		waitFor(() -> showing(screen, "GiftDialog"));
		DialogFragment code = fragment(screen, "GiftDialog");
		return ((TextView) view(code, "xygame_gift_dialog_invite_et")).getText().toString();
	}

	@Test
	public void giftsListDetailAndClaims() {
		SdkServer.Gift first = server().addGift("测试礼包A", 5);
		SdkServer.Gift second = server().addGift("测试礼包B", 5);
		Activity game = startGame().get();
		String user = newAccount();
		Account account = server().account(user);
		sdk = loginWithFloat(game, new GameCallback(), user);

		GiftActivity gifts = Robolectric.buildActivity(GiftActivity.class,
				menu(game, "xygame_float_menu_gifts_tv")).setup().get();
		ListView list = (ListView) view(gifts.getWindow().getDecorView(), "xygame_main_listview");
		// The list has no adapter until the gift list reply has been handled.
		waitFor(() -> list.getAdapter() != null);
		// The two gifts added here are taken to be the last two rows, so a is the first gift and a
		// + 1 the second. For example, with 5 rows a is 3 and the second gift is row 4.
		int a = list.getAdapter().getCount() - 2;
		View row = list.getAdapter().getView(a, null, list);
		assertEquals("[测试礼包A, 剩余： 5, 测试礼包A：金币x1000，体力x50, 领取]", texts(row).toString());

		// claim from the list
		click(row, "xygame_gift_itemt_get_btn");
		String code = claim(gifts);
		assertEquals(first.codes.get(account.memberId), code);
		// The claim request named the claimed gift by its server id in cardId.
		assertEquals(first.id, server().lastParams(Constants.GIFT_CODE).get("cardId"));

		// the detail of the second gift, claimed there
		list.performItemClick(list.getAdapter().getView(a + 1, null, list), a + 1, a + 1);
		GiftDetailActivity detail = Robolectric.buildActivity(GiftDetailActivity.class,
				shadowOf(gifts).getNextStartedActivity()).setup().get();
		assertTrue(texts(detail.getWindow().getDecorView()).contains(second.useMethod));
		click(detail.getWindow().getDecorView(), "xygame_gift_itemt_get_btn");
		code = claim(detail);
		assertEquals(second.codes.get(account.memberId), code);

		// openGiftDetail shows a web page
		String page = server().root() + Constants.GIFT;
		FloatManager.getInstance().openGiftDetail(page);
		GiftActivity web = Robolectric.buildActivity(GiftActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
		// Idling the main looper runs the page load the web activity posted, before the loaded URL
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page, shadowOf((WebView) view(web.getWindow().getDecorView(), "mwebview")).getLastLoadedUrl());
	}
}
