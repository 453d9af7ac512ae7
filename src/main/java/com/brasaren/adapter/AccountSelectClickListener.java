/*
 * Click listener for one account row that reports the tapped row's index to the adapter's handler
 * as a message.
 */
package com.brasaren.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

final class AccountSelectClickListener implements View.OnClickListener {
    private final int  index;
    private MoreAccountAdapter adapter;

    AccountSelectClickListener(MoreAccountAdapter adapter, int index) {
        this.adapter = adapter;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        Message msg = adapter.handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("select_index", index);
        msg.setData(bundle);
        // The receiver reads what 1 and the "select_index" int; e.g. tapping row 2 sends what=1
        // with select_index=2.
        msg.what = 1;
        adapter.handler.sendMessage(msg);
    }
}
