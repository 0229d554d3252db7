/**
 * Plain holder of counters and bounds; reset sets all of them except step.
 */
public final class RoundState
{

    public RoundState()
    {
        counter = 0;
        startValue = 0;
        currentValue = 0;
        maxValue = 2;
        minValue = 2;
        step = 0;
        origin = 0;
        finished = false;
        paused = false;
        active = false;
    }

    /**
     * Start value is copied into currentValue and origin too; elapsed is cleared, but step keeps
     * its old value.
     */
    final void reset(int start, int max, int min)
    {
        counter = 0;
        startValue = start;
        currentValue = start;
        origin = start;
        maxValue = max;
        minValue = min;
        elapsed = 0;
        finished = false;
        paused = false;
        active = false;
    }

    int counter;
    int startValue;
    int currentValue;
    int maxValue;
    int minValue;
    int step;
    int elapsed;
    int origin;
    boolean finished;
    boolean paused;
    boolean active;
}
