package basic.common.http;

/**
 * Raw-reply listener: onComplete gets the reply text of any HTTP answer, onError a network error.
 * Both run on the main thread.
 */
public interface HttpResultListener {

    void onComplete(Object tag, String response);

    void onError(Object tag, HTTPException e);
}
