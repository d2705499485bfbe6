// Part of the backend stand-in: the payload encryption of the live and party room answers typed String, the
// protocol CommonUtil.yloAESDecrypt reads (AES/ECB/PKCS5Padding with the key bytes "REPLACE_WITH_KEY", Base64).
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Crypto {

    private Crypto() {
    }

    /** The object as JSON, encrypted. */
    public static String encrypt(Object value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("REPLACE_WITH_KEY".getBytes(StandardCharsets.UTF_8), "AES"));
            String json = value instanceof String ? (String) value : Backend.GSON.toJson(value);
            return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
