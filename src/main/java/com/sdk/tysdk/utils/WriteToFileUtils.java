/*
 * Keeps saved accounts as a JSON array in one file on external storage, with the newest account
 * first. getUserInfo returns null when the file is missing or cannot be parsed. saveUserInfo and
 * delUserName both rebuild the list through without, which drops the named account and any null
 * entries, and then rewrite the whole file.
 */
package com.sdk.tysdk.utils;

import android.os.Environment;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.sdk.tysdk.db.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * SD 卡上保存的账号（JSON 数组，最近的在前），卸载重装后仍可取回；需要 SD 卡读写权限
 */
public final class WriteToFileUtils {
    private static final String TAG = "WriteToFileUtils";

    private static File file() {
        return new File(Environment.getExternalStorageDirectory(), "tysdk/userinfo.json");
    }

    /** 文件里的账号；没有文件或读不了时为 null */
    public static List<UserInfo> getUserInfo() {
        File file = file();
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length. The loop repeats because one read may
            // return fewer bytes than asked. It stops early at end of stream, so only the n bytes
            // actually read are decoded.
            byte[] data = new byte[(int) file.length()];
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return JSON.parseArray(new String(data, 0, n, "UTF-8"), UserInfo.class);
        } catch (Exception e) {
            Log.w(TAG, "getUserInfo: " + e);
            return null;
        }
    }

    /** 保存到最前面，同名的旧记录去掉 */
    public static void saveUserInfo(String username, String password) {
        List<UserInfo> list = without(username);
        UserInfo info = new UserInfo();
        info.username = username;
        info.password = password;
        // Index 0 keeps the newest account first. Because without already removed the same
        // username, saving an account again moves it to the front instead of duplicating it.
        list.add(0, info);
        write(list);
    }

    public static void delUserName(String username) {
        // With no file there is nothing to delete. Skipping write here avoids creating a file
        // holding an empty array.
        if (file().exists()) {
            write(without(username));
        }
    }

    private static List<UserInfo> without(String username) {
        List<UserInfo> list = getUserInfo();
        if (list == null) {
            return new ArrayList<>();
        }
        for (Iterator<UserInfo> it = list.iterator(); it.hasNext(); ) {
            UserInfo info = it.next();
            // username must not be null, or equals throws here.
            if (info == null || username.equals(info.username)) {
                it.remove();
            }
        }
        return list;
    }

    private static void write(List<UserInfo> list) {
        File file = file();
        // mkdirs creates the folder on the first write. Its result is ignored, and a failure shows
        // up as the logged IOException below.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(JSON.toJSONString(list).getBytes("UTF-8"));
        } catch (IOException e) {
            Log.w(TAG, "write: " + e);
        }
    }
}
