package basic.common.widget.view.previewphoto.attacher;

import basic.common.widget.view.previewphoto.listener.PhotoListeners;

/**
 * Holder of the view-tap listener type that screens implement.
 */
public final class PhotoTapAttacher {

    private PhotoTapAttacher() {
    }

    /** A {@link PhotoListeners.PhotoTapListener} under the name screens implement. */
    public interface OnViewTapListener extends PhotoListeners.PhotoTapListener {
    }
}
