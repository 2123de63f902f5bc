import engine.core.Bitmap;
import engine.core.ResourceReader;

public class SaveData {			// settings, text and the running game, shared by all screens
	int crashY,crashed,distance,keys,crashStep,spare,shipY;
	int soundMode, vibrationMode, lives, level;
	int score, progress, shipX, gameId;
	short headerA, headerB, soundIconX, vibrationIconX;
	
	String[] strings;
	int stringCount;
	Bitmap image;
	
	public void loadFile(String filename) {
		// read the 7-byte header block
		byte[] headerBlock = ResourceReader.read(filename, 7, 0);
		// size of the string block that follows the header
		int stringBlockSize = ((headerBlock[0] & 0xFF) << 8) + (headerBlock[1] & 0xFF) - 7;
		// These bytes are signed, so values above 127 come out negative.
		stringCount = headerBlock[2];
		// read rest headerBlock values
		headerA = headerBlock[3];
		headerB = headerBlock[4];
		soundIconX = headerBlock[5];
		vibrationIconX = headerBlock[6];
		// create empty string-array
		strings = new String[stringCount];
		// load the length-prefixed strings after the header
		byte[] stringBuffer = ResourceReader.read(filename, stringBlockSize, 7);
		int strOfs = 0;
		byte strLen;
		for(byte n=0; n<stringCount; n++) {
			strLen = stringBuffer[strOfs++];
			// The length byte counts itself, so the text is strLen-1 bytes, and the next entry
			// starts strLen+1 bytes after the length byte. For example, 6 at offset 0 gives text
			// in bytes 1-5 and the next length at 7.
			strings[n] = new String(stringBuffer, strOfs, strLen-1);
			strOfs+=strLen;
		}
		stringBuffer=null; System.gc();
	}
}
