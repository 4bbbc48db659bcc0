// Stand-in for the TV system's app SDK (util): object payloads as bytes.
package com.obbetia.framework.skysdk.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Turns Serializable objects into bytes and back with Java serialization. */
public class SkyObjectByteSerialzie {

	public static byte[] toBytes(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalArgumentException("cannot serialize " + object, e);
		}
	}

	public static <T> T toObject(byte[] bytes, Class<T> type) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
			try {
				return type.cast(in.readObject());
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("not a serialized " + type.getName(), e);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("not a serialized " + type.getName(), e);
		}
	}
}
