/**
 * Holds a point and its target; setVelocity stores both and sets dx, dy to a step of length 0.1,
 * since the sine and cosine of one angle are scaled by 0.1.
 */
public final class Trajectory
{

    public Trajectory()
    {
    }

    final void setVelocity(float fromX, float fromY, float toX, float toY)
    {
        x = fromX;
        y = fromY;
        targetX = toX;
        targetY = toY;
        double dy = targetY - y;
        double dx = x - targetX;
        double angle;
        // A level move skips the division. With the target to the right, the angle is -π/2, so dx
        // is -0.1, then negated to +0.1, and dy is about 0.
        if(dy == 0.0D)
        {
            if(dx >= 0.0D)
                angle = Math.PI / 2;
            else
                angle = -Math.PI / 2;
        } else
        {
            double ratio = dx / dy;
            angle = Renderer.atan(ratio);
        }
        dx = (float)Math.sin(angle) * 0.1F;
        dy = (float)Math.cos(angle) * 0.1F;
        if(targetY - y < 0.0F)
            dy = -dy;
        else
            dx = -dx;
        this.dx = (float)dx;
        this.dy = (float)dy;
    }

    float x;
    float y;
    float dx;
    float dy;
    float targetX;
    float targetY;
}
