/*
 * Draws a blurred, scaled-down copy of another view inside this view's rounded rectangle, with an
 * overlay colour on top. Each onDraw first calls updateBlurBuffers, which rebuilds the bitmaps,
 * the shrunken source canvas and the RenderScript allocations when the target's size or the
 * downsample factor has changed. It then draws the target into the source canvas, blurs it through
 * blurBitmap and composites the result. The RenderScript context is created in the constructor,
 * destroyed on detach and created again on re-attach, which also forces a buffer rebuild. No blur
 * is drawn until setBlurredView supplies a target.
 */
package basic.common.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;

import com.zendanix.playgame.ResourceIds;

public class BlurringView extends View {

    /**
     * Kept so onAttachedToWindow can give the same radius to a newly created blur script.
     */
    private int blurRadius;
    /**
     * Starts at 0, so the constructor's first setDownsampleFactor call always sees a change and
     * marks the buffers dirty.
     */
    private int downsampleFactor;
    private int overlayColor;

    private int offsetY;

    private View blurTarget;
    private Bitmap sourceBitmap;
    private Bitmap blurredBitmap;

    private Canvas sourceCanvas;
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation inputAllocation;
    private Allocation outputAllocation;

    private boolean skipBlur = false;
    private boolean forceRebuild = false;

    /**
     * A rebuild in updateBlurBuffers is triggered by this flag, by forceRebuild, by a null
     * sourceCanvas or by a change in the target's size.
     */
    private boolean bufferDirty;
    private int lastWidth;
    private int lastHeight;
    private int cornerRadius;
    Paint maskPaint = new Paint();
    /**
     * The red fill only gives the mask its shape: under SRC_IN the blurred bitmap replaces this
     * colour wherever it was drawn.
     */
    Paint backgroundPaint;
    Paint overlayPaint;
    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);

        getResources();
        // Must run before setBlurRadius, which calls into blurScript.
        initRenderScript(context);
        // Attribute indices 0 to 3 hold the blur radius, corner radius, downsample factor and
        // overlay colour, with defaults 15, 0, 1 and 0 (fully transparent).
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.PxBlurringView);
        setBlurRadius(array.getInt(0, 15));
        setDownsampleFactor(array.getInt(2, 1));
        setOverlayColor(array.getColor(3, 0));
        cornerRadius = array.getDimensionPixelSize(1, 0);
        array.recycle();

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(Color.RED);
        overlayPaint = new Paint();
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setAntiAlias(true);
        overlayPaint.setColor(overlayColor);

    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        if (blurTarget != null) {
            if (updateBlurBuffers()) {
                if (blurTarget.getBackground() != null && blurTarget.getBackground() instanceof ColorDrawable) {
                    // Clears the previous frame from the reused buffer, using the target's solid
                    // background colour when it has one and transparent pixels otherwise.
                    sourceBitmap.eraseColor(((ColorDrawable) blurTarget.getBackground()).getColor());
                } else {
                    sourceBitmap.eraseColor(Color.TRANSPARENT);
                }
                // The canvas is scaled by 1/downsampleFactor, so the whole target fits the smaller
                // buffer.
                blurTarget.draw(sourceCanvas);

                blurBitmap();

                // An offscreen layer makes the SRC_IN draw combine only with the rounded
                // rectangle, not with what is already on screen.
                int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
                canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, backgroundPaint);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                // Moves the origin to where the target sits relative to this view so the blurred
                // pixels line up, and the scale that follows stretches the small bitmap back to
                // the target's size.
                canvas.translate(blurTarget.getX() - getX(), blurTarget.getY() - getY() + offsetY);
                canvas.scale(downsampleFactor, downsampleFactor);
                canvas.drawBitmap(blurredBitmap, 0, 0, maskPaint);
                canvas.translate(-(blurTarget.getX() - getX()), -(blurTarget.getY() - getY() + offsetY));
                canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), cornerRadius, cornerRadius, overlayPaint);
                maskPaint.setXfermode(null);
                // Restoring the layer also discards the translations and the scale applied above.
                canvas.restoreToCount(saveCount);
            }
        }
    }

    /**
     * The intrinsic blur accepts radii above 0 up to 25 and throws for anything else.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setBlurRadius(int radius) {
        blurRadius = radius;
        blurScript.setRadius(radius);
    }

    /**
     * A changed factor only marks the buffers dirty, and they are rebuilt on the next draw.
     */
    public void setDownsampleFactor(int factor) {
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }

        if (downsampleFactor != factor) {
            downsampleFactor = factor;
            bufferDirty = true;
        }
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }

    public void setBlurredView(View blurredView) {
        blurTarget = blurredView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initRenderScript(Context context) {
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }



    /**
     * Returns true when the buffers are ready and false when a bitmap could not be created, in
     * which case onDraw draws no blur.
     */
    protected boolean updateBlurBuffers() {
        int width = blurTarget.getWidth();
        int height = blurTarget.getHeight();

        skipBlur = false;

        if (forceRebuild || (sourceCanvas == null) || bufferDirty || (lastWidth != width) || (lastHeight != height)) {
            skipBlur = false;
            forceRebuild = false;
            bufferDirty = false;

            // Save these for future checks
            lastWidth = width;
            lastHeight = height;

            // Each side is rounded down to a multiple of 4 and then 4 is added, so it is always a
            // nonzero multiple of 4. For example, a width of 1080 with factor 4 gives 270, then
            // 268, then 272, and a width of 0 still gives 4.
            int bufferWidth = width / downsampleFactor;
            int bufferHeight = height / downsampleFactor;
            bufferWidth -= bufferWidth % 4;
            bufferWidth += 4;
            bufferHeight -= bufferHeight % 4;
            bufferHeight += 4;

            if ((blurredBitmap == null) || (blurredBitmap.getWidth() != bufferWidth) || (blurredBitmap.getHeight() != bufferHeight)) {
                sourceBitmap = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888);
                if (sourceBitmap == null) {
                    return false;
                }

                blurredBitmap = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.ARGB_8888);
                if (blurredBitmap == null) {
                    return false;
                }
            }

            // The canvas and allocations are remade on every rebuild, even when the bitmaps are
            // reused, because the scale or the RenderScript context may have changed.
            sourceCanvas = new Canvas(sourceBitmap);
            sourceCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor);
            inputAllocation = Allocation.createFromBitmap(renderScript, sourceBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        }

        return true;
    }

    /**
     * Copies the source pixels into the input allocation, blurs them into the output allocation
     * and copies the result into blurredBitmap, all while holding that bitmap's lock.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void blurBitmap() {
        if (skipBlur) {
            return;
        }
        synchronized (blurredBitmap) {
            inputAllocation.copyFrom(sourceBitmap);
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            outputAllocation.copyTo(blurredBitmap);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // This is true only after a detach. The new context needs a blur script with the saved
        // radius, and forceRebuild makes the next draw replace allocations that belong to the
        // destroyed context.
        if (renderScript == null) {
            initRenderScript(getContext());
            setBlurRadius(blurRadius);
            forceRebuild = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Nulling the field is what tells onAttachedToWindow that the context must be created
        // again.
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }
}
