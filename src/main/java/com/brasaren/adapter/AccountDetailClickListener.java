/*
 * Click listener for one account row that shows a DeleteAccountDialog for that row's index, built
 * with the adapter's handler and shown on the adapter's activity.
 */
package com.brasaren.adapter;

import android.view.View;

import com.brasaren.ui.DeleteAccountDialog;

final class AccountDetailClickListener implements View.OnClickListener {
    private final int  index;
    private MoreAccountAdapter adapter;

    AccountDetailClickListener(MoreAccountAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        new DeleteAccountDialog(adapter.handler, index).showDeleteDialog(adapter.activity);
    }
}
