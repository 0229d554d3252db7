public final class DualSprite
{

    public DualSprite()
    {
        firstCard = new Transform();
        secondCard = new Transform();
        done = false;
        reset();
    }

    /**
     * A phaseStart of zero or below sets rank to -2 and score to 50000 at once.
     */
    public final void setup(int lVal, int rVal, int phaseStart, float padding, float posX, float posY, float size, float rotL, float rotR, float xR, float yR)
    {
        firstCard.set(lVal, padding, posX, posY, size);
        secondCard.set(rVal, rotL, rotR, xR, yR);
        done = false;
        rank = 1;
        limit = phaseStart;
        if(limit <= 0)
        {
            rank = -2;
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
        rank = 0;
        score = 0;
        limit = 100;
    }

    Transform firstCard;
    Transform secondCard;
    int rank;
    int limit;
    int timer;
    int score;
    boolean done;
}
