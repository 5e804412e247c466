/*
 * Sends a string map as a JSON POST to a path under AppConfig.BASE_URL on one shared OkHttp
 * client, and delivers the outcome on the main thread. A readable reply body reaches onResponse as
 * text whatever its HTTP status. A network failure, or a body that cannot be read, reaches
 * onError.
 */
package io.dcloud.H5A74CF18.net;

import android.os.Handler;
import android.os.Looper;

import io.dcloud.H5A74CF18.network.AppConfig;
import io.dcloud.H5A74CF18.utils.GsonUtils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts parameters as a JSON body to the app's server (AppConfig.BASE_URL + path) and hands the
 * reply text back on the main thread.
 */
public class UploadHelper {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Static, so all uploads reuse one client and its connections; connect and read each give up
     * after 12 seconds, which ends in onError.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(12, TimeUnit.SECONDS)
            .build();

    public interface UploadCallback {
        void onResponse(String response);

        void onError();
    }

    public static void post(String path, Map<String, String> params, UploadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder()
                .url(AppConfig.BASE_URL + path)
                .post(RequestBody.create(JSON, GsonUtils.toJson(params)))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs these callbacks on its own threads, so both outcomes are posted to
                // the main looper before the callback sees them.
                main.post(callback::onError);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body().string();
                    main.post(() -> callback.onResponse(text));
                } catch (IOException e) {
                    main.post(callback::onError);
                } finally {
                    // Closed in every case, including after a read failure, so the connection is
                    // released.
                    response.close();
                }
            }
        });
    }
}
