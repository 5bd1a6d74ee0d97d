package visualize;

public class Vector4Df extends Vector3Df {

    public float w;

    /*
     * Returns the squared length of the vector
     */
    @Override
    protected float squaredLength() {
        // Adds w to the spatial part, so (1,1,1,1) gives 4.
        return super.squaredLength() + w * w;
    }
}
