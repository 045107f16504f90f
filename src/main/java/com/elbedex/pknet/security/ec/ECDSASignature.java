/*
 * Produces a signature with the superclass under a fixed mechanism, then either returns it raw or
 * converts it to DER, depending on rawFormat. For DER, the superclass output is split into equal
 * halves r and s, and each half becomes an unsigned INTEGER inside a SEQUENCE. The buffer variant
 * checks that the encoding fits in len and copies it over the raw bytes at offset.
 */
package com.elbedex.pknet.security.ec;

import com.elbedex.pknet.security.SelrarexSignature;

import iaik.asn1.DerCoder;
import iaik.asn1.INTEGER;
import iaik.asn1.SEQUENCE;

import java.math.BigInteger;
import java.security.SignatureException;

public class ECDSASignature extends SelrarexSignature {

    protected boolean rawFormat;

    /**
     * The superclass receives a name from STRINGS, mechanism 4161 and false, and only rawFormat is
     * kept from the arguments.
     */
    public ECDSASignature(int signature, boolean rawFormat) {
        super(STRINGS[0], 4161, false);
        this.rawFormat = rawFormat;
    }

    @Override
    protected byte[] engineSign() throws SignatureException {
        byte[] result = super.engineSign();

        //l'impl non e' ottimizzata (inutilmente resize di byte array)
        if (rawFormat) {
            return result;
        }

        // Null or odd-length output cannot be split into equal r and s halves, so signing fails.
        if (result == null || result.length % 2 != 0) {
            throw new SignatureException(STRINGS[1]);
        }

        // ENCODED

        byte[] r = new byte[result.length/2];
        byte[] s = new byte[result.length/2];
        System.arraycopy(result, 0, r, 0, r.length);
        // s begins right after r, for example at index 32 of a 64-byte result.
        System.arraycopy(result, r.length, s, 0, s.length);

        SEQUENCE encodedResult = new SEQUENCE();
        encodedResult.addComponent(new INTEGER(new BigInteger(1, r)));
        encodedResult.addComponent(new INTEGER(new BigInteger(1, s)));
        return DerCoder.encode(encodedResult);
    }

    @Override
    protected int engineSign(byte[] out, int offset, int len) throws SignatureException {
        // The return value is the count of raw bytes written at offset, and the halves are read
        // back from out.
        int length = super.engineSign(out, offset, len);
        if (rawFormat) {
            return length;
        }

        if (length % 2 != 0) {
            throw new SignatureException(STRINGS[1]);
        }

        // length must be even, which is checked above, otherwise the halves would drop a byte.
        byte[] r = new byte[length/2];
        byte[] s = new byte[length/2];
        System.arraycopy(out, offset, r, 0, r.length);
        System.arraycopy(out, offset + r.length, s, 0, s.length);

        SEQUENCE encodedResult = new SEQUENCE();
        encodedResult.addComponent(new INTEGER(new BigInteger(1, r)));
        encodedResult.addComponent(new INTEGER(new BigInteger(1, s)));
        byte[] encodedResultBytes = DerCoder.encode(encodedResult);

        // Leading zero bytes added by DER can push the size past len, and signing then fails.
        if (encodedResultBytes.length > len) {
            throw new SignatureException(STRINGS[2]);
        }
        System.arraycopy(encodedResultBytes, 0, out, offset, encodedResultBytes.length);

        return encodedResultBytes.length;
    }

    // XOR key used to decode the obfuscated string literals below
    private static final int[] STRING_KEY = {33, 97, 91, 92, 30};

    private static final String[] STRINGS = {
            decodeString(""),
            decodeString(""),
            decodeString(""),
    };

    /**
     * Each character is XORed with the key entry at its index modulo the key length.
     */
    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ STRING_KEY[i % STRING_KEY.length]);
        }
        return new String(chars).intern();
    }
}
