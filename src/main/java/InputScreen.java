/*
 * Lets the player spell a fixed-length name one character at a time on a bitmap background.
 * keyPressed only changes currentChar and stores left, right or fire as pending flags. drawInput,
 * called from paint, later applies those flags, moving the cursor and redrawing the slot. unload
 * turns the buffer into text, so the result can be read once the screen is unloaded.
 */
import javax.microedition.lcdui.Graphics;

import engine.core.Bitmap;
import engine.core.Progress;
import engine.core.Screen;

// This object class controls the character-by-character input mode using a cursor.
// Alphabet a-z + 0-9 + space
public class InputScreen extends Screen {
	Bitmap canvasImage;		// background image the input is drawn into
	byte [] charBuffer;		// editable input string
	public String text;		// input string finished
	FontRenderer font;
	public String bgImageName;
	public String initialText;	// default input to display
	public int maxLength;	// length of full string on input
	int currentChar;		// changes of ASCII value 
	int cursorPos;			// 0 - maxlength-1
	int tick;
	int scratch;
	
	int leftPressed, rightPressed, firePressed, actionPending;
	public void unload() {
		try {
			super.ready = false;
			text = new String(charBuffer);
			font = null;
			canvasImage = null;
			System.gc();
		} catch (Exception e) {
		}
	}
	
	public InputScreen() {
		super("input");
	}
	
	public void loadResources() {
		Progress.set(0,100);
		// load saveGame-data and HighScore-data
		saveData = (SaveData) getData("playerdata");
		highScores = (HighScores) getData("highscores");
		try {
			canvasImage = new Bitmap(bgImageName);
			System.gc();
			font = new FontRenderer();
			// Centres the prompt on x 64 at 8 pixels per glyph: a 10-character prompt starts at 64
			// - 40 = 24.
			font.drawString(canvasImage, initialText, 64 - (initialText.length() << 2), 64); 
			// The slot letters sit 16 pixels apart, the same spacing the cursor uses at x 32 +
			// cursorPos*16.
			font.drawString(canvasImage, "a b c d e", 32, 80);
			charBuffer = new byte[maxLength];
			// preset the input with a, b, c, ...
			for (int i=0; i < maxLength; i++) charBuffer[i] = (byte) (97+i);
			currentChar = 97;
			cursorPos = 0;
			leftPressed = 0;
			rightPressed = 0;
			firePressed = 0;
			actionPending = 0;
			tick = 0;
			scratch = 0;
			// Screens larger than 128 pixels get one full black clear in paint before drawing is
			// clipped to the play area.
			if (getWidth()>128 || getHeight()>128) needsClear = 1;
			super.ready = true;		
		} catch (Exception e) {
		}
	}
	
	int needsClear;
	SaveData saveData;
	HighScores highScores;
	public void paint(Graphics g) {
		if (super.ready) {
			try {
				tick = (int) System.currentTimeMillis() >> 4;
				if (needsClear==1) {
					g.setClip(0,0,getWidth(),getHeight());
					g.setColor(0x000000);
					g.fillRect(0,0,getWidth(),getHeight());
					if (saveData.image !=null) saveData.image.draw(g, originX-24, originY-40);
					needsClear=0;
				}
				g.setClip(clipX, clipY, clipWidth, clipHeight);
				drawInput(g);
			} catch (Exception e)  {
				System.out.println("inputscr: " + e.toString());
			}
		}
	}

	public void keyPressed(int key) {
		int action = getGameAction(key);
		// cycles through 0-9, space and a-z
		if (action==UP) {
			currentChar++;
			// Upward order is a to z, then 0 to 9, then space, then back to a: 'z' 122+1 becomes
			// 48, '9' 57+1 becomes 32, and space 32+1 becomes 97.
			if (currentChar > 122) currentChar = 48;
			if (currentChar > 57 && currentChar < 97) currentChar = 32;
			if (currentChar == 33) currentChar = 97;
		}
		if (action==DOWN) {
			// Downward reverses that order: 97-1 falls in 58..96 and becomes space, 31 becomes
			// '9', and 47 becomes 'z'.
			currentChar--;
			if (currentChar > 57 && currentChar < 97) currentChar = 32;
			if (currentChar==31) currentChar = 57;
			if (currentChar > 32 && currentChar < 48) currentChar = 122;
		}	
		if (action==LEFT) {
			leftPressed = 1;
			actionPending = 1;
		}	
		if (action==RIGHT) {
			rightPressed = 1;
			actionPending = 1;
		}	
		if (action==FIRE) {
			firePressed = 1;
			actionPending = 1;
		}	
		// Each key writes currentChar into the current slot; cursor moves happen later in
		// drawInput, so this write targets the slot just edited.
		charBuffer[cursorPos] = (byte)currentChar;
	}
	
	void drawInput(Graphics g) {
		if (actionPending==1) {
			// Redraws the slot's real character before moving, so a blank drawn by the blinking
			// cursor is not left behind.
			font.drawChar(canvasImage, 32+(cursorPos<<4), 80, (char)charBuffer[cursorPos]);
			canvasImage.draw(g, originX, originY);
			if (leftPressed==1) {
				if (cursorPos > 0) cursorPos--;
				// After a move, currentChar is reloaded from the new slot, so UP and DOWN continue
				// from the letter already there.
				currentChar = charBuffer[cursorPos];
			}
			if (rightPressed==1) {
				if (cursorPos < maxLength-1) cursorPos++;
				currentChar = charBuffer[cursorPos];
			}
			if (firePressed==1) {
				if (cursorPos < maxLength-1) cursorPos++;
				else finish();
				currentChar = charBuffer[cursorPos];
			}
			leftPressed = 0;
			rightPressed = 0;
			firePressed = 0;
			actionPending = 0;
		} else {
			// blinking cursor
			if ((tick & 63) < 32) {
				font.drawChar(canvasImage, 32+(cursorPos<<4), 80, (char)charBuffer[cursorPos]);
			} else {
				font.drawChar(canvasImage, 32+(cursorPos<<4), 80, ' ');			
			}
			canvasImage.draw(g, originX, originY);			
		}
	}
}
