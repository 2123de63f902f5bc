/**
 * Holds a position plus type and sprite numbers as plain int fields.
 */
public class Rect {
	int x, y, type, sprite;
}
