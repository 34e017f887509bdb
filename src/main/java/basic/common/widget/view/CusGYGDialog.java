package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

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
        super(context, R.style.transparentFrameWindowStyle);
        setContentView(R.layout.cus_gyg_dialog);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onStartGame();
                }
            }
        });
    }

    public void setListener(OnStartGameListener listener) {
        this.listener = listener;
    }
}
