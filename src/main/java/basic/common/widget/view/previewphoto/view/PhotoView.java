package basic.common.widget.view.previewphoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import basic.common.widget.view.SmoothImageView;
import basic.common.widget.view.previewphoto.listener.PhotoListeners;

/**
 * Zoomable photo: pinch to zoom (1-4x), double tap to switch between 1x and 2.5x, drag to pan
 * while zoomed. A tap on the image goes to the image tap listener, other taps to the view tap
 * listener; a long press is a long click.
 */
public class PhotoView extends SmoothImageView {

    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private float zoom = 1f;
    private float panX;
    private float panY;

    private PhotoListeners.ImageTapListener imageTapListener;
    private PhotoListeners.PhotoTapListener viewTapListener;
    private boolean gif;
    private boolean gotoTop;
    private int realWidth;
    private int realHeight;
    private String targetImgUrl;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(zoom > 1f ? 1f : DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (zoom > 1f) {
                    panX -= dx;
                    panY -= dy;
                    clampPan();
                    invalidate();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(zoom * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoListeners.ImageTapListener listener) {
        this.imageTapListener = listener;
    }

    public void setOnViewTapListener(PhotoListeners.PhotoTapListener listener) {
        this.viewTapListener = listener;
    }

    public void setGif(boolean gif) {
        this.gif = gif;
    }

    public void setTargetImgUrl(String url) {
        this.targetImgUrl = url;
    }

    /** Size the view takes (scaled down to fit its width), e.g. the picture's own size. */
    public void setRealWidth(int realWidth) {
        this.realWidth = realWidth;
    }

    public void setRealHeight(int realHeight) {
        this.realHeight = realHeight;
    }

    /** Shows a tall picture at full width from its top edge instead of centred. */
    public void setGotoTopFlag(boolean gotoTop) {
        this.gotoTop = gotoTop;
        applyGotoTop();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        applyGotoTop();
    }

    private void applyGotoTop() {
        Drawable d = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (!gotoTop || gif || d == null || d.getIntrinsicWidth() <= 0 || width <= 0) {
            return;
        }
        float scale = width / (float) d.getIntrinsicWidth();
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (realWidth > 0 && realHeight > 0) {
            int width = Math.min(realWidth, getMeasuredWidth());
            setMeasuredDimension(width, realHeight * width / realWidth);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyGotoTop();
    }

    // ---- zoom ----

    private void zoomTo(float target, float focusX, float focusY) {
        float newZoom = Math.max(1f, Math.min(MAX_ZOOM, target));
        // Keep the point under the focus where it is.
        panX = focusX - (focusX - panX) * newZoom / zoom;
        panY = focusY - (focusY - panY) * newZoom / zoom;
        zoom = newZoom;
        clampPan();
        invalidate();
    }

    private void clampPan() {
        panX = Math.max(getWidth() * (1 - zoom), Math.min(0, panX));
        panY = Math.max(getHeight() * (1 - zoom), Math.min(0, panY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(panX, panY);
        canvas.scale(zoom, zoom);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        // While zoomed, drags pan the picture instead of paging.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f);
        }
        return true;
    }

    private void onTap(float x, float y) {
        RectF shown = shownImageRect();
        if (imageTapListener != null && shown != null && shown.contains(x, y)) {
            imageTapListener.onImageTap(this, (x - shown.left) / shown.width(), (y - shown.top) / shown.height());
        } else if (viewTapListener != null) {
            viewTapListener.onViewTap(this, x, y);
        }
    }

    /** Where the picture is drawn, in view pixels, zoom included; null without a picture. */
    private RectF shownImageRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        rect.set(rect.left * zoom + panX, rect.top * zoom + panY, rect.right * zoom + panX, rect.bottom * zoom + panY);
        return rect;
    }
}
