import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Timer task scheduled from startApp; each scheduled run repaints the screen the display shows.
 */
public final class RefreshTask extends TimerTask
{
    private final Display display;

    public RefreshTask(TheWorldOfPoker theWorldOfPoker, Display d)
    {
        display = d;
    }

    public final void run()
    {
        Displayable current = display.getCurrent();
        if(current instanceof Canvas)
            ((Canvas)current).repaint();
    }
}
