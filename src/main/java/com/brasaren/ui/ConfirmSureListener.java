/*
 * Confirm button handler for ConfirmDialog: it closes the dialog and, for a freshly created
 * dialog, posts its resultData to its handler as message 0.
 */
package com.brasaren.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

final class ConfirmSureListener implements android.view.View.OnClickListener {

    ConfirmSureListener(ConfirmDialog confirmDialog, Bundle bundle1)
    {
        dialog = confirmDialog;
        bundle = bundle1;
    }

    public final void onClick(View view)
    {
        dialog.dismiss();
        // handler and resultData come only from showAlterDialog, so a dialog rebuilt from saved
        // state (non-null bundle) only closes.
        if(bundle == null)
        {
            Message message = dialog.handler.obtainMessage();
            message.what = 0;
            message.obj = dialog.resultData;
            dialog.handler.sendMessage(message);
            return;
        } else
        {
            dialog.dismiss();
            return;
        }
    }

    private ConfirmDialog dialog;
    private final Bundle bundle;
}
