/**
 * Jitters x around baseX in 40-tick cycles. The static shakingSeat, shared by all instances, names
 * which of five seats shakes, and setFrame stores a frame number and resets shakingSeat to 0.
 */
public final class Shaker
{

    public Shaker(float X, float Y)
    {
        x = X;
        baseX = X;
        y = Y;
        AMPLITUDE = 0.002F;
    }

    final void setFrame(int i)
    {
        frame = i;
        shakingSeat = 0;
    }

    final void step()
    {
        // Each cycle moves x by 9 steps right, 20 left and 10 right, a net of one step left, so
        // tick 40 snaps it back to baseX.
        tick++;
        if(tick < 10)
        {
            x += AMPLITUDE;
            return;
        }
        if(tick < 30)
        {
            x -= AMPLITUDE;
            return;
        }
        if(tick < 40)
        {
            x += AMPLITUDE;
            return;
        }
        // End of cycle: snap back to baseX and pick the next seat to shake, 0..4, from the clock.
        if(tick == 40)
        {
            x = baseX;
            tick = 0;
            shakingSeat = (int)System.currentTimeMillis();
            shakingSeat %= 5;
            if(shakingSeat < 0)
                shakingSeat = -shakingSeat;
        }
    }

    float x;
    float y;
    float baseX;
    int frame;
    private float AMPLITUDE;
    private int tick;
    static int shakingSeat = 0;
}
