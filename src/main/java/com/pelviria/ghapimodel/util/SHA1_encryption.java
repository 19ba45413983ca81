/*
 * A single static helper that hashes text with SHA-1.
 */
package com.pelviria.ghapimodel.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1_encryption {

    /**
     * Lower-case hex of the SHA-1 of the UTF-8 text.
     */
    public static String getSHA1Encryption(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x pads each byte to two hex digits and prints negative bytes unsigned, so -1
                // gives ff and the 20-byte digest gives 40 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
