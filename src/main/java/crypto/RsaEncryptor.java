/*
 * Encrypts bytes with an RSA public key using the "RSA/NONE/NoPadding" transformation. Input
 * longer than 245 bytes is split into consecutive chunks whose ciphertexts are concatenated. A
 * static initializer tries to register the BouncyCastle provider by reflection, and providerName
 * records "BC" only if that succeeded. encrypt uses providerName to choose between the default
 * cipher lookup and the provider-specific one.
 */
package crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.PublicKey;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class RsaEncryptor {

    /**
     * Null when BouncyCastle could not be loaded or registered, so lookups fall back to the
     * installed default providers; otherwise "BC".
     */
    public static final String providerName;

    static {
        String name = null;
        try {
            Class<?> providerClass = Class.forName("org.bouncycastle.jce.provider.BouncyCastleProvider");
            Provider provider = (Provider) providerClass.newInstance();
            Security.addProvider(provider);
            name = "BC";
        } catch (Exception ignore) {
            // BouncyCastle is optional; the default provider is used without it
        }
        providerName = name;
        try {
            if (providerName == null) {
                KeyFactory.getInstance("RSA");
            } else {
                KeyFactory.getInstance("RSA", providerName);
            }
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            // RSA availability is only probed here; failures are ignored
        }
    }


    public static byte[] encrypt(byte[] srcBytes, PublicKey publicKey) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, IllegalBlockSizeException, NoSuchPaddingException {
        if (srcBytes != null && publicKey != null) {
            Cipher cipher = null;
            if (providerName == null) {
                cipher = Cipher.getInstance("RSA/NONE/NoPadding");
            } else {
                cipher = Cipher.getInstance("RSA/NONE/NoPadding", providerName);
            }

            // One init serves every chunk, because each doFinal returns the cipher to its
            // initialized state for the next block.
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] resultBytes = null;
            byte[] cache;
            int i = 0;
            int offSet;
            if (srcBytes.length <= 245) {
                try {
                    resultBytes = cipher.doFinal(srcBytes);
                } catch (BadPaddingException e) {
                    // BadPaddingException is not declared by encrypt, so it is wrapped in an
                    // unchecked exception.
                    throw new RuntimeException(e);
                }
            } else {
                // Example: 600 bytes give chunks at offsets 0, 245 and 490 with lengths 245, 245
                // and 110; i counts finished chunks, so the next offset is i * 245.
                int inputLen;
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                // Encrypt in blocks of at most 245 bytes
                for (offSet = 0; (inputLen = srcBytes.length - offSet) > 0; offSet = i * 245) {
                    try {
                        if (inputLen > 245) {
                            cache = cipher.doFinal(srcBytes, offSet, 245);
                        } else {
                            cache = cipher.doFinal(srcBytes, offSet, inputLen);
                        }
                    } catch (BadPaddingException e) {
                        throw new RuntimeException(e);
                    }

                    bout.write(cache, 0, cache.length);
                    ++i;
                }

                resultBytes = bout.toByteArray();

                try {
                    bout.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }

            return resultBytes;
        } else {
            // A null input or null key yields an empty array instead of an exception.
            return new byte[0];
        }
    }
}
