package basic.common.TIM.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import basic.common.TIM.TimeFormatter;
import basic.common.TIM.model.ConversationItem;
import basic.common.widget.view.LXContactLogo;

import com.zendanix.playgame.R;
import com.zendanix.playgame.adapter.RecommendPersonListAdapter;

import java.util.List;

/**
 * 会话列表界面adapter.
 */
public class ConversationListAdapter extends ArrayAdapter<ConversationItem> {

    /**
     * itemView and holder are overwritten on every getView call, so they only hold the row being
     * bound.
     */
    private View itemView;
    private int layoutResource;
    private ViewHolder holder;
    protected RecommendPersonListAdapter.OnActionListener listener;

    public ConversationListAdapter(Context context, int layoutResource, List<ConversationItem> data) {
        super(context, layoutResource, data);
        this.layoutResource = layoutResource;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView != null) {
            itemView = convertView;
            holder = (ViewHolder) itemView.getTag();
        } else {
            itemView = LayoutInflater.from(getContext()).inflate(layoutResource, null);
            holder = new ViewHolder();
            holder.topSpace = (TextView) itemView.findViewById(R.id.top_space);
            holder.name = (TextView) itemView.findViewById(R.id.name);
            holder.logo = (LXContactLogo) itemView.findViewById(R.id.logo);
            holder.lastMessage = (TextView) itemView.findViewById(R.id.last_message);
            holder.messageTime = (TextView) itemView.findViewById(R.id.message_time);
            holder.unreadNum = (TextView) itemView.findViewById(R.id.unread_num);
            itemView.setTag(holder);
        }
        ConversationItem item = getItem(position);
        // Only the first row shows the top spacer. Recycled rows must reset it to GONE, or a
        // spacer would reappear further down.
        if (position == 0) {
            holder.topSpace.setVisibility(View.VISIBLE);
        } else {
            holder.topSpace.setVisibility(View.GONE);
        }
        // The nickname is preferred, and the plain name is used when it is null or empty.
        if (!TextUtils.isEmpty(item.getNickName())) {
            holder.name.setText(item.getNickName());
        } else {
            holder.name.setText(item.getName());
        }

        // getIdentify must parse as a long account id. If parsing fails, the exception is caught
        // and the logo keeps what the recycled row last showed.
        try {
            if (!TextUtils.isEmpty(item.getAvatar())) {
                holder.logo.showLogo(Long.parseLong(item.getIdentify()),
                        "" + item.getAvatar());
            } else {
                holder.logo.showLogo(Long.parseLong(item.getIdentify()),
                        "" + item.getDefaultAvatar());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The listener receives action code 1 and this row's position.
        holder.logo.setmClickListener(new LXContactLogo.LogoClickListener() {
            @Override
            public void onClick() {
                if (listener != null) {
                    listener.onAction(1, position);
                }
            }
        });
        holder.lastMessage.setText(item.getLastMessageSummary());
        holder.messageTime.setText(TimeFormatter.format(item.getLastMessageTime()));
        long unReadNum = item.getUnreadNum();
        // Zero or less hides the badge but keeps its space. 1 to 9 uses point1 with the number,
        // and 10 to 99 uses point2 with the number. Above 99 it uses point2 with the time_more
        // string, so 150 shows that string.
        if (unReadNum <= 0) {
            holder.unreadNum.setVisibility(View.INVISIBLE);
        } else {
            holder.unreadNum.setVisibility(View.VISIBLE);
            String unReadStr = String.valueOf(unReadNum);
            if (unReadNum < 10) {
                holder.unreadNum.setBackground(getContext().getResources().getDrawable(R.drawable.point1));
            } else {
                holder.unreadNum.setBackground(getContext().getResources().getDrawable(R.drawable.point2));
                if (unReadNum > 99) {
                    unReadStr = getContext().getResources().getString(R.string.time_more);
                }
            }
            holder.unreadNum.setText(unReadStr);
        }
        return itemView;
    }

    /**
     * The listener only receives the logo click described above, and it may be null.
     */
    public void setListener(RecommendPersonListAdapter.OnActionListener listener) {
        this.listener = listener;
    }

    public class ViewHolder {
        public TextView topSpace;
        public TextView name;
        public LXContactLogo logo;
        public TextView lastMessage;
        public TextView messageTime;
        public TextView unreadNum;
    }
}
