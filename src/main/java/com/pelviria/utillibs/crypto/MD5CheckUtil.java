/*
 * Streams a file through MD5 in 8 KB chunks, so a large file is never held in memory at once, and
 * renders the 16-byte digest as hex.
 */
package com.pelviria.utillibs.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5CheckUtil {

    /**
     * Lower-case hex MD5 of the file; a file that can't be read throws RuntimeException.
     */
    public static String calculateMD5(File file) {
        // try-with-resources closes the stream even when hashing throws.
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of file, which ends the loop; each pass hashes only the bytes
            // actually read.
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        }
    }
}
