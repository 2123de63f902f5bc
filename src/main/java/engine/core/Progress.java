package engine.core;

// The loading progress of the screen being started.
public class Progress {
	static int value, max;

	public static void set(int value, int max) {
		Progress.value = value;
		Progress.max = max;
	}
}
