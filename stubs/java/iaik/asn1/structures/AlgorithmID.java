/*
 * Stand-in for IAIK's iaik.asn1.structures.AlgorithmID (not served by any registry): only the
 * members that the code in the build calls.
 */
package iaik.asn1.structures;

/**
 * An algorithm identifier: its object identifier and its name.
 */
public class AlgorithmID
{
	public static final AlgorithmID md2 = new AlgorithmID("1.2.840.113549.2.2", "MD2", "MD2");
	public static final AlgorithmID md5 = new AlgorithmID("1.2.840.113549.2.5", "MD5", "MD5");
	public static final AlgorithmID sha = new AlgorithmID("1.3.14.3.2.18", "SHA", "SHA");
	public static final AlgorithmID sha1 = new AlgorithmID("1.3.14.3.2.26", "SHA-1", "SHA-1");
	public static final AlgorithmID sha224 = new AlgorithmID("2.16.840.1.101.3.4.2.4", "SHA-224", "SHA-224");
	public static final AlgorithmID sha256 = new AlgorithmID("2.16.840.1.101.3.4.2.1", "SHA-256", "SHA-256");
	public static final AlgorithmID sha384 = new AlgorithmID("2.16.840.1.101.3.4.2.2", "SHA-384", "SHA-384");
	public static final AlgorithmID sha512 = new AlgorithmID("2.16.840.1.101.3.4.2.3", "SHA-512", "SHA-512");
	public static final AlgorithmID ripeMd128 = new AlgorithmID("1.3.36.3.2.2", "RIPEMD128", "RIPEMD128");
	public static final AlgorithmID ripeMd160 = new AlgorithmID("1.3.36.3.2.1", "RIPEMD160", "RIPEMD160");
	public static final AlgorithmID rsaEncryption = new AlgorithmID("1.2.840.113549.1.1.1", "rsaEncryption", "RSA");
	public static final AlgorithmID md5WithRSAEncryption = new AlgorithmID("1.2.840.113549.1.1.4", "md5WithRSAEncryption", "MD5/RSA");
	public static final AlgorithmID sha1WithRSAEncryption = new AlgorithmID("1.2.840.113549.1.1.5", "sha1WithRSAEncryption", "SHA1/RSA");
	public static final AlgorithmID sha256WithRSAEncryption = new AlgorithmID("1.2.840.113549.1.1.11", "sha256WithRSAEncryption", "SHA256/RSA");
	public static final AlgorithmID sha384WithRSAEncryption = new AlgorithmID("1.2.840.113549.1.1.12", "sha384WithRSAEncryption", "SHA384/RSA");
	public static final AlgorithmID sha512WithRSAEncryption = new AlgorithmID("1.2.840.113549.1.1.13", "sha512WithRSAEncryption", "SHA512/RSA");
	public static final AlgorithmID rsaSignatureWithRipemd128 = new AlgorithmID("1.3.36.3.3.1.3", "rsaSignatureWithRipemd128", "RIPEMD128/RSA");
	public static final AlgorithmID rsaSignatureWithRipemd160 = new AlgorithmID("1.3.36.3.3.1.2", "rsaSignatureWithRipemd160", "RIPEMD160/RSA");
	public static final AlgorithmID dsaWithSHA = new AlgorithmID("1.3.14.3.2.13", "dsaWithSHA", "SHA/DSA");
	public static final AlgorithmID dsaWithSHA1 = new AlgorithmID("1.2.840.10040.4.3", "dsaWithSHA1", "SHA1/DSA");
	public static final AlgorithmID ecdsa_With_SHA1 = new AlgorithmID("1.2.840.10045.4.1", "ecdsa-with-SHA1", "SHA1/ECDSA");

	private final String objectId;
	private final String name;

	/**
	 * @param implementationName the JCA name, e.g. "SHA256/RSA" (not kept)
	 */
	public AlgorithmID(String objectId, String name, String implementationName)
	{
		// The implementationName argument is dropped in this stub, unlike IAIK's AlgorithmID,
		// which keeps it and returns it from getImplementationName.
		this.objectId = objectId;
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Two identifiers are equal when their object identifiers are.
	 */
	public boolean equals(Object other)
	{
		return other instanceof AlgorithmID && ((AlgorithmID) other).objectId.equals(objectId);
	}

	public int hashCode()
	{
		return objectId.hashCode();
	}
}
