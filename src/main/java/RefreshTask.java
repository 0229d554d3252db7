import java.util.TimerTask;

import javax.microedition.lcdui.Display;

/**
 * Timer task scheduled from startApp; each scheduled run throws from run.
 */
public final class RefreshTask extends TimerTask
{
    public RefreshTask(TheWorldOfPoker theWorldOfPoker, Display d)
    {
    }

    public final void run()
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
