package com.elbedex.pknet;

/**
 * Manages login credentials to the server and key pair to use for digital signature
 */

public interface ICredentials
{
  public static final int selrarex    = 1;
  public static final int software    = 2;
  
  public static final int noSendOTPRequired = 0;
  public static final int sendOTPRequired = 1;
  public static final int sendOTPRequiredWithAuto = 2;

  /**
   * Returns the type of this token
   * @return Type of token (hardware or software)
   * @throws PKNetException
   */
  String getTokenType() throws PKNetException;

  /**
   * Checks if the token is present (plugged and recognized) 
   * @return True if present
   * @throws PKNetException
   */
  boolean isTokenPresent() throws PKNetException;

  /**
   * Check if the PIN is needed
   * @return True if asked and has not already been asked
   * @throws PKNetException
   */
  boolean AskPIN() throws PKNetException;

  /**
   * Fill login data
   * @param inUrl The URL to display to the user
   * @throws PKNetException
   */
  void makeLogin(java.lang.String inUrl) throws PKNetException;

  /**
   * Change the PIN of the token
   * @param oldPin The current token PIN code
   * @param newPin The new PIN code to set
   * @param newPinConfirm The new PIN code repeated
   * @throws PKNetException
   */
  void changePin(java.lang.String oldPin, java.lang.String newPin, java.lang.String newPinConfirm) throws PKNetException;
  
  /**
   * Make login with the given credential
   * @param aCredential The credential to log in with
   * @throws PKNetException
   */
  void makeCredentialLogin(Credential aCredential) throws PKNetException;

  /**
   * Select the key pair to use for digital signature
   * @param inUrl URL to display to the user
   * @return The items containing the public key certificate and key pair
   * @throws PKNetException
   */
  Credential selectSignCredential(java.lang.String inUrl) throws PKNetException;

  Credential selectSignCredential(java.lang.String inUrl, String pin) throws PKNetException;
  /**
   * Get the list of existing items where to search the user key pair
   * @param inUrl URL to display to the user
   * @return Array of item where to search the key pair
   * @throws PKNetException
   */
  Credential[] getList(java.lang.String inUrl) throws PKNetException;

  Credential[] getList(java.lang.String inUrl, String pin) throws PKNetException;

  /**
   * Removes a certificate
   * @param sURL
   * @param aCredential
   * @throws PKNetException
   */
  void remove(String sURL, Credential aCredential) throws PKNetException;
  
  /**
   * Imports a certificate to use for signing into the software container
   * @param inUrl The server URL
   * @param inP12 The pkcs#12 key container
   * @param pin The pkcs#12 pin code
   * @throws PKNetException
   */
  void importFromPFX(java.lang.String inUrl, byte[] inP12, java.lang.String pin) throws PKNetException;

  void Finalize();

  void make2ndAuthLogin(Credential smsRef) throws PKNetException;

  boolean isChangePINRequired() throws PKNetException;

  void setSendOTPRequired(int sendOTPRequired);
}
