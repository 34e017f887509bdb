package basic.common.TIM.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.TIM.model.ChatMessage;
import basic.common.model.CloudContact;
import basic.common.widget.application.LXApplication;
import basic.common.widget.view.LXContactLogo;

import com.zendanix.playgame.R;
import com.zendanix.playgame.api.PageRouter;

import java.util.List;

/**
 * 聊天界面的Adapter.
 */
public class ChatAdapter extends ArrayAdapter<ChatMessage>{

    private final String logTag = "ChatAdapter";
    private Context context;
    private int layoutResource;
    private ViewHolder currentHolder;
    private View currentView;
    private CloudContact contact = new CloudContact();

    /**
     * The context is kept so the avatar click handlers can open profile pages from it.
     */
    public ChatAdapter(Context context, int layoutResource, List<ChatMessage> data){
        super(context ,layoutResource, data);
        this.context = context;
        this.layoutResource = layoutResource;
    }

    /**
     * The left avatar's click handler reads this field when clicked, so a later call changes where
     * already drawn rows navigate. The shown logo changes only when the row is redrawn.
     */
    public void setContact(CloudContact contact) {
        this.contact = contact;
    }

    public long getItemId(int position){
        return position;
    }

    public boolean hasStableIds(){
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows carry the ViewHolder set as their tag below, so the view lookups run only
        // once per inflated view.
        if (convertView != null){
            currentView = convertView;
            currentHolder = (ViewHolder)currentView.getTag();
        }else{
            currentView = LayoutInflater.from(getContext()).inflate(layoutResource, null);
            currentHolder = new ViewHolder();
            currentHolder.leftMessageLayout = (RelativeLayout)currentView.findViewById(R.id.leftMessage);
            currentHolder.rightMessageLayout = (RelativeLayout)currentView.findViewById(R.id.rightMessage);
            currentHolder.leftPanel = (RelativeLayout) currentView.findViewById(R.id.leftPanel);
            currentHolder.rightPanel = (RelativeLayout) currentView.findViewById(R.id.rightPanel);
            currentHolder.rightAvatar = (LXContactLogo)currentView.findViewById(R.id.rightAvatar);
            currentHolder.leftAvatar = (LXContactLogo)currentView.findViewById(R.id.leftAvatar);
            currentHolder.sendingProgress = (ProgressBar)currentView.findViewById(R.id.sending);
            currentHolder.sendErrorIcon = (ImageView)currentView.findViewById(R.id.sendError);
            currentHolder.senderName = (TextView)currentView.findViewById(R.id.sender);
            currentHolder.rightDesc = (TextView) currentView.findViewById(R.id.rightDesc);
            currentHolder.systemMessage = (TextView) currentView.findViewById(R.id.systemMessage);
            currentView.setTag(currentHolder);
        }
        // Guards getItem against a position past the end of the data. Such a row is returned
        // without being bound.
        if (position < getCount()){
            ChatMessage message = getItem(position);
            // The message binds its own content into the holder first. Avatars are set after it.
            message.showMessage(currentHolder, getContext());
            // Own messages show the signed-in user's logo on the right, and others show the
            // contact from setContact on the left. Only one side's avatar is rebound per call, so
            // the other side keeps what the recycled view last showed.
            if (message.isSelf()) {
                currentHolder.rightAvatar.showLogo(LXApplication.getInstance().getAccountId(),
                        LXApplication.getInstance().getUserLogo());
                currentHolder.rightAvatar.setmClickListener(new LXContactLogo.LogoClickListener() {
                    @Override
                    public void onClick() {
                        PageRouter.startPersonInformation(context, LXApplication.getInstance().getAccountId());
                    }
                });
            } else {
                currentHolder.leftAvatar.showLogo(contact.getAccountId(), contact.getLogo());
                currentHolder.leftAvatar.setmClickListener(new LXContactLogo.LogoClickListener() {
                    @Override
                    public void onClick() {
                        PageRouter.startPersonInformation(context, contact.getAccountId());
                    }
                });
            }
        }
        return currentView;
    }

    /**
     * Caches the row's child views. It is stored as the view tag so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {
        public RelativeLayout leftMessageLayout;
        public RelativeLayout rightMessageLayout;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public LXContactLogo rightAvatar;
        public LXContactLogo leftAvatar;
        public ProgressBar sendingProgress;
        public ImageView sendErrorIcon;
        public TextView senderName;
        public TextView systemMessage;
        public TextView rightDesc;
    }
}
