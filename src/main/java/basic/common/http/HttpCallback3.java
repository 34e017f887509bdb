package basic.common.http;

/**
 * Raw-reply listener used by uploads.
 */
public interface HttpCallback3 extends HttpResultListener {
}
