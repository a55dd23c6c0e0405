/*
 * Provides the TLS pieces that RetrofitManager installs for https base URLs.
 * createSslSocketFactory does not install this class as a trust manager: it passes null, so the
 * platform's default trust store decides. The nested hostname verifier forwards each check to
 * HttpsURLConnection's default verifier.
 */
package base;

import android.annotation.SuppressLint;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

@SuppressLint("TrustAllX509TrustManager")
public class TrustAllManager implements X509TrustManager {

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) {
        // 空实现 默认信任所有客户端证书
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        // 空实现 默认信任所有服务器证书
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // 返回空的受信任X509证书数组
        return new X509Certificate[0];
    }

    public static SSLSocketFactory createSslSocketFactory() {
        // Returns null if the TLS context cannot be created or initialized; the exception is only
        // printed.
        SSLSocketFactory sslSocketFactory = null;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sslContext.init(null, null, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sslSocketFactory;
    }

    @SuppressLint("BadHostnameVerifier")
    public static class TrustAllHostnameVerifier implements HostnameVerifier {

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

    }

}
