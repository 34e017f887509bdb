package basic.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanix.playgame.R;

/**
 * A sign-in reward box: reward text above, the box image, the needed sign-in count below. A
 * claimable box pulses; a nearly claimable one has its count highlighted.
 */
public class Sign24Box extends LinearLayout {

    private final TextView topText;
    private final ImageView boxImage;
    private final TextView bottomText;

    public Sign24Box(Context context) {
        this(context, null);
    }

    public Sign24Box(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sign_24_box, this);
        topText = (TextView) findViewById(R.id.tv_top);
        boxImage = (ImageView) findViewById(R.id.iv_box);
        bottomText = (TextView) findViewById(R.id.tv_bottom);
        setNormalState();
    }

    public TextView getIv_top() {
        return topText;
    }

    public ImageView getIv_box() {
        return boxImage;
    }

    public TextView getIv_bottom() {
        return bottomText;
    }

    public void setNormalState() {
        boxImage.clearAnimation();
        bottomText.setTextColor(0xffcccccc);
    }

    public void setNearlyClaimableState() {
        boxImage.clearAnimation();
        bottomText.setTextColor(0xffffe066);
    }

    public void setClaimableState() {
        bottomText.setTextColor(0xffffe066);
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.12f, 1f, 1.12f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(500);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        boxImage.startAnimation(pulse);
    }
}
