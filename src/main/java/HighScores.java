/*
 * Keeps a fixed-size table of names and scores in descending order, stores it in a record store
 * and can post its top entry to a web address. initDefaults must run first, because it sizes the
 * arrays that every other method indexes up to count. Each entry is stored as a 9-byte record:
 * five name bytes, then a big-endian score, with every byte after the first XORed with the stored
 * byte before it. loadScores undoes that chain. submitScore builds a 12-byte packet from the first
 * entry, chains it from a seed of 123 and sends it as hex.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStore;

public class HighScores {
  public int count;
  public String[] names;
  public int[] scores;
  RecordStore recordStore;
  byte[] recordBuffer;
  byte[] sendBuffer;
  /**
   * checksum uses the low three bits of its mixed value to pick one weight and offset pair from
   * these tables.
   */
  static final int[] mixWeights = { 1, 2, -1, -2, 2, -1, 1, -2 };
  static final int[] mixOffsets = { -2313, 2, 1121, 121214, -3132, 612, -121, 2215 };

  void clear()
  {
  }

  // Encodes the top entry with a checksum, chains an XOR over the bytes and sends them as hex.
  void submitScore(String baseUrl, int gameId) throws IOException
  {
    int check = checksum(this.names[0], this.scores[0]);
    String name = this.names[0];
    this.sendBuffer = new byte[12];
    // Bytes 0 to 3 hold the checksum big-endian, byte 4 is the constant 5, and byte 5 is the XOR
    // of the five bytes before it.
    this.sendBuffer[0] = (byte) ((check & -16777216) >> 24);
    this.sendBuffer[1] = (byte) ((check & 16711680) >> 16);
    this.sendBuffer[2] = (byte) ((check & 65280) >> 8);
    this.sendBuffer[3] = (byte) (check & 255);
    this.sendBuffer[4] = 5;
    int headerXor = this.sendBuffer[0] ^ this.sendBuffer[1] ^ this.sendBuffer[2] ^ this.sendBuffer[3] ^ this.sendBuffer[4];
    this.sendBuffer[5] = (byte) headerXor;
    int index = 0;
    // Only the first five characters are sent, as their low bytes, so the name must be at least
    // five characters long or charAt throws.
    do {
      this.sendBuffer[6 + index] = (byte) name.charAt(index);
    } while (++index < 5);
    int nameXor = this.sendBuffer[6] ^ this.sendBuffer[7] ^ this.sendBuffer[8] ^ this.sendBuffer[9] ^ this.sendBuffer[10];
    this.sendBuffer[11] = (byte) nameXor;
    String hex = "";
    int previous = 123;
    int pos = 0;
    do {
      // Each byte is XORed with the previous encoded byte, starting from 123, then written as two
      // lowercase hex digits. The leading zero pad keeps every byte two digits wide, giving 24
      // characters; a first byte of 0 becomes 0x7B, written 7b.
      int value = this.sendBuffer[pos] ^ previous;
      this.sendBuffer[pos] = (byte) value;
      previous = this.sendBuffer[pos];
      value = this.sendBuffer[pos] & 255;
      if (value < 16)
      {
        hex = (new StringBuffer()).append(hex).append('0').toString();
      }
      hex = (new StringBuffer()).append(hex).append(Integer.toHexString(value)).toString();
    } while (++pos < 12);
    HttpConnection connection = null;
    InputStream stream = null;
    try
    {
      connection = (HttpConnection) Connector.open((new StringBuffer()).append(baseUrl).append("/addscore.php?data=").append(hex).append("&g=").append(gameId).toString());
      stream = connection.openInputStream();
      connection.getType();
      // The reply is read and dropped: a known length is read with one read call, otherwise the
      // stream is drained to its end.
      int length = (int) connection.getLength();
      if (length > 0)
      {
        byte[] body = new byte[length];
        stream.read(body);
      } else
      {
        while (stream.read() != -1)
        {
        }
      }
    }
    finally {
      if (stream != null)
      {
        stream.close();
      }
      if (connection != null)
      {
        connection.close();
      }
    }
  }

  void insertScore(String name, int score)
  {
    // The new entry goes into the first slot whose score it strictly beats, so an equal score
    // lands below existing ones. Lower entries shift down and the last one is dropped. Setting
    // slot to count ends the loop after one insertion, and a score that beats no entry is not
    // added.
    for (int slot = 0; slot < this.count; ++slot)
    {
      if (score > this.scores[slot])
      {
        for (int i = this.count - 1; i > slot; --i)
        {
          this.names[i] = this.names[i - 1];
          this.scores[i] = this.scores[i - 1];
        }
        this.names[slot] = name;
        this.scores[slot] = score;
        slot = this.count;
      }
    }
  }

  int qualifies(int score)
  {
    // Uses the same strictly-greater test as insertScore, so a return of 1 means insertScore will
    // place the score.
    for (int i = 0; i < this.count; ++i)
    {
      if (score > this.scores[i])
      {
        return 1;
      }
    }
    return 0;
  }

  void loadScores(String storeName)
  {
    try
    {
      // With create set to false, a missing store throws, and the table keeps whatever values it
      // already held.
      this.recordStore = RecordStore.openRecordStore(storeName, false);
      int numRecords = this.recordStore.getNumRecords();
      this.recordBuffer = new byte[9];
      if (numRecords > 0)
      {
        // Records are read by id 1 to count; if the store has fewer, getRecord throws and the
        // later entries keep their previous values.
        for (int i = 0; i < this.count; ++i)
        {
          this.recordStore.getRecord(i + 1, this.recordBuffer, 0);
          // Decoding runs backwards from byte 8, so each byte is XORed with its still-encoded
          // predecessor. This reverses the forward chain in saveScores; byte 0 is stored plain.
          int pos = 8;
          do {
            int value = this.recordBuffer[pos] ^ this.recordBuffer[pos - 1];
            this.recordBuffer[pos] = (byte) value;
          } while (--pos >= 1);
          this.names[i] = new String(this.recordBuffer, 0, 5);
          this.scores[i] = ((this.recordBuffer[5] & 255) << 24) + ((this.recordBuffer[6] & 255) << 16) + ((this.recordBuffer[7] & 255) << 8) + (this.recordBuffer[8] & 255);
        }
      }
      this.recordStore.closeRecordStore();
    }
    catch (Exception ex) {
      System.out.println((new StringBuffer()).append("load highscores ").append(ex.toString()).toString());
    }
  }

  void saveScores(String storeName)
  {
    // Nothing is written while the table still holds only the default entries.
    int allDefault = 1;
    for (int i = 0; i < this.count; ++i)
    {
      if (this.names[i] != "karma")
      {
        allDefault = 0;
      }
    }
    if (allDefault == 1)
    {
      return;
    }
    try {
      // The store is closed and deleted before it is created again, so the new records get ids 1
      // to count, matching what loadScores reads.
      this.recordStore.closeRecordStore();
    }
    catch (Exception ignored) {
    }
    try
    {
      RecordStore.deleteRecordStore(storeName);
    } catch (Exception ignored) {
    }
    try
    {
      this.recordStore = RecordStore.openRecordStore(storeName, true);
      this.recordStore.getNumRecords();
      this.recordBuffer = new byte[9];
      for (int i = 0; i < this.count; ++i) {
        // Each name must encode to at least five bytes, otherwise arraycopy throws and the
        // remaining entries are not written.
        System.arraycopy(this.names[i].getBytes(), 0, this.recordBuffer, 0, 5);
        this.recordBuffer[5] = (byte) ((this.scores[i] & -16777216) >> 24);
        this.recordBuffer[6] = (byte) ((this.scores[i] & 16711680) >> 16);
        this.recordBuffer[7] = (byte) ((this.scores[i] & 65280) >> 8);
        this.recordBuffer[8] = (byte) (this.scores[i] & 255);
        // Forward chain: each byte is XORed with the already encoded byte before it.
        int pos = 1;
        do {
          int value = this.recordBuffer[pos] ^ this.recordBuffer[pos - 1];
          this.recordBuffer[pos] = (byte) value;
        } while (++pos < 9);
        this.recordStore.addRecord(this.recordBuffer, 0, 9);
      }
      this.recordStore.closeRecordStore();
    }
    catch (Exception ex) {
      System.out.println((new StringBuffer()).append("savehighscores ").append(ex.toString()).toString());
    }
  }

  int checksum(String name, int score)
  {
    int term = 1337;
    int bias = 12;
    int sum = 0;
    for (int i = 0; i < name.length(); ++i) {
      sum = sum + name.charAt(i);
    }
    // A character sum 12 short of a multiple of 1000 gives a modulus of zero, and the remainder
    // below then throws ArithmeticException. For "karma" the sum is 524, so modulus is 536 and
    // term is 265. A score of 100 gives mixed 53865 and index 1, and (53865 * 2 + 2) << 3 plus 1
    // is 861857.
    int modulus = (sum + bias) % 1000;
    term = term % modulus;
    int mixed = score * modulus + term;
    term = mixed & 7;
    // Shifting left by three leaves room for term in the low bits, so the result's low three bits
    // repeat the table index.
    int result = (mixed * HighScores.mixWeights[term] + HighScores.mixOffsets[term]) << 3;
    return result + term;
  }

  void initDefaults(int size, int topScore, int step)
  {
    this.count = size;
    this.names = new String[this.count];
    this.scores = new int[this.count];
    for (int i = 0; i < this.count; ++i)
    {
      this.names[i] = "karma";
      this.scores[i] = topScore;
      // Scores fall by step per slot and stop at zero; size 3, top 1000 and step 100 give 1000,
      // 900, 800.
      topScore = topScore - step;
      if (topScore < 0)
      {
        topScore = 0;
      }
    }
  }

  void stub()
  {
  }

  public HighScores()
  {
    this.recordBuffer = null;
    this.sendBuffer = null;
  }
}
