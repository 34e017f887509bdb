/*
 * Shows toasts through one reused Toast built on the application context, so each new message
 * replaces the previous text. Blank messages, and the word null, are skipped.
 */
package basic.common.util;

import android.widget.Toast;

import basic.common.widget.application.LXApplication;

/**
 * Toast新增工具类
 */
public class ToastUtils {

  private static Toast toast;

  public static void show(String message) {
    showWithDuration(message, Toast.LENGTH_SHORT);
  }

  public static void showWithDuration(String message, int duration) {
    if (StringUtils.isNotEmpty(message)) {
      if (toast == null) {
        toast = Toast.makeText(LXApplication.getInstance(), message, duration);
      }
      toast.setText(message);
      toast.setDuration(duration);
      toast.show();
    }
  }

}
