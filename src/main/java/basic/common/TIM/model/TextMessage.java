package basic.common.TIM.model;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.zendanix.playgame.model.game.RecommendGame;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * A text message. A game card is a text message with a custom element holding the game as JSON;
 * its bubble shows the game's name.
 */
public class TextMessage extends ChatMessage {

    public TextMessage(TIMMessage message) {
        this.message = message;
    }

    public TextMessage(String s) {
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        message.addElement(elem);
    }

    public TextMessage(CharSequence s) {
        this(s.toString());
    }

    /** The text of the text elements, e.g. of a draft. */
    public static String toText(List<TIMElem> elems, Context context) {
        StringBuilder text = new StringBuilder();
        for (TIMElem elem : elems) {
            if (elem instanceof TIMTextElem) {
                text.append(((TIMTextElem) elem).getText());
            }
        }
        return text.toString();
    }

    private String getText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); i++) {
            TIMElem elem = message.getElement(i);
            if (elem instanceof TIMTextElem) {
                text.append(((TIMTextElem) elem).getText());
            } else if (elem instanceof TIMCustomElem) {
                RecommendGame game = parseGame((TIMCustomElem) elem);
                if (game != null && game.getName() != null) {
                    text.append(game.getName());
                }
            }
        }
        return text.toString();
    }

    private static RecommendGame parseGame(TIMCustomElem elem) {
        try {
            return new Gson().fromJson(new String(elem.getData(), StandardCharsets.UTF_8), RecommendGame.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getSummary() {
        return getText();
    }

    @Override
    protected void showContent(RelativeLayout bubble, Context context) {
        TextView textView = new TextView(context);
        textView.setText(getText());
        bubble.addView(textView);
    }
}
