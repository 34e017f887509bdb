/*
 * Callback that receives a result as an integer code with a text message.
 */
package basic.common.statics;

public interface ResultCallback {
    void onResult(int code, String text);
}
