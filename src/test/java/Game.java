import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts TheWorldOfPoker in MicroEmulator's headless mode on a 400x240 touch screen
 * and runs test steps on the emulator's event thread, where paint runs, so no frame of the game's
 * own loop falls inside a step.
 */
final class Game {
    interface Step {
        void run() throws Exception;
    }

    static MIDlet midlet;
    static PokerCanvas canvas;
    private static Graphics graphics;

    static PokerCanvas start() throws Exception {
        // The emulator uses a 400x240 resizable device, which is the size that x and y below
        // assume.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "400", "240", "TheWorldOfPoker"});
        // This polls up to 400 × 50 ms, that is 20 s, for the canvas to become current.
        for (int i = 0; i < 400 && canvas == null; i++) {
            midlet = MIDletBridge.getCurrentMIDlet();
            if (midlet != null && Display.getDisplay(midlet).getCurrent() instanceof PokerCanvas)
                canvas = (PokerCanvas) Display.getDisplay(midlet).getCurrent();
            else
                Thread.sleep(50);
        }
        // frames() paints into this off-screen image, so test frames never reach the display.
        graphics = Image.createImage(400, 240).getGraphics();
        return canvas;
    }

    static void onUi(Step step) throws Exception {
        Throwable[] error = new Throwable[1];
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                step.run();
            } catch (Throwable t) {
                // Anything thrown on the event thread is caught here and rethrown on the test
                // thread, so its failure is reported.
                error[0] = t;
            }
            done.countDown();
        });
        if (!done.await(60, TimeUnit.SECONDS))
            throw new AssertionError("the event thread did not run the step");
        if (error[0] instanceof Exception)
            throw (Exception) error[0];
        if (error[0] != null)
            throw (Error) error[0];
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++)
            canvas.paint(graphics);
    }

    // normalized position to pixels on the 400x240 screen: -1..1 across, y pointing up
    static int x(float x) {
        // Example: x = 0.85 gives pixel 370, and y = -0.9 gives pixel 228.
        return (int) ((x + 1.0F) * 200.0F);
    }

    static int y(float y) {
        return (int) ((1.0F - y) * 120.0F);
    }

    static void tap(float x, float y) {
        // The press and release land on the same point, so the button under it acts.
        canvas.pointerPressed(x(x), y(y));
        canvas.pointerReleased(x(x), y(y));
    }
}
