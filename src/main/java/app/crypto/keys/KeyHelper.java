/*
 * Encrypts and decrypts strings through CryptoUtils using the fixed SEED constant, and creates
 * random 128-bit AES work keys with the platform KeyGenerator. Encryption and decryption run only
 * on API 23 or higher. Below that level they return an empty string and never call CryptoUtils.
 */
package app.crypto.keys;

import android.annotation.TargetApi;
import android.os.Build;

import com.hihonor.framework.common.Logger;

import secure.crypto.keystore.CryptoUtils;

import java.security.NoSuchAlgorithmException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public class KeyHelper {

    public static final String SEED = "RestClient_4.0.18.300_apple";

    public static final String TAG = "KeyGen";


    public static final int KEY_SIZE_BITS = 128;

    public static String encrypt(String string){
        String cipher="";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cipher   =  CryptoUtils.encrypt(SEED, string);
        }

        return cipher;
    }

    public static String decrypt(String cipher){
        String dec="";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dec =  CryptoUtils.decrypt(SEED, cipher);
        }

        return dec;
    }

    @TargetApi(23)
    public static byte[] generateWorkKey() {
        // If AES is unavailable, this zero-length array is what gets returned, so callers must
        // check for length 0 rather than null.
        byte[] key = new byte[0];
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance("AES");
            // 128 bits makes getEncoded return a 16-byte array.
            keyGen.init(KEY_SIZE_BITS);
            SecretKey secretKey = keyGen.generateKey();
            key = secretKey.getEncoded();
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "generate workKey fail.");
        }

        return key;
    }
}
