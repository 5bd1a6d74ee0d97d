package visualize;

public class Vector3Df extends Vector2Df {

    public float z;

    public Vector3Df() {
        z = 0.0f;
    }

    public Vector3Df(float x, float y, float z) {
        super(x, y);
        this.z = z;
    }

    public Vector3Df(Vector3Df vec) {
        super(vec.x, vec.y);
        this.z = vec.z;
    }

    /*
     * Returns the length of the vector
     */
    @Override
    public float length() {
        return (float) Math.sqrt(squaredLength());
    }

    /*
     * Returns the squared length of the vector
     */
    @Override
    protected float squaredLength() {
        // Adds z to the planar part, so (1,2,2) gives 9 and length() gives 3.
        return super.squaredLength() + z * z;
    }

    /*
     * Normalizes the vector: super.normalize() scales x and y by the inverse of the 3D length,
     * taken here first, and z is scaled by the same factor
     */
    @Override
    public void normalize() {
        float invLength = 1 / length();
        super.normalize();
        z *= invLength;
    }

    /*
     *  return the crossProduct of two vectors in space
     *
     * vec1: the second vector
     */
    public Vector3Df crossProduct(Vector3Df vec1) {
        Vector3Df result = new Vector3Df();
        // Right-handed cross product: (1,0,0) x (0,1,0) gives (0,0,1).
        result.x = y * vec1.z - z * vec1.y;
        result.y = z * vec1.x - x * vec1.z;
        result.z = x * vec1.y - y * vec1.x;
        return result;
    }

    @Override
    public float dotProduct(Vector3Df vec1) {
        return dotProduct(vec1.x, vec1.y, vec1.z);
    }

    public float dotProduct(float x, float y, float z) {
        return super.dotProduct(x, y) + this.z * z;
    }
}
