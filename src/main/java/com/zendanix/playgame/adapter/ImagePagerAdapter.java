/*
 * Pages through media resources as zoomable photo views, inflating one page per position; a video
 * is shown through its preview image with a play badge. instantiateView picks a URL, preferring a
 * valid local cached file, and sets a scale type from the declared size. It then hands the URL to
 * loadImage, which retries a failed load first with a smaller URL and then with the preview image.
 * A caller arms an enter animation with setTransformParams; the next non-GIF page built records
 * its URL and position, and playEnterTransform later plays the animation only for that same URL.
 */
package com.zendanix.playgame.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import basic.common.model.MediaResource;
import basic.common.util.ClipboardUtil;
import basic.common.util.DensityUtil;
import basic.common.util.FileUrlResolver;
import basic.common.util.ImageLoader;
import basic.common.util.ImageScaleUtil;
import basic.common.util.ImageUrlUtils;
import basic.common.util.StringUtils;
import basic.common.widget.view.SmoothImageView;
import basic.common.widget.view.previewphoto.listener.PhotoListeners;
import basic.common.widget.view.previewphoto.view.PhotoView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zendanix.playgame.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter
{

    protected TapListener itemClickListener;

    protected LongPressListener itemLongClickListener;
    private List<MediaResource> items = new ArrayList<>();
    /**
     * Holds the built pages by position for getPhotoView. A position that is built again
     * overwrites its entry, and destroyItem leaves entries in place.
     */
    private HashMap<Integer,PhotoView> photoViews = new HashMap();
    private Context context;
    private FileUrlResolver fileCache;
    private float screenWidth = 0;
    private float screenHeight = 0;
    /**
     * Set by setTransformParams and cleared by the first non-GIF page built afterwards, so one
     * arming reaches a single page.
     */
    private boolean transformPending = false;
    /**
     * The position and URL of the page that consumed the pending transform; playEnterTransform
     * checks its argument against pendingUrl.
     */
    private int currentPosition;
    private int originLeft;
    private int originTop;
    private int originWidth;
    private int originHeight;
    private int originSize;
    /**
     * Stays empty until a page consumes a transform, and playEnterTransform rejects empty paths,
     * so before that it returns false.
     */
    private String pendingUrl = "";
    private PhotoListeners.PhotoTapListener viewTapListener;
    private SmoothImageView.TransformCompleteListener transformListener;
    /**
     * Created on the constructing thread; load retries are posted through it instead of being
     * started inside the failing callback.
     */
    private Handler handler = new Handler();

    /**
     * Constructor to init items and context.
     *
     * @param context            Context.
     * @param previewTransferObj items.
     */
    public ImagePagerAdapter(Context context, List<MediaResource> previewTransferObj)
    {
        this.context = context;
        fileCache = FileUrlResolver.getInstance();
        // The resolver is initialised here, before any page asks it for cached local paths.
        fileCache.init(context);
        screenWidth = ClipboardUtil.getScreenWidth(context);
        screenHeight = ClipboardUtil.getScreenHeight(context);
        if (previewTransferObj != null)
        {
            // A null list leaves the empty list in place, so getCount returns 0.
            items = previewTransferObj;
        }
    }


    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // A page object is its inflated root view, because instantiateView returns root.
        return view == object;
    }

    public PhotoView getPhotoView(int pos){
        return photoViews.get(pos);
    }

    /**
     * Parameters arrive as left, top, width, height, size, but setOriginBounds receives them as
     * width, height, left, top, size.
     */
    public void setTransformParams(int left,int top,int width,int height,int size){
        this.transformPending = true;
        this.originLeft = left;
        this.originTop = top;
        this.originWidth = width;
        this.originHeight = height;
        this.originSize = size;
    }

    public void setViewTapListener(PhotoListeners.PhotoTapListener listener){
        this.viewTapListener = listener;
    }

    public void setTransformListener(SmoothImageView.TransformCompleteListener tListener){
        this.transformListener = tListener;
    }

    /**
     * Returns true only when path equals the URL recorded by the page that took the transform and
     * that page is still in photoViews. For example, if the page at position 2 took it, passing
     * the URL of position 3 returns false and nothing plays.
     */
    public boolean playEnterTransform(String path){
        if(TextUtils.isEmpty(path) || !path.equals(pendingUrl)){
            return false;

        }
        PhotoView photoView = getPhotoView(currentPosition);
        if(photoView == null){
            return false;
        }
        photoView.setOriginBounds(originWidth,originHeight,originLeft,originTop,originSize);
        // Installs the caller's listener directly, replacing the forwarding listener that was set
        // in instantiateView.
        photoView.setOnTransformListener(transformListener);
        photoView.startTransform();
        return true;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
       return instantiateView(container,position);
    }

    public void setClickListener(TapListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }


    public void setLongClickListener(LongPressListener itemLongClickListener)
    {
        this.itemLongClickListener = itemLongClickListener;
    }

    public View instantiateView(final ViewGroup container, final int position)
    {
        View root = View.inflate(this.context,R.layout.item_image_gallery,null);
        final PhotoView photoView = (PhotoView) root.findViewById(R.id.iv_video);
        ImageView videoFlag = (ImageView) root.findViewById(R.id.video_icon);
        // The position is captured per page, so a tap reports the page it happened on.
        photoView.setOnPhotoTapListener(new PhotoListeners.ImageTapListener()
        {

            @Override
            public void onImageTap(View view, float x, float y)
            {
                if (itemClickListener != null)
                {
                    itemClickListener.onPhotoTap(
                        view,
                        position);
                }
            }
        });

        photoView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // With no listener this returns false, so the long press is not consumed.
                return itemLongClickListener != null && itemLongClickListener.onPhotoLongPress(
                    v,
                    position);
            }
        });

        final MediaResource mediaObj = items.get(position);
        String displayObj = mediaObj.getFilePath();

        // file type 5: video, shown through its preview image
        if(mediaObj.getFileType() == 5){
            displayObj = mediaObj.getFileImagePath();
        }
        // Read before the URL is swapped; it decides whether the second failed load in loadImage
        // falls back to the preview image.
        boolean hasFileImgPath = !TextUtils.isEmpty(mediaObj.getFileImagePath());

        fileCache.checkCache(displayObj);
        // file type 2: GIF
        final boolean isGif = mediaObj.getFileType() == 2;
        String url = displayObj;
        // The cached local path is used only when it is non-empty and valid; otherwise the remote
        // path is loaded, or the preview image path for a video.
        if(!TextUtils.isEmpty(fileCache.getLocalPath(displayObj)) && fileCache.isLocalPathValid(displayObj)){
            url = fileCache.getLocalPath(displayObj);
        }

        if(mediaObj.getFileType() == 5){
            videoFlag.setVisibility(View.VISIBLE);
        }else {
            videoFlag.setVisibility(View.GONE);
        }

        photoView.setOnViewTapListener(this.viewTapListener);
        photoView.setTargetImgUrl(url);
        // Stored before loading starts, so getPhotoView and playEnterTransform can reach the page.
        photoViews.put(position,photoView);
        ClipboardUtil.setViewState(photoView, true);
        String imgSize = mediaObj.getImageSize();
        if (StringUtils.isEmpty(imgSize))
        {
            imgSize = "0,0";
        }
        // imageSize must be "width,height", for example "1080,1920", which gives 1080 and 1920; an
        // empty value becomes "0,0". A value without a comma makes index 1 throw.
        int imgWidth = Integer.parseInt(imgSize.split(",")[0]);
        int imgHeight = Integer.parseInt(imgSize.split(",")[1]);
        // With an unknown size the image is centred inside; a video also gets a square real size
        // of screen width by screen width.
        if (imgWidth == 0 || imgHeight == 0)
        {
            photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            if(mediaObj.getFileType() == 5){
                photoView.setRealWidth(DensityUtil.getScreenWidth(context));
                photoView.setRealHeight(DensityUtil.getScreenWidth(context));
            }
        }
        else
        {

            int scaleType = ImageScaleUtil.compareWithScreen(context,imgWidth, imgHeight);
            // The sign of compareWithScreen chooses the mode: a positive result gives
            // CENTER_INSIDE, and zero or a negative result gives FIT_CENTER.
            if(scaleType > 0){
                photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }else{
                photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }

        // The placeholder stays on screen until a load delivers an image.
        photoView.setImageResource(R.drawable.app_default_search_logo);
        // A GIF page gets an extra load whose callback sizes the view from the GIF's intrinsic
        // dimensions, and it never takes a pending transform.
        if(isGif){
            ImageLoader.getInstance().loadImage(context, photoView, url, new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    photoView.setBackgroundResource(0);
                    if(resource instanceof GifDrawable){
                        GifDrawable drawable = (GifDrawable) resource;
                        photoView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        int gifWidth = drawable.getIntrinsicWidth();
                        int gifHeight = drawable.getIntrinsicHeight();
                        photoView.setRealWidth(gifWidth);
                        photoView.setRealHeight(gifHeight);
                        photoView.setGif(true);
                        photoView.requestLayout();
                    }
                    // Returning false lets the loader still put the resource into the view.
                    return false;
                }
            });
        }else{

            // Only the first non-GIF page built after arming takes the transform. The forwarding
            // listener reads transformListener when the transform completes, so a listener set
            // later is still reached.
            if(this.transformPending){
                this.transformPending = false;
                this.currentPosition = position;
                this.pendingUrl = url;
                photoView.setOriginBounds(this.originWidth,this.originHeight,this.originLeft,this.originTop,this.originSize);
                photoView.setOnTransformListener(new SmoothImageView.TransformCompleteListener() {
                    @Override
                    public void onTransformComplete(int mode) {
                        if(transformListener != null){
                            transformListener.onTransformComplete(mode);
                        }
                    }
                });
                photoView.prepareTransform();
            }
        }

        // The first attempt passes isFirstLoad true and ignoreCache true; every retry passes
        // ignoreCache false.
        loadImage(mediaObj,url,photoView,true,hasFileImgPath,true);
        container.addView(root, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }


    /**
     * Load chain with at most three attempts. If targetUrl fails, a retry with smallUrl(targetUrl)
     * is posted. If that also fails and the item has a preview image, a third attempt uses the
     * resolved preview path with hasFileImage false. When that fails too, the view switches to
     * FIT_CENTER and returns false. Returning true from onLoadFailed tells Glide the failure was
     * handled, so the target is not told of it.
     */
    private void loadImage(final MediaResource mediaObj,final String targetUrl, final PhotoView photoView,final boolean isFirstLoad,final boolean hasFileImage,boolean ignoreCache){
        ImageLoader.getInstance().loadImage(context, photoView, targetUrl, ImageView.ScaleType.FIT_CENTER,ignoreCache,new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                if(!isFirstLoad){
                    if(hasFileImage){
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                loadImage(mediaObj, ImageUrlUtils.resolveUrl(mediaObj.getFileImagePath()),photoView,false,false,false);
                            }
                        });
                    }else {
                        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        return false;
                    }
                    return true;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadImage(mediaObj,ImageUrlUtils.smallUrl(targetUrl),photoView,false,hasFileImage,false);
                    }
                });
                return true;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                try
                {
                    // A GIF resource needs no sizing, so the view is set to FIT_CENTER and the
                    // method returns early.
                    if(resource instanceof GifDrawable){
                        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        return false;
                    }

                    int imageW = 0;
                    int imageH = 0;
                    // The size comes from a BitmapDrawable or a Bitmap; any other resource type
                    // leaves it at 0 by 0 for getScaleType.
                    if(resource instanceof BitmapDrawable){
                        BitmapDrawable drawable = (BitmapDrawable)resource;
                        imageW = drawable.getIntrinsicWidth();
                        imageH = drawable.getIntrinsicHeight();
                    }
                    if(resource instanceof Bitmap){
                        Bitmap bitmap = (Bitmap)resource;
                        imageW = bitmap.getWidth();
                        imageH = bitmap.getHeight();
                    }

                    ImageView.ScaleType centerCrop = ImageScaleUtil.getScaleType(context,photoView, imageW, imageH);
                    if(centerCrop == ImageView.ScaleType.CENTER_CROP){
                        photoView.setGotoTopFlag(true);
                    }
                }catch (Exception e){
                    // If sizing throws, the view state is turned off, but false is still returned
                    // so the image is displayed.
                    ClipboardUtil.setViewState(photoView, false);
                }
                return false;
            }
        });
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // Only detaches the page from the container; its photoViews entry is kept.
        container.removeView((View) object);
    }

    public interface LongPressListener
    {

        /**
         * Returning true consumes the long press; false lets the view handle it normally.
         */
        boolean onPhotoLongPress(View v, int position);
    }

    public interface TapListener
    {

        void onPhotoTap(View v, int position);


    }

}
