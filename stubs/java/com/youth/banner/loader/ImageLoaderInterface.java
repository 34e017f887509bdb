// Stand-in for youth Banner 1.4.x ImageLoaderInterface: the 1.4 API the app calls is not served
// here (Central only has 2.x, whose API is different).
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/** Makes the page view for one banner image and loads the image into it. */
public interface ImageLoaderInterface<T extends View> extends Serializable {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
