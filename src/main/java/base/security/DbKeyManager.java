/*
 * Produces the database key and keeps two copies of it, both encrypted through KeyStoreCipher
 * under KEY_ALIAS. One copy is in the key-value store and one is in a file in the app's files
 * directory. getKey decrypts both copies, creates a new random key when both come back empty, and
 * rewrites a missing copy from the one that remains. When both exist, the key-value copy is used.
 */
package base.security;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.lib.base.app.BaseApplication;

import app.util2.KvStore;
import app.util2.Logger2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.KeyGenerator;

public class DbKeyManager {
  public static final String TAG = "WorkKeyManager";

  public static final String KEY_FILE_NAME = "dbKey.key";

  public static final String KV_KEY = "db_key";

  public static final String KEY_ALIAS = "db_alias";

  public static final int AES_KEY_SIZE = 128;

  public DbKeyManager() {
  }

  /**
   * Builds a 128-bit AES key with a SecureRandom of the named algorithm, fed with the given seed;
   * if that algorithm or AES is unavailable, the exception passes to generateRandomKey.
   */
  private byte[] generateAesKey(byte[] seed) throws GeneralSecurityException {
    KeyGenerator keyGen = KeyGenerator.getInstance("AES");
    SecureRandom secureRandom = SecureRandom.getInstance("NativePRNGNonBlocking");
    secureRandom.setSeed(seed);
    keyGen.init(AES_KEY_SIZE, secureRandom);
    return keyGen.generateKey().getEncoded();
  }

  /**
   * Reads the encrypted copy from dbKey.key and decrypts it. A missing or unreadable file gives an
   * empty string, and decryptString also returns empty when decryption fails.
   */
  private String loadKeyFromFile() {
    Logger2.info(TAG, "secure loadFromFile");
    Context context = BaseApplication.getAppContext();
    File file = new File(context.getFilesDir(), KEY_FILE_NAME);
    try {
      String str = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
      String uuid = KeyStoreCipher.getInstance().decryptString(str, KEY_ALIAS);
      return uuid;
    } catch (IOException e) {
      Logger2.warn(TAG, "secure loadFromFile error");
      return "";
    }
  }

  /**
   * An absent entry defaults to empty, and decryptString returns empty for empty input without
   * touching the keystore.
   */
  private String loadKeyFromKv() {
    Logger2.info(TAG, "secure loadFromKv");
    String s = KvStore.getStringOr(KV_KEY, "");
    return KeyStoreCipher.getInstance().decryptString(s, KEY_ALIAS);
  }

  /**
   * Returns the AES key as MIME Base64 text; if key generation fails, it falls back to a random
   * UUID string, so the result is never empty.
   */
  private String generateRandomKey() {
    Logger2.info(TAG, "secure randomAesKey 生成随机秘钥 start");
    try {
      byte[] aesKey =
          generateAesKey(UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8));
      Logger2.info(TAG, "secure randomAesKey 生成随机秘钥 end");
      return Base64.getMimeEncoder().encodeToString(aesKey);
    } catch (GeneralSecurityException e) {
      Logger2.warn(TAG, "secure randomAesKey 生成随机秘钥 error");
      return UUID.randomUUID().toString();
    }
  }

  /**
   * Overwrites the file with the given text; a write failure is only logged.
   */
  private void saveKeyToFile(String key) {
    Logger2.info(TAG, "secure saveToFile");
    Context context = BaseApplication.getAppContext();
    File file = new File(context.getFilesDir(), KEY_FILE_NAME);
    try {
      Files.write(file.toPath(), key.getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      Logger2.warn(TAG, "secure saveToFile error");
    }
  }

  private void saveKeyToKv(String key) {
    Logger2.info(TAG, "secure saveToKv");
    KvStore.putString(KV_KEY, key);
  }

  /**
   * 各种方法获取AesKey
   */
  public String getKey() {
    Logger2.info(TAG, "secure getKey 获取秘钥");
    String kvKey = loadKeyFromKv();
    String fileKey = loadKeyFromFile();
    String result;

    // Both copies are empty, for example on first run or after the keystore entry is lost. A new
    // key is made and stored only if it encrypts; otherwise empty is returned and nothing is
    // saved.
    if (TextUtils.isEmpty(kvKey) && TextUtils.isEmpty(fileKey)) {
      Logger2.info(TAG, "secure getKey 生成新的秘钥");
      result = generateRandomKey();
      String encryptString = KeyStoreCipher.getInstance().encryptString(result, KEY_ALIAS);
      if (TextUtils.isEmpty(encryptString)) {
        Logger2.warn(TAG, "secure getKey encrypt error");
        return "";
      }
      saveKeyToKv(encryptString);
      saveKeyToFile(encryptString);
    } else if (TextUtils.isEmpty(kvKey)) {
      Logger2.info(TAG, "secure getKey 将秘钥加密后保存到kv");
      result = fileKey;
      saveKeyToKv(KeyStoreCipher.getInstance().encryptString(result, KEY_ALIAS));
    } else if (TextUtils.isEmpty(fileKey)) {
      Logger2.info(TAG, "secure getKey 将秘钥加密后保存到文件");
      result = kvKey;
      saveKeyToFile(KeyStoreCipher.getInstance().encryptString(result, KEY_ALIAS));
    } else {
      Logger2.info(TAG, "getKey else ");
      result = kvKey;
    }

    return result;
  }
}
