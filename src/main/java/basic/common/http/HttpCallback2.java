package basic.common.http;

/**
 * Raw-reply listener used by the login calls.
 */
public interface HttpCallback2 extends HttpResultListener {
}
