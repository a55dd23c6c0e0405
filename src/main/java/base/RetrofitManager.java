/*
 * Holds one Retrofit instance for the app, built from the base URL and connect timeout stored in
 * SPUtils. The OkHttp client gets RequestHelper's header interceptor and then its logging
 * interceptor. When the URL starts with "https", it also gets TrustAllManager's socket factory and
 * hostname verifier. Retrofit pairs that client with JsonConverterFactory for bodies and RxJava2
 * call adapters.
 */
package base;

import android.content.Context;

import com.garvotor.epassbase.config.InitConfigValue;
import com.garvotor.epassbase.sp.SPUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RetrofitManager {

    public Retrofit retrofit;
    public Context context;

    public static volatile RetrofitManager instance;

    public RetrofitManager(Context context) {
        this.context = context;
        String baseUrl = (String) SPUtils.get(this.context, InitConfigValue.BASE_URL, InitConfigValue.DEFAULT);
        // The connect timeout defaults to 5 seconds; read and write timeouts are fixed at 20
        // seconds.
        Long timeOut = (Long) SPUtils.get(this.context, InitConfigValue.HTTP_REQUEST_TIME_OUT, 5L);
        OkHttpClient okHttpClient;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (baseUrl.startsWith("https")) {
            okHttpClient = builder.connectTimeout(timeOut, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .sslSocketFactory(TrustAllManager.createSslSocketFactory())
                    .hostnameVerifier(new TrustAllManager.TrustAllHostnameVerifier())
                    .addInterceptor(new RequestHelper(this.context).createHeaderInterceptor())
                    .addInterceptor(new RequestHelper(this.context).createLoggingInterceptor())
                    .build();
        } else {
            okHttpClient = builder.connectTimeout(timeOut, TimeUnit.SECONDS)// 默认5s连接超时
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new RequestHelper(this.context).createHeaderInterceptor())
                    .addInterceptor(new RequestHelper(context).createLoggingInterceptor())
                    .build();
        }
        // Retrofit.Builder throws if the stored base URL is not a valid HTTP URL, and the
        // constructor does not catch it.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
    }


    public static RetrofitManager getInstance(Context context) {
        // Double-checked locking on the volatile field builds the instance once; the context of
        // the first call is kept, and later contexts are ignored.
        if (null == instance) {
            synchronized (RetrofitManager.class) {
                if (null == instance)
                    instance = new RetrofitManager(context);
            }
        }
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

}
