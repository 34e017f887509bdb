package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendanix.playgame.R;

/**
 * Spinner dialog with a message line under it; an empty message hides the line.
 */
public class LXProgressDialog extends Dialog {

    private final TextView messageText;

    public LXProgressDialog(Context context, String message) {
        this(context, message, true);
    }

    public LXProgressDialog(Context context, String message, boolean cancelable) {
        super(context, R.style.transparentFrameWindowStyle);
        setContentView(R.layout.lx_progress_dialog);
        messageText = (TextView) findViewById(R.id.tv_message);
        setCancelable(cancelable);
        setMessageText(message);
    }

    public void setMessageText(String message) {
        messageText.setText(message);
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
