package engine.core;

public class Engine {
	public static void reset(int value, int max) {
		Progress.set(value, max);
	}
}
