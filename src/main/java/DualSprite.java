public final class DualSprite
{

    public DualSprite()
    {
        leftSprite = new Transform();
        rightSprite = new Transform();
        collecting = false;
        reset();
    }

    /**
     * A phaseStart of zero or below sets phase to -2 and score to 50000 at once.
     */
    public final void setup(int lVal, int rVal, int phaseStart, float padding, float posX, float posY, float size, float rotL, float rotR, float xR, float yR)
    {
        leftSprite.set(lVal, padding, posX, posY, size);
        rightSprite.set(rVal, rotL, rotR, xR, yR);
        collecting = false;
        phase = 1;
        limit = phaseStart;
        if(limit <= 0)
        {
            phase = -2;
            score = 50000;
        }
        timer = 0;
    }

    /**
     * limit is written twice, so it ends at 100.
     */
    final void reset()
    {
        timer = 0;
        limit = 0;
        phase = 0;
        score = 0;
        limit = 100;
    }

    Transform leftSprite;
    Transform rightSprite;
    int phase;
    int limit;
    int timer;
    int score;
    boolean collecting;
}
