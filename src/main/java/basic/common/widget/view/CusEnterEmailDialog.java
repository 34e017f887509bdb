package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.zendanix.playgame.R;

/**
 * Asks for the e-mail address the exchanged item goes to. Confirm with a non-empty address
 * closes it and hands the address on; the server checks the format.
 */
public class CusEnterEmailDialog extends Dialog {

    public interface OnEmailEnteredListener {
        void onEmailEntered(String email);
    }

    private OnEmailEnteredListener listener;

    public CusEnterEmailDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
        setContentView(R.layout.cus_enter_email_dialog);
        final EditText input = (EditText) findViewById(R.id.et_email);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = input.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onEmailEntered(email);
                }
            }
        });
    }

    public void setOnEmailEnteredListener(OnEmailEnteredListener listener) {
        this.listener = listener;
    }
}
