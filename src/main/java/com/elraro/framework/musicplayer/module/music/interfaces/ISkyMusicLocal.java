package com.elraro.framework.musicplayer.module.music.interfaces;

/**
 * Lets a local-music player be told which play item index is current.
 */
public interface  ISkyMusicLocal {
    
    
    /**
     * player player current palyItem index
     * 
     * @param playItemIndex index
     */
    void   setCurrentPlayItemIndex(int playItemIndex);

}
