// Stand-in for the TV system's app SDK (android): display facts.
package com.obbetia.framework.skysdk.android;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** Display width and density from the context's resources; a null context uses the system's. */
public class SkySystemUtil {

	public static int getDisplayWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static float getDisplayDensity(Context context) {
		return metrics(context).density;
	}

	private static DisplayMetrics metrics(Context context) {
		Resources resources = context == null ? Resources.getSystem() : context.getResources();
		return resources.getDisplayMetrics();
	}
}
