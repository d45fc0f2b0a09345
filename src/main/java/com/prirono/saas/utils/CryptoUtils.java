/*
 * Encrypts and decrypts short strings with one AES key kept in the Android Keystore under a fixed
 * alias. Both public methods get the key through key(), which creates it on first use and returns
 * the stored one after that, so encrypt and decrypt use the same key while that alias entry
 * exists. The cipher makes the IV on encrypt and it is placed in front of the ciphertext; decrypt
 * splits it off again.
 */
package com.prirono.saas.utils;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * 本地保存的密码用 AndroidKeyStore 中的 AES 密钥加密（AES/GCM），密钥不离开 KeyStore。
 * 密文为 Base64(12 字节 IV + 密文)。Android 6.0 以下没有这样的密钥，两个方法都抛出异常。
 */
public class CryptoUtils {
    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String ALIAS = "user_list";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    /**
     * GCM's 96-bit IV; decrypt reads exactly this many leading bytes as the IV.
     */
    private static final int IV_LENGTH = 12;

    public static String encrypt(String plain) throws GeneralSecurityException, IOException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key());
        // doFinal returns the ciphertext followed by the 16-byte tag: 5 UTF-8 bytes give 21 bytes,
        // so out is 33 bytes and its Base64 text is 44 characters.
        byte[] sealed = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[IV_LENGTH + sealed.length];
        // The IV is taken from the cipher after init because Keystore keys refuse an IV supplied
        // by the caller for encryption by default.
        System.arraycopy(cipher.getIV(), 0, out, 0, IV_LENGTH);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String decrypt(String stored) throws GeneralSecurityException, IOException {
        byte[] in = Base64.decode(stored, Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Uses a 128-bit tag and the first 12 bytes as the IV, mirroring encrypt; a changed or
        // cut-short string fails in doFinal with AEADBadTagException.
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, in, 0, IV_LENGTH));
        return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static SecretKey key() throws GeneralSecurityException, IOException {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            throw new KeyStoreException("AndroidKeyStore 的 AES 密钥需要 Android 6.0");
        }
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // The Keystore must be loaded, here with null parameters, before aliases can be queried.
        keyStore.load(null);
        if (keyStore.containsAlias(ALIAS)) {
            return (SecretKey) keyStore.getKey(ALIAS, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        // The key is restricted to GCM with no padding, matching TRANSFORMATION; using it with
        // another mode is rejected by the Keystore.
        generator.init(new KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
