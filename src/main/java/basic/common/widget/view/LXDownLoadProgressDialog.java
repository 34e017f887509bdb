package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Download progress dialog: title, a horizontal bar (0-100) and a message line.
 */
public class LXDownLoadProgressDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView messageText;

    public LXDownLoadProgressDialog(Context context, String title, String message) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        TextView titleText = DialogViews.text(context, title, 17);
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        panel.addView(titleText);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        panel.addView(progressBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        messageText = DialogViews.text(context, message, 14);
        panel.addView(messageText);
        DialogViews.setContent(this, panel);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
