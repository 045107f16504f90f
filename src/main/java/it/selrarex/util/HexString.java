package it.selrarex.util;

public class HexString
{
	/**
	 * Parses a string of hexadecimal digit pairs, e.g. "3B8F80" gives {0x3B, 0x8F, 0x80}.
	 */
	public static byte[] parseHexString(String hex)
	{
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return bytes;
	}
}
