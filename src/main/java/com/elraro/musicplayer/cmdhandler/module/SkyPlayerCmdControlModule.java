/*
 * Registers the playback-control commands (pause, start, seek, previous, next, play/pause toggle,
 * stop, release) under their enum names with regFunction, so they exist only after init runs. Each
 * handler gets the raw byte[] payload and returns a SkyData reply or null. For local or online
 * music, the handlers also post messages to the UIHandler of SkyPlayerUtil to show or hide the
 * pause views; the pause-view message is sent 100 ms after the focus message. Static flags shared
 * with PlayerUIControl and PlayerApplication gate which commands take effect. The previous and
 * next paths clear some of these flags while a track switch starts and set others back.
 */
package com.elraro.musicplayer.cmdhandler.module;

import android.os.Bundle;
import android.os.Message;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.obbetia.framework.skysdk.util.SkyData;
import com.elraro.framework.musicplayer.SkyPlayer;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.define.SkyPlayerCmd;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.musicplayer.PlayerApplication;
import com.elraro.musicplayer.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.musicplayer.cmdhandler.module.function.SkyPlayerCmdFunction;
import com.elraro.musicplayer.framework.PlayerUIControl;
import com.elraro.musicplayer.framework.SkyPlayerCmdModual;
import com.elraro.musicplayer.framework.SkyPlayerDirector;
import com.elraro.musicplayer.utils.SkyPlayerUtil;

public class SkyPlayerCmdControlModule extends SkyPlayerCmdModual {
    /**
     * The constructor is private, so the only instance is the one getInstance builds.
     */
    private SkyPlayerCmdControlModule() {
    }

    private static SkyPlayerCmdControlModule instance;

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static SkyPlayerCmdControlModule getInstance() {
        if (instance == null) {
            instance = new SkyPlayerCmdControlModule();
        }
        return instance;
    }

    /**
     * Whether a previous/next key may be handled; set to false while one is being handled.
     */
    public static boolean enableKey = true;

    @Override
    public void init() {
        // Pause handler: updates the UI first for music types, then pauses the engine and
        // broadcasts STATE_PAUSED, and replies with no payload.
        regFunction(SkyPlayerCmd.ControlEnum.pause.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL || PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE) {
                    Message messageI = new Message();
                    messageI.what = SkyPlayerUtil.SHOW_PAUSE_FOCUS_VIEW;
                    SkyPlayerUtil.getInstance().UIHandler.sendMessage(messageI);

                    Message message = new Message();
                    message.what = SkyPlayerUtil.SHOW_MUSIC_PAUSE_VIEW;
                    SkyPlayerUtil.getInstance().UIHandler.sendMessageDelayed(message, 100);
                }

                // The engine is paused for every player type; only the UI messages depend on the
                // music type.
                SkyPlayer.getInstance().getCommonApi().pause();
                SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PAUSED);
                return null;
            }
        });

        regFunction(SkyPlayerCmd.ControlEnum.play_last.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                playLast();

                return null;
            }
        });


        regFunction(SkyPlayerCmd.ControlEnum.play_next.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                playNext();
                return null;
            }
        });

        // Passes false to release and replies with its result under the key "value".
        regFunction(SkyPlayerCmd.ControlEnum.release.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                SkyData retData = new SkyData();
                retData.add("value", SkyPlayer.getInstance().getCommonApi().release(false));
                return retData.toBytes();
            }
        });


        // Reads the target position from the payload's "value" key and hands it to seek(), which
        // also resumes playback when paused.
        regFunction(SkyPlayerCmd.ControlEnum.seek.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                seek(new SkyData(data).getInt("value"));
                return null;
            }
        });

        // Start handler mirrors pause: it hides the pause focus at once and the pause view after
        // 100 ms, then starts the engine and broadcasts STATE_PLAYING.
        regFunction(SkyPlayerCmd.ControlEnum.start.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL || PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE) {
                    Message messageI = new Message();
                    messageI.what = SkyPlayerUtil.HIDE_PAUSE_FOCUS_VIEW;
                    SkyPlayerUtil.getInstance().UIHandler.sendMessage(messageI);
                    Message message = new Message();
                    message.what = SkyPlayerUtil.HIDE_MUSIC_PAUSE_VIEW;
                    SkyPlayerUtil.getInstance().UIHandler.sendMessageDelayed(message, 100);
                }

                SkyPlayer.getInstance().getCommonApi().start();
                SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
                return null;
            }
        });
        regFunction(SkyPlayerCmd.ControlEnum.switch_start_pause.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                switchStartPause();
                return null;
            }
        });

        // Always replies with "value" true, even when stop() did nothing because IS_CAN_STOP was
        // false.
        regFunction(SkyPlayerCmd.ControlEnum.stop.toString(), new SkyPlayerCmdFunction() {
            @Override
            public byte[] config(byte[] data) {
                SkyData retData = new SkyData();
                stop();
                retData.add("value", true);
                return retData.toBytes();
            }
        });

    }

    /**
     * Does nothing while IS_CAN_PAUSE is false. Once playback has a position, it returns during
     * buffering and otherwise only posts show or hide pause-view messages, chosen by isPlaying.
     * With no position yet, it seeks to 0 instead.
     */
    public static void switchStartPause() {

        if (!PlayerUIControl.IS_CAN_PAUSE)
            return;

        if (SkyPlayerDirector.position > 0) {
            if (PlayerApplication.IS_BUFFERING)
                return;

            if (SkyPlayer.getInstance().getCommonApi().isPlaying()) {
                if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL || PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE) {
                    Message messageI = new Message();
                    messageI.what = SkyPlayerUtil.SHOW_PAUSE_FOCUS_VIEW;
                    SkyPlayerUtil.getInstance().UIHandler.sendMessage(messageI);

                    Message message = new Message();
                    message.what = SkyPlayerUtil.SHOW_MUSIC_PAUSE_VIEW;
                    // The message object "true" is set only on this toggle path; the pause and
                    // start command handlers send these messages without it.
                    message.obj = "true";
                    SkyPlayerUtil.getInstance().UIHandler.sendMessageDelayed(message, 100);
                }


            } else {
                if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL || PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE) {
                    Message messageI = new Message();
                    messageI.what = SkyPlayerUtil.HIDE_PAUSE_FOCUS_VIEW;
                    SkyPlayerUtil.getInstance().UIHandler.sendMessage(messageI);
                    Message message = new Message();
                    message.what = SkyPlayerUtil.HIDE_MUSIC_PAUSE_VIEW;
                    message.obj = "true";
                    SkyPlayerUtil.getInstance().UIHandler.sendMessageDelayed(message, 100);
                }

            }

        } else {
            SkyPlayer.getInstance().getCommonApi().seek(0);
        }

    }

    /**
     * Ignored while the duration is unknown or zero. If playback is paused, it hides the pause
     * view with no delay, starts the engine and broadcasts STATE_PLAYING before seeking. The
     * position is passed on unclamped.
     */
    public static void seek(final int pos) {
        if (SkyPlayerDirector.duration <= 0)
            return;
        // Clears DISABLE_UPDATE_POS before seeking.
        PlayerApplication.DISABLE_UPDATE_POS = false;
        if (!SkyPlayer.getInstance().getCommonApi().isPlaying()) {
            if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL || PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE) {
                Message message = new Message();
                message.what = SkyPlayerUtil.HIDE_MUSIC_PAUSE_VIEW;
                SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
            }
            SkyPlayer.getInstance().getCommonApi().start();
            SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
        }
        SkyLogger.d("Su", ">Su<  SkyPlayerCmdControlModule" + "  seek =" + pos);

        SkyPlayer.getInstance().getCommonApi().seek(pos);
    }

    /**
     * Both stop() and exit() need IS_CAN_STOP and set IS_STOP_API before calling exitPlayer. They
     * differ only in the last argument: true here, false in exit().
     */
    public static void stop() {
        if (PlayerUIControl.IS_CAN_STOP) {
            PlayerApplication.IS_STOP_API = true;
            PlayerApplication.musicPlayer.exitPlayer(true, false, false, true);
        }
    }

    public static void exit() {
        if (PlayerUIControl.IS_CAN_STOP) {
            PlayerApplication.IS_STOP_API = true;
            PlayerApplication.musicPlayer.exitPlayer(true, false, false, false);
        }
    }


    /**
     * Previous-track handler. It returns at once while another switch holds enableKey or the left
     * key is disabled, and otherwise blocks pause and the right key while it works.
     */
    public static void playLast() {
        if (!enableKey || !PlayerApplication.ENABLE_LEFT_KEY_DOWN) {
            return;
        }
        PlayerUIControl.IS_CAN_PAUSE = false;
        PlayerApplication.ENABLE_RIGHT_KEY_DOWN = false;
        enableKey = false;
        // Only sequence mode stops at the first item. For example, at index 0 in MODE_SEQUENCE it
        // shows the MUSIC_START toast for music types, sets the flags back and switches nothing.
        // In any other mode, getLastPlayerItem picks the target.
        if (PlayerApplication.director.playItem.index == 0 && SkyPlayer.getInstance().getCommonApi().getPlayMode() == SkyPlayerUtils.SkyPlayMode.MODE_SEQUENCE) {

            if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL || PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE) {
                PlayerUIControl.getInstance().showMiniToast("MUSIC_START");
            }

            // This early return sets IS_CAN_SEEK and IS_CAN_STOP to true as well, not just the
            // flags cleared above.
            PlayerUIControl.IS_CAN_PAUSE = true;
            PlayerUIControl.IS_CAN_SEEK = true;
            PlayerUIControl.IS_CAN_STOP = true;
            PlayerApplication.ENABLE_RIGHT_KEY_DOWN = true;
            enableKey = true;
            return;
        }
        // The UI gets the target's name in a MUSIC_PLAY_LAST message, and a paused player has its
        // pause view hidden before the switch.
        final SkyPlayerItem item = SkyPlayer.getInstance().getCommonApi().getLastPlayerItem();
        Message mes = new Message();
        mes.what = SkyPlayerUtil.MUSIC_PLAY_LAST;
        Bundle bundle = new Bundle();
        bundle.putString("name", item.name);
        mes.setData(bundle);
        SkyPlayerUtil.getInstance().UIHandler.sendMessage(mes);

        if (!SkyPlayer.getInstance().getCommonApi().isPlaying()) {
            if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL || PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE) {
                Message message = new Message();
                message.what = SkyPlayerUtil.HIDE_MUSIC_PAUSE_VIEW;

                SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);

            }
        }
        SkyPlayerUtil.getInstance().stopSwitchTimer();

        // enableKey is set back before the switch is scheduled; IS_CAN_PAUSE and
        // ENABLE_RIGHT_KEY_DOWN stay false on this path. The false argument is what distinguishes
        // this call from the one in playNext, which passes true.
        enableKey = true;
        SkyPlayerUtil.getInstance().switchMediaTimer(item.index, false);
    }

    /**
     * Next-track handler, the mirror of playLast. It blocks the left key instead of the right,
     * announces MUSIC_PLAY_NEXT, and passes true to switchMediaTimer.
     */
    public static void playNext() {
        if (!enableKey || !PlayerApplication.ENABLE_RIGHT_KEY_DOWN) {
            return;
        }
        PlayerUIControl.IS_CAN_PAUSE = false;
        PlayerApplication.ENABLE_LEFT_KEY_DOWN = false;
        enableKey = false;
        // Sequence mode stops at the last item. For example, with 10 items, index 9 gives 9 + 1 ==
        // 10, so the MUSIC_END toast shows and the flags are set back. Other modes let
        // getNextPlayerItem pick the target.
        if (PlayerApplication.director.playItem.index + 1 == SkyPlayer.getInstance().getCommonApi().getPlayList().size() && SkyPlayer.getInstance().getCommonApi().getPlayMode() == SkyPlayerUtils.SkyPlayMode.MODE_SEQUENCE) {
            if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL || PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE) {

                PlayerUIControl.getInstance().showMiniToast("MUSIC_END");
            }
            PlayerUIControl.IS_CAN_PAUSE = true;
            PlayerUIControl.IS_CAN_SEEK = true;
            PlayerUIControl.IS_CAN_STOP = true;
            PlayerApplication.ENABLE_LEFT_KEY_DOWN = true;
            enableKey = true;
            return;
        }
        final SkyPlayerItem item = SkyPlayer.getInstance().getCommonApi().getNextPlayerItem();
        Message mes = new Message();
        mes.what = SkyPlayerUtil.MUSIC_PLAY_NEXT;
        Bundle bundle = new Bundle();
        bundle.putString("name", item.name);
        mes.setData(bundle);
        SkyPlayerUtil.getInstance().UIHandler.sendMessage(mes);
        if (!SkyPlayer.getInstance().getCommonApi().isPlaying()) {
            if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL || PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE) {
                Message message = new Message();
                message.what = SkyPlayerUtil.HIDE_MUSIC_PAUSE_VIEW;
                SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);

            }
        }
        SkyPlayerUtil.getInstance().stopSwitchTimer();

        enableKey = true;
        SkyPlayerUtil.getInstance().switchMediaTimer(item.index, true);
    }

}
