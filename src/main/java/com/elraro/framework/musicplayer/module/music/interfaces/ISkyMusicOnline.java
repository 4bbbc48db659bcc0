package com.elraro.framework.musicplayer.module.music.interfaces;

/**
 * Status and lookup for a streaming player: buffer fill, download speed, and turning a source URL
 * into a playable one.
 */
public interface ISkyMusicOnline {


    /**
     * get we player cache percentage
     * 
     * @return
     */
    int getBufferPercentage();

    /**
     * get we player current downing speed
     * 
     * @return
     */
    int getDownloadSpeed();

    /**
     * get  current play url resolver 
     * @return
     */
    String getAudioResolverUrl (String sourceUrl);

}
