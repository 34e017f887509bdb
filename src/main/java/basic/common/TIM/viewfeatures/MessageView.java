package basic.common.TIM.viewfeatures;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.zendanix.playgame.model.game.RecommendGame;

import java.util.List;

/**
 * The chat screen, as ChatPresenter and the input bar drive it.
 */
public interface MessageView {

    /** A null message only redraws the list. */
    void showMessage(TIMMessage message);

    /** Older messages, newest first. */
    void showMessage(List<TIMMessage> messages);

    void showRevokeMessage(TIMMessageLocator locator);

    void clearAllMessage();

    void onSendMessageFail(int code, String desc, TIMMessage message);

    void sendImage();

    void sendPhoto();

    void showSendVoice();

    void startSendVoice();

    void endSendVoice();

    void showDraft(TIMMessageDraft draft);

    void showToast(String message);

    void sendGame(RecommendGame recommendGame);
}
