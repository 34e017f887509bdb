/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk). The served build (imsdk 5.1.62) calls native
 * code that can't load on this JVM and needs Tencent's remote IM service, so this small in-memory
 * replacement keeps only the calls the app makes.
 */
package com.tencent.imsdk;

import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.util.ArrayList;
import java.util.List;

/** One user's conversation with a peer; holds its messages oldest first. */
public class TIMConversation {
    final String owner;
    private final TIMConversationType type;
    private final String peer;
    final List<TIMMessage> messages = new ArrayList<>();
    private TIMMessageDraft draft;

    TIMConversation(String owner, TIMConversationType type, String peer) {
        this.owner = owner;
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Stores the message here (and a copy in the peer's conversation), then hands it to the
     * callback.
     */
    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        TIMManager.getInstance().send(this, message, callback);
    }

    /**
     * An online message (e.g. "typing") is neither stored nor kept for later; it only reaches a
     * peer that is logged in right now, and in this process only one user is.
     */
    public void sendOnlineMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        TIMManager manager = TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            manager.fail(message, callback);
            return;
        }
        message.sender = manager.getLoginUser();
        message.status = TIMMessageStatus.SendSucc;
        manager.postSuccess(callback, message);
    }

    /** Up to count messages older than lastMsg (or the newest when it is null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> callback) {
        final List<TIMMessage> result = new ArrayList<>();
        synchronized (TIMManager.getInstance()) {
            int end = messages.size();
            if (lastMsg != null) {
                end = 0;
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).uniqueId == lastMsg.uniqueId) {
                        end = i;
                        break;
                    }
                }
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(messages.get(i));
            }
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result);
            }
        });
    }

    public long getUnreadMessageNum() {
        synchronized (TIMManager.getInstance()) {
            long unread = 0;
            for (TIMMessage message : messages) {
                if (!message.read) {
                    unread++;
                }
            }
            return unread;
        }
    }

    /** Marks every message up to lastMsg as read (all of them when it is null). */
    public void setReadMessage(TIMMessage lastMsg, TIMCallBack callback) {
        synchronized (TIMManager.getInstance()) {
            for (TIMMessage message : messages) {
                message.read = true;
                if (lastMsg != null && message.uniqueId == lastMsg.uniqueId) {
                    break;
                }
            }
        }
        TIMManager.getInstance().postSuccess(callback);
    }

    /** A null draft clears it. */
    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    public boolean hasDraft() {
        return draft != null;
    }

    public TIMMessage getLastMsg() {
        synchronized (TIMManager.getInstance()) {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    /** Recalls one's own sent message for both sides and tells the revoke listener. */
    public void revokeMessage(TIMMessage message, TIMCallBack callback) {
        TIMManager.getInstance().revoke(this, message, callback);
    }
}
