/*
 * Builds one shared Retrofit instance over a single OkHttp client and hands out ApiService proxies
 * from it. The constructor reads the cache directory through App.getContext(), so the first
 * getInstance call must come after App.onCreate has stored the context. The client uses 12-second
 * timeouts, a disk cache, the SSL setup from SslUtils, Gson-based conversion and RxJava 2 call
 * adapters, with relative paths resolved against ApiService.BASE_URL.
 */
package io.dcloud.H5A74CF18.network;

import com.google.gson.Gson;

import io.dcloud.H5A74CF18.App;
import io.dcloud.H5A74CF18.utils.SslUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class ApiClient {
    /**
     * volatile so the double-checked lock in getInstance publishes a fully built client to other
     * threads.
     */
    private static volatile ApiClient instance;
    private Retrofit retrofit;

    private ApiClient() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        File cacheFile = new File(App.getContext().getCacheDir(), "OkHttpCache");
        // Cache cap is 100 * 1024 * 1024 = 104,857,600 bytes, stored under the app cache
        // directory.
        Cache cache = new Cache(cacheFile, 100 * 1024 * 1024);

        SslUtils.SslConfig ssl = SslUtils.createSslConfig();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(12, TimeUnit.SECONDS)
                .readTimeout(12, TimeUnit.SECONDS)
                .writeTimeout(12, TimeUnit.SECONDS)
                .sslSocketFactory(ssl.socketFactory, ssl.trustManager)
                .cache(cache)
                .build();
        // Up to 100 calls run at once overall and 10 per host; further calls wait in the
        // dispatcher queue.
        okHttpClient.dispatcher().setMaxRequests(100); //最大请求数
        okHttpClient.dispatcher().setMaxRequestsPerHost(10);//每个主机的最大请求数

        retrofit = new Retrofit.Builder()
                .addConverterFactory(CustomGsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okHttpClient)
                .baseUrl(ApiService.BASE_URL)
                .build();
    }

    /**
     * 获取API客户端单例
     */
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

    /**
     * 创建服务
     */
    public ApiService createService() {
        // Each call builds a new proxy, but all proxies share this Retrofit and its one OkHttp
        // client, cache and dispatcher.
        return retrofit.create(ApiService.class);
    }

    public ApiService getApiService() {
        return createService();
    }
}
