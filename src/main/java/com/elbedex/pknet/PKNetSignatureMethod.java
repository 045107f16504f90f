package com.elbedex.pknet;

import iaik.xml.crypto.dsig.SignatureMethodImpl;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Signature;

import javax.crypto.Mac;
import javax.xml.crypto.dsig.spec.SignatureMethodParameterSpec;

/**
 * This is the PkNet implementation for SignatureMethod.
 *
 */
class PKNetSignatureMethod extends SignatureMethodImpl {
    
    /**
     * Creates a security provider based SignatureMethod object.
     *
     * @param mechanism the signature mechanism.
     * @param spec       parameters for this signature method.
     * @param provider   name of the security provider.
     * @exception InvalidAlgorithmParameterException if the specified parameters are invalid.
     * @exception NoSuchAlgorithmException           is thrown if the provided mechanism
     *                                               is not supported by this signature method implementation.
     * @exception NoSuchProviderException            if the specified provider is not registered in the security provider list.
     */
    public PKNetSignatureMethod( String mechanism, String provider, SignatureMethodParameterSpec spec )
            	throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        super( mechanism, spec );

        if( mac_ != null ) {
            mac_ = Mac.getInstance( mechanism, provider );
        } else if( signature_ != null ) {
            signature_ = Signature.getInstance( mechanism, provider );
            if( spec != null ) {
                signature_.setParameter( spec );
            }
        }
    }
}
