package basic.common.library.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Footer of a {@link SpringView}, shown below the content while it is pulled up and while more
 * is loading.
 */
public abstract class PullRefreshFooter {

    /** Footer is pulled far enough to load on release. */
    public static final int STATE_RELEASE_TO_LOAD = 1;
    /** Footer is pulled, but not far enough. */
    public static final int STATE_PULLING = 0;

    /** Builds the footer view inside container (the view may be added to it directly). */
    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    /** Loading more starts. */
    public abstract void onStart();

    /** Loading more ended and the footer is back out of sight. */
    public abstract void onStop();

    /** The finger is lifted far enough for loading to start. */
    public abstract void onRelease(View container);

    /** Loading ended; success tells whether it was a normal finish. */
    public abstract void onFinish(View container, boolean success);

    /** The pull crossed the loading threshold: STATE_PULLING or STATE_RELEASE_TO_LOAD. */
    public abstract void onStateChanged(View container, int state);
}
