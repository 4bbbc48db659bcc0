/*
 * Robolectric tests that send Player the commands another app would, through onHandler with a
 * SkyData body of key/value pairs. Replies are decoded either as a SkyData holding a value field
 * or as objects read back with SkyObjectByteSerialzie. Each test first starts a list of generated
 * tracks, or one online URL, through PlayerHost and keeps the activity in player, which cmd()
 * needs. The tests cover state, position, play mode, paging, jumps, touch-gated gestures and the
 * state broadcasts PlayerHost records. Many commands reply null, and a track switch must finish
 * before another jump is accepted, which awaitPlaying() waits for.
 */
package com.elraro.musicplayer.cmdhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.framework.player.data.SkyPlayerListData;
import com.elraro.framework.player.data.SkyPlayerListItem;
import com.elraro.framework.player.kernel.parameter.SkyPlayerParameter;
import com.elraro.framework.player.utils.SkyPlayerUtils;
import com.elraro.musicplayer.Player;
import com.elraro.musicplayer.PlayerHost;
import com.elraro.musicplayer.cmdhandler.data.SkyPlayerCmdSendData;
import com.elraro.net.define.NetworkDefs;
import com.obbetia.framework.skysdk.util.SkyData;
import com.obbetia.framework.skysdk.util.SkyObjectByteSerialzie;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommandsTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Set by start() or by the online test; cmd() sends to it, so a player must be started first.
	 */
	private Player player;

	/** Sends cmd with a SkyData body of key/value pairs, as another app does. */
	private byte[] cmd(String cmd, String... kv) {
		SkyData body = new SkyData();
		// kv holds pairs, key then value, so its length must be even.
		for (int i = 0; i < kv.length; i += 2)
			body.add(kv[i], kv[i + 1]);
		// The caller is named as another app's package; the reply is raw bytes, or null for
		// commands that return nothing.
		return player.onHandler("com.other.app", cmd, body.toBytes());
	}

	private String value(String cmd, String... kv) {
		// The value field carries single answers such as counts, positions, states and is_Playing.
		return new SkyData(cmd(cmd, kv)).getString("value");
	}

	private int currentIndex() {
		// The current item comes back serialised as a SkyPlayerItem; only its index is used.
		return SkyObjectByteSerialzie.toObject(cmd("get_current_player_item"), SkyPlayerItem.class).index;
	}

	/** Indices of the items of a page reply. */
	private String indices(byte[] reply) {
		List<Integer> list = new ArrayList<>();
		// A page reply is a SkyPlayerListItem whose list holds the items; the result reads like
		// [2, 3].
		for (SkyPlayerItem item : SkyObjectByteSerialzie.toObject(reply, SkyPlayerListItem.class).list)
			list.add(item.index);
		return list.toString();
	}

	/** Runs until the index plays (a switch goes through release, load and prepare). */
	private void awaitPlaying(int index) {
		// Waits up to 6 s for both conditions to hold together; the asserts after it show which
		// one failed.
		PlayerHost.waitFor(6000, () -> currentIndex() == index && "true".equals(value("is_Playing")));
		assertEquals(index, currentIndex());
		assertEquals("true", value("is_Playing"));
	}

	private Player start(int durationMs, int startIndex, int count) throws Exception {
		// Files named Song 0.mp3 up to Song count-1.mp3, each durationMs long, with play starting
		// at startIndex.
		String[] names = new String[count];
		for (int i = 0; i < count; i++)
			names[i] = "Song " + i + ".mp3";
		player = PlayerHost.start(PlayerHost.launch(startIndex, PlayerHost.paths(PlayerHost.tracks(dir.getRoot(), durationMs, names))));
		return player;
	}

	@Test
	public void commandsInARowOnAPlayingList() throws Exception {
		start(60000, 1, 3);
		assertEquals("3", value("get_play_list_total_count"));
		// Setting a mode returns no reply.
		assertNull(cmd("set_current_play_mode", "value", "MODE_RANDOM"));
		SkyPlayerListData modes = SkyObjectByteSerialzie.toObject(cmd("get_play_mode_list"), SkyPlayerListData.class);
		assertEquals(SkyPlayerUtils.SkyPlayMode.MODE_RANDOM, modes.currentPlayMode);
		// All four modes are listed, in this order.
		assertEquals("[MODE_SEQUENCE, MODE_LOOP, MODE_RANDOM, MODE_ONE_LOOP]", modes.listPlayMode.toString());
		// The size comes back as a string; these generated tracks report 256.
		assertEquals("256", value("get_file_size"));

		assertNull(cmd("pause"));
		PlayerHost.run(300);
		assertEquals("STATE_PAUSED", value("get_player_state"));
		// The command's answer and the last recorded broadcast state agree.
		assertEquals("STATE_PAUSED", PlayerHost.states.get(PlayerHost.states.size() - 1));
		// A seek resumes the paused player.
		assertNull(cmd("seek", "value", "20000"));
		// The seek value is in ms; waits until the reported position reaches it.
		PlayerHost.waitFor(4000, () -> Integer.parseInt(value("get_current_position")) >= 20000);
		assertTrue(value("get_current_position"), Integer.parseInt(value("get_current_position")) >= 20000);
		assertEquals("true", value("is_Playing"));
		// The 60000 ms passed to start().
		assertEquals("60000", value("get_duration"));
		assertEquals("Song 1.mp3", SkyObjectByteSerialzie.toObject(cmd("get_current_player_item"), SkyPlayerItem.class).name);

		// stop replies with the value true, unlike pause and seek, which reply null.
		assertEquals("true", value("stop"));
		PlayerHost.run(300);
		assertEquals("STATE_INITIATIVE_EXITED", PlayerHost.states.get(PlayerHost.states.size() - 1));
		assertTrue(player.isFinishing());
		// Commands are dropped once the exit has started.
		assertNull(cmd("get_player_state"));
		PlayerHost.stop(player);
	}

	@Test
	public void pagesShowPageAndRefusedRequests() throws Exception {
		start(60000, 3, 5);
		// Pages count from 0 and hold pageCount items: five items in pages of 2 give [0, 1], [2,
		// 3], [4], and page 3 is empty.
		assertEquals("[2, 3]", indices(cmd("get_page_play_list", "page", "1", "pageCount", "2")));
		assertEquals("[4]", indices(cmd("get_page_play_list", "page", "2", "pageCount", "2")));
		assertEquals("[]", indices(cmd("get_page_play_list", "page", "3", "pageCount", "2")));

		// The one page that holds the current item (3), cut short at the end of the list.
		SkyPlayerListItem show = SkyObjectByteSerialzie.toObject(cmd("get_show_play_list_data", "value", "2"), SkyPlayerListItem.class);
		assertEquals(5, show.total);
		assertEquals(3, show.current);
		assertEquals(1, show.page);
		// value is the page size: with 2 the page holding index 3 is page 1, [2, 3]; with 3 it is
		// [3, 4]; with 4 it is page 0, [0, 1, 2, 3].
		assertEquals("[2, 3]", indices(cmd("get_show_play_list_data", "value", "2")));
		assertEquals("[3, 4]", indices(cmd("get_show_play_list_data", "value", "3")));
		assertEquals("[0, 1, 2, 3]", indices(cmd("get_show_play_list_data", "value", "4")));

		// Local music has no download speed or buffer; unknown commands get no reply.
		assertNull(cmd("get_download_speed"));
		assertNull(cmd("get_player_buffer_percentage"));
		assertNull(cmd("get_lyrics"));

		// A valid mode is accepted with no reply.
		assertNull(cmd("set_current_play_mode", "value", "MODE_ONE_LOOP"));
		try {
			// An unknown mode name throws IllegalArgumentException out of onHandler and leaves the
			// mode at ONE_LOOP.
			cmd("set_current_play_mode", "value", "MODE_SHUFFLE");
			fail("not a mode");
		} catch (IllegalArgumentException expected) {
		}
		assertEquals(SkyPlayerUtils.SkyPlayMode.MODE_ONE_LOOP, SkyObjectByteSerialzie.toObject(cmd("get_play_mode_list"), SkyPlayerListData.class).currentPlayMode);
		assertEquals("true", value("is_Playing"));
		PlayerHost.stop(player);
	}

	@Test
	public void oneJumpAtATimeAndYawOnlyWhileTouched() throws Exception {
		start(60000, 0, 5);
		assertNull(cmd("set_play_list_item", "value", "3"));
		// Dropped: the jump to 3 has not been prepared yet.
		assertNull(cmd("set_play_list_item", "value", "1"));
		awaitPlaying(3);
		// 500 ms more shows that the dropped jump to 1 did not run later.
		PlayerHost.run(500);
		assertEquals(3, currentIndex());
		// Once the switch has settled, a new jump is accepted.
		cmd("set_play_list_item", "value", "1");
		awaitPlaying(1);

		// Without a touch held the gesture is ignored.
		assertNull(cmd("FreeSpaceGestures_CMD_YAW_RIGHT"));
		// 2.5 s with no switch confirms the gesture was ignored.
		PlayerHost.run(2500);
		assertEquals(1, currentIndex());
		// A down event parcelled to bytes and sent as ON_TOUCH_EVENT; no up follows, so the touch
		// stays held for both gestures below.
		long t = SystemClock.uptimeMillis();
		Parcel p = Parcel.obtain();
		MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0).writeToParcel(p, 0);
		byte[] down = p.marshall();
		p.recycle();
		assertNull(player.onHandler("com.other.app", "ON_TOUCH_EVENT", down));
		PlayerHost.run(100);
		// YAW_RIGHT moves to the next item, 1 to 2, and YAW_LEFT goes back to 1.
		assertNull(cmd("FreeSpaceGestures_CMD_YAW_RIGHT"));
		awaitPlaying(2);
		assertNull(cmd("FreeSpaceGestures_CMD_YAW_LEFT"));
		awaitPlaying(1);

		// Accepted and without effect on music.
		assertNull(cmd("TC_SYSTEM_BROADCAST_MEDIA_REMOVED"));
		// The network state goes in as a serialised NetworkState value from the net caller.
		assertNull(player.onHandler("net", "TC_NETWORK_BROADCAST_NET_CONNECTE_STATE_CHANGED", SkyObjectByteSerialzie.toBytes(NetworkDefs.NetworkState.DISCONNECT)));
		PlayerHost.run(500);
		assertEquals(1, currentIndex());
		assertEquals("true", value("is_Playing"));
		PlayerHost.stop(player);
	}

	@Test
	public void stateBroadcastsCarryTheCommandAndBody() throws Exception {
		start(60000, 1, 2);
		// The same list PlayerHost keeps appending to, so broadcasts sent later appear in it.
		List<Intent> sent = PlayerHost.broadcasts;
		Intent prepared = null;
		// Keeps the last broadcast whose body value is STATE_PREPARED.
		for (Intent i : sent) {
			if ("STATE_PREPARED".equals(new SkyData(i.getByteArrayExtra("body")).getString("value")))
				prepared = i;
		}
		assertEquals("broadcast://general/Player_State", prepared.getStringExtra("cmd"));
		assertEquals(Player.class.getName(), prepared.getStringExtra("from"));
		// A state broadcast without extra data has no extra field.
		assertNull(new SkyData(prepared.getByteArrayExtra("body")).getString("extra"));
		// A state sent with an extra string, here 40, which must appear as the body's extra.
		SkyPlayerCmdSendData.broadcastState(SkyPlayerParameter.SkyPlayerState.STATE_BUFFERING_PROCESS, "40");
		PlayerHost.run(100);
		SkyData body = new SkyData(sent.get(sent.size() - 1).getByteArrayExtra("body"));
		assertEquals("STATE_BUFFERING_PROCESS", body.getString("value"));
		assertEquals("40", body.getString("extra"));
		PlayerHost.stop(player);
	}

	@Test
	public void onlineMusicRepliesDownloadSpeedAndBuffer() throws Exception {
		// The URL contains a space and is registered as 60 s long.
		String url = "http://media.example/Online Song.mp3";
		PlayerHost.media(url, 60000);
		player = PlayerHost.start(PlayerHost.online(url));
		assertEquals("true", value("is_Playing"));
		// Unlike local music, online play answers speed and buffer queries; speed is at least 0
		// and the buffer percent lies from 0 to 100.
		assertNotNull(cmd("get_download_speed"));
		assertTrue(Integer.parseInt(value("get_download_speed")) >= 0);
		int percent = Integer.parseInt(value("get_player_buffer_percentage"));
		assertTrue(percent >= 0 && percent <= 100);
		PlayerHost.stop(player);
	}
}
