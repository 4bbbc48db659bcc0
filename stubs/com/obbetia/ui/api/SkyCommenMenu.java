// Stand-in for the TV UI kit: the two-level option menu.
package com.obbetia.ui.api;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbetia.ui.menu.SkyMenuData;
import com.obbetia.util.SkyScreenParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Two columns of text rows on the left of the screen: the first level and, when shown, the second
 * level beside it. Keys reach the menu through the view tree while one of its rows has focus (the
 * activity's own onKeyDown only sees what the menu does not consume): up and down move the focus
 * within the level showing, the others go to the listener. Left and back on the second level
 * close that level and return focus to the first.
 */
public class SkyCommenMenu extends FrameLayout {

	public interface OnMenuOnKeyEventListener {
		boolean onFirstMenuItemOnClick(int itemIndex, View v, SkyMenuData currentData);

		boolean onFirstMenuItemOnKeyRight(int itemID, View v, SkyMenuData currentData);

		boolean onFirstMenuItemOnKeyLeft(int itemID, View v);

		boolean onFirstMenuItemOnKeyBack(int itemID, View v);

		boolean onFirstMenuItemOnKeyOther(int itemID, View v, int keyCode);

		boolean onSecondMenuItemOnClick(int itemIndex, View v, SkyMenuData currentData);

		boolean onSecondMenuItemOnKeyRight(int itemID, View v, SkyMenuData currentData);

		boolean onSecondMenuItemOnKeyLeft(int itemID, View v);

		boolean onSecondMenuItemOnKeyBack(int itemID, View v);

		boolean onSecondMenuItemOnKeyOther(int itemID, View v, int keyCode);
	}

	private static final int FOCUS_BG = 0xff2f7fd8;
	private static final int ROW_TEXT = 0xffd1e2ec;
	private static final int CURRENT_TEXT = 0xffffc24a;

	private final LinearLayout firstLayout;
	private final LinearLayout secondLayout;
	private final SkyScreenParams params;
	private List<SkyMenuData> firstList = new ArrayList<SkyMenuData>();
	private List<SkyMenuData> secondList = new ArrayList<SkyMenuData>();
	private int firstIndex = 0;
	private int secondIndex = 0;
	private int secondCurrent = -1;
	private boolean secondShowing = false;
	private OnMenuOnKeyEventListener listener;

	public SkyCommenMenu(Context context) {
		super(context);
		params = SkyScreenParams.getInstence(context);
		setBackgroundColor(0xcc000000);
		setLayoutParams(new FrameLayout.LayoutParams(params.getResolutionValue(840),
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));

		LinearLayout columns = new LinearLayout(context);
		columns.setOrientation(LinearLayout.HORIZONTAL);
		addView(columns, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
		firstLayout = newColumn(context);
		secondLayout = newColumn(context);
		secondLayout.setVisibility(View.GONE);
		columns.addView(firstLayout, new LinearLayout.LayoutParams(params.getResolutionValue(420),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		columns.addView(secondLayout, new LinearLayout.LayoutParams(params.getResolutionValue(420),
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private LinearLayout newColumn(Context context) {
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		return column;
	}

	public void setOnMenuOnKeyEventListener(OnMenuOnKeyEventListener listener) {
		this.listener = listener;
	}

	/** Shows the first level with these rows, the second level closed, focus on the first row. */
	public void showMenu(List<SkyMenuData> list) {
		firstList = list;
		fillColumn(firstLayout, list);
		closeSecond();
		setVisibility(View.VISIBLE);
		firstIndex = 0;
		focusRow();
	}

	/** Shows the second level with these rows; currentIndex is marked and gets the focus. */
	public void showSecondMenu(List<SkyMenuData> list, int currentIndex) {
		secondList = list;
		fillColumn(secondLayout, list);
		secondCurrent = currentIndex;
		secondIndex = currentIndex >= 0 && currentIndex < list.size() ? currentIndex : 0;
		secondShowing = true;
		secondLayout.setVisibility(View.VISIBLE);
		focusRow();
	}

	/** Closes the whole menu from the first level, keeping itemIndex as its last row. */
	public void dismissMenu(int itemIndex) {
		firstIndex = itemIndex;
		closeSecond();
		setVisibility(View.GONE);
	}

	/** Closes the whole menu while its second level is open, keeping itemIndex as its last row. */
	public void dismissMenuBySecond(int itemIndex) {
		secondIndex = itemIndex;
		closeSecond();
		setVisibility(View.GONE);
	}

	private void closeSecond() {
		secondShowing = false;
		secondLayout.setVisibility(View.GONE);
	}

	private void fillColumn(LinearLayout column, List<SkyMenuData> list) {
		column.removeAllViews();
		int height = params.getResolutionValue(90);
		for (SkyMenuData data : list) {
			TextView row = new TextView(getContext());
			row.setText(data.getItemTitle());
			row.setTextSize(params.getTextDpiValue(36));
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(params.getResolutionValue(40), 0, 0, 0);
			row.setFocusable(true);
			row.setFocusableInTouchMode(true);
			column.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					height));
		}
	}

	/** Gives focus to the row of the level showing and repaints the rows of both levels. */
	private void focusRow() {
		paintColumn(firstLayout, secondShowing ? -1 : firstIndex, firstIndex);
		paintColumn(secondLayout, secondShowing ? secondIndex : -1, secondCurrent);
		currentRow().requestFocus();
	}

	private void paintColumn(LinearLayout column, int focused, int current) {
		for (int i = 0; i < column.getChildCount(); i++) {
			TextView row = (TextView) column.getChildAt(i);
			row.setBackgroundColor(i == focused ? FOCUS_BG : 0);
			row.setSelected(i == current);
			row.setTextColor(i == current ? CURRENT_TEXT : ROW_TEXT);
		}
	}

	private View currentRow() {
		return secondShowing ? secondLayout.getChildAt(secondIndex) : firstLayout.getChildAt(firstIndex);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (getVisibility() != View.VISIBLE || event.getAction() != KeyEvent.ACTION_DOWN) {
			return super.dispatchKeyEvent(event);
		}
		return secondShowing ? onSecondKey(event.getKeyCode()) : onFirstKey(event.getKeyCode());
	}

	private boolean onFirstKey(int keyCode) {
		View row = currentRow();
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			firstIndex = move(firstIndex, firstList.size(), keyCode);
			focusRow();
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return listener.onFirstMenuItemOnClick(firstIndex, row, firstList.get(firstIndex));
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return listener.onFirstMenuItemOnKeyRight(firstIndex, row, firstList.get(firstIndex));
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return listener.onFirstMenuItemOnKeyLeft(firstIndex, row);
		case KeyEvent.KEYCODE_BACK:
			return listener.onFirstMenuItemOnKeyBack(firstIndex, row);
		default:
			return listener.onFirstMenuItemOnKeyOther(firstIndex, row, keyCode);
		}
	}

	private boolean onSecondKey(int keyCode) {
		View row = currentRow();
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			secondIndex = move(secondIndex, secondList.size(), keyCode);
			focusRow();
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// the clicked row becomes the current one
			secondCurrent = secondIndex;
			focusRow();
			return listener.onSecondMenuItemOnClick(secondIndex, row, secondList.get(secondIndex));
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return listener.onSecondMenuItemOnKeyRight(secondIndex, row, secondList.get(secondIndex));
		case KeyEvent.KEYCODE_DPAD_LEFT:
			closeSecond();
			focusRow();
			return listener.onSecondMenuItemOnKeyLeft(secondIndex, row);
		case KeyEvent.KEYCODE_BACK:
			closeSecond();
			focusRow();
			return listener.onSecondMenuItemOnKeyBack(secondIndex, row);
		default:
			return listener.onSecondMenuItemOnKeyOther(secondIndex, row, keyCode);
		}
	}

	/** The row index after an up or down press; the focus stops at either end. */
	private int move(int index, int count, int keyCode) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			return Math.max(0, index - 1);
		}
		return Math.min(count - 1, index + 1);
	}
}
