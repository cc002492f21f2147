package app.device;

import android.annotation.SuppressLint;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslUtils {


    /**
     * 创建一个SSLSocketFactory
     */
    @SuppressLint("TrulyRandom")
    public static SSLSocketFactory createSocketFactory() {
        // Stays null if the TLS context cannot be created or initialised, so callers must handle a
        // null factory.
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            TrustManager tm = new SystemTrustManager();
            // A null key manager means no client certificate is offered. Server chains are checked
            // by SystemTrustManager below.
            sc.init(null, new TrustManager[]{tm}, new SecureRandom());
            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }

    // 信任管理器，使用系统默认的证书校验
    public static class SystemTrustManager implements X509TrustManager {

        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws
                CertificateException {
            // Each check builds the platform default trust manager afresh and defers entirely to
            // it. Any rejection propagates as CertificateException.
            getDefaultTrustManager().checkClientTrusted(chain, authType);
        }

        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws
                CertificateException {
            getDefaultTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            // An empty array means no issuer list is advertised to the peer.
            return new X509Certificate[0];
        }

        private static X509TrustManager getDefaultTrustManager() throws CertificateException {
            try {
                // A null KeyStore loads the system default trust store.
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                for (TrustManager manager : factory.getTrustManagers()) {
                    if (manager instanceof X509TrustManager) {
                        return (X509TrustManager) manager;
                    }
                }
            } catch (GeneralSecurityException e) {
                // Setup failures become CertificateException, so the handshake fails rather than
                // passing unchecked.
                throw new CertificateException(e);
            }
            throw new CertificateException("No default X509TrustManager");
        }

    }

    // 主机名验证，使用系统默认的校验
    public static class SystemHostnameVerifier implements HostnameVerifier {

        @SuppressLint("BadHostnameVerifier")
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Hostname checks go to the platform default verifier.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

}
