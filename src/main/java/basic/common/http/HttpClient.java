package basic.common.http;

/**
 * Entry point of the H5-game SDK requests; they travel like every other request.
 */
public class HttpClient {

    public static void request(String url, RequestParams params, HttpCallback callback) {
        HttpHelper.send(url, params, callback);
    }
}
