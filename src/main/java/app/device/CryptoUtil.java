/*
 * Encrypts strings with AES in ECB mode with PKCS5 padding and carries the ciphertext as lowercase
 * hex; decryption undoes the hex step and then the AES step. encrypt and decrypt take the key as a
 * string's bytes, while encryptBytes and decryptHex take raw key bytes and return null when the
 * cipher fails. The string wrappers pass that null on unchanged.
 */
package app.device;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * <pre>
 *     desc   : AES加密
 * </pre>
 */
public class CryptoUtil {

    /**
     * Both cipher methods read these two public fields on every call, so changing them at runtime
     * changes every later encryption and decryption.
     */
    public static String algorithm = "AES";
    public static String transformation = "AES/ECB/PKCS5Padding";

    /**
     * Returns null when the text can't be decrypted with the key.
     */
    public static String decrypt(String text, String key) {
        // Null or empty text becomes an empty byte array, so decrypt returns an empty string
        // rather than null; null is kept for a cipher failure only. new String here uses the
        // platform default charset, while encryptBytes encodes with UTF-8.
        byte[] data = (text == null || "".equals(text)) ? new byte[0] : decryptHex(text, key.getBytes());
        return data == null ? null : new String(data);
    }

    public static String encrypt(String text, String key) {
        if (text == null) {
            // Null text is encrypted as the empty string; with PKCS5 padding that still yields one
            // full 16-byte block, which toHex turns into 32 hex characters.
            text = "";
        }

        byte[] data = encryptBytes(text, key.getBytes());
        return data == null ? null : toHex(data);
    }

    public static byte[] encryptBytes(String text, byte[] key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);

            return cipher.doFinal(text.getBytes(Charset.forName("utf-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /***
     * 解密; null when the cipher fails
     */
    public static byte[] decryptHex(String hex, byte[] key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, algorithm);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, keySpec);

            return cipher.doFinal(fromHex(hex));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String toHex(byte[] data) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF maps a negative byte into 0..255, e.g. byte -1 becomes ff rather
            // than ffffffff. Values below 16 give one digit and get a leading 0, so every byte
            // becomes exactly two characters.
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() < 2) {
                builder.append(0);
            }
            builder.append(hex);
        }
        return builder.toString();
    }

    public static byte[] fromHex(String hex) {
        // Upper-casing lets the lowercase output of toHex match the uppercase digit table. Each
        // pair of characters forms one byte, high nibble first: "3f" gives 3 << 4 | 15 = 63. The
        // integer division drops an odd trailing character.
        String upperCase = hex.toUpperCase();
        int size = upperCase.length() / 2;
        char[] chars = upperCase.toCharArray();
        byte[] buffer = new byte[size];

        for (int i = 0; i < size; i++) {
            buffer[i] = (byte) (hexDigitValue(chars[2 * i]) << 4 | hexDigitValue(chars[2 * i + 1]));
        }

        return buffer;
    }

    public static byte hexDigitValue(char c) {
        // Returns the character's position in the table, 0..15 for a hex digit; a character not in
        // the table gives -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
