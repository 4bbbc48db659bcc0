/*
 * Builds a left-aligned menu row with a focus icon before a fixed-width single-line title. It
 * subclasses SkyMediaItem but keeps its own private fields and views. Its methods override focus,
 * unfocus, setSelectState, updataItemValue and getItemData, so the parent's scaling and alpha
 * logic is not used. onFocusChange calls focus or unfocus on the row's own focus changes. focus
 * shows the focused icon, starts the marquee and makes the text opaque. unfocus returns to the
 * unfocused icon, end ellipsis and 0.6 alpha. setSelectState shows or hides the icon.
 */
package com.elraro.musicplayer.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.util.SkyScreenParams;
import com.elraro.musicplayer.R;
import com.elraro.musicplayer.ui.view.data.SkyListMenuData;

public class SkyMediaItem2 extends SkyMediaItem implements View.OnFocusChangeListener{
	/**
	 * These fields shadow the parent's private ones; inherited, non-overridden methods such as
	 * setTextAttribute still act on the parent's views.
	 */
	private Context mContext;
	private LinearLayout contentLayout;
	private TextView itemTextView;
	private ImageView itemIconView;
	
	private int focusIconID = -1;
	private int unFocusIconID = -1;
	
	private boolean isSelect = false;
	
	private ScaleAnimation acquireFocusAnim;
	private ScaleAnimation releaseFocusAnim;
	private SkyListMenuData currentData;
	
	public SkyMediaItem2(Context context) {
		super(context);
		mContext = context;
		// super() has already run the parent's initView and added its layout, so this call adds a
		// second child layout to the same FrameLayout.
		initView();
		
		this.setFocusable(true);
		this.setOnFocusChangeListener(this);
		
	}
	
	private void initView()
	{
		focusIconID = R.drawable.ui_sdk_second_focus;
        unFocusIconID = R.drawable.ui_sdk_second_unfocus;
        contentLayout = new LinearLayout(mContext);
		contentLayout.setOrientation(LinearLayout.HORIZONTAL);
		contentLayout.setGravity(Gravity.CENTER);
		
		itemIconView = new ImageView(mContext);
		contentLayout.addView(itemIconView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		itemTextView = new TextView(mContext);
		itemTextView.setSingleLine(true);
        itemTextView.setTextColor(Color.WHITE);
		itemTextView.setEllipsize(TextUtils.TruncateAt.END);
		itemTextView.setPadding(SkyScreenParams.getInstence(mContext).getResolutionValue(20), 0, 0, 0);
		// getTextDpiValue(36) is passed to setTextSize, which reads it in sp.
		itemTextView.setTextSize(SkyScreenParams.getInstence(mContext).getTextDpiValue(36));
		LinearLayout textContent = new LinearLayout(mContext);
		textContent.setOrientation(LinearLayout.VERTICAL);
		// The title has a fixed width of 386 scaled units; longer titles are ellipsized or scroll
		// by marquee when focused.
		contentLayout.addView(itemTextView, new LinearLayout.LayoutParams(
				SkyScreenParams.getInstence(mContext).getResolutionValue(386),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		
		this.addView(contentLayout,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		contentLayout.setPadding(SkyScreenParams.getInstence(mContext).getResolutionValue(65), 0, 0, 0);
		
		initAnim();
	}
	
	private void initAnim()
	{
		// Pivot x 0 is the left edge, matching this row's left-aligned layout; the grow takes 80
		// ms and the shrink 110 ms.
		acquireFocusAnim = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,  
                Animation.RELATIVE_TO_SELF, 0.f, 
                Animation.RELATIVE_TO_SELF, 0.5f);
		acquireFocusAnim.setFillAfter(true);
		acquireFocusAnim.setDuration(80);
		
		releaseFocusAnim = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f, 
				Animation.RELATIVE_TO_SELF, 0.f, 
                Animation.RELATIVE_TO_SELF, 0.5f); 
		releaseFocusAnim.setFillAfter(true);
		releaseFocusAnim.setDuration(110);
	}
	
	@Override
	public void setSelectState(boolean select)
	{
		isSelect = select;
		// A selected row shows its icon and leaves the text alpha as it is. An unselected one dims
		// the text to 0.6 and hides the icon with INVISIBLE, which keeps its space, so titles stay
		// aligned.
		if(isSelect){
			itemIconView.setVisibility(View.VISIBLE);
			return;
		}
		if(!isSelect){
			itemTextView.setAlpha(0.6f);
			itemIconView.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void updataItemValue(SkyListMenuData data)
	{
		if(data != null){
			currentData = data;
			if(data.getItemTitle() != null){
				itemTextView.setText(data.getItemTitle());
			}
			// Each bind starts the row with the unfocused icon, whatever its focus state.
			itemIconView.setBackgroundResource(unFocusIconID);
	        
		}
	}
	
	@Override
	public SkyListMenuData getItemData()
	{
		return currentData;
	}
	
	public void reSetItemState()
	{
		if(unFocusIconID != -1){
			itemIconView.setBackgroundResource(unFocusIconID);
		}
	}
	
	@Override
	public void focus()
	{
		if(focusIconID != -1){
			itemIconView.setBackgroundResource(focusIconID);
		}
		// The marquee runs only while the TextView is selected, so the two calls go together.
		itemTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		itemTextView.setSelected(true);
		itemTextView.setAlpha(1.0f);
	}
	
	/**
	 * Returns the title as a String; an empty view gives an empty string.
	 */
	public String getText(){
		return itemTextView.getText().toString();
	}
	
	@Override
	public void unfocus()
	{
		// Every row swaps the icon back, so a row selected later shows the unfocused icon.
		if(unFocusIconID != -1){
			itemIconView.setBackgroundResource(unFocusIconID);
		}
		itemTextView.setEllipsize(TextUtils.TruncateAt.END);
		itemTextView.setAlpha(0.6f);
		itemTextView.setSelected(false);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The listener is this row itself, set in both constructors; the parent constructor's call
		// also dispatches to this override.
		if(hasFocus)
		{
			focus();
		}else
		{
			unfocus();
		}
		
	}

}
