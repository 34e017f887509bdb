package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.zendanix.playgame.R;

/**
 * Explains how store items are exchanged for points; the button closes it.
 */
public class CusCommodityIntroductionsDialog extends Dialog {

    public CusCommodityIntroductionsDialog(Context context) {
        super(context, R.style.transparentFrameWindowStyle);
        setContentView(R.layout.cus_commodity_introductions_dialog);
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void display() {
        show();
    }
}
