import engine.core.Bitmap;

// Functions: ---------------------------------------
// Loads a "font8.mbp" bitmap with 8x8 graphics ----- 
// a b c d e f g h i j k l m n o p q r s t u v w x y z . , ? ! 0-9 : space
// and implements functions for drawing characters at x/y into a bitmap
// -------------------------------------------------
public class FontRenderer {
	
	short[] glyphs;
	static final int SHEET_WIDTH = 368;		// 46 glyphs * 8 pixels per glyph row
	char[] charset =	{ 'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t',
						  'u','v','w','x','y','z','.',',','?','!','0','1','2','3','4','5','6','7','8','9',':',
						  ' ','\u00e4','\u00f6','\u00fc','\u00df' };

	public FontRenderer() {
		try {
			glyphs = new Bitmap("font8.mbp").getPixels();
		} catch (Exception e) { System.out.println(e.toString()); }
	}
	
	public void drawString(Bitmap g, String text, int x, int y) {
		short[] pixels = g.getPixels();
		char [] str = new char[text.length()];
		text.getChars(0,text.length(),str,0);
		int width = g.getWidth();
		for (int i=0; i<str.length; i++) {
			// Characters sit 8 pixels apart: x + i*8.
			drawGlyph(pixels, x+(i<<3), y, width, str[i]);
		}
		g.setPixels(pixels);
	}
	
	public void drawChar(Bitmap g, int x, int y, char c) {
		short[] pixels = g.getPixels();
		drawGlyph(pixels, x, y, g.getWidth(), c);
		g.setPixels(pixels);
	}

	/**
	 * Copies one 8x8 glyph from the font sheet into a pixel buffer of row width screen_step, with
	 * its top-left corner at x/y.
	 */
	public void drawGlyph(short[] pixels, int x, int y, int screen_step, char c) {
		// positioning
		int next = y*screen_step;
		next += x;
		int src_idx=-1;
		for(int n=0; n<charset.length; n++) {
			if (c == charset[n]) src_idx=n;
		}
		// Characters not in charset fall back to index 0, so they draw as 'a'.
		if (src_idx<0) src_idx=0;
		// Glyph n starts at column n*8 of the sheet. For example, '0' (index 30) starts at pixel
		// 240.
		src_idx = (src_idx<<3);
		// actual drawing
		for (int line=0; line<8; line++) {	// standard = 8x8 font
			for(int col=0; col<8; col++) {
				// Copies every pixel, so the glyph's background replaces what was underneath.
				pixels[next+col] = glyphs[src_idx+col];
			}
			next += screen_step;
			// The sheet row is 368 pixels wide, one 8-pixel cell for each of the 46 charset
			// entries.
			src_idx += SHEET_WIDTH;		// 46x8 for each stroke part
		}
	}
}
