/*
 * Accepts file names that start, ignoring the case of the name, with a fixed prefix followed by a
 * separator string decoded once when the class loads.
 */
package com.elbedex.pknet.replaced;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFilenameFilter implements FilenameFilter {
	
    private String prefix;
    
    private static final String separator;

    static {
        // the separator is stored XOR-masked with a repeating five-value key
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 45;
                    break;
                case 1:
                    mask = 63;
                    break;
                case 2:
                    mask = 84;
                    break;
                case 3:
                    mask = 73;
                    break;
                default:
                    mask = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        separator = new String(chars).intern();
    }
    
    public PrefixFilenameFilter(String prefix) {
        // The prefix is lowercased once here, so accept only needs to lowercase each name.
        this.prefix = prefix.toLowerCase();
    }

    public boolean accept (File dir, String name) {
        boolean ok = true;
        if (prefix != null) {
            //not case sensitive
            ok &= 
                (name
                 .toLowerCase()
                 .startsWith(prefix + separator));
        }

        return ok;
    }
}
