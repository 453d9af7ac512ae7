/*
 * Handles the nickname update reply for NickNameDialog. Code 5011 closes the dialog and, when a
 * caller handler exists, posts the name to it as message 5001. Any other code goes to
 * BrasaRenUtil.error. In both cases the wait dialog is closed last.
 */
package com.brasaren.ui;

import android.os.Handler;
import android.os.Message;

import com.brasaren.utils.BrasaRenUtil;

final class NickNameHandler extends Handler {

    NickNameHandler(NickNameDialog nickNameDialog)
    {
        dialog = nickNameDialog;
    }

    public final void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        default:
            BrasaRenUtil.error(dialog.activity, msg);
            break;

        case 5011: 
            dialog.dismiss();
            // With no caller handler the update still succeeded, but no result message is sent.
            if (dialog.resultHandler == null)
                break;
            Message msg1 = dialog.resultHandler.obtainMessage();
            msg1.what = 5001;
            msg1.obj = dialog.nickName;
            dialog.resultHandler.sendMessage(msg1);
            break;
        }
        if(dialog.waitDialog != null)
            dialog.waitDialog.dismiss();
    }

    private NickNameDialog dialog;
}
