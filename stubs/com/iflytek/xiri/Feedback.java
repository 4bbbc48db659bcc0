// Stand-in for the voice assistant's spoken feedback: the reply is logged instead of spoken.
package com.iflytek.xiri;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Feedback {

	private static final String TAG = "Feedback";
	/** The last reply since the last begin(), read by the assistant side (tests). */
	private static String lastText;

	public Feedback(Context context) {
	}

	/** Starts the reply to a command; the last reply is cleared. */
	public void begin(Intent intent) {
		lastText = null;
		Log.i(TAG, "begin " + intent);
	}

	/** Speaks (logs) the reply text; mode is the assistant's reply mode. */
	public void feedback(String text, int mode) {
		lastText = text;
		Log.i(TAG, "feedback(" + mode + "): " + text);
	}

	public static String getLastText() {
		return lastText;
	}
}
