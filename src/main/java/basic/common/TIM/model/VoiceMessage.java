package basic.common.TIM.model;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import basic.common.TIM.VoicePlayer;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

/**
 * A voice message; the bubble shows its length and plays it when tapped.
 */
public class VoiceMessage extends ChatMessage {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /** duration in seconds. */
    public VoiceMessage(long duration, String filePath) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    private TIMSoundElem getElem() {
        return (TIMSoundElem) message.getElement(0);
    }

    @Override
    public String getSummary() {
        return "[语音]";
    }

    @Override
    protected void showContent(RelativeLayout bubble, Context context) {
        TextView textView = new TextView(context);
        textView.setText(getElem().getDuration() + "\"");
        bubble.addView(textView);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoicePlayer.getInstance().play(getElem().getPath());
            }
        });
    }
}
