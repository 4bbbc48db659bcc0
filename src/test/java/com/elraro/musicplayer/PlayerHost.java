package com.elraro.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraro.framework.musicplayer.SkyPlayer;
import com.elraro.framework.musicplayer.module.music.SkyMusicLocal;
import com.elraro.framework.musicplayer.module.music.SkyMusicOnline;
import com.elraro.media.base.SkyMediaItem;
import com.obbetia.framework.skysdk.ipc.SkyApplication;
import com.obbetia.framework.skysdk.util.SkyData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests, as the TV system does it: launch intents, the device player's media
 * info, real time kept in step with the main looper, and the states the player broadcasts.
 */
public final class PlayerHost {

	/** States broadcast by the player since the last start(), and the broadcasts themselves. */
	public static final List<String> states = Collections.synchronizedList(new ArrayList<String>());
	public static final List<Intent> broadcasts = Collections.synchronizedList(new ArrayList<Intent>());

	/** The controller of the Player started last, to drive its lifecycle as the system does. */
	public static ActivityController<Player> controller;

	private static Context receiverApp;

	private PlayerHost() {
	}

	/** Writes files (any bytes) in dir and tells the device's player each lasts durationMs. */
	public static File[] tracks(File dir, int durationMs, String... names) throws IOException {
		File[] files = new File[names.length];
		for (int i = 0; i < names.length; i++) {
			files[i] = new File(dir, names[i]);
			try (FileOutputStream out = new FileOutputStream(files[i])) {
				out.write(new byte[256]);
			}
			media(files[i].getAbsolutePath(), durationMs);
		}
		return files;
	}

	public static void media(String source, int durationMs) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(durationMs, 100));
	}

	/** A launch intent as other apps send it: size, item0..itemN-1 and startindex. */
	public static Intent launch(int startIndex, String... urls) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player.class);
		intent.putExtra("size", urls.length);
		intent.putExtra("startindex", startIndex);
		for (int i = 0; i < urls.length; i++) {
			SkyMediaItem item = new SkyMediaItem();
			item.type = SkyMediaItem.SkyMediaType.MUSIC;
			item.url = urls[i];
			item.name = urls[i].substring(urls[i].lastIndexOf('/') + 1);
			intent.putExtra("item" + i, item.toBytes());
		}
		return intent;
	}

	public static String[] paths(File... files) {
		String[] paths = new String[files.length];
		for (int i = 0; i < files.length; i++)
			paths[i] = files[i].getAbsolutePath();
		return paths;
	}

	/** A launch intent of one online item that needs no parsing (extra needParse=false). */
	public static Intent online(String url) {
		Intent intent = launch(0, url);
		SkyMediaItem item = new SkyMediaItem(intent.getByteArrayExtra("item0"));
		item.extra.put("needParse", "false");
		return intent.putExtra("item0", item.toBytes());
	}

	/**
	 * Records the player's state broadcasts. Once per application (each test has its own), so a
	 * restart within a test counts each state once.
	 */
	public static void listen() {
		if (receiverApp != RuntimeEnvironment.getApplication()) {
			receiverApp = RuntimeEnvironment.getApplication();
			receiverApp.registerReceiver(new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent i) {
					broadcasts.add(i);
					states.add(new SkyData(i.getByteArrayExtra("body")).getString("value"));
				}
			}, new IntentFilter(SkyApplication.ACTION_BROADCAST_CMD), Context.RECEIVER_EXPORTED);
		}
	}

	/** Starts Player with the intent and runs until it has had time to start playing. */
	public static Player start(Intent intent) {
		states.clear();
		broadcasts.clear();
		newProcess();
		listen();
		controller = Robolectric.buildActivity(Player.class, intent).setup();
		Player player = controller.get();
		run(2500);
		return player;
	}

	/**
	 * A new start on the TV is a new process: the music modules' singletons (which keep the play
	 * mode in a field) start afresh, as they would there.
	 */
	private static void newProcess() {
		try {
			for (Class<?> c : new Class<?>[] { SkyMusicLocal.class, SkyMusicOnline.class }) {
				Field instance = c.getDeclaredField("instance");
				instance.setAccessible(true);
				instance.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Keeps the main looper's clock in step with real time for ms (the player's threads sleep). */
	public static void run(int ms) {
		for (int t = 0; t < ms; t += 50) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}

	/** Runs as run() does until the condition holds or ms have passed; whether it holds. */
	public static boolean waitFor(int ms, BooleanSupplier condition) {
		for (int t = 0; t < ms && !condition.getAsBoolean(); t += 50)
			run(50);
		return condition.getAsBoolean();
	}

	public static boolean playing() {
		return SkyPlayer.getInstance().getCommonApi().isPlaying();
	}

	/** Whether the loading view (a dialog) shows. */
	public static boolean loading() {
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	/** A remote key press, down and up, through the activity. */
	public static void key(Player player, int keyCode) {
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/** The texts of the visible text views under view. */
	public static String screen(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return "";
		if (view instanceof TextView)
			return ((TextView) view).getText() + "\n";
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				sb.append(screen(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	/** Ends the player as the system does when it leaves, so the next test starts clean. */
	public static void stop(Player player) {
		if (!PlayerApplication.IS_EXIT_PLAYER && !player.isFinishing())
			player.requestRelease("host", "release", null);
		run(300);
		ShadowMediaPlayer.resetStaticState();
	}
}
