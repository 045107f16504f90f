/*
 * Bundles the XMLSigner results of one verification with the number of invalid signatures, both
 * set at construction.
 */
package com.elbedex.pknet;

// XML Signature's Verify Information
public class XMLVerifyInfo
{
	private XMLSigner signers[] = null;
	private int invalidSignCount = 0;
	
	public XMLVerifyInfo() { }
	
	XMLVerifyInfo(XMLSigner[] signers, int invalidSignCount) 
	{
		this.signers = signers;
		this.invalidSignCount = invalidSignCount;
	}

	public int getInvalidSignCount() { 
		return invalidSignCount;
	}

	public int getSignerCount() { 
		return ((signers != null) ? signers.length : 0);
	}

	public XMLSigner getSigner(int id) {
		// When signers exist, id must lie from 0 to getSignerCount() minus one, or the array
		// access throws.
		return (signers != null) ? signers[id] : null;
	}
	
	public XMLSigner[] getSigners() {
		return signers;
	}

}
