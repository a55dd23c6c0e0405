/*
 * Builds the OkHttp interceptors that RetrofitManager installs. The header interceptor reads keys
 * and session values from SPUtils and reads the outgoing body with readRequestBody. It then adds
 * the operator, a random string, a timestamp and two SignUtil hashes, and passes the rebuilt
 * request on. The logging interceptor prints full headers and bodies through LogUtil.
 */
package base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garvotor.epassbase.config.InitConfigValue;
import com.garvotor.epassbase.log.LogUtil;
import com.garvotor.epassbase.sp.SPUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

public class RequestHelper {

    public final Charset charset = Charset.forName("UTF-8");
    public Context context;

    public RequestHelper(Context context) {
        this.context = context;
    }

    public HttpLoggingInterceptor createLoggingInterceptor() {
        return new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                LogUtil.getInstance().i("log: " + message);
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    public Interceptor createHeaderInterceptor() {
        return new Interceptor() {
            @NonNull
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                String operator = (String) SPUtils.get(context, InitConfigValue.USER_OPERATOR, InitConfigValue.DEFAULT);
                String randomstr = RandomUtil.randomString(8);
                // One millisecond value feeds both the timestamp header and the encode hash;
                // formatting the same value twice yields the same 14-digit string, so the two
                // match.
                long timestamp = System.currentTimeMillis();
                String key_sign = (String) SPUtils.get(context, InitConfigValue.KEY_SIGN, InitConfigValue.DEFAULT);
                String body = readRequestBody(chain);
                // With no request body, content is null and StringBuilder appends the text "null",
                // so the sign is the hash of the key followed by "null".
                String sign = SignUtil.digest(key_sign, body);
                String key_auth = (String) SPUtils.get(context, InitConfigValue.KEY_AUTH, InitConfigValue.DEFAULT);
                Request.Builder builder = chain.request()
                        .newBuilder()
                        .addHeader("operator", operator)
                        .addHeader("randomstr", randomstr)
                        .addHeader("timestamp", formatTimestamp(timestamp))
                        .addHeader("encode", SignUtil.buildSign(operator, key_auth, Long.valueOf(formatTimestamp(timestamp)), randomstr));
                boolean isCheckSession = (boolean) SPUtils.get(context, InitConfigValue.BODY_IS_CHECK_SESSION, true);
                LogUtil.getInstance().d("isCheckSession:" + isCheckSession);
                // The sign header is sent only when SPUtils.isSignContent is true, though the
                // digest is computed every time.
                if (SPUtils.isSignContent(context))
                    builder.addHeader("sign", sign);
                // Session headers are added unless BODY_IS_CHECK_SESSION is stored as false; a
                // missing jwt or appId is sent as the DEFAULT value.
                if (isCheckSession) {
                    String appId = (String) SPUtils.get(context, InitConfigValue.APP_ID, InitConfigValue.DEFAULT);
                    builder.addHeader("jwt", (String) SPUtils.get(context, InitConfigValue.USER_JWT, InitConfigValue.DEFAULT));
                    builder.addHeader("appId", appId);
                }
                Request request = builder.build();
                return chain.proceed(request);
            }
        };
    }


    public final String readRequestBody(Interceptor.Chain chain) throws IOException {
        RequestBody requestBody = chain.request().body();
        String content = null;
        if (requestBody != null) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            Charset charset = this.charset;
            MediaType contentType = requestBody.contentType();
            // The charset comes from the body's content type, falling back to UTF-8 when the type
            // is absent or names none.
            if (contentType != null) {
                charset = contentType.charset(this.charset);
            }
            if (charset != null) {
                content = buffer.readString(charset);
            } else {
                content = "";
            }
        }
        LogUtil.getInstance().i("截取的请求内容:" + content);
        return content;
    }

    public static String formatTimestamp(long timestamp) {
        Date date = new Date(timestamp);
        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
        // shared across interceptor threads; it formats in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
    }



}
