/*
 * Robolectric tests that start Player with three 30 s tracks and drive it from outside the
 * activity: assistant intents through Scene.execute, touch drags dispatched to the activity, and
 * storage broadcasts sent to the application. Results are read from the play position, the item
 * index, PlayerHost's playing flag and state list, the TV volume setting and Scene.query().
 * start() waits until playback is past 500 ms and a voice scene is registered before a test acts.
 * Tests that drag the volume restore the value they read first, because the setting belongs to the
 * system service, not the test.
 */
package com.elraro.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.elraro.framework.musicplayer.SkyPlayer;
import com.elraro.musicplayer.cmdhandler.module.SkyPlayerCmdSetFunctionModule;
import com.elraro.musicplayer.eventhandle.MeidaBdCastReceiver;
import com.elraro.musicplayer.framework.SkyPlayerDirector;
import com.elraro.system.api.TCSystemService;
import com.elraro.system.data.TCRangeSetData;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.Scene;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.function.BooleanSupplier;

/** Voice control, touch gestures and media removal, through Player as the TV launches it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class VoiceTouchMediaTest {

	/**
	 * Holds the three tracks; the unmount test uses this folder's path as the removed volume.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private Player start() throws Exception {
		// A, B and C, each 30 s long, played from index 0.
		File[] files = PlayerHost.tracks(dir.getRoot(), 30000, "A.mp3", "B.mp3", "C.mp3");
		Player player = PlayerHost.start(PlayerHost.launch(0, PlayerHost.paths(files)));
		// A position past 500 ms shows that playback has begun, and a non-null query shows that
		// voice commands can be handled.
		waitFor(() -> SkyPlayerDirector.position > 500 && Scene.query() != null);
		return player;
	}

	private static void waitFor(BooleanSupplier condition) {
		// Fails the test on the spot when the condition is still false after 6 s.
		assertTrue(PlayerHost.waitFor(6000, condition));
	}

	/** The assistant's intent for a recognised command; returns the spoken reply. */
	private static String voice(String command, String action, String key, int value) {
		// The intent carries the scene name, the command word, an action and an optional integer
		// slot such as offset, position or index; Scene.execute must accept it, and the reply is
		// the last text given to Feedback.
		Intent intent = new Intent();
		intent.putExtra("_scene", "playerScene");
		intent.putExtra("_command", command);
		intent.putExtra("_action", action);
		// A null key sends no slot, as for PAUSE, PLAY, NEXT and PREV.
		if (key != null)
			intent.putExtra(key, value);
		assertTrue(Scene.execute(intent));
		return Feedback.getLastText();
	}

	private static int pos() {
		return SkyPlayer.getInstance().getCommonApi().getCurrentPosition();
	}

	private static int index() {
		return PlayerApplication.director.playItem.index;
	}

	/** Asserts the position, after the seek completed, is target plus at most 2 s of play. */
	private static void assertAt(int target) {
		// 300 ms for the seek to settle; the 2 s margin allows for play after it, so a target of
		// 20000 accepts 20000 to 21999.
		PlayerHost.run(300);
		assertTrue(pos() + " vs " + target, pos() >= target && pos() < target + 2000);
	}

	private static void drag(Player player, float x1, float y1, float x2, float y2) {
		// Down at the start, one move at the midpoint and up at the end, 50 ms apart, then 300 ms
		// for the player to act.
		long t = SystemClock.uptimeMillis();
		player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		player.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
		PlayerHost.run(300);
	}

	private static int volume() {
		// The TV volume is a range setting from 0 to 100, read from the system service.
		return ((TCRangeSetData) TCSystemService.getInstance(null).getSetData("SKY_CFG_TV_VOLUME")).getCurrent();
	}

	private static void setVolume(int value) {
		TCSystemService.getInstance(null).setData(new TCRangeSetData("SKY_CFG_TV_VOLUME", 0, 100, value));
	}

	private static boolean removalReceiverRegistered() {
		// Looks for a MeidaBdCastReceiver among the application's registered receivers; it should
		// be there while playing and gone after an exit.
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (w.getBroadcastReceiver() instanceof MeidaBdCastReceiver)
				return true;
		}
		return false;
	}

	private static void removed(String action, String path) {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action, Uri.parse("file://" + path)));
		PlayerHost.run(500);
	}

	@Test
	public void voiceCommandsDriveThePlayer() throws Exception {
		Player player = start();
		JSONObject scene = new JSONObject(Scene.query());
		assertEquals("playerScene", scene.getString("_scene"));
		JSONObject commands = scene.getJSONObject("_commands");
		// Exactly three command groups: play, episode, and the word that the end of this test
		// shows closes the player, which has three phrasings.
		assertEquals(3, commands.length());
		assertEquals("$P(_PLAY)", commands.getJSONArray("play").getString(0));
		assertEquals("$P(_EPISODE)", commands.getJSONArray("episode").getString(0));
		assertEquals(3, commands.getJSONArray("退出").length());

		int before = SkyPlayerDirector.position;
		// Offsets are in seconds: FORWARD 10 from position p must land between p+10000 and
		// p+11999.
		assertEquals("好的", voice("play", "FORWARD", "offset", 10));
		assertAt(before + 10000);
		// Waits until the director's position passes 10 s, so the 5 s BACKWARD is measured from a
		// fresh value.
		waitFor(() -> SkyPlayerDirector.position > 10000);
		before = SkyPlayerDirector.position;
		assertEquals("好的", voice("play", "BACKWARD", "offset", 5));
		assertAt(before - 5000);
		// SEEK takes an absolute position in seconds: 20 goes to 20000 ms.
		assertEquals("好的", voice("play", "SEEK", "position", 20));
		assertAt(20000);

		assertEquals("好的", voice("play", "PAUSE", null, 0));
		PlayerHost.run(300);
		assertFalse(PlayerHost.playing());
		// states keeps earlier states as well, so this checks that a pause was reported at some
		// point.
		assertTrue(PlayerHost.states.contains("STATE_PAUSED"));
		assertEquals("好的", voice("play", "PLAY", null, 0));
		assertTrue(PlayerHost.playing());

		assertEquals("好的", voice("episode", "NEXT", null, 0));
		waitFor(() -> index() == 1 && PlayerHost.playing() && SkyPlayerDirector.position > 0);
		assertEquals("好的", voice("episode", "PREV", null, 0));
		waitFor(() -> index() == 0 && PlayerHost.playing() && SkyPlayerDirector.position > 0);
		// INDEX counts from 1: 3 selects index 2, track C.
		assertEquals("好的", voice("episode", "INDEX", "index", 3));
		waitFor(() -> index() == 2 && PlayerHost.playing() && SkyPlayerDirector.position > 0);

		assertEquals("好的", voice("退出", null, null, 0));
		PlayerHost.run(300);
		assertTrue(player.isFinishing());
		assertTrue(PlayerHost.states.contains("STATE_INITIATIVE_EXITED"));
		// An exit withdraws the scene, so the query returns null.
		assertNull(Scene.query());
		PlayerHost.stop(player);
	}

	@Test
	public void voiceRefusesPastTheEndBeforeTheStartBadIndexAndASecondSwitch() throws Exception {
		Player player = start();
		int before = pos();
		// From just past 0.5 s, +40 s passes the 30 s length and -100 s goes below zero; both are
		// refused with a reply and the position stays where it was.
		assertEquals("快进到的时间点大于总时间", voice("play", "FORWARD", "offset", 40));
		assertEquals("快退到的时间点小于零", voice("play", "BACKWARD", "offset", 100));
		assertAt(before);
		// 0 and 4 fall outside the range 1 to 3 of a three-track list, and the index stays 0.
		assertEquals("没有所选的集数", voice("episode", "INDEX", "index", 0));
		assertEquals("没有所选的集数", voice("episode", "INDEX", "index", 4));
		assertEquals(0, index());

		// Until an accepted switch finishes, a further NEXT or PREV is refused; enableListKey
		// turning true marks the end of the switch, which leaves index 1.
		assertEquals("好的", voice("episode", "NEXT", null, 0));
		assertEquals("播放器目前状态不支持下一集功能", voice("episode", "NEXT", null, 0));
		assertEquals("播放器目前状态不支持上一集功能", voice("episode", "PREV", null, 0));
		waitFor(() -> SkyPlayerCmdSetFunctionModule.enableListKey && PlayerHost.playing());
		PlayerHost.run(500);
		assertEquals(1, index());
		PlayerHost.stop(player);
	}

	@Test
	public void dragsSeekAndSetTheVolumeAndATapTogglesPause() throws Exception {
		Player player = start();
		int before = SkyPlayerDirector.position;
		// A drag over half the 1920 px width (960 px) seeks ahead 15 s, half of the 30 s track.
		drag(player, 400, 500, 1360, 500);
		assertAt(before + 15000);

		int volume = volume();
		// The 1080 px height spans the range 0 to 100, 10.8 px a step: 270 px up gives +25, and
		// then 108 px down gives -10, for +15 in all.
		drag(player, 900, 800, 900, 530);
		assertEquals(volume + 25, volume());
		drag(player, 900, 300, 900, 408);
		assertEquals(volume + 15, volume());

		// A move of 2 px counts as a tap, which pauses.
		drag(player, 900, 500, 902, 501);
		assertFalse(PlayerHost.playing());
		assertTrue(PlayerHost.states.contains("STATE_PAUSED"));
		// A second tap arrives through onHandler as ON_TOUCH_EVENT, with each MotionEvent
		// parcelled to bytes; the handler replies null, and the tap resumes play.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			Parcel p = Parcel.obtain();
			MotionEvent.obtain(0, 0, action, 900, 500, 0).writeToParcel(p, 0);
			assertNull(player.onHandler("test", "ON_TOUCH_EVENT", p.marshall()));
			p.recycle();
		}
		PlayerHost.run(300);
		assertTrue(PlayerHost.playing());
		setVolume(volume);
		PlayerHost.stop(player);
	}

	@Test
	public void dragsStopAtPositionZeroAndVolumeZero() throws Exception {
		Player player = start();
		int volume = volume();
		// 1700 px leftward asks for about 26.5 s back from just over 0.5 s, so the seek stops at
		// 0.
		drag(player, 1800, 500, 100, 500);
		assertAt(0);
		// A full-height drag downward takes the volume to 0 and not below.
		drag(player, 900, 0, 900, 1079);
		assertEquals(0, volume());
		setVolume(volume);
		PlayerHost.stop(player);
	}

	@Test
	public void removingThePlayingVolumeStopsAndExits() throws Exception {
		Player player = start();
		assertTrue(removalReceiverRegistered());
		// All three tracks live in the temp folder, so unmounting it stops playback, exits and
		// unregisters the receiver.
		removed(Intent.ACTION_MEDIA_UNMOUNTED, dir.getRoot().getAbsolutePath());
		assertTrue(player.isFinishing());
		assertFalse(PlayerHost.playing());
		assertTrue(PlayerHost.states.toString(), PlayerHost.states.contains("STATE_INITIATIVE_EXITED"));
		assertFalse(removalReceiverRegistered());
		PlayerHost.stop(player);
	}

	@Test
	public void removingAnotherVolumeChangesNothing() throws Exception {
		Player player = start();
		// A path unrelated to the playing files; neither eject nor removal changes anything.
		removed(Intent.ACTION_MEDIA_EJECT, "/mnt/usb/sdb1");
		removed(Intent.ACTION_MEDIA_REMOVED, "/mnt/usb/sdb1");
		assertFalse(player.isFinishing());
		assertTrue(PlayerHost.playing());
		assertFalse(PlayerHost.states.contains("STATE_INITIATIVE_EXITED"));
		PlayerHost.stop(player);
	}
}
