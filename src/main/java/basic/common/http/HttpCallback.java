package basic.common.http;

import org.json.JSONObject;

/**
 * Callback of HttpHelper/HttpClient, run on the main thread. The tag is the request's action name.
 * The HTTP layer calls onStatus, onReply, then one of onSuccess (code 200), onResultCode (any other
 * code), onError (network error) or onRawResult (reply that is not {"code":int,...}). Each default body
 * hands on to the next, more general callback, so an override of any of them runs:
 * onSuccess -> onSucceed; onResultCode -> onError -> onFailure(4 args) -> onFailure(2 args)
 * -> onFailed; onRawResult -> onError.
 */
public abstract class HttpCallback {

    /**
     * The HTTP status of the reply, as text.
     */
    public void onStatus(Object tag, String status) {
    }

    /**
     * The reply text as the server sent it, before it is read. Returning true takes it whole:
     * none of the callbacks below runs.
     */
    public boolean onReply(Object tag, String raw) {
        return false;
    }

    public void onSuccess(Object tag, JSONObject json) {
        onSucceed(tag, json);
    }

    public void onSucceed(Object tag, JSONObject json) {
    }

    /**
     * The server answered with a code other than 200. code is that code as text, msg the
     * server's message and msgid the code itself.
     */
    public void onResultCode(Object tag, String code, String msg, int msgid) {
        onError(tag, msg, code, msgid);
    }

    /**
     * raw is the reply text (empty on a network error); code is the server's code, or a negative
     * value when there is none.
     */
    public void onError(Object tag, String msg, String raw, int code) {
        onFailure(tag, msg, raw, code);
    }

    public void onFailure(Object tag, String msg, String raw, int code) {
        onFailure(tag, msg);
    }

    public void onFailure(Object tag, String msg) {
        onFailed(tag, msg);
    }

    public void onFailed(Object tag, String msg) {
    }

    /**
     * The reply could not be read as {"code":int,...}.
     */
    public void onRawResult(Object tag, String raw) {
        onError(tag, raw, raw, HttpHelper.CODE_PARSE_ERROR);
    }
}
