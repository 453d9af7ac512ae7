/*
 * Confirm button handler for GiftCodeDialog: a click only dismisses the dialog, the same as the
 * cancel handler.
 */
package com.brasaren.ui;

import android.view.View;

final class GiftCodeSureListener implements android.view.View.OnClickListener {

    GiftCodeSureListener(GiftCodeDialog giftCodeDialog)
    {
        dialog = giftCodeDialog;
    }

    public final void onClick(View view1)
    {
        dialog.dismiss();
    }

    private GiftCodeDialog dialog;
}
