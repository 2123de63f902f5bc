package engine.core;

import javax.microedition.lcdui.Display;

// The vibration and backlight of the phone that runs the game.
public class Vibrator {
	public static void vibrate(int ms) {
		Display.getDisplay(GameMidlet.instance).vibrate(ms);
	}

	public static void pulse(int light, int ms) {
		Display.getDisplay(GameMidlet.instance).flashBacklight(ms);
	}
}
