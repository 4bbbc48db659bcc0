/*
 * Scrolls the view's text sideways as a marquee and fades both edges with a gradient shader.
 * startScroll resets the offset and checks whether the trimmed text is wider than getMaxWidth() on
 * a measured view. Only then does it post the view itself as a Runnable, 800 ms later. Each run
 * moves currentScrollX one step in the chosen direction, applies it through scrollTo, wraps the
 * offset once it passes the view width, and reposts after 5 ms. The overridden scrollTo sets or
 * clears the fade shader from isStop and the scroll flag, so every offset change also refreshes
 * the shader. stopScroll and setShowingText return the text to offset 0 without a shader.
 */
package com.elraro.musicplayer.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.widget.TextView;

public class MarqueColorfulTextView extends TextView implements Runnable
{

    /**
     * Pixel width of the whole text; it is measured on the first draw and again in setShowingText,
     * and it is the restart offset for left-to-right scrolling.
     */
    private int textWidth = 0;

    /**
     * End y of the fade gradient, taken from the integer part of the last setTextSize argument.
     */
    private float textHeight = 1;

    /**
     * Last color passed to setTextColor; the fade keeps its RGB and varies only the alpha between
     * 0 and 255.
     */
    private int textColor = 0;

    private float currentScrollX = 0;

    /**
     * True after stopScroll; while set, ticks leave the offset alone and scrollTo installs no
     * shader.
     */
    private boolean isStop = false;

    /**
     * Limits the measuring in onDraw to the first draw only.
     */
    private boolean isMeasure = false;

    private float moveSpeedStep = 1.8f;

    /**
     * Set only by updateBaiscColorfulAminShow and stopScroll; it decides whether startScroll posts
     * ticks and whether scrollTo draws the fade.
     */
    private boolean isBasicCanColorfulAnimShowing = false;

    private ScrollDirection defaultScrollDirection = ScrollDirection.RTL;

	public enum ScrollDirection {
		LTR,
		RTL,
	}

    public MarqueColorfulTextView(Context context)
    {
        super(context);
        this.initSettings();
    }

	/**
	 * Takes effect on the next tick and does not move the current offset.
	 */
	public synchronized void setTextMarqueDirection(ScrollDirection direction) {
        this.defaultScrollDirection = direction;
	}

    private void initSettings()
    {
        this.defaultScrollDirection = ScrollDirection.RTL;
        this.resetCurrentScrollX();
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (!isMeasure)
        {
            // Later changes through setText are not measured here again; only setShowingText
            // updates textWidth.
            this.textWidth = (int) getPaint().measureText(getText().toString());
            isMeasure = true;
            this.updateBaiscColorfulAminShow();
        }
    }

    @Override
    public void run()
    {
        this.scrollAction();
        // The run keeps itself alive by reposting every 5 ms; the only removeCallbacks is in
        // startScroll.
        this.postDelayed(this, 5);
    }

    private void scrollAction()
    {
        if (!isStop)
        {
	        if(this.defaultScrollDirection == ScrollDirection.LTR){
		        // currentScrollX keeps the fraction, so a step below 1 still moves the view; the
		        // scroll itself is in whole pixels.
		        currentScrollX -= moveSpeedStep;
	        }else{
		        currentScrollX += moveSpeedStep;
	        }

            this.scrollTo((int) currentScrollX, 0);

            this.checkScrollEnd();
        }
    }

    @Override
    public synchronized void scrollTo(int x, int y)
    {
        super.scrollTo(x, y);
        // The fade runs from the scroll offset x to x plus the measured width, so it stays fixed
        // to the visible area. Example: width 500 and x 100 give a gradient from 100 to 600,
        // transparent at both ends and fully opaque from 200 to 500.
        if(!isStop && isBasicCanColorfulAnimShowing()){
            int begAlphaColor = Color.argb(0, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
            int endAlphaColor=Color.argb(255, Color.red(textColor), Color.green(textColor), Color.blue(textColor));

            getPaint().setShader(new LinearGradient(x, 0, getMeasuredWidth() + x, this.textHeight, new int[] { begAlphaColor, endAlphaColor, endAlphaColor,begAlphaColor }, new float[] {0,0.2f, 0.8f, 1 }, Shader.TileMode.CLAMP));
        }else{
            getPaint().setShader(null);
        }
    }

    private void checkScrollEnd()
    {
		if(this.defaultScrollDirection == ScrollDirection.LTR){
	        // Left to right: once the scroll reaches minus the view width, the offset jumps to
	        // textWidth, so the end of the text sits at the left edge and moves in again.
	        if (getScrollX() <= -getWidth())
	        {
	            this.scrollTo(this.textWidth, 0);
	            currentScrollX = this.textWidth;
	        }
		}else{
	        if (getScrollX() >= getWidth())
	        {
	            // RTL restarts with the text's start at the view's right edge.
	            this.scrollTo(-getWidth(), 0);
	            currentScrollX = -getWidth();
	        }
		}
    }

    /**
     * Synchronized, like the other state changers, so flag updates from other threads are not
     * interleaved.
     */
    public synchronized void startScroll()
    {
        isStop = false;
        this.resetCurrentScrollX();
        this.scrollTo(0, 0);
        // Drops any pending tick before posting a new one, so repeated calls keep a single loop.
        this.removeCallbacks(this);

        this.updateBaiscColorfulAminShow();

        // If the text fits, nothing is posted, and the text stays at offset 0.
        if(this.isBasicCanColorfulAnimShowing()){
            this.postDelayed(this, 800);
        }
    }

    public synchronized void stopScroll()
    {
        isStop = true;
        this.resetCurrentScrollX();
        // The flag is cleared before scrollTo(0, 0), so that call takes the branch that removes
        // the shader.
        this.setBasicCanColorfulAnimShowing(false);
        this.scrollTo(0, 0);
        getPaint().setShader(null);
        // postInvalidate lets this be called from a thread other than the UI thread.
        this.postInvalidate();
    }

    public synchronized void startFor0()
    {
        this.resetCurrentScrollX();
        this.startScroll();
    }

    private void resetCurrentScrollX(){
	    currentScrollX  = 0;
    }

    /**
     * Zero or negative values are ignored. The step is in pixels per 5 ms tick; the default of 1.8
     * is about 360 px per second.
     */
    public void setMoveSpeedSteps(float moveSpeedStep)
    {
        if(moveSpeedStep > 0){
            this.moveSpeedStep = moveSpeedStep;
        }
    }

    @Override
    public void setTextSize(float size)
    {
        super.setTextSize(size);
        // TextView.setTextSize(float) reads the size in sp, so the gradient height uses that
        // unscaled number.
        this.textHeight = (int)size;
    }

    private synchronized boolean isBasicCanColorfulAnimShowing()
    {
        return this.isBasicCanColorfulAnimShowing;
    }

    private synchronized void setBasicCanColorfulAnimShowing(boolean isBasicCanColorfulAnimShowing)
    {
        this.isBasicCanColorfulAnimShowing = isBasicCanColorfulAnimShowing;
    }

    private synchronized void updateBaiscColorfulAminShow(){
	    final float textWidth = getPaint().measureText(getText().toString().trim());
	    // Scrolling is allowed only after the view has a measured width; this resets the offset
	    // but does not post a tick.
	    if(getMeasuredWidth() > 0 && textWidth > getMaxWidth()){
		    this.resetCurrentScrollX();
		    this.setBasicCanColorfulAnimShowing(true);
	    }else{
		    this.setBasicCanColorfulAnimShowing(false);
	    }
    }

    /**
     * Shows new text at rest: it measures the text and stops scrolling, so startScroll must be
     * called again to scroll.
     */
    public void setShowingText(final CharSequence text){
	    this.setText(text);
	    this.textWidth = (int) getPaint().measureText(text.toString());
	    this.stopScroll();
    }

    @Override
    public void setTextColor(int color)
    {
        super.setTextColor(color);
        this.textColor = color;
    }

}
