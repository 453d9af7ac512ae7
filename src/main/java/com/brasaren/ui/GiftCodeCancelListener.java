/*
 * Cancel button handler for GiftCodeDialog: a click only dismisses the dialog.
 */
package com.brasaren.ui;

import android.view.View;

final class GiftCodeCancelListener implements android.view.View.OnClickListener {

    GiftCodeCancelListener(GiftCodeDialog giftCodeDialog)
    {
        dialog = giftCodeDialog;
    }

    public final void onClick(View view1)
    {
        dialog.dismiss();
    }

    private GiftCodeDialog dialog;
}
