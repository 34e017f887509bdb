/*
 * Wraps a CustomPopup field and closes it through onDismiss only while it is showing; isShowing is
 * false while the field is null.
 */
package basic.common.widget.view;

public class DialogHolder {
    private CustomPopup dialog;

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.onDismiss();
            }
        }
    }
}
