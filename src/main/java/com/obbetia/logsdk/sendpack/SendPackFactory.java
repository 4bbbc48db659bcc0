/*
 * Maps a send-pack class to a new instance for the given topic: LogPackImpl or HttpPack, and null
 * for any other class.
 */
package com.obbetia.logsdk.sendpack;

import com.obbetia.logsdk.logpack.LogPackImpl;

public class SendPackFactory {
    public static ASendPack getEntity(Class<?> clazz,String topic){
        if(clazz==LogPackImpl.class){
            return new LogPackImpl(topic);
        }else if(clazz==HttpPack.class){
            return new HttpPack(topic);
        }
        return null;
        
    }
}
