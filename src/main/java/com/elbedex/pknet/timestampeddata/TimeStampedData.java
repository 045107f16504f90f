package com.elbedex.pknet.timestampeddata;

import com.elbedex.pknet.Credential;
import com.elbedex.pknet.PKNetException;
import com.elbedex.pknet.TimeStamping;

import iaik.asn1.ASN1Object;
import iaik.asn1.CON_SPEC;
import iaik.asn1.CodingException;
import iaik.asn1.DerCoder;
import iaik.asn1.DerInputStream;
import iaik.asn1.EncodeListener;
import iaik.asn1.IA5String;
import iaik.asn1.INTEGER;
import iaik.asn1.OCTET_STRING;
import iaik.asn1.ObjectID;
import iaik.asn1.SEQUENCE;
import iaik.asn1.structures.AlgorithmID;
import iaik.cms.DigestInfo;
import iaik.security.md.Md2;
import iaik.security.md.Md5;
import iaik.security.md.RipeMd128;
import iaik.security.md.RipeMd160;
import iaik.security.md.SHA;
import iaik.security.md.SHA224;
import iaik.security.md.SHA256;
import iaik.security.md.SHA384;
import iaik.security.md.SHA512;
import iaik.tsa.asn1.TimeStampToken;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Timestamped Data: the content (included or referenced by a URI), optional
 * metadata and the timestamps and CRLs over them.
 */
public class TimeStampedData implements EncodeListener {
	/**
	 * md2 hash algorithm identifier.
	 */
	public final static int md2 = 1;

	/**
	 * md5 hash algorithm identifier.
	 */
	public final static int md5 = 2;

	/**
	 * sha1 hash algorithm identifier.
	 */
	public final static int sha1 = 3;

	/**
	 * sha224 hash algorithm identifier.
	 */
	public final static int sha224 = 4;

	/**
	 * sha256 hash algorithm identifier.
	 */
	public final static int sha256 = 5;

	/**
	 * sha384 hash algorithm identifier.
	 */
	public final static int sha384 = 6;

	/**
	 * sha512 hash algorithm identifier.
	 */
	public final static int sha512 = 7;

	/**
	 * ripeMd128 hash algorithm identifier.
	 */
	public final static int ripeMd128 = 8;

	/**
	 * ripeMd160 hash algorithm identifier.
	 */
	public final static int ripeMd160 = 9;

	/**
	 * Object identifier of this content type.
	 */
	public final static ObjectID oid;

	/**
	 * The hash algorithms whose digests are calculated while the content is
	 * streamed when decoding.
	 */
	public final static int precalculatedHashAlg[];

	/**
	 * version.
	 */
	protected int version;

	/**
	 * dataURI.
	 */
	protected String dataURI;

	/**
	 * metaData.
	 */
	protected MetaData metaData;

	/**
	 * Hashing input stream for reading the data content from an unnested
	 * stream.
	 */
	protected HashingInputStream dataStream;

	/**
	 * The length of the stream read when decoding the data from an unnested
	 * stream.
	 */
	protected long dataLen;

	/**
	 * data if all the content is available in memory.
	 */
	protected byte[] data;

	/**
	 * digestInfos.
	 */
	protected DigestInfo[] digestInfos;

	/**
	 * timestamps and CRLs.
	 */
	protected ArrayList timeStampAndCRLs;

	/**
	 * timeStampToken.
	 */
	protected TimeStampToken timeStampToken;

	/**
	 * Timestamping used when the timestamp is added during encoding.
	 *
	 * @see EncodeListener
	 */
	protected TimeStamping stamping;

	/**
	 * hashAlg.
	 */
	protected int hashAlg;

	/**
	 * credential.
	 */
	protected Credential credential;

	/**
	 * timestamp policy.
	 */
	protected String timeStampPolicy;

	/**
	 * Signals that stream decode is in progress.
	 */
	protected boolean fromStream;

	/**
	 * DerInputStream of decoding process.
	 */
	protected DerInputStream derStream;

	/**
	 * Decode is to be continued in encodeCalled().
	 */
	protected TimeStampedData pendingData;

	/**
	 * Create empty Timestamped Data.
	 */
	public TimeStampedData() {
		version = 1;
		dataURI = null;
		metaData = null;
		dataStream = null;
		data = null;
		digestInfos = null;
		timeStampAndCRLs = null;
		timeStampToken = null;
		stamping = null;
		hashAlg = sha1;
		credential = null;
		timeStampPolicy = null;
		fromStream = false;
		derStream = null;
		pendingData = null;
	}

	/**
	 * Copy constructor. If the given instance is still decoding from a stream,
	 * its decoding is continued when this instance is encoded.
	 */
	public TimeStampedData(TimeStampedData pending) {
		version = pending.version;
		dataURI = pending.dataURI;
		metaData = pending.metaData;
		dataStream = pending.dataStream;
		data = pending.data;
		digestInfos = pending.digestInfos;
		timeStampAndCRLs = pending.timeStampAndCRLs;
		if (pending.fromStream) {
			pendingData = pending;
		} else {
			pendingData = null;
		}
	}

	/**
	 * Create Timestamped Data from data held in memory. Metadata are created
	 * if the content is binary or a MIME type is given.
	 *
	 * @param includedData
	 *            the content.
	 * @param dataURI
	 *            the external URI of the content.
	 * @param asBinary
	 *            true if binary content is transferred.
	 * @param mimeType
	 *            the MIME type of the content.
	 * @param mimeFallback
	 *            the fallback MIME type.
	 */
	public TimeStampedData(byte[] includedData, String dataURI, boolean asBinary, String mimeType, String mimeFallback) {
		data = includedData;
		dataStream = null;
		this.dataURI = dataURI;
		if (asBinary || (mimeType != null && mimeType.length() > 0) || (mimeFallback != null && mimeFallback.length() > 0)) {
			metaData = new MetaData(asBinary, mimeType, mimeFallback, null);
		} else {
			metaData = null;
		}
		fromStream = false;
		derStream = null;
		pendingData = null;
	}

	/**
	 * Create Timestamped Data whose content is read from a stream. The hash
	 * calculation is done later, when the instance is encoded. Metadata are
	 * created if the content is binary or a MIME type is given.
	 *
	 * @param is
	 *            the InputStream whose data is to be used in timestamped data.
	 * @param dataURI
	 *            the external URI of the content.
	 * @param asBinary
	 *            true if binary content is transferred.
	 * @param mimeType
	 *            the MIME type of the content.
	 * @param mimeFallback
	 *            the fallback MIME type.
	 */
	public TimeStampedData(InputStream is, String dataURI, boolean asBinary, String mimeType, String mimeFallback) {
		dataStream = new HashingInputStream(is);
		data = null;
		this.dataURI = dataURI;
		if (asBinary || (mimeType != null && mimeType.length() > 0) || (mimeFallback != null && mimeFallback.length() > 0)) {
			metaData = new MetaData(asBinary, mimeType, mimeFallback, null);
		} else {
			metaData = null;
		}
		fromStream = false;
		derStream = null;
		pendingData = null;
	}

	/**
	 * Decodes a TimeStampedData instance from a DER-Stream. No verification is
	 * performed here.
	 *
	 * @param is
	 *            The DER-InputStream to decode from.
	 * @throws PKNetException
	 *             in case of decoding problems.
	 */
	public TimeStampedData(InputStream is) throws PKNetException {
		decode(is);
	}

	/**
	 * Decodes a TimeStampedData instance from a DER-Stream.
	 *
	 * @param is
	 *            The DER-InputStream to decode from.
	 * @param checkHash
	 *            see {@link #decode(InputStream, boolean, OutputStream)}.
	 * @param out
	 *            see {@link #decode(InputStream, boolean, OutputStream)}.
	 * @throws PKNetException
	 *             in case of decoding problems.
	 */
	public TimeStampedData(InputStream is, boolean checkHash, OutputStream out) throws PKNetException {
		decode(is, checkHash, out);
		pendingData = null;
	}

	/**
	 * Decodes a TimeStampedData instance from a DER-Stream. If checkHash is set
	 * and no output stream is given, included content is read into memory.
	 * Otherwise the included content, or the content referenced by the data
	 * URI, is streamed, written to the output stream if one is given and
	 * digested with the precalculated hash algorithms.
	 *
	 * @param is
	 *            The DER-InputStream to decode from.
	 * @param checkHash
	 *            whether the content is to be kept in memory when no output
	 *            stream is given.
	 * @param out
	 *            stream the content is copied to, may be null.
	 * @throws PKNetException
	 *             in case of decoding problems.
	 */
	public void decode(InputStream is, boolean checkHash, OutputStream out) throws PKNetException {
		DerInputStream asn1_seq;
		try {
			if (!(is instanceof DerInputStream))
				is = new DerInputStream(is);
			DerInputStream asn1_in = (DerInputStream) is;
			asn1_seq = asn1_in.readSequence();
			version = asn1_seq.readInteger().intValue();
		} catch (IOException ex) {
			throw new PKNetException(774, new StringBuilder(strings[20]).append(ex.getMessage()).toString());
		}
		if (version != 1)
			throw new PKNetException(774, strings[21]);
		int tag;
		try {
			tag = asn1_seq.nextTag();
			if (tag == 22) {
				dataURI = asn1_seq.readString();
			}
		} catch (IOException ex) {
			throw new PKNetException(774, new StringBuilder(strings[13]).append(ex.getMessage()).toString());
		}
		try {
			tag = asn1_seq.nextTag();
			if (tag == 16) {
				metaData = new MetaData(asn1_seq.readSequence());
			}
		} catch (IOException ex) {
			throw new PKNetException(774, new StringBuilder(strings[15]).append(ex.getMessage()).toString());
		}
		dataLen = 0;
		InputStream octetStream = null;
		try {
			tag = asn1_seq.nextTag();
			if (tag == 4) {
				if (out == null && checkHash) {
					data = ((OCTET_STRING) DerCoder.decode(asn1_seq)).getWholeValue();
					dataLen = data.length;
				} else {
					octetStream = asn1_seq.readOctetString(true);
				}
			}
		} catch (Exception ex) {
			throw new PKNetException(774, new StringBuilder(strings[12]).append(ex.getMessage()).toString());
		}
		boolean localInput = false;
		if (octetStream == null) {
			if (data == null) {
				if (dataURI != null) {
					if (dataURI.length() > 0) {
						try {
							URL url = new URL(dataURI);
							try {
								octetStream = url.openConnection().getInputStream();
							} catch (IOException ex) {
								throw new PKNetException(774,
										new StringBuilder(strings[17]).append(dataURI).append(strings[18]).append(ex.getMessage()).toString());
							}
						} catch (MalformedURLException ex) {
							try {
								octetStream = new FileInputStream(dataURI);
							} catch (FileNotFoundException exp) {
								throw new PKNetException(774, new StringBuilder(strings[14]).append(dataURI).append(strings[18]).append(exp.getMessage()).toString());
							}
						}
						localInput = true;
					}
				}
				if (octetStream == null) {
					if (dataURI == null || dataURI.length() == 0)
						throw new PKNetException(774, strings[22]);
				}
			}
		}
		if (octetStream != null) {
			MessageDigest[] altDigest = new MessageDigest[precalculatedHashAlg.length];
			for (int len = 0; len < precalculatedHashAlg.length; len++) {
				altDigest[len] = createDigest(precalculatedHashAlg[len]);
			}
			// hash protected metadata precede the content in the digests
			if (metaData != null && metaData.isHashProtected()) {
				byte[] encodedMetaData = DerCoder.encode(metaData.toASN1Object());
				for (int len = 0; len < precalculatedHashAlg.length; len++) {
					altDigest[len].update(encodedMetaData);
				}
			}
			int bufferSize = 8192;
			byte[] buffer = new byte[bufferSize];
			int numBytes = 0;
			dataLen = 0;
			try {
				while ((numBytes = octetStream.read(buffer)) > 0) {
					dataLen += numBytes;
					if (out != null) {
						try {
							out.write(buffer, 0, numBytes);
						} catch (IOException ex) {
							throw new PKNetException(774, new StringBuilder(strings[19]).append(ex.getMessage()).toString());
						}
					}
					for (int len = 0; len < precalculatedHashAlg.length; len++) {
						altDigest[len].update(buffer, 0, numBytes);
					}
				}
			} catch (IOException ex) {
				throw new PKNetException(774, new StringBuilder(strings[16]).append(dataURI).append(strings[18]).append(ex.getMessage()).toString());
			} finally {
				if (localInput) {
					try {
						octetStream.close();
					} catch (IOException ex) {
					}
				}
			}
			digestInfos = new DigestInfo[precalculatedHashAlg.length];
			for (int len = 0; len < precalculatedHashAlg.length; len++) {
				digestInfos[len] = new DigestInfo(toAlgorithmID(precalculatedHashAlg[len]), altDigest[len].digest());
			}
		}
		ASN1Object obj;
		try {
			obj = DerCoder.decode(asn1_seq);
			if (!(obj instanceof CON_SPEC))
				throw new PKNetException(774, strings[0]);
		} catch (Exception ex) {
			throw new PKNetException(774, new StringBuilder(strings[2]).append(ex.getMessage()).toString());
		}
		tag = obj.getAsnType().getTag();
		if (tag == 0x00) {
			int components = 0;
			try {
				components = obj.countComponents();
			} catch (CodingException ex) {
				throw new PKNetException(774, new StringBuilder(strings[1]).append(ex.getMessage()).toString());
			}
			timeStampAndCRLs = new ArrayList();
			for (int i = 0; i < components; i++) {
				try {
					ASN1Object element = obj.getComponentAt(i);
					if (element instanceof SEQUENCE) {
						timeStampAndCRLs.add(new TimeStampAndCRL((SEQUENCE) element));
					} else {
						throw new PKNetException(774, strings[5]);
					}
				} catch (CodingException ex) {
					throw new PKNetException(774, new StringBuilder(strings[1]).append(ex.getMessage()).toString());
				}
			}
			fromStream = false;
			derStream = null;
			return;
		}
		throw new PKNetException(774, strings[3]);
	}

	/**
	 * Continues a decode that was left on the stream after the included
	 * content: reads the timestamps and CRLs.
	 */
	private void decodePending() throws PKNetException {
		if (fromStream) {
			DerInputStream asn1_in = derStream;
			if (asn1_in != null) {
				ASN1Object obj;
				try {
					obj = DerCoder.decode(asn1_in);
					if (!(obj instanceof CON_SPEC))
						throw new PKNetException(774, strings[0]);
				} catch (Exception ex) {
					throw new PKNetException(774, new StringBuilder(strings[2]).append(ex.getMessage()).toString());
				}
				int tag = obj.getAsnType().getTag();
				if (tag == 0x00) {
					int components = 0;
					try {
						components = obj.countComponents();
					} catch (CodingException ex) {
						throw new PKNetException(774, new StringBuilder(strings[1]).append(ex.getMessage()).toString());
					}
					timeStampAndCRLs = new ArrayList();
					for (int i = 0; i < components; i++) {
						try {
							ASN1Object element = obj.getComponentAt(i);
							if (element instanceof SEQUENCE) {
								timeStampAndCRLs.add(new TimeStampAndCRL((SEQUENCE) element));
							} else {
								throw new PKNetException(774, strings[5]);
							}
						} catch (CodingException ex) {
							throw new PKNetException(774, new StringBuilder(strings[1]).append(ex.getMessage()).toString());
						}
					}
					fromStream = false;
					return;
				}
				throw new PKNetException(774, strings[3]);
			}
			throw new PKNetException(774, strings[4]);
		}
	}

	/**
	 * Decodes a TimeStampedData instance from a DER-Stream. No verification is
	 * performed here. If the content is included, it is left on the stream and
	 * the timestamps and CRLs are read when the instance is encoded.
	 *
	 * @param is
	 *            The DER-InputStream to decode from.
	 * @throws PKNetException
	 *             in case of decoding problems.
	 */
	public void decode(InputStream is) throws PKNetException {
		DerInputStream asn1_seq;
		try {
			if (!(is instanceof DerInputStream))
				is = new DerInputStream(is);
			DerInputStream asn1_in = (DerInputStream) is;
			asn1_seq = asn1_in.readSequence();
			version = asn1_seq.readInteger().intValue();
		} catch (IOException ex) {
			throw new PKNetException(774, new StringBuilder(strings[20]).append(ex.getMessage()).toString());
		}
		if (version != 1)
			throw new PKNetException(774, strings[21]);
		int tag;
		try {
			tag = asn1_seq.nextTag();
			if (tag == 22) {
				dataURI = asn1_seq.readString();
			}
		} catch (IOException ex) {
			throw new PKNetException(774, new StringBuilder(strings[13]).append(ex.getMessage()).toString());
		}
		try {
			tag = asn1_seq.nextTag();
			if (tag == 0x10) {
				metaData = new MetaData(asn1_seq.readSequence());
			}
		} catch (IOException ex) {
			throw new PKNetException(774, new StringBuilder(strings[15]).append(ex.getMessage()).toString());
		}
		try {
			tag = asn1_seq.nextTag();
			if (tag == 4) {
				dataStream = new HashingInputStream(asn1_seq.readOctetString(true));
				fromStream = true;
				derStream = asn1_seq;
				return;
			}
		} catch (Exception ex) {
			throw new PKNetException(774, new StringBuilder(strings[12]).append(ex.getMessage()).toString());
		}
		if (dataURI != null && dataURI.length() > 0) {
			ASN1Object obj;
			try {
				obj = DerCoder.decode(asn1_seq);
				if (!(obj instanceof CON_SPEC))
					throw new PKNetException(774, strings[0]);
			} catch (Exception ex) {
				throw new PKNetException(774, new StringBuilder(strings[2]).append(ex.getMessage()).toString());
			}
			tag = obj.getAsnType().getTag();
			if (tag == 0x00) {
				int components = 0;
				try {
					components = obj.countComponents();
				} catch (CodingException ex) {
					throw new PKNetException(774, new StringBuilder(strings[1]).append(ex.getMessage()).toString());
				}
				timeStampAndCRLs = new ArrayList();
				for (int i = 0; i < components; i++) {
					try {
						ASN1Object element = obj.getComponentAt(i);
						if (element instanceof SEQUENCE) {
							timeStampAndCRLs.add(new TimeStampAndCRL((SEQUENCE) element));
						} else {
							throw new PKNetException(774, strings[5]);
						}
					} catch (CodingException ex) {
						throw new PKNetException(774, new StringBuilder(strings[1]).append(ex.getMessage()).toString());
					}
				}
				fromStream = false;
				derStream = null;
				return;
			}
			throw new PKNetException(774, strings[3]);
		}
		throw new PKNetException(774, strings[22]);
	}

	/**
	 * Verify the Timestamped Data.
	 *
	 * @exception PKNetException
	 *                if verification fails.
	 */
	public void verify(TimeStamping stamping) throws PKNetException {
		if (timeStampAndCRLs != null && timeStampAndCRLs.size() != 0) {
			byte[] hashValue = null;
			byte[] immediateRevocationValue = null;
			for (int i = 0; i < timeStampAndCRLs.size(); i++) {
				AlgorithmID used = ((TimeStampAndCRL) timeStampAndCRLs.get(i)).getHashAlgorithm();
				if (i == 0) {
					if (digestInfos != null && digestInfos.length > 0) {
						// Was the data stream read for multiple digests?
						boolean found = false;
						for (int len = 0; len < digestInfos.length; len++) {
							if (digestInfos[len].getDigestAlgorithm().equals(used)) {
								hashValue = digestInfos[len].getDigest();
								found = true;
								break;
							}
						}
						if (!found) {
							throw new PKNetException(276,
									new StringBuilder(strings[9]).append(used.getName()).append(strings[10]).toString());
						}
					} else {
						hashValue = digestData(used);
					}
				} else {
					MessageDigest messageDigest = null;
					try {
						messageDigest = used.getMessageDigestInstance();
					} catch (NoSuchAlgorithmException exp) {
						throw new PKNetException(276, new StringBuilder(strings[8]).append(used.getName()).toString());
					}
					hashValue = messageDigest.digest(immediateRevocationValue);
				}
				boolean immediateRevocation;
				if (timeStampAndCRLs.size() > 1 && i < timeStampAndCRLs.size() - 1) {
					immediateRevocation = true;
				} else {
					immediateRevocation = false;
				}
				((TimeStampAndCRL) timeStampAndCRLs.get(i)).verify(stamping, hashValue, immediateRevocation, false);
				immediateRevocationValue = DerCoder.encode(((TimeStampAndCRL) timeStampAndCRLs.get(i)).toASN1());
			}
			return;
		}
		throw new PKNetException(774, strings[11]);
	}

	/**
	 * Digest the data content for this Timestamped Data instance for
	 * verification. Hash protected metadata are included in the calculated
	 * hash value.
	 *
	 * @param algorithm
	 *            the algorithm to calculate the hash value.
	 */
	byte[] digestData(AlgorithmID algorithm) throws PKNetException {
		MessageDigest digest = null;
		try {
			digest = algorithm.getMessageDigestInstance();
		} catch (NoSuchAlgorithmException ex) {
			throw new PKNetException(276, new StringBuilder(strings[8]).append(algorithm.getName()).toString());
		}
		if (metaData != null) {
			if (metaData.isHashProtected()) {
				digest.update(DerCoder.encode(metaData.toASN1Object()));
			}
		}
		if (data != null) {
			digest.update(data);
		} else {
			InputStream octetStream = null;
			try {
				URL url = new URL(dataURI);
				try {
					octetStream = url.openConnection().getInputStream();
				} catch (IOException ex) {
					throw new PKNetException(774, new StringBuilder(strings[17]).append(dataURI).append(strings[18]).append(ex.getMessage()).toString());
				}
			} catch (MalformedURLException ex) {
				try {
					octetStream = new FileInputStream(dataURI);
				} catch (FileNotFoundException exp) {
					throw new PKNetException(774, new StringBuilder(strings[14]).append(dataURI).append(strings[18]).append(exp.getMessage()).toString());
				}
			}
			try {
				int bufferSize = 8192;
				byte[] buffer = new byte[bufferSize];
				int numBytes;
				while ((numBytes = octetStream.read(buffer)) > 0) {
					digest.update(buffer, 0, numBytes);
				}
			} catch (IOException ex) {
				throw new PKNetException(774, new StringBuilder(strings[16]).append(dataURI).append(strings[18]).append(ex.getMessage()).toString());
			} finally {
				try {
					octetStream.close();
				} catch (IOException ex) {
				}
			}
		}
		return digest.digest();
	}

	/**
	 * Digest the encoding of the given timestamp and CRL entry.
	 *
	 * @param algorithm
	 *            the algorithm to calculate the hash value.
	 * @param immediatePredecessor
	 *            the entry to digest.
	 */
	byte[] digestCrl(AlgorithmID algorithm, TimeStampAndCRL immediatePredecessor) throws PKNetException {
		MessageDigest digest = null;
		try {
			digest = algorithm.getMessageDigestInstance();
		} catch (NoSuchAlgorithmException ex) {
			throw new PKNetException(276, new StringBuilder(strings[8]).append(algorithm.getName()).toString());
		}
		return digest.digest(DerCoder.encode(immediatePredecessor.toASN1()));
	}

	/**
	 * Get the external data location.
	 *
	 * @return java.lang.String the external URI of the content
	 */
	public String getDataURI() {
		return dataURI;
	}

	/**
	 * Get the metaData.
	 *
	 * @return null or MetaData
	 */
	public MetaData getMetaData() {
		return metaData;
	}

	/**
	 * Get timestamps and CRLs.
	 *
	 * @return ArrayList of TimeStampAndCRL
	 */
	public ArrayList getTimeStampAndCRL() {
		return timeStampAndCRLs;
	}

	/**
	 * Get the data held in memory.
	 *
	 * @return byte[] the data.
	 */
	public byte[] getData() {
		return data;
	}

	/**
	 * Get the length of the data read while decoding.
	 *
	 * @return long the number of content bytes.
	 */
	public long getDataLen() {
		return dataLen;
	}

	/**
	 * Add RFC3161 TimeStamp to the Timestamped Data. For the first timestamp
	 * the data is hashed; otherwise the last timestamp and CRL entry is
	 * verified and its encoding is hashed.
	 *
	 * @param in
	 *            The hashing input stream providing the content hash values,
	 *            may be null.
	 * @param stamping
	 *            The Timestamping to use.
	 * @param hashAlgorithm
	 *            The hashing algorithm to use.
	 * @param credential
	 *            The credential to use.
	 * @param policy
	 *            The policy string, may be null if the default policy is to be
	 *            used.
	 * @return TimeStampToken The produced TimeStampToken
	 */
	public TimeStampToken addTimeStamp(HashingInputStream in, TimeStamping stamping, int hashAlgorithm, Credential credential, String policy) throws PKNetException {
		AlgorithmID used = toAlgorithmID(hashAlgorithm);
		byte[] immediateValue;
		if (timeStampAndCRLs == null || timeStampAndCRLs.size() == 0) {
			if (in != null) {
				immediateValue = in.getHashValue(toAlgorithmID(hashAlgorithm));
			} else {
				immediateValue = digestData(used);
			}
		} else {
			byte[] hashValue;
			if (timeStampAndCRLs.size() == 1) {
				if (in == null) {
					hashValue = digestData(((TimeStampAndCRL) timeStampAndCRLs.get(0)).getHashAlgorithm());
				} else {
					hashValue = in.getHashValue(((TimeStampAndCRL) timeStampAndCRLs.get(0)).getHashAlgorithm());
				}
			} else {
				hashValue = digestCrl(((TimeStampAndCRL) timeStampAndCRLs.get(timeStampAndCRLs.size() - 1)).getHashAlgorithm(), (TimeStampAndCRL) timeStampAndCRLs.get(timeStampAndCRLs.size() - 2));
			}
			((TimeStampAndCRL) timeStampAndCRLs.get(timeStampAndCRLs.size() - 1)).verify(stamping, hashValue, false, true);
			immediateValue = digestCrl(used, (TimeStampAndCRL) timeStampAndCRLs.get(timeStampAndCRLs.size() - 1));
		}
		TimeStampToken timeStampToken = stamping.generateTimeStampFromHash(used, immediateValue, credential, policy);
		if (timeStampAndCRLs == null) {
			timeStampAndCRLs = new ArrayList();
		}
		timeStampAndCRLs.add(new TimeStampAndCRL(timeStampToken));
		return timeStampToken;
	}

	/**
	 * Prepare adding a TimeStampToken while this instance is encoded. The
	 * content stream is set up to calculate the hash values for the given
	 * hash algorithms, or for the given single algorithm if none are given.
	 *
	 * @param stamping
	 *            The Timestamping to use.
	 * @param hashAlgs
	 *            The hashing algorithms to calculate, may be null.
	 * @param alg
	 *            The hashing algorithm of the timestamp.
	 * @param credential
	 *            The credential to use.
	 * @param policy
	 *            The policy string, may be null if the default policy is to be
	 *            used.
	 */
	public void addTimeStamp(TimeStamping stamping, int hashAlgs[], int alg, Credential credential, String policy) throws PKNetException {
		this.stamping = stamping;
		this.hashAlg = alg;
		this.credential = credential;
		timeStampPolicy = policy;
		if (hashAlgs != null && hashAlgs.length > 0) {
			dataStream.initDigests(hashAlgs, metaData);
			return;
		}
		dataStream.initDigest(alg, metaData);
	}

	/**
	 * Generates an ASN.1 object for this instance of TimeStampedData.
	 *
	 * @return The generated ASN.1 object.
	 * @exception PKNetException
	 *                if the ASN.1 conversion fails.
	 */
	ASN1Object toASN1() throws PKNetException {
		int maxcomponents = 1;
		boolean indefLen = false;
		if (dataStream != null) {
			indefLen = true;
			if (dataURI != null) {
				if (dataURI.length() > 0) {
					maxcomponents++;
				}
			}
			if (metaData != null) {
				maxcomponents++;
			}
		}
		SEQUENCE asn1seq = new SEQUENCE(indefLen);
		if (indefLen) {
			asn1seq.addEncodeListener(this, 1, maxcomponents);
		}
		asn1seq.addComponent(new INTEGER(1));
		if (dataURI != null) {
			if (dataURI.length() > 0) {
				asn1seq.addComponent(new IA5String(dataURI));
			}
		}
		if (metaData != null) {
			asn1seq.addComponent(metaData.toASN1Object());
		}
		if (dataStream != null) {
			OCTET_STRING octetStr = new OCTET_STRING(dataStream, 4096);
			octetStr.setIndefiniteLength(true);
			asn1seq.addComponent(octetStr);
			// the timestamps and CRLs are added in encodeCalled()
			return asn1seq;
		} else {
			if (data != null) {
				if (data.length > 0) {
					asn1seq.addComponent(new OCTET_STRING(data));
				}
			}
		}
		if (timeStampAndCRLs != null) {
			if (timeStampAndCRLs.size() != 0) {
				CON_SPEC multipleTimeStamps = new CON_SPEC(0, ((TimeStampAndCRL) timeStampAndCRLs.get(0)).toASN1());
				for (int i = 1; i < timeStampAndCRLs.size(); i++) {
					multipleTimeStamps.addComponent(((TimeStampAndCRL) timeStampAndCRLs.get(i)).toASN1());
				}
				asn1seq.addComponent(multipleTimeStamps);
				return asn1seq;
			}
		}
		throw new PKNetException(774, strings[6]);
	}

	/**
	 * Called after the content has been encoded: adds the timestamp and
	 * writes the timestamps and CRLs.
	 */
	public void encodeCalled(ASN1Object asn1Object, int position) throws CodingException {
		// Finish decoding of the source instance and take over its timestamps and CRLs
		if (pendingData != null) {
			try {
				this.pendingData.decodePending();
			} catch (PKNetException ex) {
				throw new CodingException(ex.getMessage());
			}
			timeStampAndCRLs = pendingData.timeStampAndCRLs;
		}
		try {
			timeStampToken = addTimeStamp(dataStream, stamping, hashAlg, credential, timeStampPolicy);
		} catch (PKNetException ex) {
			throw new CodingException(ex.getMessage());
		}
		if (timeStampAndCRLs != null) {
			if (timeStampAndCRLs.size() != 0) {
				try {
					CON_SPEC multipleTimeStamps = new CON_SPEC(0, ((TimeStampAndCRL) timeStampAndCRLs.get(0)).toASN1());
					for (int i = 1; i < timeStampAndCRLs.size(); i++) {
						multipleTimeStamps.addComponent(((TimeStampAndCRL) timeStampAndCRLs.get(i)).toASN1());
					}
					asn1Object.addComponent(multipleTimeStamps);
					return;
				} catch (PKNetException ex) {
					throw new CodingException(new StringBuilder(strings[23]).append(ex.getMessage()).toString());
				}
			}
		}
		throw new CodingException(strings[6]);
	}

	/**
	 * Get the timestamptoken created when the timestamp is added to the
	 * Timestamped Data instance. Method does not check whether the timestamp
	 * has actually been added yet.
	 * 
	 * @return a <code>TimeStampToken</code> value
	 */
	public TimeStampToken getTimeStampToken() {
		return timeStampToken;
	}

	/**
	 * The <i>AlgorithmID</i> for the given algorithm id.
	 *
	 * @param alg
	 *            algorithm integer id.
	 * @return The <i>AlgorithmID </i> instance to the given algorithm
	 *         identifier.
	 */
	protected static AlgorithmID toAlgorithmID(int alg) throws PKNetException {
		switch (alg) {
		case sha1:
			return AlgorithmID.sha1;
		case sha224:
			return AlgorithmID.sha224;
		case sha256:
			return AlgorithmID.sha256;
		case sha384:
			return AlgorithmID.sha384;
		case sha512:
			return AlgorithmID.sha512;
		case ripeMd128:
			return AlgorithmID.ripeMd128;
		case ripeMd160:
			return AlgorithmID.ripeMd160;
		case md2:
			return AlgorithmID.md2;
		case md5:
			return AlgorithmID.md5;
		}
		throw new PKNetException(772, strings[7]);
	}

	/**
	 * Create a new MessageDigest instance to the given hash algorithm.
	 *
	 * @param alg
	 *            hash algorithm identifier.
	 * @return The <i>MessageDigest </i> instance to the given hash algorithm.
	 * @exception PKNetException
	 *                if the hash algorithm is not supported.
	 */
	protected static MessageDigest createDigest(int alg) throws PKNetException {
		switch (alg) {
		case sha1:
			return new SHA();
		case sha224:
			return new SHA224();
		case sha256:
			return new SHA256();
		case sha384:
			return new SHA384();
		case sha512:
			return new SHA512();
		case ripeMd128:
			return new RipeMd128();
		case ripeMd160:
			return new RipeMd160();
		case md2:
			return new Md2();
		case md5:
			return new Md5();
		}
		throw new PKNetException(772, strings[7]);
	}

	/**
	 * Reverses the character masking of a stored message string.
	 */
	private static String unmask(String masked) {
		char[] chars = masked.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
			case 0:
				key = 36;
				break;
			case 1:
				key = 50;
				break;
			case 2:
				key = 106;
				break;
			case 3:
				key = 98;
				break;
			default:
				key = 79;
				break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}

	private static final String strings[];

	static {
		// the message strings are stored masked
		String[] s = new String[26];
		s[0] = unmask("");
		s[1] = unmask("");
		s[2] = unmask("");
		s[3] = unmask("");
		s[4] = unmask("");
		s[5] = unmask("");
		s[6] = unmask("");
		s[7] = unmask("");
		s[8] = unmask("");
		s[9] = unmask("");
		s[10] = unmask("");
		s[11] = unmask("");
		s[12] = unmask("");
		s[13] = unmask("");
		s[14] = unmask("");
		s[15] = unmask("");
		s[16] = unmask("");
		s[17] = unmask("");
		s[18] = unmask("");
		s[19] = unmask("");
		s[20] = unmask("");
		s[21] = unmask("");
		s[22] = unmask("");
		s[23] = unmask("");
		s[24] = unmask("");
		s[25] = unmask("");
		strings = s;
		oid = new ObjectID(strings[25], strings[24]);
		precalculatedHashAlg = new int[] { sha1, sha256 };
	}
}
