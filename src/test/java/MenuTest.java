/*
 * Drives the menu (level 3) with taps at normalized positions: the help, about and score buttons
 * with their back button, the about text's scrolling, Continue, a release away from the pressed
 * button, and Exit. Exit writes seat 0's chips to the Score record store on the press and shows
 * the exit ad on the release.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    static PokerCanvas game;

    @BeforeClass
    public static void start() throws Exception {
        game = Game.start();
    }

    @Test
    public void helpAboutAndScoreOpenAndBackReturns() throws Exception {
        Game.onUi(() -> {
            // Each row holds a button's x, its y and the level it opens: 5, 6 or 7.
            float[][] buttons = {{0.57F, 0.53F, 5}, {0.15F, 0.3F, 6}, {0.05F, -0.47F, 7}};
            for (float[] button : buttons) {
                GameGlobals.level = 3;
                Game.tap(button[0], button[1]);
                assertEquals((int) button[2], GameGlobals.level);
                Game.frames(2);
                Game.tap(0.85F, -0.9F);
                assertEquals(3, GameGlobals.level);
            }
        });
    }

    @Test
    public void aboutTextScrollsAndStartsAgainBelowTheHeader() throws Exception {
        Game.onUi(() -> {
            GameGlobals.level = 3;
            Game.frames(1);
            // Off the about screen, aboutY is held at the screen height, 240.
            assertEquals(240, game.renderer.aboutY);
            GameGlobals.level = 6;
            Game.frames(3);
            assertEquals(237, game.renderer.aboutY);
            // Worked case: after one more frame aboutY is 49 minus the image height, so the text's
            // bottom, at 49, has passed the 50-px header and aboutY starts again at 240.
            game.renderer.aboutY = 50 - game.aboutImage.getHeight();
            Game.frames(1);
            assertEquals(240, game.renderer.aboutY);
        });
    }

    @Test
    public void continueOpensTheTable() throws Exception {
        Game.onUi(() -> {
            GameGlobals.level = 3;
            Game.tap(0.6F, -0.38F);
            assertEquals(8, GameGlobals.level);
            Game.frames(1);
            assertEquals(4, GameGlobals.level);
        });
    }

    @Test
    public void releaseAwayFromThePressedButtonDoesNothing() throws Exception {
        Game.onUi(() -> {
            GameGlobals.level = 3;
            game.pointerPressed(Game.x(0.57F), Game.y(0.53F));
            // The press only selects the button. The release over another button does nothing and
            // clears the selection.
            assertEquals(2, game.selectedButton);
            game.pointerReleased(Game.x(0.15F), Game.y(0.3F));
            assertEquals(3, GameGlobals.level);
            assertEquals(0, game.selectedButton);
        });
    }

    @Test
    public void exitStoresTheChipsThenShowsTheExitAd() throws Exception {
        Game.onUi(() -> {
            GameGlobals.level = 3;
            game.chips[0] = 1500.0F;
            game.pointerPressed(Game.x(-0.85F), Game.y(-0.9F));
            RecordStore store = RecordStore.openRecordStore("Score", false);
            // The first int of record 1 is the stored chips, already written on the press, before
            // any release.
            assertEquals(1500, new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt());
            assertEquals(1500, new ScoreStore().readScore(0));
            assertEquals(3, GameGlobals.level);
            game.pointerReleased(Game.x(-0.85F), Game.y(-0.9F));
            assertEquals(12, GameGlobals.level);
        });
    }
}
