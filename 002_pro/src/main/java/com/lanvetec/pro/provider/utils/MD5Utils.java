/*
 * Hashes a string with MD5 and returns the 32-character lowercase hexadecimal digest.
 */
package com.lanvetec.pro.provider.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {


    /**
     * MD5加密
     */
    public static String md5(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII text is hashed in that
            // encoding.
            byte[] messageData = md.digest(message.getBytes());
            StringBuffer buffer = new StringBuffer();
            for (byte b : messageData) {
                String temp = Integer.toHexString(b & 0xFF);
                // Bytes below 16 get a leading zero so each byte is exactly two hex digits; for
                // example 0x0A becomes "0a".
                if (temp.length() == 1) {
                    buffer.append(0);
                }
                buffer.append(temp);
            }
            return buffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null is returned only when the MD5 algorithm is unavailable.
        return null;
    }


}
