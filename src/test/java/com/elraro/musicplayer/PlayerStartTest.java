package com.elraro.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbetia.framework.skysdk.util.SkyData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PlayerStartTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void launchIntentWithLocalMp3PlaysIt() throws Exception {
		File[] files = PlayerHost.tracks(dir.getRoot(), 30000, "Morning Song.mp3");
		Player player = PlayerHost.start(PlayerHost.launch(0, PlayerHost.paths(files)));

		assertTrue(PlayerHost.states.toString(), PlayerHost.states.contains("STATE_PREPARING"));
		assertTrue(PlayerHost.states.toString(), PlayerHost.states.contains("STATE_PREPARED"));
		assertTrue(PlayerHost.states.indexOf("STATE_PREPARING") < PlayerHost.states.indexOf("STATE_PREPARED"));
		assertEquals("STATE_PLAYING", new SkyData(player.onHandler("test", "get_player_state", null)).getString("value"));
		assertTrue(PlayerHost.screen(player.getWindow().getDecorView()).contains("Morning Song"));
		PlayerHost.stop(player);
	}
}
