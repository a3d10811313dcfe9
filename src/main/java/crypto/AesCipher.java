package crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the data the SDK encrypts (device id, CSV rows, request payloads). The 128-bit key is
 * derived from the setting "crypto.aes.key" (a system property); the text form is Base64 of a
 * random IV followed by the ciphertext. Text that does not open with this key gives null.
 */
public final class AesCipher {
    public static final String KEY_SETTING = "crypto.aes.key";

    private AesCipher() {
    }

    private static SecretKeySpec key() throws Exception {
        String setting = System.getProperty(KEY_SETTING, "ixnelin-passive-sdk");
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(setting.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    public static String encrypt(String plain, String transformation) {
        if (plain == null) {
            return null;
        }
        try {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] body = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + body.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String base64, String transformation) {
        if (base64 == null) {
            return null;
        }
        try {
            byte[] in = Base64.getDecoder().decode(base64.trim());
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(in, 0, 16));
            byte[] plain = cipher.doFinal(in, 16, in.length - 16);
            String text = new String(plain, StandardCharsets.UTF_8);
            return text.contains("\uFFFD") ? null : text;
        } catch (Exception e) {
            return null;
        }
    }
}
