package app.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SslFactory {
    public static final String TAG = "SSLFactory";

    /**
     * 将 https 的证书文件变为 KeyStore对象
     * @param inputStream 证书文件
     * @return KeyStore对象
     * @throws IOException
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     */
    public static KeyStore createKeyStore(InputStream inputStream) throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // load(null) starts an empty store, which then holds only the single certificate read from
        // the stream, so only certificates chaining to it are trusted.
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        CertificateFactory cf = CertificateFactory
                .getInstance("X.509");
        Certificate cert;
        try {
            cert = cf.generateCertificate(inputStream);
        } catch (CertificateException | RuntimeException e) {
            inputStream.close();
            throw e;
        }
        keyStore.load(null);
        keyStore.setCertificateEntry("meihu", cert);
        try {
            // After parsing succeeds the stream is closed here; a close failure is logged and
            // the store is still returned.
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return keyStore;
    }

    /**
     * 为 TrustManagerFactory 创建 TrustManager[] 包装类
     * @param context Context
     * @param certPath 证书在 assets 文件夹的相对路径
     */
    public static TrustManager[] createTrustManagers(Context context, String certPath) {
        // Returns null if the asset cannot be read or parsed, since every exception is only
        // logged.
        TrustManager[] managers = null;
        try {
            KeyStore keyStore = createKeyStore(context.getResources().getAssets().open(certPath));
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init(keyStore);
            managers = factory.getTrustManagers();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return managers;
    }

    /**
     * 用 assets 中的证书创建 TLS 上下文，失败时可能返回 null
     */
    public static SSLContext createSslContext(Context context, String ssl) {
        // Returns null if TLS is unavailable or init fails. Also returns null when the trust
        // managers cannot be built, so the platform's default trust managers never replace the
        // bundled certificate.
        SSLContext sslContext = null;
        TrustManager[] managers = createTrustManagers(context, ssl);
        if (managers == null) {
            return null;
        }
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, managers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }
}
