/*
 * Caches the four text views of one notification row; the byte-tagged constructor delegates to the
 * private one.
 */
package com.brasaren.adapter;

import android.widget.TextView;

final class NotifyViewHolder {
    TextView title;
    TextView subtitle;
    TextView status;
    TextView time;

    private NotifyViewHolder(NotiftyAdapter adapter) {}

    NotifyViewHolder(NotiftyAdapter adapter, byte accessTag) {
        this(adapter);
    }
}
