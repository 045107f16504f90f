package com.elbedex.pknet;

/** Implements a helper class for IssuerDN and Certificate serial number to uniquely identify a Certificate. Contains also a boolean to inform if the pair IssuerDN and serial have been found (true) or not (false) by the caller
 * */

public class CertificateID {
	
	protected String issuerDN; 	// Certificate issuer DN
    protected String serialNum;	// Certificate serial number;
    protected boolean found;		// Indicates whether the pair <issuerDN, serialNum> have been found (true) or not (false) by the caller
    
    /**
     * Instantiates an empty object. All fields are initialized to null, found is set to false
     */
    public CertificateID(){
    	found=false;
    }
    /**
     * Instantiates an object with the given issuerDN and serialNum. Found is set to false
     * @param iss The Certificate issuer DN
     * @param serial The Certificate serial number
     */
    public CertificateID(String iss, String serial){
    	issuerDN = iss;
    	serialNum = serial;	
    	found=false;
    }
    /**
     * Sets the flag which specify whether the pair <issuerDN, serialNum> have been found (true) or not (false) by the caller
     * @param found true if the pair <issuerDN, serialNum> have been found, false otherwise
     */
    public void setFound(boolean found) {
			this.found = found;
	}
    
    /**
     * Queries whether the pair <issuerDN, serialNum> have been found or not
     * @return true if the pair <issuerDN, serialNum> have been found, false otherwise
     */
	public boolean isFound() {
		return found;
	}
	
	/**
	 * Sets the issuer DN
	 * @param iss The Certificate issuer DN
	 */
	public void SetIssuerDN(String iss){
		this.issuerDN=iss;
	}
	
	/**
	 * Sets the Certificate Serial Number
	 * @param serial The Certificate serial number
	 */
	public void SetSerialNum(String serial){
		this.serialNum=serial;
	}
	
	/**
	 * Returns the Certificate issuer DN
	 * @return The Certificate issuer DN or null if unset
	 */
	public String GetIssuerDN(){
		return this.issuerDN;
	}
	
	/**
	 * Returns the Certificate Serial Number
	 * @return The Certificate Serial Number or null if unset
	 */
	public String GetSerialNum(){
		return this.serialNum;
	}
}
