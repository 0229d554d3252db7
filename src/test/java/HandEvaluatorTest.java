/*
 * Checks hand ranking through seat 0. The seat's hole cards and the five board cards at
 * deck[10..14], which follow the ten hole-card slots of five seats, are written in. The evaluator
 * then runs for seat 0, and the rank it leaves on the seat is compared with categories 0 (high
 * card) to 9 (royal flush).
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class HandEvaluatorTest {
    static PokerCanvas game;

    @BeforeClass
    public static void start() throws Exception {
        game = Game.start();
    }

    /** Seat 0's rank with the hole cards and board given (card = suit * 13 + rank, ace 12). */
    static int rank(int... cards) {
        game.seats[0].leftSprite.value = cards[0];
        game.seats[0].rightSprite.value = cards[1];
        for (int k = 0; k < 5; k++)
            game.deck[10 + k] = (byte) cards[2 + k];
        game.evaluator.evaluate(0, 5);
        return game.seats[0].rank;
    }

    @Test
    public void ranksEveryCategory() throws Exception {
        Game.onUi(() -> {
            // Worked case: 38 down to 34 are the ace, king, queen, jack and ten of suit 2 (2 * 13
            // + 12 = 38).
            assertEquals("royal flush, suit 2", 9, rank(38, 37, 36, 35, 34, 0, 14));
            assertEquals("royal flush, suit 0", 9, rank(12, 11, 10, 9, 8, 20, 40));
            assertEquals("straight flush, suit 1", 8, rank(20, 19, 18, 17, 16, 0, 40));
            assertEquals("four of a kind", 7, rank(12, 25, 38, 51, 0, 14, 28));
            assertEquals("full house", 6, rank(12, 25, 38, 0, 13, 30, 45));
            assertEquals("flush", 5, rank(12, 5, 0, 2, 9, 40, 27));
            assertEquals("straight", 4, rank(7, 19, 31, 43, 3, 51, 13));
            assertEquals("three of a kind", 3, rank(12, 25, 38, 2, 17, 32, 48));
            assertEquals("two pair", 2, rank(12, 11, 25, 24, 2, 30, 47));
            assertEquals("one pair", 1, rank(12, 5, 25, 15, 29, 46, 35));
            assertEquals("high card", 0, rank(12, 5, 15, 29, 46, 35, 14));
        });
    }

    @Test
    public void straightFlushesAnywhereInTheFlushSuit() throws Exception {
        Game.onUi(() -> {
            assertEquals("below a higher suited card", 8, rank(20, 19, 18, 17, 16, 25, 0));
            assertEquals("a run of six", 9, rank(38, 37, 36, 35, 34, 33, 0));
            assertEquals("ace to five", 8, rank(12, 3, 2, 1, 0, 20, 40));
            // Worked case: suit 0 holds 7, 3, 2, 1 and 0, that is nine, five, four, three and two.
            // Without an ace or a six there is no run of five, so only the flush counts (5).
            assertEquals("five down to two under a nine is a flush", 5, rank(7, 3, 2, 1, 0, 20, 40));
            // The rank is set to 9 first, so the asserted 4 must come from this evaluation, with
            // the straight flush lying on the board alone.
            game.seats[0].rank = 9;
            assertEquals("on the board alone: the straight of the lower hands", 4, rank(0, 27, 46, 45, 44, 43, 42));
        });
    }

    @Test
    public void aMadeHandCountsOnlyWithAHoleCardInIt() throws Exception {
        // The only pair here is the fours on the board (15 and 28), and the hand ranks as high
        // card.
        Game.onUi(() -> assertEquals(0, rank(12, 5, 15, 28, 46, 35, 14)));
    }
}
