package engine.core;

import java.io.DataInputStream;

// Reads a part of a resource in the game's jar.
public class ResourceReader {
	public static byte[] read(String name, int length, int offset) {
		byte[] buffer = new byte[length];
		try {
			DataInputStream in = new DataInputStream(ResourceReader.class.getResourceAsStream("/" + name));
			// Skips the first offset bytes by reading them into a scratch array.
			in.readFully(new byte[offset]);
			in.readFully(buffer);
			in.close();
		} catch (Exception e) {
			// The buffer is returned anyway, zero where nothing was read.
			System.out.println("resource " + name + ": " + e.toString());
		}
		return buffer;
	}
}
