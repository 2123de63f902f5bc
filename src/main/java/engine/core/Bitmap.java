package engine.core;

import javax.microedition.lcdui.Graphics;

// An ARGB4444 picture; an .mbp resource holds u16 width, u16 height, then the pixels row by row.
public class Bitmap {
	short[] pixels;
	int width, height;
	int[] rgb;		// ARGB8888 pixels for drawing

	Bitmap(int width, int height) {
		this.width = width;
		this.height = height;
		pixels = new short[width * height];
	}

	public Bitmap(String resource) {
		byte[] size = ResourceReader.read(resource, 4, 0);
		width = ((size[0] & 0xFF) << 8) + (size[1] & 0xFF);
		height = ((size[2] & 0xFF) << 8) + (size[3] & 0xFF);
		byte[] data = ResourceReader.read(resource, width * height * 2, 4);
		pixels = new short[width * height];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = (short) ((data[i << 1] << 8) + (data[(i << 1) + 1] & 0xFF));
		}
		data = null; System.gc();
	}

	public short[] getPixels() {
		return pixels;
	}

	public void setPixels(short[] pixels) {
		this.pixels = pixels;
	}

	public int getWidth() {
		return width;
	}

	public Bitmap crop(int x, int y, int w, int h) {
		return copy(new Bitmap(w, h), x, y);
	}

	// fills part with the pixels from x, y on
	Bitmap copy(Bitmap part, int x, int y) {
		for (int row = 0; row < part.height; row++) {
			System.arraycopy(pixels, (y + row) * width + x, part.pixels, row * part.width, part.width);
		}
		return part;
	}

	public void draw(Graphics g, int x, int y) {
		// only the part inside the clip
		int left = Math.max(x, g.getClipX());
		int top = Math.max(y, g.getClipY());
		int right = Math.min(x + width, g.getClipX() + g.getClipWidth());
		int bottom = Math.min(y + height, g.getClipY() + g.getClipHeight());
		if (right <= left || bottom <= top) return;
		if (rgb == null || rgb.length != pixels.length) rgb = new int[pixels.length];
		for (int row = top - y; row < bottom - y; row++) {
			for (int i = row * width + left - x; i < row * width + right - x; i++) {
				int p = pixels[i];
				// each 4-bit channel n becomes n * 17
				rgb[i] = (p & 0xF000) * 0x11000 + (p & 0xF00) * 0x1100 + (p & 0xF0) * 0x110 + (p & 0xF) * 0x11;
			}
		}
		g.drawRGB(rgb, (top - y) * width + left - x, width, left, top, right - left, bottom - top, true);
	}
}
