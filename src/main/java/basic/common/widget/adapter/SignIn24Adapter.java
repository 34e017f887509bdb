package basic.common.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import basic.common.model.SignIn24;

import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;

import java.util.List;
import java.util.Locale;

/**
 * The 24 hourly sign-in slots: each cell shows its hour and a tick once signed. The slot of the
 * current hour that is not signed yet is highlighted, since only it can be signed.
 */
public class SignIn24Adapter extends CodeRowAdapter<SignIn24> {

    public SignIn24Adapter(Context context, List<SignIn24> data) {
        super(data);
    }

    @Override
    protected View createRow(Context context) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        int pad = (int) (4 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(pad, pad, pad, pad);
        cell.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView hour = new TextView(context);
        hour.setTextSize(12);
        cell.addView(hour);
        ImageView tick = new ImageView(context);
        tick.setImageResource(R.mipmap.icon_sign_log_success);
        int size = pad * 4;
        cell.addView(tick, new LinearLayout.LayoutParams(size, size));
        cell.setTag(new View[]{hour, tick});
        return cell;
    }

    @Override
    protected void convert(BaseViewHolder helper, SignIn24 item) {
        View[] views = (View[]) helper.itemView.getTag();
        TextView hour = (TextView) views[0];
        boolean signed = item.getIsSign() == 1;
        boolean open = !signed && item.getHour() == item.getCurrent_hour();
        hour.setText(String.format(Locale.US, "%02d:00", item.getHour()));
        hour.setTextColor(open ? Color.WHITE : signed ? 0xffffa73b : 0xff999999);
        views[1].setVisibility(signed ? View.VISIBLE : View.INVISIBLE);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(8 * helper.itemView.getResources().getDisplayMetrics().density);
        bg.setColor(open ? 0xffffa73b : 0xfff5f5f5);
        helper.itemView.setBackground(bg);
    }
}
