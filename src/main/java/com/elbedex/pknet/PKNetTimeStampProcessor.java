package com.elbedex.pknet;

import iaik.asn1.structures.AlgorithmID;
import iaik.xml.crypto.xades.impl.TSPTimeStampProcessor;
import iaik.xml.crypto.xades.timestamp.TimeStampException;
import iaik.xml.crypto.xades.timestamp.TimeStampToken;
import iaik.xml.crypto.xades.timestamp.TimeStampTokenException;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.xml.crypto.OctetStreamData;

/**
 * Time-stamp processor
 */
class PKNetTimeStampProcessor extends TSPTimeStampProcessor {

	private static final String[] strings;
	
	/**
	 * The time-stamping
	 */
	protected TimeStamping timeStamping;

	/**
	 * The algorithm
	 */
	protected AlgorithmID algorithm;

	/**
	 * The credential
	 */
	protected Credential credential;

	/**
	 * The OID of the policy
	 */
	protected String policyOid;

	/**
	 * Constructor.
	 * 
	 * @param timeStamping
	 *            the time-stamping
	 * @param algorithm
	 *            the algorithm
	 * @param credential
	 *            the credential
	 * @param policyOid
	 *            the policy OID
	 */
	public PKNetTimeStampProcessor(TimeStamping timeStamping,
			AlgorithmID algorithm, Credential credential, String policyOid) {

		super();

		this.timeStamping = timeStamping;
		this.algorithm = algorithm;
		this.credential = credential;
		this.policyOid = policyOid;
	}

	/**
	 * Time-stamps to the specified data
	 * 
	 * @param data
	 *            the data to be time-stamped
	 * @return the time-stamp token
	 * @throws iaik.xml.crypto.xades.timestamp.TimeStampException
	 *             if an error occurs during time-stamping
	 */
	public TimeStampToken timeStamp(OctetStreamData data)
			throws TimeStampException {

		byte[] hashValue = null;

		try {

			// build digest
			MessageDigest messageDigest = MessageDigest.getInstance(algorithm
					.getName());

			// stream of data to be time-stamped
			InputStream dataInputStream = new DigestInputStream(data
					.getOctetStream(), messageDigest);

			// read data
			byte[] buffer = new byte[4096];
			int count = 0;

			do {
				count = dataInputStream.read(buffer);					
			} while (count >= 0);

			// create digest value
			hashValue = messageDigest.digest();

		} catch (NoSuchAlgorithmException exception) {
			throw new TimeStampException(strings[0]
					+ exception.getMessage());
		} catch (IOException exception) {
			throw new TimeStampException(strings[0]
					+ exception.getMessage());
		}

		try {

			// time-stamp
			iaik.tsa.asn1.TimeStampToken token = timeStamping
					.generateTimeStampFromHash(algorithm, hashValue,
							credential, policyOid);

			return new PKNetTimeStampToken(token);

		} catch (TimeStampTokenException exception) {
			throw new TimeStampException(strings[2]
					+ exception.getMessage());
		} catch (PKNetException exception) {
			throw new TimeStampException(strings[1]
					+ exception.getMessage());
		}
	}
	
	static
	{
		String[] t = new String[3];
		t[0] = decode("");
		t[1] = decode("");
		t[2] = decode("");
		strings = t;
	}

	/**
	 * Decodes an obfuscated string
	 * 
	 * @param encoded
	 *            the obfuscated string
	 * @return the decoded, interned string
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		int u = 0;
		do
		{
			chars[u] ^= u % 5 == 0 ? '%' : u % 5 == 1 ? '}' : u % 5 == 2 ? '7' : u % 5 == 3 ? 'g' : 'd';
			u++;
		}
		while (u < chars.length);
		return new String(chars).intern();
	}
}
