package com.lordanix.drinkhelper.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * A Serializable object as a string that fits in the preferences or an Intent extra (ISO-8859-1
 * keeps every byte), and back.
 */
public class SerializableUtils {

	public static String obj2Str(Object obj) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(baos);
		oos.writeObject(obj);
		// Closing flushes the object stream; bytes read from baos before this could lack the tail.
		oos.close();
		// ISO-8859-1 maps each byte 0-255 to one char, so str2Obj's getBytes restores the exact
		// bytes.
		return baos.toString("ISO-8859-1");
	}

	public static Object str2Obj(String str) throws IOException {
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(str.getBytes("ISO-8859-1")));
		try {
			return ois.readObject();
		} catch (ClassNotFoundException e) {
			// A class that can't be found on this side surfaces as an IOException.
			throw new IOException(e);
		} finally {
			ois.close();
		}
	}
}
