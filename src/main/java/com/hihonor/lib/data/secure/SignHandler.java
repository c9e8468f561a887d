/*
 * Builds a canonical string from a request and signs or verifies it with ECDSA over SHA-256.
 * convertSignString copies nonce, timeStamp, clientPublicKey and body into a map. map2String then
 * orders the keys and joins the non-blank values into the source text for sign and verify. Keys
 * and signatures travel as MIME Base64: sign takes a PKCS#8 EC private key and verify an X.509 EC
 * public key. Caught library failures are rethrown as HealthyException carrying only the message.
 */
package com.hihonor.lib.data.secure;

import com.hihonor.lib.data.HealthyException;
import com.hihonor.lib.data.api.RequestBean;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * SignHandler 签名处理类
 *
 */
public class SignHandler {
    /**
     *Request to String
     *
     * @param requestBean requestBean
     * @return String
     * @throws HealthyException HealthyException
     */
    public static String convertSignString(RequestBean requestBean) throws HealthyException {
        // Null or blank fields are dropped later by map2String, so an absent field simply
        // disappears from the signed string.
        Map<String, String> params = new HashMap<>();

        params.put("nonce", requestBean.getNonce());
        // Concatenating with "" turns the timestamp into its text form before it enters the map.
        params.put("timeStamp", requestBean.getTimeStamp() + "");
        params.put("clientPublicKey", requestBean.getClientPublicKey());
        params.put("body", requestBean.getBody());

        return map2String(params);
    }

    /**
     * sign
     *
     * @param signSrc signSrc
     * @param key     key
     * @return String
     * @throws HealthyException HealthyException
     */
    public static String sign(String signSrc, String key) throws HealthyException {
        try {
            // Malformed Base64 raises IllegalArgumentException from the decoder; that type is not
            // in the catch list, so it propagates unchanged.
            byte[] keyBytes = Base64.getMimeDecoder().decode(key.getBytes(StandardCharsets.UTF_8));
            byte[] signSrcBytes = signSrc.getBytes(StandardCharsets.UTF_8);

            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("EC");

            PrivateKey privateK = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
            Signature signature = Signature.getInstance("SHA256withECDSA");

            signature.initSign(privateK);
            signature.update(signSrcBytes);

            // The returned bytes are the DER-encoded ECDSA signature, which is then MIME Base64
            // encoded for transport.
            byte[] result = signature.sign();
            return Base64.getMimeEncoder().encodeToString(result);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException | InvalidKeySpecException e) {
            throw new HealthyException(e.getMessage());
        }
    }

    /**
     * verify
     *
     * @param signSrcStr str
     * @param keyStr     key
     * @param signStr    sign
     * @return boolean
     * @throws HealthyException HealthyException
     */
    public static boolean verify(String signSrcStr, String keyStr, String signStr)
            throws HealthyException {
        try {
            byte[] keyBytes = Base64.getMimeDecoder().decode(keyStr.getBytes(StandardCharsets.UTF_8));
            byte[] signSrcBytes = signSrcStr.getBytes(StandardCharsets.UTF_8);
            // The signature must be MIME Base64 of the DER bytes, the same form sign produces.
            byte[] signBytes = Base64.getMimeDecoder().decode(signStr.getBytes(StandardCharsets.UTF_8));

            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("EC");
            PublicKey publicK = keyFactory.generatePublic(x509EncodedKeySpec);
            Signature signature = Signature.getInstance("SHA256withECDSA");

            signature.initVerify(publicK);
            signature.update(signSrcBytes);

            // A signature that does not match returns false; only key, algorithm or format
            // problems throw.
            return signature.verify(signBytes);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException
                | InvalidKeyException | SignatureException e) {
            throw new HealthyException(e.getMessage());
        }
    }

    /**
     * map to String
     *
     * @param params params
     * @return String
     * @throws HealthyException catch e
     */
    public static String map2String(Map<String, String> params) throws HealthyException {
        if (params == null) {
            throw new HealthyException("sign param must not null");
        }

        Set<String> keySet = params.keySet();

        String[] keyArray = keySet.toArray(new String[keySet.size()]);
        // Natural String order compares UTF-16 code units, so uppercase letters sort before
        // lowercase. For the four request keys the order is body, clientPublicKey, nonce,
        // timeStamp.
        Arrays.sort(keyArray);
        StringBuilder sb = new StringBuilder();
        for (String k : keyArray) {
            String value = params.get(k);
            // Null, empty and whitespace-only values are skipped, and kept values are trimmed, so
            // leading and trailing spaces never reach the signature.
            if (value == null || value.trim().length() <= 0) {
                continue;
            }

            sb.append(k).append("=").append(value.trim());
            // Every pair ends with "&", including the last, as in "body=x&nonce=n&timeStamp=5&"; a
            // map with only blank values gives an empty result.
            sb.append("&");
        }

        return sb.toString();
    }
}
