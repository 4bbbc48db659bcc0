package com.elraro.framework.player.kernel;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;

import com.elraro.framework.player.kernel.listener.SkyAbstractPlayerListener;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerError;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter.SkyPlayerState;

import java.io.IOException;

/**
 * The kernel player, on the device's android.media.MediaPlayer. Its callbacks reach the listener
 * on the main thread. Calls the MediaPlayer refuses in the current state are skipped (start before
 * prepared, position or duration while nothing is prepared, ...). After release() the next load()
 * creates a new MediaPlayer.
 */
public class SkyMediaPlayer {

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Callbacks callbacks = new Callbacks();

	private SkyAbstractPlayerListener listener;
	private MediaPlayer mediaPlayer;
	private View playerView;
	private SkyPlayerState state = SkyPlayerState.STATE_STOPED;
	private String url = "";
	private int bufferPercentage = 0;
	private boolean mute = false;
	private long lastRxBytes = -1;
	private long lastRxTime = 0;

	/**
	 * Creates the MediaPlayer and the view, then reports onInitDone. The decoder is the
	 * MediaPlayer's own choice.
	 */
	public void init(Context context, SkyAbstractPlayerListener listener, SkyPlayerParameter.SkyPlayerDecoder decoder) {
		this.listener = listener;
		boolean done = true;
		try {
			synchronized (this) {
				playerView = new View(context);
				createPlayer();
				state = SkyPlayerState.STATE_STOPED;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			done = false;
		}
		listener.onInitDone(done);
	}

	private void createPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(callbacks);
		mediaPlayer.setOnCompletionListener(callbacks);
		mediaPlayer.setOnErrorListener(callbacks);
		mediaPlayer.setOnInfoListener(callbacks);
		mediaPlayer.setOnSeekCompleteListener(callbacks);
		mediaPlayer.setOnBufferingUpdateListener(callbacks);
	}

	/**
	 * Drops what is loaded and prepares url; onPrepared follows, or onError when the source
	 * cannot be opened.
	 */
	public synchronized void load(String url) {
		this.url = url;
		bufferPercentage = 0;
		lastRxBytes = -1;
		try {
			if (mediaPlayer == null) {
				createPlayer();
			} else {
				mediaPlayer.reset();
			}
			state = SkyPlayerState.STATE_PREPARING;
			mediaPlayer.setDataSource(url);
			applyMute();
			mediaPlayer.prepareAsync();
		} catch (IOException | RuntimeException e) {
			loadFailed(e);
		}
	}

	private void loadFailed(Exception e) {
		e.printStackTrace();
		state = SkyPlayerState.STATE_ERROR;
		final SkyPlayerError error = isNetworkUrl() ? SkyPlayerError.NETWORK_ERROR : SkyPlayerError.OPEN_FILE_ERROR;
		// Reported later on the main thread, as the MediaPlayer reports its own errors.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(error);
			}
		});
	}

	private boolean isNetworkUrl() {
		return url != null && (url.startsWith("http") || url.startsWith("rtsp"));
	}

	/** True once prepared, until stopped, released or failed. */
	private boolean isPrepared() {
		return mediaPlayer != null && (state == SkyPlayerState.STATE_PREPARED || state == SkyPlayerState.STATE_PLAYING
				|| state == SkyPlayerState.STATE_PAUSED || state == SkyPlayerState.STATE_COMPLETED);
	}

	public synchronized void start() {
		if (isPrepared()) {
			mediaPlayer.start();
			state = SkyPlayerState.STATE_PLAYING;
		}
	}

	public synchronized void pause() {
		if (state == SkyPlayerState.STATE_PLAYING) {
			mediaPlayer.pause();
			state = SkyPlayerState.STATE_PAUSED;
		}
	}

	/** Position in milliseconds; onSeekComplete follows. */
	public synchronized void seek(int position) {
		if (isPrepared()) {
			mediaPlayer.seekTo(position);
		}
	}

	public synchronized boolean isPlaying() {
		return isPrepared() && mediaPlayer.isPlaying();
	}

	/** Milliseconds; 0 while nothing is prepared. */
	public synchronized int getCurrentPosition() {
		return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
	}

	/** Milliseconds; 0 while nothing is prepared, -1 when the media has none (a live stream). */
	public synchronized int getDuration() {
		return isPrepared() ? mediaPlayer.getDuration() : 0;
	}

	/** Stops playback (or a pending prepare); false when there is no MediaPlayer. */
	public synchronized boolean stop() {
		if (mediaPlayer == null) {
			return false;
		}
		if (isPrepared()) {
			mediaPlayer.stop();
		} else {
			mediaPlayer.reset();
		}
		state = SkyPlayerState.STATE_STOPED;
		return true;
	}

	/** Frees the MediaPlayer; false when there was none. */
	public synchronized boolean release() {
		if (mediaPlayer == null) {
			return false;
		}
		mediaPlayer.release();
		mediaPlayer = null;
		state = SkyPlayerState.STATE_STOPED;
		bufferPercentage = 0;
		return true;
	}

	public synchronized SkyPlayerState getPlayerState() {
		return state;
	}

	/** Mutes or unmutes by the volume; kept for the following loads too. */
	public synchronized boolean switchVideoMute(boolean mute) {
		this.mute = mute;
		if (mediaPlayer == null || state == SkyPlayerState.STATE_ERROR) {
			return false;
		}
		applyMute();
		return true;
	}

	private void applyMute() {
		float volume = mute ? 0f : 1f;
		mediaPlayer.setVolume(volume, volume);
	}

	public View getPlayerView() {
		return playerView;
	}

	/** Percent of the media buffered, from the MediaPlayer's buffering updates (network media). */
	public synchronized int getBufferPercentage() {
		return bufferPercentage;
	}

	/**
	 * Bytes a second the app received since the previous call (or since load); 0 on the first
	 * call or where the device does not count traffic.
	 */
	public synchronized int getDownloadSpeed() {
		long bytes = TrafficStats.getUidRxBytes(Process.myUid());
		long now = SystemClock.elapsedRealtime();
		int speed = 0;
		if (bytes >= 0 && lastRxBytes >= 0 && now > lastRxTime) {
			speed = (int) ((bytes - lastRxBytes) * 1000 / (now - lastRxTime));
		}
		lastRxBytes = bytes;
		lastRxTime = now;
		return speed;
	}

	/**
	 * "getDolby": "DD" when the audio track being played is AC-3, "DDP" for E-AC-3, "" otherwise.
	 * Other keys give "".
	 */
	public byte[] getConfig(String key) {
		String value = "";
		if ("getDolby".equals(key)) {
			value = getDolbyType();
		}
		return value.getBytes();
	}

	private synchronized String getDolbyType() {
		if (!isPrepared()) {
			return "";
		}
		try {
			// TrackInfo.getFormat() is null for audio tracks, so the MIME type of the audio track
			// being played comes from the player's metrics (API 26).
			PersistableBundle metrics = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? mediaPlayer.getMetrics() : null;
			String mime = metrics == null ? null : metrics.getString(MediaPlayer.MetricsConstants.MIME_TYPE_AUDIO);
			if (MediaFormat.MIMETYPE_AUDIO_AC3.equals(mime)) {
				return "DD";
			}
			if (MediaFormat.MIMETYPE_AUDIO_EAC3.equals(mime)) {
				return "DDP";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * MediaPlayer error to the player's error: unsupported coding → AUDIO_FORMAT_UNSUPPORT,
	 * malformed or not streamable → VIDEO_FORMAT_UNSUPPORT, I/O → NETWORK_ERROR for network URLs
	 * and OPEN_FILE_ERROR for files, timeout → NETWORK_ERROR, anything else → ERROR_UNKNOWN.
	 */
	private SkyPlayerError toPlayerError(int what, int extra) {
		if (what == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
			return SkyPlayerError.VIDEO_FORMAT_UNSUPPORT;
		}
		switch (extra) {
		case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
			return SkyPlayerError.AUDIO_FORMAT_UNSUPPORT;
		case MediaPlayer.MEDIA_ERROR_MALFORMED:
			return SkyPlayerError.VIDEO_FORMAT_UNSUPPORT;
		case MediaPlayer.MEDIA_ERROR_IO:
			return isNetworkUrl() ? SkyPlayerError.NETWORK_ERROR : SkyPlayerError.OPEN_FILE_ERROR;
		case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
			return SkyPlayerError.NETWORK_ERROR;
		default:
			return SkyPlayerError.ERROR_UNKNOWN;
		}
	}

	private synchronized void setState(SkyPlayerState newState) {
		state = newState;
	}

	/** MediaPlayer callbacks, handed on to the listener. */
	private class Callbacks implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
			MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnSeekCompleteListener,
			MediaPlayer.OnBufferingUpdateListener {

		@Override
		public void onPrepared(MediaPlayer mp) {
			setState(SkyPlayerState.STATE_PREPARED);
			listener.onPrepared();
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			setState(SkyPlayerState.STATE_COMPLETED);
			listener.onCompletion();
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			setState(SkyPlayerState.STATE_ERROR);
			listener.onError(toPlayerError(what, extra));
			// Handled: no onCompletion after an error.
			return true;
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
				listener.onInfo(SkyPlayerParameter.SkyPlayerInfo.BUFFERING_START, String.valueOf(extra));
				return true;
			}
			if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
				listener.onInfo(SkyPlayerParameter.SkyPlayerInfo.BUFFERING_END, String.valueOf(extra));
				return true;
			}
			return false;
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			listener.onSeekComplete();
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			synchronized (SkyMediaPlayer.this) {
				bufferPercentage = percent;
			}
			listener.onBufferingUpdate(percent);
		}
	}
}
