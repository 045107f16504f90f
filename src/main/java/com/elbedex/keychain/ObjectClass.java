/*
 * Integer constants naming object classes; CKO_VENDOR_DEFINED is 0x80000000, which as a Java int
 * is negative.
 */
package com.elbedex.keychain;

public interface ObjectClass
{
	/* Object classes */
	public static final int CKO_DATA = 0x00;
	public static final int CKO_CERTIFICATE = 0x01;
	public static final int CKO_PUBLIC_KEY = 0x02;
	public static final int CKO_PRIVATE_KEY = 0x03;
	public static final int CKO_SECRET_KEY = 0x04;
	public static final int CKO_HW_FEATURE = 0x05;
	public static final int CKO_VENDOR_DEFINED = 0x80000000;
}
