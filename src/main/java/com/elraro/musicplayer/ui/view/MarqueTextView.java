/*
 * Scrolls a single line of text once across the view over a given duration, instead of looping.
 * setText(text, duration) or setText(text, cur, duration) stores the text and turns the duration
 * from seconds into milliseconds. Then onSetText runs, which does nothing until onMeasure has
 * recorded the view widths. setTimer works out a per-tick step and posts run every 20 ms. run
 * advances dx and starts scrolling once dx passes half the view width. It stops when the end of
 * the text reaches the padded right edge. Text that fits is centered and never scrolls.
 */
package com.elraro.musicplayer.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.obbetia.framework.skysdk.logger.SkyLogger;

public class MarqueTextView extends TextView implements Runnable {
	/**
	 * Blocks onSetText until the first onMeasure, because every width it uses comes from there.
	 */
	private Boolean isMesured = false;
	private Boolean timerLocker = false;
	private Boolean setTextLocker = false;
	private float viewWidth = 0, textWidth = 0;
	private String text = "";
	/**
	 * duration is in milliseconds. current is read once by setTimer and then set to -1. nextDelay
	 * is the tick period in milliseconds.
	 */
	private long duration = 0, current = 0, nextDelay = 20;
	/**
	 * dx is the scroll progress. The view scrolls only after dx passes halfViewWidth, so the text
	 * holds still at first.
	 */
	private float dx = 0, paddingRight = 0, step = 0, visualViewWidth = 0,
			halfViewWidth = 0;
	private boolean isFocus = true;

	public MarqueTextView(Context con) {
		super(con);
		this.current = 0;
	}

	public MarqueTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Left empty, so focus changes never reach TextView's own focus handling.
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
	}

	@Override
	public boolean isFocused() {
		return this.isFocus;
	}

	public void changeFocusBoolean(boolean isFoucs) {
		this.isFocus = isFoucs;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.viewWidth = this.getMeasuredWidth();
		this.halfViewWidth = this.viewWidth / 2;
		this.paddingRight = this.getPaddingRight();
		this.visualViewWidth = this.viewWidth - this.paddingRight;
		synchronized (this.isMesured) {
			this.isMesured = true;
		}

		// Runs onSetText again so that text set before layout starts scrolling once widths are
		// known.
		onSetText();
	}

	/**
	 * cur sets the starting dx in setTimer, as cur divided by the duration in milliseconds,
	 * floored at 0.
	 */
	public void setText(String text, long cur, long duration) {
		synchronized (this.setTextLocker) {
			this.text = text;
			this.duration = 1000 * duration;
			this.current = cur;
			this.setText(this.text);
			onSetText();

		}
	}

	public void setText(String text, long duration) {
		synchronized (this.setTextLocker) {
			this.text = text;
			this.duration = 1000 * duration;
			this.current = 0;
			this.setText(this.text);
			onSetText();
		}
	}

	private void onSetText() {
		synchronized (this.isMesured) {
			if (!this.isMesured) {
				return;
			}
		}
		// Nothing is scheduled for null text or for the empty initial value.
		if (this.text == null || this.text == "") {
			return;
		}
		TextPaint tp = this.getPaint();
		this.textWidth = tp.measureText(this.text);
		// Removes pending ticks before setTimer, so a new text never runs next to an old loop.
		this._clearTimer();

		SkyLogger.d("rhb", "MarqueTextView onSetText()"
				+ "super.setText(this.text); text = " + this.text);

		this.setTimer();
	}

	private synchronized void setTimer() {
		if (this.textWidth > this.viewWidth) {
			// A zero or negative duration leaves the gravity, the scroll and the timer as they
			// were.
			if (this.duration <= 0)
				return;
			// Per-tick step so that dx covers textWidth - halfViewWidth within duration. Example:
			// textWidth 600, view 400 (half 200), 10 s gives (600-200)*20/10000 = 0.8 px per 20 ms
			// tick.
			this.step = (this.textWidth - this.halfViewWidth) * this.nextDelay
					/ this.duration;
			this.dx = (float) this.current / this.duration;
			this.current = -1;
			if (this.dx < 0) {
				this.dx = 0;
			}
			// Vertical-only gravity puts the overflowing text's start at the left edge, where
			// scrolling begins.
			if (this.getGravity() != Gravity.CENTER_VERTICAL)
				this.setGravity(Gravity.CENTER_VERTICAL);
			this.scrollTo((int) this.dx, 0);

			this._setTimer();
		} else {
			this.setGravity(Gravity.CENTER);
		}
	}

	private void _setTimer() {
		this._clearTimer();
		synchronized (this.timerLocker) {
			this.postDelayed(this, this.nextDelay);
		}
	}

	private void _clearTimer() {
		synchronized (this.timerLocker) {
			this.removeCallbacks(this);
		}
	}

	@Override
	public synchronized void run() {
		synchronized (this.timerLocker) {
			this.dx += this.step;
			// Example: text 600, view 400, no padding, so half is 200 and the visible width is
			// 400. The loop ends when dx reaches 400, which is a scroll of 200 with the text's end
			// at the right edge. dx is then pinned to 408, and the final scroll is 208.
			if (this.dx - this.halfViewWidth + this.visualViewWidth >= this.textWidth) {
				this.dx = this.textWidth - this.visualViewWidth + this.halfViewWidth + 8;
				this.removeCallbacks(this);
			} else
				this.postDelayed(this, this.nextDelay);
			// With a 0.8 px step, 200 px of dx pass in 250 ticks, which is about 5 s of holding
			// still before any scroll.
			if (this.dx > this.halfViewWidth) {
				this.scrollTo((int) (this.dx - this.halfViewWidth), 0);
			}
		}
	}
}
