import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

// Test helper: runs the blub MIDlet in MicroEmulator's headless launcher and presses its keys.
class Phone {
	/**
	 * Star is 42, the character code of '*' as in Canvas.KEY_STAR.
	 */
	static final int UP = -1, DOWN = -2, FIRE = -5, SOFT_RIGHT = -7, STAR = 42;
	blub game;

	// starts the game and waits for the main menu, skipping the logo with fire once it is in
	Phone() throws Exception {
		// The system class loader makes the MIDlet's class the same blub the cast below uses.
		Headless.main(new String[] { "--usesystemclassloader", "blub" });
		game = (blub) MIDletBridge.getCurrentMIDlet();
		await(game.fadeScreen);
		// Fire is pressed only once the fade has finished, within 3 seconds.
		waitUntil(new Condition() { public boolean holds() { return game.fadeScreen.fadeState == 0; } }, 3000);
		press(FIRE);
		await(game.mainMenu);
	}

	DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(game).getDisplayAccess();
	}

	Displayable current() {
		// Null rather than an exception when there is no display access.
		return display() == null ? null : display().getCurrent();
	}

	// a key pressed and released, then a few frames for the screen to take it
	void press(int key) throws InterruptedException {
		display().keyPressed(key);
		display().keyReleased(key);
		// At the default 50 ms frame time this is over two frames.
		Thread.sleep(120);
	}

	void await(final Displayable screen) throws InterruptedException {
		// Eight seconds leaves time for a life to play out with no input.
		waitUntil(new Condition() { public boolean holds() { return current() == screen; } }, 8000);
	}

	void waitUntil(Condition condition, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out, on " + current());
			Thread.sleep(20);
		}
	}

	// ends the MIDlet as the game's exit does, unless it has ended
	void close() throws Exception {
		// Skipped when the game has already ended itself, as through its exit entry.
		if (MIDletBridge.getCurrentMIDlet() == game) game.notifyDestroyed();
		awaitEnd();
	}

	void awaitEnd() throws InterruptedException {
		waitUntil(new Condition() { public boolean holds() { return MIDletBridge.getCurrentMIDlet() != game; } }, 3000);
	}

	interface Condition {
		boolean holds();
	}
}
