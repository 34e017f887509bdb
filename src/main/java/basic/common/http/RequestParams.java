package basic.common.http;

/**
 * Params of an SDK request (HttpClient); the request name is its action.
 */
public class RequestParams extends HttpParams {

    public void setRequestName(String requestName) {
        setAction(requestName);
    }
}
