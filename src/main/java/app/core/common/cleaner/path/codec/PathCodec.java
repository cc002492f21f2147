package app.core.common.cleaner.path.codec;

import app.core.common.crypto.AesCipher;

import com.box.wifihomelib.wifimaster.db.RubbishInfoProvider;

import java.security.GeneralSecurityException;

/**
 * Encodes a rule path the way the cleaner data file stores it: AES under the key that
 * RubbishInfoProvider decodes with, as hex.
 */
public class PathCodec {

    public static String encode(String path) {
        try {
            return AesCipher.encrypt(RubbishInfoProvider.KEY, path);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
