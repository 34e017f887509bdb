package basic.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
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
        super(context, R.style.transparentFrameWindowStyle);
        setContentView(R.layout.cus_commodity_exchange_dialog);
        ImageLoader.getInstance().loadImage(context, (ImageView) findViewById(R.id.iv_image), commodity.getImg());
        ((TextView) findViewById(R.id.tv_point)).setText(commodity.getPoint() + " points");
        ((TextView) findViewById(R.id.tv_stock)).setText("Stock " + commodity.getStock());
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExchange(commodity);
                }
            }
        });
    }

    public void setOnExchangeListener(OnExchangeListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }
}
