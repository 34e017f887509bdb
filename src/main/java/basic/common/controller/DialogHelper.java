package basic.common.controller;

import basic.common.widget.view.LXProgressDialog;

/**
 * Shows, hides and dismisses the progress dialog; a null dialog (before the page is set up) is
 * skipped.
 */
public class DialogHelper {

    public static void show(LXProgressDialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void hide(LXProgressDialog dialog) {
        if (dialog != null) {
            dialog.hide();
        }
    }

    public static void dismiss(LXProgressDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
