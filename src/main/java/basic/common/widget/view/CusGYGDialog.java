package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zendanix.playgame.R;

/**
 * New-user promo for the scratch-card game (幸运趣刮刮); its button closes the dialog and asks the
 * listener to start the game.
 */
public class CusGYGDialog extends Dialog {

    public interface OnStartGameListener {
        void onStartGame();
    }

    private OnStartGameListener listener;

    public CusGYGDialog(Context context) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context, "幸运趣刮刮", 18));
        panel.addView(DialogViews.button(context, context.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onStartGame();
                }
            }
        }));
        DialogViews.setContent(this, panel);
    }

    public void setListener(OnStartGameListener listener) {
        this.listener = listener;
    }
}
