/*
 * Lists the RSA credentials held on a PKCS#11 token through the Selrarex wrapper. Each RSA private
 * key is paired with the certificate that has the same CKA_ID, the key's modulus is checked
 * against the certificate's, and an issuer chain is built from the other certificates on the
 * token. isTokenPresent is the usual entry point: it runs init lazily, selects the first slot with
 * a token and refreshes the shared slot, PIN-prompt and change-PIN flags. getList, openSession,
 * makeLogin, changePin and make2ndAuthLogin then use the static session. Library errors become
 * PKNetException codes, and PIN errors are reported apart from other token errors.
 */
package com.elbedex.pknet;

import com.elbedex.pknet.gui.CredentialListDialog;
import com.elbedex.pknet.gui.InsertTokenDialog;
import com.elbedex.pknet.gui.MessageBox;
import com.elbedex.pknet.security.rsa.RSAPrivKey;

import iaik.security.rsa.RSAPublicKey;
import iaik.x509.X509Certificate;

import it.selrarex.Attribute;
import it.selrarex.Card;
import it.selrarex.Flags;
import it.selrarex.ObjectClass;
import it.selrarex.Selrarex;
import it.selrarex.SelrarexException;
import it.selrarex.SelrarexObject;
import it.selrarex.Session;
import it.selrarex.Slot;
import it.selrarex.UserType;

import java.io.IOException;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

/**
 * Credential source backed by a PKCS#11 token through the Selrarex wrapper. The session, slot and
 * flags are static, so every instance shares one token session, and closing it through one
 * instance closes it for all.
 */
public class SelrarexCredentials extends Filter implements ICredentials {
	
	/**
	 * Set only when init returns without throwing, so a failed init is attempted again on the next
	 * isTokenPresent call; Finalize leaves it set.
	 */
	protected static boolean m_initialized = false;
	/**
	 * Refreshed from Selrarex.AskPIN() on every successful isTokenPresent; when false, makeLogin
	 * returns without logging in.
	 */
	protected static boolean m_bAskPIN = true;
	/**
	 * Overwritten with the first slot returned by J_GetSlotList(true), so the default of 1 applies
	 * only until a token has been detected.
	 */
	protected static int m_slotID = 1;
	/**
	 * Null means no open session; closeSession, getList, openSession and isTokenPresent's failure
	 * paths all reset it.
	 */
	protected static Session m_session = null;
	/**
	 * Set when the token reports CKF_USER_PIN_TO_BE_CHANGED and cleared only after a successful
	 * J_SetPIN in changePin.
	 */
	protected static boolean m_bChangePINRequired = false;
	
	/**
	 * Per-instance, unlike the static token state above; it is only stored and returned by the
	 * accessor pair.
	 */
	protected int m_sendOTPRequired = 0; 

	// ----------------------------------------------------------------------------------------------------------------
	protected static synchronized void init(String strPin) throws PKNetException {

		// Class-level synchronization means concurrent first callers run the library setup once;
		// later calls return at once.
		if (m_initialized == true)
			return;

		// When the Selrarex instance already exists, only the session reset and the flag below are
		// applied.
		if (!Selrarex.isInstanceCreated()) {
			try {
				// The RequiredDrivers entry is written into PKNet.m_properties before
				// createInstance, which is handed that same property set.
				if (PKNet.isRequiredDriversEnabled())
					PKNet.m_properties.put("RequiredDrivers", "true");
				else
					PKNet.m_properties.put("RequiredDrivers", "false");

				Selrarex.createInstance(PKNet.m_properties);
				Selrarex.J_Initialize(null);
			} catch (SelrarexException ex) {
				// Only CKR_FUNCTION_FAILED leads to a reinstall and one more attempt; any other
				// library error becomes code 262 at once.
				if (ex.getSelrarexError() != SelrarexException.CKR_FUNCTION_FAILED)
					throw new PKNetException(262, ex.getSelrarexMessage());

				try {
					// try the installation again
					PKNet.install();
				} 
				catch (PKNetException e) {
					PKNet.trace("PkNet Java auto installation error: " + e.getMessage());
					throw new PKNetException(272, e.getMessage());
				}
			
				// This second attempt runs after a successful PKNet.install(); if it fails too,
				// there is no further retry.
				try {
					Selrarex.createInstance(PKNet.m_properties);			
					Selrarex.J_Initialize(null);
				} 
				catch (SelrarexException ex2) {
					throw new PKNetException(262, ex2.getSelrarexMessage());
				}		
			}
		}

		// init opens no session; getList or openSession opens one on demand.
		m_session = null;

		PKNet.trace("Using hardware token ...");

		m_initialized = true;
	}

	// ----------------------------------------------------------------------------------------------------------------
	public synchronized void Finalize() {
		// Does nothing if init never completed.
		if (m_initialized == false)
			return;

		// The shared session is closed before the library is finalized; errors from J_Finalize are
		// ignored.
		closeSession();

		if (Selrarex.isInstanceCreated()) {
			try {
				Selrarex.J_Finalize(null);
			} 
			catch (SelrarexException ex) { }
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	public String getCardLibrary() {
		// Returns whatever getlastLoadedLib reports on the Card object, or null when Selrarex
		// returns no Card.
		Card card = Selrarex.getCardLibrary(null);
		if (card != null)
			return card.getlastLoadedLib();

		return null;
	}

	// ----------------------------------------------------------------------------------------------------------------
	// creates a certificate chain based on an entity certificate and
	// all the CKO_CERTIFICATE objects stored on the token
	private static X509Certificate[] getSelrarexCertificateChain(String sCertificate, X509Certificate certificate, SelrarexObject[] objects) {

		// current chain
		ArrayList<X509Certificate> chain = new ArrayList<X509Certificate>();
		int issuerNumber = 0;
		Object issuerNames = null, issuerValues = null;
		int certificateNumber = 0;
		byte[] certificateValues = null;

		// Any unexpected exception is logged under the entity's alias, and the chain gathered so
		// far is still returned.
		try {
			// add requested certificate to chain
			chain.add(certificate);
	
			X509Certificate lastCertificate;
	
			// build list until we reach a root (self- signed) certificate
			for (;;) {
				// Each pass extends the chain from its current last certificate.
				lastCertificate = chain.get(chain.size() - 1);
	
				try {
					// A certificate whose signature verifies with its own public key is taken as
					// the root and ends the chain.
					lastCertificate.verify(lastCertificate.getPublicKey());
					// we found the root certificate
					break;
				} catch (Exception ex) {
					// not the root certificate, we have to find the issuer
				}
	
				// find issuer certificates in token
				boolean foundIssuer = false;
				for (int i = 0; i < objects.length; i++) {
					// Index 0 is CKA_CLASS and index 4 is CKA_VALUE, following the attribute
					// template that getList passes to J_FindObjects.
					int classType = objects[i].getAttributes()[0].getIntValue();
					// if it is a certificate
					if (classType == ObjectClass.CKO_CERTIFICATE) {
							byte[] buffer;
							X509Certificate newCertificate;
							try {
								// A certificate object with an empty or unparsable value is logged
								// and skipped, and the scan goes on to the next object.
								buffer=objects[i].getAttributes()[4].getByteValue();
								if( buffer==null || buffer.length==0) {
									PKNet.errorTrace("Certicate object "+objects[i].getHandle()+" has an empty value");
									continue;
								}
								newCertificate=new X509Certificate(buffer);
							} catch (Exception e) {
								PKNet.errorTrace("Certicate parsing error: "+e.getMessage());
								continue;
							}
	
							// The candidate is accepted as issuer only if its public key verifies
							// the signature on the current last certificate.
							try {
								// the candidate must have signed the last certificate
								lastCertificate.verify(newCertificate.getPublicKey());
							}
							catch( Exception e) {
								continue;
							}
							try {
								// An issuer outside its validity period is skipped, so another
								// certificate on the token with a matching key can still be
								// chosen.
								newCertificate.checkValidity();
							} 
							catch (Exception e) {
								PKNet.errorTrace("Issuer certificate '" + newCertificate.getSubjectDN()+ "' is not time valid: "+e.getMessage());
								continue;
							}
							// the certificate is the issuer
							chain.add(newCertificate);
							foundIssuer = true;
							break;
					}
				}
				// When no issuer is found, the chain ends with a certificate that is not
				// self-signed.
				if (!foundIssuer) // stop scanning certificates
					break;
			}
		} 
		catch (Exception ex) {
			PKNet.trace("Error creating certificate chain of '" + sCertificate + "' : " + ex.getMessage());
		}

		// The array's component type is the runtime class of the entity certificate, which is
		// always at index 0 because it is added before anything can fail.
		X509Certificate[] certificateChain = (X509Certificate[]) Array.newInstance(chain.get(0).getClass(), chain.size());
		for (int i = 0; i < chain.size(); i++)
			certificateChain[i] = chain.get(i);

		return certificateChain;
	}

	// ----------------------------------------------------------------------------------------------------------------
	public Credential[] getList(String strPin) throws PKNetException {

		// With the external GUI enabled, a missing token fails at once with 267. Otherwise the
		// user is asked to insert it, and cancelling also gives 267.
		if (isTokenPresent() == false) {
			if( PKNet.isExternalGUIEnabled())
				throw new PKNetException(267, "Token not present.");
			
			InsertTokenDialog dlg = new InsertTokenDialog();
			if (dlg.showInsertToken(PKNet.getWindowsParent()) == false)
				throw new PKNetException(267, "Token not present.");
		}

		// Without the external GUI, any PIN from the caller is dropped, so the PIN always comes
		// from PKNet.getPIN().
		if( PKNet.isExternalGUIEnabled() == false)
			strPin=null;
		
		if (strPin == null || strPin.length() == 0) {
			strPin = PKNet.getPIN();
		}

		// Each call closes any open session so that login happens again with this PIN. Because
		// closeSession leaves m_session null, the test below re-checks token presence, which also
		// refreshes m_slotID before the open.
		closeSession();
		if (m_session == null && isTokenPresent() == false)
			throw new PKNetException(267, "Token not present.");

		// retrieve session and list of credential
		try {
			try {
				if (m_session == null) {
					try {
							PKNet.trace("Smart card session opening ...");
							// The session is opened and logged in as CKU_USER with strPin in one
							// call, so a wrong PIN surfaces here as a SelrarexException.
							Slot s=Selrarex.J_GetSlot(m_slotID);
						m_session = s.J_OpenSession(null,
								Flags.CKF_SERIAL_SESSION | Flags.CKF_RW_SESSION, UserType.CKU_USER,
								strPin);
							PKNet.trace("Smart card session opened.");
					} catch (SelrarexException cex) {
						// The library is finalized first, and only CKR_TOKEN_NOT_RECOGNIZED gets
						// one retry. The isTokenPresent call before the retry re-initializes
						// through its CKR_CRYPTOKI_NOT_INITIALIZED branch when J_GetSlotList
						// reports that state.
						try {
							Selrarex.J_Finalize(null);
						} catch (SelrarexException ex) {
						}

						// Other errors go to the outer SelrarexException handler, which tells PIN
						// errors apart from general token errors.
						if (cex.getSelrarexError() != SelrarexException.CKR_TOKEN_NOT_RECOGNIZED)
							throw cex;

						m_session = null;

							PKNet.trace("Token not recognized, I retry ...");
							
						if (isTokenPresent() == false)
							throw new PKNetException(267, "Token not present.");
						Slot s=Selrarex.J_GetSlot(m_slotID);
						m_session = s.J_OpenSession(null,
								Flags.CKF_SERIAL_SESSION | Flags.CKF_RW_SESSION, UserType.CKU_USER,
								strPin);

							PKNet.trace("Smart card session opened.");
					}
				}

				Credential credentialList[] = null;

				// The order of this template fixes every getAttributes()[n] index used below and
				// in getSelrarexCertificateChain. Reordering it breaks all of them.
				int rsaTempl[] = new int[6];

				rsaTempl[0] = 0; // CKA_CLASS
				
				rsaTempl[1] = 256; // CKA_KEY_TYPE
			
				rsaTempl[2] = 258; // CKA_ID
			
				rsaTempl[3] = 3; // CKA_LABEL
				
				rsaTempl[4] = 17; // CKA_VALUE
				
				rsaTempl[5] = 288; // CKA_MODULUS

					PKNet.trace("Searching smart card objects ...");

				// The result mixes private keys, certificates and other objects; each one's
				// attributes come back in template order, and the loops below filter by class.
				SelrarexObject objectList[] = m_session.J_FindObjects(null,
						rsaTempl);
				// A token with no objects at all is reported as having no credentials (269).
				if (objectList == null || objectList.length == 0) {
						PKNet.trace("No smart card keys found.");
					throw new PKNetException(269, "No credentials found.");
				}

					PKNet.trace("Found " + objectList.length + " smart card objects.");

				// The first pass only counts RSA private keys (CKO_PRIVATE_KEY with key type 0) to
				// size credentialList. Example: 2 RSA keys plus 3 certificates gives an array of
				// length 2.
				int key_number = 0;
				for (int i = 0; i < objectList.length; i++) {
					int classType = objectList[i].getAttributes()[0].getIntValue();
					int keyType = objectList[i].getAttributes()[1].getIntValue();
					// RSA private key
					if (classType == ObjectClass.CKO_PRIVATE_KEY
							&& keyType == 0) {
						PKNet.trace("PK: CK_ID (" + objectList[i].getAttributes()[2].getStringValue() + 
								") CK_LABEL (" + objectList[i].getAttributes()[3].getStringValue() + ")");
						key_number++;
					}
				}
					PKNet.trace("Found " + key_number + " private RSA objects.");

				credentialList = new Credential[key_number];

				// From here key_number is both the slot being filled and the count of completed
				// credentials.
				key_number = 0;

				RSAPrivKey rsaPrivKey = null;
				RSAPublicKey rsaPubKey = null;
				X509Certificate certificate[] = null;
				boolean useSecondaryAuth = false;

				PKNet.trace("Analyze Private VS Certificate");
				// The second pass builds one credential per RSA private key that has a usable
				// matching certificate.
				for (int i = 0; i < objectList.length; i++) {

					int classType = objectList[i].getAttributes()[0].getIntValue();
					int keyType = objectList[i].getAttributes()[1].getIntValue();
					if (classType != ObjectClass.CKO_PRIVATE_KEY
							|| keyType != 0) {
						continue;
					}

					// CKA_ALWAYS_AUTHENTICATE is read only when Selrarex.askSecondaryAuth() is
					// true, and a read error counts as false.
					if (Selrarex.askSecondaryAuth()) {
						try {
							// CKA_ALWAYS_AUTHENTICATE
							Attribute att = m_session.J_GetAttributeValue(
									objectList[i].getHandle(),
									514);
							if (att != null)
								useSecondaryAuth = att.getBoolValue();
						} catch (SelrarexException e) {
							useSecondaryAuth = false;
						}
					}

					PKNet.trace("loop to match Certificate");
					// retrieve the certificate associated to this private key
					// (same CKA_ID)
					for (int j = 0; j < objectList.length; j++) {

						// Inner scan over every object, looking for a certificate whose CKA_ID
						// equals this key's.
						int classType2 = objectList[j]
								.getAttributes()[0].getIntValue();

						if (classType2 == ObjectClass.CKO_CERTIFICATE) {

							byte[] buffer;
				
							
							// PKNet.arraycompare returning 0 means the two CKA_ID byte arrays are
							// equal. The first certificate that passes every later check ends this
							// scan through the break further down.
							PKNet.trace("CK_IDpriv[" + Integer.toString(i) + "] (" + 
									objectList[i].getAttributes()[2].getStringValue() + 
									") VS CK_IDcert[" + Integer.toString(j) + "] (" + 
									objectList[j].getAttributes()[2].getStringValue() + ")");
							// check Certificate ID
							if (PKNet.arraycompare(objectList[i]
									.getAttributes()[2].getByteValue(), 0,
									(objectList[i].getAttributes()[2]
											.getByteValue()).length,
									objectList[j].getAttributes()[2]
											.getByteValue(), 0,
									(objectList[j].getAttributes()[2]
											.getByteValue()).length) == 0) {
								PKNet.trace("MATCH");
								
								// The key object is built from the shared m_session, the key's
								// handle and its CKA_ID, plus the secondary-auth flag found above.
								// The credential takes its ID and label bytes from the certificate
								// object.
								rsaPrivKey = new RSAPrivKey(m_session,
										objectList[i].getHandle(),
										objectList[i].getAttributes()[2]
												.getByteValue(), 1024,
										useSecondaryAuth);

								// Build the credential
								credentialList[key_number] = new Credential(
										objectList[j].getAttributes()[2]
												.getByteValue(), // ID
										objectList[j].getAttributes()[3]
												.getByteValue(), rsaPrivKey,
										false);

									// On an empty or unparsable certificate value, the slot is
									// cleared and the scan continues. Another certificate with the
									// same CKA_ID can still fill it; otherwise the next key reuses
									// the slot.
									try {
										buffer=objectList[j].getAttributes()[4].getByteValue();
										if( buffer==null || buffer.length==0) {
											PKNet.errorTrace("Credential certificate '"+credentialList[key_number].getAlias()+"' has an empty value");
											// Logs the rejected certificate's attributes for
											// diagnosis.
											dumpAttributes(objectList[j].getAttributes());
											credentialList[key_number]=null;
											continue;
										}
										
										certificate = new X509Certificate[1];
										certificate[0] = new X509Certificate(buffer);
									}
									catch(Exception e) {
										PKNet.errorTrace("Credential certificate '"+credentialList[key_number].getAlias()+"' error: "+e.getMessage());
										credentialList[key_number]=null;
										continue;
									}
									
									// The modulus check applies only to RSA certificate keys; a
									// certificate with any other key algorithm goes straight to
									// chain building.
									if (certificate[0].getPublicKey()
											.getAlgorithm().equalsIgnoreCase(
													"RSA")) {

										rsaPubKey = null;
										try {
											// The key is turned into an iaik RSAPublicKey in one
											// of three ways: used as is if already that type,
											// rebuilt from modulus and exponent if it is a
											// standard JCA RSA key, and otherwise decoded from its
											// encoded form.
											if (certificate[0].getPublicKey() instanceof RSAPublicKey) {
													rsaPubKey = (RSAPublicKey) certificate[0]
															.getPublicKey();
											} 
											else if (certificate[0].getPublicKey() instanceof java.security.interfaces.RSAPublicKey) {
												java.security.interfaces.RSAPublicKey rsa=(java.security.interfaces.RSAPublicKey) certificate[0].getPublicKey();
												rsaPubKey = new RSAPublicKey(rsa.getModulus(),rsa.getPublicExponent());
											} 
											else {
												rsaPubKey = new RSAPublicKey(certificate[0].getPublicKey().getEncoded());
											}
										} 
										catch (Exception ee) {
											PKNet.errorTrace("Credential '"+credentialList[key_number].getAlias() + 
													"': error decoding RSA public key: "+ee.getMessage());
											rsaPubKey=null;
										}

										if (rsaPubKey == null) {
											PKNet.errorTrace("Credential '"+credentialList[key_number].getAlias() + 
													"': public key not found in certificate: "+certificate[0].getSubjectDN().getName());
											credentialList[key_number]=null;
											continue;
										}

										// check that public modulus is coherent
										// with the certificate public modulus
										Attribute modulusAttr = objectList[i].getAttributes()[5]; // modulus
										// The check is skipped when the private key has no modulus
										// attribute. new BigInteger(1, bytes) reads the bytes as
										// unsigned big-endian, so {0x80, 0x01} gives 32769 rather
										// than a negative value.
										if( modulusAttr!=null) {
											BigInteger certPublicBigInt = rsaPubKey.getModulus();
											BigInteger pubkeyBigInt = new BigInteger(1, modulusAttr.getByteValue());
											if (certPublicBigInt.compareTo(pubkeyBigInt) != 0) {
												PKNet.errorTrace("Credential '"+credentialList[key_number].getAlias()+"' not corresponding to certificate: "+certificate[0].getSubjectDN().getName());
												credentialList[key_number]=null;
												continue;
											}
										}
									}

									// set the certificate to the credential
									X509Certificate[] certChain = getSelrarexCertificateChain(credentialList[key_number].getAlias(),certificate[0],objectList);
									if (certChain!=null) {
										credentialList[key_number].setCertificate(certificate[0]);
										credentialList[key_number].setCertificateChain(certChain);
										PKNet.trace("Credential["+Integer.toString(key_number)+"] set as '"+credentialList[key_number].getAlias()+"'");
										key_number++;
										break;
									}
									else {
										PKNet.trace("SelrarexCertificateChain not retrieved");
										credentialList[key_number]=null;
									}
							}
							else {
								PKNet.trace("DONT MATCH");
							}
						}
					}
				}

				// Keys may exist, but if none produced a complete credential the result is still
				// "No credentials found".
				if (key_number == 0) {
					// no certificate found
					throw new PKNetException(269, "No credentials found.");
				}

				PKNet.trace("checking TokenFilter ...");
				// Completed credentials sit together at indexes 0 to key_number-1, and any slots
				// after them are null.
				TokenFilter.checkTokenFilter(credentialList);
				// When every RSA key produced a credential, the array is already full and no
				// compaction is needed.
				if (key_number == credentialList.length)
					return filter(credentialList);

				// Example: 3 RSA keys where the middle one has no usable certificate gives [A, C,
				// null] with key_number 2, compacted to [A, C].
				Credential[] new_credentialList = new Credential[key_number];
				int k = 0;
				PKNet.trace("assigning element not null ...");
				for (int i = 0; i < credentialList.length; i++) {
					if (credentialList[i] != null) {
						new_credentialList[k++] = credentialList[i];
					}
				}

				return filter(new_credentialList);
			} catch (SelrarexException cex) {
				try {
					Selrarex.J_Finalize(null);
				} 
				catch (SelrarexException ex) { }

				PKNet.trace("Selrarex error: " + cex.getMessage());

				// incorrect PIN, invalid PIN, PIN length out of range
				if (cex.getSelrarexError() == SelrarexException.CKR_PIN_INCORRECT
						|| cex.getSelrarexError() == SelrarexException.CKR_PIN_INVALID
						|| cex.getSelrarexError() == SelrarexException.CKR_PIN_LEN_RANGE)
					throw new PKNetException(787, "Invalid PIN.");
				else if (cex.getSelrarexError()==SelrarexException.CKR_PIN_LOCKED)
					throw new PKNetException(789, "PIN locked.");
				
				throw new PKNetException(262,"Token error.");
			}
		} 
		catch (Exception ex) {
			// PKNetExceptions, including 267, 269 and the PIN codes thrown above, pass through
			// unchanged. Any other exception finalizes the library and becomes a generic 262.
			if (ex instanceof PKNetException) {
				throw (PKNetException) ex;
			}
		
			try {
				Selrarex.J_Finalize(null);
			} 
			catch (SelrarexException dummy) { }

			PKNet.errorTrace("Generic error: "+ex.getMessage(),ex);
			throw new PKNetException(262, "Generic error.");
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	public void remove(String strPin, Credential credential)
			throws PKNetException {

		// Token presence and an open session are checked before the operation is reported as
		// unsupported, so the code (267, 262 or 261) shows which condition failed first.
		if (isTokenPresent() == false) {
			throw new PKNetException(267, "Token not present.");
		}

		if (m_session == null) {
			throw new PKNetException(262, "No token session opened !");
		}

		throw new PKNetException(261, "Unsupported method");
	}

	// ----------------------------------------------------------------------------------------------------------------
	public void importFromPFX(String strPin, byte pkcs12[], String strPassword)
			throws PKNetException {

		if (isTokenPresent() == false) {
			throw new PKNetException(267, "Token not present.");
		}

		if (m_session == null) {
			throw new PKNetException(262, "No token session opened !");
		}

		throw new PKNetException(261, "Unsupported method");
	}

	// ----------------------------------------------------------------------------------------------------------------
	public Credential[] getList(String strPin, String strOTP)
			throws PKNetException {

		// The OTP is not used by this token type.
		return getList(strPin);
	}

	// ----------------------------------------------------------------------------------------------------------------
	public String getTokenType() throws PKNetException {
		return "Selrarex";
	}

	// ----------------------------------------------------------------------------------------------------------------
	public boolean isTokenPresent() throws PKNetException {
		// The first presence check also performs the one-time library setup.
		if (m_initialized == false) {
			init(null);
		}

		// The loop repeats only after the library is re-initialized on
		// CKR_CRYPTOKI_NOT_INITIALIZED; every other outcome returns or throws.
		for (;;) {
			try {
				Slot[] slots = Selrarex.J_GetSlotList(true);

				// No slot with a token counts as absent: the library is finalized and the session
				// reference dropped before returning false.
				if (slots == null || slots.length <= 0) {
					try {
						Selrarex.J_Finalize(null);
					} catch (SelrarexException ex) {
					}
					m_session=null;
					PKNet.trace("No token found.");
					return false;
				}

				// Only the first slot returned is used, even when several tokens are attached.
				m_slotID = slots[0].GetSlotID();
				m_bAskPIN = Selrarex.AskPIN();

				// user PIN to be changed
				if ((slots[0].J_GetTokenInfo().getFlags() & Flags.CKF_USER_PIN_TO_BE_CHANGED) != 0) {
					m_bChangePINRequired = true;
				}

				return true;

			} catch (SelrarexException cex) {
				try {
					// After a successful reinstall, control falls through. Because the error is
					// not CKR_CRYPTOKI_NOT_INITIALIZED, the library is finalized and false is
					// returned. A failed reinstall throws 272 instead.
					if (cex.getSelrarexError() == SelrarexException.CKR_FUNCTION_FAILED) {
						try {
							// try the installation again
							PKNet.install();
						} catch (PKNetException o) {
							PKNet.trace("PkNet Java auto installation error: "
									+ o.getMessage());
							throw new PKNetException(
									272,
									cex.getSelrarexMessage());
						}
					}

					if (cex.getSelrarexError() == SelrarexException.CKR_CRYPTOKI_NOT_INITIALIZED) {
						// reinitialize and retry
						Selrarex.J_Initialize(null);
						continue;
					} else
						Selrarex.J_Finalize(null);
				} catch (SelrarexException ex) {
				}

				m_session = null;
					PKNet.trace("Selrarex error: " + cex.getMessage());

				return false;
			}
		}

	}

	// ----------------------------------------------------------------------------------------------------------------
	public boolean AskPIN() throws PKNetException {
		// Reflects the value read by the most recent successful isTokenPresent.
		return m_bAskPIN;
	}

	// ----------------------------------------------------------------------------------------------------------------
	protected void openSession() throws PKNetException {

		// Unlike getList, this always shows the insert-token dialog when no token is present,
		// whatever the external GUI setting.
		if (isTokenPresent() == false) {
			InsertTokenDialog dlg = new InsertTokenDialog();

			if (dlg.showInsertToken(PKNet.getWindowsParent()) == false)
				throw new PKNetException(267, "Token not present.");
		}

		// closeSession leaves m_session null, so this re-checks presence and refreshes the slot
		// before opening.
		closeSession();
		if (m_session == null && isTokenPresent() == false)
			throw new PKNetException(267, "Token not present.");

		try {
			if (m_session == null) {
				try {
						PKNet.trace("Smart card session opening ...");
					Slot slot=Selrarex.J_GetSlot(m_slotID);
					// Opens the session without logging in; makeLogin and changePin do the login
					// afterwards.
					m_session = slot.J_OpenSession(null,Flags.CKF_SERIAL_SESSION | Flags.CKF_RW_SESSION);
						PKNet.trace("Smart card session opened (" + m_session.GetSessionHandle() + ")");
				} catch (SelrarexException cex) {
					// Same recovery as in getList: finalize, retry once only for
					// CKR_TOKEN_NOT_RECOGNIZED, and rethrow anything else to the mapping below.
					try {
						Selrarex.J_Finalize(null);
					} catch (SelrarexException ex) {
					}

					if (cex.getSelrarexError() != SelrarexException.CKR_TOKEN_NOT_RECOGNIZED)
						throw cex;

					m_session = null;

						PKNet.trace("Token not recognized, I retry ...");
						
					if (isTokenPresent() == false)
						throw new PKNetException(267, "Token not present.");
					Slot slot=Selrarex.J_GetSlot(m_slotID);
					m_session=slot.J_OpenSession(null, Flags.CKF_SERIAL_SESSION | Flags.CKF_RW_SESSION);

						PKNet.trace("Smart card session opened.");
				}
			}
		} 
		catch (SelrarexException cex) {
			// Applies the same error-code mapping as getList.
			try {
				Selrarex.J_Finalize(null);
			} 
			catch (SelrarexException ex) { }
				PKNet.trace("Selrarex error: " + cex.getMessage());

			// incorrect PIN, invalid PIN, PIN length out of range
			if (cex.getSelrarexError() == SelrarexException.CKR_PIN_INCORRECT
					|| cex.getSelrarexError() == SelrarexException.CKR_PIN_INVALID
					|| cex.getSelrarexError() == SelrarexException.CKR_PIN_LEN_RANGE)
				throw new PKNetException(787, "Invalid PIN.");
			else if (cex.getSelrarexError()==SelrarexException.CKR_PIN_LOCKED)
				throw new PKNetException(789, "PIN locked.");
			
			throw new PKNetException(262, "Token error.");
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	protected void closeSession() {
		// The handle is read before closing so it can be traced. Close errors are ignored, and the
		// reference is cleared in every case.
		if (m_session != null) {
			try {
				long sessionHandle=m_session.GetSessionHandle();
				m_session.J_CloseSession();
				PKNet.trace("Smart card session closed ("+sessionHandle+")");
			} 
			catch (SelrarexException ex) { }
			m_session = null;
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	public void makeLogin(String pin) throws PKNetException {

		// Opens a session if none exists; the second test covers an openSession that returns
		// without leaving a session.
		if (m_session == null)
			openSession();

		if (m_session == null)
			throw new PKNetException(262,"No token session opened !");

		try {
			// Tokens that do not ask for a PIN skip login entirely.
			if (!AskPIN())
				return;

			if( pin==null)
				pin=PKNet.getPIN();
			
			m_session.J_Login(UserType.CKU_USER,pin);
			PKNet.trace("Smart card session login ("+m_session.GetSessionHandle()+")");
		} 
		catch( SelrarexException e) {
			// user already logged in
			if( e.getSelrarexError()==SelrarexException.CKR_USER_ALREADY_LOGGED_IN )
				return;
			throw new PKNetException(262,"Token error: "+e.getMessage());
		}
	} 

	// ----------------------------------------------------------------------------------------------------------------
	public void changePin(String oldPin, String newPin, String confirmation) throws PKNetException {

		if (m_session == null)
			openSession();

		if (m_session == null)
			throw new PKNetException(262,"No token session opened !");

		try {
			
			// Without the external GUI, both PINs are always prompted for and any caller values
			// are ignored.
			if( PKNet.isExternalGUIEnabled()==false)
				oldPin=newPin=null;

			if( oldPin==null)
				oldPin=PKNet.getPIN(3);
			if( newPin==null)
			{
				newPin=PKNet.getPIN(4);

				// This loop exits only when the confirmation equals the new PIN, and shows a
				// mismatch message after each failed attempt.
				for(;;) {
					confirmation=PKNet.getPIN(5);
					
					if( confirmation.compareTo(newPin)==0)
						break;

					ResourceBundle resource = PKNet.getBundle("com.elbedex.pknet.gui.PkNetDialogResourceBundle");               
                    (new MessageBox()).showMessage(PKNet.getWindowsParent(), resource.getString("pin.title"), resource.getString("changepin.confirmerror"));
				} 
			}
			else if( !newPin.equals(confirmation))
				throw new PKNetException(261,"Change PIN error: the confirmation differs from the new PIN");

			// Logs in with the old PIN first; an existing login is accepted and any other login
			// error goes to the handler below.
			try {
				m_session.J_Login(UserType.CKU_USER, oldPin);
				PKNet.trace("Smart card session login ("+m_session.GetSessionHandle()+")");
			} 
			catch( SelrarexException e) {
				// user already logged in
				if( e.getSelrarexError()!=SelrarexException.CKR_USER_ALREADY_LOGGED_IN )
					throw e;
			}

			// m_bChangePINRequired is cleared only after J_SetPIN succeeds.
			m_session.J_SetPIN(oldPin, newPin);
			m_bChangePINRequired = false;
			PKNet.trace("Smart card changed PIN ("+m_session.GetSessionHandle()+")");
		} 
		catch (SelrarexException ex) {
			PKNet.errorTrace("Change PIN error ("+m_session.GetSessionHandle()+"): "+ex.getSelrarexMessage());
			throw new PKNetException(261,"Change PIN error: "+ ex.getMessage());
		}

	}

	// ----------------------------------------------------------------------------------------------------------------
	public void makeCredentialLogin(Credential credential)
			throws PKNetException {
		// Per-credential login is never supported for this token type.
		throw new PKNetException(262,"Credential login: unsupported mechanism");
	}

	// ----------------------------------------------------------------------------------------------------------------
	public Credential selectSignCredential(String pin, String OTP)
			throws PKNetException {
		// A null, empty or whitespace-only OTP delegates to the PIN-only overload, and any other
		// OTP is rejected with 269.
		if (OTP == null || OTP.trim().equals("")) {
			return selectSignCredential(pin);
		} else {
			throw new PKNetException(269, "Invalid OTP value for Selrarex Credentials type");
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	public Credential selectSignCredential(String pin) throws PKNetException {
		
		Credential ret = null;
		Credential[] creds = null;
		// Integer.decode accepts decimal, 0x hex or leading-zero octal text. Values other than 0
		// or 1 are rejected with 266.
		int autoSelCredFilter = Integer.decode(PKNet.getProperty("AutoSelCredFilter", "0")).intValue();
		if( autoSelCredFilter!=0 && autoSelCredFilter!=1)
			throw new PKNetException(266,"Invalid 'autoSelCredFilter' parameter value");
		
		// With 0, the selection dialog is always shown. With 1, a single credential is returned
		// without asking.
		switch (autoSelCredFilter) {
			case 0:
				creds = getList(pin);
				break;

			case 1:
				creds = getList(pin);
				if (creds == null)
					throw new PKNetException(269, "No credentials found");
				if (creds.length == 1)
					return creds[0]; 
		}

		CredentialListDialog dlg = new CredentialListDialog();
		// Cancelling the dialog, or any other null result, gives 769.
		ret = dlg.selectCredential(PKNet.getWindowsParent(), creds);

		if (ret == null)
			throw new PKNetException(769, "No sign credential selected");
		
		return ret;
	}

	// ----------------------------------------------------------------------------------------------------------------
	public void make2ndAuthLogin(Credential credential) throws PKNetException {
		
		if (m_session == null)
			openSession();

		if (m_session == null)
			throw new PKNetException(262,"No token session opened !");

		try {

			// PIN_2NDAUTH_MODE selects the PIN source: 0 prompts, 1 reads from a URL, 2 takes
			// SecondaryAuthentication.m_sPinSecAuth. Any other value leaves the credential
			// unchanged.
			int iMode = PKNet.getProperty("PIN_2NDAUTH_MODE", 0);

			// Acts only on credentials that still ask for secondary auth. Clearing that flag after
			// setting the PIN means later calls skip it.
			if (credential != null && credential.askFor2ndAuth()) {
				// The private key is expected to be the RSAPrivKey that getList builds.
				RSAPrivKey privKey = (RSAPrivKey) credential.getPrivateKey();
				if (iMode == 0) {
					privKey.setPin(PKNet.getPIN(1));
					credential.setAskFor2ndAuth(false);
				} 
				else if (iMode == 1) {
					try {
						privKey.setPin(PKNet.getPINFromURL());
						credential.setAskFor2ndAuth(false);
					} 
					catch (IOException e) {
						throw new PKNetException(280,"Error retrieving Secondary Authentication PIN: "+ e.getMessage());
					}
				} 
				else if (iMode == 2) {
					if (!PKNet.loadClassSecAuth()) {
						throw new PKNetException(280,"Error retrieving Secondary Authentication PIN: Class [com.elbedex.security.SecAuth] not loaded");
					}
					privKey.setPin(SecondaryAuthentication.m_sPinSecAuth);
					credential.setAskFor2ndAuth(false);
				}
			}

			PKNet.trace("Secondary Authentication ("+m_session.GetSessionHandle()+")");
		} 
		catch (SelrarexException ex) {
			// Only library errors, such as reading the session handle, are mapped here; the 280
			// errors above pass through.
			throw new PKNetException(262,"Token error: "+ ex.getMessage());
		}
	}

	// ----------------------------------------------------------------------------------------------------------------
	public boolean isChangePINRequired() throws PKNetException {
		return m_bChangePINRequired;
	}

	// ----------------------------------------------------------------------------------------------------------------
	public int isSendOTPRequired() {

		return m_sendOTPRequired;
	}

	// ----------------------------------------------------------------------------------------------------------------
	public void setSendOTPRequired(int m_sendOTPRequired) {

		// The parameter shadows the field, hence the explicit this.
		this.m_sendOTPRequired = m_sendOTPRequired;
	}

	// ----------------------------------------------------------------------------------------------------------------
	private void dumpAttributes( Attribute[] att)
	{
		PKNet.trace("Attributes :");
		
		// A null array logs only the header line.
		if( att==null )
			return;
		
		for(int i=0;i<att.length;i++)
		{
			String s;
			
			// The cases follow the attribute types in getList's template, and any other type
			// prints "???".
			switch( att[i].getType())
			{
				default:
					s="   ["+Integer.toString(att[i].getType());
					s+="] = ";
					s+="???";
					break;
					
				//Class
				case 0:
					s="   [CKA_CLASS] = "+Integer.toString(att[i].getIntValue());
					break;

				//Key type
				case 256:
					s="   [CKA_KEY_TYPE] = "+Integer.toString(att[i].getIntValue());
					break;
				
				//ID
				case 258:
					s="   [CKA_ID] = "+(att[i].getStringValue());
					break;

				//Label
				case 3:
					s="   [CKA_LABEL] = "+(att[i].getStringValue());
					break;
					
				//Modulus
				case 288:
					// Byte values are printed as signed decimal lists by Arrays.toString.
					s="   [CKA_MODULUS] = "+Arrays.toString(att[i].getByteValue());
					break;
					
				//Value
				case 17:
					s="   [CKA_VALUE] = "+Arrays.toString(att[i].getByteValue());
					break;
			}
			
			PKNet.trace(s);
		}
	}
	
} // SelrarexCredentials
// --------------------------------------------------------------------------------------------------------------------
// EOF
