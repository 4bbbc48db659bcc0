/*
 * Shows and hides one full-screen, non-focusable loading dialog holding an animated
 * SkyLoadingView. showMusicLoadingView and hideMusicLoadingView only post messages. The
 * main-looper handler builds the dialog lazily on the first show, then shows it and starts the
 * animation, or stops the animation and dismisses it. release clears the singleton and any pending
 * messages, then posts one last hide.
 */
package com.elraro.musicplayer.ui.view;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.ui.api.SkyLoadingView;
import com.elraro.musicplayer.PlayerApplication;
import com.elraro.musicplayer.R;

public class SkyMusicLoadingView {

    private static final int SHOW_MSG = 1;
    private static final int HIDE_MSG = 2;
    private static SkyMusicLoadingView musicLoadingView = null;

    private Dialog skyLoadingDialog = null;
    private SkyLoadingView skyLoadingView;
    private FrameLayout layoutRoot;
    /**
     * Divisor for pixel sizes, copied from PlayerApplication.dp when the dialog is built.
     */
    private float dp = 1.0f;

    private SkyMusicLoadingView() {

    }

    public static SkyMusicLoadingView getInstance() {
        if (null == musicLoadingView) {
            musicLoadingView = new SkyMusicLoadingView();
        }
        return musicLoadingView;
    }

    /**
     * Clears the singleton and drops queued show and hide messages, so the next getInstance starts
     * over with no dialog. A dialog still showing is hidden on the main looper.
     */
    public void release() {
        if (null != musicLoadingView) {
            musicLoadingView = null;
        }
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.sendEmptyMessage(HIDE_MSG);
    }

    private void initMusicLoadingView () {
        // The dialog is bound to PlayerApplication.musicPlayer, so that field must be set before
        // the first show.
        skyLoadingDialog = new Dialog(PlayerApplication.musicPlayer, R.style.dialog);
        skyLoadingDialog.getWindow().setGravity(Gravity.CENTER);
        skyLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With FLAG_NOT_FOCUSABLE the dialog window takes no key focus, so keys stay with the
        // player window behind it.
        skyLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        dp = PlayerApplication.dp;
        layoutRoot = new FrameLayout(skyLoadingDialog.getContext());
        layoutRoot.setFocusable(false);
        layoutRoot.setFocusableInTouchMode(false);

        skyLoadingView = new SkyLoadingView(skyLoadingDialog.getContext());
        // Sizes are divided by dp. Example: dp 1.5 gives a 60 px square (90/1.5) with margins of 6
        // px ((int) 6.67).
        FrameLayout.LayoutParams skyLoadingView_lps = new FrameLayout.LayoutParams(
                (int)(90/dp), (int)(90/dp));
        skyLoadingView_lps.gravity = Gravity.CENTER;
        skyLoadingView_lps.leftMargin = (int)(10/dp);
        skyLoadingView_lps.topMargin = (int)(10/dp);
        skyLoadingView_lps.rightMargin = (int)(10/dp);
        skyLoadingView_lps.bottomMargin = (int)(10/dp);
        skyLoadingView.setFocusable(false);
        skyLoadingView.setFocusableInTouchMode(false);
        layoutRoot.addView(skyLoadingView, skyLoadingView_lps);

        skyLoadingDialog.setContentView(layoutRoot);
        // Hands focus back to the main layout after the dialog is built.
        PlayerApplication.mainLayout.requestFocus();
    }

    // 显示loadingView
    public synchronized void showMusicLoadingView() {

        SkyLogger.d("Su","showMusicLoadingView");
        // The synchronized keyword only covers posting the message. The dialog is touched on the
        // main thread.
        mainHandler.sendEmptyMessage(SHOW_MSG);
    }

    // 关闭loadingView
    public synchronized void hideMusicLoadingView() {
        SkyLogger.d("Su","hideMusicLoadingView");
        mainHandler.sendEmptyMessage(HIDE_MSG);
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case SHOW_MSG:
                    // Builds the dialog on the first show only. Later shows reuse the same dialog
                    // and view.
                    if (skyLoadingDialog == null) {
                        initMusicLoadingView();
                    }
                    skyLoadingDialog.show();
                    skyLoadingView.startAnim();
                    break;
                case HIDE_MSG:
                    // A hide before any show does nothing, because no dialog exists yet.
                    if (skyLoadingDialog != null) {
                        skyLoadingView.stopAnim();
                        skyLoadingDialog.dismiss();
                    }
                    break;
            }
        }
    };

}
