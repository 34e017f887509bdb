package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zendanix.playgame.R;

/**
 * Explains how store items are exchanged for points; the button closes it.
 */
public class CusCommodityIntroductionsDialog extends Dialog {

    public CusCommodityIntroductionsDialog(Context context) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        panel.addView(DialogViews.text(context,
                "Pick an item, enter your e-mail, and its points are taken from your balance.", 15));
        panel.addView(DialogViews.button(context, context.getString(R.string.ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        DialogViews.setContent(this, panel);
    }

    public void display() {
        show();
    }
}
