/*
 * Defines the unchecked exception that carries a keychain failure as a function name, a numeric
 * error code and a message, plus a table of named codes to compare against getKeyChainError. The
 * three-argument constructor builds the superclass message using the separator string that the
 * static initializer builds when the class loads. When CreateKeyStore.countingEnabled is set, it
 * also increments CreateKeyStore.counter, a static shared by every instance.
 */
package com.elbedex.keychain;

import unnamed.CreateKeyStore;

public class KeyChainException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Raw message text as passed in, kept apart from the composed getMessage() text.
	 */
	private String keyChainMessage;
	private String keyChainFunction;
	private int 	 keyChainError;
	
	/**
	 * Leaves the three fields at null, null and 0 and does not touch CreateKeyStore.counter, so
	 * only the three-argument form is counted.
	 */
	public KeyChainException()
	{
		
	}
	
	public KeyChainException( String sFunction, int iError, String sUtf8Message )
	{
        // Joins the function, the separator, the error in lowercase hex with no 0x prefix, and a
        // space before the message; for example iError 0xA0 gives a0, and a negative code such as
        // CKR_VENDOR_DEFINED gives -80000000. Concatenation turns a null function or message into
        // the text null rather than failing.
        super(sFunction + messageSeparator + Integer.toString(iError, 16) + " " + sUtf8Message );
		
		keyChainMessage  = sUtf8Message;
		keyChainFunction = sFunction;
		keyChainError    = iError;
		
        // Counts created exceptions when counting is enabled
        if (CreateKeyStore.countingEnabled)
            ++CreateKeyStore.counter;
	}
	
	/**
	 * Returns the code as given, or 0 (equal to CKR_OK) when the no-argument constructor was used.
	 */
	public int getKeyChainError()
	{
		return keyChainError;
	}

	public String getKeyChainMessage()
	{
		return keyChainMessage;
	}

	public String getKeyChainFunction()
	{
		return keyChainFunction;
	}

	/* Error value definitions */
	public static final int CKR_OK = 0x00;
	/**
	 * Codes are plain ints to match getKeyChainError; values skipped in the sequence, such as 0x04
	 * or 0x61, simply have no name here.
	 */
	public static final int CKR_CANCEL = 0x01;
	public static final int CKR_HOST_MEMORY = 0x02;
	public static final int CKR_SLOT_ID_INVALID = 0x03;
	public static final int CKR_GENERAL_ERROR = 0x05;
	public static final int CKR_FUNCTION_FAILED = 0x06;
	public static final int CKR_ARGUMENTS_BAD = 0x07;
	public static final int CKR_NO_EVENT = 0x08;
	public static final int CKR_NEED_TO_CREATE_THREADS = 0x09;
	public static final int CKR_CANT_LOCK = 0x0A;
	public static final int CKR_ATTRIBUTE_READ_ONLY = 0x10;
	public static final int CKR_ATTRIBUTE_SENSITIVE = 0x11;
	public static final int CKR_ATTRIBUTE_TYPE_INVALID = 0x12;
	public static final int CKR_ATTRIBUTE_VALUE_INVALID = 0x13;
	public static final int CKR_DATA_INVALID = 0x20;
	public static final int CKR_DATA_LEN_RANGE = 0x21;
	public static final int CKR_DEVICE_ERROR = 0x30;
	public static final int CKR_DEVICE_MEMORY = 0x31;
	public static final int CKR_DEVICE_REMOVED = 0x32;
	public static final int CKR_ENCRYPTED_DATA_INVALID = 0x40;
	public static final int CKR_ENCRYPTED_DATA_LEN_RANGE = 0x41;
	public static final int CKR_FUNCTION_CANCELED = 0x50;
	public static final int CKR_FUNCTION_NOT_PARALLEL = 0x51;
	public static final int CKR_FUNCTION_NOT_SUPPORTED = 0x54;
	public static final int CKR_KEY_HANDLE_INVALID = 0x60;
	public static final int CKR_KEY_SIZE_RANGE = 0x62;
	public static final int CKR_KEY_TYPE_INCONSISTENT = 0x63;
	public static final int CKR_KEY_NOT_NEEDED = 0x64;
	public static final int CKR_KEY_CHANGED = 0x65;
	public static final int CKR_KEY_NEEDED = 0x66;
	public static final int CKR_KEY_INDIGESTIBLE = 0x67;
	public static final int CKR_KEY_FUNCTION_NOT_PERMITTED = 0x68;
	public static final int CKR_KEY_NOT_WRAPPABLE = 0x69;
	public static final int CKR_KEY_UNEXTRACTABLE = 0x6A;
	public static final int CKR_MECHANISM_INVALID = 0x70;
	public static final int CKR_MECHANISM_PARAM_INVALID = 0x71;
	public static final int CKR_OBJECT_HANDLE_INVALID = 0x82;
	public static final int CKR_OPERATION_ACTIVE = 0x90;
	public static final int CKR_OPERATION_NOT_INITIALIZED = 0x91;
	public static final int CKR_PIN_INCORRECT = 0xA0;
	public static final int CKR_PIN_INVALID = 0xA1;
	public static final int CKR_PIN_LEN_RANGE = 0xA2;
	public static final int CKR_PIN_EXPIRED = 0xA3;
	public static final int CKR_PIN_LOCKED = 0xA4;
	public static final int CKR_SESSION_CLOSED = 0xB0;
	public static final int CKR_SESSION_COUNT = 0xB1;
	public static final int CKR_SESSION_HANDLE_INVALID = 0xB3;
	public static final int CKR_SESSION_PARALLEL_NOT_SUPPORTED = 0xB4;
	public static final int CKR_SESSION_READ_ONLY = 0xB5;
	public static final int CKR_SESSION_EXISTS = 0xB6;
	public static final int CKR_SESSION_READ_ONLY_EXISTS = 0xB7;
	public static final int CKR_SESSION_READ_WRITE_SO_EXISTS = 0xB8;
	public static final int CKR_SIGNATURE_INVALID = 0xC0;
	public static final int CKR_SIGNATURE_LEN_RANGE = 0xC1;
	public static final int CKR_TEMPLATE_INCOMPLETE = 0xD0;
	public static final int CKR_TEMPLATE_INCONSISTENT = 0xD1;
	public static final int CKR_TOKEN_NOT_PRESENT = 0xE0;
	public static final int CKR_TOKEN_NOT_RECOGNIZED = 0xE1;
	public static final int CKR_TOKEN_WRITE_PROTECTED = 0xE2;
	public static final int CKR_UNWRAPPING_KEY_HANDLE_INVALID = 0xF0;
	public static final int CKR_UNWRAPPING_KEY_SIZE_RANGE = 0xF1;
	public static final int CKR_UNWRAPPING_KEY_TYPE_INCONSISTENT = 0xF2;
	public static final int CKR_USER_ALREADY_LOGGED_IN = 0x100;
	public static final int CKR_USER_NOT_LOGGED_IN = 0x101;
	public static final int CKR_USER_PIN_NOT_INITIALIZED = 0x102;
	public static final int CKR_USER_TYPE_INVALID = 0x103;
	public static final int CKR_USER_ANOTHER_ALREADY_LOGGED_IN = 0x104;
	public static final int CKR_USER_TOO_MANY_TYPES = 0x105;
	public static final int CKR_WRAPPED_KEY_INVALID = 0x110;
	public static final int CKR_WRAPPED_KEY_LEN_RANGE = 0x112;
	public static final int CKR_WRAPPING_KEY_HANDLE_INVALID = 0x113;
	public static final int CKR_WRAPPING_KEY_SIZE_RANGE = 0x114;
	public static final int CKR_WRAPPING_KEY_TYPE_INCONSISTENT = 0x115;
	public static final int CKR_RANDOM_SEED_NOT_SUPPORTED = 0x120;
	public static final int CKR_RANDOM_NO_RNG = 0x121;
	public static final int CKR_BUFFER_TOO_SMALL = 0x150;
	public static final int CKR_SAVED_STATE_INVALID = 0x160;
	public static final int CKR_INFORMATION_SENSITIVE = 0x170;
	public static final int CKR_STATE_UNSAVEABLE = 0x180;
	public static final int CKR_KEYCHAIN_NOT_INITIALIZED = 0x190;
	public static final int CKR_KEYCHAIN_ALREADY_INITIALIZED = 0x191;
	public static final int CKR_MUTEX_BAD = 0x1A0;
	public static final int CKR_MUTEX_NOT_LOCKED = 0x1A1;
	/**
	 * 0x80000000 does not fit a positive int, so this constant equals Integer.MIN_VALUE and is
	 * below every other code.
	 */
	public static final int CKR_VENDOR_DEFINED = 0x80000000;
	
	/**
	 * Final and set once in the static block below, so it is ready before any constructor runs.
	 */
	private static final String messageSeparator;

	// Decodes the obfuscated separator with a repeating 5-value XOR key
	static
	{
		char[] chars = "".toCharArray();
		// Each char is XORed with a key chosen by its position modulo 5, so the same five keys
		// repeat every five chars; index 7, for instance, takes the case 2 key of 28.
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 23;
					break;
				case 1:
					key = 126;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 126;
					break;
				default:
					key = 62;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes the result the canonical shared String instance for its contents.
		messageSeparator = new String(chars).intern();
	}
}
