/*
 * Fixes the constructor arguments of the hash-based ECDSA signer: mechanism 4161, names and
 * identifiers taken from STRINGS, and rawFormat false, so signatures come out DER-encoded.
 */
package com.elbedex.pknet.security.ec;

public class SHA1withECDSA extends ECDSAHashSignature {

    public SHA1withECDSA() {
        // The final false sets rawFormat, which selects DER output.
        super(STRINGS[2], STRINGS[0], 4161,
                STRINGS[1], false, false);
    }

    // XOR key used to decode the obfuscated string literals below
    private static final int[] STRING_KEY = {60, 101, 52, 117, 26};

    private static final String[] STRINGS = {
            decodeString(""),
            decodeString(""),
            decodeString(""),
    };

    private static String decodeString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ STRING_KEY[i % STRING_KEY.length]);
        }
        return new String(chars).intern();
    }

}
