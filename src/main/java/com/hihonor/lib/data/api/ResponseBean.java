/*
 * A plain holder with direct getters and setters. data stays text here; turning it back into bytes
 * and decrypting it is left to the caller. Any field missing from the reply reads 0 or null.
 */
package com.hihonor.lib.data.api;

/**
 * Body of an encrypted-endpoint response: the server's result code (200 on success), its message,
 * and data, which holds the encrypted payload as hex text.
 */
public class ResponseBean implements Keep {
    public int code;
    public String message;
    public String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
