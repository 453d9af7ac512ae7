/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding, using the key's UTF-8 bytes as the
 * AES key, and returns the ciphertext as Base64 text. A null key or one that is not 16 characters
 * long prints a message and returns null instead of throwing.
 */
package com.brasaren.utils;

import android.util.Base64;

import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AES {


    public static String Encrypt(String cleartext, String key)
            throws UnsupportedEncodingException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        if (key == null) {
            System.out.print("Key为空null");
            return null;
        }

        // 判断Key是否为16位
        if (key.length() != 16) {
            System.out.print("Key长度不是16位");
            return null;
        }
        // The length check counts characters, and the raw key is those characters encoded as
        // UTF-8.
        byte[] raw = key.getBytes("utf-8");
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");//"算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        byte[] encrypted = cipher.doFinal(cleartext.getBytes("utf-8"));
        // Base64.DEFAULT wraps lines at 76 characters and adds a trailing newline.
        return new String(Base64.encode(encrypted, Base64.DEFAULT) , "UTF-8");
    }

}
