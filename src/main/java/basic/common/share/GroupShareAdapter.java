/*
 * Binds each ShareItem's icon and label into the share menu's grid cells through BaseQuickAdapter,
 * drawing the list it was given in order.
 */
package basic.common.share;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendanix.playgame.R;

import java.util.List;

public class GroupShareAdapter extends BaseQuickAdapter<ShareItem, BaseViewHolder> {

    private int selectedIndex = 0;
    private Context context;

    public GroupShareAdapter(Context context, List<ShareItem> contactList) {
        super(R.layout.cus_group_sharemenu_item, contactList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ShareItem item) {
        bindShareItem(holder, item);
    }

    /**
     * The label set here is the text the dialog's tap handler reads back from share_way to pick an
     * action, so renaming an entry changes where its tap goes.
     */
    protected void bindShareItem(BaseViewHolder holder, ShareItem contact) {
        LinearLayout llItem = (LinearLayout) holder.getView(R.id.ll_ll);
        TextView shareWay = (TextView) holder.getView(R.id.share_way);
        ImageView shareIcon = (ImageView) holder.getView(R.id.share_icon);
        shareIcon.setImageDrawable(contact.getIcon());
        shareWay.setText(contact.getName());
    }

}
