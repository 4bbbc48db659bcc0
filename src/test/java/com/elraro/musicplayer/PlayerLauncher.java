/*
 * Starts the Player activity from system properties for a hand-run session, asserting nothing. It
 * builds a launch intent of all listed items or a view intent of the first, starts the activity,
 * then advances time in 100 ms ticks for the given seconds, firing each timed key, command, voice
 * or touch event at its tick. Every data source gets the same duration from one media-info
 * provider, and listed local files that are not there throw on open. At the end it prints the
 * broadcast states, the visible screen text, a PNG of the window when it has been laid out, and
 * the TV volume setting.
 */
package com.elraro.musicplayer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.elraro.media.base.SkyMediaItem;
import com.iflytek.xiri.Feedback;
import com.iflytek.xiri.scene.Scene;
import com.obbetia.framework.skysdk.util.SkyData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The player's start on this host: does the TV system's part and no more. Not a test (its name
 * does not match surefire's patterns); run it with
 * mvn -B test -Dtest=PlayerLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dplay=a.mp3,b.mp3
 * Properties: play (files or URLs, comma separated), start (start index), view=true (ACTION_VIEW
 * for the first file), extra (item extras k=v;k=v), id (item id), seconds (run time), duration
 * (ms of each track on the device's player), and timed events "second:what" separated by commas:
 * keys (KEYCODE name without its prefix), cmds (command[=value]), voice (extras k=v&k=v of the
 * assistant's intent), touch (x1/y1/x2/y2 drag).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerLauncher {

	@Test
	public void play() throws Exception {
		String[] items = System.getProperty("play", "").split(",");
		final int duration = Integer.parseInt(System.getProperty("duration", "30000"));
		int seconds = Integer.parseInt(System.getProperty("seconds", "10"));
		// Answers every data source, listed or not, with the duration property and a preparation
		// delay of 200 ms.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(duration, 200));
		// A listed local file that is not there cannot be opened, as on the TV.
		for (String item : items) {
			// Entries with :// are URLs and left alone; only local paths that do not exist get a
			// FileNotFoundException from the shadow player.
			if (!item.contains("://") && !new File(item).exists())
				ShadowMediaPlayer.addException(DataSource.toDataSource(new File(item).getAbsolutePath()), new FileNotFoundException(item));
		}

		Context app = RuntimeEnvironment.getApplication();
		// Registers the state receiver; unlike PlayerHost.start, nothing clears the lists or the
		// music singletons first.
		PlayerHost.listen();

		Intent intent = new Intent(app, Player.class);
		if (Boolean.getBoolean("view")) {
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(items[0]).getAbsoluteFile()), "audio/*");
		} else {
			intent.putExtra("size", items.length);
			intent.putExtra("startindex", Integer.getInteger("start", 0));
			for (int i = 0; i < items.length; i++) {
				SkyMediaItem item = new SkyMediaItem();
				item.type = SkyMediaItem.SkyMediaType.MUSIC;
				// Local paths become absolute and URLs stay as given; the name is the text after
				// the last slash, so /music/a.mp3 gives a.mp3.
				item.url = items[i].contains("://") ? items[i] : new File(items[i]).getAbsolutePath();
				item.name = item.url.substring(item.url.lastIndexOf('/') + 1);
				item.id = System.getProperty("id", "");
				// Every item gets the same id and extras. "k1=v1;k2=a=b" gives k1=v1 and k2=a=b,
				// splitting at the first '='; parts without '=' are skipped.
				for (String kv : System.getProperty("extra", "").split(";")) {
					if (kv.contains("="))
						item.extra.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
				}
				intent.putExtra("item" + i, item.toBytes());
			}
		}
		// A TV has no touch screen: its window is not in touch mode, so focus follows the keys.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		ActivityController<Player> controller = Robolectric.buildActivity(Player.class, intent).setup();
		Player player = controller.get();

		List<String[]> events = new ArrayList<>();
		// Each event becomes [time, kind, payload]: keys=2:MEDIA_NEXT,5.5:BACK gives
		// ["2","keys","MEDIA_NEXT"] and ["5.5","keys","BACK"].
		for (String kind : new String[] { "keys", "cmds", "voice", "touch" }) {
			for (String e : System.getProperty(kind, "").split(",")) {
				if (e.contains(":"))
					events.add(new String[] { e.substring(0, e.indexOf(':')), kind, e.substring(e.indexOf(':') + 1) });
			}
		}
		// An event at time s fires on tick (int)(s*10) after that many 100 ms runs, so 5.5 fires
		// on tick 55. Time 0, or a time past seconds, matches no tick and never fires.
		for (int tick = 1; tick <= seconds * 10; tick++) {
			PlayerHost.run(100);
			for (String[] e : events) {
				if ((int) (Double.parseDouble(e[0]) * 10) == tick)
					send(player, e[1], e[2]);
			}
		}

		System.out.println("[states] " + PlayerHost.states);
		System.out.println("[screen] " + (player.isFinishing() ? "(finished) " : "") + PlayerHost.screen(player.getWindow().getDecorView()).replace('\n', '|'));
		View root = player.getWindow().getDecorView();
		// The decor view is drawn only when it has a width; the native graphics mode lets the
		// canvas render real pixels into the bitmap.
		if (root.getWidth() > 0) {
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			new File("target").mkdirs();
			try (FileOutputStream out = new FileOutputStream("target/player.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("[png] target/player.png");
		}
		System.out.println("[volume] " + ((com.elraro.system.data.TCRangeSetData) com.elraro.system.api.TCSystemService.getInstance(null).getSetData("SKY_CFG_TV_VOLUME")).getCurrent());
	}

	private static void send(Player player, String kind, String what) {
		System.out.println("[send] " + kind + " " + what);
		if (kind.equals("keys")) {
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + what);
			player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		} else if (kind.equals("cmds")) {
			SkyData body = new SkyData();
			String cmd = what;
			// "set_current_play_mode=MODE_LOOP" sends value=MODE_LOOP. After '=', parts are split
			// on '&'; a part with '/' adds key/value, any other part goes under "value". Payloads
			// cannot hold commas, which already split the events.
			if (what.contains("=")) {
				cmd = what.substring(0, what.indexOf('='));
				for (String kv : what.substring(what.indexOf('=') + 1).split("&")) {
					if (kv.contains("/"))
						body.add(kv.substring(0, kv.indexOf('/')), kv.substring(kv.indexOf('/') + 1));
					else
						body.add("value", kv);
				}
			}
			byte[] reply = player.onHandler("launcher", cmd, body.toBytes());
			System.out.println("[reply] " + cmd + " -> " + decode(reply));
		} else if (kind.equals("voice")) {
			Intent voice = new Intent();
			voice.putExtra("_scene", "playerScene");
			// Values that are whole numbers go in as int extras and all others as strings:
			// "index=3&name=x" gives int 3 and string x. Every part needs an '='.
			for (String kv : what.split("&")) {
				String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1);
				if (v.matches("-?\\d+"))
					voice.putExtra(k, Integer.parseInt(v));
				else
					voice.putExtra(k, v);
			}
			Scene.execute(voice);
			System.out.println("[voice reply] " + Feedback.getLastText());
		} else if (kind.equals("touch")) {
			// "100/500/900/500" sends a down at (100,500), a move at the midpoint (500,500) 50 ms
			// later and an up at (900,500) after 100 ms, all with the same down time.
			String[] p = what.split("/");
			long t = SystemClock.uptimeMillis();
			float x1 = Float.parseFloat(p[0]), y1 = Float.parseFloat(p[1]);
			float x2 = Float.parseFloat(p[2]), y2 = Float.parseFloat(p[3]);
			player.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
			player.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
			player.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x2, y2, 0));
		}
	}

	/** A reply decoded: a serialized data class as its public fields, else a SkyData's values. */
	private static String decode(byte[] reply) {
		// First tries Java deserialization and prints the object's public fields; any failure
		// falls back to reading the bytes as a SkyData and printing value, plus extra when it is
		// present.
		if (reply == null)
			return "null";
		try {
			Object o = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(reply)).readObject();
			StringBuilder sb = new StringBuilder(o.getClass().getSimpleName());
			for (java.lang.reflect.Field f : o.getClass().getFields())
				sb.append(' ').append(f.getName()).append('=').append(f.get(o));
			return sb.toString();
		} catch (Exception notSerialized) {
			SkyData data = new SkyData(reply);
			return "value=" + data.getString("value") + (data.getString("extra") != null ? " extra=" + data.getString("extra") : "");
		}
	}
}
