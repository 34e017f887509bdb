package basic.common.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import basic.common.util.DensityUtil;

import com.zendanix.playgame.R;

/**
 * Red unread badge. Style 0 shows the count (1-99, then "99+"); any other style shows a plain
 * dot. A count of 0 or less hides it.
 */
public class CusRedPointView extends TextView {

    private int style;
    private int count;

    public CusRedPointView(Context context) {
        this(context, null);
    }

    public CusRedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.cus_red_point_bg);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setMinWidth(DensityUtil.dip2px(context, 8));
        setMinHeight(DensityUtil.dip2px(context, 8));
        setCurrentCount(0);
    }

    public void setStyle(int style) {
        this.style = style;
        setCurrentCount(count);
    }

    public void setCurrentCount(int count) {
        this.count = count;
        setVisibility(count > 0 ? VISIBLE : GONE);
        if (style == 0) {
            int pad = DensityUtil.dip2px(getContext(), 4);
            setPadding(pad, 0, pad, 0);
            setMinWidth(DensityUtil.dip2px(getContext(), 18));
            setMinHeight(DensityUtil.dip2px(getContext(), 18));
            setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            setPadding(0, 0, 0, 0);
            setText("");
        }
    }
}
