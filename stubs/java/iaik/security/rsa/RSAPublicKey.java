/*
 * Stand-in for IAIK's iaik.security.rsa.RSAPublicKey (not served by any registry): only the
 * members that the code in the build calls, over the JDK's RSA key factory.
 */
package iaik.security.rsa;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * An RSA public key.
 */
public class RSAPublicKey implements java.security.interfaces.RSAPublicKey
{
	private static final long serialVersionUID = 1L;

	private final java.security.interfaces.RSAPublicKey key;

	public RSAPublicKey(BigInteger modulus, BigInteger publicExponent) throws GeneralSecurityException
	{
		key = (java.security.interfaces.RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(modulus, publicExponent));
	}

	/**
	 * From a DER SubjectPublicKeyInfo.
	 */
	public RSAPublicKey(byte[] encoded) throws GeneralSecurityException
	{
		key = (java.security.interfaces.RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
	}

	public BigInteger getModulus()
	{
		return key.getModulus();
	}

	public BigInteger getPublicExponent()
	{
		return key.getPublicExponent();
	}

	public String getAlgorithm()
	{
		return key.getAlgorithm();
	}

	public String getFormat()
	{
		return key.getFormat();
	}

	public byte[] getEncoded()
	{
		return key.getEncoded();
	}
}
