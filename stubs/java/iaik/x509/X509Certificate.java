/*
 * Stand-in for IAIK's iaik.x509.X509Certificate (not served by any registry): a certificate
 * parsed by the JDK whose subject and issuer are iaik Names, as the code in the build reads them.
 */
package iaik.x509;

import iaik.asn1.structures.Name;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.Date;
import java.util.Set;

/**
 * Parses the DER bytes with the JDK's X.509 certificate factory and passes every call to that
 * parsed certificate, so accepted input, exceptions and toString text are the JDK's, not those of
 * IAIK's own parser. Only getSubjectDN and getIssuerDN add anything: they wrap the JDK's X500
 * principals in an iaik Name. The stub can only read and verify a certificate; it has no members
 * for building or signing one.
 */
public class X509Certificate extends java.security.cert.X509Certificate
{
	private static final long serialVersionUID = 1L;

	private final java.security.cert.X509Certificate certificate;

	/**
	 * From the DER encoding.
	 */
	public X509Certificate(byte[] encoded) throws CertificateException
	{
		certificate = (java.security.cert.X509Certificate) CertificateFactory.getInstance("X.509")
				.generateCertificate(new ByteArrayInputStream(encoded));
	}

	public Principal getSubjectDN()
	{
		return new Name(certificate.getSubjectX500Principal());
	}

	public Principal getIssuerDN()
	{
		return new Name(certificate.getIssuerX500Principal());
	}

	public void checkValidity() throws java.security.cert.CertificateExpiredException, java.security.cert.CertificateNotYetValidException
	{
		certificate.checkValidity();
	}

	public void checkValidity(Date date) throws java.security.cert.CertificateExpiredException, java.security.cert.CertificateNotYetValidException
	{
		certificate.checkValidity(date);
	}

	public int getVersion()
	{
		return certificate.getVersion();
	}

	public BigInteger getSerialNumber()
	{
		return certificate.getSerialNumber();
	}

	public Date getNotBefore()
	{
		return certificate.getNotBefore();
	}

	public Date getNotAfter()
	{
		return certificate.getNotAfter();
	}

	public byte[] getTBSCertificate() throws CertificateEncodingException
	{
		return certificate.getTBSCertificate();
	}

	public byte[] getSignature()
	{
		return certificate.getSignature();
	}

	public String getSigAlgName()
	{
		return certificate.getSigAlgName();
	}

	public String getSigAlgOID()
	{
		return certificate.getSigAlgOID();
	}

	public byte[] getSigAlgParams()
	{
		return certificate.getSigAlgParams();
	}

	public boolean[] getIssuerUniqueID()
	{
		return certificate.getIssuerUniqueID();
	}

	public boolean[] getSubjectUniqueID()
	{
		return certificate.getSubjectUniqueID();
	}

	public boolean[] getKeyUsage()
	{
		return certificate.getKeyUsage();
	}

	public int getBasicConstraints()
	{
		return certificate.getBasicConstraints();
	}

	public byte[] getEncoded() throws CertificateEncodingException
	{
		return certificate.getEncoded();
	}

	public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException
	{
		certificate.verify(key);
	}

	public void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException
	{
		certificate.verify(key, sigProvider);
	}

	public String toString()
	{
		return certificate.toString();
	}

	public PublicKey getPublicKey()
	{
		return certificate.getPublicKey();
	}

	public boolean hasUnsupportedCriticalExtension()
	{
		return certificate.hasUnsupportedCriticalExtension();
	}

	public Set<String> getCriticalExtensionOIDs()
	{
		return certificate.getCriticalExtensionOIDs();
	}

	public Set<String> getNonCriticalExtensionOIDs()
	{
		return certificate.getNonCriticalExtensionOIDs();
	}

	public byte[] getExtensionValue(String oid)
	{
		return certificate.getExtensionValue(oid);
	}
}
