/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk). The served build (imsdk 5.1.62) calls native
 * code that can't load on this JVM and needs Tencent's remote IM service, so this small in-memory
 * replacement keeps only the calls the app makes.
 */
package com.tencent.imsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageRevokedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The in-memory IM service. Every user that logs in within this process gets a store of
 * conversations; a C2C message is kept in the sender's conversation and a copy in the
 * receiver's. The receiver's copy reaches the message listeners when the receiver is logged in
 * (only one user is at a time here, so at the receiver's next login); while no activity of the app
 * is started (in the background), it also goes to the offline-push listener. Callbacks and
 * listeners run later on the main thread, as with the real SDK.
 */
public class TIMManager {
    /** Same codes as the real SDK: not initialised, not logged in, bad parameter. */
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;

    private static final TIMManager INSTANCE = new TIMManager();

    private final Map<String, List<TIMConversation>> conversationsByUser = new HashMap<>();
    private final Map<String, List<TIMMessage>> undelivered = new HashMap<>();
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private int startedActivities;
    private Handler mainHandler;
    private Context context;
    private TIMSdkConfig sdkConfig;
    private TIMUserConfig userConfig = new TIMUserConfig();
    private TIMOfflinePushSettings offlinePushSettings;
    private TIMOfflinePushListener offlinePushListener;
    private String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.sdkConfig = config;
        // An init starts afresh, as in a new process (tests start a new app in this same JVM).
        messageListeners.clear();
        startedActivities = 0;
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityStarted(Activity activity) { startedActivities++; }
                public void onActivityStopped(Activity activity) { startedActivities--; }
                public void onActivityCreated(Activity activity, Bundle state) {}
                public void onActivityResumed(Activity activity) {}
                public void onActivityPaused(Activity activity) {}
                public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
                public void onActivityDestroyed(Activity activity) {}
            });
        }
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
        userConfig = config;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void setOfflinePushSettings(TIMOfflinePushSettings settings) {
        offlinePushSettings = settings;
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    /** Any non-empty signature is taken: there is no service here to check it. */
    public void login(String identifier, String userSig, final TIMCallBack callback) {
        if (context == null) {
            post(error(callback, ERR_SDK_NOT_INITIALIZED, "sdk not initialized"));
            return;
        }
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            post(error(callback, ERR_INVALID_PARAMETERS, "invalid parameters"));
            return;
        }
        final List<TIMMessage> arrived;
        synchronized (this) {
            loginUser = identifier;
            arrived = undelivered.remove(identifier);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
                TIMConnListener connListener = userConfig.getConnectionListener();
                if (connListener != null) {
                    connListener.onConnected();
                }
                TIMRefreshListener refreshListener = userConfig.getRefreshListener();
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                if (arrived != null) {
                    deliver(arrived);
                }
            }
        });
    }

    /** Hands messages that came for the logged-in user to the listeners (and, in the background, to the push listener). */
    private void deliver(List<TIMMessage> arrived) {
        for (TIMMessageListener listener : messageListeners) {
            if (listener.onNewMessages(arrived)) {
                break;
            }
        }
        if (startedActivities > 0 || offlinePushListener == null) {
            return;
        }
        for (TIMMessage message : arrived) {
            StringBuilder text = new StringBuilder();
            for (TIMElem elem : message.elems) {
                if (elem instanceof TIMTextElem) {
                    text.append(((TIMTextElem) elem).getText());
                }
            }
            offlinePushListener.handleNotification(new TIMOfflinePushNotification(message.sender,
                    text.toString(), TIMGroupReceiveMessageOpt.ReceiveAndNotify));
        }
    }

    public void logout(TIMCallBack callback) {
        synchronized (this) {
            loginUser = null;
        }
        postSuccess(callback);
    }

    /** The logged-in user's id, or null. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** Finds or makes the logged-in user's conversation with peer. */
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversationOf(storeOwner(), type, peer);
    }

    /** The logged-in user's conversations that hold messages, latest activity first. */
    public synchronized List<TIMConversation> getConversationList() {
        List<TIMConversation> result = new ArrayList<>();
        List<TIMConversation> all = conversationsByUser.get(storeOwner());
        if (all != null) {
            for (TIMConversation conversation : all) {
                if (!conversation.messages.isEmpty()) {
                    result.add(conversation);
                }
            }
        }
        Collections.sort(result, new Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation a, TIMConversation b) {
                return Long.compare(b.getLastMsg().timestamp, a.getLastMsg().timestamp);
            }
        });
        return result;
    }

    /** Drops the conversation and its messages; false when there was none. */
    public synchronized boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        List<TIMConversation> all = conversationsByUser.get(storeOwner());
        TIMConversation conversation = find(all, type, peer);
        return conversation != null && all.remove(conversation);
    }

    /** Whose store the calls of the moment use: the logged-in user's, or "" before any login. */
    private String storeOwner() {
        return loginUser == null ? "" : loginUser;
    }

    private TIMConversation conversationOf(String user, TIMConversationType type, String peer) {
        List<TIMConversation> all = conversationsByUser.get(user);
        if (all == null) {
            all = new ArrayList<>();
            conversationsByUser.put(user, all);
        }
        TIMConversation conversation = find(all, type, peer);
        if (conversation == null) {
            conversation = new TIMConversation(user, type, peer);
            all.add(conversation);
        }
        return conversation;
    }

    /** The conversation of that type with peer in the store, or null (also for no store). */
    private static TIMConversation find(List<TIMConversation> all, TIMConversationType type, String peer) {
        if (all != null) {
            for (TIMConversation conversation : all) {
                if (conversation.getType() == type && conversation.getPeer().equals(peer)) {
                    return conversation;
                }
            }
        }
        return null;
    }

    void send(TIMConversation conversation, TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        synchronized (this) {
            if (loginUser == null) {
                fail(message, callback);
                return;
            }
            // A conversation fetched under another login belongs to that user's store.
            if (!conversation.owner.equals(loginUser)) {
                conversation = conversationOf(loginUser, conversation.getType(), conversation.getPeer());
            }
            message.sender = loginUser;
            message.self = true;
            message.read = true;
            message.timestamp = System.currentTimeMillis() / 1000;
            message.status = TIMMessageStatus.SendSucc;
            message.conversation = conversation;
            conversation.messages.remove(message);
            conversation.messages.add(message);
            if (conversation.getType() == TIMConversationType.C2C && !conversation.getPeer().equals(loginUser)) {
                TIMConversation receiver = conversationOf(conversation.getPeer(), TIMConversationType.C2C, loginUser);
                TIMMessage copy = message.copyForReceiver(receiver);
                receiver.messages.add(copy);
                if (!undelivered.containsKey(receiver.owner)) {
                    undelivered.put(receiver.owner, new ArrayList<TIMMessage>());
                }
                undelivered.get(receiver.owner).add(copy);
            }
        }
        postSuccess(callback, message);
    }

    void fail(TIMMessage message, TIMValueCallBack<TIMMessage> callback) {
        message.status = TIMMessageStatus.SendFail;
        if (callback != null) {
            post(valueError(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in"));
        }
    }

    void revoke(TIMConversation conversation, TIMMessage message, TIMCallBack callback) {
        synchronized (this) {
            if (loginUser == null) {
                post(error(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in"));
                return;
            }
            if (!message.self || !conversation.messages.contains(message)) {
                post(error(callback, ERR_INVALID_PARAMETERS, "message can't be revoked"));
                return;
            }
            message.status = TIMMessageStatus.HasRevoked;
            List<TIMConversation> peerConversations = conversationsByUser.get(conversation.getPeer());
            if (peerConversations != null) {
                for (TIMConversation other : peerConversations) {
                    for (TIMMessage copy : other.messages) {
                        if (copy.uniqueId == message.uniqueId) {
                            copy.status = TIMMessageStatus.HasRevoked;
                        }
                    }
                }
            }
        }
        final TIMMessageLocator locator = new TIMMessageLocator(message);
        final TIMMessageRevokedListener revokedListener = userConfig.getMessageRevokedListener();
        if (revokedListener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    revokedListener.onMessageRevoked(locator);
                }
            });
        }
        postSuccess(callback);
    }

    void post(Runnable runnable) {
        synchronized (this) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    /** Posts callback.onSuccess(); nothing when there is no callback. */
    void postSuccess(final TIMCallBack callback) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** Posts callback.onSuccess(value); nothing when there is no callback. */
    <T> void postSuccess(final TIMValueCallBack<T> callback, final T value) {
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(value);
                }
            });
        }
    }

    private static Runnable error(final TIMCallBack callback, final int code, final String desc) {
        return new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(code, desc);
                }
            }
        };
    }

    private static Runnable valueError(final TIMValueCallBack<?> callback, final int code, final String desc) {
        return new Runnable() {
            @Override
            public void run() {
                callback.onError(code, desc);
            }
        };
    }
}
