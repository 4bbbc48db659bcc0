/*
 * A left-docked vertical menu of focusable SkyMediaItem2 rows, filled from a SkyListMenuAdapter
 * and driven by D-pad keys. setEPGAdapter builds the rows and stacks them by top margin around a
 * centred row, then calls show_dismissAnimation to slide the rows near the focus in. When isNomal
 * is set, the rows instead show a window of a circular list and a spare row is recycled. Key-down
 * events on a row go to itemOnKeyListener: up and down go to onKeyItemMoveEvent, which shifts
 * every row by one pitch and moves focus, and back goes to the registered
 * OnSecondEPGItemOnkeyListener. The static isAnimStart flag is raised while an animation runs, and
 * clicks, moves and back are ignored until an animation listener clears it.
 */
package com.elraro.musicplayer.ui.view;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.obbetia.util.SkyScreenParams;
import com.elraro.musicplayer.R;
import com.elraro.musicplayer.ui.view.data.SkyListMenuAdapter;
import com.elraro.musicplayer.ui.view.data.SkyListMenuData;

import java.util.ArrayList;
import java.util.List;

public class SkyMediaListMenu extends FrameLayout {
	private SkyListMenuAdapter mAdapter;
	private Context mContext;
	private OnSecondEPGItemOnkeyListener mListener;
	private FrameLayout.LayoutParams contentParams;
	/**
	 * Holds every row view. A row is placed only by its topMargin here, so changing topMargin and
	 * calling setLayoutParams is what moves a row.
	 */
	private FrameLayout itemLaout;
	private int menuHeight = SkyScreenParams.getInstence(mContext)
			.getResolutionValue(1080);
	private int itemHeight = SkyScreenParams.getInstence(mContext)
			.getResolutionValue(73);
	private int itemMargin = SkyScreenParams.getInstence(mContext)
			.getResolutionValue(37);
	/**
	 * Top offset that centres one row vertically. If getResolutionValue returned its argument
	 * unchanged, this would be 1080/2 - 73/2 = 540 - 36 = 504 (integer division).
	 */
	private int midlePostion = menuHeight / 2 - itemHeight / 2;
	private int dataCount = 0;
	/**
	 * Number of row views built. It is reset to 9 on each adapter load and then set to the
	 * adapter's count.
	 */
	private int pageCount = 9;
	/**
	 * Chooses the looping mode, which uses firstData, postItem and a fixed focus slot, over one
	 * row per entry. setEPGAdapter sets it to false before it branches.
	 */
	private boolean isNomal = false;
	/**
	 * In the non-looping mode this holds the focus id given to setEPGAdapter, and the row at
	 * midleIndex - 1 is placed at midlePostion.
	 */
	private int midleIndex = 0;
	/**
	 * Index id of the selected entry. After a looping move, each row's getItemIndexID() is
	 * compared with it to mark the selected row again. A click updates it.
	 */
	private int mFocuseId = 0;
	private FrameLayout focuseBg;
	/**
	 * Rows in on-screen order from top to bottom. Each row's view id is kept equal to its position
	 * in this list, and the key listener relies on that id as the index.
	 */
	private List<SkyMediaItem2> menuItems;
	/**
	 * In looping mode, the list node shown in the top row.
	 */
	private SkyListMenuData firstData = null;
	/**
	 * Set from outside; every key-down on a row resets it to -1.
	 */
	private int lastFocusItemID = -1;
	/**
	 * postItem is the off-window spare row in looping mode; it is swapped with the row that leaves
	 * on each move.
	 */
	private SkyMediaItem2 postItem, item_temp;// 模拟一个item
	/**
	 * Static, so one flag is shared by every instance of this menu.
	 */
	public static boolean isAnimStart = false;
	public boolean isDismisAnimStart = false;
	/**
	 * Rewritten on each up or down press, from the time since the previous press.
	 */
	private int up_down_duration = 200;// keyDown，keyUp速度
	private long onKeyTime = 0;

	public SkyMediaListMenu(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public void setSecondEPGOnItemOnkeyListener(
			OnSecondEPGItemOnkeyListener listener) {
		mListener = listener;
	}

	/**
	 * Builds the fixed view tree. This frame starts INVISIBLE and left-aligned and holds focuseBg
	 * and totalLayout, and totalLayout holds itemLaout. Rows are added only by setEPGAdapter.
	 */
	private void initView() {
		menuItems = new ArrayList<SkyMediaItem2>();
		contentParams = new FrameLayout.LayoutParams(SkyScreenParams
				.getInstence(mContext).getResolutionValue(1107),
				FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.LEFT);
		setBackgroundResource(R.drawable.ui_sdk_menu_bg);
		setVisibility(View.INVISIBLE);
		setLayoutParams(contentParams);

		focuseBg = new FrameLayout(mContext);
		focuseBg.setVisibility(View.INVISIBLE);
		FrameLayout.LayoutParams focuseBgLayout = new FrameLayout.LayoutParams(
				SkyScreenParams.getInstence(mContext)
						.getResolutionValue(580), SkyScreenParams
						.getInstence(mContext).getResolutionValue(171));
		focuseBg.setBackgroundResource(R.drawable.ui_sdk_ellipse_item_focus);
		// The highlight frame stays vertically centred, so it lines up with whichever row sits at
		// midlePostion.
		focuseBgLayout.gravity = Gravity.CENTER_VERTICAL;
		addView(focuseBg, focuseBgLayout);
		FrameLayout totalLayout = new FrameLayout(mContext);
		FrameLayout.LayoutParams totalP = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		totalP.topMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(20);
		totalP.bottomMargin = SkyScreenParams.getInstence(mContext)
				.getResolutionValue(20);
		addView(totalLayout, totalP);

		itemLaout = new FrameLayout(mContext);
		FrameLayout.LayoutParams itemP = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		// This negative margin cancels totalLayout's top margin of the same size, so row offsets
		// in itemLaout are measured from the top of this menu.
		itemP.topMargin = -SkyScreenParams.getInstence(mContext)
				.getResolutionValue(20);
		totalLayout.addView(itemLaout, itemP);
	}

	/**
	 * A static field, so the setter below changes the value for all instances.
	 */
	public static int preViewWidth = 0;

	public void setPreViewWidth(int preViewWidth) {
		SkyMediaListMenu.preViewWidth = preViewWidth;
	}

	/**
	 * 上下键换行时，维护一张数据表
	 */
	private SkyListMenuData getLinkList(SkyListMenuAdapter adapter, int indexID) {
		// Links the adapter's entries into a circular doubly linked list by their next and pre
		// fields, finds the node for indexID, and returns the node four places before it. That
		// returned node goes in the top row, so the focused entry lands in row 4. The adapter must
		// hold at least one entry.
		int n = adapter.getCount();
		int i;
		SkyListMenuData first = adapter.getEPGItemData(0);
		// A single entry forms a ring with itself.
		first.next = first;
		SkyListMenuData p = first;
		for (i = 1; i < n; i++) {
			SkyListMenuData temp = adapter.getEPGItemData(i);
			// This back link is temporary; the next pass, or the ring closure below, overwrites
			// temp.next.
			temp.next = p;
			p.next = temp;
			temp.pre = p;
			p = p.next;
		}
		// Closes the ring: last points to first, and first.pre points to last.
		p.next = first;
		first.pre = p;

		SkyListMenuData index_data = adapter.getEPGItemData(indexID);
		// The search starts at the last node and matches by title, so when titles repeat, the
		// first equal title reached wins. If no title matches, p goes once round the ring and ends
		// at the last node again.
		for (i = 0; i < n; i++) {
			if (p.getItemTitle().equals(index_data.getItemTitle())) {
				Log.v("lgx",
						p.getItemTitle() + "; --> " + p.next.getItemTitle()
								+ "; -- >" + p.next.next.getItemTitle());
				break;
			}
			p = p.next;
		}

		// On a ring of n nodes, stepping n - 4 forward is the same as stepping 4 back. With n = 10
		// and the match at node 6, 6 steps forward reach node (6 + 6) % 10 = 2, which is 6 - 4.
		// When n < 4, the loop does not run.
		for (i = 0; i < n - 4; i++) {
			p = p.next;
		}
		return p;
	}

	public void setEPGAdapter(SkyListMenuAdapter adapter, int focuseID) {
		// Clears the previous rows and selection before the new adapter is read, so a reload never
		// stacks new rows on old ones.
		itemLaout.removeAllViews();
		focuseBg.setVisibility(View.INVISIBLE);
		if (menuItems != null) {
			menuItems.clear();
		}
		if (mAdapter != null) {
			mAdapter = null;
		}
		dataCount = 0;
		pageCount = 9;
		mFocuseId = focuseID;
		mAdapter = adapter;
		if (mAdapter != null) {
			dataCount = mAdapter.getCount();
			// With an empty adapter, no rows are built and the menu is neither shown nor animated.
			if (dataCount > 0) {
				pageCount = dataCount;
				isNomal = false;

				if (isNomal) {
					midleIndex = 5;
					// Looping mode: the focused entry goes in row 4 (midleIndex - 1), and an
					// invisible spare row is added for recycling on moves.
					firstData = getLinkList(adapter, focuseID);
					postItem = new SkyMediaItem2(mContext);
					postItem.setVisibility(View.INVISIBLE);
					postItem.setSelectState(false);
					FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT, itemHeight);
					postItem.setLayoutParams(itemParams);
					itemLaout.addView(postItem);
				} else {
					midleIndex = focuseID;
				}

				// Builds pageCount rows. Each row starts invisible and unselected;
				// show_dismissAnimation later reveals only the rows near the focus.
				for (int i = 0; i < pageCount; i++) {
					SkyMediaItem2 item = new SkyMediaItem2(mContext);
					item.setTextAttribute(SkyScreenParams.getInstence(mContext)
							.getTextDpiValue(36), 0xffffffff);
					// The view id equals the row's position. The key and click listeners read it
					// back as the index.
					item.setId(i);
					item.setVisibility(View.INVISIBLE);
					item.setSelectState(false);
					item.setOnKeyListener(itemOnKeyListener);
					item.setOnClickListener(itemClickListener);
					// In looping mode, row i gets the node i steps after firstData. Only rows 0 to
					// 8 get data here.
					if (isNomal) {
						if (i == 0) {
							item.updataItemValue(firstData);
						}
						if (i == 1) {
							item.updataItemValue(firstData.next);
						}
						if (i == 2) {
							item.updataItemValue(firstData.next.next);
						}
						if (i == 3) {
							item.updataItemValue(firstData.next.next.next);
						}
						if (i == 4) {
							item.updataItemValue(firstData.next.next.next.next);
						}
						if (i == 5) {
							item.updataItemValue(firstData.next.next.next.next.next);
						}
						if (i == 6) {
							item.updataItemValue(firstData.next.next.next.next.next.next);
						}
						if (i == 7) {
							item.updataItemValue(firstData.next.next.next.next.next.next.next);
						}
						if (i == 8) {
							item.updataItemValue(firstData.next.next.next.next.next.next.next.next);
						}
					} else {
						item.updataItemValue(mAdapter.getEPGItemData(i));
						if (pageCount > 5) {
							if (midleIndex == 1) {
								if (i > 4) {
									item.setVisibility(View.INVISIBLE);
								}
							} else if (midleIndex == pageCount) {
								if (i < pageCount - 5) {
									item.setVisibility(View.INVISIBLE);
								}
							}
						}
					}
					FrameLayout.LayoutParams itemParams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.WRAP_CONTENT, itemHeight);
					// Rows are stacked by pitch itemHeight + itemMargin around row midleIndex - 1.
					// With focuseID 3, row 2 sits at midlePostion, row 0 at midlePostion - 2 *
					// pitch, and row 4 at midlePostion + 2 * pitch.
					if (i == midleIndex - 1) {
						itemParams.topMargin = midlePostion;
					} else if (i < midleIndex - 1) {
						itemParams.topMargin = midlePostion
								- (midleIndex - 1 - i) * itemHeight
								- (midleIndex - 1 - i) * itemMargin;
					} else {
						if (i > midleIndex - 1) {
							itemParams.topMargin = midlePostion
									+ (i - (midleIndex - 1)) * itemHeight
									+ (i - (midleIndex - 1)) * itemMargin;
						}
					}

					if (itemParams != null) {
						item.setLayoutParams(itemParams);
					}
					menuItems.add(item);
					itemLaout.addView(item);
				}
				if (this.getVisibility() != VISIBLE) {
					this.setVisibility(View.VISIBLE);
				}
				// Raised before the show, so input is ignored until the middle row's show
				// animation ends.
				isAnimStart = true;
				// Row midleIndex - 1 is the one that gets selected and focused. In looping mode
				// that is row 4.
				show_dismissAnimation(true, midleIndex - 1);
			}
		}
	}

	/**
	 * Slides in (isShow true) or out (isShow false) the rows from index - 4 to index + 4, clipped
	 * to the list, with index being the row to select or centre.
	 */
	public void show_dismissAnimation(final boolean isShow, final int index) {
		// Deferred with post, so the work runs later on the UI thread, and getWidth() is read then
		// as the slide distance.
		post(new Runnable() {
			@Override
			public void run() {
				int midleIndex = 0;
				// With 20 rows and index 2, the window is [0, 7). With index 10 it is [6, 15).
				// With index 17 it is [13, 20).
				int start = index - 4 >= 0 ? index - 4 : 0;
				int end = index + 4 <= menuItems.size() - 1 ? index + 5
						: menuItems.size();
				List<SkyMediaItem2> targetItems = menuItems
						.subList(start, end);
				int moveX = getWidth();
				int count;
				if (targetItems != null) {
					count = targetItems.size();
					// The local midleIndex is where index sits inside the window: 4 when the
					// window is full or clipped at the end, or index itself when clipped at the
					// start. For the windows above, that is 2, 4 and 4.
					if (count == 9) {
						midleIndex = 4;
					} else if(count < 9){
						if(index<5) {
							midleIndex = index;
						} else {
							midleIndex = 4;
						}
					}
					for (int i = 0; i < count; i++) {
						targetItems.get(i).clearAnimation();
						AnimationSet animset = new AnimationSet(false);
						TranslateAnimation transAnimation;
						AlphaAnimation alphInAnimation;
						if (isShow) {
							// On show, nothing is filled after, so rows rest at their laid-out
							// places. On dismiss, fillAfter keeps rows off-screen and transparent
							// until the menu is hidden.
							animset.setFillAfter(false);
							transAnimation = new TranslateAnimation(-moveX,
									0.0f, 0.0f, 0.0f);
							alphInAnimation = new AlphaAnimation(0.0f, 1.0f);
							transAnimation
									.setInterpolator(new DecelerateInterpolator());
							alphInAnimation
									.setInterpolator(new DecelerateInterpolator());
						} else {
							animset.setFillAfter(true);
							transAnimation = new TranslateAnimation(0.0f,
									-moveX, 0.0f, 0.0f);
							alphInAnimation = new AlphaAnimation(0.6f, 0.0f);
							transAnimation
									.setInterpolator(new AccelerateInterpolator());
							alphInAnimation
									.setInterpolator(new AccelerateInterpolator());
						}

						// Staggers the rows top to bottom. With 9 rows, the start offsets are 0,
						// 22, 44, … 177 ms.
						transAnimation.setStartOffset(i * 200 / count);
						transAnimation.setDuration(200);
						animset.addAnimation(transAnimation);

						alphInAnimation.setStartOffset(i * 200 / count);
						alphInAnimation.setDuration(200);
						animset.addAnimation(alphInAnimation);

						targetItems.get(i).setVisibility(View.VISIBLE);
						targetItems.get(i).startAnimation(animset);

						// The middle row's animation drives the selection and focus on show, and
						// the highlight frame's fade on dismiss.
						if (i == midleIndex) {
							animset.setAnimationListener(new AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {
									if (isShow) {
										if (menuItems != null
												&& menuItems.size() - 1 >= index) {
											menuItems.get(index)
													.setSelectState(true);
											menuItems.get(index).requestFocus();
										}
									} else {
										AlphaAnimation alphOutAnimation = new AlphaAnimation(
												1.0f, 0.0f);
										alphOutAnimation
												.setAnimationListener(new AnimationListener() {

													@Override
													public void onAnimationStart(
															Animation animation) {

													}

													@Override
													public void onAnimationRepeat(
															Animation animation) {

													}

													@Override
													public void onAnimationEnd(
															Animation animation) {
														focuseBg.setVisibility(View.INVISIBLE);
													}
												});
										alphOutAnimation.setDuration(200);
										focuseBg.startAnimation(alphOutAnimation);
									}
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									// When index is the final entry, the last-row listener below
									// is not attached, so this listener hides the menu at the end
									// of a dismiss.
									if (index == dataCount - 1 && !isShow) {
										setVisibility(View.INVISIBLE);
										isDismisAnimStart = false;
									}
									// The highlight fades in only after the rows have arrived.
									if (isShow) {
										focuseBg.setVisibility(View.VISIBLE);
										AlphaAnimation alphInAnimation = new AlphaAnimation(
												0.0f, 1.0f);
										alphInAnimation.setDuration(200);
										focuseBg.startAnimation(alphInAnimation);
									}
									// Clears the flag set before the show, so keys and clicks are
									// accepted again.
									isAnimStart = false;
								}

							});
						}
						// When index is the final entry, the middle row is also the window's last
						// row. A second setAnimationListener would replace the listener above, so
						// this one is skipped then, and each row gets at most one listener.
						if (i == count - 1 && index != dataCount - 1) {
							animset.setAnimationListener(new AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}

								@Override
								public void onAnimationRepeat(
										Animation animation) {
								}

								@Override
								public void onAnimationEnd(Animation animation) {
									if (!isShow) {
										setVisibility(View.INVISIBLE);
										isDismisAnimStart = false;
									}
								}

							});
						}
					}
				}
			}
		});
	}

	/**
	 * Ignored while an animation runs. Otherwise it records the clicked entry as selected and
	 * passes its position, view, data and the live row list to the listener.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!isAnimStart) {
				SkyMediaItem2 epgItem2 = (SkyMediaItem2) v;
				mFocuseId = epgItem2.getItemData().getItemIndexID();
				if (mListener != null) {
					mListener.onSecondEPGItemOnClick(v.getId(), v,
							epgItem2.getItemData(), menuItems);
				}
			}
		}
	};

	public void setLastFocusItemID(int itemID) {
		lastFocusItemID = itemID;
	}

	public int getLastFocusID() {
		return lastFocusItemID;
	}

	// 上下键按键监听事件
	View.OnKeyListener itemOnKeyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Starts true, so up, down, left and right are always consumed, even when no move
			// happens, and back is consumed while an animation runs.
			boolean process_up = true;
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Any key-down on a row clears the externally set id.
				lastFocusItemID = -1;
				int index_ID = v.getId();
				switch (keyCode) {
				case KeyEvent.KEYCODE_DPAD_UP:
					long upTime = System.currentTimeMillis();
					// Presses under 150 ms apart shorten the move to 50 ms. Otherwise it takes 200
					// ms going up and 110 ms going down. A press 100 ms after the previous one
					// animates in 50 ms.
					if (upTime - onKeyTime < 150) {
						up_down_duration = 50;
					} else {
						up_down_duration = 200;
					}
					onKeyTime = System.currentTimeMillis();
					if (!isAnimStart) {
						if (isNomal) {
							onKeyItemMoveEvent(keyCode, v);
						} else {
							// In the non-looping mode, up on row 0 does nothing.
							if (index_ID != 0) {
								onKeyItemMoveEvent(keyCode, v);
							}
						}
					}
					break;

				case KeyEvent.KEYCODE_DPAD_DOWN:
					long downTime = System.currentTimeMillis();
					if (downTime - onKeyTime < 150) {
						up_down_duration = 50;
					} else {
						up_down_duration = 110;
					}
					onKeyTime = System.currentTimeMillis();
					if (!isAnimStart) {
						if (isNomal) {
							onKeyItemMoveEvent(keyCode, v);
						} else {
							// In the non-looping mode, down on the last row does nothing.
							if (index_ID != dataCount - 1) {
								onKeyItemMoveEvent(keyCode, v);
							}
						}
					}
					break;

				case KeyEvent.KEYCODE_DPAD_LEFT: // 左

					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT: // 右
					break;

				case KeyEvent.KEYCODE_BACK:
					if (!isAnimStart) {
						if (mListener != null) {
							// The listener's result decides whether back is consumed. With no
							// listener it passes on.
							process_up = mListener
									.onSecondEPGItemOnKeyBack(index_ID, v);
						} else {
							process_up = false;
						}
					}
					break;

				default:
					process_up = false;
					break;
				}
				return process_up;
			}
			// Key-up and other actions are never consumed.
			return false;
		}

	};

	/**
	 * 上下焦点移动
	 */
	private void onKeyItemMoveEvent(int keycode, View view) {
		// Raised for the whole move. It is cleared only by the animation listeners below, so the
		// next press is ignored until the move ends.
		isAnimStart = true;
		final int index = view.getId();
		// One row pitch. Every row's top margin changes by exactly this much per move.
		final int moveY = itemHeight + itemMargin;
		// Copied, so a later press that rewrites up_down_duration does not change this move.
		final int duration = up_down_duration;
		// 向上
		if (keycode == KeyEvent.KEYCODE_DPAD_UP) {
			if (isNomal) {
				// Looping up: the spare row takes the entry before the top row, is placed one
				// pitch above row 0 and inserted at the front. The bottom row becomes the new
				// spare.
				item_temp = postItem;
				firstData = firstData.pre;
				item_temp.updataItemValue(firstData);
				FrameLayout.LayoutParams item_last_p = (FrameLayout.LayoutParams) menuItems
						.get(0).getLayoutParams();
				FrameLayout.LayoutParams item_temp_p = (FrameLayout.LayoutParams) postItem
						.getLayoutParams();
				item_temp_p.topMargin = item_last_p.topMargin - moveY;
				item_temp.setLayoutParams(item_temp_p);

				postItem = menuItems.get(pageCount - 1);

				menuItems.remove(pageCount - 1);
				menuItems.add(0, item_temp);

				// After the rotation, ids are renumbered to match list positions, and the row
				// holding the mFocuseId entry is marked selected again.
				for (int j = 0; j < pageCount; j++) {
					menuItems.get(j).setId(j);
					menuItems.get(j).setSelectState(false);
					menuItems.get(j).setOnKeyListener(itemOnKeyListener);
					menuItems.get(j).setOnClickListener(itemClickListener);
					if (mFocuseId == menuItems.get(j).getItemData()
							.getItemIndexID()) {
						menuItems.get(j).setSelectState(true);
					}
					android.util.Log.v("lgx","title == "+menuItems.get(j).getItemData().getItemTitle());
				}
				AnimationSet animset = new AnimationSet(false);
				TranslateAnimation transAnimation = new TranslateAnimation(
						0.0f, 0.0f, 0.0f, moveY);
				transAnimation.setDuration(duration);
				transAnimation.setInterpolator(new AccelerateInterpolator());
				animset.addAnimation(transAnimation);
				AlphaAnimation alphOutAnimation = new AlphaAnimation(1.0f, 0.0f);
				alphOutAnimation.setFillAfter(true);
				alphOutAnimation.setDuration(duration);
				animset.addAnimation(alphOutAnimation);

				// The outgoing bottom row slides down one pitch as it fades, and is hidden when
				// that ends.
				postItem.startAnimation(animset);
				animset.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						postItem.setVisibility(View.INVISIBLE);
					}
				});

				// Each row's layout moves down one pitch, while the translation starts at -moveY.
				// The row is drawn first at its old place and then glides to the new one.
				for (int i = 0; i < pageCount; i++) {
					SkyMediaItem2 item = menuItems.get(i);
					FrameLayout.LayoutParams item_p = (FrameLayout.LayoutParams) item
							.getLayoutParams();
					item_p.topMargin += moveY;
					item.setLayoutParams(item_p);
					item.clearAnimation();
					AnimationSet animset1 = new AnimationSet(false);
					TranslateAnimation transAnimation1 = new TranslateAnimation(
							0.0f, 0.0f, -moveY, 0.0f);
					transAnimation1.setDuration(duration);
					transAnimation1.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Looping mode keeps focus in the fixed slot 4. Every row's listener
							// does this and clears the flag.
							menuItems.get(4).requestFocus();
							isAnimStart = false;

						}
					});
					transAnimation1
							.setInterpolator(new AccelerateInterpolator());

					animset1.addAnimation(transAnimation1);
					if (item.getVisibility() != View.VISIBLE) {
						item.setVisibility(View.VISIBLE);
					}

					if (i == 0) {
						AlphaAnimation alphInAnimation = new AlphaAnimation(
								0.0f, 1.0f);
						alphInAnimation.setFillAfter(true);
						alphInAnimation.setDuration(duration);
						animset1.addAnimation(alphInAnimation);
					}
					item.startAnimation(animset1);
				}
			} else {
				// Non-looping up: all rows shift down one pitch, and focus goes to row index - 1.
				for (int i = 0; i < pageCount; i++) {
					SkyMediaItem2 item = menuItems.get(i);
					FrameLayout.LayoutParams item_p = (FrameLayout.LayoutParams) item
							.getLayoutParams();
					item_p.topMargin += moveY;
					item.setLayoutParams(item_p);

					item.clearAnimation();
					AnimationSet animset = new AnimationSet(false);
					TranslateAnimation transAnimation = new TranslateAnimation(
							0.0f, 0.0f, -moveY, 0.0f);
					transAnimation.setDuration(duration);
					transAnimation
							.setInterpolator(new AccelerateInterpolator());
					animset.addAnimation(transAnimation);

					if (item.getVisibility() != View.VISIBLE) {
						item.setVisibility(View.VISIBLE);
					}
					// The visible window moves from index - 4..index + 4 to index - 5..index + 3,
					// so row index - 5 fades in and row index + 4 fades out.
					if (i == index - 5) {
						AlphaAnimation alphInAnimation = new AlphaAnimation(
								0.0f, 1.0f);
						alphInAnimation.setFillAfter(true);
						alphInAnimation.setDuration(duration);
						animset.addAnimation(alphInAnimation);
					}

					if (i == index + 4) {
						AlphaAnimation alphOutAnimation = new AlphaAnimation(
								1.0f, 0.0f);
						alphOutAnimation.setFillAfter(true);
						alphOutAnimation.setDuration(duration);
						animset.addAnimation(alphOutAnimation);
					}
					item.startAnimation(animset);
					// Row 0's listener clears the flag, and moves focus when row 0 is itself the
					// target. Because this is an if/else-if, the target row's listener below is
					// attached only when the target is not row 0.
					if (i == 0) {
						transAnimation
								.setAnimationListener(new AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										if (index - 1 == 0) {
											menuItems.get(index - 1)
													.requestFocus();
										}
										isAnimStart = false;
									}
								});
					} else if (i == index - 1) {
						transAnimation
								.setAnimationListener(new AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										if (index - 1 == 0) {
											isAnimStart = false;
										}
										// Focus lands on the new row once its slide ends. Here the
										// flag is left for row 0's listener unless the target is
										// row 0.
										menuItems.get(index - 1).requestFocus();
									}
								});
					}
				}

			}
		} else if (keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
			Log.i("ccapi", isNomal + ">>");

			if (isNomal) {
				// Looping down: firstData moves forward one, and the spare row takes the entry
				// eight steps after it, which is the new ninth row. The spare is placed one pitch
				// below the bottom row and appended, and the old top row becomes the spare.
				item_temp = postItem;
				firstData = firstData.next;
				item_temp.updataItemValue(firstData.next.next.next.next.next.next.next.next);
				FrameLayout.LayoutParams item_last_p = (FrameLayout.LayoutParams) menuItems
						.get(pageCount - 1).getLayoutParams();
				FrameLayout.LayoutParams item_temp_p = (FrameLayout.LayoutParams) postItem
						.getLayoutParams();
				item_temp_p.topMargin = item_last_p.topMargin + moveY;
				item_temp.setLayoutParams(item_temp_p);

				menuItems.add(item_temp);

				// The row list is back to pageCount rows after the append and this removal. Ids
				// are renumbered below.
				postItem = menuItems.get(0);
				menuItems.remove(0);
				for (int j = 0; j < pageCount; j++) {
					menuItems.get(j).setId(j);
					menuItems.get(j).setSelectState(false);
					menuItems.get(j).setOnKeyListener(itemOnKeyListener);
					menuItems.get(j).setOnClickListener(itemClickListener);
					if (mFocuseId == menuItems.get(j).getItemData()
							.getItemIndexID()) {
						menuItems.get(j).setSelectState(true);
					}
					android.util.Log.v("lgx","title == "+menuItems.get(j).getItemData().getItemTitle());
				}

				AnimationSet animset = new AnimationSet(false);
				TranslateAnimation transAnimation = new TranslateAnimation(
						0.0f, 0.0f, 0.0f, -moveY);
				transAnimation.setDuration(duration);
				transAnimation.setInterpolator(new AccelerateInterpolator());
				animset.addAnimation(transAnimation);
				AlphaAnimation alphOutAnimation = new AlphaAnimation(1.0f, 0.0f);
				alphOutAnimation.setFillAfter(true);
				alphOutAnimation.setDuration(duration);
				animset.addAnimation(alphOutAnimation);

				// The outgoing top row slides up one pitch while fading, and is hidden at the end.
				postItem.startAnimation(animset);
				animset.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						postItem.setVisibility(View.INVISIBLE);
						Log.i("ccapi", postItem.getText() + ">>>");
					}
				});

				for (int i = 0; i < pageCount; i++) {
					SkyMediaItem2 item = menuItems.get(i);
					item.setVisibility(View.VISIBLE);
					FrameLayout.LayoutParams item_p = (FrameLayout.LayoutParams) item
							.getLayoutParams();
					// Each row moves up one pitch in layout and is drawn starting one pitch lower,
					// so it appears to slide up.
					item_p.topMargin -= moveY;
					item.setLayoutParams(item_p);
					item.clearAnimation();
					AnimationSet animset1 = new AnimationSet(false);
					TranslateAnimation transAnimation1 = new TranslateAnimation(
							0.0f, 0.0f, moveY, 0.0f);
					transAnimation1.setDuration(duration);
					transAnimation1.setAnimationListener(new AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
							isAnimStart = true;
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							// Focus returns to the fixed slot 4, and input is accepted again.
							menuItems.get(4).requestFocus();
							isAnimStart = false;
						}
					});
					transAnimation1
							.setInterpolator(new AccelerateInterpolator());

					animset1.addAnimation(transAnimation1);
					if (item.getVisibility() != View.VISIBLE) {
						item.setVisibility(View.VISIBLE);
					}

					if (i == pageCount - 1) {
						AlphaAnimation alphInAnimation = new AlphaAnimation(
								0.0f, 1.0f);
						alphInAnimation.setFillAfter(true);
						alphInAnimation.setDuration(duration);
						animset1.addAnimation(alphInAnimation);
					}
					item.startAnimation(animset1);
					Log.i("ccapi", ">>>" + index + ">>" + item.getText());
				}

			} else {
				Log.i("ccapisss", menuItems.size() + "??" + index);
				// Non-looping down: all rows shift up one pitch, and focus goes to row index + 1.
				for (int i = 0; i < pageCount; i++) {
					SkyMediaItem2 item = menuItems.get(i);
					FrameLayout.LayoutParams item_p = (FrameLayout.LayoutParams) item
							.getLayoutParams();
					item_p.topMargin -= moveY;
					item.setLayoutParams(item_p);
					item.clearAnimation();
					AnimationSet animset = new AnimationSet(false);
					TranslateAnimation transAnimation = new TranslateAnimation(
							0.0f, 0.0f, moveY, 0.0f);
					transAnimation.setDuration(duration);
					transAnimation
							.setInterpolator(new AccelerateInterpolator());
					animset.addAnimation(transAnimation);

					if (item.getVisibility() != View.VISIBLE) {
						item.setVisibility(View.VISIBLE);
					}

					// The window moves from index - 4..index + 4 to index - 3..index + 5, so row
					// index - 4 fades out and row index + 5 fades in.
					if (i == index - 4) {
						AlphaAnimation alphOutAnimation = new AlphaAnimation(
								1.0f, 0.0f);
						alphOutAnimation.setFillAfter(true);
						alphOutAnimation.setDuration(duration);
						animset.addAnimation(alphOutAnimation);
					}

					if (i == index + 5) {
						AlphaAnimation alphInAnimation = new AlphaAnimation(
								0.0f, 1.0f);
						alphInAnimation.setFillAfter(true);
						alphInAnimation.setDuration(duration);
						animset.addAnimation(alphInAnimation);
					}
					item.startAnimation(animset);
					// The last row's listener clears the flag, and it focuses the target when the
					// target is the last row. Otherwise the target row's own listener does both.
					if (i == pageCount - 1) {
						transAnimation
								.setAnimationListener(new AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										if (index + 1 == pageCount - 1) {
											menuItems.get(index + 1)
													.requestFocus();
										}
										isAnimStart = false;
									}
								});
					} else if (i == index + 1) {
						transAnimation
								.setAnimationListener(new AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {
									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										menuItems.get(index + 1).requestFocus();
										isAnimStart = false;
									}
								});
					}
				}
			}
		}

	}

	/**
	 * Callbacks for a row click (position, view, entry data and the live row list) and for the
	 * back key, whose boolean result is returned as the key's consumed state.
	 */
	public interface OnSecondEPGItemOnkeyListener {
		public boolean onSecondEPGItemOnClick(int index_ID, View v,
				SkyListMenuData itemData, List<SkyMediaItem2> menuItems);

		public boolean onSecondEPGItemOnKeyBack(int index_ID, View v);
	}
}
