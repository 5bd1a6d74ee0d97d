package visualize;

/**
 * Class for a 2D float vector.
 */
public class Vector2Df {
	
	/**
	 * Components of the vector.
	 */
	public	float x, y;
	
	/**
	 * Vector2d: Initializes new vector to zero.
	 */
	public Vector2Df( ) { x = y = 0.0f; }
	/**
	 * Vector2d: Initializes new vector with given values.
	 * @param x x-component of the vector.
	 * @param y y-component of the vector.
	 */
	public Vector2Df( float x, float y ) { this.x=x; this.y=y; }
	/**
	 * Vector2d: Initializes new vector with values of given vector.
	 * @param vec source vector
	 */
	public Vector2Df( Vector2Df vec ) { x=vec.x; y=vec.y; }
	/**
	 * length: Calculates the length of the vector.
	 * @return length
	 */
	public float length() { return (float) Math.sqrt( squaredLength() ); }
	/**
	 * squaredLength: Calculates the squared length of the vector.
	 * @return Squared length of the vector.
	 */	
	protected float squaredLength() { return x*x + y*y; }


	/**
	 * normalize: normalizes the vector.
	 */
	public void normalize() { 
		// scale both components by the length taken before either one changes
		float invLength = (1.0f)/length();
		// A zero-length vector gives an infinite factor, which turns both components into NaN.
		x *= invLength;
		y *= invLength;
	}
	
	/**
	 * dotProduct: Calculates the dot product.
	 * @param vec1 second vector
	 * @return Dot product
	 */	
	public float dotProduct( Vector3Df vec1 ) {
		// Only x and y of the 3D vector are used; its z is ignored.
		return dotProduct( vec1.x, vec1.y);
	}
	/**
	 * dotProduct: Calculates the dot product with another vektor.
	 * @param x x-component of the vector.
	 * @param y y-component of the vector.
      * @return Dot product
	 */		
	public float dotProduct( float x, float y ) {
		return this.x * x + this.y * y ;
	}

}
