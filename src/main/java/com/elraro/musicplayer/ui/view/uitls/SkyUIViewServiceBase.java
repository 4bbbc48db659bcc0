/*
 * Reads the default display's size and density through the application context and turns them into
 * scale factors. getCurrentDisplayPoint supplies the size, with 1920x1080 as the preset.
 * getResolutionDiv maps a few known widths to a divisor, and getDpiDiv multiplies that divisor by
 * the screen density.
 */
package com.elraro.musicplayer.ui.view.uitls;

import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.elraro.musicplayer.PlayerApplication;

public class SkyUIViewServiceBase {

    /**
     * get the scale factor of the current screen width relative to 1920
     */
    public static float getResolutionDiv() {
        int displayWidth = getDisplayWidth();
        float div;
        // Example: width 1366 gives 1.4, so with density 1.5 getDpiDiv returns about 2.1; an
        // unlisted width such as 2560 falls to the default of 1.
        switch (displayWidth) { // 1080 is benchmark
        case 1920: // 1080P
            div = 1;
            break;
        case 1366:
            div = 1.4f;
            break;
        case 3840: // 4K 预留
            div = 0.5f;
            break;
        case 1280:
        	div = 1.5f;
        	break;
        default:
            div = 1;
        }
        return div;
    }

    public static float getDpiDiv() {
        float resolutionDiv = getResolutionDiv();
        float displayDensity = getDisplayDensity();
        return resolutionDiv * displayDensity;
    }

    public static float getDisplayDensity() {
        DisplayMetrics dm = PlayerApplication.context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * get the current resolution width
     */
    public static int getDisplayWidth() {
        Point pt = getCurrentDisplayPoint();
        if (pt != null) {
            return pt.x;
        }
        else {
            return 1920;
        }
    }

    /**
     * get the current resolution height
     */
    public static int getDisplayHeight() {
        Point pt = getCurrentDisplayPoint();
        if (pt != null) {
            return pt.y;
        }
        else {
            return 1080;
        }
    }

    /**
     * get the resolution
     */
    public static Point getCurrentDisplayPoint() {
        Display display = getCurrentDisplay();
        // Preset to 1920x1080 so that a null display still yields those sizes; getSize overwrites
        // both fields otherwise.
        Point pt = new Point(1920, 1080);
        if (display != null) {
            display.getSize(pt);
        }
        return pt;
    }

    public static Display getCurrentDisplay() {
        // "window" is the string value of Context.WINDOW_SERVICE; the size later read from this
        // display is the app-usable area, which can leave out system decorations.
        return ((WindowManager) PlayerApplication.context.getSystemService("window")).getDefaultDisplay();
    }
}
