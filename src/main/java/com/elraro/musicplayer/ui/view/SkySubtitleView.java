/*
 * A single full-screen RelativeLayout with one centred white TextView pinned to its bottom edge;
 * setText replaces the subtitle shown there. Sizes come from a 1920x1080 layout scaled down by a
 * divisor taken from the display width.
 */
package com.elraro.musicplayer.ui.view;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbetia.framework.skysdk.android.SkySystemUtil;
import com.elraro.musicplayer.PlayerApplication;

public class SkySubtitleView extends RelativeLayout {
    private static SkySubtitleView instance;
    private TextView textView;
    /**
     * resolutionDiv scales layout sizes. dipDiv also folds in the display density and is used for
     * the text size.
     */
    private float resolutionDiv;
    private float dipDiv;

    public static SkySubtitleView getView() {
        if (instance == null) {
            instance = new SkySubtitleView();
        }
        return instance;
    }

    private SkySubtitleView() {
        super(PlayerApplication.context);
        int screenWidth = SkySystemUtil.getDisplayWidth(null);
        // Other widths scale by their share of 1920, e.g. 960 gives 2.
        resolutionDiv = 1920f / screenWidth;
        //  1920 * 1080 / 1366 * 768
        if (screenWidth == 1920) {
            resolutionDiv = 1;
        }
        // Fixed divisors replace the ratio for these widths: 1366 gives 1.4 instead of about
        // 1.405, and 1280 gives 1.5, the same as its ratio.
        if (screenWidth == 1366) {
            resolutionDiv = 1.4f;
        }
        if (screenWidth == 1280) {
            resolutionDiv = 1.5f;
        }
        float dip = SkySystemUtil.getDisplayDensity(null);
        // Text size is 60 divided by both factors. Example: width 1280 and density 1 give 60/1.5 =
        // 40.
        dipDiv = resolutionDiv * dip;
        //填充屏布局
        this.setLayoutParams(new RelativeLayout.LayoutParams( (int)(1920 / resolutionDiv),(int)(1080 / resolutionDiv)));

        // The subtitle spans the full scaled width with its own height, anchored to the left and
        // bottom edges.
        LayoutParams subTitleParams = new LayoutParams( (int)(1920/resolutionDiv),  LayoutParams.WRAP_CONTENT);
        subTitleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        subTitleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        textView = new TextView(PlayerApplication.context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(60 / dipDiv);

        SkySubtitleView.this.addView(textView, subTitleParams);
    }

    public void setText( String subTitle) {
        textView.setText(subTitle);
    }

}
