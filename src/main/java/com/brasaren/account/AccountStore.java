/*
 * Keeps a list of accounts (mobile and password) as JSON under the key "account" in private
 * SharedPreferences, in the form {"account":[{"mobile":..,"password":..}]}. loadAccounts binds the
 * activity and preferences and refills the list. saveAccount reloads, puts the account first and
 * writes the list back; removeAccount drops the first account whose mobile matches and writes
 * back. loadAccounts must run before the other two, since they rely on what it sets.
 */
package com.brasaren.account;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.brasaren.entity.Account;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class AccountStore extends AccountManager {
	private List accounts;
	private Activity activity;
	private SharedPreferences preferences;
	/**
	 * Marks that saveAccount found an existing mobile; it is reset to false after each save.
	 */
	private boolean dirty;

	AccountStore() {
		dirty = false;
	}

	/**
	 * Callers pass the accounts field itself, so the loop bound and the read entries cover the
	 * same list.
	 */
	private JSONObject serializeAccounts(List list) {
		JSONObject jsonobject;
		JSONArray jsonarray;
		jsonobject = new JSONObject();
		jsonarray = new JSONArray();
		try {
			for(int i = 0; i < list.size(); i++) {
				JSONObject accountJson = new JSONObject();
				accountJson.put("mobile", ((Account) accounts.get(i)).getMobile());
				accountJson.put("password", ((Account) accounts.get(i)).getPassword());
				jsonarray.put(i, accountJson);
			}
			jsonobject.put("account", jsonarray);
			return jsonobject;
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		return jsonobject;
	}

	private void saveToPreferences(JSONObject jsonobject) {
		try {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("account", jsonobject.toString());
			// commit writes synchronously and replaces the whole stored list with this one.
			editor.commit();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	@Override
	public final List loadAccounts(Activity activity1) {
		activity = activity1;
		// The existing list is cleared in place, so lists returned earlier show the reloaded
		// content.
		if(accounts == null) {
			accounts = new ArrayList();
		} else {
			accounts.clear();
		}
		try {
			preferences = activity1.getSharedPreferences("papayou", Context.MODE_PRIVATE);
			String s = preferences.getString("account", "");
			// An empty string means nothing has been stored yet, and the list stays empty.
			if(!"".equals(s)) {
				JSONArray jsonarray = new JSONObject(s).getJSONArray("account");
				for(int i = 0; i < jsonarray.length(); i++) {
					Account account = new Account();
					JSONObject jsonobject = jsonarray.getJSONObject(i);
					account.setMobile(jsonobject.optString("mobile", null));
					account.setPassword(jsonobject.optString("password", null));
					// Entries without a mobile are dropped, which lets later mobile comparisons
					// call equals safely.
					if(account.getMobile() != null) {
						accounts.add(account);
					}
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return accounts;
	}

	@Override
	public final void saveAccount(Account account) {
		// Reloading first means the save starts from what is stored, not from earlier in-memory
		// edits.
		accounts = loadAccounts(activity);
		if(accounts.size() > 0) {
			for(int i = 0; i < accounts.size(); i++) {
				// For example, with [A,B,C] and a new B', B is removed at index 1 and B' is
				// inserted at 0, giving [B',A,C].
				if(((Account) accounts.get(i)).getMobile().equals(account.getMobile())) {
					accounts.remove(i);
					accounts.add(0, account);
					dirty = true;
				}
			}

			// With no match, the new account is also put first, so the most recently saved account
			// is always at index 0.
			if(!dirty) {
				accounts.add(0, account);
			}
			dirty = false;
		} else {
			accounts.add(account);
		}
		saveToPreferences(serializeAccounts(accounts));
	}

	@Override
	public final void removeAccount(Account account) {
		// If loadAccounts was never called, nothing is removed or written.
		if(accounts != null) {
			for(int i = 0; i < accounts.size(); i++)
				if(((Account) accounts.get(i)).getMobile().toString().equals(account.getMobile().toString())) {
					accounts.remove(i);
					// Only the first match is removed before writing back and returning.
					saveToPreferences(serializeAccounts(accounts));
					return;
				}

			return;
		} else {
			return;
		}
	}
}
