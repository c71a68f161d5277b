/*
 * Every trust check is handed to a platform X509TrustManager that trusted() builds on first use
 * from the keystore CertSslSocketFactory.loadCertificateStore makes out of the asset stream. A
 * successful build is kept in delegate and reused. A failure is not kept, so each later check
 * tries the asset again.
 */
package app.device.connection;

import android.content.Context;

import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts a server only when its chain leads to the certificate in the SDK asset server.cer;
 * without that asset (or the SDK context) every server is refused.
 */
public class CertTrustManager implements X509TrustManager {

    public final CertSslSocketFactory factory;
    /**
     * Set only inside the synchronized trusted(), and only on success, so it stays null after any
     * failed load.
     */
    private X509TrustManager delegate;

    public CertTrustManager(CertSslSocketFactory factory) {
        this.factory = factory;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trusted().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        trusted().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // getAcceptedIssuers cannot throw a checked exception, so a store that cannot be built
        // gives an empty issuer list here.
        try {
            return trusted().getAcceptedIssuers();
        } catch (CertificateException e) {
            return new X509Certificate[0];
        }
    }

    /**
     * Synchronized, so concurrent handshakes read or set delegate under the same lock.
     */
    private synchronized X509TrustManager trusted() throws CertificateException {
        if (delegate != null) {
            return delegate;
        }
        Context context = JDSmartSDK.getInstance().getContext();
        if (context == null) {
            throw new CertificateException("JDSmartSDK is not initialised");
        }
        try (InputStream stream = context.getAssets().open("server.cer")) {
            KeyStore store = CertSslSocketFactory.loadCertificateStore(stream);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(store);
            // The factory may return several managers; only the first X509 one is used.
            for (TrustManager manager : tmf.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    delegate = (X509TrustManager) manager;
                    return delegate;
                }
            }
        } catch (Exception e) {
            throw new CertificateException("no trusted certificate (server.cer)", e);
        }
        // Reached when the asset loads but the factory offers no X509 manager.
        throw new CertificateException("no trusted certificate (server.cer)");
    }
}
