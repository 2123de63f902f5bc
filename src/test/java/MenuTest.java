/*
 * Walks the menus on the emulated phone; choose moves down from the current selection, so in the
 * options test the second choose(1) goes from entry 1 to entry 2, the highscore table.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuTest extends PhoneTest {
	void choose(int entry) throws Exception {
		for (int i = 0; i < entry; i++) phone.press(Phone.DOWN);
		phone.press(Phone.FIRE);
	}

	@Test
	public void mainMenuEntriesLeadToTheirScreens() throws Exception {
		// Nonzero values set first show that starting a game resets lives to 3 and score to 0.
		game.saveData.lives = 0;
		game.saveData.score = 99;
		choose(0);
		phone.await(game.getReadyScreen);
		assertEquals(3, game.saveData.lives);
		assertEquals(0, game.saveData.score);
		// Star skips get ready into the game, and in the game leaves for the main menu.
		phone.press(Phone.STAR);
		phone.await(game.gameScreen);
		phone.press(Phone.STAR);
		phone.await(game.mainMenu);
		choose(2);
		phone.await(game.optionsMenu);
		choose(4);
		phone.await(game.mainMenu);
		choose(4);
		phone.awaitEnd();
	}

	@Test
	public void instructionsTurnPagesBackToTheMenu() throws Exception {
		choose(1);
		phone.await(game.instructionsScreen);
		assertEquals(2, game.instructionsScreen.pageCount);
		// Fire on the first page turns it without leaving the screen; on the last page it returns
		// to the menu.
		phone.press(Phone.FIRE);
		assertEquals(1, game.instructionsScreen.currentPage);
		assertSame(game.instructionsScreen, phone.current());
		phone.press(Phone.FIRE);
		phone.await(game.mainMenu);
		// twenty lines of text fill two pages, with no blank third
		String[] strings = new String[28];
		// Keeps the 22 loaded strings and adds six lines, replacing both the array and its count.
		System.arraycopy(game.saveData.strings, 0, strings, 0, 22);
		for (int i = 22; i < 28; i++) strings[i] = "blub";
		game.saveData.strings = strings;
		game.saveData.stringCount = 28;
		choose(1);
		phone.await(game.instructionsScreen);
		phone.press(Phone.FIRE);
		phone.press(Phone.FIRE);
		phone.await(game.mainMenu);
		choose(1);
		phone.await(game.instructionsScreen);
		phone.press(Phone.SOFT_RIGHT);
		phone.await(game.mainMenu);
	}

	@Test
	public void optionsToggleAndShowTheTable() throws Exception {
		choose(2);
		phone.await(game.optionsMenu);
		phone.press(Phone.FIRE);
		assertEquals(0, game.saveData.soundMode);
		phone.press(Phone.FIRE);
		assertEquals(1, game.saveData.soundMode);
		// on a 176-wide screen vibration stays fixed
		choose(1);
		assertEquals(2, game.saveData.vibrationMode);
		choose(1);
		phone.await(game.highScoresScreen);
		phone.press(Phone.FIRE);
		phone.await(game.optionsMenu);
		choose(3);
		assertEquals(1, game.optionsMenu.showLoading);
		choose(1);
		phone.await(game.mainMenu);
	}

	@Test
	public void creditsShowEachFrameInTurn() throws Exception {
		choose(3);
		TextScreen credits = game.aboutScreen;
		phone.await(credits);
		// Frames become 64x8 fills of opaque black whose blue nibble is the frame number k, which
		// Bitmap.draw widens to k * 17; engine.core.Image is named in full because Image here is
		// the lcdui class.
		for (int k = 0; k < 10; k++) credits.frames[k] = new engine.core.Image(64, 8, (short) (0xF000 + k));
		Image screen = Image.createImage(credits.getWidth(), credits.getHeight());
		String shown = "";
		for (int step = 0; step < 6; step++) {
			credits.waveStep = step;
			credits.waveIndex = 0;
			credits.waveState = 2;
			credits.paint(screen.getGraphics());
			// Reads three rows 8 apart at play-area column 32 from row 64; a pixel with zero red
			// and green counts as a frame, so blue 85 gives frame 5.
			for (int y = 0; y < 24; y += 8) {
				int[] pixel = new int[1];
				screen.getRGB(pixel, 0, 1, credits.originX + 32, credits.originY + 64 + y, 1, 1);
				if ((pixel[0] & 0xFFFF00) == 0) shown += (pixel[0] & 0xFF) / 17;
			}
		}
		assertEquals("0152637489", shown);
		phone.press(Phone.FIRE);
		phone.await(game.mainMenu);
	}
}
