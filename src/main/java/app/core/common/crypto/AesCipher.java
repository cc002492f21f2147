package app.core.common.crypto;

import app.device.CryptoUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES over hex text, as CryptoUtil does it (AES/ECB/PKCS5Padding), but failing with an exception
 * instead of an empty result.
 */
public class AesCipher {

    /**
     * AES takes a 16-byte key: the first 16 bytes of the given key, padded with zeros when shorter.
     */
    public static SecretKeySpec keySpec(String key) {
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), CryptoUtil.algorithm);
    }

    public static String encrypt(String key, String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(CryptoUtil.transformation);
        cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
        return CryptoUtil.toHex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String key, String data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(CryptoUtil.transformation);
        cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
        return new String(cipher.doFinal(CryptoUtil.fromHex(data)), StandardCharsets.UTF_8);
    }
}
