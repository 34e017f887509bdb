package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendanix.playgame.R;

/**
 * Message dialog with an optional title and one or two buttons, made through {@link DialogBuilder}.
 * A button tap dismisses the dialog, then runs that button's listener; a single-button dialog that
 * can't be cancelled (a forced prompt) stays until its owner closes it.
 */
public class LXDialog extends Dialog {

    public LXDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
    }

    public static class DialogBuilder {

        public interface DialogButtonListener {
            void onClick(DialogInterface dialog, View view);
        }

        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogButtonListener positiveListener;
        private DialogButtonListener negativeListener;
        private boolean singleButton;
        private boolean cancelable = true;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public DialogBuilder setPositiveButton(String text, DialogButtonListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public DialogBuilder setNegativeButton(String text, DialogButtonListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Shows only the positive button, even when a negative one was set. */
        public DialogBuilder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public LXDialog create() {
            final LXDialog dialog = new LXDialog(context);
            dialog.setContentView(R.layout.lx_dialog);
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = (TextView) dialog.findViewById(R.id.tv_title);
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }
            ((TextView) dialog.findViewById(R.id.tv_message)).setText(message);
            TextView positive = (TextView) dialog.findViewById(R.id.tv_ok);
            positive.setText(positiveText);
            positive.setOnClickListener(clickOf(dialog, positiveListener, singleButton && !cancelable));
            if (negativeListener != null && !singleButton) {
                TextView negative = (TextView) dialog.findViewById(R.id.tv_cancel);
                negative.setText(negativeText);
                negative.setOnClickListener(clickOf(dialog, negativeListener, false));
                negative.setVisibility(View.VISIBLE);
            }
            dialog.setCancelable(cancelable);
            return dialog;
        }

        private static View.OnClickListener clickOf(final LXDialog dialog, final DialogButtonListener listener, final boolean stays) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!stays) {
                        dialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onClick(dialog, v);
                    }
                }
            };
        }
    }
}
