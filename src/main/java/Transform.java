/**
 * The value and four floats are set together; highlighted is cleared on every set.
 */
public final class Transform
{
    public final void set(int value, float x, float y, float dx, float dy)
    {
        this.value = value;
        this.x = x;
        this.y = y;
        this.dx = dx;
        this.dy = dy;
        highlighted = false;
    }

    int value;
    float x;
    float y;
    float dx;
    float dy;
    boolean highlighted;
}
