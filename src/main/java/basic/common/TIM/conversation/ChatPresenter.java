package basic.common.TIM.conversation;

import android.util.Log;

import basic.common.TIM.event.MessageEvent;
import basic.common.TIM.viewfeatures.MessageView;
import basic.common.model.CloudContact;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.zendanix.playgame.chat.ImMessageSender;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Drives one chat screen: loads, sends, revokes and marks read the messages of one
 * conversation, and shows the new messages and revokes that MessageEvent passes on.
 */
public class ChatPresenter implements Observer {

    private static final String TAG = "ChatPresenter";
    private static final int PAGE_SIZE = 20;

    private final MessageView view;
    private final TIMConversation conversation;
    private final TIMConversationExt conversationExt;

    public ChatPresenter(MessageView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
        conversationExt = new TIMConversationExt(conversation);
    }

    /** Starts listening, shows the newest messages and the saved draft. */
    public void start() {
        MessageEvent.getInstance().addObserver(this);
        loadMessages(null);
        if (conversationExt.hasDraft()) {
            view.showDraft(conversationExt.getDraft());
        }
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
    }

    /** Shows a page of messages older than lastMessage (the newest page when it is null). */
    public void loadMessages(TIMMessage lastMessage) {
        conversationExt.getMessage(PAGE_SIZE, lastMessage, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "get message error " + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                view.showMessage(messages);
            }
        });
    }

    /**
     * Shows the message and sends it; its row is redrawn with the result. Once sent, the app's
     * server is told (type and title as the screen gives them).
     */
    public void sendMessage(final CloudContact contact, final String title, final TIMMessage message, final int type) {
        view.showMessage(message);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                view.showMessage((TIMMessage) null);
                if (contact != null) {
                    ImMessageSender.reportSent(contact, type, title, sent);
                }
            }
        });
    }

    /** Sends a message that is not stored, e.g. "typing". */
    public void sendOnlineMessage(TIMMessage message) {
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "send online message error " + desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
            }
        });
    }

    public void revokeMessage(TIMMessage message) {
        conversationExt.revokeMessage(message, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                view.showToast(desc);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /** Keeps the message's elements as the conversation's draft; null clears it. */
    public void saveDraft(TIMMessage message) {
        if (message == null) {
            conversationExt.setDraft(null);
            return;
        }
        TIMMessageDraft draft = new TIMMessageDraft();
        for (int i = 0; i < message.getElementCount(); i++) {
            draft.addElem(message.getElement(i));
        }
        conversationExt.setDraft(draft);
    }

    public void readMessages() {
        conversationExt.setReadMessage(null, null);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof TIMMessage) {
            TIMMessage message = (TIMMessage) data;
            TIMConversation from = message.getConversation();
            if (from != null && from.getType() == conversation.getType()
                    && from.getPeer().equals(conversation.getPeer())) {
                view.showMessage(message);
                // The chat is open, so what arrives here is read.
                conversationExt.setReadMessage(message, null);
            }
        } else if (data instanceof TIMMessageLocator) {
            view.showRevokeMessage((TIMMessageLocator) data);
        }
    }
}
