package com.elraro.framework.player.kernel.parameter;

/**
 * Values the kernel player takes and reports. Every name is also a text key (toString()).
 */
public class SkyPlayerParameter {

	public enum SkyPlayerState {
		STATE_PREPARING,
		STATE_PREPARED,
		STATE_BUFFERING_START,
		STATE_BUFFERING_PROCESS,
		STATE_BUFFERING_END,
		STATE_COMPLETED,
		/** Stopped, released, or nothing loaded yet. */
		STATE_STOPED,
		STATE_ERROR,
		STATE_PAUSED,
		STATE_PLAYING,
		STATE_PARSING_URL,
		STATE_PARSED_URL,
		STATE_INITIATIVE_EXITED,
		STATE_PASSIVE_EXITED
	}

	public enum SkyPlayerInfo {
		BUFFERING_START,
		BUFFERING_END
	}

	public enum SkyPlayerError {
		/** The stream or its container cannot be played (malformed, not streamable). */
		VIDEO_FORMAT_UNSUPPORT,
		/** The media's coding is not supported. */
		AUDIO_FORMAT_UNSUPPORT,
		/** A local file cannot be opened or read. */
		OPEN_FILE_ERROR,
		/** A network source cannot be reached or timed out. */
		NETWORK_ERROR,
		/** Any other failure of the player. */
		ERROR_UNKNOWN
	}

	public enum SkyPlayerDecoder {
		HARDMPEG
	}
}
