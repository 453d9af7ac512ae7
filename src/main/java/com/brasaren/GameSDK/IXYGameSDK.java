/*
 * Contract that games use: connect to the server, log in, pay with a PayInfo or an existing order,
 * submit role data, show a quit dialog and exit. It also inherits the lifecycle callbacks that the
 * host Activity forwards. The two quit-dialog overloads that take no Activity are deprecated.
 */
package com.brasaren.GameSDK;

import android.app.Activity;

import com.brasaren.Channel.IActivityLife;
import com.brasaren.callback.IGameQuitDialogIntetface;
import com.brasaren.callback.PayCallBack;
import com.brasaren.entity.PayInfo;
import com.brasaren.entity.UserExtraData;
import com.brasaren.enums.SdkTypeEnum;

public interface IXYGameSDK extends IActivityLife {
    void connService(Activity activity, SdkTypeEnum sdkTypeEnum);

    void consumptionPay(Activity activity, PayInfo payInfo, PayCallBack callBack);

    void consumptionPay(Activity activity, String amount, String productName, String cpPayNo, PayCallBack callBack);

    void login(Activity activity, boolean needLoginDialog);

    void exitSDK();

    void submitExtraData(Activity activity, UserExtraData userExtraData);

    @Deprecated
    void showQuitDialog();

    @Deprecated
    void showQuitDialog(IGameQuitDialogIntetface quitDialogIntetface);

    void showQuitDialog(Activity activity, IGameQuitDialogIntetface quitDialogIntetface);

    String getVsersin();

}
