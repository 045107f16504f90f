package com.elbedex.pknet;

import com.elbedex.pknet.security.rsa.RSAPrivKey;

import it.selrarex.SelrarexException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Signs documents into an attached CMS SignedData (.p7m), DER encoded, SHA-256 with RSA. The
 * signature is made on the card by the credential's key; the signer certificate and its chain go
 * into the SignedData. Within a transaction the card session stays open, so that several
 * documents are signed with one PIN entry; endTransaction, or a signature outside a transaction,
 * releases it.
 */
public class Envelope
{
	/** EnvelopeFormat, EnvelopeEncoding, SignatureVerification, as the callers set them. */
	private Properties m_options = new Properties();

	private boolean m_transaction = false;

	public void setOption(String name, String value)
	{
		m_options.setProperty(name, value);
	}

	public void startTransaction() throws PKNetException
	{
		m_transaction = true;
	}

	public void endTransaction() throws PKNetException
	{
		m_transaction = false;
		release();
	}

	/**
	 * Signs the content read from in with the credential and writes the SignedData to out.
	 * @param signingTime the signing time to sign with, null for the current time
	 */
	public void sign(InputStream in, Credential credential, Date signingTime, OutputStream out) throws PKNetException, IOException
	{
		try {
			JcaSignerInfoGeneratorBuilder signerInfo = new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build());
			if (signingTime != null)
				signerInfo.setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(
						new AttributeTable(new Attribute(CMSAttributes.signingTime, new DERSet(new Time(signingTime))))));
			CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
			generator.addSignerInfoGenerator(signerInfo.build(new CardSigner((RSAPrivKey) credential.getPrivateKey()), credential.certificate));
			generator.addCertificates(new JcaCertStore(Arrays.asList(credential.certificateChain)));
			out.write(generator.generate(new CMSProcessableByteArray(in.readAllBytes()), true).getEncoded(ASN1Encoding.DER));
		} catch (SelrarexException e) {
			throw new PKNetException(262, "Token error: " + e.getMessage());
		} catch (OperatorCreationException | GeneralSecurityException | CMSException e) {
			throw new PKNetException(262, "Signature error: " + e.getMessage());
		} finally {
			if (!m_transaction)
				release();
		}
	}

	private void release()
	{
		((SelrarexCredentials) PKNet.GetCredentials()).closeSession();
	}

	/**
	 * SHA-256 with RSA, the RSA part made by the card.
	 */
	private static class CardSigner implements ContentSigner
	{
		private RSAPrivKey key;
		private ByteArrayOutputStream signedData = new ByteArrayOutputStream();

		CardSigner(RSAPrivKey key)
		{
			this.key = key;
		}

		public AlgorithmIdentifier getAlgorithmIdentifier()
		{
			return new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
		}

		public OutputStream getOutputStream()
		{
			return signedData;
		}

		public byte[] getSignature()
		{
			try {
				byte[] hash = MessageDigest.getInstance("SHA-256").digest(signedData.toByteArray());
				DigestInfo digestInfo = new DigestInfo(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE), hash);
				return key.sign(digestInfo.getEncoded(ASN1Encoding.DER));
			} catch (GeneralSecurityException | IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
