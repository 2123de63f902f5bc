package engine.core;

// A picture that can be filled with one colour.
public class Image extends Bitmap {
	public Image(String resource) {
		super(resource);
	}

	public Image(int width, int height, short colour) {
		super(width, height);
		fill(colour);
	}

	public Image crop(int x, int y, int w, int h) {
		return (Image) copy(new Image(w, h, (short) 0), x, y);
	}

	public void fill(short colour) {
		for (int i = 0; i < pixels.length; i++) pixels[i] = colour;
	}
}
