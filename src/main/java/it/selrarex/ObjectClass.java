package it.selrarex;

/**
 * The <code>ObjectClass</code> interface provides constants used by the
 * <code>CKA_CLASS</code> <code>Attribute</code> of an
 * <code>Object</code>.
 *
 * @see Attribute
 *
 */

public interface ObjectClass
{
	/**
	 * The most basic type of object. It stores an arbitrary blob of data. It
	 * has no attached semantics.
     */
	public static final int CKO_DATA = 0x00000000;

	/**
	 * A certificate object stores a digital certificate. It is a fundamental
	 * building block in public key (and secret key) cryptography.
	 *
	 */
	public static final int CKO_CERTIFICATE = 0x00000001;

	/**
	 * A public key object stores the public part of a public/private key pair.
	 * 
	 */
	public static final int CKO_PUBLIC_KEY = 0x00000002;

	/**
	 * A private key object stores the private part of a public/private key pair.
	 * 
	 */
	public static final int CKO_PRIVATE_KEY = 0x00000003;

	/**
	 * A secret key object stores a secret key.
	 * 
	 */
	public static final int CKO_SECRET_KEY = 0x00000004;

	/** 
	 * A <code>HW_FEATURE</code> object is a hardware feature supported by the
	 * token (some extra hardware beyond traditional crypto processing). An
	 * example would be a clock which can be used to timestamp data. These
	 * objects are read-only.
	 * 
	 */
	public static final int CKO_HW_FEATURE = 0x00000005;

	/**
	 * Vendor Defined/Proprietary Object Class
	 */
	public static final int CKO_VENDOR_DEFINED = 0x80000000;
    
}
