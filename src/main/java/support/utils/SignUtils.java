/*
 * Builds HMAC-SHA256 signatures in the timestamp=...;sign=... form used in request auth values.
 * The builders take the current millisecond time, pick a key and a message, and pass them to
 * hmacSha256. That method encodes both as UTF-8 and calls hmacSha256Hex, which computes the MAC
 * and renders it as lowercase hex with toHex.
 */
package support.utils;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import sdk.upload.model.PatchInfo;

public class SignUtils {
    public static final String SIGN_LOG_TAG = "SignUtils";

    /**
     * 生成签名参数
     * @param appCode 秘钥
     * @param appKey 令牌
     * @return 完整签名参数
     */
    public static String buildSignParam(String appCode, String appKey) {
        Long timeStamp = System.currentTimeMillis();
        // The key is appCode followed by appKey, and the message is the decimal timestamp.
        String sign = signPayload(appCode, appKey, String.valueOf(timeStamp));
        return "timestamp=" + timeStamp + ";sign=" + sign;
    }

    /**
     * 列表触发的签名请求
     * @param appKey 令牌
     * @param patchUploadInfos 要上传的列表文件
     * @return 签名的完整字符串
     */
    public static String buildSignedListParam(String appKey, List<PatchInfo.PatchUploadInfo> patchUploadInfos) {
        Long timeStamp = System.currentTimeMillis();
        StringBuilder param = new StringBuilder();
        // The message is each file's MD5 string followed by its SHA-256 string, in list order,
        // then the timestamp. Only appKey is used as the key here, unlike signPayload. An empty
        // list signs the timestamp alone.
        for (PatchInfo.PatchUploadInfo patchUploadInfo : patchUploadInfos) {
            String md5 = patchUploadInfo.getFileMd5();
            String sha256 = patchUploadInfo.getFileSha256();
            param.append(md5 + sha256);
        }
        param.append(timeStamp);
        Log.d(SIGN_LOG_TAG, param.toString());
        String sign = hmacSha256(appKey, param.toString());
        return "timestamp=" + timeStamp + ";sign=" + sign;
    }

    /**
     * 转十六进制
     * @param hash 哈希值
     * @return 十六进制内容
     */
    public static String toHex(byte[] hash) {
        StringBuilder hex = new StringBuilder("");
        for(int i=0; i<hash.length; i++) {
            // Masking with 0xff turns a negative byte into 0..255, and single digits get a leading
            // zero. So -1 gives "ff", 10 gives "0a", and every byte yields two characters.
            String tmp = Integer.toHexString(hash[i] & 0xff);
            hex.append(tmp.length() == 1 ? "0" + tmp : tmp);
        }
        return hex.toString().trim();
    }

    /**
     * 对请求体进行签名
     * @param code 秘钥
     * @param key 令牌
     * @param timestamp 时间戳
     * @return 签名结果
     */
    public static String signPayload(String code, String key, String timestamp) {
        String signKey = code + key;
        return hmacSha256(signKey, String.valueOf(timestamp));
    }

    /**
     * 进行哈希计算
     * @param key 秘钥内容
     * @param data 原始字符串
     * @return 计算结果
     */
    public static String hmacSha256(String key, String data) {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
        return hmacSha256Hex(keyBytes, dataBytes);
    }

    /**
     * 进行哈希计算
     * @param key 秘钥内容的byte数组
     * @param data 原始字符串的byte数组
     * @return 计算结果
     */
    public static String hmacSha256Hex(byte[] key, byte[] data) {
        Mac hmacSha256 = null;

        try {
            hmacSha256 = Mac.getInstance("HmacSHA256");
        } catch (NoSuchAlgorithmException e) {
            Log.e(SIGN_LOG_TAG, "NoSuchAlgorithmException : " + e.getMessage());
            // A missing algorithm yields an empty signature instead of an exception.
            return "";
        }

        SecretKeySpec secretKey = new SecretKeySpec(key, "HmacSHA256");

        try {
            hmacSha256.init(secretKey);
        } catch (InvalidKeyException e) {
            Log.e(SIGN_LOG_TAG, "Algorithm init fail." + e.getMessage());
        }

        byte[] hash = hmacSha256.doFinal(data);
        // A SHA-256 MAC is 32 bytes, so the result is 64 hex characters.
        return toHex(hash);
    }
}
