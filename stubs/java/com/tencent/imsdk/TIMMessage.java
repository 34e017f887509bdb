/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk). The served build (imsdk 5.1.62) calls native
 * code that can't load on this JVM and needs Tencent's remote IM service, so this small in-memory
 * replacement keeps only the calls the app makes.
 */
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/** A message: its elements plus what the in-memory service sets when it is sent or received. */
public class TIMMessage {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    final List<TIMElem> elems;
    /** Shared by the sender's and the receiver's copy of one message. */
    final long uniqueId;
    long timestamp = System.currentTimeMillis() / 1000;
    String sender = "";
    boolean self = true;
    boolean read = true;
    TIMMessageStatus status = TIMMessageStatus.Sending;
    TIMConversation conversation;

    public TIMMessage() {
        this(new ArrayList<TIMElem>(), NEXT_ID.getAndIncrement());
    }

    private TIMMessage(List<TIMElem> elems, long uniqueId) {
        this.elems = elems;
        this.uniqueId = uniqueId;
    }

    /** The receiver's copy: same elements and id, not self, unread. */
    TIMMessage copyForReceiver(TIMConversation receiverConversation) {
        TIMMessage copy = new TIMMessage(elems, uniqueId);
        copy.timestamp = timestamp;
        copy.sender = sender;
        copy.self = false;
        copy.read = false;
        copy.status = status;
        copy.conversation = receiverConversation;
        return copy;
    }

    /** Returns 0 on success, 1 for a null element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int index) {
        return elems.get(index);
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return timestamp;
    }

    public String getSender() {
        return sender;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    /** The conversation it was sent or received in; null before it is sent. */
    public TIMConversation getConversation() {
        return conversation;
    }

    /** Deletes the message from its conversation's local store. */
    public boolean remove() {
        synchronized (TIMManager.getInstance()) {
            if (conversation == null || !conversation.messages.remove(this)) {
                return false;
            }
            status = TIMMessageStatus.HasDeleted;
            return true;
        }
    }
}
