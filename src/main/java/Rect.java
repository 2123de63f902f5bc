public class Rect {
	int left, top, right, bottom;
}
