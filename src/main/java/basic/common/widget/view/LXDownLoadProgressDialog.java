package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zendanix.playgame.R;

/**
 * Download progress dialog: title, a horizontal bar (0-100) and a message line.
 */
public class LXDownLoadProgressDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView messageText;

    public LXDownLoadProgressDialog(Context context, String title, String message) {
        super(context, R.style.transparentFrameWindowStyle);
        setContentView(R.layout.lx_download_progress_dialog);
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText(title);
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        messageText = (TextView) findViewById(R.id.tv_message);
        messageText.setText(message);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
