/*
 * Derives a shared AES key by ECDH between a local EC key pair and a peer public key, and uses it
 * to encrypt or decrypt text with AES-GCM. generatorKey makes a 256-bit pair as MIME Base64
 * strings and caches it in the static sCryptorKeyPair, which clearRsaKey resets. encryption and
 * decryption call ecdhKey first, then doAes. doAes hashes the agreed secret's Base64 text with
 * SHA-256 into the AES key and hands off to aesEncrypt or aesDecrypt. Ciphertext travels as
 * uppercase hex of the Base64 of the IV followed by the GCM output. A static block makes sure the
 * provider named "BC" is BouncyCastle, because ecdhKey looks it up by that name.
 */
package com.hihonor.lib.data.secure;

import android.text.TextUtils;
import android.util.Log;

import com.hihonor.lib.data.HealthyException;

import lib.core.platform.common.log.Logger;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Locale;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * 加密解密工具类
 *
 */
public class AesCryptor {
    /**
     * GCM nonce length in bytes; aesEncrypt writes the nonce at the front of each payload and
     * aesDecrypt reads it back from the same place.
     */
    public static final int IV_LEN = 12;

    public static final String TAG = "AesCryptor";

    public static final String ALGORITHM = "ECDH";

    public static final String DEFAULT_CIPHER_ALGORITHM = "AES/GCM/NoPadding";

    public static final int NUM_256 = 256;

    public static final String PROVIDER = "BC";

    /**
     * GCM authentication tag length in bits; 128 / Byte.SIZE gives the 16 tag bytes that
     * aesEncrypt reserves as NUM_16 and aesDecrypt counts in its 28-byte minimum.
     */
    public static final int TARGET_LEN = 128;

    /**
     * Mask that turns a signed byte into the range 0..255 before hex formatting, so byte -1
     * becomes 255.
     */
    public static final int NUMBER = 255;

    public static final int NUM_16 = 16;

    public static final int NUM_2 = 2;

    public static final String HEART_STUDY = "dralenor";

    /**
     * Process-wide cache of the generated pair: generatorKey fills it, getRsaKey reads it and
     * clearRsaKey empties it, so all callers share one pair until it is cleared.
     */
    public static CryptorKeyPair sCryptorKeyPair;

    static {
        // If "BC" is registered but is a different class, it is removed and replaced; if it is
        // absent, BouncyCastle is inserted at priority 1. ecdhKey asks for the provider by the
        // name "BC", so without this step its lookups could fail or resolve to another
        // implementation.
        Provider provider = Security.getProvider(PROVIDER);

        if (provider != null) {
            if (!provider.getClass().equals(BouncyCastleProvider.class)) {
                Logger.debug(TAG, "provider class not match");
                Security.removeProvider(PROVIDER);
                Security.insertProviderAt(new BouncyCastleProvider(), 1);
            }
        } else {
            Logger.debug(TAG, "provider is null");
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
        }
    }

    /**
     * generatorKey
     *
     * @return CryptorKeyPair
     * @throws HealthyException HealthyException
     */

    public static CryptorKeyPair generatorKey() throws HealthyException {
        Logger.debug(TAG, "secure_http  generatorKey 生成秘钥 start");
        // Returns the cached pair when one exists, so repeated calls yield the same keys until
        // clearRsaKey is called.
        Optional<CryptorKeyPair> rsaKey = getRsaKey();
        if (rsaKey.isPresent()) {
            return rsaKey.get();
        }
        CryptorKeyPair returnKeyPair = new CryptorKeyPair();

        // Uses its own provider instance rather than the registered "BC" one, so key generation
        // does not depend on the static block.
        final BouncyCastleProvider bcProvider = new BouncyCastleProvider();
        try {
            KeyPairGenerator gen =
                    KeyPairGenerator.getInstance(ALGORITHM, bcProvider);
            // A 256-bit key size selects a 256-bit curve; the pair is later parsed by ecdhKey with
            // the "ECDH" KeyFactory.
            gen.initialize(NUM_256);

            KeyPair keyPair = gen.generateKeyPair();
            // The public key is X.509 encoded and the private key PKCS#8 encoded, matching the
            // specs ecdhKey decodes them with. The MIME encoder splits long output into
            // 76-character lines, and the MIME decoder there skips those line breaks.
            String pbkKey = Base64.getMimeEncoder().encodeToString(keyPair.getPublic().getEncoded());
            returnKeyPair.setPrivateKey(
                    Base64.getMimeEncoder().encodeToString(keyPair.getPrivate().getEncoded()));
            returnKeyPair.setPublicKey(pbkKey);
            // The pair is cached only after both halves are set, so a failed generation leaves the
            // cache as it was.
            saveRsaKey(returnKeyPair);
        } catch (NoSuchAlgorithmException e) {
            Logger.warn(TAG, "secure_http  generatorKey 生成秘钥 error");
            throw new HealthyException(e.getMessage());
        }
        Logger.debug(TAG, "secure_http generatorKey 生成秘钥 end");

        return returnKeyPair;
    }

    /**
     * getRsaKey
     *
     * @return Optional<CryptorKeyPair>
     */
    public static Optional<CryptorKeyPair> getRsaKey() {
        if (sCryptorKeyPair != null) {
            return Optional.ofNullable(sCryptorKeyPair);
        }
        return Optional.empty();
    }

    /**
     * saveRsaKey
     *
     * @param keyPair keyPair
     */
    public static void saveRsaKey(CryptorKeyPair keyPair) {
        sCryptorKeyPair = keyPair;
    }

    /**
     * clearRsaKey
     *
     */
    public static void clearRsaKey() {
        sCryptorKeyPair = null;
    }

    /**
     * encryption data
     *
     * @param data         data
     * @param key          key
     * @param publicKeyStr publicKeyStr
     * @return Sting
     * @throws HealthyException exception
     */
    public static String encryption(String data, String key, String publicKeyStr)
            throws HealthyException {
        // Here the private key is the second argument and the peer public key the third;
        // decryption takes them in the opposite order.
        String mickey = ecdhKey(key, publicKeyStr);
        return doAes(data, mickey, Cipher.ENCRYPT_MODE);
    }

    /**
     * decryption
     *
     * @param data         data
     * @param publicKeyStr publicKeyStr
     * @param key          key
     * @return Sting
     * @throws HealthyException exception
     */
    public static String decryption(String data, String publicKeyStr, String key)
            throws HealthyException {
        // Argument order differs from encryption: publicKeyStr is second and the private key
        // third, yet both methods pass them to ecdhKey as (private, public).
        String mickey = ecdhKey(key, publicKeyStr);

        return doAes(data, mickey, Cipher.DECRYPT_MODE);
    }

    /**
     * ECDH 协商秘钥
     *
     * @param privateKeyStr 私钥
     * @param publicKeyStr  公钥
     * @return String
     * @throws HealthyException HealthyException
     */
    public static String ecdhKey(String privateKeyStr, String publicKeyStr)
            throws HealthyException {
        Logger.debug(TAG, "secure_http ecdhKey 协商秘钥 start");

        // Empty or null keys are rejected before any parsing, giving a HealthyException instead of
        // a decoder error.
        if (TextUtils.isEmpty(privateKeyStr) || TextUtils.isEmpty(publicKeyStr)) {
            throw new HealthyException("empty key");
        }
        try {
            KeyFactory factory = KeyFactory.getInstance(ALGORITHM, PROVIDER);

            byte[] privateKey = Base64.getMimeDecoder().decode(privateKeyStr.getBytes(StandardCharsets.UTF_8));
            PKCS8EncodedKeySpec pkcs8 = new PKCS8EncodedKeySpec(privateKey);

            PrivateKey key = factory.generatePrivate(pkcs8);

            byte[] serverPublicData = Base64.getMimeDecoder().decode(publicKeyStr.getBytes(StandardCharsets.UTF_8));
            // 解析服务器端的密钥信息
            X509EncodedKeySpec x509Specification = new X509EncodedKeySpec(serverPublicData);
            PublicKey serverPublicKey = factory.generatePublic(x509Specification);

            KeyAgreement keyAgreement = KeyAgreement.getInstance(ALGORITHM, PROVIDER);
            keyAgreement.init(key);

            // A single phase with lastPhase set to true completes the two-party agreement;
            // generateSecret is valid only after this call.
            keyAgreement.doPhase(serverPublicKey, true);
            Logger.debug(TAG, "secure_http ecdhKey 协商秘钥 end");

            // The raw shared secret (32 bytes for a 256-bit curve) becomes a 44-character Base64
            // string; doAes later hashes this text, not the raw bytes.
            return Base64.getMimeEncoder().encodeToString(keyAgreement.generateSecret());
        } catch (GeneralSecurityException | IllegalArgumentException | IllegalStateException e) {
            // Bad Base64 (IllegalArgumentException), keys that cannot be parsed and keys on
            // mismatched curves all surface as HealthyException.
            Logger.error(TAG, "secure_http ecdhKey 协商秘钥 erro");
            throw new HealthyException(e.getMessage());
        }
    }

    /**
     * 加密或解密数据
     *
     * @param plainText 待处理文本
     * @param stringKey 协商后的秘钥
     * @param mode      加密模式， Cipher.ENCRYPT_MODE 加密，Cipher.DECRYPT_MODE 解密
     * @return 加密后的十六进制字符串，或解密后的明文
     * @throws HealthyException catch e
     */
    public static String doAes(String plainText, String stringKey, int mode)
            throws HealthyException {
        // aesLog records Log.INFO as a debug entry and Log.ERROR as a warning.
        aesLog(Log.INFO, mode == Cipher.ENCRYPT_MODE, "start");

        try {
            // The check sits inside the try so that an empty-input failure also gets the error log
            // line before it is rethrown.
            if (TextUtils.isEmpty(plainText) || TextUtils.isEmpty(stringKey)) {
                throw new HealthyException("text or key isEmpty");
            }

            Logger.debug(TAG, "key len:" + stringKey.length());

            // Any mode other than ENCRYPT_MODE takes the decrypt path.
            String resultText = mode == Cipher.ENCRYPT_MODE ? aesEncrypt(plainText, stringKey)
                    : aesDecrypt(plainText, stringKey);

            aesLog(Log.INFO, mode == Cipher.ENCRYPT_MODE, "end");

            return resultText;
        } catch (HealthyException e) {
            aesLog(Log.ERROR, mode == Cipher.ENCRYPT_MODE, "error");

            // Rethrows a new HealthyException that carries only the message.
            throw new HealthyException(e.getMessage());
        }
    }

    /**
     * Levels at or above Log.WARN go to Logger.warn and anything lower goes to Logger.debug; the
     * text names encryption or decryption according to the flag.
     */
    public static void aesLog(int level, boolean isEncrypt, String msg) {
        String content =
                "secure_http doAes " + (isEncrypt ? "加密 " : "解密 ") + msg;
        if (level >= Log.WARN) {
            Logger.warn(TAG, content);
        } else {
            Logger.debug(TAG, content);
        }
    }

    /**
     * aesEncrypt
     *
     * @param msg msg
     * @param key key
     * @return Sting
     * @throws HealthyException exception
     */
    public static String aesEncrypt(String msg, String key) throws HealthyException {
        // Output layout: a 12-byte random IV, then the ciphertext with its 16-byte tag, all Base64
        // encoded, then each character written as two uppercase hex digits. For "hi", 2 plaintext
        // bytes give 18 cipher bytes and 30 bytes in total, which become 40 Base64 characters and
        // 80 hex characters.
        try {
            // 生成IV
            byte[] iv = new byte[IV_LEN];
            // A fresh random IV is needed on every call because GCM must not reuse an IV with the
            // same key, and the key stays fixed for each ECDH pair.
            SecureRandom random = new SecureRandom();
            random.nextBytes(iv);

            // 待加密内容
            byte[] words = msg.getBytes(StandardCharsets.UTF_8);

            // 密钥
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            GCMParameterSpec cm = new GCMParameterSpec(TARGET_LEN, iv);
            // SHA-256 of the key text yields exactly 32 bytes, so the cipher runs as AES-256
            // whatever the length of the key string.
            byte[] digest = getMessageDigest().digest(key.getBytes(StandardCharsets.UTF_8));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, "AES"), cm);

            // 密文
            byte[] encryptedData = cipher.doFinal(words);

            // GCM output is the plaintext length plus the 16-byte tag, so this buffer is filled
            // exactly, with no trailing zeros.
            byte[] finalData = new byte[words.length + IV_LEN + NUM_16];

            System.arraycopy(iv, 0, finalData, 0, IV_LEN);
            System.arraycopy(encryptedData, 0, finalData, IV_LEN, encryptedData.length);
            String encodeData = Base64.getEncoder().encodeToString(finalData);
            byte[] bytes = encodeData.getBytes(StandardCharsets.UTF_8);
            return parseByte2HexStr(bytes);
        } catch (GeneralSecurityException | IndexOutOfBoundsException e) {
            Logger.error(TAG, e.getMessage());
            throw new HealthyException(e.getMessage());
        }
    }

    /**
     * aesDecrypt
     *
     * @param secretData secretData
     * @param key        key
     * @return Sting
     * @throws HealthyException exception
     */
    public static String aesDecrypt(String secretData, String key) throws HealthyException {
        // Reverses aesEncrypt: hex to bytes, those bytes read as Base64 text, then the result
        // split into the IV and the ciphertext with its tag.
        try {
            // Non-hex characters raise NumberFormatException, a subclass of
            // IllegalArgumentException, which is caught below.
            String content = new String(parseHexStr2Byte(secretData), StandardCharsets.UTF_8);
            byte[] bytes = Base64.getDecoder().decode(content);

            // 12 IV bytes plus 128 / 8 = 16 tag bytes gives the 28-byte minimum; shorter input
            // cannot hold even an empty message.
            if (bytes.length < IV_LEN + TARGET_LEN / Byte.SIZE) {
                throw new HealthyException("len is less 28");
            }

            // Reads the IV straight out of the first 12 bytes of the decoded buffer.
            GCMParameterSpec cm = new GCMParameterSpec(TARGET_LEN, bytes, 0, IV_LEN);
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);

            // Uses the same SHA-256 derivation as aesEncrypt, so both sides must pass the
            // identical key string.
            byte[] digest = getMessageDigest().digest(key.getBytes(StandardCharsets.UTF_8));

            SecretKeySpec secretKeySpec = new SecretKeySpec(digest, "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, cm);
            // doFinal checks the tag; a wrong key or altered data raises AEADBadTagException, a
            // GeneralSecurityException, which is reported as HealthyException.
            byte[] secretDataByte = cipher.doFinal(bytes, IV_LEN,
                    bytes.length - IV_LEN);

            return new String(secretDataByte, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IndexOutOfBoundsException | IllegalArgumentException e) {
            Logger.error(TAG, e.getMessage());
            throw new HealthyException(e.getMessage());
        }
    }

    /**
     * parseByte2HexStr
     *
     * @param buf buf
     * @return String
     */
    public static String parseByte2HexStr(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            // Byte 10 gives "a", padded to "0a" and output as "0A"; byte -1 gives "ff", output as
            // "FF".
            String hex = Integer.toHexString(b & NUMBER);
            if (hex.length() == 1) {
                hex = "0" + hex;
            }
            sb.append(hex.toUpperCase(Locale.ENGLISH));
        }
        return sb.toString();
    }

    /**
     * parseHexStr2Byte
     *
     * @param hexStr hexStr
     * @return byte[]
     * @throws HealthyException if hexStr is empty
     */
    public static byte[] parseHexStr2Byte(String hexStr) throws HealthyException {
        // A null input throws NullPointerException here, not HealthyException.
        if (hexStr.length() < 1) {
            throw new HealthyException("data isEmpty");
        }
        // Integer division means an odd-length string drops its final character.
        int length = hexStr.length() / NUM_2;
        byte[] result = new byte[length];
        for (int i = 0; i < length; i++) {
            int offset = i * NUM_2;
            // High nibble times 16 plus low nibble: "FF" gives 15*16+15 = 255, which the cast
            // turns into byte -1.
            result[i] = (byte) (Integer.parseInt(hexStr.substring(offset, offset + 1), NUM_16) * NUM_16
                    + Integer.parseInt(hexStr.substring(offset + 1, offset + NUM_2), NUM_16));
        }
        return result;
    }

    public static void initAesCryptor() {
    }


    /**
     * Returns a new instance on each call, so callers never share digest state.
     */
    public static MessageDigest getMessageDigest() throws HealthyException {
        MessageDigest instance = null;
        try {
            instance = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            Logger.warn(TAG, "get digest error:" + e.getMessage());
            throw new HealthyException(e.getMessage());
        }
        return instance;
    }

    /**
     * 字符明文做sha256哈希计算，一次性
     *
     * @param input 字符明文
     * @return String
     */
    public static String getSHA256Str(String input) {
        // A null input gives a null result rather than an exception.
        if (input == null) {
            Logger.debug(TAG, "str is null");
            return null;
        }

        // A fixed suffix is appended before hashing, so the result differs from a plain SHA-256 of
        // the input.
        String data = input + HEART_STUDY;
        MessageDigest messageDigest;
        String encodeStr = "";

        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(data.getBytes("UTF-8"));

            // The 32 digest bytes become 64 lowercase hex characters through byte2Hex.
            encodeStr = byte2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger.debug(TAG, "NoSuchAlgorithmException" + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Logger.debug(TAG, "UnsupportedEncodingException" + e.getMessage());
        }

        // If either exception is caught, the initial empty string is returned instead of throwing.
        return encodeStr;
    }

    /**
     * byte2Hex
     *
     * @param bytes bytes
     * @return String
     */
    public static String byte2Hex(byte[] bytes) {
        StringBuffer sHex = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Same mask-and-pad as parseByte2HexStr but left in lowercase, so the outputs of the
            // two encoders differ in case.
            String strHex = Integer.toHexString(bytes[i] & 0xFF);

            if (strHex.length() == 1) {
                sHex.append("0");
            }
            sHex.append(strHex);
        }
        return sHex.toString();
    }
}
