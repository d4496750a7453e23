/*
 * Wraps the platform's default X509 trust manager and forwards all three trust checks to it
 * unchanged. Client and server chains therefore pass or fail exactly as the system trust store
 * decides, and any CertificateException reaches the caller.
 */
package com.unionpay.tls;

import android.content.Context;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 服务端证书校验，交给系统默认信任库（context 不参与校验）
 */
public class CertTrustManager implements X509TrustManager {

    private final X509TrustManager defaultTrustManager;

    /**
     * The context parameter is not read; construction throws when no trust factory or X509 manager
     * is available.
     */
    public CertTrustManager(Context context) throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the system default trusted certificates.
        factory.init((KeyStore) null);
        X509TrustManager x509TrustManager = null;
        // Keeps the first X509TrustManager returned and ignores any later ones.
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                x509TrustManager = (X509TrustManager) trustManager;
                break;
            }
        }
        if (x509TrustManager == null) {
            throw new IllegalStateException("no X509TrustManager");
        }
        defaultTrustManager = x509TrustManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }
}
