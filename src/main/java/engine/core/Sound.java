package engine.core;

public class Sound {
	public static void tone(int hz, int ms) {
		Tone.play(hz, ms);
	}
}
