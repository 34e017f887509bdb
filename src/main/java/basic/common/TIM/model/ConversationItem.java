package basic.common.TIM.model;

import basic.common.model.CloudContact;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMConversationExt;

/**
 * A row of the conversation list: the IM conversation, plus the peer's contact (may be null)
 * for the nickname and avatar.
 */
public class ConversationItem {

    private final TIMConversation conversation;
    private final TIMConversationExt conversationExt;
    private final CloudContact contact;

    public ConversationItem(TIMConversation conversation, CloudContact contact) {
        this.conversation = conversation;
        this.conversationExt = new TIMConversationExt(conversation);
        this.contact = contact;
    }

    /** The peer's IM id (the account id). */
    public String getIdentify() {
        return conversation.getPeer();
    }

    public String getName() {
        return conversation.getPeer();
    }

    public String getNickName() {
        return contact == null ? null : contact.getName();
    }

    public String getAvatar() {
        return contact == null ? null : contact.getLogo();
    }

    /** No avatar URL: LXContactLogo then shows its own placeholder. */
    public String getDefaultAvatar() {
        return "";
    }

    public String getLastMessageSummary() {
        ChatMessage last = MessageFactory.createMessage(conversationExt.getLastMsg());
        return last == null ? "" : last.getSummary();
    }

    /** Seconds since the epoch; 0 when there is no message. */
    public long getLastMessageTime() {
        TIMMessage last = conversationExt.getLastMsg();
        return last == null ? 0 : last.timestamp();
    }

    public long getUnreadNum() {
        return conversationExt.getUnreadMessageNum();
    }
}
