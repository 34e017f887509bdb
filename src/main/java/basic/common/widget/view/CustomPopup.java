package basic.common.widget.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow holding one content view, configured through {@link Builder}.
 */
public class CustomPopup {

    private final PopupWindow popupWindow;

    private CustomPopup(Builder builder) {
        popupWindow = new PopupWindow(builder.contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(builder.focusable);
        popupWindow.setOutsideTouchable(builder.outsideTouchable);
        // A background is needed for outside touches to reach the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /** Same as {@link #dismiss()}. */
    public void onDismiss() {
        dismiss();
    }

    public static class Builder {
        private View contentView;
        private boolean focusable;
        private boolean outsideTouchable;

        /** The popup takes its context from the content view. */
        public Builder(Context context) {
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        /** Same as {@link #setContentView(View)}. */
        public Builder setView(View view) {
            return setContentView(view);
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        public CustomPopup build() {
            return new CustomPopup(this);
        }

        /** Same as {@link #build()}. */
        public CustomPopup create() {
            return build();
        }
    }
}
