package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zendanix.playgame.R;

/**
 * Confirms a successful exchange; the button closes it and runs the listener.
 */
public class CusCongratulationsDialog extends Dialog {

    public interface Listener {
        void onAction();
    }

    private Listener listener;

    public CusCongratulationsDialog(Context context) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context, "Congratulations", 18));
        panel.addView(DialogViews.button(context, context.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAction();
                }
            }
        }));
        DialogViews.setContent(this, panel);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
