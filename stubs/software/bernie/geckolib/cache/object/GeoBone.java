// Stand-in for GeckoLib 4's GeoBone: a named bone and its rotation in radians.
package software.bernie.geckolib.cache.object;

public class GeoBone {
    public final String name;
    public float rotX;
    public float rotY;
    public float rotZ;

    public GeoBone(String name) {
        this.name = name;
    }

    public void updateRotation(float x, float y, float z) {
        rotX = x;
        rotY = y;
        rotZ = z;
    }
}
