package com.calnolor.heepaysdk.common;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class WebEncrypt
{
	/**
	 * 3DES（DESede/ECB/PKCS5Padding）加密，key 为 24 位字符。
	 * format 为 "ToHex16" 时以十六进制文本返回密文。
	 */
	public static String Encrypt3Des(String text, String key, String format)
		throws Exception
	{
		// Only "ToHex16" is accepted. Any other format, including null, throws before the key or
		// text is touched.
		if (!"ToHex16".equals(format))
			throw new IllegalArgumentException("format: " + format);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		// DESedeKeySpec uses the first 24 bytes of the UTF-8 key and throws if there are fewer
		// than 24.
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede")
			.generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))));
		byte[] bytes = cipher.doFinal(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		// Uppercase, two digits per byte: 0x0A gives "0A". With PKCS5 padding a 5-byte text
		// becomes 8 cipher bytes, so 16 hex characters.
		for (byte b : bytes)
			hex.append(String.format("%02X", b & 0xff));
		return hex.toString();
	}
}
