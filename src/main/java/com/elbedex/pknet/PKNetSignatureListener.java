package com.elbedex.pknet;

import iaik.asn1.CodingException;
import iaik.cms.CMSException;
import iaik.cms.DefaultSDSEncodeListener;
import iaik.cms.DigestInfo;
import iaik.cms.SignedDataStream;
import iaik.cms.SignerInfo;
import iaik.x509.X509Certificate;

import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 ** Listener for SignedDataStream events to perform various operations during encoding of a SignedData
 */
class PKNetSignatureListener extends DefaultSDSEncodeListener {
    private static final String[] MESSAGES = { decode(""), decode(""), decode(""), decode("") };

    private CertificateID certificateIds[];

    private X509Certificate[] signerCerts = null;
    private boolean detached;
    private Credential credential;
    private String alias;
    private Date timestamp;
    private Envelope envelope;

    private int signerIndex;
    private int operation;

    public static final int sign = 1;
    public static final int signdigest = 2;
    public static final int addsign = 3;
    public static final int countersign = 4;
    public static final int addtimestamp = 5;

    /**
     ** Creates a listener for the given operation.
     * @param operation the operation to perform (sign, signdigest, addsign, countersign, addtimestamp).
     * @param detached whether signatures are computed after the signature computation of the stream.
     * @param credential the credential used to sign.
     * @param alias the alias of the signing key.
     * @param timestamp the signing time used for counter signatures.
     * @param envelope the envelope performing the signature operations.
     */
    public PKNetSignatureListener(int operation, boolean detached, Credential credential, String alias, Date timestamp, Envelope envelope) {
        super();
        this.detached = detached;
        this.signerIndex = -1;
        this.credential = credential;
        this.alias = alias;
        this.timestamp = timestamp;
        this.envelope = envelope;
        this.operation = operation;
    }

    // Reverses the XOR masking applied to the message literals.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 96;
                    break;
                case 1:
                    mask = 2;
                    break;
                case 2:
                    mask = 114;
                    break;
                case 3:
                    mask = 123;
                    break;
                default:
                    mask = 120;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public void setCertificatesID(CertificateID[] certIDs) {
        this.certificateIds = certIDs;
    }

    public void setSignerCert(X509Certificate cert) {
        if (cert != null) {
            this.signerCerts = new X509Certificate[1];
            this.signerCerts[0] = cert;
        } else {
            this.signerCerts = null;
        }
    }

    public void setSignerCerts(X509Certificate[] certs) {
        this.signerCerts = certs;
    }

    private static int findSignerIndex(X509Certificate cert, SignedDataStream sds) {
        SignerInfo[] si = sds.getSignerInfos();
        if (si == null) {
            return -1;
        }
        for (int i = si.length - 1; i >= 0; i--) {
            if (si[i].getSignerIdentifier().identifiesCert(cert)) {
                return i;
            }
        }
        return -1;
    }

    /**
     ** Perform additional after work for the SignedDataStream. This method should be invoked
     ** by the signed data stream as soon as all data was read from the underlying input stream.
     ** Runtime exceptions may be thrown by the method.
     ** @param sds the parent signed data stream.
     ** @exception CMSException if a low level exception occurred.
     */
    @Override
    protected void afterComputeSignature(SignedDataStream sds) throws CMSException {
        if (!detached) {
            return;
        }

        try {
            if (signerCerts != null) {
                for (int i = 0; i < signerCerts.length; ++i) {
                    if (signerCerts[i] != null) {
                        int signerIndex = findSignerIndex(signerCerts[i], sds);
                        if (signerIndex == -1) {
                            throw new CMSException(MESSAGES[1] + signerCerts[i].getSubjectDN() + MESSAGES[0]);
                        }
                        DigestInfo normalForm = new DigestInfo(sds.getSignerInfos()[signerIndex].getDigestAlgorithm(), null);
                        envelope.computeSignature(sds, sds.getSignerInfos()[signerIndex], null, signerCerts[i], credential, alias, normalForm, this.signerIndex);
                    }
                }
            } else {
                envelope.computeSignatures(sds, certificateIds, credential, alias, signerIndex);
            }
        } catch (PKNetException ex) {
            throw new CMSException(ex.getMessage());
        }

    }

    /**
     ** Perform additional before work for the SignedDataStream. This method should be invoked
     ** by the signed data stream after the attribute table for the signed-attributes and 
     ** the digest is computed but before the signature is calculated.
     ** Runtime exceptions may be thrown by the method.
     ** @param sds the parent signed data stream.
     ** @exception CMSException if a low level exception occurred.
     */
    @Override
    protected void beforeComputeSignature(SignedDataStream sds) throws CMSException {
        try {
            super.beforeComputeSignature(sds);

            if (operation == addsign) {
                boolean found;
                SignerInfo[] signerInfos = sds.getSignerInfos();
                try {
                    found = false;
                    for (int i = 0; signerInfos != null && i < signerInfos.length; ++i) {
                        if (!(signerInfos[i] instanceof PkNetSignerInfo)) {
                            if (signerInfos[i].getSecurityProvider() == null) {
                                signerInfos[i] = new PkNetSignerInfo(signerInfos[i]);
                                found = true;
                            }
                        }
                    }

                    if (found) {
                        sds.setSignerInfos(signerInfos);
                    }
                } catch (CodingException eo) {
                    throw new CMSException(MESSAGES[3] + eo.getMessage());
                } catch (NoSuchAlgorithmException eo) {
                    throw new CMSException(MESSAGES[2] + eo.getMessage());
                }

            } else if (operation == countersign) {
                envelope.counterSign(sds, credential, alias, certificateIds, timestamp, null);
            }
        } catch (PKNetException ex) {
            throw new PKNetRuntimeException(ex.getErrorCode(), ex.getMessage());
        }
    }
}
