/*
 * Checks how a game ends: dealing a new hand while only one seat holds chips opens the score
 * screen (level 7). It then adjusts seat 0's chip total and outcome counts, depending on whether
 * that seat is seat 0.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameOverTest {
    static PokerCanvas game;

    @BeforeClass
    public static void start() throws Exception {
        game = Game.start();
    }

    /** Deals on with only the given seat holding chips, as finishShowdown does. */
    static void lastSeatStanding(int seat) {
        for (int b = 0; b < 5; b++)
            game.seats[b].stack = b == seat ? 500 : 0;
        GameGlobals.level = 4;
        game.dealNewHand();
        // Level 7 is one of the screens whose only enabled button is the back button at (0.85,
        // -0.9).
        assertEquals(7, GameGlobals.level);
    }

    @Test
    public void winningAdds400AndContinueStartsANewGame() throws Exception {
        Game.onUi(() -> {
            int games = game.outcomeCounts[0];
            int wins = game.outcomeCounts[1];
            float chips = game.chips[0];
            lastSeatStanding(0);
            assertEquals(games + 1, game.outcomeCounts[0]);
            assertEquals(wins + 1, game.outcomeCounts[1]);
            assertEquals(chips + 400.0F, game.chips[0], 0.0F);
            Game.frames(1);
            // Back goes to the menu (3) and Continue goes to 8. The next frame shows the table,
            // and since fewer than two seats hold chips, every seat is reset and a new game is
            // dealt.
            Game.tap(0.85F, -0.9F);
            Game.tap(0.6F, -0.38F);
            Game.frames(1);
            assertEquals(4, GameGlobals.level);
            for (int b = 0; b < 5; b++)
                assertEquals(100, game.seats[b].stack);
            assertEquals(2, game.seats[0].bet);
            assertEquals(1, game.round.turn);
        });
    }

    @Test
    public void losingTakes100() throws Exception {
        Game.onUi(() -> {
            int seconds = game.outcomeCounts[2];
            float chips = game.chips[0];
            lastSeatStanding(1);
            // Losing adds one to the count at index 2 and takes 100 from the total, where winning
            // adds 400.
            assertEquals(seconds + 1, game.outcomeCounts[2]);
            assertEquals(chips - 100.0F, game.chips[0], 0.0F);
        });
    }
}
