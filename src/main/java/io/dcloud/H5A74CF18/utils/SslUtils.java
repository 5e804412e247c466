/*
 * Builds the TLS settings for HTTPS: an SSLSocketFactory paired with the X509TrustManager behind
 * it, plus a trust manager and a hostname verifier that defer to the platform defaults.
 * buildSslConfig picks a trust manager in priority order: a custom one, then one built from given
 * certificates, then the system default. It loads optional client keys from a BKS key store and
 * initializes a TLS SSLContext with both. createSslConfig passes no custom manager, key store or
 * certificates, so it always yields the system-default trust setup.
 */
package io.dcloud.H5A74CF18.utils;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {

    /**
     * Hands every check to the platform default manager, so certificates are validated against
     * the system trust store.
     */
    public static X509TrustManager sPlatformTrustManager = new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // The default manager is looked up again on each check, so a lookup failure surfaces
            // here as CertificateException and the chain is rejected.
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                // getAcceptedIssuers cannot throw a checked exception, so a lookup failure is
                // reported as an empty issuer list.
                return new X509Certificate[0];
            }
        }
    };

    /**
     * Turns both lookup failures, a missing algorithm and a factory with no X509 manager, into
     * CertificateException so that the trust methods above can declare them.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            X509TrustManager trustManager = loadDefaultTrustManager();
            if (trustManager == null) {
                throw new CertificateException("No X509TrustManager available");
            }
            return trustManager;
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        }
    }

    /**
     * Reads the HttpsURLConnection default verifier at each call, so hostname matching follows
     * whatever default is installed at that moment.
     */
    public static HostnameVerifier sPlatformHostnameVerifier = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };
    /**
     * Keeps the socket factory together with the exact trust manager it was initialized with.
     */
    public static class SslConfig {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    public static SslConfig createSslConfig() {
        return buildSslConfig(null, null, null);
    }

    private static SslConfig buildSslConfig(X509TrustManager customTrustManager, InputStream keyStoreFile, String
            keyStorePwd, InputStream... certificates) {
        SslConfig config = new SslConfig();
        try {
            KeyManager[] keyManagers = loadKeyManagers(keyStoreFile, keyStorePwd);
            TrustManager[] trustManagers = loadTrustManagers(certificates);
            // 优先使用用户自定义的X509TrustManager
            X509TrustManager trustManager;
            if (customTrustManager != null) {
                trustManager = customTrustManager;
            } else {// 以信任的根证书不为空,则校验,否则使用系统默认的信任证书
                // trustManagers is null when no certificates were given or loading them failed,
                // and in that case the system default is used.
                if (trustManagers != null) {
                    trustManager = findX509TrustManager(trustManagers);
                } else {
                    trustManager = loadDefaultTrustManager();
                }
            }
            // A null keyManagers array lets the installed provider supply its default key manager,
            // and the null SecureRandom selects the default source of randomness.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            config.socketFactory = sslSocketFactory;
            config.trustManager = trustManager;
            return config;
        } catch (NoSuchAlgorithmException e) {
            // Both checked exceptions are rethrown as AssertionError, so callers get an unchecked
            // error.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * 系统默认的X509TrustManager
     */
    private static X509TrustManager loadDefaultTrustManager() throws NoSuchAlgorithmException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        try {
            // Initializing with a null KeyStore makes the factory use the system's default trusted
            // CA certificates.
            trustManagerFactory.init((KeyStore) null);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
        return findX509TrustManager(trustManagerFactory.getTrustManagers());
    }

    /**
     * 双向证书验证
     *
     * @param keyStoreFile 本地客户端证书
     * @param password     证书密码
     * @return KeyManager[]
     */
    private static KeyManager[] loadKeyManagers(InputStream keyStoreFile, String password) {
        KeyManager[] keyManagers = null;
        // Both the stream and the password are required. If either is null, or loading fails and
        // the error is printed, null is returned.
        if (keyStoreFile != null && password != null) {
            try {
                // The key store must be in BKS format, and the same password opens both the store
                // and its private keys.
                KeyStore keyStore = KeyStore.getInstance("BKS");
                keyStore.load(keyStoreFile, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(keyStore, password.toCharArray());
                keyManagers = keyManagerFactory.getKeyManagers();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return keyManagers;
    }

    /**
     * 单向信任证书,信任给定的证书;未给定证书时返回null
     *
     * @param certificates 信任的证书,设置为null则使用系统默认的信任证书
     * @return TrustManager[]
     */
    private static TrustManager[] loadTrustManagers(InputStream... certificates) {
        TrustManager[] trustManagers = null;
        if (certificates != null && certificates.length > 0) {
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                // 创建一个默认类型的KeyStore，存储我们信任的证书
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty store in memory instead of reading one from a
                // stream.
                keyStore.load(null);
                int index = 0;
                for (InputStream certificate : certificates) {
                    // Each alias is the certificate's position, 0, 1, 2 and so on, so every given
                    // certificate gets its own entry.
                    String certificateAlias = Integer.toString(index++);
                    // 证书工厂根据证书文件的流生成证书 cert
                    Certificate cert = certificateFactory.generateCertificate(certificate);
                    // 将 cert 作为可信证书放入到keyStore中
                    keyStore.setCertificateEntry(certificateAlias, cert);
                    // Each stream is closed once its certificate has been read; a close failure is
                    // only printed.
                    if (certificate != null)
                        try {
                            certificate.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                }
                // 我们创建一个默认类型的TrustManagerFactory
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // 用我们之前的keyStore实例初始化TrustManagerFactory,这样tmf就会信任keyStore中的证书
                trustManagerFactory.init(keyStore);
                trustManagers = trustManagerFactory.getTrustManagers();
            } catch (Exception e1) {
                // Any failure while reading or storing a certificate drops all of them and returns
                // null, which makes buildSslConfig fall back to the system default.
                e1.printStackTrace();
            }
        }
        return trustManagers;
    }

    /**
     * 寻找第一个可以用的X509TrustManager
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        // Returns the first X509TrustManager in array order, or null if there is none.
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        return null;
    }

}
