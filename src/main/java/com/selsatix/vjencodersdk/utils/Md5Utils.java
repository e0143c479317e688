/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as uppercase hexadecimal, which is
 * 32 characters for MD5's 16 bytes.
 */
package com.selsatix.vjencodersdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5Hex(String message) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(message.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            digest = null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            digest = null;
        }
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte aB : digest) {
            // Masking turns a signed byte into 0 to 255. Padding keeps two digits per byte, so
            // byte 0x0A gives d = 10 and becomes "0a", then "0A" after toUpperCase.
            int d = aB & 0xFF;
            if (d < 0x10) hex.append("0");
            hex.append(Integer.toHexString(d));
        }
        return hex.toString().toUpperCase();
    }

}
