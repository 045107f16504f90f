/*
 * Abstract Key that refers to a key object through a Session and a long handle instead of carrying
 * key bytes, so getEncoded returns null and subclasses supply createKey. Identity rests only on
 * the keyId bytes: hashCode and equals both read them and ignore algorithm, session and handle.
 * The format name is decoded once at class load and returned by getFormat.
 */
package com.elbedex.pknet.security;

import it.selrarex.Session;
import it.selrarex.Slot;

import java.security.InvalidKeyException;
import java.security.Key;

/** 
 * Base class for selrarex keys.
 */
public abstract class SelrarexKey implements Key {

    private static final long serialVersionUID = 3800399235106983790L;
    
	protected boolean created = false;
    protected String algorithm;
    protected Slot slot;
    protected Session session;
    protected long keyHandle;
    protected int bitLen;
    protected byte[] keyId;
    
    /**
     * Zero means not yet computed; hashCode fills it lazily.
     */
    protected int hashCache;
    protected boolean alwaysAuthenticate;
    protected String pin;

    private static final String format;

    static {
        // the format name is stored XOR-masked with a repeating five-value key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 109;
                    break;
                case 1:
                    mask = 22;
                    break;
                case 2:
                    mask = 77;
                    break;
                case 3:
                    mask = 44;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        format = new String(chars).intern();
    }

    public SelrarexKey(String algorithm, Session session, long keyHandle, byte[] id, boolean alwaysAuth) {
        this.algorithm = algorithm;
        this.slot =  null;
        this.session = session;
        this.keyHandle = keyHandle;
        this.bitLen = 0;
		this.keyId = id;
        this.hashCache = 0;
        this.alwaysAuthenticate = alwaysAuth;
        this.pin = null;
    }

    /**
     * This constructor leaves alwaysAuthenticate false and pin null, their field defaults.
     */
    public SelrarexKey(String algorithm, Session session, long keyHandle, int bitLen, byte[] id) {
        this.algorithm = algorithm;
        this.slot =  null;
        this.session = session;
        this.keyHandle = keyHandle;
        this.bitLen = bitLen;
        this.keyId = id;
        this.hashCache = 0;
    }

    /**
     * Here keyHandle stays 0 and keyId is null, so hashCode returns 0 and equals matches only the
     * same object.
     */
    public SelrarexKey(String algorithm, Slot slot, Session session) {
        this.algorithm = algorithm;
        this.slot =  slot;
        this.session = session;
        this.bitLen = 0;
        this.keyId = null;
        this.hashCache = 0;

    }

    public String getAlgorithm() {
        return algorithm;
    }

    public Session getSession() {
        return session;
    }

    public abstract void createKey() throws InvalidKeyException;

    public long getKey() {
        return keyHandle;
    }

	public byte[] getID() {
		return keyId;
	}

    public byte[] getEncoded() {
        return null;
    }

    public String getFormat() {
        return format;
	}

	@Override
	public int hashCode() {
		// A result of 0, as for a null or empty id, is recomputed on each call. Example: id {1, 2}
		// gives 1, then 1*31+2 = 33; bytes are signed, so {-1} gives -1.
		if (hashCache == 0) {
			if (keyId != null) {
				for (int i = 0; i < keyId.length; i++)
					hashCache = hashCache * 31 + keyId[i];
			}
		}
		return hashCache;
	}

	@Override
	public boolean equals(Object obj) {
		boolean result;
		if (this == obj) {
			result = true;
		} else {
			result = (obj instanceof SelrarexKey);
			if (result) {
				// A null id on either side makes distinct objects unequal, even when both ids are
				// null.
				result = (keyId != null);
				if (result) {
					result = (((SelrarexKey)obj).keyId != null);
				}
				if (result) {				
					result = (keyId.length == ((SelrarexKey)obj).keyId.length);
					if (result) {
						// Every byte pair is XORed into diff without stopping at the first
						// mismatch; diff is zero only when all bytes match.
						byte diff = 0;
						for (int i = 0; i < keyId.length; i++) {
							diff |= (byte)  (keyId[i] ^ ((SelrarexKey)obj).keyId[i]);
						}
						result = (diff == 0);
					}
				}
			}
		}
		return result;
	}

	public int getBitLen() {
		return bitLen;
	}

	public boolean isCreated() {
		return created;
	}

	public boolean isAlwaysAuth() {
		return alwaysAuthenticate;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}
}
