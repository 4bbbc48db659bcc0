/*
 * Builds and drives a single full-screen now-playing view: background art, cover art, title,
 * artist and album text, a seek bar with a time label, transport icons, and four lyric rows that
 * scroll upward one slot per line. Callers on any thread post work to lyricHandler, which runs it
 * on the main looper. updateLyricUI parses a lyric file into times and lyrics, then posts
 * UPDATE_DRAW_PAGE so updateLyric resets the rows. After that, each updateCurTime call picks the
 * current line and posts UPDATE_DRAW_LYRIC, whose drawListAt fills three rows and starts the shift
 * animation. Album art comes back through onCompleted, which shows it at once and blurs a copy on
 * a worker thread for the background.
 */
package com.elraro.musicplayer.ui.view;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.obbetia.framework.skysdk.logger.SkyLogger;
import com.elraro.framework.player.utils.LyricsParser;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.musicplayer.PlayerApplication;
import com.elraro.musicplayer.R;
import com.elraro.musicplayer.ui.view.data.SkyLyricViewAttach;
import com.elraro.musicplayer.ui.view.data.SkyLyricViewHolder;
import com.elraro.musicplayer.ui.view.uitls.FastBlur;
import com.elraro.musicplayer.utils.MusicPost;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class MusicLyricUI extends FrameLayout implements MusicPost.OnMusicPostCompleted {

	/**
	 * Lazily created by getLyric and dropped by release; every caller shares this one view.
	 */
	private static MusicLyricUI instance = null;
	/**
	 * While true, setDefalutBackground always picks theme 1 instead of a random one; it is cleared
	 * once a track has set its background.
	 */
	private boolean isFristSetup = true;

	/**
	 * times has one more entry than lyrics: times[k] is when lyrics[k-1] becomes current, and
	 * times[0] has no line.
	 */
	private List<Double> times;
	private List<String> lyrics;
	/**
	 * Last times index reported by updateCurTime; together with lastTime it lets repeated ticks
	 * inside the same line skip the redraw.
	 */
	private int curLrcIndex = -1;
	private double lastTime = -1;
	/**
	 * Count of entries in lyrics, used by drawListAt as an extra upper bound for the next-line
	 * row.
	 */
	private int totalCount = 0;
	private float dp = 1;
	private float sp = 1;
	
	private String mLycPath = "";
	private String artistName = "";
	private String albumName = "";
	private int curTime = 0;
	private int totalTime = 0;
	
	private static final int LYRIC_COUNT = 4;

	private Thread thread;
	private List<MarqueColorfulTextView> lyricListViews = new ArrayList<MarqueColorfulTextView>();
	private List<SkyLyricViewHolder> lyricListViewHolders = new ArrayList<SkyLyricViewHolder>();
	/**
	 * Which of the four row views holds the current line; drawListAt advances it cyclically
	 * 0→1→2→3→0.
	 */
	private int curPlayingIndex = 0;
	/**
	 * Draws since the last restLyricViews; the first draw only starts scrolling, later draws
	 * animate the shift.
	 */
	private int drawingCount = 0;

	private PropertyValuesHolder pvhAlphaUp;
	private PropertyValuesHolder pvhAlphaDown;
	private PropertyValuesHolder pvhAlphaHalfUp;
	private PropertyValuesHolder pvhAlphaHalfDown;

	// the ui
	private ImageView imageViewBackground;
	private ImageView imageSingger;
	private ImageView imgSingger;
	private TextView name;
	private TextView singger;
	private TextView album;
	private LinearLayout layoutSeekBar;
	private SeekBar musicSeekbar;
	private TextView musicTime;
	public ImageView pauseImageView;
	public ImageView lastImageView;
	public ImageView nextImageView;
	public ImageView dolbySignImageView;

	// seekbar default background
	private Drawable seekDefaultBg;
	// seekbar progress background
	private Drawable seekCurrentBg;
	
	private int width = PlayerApplication.width;
	private int height = PlayerApplication.height;
	
	/**
	 * seekbar time format
	 */
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;

	
	private static final int UPDATE_DRAW_LYRIC = 1;
	private static final int UPDATE_DRAW_PAGE = 2;
	private static final int UPDATE_ALBUM_BG = 3;
	private static final int UPDATE_DRAW_BG = 4;
	private static final int UPDATE_SEEKBAR_TIME = 5;
	private static final int UPDATE_NAME_SHOW = 6;
	

	/**
	 * Every UI change funnels through here on the main thread, so worker threads and player
	 * callbacks never touch the views directly.
	 */
	private Handler lyricHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_ALBUM_BG:
				if (msg.obj != null) {
					imgSingger.setBackground(new BitmapDrawable(getResources(), (Bitmap) msg.obj));
				}
				break;
			case UPDATE_DRAW_BG:
				if (msg.obj != null) {
					imageViewBackground.setImageBitmap((Bitmap) msg.obj);
				}
				break;
			case UPDATE_DRAW_LYRIC:
				int index = msg.arg1;
				int dur = msg.arg2;
				// obj carries the offset into the current line as a boxed Integer; -1 is sent when
				// there is no position.
				int cur = (int) msg.obj;
				drawListAt(index, cur, dur);
				break;
			case UPDATE_DRAW_PAGE:
				if (msg.obj != null) {
					updateLyric(String.valueOf(msg.obj));
				}
				break;
			case UPDATE_SEEKBAR_TIME:
				updateSeekbarTime();
				break;
			case UPDATE_NAME_SHOW:
				if (msg.obj != null) {
					updateName(String.valueOf(msg.obj));
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * Positions and sizes are fixed design values divided by PlayerApplication.dp, and text sizes
	 * by PlayerApplication.sp, so the layout scales with those factors.
	 */
	private MusicLyricUI() {
		super(PlayerApplication.context);

		dp = PlayerApplication.dp;
		sp = PlayerApplication.sp;
		
		/**
		 * seekbar time format
		 */
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		
		/**
		 * music seek UI
		 */
		createDrawable();

		/**
		 * ui
		 */
		setLayoutParams(new LayoutParams(width, height));
		// Added first so it sits beneath the overlay and all other children; it receives either a
		// theme image or the blurred album art.
		imageViewBackground = new ImageView(getContext());
		imageViewBackground.setLayoutParams(new LayoutParams(width, height));
		imageViewBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageViewBackground);
		
		ImageView imageBg = new ImageView(getContext());
		LayoutParams imageBgLayout = new LayoutParams(width, height);
		imageBg.setBackgroundResource(R.drawable.bg);
		addView(imageBg, imageBgLayout);

		// the singger head
		imageSingger = new ImageView(getContext());
		// Two stacked cover views: imageSingger shows the theme frame, and imgSingger, set
		// slightly inside it, shows the album bitmap from UPDATE_ALBUM_BG.
		LayoutParams imageSinggerLayout = new LayoutParams((int) (393f / dp), (int) (393f / dp));
		imageSinggerLayout.leftMargin = (int) (534f / dp);
		imageSinggerLayout.topMargin = (int) (208f / dp);
		addView(imageSingger, imageSinggerLayout);

		// the singger head
		imgSingger = new ImageView(getContext());
		LayoutParams imgSinggerLayout = new LayoutParams((int) (340f / dp), (int) (340f / dp));
		imgSinggerLayout.leftMargin = (int) (562f / dp);
		imgSinggerLayout.topMargin = (int) (235f / dp);
		addView(imgSingger, imgSinggerLayout);

		isFristSetup = true;

		setDefalutBackground();
		
		SkyLogger.d("Su", "setDefalutBackground --time-- " + System.currentTimeMillis());

		times = new ArrayList<Double>();
		lyrics = new ArrayList<String>();
		
		/**
		 * my lyric ui show
		 */
		LinearLayout layoutLyric = new LinearLayout(getContext());
		layoutLyric.setOrientation(LinearLayout.VERTICAL);
		layoutLyric.setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutParams layoutLyric_lps = new LayoutParams((int) (1500f / dp), 238);
		layoutLyric_lps.leftMargin = (int) (212f / dp);
		layoutLyric_lps.topMargin = (int) (649f / dp);

		lyricListViews = new ArrayList<MarqueColorfulTextView>();
		// The four rows are laid out top to bottom, and each row's index here becomes its starting
		// slot; initLyricViewDatas later records their alpha and Y as the slot targets.
		for (int i = 0; i < LYRIC_COUNT; i++) {
			MarqueColorfulTextView lyric = new MarqueColorfulTextView(getContext());
			LinearLayout.LayoutParams lpsLyric = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lyric.setLayoutParams(lpsLyric);
			lyric.setTextSize(40f / sp);
			lyric.setMaxWidth((int) (1480f / dp));
			lyric.setTextColor(0x55ffffff);
			lyric.setSingleLine(true);
			lyric.setFocusable(false);
			lyric.setFocusableInTouchMode(false);
			lyric.setBackgroundColor(Color.TRANSPARENT);
			// 设置显示的内容
			lyric.setShowingText("  ");
			lyric.setAlpha(1);

			// Slots 0 and 2 are dimmed neighbours, slot 1 is the larger current line, and slot 3
			// starts invisible so a row can wrap into it unseen.
			if (i == 0 || i == 2) {
				lyric.setAlpha(0.5f);
			} else if (i == 1) {
				lyric.setAlpha(0.9f);
				lyric.setTextSize(50f / sp);
			} else {
				lyric.setAlpha(0);
			}

			// 加入歌词容器
			layoutLyric.addView(lyric);
			// 加入歌词集合
			lyricListViews.add(lyric);
		}

		// add lyrics to show view
		addView(layoutLyric, layoutLyric_lps);

		/**
		 * name/singger/album/musictime
		 */
		LayoutParams nameLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (86f / dp));
		nameLayout.leftMargin = (int) (955f / dp);
		nameLayout.topMargin = (int) (260f / dp);

		LayoutParams singgerLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (80f / dp));
		singgerLayout.leftMargin = (int) (955f / dp);
		singgerLayout.topMargin = (int) (360f / dp);

		LayoutParams ablumLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (80f / dp));
		ablumLayout.leftMargin = (int) (955f / dp);
		ablumLayout.topMargin = (int) (440f / dp);

		LayoutParams seekbarLayout = new LayoutParams((int) (900f / dp), (int) (80f / dp));
		seekbarLayout.leftMargin = (int) (955f / dp);
		seekbarLayout.topMargin = (int) (500f / dp);

		/**
		 * name
		 */
		name = new TextView(getContext());
		name.setTextSize(60f / sp);
		name.setTextColor(Color.WHITE);
		name.setGravity(Gravity.LEFT);
		name.setShadowLayer(4f, 0f, 0f, 0xff000000);
		name.setSingleLine(true);
		name.setMaxEms(8);
		name.setEllipsize(TextUtils.TruncateAt.END);
		name.setFocusableInTouchMode(false);
		name.setFocusable(false);
		name.setPadding((int) (-72f / dp), 0, 0, 0);
		addView(name, nameLayout);

		/**
		 * singger
		 */
		singger = new TextView(getContext());
		singger.setTextSize(50f / sp);
		singger.setTextColor(Color.WHITE);
		singger.setShadowLayer(4f, 0f, 0f, 0xff000000);
		singger.setGravity(Gravity.LEFT);
		singger.setSingleLine(true);
		singger.setAlpha(0.5f);
		singger.setMaxEms(12);
		singger.setEllipsize(TextUtils.TruncateAt.END);
		singger.setFocusableInTouchMode(false);
		singger.setFocusable(false);
		addView(singger, singgerLayout);

		/**
		 * album
		 */
		album = new TextView(getContext());
		album.setTextSize(50f / sp);
		album.setTextColor(Color.WHITE);
		album.setShadowLayer(4f, 0f, 0f, 0xff000000);
		album.setGravity(Gravity.LEFT);
		album.setSingleLine(true);
		album.setAlpha(0.5f);
		album.setMaxEms(12);
		album.setEllipsize(TextUtils.TruncateAt.END);
		album.setFocusableInTouchMode(false);
		album.setFocusable(false);
		addView(album, ablumLayout);

		/**
		 * musicSeekbar include music time
		 */
		layoutSeekBar = new LinearLayout(getContext());
		layoutSeekBar.setOrientation(LinearLayout.HORIZONTAL);
		layoutSeekBar.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		layoutSeekBar.setLayoutParams(seekbarLayout);

		// music seekbar
		musicSeekbar = new SeekBar(getContext());
		LinearLayout.LayoutParams lpsMuiscSeekbar = new LinearLayout.LayoutParams((int) (428f / dp), (int) (12f / dp));
		musicSeekbar.setAlpha(0.6f);
		lpsMuiscSeekbar.leftMargin = 0;
		lpsMuiscSeekbar.topMargin = 0;
		musicSeekbar.setPadding(0, 0, 0, 0);
		musicSeekbar.setLayoutParams(lpsMuiscSeekbar);

		// 进度条的样式
		Drawable[] layers = new Drawable[2];
		// The ClipDrawable on top reveals the progress image in proportion to the progress level,
		// over the full-width default image below it.
		layers[1] = new ClipDrawable(seekCurrentBg, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		layers[0] = seekDefaultBg;
		LayerDrawable seekbarBg = new LayerDrawable(layers);
		musicSeekbar.setProgressDrawable(seekbarBg);
		musicSeekbar.setThumb(null);
		musicSeekbar.setProgress(0);
		musicSeekbar.setFocusable(false);
		musicSeekbar.setFocusableInTouchMode(false);

		layoutSeekBar.addView(musicSeekbar);

		// music time
		musicTime = new TextView(getContext());
		musicTime.setTextColor(Color.WHITE);
		musicTime.setTextSize(38f / sp);
		musicTime.setShadowLayer(4f, 0f, 0f, 0xff000000);
		musicTime.setSingleLine();
		musicTime.setAlpha(0.5f);
		musicTime.setPadding((int) (32f / dp), 0, 0, 0);
		layoutSeekBar.addView(musicTime);

		addView(layoutSeekBar);
		
		/**
		 * pause imageview
		 */
		pauseImageView = new ImageView(getContext());
		LayoutParams pauseLayout = new LayoutParams((int) (142f / dp), (int) (142f / dp));
		pauseLayout.leftMargin = (int) (889f / dp);
		pauseLayout.topMargin = (int) (888f / dp);
		pauseImageView.setBackgroundResource(R.drawable.music_pause);
		pauseImageView.setAlpha(0.6f);
		addView(pauseImageView, pauseLayout);


		/**
		 *  last view
		 */
		lastImageView = new ImageView(getContext());
		LayoutParams lastLayout = new LayoutParams((int) (74f / dp), (int) (74f / dp));
		lastLayout.leftMargin = (int) (771f / dp);
		lastLayout.topMargin = (int) (922f / dp);
		lastImageView.setBackgroundResource(R.drawable.play_last_unfocus);
		lastImageView.setAlpha(0.6f);
		addView(lastImageView, lastLayout);

		
		/**
		 * next view
		 */
		nextImageView = new ImageView(getContext());
		LayoutParams nextLayout = new LayoutParams((int) (74f / dp), (int) (74f / dp));
		nextLayout.leftMargin = (int) (1075f / dp);
		nextLayout.topMargin = (int) (922f / dp);
		nextImageView.setBackgroundResource(R.drawable.play_next_unfocus);
		nextImageView.setAlpha(0.6f);
		addView(nextImageView, nextLayout);

		dolbySignImageView=new ImageView(getContext());
		dolbySignImageView.setImageResource(R.drawable.dolby_sign);
		dolbySignImageView.setVisibility(View.INVISIBLE);
		LayoutParams dolbySignImageView_lps = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dolbySignImageView_lps.leftMargin=(int) (57f/dp);
		dolbySignImageView_lps.topMargin=(int) (53f/dp);
		addView(dolbySignImageView, dolbySignImageView_lps);

		SkyLogger.d("Su","initViewOver --time-- "+ System.currentTimeMillis());
	}

	/**
	 * Creates the view on first use from the application context; later calls return the same
	 * instance until release clears it.
	 */
	public static MusicLyricUI getLyric() {
		if (instance == null) {
			instance = new MusicLyricUI();
		}

		return instance;
	}

	public static void release() {
		if (instance != null) {
			instance = null;
		}
	}

	/**
	 * Runs on the main thread from UPDATE_DRAW_PAGE. Local playback requests cover art through
	 * MusicPost with this view as the callback; any other type gets a default theme at once.
	 * mLycPath, which updateLyricUI set just before, decides between the lyric and no-lyric
	 * layouts.
	 */
	private synchronized void updateLyric(String name) {

		if (PlayerApplication.type == SkyPlayerUtils.SkyPlayerType.MUSIC_LOCAL) {
			MusicPost.getMusicPost(PlayerApplication.director.playItem.url, this);
		} else {
			setDefalutBackground();
			isFristSetup = false;
		}

		updateName(name);

		// An empty path means no lyrics. updateLyricUI also blanks it when the file has no timed
		// lines or cannot be read.
		if (mLycPath != null && !"".equals(mLycPath.toString().trim())) {
			showLyricShow();
		} else {
			showNoLyricView();
		}

	}

	/**
	 * no lyric
	 */
	public void clearUILyrics() {
		// Holding the lyrics lock makes this exclude updateCurTime's search. The posted draw has
		// index 0, which drawListAt lowers to -1, so all three visible rows are written blank.
		synchronized (lyrics) {
			lyrics.clear();
			times.clear();
			totalCount = lyrics.size();

			Message message = new Message();
			message.what = UPDATE_DRAW_LYRIC;
			message.arg1 = 0;
			message.arg2 = -1;
			message.obj = -1;
			lyricHandler.sendMessage(message);
		}
	}

	/**
	 * has lyric
	 */
	public void updateLyricUI(String lycPath, String name) {

		// lycPath must be non-null, since equals is called on it. The first three lyrics entries
		// are title, artist and album headers, and the parsed lines follow them.
		mLycPath = lycPath;
		if (!lycPath.equals("")) {
			if (times.size() > 0 || lyrics.size() > 0) {
				times.clear();
				lyrics.clear();
			}
			try {
				LyricsParser lyricParser = new LyricsParser(lycPath);
				if (lyricParser != null) {
					// artistName and albumName keep a resource prefix and are shown by
					// showLyricShow; an empty tag swaps in the unknown text instead.
					artistName = getResources().getString(R.string.singger) + lyricParser.artist;
					albumName = getResources().getString(R.string.album) + lyricParser.album;
					if (TextUtils.isEmpty(lyricParser.artist)) {
						artistName = getResources().getString(R.string.singger_unkonow);
					}
					if (TextUtils.isEmpty(lyricParser.album)) {
						albumName = getResources().getString(R.string.album_unkonow);
					}

					SkyLogger.d("Su", ">Su<  lyricparser " + "  [title:" + lyricParser.title + "]" + "  [artist:" + lyricParser.artist + "]"
							+ "  [album:" + lyricParser.album + "]" + "  [lrcMaker:" + lyricParser.lrcMaker + "]" + "  [statementsSize:"
							+ lyricParser.statements.size() + "]");

					if (!TextUtils.isEmpty(lyricParser.title)) {
						lyrics.add(getResources().getString(R.string.music_name) + lyricParser.title);
					} else {
						// Without a title tag, the name of the playing item stands in for it.
						lyrics.add(getResources().getString(R.string.music_name) + PlayerApplication.director.playItem.name);
					}

					if (!TextUtils.isEmpty(lyricParser.artist)) {
						lyrics.add(artistName);
					} else {
						lyrics.add(getResources().getString(R.string.singger_unkonow));
					}

					if (!TextUtils.isEmpty(lyricParser.album)) {
						lyrics.add(albumName);
					} else {
						lyrics.add(getResources().getString(R.string.album_unkonow));
					}

					// Four lead-in times are spread evenly before the first timed line so the
					// headers scroll past first. For example, a first line at 12 gives 0, 3, 6 and
					// 9: times[1..3] show the three headers and times[4]=12 shows lyrics[3].
					if (lyricParser.statements.size() > 0) {
						Double startsecond = lyricParser.statements.elementAt(0).getTime();
						times.add(0d);
						times.add(startsecond / LYRIC_COUNT * 1);
						times.add(startsecond / LYRIC_COUNT * 2);
						times.add(startsecond / LYRIC_COUNT * 3);
					}

					for (int i = 0; i < lyricParser.statements.size(); i++) {
						times.add(lyricParser.statements.elementAt(i).getTime());
						lyrics.add(lyricParser.statements.elementAt(i).getLyric());
					}

					totalCount = lyrics.size();
					// A file with headers but no timed lines is treated as having no lyrics, so
					// updateLyric shows the no-lyric view.
					if (lyricParser.statements.size() == 0) {
						mLycPath = "";
						totalCount = 0;
						lyrics.clear();
						times.clear();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				// An unreadable file shows the no-lyric view, as a missing one does.
				mLycPath = "";
			}
			
			// The page redraw is delayed 100 ms after a parse, or 400 ms when there is no lyric
			// path.
			Message msg = new Message();
			msg.what = UPDATE_DRAW_PAGE;
			msg.obj = name;
			lyricHandler.sendMessageDelayed(msg, 100);
		} else {
			
			Message msg = new Message();
			msg.what = UPDATE_DRAW_PAGE;
			msg.obj = name;
			lyricHandler.sendMessageDelayed(msg, 400);
		}
	}

	
	/**
	 * May be called from any thread; the values are only stored here and are clamped and drawn by
	 * the private overload on the main thread.
	 */
	public void updateSeekbarTime(int curTime, int duration) {
		this.curTime = curTime;
		this.totalTime = duration;
		lyricHandler.sendEmptyMessage(UPDATE_SEEKBAR_TIME);
	}
	
	/**
	 * update lyric position
	 * 
	 * @param time
	 * @param duration
	 */
	public void updateCurTime(double time, double duration) {
		// The scan finds the last times entry not after time, and index ends as that position or
		// -1 before the first. For example, with times [0, 3, 6, 9, 12] and time 7, the loop
		// leaves index 3, which drops to 2.
		if (lyrics.size() > 0) {
			synchronized (lyrics) {

				int index = 0;
				int dur = -1;
				for (int i = 0; i < times.size(); i++) {
					if (times.get(i) > time)
						break;
					index = i + 1;
				}

				index = index - 1;
				double curTime = time - lastTime;
				lastTime = time;
				// Within the same line and no more than 2 time units from the previous call,
				// nothing is redrawn; a larger jump, such as a seek, forces a redraw even in the
				// same line.
				if (index == curLrcIndex && curTime >= -2 && curTime <= 2) {
					return;
				}

				curLrcIndex = index;

				// Before the first entry, the draw is sent as index 0 with dur -1, which
				// drawListAt turns into showing lyrics[0] only in the next-line row.
				if (index < 0) {
					dur = -1;
					index = 0;
				} else {
					if (times.size() > 0) {
						// dur is the length of the current line rounded up, and curTime becomes
						// the offset into it. For example, times 6 and 9 at time 7 give dur 3 and
						// offset 1. For the last line, the track duration serves as the end.
						if ((index + 1) < times.size()) {
							dur = (int) Math.ceil(times.get(index + 1) - times.get(index));
							curTime = time - times.get(index);
						} else {
							dur = (int) Math.ceil(duration - times.get(index));
							curTime = time - times.get(index);
						}
					}
				}
				Message message = new Message();
				message.what = UPDATE_DRAW_LYRIC;
				message.arg1 = index;
				message.arg2 = dur;
				message.obj = (int) curTime;
				lyricHandler.sendMessage(message);
			}
		}
	}

	/**
	 * draw the ui
	 */

	private int[] nums = new int[3];
	/**
	 * First advances curPlayingIndex, then fills the views that will sit in slots 0, 1 and 2 after
	 * the shift. nums lists those views as previous, current and next, for example [1, 2, 3] when
	 * curPlayingIndex becomes 2; the fourth view is the one that fades out. The incoming index is
	 * a times index, so it is lowered by one to address lyrics.
	 */
	private synchronized void drawListAt(int index, int cur, int dur) {

		curPlayingIndex = curPlayingIndex + 1 > 3 ? 0 : curPlayingIndex + 1;
		int begIndex = curPlayingIndex - 1 < 0 ? 3 : curPlayingIndex - 1;
		int endIndex = curPlayingIndex + 1 > 3 ? 0 : curPlayingIndex + 1;
		nums[0] = begIndex;
		nums[1] = curPlayingIndex;
		nums[2] = endIndex;
		SkyLogger.d("Sui", "index:" + index);
		index -= 1;
		if (index <= lyrics.size() - 1) {
			for (int i = -1; i < 2; i++) {
				MarqueColorfulTextView textView = lyricListViews.get(nums[i + 1]);
				if (textView != null) {
					// Each of the three rows is blanked first, so a neighbour that falls outside
					// lyrics stays empty and does not keep stale text.
					textView.setShowingText("");

					// draw pre
					if (i < 0) {
						if (index + i >= 0 && index + i < lyrics.size()) {
							if (lyrics.get(index + i) != null) {
								SkyLogger.d("Sui", ">Su<  drawListAt1 =" + lyrics.get(index + i));
								textView.setShowingText(lyrics.get(index + i));
							}
						}
					}
					// draw cur and init
					else if (i == 0) {
						if (index >= 0 && index < lyrics.size()) {
							if (lyrics.get(index) != null) {
								if (cur < 0) {
									SkyLogger.d("Sui", ">Su<  drawListAt2 =" + lyrics.get(index));
									textView.setShowingText(lyrics.get(index));
								} else {
									SkyLogger.d("Sui", ">Su<  drawListAt3 =" + lyrics.get(index));
									textView.setShowingText(lyrics.get(index));
								}
							}
						}
					}
					// draw next
					else if (i > 0) {
						if (i + index >= 0 && i + index < totalCount && i + index < lyrics.size()) {
							if (lyrics.get(index + i) != null) {
								SkyLogger.d("Sui", ">Su<  drawListAt4 =" + lyrics.get(index + i));
								textView.setShowingText(lyrics.get(index + i));
							}
						}
					}
				}
			}

			// start animation
			if (drawingCount > 0) {
				initTranslateAnimation();
			} else {
				initTranslateAnimationAutoFirst();
			}

			// add drawing count
			drawingCount++;
		}
	}

	/**
	 * Called by MusicPost with the fetched cover. The cover is shown immediately, and the
	 * background is blurred off the main thread. A null bitmap falls back to a default theme.
	 */
	@Override
	public void onCompleted(String path, final Bitmap bitmap) {
		if (bitmap != null) {
			Message msg = new Message();
			msg.what = UPDATE_ALBUM_BG;
			msg.obj = bitmap;
			lyricHandler.sendMessage(msg);

			thread = new Thread() {
				@Override
				public void run() {
					// The item name is captured before the blur. If the track changes while the
					// blur runs, the result is dropped rather than painted under the next song.
					String oldName = PlayerApplication.director.playItem.name;
					Bitmap albumBitmap = blur(bitmap);
					// zoomBitmap uses the larger of the two factors on both axes, so this scales
					// the blurred image uniformly by 0.8.
					albumBitmap = zoomBitmap(albumBitmap, 0.8f, 0.45f);
					if (albumBitmap != null) {
						if (oldName.equals(PlayerApplication.director.playItem.name)) {
							Message mes = new Message();
							mes.what = UPDATE_DRAW_BG;
							mes.obj = albumBitmap;
							lyricHandler.sendMessage(mes);
						}
					}

					thread = null;
				}
			};

			thread.start();
		} else {
			setDefalutBackground();
			isFristSetup = false;
		}
	}

	/**
	 * for seekbar initialize
	 */
	public void createDrawable() {
		seekDefaultBg = getResources().getDrawable(R.drawable.music_seekbar_def_bg);
		seekCurrentBg = getResources().getDrawable(R.drawable.music_seekbar_cur_bg);
	}

	/**
	 * Splits milliseconds into h:m:s and shows hours only when nonzero: 185000 gives "03:05" and
	 * 3725000 gives "01:02:05". The builder is emptied first because the shared Formatter appends
	 * to it.
	 */
	@SuppressLint("DefaultLocale")
	private String timeToStr(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		mFormatBuilder.setLength(0);
		if (String.format("%02d", hours).equals("00")) {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		} else
			return mFormatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString();
	}

	/**
	 * 刷新进度条
	 * 
	 */
	private void updateSeekbarTime() {
		// Negative times are clamped to 0 before they become the seek bar's max and progress and
		// the label text.
		this.curTime = this.curTime < 0 ? 0 : this.curTime;
		this.totalTime = this.totalTime >= 0 ? this.totalTime : 0;
		musicSeekbar.setMax(totalTime);
		musicSeekbar.setProgress(curTime);
		musicTime.setText(timeToStr(curTime) + "  /  " + timeToStr(totalTime));
	}

	/**
	 * Drops an extension after the last dot, unless the dot is the first character, then adds a
	 * fixed prefix: "song.mp3" shows as the prefix plus "song", while ".mp3" is kept whole. Null
	 * or empty input sets a single space.
	 */
	public void updateName(String musicName) {
		if (musicName != null && !"".equals(musicName)) {
			String s = musicName;
			if (musicName.lastIndexOf(".") > 0) {
				s = musicName.substring(0, musicName.lastIndexOf("."));
			}

			name.setText("我 " + s);

		} else {
			name.setText(" ");
		}

	}
	
	
	/**
	 * The sign is hidden for null, an empty string, or the literal text "null"; any other value
	 * shows it.
	 */
	public void updateDolbySoundSign(String isDolbySound){
		SkyLogger.d("Su", "updateDolbySoundSign "+isDolbySound);
		if ((TextUtils.isEmpty(isDolbySound))||(isDolbySound.equals("null"))) {
			dolbySignImageView.setVisibility(View.INVISIBLE);
		}else {
			dolbySignImageView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Picks one of three colour themes at random (0 to 2) for the background and cover frame,
	 * forcing theme 1 during first setup. It also clears the album bitmap, so the previous track's
	 * cover does not remain.
	 */
	private synchronized void setDefalutBackground() {
		int onLineRandomInex = (int) (Math.random() * 3);
		if (isFristSetup) {
			onLineRandomInex = 1;
		}

		switch (onLineRandomInex) {
		case 0:
			imageViewBackground.setImageResource(R.drawable.bg_red);
			imageSingger.setBackgroundResource(R.drawable.image_red);
			break;

		case 1:
			imageViewBackground.setImageResource(R.drawable.bg_blue);
			imageSingger.setBackgroundResource(R.drawable.image_blue);
			break;

		case 2:
			imageViewBackground.setImageResource(R.drawable.bg_yellow);
			imageSingger.setBackgroundResource(R.drawable.image_yellow);
			break;

		default:
			break;
		}
		imgSingger.setBackground(null);
	}

	/**
	 * The source is scaled to a quarter on each side before FastBlur, so the blur works on one
	 * sixteenth of the pixels.
	 */
	private Bitmap blur(Bitmap bkg) {
		SkyLogger.d("Su", "album width:" + bkg.getWidth() + "  height" + bkg.getHeight());
		float radius = 1;
		Bitmap overlay = bitmapZoomByScale(bkg, 0.25f, 0.25f);
		return FastBlur.doBlur(overlay, (int) radius, true);
	}

	/**
	 * If createBitmap returns null, the unscaled source is returned instead.
	 */
	private Bitmap bitmapZoomByScale(Bitmap srcBitmap, float scaleWidth, float scaleHeight) {
		int srcWidth = srcBitmap.getWidth();
		int srcHeight = srcBitmap.getHeight();

		Matrix matrix = new Matrix();
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap scaledBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcWidth, srcHeight, matrix, true);
		if (scaledBitmap == null) {
			scaledBitmap = srcBitmap;
		}
		return scaledBitmap;
	}

	private Bitmap zoomBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();

		matrix.postScale(Math.max(scaleWidth, scaleHeight), Math.max(scaleWidth, scaleHeight)); // 长和宽放大缩小的比例

		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	
	
	/**
	 * Posts only the title change, so a name can be shown before any lyric parsing or album art is
	 * ready.
	 */
	public void initMusicShow(String name){
		Message msg = new Message();
		msg.what = UPDATE_NAME_SHOW;
		msg.obj = name;
		lyricHandler.sendMessage(msg);
		SkyLogger.d("Su", "initMusicShow --time-- " + System.currentTimeMillis());
	}
	
	/**
	 * Resets all rows and puts the no-lyric message in slot 1 in the dim colour, while artist and
	 * album show the unknown texts.
	 */
	private void showNoLyricView() {
		singger.setText(R.string.singger_unkonow);
		album.setText(R.string.album_unkonow);
		
		initLyricViewDatas();
		restLyricViews();

		lyricListViews.get(1).setTextColor(0x55ffffff);
		lyricListViews.get(1).setAlpha(0.9f);
		lyricListViews.get(1).setShowingText(getResources().getString(R.string.no_lyric));
	}

	/**
	 * Same reset as the no-lyric case, but slot 1 takes the highlight colour that the current
	 * lyric line uses.
	 */
	private void showLyricShow() {
		singger.setText(artistName);
		album.setText(albumName);
		
		initLyricViewDatas();
		restLyricViews();
		lyricListViews.get(1).setTextColor(0xff55bdff);
		lyricListViews.get(1).setAlpha(0.9f);
	}

	/**
	 * These alpha ranges match the slot alphas: slot 3 to 2 fades in (0 to 0.5), 2 to 1 brightens
	 * (0.5 to 0.9), 1 to 0 dims, and 0 out fades away.
	 */
	private void initPropertyValuesHolders() {
		pvhAlphaUp = PropertyValuesHolder.ofFloat("alpha", 0f, 0.5f);
		pvhAlphaDown = PropertyValuesHolder.ofFloat("alpha", 0.5f, 0f);
		pvhAlphaHalfUp = PropertyValuesHolder.ofFloat("alpha", 0.5f, 0.9f);
		pvhAlphaHalfDown = PropertyValuesHolder.ofFloat("alpha", 0.9f, 0.5f);
	}

	/**
	 * Runs its body only once, while fewer than four holders exist. It tags each row with its slot
	 * index and records the row's current alpha and Y, which become the fixed target for that slot
	 * from then on.
	 */
	private void initLyricViewDatas() {
		if (lyricListViewHolders.size() < LYRIC_COUNT) {
			initPropertyValuesHolders();
			for (int i = 0; i < LYRIC_COUNT; i++) {
				MarqueColorfulTextView lyric = lyricListViews.get(i);
				SkyLyricViewAttach lyricViewAttach = new SkyLyricViewAttach();
				lyricViewAttach.setIndex(i);
				lyricViewAttach.setAnimator(null);
				lyric.setTag(lyricViewAttach);
				lyricListViewHolders.add(new SkyLyricViewHolder(lyric.getAlpha(), lyric.getY()));
			}
		}
	}

	/**
	 * Returns every row to its own starting slot, with that slot's alpha, Y and size and no
	 * animator, and zeroes curPlayingIndex and drawingCount, so the next drawListAt behaves as a
	 * first draw.
	 */
	private void restLyricViews() {
		curPlayingIndex = 0;
		drawingCount = 0;
		for (int i = 0; i < LYRIC_COUNT; i++) {
			SkyLyricViewHolder lyricViewHolder = lyricListViewHolders.get(i);
			MarqueColorfulTextView lyric = lyricListViews.get(i);
			lyric.setShowingText("  ");
			SkyLyricViewAttach lyricViewAttach = (SkyLyricViewAttach) lyric.getTag();
			if (lyricViewAttach == null) {
				lyricViewAttach = new SkyLyricViewAttach();
				lyric.setTag(lyricViewAttach);
			}
			lyricViewAttach.setIndex(i);
			lyricViewAttach.setAnimator(null);
			lyric.setTextColor(0x55ffffff);
			lyric.setAlpha(lyricViewHolder.getAlpha());
			lyric.setY(lyricViewHolder.getY());
			lyric.setTextSize(40f / sp);
			lyric.setBackgroundColor(Color.TRANSPARENT);
			if (i == 1) {
				lyric.setTextSize(50f / sp);
			}
			lyric.setShowingText("  ");
		}
	}

	/**
	 * A row moves to the slot above it. Slot 0 has no slot above, so its target is 100 pixels
	 * above its own Y while it fades out.
	 */
	private float getNextTransY(int index) {
		int i = index - 1 < 0 ? 3 : index - 1;
		float nextY = lyricListViewHolders.get(i).getY();
		if (index - 1 < 0) {
			nextY = lyricListViewHolders.get(index).getY() - 100;
		}
		return nextY;
	}

	/**
	 * Sets the row to the position and alpha of the slot above, wrapping 0 to 3, and records that
	 * slot as its index. A row leaving the top therefore reappears in the bottom slot, which the
	 * constructor leaves at alpha 0.
	 */
	private void setTransValuesIfNeed(final MarqueColorfulTextView view) {

		SkyLyricViewAttach viewAttach = (SkyLyricViewAttach) view.getTag();
		int i = viewAttach.getIndex() - 1 < 0 ? 3 : viewAttach.getIndex() - 1;
		SkyLyricViewHolder nextViewHolder = lyricListViewHolders.get(i);
		if (view.getY() != nextViewHolder.getY()) {
			view.setY(nextViewHolder.getY());
		}
		if (view.getAlpha() != nextViewHolder.getAlpha()) {
			view.setAlpha(nextViewHolder.getAlpha());
		}

		viewAttach.setIndex(i);

	}

	/**
	 * init direct marque the lyric view and stop others marque
	 */
	private void initTranslateAnimationAutoFirst() {
		// Calls stopScroll on every row, then startScroll only on the row whose slot is 1, the
		// current line.
		for (int i = 0; i < LYRIC_COUNT; i++) {
			MarqueColorfulTextView view = lyricListViews.get(i);
			if (view != null) {
				SkyLyricViewAttach viewAttach = (SkyLyricViewAttach) view.getTag();
				view.stopScroll();
				if (viewAttach != null && viewAttach.getIndex() == 1) {
					view.startScroll();
				}
			}
		}
	}

	/**
	 * Each row animates from its own slot to the one above. A row still animating from the
	 * previous line is cancelled and set straight to its target instead, so fast line changes do
	 * not queue moves.
	 */
	private void initTranslateAnimation() {
		for (int i = 0; i < LYRIC_COUNT; i++) {
			final MarqueColorfulTextView view = lyricListViews.get(i);
			SkyLyricViewAttach viewAttach = (SkyLyricViewAttach) view.getTag();
			if (viewAttach.getAnimator() != null && (viewAttach.getAnimator().isRunning() || viewAttach.getAnimator().isStarted())) {
				viewAttach.getAnimator().cancel();
				setTransValuesIfNeed(view);
			} else {
				PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("y", lyricListViewHolders.get(viewAttach.getIndex()).getY(),
						getNextTransY(viewAttach.getIndex()));
				view.setTextColor(0x55ffffff);
				view.setTextSize(40f / sp);
				final ObjectAnimator animator;
				// The row in slot 2 is the next current line, so it gets the highlight colour, the
				// larger size and the start of scrolling. Durations rise from 200 ms at the top to
				// 400 ms for the incoming bottom row.
				if (viewAttach.getIndex() == 0) {
					animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhY, pvhAlphaDown);
					animator.setDuration(200);
				} else if (viewAttach.getIndex() == 1) {
					animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhY, pvhAlphaHalfDown);
					animator.setDuration(200);
				} else if (viewAttach.getIndex() == 2) {
					animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhY, pvhAlphaHalfUp);
					view.setTextColor(0xff55bdff);
					view.setTextSize(50f / sp);
					animator.setDuration(300);
				} else {
					animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhY, pvhAlphaUp);
					animator.setDuration(400);
				}
				animator.addListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						// When the move finishes, the row's slot index is updated, so the next
						// shift starts from the right slot.
						setTransValuesIfNeed(view);
					}
				});

				viewAttach.setAnimator(animator);
				animator.start();

				view.stopScroll();
				if (viewAttach.getIndex() == 2) {
					view.startScroll();
				}

			}
		}

	}

}
