/*
 * Starts the game and checks its 22 strings were loaded, get ready first, and that DOWN selects
 * main menu entry 1.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void reachesMainMenuWithTheGameText() throws Exception {
		Phone phone = new Phone();
		assertEquals("get ready", phone.game.saveData.strings[0]);
		assertEquals(22, phone.game.saveData.stringCount);
		phone.press(Phone.DOWN);
		assertEquals(1, phone.game.mainMenu.selectedIndex);
		phone.close();
	}
}
