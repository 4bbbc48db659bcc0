/*
 * Robolectric tests of online music playback. Each test that needs a catalogue writes it as a JSON
 * file and launches the Player activity through PlayerHost, using an Intent of serialized
 * SkyMediaItem entries. The tests then check the recorded state names, the play list, the URL
 * being played, the screen text and the web controller's answers. Before each test, both server
 * properties point at the catalogue file and the SkyPlayerWebController singleton is reset by
 * reflection. This makes every test build a new controller, and the properties are cleared after
 * each test. Helpers build the song entries, registering each URL through PlayerHost.media, and
 * the launch Intent.
 */
package com.elraro.framework.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.elraro.framework.musicplayer.resolver.music.SkyMusicResolver;
import com.elraro.framework.musicplayer.webservice.SkyPlayerWebController;
import com.elraro.framework.player.data.SkyPlayerItem;
import com.elraro.media.base.SkyMediaItem;
import com.elraro.musicplayer.Player;
import com.elraro.musicplayer.PlayerApplication;
import com.elraro.musicplayer.PlayerHost;
import com.obbetia.webSDK.webservice.user.History.HistoryService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

@RunWith(RobolectricTestRunner.class)
public class OnlineMusicTest {

	private static final String URL = "http://localhost/";
	/**
	 * The catalogue lives under target/ and catalogue() overwrites the whole file each time it is
	 * called.
	 */
	private static final File CATALOGUE = new File("target/online-test/catalogue.json");

	@Before
	public void server() throws Exception {
		// mkdirs does nothing when the folder already exists; the file itself is only written by
		// catalogue().
		CATALOGUE.getParentFile().mkdirs();
		// Both server properties name the catalogue file's absolute path, not an http URL.
		System.setProperty("MOVIE_SERVER", CATALOGUE.getAbsolutePath());
		System.setProperty("CURRENT_SERVER", CATALOGUE.getAbsolutePath());
		// The controller reads the server setting once; start each test from a fresh one.
		Field instance = SkyPlayerWebController.class.getDeclaredField("instance");
		// The field is private, so reflection must open it first; set(null, null) works only
		// because the field is static, and the next getInstance then builds a new controller.
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void noServer() {
		// Cleared after each test so the paths do not carry over into other tests in the same JVM.
		System.clearProperty("MOVIE_SERVER");
		System.clearProperty("CURRENT_SERVER");
	}

	@Test
	public void singleOnlineItemPlaysOnThroughItsCategory() throws Exception {
		// Category c1 has three songs and c9 has one; c9 is there so the play list can be shown to
		// hold only c1's songs.
		catalogue("\"music\":[" + songs("c1", 3) + "," + songs("c9", 1) + "]");
		// MediaInfo(2500, 3000) is a 2500 ms duration with a 3000 ms preparation delay, so the
		// loading view has 3 s of preparing to show.
		ShadowMediaPlayer.MediaInfo first = new ShadowMediaPlayer.MediaInfo(2500, 3000);
		// A 1000 ms underrun starts 1000 ms into playback, which yields BUFFERING_START and later
		// BUFFERING_END.
		first.scheduleBufferUnderrunAtOffset(1000, 1000);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL + "c1/1.mp3"), first);
		// needParse=false plays the URL as given, total=3 matches c1's song count, childId names
		// the head song, and need_history=true asks for a history point.
		Player player = PlayerHost.start(online("c1", "needParse=false;total=3;childId=c1-1;need_history=true", URL + "c1/1.mp3"));
		// Straight after start, the last state is preparing and the loading view is up.
		assertEquals("STATE_PREPARING", PlayerHost.states.get(PlayerHost.states.size() - 1));
		assertTrue(PlayerHost.loading());
		List<String> seen = new ArrayList<String>();
		// Steps 50 ms at a time for 7 s. Worked: 3000 prepare + 1000 play + 1000 underrun + 1500
		// remaining play = 6500 ms, which leaves time for the second song to start.
		for (int t = 0; t < 7000; t += 50) {
			int n = PlayerHost.states.size();
			PlayerHost.run(50);
			// n - 1 is the newest state from before this step; it is paired with the loading flag
			// as it stands after the step.
			String last = PlayerHost.states.get(n - 1);
			// Only a state already there before the step: its view change has been handled since.
			if (PlayerHost.states.size() == n && !seen.contains(last + PlayerHost.loading())) {
				// Each state/flag pair is kept once, as in "STATE_PREPARINGtrue".
				seen.add(last + PlayerHost.loading());
			}
		}
		// The loading view must show while preparing and while buffering, and must be hidden once
		// prepared or once buffering ends.
		assertTrue(seen.toString(), seen.contains("STATE_PREPARINGtrue") && seen.contains("STATE_BUFFERING_STARTtrue"));
		assertFalse(seen.toString(), seen.contains("STATE_PREPARINGfalse") || seen.contains("STATE_BUFFERING_STARTfalse")
				|| seen.contains("STATE_PREPAREDtrue") || seen.contains("STATE_BUFFERING_ENDtrue"));
		assertTrue(PlayerHost.states.toString(), PlayerHost.states.indexOf("STATE_BUFFERING_START") < PlayerHost.states.indexOf("STATE_BUFFERING_END"));
		// After the first song completes, playback has moved on to c1's second song.
		assertEquals(URL + "c1/2.mp3", PlayerApplication.director.playItem.playUrl);
		assertTrue(PlayerHost.screen(player.getWindow().getDecorView()).contains("Song c1-2"));
		// Keys 0 to 2 are the three c1 songs; the c9 song is not in the list.
		assertEquals("[0, 1, 2]", SkyPlayer.getInstance().getCommonApi().getPlayList().keySet().toString());
		// The first song asked for history: its point was recorded when it completed.
		String point = new HistoryService("").addHistory(null, "VIDEO", "c1/null/0", "", "", "none").getPoint();
		// The point is passed as the failure message so a failed check shows it.
		assertTrue(point, Integer.parseInt(point) > 0);
		PlayerHost.stop(player);
	}

	@Test
	public void playListPagesCoverTheTotalWithTheHeadOnce() throws Exception {
		// Runs with total 60 and then 61 against a 61-song category, so the play list size is
		// shown to follow total.
		for (int total = 60; total <= 61; total++) {
			// Each pass rewrites the catalogue, and songs() registers the 61 URLs again.
			catalogue("\"music\":[" + songs("c2", 61) + "]");
			Player player = PlayerHost.start(online("c2", "needParse=false;childId=c2-5;total=" + total, URL + "c2/5.mp3"));
			HashMap<Integer, SkyPlayerItem> list = SkyPlayer.getInstance().getCommonApi().getPlayList();
			assertEquals(total, list.size());
			for (int i = 0; i < total; i++) {
				// The head first, then the category's other songs in order, c2-5 not again.
				int song = i == 0 ? 5 : i < 5 ? i : i + 1;
				assertEquals(URL + "c2/" + song + ".mp3", list.get(i).url);
			}
			// Stopped on each pass so that the next pass starts a new Player.
			PlayerHost.stop(player);
		}
	}

	@Test
	public void onlineItemWithoutNeedParseFalseExits() throws Exception {
		// No catalogue is written; the item is a bare URL with an empty id and no extras.
		PlayerHost.media(URL + "x.mp3", 30000);
		// With no needParse=false extra, the player exits by itself rather than preparing the URL.
		Player player = PlayerHost.start(online("", "", URL + "x.mp3"));
		assertTrue(PlayerHost.states.toString(), PlayerHost.states.contains("STATE_INITIATIVE_EXITED"));
		assertFalse(PlayerHost.states.toString(), PlayerHost.states.contains("STATE_PREPARED"));
		assertTrue(player.isFinishing());
		PlayerHost.stop(player);
	}

	@Test
	public void resolverPluginGivesThePlayUrlOfNeedParseItems() throws Exception {
		// Builds a resolver plug-in while the test runs: it writes Java source, compiles it
		// against target/classes and packs the class into a jar.
		File dir = new File("target/online-test/plugin");
		new File(dir, "plug").mkdirs();
		File src = new File(dir, "plug/Resolver.java");
		Files.write(src.toPath(), ("package plug; public class Resolver extends com.elraro.framework.musicplayer.resolver.music.SkyMusicResolverPlugin {"
				+ " public com.elraro.framework.player.data.SkyPlayerAudioUrlResult getMusicURLResult(String u) {"
				+ " return new com.elraro.framework.player.data.SkyPlayerAudioUrlResult(u.replace(\"/page/\", \"/stream/\")); } }").getBytes("UTF-8"));
		// run returns 0 on success, and the null arguments mean the standard input, output and
		// error streams; getSystemJavaCompiler needs a JDK.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", "target/classes", "-d", dir.getPath(), src.getPath()));
		File jar = new File(dir, "resolver.jar");
		// try-with-resources closes the jar, so its entry is complete before loadPlugin reads it.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new ZipEntry("plug/Resolver.class"));
			out.write(Files.readAllBytes(new File(dir, "plug/Resolver.class").toPath()));
		}
		SkyMusicResolver resolver = SkyMusicResolver.getInstance(RuntimeEnvironment.getApplication());
		// Loading a class the jar does not hold returns false, and until a load succeeds
		// getMusicResolverUrl gives null.
		assertFalse(resolver.loadPlugin(jar.getPath(), "plug.Missing"));
		assertNull(resolver.getMusicResolverUrl(URL + "page/b"));
		assertTrue(resolver.loadPlugin(jar.getPath(), "plug.Resolver"));
		// The plug-in swaps /page/ for /stream/, so URL + "page/b" becomes URL + "stream/b".
		assertEquals(URL + "stream/b", resolver.getMusicResolverUrl(URL + "page/b"));

		// The second item of the list needs parsing: it is played from the plug-in's URL.
		PlayerHost.media(URL + "page/a", 4000);
		PlayerHost.media(URL + "stream/b", 30000);
		// Both items start with needParse=false; only the second is switched to true, after the
		// start, so the first plays as given.
		Player player = PlayerHost.start(online("", "needParse=false", URL + "page/a", URL + "page/b"));
		SkyPlayer.getInstance().getCommonApi().getPlayList().get(1).needParse = true;
		// Runs for the same 4000 ms that PlayerHost.media was given for the first item; by then
		// the second item must be parsed and prepared.
		PlayerHost.run(4000);
		assertEquals(URL + "stream/b", PlayerApplication.director.playItem.playUrl);
		assertTrue(PlayerHost.states.toString(), PlayerHost.states.contains("STATE_PARSED_URL"));
		// A last state of STATE_PREPARED shows the parsed stream URL was prepared.
		assertEquals("STATE_PREPARED", PlayerHost.states.get(PlayerHost.states.size() - 1));
		PlayerHost.stop(player);
	}

	@Test
	public void webControllerAnswersFromTheCatalogue() throws Exception {
		// Series m1 has related ids m2 and an unknown x. Its episodes e2, e1 (provider p) and e3
		// (provider q) are listed out of collection order, alongside film m2 and EPG channel ch1.
		catalogue("\"media\":[{\"id\":\"m1\",\"title\":\"Series\",\"provider\":\"p\",\"related\":[\"m2\",\"x\"]},"
				+ "{\"id\":\"m2\",\"title\":\"Film\",\"provider\":\"p\",\"sources\":[{\"url\":\"" + URL + "m2\"}]},"
				+ "{\"id\":\"e2\",\"parent\":\"m1\",\"collection\":2,\"title\":\"Two\",\"provider\":\"p\",\"sources\":[{\"url\":\"" + URL + "e2\",\"start_playTime\":\"5\"}]},"
				+ "{\"id\":\"e1\",\"parent\":\"m1\",\"collection\":1,\"title\":\"One\",\"provider\":\"p\",\"sources\":[{\"url\":\"" + URL + "e1\"}]},"
				+ "{\"id\":\"e3\",\"parent\":\"m1\",\"collection\":3,\"title\":\"Other\",\"provider\":\"q\",\"sources\":[{\"url\":\"" + URL + "e3\"}]}],"
				+ "\"epg\":[{\"id\":\"ch1\",\"title\":\"News\",\"provider\":\"p\"}]");
		SkyPlayerWebController web = SkyPlayerWebController.getInstance();
		SkyPlayerItem series = new SkyPlayerItem();
		series.id = "m1";
		series.provider = "p";
		// Only provider p's two episodes come back, and e2 is second; its start_playTime "5"
		// becomes movieStart 5.
		List<SkyPlayerItem> episodes = web.getVideoListSegments(series, 0, 10);
		assertEquals(2, episodes.size());
		assertEquals(URL + "e2", episodes.get(1).url);
		assertEquals(1, episodes.get(1).index);
		assertEquals(5, episodes.get(1).movieStart);
		// Segment index 1 picks e2, whose title is "Two".
		series.index = 1;
		assertEquals("Two", web.getVideoSegmentIndex(series).name);
		series.id = "m2";
		assertEquals("Film", web.getSourceMedia(series).title);
		series.id = "ch1";
		assertEquals("News", web.getEpgChannel(series).title);
		series.id = "m1";
		List<SkyPlayerItem> like = web.getMayLikeList(series);
		assertEquals(2, like.size());
		assertEquals("m2", like.get(1).id);

		// History: add keeps the point, an update changes it; "0" and "END" are no resume point.
		assertEquals("1000", history("1000").position);
		// The history record's hid string must parse as a long; updateHistory then targets that
		// record.
		long hid = Long.parseLong(history("1000").hid);
		web.updateHistory(hid, "7000");
		// After the update, the stored 7000 is returned even though the request carries 1.
		assertEquals("7000", history("1").position);
		for (String point : new String[] { "0", "END" }) {
			// Once the point is set to 0 or END, getHistory gives back the position it was asked
			// with, here 300.
			web.updateHistory(hid, point);
			assertEquals("300", history("300").position);
		}
	}

	/**
	 * Asks for item m1's history, passing position as the item's own point.
	 */
	private static SkyPlayerItem history(String position) {
		SkyPlayerItem item = new SkyPlayerItem();
		item.id = "m1";
		item.position = position;
		return SkyPlayerWebController.getInstance().getHistory(item);
	}

	/**
	 * Wraps the lists in braces to form one JSON object, then overwrites the file.
	 */
	private static void catalogue(String lists) throws Exception {
		Files.write(CATALOGUE.toPath(), ("{" + lists + "}").getBytes("UTF-8"));
	}

	/** n songs of the category, each known to the device's player. */
	private static String songs(String category, int n) {
		// Entries are JSON objects joined by commas; the caller puts the list brackets around
		// them.
		StringBuilder sb = new StringBuilder();
		for (int i = 1; i <= n; i++) {
			// URLs take the form URL/category/i.mp3, counting from 1.
			String url = URL + category + "/" + i + ".mp3";
			// Each URL is registered through PlayerHost.media with 30000.
			PlayerHost.media(url, 30000);
			sb.append(i > 1 ? "," : "").append("{\"id\":\"" + category + "-" + i + "\",\"category_id\":\"" + category
					+ "\",\"title\":\"Song " + category + "-" + i + "\",\"url\":\"" + url + "\"}");
		}
		return sb.toString();
	}

	/**
	 * size is the item count and each item is stored as bytes under item0, item1 and so on; every
	 * item gets the same id and extras.
	 */
	private static Intent online(String id, String extras, String... urls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player.class);
		intent.putExtra("size", urls.length);
		for (int i = 0; i < urls.length; i++) {
			SkyMediaItem item = new SkyMediaItem();
			item.type = SkyMediaItem.SkyMediaType.MUSIC;
			item.url = urls[i];
			// The name is the text after the last slash, for example "5.mp3".
			item.name = urls[i].substring(urls[i].lastIndexOf('/') + 1);
			item.id = id;
			// extras has the form "k=v;k=v"; pieces with no = sign, such as the empty string that
			// "" splits into, are skipped.
			for (String kv : extras.split(";")) {
				if (kv.contains("="))
					item.extra.put(kv.split("=")[0], kv.split("=")[1]);
			}
			intent.putExtra("item" + i, item.toBytes());
		}
		return intent;
	}
}
