/*
 * A single static helper that encrypts a whole byte array in one doFinal call.
 */
package app.connect;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** Encrypts the token request body: AES (ECB, PKCS5 padding) with the 16-byte key the caller passes. */
public final class ByteCipher {
    /**
     * Output is padded to a multiple of 16 bytes, so 20 bytes become 32; a key that AES rejects,
     * or any cipher failure, is rethrown as an unchecked exception.
     */
    public static byte[] encrypt(byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException("encrypt fail", e);
        }
    }
}
