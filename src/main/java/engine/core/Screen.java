package engine.core;

// A scene: loads its resources when shown, unloads them when left, then moves on to the next screen.
public abstract class Screen extends BaseScreen {
	public Screen(String name) {
		super(name);
	}

	public void finish() {
		setScreen(next);
	}
}
