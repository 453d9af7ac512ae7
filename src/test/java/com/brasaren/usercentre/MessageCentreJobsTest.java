/*
 * Follows one message through the message centre. A message is added on the test server, a new
 * member logs in with the float ball, and the centre lists that member's unread messages. Reading
 * the first row has four effects: it opens the notice dialog, sends msgRead with the message id,
 * and lowers the unread count both in UserConfig and on the ball's dot. The notice's button then
 * opens the message's link. The adapter is also checked for resetting a reused row view.
 */
package com.brasaren.usercentre;

import static com.brasaren.SdkTestSupport.*;
import static com.brasaren.floating.FloatBallJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.brasaren.GameSDK.IXYGameSDK;
import com.brasaren.activity.NotifyActivity;
import com.brasaren.constant.UserConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdkserver.Account;
import sdkserver.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class MessageCentreJobsTest {
	IXYGameSDK sdk;

	@After
	public void tearDown() {
		if (sdk != null) {
			sdk.exitSDK();
		}
	}

	@Test
	public void readingAMessageOpensTheNoticeAndLowersTheUnreadCount() {
		SdkServer.Message message = server().addMessage(2, "新版本", "新版本已上线，点击查看。");
		Activity game = startGame().get();
		String user = newAccount();
		Account account = server().account(user);
		sdk = loginWithFloat(game, new GameCallback(), user);
		int unread = UserConfig.userInfoBean.getMsgNum();
		// A new member is expected to start with at least three unread messages, including the one
		// just added.
		assertTrue(unread >= 3);

		NotifyActivity centre = Robolectric.buildActivity(NotifyActivity.class,
				menu(game, "xygame_float_menu_msg_tv")).setup().get();
		ListView list = (ListView) view(centre.getWindow().getDecorView(), "xygame_main_listview");
		// The list is complete once its row count equals the unread count read right after login.
		waitFor(() -> list.getAdapter().getCount() == unread);
		assertEquals(user, account.memberNo);
		// newest first
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(texts(row).toString(), texts(row).contains("新版本"));

		list.performItemClick(row, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment notice = fragment(centre, "AdvertDialog");
		assertTrue(texts(notice.getDialog().getWindow().getDecorView()).contains("新版本已上线，点击查看。"));
		// The count does not drop synchronously with the click, so the test waits for it to fall
		// by one.
		waitFor(() -> UserConfig.userInfoBean.getMsgNum() == unread - 1);
		assertEquals(message.id, server().lastParams("sdkMsg/msgRead").get("msgId"));
		assertEquals(String.valueOf(unread - 1), texts(view(ball(), "xygame_float_dot_tv")).get(0));
		// the read row's view, reused for an unread one, shows its dot again
		View reused = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
		assertEquals(View.VISIBLE, view(reused, "xygame_notifty_dot_tv").getVisibility());

		// the notice's button opens its link
		click(notice.getDialog().getWindow().getDecorView(), "iv_btn");
		Intent link = shadowOf(centre).getNextStartedActivity();
		assertEquals(Uri.parse(message.url), link.getData());
	}
}
