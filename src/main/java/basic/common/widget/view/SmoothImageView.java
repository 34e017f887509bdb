package basic.common.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that can grow out of, and shrink back into, the on-screen rectangle of the thumbnail
 * it was opened from. The enter transform (prepared with {@link #prepareTransform()}, played at
 * the next layout) reports mode 1 when done, the exit transform ({@link #startTransform()})
 * mode 2.
 */
public class SmoothImageView extends ImageView {

    private static final int MODE_ENTER = 1;
    private static final int MODE_EXIT = 2;

    public interface TransformCompleteListener {
        void onTransformComplete(int mode);
    }

    private int originWidth;
    private int originHeight;
    private int originLeft;
    private int originTop;
    private boolean enterPending;
    private TransformCompleteListener transformListener;

    public SmoothImageView(Context context) {
        this(context, null);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The thumbnail's size and screen position; extraHeight is added to the top (a status bar
     * or title the thumbnail's screen had and this one does not).
     */
    public void setOriginBounds(int width, int height, int left, int top, int extraHeight) {
        originWidth = width;
        originHeight = height;
        originLeft = left;
        originTop = top + extraHeight;
    }

    public void setOnTransformListener(TransformCompleteListener listener) {
        this.transformListener = listener;
    }

    /** Plays the enter transform at the next layout. */
    public void prepareTransform() {
        enterPending = true;
        requestLayout();
    }

    /** Plays the exit transform now. */
    public void startTransform() {
        animateTo(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (enterPending && getWidth() > 0 && getHeight() > 0) {
            enterPending = false;
            applyOrigin();
            animateTo(true);
        }
    }

    /** Scales and moves the view onto the thumbnail's rectangle. */
    private void applyOrigin() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        setPivotX(0);
        setPivotY(0);
        setScaleX(ratio(originWidth, getWidth()));
        setScaleY(ratio(originHeight, getHeight()));
        setTranslationX(originLeft - location[0] + getTranslationX());
        setTranslationY(originTop - location[1] + getTranslationY());
    }

    /** Scale that makes size look like origin; 1 when either is unknown. */
    private static float ratio(int origin, int size) {
        return origin > 0 && size > 0 ? origin / (float) size : 1f;
    }

    private void animateTo(final boolean enter) {
        animate().cancel();
        if (enter) {
            animate().scaleX(1f).scaleY(1f).translationX(0).translationY(0);
        } else {
            int[] location = new int[2];
            getLocationOnScreen(location);
            setPivotX(0);
            setPivotY(0);
            animate().scaleX(ratio(originWidth, getWidth()))
                    .scaleY(ratio(originHeight, getHeight()))
                    .translationX(originLeft - location[0] + getTranslationX())
                    .translationY(originTop - location[1] + getTranslationY());
        }
        animate().setDuration(300).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate().setListener(null);
                if (transformListener != null) {
                    transformListener.onTransformComplete(enter ? MODE_ENTER : MODE_EXIT);
                }
            }
        }).start();
    }
}
