package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zendanix.playgame.R;

/**
 * Tells the user their points are not enough for the item; the button closes it and reports
 * the confirmation.
 */
public class CusFreeTokensDialog extends Dialog {

    public interface OnFreeTokensListener {
        void onConfirm();
    }

    private OnFreeTokensListener listener;

    public CusFreeTokensDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
        setContentView(R.layout.cus_free_tokens_dialog);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setOnFreeTokensListener(OnFreeTokensListener listener) {
        this.listener = listener;
    }
}
