/*
 * Cancel button handler for ConfirmDialog: a click only dismisses the dialog and sends nothing to
 * its handler.
 */
package com.brasaren.ui;

import android.view.View;

final class ConfirmCancelListener implements android.view.View.OnClickListener {

    ConfirmCancelListener(ConfirmDialog confirmDialog)
    {
        dialog = confirmDialog;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
    }

    private ConfirmDialog dialog;
}
