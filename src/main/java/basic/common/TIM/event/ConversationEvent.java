package basic.common.TIM.event;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMRefreshListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;

import java.util.List;
import java.util.Observable;

/**
 * Tells its observers that the conversation list changed: when the IM has loaded it after login,
 * or when a screen calls onRefresh after changing messages.
 */
public class ConversationEvent extends Observable implements TIMRefreshListener {

    private static final ConversationEvent instance = new ConversationEvent();

    private ConversationEvent() {
    }

    public static ConversationEvent getInstance() {
        return instance;
    }

    public TIMUserConfig init(TIMUserConfigMsgExt config) {
        return config.setRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        setChanged();
        notifyObservers();
    }

    @Override
    public void onRefreshConversation(List<TIMConversation> conversations) {
        onRefresh();
    }
}
