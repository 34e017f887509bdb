package basic.common.http;

/**
 * A request that got no answer (network error).
 */
public class HTTPException extends Exception {

    public HTTPException(Throwable cause) {
        super(cause);
    }
}
