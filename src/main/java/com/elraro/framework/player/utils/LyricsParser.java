package com.elraro.framework.player.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads an LRC lyric file (UTF-8): the [ti:], [ar:], [al:] and [by:] tags, and every line that
 * starts with one or more [mm:ss.xx] or [mm:ss] time stamps. A line with several stamps gives one
 * statement per stamp, all with that line's text. Statements are sorted by time.
 */
public class LyricsParser {

	private static final Pattern TAG = Pattern.compile("^\\[(ti|ar|al|by):(.*)\\]\\s*$");
	private static final Pattern STAMP = Pattern.compile("^\\[(\\d+):(\\d+(?:\\.\\d+)?)\\]");

	public String title = "";
	public String artist = "";
	public String album = "";
	public String lrcMaker = "";
	public Vector<Statement> statements = new Vector<Statement>();

	/** One lyric line and the time, in seconds, at which it starts. */
	public static class Statement {
		private final double time;
		private final String lyric;

		public Statement(double time, String lyric) {
			this.time = time;
			this.lyric = lyric;
		}

		/** Start time in seconds. */
		public double getTime() {
			return time;
		}

		public String getLyric() {
			return lyric;
		}
	}

	public LyricsParser(String lrcPath) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(lrcPath), "UTF-8"));
		try {
			String line;
			boolean first = true;
			while ((line = reader.readLine()) != null) {
				if (first && line.startsWith("\uFEFF")) {
					line = line.substring(1);
				}
				first = false;
				parseLine(line.trim());
			}
		} finally {
			reader.close();
		}
		Collections.sort(statements, new Comparator<Statement>() {
			@Override
			public int compare(Statement a, Statement b) {
				return Double.compare(a.getTime(), b.getTime());
			}
		});
	}

	private void parseLine(String line) {
		Matcher tag = TAG.matcher(line);
		if (tag.matches()) {
			String value = tag.group(2).trim();
			String name = tag.group(1);
			if (name.equals("ti")) {
				title = value;
			} else if (name.equals("ar")) {
				artist = value;
			} else if (name.equals("al")) {
				album = value;
			} else {
				lrcMaker = value;
			}
			return;
		}
		Vector<Double> times = new Vector<Double>();
		String rest = line;
		Matcher stamp = STAMP.matcher(rest);
		while (stamp.find()) {
			times.add(Integer.parseInt(stamp.group(1)) * 60 + Double.parseDouble(stamp.group(2)));
			rest = rest.substring(stamp.end());
			stamp = STAMP.matcher(rest);
		}
		String lyric = rest.trim();
		for (Double time : times) {
			statements.add(new Statement(time, lyric));
		}
	}
}
