// Stand-in for the TV system's app SDK (android): turns touch/mouse drags into offsets.
package com.obbetia.framework.skysdk.android;

import android.content.res.Resources;
import android.view.MotionEvent;

import com.obbetia.framework.skysdk.ipc.SkyContext;

/**
 * Works out a drag from the touch events fed to getOffset. On release, a press that hardly moved
 * (under TOUCH_SLOP px both ways) is a click; a mostly horizontal drag gives onHorizontal(dx) in
 * pixels (positive to the right); a mostly vertical drag gives onVertical in steps of 0 to 100
 * (the drag's share of the display height times 100, positive upwards), e.g. dragging up half the
 * screen gives 50.
 */
public abstract class AnalysisMouseEvent {

	private static final int TOUCH_SLOP = 10;

	private float downX;
	private float downY;

	public abstract void onHorizontal(int offset);

	public abstract void onVertical(int offset);

	public abstract void onClick();

	/** Feed every touch event: the press is remembered, the release is analysed. */
	public void getOffset(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - downX;
			float dy = event.getY() - downY;
			if (Math.abs(dx) < TOUCH_SLOP && Math.abs(dy) < TOUCH_SLOP) {
				onClick();
			} else if (Math.abs(dx) >= Math.abs(dy)) {
				onHorizontal((int) dx);
			} else {
				onVertical((int) (-dy * 100 / displayHeight()));
			}
			break;
		default:
			break;
		}
	}

	private static int displayHeight() {
		Resources resources = SkyContext.context == null ? Resources.getSystem() : SkyContext.context.getResources();
		return resources.getDisplayMetrics().heightPixels;
	}
}
