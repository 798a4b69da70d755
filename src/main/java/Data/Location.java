package Data;

/**
 * A point in the coordinates of a layer. It does not change once made.
 */
public class Location {
	private final int x, y;

	public Location(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
