package engine.core;

// A sprite sheet, cut into single sprites.
public class Sprite extends Bitmap {
	public Sprite(String resource) {
		super(resource);
	}

	/**
	 * Package-private, so outside this package a sprite comes from a resource.
	 */
	Sprite(int width, int height) {
		super(width, height);
	}

	public Sprite crop(int x, int y, int w, int h) {
		return (Sprite) copy(new Sprite(w, h), x, y);
	}
}
