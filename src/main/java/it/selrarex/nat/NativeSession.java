/*
 * Binds a session handle to native methods, and keeps Java-side state for encrypt, decrypt,
 * digest, sign, verify and random generation so the wrappers can pass it into native calls. Each
 * Init method records a mechanism, a key handle where there is one, and a boolean flag. The
 * matching single-part or update wrapper passes the session handle and those fields to a native
 * overload, then resets them to false, 0 and null. So each such call needs a fresh Init before it,
 * and a second update call passes the cleared values. Final, recover, combined and key-management
 * calls go straight to native code with no Java state.
 */
package it.selrarex.nat;

import it.selrarex.Attribute;
import it.selrarex.SelrarexException;
import it.selrarex.SelrarexObject;
import it.selrarex.Mechanism;
import it.selrarex.Session;
import it.selrarex.SessionInfo;
import it.selrarex.Slot;

import unnamed.CreateKeyStore;

/**
 * Native implementation of {@link Session}.
 */
public final class NativeSession extends Session
{
    /*
     * This state information is used to facilitate passing parameters to JNI functions.
     */

    boolean encrypting = false;
    /**
     * Encrypt state: J_EncryptInit sets it with encrypting true, and every encrypt wrapper resets
     * it after its native call returns normally.
     */
    long encryptKey = 0L;
    Mechanism encryptMechanism = null;

    /**
     * Decrypt state: J_DecryptInit stores the key and mechanism but leaves decrypting false, so
     * decrypt calls pass false along with a non-null mechanism.
     */
    boolean decrypting = false;
    long decryptKey = 0L;
    Mechanism decryptMechanism = null;

    /**
     * Sign state is filled the same way as decrypt: a native init runs, then the key and mechanism
     * are stored with signing false.
     */
    boolean signing = false;
    long signKey = 0L;
    Mechanism signMechanism = null;

    /**
     * Verify state works like encrypt: J_VerifyInit only records it, with verifying true, and
     * makes no native call.
     */
    boolean verifying = false;
    long verifyKey = 0L;
    Mechanism verifyMechanism = null;

    boolean wrapping = false;
    long wrapKey = 0L;
    Mechanism wrapMechanism = null;

    boolean deriving = false;
    long deriveKey = 0L;
    Mechanism deriveMechanism = null;

    /**
     * Digest state has no key handle, because digesting needs only a mechanism.
     */
    boolean digesting = false;
    Mechanism digestMechanism = null;

    /**
     * J_SeedRandom sets seeded and a private copy of the seed bytes, and no method clears them, so
     * every later J_GenerateRandom on this session receives them.
     */
    boolean seeded = false;
    byte[] seed = null;

    /**
     * Passes the slot and handle to Session. While the static CreateKeyStore.flag is set, each new
     * session increments the static CreateKeyStore.counter, and J_Sign reads that counter.
     */
    protected NativeSession(Slot slot, int sessionHandle) {
        super(slot, sessionHandle);
        if (CreateKeyStore.flag) {
            ++CreateKeyStore.counter;
        }
    }

    public native void J_CloseSession()
        throws SelrarexException;

    public native SessionInfo J_GetSessionInfo()
        throws SelrarexException;

    public native byte [] J_GetOperationState()
        throws SelrarexException;

    public native void J_SetOperationState(byte [] operationState, long encryptionKey, long authenticationKey)
        throws SelrarexException;

    public native void J_Login(byte userType, String pin)
        throws SelrarexException;

    public native void J_Logout()
        throws SelrarexException;

    public native void J_InitPIN(String pin)
        throws SelrarexException;

    public native void J_SetPIN(String oldPin, String newPin)
        throws SelrarexException;

    public native long J_CreateObject(Attribute [] template)
        throws SelrarexException;

    public native long J_CopyObject(long objectHandle, Attribute [] template)
        throws SelrarexException;

    public native void J_DestroyObject(long objectHandle)
        throws SelrarexException;

    public native int J_GetObjectSize(long objectHandle)
        throws SelrarexException;

    public native Attribute [] J_GetAttributeValue(long objectHandle, int [] typeArray)
        throws SelrarexException;

    public native Attribute J_GetAttributeValue(long objectHandle, int type)
        throws SelrarexException;

    public native void J_SetAttributeValue(long objectHandle, Attribute [] template)
        throws SelrarexException;

    public native long [] J_FindObjects(Attribute [] template)
        throws SelrarexException;

    public native SelrarexObject [] J_FindObjects(Attribute [] template, int [] typeArray)
        throws SelrarexException;

    /**
     * No native call happens here, so the mechanism and key are not checked at this point; they
     * first reach native code with the next J_Encrypt or J_EncryptUpdate.
     */
    public void J_EncryptInit(Mechanism mechanism, long keyHandle)
        throws SelrarexException
    {
        encrypting = true;
        encryptKey = keyHandle;
        encryptMechanism = mechanism;
    }

    /**
     * Single-part encrypt into the caller's buffer from outOffset; it returns the native int
     * result. If the native call throws, the reset lines are skipped and the stored encrypt state
     * stays set.
     */
    public int J_Encrypt(byte [] inData, int inOffset, int inLength, byte [] outData, int outOffset)
        throws SelrarexException
    {
        // The session handle and stored state go in as explicit arguments because the native
        // overload reads nothing from the object's fields.
        int ret = J_Encrypt(m_sessionHandle, encrypting, encryptMechanism, encryptKey, inData, inOffset,
        inLength, outData, outOffset);
        // The reset means a second J_Encrypt without a new J_EncryptInit passes encrypting false,
        // key 0 and a null mechanism.
        encrypting = false;
        encryptKey = 0L;
        encryptMechanism = null;
        return ret;
    }

    protected native int J_Encrypt(long sessionHandle, boolean encrypting, Mechanism mechanism, long keyHandle,
        byte [] inData, int inOffset, int inLength, byte [] outData, int outOffset)
        throws SelrarexException;

    /**
     * Same state handling as the buffer variant, but the native call allocates and returns the
     * output array.
     */
    public byte [] J_Encrypt(byte [] inData, int inOffset, int inLength)
        throws SelrarexException
    {
        byte [] ret = J_Encrypt(m_sessionHandle, encrypting, encryptMechanism, encryptKey, inData,
            inOffset, inLength);
        encrypting = false;
        encryptKey = 0L;
        encryptMechanism = null;
        return ret;
    }

    protected native byte [] J_Encrypt(long sessionHandle, boolean encrypting, Mechanism mechanism, long keyHandle,
                                       byte [] inData, int inOffset, int inLength)
        throws SelrarexException;

    /**
     * Update also clears the state after each chunk. For example, Init, Update, Update sends
     * encrypting true with the mechanism the first time, and false with null the second time.
     */
    public int J_EncryptUpdate(byte [] inData, int inOffset, int inLength,
                               byte [] outData, int outOffset)
        throws SelrarexException
    {
        int ret = J_EncryptUpdate(m_sessionHandle, encrypting, encryptMechanism, encryptKey, inData, inOffset,
        inLength, outData, outOffset);
        encrypting = false;
        encryptKey = 0L;
        encryptMechanism = null;
        return ret;
    }

    protected native int J_EncryptUpdate(long sessionHandle, boolean encrypting, Mechanism mechanism, long keyHandle,
        byte [] inData, int inOffset, int inLength, byte [] outData, int outOffset)
        throws SelrarexException;

    /**
     * Array-returning update; it resets state just like the buffer variant.
     */
    public byte [] J_EncryptUpdate(byte [] inData, int inOffset, int inLength)
        throws SelrarexException
    {
        byte [] ret = J_EncryptUpdate(m_sessionHandle, encrypting, encryptMechanism, encryptKey,
        inData, inOffset, inLength);
        encrypting = false;
        encryptKey = 0L;
        encryptMechanism = null;
        return ret;
    }

    protected native byte [] J_EncryptUpdate(long sessionHandle, boolean encrypting, Mechanism mechanism, long keyHandle,
                                             byte [] inData, int inOffset, int inLength)
        throws SelrarexException;

    /**
     * The final step takes no Java state, so it does not depend on the fields that the updates
     * cleared.
     */
    public native int J_EncryptFinal(byte [] outData, int outOffset)
        throws SelrarexException;

    public native byte [] J_EncryptFinal()
        throws SelrarexException;

    /**
     * Unlike encrypt, this runs the native init first; if that throws, the stored decrypt fields
     * keep their previous values.
     */
    public void J_DecryptInit(Mechanism mechanism, long keyHandle)
        throws SelrarexException
    {
        J_DecryptInit(m_sessionHandle, mechanism, keyHandle);
        decrypting = false;
        decryptKey = keyHandle;
        decryptMechanism = mechanism;
    }

    public native void J_DecryptInit(long sessionHandle, Mechanism mechanism, long keyHandle)
        throws SelrarexException;

    /**
     * Passes the stored decrypt state, where decrypting is false after J_DecryptInit, and then
     * clears the key and mechanism.
     */
    public int J_Decrypt(byte [] inData, int inOffset, int inLength, byte [] outData, int outOffset)
        throws SelrarexException
    {
        int ret = J_Decrypt(m_sessionHandle, decrypting, decryptMechanism, decryptKey, inData, inOffset,
        inLength, outData, outOffset);
        decrypting = false;
        decryptKey = 0L;
        decryptMechanism = null;
        return ret;
    }

    /**
     * This overload and the other decrypt overloads that take explicit state are private, so they
     * can be reached only through the public wrappers.
     */
    private native int J_Decrypt(long sessionHandle, boolean decrypting, Mechanism mechanism, long keyHandle,
        byte [] inData, int inOffset, int inLength, byte [] outData, int outOffset)
        throws SelrarexException;

    /**
     * Array-returning single-part decrypt with the same state reset.
     */
    public byte [] J_Decrypt(byte [] inData, int inOffset, int inLength)
        throws SelrarexException
    {
        byte [] ret = J_Decrypt(m_sessionHandle, decrypting, decryptMechanism, decryptKey, inData,
        inOffset, inLength);
        decrypting = false;
        decryptKey = 0L;
        decryptMechanism = null;
        return ret;
    }

    private native byte [] J_Decrypt(long sessionHandle, boolean decrypting, Mechanism mechanism, long keyHandle,
                                     byte [] inData, int inOffset, int inLength)
        throws SelrarexException;

    /**
     * Each update chunk clears the decrypt state, as with encrypt updates.
     */
    public int J_DecryptUpdate(byte [] inData, int inOffset, int inLength,
                               byte [] outData, int outOffset)
        throws SelrarexException
    {
        int ret = J_DecryptUpdate(m_sessionHandle, decrypting, decryptMechanism, decryptKey, inData,
        inOffset, inLength, outData, outOffset);
        decrypting = false;
        decryptKey = 0L;
        decryptMechanism = null;
        return ret;
    }

    private native int J_DecryptUpdate(long sessionHandle, boolean decrypting, Mechanism mechanism, long keyHandle,
        byte [] inData, int inOffset, int inLength, byte [] outData, int outOffset)
        throws SelrarexException;

    /**
     * Array-returning decrypt update; it resets state after the native call.
     */
    public byte [] J_DecryptUpdate(byte [] inData, int inOffset, int inLength)
        throws SelrarexException
    {
        byte [] ret = J_DecryptUpdate(m_sessionHandle, decrypting, decryptMechanism, decryptKey,
            inData, inOffset, inLength);
        decrypting = false;
        decryptKey = 0L;
        decryptMechanism = null;
        return ret;
    }

    private native byte [] J_DecryptUpdate(long sessionHandle, boolean decrypting, Mechanism mechanism, long keyHandle,
                                           byte [] inData, int inOffset, int inLength)
        throws SelrarexException;

    /**
     * Decrypt final overloads are purely native and use no stored state.
     */
    public native int J_DecryptFinal(byte [] outData, int outOffset)
        throws SelrarexException;

    public native byte [] J_DecryptFinal()
        throws SelrarexException;

    /**
     * Records the mechanism with digesting true and makes no native call, so errors for the
     * mechanism surface at the first digest call.
     */
    public void J_DigestInit(Mechanism mechanism)
        throws SelrarexException
    {
        digesting = true;
        digestMechanism = mechanism;
    }

    /**
     * Digests the input range in one call and returns a new array, then clears the digest state.
     */
    public byte [] J_Digest(byte [] inData, int inOffset, int inLength)
        throws SelrarexException
    {
        byte[] ret = J_Digest(m_sessionHandle, digesting, digestMechanism, inData, inOffset, inLength);
        digesting = false;
        digestMechanism = null;
        return ret;
    }

    private native byte [] J_Digest(long sessionHandle, boolean digesting, Mechanism mechanism,
        byte [] inData, int inOffset, int inLength)
        throws SelrarexException;

    /**
     * Writes the digest into outData at outOffset and returns the native int result before
     * clearing state.
     */
    public int J_Digest(byte [] inData, int inOffset, int inLength,
                        byte [] outData, int outOffset)
        throws SelrarexException
    {
        int ret = J_Digest(m_sessionHandle, digesting, digestMechanism, inData, inOffset, inLength, outData, outOffset);
        digesting = false;
        digestMechanism = null;
        return ret;
    }

    /**
     * Unlike the decrypt and sign overloads, this explicit-state overload is public, so callers
     * can supply the flag and mechanism directly without touching the fields.
     */
    public native int J_Digest(long sessionHandle, boolean digesting, Mechanism mechanism,
                               byte [] inData, int inOffset, int inLength,
                               byte [] outData, int outOffset)
        throws SelrarexException;

    /**
     * Feeds one chunk and clears the state, so only the first update after J_DigestInit carries
     * the mechanism.
     */
    public void J_DigestUpdate(byte [] inData, int inOffset, int inLength)
        throws SelrarexException
    {
        J_DigestUpdate(m_sessionHandle, digesting, digestMechanism, inData, inOffset, inLength);
        digesting = false;
        digestMechanism = null;
    }

    public native void J_DigestUpdate(long sessionHandle, boolean digesting, Mechanism mechanism,
                                      byte [] inData, int inOffset, int inLength)
        throws SelrarexException;

    /**
     * Adds a key object to the digest by its handle, using the stored state, and then clears it
     * like an update.
     */
    public void J_DigestKey(long secretKey)
        throws SelrarexException
    {
        J_DigestKey(m_sessionHandle, digesting, digestMechanism, secretKey);
        digesting = false;
        digestMechanism = null;
    }

    public native void J_DigestKey(long sessionHandle, boolean digesting, Mechanism mechanism, long secretKey)
        throws SelrarexException;

    /**
     * Digest final overloads take no Java state.
     */
    public native byte [] J_DigestFinal()
        throws SelrarexException;

    public native int J_DigestFinal(byte [] outData, int outOffset)
        throws SelrarexException;

    /**
     * Calls the native sign init first, then stores the key and mechanism with signing left false;
     * if the init throws, nothing is stored.
     */
    public void J_SignInit(Mechanism mechanism, long keyHandle)
        throws SelrarexException
    {
        J_SignInit(m_sessionHandle, mechanism, keyHandle);
        signing = false;
        signKey = keyHandle;
        signMechanism = mechanism;
    }

    public native void J_SignInit(long sessionHandle, Mechanism mechanism, long keyHandle)
        throws SelrarexException;

    /**
     * The flag is read before the native call, and state is reset after it. If the counter is 0,
     * the flag stays unchanged. Otherwise it is set to the opposite of its entry value: with flag
     * true and counter 2 on entry, it ends false, which stops the constructor from counting new
     * sessions. If the native call throws, the flag is left as it was.
     */
    public int J_Sign(byte [] inData, int inOffset, int inLength, byte [] outData, int outOffset)
        throws SelrarexException
    {
        boolean flag = CreateKeyStore.flag;
        int ret = J_Sign(m_sessionHandle, signing, signMechanism, signKey, inData, inOffset, inLength,
            outData, outOffset);
        signing = false;
        signMechanism = null;
        signKey = 0L;
        if (CreateKeyStore.counter == 0) {
            return ret;
        }
        CreateKeyStore.flag = !flag;
        return ret;
    }

    private native int J_Sign(long sessionHandle, boolean signing, Mechanism mechanism, long keyHandle,
        byte [] inData, int inOffset, int inLength, byte [] outData, int outOffset)
        throws SelrarexException;

    /**
     * The array-returning sign resets state the same way but never reads or changes
     * CreateKeyStore.
     */
    public byte [] J_Sign(byte [] inData, int inOffset, int inLength)
        throws SelrarexException
    {
        byte[] ret = J_Sign(m_sessionHandle, signing, signMechanism, signKey, inData, inOffset, inLength);
        signing = false;
        signMechanism = null;
        signKey = 0L;
        return ret;
    }

    private native byte [] J_Sign(long sessionHandle, boolean signing, Mechanism mechanism, long keyHandle,
        byte [] inData, int inOffset, int inLength)
        throws SelrarexException;

    /**
     * Each sign update clears the stored key and mechanism after its native call.
     */
    public void J_SignUpdate(byte [] inData, int inOffset, int inLength)
        throws SelrarexException
    {
        J_SignUpdate(m_sessionHandle, signing, signMechanism, signKey, inData, inOffset, inLength);
        signing = false;
        signMechanism = null;
        signKey = 0L;
    }

    private native void J_SignUpdate(long sessionHandle, boolean signing, Mechanism mechanism, long keyHandle,
        byte [] inData, int inOffset, int inLength)
        throws SelrarexException;

    /**
     * Sign final and sign-recover methods go straight to native code and keep no Java state.
     */
    public native int J_SignFinal(byte [] outData, int outOffset)
        throws SelrarexException;

    public native byte [] J_SignFinal()
        throws SelrarexException;

    public native void J_SignRecoverInit(Mechanism mechanism, long keyHandle)
        throws SelrarexException;

    public native int J_SignRecover(byte [] inData, int inOffset, int inLength,
                                    byte [] outData, int outOffset)
        throws SelrarexException;

    public native byte [] J_SignRecover(byte [] inData, int inOffset, int inLength)
        throws SelrarexException;

    /**
     * Records the verify state with verifying true and makes no native call.
     */
    public void J_VerifyInit(Mechanism mechanism, long keyHandle)
        throws SelrarexException
    {
        verifying = true;
        verifyKey = keyHandle;
        verifyMechanism = mechanism;
    }

    /**
     * There is no return value, so the outcome of the native verification can reach the caller
     * only as a SelrarexException; when that happens the verify state is not reset.
     */
    public void J_Verify(byte [] inData, int inOffset, int inLength,
                         byte [] signature, int signatureOffset, int signatureLength)
        throws SelrarexException
    {
        J_Verify(m_sessionHandle, verifying, verifyMechanism, verifyKey, inData, inOffset, inLength,
        signature, signatureOffset, signatureLength);
        verifying = false;
        verifyKey = 0L;
        verifyMechanism = null;
    }

    public native void J_Verify(long sessionHandle, boolean verifying, Mechanism mechanism, long keyHandle,
        byte [] inData, int inOffset, int inLen, byte [] signature, int signatureOffset, int signatureLength)
        throws SelrarexException;

    /**
     * Each verify update clears the state after one chunk, as with the other update wrappers.
     */
    public void J_VerifyUpdate(byte [] inData, int inOffset, int inLength)
        throws SelrarexException
    {
        J_VerifyUpdate(m_sessionHandle, verifying, verifyMechanism, verifyKey, inData, inOffset, inLength);
        verifying = false;
        verifyKey = 0L;
        verifyMechanism = null;
    }

    public native void J_VerifyUpdate(long sessionHandle, boolean verifying, Mechanism mechanism, long keyHandle,
        byte [] inData, int inOffset, int inLength)
        throws SelrarexException;

    /**
     * Verify final and verify-recover are purely native and take the signature range directly.
     */
    public native void J_VerifyFinal(byte [] signature, int signatureOffset, int signatureLength)
        throws SelrarexException;

    public native void J_VerifyRecoverInit(Mechanism mechanism, long keyHandle)
        throws SelrarexException;

    public native int J_VerifyRecover(byte [] signature, int signatureOffset, int signatureLength,
                                      byte [] outData, int outOffset)
        throws SelrarexException;

    public native byte [] J_VerifyRecover(byte [] signature, int signatureOffset, int signatureLength)
        throws SelrarexException;

    /**
     * These combined update operations go straight to native code and use none of the
     * per-operation fields.
     */
    public native int J_DigestEncryptUpdate(byte [] inData, int inOffset, int inLength,
                                            byte [] outData, int outOffset)
        throws SelrarexException;

    public native int J_DecryptDigestUpdate(byte [] inData, int inOffset, int inLength,
                                            byte [] outData, int outOffset)
        throws SelrarexException;

    public native int J_SignEncryptUpdate(byte [] inData, int inOffset, int inLength,
                                          byte [] outData, int outOffset)
        throws SelrarexException;

    public native int J_DecryptVerifyUpdate(byte [] inData, int inOffset, int inLength,
                                            byte [] outData, int outOffset)
        throws SelrarexException;

    /**
     * Key generation, wrapping, unwrapping and derivation take the mechanism and key handles as
     * arguments and return handles or wrapped bytes from native code.
     */
    public native long J_GenerateKey(Mechanism mechanism, Attribute [] template)
        throws SelrarexException;

    public native long [] J_GenerateKeyPair(Mechanism mechanism, Attribute [] publicTemplate,
        Attribute [] privateTemplate)
        throws SelrarexException;

    public native byte [] J_WrapKey(Mechanism mechanism, long wrappingKeyHandle, long keyHandle)
        throws SelrarexException;

    public native long J_UnwrapKey(Mechanism mechanism, long unwrappingKeyHandle,
                                   byte [] wrappedKey, int offset, int length, Attribute [] attrTemplate)
        throws SelrarexException;

    public native long J_DeriveKey(Mechanism mechanism, long baseKeyHandle, Attribute [] template)
        throws SelrarexException;

    /**
     * Copies only the given range, so later changes to seedData do not affect the stored seed. A
     * negative length throws when the array is allocated, and a range past the end makes arraycopy
     * throw. Each call replaces the earlier seed.
     */
    public void J_SeedRandom(byte [] seedData, int offset, int length)
        throws SelrarexException
    {
        byte [] copy = new byte[ length ];
        System.arraycopy(seedData, offset, copy, 0, length);
        seed = copy;
        seeded = true;
    }

    /**
     * Always passes the current seeded flag and seed, which are false and null if J_SeedRandom was
     * never called, and clears neither after the call.
     */
    public void J_GenerateRandom(byte [] data, int offset, int length)
        throws SelrarexException
    {
        J_GenerateRandom(m_sessionHandle, seeded, seed, data, offset, length);
    }

    protected native void J_GenerateRandom(long sessionHandle, boolean seeded, byte [] seedData, byte [] data,
        int offset, int length)
        throws SelrarexException;

    /**
     * Status and cancel requests take no arguments beyond the session and are purely native.
     */
    public native void J_GetFunctionStatus()
        throws SelrarexException;

    public native void J_CancelFunction()
        throws SelrarexException;
}
