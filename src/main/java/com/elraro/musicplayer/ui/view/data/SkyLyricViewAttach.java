package com.elraro.musicplayer.ui.view.data;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Tag of a lyric line view: its current slot and its running animation (null until set).
 */
public class SkyLyricViewAttach {

	private int index;
	private ObjectAnimator animator;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public ObjectAnimator getAnimator() {
		return animator;
	}

	public void setAnimator(ObjectAnimator animator) {
		this.animator = animator;
	}
}
