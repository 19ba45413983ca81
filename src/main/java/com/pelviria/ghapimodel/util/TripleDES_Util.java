package com.pelviria.ghapimodel.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The doky.do line map comes as hex of 3DES (ECB, PKCS5) encrypted JSON; the web server uses the
 * same KEY.
 */
public class TripleDES_Util {

    public static final String ALGORITHM = "DESede/ECB/PKCS5Padding";
    public static final String KEY = "dokyLineMapKey-24-bytes!";

    public static byte[] convertHexStringToByte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    public static String decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "DESede"));
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }
}
