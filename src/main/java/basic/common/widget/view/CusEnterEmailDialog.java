package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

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
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context, "E-mail", 16));
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        input.setSingleLine(true);
        panel.addView(input, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        panel.addView(DialogViews.button(context, context.getString(R.string.ok), new View.OnClickListener() {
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
        }));
        DialogViews.setContent(this, panel);
    }

    public void setOnEmailEnteredListener(OnEmailEnteredListener listener) {
        this.listener = listener;
    }
}
