package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Spinner dialog with a message line under it; an empty message hides the line.
 */
public class LXProgressDialog extends Dialog {

    private final TextView messageText;

    public LXProgressDialog(Context context, String message) {
        this(context, message, true);
    }

    public LXProgressDialog(Context context, String message, boolean cancelable) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.setMinimumWidth(DialogViews.dp(context, 120));
        panel.addView(new ProgressBar(context));
        messageText = DialogViews.text(context, "", 14);
        panel.addView(messageText);
        DialogViews.setContent(this, panel);
        setCancelable(cancelable);
        setMessageText(message);
    }

    public void setMessageText(String message) {
        messageText.setText(message);
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
