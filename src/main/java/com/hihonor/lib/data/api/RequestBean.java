/*
 * Holds the parameters of one HTTP request: a client public key, a body string, a timestamp, a
 * nonce and a signature, each with a getter and a setter.
 */
package com.hihonor.lib.data.api;

/**
 * http请求参数
 */
public class RequestBean implements Keep {

    /**
     * All five fields are public, so callers can also set them directly; the setters store values
     * without any checks.
     */
    public String clientPublicKey;
    public String body;
    public long timeStamp;//时间戳
    public String nonce;//随机数
    public String sign;

    public String getClientPublicKey() {
        return clientPublicKey;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSign() {
        return sign;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setClientPublicKey(String clientPublicKey) {
        this.clientPublicKey = clientPublicKey;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
