/*
 * Decodes Base64 text using Android's decoder with default flags.
 */
package com.sdk.tysdk.utils.des;

/**
 * Base64 解码（标准字母表）
 */
public final class Base64 {

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
