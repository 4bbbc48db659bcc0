// Stand-in for the TV UI kit: a text toast drawn over the activity.
package com.obbetia.ui.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbetia.util.SkyScreenParams;

/**
 * Shows its text in a TextView added to the activity's content frame (android.R.id.content),
 * above the activity's own layout, and removes it when its time is up. The context must be the
 * activity.
 */
public class SkyToastView {

	/** How long a toast stays. */
	public enum ShowTime {
		LONGTIME(3500);

		final long millis;

		ShowTime(long millis) {
			this.millis = millis;
		}
	}

	private final Context context;
	private final TextView textView;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	public SkyToastView(Context context) {
		this.context = context;
		SkyScreenParams params = SkyScreenParams.getInstence(context);
		textView = new TextView(context);
		textView.setTextColor(0xffffffff);
		textView.setBackgroundColor(0xcc202020);
		textView.setTextSize(params.getTextDpiValue(32));
		int pad = params.getResolutionValue(24);
		textView.setPadding(pad, pad / 2, pad, pad / 2);
	}

	public void setTostString(String text) {
		textView.setText(text);
	}

	/**
	 * Shows the text with the given layout over the activity for the given time. A toast still
	 * showing is replaced and its time starts again.
	 */
	public void showToast(ShowTime time, FrameLayout.LayoutParams params) {
		handler.removeCallbacks(hide);
		removeFromParent();
		FrameLayout content = (FrameLayout) ((Activity) context).findViewById(android.R.id.content);
		content.addView(textView, params);
		textView.bringToFront();
		handler.postDelayed(hide, time.millis);
	}

	/**
	 * Removes the toast now; called from another thread, as soon as the main thread runs (as a
	 * Dialog's dismiss does).
	 */
	public void dismiss() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(hide);
			return;
		}
		handler.removeCallbacks(hide);
		removeFromParent();
	}

	private void removeFromParent() {
		ViewGroup parent = (ViewGroup) textView.getParent();
		if (parent != null) {
			parent.removeView(textView);
		}
	}
}
