/*
 * Exercises the table and the name entry directly, sharing one phone started once for the class;
 * table() gives each test a fresh five-entry table whose defaults run from 2500 down by 500.
 */
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

// The rules under the game's jobs: the highscore table, its record store, the name entry's letters.
public class RulesTest {
	static Phone phone;

	@BeforeClass
	public static void start() throws Exception {
		phone = new Phone();	// the record store and the keys need the running phone
	}

	@AfterClass
	public static void stop() throws Exception {
		phone.close();
	}

	static HighScores table() {
		HighScores table = new HighScores();
		table.initDefaults(5, 2500, 500);
		return table;
	}

	@Test
	public void tableTakesOnlyScoresThatBeatAnEntry() {
		HighScores table = table();
		// qualifies gives 0 for a tie with the lowest entry and 1 for one point more.
		assertEquals(0, table.qualifies(500));
		assertEquals(1, table.qualifies(501));
		// A tie with the lowest entry leaves that entry in place.
		table.insertScore("last ", 500);
		assertEquals(500, table.scores[4]);
		assertEquals("karma", table.names[4]);
		// 2501 takes the top and drops 500; 1001 then replaces 1000 as the lowest.
		table.insertScore("first", 2501);
		table.insertScore("fifth", 1001);
		assertArrayEquals(new int[] { 2501, 2500, 2000, 1500, 1001 }, table.scores);
		assertEquals("first", table.names[0]);
		assertEquals("fifth", table.names[4]);
	}

	@Test
	public void tableSurvivesTheRecordStore() throws Exception {
		HighScores table = table();
		table.saveScores("defaults");
		// a table of defaults only is not written
		assertNull(RecordStore.listRecordStores());
		// The score holds 0xFF, 0x80 and 0x01 bytes and the name a digit and a space, so every
		// byte must come back unchanged.
		table.insertScore("zz9 a", 0x01FF80FF);
		table.saveScores("roundtrip");
		HighScores loaded = table();
		loaded.loadScores("roundtrip");
		assertArrayEquals(table.names, loaded.names);
		assertArrayEquals(table.scores, loaded.scores);
	}

	@Test
	public void lettersCycleAtTheirEnds() {
		InputScreen input = new InputScreen();
		input.charBuffer = new byte[5];
		String up = "", down = "";
		// Up runs a to z, then 0 to 9, then space, and back to a; down runs the other way, so z, 9
		// and space step up to 0, space and a.
		int[] from = { 'z', '9', ' ' };
		for (int i = 0; i < from.length; i++) {
			input.currentChar = from[i];
			input.keyPressed(Phone.UP);
			up += (char) input.charBuffer[0];
		}
		int[] back = { 'a', ' ', '0' };
		for (int i = 0; i < back.length; i++) {
			input.currentChar = back[i];
			input.keyPressed(Phone.DOWN);
			down += (char) input.charBuffer[0];
		}
		assertEquals("0 a", up);
		assertEquals(" 9z", down);
	}
}
