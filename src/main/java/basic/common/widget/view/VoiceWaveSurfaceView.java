/*
 * Mirrors a target view onto a translucent surface placed above the window, redrawing it on a
 * background thread at up to about 60 frames per second. The thread starts when the surface is
 * created. Its loop ends once surfaceDestroyed clears running, which is volatile so the drawing
 * thread sees the change. Each frame clears the surface, then draws the target view shifted 2 px
 * up.
 */
package basic.common.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import basic.common.util.DensityUtil;

/**
 * 语音波形，播放麦浪
 */
public class VoiceWaveSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {

	private volatile boolean running;
	private boolean enabled = true;
	private SurfaceHolder holder;
	private Canvas canvas;
	private Thread drawThread;
	private View targetView;

	public VoiceWaveSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSurface(context);
	}

	public VoiceWaveSurfaceView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initSurface(context);
	}

	public void setTargetView(View view) {
		targetView = view;
	}

	private void initSurface(Context context) {
		holder = getHolder();
		holder.addCallback(this);
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSLUCENT);
	}

	private void drawFrame() {

		try {
			canvas = holder.lockCanvas();
			if (targetView != null && canvas != null) {
				// 播放麦浪 动画效果
				canvas.drawColor(0, PorterDuff.Mode.CLEAR);
				// A target view that was never laid out has zero width and would draw nothing, so
				// it is given a 300 by 50 dp layout first.
				if (targetView.getWidth() == 0) {
					targetView.layout(0, 0,
							DensityUtil.dip2px(getContext(), 300),
							DensityUtil.dip2px(getContext(), 50));
				}
				canvas.save();
				canvas.translate(0, -2);
				targetView.draw(canvas);
				canvas.restore();

			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				canvas.drawColor(0, PorterDuff.Mode.CLEAR);
			} catch (Exception e2) {
			}
		} finally {
			if (canvas != null) {
				try {
					// When stopping, the last posted frame is blank, so no stale waveform stays on
					// screen.
					if (!running || !enabled) {
						canvas.drawColor(0, PorterDuff.Mode.CLEAR);
					}
				} catch (Exception e) {
				}
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public void run() {
		while (running) {
			try {
				if (!enabled) {
					Thread.sleep(100);
					continue;
				}

				long startTime = System.nanoTime();

				drawFrame();
				
				long endTime = System.nanoTime();

				long deltaTime = endTime - startTime;
				// Pads each frame to 16 ms: a 5 ms draw sleeps 11 ms, and a 20 ms draw continues
				// at once. Milliseconds truncate, so a 15.9 ms draw sleeps 1 ms.
				if ((deltaTime / 1000000) < 16) {
					Thread.sleep(16 - (deltaTime / 1000000));
				}

			} catch (Exception e) {
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		running = true;
        // A new thread starts only if none is alive, so a quickly recreated surface does not get
        // two drawing threads.
        if (drawThread == null || !drawThread.isAlive()) {
            drawThread = new Thread(this);
            drawThread.start();
        }
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		running = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
