/**
 * Plain holder of counters and bounds; reset sets all of them except stage.
 */
public final class RoundState
{

    public RoundState()
    {
        raiseCount = 0;
        startSeat = 0;
        turn = 0;
        highestBet = 2;
        minBet = 2;
        stage = 0;
        origin = 0;
        finished = false;
        skipping = false;
        active = false;
    }

    /**
     * The start seat is copied into turn, the seat whose turn it is, and into origin; raiseCount
     * and showdown are cleared, but stage keeps its old value.
     */
    final void reset(int start, int max, int min)
    {
        raiseCount = 0;
        startSeat = start;
        turn = start;
        origin = start;
        highestBet = max;
        minBet = min;
        showdown = 0;
        finished = false;
        skipping = false;
        active = false;
    }

    int raiseCount;
    int startSeat;
    int turn;
    int highestBet;
    int minBet;
    int stage;
    int showdown;
    int origin;
    boolean finished;
    boolean skipping;
    boolean active;
}
