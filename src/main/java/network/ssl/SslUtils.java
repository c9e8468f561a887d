/*
 * Supplies TLS pieces for report uploads: an SSLContext whose only trust manager is a
 * CertTrustManager, and OkHttp's host name verifier. Each getSslSocketFactory call builds a fresh
 * context, so repeated calls create separate contexts.
 */
package network.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * TLS settings for report uploads: a socket factory trusting what CertTrustManager trusts, and
 * strict host name checking.
 */
public final class SslUtils {
    /**
     * OkHostnameVerifier matches the host against the certificate's subject alternative names,
     * allowing a single-level wildcard.
     */
    public static final HostnameVerifier hostnameVerifier = OkHostnameVerifier.INSTANCE;

    private SslUtils() {
    }

    public static SSLSocketFactory getSslSocketFactory(Context context) throws IOException,
            NoSuchAlgorithmException, CertificateException, KeyStoreException, IllegalAccessException,
            KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // A null key manager array means no client certificate is offered; a new SecureRandom
        // supplies the handshake's randomness.
        sslContext.init(null, new TrustManager[] {new CertTrustManager(context)}, new SecureRandom());
        return sslContext.getSocketFactory();
    }
}
