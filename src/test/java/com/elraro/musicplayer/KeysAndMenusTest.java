/*
 * Robolectric tests of the player's remote-control keys and menus. Each test makes track files in
 * a new temporary folder, launches the Player at a chosen index and waits for playback, then
 * forces loop mode. Keys are pressed with 400 ms of running after each. The checks read the
 * director's current item, the pause icon's resource, which menus are visible in the main layout,
 * the focused list row and the selected menu row, and the TV sound-mode setting.
 */
package com.elraro.musicplayer;

import static android.view.KeyEvent.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.framework.musicplayer.SkyPlayer;
import com.elraro.framework.musicplayer.listener.SkyPlayerMenuListener;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyPlayMode;
import com.elraro.musicplayer.ui.view.MusicLyricUI;
import com.elraro.musicplayer.ui.view.SkyListMenuView;
import com.elraro.musicplayer.ui.view.SkyMediaItem2;
import com.elraro.musicplayer.ui.view.SkyMediaListMenu;
import com.elraro.musicplayer.ui.view.SkyMenuView;
import com.elraro.system.api.TCSystemService;
import com.elraro.system.data.TCEnumSetData;
import com.obbetia.framework.skysdk.util.SkyData;
import com.obbetia.ui.api.SkyCommenMenu;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeysAndMenusTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Set by start(), and each test stops it at its end.
	 */
	private Player player;

	@Test
	public void remoteKeysPauseSwitchOpenHideAndStop() throws Exception {
		start(0, "A.mp3", "B.mp3", "C.mp3");
		// Centre pauses, play/pause resumes, and the icon swaps between play and pause to match.
		keys(KEYCODE_DPAD_CENTER);
		assertTrue(PlayerHost.waitFor(6000, () -> !PlayerHost.playing() && PlayerHost.states.contains("STATE_PAUSED")));
		assertEquals(R.drawable.play, icon());
		keys(KEYCODE_MEDIA_PLAY_PAUSE);
		assertTrue(PlayerHost.waitFor(6000, () -> PlayerHost.playing() && PlayerHost.states.contains("STATE_PLAYING")));
		assertEquals(R.drawable.music_pause, icon());

		// Sent without keys(), so only 200 ms pass, which is less than the switch delay.
		PlayerHost.key(player, KEYCODE_DPAD_RIGHT);
		PlayerHost.run(200);
		assertEquals("A.mp3", current()); // the switch waits for the short delay
		assertTrue(PlayerHost.waitFor(6000, () -> current().equals("B.mp3") && PlayerHost.playing()));
		keys(KEYCODE_MEDIA_PREVIOUS);
		assertTrue(PlayerHost.waitFor(6000, () -> current().equals("A.mp3") && PlayerHost.playing()));

		// Menu opens the common menu and up opens the play-list menu; Home hides each of them.
		keys(KEYCODE_MENU);
		assertTrue(shown(SkyCommenMenu.class));
		keys(KEYCODE_HOME);
		assertFalse(shown(SkyCommenMenu.class));
		keys(KEYCODE_DPAD_UP);
		assertTrue(shown(SkyMediaListMenu.class));
		keys(KEYCODE_HOME);
		assertFalse(shown(SkyMediaListMenu.class));
		// The list menu can also be opened directly, without a key.
		SkyListMenuView.getInstance().showMenu();
		PlayerHost.run(100);
		assertTrue(shown(SkyMediaListMenu.class));
		keys(KEYCODE_HOME);

		// Back finishes the activity and records the initiative exit.
		keys(KEYCODE_BACK);
		assertTrue(PlayerHost.waitFor(6000, () -> player.isFinishing() && PlayerHost.states.contains("STATE_INITIATIVE_EXITED")));
		PlayerHost.stop(player);
	}

	@Test
	public void settingsMenuSetsPlayOrderSoundModeAndStartsMusicAlone() throws Exception {
		// Sound mode is set to Standard first, so the index checked later is known.
		TCSystemService tv = new TCSystemService(null);
		TCEnumSetData sound = (TCEnumSetData) tv.getSetData("SKY_CFG_TV_SOUND_MODE");
		sound.setCurrent("SKY_CFG_TV_SOUND_MODE_STANDARD");
		tv.setData(sound);
		start(0, "A.mp3", "B.mp3");

		keys(KEYCODE_MENU);
		// Screen text holds the three settings rows in order, one per line.
		assertTrue(screen().contains("Play order\nSound mode\nMusic only\n"));
		keys(KEYCODE_DPAD_CENTER);
		assertTrue(screen().contains("Sequence\nLoop all\nShuffle\nRepeat one\n"));
		assertTrue(row("Loop all").isSelected()); // the current mode
		// Down from the selected Loop all lands on Shuffle, which gives MODE_RANDOM.
		keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		assertEquals(SkyPlayMode.MODE_RANDOM, SkyPlayer.getInstance().getCommonApi().getPlayMode());

		// Left leaves the order list, down moves to Sound mode, and right opens its choices.
		keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_RIGHT);
		assertTrue(screen().contains("Standard\nNews\nMusic\nMovie\n3D movie\nUser\n"));
		assertTrue(row("Standard").isSelected());
		// Down from Standard picks News, which is index 1.
		keys(KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		assertEquals(1, ((TCEnumSetData) tv.getSetData("SKY_CFG_TV_SOUND_MODE")).getCurrentIndex());

		// Music only closes the menu and starts the audio-only sound settings action.
		keys(KEYCODE_DPAD_LEFT, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_CENTER);
		assertFalse(shown(SkyCommenMenu.class));
		assertEquals("android.settings.SOUND_SETTINGS.AudioOnly", shadowOf(player).getNextStartedActivity().getAction());
		PlayerHost.stop(player);
	}

	@Test
	public void playListRowChosenWithKeysPlays() throws Exception {
		// Starting at index 1 makes B the focused row when the list opens.
		start(1, "A.mp3", "B.mp3", "C.mp3");
		keys(KEYCODE_DPAD_DOWN);
		assertTrue(screen().contains("A.mp3\nB.mp3\nC.mp3\n"));
		assertTrue(PlayerHost.waitFor(6000, () -> focused().equals("B.mp3")));
		keys(KEYCODE_DPAD_DOWN);
		assertTrue(PlayerHost.waitFor(6000, () -> focused().equals("C.mp3")));
		// Centre on C plays it and hides the list.
		keys(KEYCODE_DPAD_CENTER);
		assertTrue(PlayerHost.waitFor(6000, () -> current().equals("C.mp3") && PlayerHost.playing()));
		assertFalse(shown(SkyMediaListMenu.class));
		PlayerHost.stop(player);
	}

	@Test
	public void menuWithNoItemsAndListOfOneTrackShowNothing() throws Exception {
		// The menu file's only item has showCondition video, so a music player gets no menu items.
		File rom = dir.newFolder("rom");
		try (FileWriter out = new FileWriter(new File(rom, "player_menu.xml"))) {
			out.write("<PLAYER><SKY_VIDEO_TRACKS showCondition=\"video\" /></PLAYER>");
		}
		System.setProperty("ROMENUDIR", rom.getAbsolutePath());
		try {
			start(0, "Alone.mp3"); // its folder holds no other music
		} finally {
			System.clearProperty("ROMENUDIR");
		}
		// Neither menu appears: the menu has no items, and a single track gives no list.
		keys(KEYCODE_MENU, KEYCODE_DPAD_DOWN, KEYCODE_DPAD_UP);
		assertFalse(shown(SkyCommenMenu.class));
		assertFalse(shown(SkyMediaListMenu.class));
		keys(KEYCODE_DPAD_CENTER); // keys still reach the player
		assertTrue(PlayerHost.waitFor(6000, () -> !PlayerHost.playing()));
		PlayerHost.stop(player);
	}

	@Test
	public void choosingTheCurrentModeCallsNoOne() throws Exception {
		start(0, "A.mp3", "B.mp3");
		final SkyPlayerMenuListener director = (SkyPlayerMenuListener) PlayerApplication.director;
		final List<String> calls = new ArrayList<String>();
		// Wraps the director as the menu listener, recording each callback id while still passing
		// it on.
		SkyMenuView.getInstance().setListener(new SkyPlayerMenuListener() {
			public void callBack(String id) {
				calls.add(id);
				director.callBack(id);
			}

			public void callBack(String id, int value) {
				calls.add(id);
				director.callBack(id, value);
			}
		});
		// Opens the menu and the play order, then picks the already selected Loop all; only the
		// order menu's id reaches the listener.
		keys(KEYCODE_MENU, KEYCODE_DPAD_CENTER, KEYCODE_DPAD_CENTER);
		assertTrue(row("Loop all").isSelected());
		assertEquals("[SKY_VIDEO_PLAY_ORDER_MODE]", calls.toString());
		PlayerHost.stop(player);
	}

	private void start(int index, String... names) throws Exception {
		// Each call uses a new folder, and index picks the track to start with.
		File[] files = PlayerHost.tracks(dir.newFolder(), 30000, names);
		player = PlayerHost.start(PlayerHost.launch(index, PlayerHost.paths(files)));
		PlayerHost.waitFor(6000, () -> PlayerHost.playing());
		mode("MODE_LOOP"); // the mode outlives a player run
	}

	private void mode(String mode) {
		SkyData data = new SkyData();
		data.add("value", mode);
		// The mode goes in as SkyData bytes through onHandler's set_current_play_mode command.
		player.onHandler("test", "set_current_play_mode", data.toBytes());
	}

	/** The texts on screen, one a line. */
	private String screen() {
		// Runs of line breaks collapse into one, so each text ends with a single newline.
		return PlayerHost.screen(player.getWindow().getDecorView()).replaceAll("\n+", "\n");
	}

	/** Presses each key, letting the layout run a frame or two after it. */
	private void keys(int... codes) {
		for (int code : codes) {
			PlayerHost.key(player, code);
			PlayerHost.run(400);
		}
	}

	private static String current() {
		// The name of the current item, for example "A.mp3".
		return PlayerApplication.director.playItem.name;
	}

	private static int icon() {
		// The resource id that the pause button's background drawable was created from.
		return shadowOf(MusicLyricUI.getLyric().pauseImageView.getBackground()).getCreatedFromResId();
	}

	private String focused() {
		View view = player.getWindow().getDecorView().findFocus();
		// The text of the focused list row, or "" when focus is elsewhere.
		return view instanceof SkyMediaItem2 ? ((SkyMediaItem2) view).getText() : "";
	}

	private static boolean shown(Class<?> type) {
		// Only the first child of the given type is checked; the result is false when there is
		// none.
		for (int i = 0; i < PlayerApplication.mainLayout.getChildCount(); i++) {
			View child = PlayerApplication.mainLayout.getChildAt(i);
			if (type.isInstance(child))
				return child.getVisibility() == View.VISIBLE;
		}
		return false;
	}

	private static TextView row(String text) {
		return find(PlayerApplication.mainLayout, text);
	}

	/**
	 * Depth-first search for the first TextView whose text matches exactly; it returns null when
	 * none does.
	 */
	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
			return (TextView) view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}
}
