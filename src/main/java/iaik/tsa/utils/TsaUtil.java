/*
 * Checks and prints RFC 3161 time-stamp requests and responses built with the IAIK ASN.1 and CMS
 * classes. verifyTimeStampResp is the entry point for responses: it reads the PKIStatus, walks the
 * token from ContentInfo to SignedData to the encapsulated TSTInfo, calls verifySignerInfos for
 * the signer and its signing-certificate attribute, and then calls verifyTSTInfo to match the
 * TSTInfo against the original request. A failed check ends the walk by throwing, mostly a
 * TsaTokenCompromiseException, so a later step runs only when every earlier one passed. An
 * optional ExtendedVerification receives the request or the TSTInfo for extra checks. The display
 * methods print the same structures through Reporter, and the class has only static methods and no
 * fields.
 */
package iaik.tsa.utils;

import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Attribute;
import iaik.asn1.structures.GeneralName;
import iaik.cms.ContentInfo;
import iaik.cms.SignedData;
import iaik.cms.SignerInfo;
import iaik.smime.ess.ESSCertID;
import iaik.smime.ess.SigningCertificate;
import iaik.tsa.TsaException;
import iaik.tsa.TsaTokenCompromiseException;
import iaik.tsa.TsaUnacceptedExtensionsException;
import iaik.tsa.TsaUnacceptedPolicyException;
import iaik.tsa.asn1.Accuracy;
import iaik.tsa.asn1.MessageImprint;
import iaik.tsa.asn1.PKIFailureInfo;
import iaik.tsa.asn1.PKIFreeText;
import iaik.tsa.asn1.PKIStatusInfo;
import iaik.tsa.asn1.TSTInfo;
import iaik.tsa.asn1.TimeStampReq;
import iaik.tsa.asn1.TimeStampResp;
import iaik.tsa.asn1.TimeStampToken;
import iaik.utils.Util;
import iaik.x509.X509CRL;
import iaik.x509.X509Certificate;
import iaik.x509.X509Extensions;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;

public class TsaUtil {

    // Methode for verifying the tsr
    public static void verifyTimeStampResp(TimeStampResp tsr, TimeStampReq timeStampReq, ExtendedVerification ev) 
        throws TsaUnacceptedExtensionsException, TsaUnacceptedPolicyException, TsaTokenCompromiseException, TsaException {
        // instanceof is false for null, so this rejects a missing request, which is needed later
        // for the certReq flag, the imprint, the nonce and the policy.
        if(!(timeStampReq instanceof TimeStampReq)) {
            throw new IllegalArgumentException("Methode needs a TimeStampReq to verify.");
        }
        SignedData signedData;
        ContentInfo tst;
        TSTInfo tstInfo = null;
        PKIStatusInfo status = tsr.getPKIStatusInfo();
        //Check PKIStatus: granted (0) or granted with mods (1)
        if((status.getPKIStatus().getStatus() == 0) || (status.getPKIStatus().getStatus() == 1)) {
            // Only PKIStatus 0 (granted) and 1 (grantedWithMods) lead here. The token's
            // ContentInfo must hold SignedData whose encapsulated type is id-ct-TSTInfo before
            // anything is decoded, and each missing layer throws its own message.
            tst = tsr.getTimeStampToken();
            // Check TimeStampToken
            if(tst instanceof TimeStampToken) {
                if(ObjectID.pkcs7_signedData.equals(tst.getContentType())) {
                    // Check signed data
                    signedData = (SignedData)tst.getContent();
                    if(TSTInfo.id_ct_TSTInfo.equals(signedData.getEncapsulatedContentType())) {
                        // Check signer infos
                        try {
                            // Signer checks run before the TSTInfo is decoded, so a bad signer or
                            // certificate hash rejects the response without reading its contents.
                            // An unknown algorithm is turned into a token-compromise error.
                            TsaUtil.verifySignerInfos(signedData, timeStampReq.getCertReq());
                        } catch (NoSuchAlgorithmException ex) {
                            throw new TsaTokenCompromiseException("Certificate cannot be verified: " + ex.getMessage());
                        }
                        try {
                            // The encapsulated content is DER-decoded into a TSTInfo. Any
                            // exception while decoding is reported as a compromised token instead
                            // of being passed on.
                            tstInfo = new TSTInfo(DerCoder.decode(signedData.getContent()));
                        } catch (Exception ex) {
                            throw new TsaTokenCompromiseException("Cannot reconstruct TSTInfo: " + ex.getMessage());
                        }
                    } else {
                        throw new TsaTokenCompromiseException("There is no TSTInfo. ID is wrong");
                    }
                } else {
                    throw new TsaTokenCompromiseException("There is no SignedData");
                }
            } else {
                throw new TsaTokenCompromiseException("There is no TimeStampToken");
            }
     
            // Check TSTInfo
            TsaUtil.verifyTSTInfo(tstInfo, timeStampReq, ev);
        } else { //Check PKIStatus = rejection or waiting
            // For rejection, waiting or any other status, the token must be absent and a
            // PKIFailureInfo must be given. A response that carries a token throws before the
            // failure info is looked at.
            if(!(tsr.getTimeStampToken() instanceof TimeStampToken)) {
                if(!(status.getPKIFailureInfo() instanceof PKIFailureInfo)) {
                    throw new TsaTokenCompromiseException("PKIFailureInfo must be provided if the PKIStatus is not GRANTED!");
                }
            } else {
                throw new TsaTokenCompromiseException("Time stamp token MUST NOT be present!");
            }
        }
        // Reached only when no check above threw.
        Reporter.printScreen("Time stamp response verified!", true, true, 10);
    }
    
    // Methode for verifying the timeStampReq
    public static void verifyTimeStampReq(TimeStampReq timeStampReq, ExtendedVerification ev) throws NoSuchAlgorithmException, NoSuchProviderException, 
            TsaUnacceptedExtensionsException, TsaUnacceptedPolicyException, TsaTokenCompromiseException, TsaException {
        // The digest engine comes from the imprint's hash algorithm. An unknown algorithm raises
        // NoSuchAlgorithmException here, before the version is checked.
        MessageImprint messageImprint = timeStampReq.getMessageImprint();
        MessageDigest messageDigest = messageImprint.getHashAlgorithm().getMessageDigestInstance();
        if(timeStampReq.getVersion() != 1) {
            throw new TsaException("Version field indicated wrong version number, must be 1");
        }
        // digest() on an engine that got no input returns the hash of empty data, whose length is
        // the algorithm's output size. For SHA-256 that is 32, so a 20-byte hashed message throws
        // here.
        if(messageDigest.digest().length != messageImprint.getHashedMessage().length) {
            throw new TsaTokenCompromiseException("Hash value length is not consistent with the hash algorithm");
        }
        // The extra checks run only when a verifier was passed, since instanceof is false for
        // null.
        if(ev instanceof ExtendedVerification) {
            ev.verify(timeStampReq);
        }
        Reporter.printScreen("Time stamp request verified!", true, true, 10);
    }
    
    // Methode for verifying the tstInfo
    protected static void verifyTSTInfo(TSTInfo tstInfo, TimeStampReq timeStampReq, ExtendedVerification ev) 
        throws TsaUnacceptedExtensionsException, TsaUnacceptedPolicyException, TsaTokenCompromiseException, TsaException {
        // The imprint in the token must equal the one sent in the request, by
        // MessageImprint.equals, so the stamp refers to the submitted hash.
        if(!(tstInfo.getMessageImprint().equals(timeStampReq.getMessageImprint()))) {
            throw new TsaTokenCompromiseException("Response has wrong MessageImprint");
        }

        // The nonce is checked only if the request carried one. A missing response nonce or a
        // different value throws: a request nonce of 42 with a response nonce of 43 gives a
        // compareTo result other than 0.
        if((timeStampReq.getNonce() instanceof BigInteger) && (tstInfo.getNonce() == null || timeStampReq.getNonce().compareTo(tstInfo.getNonce()) != 0)) {
            throw new TsaTokenCompromiseException("Nonce " + timeStampReq.getNonce().toString() + " != " + tstInfo.getNonce());
        }
        
        //Verify TSA policy
        if(!(ev instanceof ExtendedVerification)) {
            // The policy is compared only when the request named one; otherwise any TSA policy
            // passes. Without a verifier, a TSTInfo that carries any extensions is refused, and
            // the policy is tested first.
            if((timeStampReq.getTSAPolicyID() instanceof ObjectID) &&!(tstInfo.getTSAPolicyID().equals(timeStampReq.getTSAPolicyID()))) {
                throw new TsaUnacceptedPolicyException("TimeStampResp includes a unacceptable policy");
            } else if(tstInfo.getExtensions() instanceof X509Extensions) {
                throw new TsaUnacceptedExtensionsException("TimeStampResp includes unacceptable extensions");
            }
        } else {
            if((timeStampReq.getTSAPolicyID() instanceof ObjectID) && (!tstInfo.getTSAPolicyID().equals(timeStampReq.getTSAPolicyID()))) {
                throw new TsaUnacceptedPolicyException("TimeStampResp includes a unacceptable policy");
            } 
            // With a verifier, extensions are not refused here. The whole TSTInfo, extensions
            // included, goes to ev.verify once the policy check has passed.
            ev.verify(tstInfo);
        }
        Reporter.printScreen("TSTInfo verified!", true, true, 10);
    }
    
    // Methode for verifying I: the signer info
    // II: verify the certificate
    // III: compare the hash
    protected static void verifySignerInfos(SignedData signedData, boolean certReq) throws NoSuchAlgorithmException, TsaTokenCompromiseException {
        SignerInfo[] signerInfos;
        SignerInfo signerInfo;
        Attribute attribute;
        ASN1Object[] esscertidArray;
        SigningCertificate signingCertificate = null;
        ESSCertID[] essCertIDs;
        X509Certificate x509Certificate[];
        X509Certificate x509Certificate_2 = null;

        // get all signer infos
        signerInfos = signedData.getSignerInfos();
        // Exactly one SignerInfo is accepted, so zero or two signers both throw.
        if (signerInfos.length != 1) { // only one signer
            throw new TsaTokenCompromiseException("The number of signers is unequal 1.");
        }
        // get the signer
        signerInfo = signerInfos[0];
        // get ESSSigningCertificate-attribute
        attribute = signerInfo.getSignedAttribute(ObjectID.signingCertificate);
        // check that the attribute is present
        if (attribute instanceof Attribute) {
            // get esscertidarray
            esscertidArray = attribute.getValue();
            // The signingCertificate attribute must have exactly one value. An absent attribute is
            // caught by the outer else branch.
            if (esscertidArray.length != 1) { // only one signing certificate allowed
                throw new TsaTokenCompromiseException("ESSCertID has more than one hashed certificates.");
            }
            // get signingcertficate
            try {
                // The single value is parsed as a SigningCertificate. A CodingException keeps only
                // its message in the thrown exception.
                signingCertificate = new SigningCertificate(esscertidArray[0]);
            } catch (CodingException ex) {
                throw new TsaTokenCompromiseException(ex.getMessage());
            }
            // get esscertids
            essCertIDs = signingCertificate.getESSCertIDs();
            // A null ESSCertID array fails in the outer else branch, and an array of any length
            // other than one fails in the inner else branch.
            if (essCertIDs instanceof ESSCertID[]) {
                // With exactly one ESSCertID the path splits on certReq. If it is set, the
                // certificate must be found and its hash matched. If it is not set, the signature
                // is verified only when certificates were sent anyway, and otherwise the method
                // returns after the attribute checks.
                if (essCertIDs.length == 1) {
                    // get the single ESSCertID
                    ESSCertID essCertID = essCertIDs[0];
                    // check if the certificate are contained in the certificate optional
                    if (certReq) {
                        essCertID.getIssuerSerial();
                        // get certs
                        x509Certificate = signedData.getX509Certificates();
                        // When certReq was set, a null certificate list throws the 'not responsed
                        // but requested' error below.
                        if (x509Certificate instanceof X509Certificate[]) {
                            //there are certificates so get the right one
                            for (int n = 0; n < x509Certificate.length; n++) {
                                // The first certificate that identifiesCert accepts is taken and
                                // the loop stops. If none matches, x509Certificate_2 stays null
                                // and the issuer/serial error below is thrown.
                                if (essCertID.identifiesCert(x509Certificate[n])) {
                                    x509Certificate_2 = x509Certificate[n];
                                    break;
                                }
                            }
                            if (x509Certificate_2 instanceof X509Certificate) {
                                // get hash of certificate
                                byte[] hashFromCert = null;
                                try {
                                    // A fresh ESSCertID hashes the encoding of the found
                                    // certificate, so the result can be compared byte by byte with
                                    // the hash in the signed attribute.
                                    ESSCertID essCertIDfromCert = new ESSCertID();
                                    // hash the received certificate
                                    essCertIDfromCert.calculateCertHash(x509Certificate_2.getEncoded());
                                    // get the hash value
                                    hashFromCert = essCertIDfromCert.getCertHash();
                                } catch (Exception exc) {
                                    // Any failure while encoding or hashing becomes an
                                    // InternalError. That is an Error, not a
                                    // TsaTokenCompromiseException, so callers that catch only this
                                    // class's checked exceptions will not catch it.
                                    throw new InternalError("The IAIK provider is not correct installed. " + exc.getMessage());
                                }
                                // compareByteArrays
                                if (compareByteArrays(hashFromCert, essCertID.getCertHash())) {
                                    // verify sign
                                    verifySignedDataAgainstCertificates(signedData);
                                } else {
                                    // The hash is compared before the signature is verified. A
                                    // certificate that matches on issuer and serial but has
                                    // different content still fails here.
                                    throw new TsaTokenCompromiseException("Certificate hash does not match hash from ESSCertID");
                                }
                            } else {
                                throw new TsaTokenCompromiseException("Certificate issuer and serial number does not match ESScertID issuer and serial number");
                            }
                        } else {
                            throw new TsaTokenCompromiseException("Certificate was not responsed but requested.");
                        }
                    } else if (signedData.getX509Certificates() instanceof X509Certificate[]) {
                        // certificates sent although not requested: the signature is verified against them
                        verifySignedDataAgainstCertificates(signedData);
                    }
                } else {
                    throw new TsaTokenCompromiseException("The number of ESSCertIDs is unequal 1.");
                }
            } else {
                throw new TsaTokenCompromiseException("There is no ESSCertID in the SignerInfo");
            }
        } else {
            throw new TsaTokenCompromiseException("Cannot find a ESSCertID signed attribute.");
        }
        // Reached only when every check on the path taken passed.
        Reporter.printScreen("Signer infos verified!", true, true, 10);
    }
    
    /**
     * Calls SignedData.verify for each signer index in turn. The first SignatureException is
     * printed and turned into a generic TsaTokenCompromiseException, so later signers are not
     * checked. When called from verifySignerInfos there is exactly one signer.
     */
    protected static void verifySignedDataAgainstCertificates(SignedData signedData) throws TsaTokenCompromiseException {
        SignerInfo[] signerInfos = signedData.getSignerInfos();
        for (int i = 0; i < signerInfos.length; i++) {
            try {
                signedData.verify(i);
                Reporter.printScreen("Certificate verified!", true, true, 10);
            } catch (SignatureException ex) {
                Reporter.printScreen("Certificate not verified: " + ex.toString(), true, true, 10);
                throw new TsaTokenCompromiseException("Signature error.");
            }
        }
    }
    
    /**
     * Expects the response to carry a token whose content is SignedData; displayTimeStampResp
     * calls it only for statuses 0 and 1. Prints the SignedData fields in order, then decodes and
     * prints the TSTInfo as verifyTimeStampResp does.
     */
    protected static void displayTimeStampToken(TimeStampResp tsr) throws TsaTokenCompromiseException {
        // Start of TimeStampToken
        Reporter.printScreen("----------------------------------------- Start of Timestamp token ----------------------------------------", true, false, 0);
        Reporter.printScreen("  TimeStampToken:", true, false, 0);
        ContentInfo tst = tsr.getTimeStampToken();
        Reporter.printScreen("    ContentType: " + tst.getContentType().getID() + " | " + tst.getContentType().getName(), true, false, 0);
        
        // Start of SignedData
        SignedData signedData = (SignedData) tst.getContent();
        Reporter.printScreen("    Content", true, false, 0);
        //CMS version
        Reporter.printScreen("      CMSVersion: " + (signedData.getVersion()), true, false, 0);
        
        //DigestAlgorithmIdentifier
        AlgorithmID[] algorithmID = signedData.getDigestAlgorithms();
        // The optional lists (digest algorithms, certificates, CRLs, signer infos) are printed
        // only when the getter returns an array. Each certificate, CRL and signer info gets an 'i
        // / n' banner, for example '2 / 3 certificates' for the second of three.
        if(algorithmID instanceof AlgorithmID[]) {
            Reporter.printScreen("      DigestAlgorithmIdentifier: ", true, false, 0);
            for(int i = 0; i < algorithmID.length; i++) {
                Reporter.printScreen("        " + algorithmID[i].getName(), true, false, 0);
            }
        }
        
        //EncapsulatedContentinfo
        Reporter.printScreen("      EncapsulatedContentInfo: " + signedData.getEncapsulatedContentType().getID() + " | " + signedData.getEncapsulatedContentType().getName(), true, false, 0);
        
        //Certificates
        X509Certificate[] certificates = signedData.getX509Certificates();
        if(certificates instanceof X509Certificate[]) { //Certificates MAY be present!
            Reporter.printScreen("----------------------------------------- Start of certificates ----------------------------------------", true, false, 0);
            Reporter.printScreen("      Certificates:", true, false, 0);
            for(int i = 0; i < certificates.length; i++) {
                Reporter.printScreen("----------------------------------------- " + (i + 1) + " / " + certificates.length + " certificates " +"----------------------------------------", true, false, 0);
                Reporter.printScreen("          " + certificates[i].toString(TsaProperties.DETAILED_DISPLAY), true, false, 0);
            }
            Reporter.printScreen("----------------------------------------- End of certificates ----------------------------------------", true, false, 0);
        }
        
        //CRL's
        X509CRL[] crl = signedData.getCRLs();
        if(crl instanceof X509CRL[]) {
            Reporter.printScreen("----------------------------------------- Start of crl's ----------------------------------------", true, false, 0);
            Reporter.printScreen("        Certificate revocation list:", true, false, 0);
            for(int i = 0; i < crl.length; i++) {
                Reporter.printScreen("----------------------------------------- " + (i + 1) + " / " + crl.length + " crl's " +"----------------------------------------", true, false, 0);
                Reporter.printScreen("          " + crl[i].toString(TsaProperties.DETAILED_DISPLAY), true, false, 0);
            }
            Reporter.printScreen("----------------------------------------- End of crl's ----------------------------------------", true, false, 0);
        }
        
        //SignerInfos
        SignerInfo[] signerInfos = signedData.getSignerInfos();
        if(signerInfos instanceof SignerInfo[]) {
            Reporter.printScreen("----------------------------------------- Start of signer infos ----------------------------------------", true, false, 0);
            Reporter.printScreen("Signer infos:", true, false, 0);
            for(int i = 0; i < signerInfos.length; i++) {
                Reporter.printScreen("----------------------------------------- " + (i + 1) + " / " + signerInfos.length + " signer infos " +"----------------------------------------", true, false, 0);
                Reporter.printScreen(signerInfos[i].toString(TsaProperties.DETAILED_DISPLAY), true, false, 0);
            }
            Reporter.printScreen("----------------------------------------- End of signer infos ----------------------------------------", true, false, 0);
        }
        
        //TSTInfo
        TSTInfo tstInfo = null;
        
        try {
            // Only CodingException is caught here. A decoding failure is reported as a compromised
            // token, with the same wording as in verifyTimeStampResp.
            tstInfo = new TSTInfo(DerCoder.decode(signedData.getContent()));
        } catch (CodingException ex) {
            throw new TsaTokenCompromiseException("Can not reconstruct TSTInfo: " + ex.getMessage());
        }
        displayTSTInfo(tstInfo);
        Reporter.printScreen("----------------------------------------- End of Timestamp token ----------------------------------------", true, false, 0);
    }
    
    /**
     * Prints the status number and then branches on it. Statuses 0 and 1 print the whole token.
     * Any other status prints the failure info, if present, and then each PKIFreeText string from
     * index 0 to getSize()-1 on its own line.
     */
    public static void displayTimeStampResp(TimeStampResp tsr) throws TsaTokenCompromiseException {
        Reporter.printScreen("----------------------------------------- Start of Timestamp response ----------------------------------------", true, false, 0); 
        Reporter.printScreen("TimeStampResp:", true, false, 0);
        PKIStatusInfo status = tsr.getPKIStatusInfo();
        Reporter.printScreen("PKIStatus: " + status.getPKIStatus().getStatus(), true, false, 0);
        if((status.getPKIStatus().getStatus() == 0) || (status.getPKIStatus().getStatus() == 1)) {
            displayTimeStampToken(tsr);
        } else {
            if(status.getPKIFailureInfo() instanceof PKIFailureInfo) {
                Reporter.printScreen(status.getPKIFailureInfo().toString(), true, false, 0);
            }
            if(status.getPKIFreeText() instanceof PKIFreeText) {
                Reporter.printScreen("PKIFreeText: ", true, false, 0);
                for(int i = 0; i < status.getPKIFreeText().getSize(); i++) {
                    Reporter.printScreen(status.getPKIFreeText().getStringAt(i), true, false, 0);
                }
            }
        }
        Reporter.printScreen("----------------------------------------- End of Timestamp response ----------------------------------------", true, false, 0);
    }
    
    /**
     * Version, imprint and certReq are always printed, while the policy, nonce and extensions are
     * printed only when present. An empty line ends the block as a separator.
     */
    public static void displayTimeStampReq(TimeStampReq tsreq) {
        //Display tsreq
        Reporter.printScreen("TimeStampReq:", true, false, 0);
        Reporter.printScreen("  Version: " + tsreq.getVersion(), true, false, 0);
        Reporter.printScreen("  MessageImprint: ", true, false, 0);
        Reporter.printScreen("    HashAlgorithm: " + tsreq.getMessageImprint().getHashAlgorithm(), true, false, 0);
        Reporter.printScreen("    HashedMessage: " + Util.toString(tsreq.getMessageImprint().getHashedMessage()), true, false, 0);
        if(tsreq.getTSAPolicyID() instanceof ObjectID) {
            Reporter.printScreen("  TSAPolicyID: " + tsreq.getTSAPolicyID().toString(), true, false, 0);
        }
        if(tsreq.getNonce() instanceof BigInteger) {
            Reporter.printScreen("  Nonce: " + tsreq.getNonce().toString(), true, false, 0);
        }
        Reporter.printScreen("  CertReq: " + tsreq.getCertReq(), true, false, 0);
        if(tsreq.getExtensions() instanceof X509Extensions) {
            Reporter.printScreen("  Extensions: " + tsreq.getExtensions().toString(), true, false, 0);
        }
        Reporter.printScreen("", true, false, 0);
    }
    
    /**
     * The policy, imprint, genTime and ordering are always printed. Accuracy, nonce, tsa and
     * extensions are printed only when present, and tstInfo itself must not be null.
     */
    protected static void displayTSTInfo(TSTInfo tstInfo) {
        Reporter.printScreen("        TSTInfo:", true, false, 0);
        Reporter.printScreen("           Version: " + tstInfo.getVersion(), true, false, 0);
        Reporter.printScreen("           TSAPolicyID: ", true, false, 0);
        Reporter.printScreen("           " + tstInfo.getTSAPolicyID().toString(), true, false, 0);
        Reporter.printScreen("           MessageImprint: ", true, false, 0);
        Reporter.printScreen("             HashAlgorithm: " + tstInfo.getMessageImprint().getHashAlgorithm(), true, false, 0);
        Reporter.printScreen("             HashedMessage: " + Util.toString(tstInfo.getMessageImprint().getHashedMessage()), true, false, 0);
        Reporter.printScreen("           Stamped Time: " + tstInfo.getGenTime(), true, false, 0);
        Accuracy accuracy = tstInfo.getAccuracy();
        if(accuracy instanceof Accuracy) {
            Reporter.printScreen("           Accuracy: ", true, false, 0);
            // Each accuracy part is printed unless its getter returns -1, which this code treats
            // as an absent part. An Accuracy of 1 second with no millis or micros prints only
            // 'Seconds: 1'.
            if(accuracy.getSeconds() != -1) {
                Reporter.printScreen("             Seconds: " + accuracy.getSeconds(), true, false, 0);
            }
            if(accuracy.getMillis() != -1) {
                Reporter.printScreen("             Millis: " + accuracy.getMillis(), true, false, 0);
            }
            if(accuracy.getMicros() != -1) {
                Reporter.printScreen("             Micros: " + accuracy.getMicros(), true, false, 0);
            }
        }
        Reporter.printScreen("           Ordering: " + tstInfo.getOrdering(), true, false, 0);
        if(tstInfo.getNonce() instanceof BigInteger) {
            Reporter.printScreen("           Nonce: " + tstInfo.getNonce(), true, false, 0);
        }
        GeneralName tsa = tstInfo.getTsa();
        if(tsa instanceof GeneralName) {
            Reporter.printScreen("           TSA:" + tsa.toString(), true, false, 0);
        }
        X509Extensions extensions = tstInfo.getExtensions();
        if(extensions instanceof X509Extensions) {
            Reporter.printScreen("           Extensions:" + extensions.toString(), true, false, 0);
        }
    }
    
    /**
     * Returns true for the same reference, including two nulls. Returns false if only one array is
     * null or the lengths differ; otherwise it compares element by element and stops at the first
     * difference. For example, {1,2} and {1,2,3} fail the length test, and {1,2} and {1,3} fail at
     * index 1.
     */
    protected static boolean compareByteArrays(byte array1[], byte array2[]) {
        if (array1 == array2) {
            return true;
        }
        if (array1 == null || array2 == null) {
            return false;
        }
        if (array1.length != array2.length) {
            return false;
        }
        for (int i = 0; i < array1.length; i++) {
            if (array1[i] != array2[i]) {
                return false;
            }
        }
        return true;
    }
}
