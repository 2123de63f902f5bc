package engine.core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// The game's MIDlet: starts the game once, then a frame loop switches and repaints its screens.
public class GameMidlet extends MIDlet implements Runnable {
	static GameMidlet instance;		// the running MIDlet
	static int frameTime = 50;
	public String title;
	BaseScreen current, pending;
	volatile boolean switching, running;

	public static void setFrameTime(int ms) {
		frameTime = ms;
	}

	public void startGame() {
	}

	// the frame loop switches to this screen, null ends the MIDlet
	public synchronized void setScreen(BaseScreen screen) {
		pending = screen;
		// Set under the same lock as pending, so the loop takes a matching pair; only the last
		// screen set before a frame is shown.
		switching = true;
	}

	protected void startApp() {
		if (running) return;	// resumed after a pause
		instance = this;
		running = true;
		startGame();
		new Thread(this).start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		running = false;
	}

	public void run() {
		while (running) {
			long frameStart = System.currentTimeMillis();
			// Any exception in a frame is printed, and the loop goes on to the next frame.
			try {
				if (switching) {
					BaseScreen next;
					synchronized (this) {
						next = pending;
						switching = false;
					}
					// The old screen is unloaded before the new one loads its resources.
					if (current != null) current.unload();
					current = next;
					if (next == null) {
						running = false;
						notifyDestroyed();
						return;
					}
					next.setTitle(title);
					next.loadResources();
					Display.getDisplay(this).setCurrent(next);
				}
				current.repaint();
				current.serviceRepaints();
			} catch (Exception e) {
				System.out.println("frame: " + e.toString());
			}
			// Sleeps only what is left of the frame: 50 ms frames with 30 ms of work wait 20; an
			// overlong frame starts the next at once.
			long wait = frameTime - (System.currentTimeMillis() - frameStart);
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
