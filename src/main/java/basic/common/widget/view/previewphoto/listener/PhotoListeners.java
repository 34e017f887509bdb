package basic.common.widget.view.previewphoto.listener;

import android.view.View;

/**
 * Tap listeners of a PhotoView.
 */
public final class PhotoListeners {

    private PhotoListeners() {
    }

    /** A tap on the image; x and y are fractions (0-1) of the shown image's width and height. */
    public interface ImageTapListener {
        void onImageTap(View view, float x, float y);
    }

    /** A tap on the view outside the image (or anywhere, if no image tap listener is set); x and y in pixels. */
    public interface PhotoTapListener {
        void onViewTap(View view, float x, float y);
    }
}
