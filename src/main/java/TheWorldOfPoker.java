/*
 * MIDlet entry point. Each startApp call schedules a new repaint task on a fresh Timer, but the
 * canvas is built, shown and started on its own thread only once. pauseApp moves level 4 to 9 and
 * stops the canvas sounds, and all exceptions are ignored.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class TheWorldOfPoker extends MIDlet
{
    private PokerCanvas gameCanvas;
    public boolean gamestart;

    public void startApp()
    {
        try
        {
            // Refresh after 4 sec, every 20 sec
            Timer refreshTimer = new Timer();
            TimerTask refresh = new RefreshTask(this, Display.getDisplay(this));
            refreshTimer.schedule(refresh, 4000, 20000);

            // gamestart keeps a later startApp call from building a second canvas and starting a
            // second thread.
            if(!gamestart)
            {
                gameCanvas = new PokerCanvas(this);
                Display.getDisplay(this).setCurrent(gameCanvas);
                (new Thread(gameCanvas)).start();
                gamestart = true;
            }
        }
        catch(Exception e)
        {
        }
    }

    protected void pauseApp()
    {
        try
        {
            if(GameGlobals.level == 4)
            {
                GameGlobals.level = 9;
                gameCanvas.stopSounds();
            }
        }
        catch(Exception e)
        {
        }
    }

    protected void destroyApp(boolean unconditional)
    {
    }
}
