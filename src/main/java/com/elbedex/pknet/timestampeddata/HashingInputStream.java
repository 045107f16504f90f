package com.elbedex.pknet.timestampeddata;

import com.elbedex.pknet.PKNetException;

import iaik.asn1.DerCoder;
import iaik.asn1.structures.AlgorithmID;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashingInputStream extends InputStream {

    // Message digest(s)
    protected MessageDigest[] digests = null;

    // Source input stream
    protected InputStream source;

    // Constructor
    HashingInputStream(InputStream source) {
        this.source = source;
    }

    private static final String[] messages;

    static {
        messages = new String[]{
                decode(""),
                decode(""),
                decode("")};
    }

    // Strings are stored XOR-encoded with a five-value rolling key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 30;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // Initialize the digests
    void initDigests(int[] digestAlgorithms, MetaData metadata) throws PKNetException {
        if (digestAlgorithms == null || digestAlgorithms.length == 0) {
            digests = null;
            return;
        }
        AlgorithmID digestAlgorithm = null;
        digests = new MessageDigest[digestAlgorithms.length];
        for (int i = 0; i < digestAlgorithms.length; i++) {
            try {
                // message digest instance
                digestAlgorithm = TimeStampedData.getAlgorithmID(digestAlgorithms[i]);
                digests[i] = digestAlgorithm.getMessageDigestInstance();
            } catch (NoSuchAlgorithmException e) {
                throw new PKNetException(276,
                        messages[0] + digestAlgorithm.getName());
            }
        }

        if (metadata != null) {
            if (metadata.isHashProtected()) {
                for (int i = 0; i < digests.length; i++) {
                    digests[i].update(DerCoder.encode(metadata.
                            toASN1Object()));
                }
            }
        }
    }

    // Initialize the digest (single hash algorithm)
    void initDigest(int digestAlgorithm, MetaData metadata) throws PKNetException {
        AlgorithmID digestAlgId = null;
        digests = new MessageDigest[1];
        try {
            // message digest instance
            digestAlgId = TimeStampedData.getAlgorithmID(digestAlgorithm);
            digests[0] = digestAlgId.getMessageDigestInstance();
        } catch (NoSuchAlgorithmException e) {
            throw new PKNetException(276,
                    messages[0] + digestAlgId.getName());
        }

        if (metadata != null && metadata.isHashProtected()) {
            digests[0].update(DerCoder.encode(metadata.toASN1Object()));
        }
    }


    /**
     * Reads the data from the underlying stream. The hash value is computed at
     * the same time.
     *
     * @return next byte in the stream, or -1 at the end of the stream
     *
     * @exception IOException
     */
    @Override
    public int read() throws IOException {
        int ret = source.read();
        if (digests == null) {
            // No digest is specified
            return (ret);
        }

        // End of stream: nothing to hash
        if (ret < 0) {
            return (ret);
        }
        for (int i = 0; i < digests.length; i++) {
            digests[i].update((byte) ret);
        }
        return (ret);
    }

    /**
     * Reads the data from the underlying stream. The hash value is computed at
     * the same time.
     *
     * @param b buffer where read data are stored
     *
     * @return number of bytes read
     *
     * @exception IOException
     */
    @Override
    public int read(byte[] b) throws IOException {
        int read = source.read(b),
                i;

        if (digests == null) {
            // No digest is specified
            return (read);
        }

        if (read <= 0) {
            return (read);
        }
        for (i = 0; i < digests.length; i++) {
            digests[i].update(b, 0, read);
        }
        return (read);
    }

    /**
     * Reads the data from the underlying stream. The hash value is computed at
     * the same time.
     *
     * @param b   buffer where read data are stored
     * @param off offset where read data will start to be stored
     * @param len number of bytes to read
     *
     * @return number of bytes read
     *
     * @exception IOException
     */
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int read = source.read(b, off, len),
                i;

        if (digests == null) {
            // No digest is specified
            return (read);
        }

        if (read <= 0) {
            return (read);
        }
        for (i = 0; i < digests.length; i++) {
            digests[i].update(b, off, read);
        }
        return (read);
    }

    /**
     * Returns the hash value for the specified algorithm
     *
     * @param digestAlgID the algorithm ID
     *
     * @return the hash value
     */
    public byte[] getHashValue(AlgorithmID digestAlgID)
            throws PKNetException {
        int i = 0;
        if (digests == null) {
            throw new PKNetException(276,
                    messages[2] + digestAlgID.getName() + messages[1]);
        }
        while (i < digests.length) {
            if (digests[i].getAlgorithm().compareTo(digestAlgID.getName()) == 0) {
                return (digests[i].digest());
            }
            i++;
        }
        throw new PKNetException(276,
                messages[2] + digestAlgID.getName() + messages[1]);

    }


}
