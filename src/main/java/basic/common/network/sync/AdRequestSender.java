package basic.common.network.sync;

import android.content.Context;
import android.content.SharedPreferences;

import basic.common.http.HttpCallback;
import basic.common.http.HttpHelper;
import basic.common.http.HttpParams;

import com.zendanix.playgame.config.AppConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the ad events kept in prefs "eventPreference" to the server and drops the ones the
 * server accepted. One report runs at a time.
 */
public class AdRequestSender {

    static final String EVENT_PREFS = "eventPreference";
    static final String URL = AppConfig.apiRootUrl + "advertise/events/";

    private static AdRequestSender instance;

    private final Context appContext;
    private volatile boolean sending = false;

    private AdRequestSender(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AdRequestSender getInstance(Context context) {
        if (instance == null) {
            instance = new AdRequestSender(context);
        }
        return instance;
    }

    public void sendRequest() {
        if (sending) {
            return;
        }
        final SharedPreferences prefs = appContext.getSharedPreferences(EVENT_PREFS, Context.MODE_PRIVATE);
        final List<String> keys = new ArrayList<>();
        JSONArray events = new JSONArray();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            try {
                events.put(new JSONObject(String.valueOf(entry.getValue())));
                keys.add(entry.getKey());
            } catch (JSONException e) {
                // Not an event: drop it so it is not retried forever.
                prefs.edit().remove(entry.getKey()).commit();
            }
        }
        if (keys.isEmpty()) {
            return;
        }
        HttpParams params = new HttpParams();
        params.setAction("adEvents");
        params.put("events", events.toString());
        sending = true;
        HttpHelper.send(URL, params, new HttpCallback() {
            @Override
            public void onSuccess(Object tag, JSONObject json) {
                SharedPreferences.Editor editor = prefs.edit();
                for (String key : keys) {
                    editor.remove(key);
                }
                editor.commit();
                sending = false;
            }

            @Override
            public void onFailure(Object tag, String msg) {
                sending = false;
            }
        });
    }
}
