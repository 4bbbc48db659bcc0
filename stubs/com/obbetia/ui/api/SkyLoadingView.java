// Stand-in for the TV UI kit: the loading spinner.
package com.obbetia.ui.api;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * A turning arc. startAnim advances it every frame on the main looper until stopAnim.
 */
public class SkyLoadingView extends View {
	private static final long FRAME_MS = 40;
	private static final int STEP_DEGREES = 12;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int angle = 0;
	private boolean running = false;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			angle = (angle + STEP_DEGREES) % 360;
			invalidate();
			handler.postDelayed(this, FRAME_MS);
		}
	};

	public SkyLoadingView(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(0xffffffff);
	}

	public void startAnim() {
		if (!running) {
			running = true;
			handler.post(tick);
		}
	}

	public void stopAnim() {
		running = false;
		handler.removeCallbacks(tick);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!running) {
			return;
		}
		float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 10f);
		paint.setStrokeWidth(stroke);
		bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		canvas.drawArc(bounds, angle, 270, false, paint);
	}
}
