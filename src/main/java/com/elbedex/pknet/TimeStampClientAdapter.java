package com.elbedex.pknet;

import com.lowagie.text.pdf.security.TSAClient;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/**
 * <p>
 * Time stamp client for the iText/PDF package.
 * </p>
 */
class TimeStampClientAdapter implements TSAClient {
    final PdfSignatureHandler owner;

    TimeStampClientAdapter(PdfSignatureHandler handler) {
        this.owner = handler;
    }

    /**
     * Get the estimated size of the time stamp token.
     *
     * @return the estimated size of the token
     */
    @Override
    public int getTokenSizeEstimate() {
        TimeStamping timeStamping = owner.signer.getM_timestamp();
        if (timeStamping == null)
            return 6 * 1024;

        int estimatedSize = owner.signer.getM_timestamp().getTimeStampSize();
        if (estimatedSize > 0)
            return owner.signer.getM_timestamp().getTimeStampSize();

        return 6 * 1024;
    }

    /**
     * Get the time stamp token.
     *
     * @param hash the hash value
     * @return the time stamp token
     * @throws Exception if the time stamp generation fails
     */
    public byte[] getTimeStampToken(byte[] hash) throws Exception {
        byte[] timeStampToken = owner.signer.getM_timestamp().generateTimeStampFromHash(owner.signer.digestAlgorithm, hash, null, null)
            .getEncoded();
        return timeStampToken;
    }

    /**
     * Get the message digest algorithm. This is needed to compute the message imprint.
     *
     * @return the message digest algorithm
     * @throws GeneralSecurityException for implementation specific errors
     */
    @Override
    public MessageDigest getMessageDigest() throws GeneralSecurityException {
        return MessageDigest.getInstance(owner.signer.digestAlgorithm.getName());
    }
}
