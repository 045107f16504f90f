package com.elbedex.pknet;

import com.elbedex.pknet.security.rsa.RemoteRSAPrivKey;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;

import java.security.Principal;
import java.security.interfaces.RSAPrivateKey;
import java.util.Date;

/**
 * The Class CardObjects.
 */
public class CardObjects{ 

  /** No policy. */
  public static final int noPolicy  =  0;  
  
  /** The key bytes. */
  protected byte[] keyBytes;
  
  /** The alias. */
  protected String alias;
  
  /** The common name. */
  protected String commonName;
  
  /** The private key. */
  protected RSAPrivateKey privateKey;
  
  /** The certificate. */
  protected X509Certificate certificate;
  
  /** The certificate chain. */
  protected X509Certificate[] certificateChain;
  
  /** The pin required. */
  protected boolean pinRequired;
  
  /** The remote key. */
  protected boolean remoteKey;
  
  /** The verified expiration. */
  protected boolean verifiedExpiration;
  
  /** The handle private key. */
  protected int handlePrivateKey;
  
  /** The handle public key. */
  protected int handlePublicKey;
  
  /** The handle credential. */
  protected int handleCredential;
  
  /** The credential flag. */
  protected boolean credentialFlag;

  /** DN attribute keys looked up by getFiscalCode. */
  private static final String[] DN_KEYS = { decode(""), decode("") };

  /**
   * Decodes an encoded string with a rotating XOR key.
   *
   * @param encoded the encoded string
   * @return the decoded, interned string
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int n = 0; n < chars.length; n++) {
      int key;
      switch (n % 5) {
        case 0:
          key = 98;
          break;
        case 1:
          key = 28;
          break;
        case 2:
          key = 99;
          break;
        case 3:
          key = 31;
          break;
        default:
          key = 54;
          break;
      }
      chars[n] = (char) (chars[n] ^ key);
    }
    return new String(chars).intern();
  }


  /**
   * Sets the handle public key.
   *
   * @param handlePublicKey the new handle public key
   */
  protected void setHandlePublicKey (int handlePublicKey) {
    this.handlePublicKey = handlePublicKey;
  }

  /**
   * Sets the handle credential.
   *
   * @param handleCredential the new handle credential
   */
  protected void setHandleCredential (int handleCredential) {
    this.handleCredential = handleCredential;
  }

  /**
   * Sets the credential flag.
   *
   * @param credentialFlag the new credential flag
   */
  protected void setCredentialFlag (boolean credentialFlag) {
    this.credentialFlag = credentialFlag;
  }

  /**
   * Instantiates a new card objects.
   *
   * @param keyBytes the key bytes
   * @param fingerPrint the finger print
   * @param privateKey the private key
   * @param pinRequired the pin required
   * @param handlePrivateKey the handle private key
   */
  protected CardObjects(byte[] keyBytes, byte[] fingerPrint,RSAPrivateKey privateKey, boolean pinRequired, int handlePrivateKey) {

    this.keyBytes =  keyBytes.clone();
    if (fingerPrint != null) 
    {
    	
    	alias    = new String(fingerPrint);
    }
    else
    {
    	alias    = new String(keyBytes);
    }
    this.privateKey = privateKey; 
    this.pinRequired = pinRequired; 
    this.remoteKey = false; 
    verifiedExpiration = false;
    this.handlePrivateKey = handlePrivateKey;
  }
  
  /**
   * Key usage.
   *
   * @return the x509 key usage boolean parameters
   */
  public boolean[] getKeyUsage() {
    return certificate.getKeyUsage();
  }

  /**
   * Gets the alias.
   *
   * @return The alias of a CardObjects 
   */ 
  public String getAlias() {
    return alias;
  }
  
    
  /**
   * Sets the certificate.
   *
   * @param certificate the new certificate
   */
  protected void setCertificate(X509Certificate certificate) {

    this.certificate = certificate;
    
    Principal subjectDN = certificate.getSubjectDN(); 
    if (! (subjectDN instanceof Name)) return ;
    
    // First: try to get the "common name".
    commonName = ((Name) subjectDN).getRDN(ObjectID.commonName);

    // Second: if there is no "common name", try to get the "surname" and "given name".
    if (commonName == null || commonName.length() == 0) {
      commonName = "";
      String surName = ((Name) subjectDN).getRDN(ObjectID.surName);
      String givenName = ((Name) subjectDN).getRDN(ObjectID.givenName);
      
      if (surName != null && surName.length() > 0) commonName += surName;
      if (givenName != null && givenName.length() > 0) {
        if (commonName.length() > 0) commonName += " ";
        commonName += givenName;
      }
      
    }

    // Third: if there is no "surname"+"given name", use the whole "subject" field
    if (commonName == null || commonName.length() == 0)	commonName=certificate.getSubjectDN().toString();
  }
 
  /**
   * Sets the certificate chain.
   *
   * @param certificateChain the new certificate chain
   */
  protected void setCertificateChain(X509Certificate[] certificateChain) {
    this.certificateChain = certificateChain;
  }

  /**
   * Gets the issued by dn.
   *
   * @return The issued by of the card
   */ 
  public String getIssuedByDN() {
    return certificate.getIssuerDN().getName();
  }
  
  /**
   * Gets the serial number.
   *
   * @return the serial number
   */
  public String getSerialNumber() {
    return certificate.getSerialNumber().toString();
  }

  /**
   * Gets the fiscal code.
   *
   * @return the fiscal code
   */
  public String getFiscalCode() { 
	String fCode=null;    
    String subject = certificate.getSubjectDN().getName();
    
    DNParser dns=new DNParser(subject);
    String dnValue = dns.get(DN_KEYS[0]);
    int index0 = dnValue.indexOf("");
    int index1 = dnValue.indexOf("", index0 + 1);
    int index2 = dnValue.indexOf("", index1 + 1);
    if ( (index0 > 0) & (index1 > 0) & (index2 > 0) & (index2 - index1 - 1 == 16) ) {
      // the code lies between the second and third separator, taken below
    }
    else {
      dnValue = dns.get(DN_KEYS[1]);
        	
      if (dnValue.length()==19)
    	  dnValue=dnValue.substring(3,dnValue.length());
       if (dnValue.length() == 16){
    	  String[] cf= new String[16];
    	  String[] longSet= new String[26];   	  
    	  longSet[0]="";
    	  longSet[1]="";
    	  longSet[2]="";
    	  longSet[3]="";
    	  longSet[4]="";
    	  longSet[5]="";
    	  longSet[6]="";
    	  longSet[7]="";
    	  longSet[8]="";
    	  longSet[9]="";
    	  longSet[10]="";
    	  longSet[11]="";
    	  longSet[12]="";
    	  longSet[13]="";
    	  longSet[14]="";
    	  longSet[15]="";
    	  longSet[16]="";
    	  longSet[17]="";
    	  longSet[18]="";
    	  longSet[19]="";
    	  longSet[20]="";
    	  longSet[21]="";
    	  longSet[22]="";
    	  longSet[23]="";
    	  longSet[24]="";
    	  longSet[25]="";  	 
    	  String[] shortSet= new String[10];
    	  shortSet[0]="";
    	  shortSet[1]="";
    	  shortSet[2]="";
    	  shortSet[3]="";
    	  shortSet[4]="";
    	  shortSet[5]="";
    	  shortSet[6]="";
    	  shortSet[7]="";
    	  shortSet[8]="";
    	  shortSet[9]="";  	  
    	  boolean longSetOk=true;
    	  boolean shortSetOk=true;
    	  for(int i=0;i<16;i++){
    		  
    		  cf[i]=dnValue.substring(i,i+1);
    		  // once a check has failed, the remaining positions are not checked
    		  if(!(longSetOk && shortSetOk)) continue;
    		  switch(i){
    		  	case 0:
    		  	case 1:
    		  	case 2:
    		  	case 3:
    		  	case 4:
    		  	case 5:
    		  	case 8:
    		  	case 11:
    		  	case 15:
    		  		for(int k=0;k<26;k++){
    		  			if(cf[i].equals(longSet[k])){
    		  				longSetOk=true;
    		  				break;
    		  			}
    		  			else longSetOk=false;  		  			
    		  		}    

    		  		break;
    		  		
    		  	case 6:
    		  	case 7:
    		  	case 9:
    		  	case 10:
    		  	case 12:
    		  	case 13:
    		  	case 14:
    		  		for(int k=0;k<10;k++){    		 
    		  			if(cf[i].equals(shortSet[k])){
    		  				shortSetOk=true;
    		  				break;    		  				
    		  			}
    		  			else shortSetOk=false;    		  		
    		  		}
    		  		break;    			
    		  }
    		  
    	  }
    	  if(longSetOk&shortSetOk) fCode = dnValue; 	  
      }
      
      return fCode;
    }

    return dnValue.substring(index1 + 1, index2);
  }
  
  /**
   * Gets the org.
   *
   * @return  The organization of the card 
   */
  public String getOrg() {    
    DNParser dns=new DNParser(certificate.getSubjectDN().getName());
    return dns.get("");
  }
  
  /**
   * Gets the issued to dn.
   *
   * @return  The issued to of the card 
   */
  public String getIssuedToDN() {
    return certificate.getSubjectDN().getName();    
  }
  
  /**
   * Gets the common name.
   *
   * @return  The common name of the card 
   */
  public String getCommonName() {
    return commonName;
  }

  /**
   * Gets the exp date.
   *
   * @return  The expiration date of the card 
   */
  public Date getExpDate() {
    return certificate.getNotAfter();
  }

  /**
   * Gets the str date.
   *
   * @return  The start date of the card
   */
  public Date getStrDate() {
    return certificate.getNotBefore();
  }

  /**
   * Checks if is pin required.
   *
   * @return true if a pin is required
   */
  protected boolean isPinRequired() {
    return pinRequired;
  }
  
  protected void setPinRequired(boolean pinRequired) {
      this.pinRequired = pinRequired;
  }

  // True when a remote key has no signer PIN set (null or empty)
  public boolean askForCredPin(){
    if(!remoteKey || !(privateKey instanceof RemoteRSAPrivKey)){
      return false;
    }
    String pin = ((RemoteRSAPrivKey)privateKey).getSignerPIN();
    if(pin != null && pin.length() != 0){
      return false;
    }

    return true;
  }

  protected void clearSignerPIN(boolean clear){
    if(!clear || !(privateKey instanceof RemoteRSAPrivKey)){
      return;
    }
    ((RemoteRSAPrivKey)privateKey).setSignerPIN(null);
  }

  public int getPolicyAuthType(){
    if(!remoteKey || !(privateKey instanceof RemoteRSAPrivKey)){
      return noPolicy;
    }
    return ((RemoteRSAPrivKey)privateKey).getPolicyAuthType();
  }

  public RSAPrivateKey getPrivateKey(){
    return privateKey;
  }

  /**
   * Checks if the expiration has been verified.
   *
   * @return true if the expiration has been verified
   */
  public boolean isVerifiedExpiration(){
    return verifiedExpiration;
  }
  
  /**
   * Sets whether the expiration has been verified.
   *
   * @param verified the verified
   */
  public void setVerifiedExpiration(boolean verified){
    verifiedExpiration = verified;
  }
  
  /**
   * Gets the handle private key.
   *
   * @return the handle private key
   */
  public int getHandlePrivateKey(){
    return handlePrivateKey;
  }

  /**
   * Gets the handle public key.
   *
   * @return the handle public key
   */
  public int getHandlePublicKey() {
    return handlePublicKey;
  }

  /**
   * Gets the handle credential.
   *
   * @return the handle credential
   */
  public int getHandleCredential() {
    return handleCredential;
  }
}
