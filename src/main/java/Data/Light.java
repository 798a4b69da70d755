package Data;

/**
 * A light that the engine keeps in its list. Nothing draws lights yet, so its two values are only
 * kept.
 */
public class Light {
	private double first, second;

	public Light(double first, double second) {
		this.first = first;
		this.second = second;
	}
}
