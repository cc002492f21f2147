/*
 * Builds one shared Retrofit client over OkHttp that logs request headers and adds a form content
 * type and an appCode header to every call. getInstance creates it lazily with double-checked
 * locking, and getApi asks Retrofit for a new ApiService proxy on each call. The base URL is read
 * from ServerConfig.baseUrl only in the constructor, so the environment must be chosen before the
 * first getInstance call; later changes leave the existing client on the old URL.
 */
package app.net;

import core.log.Logger;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public final Retrofit retrofit;
    /**
     * Volatile so a thread that skips the lock in getInstance sees a fully built client, not a
     * partly constructed one.
     */
    public static volatile ApiClient instance;

    public ApiClient() {
        // 自定义 OkHttpClient
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(
                message -> Logger.log("OkHttp:", message)
        );
        // Only request and response lines and headers are logged, never bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.MINUTES)
                .readTimeout(10, TimeUnit.MINUTES)
                .writeTimeout(10, TimeUnit.MINUTES)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(createHeaderInterceptor())
                .build();

        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ServerConfig.baseUrl)
                .build();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public final Interceptor createHeaderInterceptor() {
        return chain -> {
            Request originalRequest = chain.request();
            Request.Builder builder = originalRequest.newBuilder()
                    .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                    .addHeader("appCode", "wangluoguanliV2");
            return chain.proceed(builder.build());
        };
    }

    public ApiService getApi() {
        return retrofit.create(ApiService.class);
    }
}
