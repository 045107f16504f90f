package com.elbedex.pknet;

public class Version
{
	private static String version = "";
	public Version()
	{
	}
	
	/**
	 * Call this method to retrieve the PKNet version used.
	 */
	public static String getVersion()
	{
		return version;
	}
}
