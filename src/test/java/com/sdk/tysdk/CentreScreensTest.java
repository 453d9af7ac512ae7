/*
 * Drives the SDK's user centre activity under Robolectric the way a player would. Each test
 * registers a fresh account over HTTP, logs in through the game, taps the float so TYActivity is
 * started, then clicks side rows and views by resource name and waits for the asynchronous network
 * answers. Assertions read both what the screen shows and what the server recorded, such as
 * account fields, the last request parameters and cleared red points. The new-message times that
 * TYRUtils stores link the float's poll to the centre's red dots, and several tests set them
 * before opening the centre to choose which tab or dot appears. Helpers keep the controller and
 * activity in fields, so member must run before openCentre, and openCentre before any screen
 * helper.
 */
package com.sdk.tysdk;

import static com.brasaren.SdkTestSupport.click;
import static com.brasaren.SdkTestSupport.texts;
import static com.brasaren.SdkTestSupport.type;
import static com.brasaren.SdkTestSupport.view;
import static com.brasaren.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.sdk.tysdk.fragment.CurrentGameFragment;
import com.sdk.tysdk.fragment.GiftCenterFra;
import com.sdk.tysdk.fragment.WebViewFragment;
import com.sdk.tysdk.ui.TYActivity;
import com.sdk.tysdk.ui.TYAppService;
import com.sdk.tysdk.ui.buoy.FloatViewImpl;
import com.tygrm.sdk.TYRUtils;
import com.tygrm.sdk.core.TYRSDK;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import tysdkserver.TySdkServer;

/** The user centre and its screens, opened from the float as a player does, each a new member of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CentreScreensTest {
	/**
	 * Registers and logs in every member, and is the old password that the change-password tests
	 * type.
	 */
	private static final String PASSWORD = "pass123";
	/**
	 * Set by member; later assertions read accounts, SMS codes and request parameters from it.
	 */
	private TySdkServer server;
	private Activity game;
	/**
	 * Kept so tests can drive the lifecycle (pause, stop, start, resume, destroy) of the centre
	 * that openCentre built.
	 */
	private ActivityController<TYActivity> opened;
	private TYActivity centre;

	@Test
	public void centreSwitchesScreensClearsTheirRedDotsAndCloses() throws Exception {
		member("c14centre");
		// The login's poll stores these times asynchronously, so they must be non-zero before the
		// test derives the gift time from them.
		waitFor(() -> time("newMsgMsgTime") > 0 && time("newMsgDiscountTime") > 0);
		// the newest coupon is newer than the newest gift
		TYRUtils.setIsBlockNewMsgTime(RuntimeEnvironment.getApplication(), time("newMsgDiscountTime") - 1, "newMsgGiftTime");
		openCentre();
		ListView side = side();
		// Five side items; the tests use 0 as the main screen, 1 as 本游戏, 2 as the account screen,
		// 3 as news and 4 as 更多.
		assertEquals(5, side.getCount());
		assertEquals(Color.parseColor("#4366FF"), label(0).getCurrentTextColor());
		assertTrue(shows("c14centre"));
		// Both dots show because the stored message, gift and coupon times are non-zero after the
		// poll.
		assertTrue(redDot(1) && redDot(3));

		tapSide(3);
		waitFor(() -> shows("维护通知"));
		assertEquals(Color.parseColor("#4366FF"), label(3).getCurrentTextColor());
		assertEquals(Color.parseColor("#878787"), label(0).getCurrentTextColor());
		assertFalse(redDot(3));
		// Opening news resets the stored message time to zero, and that reset is what keeps its
		// dot off.
		assertEquals(0, time("newMsgMsgTime"));

		// 本游戏 opens on 充值优惠, the newer, and its dot stays until 礼包 is seen too
		tapSide(1);
		waitFor(() -> shows("满10减2"));
		// Only the coupon tab has been seen, so the gift time is still set and the dot stays.
		assertTrue(redDot(1));
		click(screen(), "tysdkn_curgame_gift");
		waitFor(() -> shows("新手礼包"));
		assertFalse(redDot(1));
		// Both stored times must now read zero for the sum to be zero, as neither was negative
		// before.
		assertEquals(0, time("newMsgGiftTime") + time("newMsgDiscountTime"));

		// The top head finishes the centre; the float layout is present again afterwards.
		click(centre.getWindow().getDecorView(), "tysdkn_ty_top_head");
		assertTrue(centre.isFinishing());
		assertNotNull(floatLayout());

		// a second-level screen: 本游戏 with its gift tab, its side item selected
		TYActivity.newInstance(game, GiftCenterFra.TAG, CurrentGameFragment.TAG, "", 1);
		centre = Robolectric.buildActivity(TYActivity.class, started()).setup().get();
		waitFor(() -> shows("新手礼包"));
		assertEquals(Color.parseColor("#4366FF"), label(1).getCurrentTextColor());
	}

	@Test
	public void mainScreenShowsFundsRenamesAndOpensEntries() throws Exception {
		member("c14main");
		// Credited before the centre opens, so the main screen's first fetch already shows 30.
		server.addTyb("c14main", "30");
		openCentre();
		// The balance comes from a network answer, hence the wait rather than an immediate check.
		waitFor(() -> shows("30"));
		assertTrue(shows("c14main") && shows("0.00元"));

		click(screen(), "tysdkn_main_f_name_e_root");
		type(TySdkTestSupport.dialogView(), "tysdkn_dialog_input_et", "新名字");
		click(TySdkTestSupport.dialogView(), "tysdkn_dialog_inputtext_pos");
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// Checks the rename reached the server, not just the label.
		assertEquals("新名字", server.account("c14main").nickname);
		assertTrue(shows("新名字"));

		ListAdapter grid = ((GridView) view(screen(), "tysdkn_main_f_gl")).getAdapter();
		assertEquals("礼包中心", ((TextView) view(grid.getView(0, null, null), "tysdkn_main_f_item_tv")).getText().toString());
		grid.getView(0, null, null).performClick();
		// The cell opens a WebViewFragment whose last loaded URL is the server's gift page.
		assertEquals(page("gift"), webPage());
		// init data without its grid entries: empty cells
		TYAppService.sNewInitSdkBean.indexconfig = null;
		assertEquals("", ((TextView) view(grid.getView(0, null, null), "tysdkn_main_f_item_tv")).getText().toString());
	}

	@Test
	public void mineChangesTheAvatarAndKeepsSubAccounts() throws Exception {
		member("c14mine");
		openCentre();
		tapSide(2);
		ListView ids = (ListView) view(screen(), "tysdkn_mine_id_lv");
		// With no sub-accounts the list holds a single row carrying the add button; after one is
		// added the sub-account is row 0 and the add row follows.
		assertEquals(1, ids.getAdapter().getCount());
		click(ids.getAdapter().getView(0, null, ids), "tysdkn_add_id_add");
		type(TySdkTestSupport.dialogView(), "tysdkn_dialog_input_et", "打金号");
		click(TySdkTestSupport.dialogView(), "tysdkn_dialog_inputtext_pos");
		waitFor(() -> ids.getAdapter().getCount() == 2);
		// Only one sub-account exists, so the map's first value is it.
		assertEquals("打金号", server.account("c14mine").subaccounts.values().iterator().next());
		View row = ids.getAdapter().getView(0, null, ids);
		assertEquals("打金号", ((TextView) view(row, "tysdkn_id_nick")).getText().toString());

		click(row, "tysdkn_id_edit");
		type(TySdkTestSupport.dialogView(), "tysdkn_dialog_input_et", "仓库号");
		click(TySdkTestSupport.dialogView(), "tysdkn_dialog_inputtext_pos");
		waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The edit sends the new nickname to user.changesubaccount.
		assertEquals("仓库号", server.lastParams("user.changesubaccount").get("nickname"));
		assertEquals("仓库号", server.account("c14mine").subaccounts.values().iterator().next());
		// Editing renames in place; a second entry would mean the edit created an account.
		assertEquals(1, server.account("c14mine").subaccounts.size());
		assertEquals("仓库号", ((TextView) view(ids.getAdapter().getView(0, null, ids), "tysdkn_id_nick")).getText().toString());

		click(screen(), "tysdkn_mine_avatar");
		// Item 1 of the avatar chooser starts an activity for result, whose intent is captured
		// next.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = shadowOf(centre).getNextStartedActivityForResult().intent;
		Uri photo = Uri.parse("content://gallery/photo/1");
		byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
		// The content resolver returns these bytes for the URI, giving the upload a body to send.
		shadowOf(centre.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png));
		// Returning the picked URI as if the picker answered starts the upload; the wait ends once
		// the user info's avatar contains publics.file.
		shadowOf(centre).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		waitFor(() -> TYAppService.tyuserinfo.getAvatar().contains("publics.file"));
		assertEquals(TYAppService.tyuserinfo.getAvatar(), server.account("c14mine").avatar);

		// Home and back: the requests the centre makes on its return answered, a new sub-account is listed
		opened.pause().stop().start().resume();
		// A running count of zero on OkGo's dispatcher means every call the resume made has
		// completed before the next add begins.
		waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
		// One sub-account now sits at row 0, so the add button is in row 1.
		click(ids.getAdapter().getView(1, null, ids), "tysdkn_add_id_add");
		type(TySdkTestSupport.dialogView(), "tysdkn_dialog_input_et", "跑商号");
		click(TySdkTestSupport.dialogView(), "tysdkn_dialog_inputtext_pos");
		waitFor(() -> ids.getAdapter().getCount() == 3);
	}

	@Test
	public void otherItemsOpenTheirPagesAndClearTheirRedPoints() throws Exception {
		member("c14other");
		openCentre();
		tapSide(4);
		// The 更多 grid lists these three entries in this order.
		assertEquals(List.of("游戏圈", "客服中心", "新游测试"), texts(screen()));
		otherItem(0).performClick();
		assertEquals(page("circle"), webPage());
		// Opening the circle page makes the server note the gamecirclenew point as cleared.
		waitFor(() -> server.account("c14other").clearedPoints.contains("gamecirclenew"));

		// back on 更多 through another side item, the next item opens its own page
		tapSide(0);
		tapSide(4);
		otherItem(1).performClick();
		assertEquals(page("service"), webPage());
		click(screen(), "tysdkn_webview_click");
		otherItem(2).performClick();
		assertEquals(page("test"), webPage());
		waitFor(() -> server.account("c14other").clearedPoints.contains("sdktestnew"));
		// Exactly two points cleared: the service page clears none.
		assertEquals(2, server.account("c14other").clearedPoints.size());
	}

	@Test
	public void newsOpensMarksReadDeletesToEmpty() throws Exception {
		member("c14news");
		openCentre();
		tapSide(3);
		waitFor(() -> shows("欢迎"));
		ListView list = (ListView) view(screen(), "tysdkn_lv_news");
		// A new account starts with three messages.
		assertEquals(3, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		// An unread message shows its red mark.
		assertEquals(View.VISIBLE, view(first, "tysdkn_iv_news_red").getVisibility());
		view(first, "tysdkn_rl_news").performClick();
		waitFor(() -> shows("每周四凌晨2:00-4:00例行维护。"));
		assertTrue(shows("系统"));
		// Opening a message tells the server setting=read through usercenter.messagesetting.
		waitFor(() -> server.lastParams("usercenter.messagesetting") != null);
		assertEquals("read", server.lastParams("usercenter.messagesetting").get("setting"));
		// Leaving and returning reloads the list, so the next click works on rows built from fresh
		// data.
		tapSide(0);
		tapSide(3);
		view(list.getAdapter().getView(1, null, list), "tysdkn_rl_news").performClick();
		waitFor(() -> shows("首次充值享8折优惠，领券再减。"));
		click(screen(), "tysdkn_news_info_back");
		// After both opens and the return from details, the first row is marked read.
		assertEquals(View.INVISIBLE, view(list.getAdapter().getView(0, null, list), "tysdkn_iv_news_red").getVisibility());

		// Always deletes row 0; left is the count expected afterwards, 2, then 1, then 0.
		for (int left = 2; left >= 0; left--) {
			view(list.getAdapter().getView(0, null, list), "tysdkn_rl_news").performLongClick();
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("确定删除吗？", shadowOf(ask).getMessage().toString());
			ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// The lambda needs an effectively final copy of the loop counter.
			final int n = left;
			waitFor(() -> list.getAdapter().getCount() == n);
		}
		// With no rows left the empty view is shown.
		assertEquals(View.VISIBLE, view(screen(), "tysdkn_ll_nothing").getVisibility());
	}

	/** Used goes before expired; a coupon neither used nor past its end is unused. */
	@Test
	public void myCouponsSortsCouponsIntoTabsByStateAndDate() throws Exception {
		member("c14coupon");
		// The last two arguments set the days until the coupon ends (negative is already past) and
		// whether it is used.
		server.giveCoupon("c14coupon", 6, "2", "10", "未用券", 30, false);
		server.giveCoupon("c14coupon", 6, "2", "10", "用过券", 30, true);
		server.giveCoupon("c14coupon", 6, "2", "10", "用过又过期", -1, true);
		server.giveCoupon("c14coupon", 6, "2", "10", "过期券", -1, false);
		openCentre();
		tapSide(2);
		click(screen(), "tysdkn_mine_coupon");
		waitFor(() -> shows("未使用(1)"));
		// The used-and-expired coupon is counted under 已使用, giving two used and one expired.
		assertTrue(shows("已使用(2)") && shows("已过期(1)"));
		assertEquals(List.of("未用券"), couponTitles());
		click(screen(), "tysdkn_rl_have_used");
		assertEquals(List.of("用过券", "用过又过期"), couponTitles());
		click(screen(), "tysdkn_rl_have_expired");
		assertEquals(List.of("过期券"), couponTitles());

		// a coupon claimed in 本游戏 shows when the list is opened again
		tapSide(1);
		click(screen(), "tysdkn_curgame_recharge");
		waitFor(() -> shows("满10减2"));
		ListView offers = (ListView) view(currentGame(), "tysdkn_lv_discount");
		click(offers.getAdapter().getView(1, null, offers), "tysdkn_tv_obtain");
		waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		tapSide(2);
		click(screen(), "tysdkn_mine_coupon");
		waitFor(() -> shows("未使用(2)"));
		// The list's back button returns to the account screen, whose 小号管理 entry shows again.
		click(screen(), "tysdkn_iv_my_discount_back");
		assertTrue(shows("小号管理"));
		// the back key leaves the coupon list, not the centre
		click(screen(), "tysdkn_mine_coupon");
		// A full down and up pair is sent, as the activity receives them from a key press.
		centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		centre.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		waitFor(() -> shows("小号管理"));
		assertFalse(centre.isFinishing());
	}

	@Test
	public void currentGameClaimsACouponAndAGiftShowingItsCode() throws Exception {
		member("c14game");
		openCentre();
		tapSide(1);
		click(screen(), "tysdkn_curgame_recharge");
		waitFor(() -> shows("满10减2"));
		ListView offers = (ListView) view(currentGame(), "tysdkn_lv_discount");
		View coupon = offers.getAdapter().getView(1, null, offers);
		assertEquals("满10减2", ((TextView) view(coupon, "tysdkn_tv_discount_name")).getText().toString());
		click(coupon, "tysdkn_tv_obtain");
		waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful claim the row's button reads 已领取.
		assertEquals("已领取", ((TextView) view(offers.getAdapter().getView(1, null, offers), "tysdkn_tv_obtain")).getText().toString());

		click(screen(), "tysdkn_curgame_gift");
		waitFor(() -> shows("新手礼包"));
		ListView gifts = (ListView) view(currentGame(), "tysdkn_lv_gift");
		click(gifts.getAdapter().getView(0, null, gifts), "tysdkn_tv_gift_get");
		waitFor(() -> texts(TySdkTestSupport.dialogView()).contains("礼包码"));
		String code = ((TextView) view(TySdkTestSupport.dialogView(), "tysdkn_dialog_code")).getText().toString();
		// The gift code shown in the dialog is twelve characters long.
		assertEquals(12, code.length());
		click(TySdkTestSupport.dialogView(), "tysdkn_dialog_close_code");
		View claimed = gifts.getAdapter().getView(0, null, gifts);
		// A claimed gift's button reads 查看 and reopens a dialog holding the same code.
		assertEquals("查看", ((TextView) view(claimed, "tysdkn_tv_gift_get")).getText().toString());
		click(claimed, "tysdkn_tv_gift_get");
		waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && texts(TySdkTestSupport.dialogView()).contains(code));

		// the centre closed before a claim's answer: the claim is still noted
		TYRUtils.setIsBlockNewMsgTime(RuntimeEnvironment.getApplication(), 0, "newDiscountTradTime");
		click(screen(), "tysdkn_curgame_recharge");
		waitFor(() -> shows("首充减1"));
		ListView again = (ListView) view(currentGame(), "tysdkn_lv_discount");
		click(again.getAdapter().getView(2, null, again), "tysdkn_tv_obtain");
		opened.pause().stop().destroy();
		waitFor(() -> time("newDiscountTradTime") == 100);
	}

	@Test
	public void bindPhoneAndChangePassword() throws Exception {
		member("c14safe");
		openCentre();
		tapSide(2);
		click(screen(), "tysdkn_mine_phone");
		type(screen(), "tysdkn_et_phone_number", "13900001401");
		click(screen(), "tysdkn_btn_get_code");
		// The server records the code it sent, and the test types it back as the player would.
		waitFor(() -> server.lastSmsCode("13900001401") != null);
		type(screen(), "tysdkn_et_code", server.lastSmsCode("13900001401"));
		click(screen(), "tysdkn_btn_bind_phone");
		waitFor(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13900001401", server.account("c14safe").phone);
		click(screen(), "tysdkn_bind_phone_back");

		click(screen(), "tysdkn_mine_password");
		type(screen(), "tysdkn_et_old_password", PASSWORD);
		type(screen(), "tysdkn_et_new_password", "newpass1");
		type(screen(), "tysdkn_et_confirm_password", "newpass1");
		click(screen(), "tysdkn_btn_change_password");
		waitFor(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("newpass1", server.account("c14safe").password);
		click(screen(), "tysdkn_change_password_back");
	}

	@Test
	public void realNameChecksTheNameAndTheIdNumber() throws Exception {
		member("c14idcheck");
		openCentre();
		tapSide(2);
		click(screen(), "tysdkn_mine_realname");
		assertEquals("不能为空！", realName("", "110105199001011234"));
		assertEquals("姓名格式不正确，请尝试重新输入！", realName("张san", "110105199001011234"));
		assertEquals("身份证格式不正确，请尝试重新输入！", realName("Zhang", "110105199013011234"));
		// A valid name and an id ending in a lowercase x pass both checks and reach this toast.
		assertEquals("等待接口", realName("李四", "11010519900101123x"));
	}

	@Test
	public void changePasswordChecksItsFieldsBeforeAsking() throws Exception {
		member("c14pwcheck");
		openCentre();
		tapSide(2);
		click(screen(), "tysdkn_mine_password");
		assertEquals("输入不能为空！", changePassword(PASSWORD, "", "newpass1"));
		assertEquals("密码两次输入不一致，请重新输入！", changePassword(PASSWORD, "newpass1", "newpass2"));
		// The wrong old password passes the local checks and is refused by the server.
		changePassword("wrongpw", "newpass1", "newpass1");
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(PASSWORD, server.account("c14pwcheck").password);
		// The refused change leaves the typed old password in its field.
		assertEquals("wrongpw", ((TextView) view(screen(), "tysdkn_et_old_password")).getText().toString());
	}

	/** When the newest gift is newer than the newest coupon, 本游戏 opens on 礼包; the side dot goes once 充值优惠 is seen too. */
	@Test
	public void currentGameClearsTheSideDotOnceBothTabsAreSeen() throws Exception {
		member("c14reddot");
		waitFor(() -> time("newMsgDiscountTime") > 0);
		TYRUtils.setIsBlockNewMsgTime(RuntimeEnvironment.getApplication(), time("newMsgDiscountTime") + 1, "newMsgGiftTime");
		openCentre();
		tapSide(1);
		waitFor(() -> shows("新手礼包"));
		assertEquals(0, time("newMsgGiftTime"));
		assertTrue(time("newMsgDiscountTime") > 0 && redDot(1));
		click(screen(), "tysdkn_curgame_recharge");
		waitFor(() -> shows("满10减2"));
		assertEquals(0, time("newMsgDiscountTime"));
		assertFalse(redDot(1));
	}

	// ---- the player's steps ----

	/** A new member of the server stand-in, logged in through the game's login dialog. */
	private void member(String name) throws Exception {
		server = TySdkTestSupport.server();
		game = TySdkTestSupport.initedGame();
		// Registers directly against the server's user.userreg action with a synchronous call;
		// close releases the response.
		new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "/index.php?action=user.userreg")
				.post(new FormBody.Builder().add("username", name).add("password", PASSWORD).build()).build()).execute().close();
		TySdkTestSupport.login(game, name, PASSWORD);
		assertTrue(TYRSDK.getInstance().getLoginSuccess());
	}

	/** The player taps the float; the centre opens on its first side item. */
	private void openCentre() throws Exception {
		// The click only queues the start intent; Robolectric does not launch it, so the next line
		// builds it.
		view(floatLayout(), "tysdkn_iv_float").performClick();
		opened = Robolectric.buildActivity(TYActivity.class, started()).setup();
		centre = opened.get();
		// These two labels mean the main screen has loaded.
		waitFor(() -> shows("充值宇币") && shows("礼包中心"));
	}

	private static View floatLayout() throws Exception {
		// Reads FloatViewImpl's static mFloatLayout by reflection; callers treat null as no float
		// shown.
		Field f = FloatViewImpl.class.getDeclaredField("mFloatLayout");
		f.setAccessible(true);
		return (View) f.get(null);
	}

	private static Intent started() {
		// Takes the queued intent, so each started activity is consumed once; the class check
		// fails the test if something else was started.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(TYActivity.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private ListView side() {
		return (ListView) view(centre.getWindow().getDecorView(), "tysdkn_main_left_lisview");
	}

	private View sideRow(int position) {
		// Builds a fresh row from the adapter each time, so colours and dots reflect the adapter's
		// state at the moment of the call.
		return side().getAdapter().getView(position, null, side());
	}

	private TextView label(int position) {
		return (TextView) view(sideRow(position), "tysdkn_main_f_item_tv");
	}

	private boolean redDot(int position) {
		return view(sideRow(position), "tysdkn_main_f_item_red").getVisibility() == View.VISIBLE;
	}

	private void tapSide(int position) {
		// Uses the position as both index and id of the clicked item.
		side().performItemClick(sideRow(position), position, position);
		// The always-true wait gives the fragment switch a pass through waitFor before the caller
		// reads the screen.
		waitFor(() -> true);
	}

	private View screen() {
		return view(centre.getWindow().getDecorView(), "tysdkn_frame_contain");
	}

	private boolean shows(String text) {
		return texts(screen()).contains(text);
	}

	/**
	 * Returns the first visible fragment of the given type, or null; currentGame and webPage
	 * dereference it, so a null fails there.
	 */
	private <T extends Fragment> T shown(Class<T> type) {
		waitFor(() -> true);
		for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isVisible()) {
				return type.cast(f);
			}
		}
		return null;
	}

	private View currentGame() {
		return shown(CurrentGameFragment.class).getView();
	}

	/** The URL the page on top loads. */
	private String webPage() {
		WebViewFragment page = shown(WebViewFragment.class);
		// Reads the fragment's mWebView directly and asks its shadow for the last URL loaded.
		return shadowOf(page.mWebView).getLastLoadedUrl();
	}

	private String page(String name) {
		return server.baseUrl() + "/index.php?action=web.page&name=" + name;
	}

	private View otherItem(int position) {
		ListAdapter grid = ((GridView) view(screen(), "tysdkn_gv_other_menu")).getAdapter();
		// The grid cell's inner ll_other_item view carries the click, not the cell itself.
		return view(grid.getView(position, null, null), "tysdkn_ll_other_item");
	}

	private List<String> couponTitles() {
		ListView list = (ListView) view(screen(), "tysdkn_lv_my_discount");
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((TextView) view(list.getAdapter().getView(i, null, list), "tysdkn_tv_my_coupon_title")).getText().toString());
		}
		return titles;
	}

	private String realName(String name, String id) {
		// Resetting first means a click that shows no toast returns null rather than an earlier
		// toast.
		ShadowToast.reset();
		type(screen(), "tysdkn_et_real_name", name);
		type(screen(), "tysdkn_et_id_card", id);
		click(screen(), "tysdkn_btn_bind_real_name");
		return ShadowToast.getTextOfLatestToast();
	}

	private String changePassword(String old, String pwd, String confirm) {
		ShadowToast.reset();
		type(screen(), "tysdkn_et_old_password", old);
		type(screen(), "tysdkn_et_new_password", pwd);
		type(screen(), "tysdkn_et_confirm_password", confirm);
		click(screen(), "tysdkn_btn_change_password");
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Reads the new-message time stored under the key, which the poll sets and the centre resets.
	 */
	private static long time(String key) {
		return TYRUtils.getIsBlockNewMsgTime(RuntimeEnvironment.getApplication(), key);
	}
}
