package basic.common.TIM.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

/**
 * The overlay shown while a voice message is recorded; it pulses while recording.
 */
public class VoiceSendingView extends RelativeLayout {

    private boolean animating;
    private boolean sendVoice;

    public VoiceSendingView(Context context) {
        super(context);
    }

    public VoiceSendingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startVoiceAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0.4f);
        animation.setDuration(500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        startAnimation(animation);
        animating = true;
    }

    /** Ends the pulse; a recording started here is then ready to send. */
    public void stopVoiceAnimation() {
        clearAnimation();
        sendVoice = animating;
        animating = false;
    }

    /** True when the last stop ended a recording that this view had started. */
    public boolean isSendVoice() {
        return sendVoice;
    }
}
