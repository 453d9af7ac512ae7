/*
 * Caches the icon and name views of one pay-type row; the byte-tagged constructor delegates to the
 * private one.
 */
package com.brasaren.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PayTypeViewHolder {
    ImageView icon;
    TextView name;

    private PayTypeViewHolder(PayTypeAdapter adapter) {}

    PayTypeViewHolder(PayTypeAdapter adapter, byte accessTag) {
        this(adapter);
    }
}
