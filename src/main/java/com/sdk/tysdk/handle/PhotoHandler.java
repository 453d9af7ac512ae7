/*
 * Lets the user pick one image with the camera or from the gallery and passes it on.
 * showChosseItem posts a two-item dialog to the UI thread. takePhoto aims the camera at a new file
 * in the external cache, and seletePhoto opens a content chooser; each uses this class's own
 * request code. The host activity must forward its results to onActivityResult, which turns the
 * result into a local path: the camera file itself, or the gallery Uri copied into the internal
 * cache. In pathOnly mode that path goes straight to the callback; otherwise upload sends the
 * file, saves the returned url as the avatar, and only then reports the url.
 */
package com.sdk.tysdk.handle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.sdk.tysdk.bean.OnetError;
import com.sdk.tysdk.interfaces.NetCallBack;
import com.sdk.tysdk.interfaces.NewNetCallBack;
import com.sdk.tysdk.interfaces.OnUploadCallBack;
import com.sdk.tysdk.utils.JsonUtil;
import com.sdk.tysdk.utils.PermissionUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片（拍照或图库）。单张时是头像：上传、存为资料的头像（usercenter.editprofile）后把图片地址交给OnUploadCallBack；
 * pathOnly时只交出本地路径，由MultiPhotoUploadHandle统一上传。
 * 选择结果由TYActivity.onActivityResult转到onActivityResult。
 */
public class PhotoHandler {

    /**
     * These request codes tie the launched intents to onActivityResult. REQUEST_CAMERA is also
     * used as the code for the camera permission request.
     */
    private static final int REQUEST_GALLERY = 143;
    private static final int REQUEST_CAMERA = 144;

    private Activity mActivity;
    /**
     * When true, the picked path goes to the callback and nothing is uploaded.
     */
    private boolean mPathOnly;
    private OnUploadCallBack mCallBack;
    /**
     * Target file of the latest camera launch. takePhoto sets it and onActivityResult reads it
     * back, so both calls must happen on the same instance.
     */
    private File mCameraFile;

    /**
     * Upload mode: the image is uploaded and saved as the avatar before the callback fires.
     */
    public PhotoHandler(Activity activity, OnUploadCallBack callBack) {
        this(activity, false, callBack);
    }

    public PhotoHandler(Activity activity, boolean pathOnly, OnUploadCallBack callBack) {
        mActivity = activity;
        mPathOnly = pathOnly;
        mCallBack = callBack;
    }

    /**
     * 弹出拍照/相册的选择框
     */
    public void showChosseItem(final String title) {
        // 网页JS调用时不在主线程
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(mActivity)
                        .setTitle(title)
                        .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Item 0 is the camera and any other index is the gallery. The
                                // gallery chooser reuses the dialog title.
                                if (which == 0) {
                                    takePhoto();
                                } else {
                                    seletePhoto(title);
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    /**
     * 从图库选择一张图片
     */
    public void seletePhoto(String title) {
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream, which
        // copyToCache relies on.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        Log.w("TYYSDK", "进入本地图库");
        // The result comes back with REQUEST_GALLERY, and data.getData() then holds the picked
        // content Uri.
        mActivity.startActivityForResult(Intent.createChooser(i, title), REQUEST_GALLERY);
    }

    private void takePhoto() {
        // Without camera permission it only asks for it and returns. After granting, the user has
        // to choose the camera item again.
        if (!PermissionUtil.canCAMERA(mActivity)) {
            show("请打开相机权限");
            PermissionUtil.requestPermissions_CAMERA(mActivity, REQUEST_CAMERA);
            return;
        }
        // The external cache can be null when shared storage is unavailable; then no photo is
        // taken.
        File dir = mActivity.getExternalCacheDir();
        if (dir == null) {
            show("无法保存照片");
            return;
        }
        // The millisecond timestamp in the name gives each capture its own file.
        mCameraFile = new File(dir, "tysdk_photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", mCameraFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(mCameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // With no camera app the launch throws, and only a toast is shown.
        try {
            mActivity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            show("没有可用的相机");
        }
    }

    /**
     * @return false 表示是这里发起的请求，已处理，Activity不再往下处理
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes from other callers pass through with true, so the activity keeps handling them.
        if (requestCode != REQUEST_GALLERY && requestCode != REQUEST_CAMERA) {
            return true;
        }
        // A cancelled or failed pick is still this class's request, so it is swallowed with false
        // and nothing is reported.
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        String path = null;
        // The camera writes straight into mCameraFile and returns no data, so that file's path is
        // used as is.
        if (requestCode == REQUEST_CAMERA) {
            path = mCameraFile.getAbsolutePath();
        } else if (data != null && data.getData() != null) {
            path = copyToCache(data.getData());
        }
        // path is null when the gallery returned no Uri or the copy failed.
        if (path == null) {
            show("读取图片失败");
        } else if (mPathOnly) {
            mCallBack.onSucc(path);
        } else {
            upload(path);
        }
        return false;
    }

    /**
     * 图库返回的是content://地址，复制成本地文件再上传
     */
    private String copyToCache(Uri uri) {
        // The copy goes to the internal cache, unlike the camera file, which lives in the external
        // cache.
        File file = new File(mActivity.getCacheDir(), "tysdk_photo_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = mActivity.getContentResolver().openInputStream(uri);
            // A null stream from the provider is treated as a failed read.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // read returns -1 at end of stream, and each write covers only the len bytes actually
            // read.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            // Any IOException, including a file that cannot be opened, yields null, which the
            // caller reports as a failed read.
            Log.e("TYYSDK", "copy photo: " + e);
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Runs two requests in a row. uploadFile returns JSON whose url field is then saved through
     * nickNameAvatar with an empty second argument. The callback gets the url only after both
     * succeed, and either failure only shows a toast.
     */
    private void upload(String path) {
        show("图片上传中...");
        NetHandler.uploadFile(path, new NewNetCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // The image address is read from the url field of the upload response.
                final String url = JsonUtil.getFieldValue(data, "url");
                NetHandler.nickNameAvatar(url, "", new NetCallBack() {
                    @Override
                    public <T> void onInitSuccess(T obj) {
                        mCallBack.onSucc(url);
                    }

                    @Override
                    public <T> void onInitFail(T obj) {
                        // The failure object is cast to OnetError, the type NetCallBack failures
                        // carry.
                        show("上传失败：" + ((OnetError) obj).getMsg());
                    }
                });
            }

            @Override
            public void onFail(OnetError error) {
                show("上传失败：" + error.getMsg());
            }
        });
    }

    private void show(String msg) {
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
}
