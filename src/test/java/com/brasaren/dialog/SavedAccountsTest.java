/*
 * Checks the accounts remembered on the device. startWithTwoSavedAccounts makes sure player02
 * exists on server(), starts the game, loads AccountManager's list, and saves player02 and then
 * demo01 before connecting the SDK. One test lets the SDK log in the remembered account on its
 * own. The other drives the login dialog's dropdown to fill both fields from the second row and
 * then delete that row through DeleteAccountDialog. row and button are helpers that walk the view
 * tree.
 */
package com.brasaren.dialog;

import static com.brasaren.SdkTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brasaren.GameSDK.IXYGameSDK;
import com.brasaren.account.AccountManager;
import com.brasaren.entity.Account;
import com.brasaren.ui.MoreAccountPopupView;
import com.brasaren.utils.BrasaRenUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {
	IXYGameSDK sdk;
	Activity game;
	GameCallback callback = new GameCallback();

	@After
	public void tearDown() {
		sdk.exitSDK();
	}

	private void save(String account, String password) {
		Account saved = new Account();
		saved.setMobile(account);
		saved.setPassword(password);
		AccountManager.getInstance().saveAccount(saved);
	}

	private void startWithTwoSavedAccounts() {
		if (server().account("player02") == null) {
			server().addAccount("player02", "222222", "");
		}
		game = startGame().get();
		AccountManager.getInstance().loadAccounts(game);
		save("player02", "222222");
		// demo01 is saved last; the tests expect it to be the account logged in automatically and
		// the one shown first in the dialog.
		save("demo01", "123456");
		sdk = connect(game, callback);
	}

	@Test
	public void theLastAccountLogsInWhenTheGameAsks() {
		startWithTwoSavedAccounts();
		// With true, the SDK logs in a saved account without asking, here demo01.
		sdk.login(game, true);
		waitFor(() -> callback.has("login demo01"));
	}

	@Test
	public void theDropdownSelectsOrDeletesTheChosenAccount() {
		startWithTwoSavedAccounts();
		sdk.login(game, false);
		LoginDialog login = fragment(game, "LoginDialog");
		waitFor(() -> true);
		View dialog = root(login);
		assertEquals("demo01", ((TextView) view(dialog, "xygame_login_account_et")).getText().toString());

		click(dialog, "xygame_login_down_more_rl");
		// The dropdown's list is built on demand. getView with a null convertView makes a fresh
		// row, and index 1 is player02 because demo01 comes first.
		ListView list = ((MoreAccountPopupView) login.morePopup.getContentView()).listView;
		View second = list.getAdapter().getView(1, null, list);
		// Inside a row, child 0 selects the account and fills both login fields, while child 1
		// starts deletion.
		row(second).getChildAt(0).performClick();
		waitFor(() -> true);
		assertEquals("player02", ((TextView) view(dialog, "xygame_login_account_et")).getText().toString());
		assertEquals("222222", ((TextView) view(dialog, "xygame_login_password_et")).getText().toString());

		// delete the second account: the first one stays
		row(list.getAdapter().getView(1, null, list)).getChildAt(1).performClick();
		waitFor(() -> true);
		View confirm = root(fragment(game, "DeleteAccountDialog"));
		// The confirm button's text colour must match the xygame_white colour resource, which is
		// looked up by name.
		assertEquals(game.getResources().getColor(BrasaRenUtil.getIdByName(game, "color", "xygame_white")),
				((TextView) button(confirm, "确定")).getCurrentTextColor());
		button(confirm, "确定").performClick();
		waitFor(() -> true);
		// Reloading reads what remains after the delete; the list is untyped, so each entry is
		// cast to Account.
		java.util.List<?> left = AccountManager.getInstance().loadAccounts(game);
		assertEquals(1, left.size());
		assertEquals("demo01", ((Account) left.get(0)).getMobile());
	}

	/**
	 * Each dropdown item's first child is the group holding the select and delete views.
	 */
	private static ViewGroup row(View convertView) {
		return (ViewGroup) ((ViewGroup) convertView).getChildAt(0);
	}

	/**
	 * Depth-first search in child order for the first TextView, including subclasses such as
	 * Button, whose text equals text. It returns null when nothing matches.
	 */
	private static View button(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = button(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
