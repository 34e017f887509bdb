package com.zendanix.playgame.chat;

import android.util.Log;

import basic.common.TIM.model.ChatMessage;
import basic.common.TIM.model.MessageFactory;
import basic.common.TIM.model.TextMessage;
import basic.common.http.HttpCallback;
import basic.common.model.CloudContact;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.zendanix.playgame.api.AppApi;
import com.zendanix.playgame.model.game.RecommendGame;

import java.nio.charset.StandardCharsets;

/**
 * Sends the IM messages that other screens start: the greeting after a follow and a shared game.
 */
public class ImMessageSender {

    private static final String TAG = "ImMessageSender";
    private static final String GREETING = "你好";
    /** Message types as the chat screen reports them to the server. */
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_GAME = 16;

    public static void sendGreetingMessage(CloudContact contact, TIMConversationType type) {
        send(contact, type, new TextMessage(GREETING).getMessage(), TYPE_TEXT, GREETING);
    }

    /** The same game card as the chat screen's: an empty text plus the game as JSON. */
    public static void sendGameShareMessage(CloudContact contact, RecommendGame game, TIMConversationType type) {
        TIMMessage message = new TextMessage("").getMessage();
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(new Gson().toJson(game).getBytes(StandardCharsets.UTF_8));
        elem.setDesc("");
        message.addElement(elem);
        send(contact, type, message, TYPE_GAME, "");
    }

    private static void send(final CloudContact contact, TIMConversationType type, TIMMessage message,
                             final int reportType, final String title) {
        TIMManager.getInstance().getConversation(type, "" + contact.getAccountId())
                .sendMessage(message, new TIMValueCallBack<TIMMessage>() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG, "send failed " + code + " " + desc);
                    }

                    @Override
                    public void onSuccess(TIMMessage sent) {
                        reportSent(contact, reportType, title, sent);
                    }
                });
    }

    /** Tells the app's server (imMsg/receive) about a sent message, with its summary as content. */
    public static void reportSent(CloudContact contact, int type, String title, TIMMessage message) {
        ChatMessage chatMessage = MessageFactory.createMessage(message);
        String content = chatMessage == null ? "" : chatMessage.getSummary();
        AppApi.sendImMessage(contact.getAccountId(), type, title, content, new HttpCallback() {
            @Override
            public void onFailure(Object tag, String msg) {
                Log.e(TAG, "report failed " + msg);
            }
        });
    }
}
