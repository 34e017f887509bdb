package basic.common.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class ImageScaleUtil {

    /**
     * 1 when the image is wider or taller than the screen, -1 when it is smaller both ways, 0
     * otherwise.
     */
    public static int compareWithScreen(Context context, int width, int height) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (width > dm.widthPixels || height > dm.heightPixels) {
            return 1;
        }
        if (width < dm.widthPixels && height < dm.heightPixels) {
            return -1;
        }
        return 0;
    }

    /**
     * A long image (taller in proportion than the screen) is centre-cropped so it fills the
     * width; any other image keeps the view's scale type.
     */
    public static ImageView.ScaleType getScaleType(Context context, ImageView view, int width, int height) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        if (width > 0 && (float) height / width > (float) dm.heightPixels / dm.widthPixels) {
            return ImageView.ScaleType.CENTER_CROP;
        }
        return view.getScaleType();
    }
}
