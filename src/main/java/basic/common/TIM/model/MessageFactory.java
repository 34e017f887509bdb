package basic.common.TIM.model;

import com.tencent.imsdk.TIMMessage;

/**
 * Wraps a TIMMessage into the chat row for the kind of its first element.
 */
public class MessageFactory {

    /** null for a message with no element or of a kind the chat does not show. */
    public static ChatMessage createMessage(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        switch (message.getElement(0).getType()) {
            case Text:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case File:
                return new FileMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
