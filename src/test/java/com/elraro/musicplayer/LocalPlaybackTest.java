/*
 * Drives the Player activity under Robolectric through launch and view intents, remote keys,
 * lifecycle calls and handler commands. It checks which track prepares, what the screen shows and
 * which states the player broadcasts. Each test writes track files with PlayerHost.tracks, which
 * also registers their durations with the shadow media player. It starts the activity with
 * PlayerHost.start, which clears the recorded states and advances real and looper time together,
 * and ends with PlayerHost.stop. Because stop resets the shadow media player's static state, a
 * second start in the same test registers its tracks again first, and counts such as
 * STATE_PREPARED run from the latest start.
 */
package com.elraro.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;

import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerListData;
import com.elraro.framework.player.data.SkyPlayerListItem;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyPlayMode;
import com.elraro.framework.player.utils.SkyPlayerUtils.SkyPlayerType;
import com.elraro.musicplayer.framework.PlayerUIControl;
import com.obbetia.framework.skysdk.util.SkyData;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalPlaybackTest {

	/**
	 * Each test gets its own directory for the track files it writes, so names such as a.mp3 can
	 * repeat across tests.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * The state broadcast when the player leaves on its own: end of list, an error it cannot skip,
	 * back, or the stop key. The release tests compare it with STATE_PASSIVE_EXITED.
	 */
	private static final String EXITED = "STATE_INITIATIVE_EXITED";

	/**
	 * Calls the player's handler as another process would. The body is a SkyData holding key with
	 * String.valueOf(value), or an empty SkyData when key is null, and the raw reply bytes are
	 * returned for the caller to decode.
	 */
	private static byte[] cmd(Player player, String cmd, String key, Object value) {
		SkyData data = new SkyData();
		if (key != null)
			data.add(key, String.valueOf(value));
		return player.onHandler("test", cmd, data.toBytes());
	}

	/**
	 * Reads the get_current_player_item reply as a serialized SkyPlayerItem; the tests use its
	 * name and url.
	 */
	private static SkyPlayerItem item(Player player) {
		return SkyObjectByteSerialzie.toObject(cmd(player, "get_current_player_item", null, null), SkyPlayerItem.class);
	}

	private static void mode(Player player, SkyPlayMode mode) {
		cmd(player, "set_current_play_mode", "value", mode);
	}

	/**
	 * The broadcast receiver adds to this list while the test reads it, and Collections.frequency
	 * iterates, so the count holds the list's own lock.
	 */
	private static int count(String state) {
		synchronized (PlayerHost.states) {
			return Collections.frequency(PlayerHost.states, state);
		}
	}

	/**
	 * Polls for up to 15 s in 50 ms steps of real and looper time until the state has been seen n
	 * times; on timeout it returns quietly and the caller's assertion fails instead.
	 */
	private static void await(String state, int n) {
		PlayerHost.waitFor(15000, () -> count(state) >= n);
	}

	/** Waits for the n-th track prepared since the start and gives the name of the one playing. */
	private static String played(Player player, int n) {
		await("STATE_PREPARED", n);
		// Requires exactly n, not at least n, so a skip that prepared one track too many also
		// fails; the message prints the whole state list.
		assertEquals(PlayerHost.states.toString(), n, count("STATE_PREPARED"));
		return item(player).name;
	}

	/** Waits for an error exit's delayed release and finish. */
	private static void finished(Player player) {
		// Polls for up to 6 s, then runs 200 ms more so work posted around finish() also runs
		// before the assertion.
		PlayerHost.waitFor(6000, player::isFinishing);
		PlayerHost.run(200);
		assertTrue(player.isFinishing());
	}

	private static String screen(Player player) {
		return PlayerHost.screen(player.getWindow().getDecorView());
	}

	/**
	 * Schedules MEDIA_ERROR_UNKNOWN with extra MEDIA_ERROR_UNSUPPORTED at offsetMs of the file's
	 * playback. It looks up the media info that tracks registered, so it must come after tracks
	 * for that file.
	 */
	private static void error(File file, int offsetMs) {
		ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(file.getAbsolutePath())).scheduleErrorAtOffset(offsetMs,
				MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
	}

	@Test
	public void launchPlaysTheStartItemAndAnIndexPastTheListFallsBackToTheFirst() throws Exception {
		// 30000 ms tracks do not complete during the checks, and the screen shows their length as
		// 00:30.
		String[] paths = PlayerHost.paths(PlayerHost.tracks(dir.getRoot(), 30000, "a.mp3", "b.mp3", "c.mp3"));
		Player player = PlayerHost.start(PlayerHost.launch(1, paths));
		// indexOf gives the first occurrence: PREPARING must be found (not -1) and must come
		// before PREPARED.
		int preparing = PlayerHost.states.indexOf("STATE_PREPARING");
		assertTrue(PlayerHost.states.toString(), preparing >= 0 && preparing < PlayerHost.states.indexOf("STATE_PREPARED"));
		assertEquals("STATE_PLAYING", new SkyData(cmd(player, "get_player_state", null, null)).getString("value"));
		assertEquals("b.mp3", item(player).name);
		assertTrue(screen(player), screen(player).contains("00:30"));
		PlayerHost.stop(player);

		// Registers the files' media info again after stop reset it; rewriting the same files
		// leaves paths unchanged.
		PlayerHost.tracks(dir.getRoot(), 30000, "a.mp3", "b.mp3", "c.mp3");
		// Start index 3 with three items (indexes 0 to 2) is past the list, so the player starts
		// at index 0, a.mp3.
		player = PlayerHost.start(PlayerHost.launch(3, paths));
		assertEquals("a.mp3", item(player).name);
		PlayerHost.stop(player);
	}

	@Test
	public void singleItemPlaysTheMusicOfItsFolderInNameOrder() throws Exception {
		// Of these five names only A.MP3, b.mp3 and d.flac are listed, so c.txt and the hidden
		// .e.mp3 are left out, and A.MP3 sorting before b.mp3 shows the order ignores case.
		File[] files = PlayerHost.tracks(dir.getRoot(), 30000, "b.mp3", "A.MP3", "d.flac", "c.txt", ".e.mp3");
		// A directory whose name ends in .mp3 must not be listed either.
		new File(dir.getRoot(), "f.mp3").mkdir();
		Player player = PlayerHost.start(PlayerHost.launch(0, files[0].getAbsolutePath()));
		SkyPlayerListItem list = SkyObjectByteSerialzie.toObject(cmd(player, "get_show_play_list_data", "value", 10),
				SkyPlayerListItem.class);
		List<String> rows = new ArrayList<String>();
		for (SkyPlayerItem row : list.list)
			rows.add(row.index + " " + row.name);
		assertEquals(Arrays.asList("0 A.MP3", "1 b.mp3", "2 d.flac"), rows);
		// The launched file b.mp3 sorts second, so the current index is 1.
		assertEquals(1, list.current);

		mode(player, SkyPlayMode.MODE_LOOP);
		// In loop mode, next from index 1 goes to index 2, d.flac, the second preparation since
		// the start.
		PlayerHost.key(player, KeyEvent.KEYCODE_MEDIA_NEXT);
		assertEquals("d.flac", played(player, 2));
		PlayerHost.stop(player);

		// A file whose name has no extension plays too.
		File plain = PlayerHost.tracks(dir.newFolder(), 30000, "Plain Song")[0];
		player = PlayerHost.start(PlayerHost.launch(0, plain.getAbsolutePath()));
		assertEquals("Plain Song", played(player, 1));
		PlayerHost.stop(player);
	}

	@Test
	public void viewIntentPlaysTheAudioFile() throws Exception {
		File[] files = PlayerHost.tracks(dir.getRoot(), 30000, "Night Song.mp3", "Other.mp3");
		// The view intent's file plays, and the reply of get_play_list_total_count, 2, shows the
		// list holds both files of its folder.
		Intent intent = new Intent(Intent.ACTION_VIEW).setClass(RuntimeEnvironment.getApplication(), Player.class);
		intent.setDataAndType(Uri.fromFile(files[0]), "audio/mpeg");
		Player player = PlayerHost.start(intent);
		assertEquals(files[0].getAbsolutePath(), item(player).url);
		assertTrue(screen(player), screen(player).contains("Night Song"));
		assertEquals("2", new SkyData(cmd(player, "get_play_list_total_count", null, null)).getString("value"));
		PlayerHost.stop(player);
	}

	@Test
	public void intentWithNothingPlayableExits() throws Exception {
		// A launch with size 0 carries no items: the only broadcast state is EXITED and the
		// activity finishes.
		Player player = PlayerHost.start(new Intent(RuntimeEnvironment.getApplication(), Player.class).putExtra("size", 0));
		assertEquals(Arrays.asList(EXITED), PlayerHost.states);
		assertTrue(player.isFinishing());
		PlayerHost.stop(player);

		// A view intent whose data has no MIME type.
		File file = PlayerHost.tracks(dir.getRoot(), 30000, "Untyped.mp3")[0];
		// Without a MIME type the player exits in the same way, even though the file is
		// registered.
		player = PlayerHost.start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).setClass(RuntimeEnvironment.getApplication(), Player.class));
		assertEquals(Arrays.asList(EXITED), PlayerHost.states);
		assertTrue(player.isFinishing());
		PlayerHost.stop(player);
	}

	@Test
	public void sequenceModeEndsAfterTheLastTrack() throws Exception {
		// a lasts 4000 ms and b 1500 ms; b sits in the same folder and is launched by a path built
		// from a's parent.
		File[] files = PlayerHost.tracks(dir.getRoot(), 4000, "a.mp3");
		PlayerHost.tracks(dir.getRoot(), 1500, "b.mp3");
		Player player = PlayerHost.start(PlayerHost.launch(0, files[0].getAbsolutePath(), files[0].getParent() + "/b.mp3"));
		// In sequence mode, a completes after about 4 s and b prepares as the second track. When b
		// ends there is no next track, so the player shows the end-of-list text and exits.
		mode(player, SkyPlayMode.MODE_SEQUENCE);
		assertEquals("b.mp3", played(player, 2));
		await(EXITED, 1);
		assertTrue(screen(player), screen(player).contains("End of the play list"));
		finished(player);
		assertFalse(PlayerApplication.IS_EXIT_PLAYER);
		PlayerHost.stop(player);
	}

	@Test
	public void completionFollowsThePlayModeWhichSurvivesARestart() throws Exception {
		// 3500 ms tracks each complete well within await's 15 s limit.
		String[] paths = PlayerHost.paths(PlayerHost.tracks(dir.getRoot(), 3500, "a.mp3", "b.mp3"));
		Player player = PlayerHost.start(PlayerHost.launch(1, paths));
		mode(player, SkyPlayMode.MODE_LOOP);
		// Starting at index 1 in loop mode, b completes and wraps round to a, the second
		// preparation.
		assertEquals("a.mp3", played(player, 2));
		mode(player, SkyPlayMode.MODE_ONE_LOOP);
		// In one-loop mode, a completes and prepares again as the third.
		assertEquals("a.mp3", played(player, 3));
		mode(player, SkyPlayMode.MODE_RANDOM);
		assertTrue(Arrays.asList("a.mp3", "b.mp3").contains(played(player, 4)));
		assertEquals(0, count(EXITED));
		PlayerHost.stop(player);

		PlayerHost.tracks(dir.getRoot(), 3500, "a.mp3", "b.mp3");
		// PlayerHost.start has cleared the music modules' singleton instances, yet the reported
		// current mode is still the random mode set before the restart.
		player = PlayerHost.start(PlayerHost.launch(0, paths));
		SkyPlayerListData modes = SkyObjectByteSerialzie.toObject(cmd(player, "get_play_mode_list", null, null),
				SkyPlayerListData.class);
		assertEquals(SkyPlayMode.MODE_RANDOM, modes.currentPlayMode);
		PlayerHost.stop(player);
	}

	@Test
	public void previousAndNextFollowThePlayModeAtTheListEnds() throws Exception {
		String[] paths = PlayerHost.paths(PlayerHost.tracks(dir.getRoot(), 30000, "a.mp3", "b.mp3", "c.mp3"));
		Player player = PlayerHost.start(PlayerHost.launch(0, paths));
		mode(player, SkyPlayMode.MODE_SEQUENCE);
		// In sequence mode, previous on the first item changes no track and shows "This is the
		// first song"; the 300 ms let that text appear.
		PlayerHost.key(player, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		PlayerHost.run(300);
		assertTrue(screen(player), screen(player).contains("This is the first song"));
		mode(player, SkyPlayMode.MODE_LOOP);
		// In loop mode, previous from a wraps to the last item, c.
		PlayerHost.key(player, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		assertEquals("c.mp3", played(player, 2));

		mode(player, SkyPlayMode.MODE_SEQUENCE);
		// In sequence mode, next on the last item shows the end-of-list text and prepares nothing,
		// so the preparation count stays 2 with c still current.
		PlayerHost.key(player, KeyEvent.KEYCODE_MEDIA_NEXT);
		PlayerHost.run(2000);
		assertTrue(screen(player), screen(player).contains("End of the play list"));
		assertEquals("c.mp3", played(player, 2));
		mode(player, SkyPlayMode.MODE_LOOP);
		PlayerHost.key(player, KeyEvent.KEYCODE_MEDIA_NEXT);
		assertEquals("a.mp3", played(player, 3));
		mode(player, SkyPlayMode.MODE_ONE_LOOP);
		// In one-loop mode, next prepares a again rather than moving on.
		PlayerHost.key(player, KeyEvent.KEYCODE_MEDIA_NEXT);
		assertEquals("a.mp3", played(player, 4));
		mode(player, SkyPlayMode.MODE_RANDOM);
		PlayerHost.key(player, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
		assertTrue(Arrays.asList("a.mp3", "b.mp3", "c.mp3").contains(played(player, 5)));
		PlayerHost.stop(player);
	}

	@Test
	public void playerErrorShowsItsToastAndGoesOnToTheNextTrack() throws Exception {
		File[] files = PlayerHost.tracks(dir.getRoot(), 30000, "a.mp3", "b.mp3");
		// The error comes 2.5 s into a; in loop mode the player moves on to b with the
		// unsupported-format toast, and does not exit.
		error(files[0], 2500);
		Player player = PlayerHost.start(PlayerHost.launch(0, PlayerHost.paths(files)));
		mode(player, SkyPlayMode.MODE_LOOP);
		assertEquals("b.mp3", played(player, 2));
		assertTrue(screen(player), screen(player).contains("Audio format not supported"));
		assertEquals(0, count(EXITED));
		PlayerHost.stop(player);
	}

	@Test
	public void playerErrorExitsWithOneTrackOrInOneLoopMode() throws Exception {
		File[] one = PlayerHost.tracks(dir.newFolder(), 30000, "a.mp3");
		// A single track that errors at 500 ms leaves nothing to move to: the player exits, shows
		// the toast and finishes.
		error(one[0], 500);
		Player player = PlayerHost.start(PlayerHost.launch(0, one[0].getAbsolutePath()));
		await(EXITED, 1);
		assertTrue(screen(player), screen(player).contains("Audio format not supported"));
		finished(player);
		PlayerHost.stop(player);

		File[] two = PlayerHost.tracks(dir.newFolder(), 30000, "a.mp3", "b.mp3");
		error(two[0], 2500);
		player = PlayerHost.start(PlayerHost.launch(0, PlayerHost.paths(two)));
		// In one-loop mode an error exits instead of replaying or skipping, so only the first
		// preparation is counted.
		mode(player, SkyPlayMode.MODE_ONE_LOOP);
		await(EXITED, 1);
		assertEquals(PlayerHost.states.toString(), 1, count("STATE_PREPARED"));
		assertTrue(screen(player), screen(player).contains("Audio format not supported"));
		finished(player);
		PlayerHost.stop(player);
	}

	@Test
	public void backStopsAndExitsOnceAndPutsTheFlagsBack() throws Exception {
		String[] paths = PlayerHost.paths(PlayerHost.tracks(dir.getRoot(), 30000, "a.mp3", "b.mp3"));
		Player player = PlayerHost.start(PlayerHost.launch(1, paths));
		// While playing, the launch has set these static flags: UI shown, keys enabled and
		// START_INDEX equal to the launch's index 1.
		assertTrue(PlayerUIControl.ENABLE_SHOW_UI && PlayerApplication.ENABLE_KEY_DOWN && PlayerApplication.START_INDEX == 1);
		// Back only makes the activity finish here; the lifecycle calls below do the system's
		// part.
		PlayerHost.key(player, KeyEvent.KEYCODE_BACK);
		PlayerHost.run(300);
		assertTrue(player.isFinishing());
		// The system ends the finished activity.
		PlayerHost.controller.pause().stop().destroy();
		PlayerHost.run(300);
		// After destroy, the exit was broadcast once, never as passive, and the static flags are
		// back at their idle values.
		assertEquals(PlayerHost.states.toString(), 1, count(EXITED));
		assertEquals(0, count("STATE_PASSIVE_EXITED"));
		assertEquals(SkyPlayerType.IDLE, PlayerApplication.type);
		assertFalse(PlayerApplication.IS_EXIT_PLAYER || PlayerApplication.IS_STOP_API || PlayerApplication.ENABLE_KEY_DOWN);
		assertTrue(PlayerApplication.NEED_RUN && PlayerApplication.START_INDEX == 0 && PlayerApplication.MENU_LIST.isEmpty());
		assertFalse(PlayerUIControl.ENABLE_SHOW_UI);
		PlayerHost.stop(player);
	}

	@Test
	public void mediaStopOnStopAndReleaseExitAsInitiativeOrPassive() throws Exception {
		String[] paths = PlayerHost.paths(PlayerHost.tracks(dir.getRoot(), 30000, "a.mp3"));
		Player player = PlayerHost.start(PlayerHost.launch(0, paths));
		// The stop key is an exit of the player's own, so EXITED is the last broadcast state.
		PlayerHost.key(player, KeyEvent.KEYCODE_MEDIA_STOP);
		PlayerHost.run(300);
		assertTrue(player.isFinishing());
		assertEquals(EXITED, PlayerHost.states.get(PlayerHost.states.size() - 1));
		PlayerHost.stop(player);

		PlayerHost.tracks(dir.getRoot(), 30000, "a.mp3");
		player = PlayerHost.start(PlayerHost.launch(0, paths));
		// Pausing and stopping the activity from outside, with no key, ends in
		// STATE_PASSIVE_EXITED.
		PlayerHost.controller.pause().stop();
		PlayerHost.run(300);
		assertTrue(player.isFinishing());
		assertEquals("STATE_PASSIVE_EXITED", PlayerHost.states.get(PlayerHost.states.size() - 1));
		PlayerHost.stop(player);

		PlayerHost.tracks(dir.getRoot(), 30000, "a.mp3");
		player = PlayerHost.start(PlayerHost.launch(0, paths));
		// A release requested by another caller also counts as a passive exit, broadcast once.
		player.requestRelease("test", "release", null);
		PlayerHost.run(300);
		assertTrue(player.isFinishing());
		assertEquals(1, count("STATE_PASSIVE_EXITED"));
		PlayerHost.stop(player);
	}

	@Test
	public void newIntentReplacesTheListOnlyAfterTheStartWindow() throws Exception {
		String[] paths = PlayerHost.paths(PlayerHost.tracks(dir.getRoot(), 30000, "a.mp3", "b.mp3", "c.mp3"));
		Player player = PlayerHost.start(PlayerHost.launch(0, paths[0]));
		// About 4 s after the launch (2500 ms in start plus 1500 ms here), a new intent replaces
		// the list with b and c, starting at index 1, so c prepares.
		PlayerHost.run(1500);
		PlayerHost.controller.newIntent(PlayerHost.launch(1, paths[1], paths[2]));
		assertEquals("c.mp3", played(player, 2));
		// A new intent that comes right after c prepared is ignored: after 1000 ms c is still
		// current, the count is still 2 and the list still has two items.
		PlayerHost.controller.newIntent(PlayerHost.launch(0, paths[0]));
		PlayerHost.run(1000);
		assertEquals("c.mp3", played(player, 2));
		assertEquals("2", new SkyData(cmd(player, "get_play_list_total_count", null, null)).getString("value"));
		PlayerHost.run(1500);
		// 1500 ms later the same kind of intent is taken, and a prepares as the third track.
		PlayerHost.controller.newIntent(PlayerHost.launch(0, paths[0]));
		assertEquals("a.mp3", played(player, 3));
		PlayerHost.stop(player);
	}
}
