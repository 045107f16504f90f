/*
 * Signs documents with the card's key through Envelope and checks each result with BouncyCastle,
 * independently of PKNet. The encapsulated content must come back unchanged, and the certificate
 * set must hold two certificates. The SignerInfo's signature must verify against the certificate
 * that its SID selects. A second test checks how Utils maps signature AlgorithmIDs: MD5 with RSA
 * maps to a constant, while MD2 with RSA is refused.
 */
package com.elbedex.pknet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elbedex.pknet.util.Utils;

import iaik.asn1.structures.AlgorithmID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.junit.jupiter.api.Test;

/**
 * Signing documents into CMS SignedData with the card's key.
 */
class EnvelopeTest {

    @Test
    void signsTwoDocumentsInOneTransactionWithOnePin() throws Exception {
        PKNet.init(PinDialogUser.cardProperties());
        // This thread counts only the dialogs it answers itself, starting from zero. The count
        // checked after endTransaction therefore covers the listing and both signatures together.
        PinDialogUser user = new PinDialogUser(PinDialogUser.PIN);
        Credential credential = PKNet.GetCredentials().getList(null)[0];

        Envelope envelope = new Envelope();
        envelope.setOption("EnvelopeFormat", "1");
        envelope.setOption("EnvelopeEncoding", "1");
        envelope.setOption("SignatureVerification", "0");
        // The card session stays open from here until endTransaction, which is what lets both sign
        // calls share a single PIN entry.
        envelope.startTransaction();
        for (String document : new String[] { "primo documento", "secondo documento" }) {
            byte[] content = document.getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            envelope.sign(new ByteArrayInputStream(content), credential, null, out);

            CMSSignedData signed = new CMSSignedData(out.toByteArray());
            // The content is encapsulated in the SignedData, so getSignedContent returns the
            // document bytes themselves.
            assertArrayEquals(content, (byte[]) signed.getSignedContent().getContent());
            // A null selector matches every certificate in the set, so two means the signer's
            // certificate plus the CA of its chain.
            assertEquals(2, signed.getCertificates().getMatches(null).size());
            SignerInformation signer = signed.getSignerInfos().getSigners().iterator().next();
            // BouncyCastle prints X500Name in encoding order, O before CN, which is the reverse of
            // the RFC 2253 string that the JDK principal gives.
            X509CertificateHolder certificate = (X509CertificateHolder) signed.getCertificates().getMatches(signer.getSID()).iterator().next();
            assertEquals("O=Example,CN=Mario Rossi", certificate.getSubject().toString());
            assertTrue(signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificate)));
        }
        envelope.endTransaction();
        assertEquals(1, user.dialogs.get());

        // the transaction's end released the card session: the credential can't sign any more
        assertThrows(PKNetException.class,
                () -> envelope.sign(new ByteArrayInputStream(new byte[] { 1 }), credential, null, new ByteArrayOutputStream()));
    }

    @Test
    void md5WithRsaIsCode12AndMd2WithRsaIsRefused() throws Exception {
        assertEquals(Utils.md5WithRSAEncryption, Utils.getSignatureAlgorithm(AlgorithmID.md5WithRSAEncryption));
        // No md2WithRSAEncryption constant exists, so one is built from its OID. Equality goes by
        // OID alone, so the two names passed here play no part in the comparison.
        assertEquals(792, assertThrows(PKNetException.class, () -> Utils.getSignatureAlgorithm(
                new AlgorithmID("1.2.840.113549.1.1.2", "md2WithRSAEncryption", "MD2/RSA"))).getErrorCode());
    }
}
