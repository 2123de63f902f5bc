package engine.core;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;

// A full-screen canvas with the centred 128x128 play area, its shared objects and its next screen.
public abstract class BaseScreen extends Canvas {
	public boolean ready;
	public int originX, originY, clipX, clipY, clipWidth, clipHeight;	// corner and clip of the play area
	Hashtable data = new Hashtable();
	BaseScreen next;

	public BaseScreen(String name) {
		setFullScreenMode(true);
		// Full-screen mode is set first so the sizes read here are those of the whole display. On
		// a 176x208 screen the area starts at (24, 40); narrower than 128 gives a negative origin.
		originX = (getWidth() - 128) / 2;
		originY = (getHeight() - 128) / 2;
		clipX = originX;
		clipY = originY;
		clipWidth = 128;
		clipHeight = 128;
	}

	// a fresh scene node: no shared objects, no next screen
	public void reset() {
		ready = false;
		data.clear();
		next = null;
	}

	public void setData(String key, Object value) {
		data.put(key, value);
	}

	public Object getData(String key) {
		return data.get(key);
	}

	public void setNext(BaseScreen screen) {
		next = screen;
	}

	public void setScreen(BaseScreen screen) {
		GameMidlet.instance.setScreen(screen);
	}

	// called by the midlet before the screen is shown
	public abstract void loadResources();

	// called by the midlet when the screen is left
	public abstract void unload();
}
