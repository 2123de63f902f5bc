// Stand-in for the game's highscore server, which can't be had: answers /addscore.php as
// HighScores.submitScore calls it, checks and decodes the entry, prints it and answers 200;
// a request that fails a check gets 400. Start: java stubs/HighScoreServer.java <port>
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class HighScoreServer {
	// HighScores.mixWeights and mixOffsets
	static final int[] MIX_WEIGHTS = { 1, 2, -1, -2, 2, -1, 1, -2 };
	static final int[] MIX_OFFSETS = { -2313, 2, 1121, 121214, -3132, 612, -121, 2215 };

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/addscore.php", HighScoreServer::answer);
		server.start();
		System.out.println("highscore server on port " + port);
	}

	static void answer(HttpExchange exchange) throws IOException {
		String entry = null;
		String game = "";
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith("data=")) entry = decode(pair.substring(5));
			if (pair.startsWith("g=")) game = pair.substring(2);
		}
		if (entry != null) System.out.println("entry: " + entry + ", game " + game);
		byte[] body = (entry != null ? "ok\n" : "bad request\n").getBytes();
		exchange.sendResponseHeaders(entry != null ? 200 : 400, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	// "name score" from the 12 XOR-chained bytes, or null when a check fails
	static String decode(String hex) {
		if (!hex.matches("[0-9a-f]{24}")) return null;
		byte[] data = new byte[12];
		int previous = 123;
		for (int i = 0; i < 12; i++) {
			int sent = Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
			data[i] = (byte) (sent ^ previous);
			previous = sent;
		}
		if ((data[0] ^ data[1] ^ data[2] ^ data[3] ^ data[4]) != data[5]) return null;
		if ((data[6] ^ data[7] ^ data[8] ^ data[9] ^ data[10]) != data[11]) return null;
		int check = ((data[0] & 255) << 24) + ((data[1] & 255) << 16) + ((data[2] & 255) << 8) + (data[3] & 255);
		String name = new String(data, 6, 5, java.nio.charset.StandardCharsets.ISO_8859_1);
		// undo HighScores.checksum: ((score * modulus + term) * weight + offset) << 3, plus the weight's index
		int index = check & 7;
		int mixed = (check >> 3) - MIX_OFFSETS[index];
		if (mixed % MIX_WEIGHTS[index] != 0) return null;
		mixed /= MIX_WEIGHTS[index];
		int sum = 0;
		for (int i = 0; i < name.length(); i++) sum += name.charAt(i);
		int modulus = (sum + 12) % 1000;
		if ((mixed & 7) != index || modulus == 0 || (mixed - 1337 % modulus) % modulus != 0) return null;
		return name + " " + (mixed - 1337 % modulus) / modulus;
	}
}
