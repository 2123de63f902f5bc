package engine.core;

// A scene: loads its resources when shown, unloads them when left, then moves on to the next screen.
public abstract class Screen extends BaseScreen {
	public boolean loaded;
	public int originX, originY, offsetX, offsetY;	// corner of the play area

	public Screen(String name) {
		super(name);
		originX = offsetX = midX;
		originY = offsetY = midY;
	}

	public Object getShared(String key) {
		return loadData(key);
	}

	public Object getData(String key) {
		return loadData(key);
	}

	public void finish() {
		setScreen(next);
	}

	public void switchTo(BaseScreen screen) {
		setScreen(screen);
	}

	public abstract void loadResources();

	public abstract void unload();

	public void startGame() {
		loadResources();
	}

	public void release() {
		unload();
	}
}
