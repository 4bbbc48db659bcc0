/*
 * Acts as a main-thread message hub for the music player UI. Other code sends Messages carrying
 * the what codes declared here to UIHandler, which rebuilds the main layout, swaps the lyric
 * view's button images, starts or pauses playback, passes touch events to MyMouseEvent, shows
 * toasts or finishes the player. The class also runs a delayed track switch on a single-thread
 * timer, and keeps one shared toast view until release. The singleton is created lazily without
 * locking.
 */
package com.elraro.musicplayer.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.obbetia.ui.api.SkyToastView;
import com.elraro.framework.musicplayer.SkyPlayer;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.musicplayer.PlayerApplication;
import com.elraro.musicplayer.R;
import com.elraro.musicplayer.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.musicplayer.ui.view.MusicLyricUI;
import com.elraro.musicplayer.ui.view.SkyListMenuView;
import com.elraro.musicplayer.ui.view.SkyMenuView;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SkyPlayerUtil {

    /**
     * The message what codes handled by UIHandler; they are distinct but not contiguous.
     */
    public static final int MUSIC_UI_VIEW = 3;
    public static final int SHOW_TOAST = 6;
    public static final int ON_TOUCH_KEY = 8;
    public static final int MUSIC_PLAY_LAST = 9;
    public static final int MUSIC_PLAY_NEXT = 10;
    public static final int MUSIC_PLAY_LAST_UNFOCUS = 11;
    public static final int MUSIC_PLAY_NEXT_UNFOCUS = 12;
    public static final int SHOW_PAUSE_FOCUS_VIEW = 13;
    public static final int HIDE_PAUSE_FOCUS_VIEW = 14;
    public static final int SHOW_MUSIC_PAUSE_VIEW = 15;
    public static final int HIDE_MUSIC_PAUSE_VIEW = 16;
    public static final int STOP_MUSIC_PLAYER = 17;
    public static final int UPDATE_MUSIC_DOLBY_VIEW = 18;

    private FrameLayout.LayoutParams lParams;
    /**
     * Static and shared, while lParams is per instance; showToastView creates both together the
     * first time a toast is shown.
     */
    private static SkyToastView toastView;
    private static SkyPlayerUtil instance;
    /**
     * Holds the executor of the switch that is still pending, or null when none is pending.
     */
    private ScheduledThreadPoolExecutor switchTimer;

    /**
     * Bound to the main looper, so every case runs on the UI thread no matter which thread sent
     * the message.
     */
    public Handler UIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            case SHOW_TOAST:
                showToastView(String.valueOf(msg.obj));
                break;
            case MUSIC_UI_VIEW:
                // The order sets the stacking: the player view at the bottom, then the lyric view
                // above it, then both menus attach to the same layout.
                PlayerApplication.mainLayout.removeAllViews();
                PlayerApplication.mainLayout.addView(SkyPlayer.getInstance().getCommonApi().getPlayerView());
                PlayerApplication.mainLayout.addView(MusicLyricUI.getLyric());
                SkyMenuView.getInstance().initView(PlayerApplication.mainLayout);
                SkyListMenuView.getInstance().initView(PlayerApplication.mainLayout);
                break;
            case ON_TOUCH_KEY:
                // msg.obj must be a MotionEvent. DOWN sets PlayerApplication.ENABLE_MOUSE_KEY and
                // UP clears it, before the event is passed on for offset analysis.
                MotionEvent mouseEvent = (MotionEvent) msg.obj;
                switch (mouseEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        PlayerApplication.ENABLE_MOUSE_KEY = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        PlayerApplication.ENABLE_MOUSE_KEY = false;
                        break;
                    default:
                        break;
                }
                MyMouseEvent.getInstance().getOffset(mouseEvent);
                break;
            case MUSIC_PLAY_LAST:
                // The new track name arrives in the data Bundle under the key "name".
                Bundle bundle_last = msg.getData();
                MusicLyricUI.getLyric().lastImageView.setBackgroundResource(R.drawable.play_last);
                MusicLyricUI.getLyric().updateName(bundle_last.getString("name"));
                break;
            case MUSIC_PLAY_NEXT:
                Bundle bundle_next = msg.getData();
                MusicLyricUI.getLyric().nextImageView.setBackgroundResource(R.drawable.play_next);
                MusicLyricUI.getLyric().updateName(bundle_next.getString("name"));
                break;
            case MUSIC_PLAY_LAST_UNFOCUS:
                MusicLyricUI.getLyric().lastImageView.setBackgroundResource(R.drawable.play_last_unfocus);
                break;
            case MUSIC_PLAY_NEXT_UNFOCUS:
                MusicLyricUI.getLyric().nextImageView.setBackgroundResource(R.drawable.play_next_unfocus);
                break;
            case SHOW_PAUSE_FOCUS_VIEW:
                MusicLyricUI.getLyric().pauseImageView.setBackgroundResource(R.drawable.pause_focus);
                break;
            case HIDE_PAUSE_FOCUS_VIEW:
                MusicLyricUI.getLyric().pauseImageView.setBackgroundResource(R.drawable.play_focus);
                break;
            case HIDE_MUSIC_PAUSE_VIEW:
                MusicLyricUI.getLyric().pauseImageView.setBackgroundResource(R.drawable.music_pause);
                // obj is compared as text, so either Boolean.TRUE or the string "true" starts
                // playback; null or any other value only changes the icon.
                if("true".equals(String.valueOf(msg.obj))){
                    SkyPlayer.getInstance().getCommonApi().start();
                    SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
                }
                break;
            case SHOW_MUSIC_PAUSE_VIEW:
                MusicLyricUI.getLyric().pauseImageView.setBackgroundResource(R.drawable.play);
                // Same rule as above: only an obj whose text is "true" pauses the player and
                // broadcasts the paused state.
                if("true".equals(String.valueOf(msg.obj))){
                    SkyPlayer.getInstance().getCommonApi().pause();
                    SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PAUSED);
                }
                break;
            case STOP_MUSIC_PLAYER:
                PlayerApplication.musicPlayer.finish();
                break;
            case UPDATE_MUSIC_DOLBY_VIEW:
                MusicLyricUI.getLyric().updateDolbySoundSign(SkyPlayer.getInstance().getCommonApi().getDolbyType());
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        };
    };

    public static SkyPlayerUtil getInstance() {
        if (null == instance) {
            instance = new SkyPlayerUtil();
        }
        return instance;
    }

    private SkyPlayerUtil() {
    }

    /**
     * Schedules a switch to playlist position index. The task ticks every 100 ms starting at once,
     * so its 15th tick comes about 1400 ms after scheduling. On that tick it stops the director's
     * time task, releases the current player, plays index, and resets the next or last button
     * icon, chosen by next.
     */
    public void switchMediaTimer(final int index, final boolean next) {
        // a pending switch is replaced by the new one
        stopSwitchTimer();
        // Kept in a final local so the task can shut down its own executor even after switchTimer
        // is replaced or set to null.
        final ScheduledThreadPoolExecutor timer = new ScheduledThreadPoolExecutor(1);
        switchTimer = timer;
        switchTimer.scheduleAtFixedRate(new Runnable() {
            private int switchCount = 0;

            @Override
            public void run() {
                switchCount++;
                // The counter reset does not matter once the executor shuts down; the tick count
                // is what sets the 1.4 s delay.
                if (switchCount >= 15) {
                    switchCount = 0;
                    PlayerApplication.director.stopTimeTask();
                    SkyPlayer.getInstance().getCommonApi().release(false);
                    SkyPlayer.getInstance().getCommonApi().playIndexPlayerItem(index);
                    if (next) {
                        Message message = new Message();
                        message.what = MUSIC_PLAY_NEXT_UNFOCUS;
                        SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = MUSIC_PLAY_LAST_UNFOCUS;
                        SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
                    }
                    // The timer shuts itself down after one switch; a switch asked for meanwhile
                    // keeps its own timer.
                    timer.shutdownNow();
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    public void stopSwitchTimer() {
        // Does nothing when no switch is pending. Otherwise shutdownNow cancels the periodic task,
        // so a switch stopped before its 15th tick never happens.
        if (null != switchTimer) {
            switchTimer.shutdownNow();
            switchTimer = null;
        }
    }

    /**
     * Synchronized on the instance. The toast view and its top-centred layout, with a margin of
     * 20, are built once and then reused with new text.
     */
    private synchronized void showToastView(String msg) {
        if (toastView == null) {
            toastView = new SkyToastView(PlayerApplication.context);
            lParams = new FrameLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            lParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            lParams.topMargin = 20;
        }
        toastView.setTostString(msg);
        // No toast is shown while the player activity is finishing, although the text is still
        // set.
        if (!PlayerApplication.musicPlayer.isFinishing()) {
            toastView.showToast(SkyToastView.ShowTime.LONGTIME, lParams);
        }
    }

    /**
     * Dismisses and drops the shared toast so that the next SHOW_TOAST builds a new one, together
     * with new layout params.
     */
    public void release() {
        if (null != toastView) {
            toastView.dismiss();
        }
        toastView = null;
    }
}
