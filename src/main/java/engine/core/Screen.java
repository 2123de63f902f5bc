package engine.core;

// A scene that moves on to its next screen when it is done.
public abstract class Screen extends BaseScreen {
	public Screen(String name) {
		super(name);
	}

	public void finish() {
		// A null next screen ends the MIDlet in the frame loop.
		setScreen(next);
	}
}
