package com.elbedex.pknet;

import com.lowagie.text.pdf.security.TSAClient;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * Adapter per l'interfaccia iText TSAClient per l'utilizzo del meccanismo di time-stamping
 * all'interno del processo di firma. 
 * 
 */
class TsaClientAdapter implements TSAClient {

	/**
	 * Contesto di riferimento
	 */
	final SignatureContext owner;
	
	/**
	 * Costruttore
	 * 
	 * @param owner contesto di riferimento
	 */
	TsaClientAdapter(SignatureContext owner) {
		this.owner = owner;
	}	
	
	/* (non-Javadoc)
	 * @see com.lowagie.text.pdf.security.TSAClient#getTokenSizeEstimate()
	 */
	public int getTokenSizeEstimate() {
		// Stima predefinita se il time-stamping non e' configurato o non fornisce una dimensione
		if ((owner.signer.getM_timestamp() == null) || (owner.signer.getM_timestamp().getTimeStampSize()<=0)){
			return 6144;
		}
		else {
			return owner.signer.getM_timestamp().getTimeStampSize();
		}
	}

	/* (non-Javadoc)
	 * @see com.lowagie.text.pdf.security.TSAClient#getTimeStampToken(byte[])
	 */
	public byte[] getTimeStampToken(byte[] secDigest) throws Exception {
		TspDocument doc = owner.signer.getM_timestamp().generateTimeStampFromHash(owner.signer.digestAlgorithm, secDigest,null,null);
		return doc.getEncoded();
	}

	/* (non-Javadoc)
	 * @see com.lowagie.text.pdf.security.TSAClient#getMessageDigest()
	 */
	public MessageDigest getMessageDigest() throws GeneralSecurityException {
		return MessageDigest.getInstance(owner.signer.digestAlgorithm.getName());
	}

}
