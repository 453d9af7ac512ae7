/*
 * Checks that PhoneInfo reads the phone's line number, device id, SIM serial, operator and country
 * from TelephonyManager and gives them back as client info. The values are joined into one line in
 * a fixed order, encrypted with triple DES in ECB mode with PKCS5 padding, and written as
 * uppercase hex. The test fills a shadow TelephonyManager, runs CalcPhoneInfo, and builds the
 * expected string the same way itself.
 */
package com.calnolor.heepaysdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class PhoneInfoTest {

	@Test
	public void clientInfoIsTheHexOfThe3DesEncryptedLine() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Both phone-state permissions are granted so the telephony values can be read in the
		// test.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.READ_PHONE_NUMBERS);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		ShadowTelephonyManager shadow = shadowOf(tm);
		shadow.setLine1Number("13800000000");
		shadow.setDeviceId("867530901234567");
		shadow.setSimSerialNumber("8986001");
		shadow.setSimOperator("46000");
		shadow.setSimCountryIso("cn");

		assertTrue(PhoneInfo.getInstance().CalcPhoneInfo(app));

		// The device id appears twice in the line, once as phoneID and once as imei.
		String line = "line1=13800000000, phoneID=867530901234567, imei=867530901234567"
				+ ", sim=8986001, simOp=46000, simIso=cn";
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE,
				new SecretKeySpec("REPLACE_WITH_3DES_KEY_24".getBytes("UTF-8"), "DESede"));
		StringBuilder hex = new StringBuilder();
		// %02X writes each byte as two uppercase hex digits, taking its unsigned value, so a byte
		// of -1 becomes FF.
		for (byte b : cipher.doFinal(line.getBytes("UTF-8")))
			hex.append(String.format("%02X", b));
		assertEquals(hex.toString(), PhoneInfo.getInstance().GetClientInfo());
	}
}
