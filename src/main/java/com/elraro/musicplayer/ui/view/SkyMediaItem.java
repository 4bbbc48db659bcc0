package com.elraro.musicplayer.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.util.SkyScreenParams;
import com.elraro.musicplayer.ui.view.data.SkyListMenuData;

/**
 * Builds one right-aligned menu row: a single-line TextView inside a padded horizontal
 * LinearLayout that fills the FrameLayout. updataItemValue binds a SkyListMenuData and dims the
 * text. The owner calls focus and unfocus. Those scale the content by 1.2 around its right-center
 * point, switch the text between marquee and end ellipsis, and raise or lower its alpha. isSelect
 * keeps a selected row from scaling. onFocusChange is empty here, so focus changes alone do
 * nothing in this class.
 */
public class SkyMediaItem extends FrameLayout implements View.OnFocusChangeListener{
	private Context mContext;
	private LinearLayout contentLayout;
	private TextView itemTextView;
	
	/**
	 * Last size passed to setTextAttribute.
	 */
	private int textSize = 0;
	
	private boolean isSelect = false;
	
	private ScaleAnimation acquireFocusAnim;
	private ScaleAnimation releaseFocusAnim;
	private SkyListMenuData currentData;
	
	public SkyMediaItem(Context context) {
		super(context);
		mContext = context;
		initView();
		
		this.setFocusable(true);
		this.setOnFocusChangeListener(this);
	}
	
	private void initView()
	{
		contentLayout = new LinearLayout(mContext);
		// Horizontal padding of 38 on each side, scaled through getResolutionValue.
		contentLayout.setPadding(SkyScreenParams.getInstence(mContext).getResolutionValue(38), 0, SkyScreenParams.getInstence(mContext).getResolutionValue(38), 0);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		
		
		itemTextView = new TextView(mContext);
		itemTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		itemTextView.setSingleLine(true);
		// End ellipsis is the unfocused state; focus switches to marquee and back.
		itemTextView.setEllipsize(TextUtils.TruncateAt.END);
		itemTextView.setPadding(0, SkyScreenParams.getInstence(mContext).getResolutionValue(10), 0, 0);
		contentLayout.addView(itemTextView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		this.addView(contentLayout,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		initAnim();
	}
	
	private void initAnim()
	{
		// Pivot x of 1.0 relative to itself is the right edge, so the row grows leftward and stays
		// right-aligned. fillAfter keeps the 1.2 scale after the 110 ms.
		acquireFocusAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,  
                Animation.RELATIVE_TO_SELF, 1.f, 
                Animation.RELATIVE_TO_SELF, 0.5f);
		acquireFocusAnim.setFillAfter(true);
		acquireFocusAnim.setDuration(110);
		
		releaseFocusAnim = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, 
				Animation.RELATIVE_TO_SELF, 1.f, 
                Animation.RELATIVE_TO_SELF, 0.5f); 
		releaseFocusAnim.setFillAfter(true);
		releaseFocusAnim.setDuration(110);
		releaseFocusAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing after the shrink drops the leftover fillAfter transform, so the row
				// returns to normal drawing.
				contentLayout.clearAnimation();
			}
		});
	}
	
	/**
	 * Does nothing before initView has created the TextView; the size is in sp, the
	 * TextView.setTextSize default unit.
	 */
	public void setTextAttribute(int size,int color)
	{
		if(itemTextView != null){
			textSize = size;
			itemTextView.setTextSize(size);
			itemTextView.setTextColor(color);
		}
	}
	
	/**
	 * Only records the flag here; focus, unfocus and setItemStateForSecond read it to skip
	 * animations.
	 */
	public void setSelectState(boolean select)
	{
		isSelect = select;
	}
	
	public void updataItemValue(SkyListMenuData data)
	{
		if(data != null){
			currentData = data;
			
			if(data.getItemTitle() != null){
				itemTextView.setText(data.getItemTitle());
			}
			// Alpha 153 of 255 is 0.6; the same call with 255 in focus gives full opacity.
			SkyScreenParams.getInstence(mContext).settextAlpha(itemTextView, 153, "d1e2ec");
		}
	}
	

	public SkyListMenuData getItemData()
	{
		return currentData;
	}
	
	/**
	 * Unselected rows only: show fades the content from 0.6 to 0.3, and otherwise it goes from 0.3
	 * to 0.7, both over 200 ms and held after.
	 */
	public void setItemStateForSecond(boolean show)
	{
		if(!isSelect)
		{
			AlphaAnimation alphaAnim;
			if(show)
			{
				alphaAnim = new AlphaAnimation(0.6f, 0.3f);
				alphaAnim.setDuration(200);
				alphaAnim.setFillAfter(true);
				contentLayout.startAnimation(alphaAnim);
			}
			else
			{
				alphaAnim = new AlphaAnimation(0.3f, 0.7f);
				alphaAnim.setDuration(200);
				alphaAnim.setFillAfter(true);
				contentLayout.startAnimation(alphaAnim);
			}
		}
	}
	
	public void focus()
	{
		if(!isSelect)
		{
			if(!isSelect)
				contentLayout.startAnimation(acquireFocusAnim);
		}
		// The marquee scrolls only while the TextView is selected, so both calls are needed.
		itemTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		itemTextView.setSelected(true);
		SkyScreenParams.getInstence(mContext).settextAlpha(itemTextView, 255, "d1e2ec");
	}
	
	public void unfocus()
	{
		// Selected rows keep their size and alpha on unfocus, but they still leave marquee mode.
		if(!isSelect)
		{
			if(!isSelect)
				contentLayout.startAnimation(releaseFocusAnim);
			SkyScreenParams.getInstence(mContext).settextAlpha(itemTextView, 153, "d1e2ec");
		}
		itemTextView.setEllipsize(TextUtils.TruncateAt.END);
		itemTextView.setSelected(false);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

}
