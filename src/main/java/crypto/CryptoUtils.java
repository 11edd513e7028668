/*
 * encrypt XORs each character with the secret repeated across the text, and keyBytes puts the salt
 * in front and encodes the result as UTF-8; a null text comes back as null from both.
 */
package crypto;

import java.nio.charset.StandardCharsets;

/**
 * Turns the stored licence key into the bytes the page gets: a character XOR with a secret (an
 * empty secret leaves the text as it is), then the UTF-8 bytes behind a salt.
 */
public final class CryptoUtils {

    public static String encrypt(String text, String secret) {
        if (text == null || secret.isEmpty()) {
            return text;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The modulo repeats the secret: with a two-character secret, characters 0, 2 and 4
            // use its first character and 1 and 3 its second.
            chars[i] ^= secret.charAt(i % secret.length());
        }
        return new String(chars);
    }

    public static byte[] keyBytes(String text, String salt) {
        if (text == null) {
            return null;
        }
        return (salt + text).getBytes(StandardCharsets.UTF_8);
    }
}
