/*
 * Wraps Glide behind a process-wide singleton: the many loadImage overloads fill in defaults and
 * funnel into one private 13-argument loadImage that builds the request. Default placeholder and
 * error images live in the shared config set through setDefaultOptions. That call must happen
 * before any load that passes no options of its own; otherwise the core logs and returns null. The
 * remaining methods download files and clear the memory cache, the disk cache or a single target.
 */
package basic.common.util;

import android.content.Context;
import android.widget.ImageView;

import basic.common.log.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.zendanix.playgame.R;

import java.io.File;

public class ImageLoader {
    private static ImageLoader instance = new ImageLoader();
    /**
     * Default options used by every call that passes none of its own; null until setDefaultOptions
     * is called.
     */
    private ImageOptions config;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Resource ids for the placeholder and error images. The core loader never applies an id below
     * 0, and copy lets a call change one field without altering the shared default.
     */
    public static class ImageOptions {
        private int placeholderRes;
        private int errorRes;

        public ImageOptions setPlaceholder(int placeholder) {
            this.placeholderRes = placeholder;
            return this;
        }

        public ImageOptions setError(int error) {
            this.errorRes = error;
            return this;
        }

        public ImageOptions copy() {
            ImageOptions options = new ImageOptions();
            options.placeholderRes = placeholderRes;
            options.errorRes = errorRes;

            return options;
        }
    }

    /**
     * Stores the reference, not a copy, so later setter calls on the same object change every
     * subsequent load.
     */
    public void setDefaultOptions(ImageOptions options) {
        this.config = options;
    }

    public ViewTarget loadImage(Context context,
                                           ImageView view, String url) {
        return loadImage(context, view, url, true);
    }

    public ViewTarget loadImage(Context context, ImageView view, String url, boolean useThumbnail) {
        return loadImage(context, view, url, 0, useThumbnail);
    }

    /**
     * Unlike the shorter overloads, the scaleType variants turn on the thumbnail request, whose
     * transform follows scaleType.
     */
    public ViewTarget loadImage(Context context, ImageView view, String url, ImageView.ScaleType scaleType, RequestListener listener) {
        return loadImage(context, view, url, 0, null, true, true, true, scaleType, 0, 0, true, listener);
    }

    public void loadImage(Context context, ImageView view, String url, ImageView.ScaleType scaleType, boolean thumbnail, RequestListener listener2) {
        loadImageLegacy(context, view, url, 0, null, true, true, true, scaleType, 0, 0, true, thumbnail, listener2);
    }

    /**
     * R.color.transparent is set directly. Any other id is tried with setImageResource and, if
     * that throws, loaded through Glide instead; a second failure is silently ignored.
     */
    public void setImageOrPlaceholder(Context context, ImageView view, int image) {
        if (image == R.color.transparent) {
            view.setImageResource(image);
        } else {
            try {
                view.setImageResource(image);
            } catch (Exception e) {
                try {
                    Glide.with(context).load(Integer.valueOf(image)).into(view);
                } catch (Exception e2) {
                }
            }
        }
    }

    public ViewTarget loadImage(Context context,
                                           ImageView view, String url, RequestListener listener) {
        // Mode 2 makes the core request every URL through asGif(), unlike loadImage2, which uses
        // mode 0.
        return loadImage(context, view, url, 2, listener);
    }

    public ViewTarget loadImage(Context context,
                                           ImageView view, String url, int mode, boolean useThumbnail) {
        return loadImage(context, view, url, mode, useThumbnail, null);
    }

    public ViewTarget loadImage2(Context context,
                                            ImageView view, String url, RequestListener listener) {
        return loadImage(context, view, url, 0, listener);
    }

    public ViewTarget loadImage(Context context,
                                           ImageView view, String url, int mode, boolean useThumbnail, RequestListener listener) {
        return loadImage(context, view, url, mode, config, useThumbnail, listener);
    }

    public ViewTarget loadImage(Context context,
                                           ImageView view, String url, int mode, RequestListener listener) {
        return loadImage(context, view, url, mode, config, listener);
    }

    public ViewTarget loadImage(Context context,
                                           ImageView view, String url, int err, int place) {
        return loadImage(context, view, url, 0, err, place);
    }

    public ViewTarget loadImage(Context context, ImageView view, String url, int mode, int err, int place) {
        return loadImage(context, view, url, mode, err, place, null);
    }

    /**
     * Passing -1 for both err and place uses config unchanged. Otherwise config must already be
     * set, since copy() is called on it directly, and each non-negative id replaces its field; a
     * place of -1 also switches the placeholder off. For example, err 5 with place -1 shows no
     * placeholder and uses error image 5.
     */
    public ViewTarget loadImage(Context context, ImageView view, String url, int mode, int err, int place, RequestListener listener) {
        if (err == -1 && place == -1) {
            return loadImage(context, view, url, mode, config, listener);
        }
        ImageOptions options = config.copy();
        if (err >= 0) {
            options.setError(err);
        }
        if (place >= 0) {
            options.setPlaceholder(place);
        }

        return loadImage(context, view, url, mode, options, err != -1, place != -1, listener);
    }

    public ViewTarget loadImage(Context context, ImageView view, String url, ImageOptions options, RequestListener listener) {
        return loadImage(context, view, url, 0, options, listener);
    }

    public ViewTarget loadImage(Context context, ImageView view, String url, int mode, ImageOptions options, RequestListener listener) {
        return loadImage(context, view, url, mode, options, true, true, listener);
    }

    public ViewTarget loadImage(Context context, ImageView view, String url, int mode, ImageOptions options, boolean useThumbnail, RequestListener listener) {
        return loadImage(context, view, url, mode, options, useThumbnail, true, true, listener);
    }

    private ViewTarget loadImage(Context context, ImageView view, String url, int mode, ImageOptions options, boolean useThumbnail, boolean usePlaceholder, RequestListener listener) {
        return loadImage(context, view, url, mode, options, useThumbnail, usePlaceholder, true, listener);
    }

    private ViewTarget loadImage(Context context, ImageView view, String url, int mode, ImageOptions options, boolean useThumbnail, boolean usePlaceholder, boolean allCache, RequestListener listener) {
        return loadImage(context, view, url, mode, options, useThumbnail, usePlaceholder, false, null, 0, 0, allCache, listener);
    }

    @Deprecated
    private void loadImageLegacy(Context context, ImageView view, String url, int mode, ImageOptions options, boolean useThumbnail, boolean usePlaceholder, boolean thumbnail, ImageView.ScaleType scaleType, int width, int height, boolean allCache, boolean thumbnail2, RequestListener listener2) {
        loadImage(context, view, url, mode, options, useThumbnail, usePlaceholder, thumbnail, scaleType, width, height, allCache, listener2);
    }

    private ViewTarget loadImage(Context context,
                                            ImageView view, String url, int mode, ImageOptions options, boolean useThumbnail, boolean usePlaceholder, boolean thumbnail, ImageView.ScaleType scaleType, int width, int height, boolean allCache, RequestListener listener) {
        // Fails only when neither explicit options nor the default exist; explicit options take
        // precedence over config.
        if (options == null && config == null) {
            Logger.log("Glide", "config不能为空,检查是否调用过initDefaultConfig");
            return null;
        }

        ImageOptions op = options == null ? config : options;
        try {
            RequestOptions placeholder = new RequestOptions();
            boolean isGif = false;
            // GIF detection is by extension only, in all-lower or all-upper case, and mode 1
            // overrides it so a bitmap is loaded.
            if (url.endsWith(".gif") || url.endsWith(".GIF")) {
                isGif = true;
            }
            if (mode == 1) {
                isGif = false;
            }

            RequestBuilder builder = null;
            if (isGif) {
                placeholder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
                builder = Glide.with(context).asGif().load(url);
            } else {
                if (mode == 0) {
                    builder = Glide.with(context).load(url);
                } else if (mode == 1) {
                    builder = Glide.with(context).asBitmap().load(url);
                } else {
                    builder = Glide.with(context).asGif().load(url);
                }
            }

            // The thumbnail is a second request for the same URL with a fitCenter or centerCrop
            // transform, shown until the main request completes. It is skipped for lowercase .gif
            // URLs and for any URL ImageFormatUtils.shouldSkipThumbnail rejects.
            if (thumbnail && !url.endsWith(".gif")) {
                RequestOptions placeholder2 = new RequestOptions();
                if (!ImageFormatUtils.shouldSkipThumbnail(url)) {
                    RequestBuilder builder2 = null;
                    if (mode == 0) {
                        builder2 = Glide.with(context).load(url);
                    } else {
                        if (mode == 1) {
                            builder2 = Glide.with(context).asBitmap().load(url);
                        } else {
                            builder2 = Glide.with(context).asGif().load(url);
                        }
                    }

                    if (scaleType == null || scaleType != ImageView.ScaleType.CENTER_CROP) {
                        placeholder2.fitCenter();
                    } else {
                        placeholder2.centerCrop();
                    }

                    builder2.apply(placeholder2);
                    builder.thumbnail(builder2);
                }
            }

            // usePlaceholder gates only the placeholder; the error image is applied whenever its
            // id is non-negative.
            if (usePlaceholder && op.placeholderRes >= 0) {
                placeholder.placeholder(op.placeholderRes);
            }
            if (op.errorRes >= 0) {
                placeholder.error(op.errorRes);
            }

            if (listener != null) {
                builder.listener(listener);
            }

            // Resizing happens only when both sizes are positive; the public paths pass 0, so
            // images load at the view's size.
            if (width > 0 && height > 0) {
                placeholder.override(width, height);
            }

            // GIFs keep the AUTOMATIC disk caching set above. Other images cache everything, or,
            // with allCache false, bypass both the memory and disk caches so they are fetched
            // fresh each time.
            if (!isGif) {
                if (allCache) {
                    placeholder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                } else {
                    placeholder.skipMemoryCache(true);
                    placeholder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                }
            }
            ViewTarget target = builder.apply(placeholder).into(view);
            return target;
        } catch (Exception e) {
            // 加载失败时返回null
        }
        // Reached only when building or starting the request threw, including the
        // NullPointerException a null url causes at endsWith.
        return null;
    }

    public void downloadImage(Context context, String url, com.bumptech.glide.request.target.Target<File> target) {
        try {
            Glide.with(context).download(url).into((com.bumptech.glide.request.target.Target<File>) target);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Glide requires clearMemory on the main thread and clearDiskCache off it, which is why
     * clearCache starts its own thread.
     */
    public void clearMemory(Context context) {
        Glide.get(context).clearMemory();
    }

    /**
     * Clears FileUrlResolver's state synchronously, while the disk cache is cleared later on a
     * background thread, so it may still hold files when this returns.
     */
    public void clearCache(final Context context) {
        FileUrlResolver.getInstance().clear();
        new Thread() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }.start();
    }

    /**
     * A null target, as returned by a failed loadImage, is ignored.
     */
    public void clearTarget(Context context, ViewTarget target) {
        if (target == null) {
            return;
        }
        Glide.with(context).clear(target);
    }

}
