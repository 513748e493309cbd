// Part of the stand-in for the exchange's server: the Google Authenticator codes (RFC 6238 TOTP,
// HMAC-SHA1, 30 s steps, 6 digits) over a Base32 secret (RFC 4648).
package com.lanvetec.exchange;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Totp {

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
    private static final SecureRandom RANDOM = new SecureRandom();

    private Totp() {
    }

    /** A new 160-bit secret in Base32 (32 characters). */
    static String newSecret() {
        StringBuilder secret = new StringBuilder();
        for (int i = 0; i < 32; i++) {
            secret.append(BASE32.charAt(RANDOM.nextInt(32)));
        }
        return secret.toString();
    }

    /** The 6-digit code of the secret for the 30-second step holding timeMillis. */
    public static String code(String secret, long timeMillis) {
        return codeAtStep(decode(secret), timeMillis / 30000L);
    }

    /** Whether code matches the step of timeMillis or one step either side (clock drift). */
    static boolean verify(String secret, String code, long timeMillis) {
        if (secret == null || code == null) {
            return false;
        }
        byte[] key = decode(secret);
        long step = timeMillis / 30000L;
        for (long s = step - 1; s <= step + 1; s++) {
            if (codeAtStep(key, s).equals(code.trim())) {
                return true;
            }
        }
        return false;
    }

    private static String codeAtStep(byte[] key, long step) {
        byte[] counter = new byte[8];
        for (int i = 7; i >= 0; i--) {
            counter[i] = (byte) step;
            step >>>= 8;
        }
        byte[] hash;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            hash = mac.doFinal(counter);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        int offset = hash[hash.length - 1] & 0x0f;
        int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
        return String.format("%06d", binary % 1000000);
    }

    private static byte[] decode(String secret) {
        String text = secret.replace("=", "").replace(" ", "").toUpperCase();
        byte[] out = new byte[text.length() * 5 / 8];
        int buffer = 0;
        int bits = 0;
        int index = 0;
        for (int i = 0; i < text.length(); i++) {
            int value = BASE32.indexOf(text.charAt(i));
            if (value < 0) {
                throw new IllegalArgumentException("not Base32: " + secret);
            }
            buffer = (buffer << 5) | value;
            bits += 5;
            if (bits >= 8) {
                out[index++] = (byte) (buffer >> (bits - 8));
                bits -= 8;
            }
        }
        return out;
    }
}
