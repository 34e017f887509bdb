/*
 * A RelativeLayout that, while blocking is on, lets a listener claim touch events before its
 * children see them.
 */
package basic.common.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class TouchBlockableRelativeLayout extends RelativeLayout {

    private boolean blocking = false;

    private BlockedTouchListener blockedListener;

    public interface BlockedTouchListener {

        /**
         * Return true to consume the event, or false to pass it on to normal dispatch.
         */
        public boolean onBlockedTouch(MotionEvent ev);
    }

    public void setBlockedTouchEventListener(BlockedTouchListener listener) {
        blockedListener = listener;
    }

    public void setBlocking(boolean enable) {
        blocking = enable;
    }

    public TouchBlockableRelativeLayout(Context context) {
        super(context);
    }

    public TouchBlockableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchBlockableRelativeLayout(Context context, AttributeSet attrs,
            int defaultStyle) {
        super(context, attrs, defaultStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // While blocking, a listener that returns true consumes the event and children never
        // receive it. A false result, or no listener, falls through to normal dispatch, so
        // blocking without a listener has no effect.
        if (blocking) {
            boolean result = false;
            if (blockedListener != null) {
                result = blockedListener.onBlockedTouch(ev);
            }
            if (result) {
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }
}
