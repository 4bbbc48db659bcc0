// Stand-in for the TV system's app SDK (util): the key/value payload of commands.
package com.obbetia.framework.skysdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Key/value payload of a command. Values are kept as strings; toBytes() writes the entry count,
 * then each key and value, and new SkyData(bytes) reads them back.
 */
public class SkyData {

	private final Map<String, String> values = new LinkedHashMap<String, String>();

	public SkyData() {
	}

	/** Parses a payload written by toBytes(). A command without a body (null) gives no entries. */
	public SkyData(byte[] bytes) {
		if (bytes == null) {
			return;
		}
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
			int count = in.readInt();
			for (int i = 0; i < count; i++) {
				String key = in.readUTF();
				values.put(key, in.readUTF());
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("not a SkyData payload", e);
		}
	}

	public void add(String key, String value) {
		values.put(key, value);
	}

	public void add(String key, int value) {
		values.put(key, String.valueOf(value));
	}

	public void add(String key, boolean value) {
		values.put(key, String.valueOf(value));
	}

	/** The value as an int; 0 when the key is absent. */
	public int getInt(String key) {
		String value = values.get(key);
		return value == null ? 0 : Integer.parseInt(value);
	}

	/** The value, or null when the key is absent. */
	public String getString(String key) {
		return values.get(key);
	}

	public byte[] toBytes() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(values.size());
			for (Map.Entry<String, String> entry : values.entrySet()) {
				out.writeUTF(entry.getKey());
				out.writeUTF(entry.getValue());
			}
			out.flush();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
