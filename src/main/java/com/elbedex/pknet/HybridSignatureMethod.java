package com.elbedex.pknet;

import iaik.xml.crypto.dsig.SignatureMethodImpl;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;

import javax.crypto.Mac;
import javax.xml.crypto.dsig.spec.SignatureMethodParameterSpec;

/**
 * A SignatureMethodImpl whose MAC or signature engine is taken from the given
 * security provider.
 */
class HybridSignatureMethod extends SignatureMethodImpl
{
	
	/**
	 * Creates an instance of the class.
	 * 
	 * @param algorithm The signature/MAC algorithm name to be used.
	 * @param provider	The name of the security provider of the MAC or signature engine.
	 * @param params	Signature method parameters.
	 * 
	 * @throws InvalidAlgorithmParameterException Thrown when the parameters are not valid.
	 */
	public HybridSignatureMethod(String algorithm, String provider, SignatureMethodParameterSpec params)
		throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException 
	{
		super(algorithm, params);
		
		if (mac_ != null)
		{
			mac_ = Mac.getInstance(algorithm, provider);
			return;
		}
		
		if (signature_ != null)
		{
			signature_ = Signature.getInstance(algorithm, provider);
			if (params != null)
			{
				signature_.setParameter(params);
			}
		}
	}
}
