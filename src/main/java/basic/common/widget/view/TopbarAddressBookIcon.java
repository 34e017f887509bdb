/*
 * A RelativeLayout that inflates its own layout as children and sets the style of the red point
 * view found there. Both constructors need an AttributeSet, so it is built from XML layouts, and
 * both run the same setup.
 */
package basic.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zendanix.playgame.R;

public class TopbarAddressBookIcon extends RelativeLayout {

    private Context context;

    private CusRedPointView redPoint;

    public TopbarAddressBookIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public TopbarAddressBookIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;

        // Passing this as root attaches the inflated views directly, so findViewById below
        // searches them.
        LayoutInflater.from(context).inflate(R.layout.layout_topbar_address_book_icon, this);
        redPoint = (CusRedPointView) findViewById(R.id.red_point);
        redPoint.setStyle(0);
        refresh();
    }

    public void refresh() {
    }

}
