package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds the plain views the code-built dialogs of this package share: a rounded white panel,
 * text lines and tappable text buttons.
 */
final class DialogViews {

    private DialogViews() {
    }

    static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /** Vertical white panel with rounded corners and inner padding. */
    static LinearLayout panel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = dp(context, 16);
        panel.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        panel.setBackground(bg);
        panel.setMinimumWidth(dp(context, 260));
        return panel;
    }

    static TextView text(Context context, CharSequence text, float sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(0xff333333);
        view.setGravity(Gravity.CENTER);
        int pad = dp(context, 6);
        view.setPadding(0, pad, 0, pad);
        return view;
    }

    /** A text button; it keeps a tappable size even when its text is empty. */
    static TextView button(Context context, CharSequence text, View.OnClickListener listener) {
        TextView view = text(context, text, 16);
        view.setTextColor(0xff3f47f4);
        view.setMinHeight(dp(context, 44));
        view.setMinWidth(dp(context, 88));
        view.setClickable(true);
        view.setOnClickListener(listener);
        return view;
    }

    /** Horizontal row holding buttons that share its width equally. */
    static LinearLayout buttonRow(Context context, View... buttons) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (View button : buttons) {
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return row;
    }

    /** Puts the panel into a title-less dialog with a transparent window background. */
    static void setContent(Dialog dialog, View panel) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(panel);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
