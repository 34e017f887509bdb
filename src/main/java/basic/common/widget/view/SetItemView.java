package basic.common.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One settings row: left icon, title, right text, then a right checkbox or right icon, with an
 * optional line of text below and a divider under rows that have another row of their group
 * beneath.
 */
public class SetItemView extends LinearLayout {

    private final ImageView ivLeft;
    private final TextView tvCenter;
    private final TextView tvRight;
    private final CheckBox cbRight;
    private final ImageView ivRight;
    private final TextView tvBottom;
    private final View divider;

    public SetItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = DialogViews.dp(context, 15);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(DialogViews.dp(context, 50));
        row.setPadding(pad, 0, pad, 0);
        int icon = DialogViews.dp(context, 24);
        ivLeft = new ImageView(context);
        row.addView(ivLeft, new LayoutParams(icon, icon));
        tvCenter = new TextView(context);
        tvCenter.setTextSize(15);
        tvCenter.setTextColor(0xff31373f);
        LayoutParams centerLp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        centerLp.leftMargin = DialogViews.dp(context, 10);
        row.addView(tvCenter, centerLp);
        tvRight = new TextView(context);
        tvRight.setTextSize(13);
        tvRight.setGravity(Gravity.CENTER);
        row.addView(tvRight);
        // The row itself takes the clicks, so the checkbox must not.
        cbRight = new CheckBox(context);
        cbRight.setClickable(false);
        cbRight.setFocusable(false);
        row.addView(cbRight);
        ivRight = new ImageView(context);
        row.addView(ivRight, new LayoutParams(icon, icon));
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvBottom = new TextView(context);
        tvBottom.setTextSize(12);
        tvBottom.setTextColor(0xff8b9baf);
        tvBottom.setPadding(pad, 0, pad, pad / 2);
        addView(tvBottom);

        divider = new View(context);
        divider.setBackgroundColor(0xffeeeeee);
        LayoutParams lineLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineLp.leftMargin = pad;
        addView(divider, lineLp);

        setLeftConfig(0);
        setRightConfig(0);
        setBottomConfig(0);
        setMainBackground(0);
    }

    public ImageView getIv_funitem_left() {
        return ivLeft;
    }

    public TextView getTv_funitem_center() {
        return tvCenter;
    }

    public TextView getTv_funitem_right() {
        return tvRight;
    }

    public CheckBox getCb_funitem_right() {
        return cbRight;
    }

    public ImageView getIv_funitem_right() {
        return ivRight;
    }

    public TextView getTv_funitem_bottom() {
        return tvBottom;
    }

    /** 1 shows the left icon, anything else hides it. */
    public void setLeftConfig(int config) {
        ivLeft.setVisibility(config == 1 ? VISIBLE : GONE);
    }

    /** 1 shows the checkbox, 2 the right icon, anything else neither. */
    public void setRightConfig(int config) {
        cbRight.setVisibility(config == 1 ? VISIBLE : GONE);
        ivRight.setVisibility(config == 2 ? VISIBLE : GONE);
    }

    /** 1 shows the bottom text, anything else hides it. */
    public void setBottomConfig(int config) {
        tvBottom.setVisibility(config == 1 ? VISIBLE : GONE);
    }

    /**
     * Position of the row in its group: 1 first, 2 middle, 3 last, 0 alone. First and middle rows
     * get a divider beneath.
     */
    public void setMainBackground(int position) {
        divider.setVisibility(position == 1 || position == 2 ? VISIBLE : GONE);
    }
}
