package com.zendanix.playgame;

import com.zendanix.playgame.server.StandInServer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONObject;

/** Starts the server stand-in once per JVM on a free port and points the app at it. */
public final class TestServer {
    private TestServer() {}

    /** Call before any app class reads its configuration (e.g. from @BeforeClass). */
    public static String start() {
        String url = System.getProperty("playgame.server");
        if (url == null) {
            url = StandInServer.start(0).baseUrl();
            System.setProperty("playgame.server", url);
        }
        return url;
    }

    /** POSTs a path (with its query, if any) and the form params (name, value, ...) to the stand-in; returns its JSON reply. */
    public static JSONObject api(String path, String... params) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            body.add(params[i], params[i + 1]);
        }
        Request request = new Request.Builder().url(start() + "/" + path).post(body.build()).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** A new guest user on the stand-in; returns its token. */
    public static String guest() throws Exception {
        return api("login/guest/").getJSONObject("msg").getString("token");
    }
}
