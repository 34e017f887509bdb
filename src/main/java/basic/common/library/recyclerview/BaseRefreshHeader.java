package basic.common.library.recyclerview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Header of a {@link SpringView}, shown above the content while it is pulled down and while it
 * refreshes.
 */
public abstract class BaseRefreshHeader {

    /** Builds the header view inside container (the view may be added to it directly). */
    public abstract View createView(LayoutInflater inflater, ViewGroup container);

    /** The content is pulled down by distance pixels. */
    public abstract void onPulling(View container, int distance);

    /** Refreshing starts (true) or ends (false). */
    public abstract void onRefreshStateChanged(View container, boolean refreshing);

    /** The header is back out of sight. */
    public abstract void onReset(View container);

    public abstract void startLoading();

    public abstract void stopLoading();
}
