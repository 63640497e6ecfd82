/*
 * Builds the SSLSocketFactory and the matching X509TrustManager that OkHttp's sslSocketFactory
 * setter takes as a pair. Servers are trusted through the given certificates when there are any,
 * else through the platform's default trust store. A BKS key store, when given, adds a client
 * certificate for mutual TLS. Any security or I/O failure is rethrown as IllegalArgumentException.
 */
package com.http.https;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    /**
     * @param bksFile      客户端证书（BKS，双向认证），可为 null
     * @param password     客户端证书密码
     * @param certificates 信任的服务器证书；为空时使用系统信任
     */
    public static SSLParams getSslSocketFactory(InputStream bksFile, String password, InputStream... certificates) {
        try {
            KeyStore trusted = null;
            if (certificates != null && certificates.length > 0) {
                trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with null creates an empty store, so only the supplied certificates are
                // trusted.
                trusted.load(null);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificates.length; i++) {
                    // Each certificate stream is closed after reading, but the bksFile stream is
                    // left to the caller. The index in the alias keeps entries from overwriting
                    // each other.
                    try (InputStream certificate = certificates[i]) {
                        trusted.setCertificateEntry("certificate" + i, factory.generateCertificate(certificate));
                    }
                }
            }
            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory fall back to the system's trusted certificates.
            trustFactory.init(trusted);

            KeyManager[] keyManagers = null;
            if (bksFile != null) {
                KeyStore client = KeyStore.getInstance("BKS");
                // The same password opens the store and its private keys, so it must be non-null
                // whenever bksFile is given.
                client.load(bksFile, password.toCharArray());
                KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyFactory.init(client, password.toCharArray());
                keyManagers = keyFactory.getKeyManagers();
            }

            SSLParams params = new SSLParams();
            params.trustManager = (X509TrustManager) trustFactory.getTrustManagers()[0];
            SSLContext context = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered.
            context.init(keyManagers, new TrustManager[]{params.trustManager}, null);
            params.sSLSocketFactory = context.getSocketFactory();
            return params;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
