package basic.common.widget.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanix.playgame.R;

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
        LayoutInflater.from(context).inflate(R.layout.set_item_view, this);
        ivLeft = (ImageView) findViewById(R.id.iv_funitem_left);
        tvCenter = (TextView) findViewById(R.id.tv_funitem_center);
        tvRight = (TextView) findViewById(R.id.tv_funitem_right);
        cbRight = (CheckBox) findViewById(R.id.cb_funitem_right);
        ivRight = (ImageView) findViewById(R.id.iv_funitem_right);
        tvBottom = (TextView) findViewById(R.id.tv_funitem_bottom);
        divider = findViewById(R.id.v_line);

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
