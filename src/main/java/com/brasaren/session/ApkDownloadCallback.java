/*
 * Handles an OkGo file download of an update package. Progress goes to the horizontal dialog. On
 * success it closes the dialog, passes the file to BrasaRenUtil.install and finishes the activity.
 * On error it shows a toast and rebuilds the same update prompt as InitCallback, so a fresh
 * UpdateConfirmListener can retry.
 */
package com.brasaren.session;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.lzy.okgo.callback.FileCallback;
import com.brasaren.entity.VersionBean;
import com.brasaren.utils.ToastUtil;
import com.brasaren.utils.BrasaRenUtil;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

final class ApkDownloadCallback extends FileCallback {

    private final ProgressDialog progressDialog;
    private final Activity activity;
    private final VersionBean bean;
    private SdkDelegate delegate;

    /**
     * path and s go unchanged to FileCallback as the target folder and file name;
     * UpdateConfirmListener builds the name.
     */
    ApkDownloadCallback(SdkDelegate delegate, String path, String s,
                        ProgressDialog progressDialog, Activity activity, VersionBean bean) {
        super(path, s);
        this.delegate = delegate;
        this.progressDialog = progressDialog;
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);
        // Percent received, e.g. 2,500,000 of 10,000,000 bytes gives 25.0, which the cast
        // truncates to fit the dialog's maximum of 100.
        float currenProgress = (float) currentSize / totalSize * 100;
        progressDialog.setProgress((int) currenProgress);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        progressDialog.dismiss();
        ToastUtil.showToast(activity,"下载失败请重试");
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("需要更新版本");
        builder.setMessage(bean.getUpdatemsg());
        builder.setPositiveButton("更新", new UpdateConfirmListener(delegate,activity,bean));
        // Only an optional update gets a cancel button; a forced one shows update alone.
        if (bean.getUpdatetype() == false){
            //可选更新
            builder.setNegativeButton("取消", new DismissListener(delegate));
        }
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onSuccess(File file, Call call, Response response) {
        progressDialog.dismiss();
        BrasaRenUtil.install(file, activity);
        activity.finish();
    }
}
