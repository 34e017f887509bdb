package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.common.util.ImageLoader;

import com.zendanix.playgame.R;
import com.zendanix.playgame.model.mall.Commodity;

/**
 * Shows one store item (image, points price, stock) with an exchange button that hands the item
 * to the listener; the listener decides what follows and closes the dialog.
 */
public class CusCommodityExchangeDialog extends Dialog {

    public interface OnExchangeListener {
        void onExchange(Commodity commodity);
    }

    private OnExchangeListener listener;

    public CusCommodityExchangeDialog(Context context, final Commodity commodity) {
        super(context);
        LinearLayout panel = DialogViews.panel(context);
        ImageView image = new ImageView(context);
        int size = DialogViews.dp(context, 120);
        panel.addView(image, new LinearLayout.LayoutParams(size, size));
        ImageLoader.getInstance().loadImage(context, image, commodity.getImg());
        panel.addView(DialogViews.text(context, commodity.getPoint() + " points", 17));
        panel.addView(DialogViews.text(context, "Stock " + commodity.getStock(), 13));
        TextView cancel = DialogViews.button(context, context.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        cancel.setTextColor(0xff666666);
        TextView exchange = DialogViews.button(context, "Exchange", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExchange(commodity);
                }
            }
        });
        panel.addView(DialogViews.buttonRow(context, cancel, exchange));
        DialogViews.setContent(this, panel);
    }

    public void setOnExchangeListener(OnExchangeListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }
}
