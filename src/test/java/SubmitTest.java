/*
 * Submits a table entry to a local highscore server run as a separate java process and checks the
 * decoded entry and game number it prints.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.Test;

public class SubmitTest {
	@Test
	public void topEntryReachesTheServer() throws Exception {
		// Binding port 0 finds a free port, closed again so the server can take it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/HighScoreServer.java", "" + port)
				.redirectErrorStream(true).start();
		Phone phone = new Phone();
		try {
			BufferedReader printed = new BufferedReader(new InputStreamReader(server.getInputStream()));
			// readLine blocks until the server prints that it listens, so the submit follows its
			// start.
			assertEquals("highscore server on port " + port, printed.readLine());
			HighScores table = phone.game.highScores;
			table.insertScore("zed 9", 12345);
			table.submitScore("http://127.0.0.1:" + port, 7);
			assertEquals("entry: zed 9 12345, game 7", printed.readLine());
		} finally {
			server.destroy();
			phone.close();
		}
	}
}
