package security;

import crypto.AesCipher;

/** Checks that a payload is data that AesCipher can open with the given transformation. */
public class EncryptionHelper {
    private static EncryptionHelper instance;

    public static synchronized EncryptionHelper getInstance() {
        if (instance == null) {
            instance = new EncryptionHelper();
        }
        return instance;
    }

    public boolean verifyDataSecurity128(String data, String transformation) {
        return data != null && AesCipher.decrypt(data, transformation) != null;
    }
}
