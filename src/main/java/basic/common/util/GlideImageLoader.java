package basic.common.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Loads banner pictures through the app's ImageLoader.
 */
public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoader.getInstance().loadImage(context, imageView, ImageUrlUtils.resolveUrl(String.valueOf(path)));
    }
}
