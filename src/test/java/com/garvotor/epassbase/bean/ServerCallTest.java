/*
 * Drives the SDK's Retrofit client against a local MockWebServer and records every observer
 * callback as a string in calls, so each test checks order and content in one list. setUp stores
 * URL, operator, app ID, auth key and sign key, and api() builds a client from what is stored at
 * that moment. The encrypt observer forwards success and code errors into the plain observer, so
 * both fill the same list. Assertions made right after subscribe rely on the callbacks having
 * already run.
 */
package com.garvotor.epassbase.bean;

import android.content.Context;

import base.SignUtil;

import com.alibaba.fastjson.JSON;
import com.garvotor.epassbase.api.EpassBaseSDK;
import com.garvotor.epassbase.config.InitConfigValue;
import com.garvotor.epassbase.sp.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import retrofit2.http.Body;
import retrofit2.http.POST;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerCallTest {

    /** The app's Retrofit interface. */
    public interface Api {
        /**
         * login returns the plain envelope; secure returns the wrapper whose u field holds an
         * encrypted BaseResponse.
         */
        @POST("login")
        Observable<BaseResponse<Object>> login(@Body Map<String, Object> body);

        @POST("secure")
        Observable<EncrypteData> secure(@Body Map<String, Object> body);
    }

    private static final String KEY = "0123456789abcdef";
    /**
     * Certificate for localhost that the static block trusts and the HTTPS test serves; it is
     * created once, when the class loads.
     */
    private static final HeldCertificate TRUSTED = new HeldCertificate.Builder()
            .addSubjectAlternativeName("localhost").build();

    static {
        // The device's trust store holds the test server's certificate; set before any TLS use.
        try {
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(null, null);
            store.setCertificateEntry("test", TRUSTED.certificate());
            File file = File.createTempFile("truststore", ".ks");
            file.deleteOnExit();
            try (OutputStream out = new FileOutputStream(file)) {
                store.store(out, "secret".toCharArray());
            }
            // The default trust manager reads these properties when it is first built, so this
            // one-entry file takes the place of the system CA set for the JVM.
            System.setProperty("javax.net.ssl.trustStore", file.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "secret");
            System.setProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType());
        } catch (Exception e) {
            // Turns any failure into a class-initialisation error, so no test runs with the wrong
            // trust store.
            throw new ExceptionInInitializerError(e);
        }
    }

    private Context context;
    private MockWebServer server;
    private final List<String> calls = new ArrayList<>();

    private final BaseObserver<Object> observer = new BaseObserver<Object>(RuntimeEnvironment.getApplication()) {
        @Override
        public void onSuccess(Object body) {
            calls.add("success " + body);
        }

        @Override
        public void onCodeError(String code, String message, Object body) {
            calls.add("error " + code + " " + message + " " + body);
        }

        @Override
        public void onFailure(Throwable e, boolean isNetWorkError) {
            // Only the network-error flag is recorded, so failure entries read "failure true" or
            // "failure false".
            calls.add("failure " + isNetWorkError);
        }
    };

    /** Records through the plain observer's callbacks. */
    private final BaseEncryptObserver encryptObserver = new BaseEncryptObserver(RuntimeEnvironment.getApplication()) {
        @Override
        public void onSuccess(Object body) {
            observer.onSuccess(body);
        }

        @Override
        public void onCodeError(String code, String message, Object body) {
            observer.onCodeError(code, message, body);
        }
    };

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        // Later Builder() calls are expected to see these settings; the trailing slash lets
        // Retrofit resolve relative paths such as login.
        EpassBaseSDK.Builder().init(context).setBaseUrl("http://localhost:" + server.getPort() + "/")
                .setOperator("op").setAppID("app").setAuthKey("auth").setSign("sig");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Api api() {
        return EpassBaseSDK.Builder().getAPi(context, Api.class);
    }

    private static MockResponse json(Object body) {
        return new MockResponse().setBody(JSON.toJSONString(body));
    }

    private static BaseResponse<Object> response(boolean success, String code, Object body) {
        BaseResponse<Object> response = new BaseResponse<>();
        response.setSuccess(success);
        response.setCode(code);
        response.setMessage("msg");
        response.setBody(body);
        return response;
    }

    @Test
    public void requestCarriesBodyAndSignedHeaders() throws Exception {
        server.enqueue(json(response(true, "ok", "done")));
        server.enqueue(json(response(true, "ok", "done")));
        api().login(Collections.<String, Object>singletonMap("user", "u1")).subscribe(observer);

        RecordedRequest request = server.takeRequest();
        assertEquals("{\"user\":\"u1\"}", request.getBody().readUtf8());
        assertEquals("op", request.getHeader("operator"));
        String random = request.getHeader("randomstr");
        String timestamp = request.getHeader("timestamp");
        assertTrue(random, random.matches("[A-Za-z0-9]{8}"));
        assertTrue(timestamp, timestamp.matches("20\\d{12}"));
        // The encode header is recomputed from operator, auth key, timestamp and random string, so
        // the client must sign exactly these inputs.
        assertEquals(SignUtil.buildSign("op", "auth", Long.valueOf(timestamp), random), request.getHeader("encode"));
        // Signing is off by default, so no sign header is sent, while appId and jwt are, and jwt
        // carries the stored fallback "default".
        assertNull(request.getHeader("sign"));
        assertEquals("app", request.getHeader("appId"));
        assertEquals("default", request.getHeader("jwt"));

        // Turning signing on adds a digest of the sign key and the exact JSON body; turning the
        // session check off drops appId and jwt.
        EpassBaseSDK.Builder().isSign(true).isCheckSession(false);
        api().login(Collections.<String, Object>singletonMap("user", "u2")).subscribe(observer);
        request = server.takeRequest();
        assertEquals(SignUtil.digest("sig", "{\"user\":\"u2\"}"), request.getHeader("sign"));
        assertNull(request.getHeader("appId"));
        assertNull(request.getHeader("jwt"));
    }

    @Test
    public void baseObserverDispatchesSuccessCodeErrorAndFailures() throws Exception {
        server.enqueue(json(response(true, "ok", "done")));
        server.enqueue(json(response(false, "error.other", "why")));
        // A body that is not JSON fails to parse, and the observer reports it with isNetWorkError
        // false.
        server.enqueue(new MockResponse().setBody("not json"));
        Map<String, Object> body = Collections.<String, Object>singletonMap("user", "u1");
        api().login(body).subscribe(observer);
        api().login(body).subscribe(observer);
        api().login(body).subscribe(observer);

        // After shutdown the connection is refused, which is reported with isNetWorkError true.
        server.shutdown();
        api().login(body).subscribe(observer);
        assertEquals("[success done, error error.other msg why, failure false, failure true]", calls.toString());
    }

    @Test
    public void encryptObserverDecryptsWithTheStoredKey() {
        EpassBaseSDK.Builder().setEncryptKey(KEY);
        EncrypteData data = new EncrypteData();
        // u holds the whole BaseResponse as JSON, encrypted with SignUtil under the key stored
        // just above.
        data.setU(SignUtil.encrypt(JSON.toJSONString(response(true, "ok", "secret body")), KEY));
        server.enqueue(json(data));
        api().secure(Collections.<String, Object>emptyMap()).subscribe(encryptObserver);
        // The observer is expected to decrypt u, parse the envelope and pass only its body to
        // onSuccess.
        assertEquals("[success secret body]", calls.toString());
    }

    @Test
    public void sessionCodesStoreAndResetTheEpSession() {
        EpassBaseSDK.Builder().setEncryptKey(KEY);
        // This code's body carries an epsessionid, which the plain observer is expected to store
        // under REQUEST_EP_SESSION.
        server.enqueue(json(response(false, "error.dispatchercenter.jwt.additional.auth",
                Collections.singletonMap("epsessionid", "s-1"))));
        EncrypteData data = new EncrypteData();
        // An encrypted time-out reply is expected to overwrite the stored session with the string
        // "default".
        data.setU(SignUtil.encrypt(JSON.toJSONString(response(false, "error.session.time.out", null)), KEY));
        server.enqueue(json(data));

        api().login(Collections.<String, Object>emptyMap()).subscribe(observer);
        assertEquals("s-1", SPUtils.get(context, InitConfigValue.REQUEST_EP_SESSION, ""));
        api().secure(Collections.<String, Object>emptyMap()).subscribe(encryptObserver);
        assertEquals("default", SPUtils.get(context, InitConfigValue.REQUEST_EP_SESSION, ""));
        // Both replies still reach onCodeError, so two entries are recorded and the second names
        // the time-out code.
        assertEquals(2, calls.size());
        assertTrue(calls.get(1), calls.get(1).startsWith("error error.session.time.out"));
    }

    @Test
    public void httpsTrustsOnlyCertificatesOfTheDeviceStore() throws Exception {
        // The server presents the certificate the static block trusted; false makes it serve HTTPS
        // directly rather than tunnel as a proxy.
        server.useHttps(new HandshakeCertificates.Builder().heldCertificate(TRUSTED).build().sslSocketFactory(), false);
        server.enqueue(json(response(true, "ok", "over tls")));
        EpassBaseSDK.Builder().setBaseUrl("https://localhost:" + server.getPort() + "/");
        api().login(Collections.<String, Object>emptyMap()).subscribe(observer);

        MockWebServer stranger = new MockWebServer();
        // Same host name, but this certificate is not in the trust store, so the handshake must
        // fail.
        HeldCertificate untrusted = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        stranger.useHttps(new HandshakeCertificates.Builder().heldCertificate(untrusted).build().sslSocketFactory(), false);
        stranger.enqueue(json(response(true, "ok", "never")));
        stranger.start();
        EpassBaseSDK.Builder().setBaseUrl("https://localhost:" + stranger.getPort() + "/");
        api().login(Collections.<String, Object>emptyMap()).subscribe(observer);
        stranger.shutdown();
        // The failed handshake shows up as a failure with isNetWorkError false, and "never" is not
        // delivered.
        assertEquals("[success over tls, failure false]", calls.toString());
    }
}
