/*
 * Abstract session that keeps its slot and a numeric session handle, and declares the token
 * operations a concrete subclass carries out. These cover login and PIN handling, object creation
 * and search, encryption, decryption, digesting, signing, verification, key generation, wrapping
 * and derivation, and random data. Most data calls take a source array with an offset and length.
 * Many come as a pair: one writes into a caller array at an output offset and returns an int, the
 * other returns a byte array. Every abstract operation declares SelrarexException.
 */
package it.selrarex;

public abstract class Session
{
    /**
     * Slot given to the constructor; J_GetSlot returns this same reference.
     */
    protected Slot m_slot;

    /**
     * Widened from the constructor's int argument, so it always holds a value in int range; a
     * negative int stays negative.
     */
    protected long m_sessionHandle;

    /**
     * Protected, so sessions are created only through subclasses or from this package.
     */
    protected Session(Slot slot, int sessionHandle)
    {
        m_sessionHandle = sessionHandle;
        m_slot = slot;
    }

    public Slot J_GetSlot()
    {
        return m_slot;
    }

    public long GetSessionHandle()
    {
        return m_sessionHandle;
    }

    /**
     * Selrarex requires a matching Init call before each single-part or multi-part operation. A
     * single-part call or the Final call ends that operation.
     */
    public abstract void J_CloseSession() throws SelrarexException;
    public abstract SessionInfo J_GetSessionInfo() throws SelrarexException;
    /**
     * Returns the state as bytes; J_SetOperationState takes such bytes back together with an
     * encryption key handle and an authentication key handle.
     */
    public abstract byte[] J_GetOperationState() throws SelrarexException;
    public abstract void J_SetOperationState(
          byte[] operationState,
          long encryptionKeyHandle,
          long authenticationKeyHandle
          ) throws SelrarexException;
    /**
     * userType takes one of the UserType byte constants, such as CKU_USER.
     */
    public abstract void J_Login(byte userType, String pin) throws SelrarexException;
    public abstract void J_Logout() throws SelrarexException;
    public abstract void J_InitPIN(String pin) throws SelrarexException;
    public abstract void J_SetPIN(String oldPin, String newPin) throws SelrarexException;
    /**
     * Objects are described by an Attribute array and identified afterwards by the long handle
     * returned here, which the copy, destroy, size, attribute and key methods accept.
     */
    public abstract long J_CreateObject(Attribute[] template) throws SelrarexException;
    public abstract long J_CopyObject(long objectHandle, Attribute[] template) throws SelrarexException;
    public abstract void J_DestroyObject(long objectHandle) throws SelrarexException;
    public abstract int J_GetObjectSize(long objectHandle) throws SelrarexException;
    public abstract Attribute[] J_GetAttributeValue(long objectHandle, int[] attributeTypes) throws SelrarexException;
    /**
     * Single-type form of the method above, returning one Attribute instead of an array.
     */
    public abstract Attribute J_GetAttributeValue(long objectHandle, int attributeType) throws SelrarexException;
    public abstract void J_SetAttributeValue(long objectHandle, Attribute[] template) throws SelrarexException;
    public abstract long[] J_FindObjects(Attribute[] template) throws SelrarexException;
    /**
     * Unlike the overload above, which returns bare handles, this one also takes attribute types
     * and returns SelrarexObject entries.
     */
    public abstract SelrarexObject[] J_FindObjects(Attribute[] template, int[] attributeTypes) throws SelrarexException;
    public abstract void J_EncryptInit(Mechanism mechanism, long keyHandle) throws SelrarexException;
    /**
     * Reads length bytes of data starting at offset and writes into encryptedData from
     * encryptedData_offset, so the caller supplies the output array; the next overload returns the
     * output as an array instead.
     */
    public abstract int J_Encrypt(byte[] data, int offset, int length, byte[] encryptedData, int encryptedData_offset) throws SelrarexException;
    public abstract byte[] J_Encrypt(byte[] data, int offset, int length) throws SelrarexException;
    public abstract int J_EncryptUpdate(byte[] data, int offset, int length, byte[] encryptedData, int encryptedData_offset) throws SelrarexException;
    public abstract byte[] J_EncryptUpdate(byte[] data, int offset, int length) throws SelrarexException;
    public abstract int J_EncryptFinal(byte[] encryptedData, int encryptedData_offset) throws SelrarexException;
    public abstract byte[] J_EncryptFinal() throws SelrarexException;
    public abstract void J_DecryptInit(Mechanism mechanism, long keyHandle) throws SelrarexException;
    /**
     * Same two-form pattern as J_Encrypt with the roles swapped: encrypted input in, plain data
     * out at data_offset.
     */
    public abstract int J_Decrypt(byte[] encryptedData, int offset, int length, byte[] data, int data_offset) throws SelrarexException;
    public abstract byte[] J_Decrypt(byte[] encryptedData, int offset, int length) throws SelrarexException;
    public abstract int J_DecryptUpdate(byte[] encryptedData, int offset, int length, byte[] data, int data_offset) throws SelrarexException;
    public abstract byte[] J_DecryptUpdate(byte[] encryptedData, int offset, int length) throws SelrarexException;
    public abstract int J_DecryptFinal(byte[] data, int data_offset) throws SelrarexException;
    public abstract byte[] J_DecryptFinal() throws SelrarexException;
    public abstract void J_DigestInit(Mechanism mechanism) throws SelrarexException;
    public abstract byte[] J_Digest(byte[] data, int offset, int length) throws SelrarexException;
    public abstract int J_Digest(byte[] data, int offset, int length, byte[] digest, int digest_offset) throws SelrarexException;
    public abstract void J_DigestUpdate(byte[] data, int offset, int length) throws SelrarexException;
    /**
     * Takes a key handle instead of a data array as its input.
     */
    public abstract void J_DigestKey(long keyHandle) throws SelrarexException;
    public abstract byte[] J_DigestFinal() throws SelrarexException;
    public abstract int J_DigestFinal(byte[] digest, int digest_offset) throws SelrarexException;
    public abstract void J_SignInit(Mechanism mechanism, long keyHandle) throws SelrarexException;
    public abstract int J_Sign(byte[] data, int offset, int length, byte[] signature, int signature_offset) throws SelrarexException;
    public abstract byte[] J_Sign(byte[] data, int offset, int length) throws SelrarexException;
    public abstract void J_SignUpdate(byte[] data, int offset, int length) throws SelrarexException;
    public abstract int J_SignFinal(byte[] signature, int signature_offset) throws SelrarexException;
    public abstract byte[] J_SignFinal() throws SelrarexException;
    /**
     * Signing with recovery has its own Init method, separate from J_SignInit, and the same two
     * output forms as J_Sign.
     */
    public abstract void J_SignRecoverInit(Mechanism mechanism, long keyHandle) throws SelrarexException;
    public abstract int J_SignRecover(byte[] data, int offset, int length, byte[] signature, int signature_offset) throws SelrarexException;
    public abstract byte[] J_SignRecover(byte[] data, int offset, int length) throws SelrarexException;
    public abstract void J_VerifyInit(Mechanism mechanism, long keyHandle) throws SelrarexException;
    /**
     * Returns nothing, so a signature that does not verify can only be reported through
     * SelrarexException. The signature is read from its offset for signature_length bytes.
     */
    public abstract void J_Verify(byte[] data, int offset, int length, byte[] signature, int signature_offset, int signature_length) throws SelrarexException;
    public abstract void J_VerifyUpdate(byte[] data, int offset, int length) throws SelrarexException;
    /**
     * Takes the signature only here; the data arrives earlier through J_VerifyUpdate, which has no
     * signature parameter.
     */
    public abstract void J_VerifyFinal(byte[] signature, int signature_offset, int signature_length) throws SelrarexException;
    public abstract void J_VerifyRecoverInit(Mechanism mechanism, long keyHandle) throws SelrarexException;
    /**
     * The input is the signature and the output is data written at data_offset, the reverse of
     * J_SignRecover's roles.
     */
    public abstract int J_VerifyRecover(byte[] signature, int offset, int length, byte[] data, int data_offset) throws SelrarexException;
    public abstract byte[] J_VerifyRecover(byte[] signature, int offset, int length) throws SelrarexException;
    /**
     * Selrarex requires both paired operations, for example digest and encrypt, to be initialized
     * on this session before these combined updates.
     */
    public abstract int J_DigestEncryptUpdate(byte[] part, int offset, int length, byte[] encryptedPart, int encryptedPart_offset) throws SelrarexException;
    public abstract int J_DecryptDigestUpdate(byte[] encryptedPart, int offset, int length, byte[] part, int part_offset) throws SelrarexException;
    public abstract int J_SignEncryptUpdate(byte[] part, int offset, int length, byte[] encryptedPart, int encryptedPart_offset) throws SelrarexException;
    public abstract int J_DecryptVerifyUpdate(byte[] encryptedPart, int offset, int length, byte[] part, int part_offset) throws SelrarexException;
    public abstract long J_GenerateKey(Mechanism mechanism, Attribute[] template) throws SelrarexException;
    /**
     * Takes separate templates for the public and the private key and returns the handles as a
     * long array.
     */
    public abstract long[] J_GenerateKeyPair(Mechanism mechanism, Attribute[] publicKeyTemplate, Attribute[] privateKeyTemplate) throws SelrarexException;
    /**
     * wrappingKey and key are object handles and the result is a byte array; J_UnwrapKey takes
     * such bytes back by offset and length, together with a template, and returns a long handle.
     */
    public abstract byte[] J_WrapKey(Mechanism mechanism, long wrappingKey, long key) throws SelrarexException;
    public abstract long J_UnwrapKey(Mechanism mechanism, long unwrappingKey, byte[] wrappedKey, int offset, int length, Attribute[] template) throws SelrarexException;
    public abstract long J_DeriveKey(Mechanism mechanism, long baseKey, Attribute[] template) throws SelrarexException;
    public abstract void J_SeedRandom(byte[] seed, int offset, int length) throws SelrarexException;
    /**
     * Writes into the caller's randomData for length bytes from offset and returns nothing;
     * J_SeedRandom reads its seed with the same offset and length convention.
     */
    public abstract void J_GenerateRandom(byte[] randomData, int offset, int length) throws SelrarexException;
    /**
     * Both take no arguments and return nothing, so any outcome can surface only through
     * SelrarexException.
     */
    public abstract void J_GetFunctionStatus() throws SelrarexException;
    public abstract void J_CancelFunction() throws SelrarexException;
    
}
