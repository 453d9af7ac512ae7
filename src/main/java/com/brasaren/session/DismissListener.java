/*
 * Click handler for an optional update's cancel button; it only dismisses the dialog.
 */
package com.brasaren.session;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {

    DismissListener(SdkDelegate delegate) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
