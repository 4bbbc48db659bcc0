package com.elraro.framework.player.utils;

import com.elraro.framework.player.SkyMPlayer;
import com.elraro.framework.player.kernel.SkyMediaPlayer;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * State the player framework shares: the current player, its kernel and the worker threads.
 */
public class SkyPlayerUtils {

	public enum SkyPlayerType {
		IDLE, MUSIC_LOCAL, MUSIC_ONLINE, VIDEO_ONLINE
	}

	public enum SkyPlayMode {
		MODE_LOOP, MODE_SEQUENCE, MODE_RANDOM, MODE_ONE_LOOP
	}

	/** The player the common api forwards to. */
	public static SkyMPlayer skyMPlayer = null;
	/** The kernel player of the current player. */
	public static SkyMediaPlayer skyMediaPlayer = null;

	public static Thread explainThread = null;
	public static Thread stopExplainThread = null;
	public static Thread listThread = null;
	public static Thread stopListThread = null;

	private static final List<String> MUSIC_TYPES = Collections.unmodifiableList(Arrays.asList(
			"mp3", "wav", "aac", "m4a", "flac", "ogg", "wma", "ape", "amr", "mid", "midi", "ac3"));

	/**
	 * Sorts the files by name, ignoring case, and returns the same array.
	 */
	public static File[] getSortFiles(File[] files) {
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return a.getName().compareToIgnoreCase(b.getName());
			}
		});
		return files;
	}

	/**
	 * File extensions of the music the player plays: lower case, without the dot.
	 */
	public static List<String> getMusicTypes() {
		return MUSIC_TYPES;
	}
}
