/**
 * The value and four floats are set together; dirty is cleared on every set.
 */
public final class Transform
{
    public final void set(int value, float scale, float offsetX, float offsetY, float rotation)
    {
        this.value = value;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.rotation = rotation;
        dirty = false;
    }

    int value;
    float scale;
    float offsetX;
    float offsetY;
    float rotation;
    boolean dirty;
}
