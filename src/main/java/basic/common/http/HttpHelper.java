package basic.common.http;

import android.os.Handler;
import android.os.Looper;

import basic.common.util.ResponseMessages;
import basic.common.widget.application.LXApplication;

import com.zendanix.playgame.R;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends app requests as form POSTs on OkHttp's threads and reports to the callback on the main
 * thread. A reply is {"code":int,"msg":...}: 200 is a success, any other code a failure with the
 * server's message.
 */
public class HttpHelper {

    /** Code passed to the failure callbacks when no answer came. */
    static final int CODE_NETWORK_ERROR = -1;
    /** Code passed to the failure callbacks when the answer was not {"code":int,...}. */
    static final int CODE_PARSE_ERROR = -2;

    private static final OkHttpClient client = new OkHttpClient();

    public static void send(String url, HttpParams params, final HttpCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.allParams().entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        final Object tag = params.getAction();
        enqueue(request, new ReplyListener() {
            @Override
            public void onReply(int status, String raw) {
                deliver(callback, tag, status, raw);
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(tag, networkErrorMessage(), "", CODE_NETWORK_ERROR);
                }
            }
        });
    }

    /**
     * What came of one request, told on the main thread: the reply (any HTTP status) or the
     * network error.
     */
    public interface ReplyListener {
        void onReply(int status, String raw);

        void onFailure(IOException e);
    }

    /**
     * Runs the request on OkHttp's threads and hands its outcome to the listener on the main
     * thread. A reply whose body can't be read counts as a network error.
     */
    public static void enqueue(Request request, final ReplyListener listener) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int status = response.code();
                final String raw;
                try {
                    raw = response.body().string();
                } catch (IOException e) {
                    failed(e);
                    return;
                } finally {
                    response.close();
                }
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReply(status, raw);
                    }
                });
            }

            private void failed(final IOException e) {
                e.printStackTrace();
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure(e);
                    }
                });
            }
        });
    }

    private static void deliver(HttpCallback callback, Object tag, int status, String raw) {
        if (callback == null) {
            return;
        }
        callback.onStatus(tag, String.valueOf(status));
        if (callback.onReply(tag, raw)) {
            return;
        }
        JSONObject json;
        int code;
        try {
            json = new JSONObject(raw);
            code = json.getInt("code");
        } catch (JSONException e) {
            callback.onRawResult(tag, raw);
            return;
        }
        if (code == 200) {
            callback.onSuccess(tag, json);
        } else {
            callback.onResultCode(tag, String.valueOf(code), serverMessage(json, code), code);
        }
    }

    /**
     * The reply's "msg" when it is text, else the app's own text for the code.
     */
    private static String serverMessage(JSONObject json, int code) {
        Object msg = json.opt("msg");
        if (msg instanceof String && ((String) msg).length() > 0) {
            return (String) msg;
        }
        return ResponseMessages.getInstance().getMessage(code);
    }

    static String networkErrorMessage() {
        return LXApplication.getInstance().getString(R.string.net_error);
    }

    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
