/*
 * Encrypts and decrypts short strings with an RSA key pair kept in the Android Keystore under an
 * alias given by the caller. Both public methods hold the KeyStoreLock class monitor while they
 * work. They load the keystore on first use and create the alias's key pair if it is missing, then
 * apply RSA with OAEP padding; encryption returns URL-safe Base64 text. Errors are logged and
 * become an empty string, so callers treat empty as failure. getInstance hands out one shared
 * instance.
 */
package base.security;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import app.util2.Logger2;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.spec.MGF1ParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

public class KeyStoreCipher {
    public static final String TAG = "EncryptUtil";

    public static final String KEYSTORE_PROVIDER = "AndroidKeyStore";

    public static final String TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    public static final int KEY_SIZE = 256;

    public static KeyStoreCipher INSTANCE = new KeyStoreCipher();

    /**
     * Created and loaded on first use by initKeyStore; clearKeystore replaces it with a newly
     * loaded instance.
     */
    public KeyStore keyStore;

    public static KeyStoreCipher getInstance() {
        return INSTANCE;
    }

    /**
     * Callers already hold the KeyStoreLock monitor, and Java monitors are reentrant, so this
     * nested block does not wait; load(null) opens the Android Keystore without a stream.
     */
    private void initKeyStore(String alias) {
        synchronized (KeyStoreLock.class) {
            try {
                if (null == keyStore) {
                    keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
                    keyStore.load(null);
                }
                createNewKeys(alias);
            } catch (GeneralSecurityException | IOException e) {
                Logger2.warn(TAG, "secure initKeyStore error");
            }
        }
    }

    /**
     * Deletes the alias's entry, so the next encrypt or decrypt creates a new key pair, and text
     * encrypted under the old pair can no longer be decrypted.
     */
    public void clearKeystore(String alias) {
        try {
            keyStore = KeyStore.getInstance(KEYSTORE_PROVIDER);
            keyStore.load(null);
            keyStore.deleteEntry(alias);
        } catch (GeneralSecurityException | IOException e) {
            Logger2.warn(TAG, "secure clearKeystore error");
        }
    }

    /**
     * Does nothing for an empty alias or one that already has an entry. Otherwise it generates an
     * RSA pair whose private key allows decryption with OAEP padding and SHA-256 or SHA-512
     * digests, and needs no user authentication.
     */
    private void createNewKeys(String alias) {
        Logger2.info(TAG, "secure createNewKeys start");
        if (TextUtils.isEmpty(alias)) {
            return;
        }

        try {
            if (keyStore.containsAlias(alias)) {
                return;
            }
            KeyPairGenerator kpg;
            kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, KEYSTORE_PROVIDER);
            KeyGenParameterSpec spec = new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_DECRYPT).setDigests(KeyProperties.DIGEST_SHA256,
                KeyProperties.DIGEST_SHA512)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                .setUserAuthenticationRequired(false).build();
            kpg.initialize(spec);
            kpg.generateKeyPair();
            Logger2.info(TAG, "secure androidkeystore createNewKeys end");
        } catch (GeneralSecurityException e) {
            Logger2.error(TAG, "secure androidkeystore createNewKeys error");
        }
    }

    public static class KeyStoreLock {
    }

    /**
     * 加密string
     */
    public String encryptString(String plainText, String alias) {
        // Empty plain text or an empty alias returns empty at once, so an empty string is never
        // stored in encrypted form.
        if (TextUtils.isEmpty(plainText) || TextUtils.isEmpty(alias)) {
            return "";
        }
        String text = "";
        synchronized (KeyStoreLock.class) {
            initKeyStore(alias);
            try {
                Certificate certificate = keyStore.getCertificate(alias);
                // No certificate means no entry for the alias, for example when key creation
                // failed inside initKeyStore.
                if (certificate == null) {
                    Logger2.error(TAG, "certificate is null");
                    return "";
                }
                // The pair was generated only with PURPOSE_DECRYPT; encryption uses the public key
                // taken from the certificate.
                PublicKey publicKey = certificate.getPublicKey();
                Cipher cipher;
                cipher = Cipher.getInstance(TRANSFORMATION);
                // OAEP uses SHA-256 as the main digest and SHA-1 for MGF1; decryptString builds
                // the same parameters, and any mismatch makes the padding check fail on
                // decryption.
                OAEPParameterSpec oaepParameterSpec = new OAEPParameterSpec("SHA-256", "MGF1",
                    new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT);
                cipher.init(Cipher.ENCRYPT_MODE, publicKey, oaepParameterSpec);
                byte[] bytes =
                    cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
                // Without NO_WRAP, the URL_SAFE text contains line breaks; decryptString decodes
                // with the same URL_SAFE flag.
                text = Base64.encodeToString(bytes, Base64.URL_SAFE);
            } catch (GeneralSecurityException e) {
                Logger2.error(TAG, "secure encryptString error:" + e.getMessage());
            }
        }
        return text;
    }

    /**
     * 解密string
     */
    public String decryptString(String encryptedText, String alias) {
        if (TextUtils.isEmpty(encryptedText) || TextUtils.isEmpty(alias)) {
            return "";
        }
        String text = "";
        synchronized (KeyStoreLock.class) {
            initKeyStore(alias);
            try {
                // A missing entry, or one that is not a private key, leaves the result empty
                // without an error log.
                if (keyStore.getKey(alias, null) instanceof PrivateKey) {
                    PrivateKey privateKey = (PrivateKey) keyStore.getKey(alias, null);
                    Cipher cipher = Cipher.getInstance(TRANSFORMATION);
                    OAEPParameterSpec oaepParameterSpec = new OAEPParameterSpec("SHA-256", "MGF1",
                        new MGF1ParameterSpec("SHA-1"), PSource.PSpecified.DEFAULT);
                    cipher.init(Cipher.DECRYPT_MODE, privateKey, oaepParameterSpec);
                    // Text encrypted under a different key pair fails here with a
                    // GeneralSecurityException, which is logged and gives an empty result.
                    byte[] bytes = cipher.doFinal(Base64.decode(encryptedText, Base64.URL_SAFE));
                    text = new String(bytes, 0, bytes.length, StandardCharsets.UTF_8);
                }
            } catch (GeneralSecurityException e) {
                Logger2.error(TAG, "secure decryptString error:" + e.getLocalizedMessage());
            }
        }
        return text;
    }
}
