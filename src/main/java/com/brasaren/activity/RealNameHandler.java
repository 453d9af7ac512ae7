/*
 * Finishes a real-name request on the handler's thread. Message 60021 shows the message text in
 * the activity's result view. Any other code also logs that text, shows it and passes the message
 * to BrasaRenUtil.error. In both cases the confirm button is disabled and the wait dialog
 * dismissed.
 */
package com.brasaren.activity;

import android.os.Handler;
import android.os.Message;

import com.brasaren.utils.LogUtil;
import com.brasaren.utils.BrasaRenUtil;

final class RealNameHandler extends Handler
{
   
    private RealNameActivity activity;

    RealNameHandler(RealNameActivity activity)
    {
        this.activity = activity;
    }

    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
            case 60021:
               // A null obj becomes the text "null" through the string concatenation.
               activity.realNameOkView.setText("" + (String)message.obj);
                break;
            default:
               final String RealNameSucNM = "";
                LogUtil.i("BRASAREN", RealNameSucNM + (String)message.obj);
                activity.realNameOkView.setText(RealNameSucNM + (String)message.obj);
                BrasaRenUtil.error(activity, message);
                break;
        }
        // This sits after the switch, so the button is locked after every reply.
        activity.sureBtn.setEnabled(false);
        activity.sureBtn.setBackgroundResource(BrasaRenUtil.getIdByName(activity, "drawable", "xygame_realname_btn_cancel_bg"));
        BrasaRenUtil.dismissLoadAnim(activity.waitDialog);
    }
}
