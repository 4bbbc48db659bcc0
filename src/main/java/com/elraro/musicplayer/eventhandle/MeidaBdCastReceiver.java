/*
 * Stops playback when the removable storage holding the current track goes away.
 * regMeidaBdCastReceiver registers this instance on the application context for media eject,
 * removed and unmounted broadcasts, and unregMeidaBdCastReceiver undoes that registration. Android
 * throws if a receiver that is not registered is unregistered, so the unregister call should only
 * follow a register call. onReceive turns the broadcast URI into a mount path and exits the player
 * only if the playing item's URL starts with that path.
 */
package com.elraro.musicplayer.eventhandle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.musicplayer.PlayerApplication;

public class MeidaBdCastReceiver extends BroadcastReceiver{
    
    public void regMeidaBdCastReceiver(){
        IntentFilter intentFilterDevicePlug = new IntentFilter();
        intentFilterDevicePlug.addAction(Intent.ACTION_MEDIA_EJECT);
        intentFilterDevicePlug.addAction(Intent.ACTION_MEDIA_REMOVED);
        intentFilterDevicePlug.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media broadcasts carry a file URI, so without this scheme the filter would match none of
        // them.
        intentFilterDevicePlug.addDataScheme("file");
        PlayerApplication.context.registerReceiver(this, intentFilterDevicePlug);
    }
    
    public void unregMeidaBdCastReceiver(){
        PlayerApplication.context.unregisterReceiver(this);
    }
    
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        SkyLogger.d("Su", ">Su<  Player BroadcastReceiver action ="+action);
        if(action.equals(Intent.ACTION_MEDIA_EJECT) || action.equals(Intent.ACTION_MEDIA_REMOVED) || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)){
            // strip the "file://" prefix
            String path = intent.getData().toString();
            path = path.substring(7);
            SkyLogger.d("Su", ">Su<  TC_SYSTEM_BROADCAST_MEDIA_REMOVED = "+path);
            SkyPlayerItem mItem = PlayerApplication.director.playItem;
            if(mItem==null || mItem.url==null)
                return ;
            if(mItem.url.startsWith(path)){
                PlayerApplication.IS_STOP_API = true;
                PlayerApplication.musicPlayer.exitPlayer(true,false,false,false);
            }
        }

    }

}
