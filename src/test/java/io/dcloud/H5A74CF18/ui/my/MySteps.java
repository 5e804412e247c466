package io.dcloud.H5A74CF18.ui.my;

import com.google.gson.JsonParser;

import io.dcloud.H5A74CF18.App;
import io.dcloud.H5A74CF18.utils.SpUtils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import server.AppServer;

/** What a driver did before opening the my screens: logged in on this device. */
public final class MySteps {
    private MySteps() {
    }

    /** Logs this number in with an SMS code and keeps the session's token as the login screen does. */
    public static AppServer loggedIn(String mobile) throws IOException {
        AppServer server = AppServer.start();
        post("driver/user/send_sms", "{\"mobile\":\"" + mobile + "\",\"type\":\"1\"}");
        String answer = post("driver/user/login", "{\"mobile\":\"" + mobile + "\",\"verify\":\"" + server.code(mobile) + "\"}");
        // The token is read from data.token. If any field is missing this throws and the test
        // fails.
        String token = JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        // Stored under "token", the key the app's own requests read.
        SpUtils.put(App.getContext(), "token", token);
        return server;
    }

    private static String post(String path, String json) throws IOException {
        Request request = new Request.Builder().url(System.getProperty("app.base.url") + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The body is read inside the try, before the response is closed.
            return response.body().string();
        }
    }
}
