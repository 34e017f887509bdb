package basic.common.util;

/**
 * Short toast for a server message.
 */
public class MessageToast {

    public static void show(String message) {
        ToastUtils.show(message);
    }
}
