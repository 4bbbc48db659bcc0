/*
 * Checks the log SDK end to end under Robolectric, with the default sender's output read back from
 * ShadowLog. Each test starts from appInit in init(), makes API calls, then waits through await()
 * until the queued records appear under the "logsdk" tag. Each record is read as comma-separated
 * fields with the topic first, and the tests check its field positions. Other tests drive HttpPack
 * against a local HTTP server, the SQLite store directly, the analytics side's "Umeng" log lines,
 * and the music player's key handling.
 */
package com.obbetia.logsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import com.elraro.musicplayer.Player;
import com.elraro.musicplayer.PlayerHost;
import com.obbetia.logsdk.appstore.LogAPIForAppStore;
import com.obbetia.logsdk.appstore.LogAPIForIRRedKey;
import com.obbetia.logsdk.sendpack.HttpPack;
import com.obbetia.logsdk.sky.LogSdkSqliteImpl;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogSdkTest {

	/**
	 * A fresh directory for the player tracks, deleted after each test.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private Context app;

	@Before
	public void init() {
		app = RuntimeEnvironment.getApplication();
		// Runs before every test, so each test sees one ASAppStart record carrying these six
		// values.
		LogAPIForAppStore.appInit(app, "mac1", "uid1", "v1", "ch1", "br1", "md1");
	}

	/** The records the default sender has logged for topic so far, each as its fields. */
	private static List<String[]> records(String topic) {
		List<String[]> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("logsdk")) {
			// The limit -1 keeps trailing empty fields, so indexes stay fixed: "T,a,," gives T, a,
			// "", "" rather than T, a.
			String[] f = item.msg.split(",", -1);
			if (f[0].equals(topic))
				out.add(Arrays.copyOfRange(f, 1, f.length));
		}
		return out;
	}

	/** Waits (up to 5 s) until topic has count records, and returns them. */
	private static List<String[]> await(String topic, int count) throws InterruptedException {
		// t counts milliseconds in 20 ms steps, so this makes at most 250 sleeps (about 5 s)
		// before giving up.
		for (int t = 0; t < 5000 && records(topic).size() < count; t += 20)
			Thread.sleep(20);
		// The count must match exactly, so an extra record fails too; the topic is the failure
		// message.
		assertEquals(topic, count, records(topic).size());
		return records(topic);
	}

	private static boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			if (item.msg.equals(msg))
				return true;
		return false;
	}

	@Test
	public void usageTimePairsStartAndStopMarks() throws Exception {
		// appInit is expected to have created files/appstore_log.
		assertTrue(new File(app.getFilesDir(), "appstore_log").isDirectory());
		String[] start = await("ASAppStart", 1).get(0);
		// Field 3 of ASAppStart is skipped; only the other six are checked against the init
		// values.
		assertEquals(Arrays.asList("mac1", "uid1", "v1", "ch1", "br1", "md1"),
				Arrays.asList(start[0], start[1], start[2], start[4], start[5], start[6]));
		// The name is bound as a parameter, so its quote pairs START and STOP like any character.
		LogAPIForAppStore.pageResume("Miles' Settings");
		Thread.sleep(400);
		LogAPIForAppStore.pagePause("Miles' Settings");
		String[] page = await("ASPageTimelong", 1).get(0);
		assertEquals(Arrays.asList("appstore", "Page", "Miles' Settings"), Arrays.asList(page).subList(0, 3));
		long duration = Long.parseLong(page[5]);
		// The duration field must equal the stop mark minus the start mark.
		assertEquals(Long.parseLong(page[4]) - Long.parseLong(page[3]), duration);
		// The page was open for at least the 400 ms slept, and the upper bound leaves room for a
		// slow worker.
		assertTrue(page[5], duration >= 400 && duration < 3000);

		LogAPIForAppStore.appThirdPartyPlayerStart(5L, "tv.party", "http://x/1");
		LogAPIForAppStore.appThirdPartyPlayerEnd(9L, "tv.party", "http://x/1");
		assertEquals("tv.party", await("ASAppThirdPartyPlayerStart", 1).get(0)[5]);
		assertEquals("ThirdPartyPlayer", await("ASAppThirdPartyPlayerTimelong", 1).get(0)[1]);
		LogAPIForAppStore.appStop();
		assertEquals("APP", await("ASAppTimelong", 1).get(0)[1]);
		// Once every START has been paired with its STOP, no marks are expected to be left.
		assertTrue(LogSdkSqliteImpl.getInstance().query("select * from timelong_mark").isEmpty());
	}

	@Test
	public void eventCallsQueueRecordsInTheirLayouts() throws Exception {
		LogAPIForAppStore.btnClick("Home", 7, "Music", "open");
		LogAPIForAppStore.shortcutsRemove(1, 2, 3, "pkg", "Name");
		LogAPIForAppStore.AUIClickCount("pkg", "Name");
		LogAPIForAppStore.centerStart("c1", 1234L);
		LogAPIForAppStore.appThirdPartyList(Arrays.asList("a.b", "c.d"));
		String[] btn = await("ASBtnClick", 1).get(0);
		assertEquals(Arrays.asList("mac1", "uid1", "v1", "Home", "7", "Music", "open"), Arrays.asList(btn).subList(0, 7));
		assertEquals(Arrays.asList("ch1", "br1", "md1"), Arrays.asList(btn).subList(8, 11));
		assertEquals(Arrays.asList("mac1", "v1", "br1", "md1", "1", "2", "3", "pkg", "Name"),
				Arrays.asList(await("ASShortcutsRemove", 1).get(0)).subList(0, 9));
		// This layout has an empty first field, followed by mac and version.
		assertEquals(Arrays.asList("", "mac1", "v1"), Arrays.asList(await("AUIClickCount", 1).get(0)).subList(0, 3));
		assertEquals(Arrays.asList("mac1", "v1", "br1", "md1", "c1", "1234"), Arrays.asList(await("ASCenterStart", 1).get(0)));
		List<String[]> list = await("ASAppThirdPartyList", 2);
		// The two list records may be sent in either order, so they are sorted before comparing.
		assertEquals(Arrays.asList("a.b", "c.d"), Arrays.asList(list.get(0)[4], list.get(1)[4]).stream().sorted().toList());
	}

	@Test
	public void httpPackPostsOneRowBatchAndReadsTheResultCode() throws Exception {
		final List<String> bodies = new ArrayList<>();
		// A one-element array lets the handler read a code that the test changes later, to 503.
		final int[] code = { 200 };
		// Port 0 takes any free port, which is read back for the URL below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/log", ex -> {
			bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] answer = (code[0] == 200 ? "ok" : "busy").getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(code[0], answer.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		// HttpPack is expected to post to this property's URL; the finally block clears it so
		// later tests are not affected.
		System.setProperty("logsdk.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/log");
		try {
			new HttpPack("ASBtnClick").log(new String[] { "mac1", "it's", "7" });
			// The body is one JSON row with the topic first, and the apostrophe passes through
			// unchanged.
			assertEquals("[[\"ASBtnClick\",\"mac1\",\"it's\",\"7\"]]", bodies.get(0));
			assertTrue(ShadowLog.getLogsForTag("shenshu").isEmpty());
			code[0] = 503;
			new HttpPack("ASBtnClick").log(new String[] { "x" });
			assertEquals(2, bodies.size());
			// A non-200 answer is logged under "shenshu" with its code and the response body.
			assertTrue(logged("shenshu", "log server answered 503: busy"));
		} finally {
			server.stop(0);
			System.clearProperty("logsdk.server");
		}
	}

	@Test
	public void sqliteStoreBindsValuesAndReturnsRowsAsText() {
		LogSdkSqliteImpl db = LogSdkSqliteImpl.getInstance();
		db.createTable("t", "a TEXT, b INTEGER, c REAL");
		// The null goes into column c and is bound like the other values.
		db.insert("t", new Object[] { "it's", 5L, null });
		db.insert("t", new Object[] { "two", 6L, 1234567.891 });
		List<HashMap<String, Object>> rows = db.query("select * from t order by b");
		assertEquals(2, rows.size());
		assertEquals("it's", rows.get(0).get("a"));
		// Query results come back as text, so INTEGER 5 reads as "5".
		assertEquals("5", rows.get(0).get("b"));
		// A NULL column is left out of the row map rather than stored as null.
		assertFalse(rows.get(0).containsKey("c"));
		assertEquals("1234567.891", rows.get(1).get("c"));
		db.exec("update t set b = 7 where a = 'two'");
		// Only the row of "it's" has b = 5 at this point, since the update set the other row's b
		// to 7.
		db.delete("delete from t where b = 5");
		rows = db.query("select b from t");
		assertEquals(1, rows.size());
		assertEquals("7", rows.get(0).get("b"));
		db.exec("drop table t");
	}

	@Test
	public void umengHalfReachesTheAnalyticsService() throws Exception {
		LogAPIForAppStore.searchClick("jazz");
		LogAPIForIRRedKey.addBrand(app, "tv", "brandA");
		assertTrue(logged("Umeng", "searchClick [jazz]"));
		assertTrue(logged("Umeng", "addBrand [tv, brandA]"));
		assertEquals("jazz", await("ASSearchKey", 1).get(0)[3]);
	}

	@Test
	public void playModeChosenInPlayerGoesToTheMusicPlayerSender() throws Exception {
		File[] files = PlayerHost.tracks(dir.getRoot(), 30000, "Song.mp3");
		Player player = PlayerHost.start(PlayerHost.launch(0, PlayerHost.paths(files)));
		// Between keys the player runs for 300 ms so that each menu step can take effect.
		for (int key : new int[] { KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER }) {
			PlayerHost.key(player, key);
			PlayerHost.run(300);
		}
		String[] log = await("MUSICPLAYER", 1).get(0);
		assertEquals(Arrays.asList("mac1", "v1", "br1", "md1", "setPlayMode"), Arrays.asList(log).subList(0, 5));
		// The chosen mode may be any of the three mode names, since the test does not fix which
		// one the menu starts on.
		assertTrue(log[5], Arrays.asList("循环播放", "随机播放", "单曲循环").contains(log[5]));
		PlayerHost.stop(player);
	}

	@Test
	public void stopWithoutStartQueuesNothingAndTheWorkerGoesOn() throws Exception {
		// Each STOP queues a null record, which the sender fails on; the worker must go on.
		LogAPIForAppStore.pagePause("Never");
		// Like pagePause above, this STOP has no matching START.
		LogAPIForAppStore.appThirdPartyPlayerEnd(1L, "tv.party", "http://never");
		// Gives the worker time to handle the failing records before the click is queued.
		Thread.sleep(300);
		LogAPIForAppStore.btnClick("After", 1, "x", "y");
		await("ASBtnClick", 1);
		// A STOP without a START must yield no duration record of either kind.
		assertTrue(records("ASPageTimelong").isEmpty() && records("ASAppThirdPartyPlayerTimelong").isEmpty());
	}
}
