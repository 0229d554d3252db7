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
     * A stack of zero or below sets rank to -2 and infoFrames to 50000 at once.
     */
    public final void setup(int leftCard, int rightCard, int chips, float leftX, float leftY, float leftDx, float leftDy, float rightX, float rightY, float rightDx, float rightDy)
    {
        leftSprite.set(leftCard, leftX, leftY, leftDx, leftDy);
        rightSprite.set(rightCard, rightX, rightY, rightDx, rightDy);
        collecting = false;
        rank = 1;
        stack = chips;
        if(stack <= 0)
        {
            rank = -2;
            infoFrames = 50000;
        }
        bet = 0;
    }

    /**
     * stack is written twice, so it ends at 100.
     */
    final void reset()
    {
        bet = 0;
        stack = 0;
        rank = 0;
        infoFrames = 0;
        stack = 100;
    }

    Transform leftSprite;
    Transform rightSprite;
    int rank;
    int stack;
    int bet;
    int infoFrames;
    boolean collecting;
}
