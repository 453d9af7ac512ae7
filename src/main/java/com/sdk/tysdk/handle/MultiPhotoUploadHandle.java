/*
 * Uploads a list of local image paths one at a time. Each upload's callback starts the next index,
 * and a failure shows a toast but does not stop the chain. After the last path OnLoad receives the
 * ids collected from successful uploads, plus a flag that is false if any upload failed.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.widget.Toast;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnLoad;
import com.sdk.tysdk.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 依次上传多张本地图片，全部结束后把上传成功的图片id交给OnLoad
 */
public class MultiPhotoUploadHandle {

    private Activity mActivity;
    private OnLoad mOnLoad;
    private List<String> mPaths;
    /**
     * Holds ids in upload order for successes only, so after a failure their positions no longer
     * match the paths.
     */
    private List<String> mIds = new ArrayList<>();
    /**
     * Starts true, and any single failure makes it false for the final report.
     */
    private boolean mSuccess = true;

    public MultiPhotoUploadHandle(Activity activity, OnLoad onLoad) {
        mActivity = activity;
        mOnLoad = onLoad;
    }

    public void upload_DZ(List<String> paths) {
        mPaths = paths;
        upload(0);
    }

    private void upload(final int index) {
        // An empty list reports at once, with no ids and true.
        if (index >= mPaths.size()) {
            mOnLoad.onLoaded(mIds, mSuccess);
            return;
        }
        NetHandler.uploadFile(mPaths.get(index), new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // uploadFile hands back the data object as JSON text, and its id field is kept.
                mIds.add(JsonUtil.getFieldValue(data, "id"));
                upload(index + 1);
            }

            @Override
            public void onFail(OnetError error) {
                mSuccess = false;
                // The image number counts from one, so index 2 is reported as the third image.
                Toast.makeText(mActivity, "第" + (index + 1) + "张图片上传失败：" + error.getMsg(), Toast.LENGTH_SHORT).show();
                upload(index + 1);
            }
        });
    }
}
