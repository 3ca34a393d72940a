/*
 * Hashes the bytes with the platform's MD5 digest and writes the result as 32 lower-case hex
 * digits.
 */
package com.jd.dh.common.utils.secret;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    private MD5() {
    }

    /**
     * Lower-case hex MD5 of the bytes.
     */
    public static String getMD5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff makes the byte unsigned, e.g. -1 becomes ff; %02x keeps a
                // leading zero for values below 16.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
