/*
 * Caches phone and device identifiers in one process-wide instance: CalcPhoneInfo fills them from
 * the telephony service, and the getters then read the cached values. The input phone number is
 * set separately, and when it is non-empty GetPhoneNumber returns it instead of the line number.
 * Until CalcPhoneInfo runs, every field is an empty string.
 */
package com.calnolor.heepaysdk.common;

import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneInfo
{
	/**
	 * Created eagerly; because the constructor is private, getInstance is the only way to reach
	 * it.
	 */
	static final PhoneInfo	mPhoneInfo		= new PhoneInfo();

	private String			m_sPhoneCode	= "";

	private String			m_sPhoneID		= "";

	private String			m_sClientInfo	= "";

	private String			m_sInputPhoneNo	= "";

	private String			m_sSimCode		= "";

	private String			m_sIMeiCode		= "";

	private PhoneInfo()
	{
	}

	public static PhoneInfo getInstance()
	{
		return mPhoneInfo;
	}

	public String GetPhoneCode()
	{
		return m_sPhoneCode;
	}

	public String GetSimCode() {
		return m_sSimCode;
	}

	public String GetIMeiCode()
	{
		return m_sIMeiCode;
	}

	public String GetInputPhoneNo()
	{
		return m_sInputPhoneNo;
	}

	public String GetPhoneNumber()
	{
		return m_sInputPhoneNo.length() > 0 ? m_sInputPhoneNo
			: m_sPhoneCode;
	}

	public void SetPhoneCode(String value)
	{
		m_sPhoneCode = (value == null ? "" : value);
	}

	public void SetInputPhoneNo(String value)
	{
		// Null is stored as an empty string, so GetPhoneNumber can call length() without a null
		// check.
		m_sInputPhoneNo = (value == null ? "" : value);
	}

	public String GetPhoneID()
	{
		return m_sPhoneID;
	}

	public String GetClientInfo()
	{
		return m_sClientInfo;
	}

	public boolean CalcPhoneInfo(Context cx)
	{
		TelephonyManager tm = (TelephonyManager)cx
			.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null)
			return false;

		m_sPhoneCode = tm.getLine1Number();
		if (m_sPhoneCode == null)
			m_sPhoneCode = "";

		m_sSimCode = tm.getSimSerialNumber();
		m_sIMeiCode = tm.getDeviceId();

		m_sPhoneID = tm.getDeviceId();
		// A null or all-zero device ID is replaced by a random integer from 0 to 999999, written
		// as text.
		if (m_sPhoneID == null || m_sPhoneID.equals("000000000000000"))
			m_sPhoneID = Integer.toString((int)(Math.random() * 1000000));

		// Client info is built from the untruncated ID, so it keeps every digit even when the ID
		// is shortened below.
		m_sClientInfo =
			"line1=" + m_sPhoneCode + ", phoneID=" + m_sPhoneID + ", imei="
			+ tm.getDeviceId() + ", sim=" + tm.getSimSerialNumber()
			+ ", simOp=" + tm.getSimOperator() + ", simIso="
			+ tm.getSimCountryIso();
		try
		{
			m_sClientInfo =
				WebEncrypt
				.Encrypt3Des(m_sClientInfo,
					"REPLACE_WITH_3DES_KEY_24", "ToHex16");
		}
		catch (Exception ex)
		{
			// On failure the ID is left untruncated, and the other fields keep the values already
			// read.
			m_sClientInfo = "";
			return false;
		}

		int phoneIDLeng = m_sPhoneID.length();
		if (phoneIDLeng > 10)
		{
			// 取末位之前的9位作为编号
			m_sPhoneID = m_sPhoneID.substring(phoneIDLeng - 10,
				phoneIDLeng - 1);
		}

		return true;
	}

	@Override
	public String toString()
	{
		return "PhoneInfo [m_sPhoneCode=" + m_sPhoneCode + ", m_sPhoneID="
		+ m_sPhoneID + ", m_sClientInfo=" + m_sClientInfo
		+ ", m_sInputPhoneNo=" + m_sInputPhoneNo + ", m_sSimCode="
		+ m_sSimCode + ", m_sIMeiCode=" + m_sIMeiCode + "]";
	}
}
