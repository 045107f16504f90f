/*
 * Filters file names case-insensitively: a name passes only when its lowercase form starts with
 * the lowercased prefix followed by a class-wide suffix, which the static initializer builds once.
 */
package com.elbedex.pknet.replaced;

import java.io.File;
import java.io.FilenameFilter;

class FilenamePrefixFilter implements FilenameFilter
{
	private static final String suffix;
	
	private String prefix;
	
	public FilenamePrefixFilter(String prefix)
	{
		this.prefix = prefix.toLowerCase();
	}
	
	public boolean accept(File dir, String name)
	{
		boolean expr = true;
		if (prefix != null)
		{
			String prefixExt = prefix+suffix;
			expr &= name.toLowerCase().startsWith(prefixExt);
		}
		return expr;
		
	}
	
	static {
		// the suffix text is stored XOR-encoded
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			// Each character is XORed with one of five keys picked by its index modulo 5, so index
			// 5 reuses index 0's key.
			switch (i % 5)
			{
				case 0:
					key = 100;
					break;
				case 1:
					key = 45;
					break;
				case 2:
					key = 14;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 84;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		suffix = new String(chars).intern();
	}
}
