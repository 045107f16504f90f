package com.elbedex.pknet.security.rsa;

import java.security.interfaces.RSAPrivateKey;

/**
 * An RSA private key kept by a remote signing service, used with the signer's PIN under the
 * service's authentication policy.
 */
public abstract class RemoteRSAPrivKey implements RSAPrivateKey {

    private static final long serialVersionUID = 1L;

    protected String signerPIN;
    protected int policyAuthType;

    public String getSignerPIN() {
        return signerPIN;
    }

    public void setSignerPIN(String signerPIN) {
        this.signerPIN = signerPIN;
    }

    public int getPolicyAuthType() {
        return policyAuthType;
    }
}
