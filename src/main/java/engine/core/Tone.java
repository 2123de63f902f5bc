package engine.core;

import javax.microedition.media.Manager;

// A tone of the phone's tone generator.
public class Tone {
	public static void play(int hz, int ms) {
		// the MIDI note nearest hz, a semitone being 2^(1/12)
		int note = 69;
		double pitch = 440.0;
		while (hz > pitch * 1.0293 && note < 127) { pitch *= 1.0594631; note++; }
		while (hz < pitch / 1.0293 && note > 0) { pitch /= 1.0594631; note--; }
		try {
			Manager.playTone(note, ms, 100);
		} catch (Exception e) {
			// no audio device: no sound
		}
	}
}
