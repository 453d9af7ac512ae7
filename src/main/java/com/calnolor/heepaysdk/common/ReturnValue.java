/*
 * Carries the outcome of an operation: an error flag that defaults to false, a message and an
 * inner message, an error code, an optional exception, one return object and a map of extra named
 * values. The two-argument constructor sets only the flag and the message; every other field
 * starts as null.
 */
package com.calnolor.heepaysdk.common;

import java.util.HashMap;
import java.util.Map;

public class ReturnValue
{
	private boolean m_hasError = false;

	private String m_message;

	private String m_innerMessage;

	private String m_errorCode;

	private Exception m_exception;

	private Object m_returnObject;

	/**
	 * Created by the first putValue call and null until then.
	 */
	private Map<String, Object> m_keyValues;

	public ReturnValue()
	{

	}

	public ReturnValue(boolean hasError, String message)
	{
		super();
		this.m_hasError = hasError;
		this.m_message = message;
	}

	public boolean hasError()
	{
		return this.m_hasError;
	}

	public void setHasError(boolean hasError)
	{
		this.m_hasError = hasError;
	}

	public String getMessage()
	{
		return this.m_message;
	}

	public void setMessage(String message)
	{
		this.m_message = message;
	}

	public String getInnerMessage()
	{
		return this.m_innerMessage;
	}

	public void setInnerMessage(String innerMessage)
	{
		this.m_innerMessage = innerMessage;
	}

	public String getErrorCode()
	{
		return this.m_errorCode;
	}

	public void setErrorCode(String errorCode)
	{
		this.m_errorCode = errorCode;
	}

	public Exception getException()
	{
		return this.m_exception;
	}

	public void setException(Exception exception)
	{
		this.m_exception = exception;
	}

	public Object getReturnObject()
	{
		return this.m_returnObject;
	}

	public void setReturnObject(Object returnObject)
	{
		this.m_returnObject = returnObject;
	}

	public Object getValue(String key)
	{
		if (this.m_keyValues != null)
		{
			// Returns null when nothing was ever stored, when the key is absent, and when the key
			// is mapped to null.
			return this.m_keyValues.get(key);
		}

		return null;
	}

	public void putValue(String key, Object value)
	{
		if (this.m_keyValues == null)
		{
			this.m_keyValues = new HashMap<String, Object>();
		}

		// A repeated key replaces the earlier value.
		this.m_keyValues.put(key, value);
	}
}
