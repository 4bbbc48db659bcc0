/*
 * Handles voice commands for the player scene. Once init registers the singleton with a Scene,
 * onQuery returns the JSON list of accepted commands and onExecute maps each incoming Intent onto
 * calls on the shared SkyPlayer. Playback state comes from static fields on SkyPlayerDirector
 * (position, duration) and PlayerApplication (type, director.playItem), and every handled branch
 * replies through the Feedback object that begin was given the Intent. For the two music types,
 * pause-view messages go to the UI handler alongside each player call, and resume or pause is
 * broadcast through SkyPlayerCmdSendData. Call getInstance, then init to register, and stop to
 * release the scene.
 */
package com.elraro.musicplayer.voice;

import android.content.Intent;
import android.os.Message;

import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.ISceneListener;
import com.iflytek.xiri.scene.Scene;
import com.paster.util.JsonUtil;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.musicplayer.SkyPlayer;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.musicplayer.PlayerApplication;
import com.elraro.musicplayer.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.musicplayer.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.musicplayer.framework.SkyPlayerDirector;
import com.elraro.musicplayer.utils.SkyPlayerUtil;

import java.util.HashMap;

import org.json.JSONException;

public class SkyVoice implements ISceneListener
{
    /**
     * Single shared instance, created on the first getInstance call and then kept in this static
     * field.
     */
    private static SkyVoice  instance = null;

    // 生成实例化
    private Scene            mScene   = new Scene(PlayerApplication.context);
    /**
     * Replies go through this object; onExecute calls begin with each Intent before any feedback
     * call for that command.
     */
    private Feedback         mFeedback = new Feedback(PlayerApplication.context);

    /**
     * Returns the shared listener, building it on first use, which also builds its Scene and
     * Feedback on the application context.
     */
    public static SkyVoice getInstance()
    {
        if ( null == instance )
          instance = new SkyVoice();

        return instance;
    }


    private SkyVoice()
    {

    }

    /**
     * Dispatches on _command and then _action. An Intent from another scene, without _command, or
     * with an unknown action gets only begin and no reply. A refusal sends a reply and returns
     * without touching the player.
     */
    public void onExecute( Intent intent )
    {
        mFeedback.begin( intent );
        // 只处理播放器场景的声控命令
        if(intent.hasExtra("_scene") && intent.getStringExtra("_scene").equals("playerScene"))
        {
            if(intent.hasExtra("_command")){
                String command = intent.getStringExtra("_command");
                SkyLogger.d("Su",">Su< SkyVoice  onExecute command ="+command);
                if("play".equals(command)){
                    String action = intent.getStringExtra("_action");
                    SkyLogger.d("Su",">Su< SkyVoice  onExecute action ="+action);
                    if("PAUSE".equals(action)){
                        // Pause is refused for live items and while the reported position is 0 or
                        // below.
                        if(PlayerApplication.director.playItem.live || SkyPlayerDirector.position <= 0 ){
                            mFeedback.feedback("播放器目前状态不支持暂停功能", 3);
                            return;
                        }
                        mFeedback.feedback("好的",3);
                        // Only a playing player is paused, so a repeated PAUSE sends the reply but
                        // changes nothing.
                        if(SkyPlayer.getInstance().getCommonApi().isPlaying()){
                            if((PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL) || (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE)){
                                // Music types show the pause focus view at once and the music
                                // pause view 500 ms later. PLAY hides both in the same order.
                                Message messageI = new Message();
                                messageI.what=SkyPlayerUtil.SHOW_PAUSE_FOCUS_VIEW;
                                SkyPlayerUtil.getInstance().UIHandler.sendMessage(messageI);
                                Message message = new Message();
                                message.what=SkyPlayerUtil.SHOW_MUSIC_PAUSE_VIEW;
                                SkyPlayerUtil.getInstance().UIHandler.sendMessageDelayed(message,500);
                            }
                            SkyPlayer.getInstance().getCommonApi().pause();
                            SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PAUSED);
                        }
                    }else if("PLAY".equals(action)){
                        mFeedback.feedback("好的",3);
                        // The reply was already sent above, so a live or not-yet-started item is
                        // acknowledged but nothing happens.
                        if(PlayerApplication.director.playItem.live || SkyPlayerDirector.position <= 0 ){
                            return;
                        }
                        // Only a stopped player is started, so PLAY while playing leaves playback
                        // and the broadcast state alone.
                        if(!SkyPlayer.getInstance().getCommonApi().isPlaying()){
                            if((PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL) || (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE)){
                                Message messageI = new Message();
                                messageI.what=SkyPlayerUtil.HIDE_PAUSE_FOCUS_VIEW;
                                SkyPlayerUtil.getInstance().UIHandler.sendMessage(messageI);
                                Message message = new Message();
                                message.what=SkyPlayerUtil.HIDE_MUSIC_PAUSE_VIEW;
                                SkyPlayerUtil.getInstance().UIHandler.sendMessageDelayed(message,500);
                            }
                            SkyPlayer.getInstance().getCommonApi().start();
                            SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
                        }
                    }else if("FORWARD".equals(action)){
                        // offset is in seconds and is scaled by 1000 to position units. From 30000
                        // with offset 10 the target is 40000, which is refused when duration is
                        // 40000 or less.
                        int offset = intent.getIntExtra("offset", 0);
                        int position = SkyPlayerDirector.position + offset*1000;
                        SkyLogger.d("Su",">Su<   SkyVoice  position ="+position);
                        if(position >= SkyPlayerDirector.duration){
                            mFeedback.feedback("快进到的时间点大于总时间", 3);
                            return;
                        }
                        // Rejects the command while no position or duration has been reported yet.
                        if(SkyPlayerDirector.position <= 0 || SkyPlayerDirector.duration <= 0){
                            mFeedback.feedback("播放器目前状态不支持快进功能", 3);
                            return;
                        }
                        mFeedback.feedback("好的",3);
                        // A paused player is resumed before the seek. Here only the music pause
                        // view is hidden, with no delay.
                        if(!SkyPlayer.getInstance().getCommonApi().isPlaying()){
                            if((PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL) || (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE)){
                                Message message = new Message();
                                message.what=SkyPlayerUtil.HIDE_MUSIC_PAUSE_VIEW;
                                SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
                            }
                            SkyPlayer.getInstance().getCommonApi().start();
                            SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
                        }
                        SkyPlayer.getInstance().getCommonApi().seek(position);
                    }else if("BACKWARD".equals(action)){
                        // Going back from 3000 with an offset of 5 gives -2000, which is refused
                        // below rather than clamped to 0.
                        int offset = intent.getIntExtra("offset", 0);
                        int position = SkyPlayerDirector.position - offset*1000;
                        SkyLogger.d("Su",">Su<   SkyVoice  position ="+position);
                        // A target of exactly 0 seeks to the start. From 5000 ms, an offset of 5
                        // gives 0.
                        if(position < 0){
                            mFeedback.feedback("快退到的时间点小于零", 3);
                            return;
                        }
                        if(SkyPlayerDirector.position <= 0 || SkyPlayerDirector.duration <= 0){
                            mFeedback.feedback("播放器目前状态不支持快退功能", 3);
                            return;
                        }
                        mFeedback.feedback("好的",3);
                        if(!SkyPlayer.getInstance().getCommonApi().isPlaying()){
                            if((PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL) || (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE)){
                                Message message = new Message();
                                message.what=SkyPlayerUtil.HIDE_MUSIC_PAUSE_VIEW;
                                SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
                            }
                            SkyPlayer.getInstance().getCommonApi().start();
                            SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
                        }
                        SkyPlayer.getInstance().getCommonApi().seek(position);
                    }else if("SEEK".equals(action)){
                        // position is an absolute time in seconds from the start. 90 becomes
                        // 90000, which is accepted only if duration is above 90000.
                        int seek = intent.getIntExtra("position", 0);
                        int position = seek*1000;
                        SkyLogger.d("Su",">Su<   SkyVoice  position ="+position);
                        if(position >= SkyPlayerDirector.duration){
                            mFeedback.feedback("快进到的时间点大于总时间", 3);
                            return;
                        }
                        if(SkyPlayerDirector.position <= 0 || SkyPlayerDirector.duration <= 0){
                            mFeedback.feedback("播放器目前状态不支持快退功能", 3);
                            return;
                        }
                        mFeedback.feedback("好的",3);
                        // Same resume step as FORWARD and BACKWARD, so a seek always leaves the
                        // player playing.
                        if(!SkyPlayer.getInstance().getCommonApi().isPlaying()){
                            if((PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL) || (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_ONLINE)){
                                Message message = new Message();
                                message.what=SkyPlayerUtil.HIDE_MUSIC_PAUSE_VIEW;
                                SkyPlayerUtil.getInstance().UIHandler.sendMessage(message);
                            }
                            SkyPlayer.getInstance().getCommonApi().start();
                            SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_PLAYING);
                        }
                        SkyPlayer.getInstance().getCommonApi().seek(position);
                    }
                }else if("episode".equals(command)){
                    String action = intent.getStringExtra("_action");
                    SkyLogger.d("Su",">Su< SkyVoice  onExecute action ="+action);
                    if("NEXT".equals(action)){
                        // enableListKey gates every episode switch. It is cleared before
                        // switching, so a further NEXT, PREV or INDEX is refused until the flag is
                        // set true again.
                        if(SkyPlayerCmdSetFunctionModule.enableListKey == false){
                            mFeedback.feedback("播放器目前状态不支持下一集功能", 3);
                            return;
                        }
                        mFeedback.feedback("好的",3);
                        SkyPlayerCmdSetFunctionModule.enableListKey = false;
                        // The timer task is stopped and the current item released before the next
                        // item is requested. The PREV and INDEX branches use the same order.
                        PlayerApplication.director.stopTimeTask();
                        SkyPlayer.getInstance().getCommonApi().release(false);
                        SkyPlayer.getInstance().getCommonApi().playNextPlayerItem();
                    }else if("PREV".equals(action)){
                        if(SkyPlayerCmdSetFunctionModule.enableListKey == false){
                            mFeedback.feedback("播放器目前状态不支持上一集功能", 3);
                            return;
                        }
                        mFeedback.feedback("好的",3);
                        SkyPlayerCmdSetFunctionModule.enableListKey = false;
                        PlayerApplication.director.stopTimeTask();
                        SkyPlayer.getInstance().getCommonApi().release(false);
                        SkyPlayer.getInstance().getCommonApi().playLastPlayerItem();
                    }else if("INDEX".equals(action)){
                        // With a 4-item list, index 4 plays zero-based item 3. An index of 0, 5 or
                        // a missing extra (defaults to 0) is refused.
                        int index = intent.getIntExtra("index", 0);
                        SkyLogger.d("Su",">Su<   SkyVoice  index ="+index);
                        // 集数从1开始
                        if(index < 1 || SkyPlayer.getInstance().getCommonApi().getPlayList().size() < index){
                            mFeedback.feedback("没有所选的集数", 3);
                            return;
                        }
                        // The range is checked before enableListKey, so an out-of-range index is
                        // reported as missing even when switching is disabled.
                        if(SkyPlayerCmdSetFunctionModule.enableListKey == false){
                            mFeedback.feedback("播放器目前状态不支持选集功能", 3);
                            return;
                        }
                        mFeedback.feedback("好的",3);
                        SkyPlayerCmdSetFunctionModule.enableListKey = false;
                        PlayerApplication.director.stopTimeTask();
                        SkyPlayer.getInstance().getCommonApi().release(false);
                        // Converts the 1-based spoken episode number to the 0-based play list
                        // index.
                        SkyPlayer.getInstance().getCommonApi().playIndexPlayerItem(index-1);
                    }
                }else if("退出".equals(command)){
                    mFeedback.feedback("好的",3);
                    // Leaves the player through the musicPlayer held on PlayerApplication, with
                    // the flags passed as given.
                    PlayerApplication.musicPlayer.exitPlayer(true, false,false,false);
                }
            }
        }

    }

    /**
     * Describes the commands this scene accepts. Each key is a _command value that onExecute
     * checks, mapped to its phrase list.
     */
    public String onQuery()
    {
        String result = "";
        try
        {

            HashMap<String, String[]> command = new HashMap<String, String[]>();
            // The key "退出" matches the exit branch in onExecute, so any of these three phrases
            // arrives there as that one command.
            command.put( "退出", new String[] { "退出", "停止", "返回" } );
            command.put( "play", new String[] { "$P(_PLAY)" } );
            command.put( "episode", new String[] { "$P(_EPISODE)" } );
            // On JSONException the stack trace is printed and the empty string set above is
            // returned.
            result = JsonUtil.makeScenceJson( "playerScene", command, null, null ).toString();

        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Registers the singleton as the scene's listener. Any exception is printed and not rethrown,
     * so the caller is not told that registration failed.
     */
    public void init()
    {
        try
        {
            mScene.init( instance );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * Releases the scene. A failure here is printed and swallowed in the same way as in init.
     */
    public void stop()
    {
        try
        {
            mScene.release();
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
    }
}
