package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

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
        super(context, R.style.transparentFrameWindowStyle);
        setContentView(R.layout.cus_congratulations_dialog);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAction();
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
