/*
 * Read-only contract exposing a token string and a public key string.
 */
package com.hihonor.lib.data.api;

public interface TokenBean {

    String getToken();
    String getPublicKey();
}
