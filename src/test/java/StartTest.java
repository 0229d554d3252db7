/*
 * Checks the start of the MIDlet: the splash's hold before the ad and the skip to the menu, the
 * first hand's deck and opening bets, the chips stored on a first run, and that RefreshTask
 * repaints whichever canvas is current.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

import org.junit.BeforeClass;
import org.junit.Test;

public class StartTest {
    static PokerCanvas game;

    @BeforeClass
    public static void start() throws Exception {
        game = Game.start();
    }

    @Test
    public void splashThenAdThenMenu() throws Exception {
        Game.onUi(() -> {
            GameGlobals.level = 0;
            game.renderer.frame = 0;
            // With frame set back to 0, the splash holds for 50 frames and the 51st moves to the
            // ad (level 1).
            Game.frames(50);
            assertEquals(0, GameGlobals.level);
            Game.frames(1);
            assertEquals(1, GameGlobals.level);
            // the skip corner leaves the ad for the menu
            game.pointerPressed(395, 235);
            game.pointerReleased(395, 235);
            assertEquals(3, GameGlobals.level);
        });
    }

    @Test
    public void firstHandIsDealtWithTheOpeningBet() throws Exception {
        Game.onUi(() -> {
            // A sorted copy must hold 0..51 once each, while the deck itself must differ from that
            // order, so the deck was shuffled.
            byte[] sorted = game.deck.clone();
            Arrays.sort(sorted);
            for (int i = 0; i < 52; i++)
                assertEquals(i, sorted[i]);
            assertFalse(Arrays.equals(sorted, game.deck));
            for (int b = 0; b < 5; b++) {
                assertEquals(game.deck[2 * b], game.seats[b].leftSprite.value);
                assertEquals(game.deck[2 * b + 1], game.seats[b].rightSprite.value);
                // Each seat starts the hand with rank 1, which the table counts as still in the
                // hand (rank >= 0).
                assertEquals(1, game.seats[b].rank);
            }
            // Seat 0 has 2 in and the highest bet is 4, so the turn begins at seat 1 in stage 0,
            // before any board card shows.
            assertEquals(2, game.seats[0].bet);
            assertEquals(4, game.round.highestBet);
            assertEquals(1, game.round.turn);
            assertEquals(0, game.round.stage);
        });
    }

    @Test
    public void firstRunStores250Chips() throws Exception {
        assertEquals(250.0F, game.chips[0], 0.0F);
        assertEquals(250, new ScoreStore().readScore(0));
    }

    @Test
    public void refreshTaskRepaintsTheScreen() throws Exception {
        Display display = Display.getDisplay(Game.midlet);
        AtomicInteger paints = new AtomicInteger();
        Canvas counting = new Canvas() {
            protected void paint(Graphics graphics) {
                paints.incrementAndGet();
            }
        };
        try {
            display.setCurrent(counting);
            int seen = -1;
            // Waits, for at most 10 s, until the counting canvas has painted and its count holds
            // over one 100 ms sleep, so a later rise comes from RefreshTask.
            for (int i = 0; i < 100 && (paints.get() == 0 || paints.get() != seen); i++) {
                seen = paints.get();
                Thread.sleep(100);
            }
            int before = paints.get();
            new RefreshTask((TheWorldOfPoker) Game.midlet, display).run();
            for (int i = 0; i < 50 && paints.get() == before; i++)
                Thread.sleep(100);
            assertTrue(paints.get() > before);
        } finally {
            // Puts the game canvas back and waits until it is current again.
            display.setCurrent(game);
            for (int i = 0; i < 100 && display.getCurrent() != game; i++)
                Thread.sleep(50);
        }
    }
}
