package basic.common.widget.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotation around the bottom centre of the view, using the size passed to initialize.
 */
public class SineRotateAnimation extends Animation {

    private int width,height;

    private static SineRotateAnimation instance;

    /**
     * One shared instance, created on first call. It is not guarded against calls from several
     * threads.
     */
    public static SineRotateAnimation getInstance() {
        if (instance==null) {
            instance=new SineRotateAnimation();
        }
        return instance;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        // applyTransformation uses these values as the pivot, so they must be set before the
        // animation runs.
        this.width=width;
        this.height=height;
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Swings back and forth by up to 10 degrees around the bottom centre
        double coefficient = 10 * Math.sin(interpolatedTime*Math.PI*2);
        // Makes one full sine period per run. The angle is 0 at times 0, 0.5 and 1, +10 at 0.25
        // and -10 at 0.75.
        transformation.getMatrix().setRotate((float)coefficient,width/2,height);
        super.applyTransformation(interpolatedTime, transformation);
    }
}
