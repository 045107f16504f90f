/*
 * Stand-in for IAIK's iaik.utils.Util (not served by any registry): only the members that the
 * code in the build calls.
 */
package iaik.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Util
{
	/**
	 * Base64 in lines of 76 characters.
	 */
	public static byte[] Base64Encode(byte[] data)
	{
		return Base64.getMimeEncoder().encode(data);
	}

	public static String toASCIIString(byte[] data)
	{
		return new String(data, StandardCharsets.US_ASCII);
	}
}
