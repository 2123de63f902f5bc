/*
 * Plays rounds on the emulated phone and follows them by the screen shown; startGame goes from the
 * main menu through get ready into the game.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class GameTest extends PhoneTest {
	// from the main menu's first entry into the game
	void startGame() throws Exception {
		phone.press(Phone.FIRE);
		phone.await(game.getReadyScreen);
		phone.press(Phone.FIRE);
		phone.await(game.gameScreen);
	}

	@Test
	public void crashesCostLivesUntilGameOver() throws Exception {
		startGame();
		// A round starts with three lives; each crash takes one and leads back to get ready.
		assertEquals(3, game.saveData.lives);
		// left alone the ship drifts into the soil
		phone.await(game.getReadyScreen);
		assertEquals(2, game.saveData.lives);
		assertTrue(game.saveData.score > 0);
		phone.press(Phone.FIRE);
		phone.await(game.gameScreen);
		phone.await(game.getReadyScreen);
		phone.press(Phone.FIRE);
		phone.await(game.gameScreen);
		// With no life left the third crash leads to game over instead.
		phone.await(game.gameOverScreen);
		assertEquals(0, game.saveData.lives);
		// a score below the table goes back to the menu
		phone.press(Phone.FIRE);
		phone.await(game.mainMenu);
	}

	@Test
	public void qualifyingScoreEntersTheTable() throws Exception {
		phone.press(Phone.FIRE);
		phone.await(game.getReadyScreen);
		// Set on get ready before fire starts the round, so one crash ends the game with a score
		// above 2500.
		game.saveData.lives = 1;
		game.saveData.score = 3000;
		phone.press(Phone.FIRE);
		phone.await(game.gameScreen);
		phone.await(game.gameOverScreen);
		int score = game.saveData.score;
		phone.press(Phone.FIRE);
		phone.await(game.nameInputScreen);
		// The name starts as abcde and fire confirms one letter at a time, five fires in all.
		phone.press(Phone.UP);		// a -> b
		phone.press(Phone.FIRE);
		phone.press(Phone.DOWN);	// b -> a
		for (int i = 0; i < 4; i++) phone.press(Phone.FIRE);
		phone.await(game.highScoresScreen);
		assertEquals("bacde", game.highScores.names[0]);
		assertEquals(score, game.highScores.scores[0]);
		assertEquals("karma", game.highScores.names[1]);
		phone.press(Phone.FIRE);
		phone.await(game.optionsMenu);
		HighScores stored = new HighScores();
		stored.initDefaults(5, 2500, 500);
		stored.loadScores("blub");
		assertEquals("bacde", stored.names[0]);
		assertEquals(score, stored.scores[0]);
		assertEquals(2500, stored.scores[1]);
	}
}
