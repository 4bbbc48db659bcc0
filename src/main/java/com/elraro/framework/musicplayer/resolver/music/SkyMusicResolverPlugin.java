/*
 * Base type a resolver plugin extends so SkyMusicResolver can map a source URL to an audio result.
 */
package com.elraro.framework.musicplayer.resolver.music;

import com.obbetia.framework.skysdk.plugins.SkyPlugin;
import com.elraro.framework.player.data.SkyPlayerAudioUrlResult;

public abstract class SkyMusicResolverPlugin extends SkyPlugin {

    public abstract SkyPlayerAudioUrlResult getMusicURLResult(String sourceUrl);

}
