/*
 * Keeps a path and a PIN set by Login; native methods return and release arrays of
 * KeyChainIdentity.
 */
package com.elbedex.keychain;

public class KeyChain
{
	public String	m_sPin;
	public String 	m_sPath;
	
	public KeyChain( String sPath )
	{
		m_sPath = sPath;
		m_sPin = null;
	}
	
	public void Login( String sPin )
	{
		m_sPin = sPin;
	}

	native public KeyChainIdentity[] GetIdentityList() throws KeyChainException;
	native public static void ReleaseIdentityList(KeyChainIdentity[] identityList) throws KeyChainException;
}
