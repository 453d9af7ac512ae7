/*
 * Holds the title and icon views of one account list row.
 */
package com.brasaren.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AccountViewHolder {
    TextView title;
    ImageView icon;

    AccountViewHolder(MoreAccountAdapter adapter) {}
}
