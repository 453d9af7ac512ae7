/*
 * Splits an Alipay result string on ";" and keeps what sits inside the braces of each known key.
 * When the input is null or empty, every field stays null.
 */
package com.brasaren.pay;

import android.text.TextUtils;

/**
 * 解析支付宝返回的结果串：resultStatus={..};result={..};memo={..}
 */
public final class AlipayResult {
	private String resultStatus;
	private String result;
	private String memo;

	public AlipayResult(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// resultStatus must be tested before result, because "resultStatus" also starts with
			// "result".
			if (part.startsWith("resultStatus")) {
				resultStatus = valueOf(part, "resultStatus");
			} else if (part.startsWith("result")) {
				result = valueOf(part, "result");
			} else if (part.startsWith("memo")) {
				memo = valueOf(part, "memo");
			}
		}
	}

	private static String valueOf(String part, String key) {
		String prefix = key + "={";
		// Takes the text from after "key={" up to the last "}". Example: "memo={abc}" gives "abc".
		return part.substring(part.indexOf(prefix) + prefix.length(), part.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
