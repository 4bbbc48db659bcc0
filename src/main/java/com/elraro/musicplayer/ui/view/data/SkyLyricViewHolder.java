package com.elraro.musicplayer.ui.view.data;

/**
 * The alpha and y position of one lyric slot.
 */
public class SkyLyricViewHolder {

	private final float alpha;
	private final float y;

	public SkyLyricViewHolder(float alpha, float y) {
		this.alpha = alpha;
		this.y = y;
	}

	public float getAlpha() {
		return alpha;
	}

	public float getY() {
		return y;
	}
}
