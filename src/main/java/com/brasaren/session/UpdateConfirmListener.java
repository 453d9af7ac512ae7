/*
 * Runs when the update button is pressed. It closes the prompt, shows a non-cancelable horizontal
 * progress dialog from 0 to 100, and has OkGo fetch the update URL into
 * UserConfig.saveDownFilePath through an ApkDownloadCallback. The file name is the MD5 of the URL
 * followed by the version number, plus .apk, so each URL and version pair lands in its own file.
 */
package com.brasaren.session;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.lzy.okgo.OkGo;
import com.brasaren.constant.UserConfig;
import com.brasaren.entity.VersionBean;
import com.brasaren.utils.MD5;

final class UpdateConfirmListener implements DialogInterface.OnClickListener {

    private final VersionBean bean;
    private final Activity activity;
    private SdkDelegate delegate;

    UpdateConfirmListener(SdkDelegate delegate, Activity activity, VersionBean bean) {
        this.delegate = delegate;
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("新版本下载中");
        progressDialog.setMax(100);
        progressDialog.show();
        OkGo.get(bean
                .getUpdateurl()).execute(new ApkDownloadCallback(delegate,
                UserConfig.saveDownFilePath,
                MD5.encode(bean.getUpdateurl() +
                        bean.getVno()) + ".apk", progressDialog, this.activity,this.bean));

    }

}
