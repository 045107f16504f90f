/*
 * Represents one keychain identity as an RSAPrivateKey whose work is done by native methods. The
 * object holds a long handle and its owning KeyChain, and signing, verifying, attribute reads,
 * locking and release go through native methods that take no handle argument. The Key interface
 * methods return fixed strings from a table built at class load, and null for the encoding,
 * modulus and exponent.
 */
package com.elbedex.keychain;

import java.math.BigInteger;
import java.security.interfaces.RSAPrivateKey;

public class KeyChainIdentity implements RSAPrivateKey
{
	public static final long serialVersionUID = 1L;
	native public byte[] getAttribute(int attribute) throws KeyChainException;
	native public String	getAlias();
	native public void   	Lock() throws KeyChainException;
	native public byte[] 	Sign( byte[] inData, String KeyAlgorithmName, String DigestAlgorithmName ) throws KeyChainException;
	native public void      Verify( byte[] inData, int inDataOffset, int inDataLen, byte[] outSig, int outSigOffset, int outSigLen) throws KeyChainException;
	native public void   	Release();

	
	/**
	 * Attribute ids passed to getAttribute.
	 */
	public static final int ATTRIBUTE_PRIVKEY_HASH = 0x00000006,
							ATTRIBUTE_CERTIFICATE  = 0x00000100;
	
	/**
	 * Stores the handle and owner without checks; null is accepted for the KeyChain.
	 */
	public KeyChainIdentity( long identity, KeyChain pKeyChain )
	{
		m_hIdentity = identity;
		m_pKeyChain = pKeyChain;
	}

	
	public long 	  	m_hIdentity;
	public KeyChain 	m_pKeyChain;

	@Override
	public String getAlgorithm()
	{
		// Index 1 of the table serves the algorithm name and index 0 the format.
		return stringTable[1];
	}

	@Override
	public byte[] getEncoded()
	{
		return null;
	}

	@Override
	public String getFormat()
	{
		return stringTable[0];
	}

	@Override
	public BigInteger getModulus()
	{
		return null;
	}

	@Override
	public BigInteger getPrivateExponent()
	{
		return null;
	}
	private static final String[] stringTable;

	// Decodes the obfuscated strings with a repeating 5-value XOR key
	static
	{
		String[] encoded = { "", "" };
		String[] decoded = new String[encoded.length];
		// Every entry goes through the same five-key cycle, so position 0 of each string always
		// uses key 28.
		for (int n = 0; n < encoded.length; n++)
		{
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int key;
				switch (i % 5)
				{
					case 0:
						key = 28;
						break;
					case 1:
						key = 91;
						break;
					case 2:
						key = 13;
						break;
					case 3:
						key = 52;
						break;
					default:
						key = 51;
						break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		stringTable = decoded;
	}
}
