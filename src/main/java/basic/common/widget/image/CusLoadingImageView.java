package basic.common.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * Loading indicator: its image spins about its centre while loading.
 */
public class CusLoadingImageView extends ImageView {

    public CusLoadingImageView(Context context) {
        this(context, null);
    }

    public CusLoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        startAnimation(rotate);
    }

    public void stopLoading() {
        clearAnimation();
    }

    /** Same as {@link #startLoading()}. */
    public void startLoadingAnim() {
        startLoading();
    }

    /** Same as {@link #stopLoading()}. */
    public void stopLoadingAnim() {
        stopLoading();
    }
}
