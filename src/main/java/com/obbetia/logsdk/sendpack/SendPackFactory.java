package com.obbetia.logsdk.sendpack;

import com.obbetia.logsdk.logpack.LogPackImpl;

public class SendPackFactory {
    /**
     * Matches exact classes only. Any other class, subclasses included, returns null.
     */
    public static ASendPack getEntity(Class<?> cclazz,String topic){
        if(cclazz==LogPackImpl.class){
            return new LogPackImpl(topic);
        }else if(cclazz==HttpPack.class){
            return new HttpPack(topic);
        }
        return null;
        
    }
}
