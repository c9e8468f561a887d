// Stand-in for the network framework common library (com.hihonor.framework.common), not served by any
// registry: strict host name checking handed on to OkHttp's RFC 2818 verifier (the JDK's default
// HostnameVerifier rejects every name, so it can't be used for OkHttp).
package com.hihonor.framework.common;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

public class StrictHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String host, SSLSession session) {
        return OkHostnameVerifier.INSTANCE.verify(host, session);
    }
}
