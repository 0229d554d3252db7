/**
 * Plain holder of counters and bounds; reset sets all of them except stage.
 */
public final class RoundState
{

    public RoundState()
    {
        raiseCount = 0;
        startValue = 0;
        counter = 0;
        maxValue = 2;
        minValue = 2;
        stage = 0;
        origin = 0;
        finished = false;
        paused = false;
        active = false;
    }

    /**
     * Start value is copied into counter, the seat whose turn it is, and origin too; raiseCount
     * and elapsed are cleared, but stage keeps its old value.
     */
    final void reset(int start, int max, int min)
    {
        raiseCount = 0;
        startValue = start;
        counter = start;
        origin = start;
        maxValue = max;
        minValue = min;
        elapsed = 0;
        finished = false;
        paused = false;
        active = false;
    }

    int raiseCount;
    int startValue;
    int counter;
    int maxValue;
    int minValue;
    int stage;
    int elapsed;
    int origin;
    boolean finished;
    boolean paused;
    boolean active;
}
