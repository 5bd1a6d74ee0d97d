/*
 * Holds a mutable two-dimensional float point, defaulting to the origin.
 */
package visualize;

public class Point2Df {
	public float x = 0.0f;
	public float y = 0.0f;

	public Point2Df() {
	}

	public Point2Df(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
