/*
 * Hashes the UTF-8 bytes of the text with MD5 and returns 32 lowercase hex characters, two for
 * each of the 16 digest bytes.
 */
package com.brasaren.utils;

import java.security.MessageDigest;

/**
 * MD5 摘要，返回 32 位小写十六进制文本
 */
public final class MD5 {

	public static String encode(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The mask maps the signed byte to 0–255, so -1 prints as "ff" instead of a
				// sign-extended value.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			// Checked lookup and encoding errors become unchecked, so callers need no try block.
			throw new IllegalStateException(e);
		}
	}
}
