/*
 * Checks LyricsParser against a temporary LRC file. The ti, ar, al and by tags fill title, artist,
 * album and lrcMaker, and each time stamp becomes a statement, with the statements ordered by
 * seconds.
 */
package com.elraro.framework.player.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LyricsParserTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Each call writes a new file in the rule's folder as UTF-8; the rule deletes it after the
	 * test.
	 */
	private LyricsParser parse(String text) throws Exception {
		File f = dir.newFile();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return new LyricsParser(f.getAbsolutePath());
	}

	private static String statements(LyricsParser p) {
		StringBuilder sb = new StringBuilder();
		for (LyricsParser.Statement s : p.statements)
			sb.append(s.getTime()).append('=').append(s.getLyric()).append(';');
		return sb.toString();
	}

	@Test
	public void tagsAndStampsGiveStatementsOrderedBySecondsAndMissingTagsStayEmpty() throws Exception {
		// The input opens with a byte-order mark, pads the artist with spaces, gives one line two
		// stamps, and includes a stamp without hundredths and one with an empty lyric.
		LyricsParser p = parse("\uFEFF[ti:Rain Song]\n[ar: The Drops ]\n[al:Grey Days]\n[by:Ann]\n[offset:300]\n\n"
				+ "[01:02.50]Late line\n[00:05.00][00:40.25]Chorus\n[00:03]Plain stamp\n[00:07.00]\n");
		assertEquals("Rain Song|The Drops|Grey Days|Ann", p.title + "|" + p.artist + "|" + p.album + "|" + p.lrcMaker);
		// Worked: 01:02.50 is 62.5 s, and Chorus appears at both 5.0 and 40.25; the offset of 300
		// leaves the times unchanged.
		assertEquals("3.0=Plain stamp;5.0=Chorus;7.0=;40.25=Chorus;62.5=Late line;", statements(p));
		// A CRLF line with no tags gives empty strings rather than null, so the join is "|||".
		p = parse("[00:01.00]Only line\r\n");
		assertEquals("|||", p.title + "|" + p.artist + "|" + p.album + "|" + p.lrcMaker);
		assertEquals("1.0=Only line;", statements(p));
	}
}
