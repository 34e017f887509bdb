package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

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
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context, "Not enough points", 16));
        panel.addView(DialogViews.button(context, context.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        }));
        DialogViews.setContent(this, panel);
    }

    public void setOnFreeTokensListener(OnFreeTokensListener listener) {
        this.listener = listener;
    }
}
