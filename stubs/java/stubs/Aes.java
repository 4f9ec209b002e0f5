// The CMS stand-in's side of the login encryption: reverses what the app's utils.Aes does
// (AES/CBC/PKCS5Padding with the same fixed key and IV, then Base64).
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class Aes {
    static String decrypt(String text) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("BradazaAssistKey".getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec("BradazaAssistIv0".getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
