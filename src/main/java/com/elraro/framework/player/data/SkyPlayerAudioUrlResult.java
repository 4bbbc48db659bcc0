package com.elraro.framework.player.data;

/**
 * What a music resolver plug-in returns for a source URL.
 */
public class SkyPlayerAudioUrlResult {

	private String audioPlayUrl;

	public SkyPlayerAudioUrlResult(String audioPlayUrl) {
		this.audioPlayUrl = audioPlayUrl;
	}

	/** The URL the player can play. */
	public String getAudioPlayUlr() {
		return audioPlayUrl;
	}
}
