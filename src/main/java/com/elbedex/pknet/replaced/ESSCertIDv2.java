/*
 * Extends the library ESSCertIDv2 so that re-encoding a decoded value keeps its layout. decode
 * records two flags from the first component of the input before handing the input to the
 * superclass. toASN1Object reads those flags to decide whether the hash algorithm is written and
 * in which form, then writes the hash octet string and any issuer serial. The constructors that
 * build from a certificate, and the no-argument one, clear both flags.
 */
package com.elbedex.pknet.replaced;

import iaik.asn1.ASN;
import iaik.asn1.ASN1Object;
import iaik.asn1.CodingException;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.cms.SecurityProvider;

import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;

/**
 * This class implements the ESSCertIDv2 type.
 */
public class ESSCertIDv2 extends iaik.smime.ess.ESSCertIDv2 {

    /**
     * Hash algorithm assumed when the encoding carries none; toASN1Object compares against it with
     * equals, and the three-argument constructor passes a further clone of it.
     */
    static private final AlgorithmID defaultAlgorithm = (AlgorithmID)AlgorithmID.sha256.clone();
    static private final String message;
    static {
        // the message is stored XOR-masked with a repeating five-value key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 126;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 73;
                    break;
                case 3:
                    mask = 12;
                    break;
                default:
                    mask = 109;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // The decoded text is the message of the RuntimeException thrown by toASN1Object when no
        // certificate hash is set.
        message = new String(chars).intern();
    }

	/**
	 * Set by decode when the first component is a SEQUENCE; while true, toASN1Object writes the
	 * hash algorithm even when it equals the default.
	 */
	protected boolean issuerSerialPresent;
	/**
	 * Set by decode when that first SEQUENCE holds exactly one component; when the algorithm is
	 * written, it selects toASN1Object(false) over the no-argument form.
	 */
	protected boolean defaultAlgorithmOmitted;
	

	/**
	 * Returns this ESSCertIDv2 as an ASN1 object.
	 * 
	 * @return the ASN1 object representing this ESSCertIDv2.
	 */
	@Override
	public ASN1Object toASN1Object() {
		if (getCertHash() == null)
			throw new RuntimeException(message);
		SEQUENCE essCertIDv2;
		essCertIDv2 = new SEQUENCE();
		AlgorithmID hashAlgorithm = getHashAlgorithm();
		// Example: a sha256 instance built by the constructors has both flags false, so the result
		// is SEQUENCE { OCTET STRING hash [, issuer serial] } with the algorithm left out.
		if (!hashAlgorithm.equals(defaultAlgorithm) || issuerSerialPresent) {
			if (defaultAlgorithmOmitted)
				essCertIDv2.addComponent(hashAlgorithm.toASN1Object(false));
			else
				essCertIDv2.addComponent(hashAlgorithm.toASN1Object());
		}

		essCertIDv2.addComponent(new OCTET_STRING(getCertHash()));
		if (getIssuerSerial() != null)
			essCertIDv2.addComponent(getIssuerSerial().toASN1Object());
		return essCertIDv2;
	}

	@Override
	public void decode(ASN1Object asn1Object) throws CodingException {
		// An empty input leaves both flags false; the flags are set before super.decode, so they
		// already reflect the input even if that call then throws.
		int count = asn1Object.countComponents();
		if (count > 0) {
			ASN1Object component = asn1Object.getComponentAt(0);
			if (component.isA(ASN.SEQUENCE)) {
				SEQUENCE sequence = (SEQUENCE) component;
				issuerSerialPresent = true;
				if (sequence.countComponents() == 1)
					defaultAlgorithmOmitted = true;
				else
					defaultAlgorithmOmitted = false;
			} else {
				issuerSerialPresent = false;
				defaultAlgorithmOmitted = false;
			}
		}
		else {
			issuerSerialPresent = false;
			defaultAlgorithmOmitted = false;
		}
		super.decode(asn1Object);
	}

	public ESSCertIDv2(Certificate certificate, boolean generateIssuerSerial,
			SecurityProvider provider) throws CertificateException,
			NoSuchAlgorithmException {
		this((AlgorithmID) defaultAlgorithm.clone(), certificate,
				generateIssuerSerial, provider);
	}

	public ESSCertIDv2(Certificate certificate, boolean generateIssuerSerial)
			throws CertificateException, NoSuchAlgorithmException {
		this(certificate, generateIssuerSerial, null);
	}

    public ESSCertIDv2(AlgorithmID certHashAlgorithm, Certificate certificate, boolean generateIssuerSerial, SecurityProvider provider) throws CertificateException, NoSuchAlgorithmException {
		super(certHashAlgorithm, certificate, generateIssuerSerial, provider);
		issuerSerialPresent = false;
		defaultAlgorithmOmitted = false;
	}

    public ESSCertIDv2(AlgorithmID certHashAlgorithm, Certificate certificate, boolean generateIssuerSerial) throws CertificateException, NoSuchAlgorithmException {
		this(certHashAlgorithm, certificate, generateIssuerSerial, null);
	}

    public ESSCertIDv2(ASN1Object asn1Object) throws CodingException {
        super(asn1Object);
    }

    public ESSCertIDv2() {
		super();
		issuerSerialPresent = false;
		defaultAlgorithmOmitted = false;
	}
}
