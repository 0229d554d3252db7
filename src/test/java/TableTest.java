import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class TableTest {
    // hole cards of seats 0..4, then the board: seat 0 holds a pair of aces, the computer seats
    // high cards of rank sum 10 or more (they call or check), seat 3 the highest with an ace
    static final int[] CARDS = {12, 25, 11, 19, 36, 43, 51, 27, 37, 8, 0, 18, 33, 48, 15};
    // the same, but seats 2-4 hold low cards and fold: seat 1 is the only caller
    static final int[] ONE_CALLER = {12, 25, 11, 19, 26, 40, 28, 42, 4, 14, 0, 18, 33, 48, 15};
    static PokerCanvas game;

    @BeforeClass
    public static void start() throws Exception {
        game = Game.start();
    }

    /** A new game whose first hand holds the given cards, seat 0 starting with the given stack. */
    static void deal(int stack, int[] cards) {
        for (int b = 0; b < 5; b++)
            game.seats[b].reset();
        game.seats[0].stack = stack;
        game.round = new RoundState();
        // The hand is dealt first, then its deck and hole cards are overwritten, so every test
        // knows the cards.
        game.dealNewHand();
        for (int i = 0; i < cards.length; i++)
            game.deck[i] = (byte) cards[i];
        for (int b = 0; b < 5; b++) {
            game.seats[b].leftSprite.value = cards[2 * b];
            game.seats[b].rightSprite.value = cards[2 * b + 1];
        }
        GameGlobals.level = 4;
    }

    /** Runs frames until seat 0 may act (true) or the showdown starts (false). */
    static boolean untilSeatZeroOrShowdown() {
        // The 3000-frame limit keeps a stuck hand from hanging the test.
        for (int i = 0; i < 3000 && game.round.showdown == 0; i++) {
            if (game.round.turn == 0 && game.dealIndex >= 10)
                return true;
            Game.frames(1);
        }
        return false;
    }

    @Test
    public void callAndCheckThroughFlopTurnAndRiverToTheShowdown() throws Exception {
        Game.onUi(() -> {
            deal(100, CARDS);
            // out of turn the buttons do nothing
            Game.tap(-0.84F, 0.715F);
            assertEquals(1, game.round.turn);
            assertEquals(0, game.seats[1].bet);
            assertTrue(untilSeatZeroOrShowdown());
            for (int b = 1; b < 5; b++)
                assertEquals(4, game.seats[b].bet);
            assertEquals(2, game.seats[0].bet);
            // The call matches 4 and closes the opening round: the flop shows and seat 1 acts
            // first.
            Game.tap(-0.84F, 0.715F);
            assertEquals(4, game.seats[0].bet);
            assertEquals(3, game.round.stage);
            assertEquals(1, game.round.turn);
            for (int stage = 4; stage <= 5; stage++) {
                assertTrue(untilSeatZeroOrShowdown());
                Game.tap(-0.84F, 0.23299998F);
                assertEquals(stage, game.round.stage);
            }
            // After the river check, the showdown starts before seat 0's turn comes again. Its
            // pair of aces wins.
            assertFalse(untilSeatZeroOrShowdown());
            assertTrue(game.seats[0].leftSprite.highlighted && game.seats[0].rightSprite.highlighted);
            // every seat's chips slide to the winner's slot; the pot is paid about 100 frames on
            Game.frames(99);
            for (int b = 0; b < 5; b++)
                assertEquals(game.seatSlots[0].y, game.particles[b].y, 0.0F);
            assertEquals(1, game.round.showdown);
            Game.frames(1);
            // The pot is 5 × 4 = 20, so seat 0 ends at 100 + 20 - 4 = 116.
            assertEquals(116, game.seats[0].stack);
            for (int b = 1; b < 5; b++)
                assertEquals(96, game.seats[b].stack);
            // the next hand is dealt, the first turn moved on by one seat
            assertEquals(0, game.round.showdown);
            assertEquals(0, game.round.stage);
            assertEquals(0, game.dealIndex);
            // startSeat moves from 1 to 2.
            assertEquals(2, game.round.startSeat);
        });
    }

    @Test
    public void aFoldedSeatHoldingTheTurnOnlyPassesItOn() throws Exception {
        Game.onUi(() -> {
            deal(100, CARDS);
            // the turn stands at folded seat 4; seat 0 next holds cards a computer seat folds
            game.seats[4].rank = -1;
            game.seats[0].rank = 0;
            game.seats[0].leftSprite.value = 0;
            game.seats[0].rightSprite.value = 14;
            game.round.turn = 4;
            for (int i = 0; i < 3000 && game.round.turn == 4; i++)
                Game.frames(1);
            // The folded seat passes the turn on without acting.
            assertEquals(0, game.round.turn);
            // Seat 0's weak cards were not played for it as a computer seat.
            assertEquals(0, game.seats[0].rank);
        });
    }

    @Test
    public void foldLeavingOneSeatPaysItThePotUnranked() throws Exception {
        Game.onUi(() -> {
            deal(100, ONE_CALLER);
            assertTrue(untilSeatZeroOrShowdown());
            // The fold leaves only seat 1, which wins at once with no board shown and no cards
            // ranked.
            Game.tap(-0.84F, -0.731F);
            assertEquals(-1, game.seats[0].rank);
            assertTrue(game.seats[0].collecting);
            assertEquals(1, game.round.showdown);
            assertEquals(0, game.round.stage);
            assertFalse(game.seats[1].leftSprite.highlighted);
            Game.frames(101);
            // Seat 0 loses its 2. Seat 1 collects 6 and gives back its own 4, ending at 102.
            assertEquals(98, game.seats[0].stack);
            assertEquals(102, game.seats[1].stack);
        });
    }

    @Test
    public void foldSkipPlaysTheRestOfTheHandAFrameAnAction() throws Exception {
        Game.onUi(() -> {
            deal(100, CARDS);
            assertTrue(untilSeatZeroOrShowdown());
            Game.tap(-0.84F, -0.24900001F);
            assertEquals(-1, game.seats[0].rank);
            assertTrue(game.round.skipping);
            // four seats check on the flop, four on the turn, then the river is settled
            Game.frames(8);
            assertEquals(5, game.round.stage);
            assertEquals(0, game.round.showdown);
            // Paint settles the river for computer seats one frame later.
            Game.frames(1);
            assertEquals(1, game.round.showdown);
            // all high cards: the ace in seat 3's hand wins the tie
            assertTrue(game.seats[3].leftSprite.highlighted);
        });
    }

    @Test
    public void raiseByTheSlider() throws Exception {
        Game.onUi(() -> {
            deal(100, CARDS);
            assertTrue(untilSeatZeroOrShowdown());
            // Seat 0 has 98 chips free, which covers highestBet 4, so the raise button opens the
            // slider.
            Game.tap(0.843F, -0.74F);
            assertEquals(10, GameGlobals.level);
            Game.frames(1);
            // A press right of the bar's center holds the right side until the release.
            game.pointerPressed(Game.x(0.1F), Game.y(0.0F));
            Game.frames(10);
            game.pointerReleased(Game.x(0.1F), Game.y(0.0F));
            // This is the same formula press(5) uses.
            int amount = (int) (98 * game.betLevel * 2.0F);
            assertTrue(amount >= 13);
            Game.tap(0.843F, -0.74F);
            assertEquals(4, GameGlobals.level);
            assertEquals(2 + amount, game.seats[0].bet);
            assertEquals(2 + amount, game.round.highestBet);
            assertEquals(1, game.round.raiseCount);
            // The raise moves origin to seat 0, so this round now closes there.
            assertEquals(0, game.round.origin);
            assertEquals(1, game.round.turn);
        });
    }

    @Test
    public void allInRunsTheBoardOutWhenNobodyIsLeftToBet() throws Exception {
        Game.onUi(() -> {
            deal(5, ONE_CALLER);
            assertTrue(untilSeatZeroOrShowdown());
            // Only 3 chips are free, fewer than highestBet 4, so seat 0 goes all in at 5.
            Game.tap(0.843F, -0.74F);
            assertEquals(5, game.seats[0].bet);
            assertEquals(5, game.round.highestBet);
            // seat 1 calls 30 frames on; with seat 0 all in the board runs out to the showdown
            Game.frames(29);
            assertEquals(0, game.round.showdown);
            Game.frames(1);
            assertEquals(1, game.round.showdown);
            assertEquals(5, game.round.stage);
            Game.frames(100);
            // Both bets of 5 go to seat 0's aces: 5 + 10 - 5 = 10.
            assertEquals(10, game.seats[0].stack);
        });
    }

    @Test
    public void pauseScreenButtons() throws Exception {
        Game.onUi(() -> {
            deal(100, CARDS);
            boolean sound = GameGlobals.soundOn;
            Game.tap(0.9F, 0.8F);
            assertEquals(!sound, GameGlobals.soundOn);
            Game.tap(0.9F, 0.44F);
            assertEquals(9, GameGlobals.level);
            // On the pause screen, button 10 toggles sound as well.
            Game.tap(0.0F, -0.35F);
            assertEquals(sound, GameGlobals.soundOn);
            Game.tap(0.0F, 0.39F);
            assertEquals(4, GameGlobals.level);
            ((TheWorldOfPoker) Game.midlet).pauseApp();
            assertEquals(9, GameGlobals.level);
            Game.tap(0.0F, 0.01F);
            assertEquals(3, GameGlobals.level);
        });
    }
}
