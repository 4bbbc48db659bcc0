// Stand-in for the TV UI kit's screen helper: design sizes for a 1920-wide screen.
package com.obbetia.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.widget.TextView;

/**
 * Scales design pixels (drawn for a 1920-wide screen) to the display. A null context reads the
 * system display metrics instead of the context's.
 */
public class SkyScreenParams {
	private static final float DESIGN_WIDTH = 1920f;
	private final DisplayMetrics metrics;

	private SkyScreenParams(DisplayMetrics metrics) {
		this.metrics = metrics;
	}

	public static SkyScreenParams getInstence(Context context) {
		Resources res = context == null ? Resources.getSystem() : context.getResources();
		return new SkyScreenParams(res.getDisplayMetrics());
	}

	/** Design pixels to display pixels, e.g. 38 becomes 25 on a 1280-wide screen. */
	public int getResolutionValue(int value) {
		return Math.round(value * metrics.widthPixels / DESIGN_WIDTH);
	}

	/**
	 * Design text pixels to the unit of TextView.setTextSize(float): scaled to the display, then
	 * divided by the density, as the player does with its own sizes.
	 */
	public int getTextDpiValue(int value) {
		return Math.round(value * metrics.widthPixels / DESIGN_WIDTH / metrics.density);
	}

	/** Sets the text colour rgbHex (e.g. "d1e2ec") with the given alpha (0-255). */
	public void settextAlpha(TextView view, int alpha, String rgbHex) {
		int rgb = Integer.parseInt(rgbHex, 16);
		view.setTextColor(Color.argb(alpha, Color.red(rgb), Color.green(rgb), Color.blue(rgb)));
	}
}
