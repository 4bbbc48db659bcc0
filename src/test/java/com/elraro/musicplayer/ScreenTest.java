/*
 * Robolectric tests that launch the Player activity on a 1920x1080 landscape screen with files
 * written to a temporary folder, then check what the lyric, cover, Dolby sign, loading view,
 * toasts, subtitle and list widgets show. Each test registers its tracks through track(), builds
 * the activity, lets time pass with PlayerHost.run or waitFor, and reads views from
 * MusicLyricUI.getLyric() by child index or the window's text through screen(). The player field
 * is shared by launch() and the @After hook, so a test that starts a player must store it there to
 * have it stopped. The static AudioMimeMediaPlayer.mime must be set before launch when a test uses
 * that shadow.
 */
package com.elraro.musicplayer;

import static com.elraro.musicplayer.utils.Mp3Id3V2InfoTest.mp3WithCover;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.PersistableBundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraro.framework.musicplayer.SkyPlayer;
import com.elraro.musicplayer.framework.PlayerUIControl;
import com.elraro.musicplayer.ui.view.MarqueTextView;
import com.elraro.musicplayer.ui.view.MusicLyricUI;
import com.elraro.musicplayer.ui.view.SkyMediaItem;
import com.elraro.musicplayer.ui.view.SkySubtitleView;
import com.elraro.musicplayer.ui.view.data.SkyListMenuData;
import com.elraro.musicplayer.ui.view.data.SkyLyricViewAttach;
import com.elraro.musicplayer.utils.SkyPlayerUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The mdpi qualifier makes one dp one pixel, so the 1920 and 1080 widths the tests compare against
 * hold in pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class ScreenTest {

	/**
	 * A fresh folder for each test; the lyric test relies on a .lrc file with the same base name
	 * as the track, written beside it, being found.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();
	/**
	 * Set by launch() or PlayerHost.start; it stays null if a test fails before either runs.
	 */
	private Player player;

	/** The device's player, whose metrics give the MIME type of the audio it plays. */
	@Implements(MediaPlayer.class)
	public static class AudioMimeMediaPlayer extends ShadowMediaPlayer {
		/**
		 * Static because Robolectric creates the shadow instance itself; a test assigns it before
		 * the player reads metrics, and it keeps its value for later tests in the same JVM.
		 */
		static String mime;

		@Implementation
		protected PersistableBundle getMetrics() {
			// A new bundle on every call, so a change of mime shows on the next read; a null mime
			// puts null under the key.
			PersistableBundle metrics = new PersistableBundle();
			metrics.putString(MediaPlayer.MetricsConstants.MIME_TYPE_AUDIO, mime);
			return metrics;
		}
	}

	@After
	public void exit() {
		// Skipped when the test failed before any player was built.
		if (player != null)
			PlayerHost.stop(player);
	}

	/**
	 * Writes the bytes under name, registers the path with ms as its play length, and returns the
	 * absolute path for a launch intent; for example, track("Rain.mp3", new byte[2048], 30000)
	 * gives a 2048-byte file registered as 30 s long.
	 */
	private String track(String name, byte[] bytes, int ms) throws Exception {
		File f = new File(dir.getRoot(), name);
		Files.write(f.toPath(), bytes);
		PlayerHost.media(f.getAbsolutePath(), ms);
		return f.getAbsolutePath();
	}

	private void launch(Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its views exist
		// before the test reads them.
		player = Robolectric.buildActivity(Player.class, intent).setup().get();
	}

	private String screen() {
		// The text of every view on the window as PlayerHost.screen renders it; tests search it
		// for lines ending in a newline.
		return PlayerHost.screen(player.getWindow().getDecorView());
	}

	/** The text of the lyric row in the centre slot. */
	private static String centre() {
		// Child 4 of the lyric view holds the rows; each row may carry a SkyLyricViewAttach tag,
		// and index 1 marks the centre slot.
		ViewGroup rows = (ViewGroup) MusicLyricUI.getLyric().getChildAt(4);
		for (int i = 0; i < rows.getChildCount(); i++) {
			Object tag = rows.getChildAt(i).getTag();
			// Untagged rows are skipped, and the text is trimmed so padding spaces don't affect
			// comparisons.
			if (tag != null && ((SkyLyricViewAttach) tag).getIndex() == 1)
				return ((TextView) rows.getChildAt(i)).getText().toString().trim();
		}
		// No row tagged for the centre yet; callers treat this as nothing shown.
		return null;
	}

	/** The centre pixel of a bitmap drawable, 0 for none. */
	private static int pixel(Drawable d) {
		// A null drawable, a drawable that is not a BitmapDrawable, or one with no bitmap all
		// count as none, so a cleared or colour background gives 0.
		Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
		// The middle pixel does not change when a single-colour image is scaled or blurred; for a
		// 64x48 bitmap it reads (32, 24).
		return b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void lyricHeaderAndLinesFollowThePlayPosition() throws Exception {
		String mp3 = track("Rain.mp3", new byte[2048], 30000);
		// Four header tags, then three timed lines at 6.0, 7.5 and 9.0 s.
		Files.write(new File(dir.getRoot(), "Rain.lrc").toPath(), ("[ti:Rain Song]\n[ar:The Drops]\n[al:Grey Days]\n[by:Ann]\n"
				+ "[00:06.00]Line one\n[00:07.50]Line two\n[00:09.00]Line three\n").getBytes("UTF-8"));
		launch(PlayerHost.launch(0, mp3));
		List<String> seen = new ArrayList<>();
		// Checks every 100 ms for at most 14 s, and stops early once the last line has appeared.
		for (int t = 0; t < 14000 && !seen.contains("Line three"); t += 100) {
			PlayerHost.run(100);
			String c = centre();
			// Only a change of centre text is recorded, so a line that stays centred over many
			// steps appears once.
			if (c != null && !c.isEmpty() && (seen.isEmpty() || !c.equals(seen.get(seen.size() - 1)))) {
				seen.add(c);
				int pos = SkyPlayer.getInstance().getCommonApi().getCurrentPosition();
				// Line one is due at 6.00 and Line two at 7.50, so when Line one first reaches the
				// centre the position must lie between 5000 and 7500 ms; other lines are not
				// timed.
				assertTrue(c + " at " + pos, !c.equals("Line one") || pos > 5000 && pos < 7500);
			}
		}
		// The ti, ar and al tags show as Title, Artist and Album rows ahead of the timed lines, in
		// that order, and the by tag appears nowhere.
		assertEquals("[Title: Rain Song, Artist: The Drops, Album: Grey Days, Line one, Line two, Line three]", seen.toString());
		assertTrue(screen(), screen().contains("Artist: The Drops\nAlbum: Grey Days\n"));
	}

	/**
	 * Native graphics, so the cover is really decoded and scaled and its pixels can be read.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void coverIsShownAndBlurredThenDefaultBackgroundAndNoLyricText() throws Exception {
		// A 3 s track whose tag holds a single-colour green cover, then a 30 s track with no tag,
		// so the first ends within the waits below and the second takes over.
		String cover = track("Green.mp3", mp3WithCover(0xff00c000), 3000);
		launch(PlayerHost.launch(0, cover, track("Plain.mp3", new byte[2048], 30000)));
		// The asserts expect the blurred cover as this view's image, and the cover itself as the
		// background of child 3.
		ImageView backdrop = (ImageView) MusicLyricUI.getLyric().getChildAt(0);
		View picture = MusicLyricUI.getLyric().getChildAt(3);
		// Waits up to 2.5 s, inside the 3 s the first track lasts, for the backdrop's centre to
		// turn the cover colour.
		PlayerHost.waitFor(2500, () -> pixel(backdrop.getDrawable()) == 0xff00c000);
		assertEquals(0xff00c000, pixel(picture.getBackground()));
		assertEquals(0xff00c000, pixel(backdrop.getDrawable()));
		// The backdrop bitmap is under 20 px wide against the cover's 64, so it was scaled down;
		// its centre stays green because the cover is one colour.
		assertTrue(((BitmapDrawable) backdrop.getDrawable()).getBitmap().getWidth() < 20);
		// The title's first letter starts inside the name view, whose padding hides what goes before it.
		TextView name = (TextView) MusicLyricUI.getLyric().getChildAt(5);
		View screen = player.getWindow().getDecorView();
		// The window may not have been laid out yet; measuring it at 1920x1080 gives the name view
		// a Layout to query.
		if (screen.getWidth() == 0) {
			screen.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
			screen.layout(0, 0, 1920, 1080);
		}
		// Offset of the title's first letter within the text layout, which can be negative when
		// the text is shifted left.
		float first = name.getLayout().getPrimaryHorizontal(name.getText().toString().indexOf("Green"));
		// For example, a left padding of 20 with an offset of -15 gives 5 and passes, while an
		// offset of -25 would fail.
		assertTrue(name.getText() + " at " + first, name.getCompoundPaddingLeft() + first >= 0);

		// The second track's name appears once the 3 s first track ends.
		PlayerHost.waitFor(5000, () -> screen().contains("Plain"));
		// Extra time for the view updates that follow the switch.
		PlayerHost.run(600);
		// The plain track has no cover, so the picture's background is cleared.
		assertNull(picture.getBackground());
		// The backdrop falls back to one of the three colour drawables; comparing centre pixels
		// accepts whichever one is chosen.
		List<Integer> defaults = new ArrayList<>();
		for (int id : new int[] { R.drawable.bg_red, R.drawable.bg_blue, R.drawable.bg_yellow })
			defaults.add(pixel(player.getDrawable(id)));
		assertTrue(defaults.contains(pixel(backdrop.getDrawable())));
		// Missing tags show as the Unknown artist and Unknown album lines.
		assertTrue(screen(), screen().contains("Unknown artist\nUnknown album\n"));
		// Plain.mp3 has no .lrc beside it, so the centre row shows the no-lyrics text.
		assertEquals("No lyrics", centre());
	}

	@Test
	@Config(shadows = AudioMimeMediaPlayer.class)
	public void dolbySignShowsForDolbyAudioOnly() throws Exception {
		// Set before launch, so the first metrics read already reports EAC3.
		AudioMimeMediaPlayer.mime = MediaFormat.MIMETYPE_AUDIO_EAC3;
		launch(PlayerHost.launch(0, track("Dolby.mp3", new byte[2048], 30000)));
		View sign = MusicLyricUI.getLyric().dolbySignImageView;
		PlayerHost.waitFor(4000, () -> sign.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, sign.getVisibility());
		// With MPEG the sign hides, and with AC3 it shows again; the expected value matches by
		// suffix, so both ac3 and eac3 count as Dolby.
		for (String mime : new String[] { MediaFormat.MIMETYPE_AUDIO_MPEG, MediaFormat.MIMETYPE_AUDIO_AC3 }) {
			AudioMimeMediaPlayer.mime = mime;
			// Sends the refresh message straight to the UI handler, without waiting for a track
			// change, so the new mime is read within the next 100 ms.
			SkyPlayerUtil.getInstance().UIHandler.sendEmptyMessage(SkyPlayerUtil.UPDATE_MUSIC_DOLBY_VIEW);
			PlayerHost.run(100);
			assertEquals(mime, mime.endsWith("ac3") ? View.VISIBLE : View.INVISIBLE, sign.getVisibility());
		}
	}

	@Test
	public void onlineMusicShowsLoadingWhilePreparingOrBufferingAndToastsShowTheirText() throws Exception {
		// Nothing is fetched; ShadowMediaPlayer serves this URL from the MediaInfo registered for
		// it below.
		String url = "http://media.test/online.mp3";
		// A 30 s duration with a 2.5 s preparation delay.
		ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30000, 2500);
		// 1 s into playback the shadow stalls for 1.5 s, the buffering phase during which the
		// loading view must show.
		info.scheduleBufferUnderrunAtOffset(1000, 1500);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), info);
		launch(PlayerHost.online(url));
		// Shown while preparing, hidden once playing, shown during the underrun, hidden when it
		// ends; each step may take up to 3 s.
		for (boolean showing : new boolean[] { true, false, true, false }) {
			PlayerHost.waitFor(3000, () -> PlayerHost.loading() == showing);
			assertEquals(showing, PlayerHost.loading());
		}

		// A known key is shown as its display text.
		PlayerUIControl.getInstance().showMiniToast("NETWORK_ERROR");
		PlayerHost.run(100);
		assertTrue(screen(), screen().contains("Network error"));
		// An unknown key is shown as given, and it replaces the earlier toast.
		PlayerUIControl.getInstance().showMiniToast("NO_TEXT_FOR_THIS");
		PlayerHost.run(100);
		assertTrue(screen(), screen().contains("NO_TEXT_FOR_THIS") && !screen().contains("Network error"));

		// An exit while loading takes the loading view away.
		PlayerHost.stop(player);
		// Preparation now takes 5 s, long enough for the back key to arrive while loading.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 5000));
		launch(PlayerHost.online(url));
		// waitFor returns whether the condition held, so the test fails if loading never shows
		// within 3 s.
		assertTrue(PlayerHost.waitFor(3000, PlayerHost::loading));
		PlayerHost.key(player, KeyEvent.KEYCODE_BACK);
		PlayerHost.run(300);
		assertFalse(PlayerHost.loading());
	}

	/** The subtitle overlay scales to a screen width other than 1920, 1366 or 1280. */
	@Test
	@Config(qualifiers = "w1024dp-h576dp-land-mdpi")
	public void subtitleFitsAnyScreenWidth() throws Exception {
		// PlayerHost.start replaces launch() here; storing its result in the field lets exit()
		// stop it.
		player = PlayerHost.start(PlayerHost.launch(0, track("Any.mp3", new byte[2048], 30000)));
		// The subtitle view is kept in this static field; clearing it makes getView() create a new
		// one for this test's 1024 dp screen.
		Field instance = SkySubtitleView.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null); // a new process on this screen
		SkySubtitleView.getView().setText("A subtitle");
		PlayerApplication.mainLayout.addView(SkySubtitleView.getView());
		PlayerHost.run(100);
		// At mdpi, 1024 dp is 1024 px, so the view spans the full screen width.
		assertEquals(1024, SkySubtitleView.getView().getWidth());
		assertTrue(screen(), screen().contains("A subtitle\n"));
		// Cleared again, so later tests get a view built for their own screen.
		instance.set(null, null);
	}

	@Test
	public void widgetsWorkForACaller() throws Exception {
		player = PlayerHost.start(PlayerHost.launch(0, track("Any.mp3", new byte[2048], 30000)));
		FrameLayout layout = PlayerApplication.mainLayout;
		SkySubtitleView.getView().setText("A subtitle");
		layout.addView(SkySubtitleView.getView());
		MarqueTextView marque = new MarqueTextView(player);
		String text = "A line far too long to fit in the width of its view";
		// One third of the text's measured width, so the text cannot fit and must scroll.
		int width = (int) marque.getPaint().measureText(text) / 3;
		layout.addView(marque, new FrameLayout.LayoutParams(width, 60));
		marque.setText(text, 2);
		SkyMediaItem row = new SkyMediaItem(player);
		layout.addView(row, new FrameLayout.LayoutParams(300, 80));
		SkyListMenuData data = new SkyListMenuData();
		data.setItemTitle("Row title");
		row.updataItemValue(data);
		// 1.2 s for layout to happen and the marquee to begin moving.
		PlayerHost.run(1200);

		// The view here was built for the default 1920 screen, so it is 1920 wide.
		assertEquals(1920, SkySubtitleView.getView().getWidth());
		assertTrue(screen().contains("A subtitle\n") && screen().contains("Row title\n"));
		assertTrue(marque.getScrollX() > 0);
		// After 1.5 s more the scroll has reached its end; it must then hold still for 300 ms.
		PlayerHost.run(1500);
		int end = marque.getScrollX();
		PlayerHost.run(300);
		assertEquals(end, marque.getScrollX());
		// The end offset plus the view width covers the whole text, so the last character is in
		// view.
		assertTrue(end + width >= marque.getPaint().measureText(text));
		marque.setText("Short", 2);
		// A text that fits is centred instead of scrolled.
		assertEquals(Gravity.CENTER, marque.getGravity());

		// The title TextView is the first child of the row's first child group.
		TextView rowText = (TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(0);
		row.focus();
		// >>> 24 takes the alpha byte: 255 is opaque when focused, and 153 when not, which is 60%
		// of 255.
		assertTrue(rowText.isSelected() && rowText.getCurrentTextColor() >>> 24 == 255);
		row.unfocus();
		assertTrue(!rowText.isSelected() && rowText.getCurrentTextColor() >>> 24 == 153);
	}
}
