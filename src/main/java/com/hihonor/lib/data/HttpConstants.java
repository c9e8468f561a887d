/*
 * Shared names and codes for the request layer: header names, the response codes HttpService
 * compares against, JSON field names, a cipher transformation and a local broadcast action.
 */
package com.hihonor.lib.data;

/**
 * 请求常量
 *
 */
public interface HttpConstants {
    String HEADER_DEVICE = "x-device-code";
    String HEADER_APP_ID = "x-app-id";
    String HEADER_VERSIONAME = "x-app-version";
    String HEADER_VERSIONCODE = "x-app-versionCode";
    String HEADER_TOKEN = "Authorization";
    String HEADER_MODEL = "x-device-model";
    String HEADER_LANGUAGE = "language";
    String HEADER_CONTENT_TYPE = "Content-Type";
    String HEADER_SYSTEM_VERSION = "x-sys-version";
    String HEADER_COUNTRY = "country";
    String HEADER_PUBLICKEY = "publicKey";
    String HEADER_BRAND = "brand";
    String NONCE_HEADER = "nonce";
    String TIMESTAMP_HEADER = "timeStamp";
    String SERVER_KEY = "clientPublicKey";

    int CODE_SUCCESS = 200;
    /**
     * When a reply carries this code for a path outside its exempt list, HttpService sends the
     * ACTION_STOP_SERVICE broadcast.
     */
    int CODE_NO_LOGIN = 1000204;
    int REFRESH_TOKEN = 1000207;
    String DATA = "data";
    String BODY = "body";
    String AGREEMENT_CONFIRM = "agreement_confirm";
    String EMPTY_STR = "null";
    String ALG_AES = "AES/GCM/NoPadding";

    String ACTION_STOP_SERVICE = "com.hihonor.id.ACTION_STOP_SERVICE";
}
