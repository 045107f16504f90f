package com.elbedex.pknet;

/**
 * Error raised by the PKNet library; the code tells the cause (771 PIN entry cancelled,
 * 787 invalid PIN, 262 token error, ...).
 */
public class PKNetException extends Exception
{
	private static final long serialVersionUID = 1L;

	private int errorCode;

	public PKNetException(int errorCode, String message)
	{
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}
}
