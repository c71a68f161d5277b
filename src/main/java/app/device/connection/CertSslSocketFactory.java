/*
 * Builds an Apache HTTP SSL socket factory whose sockets come from its own TLS context, which is
 * initialised with a CertTrustManager. loadCertificateStore parses one X.509 certificate from a
 * stream and stores it in an empty key store of the default type under the alias "ca".
 * createSslSocketFactory reads the "server.cer" asset, passes it through loadCertificateStore and
 * hands the resulting store to the constructor. Errors are printed or turned into null rather than
 * thrown.
 */
package app.device.connection;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class CertSslSocketFactory extends SSLSocketFactory {
    /**
     * The context is created when the field is initialised, before the constructor body runs;
     * getInstance can throw NoSuchAlgorithmException, which the constructor declares.
     */
    public SSLContext sslContext = SSLContext.getInstance("TLS");

    public CertSslSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        // The parent receives the truststore, but createSocket below takes its sockets from
        // sslContext instead.
        super(truststore);
        TrustManager tm = new CertTrustManager(this);
        // Null key managers mean no client certificate is offered, and a null SecureRandom uses
        // the default source.
        this.sslContext.init(null, new TrustManager[]{tm}, null);
    }

    public static KeyStore loadCertificateStore(InputStream inputStream) {
        // Stays null if parsing fails; any exception from storing it is caught further down.
        Object certificate = null;

        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

            try {
                certificate = factory.generateCertificate(bufferedInputStream);
            } catch (CertificateException e) {
                e.printStackTrace();
            } finally {
                // Closing the buffered wrapper also closes the caller's stream, so callers must
                // not reuse it.
                try {
                    bufferedInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        } catch (CertificateException e) {
            e.printStackTrace();
        }

        KeyStore keyStore = null;

        try {
            keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty store, which must happen before
            // setCertificateEntry.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", (Certificate) certificate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null if getInstance or load threw.
        return keyStore;
    }

    public static SSLSocketFactory createSslSocketFactory(Context context) {
        try {
            // Any failure, such as a missing asset or a constructor exception, returns null, so
            // callers must check for it.
            KeyStore keyStore = loadCertificateStore(context.getAssets().open("server.cer"));
            return new CertSslSocketFactory(keyStore);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Socket createSocket() throws IOException {
        // Each unconnected socket comes from the TLS context set up in the constructor.
        return this.sslContext.getSocketFactory().createSocket();
    }
}
