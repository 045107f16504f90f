package com.elbedex.pknet;

/**
 * PIN of the secondary authentication, set by the class com.elbedex.security.SecAuth when
 * PKNet loads it (PIN_2NDAUTH_MODE 2).
 */
public class SecondaryAuthentication
{
	public static String m_sPinSecAuth = null;
}
