package com.elbedex.pknet.security.rsa;

import com.elbedex.pknet.security.SelrarexKey;

import it.selrarex.Mechanism;
import it.selrarex.SelrarexException;
import it.selrarex.Session;
import it.selrarex.UserType;

import java.math.BigInteger;
import java.security.interfaces.RSAPrivateKey;

/**
 * An RSA private key that stays on the card: the handle of the key object in the session that
 * found it. Its private parts are never read; signatures are made by the card.
 */
public class RSAPrivKey extends SelrarexKey implements RSAPrivateKey {

    private static final long serialVersionUID = 1L;

    public RSAPrivKey(Session session, long keyHandle, byte[] id, int bitLen, boolean alwaysAuth) {
        super("RSA", session, keyHandle, id, alwaysAuth);
        this.bitLen = bitLen;
    }

    /**
     * The key already exists on the card under its handle.
     */
    public void createKey() {
        created = true;
    }

    /**
     * Signs on the card with CKM_RSA_PKCS; data is the DER DigestInfo of the hash. A key that asks
     * for authentication at each use is first unlocked with the PIN set by setPin.
     */
    public byte[] sign(byte[] data) throws SelrarexException {
        if (alwaysAuthenticate && pin != null)
            session.J_Login(UserType.CKU_CONTEXT_SPECIFIC, pin);
        session.J_SignInit(new Mechanism(1), keyHandle); // CKM_RSA_PKCS
        return session.J_Sign(data, 0, data.length);
    }

    public BigInteger getModulus() {
        return null;
    }

    public BigInteger getPrivateExponent() {
        return null;
    }
}
