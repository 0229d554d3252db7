import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

public class AdTest {
    static final String PREFIX = "http://www.aditute.com/openx-server/www/";
    static final List<String> requests = new Vector<String>();
    static PokerCanvas game;

    @BeforeClass
    public static void start() throws Exception {
        // the host reports each URL the MIDlet asks it to open
        Message.addListener((level, title, text, error) -> requests.add(text));
        game = Game.start();
    }

    /** Waits until the MIDlet has asked the host to open a URL; returns the host's first report. */
    static String awaitRequest() throws Exception {
        // This waits up to 200 × 50 ms, that is 10 s.
        for (int i = 0; i < 200 && requests.isEmpty(); i++)
            Thread.sleep(50);
        assertFalse(requests.isEmpty());
        return requests.remove(0);
    }

    static void releaseOnDownloadButton() {
        // One frame is drawn before the tap, so the screen is in place when the release lands.
        Game.frames(1);
        game.pointerPressed(10, 230);
        game.pointerReleased(10, 230);
    }

    @Test
    public void fallbackWithoutTheServiceThenTheStandInBanner() throws Exception {
        // no ad service: the start's fetch failed, the fallback shows, the store page is asked for
        Game.onUi(() -> {
            assertNull(game.adImage);
            GameGlobals.level = 1;
            releaseOnDownloadButton();
        });
        assertFalse(awaitRequest().contains(PREFIX));

        // The stub runs as a single-file Java program. Its first output line ends with ":" and its
        // port.
        Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/AdServer.java", "0").redirectErrorStream(true).start();
        try {
            String ready = new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine();
            // Earlier reports are cleared, so the next awaitRequest sees only the click after the
            // Exit.
            requests.clear();
            System.setProperty("http.proxyPort", ready.substring(ready.lastIndexOf(':') + 1));
            // the menu's Exit fetches the ad again, now from the stand-in
            Game.onUi(() -> {
                GameGlobals.level = 3;
                Game.tap(-0.85F, -0.9F);
                assertEquals(12, GameGlobals.level);
                assertEquals(300, game.adImage.getWidth());
                releaseOnDownloadButton();
            });
            assertTrue(awaitRequest().endsWith(" " + PREFIX + "click?ad=1"));
        } finally {
            // The stub is destroyed in finally, so it never outlives a failed assertion.
            stub.destroy();
        }
    }
}
