// Stand-in for youth Banner 1.4.x ImageLoader: the 1.4 API the app calls is not served here
// (Central only has 2.x, whose API is different).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Loader whose pages are plain ImageViews; subclasses load the image. */
public abstract class ImageLoader implements ImageLoaderInterface<ImageView> {

    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
