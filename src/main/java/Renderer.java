import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The table's rules, the touch handling of every screen that PokerCanvas does not handle itself,
 * and the drawing helpers. Positions are normalized: -1..1 across the canvas, y pointing up.
 */
public final class Renderer {
    PokerCanvas game;
    int frame, tick, delayCounter, showdownTimer;
    int aboutY;
    boolean leftHeld, rightHeld;
    float bobOffset;
    float bobSpeed = 0.01F;
    // the seat that takes the pot at the showdown
    private int winner;

    public Renderer(PokerCanvas game) {
        this.game = game;
    }

    /**
     * Maps -1..1 onto 0..canvasWidth; on a 400-px canvas, x = 0.5 gives 300.
     */
    final int toScreenX(float x) {
        return (int) ((x + 1.0F) * game.canvasWidth / 2.0F);
    }

    /**
     * y is flipped so 1 is the top row; on a 240-px canvas, y = -0.9 gives 228.
     */
    final int toScreenY(float y) {
        return (int) ((1.0F - y) * game.canvasHeight / 2.0F);
    }

    final void drawSprite(Graphics graphics, Image image, float x, float y) {
        PokerCanvas.drawCentered(graphics, image, toScreenX(x), toScreenY(y));
    }

    /**
     * Draws the decimal digits of value left to right from (x, y), one digit width apart.
     */
    final void drawNumber(Graphics graphics, int value, int x, int y, int font) {
        // A minus sign is not a digit and is skipped at the check below, but it still takes up one
        // digit width.
        String digits = Integer.toString(value);
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(i) - '0';
            if (d >= 0 && d <= 9)
                graphics.drawImage(game.digitImages[font][d], x + i * game.digitImages[font][d].getWidth(), y, Graphics.LEFT | Graphics.VCENTER);
        }
    }

    static boolean withinRadius(int cx, int cy, int r, int x, int y, double slack) {
        double dx = x - cx;
        double dy = y - cy;
        // The test is inclusive, and slack widens the radius.
        return Math.sqrt(dx * dx + dy * dy) <= r + slack;
    }

    /**
     * CLDC 1.1 has no Math.atan: the angle is halved until the argument is small, then the Taylor
     * series is summed.
     */
    static double atan(double x) {
        // This uses atan(x) = 2 atan(x / (1 + sqrt(1 + x²))). Each step brings the argument under
        // 1 and keeps shrinking it, so the recursion ends.
        if (Math.abs(x) > 0.1D)
            return 2.0D * atan(x / (1.0D + Math.sqrt(1.0D + x * x)));
        double term = x;
        double sum = x;
        // For |x| <= 0.1 the odd powers up to x^39 are summed. The terms left out are far below
        // double precision.
        for (int n = 3; n < 40; n += 2) {
            // term carries the sign and power, ±x^n; the division by n is kept out of it.
            term *= -x * x;
            sum += term / n;
        }
        return sum;
    }

    final void refresh() {
        game.repaint();
    }

    /**
     * The about text scrolls up one pixel a frame and starts again at the bottom once it has passed
     * the 50-px header; the other screens hold it at the bottom.
     */
    final void scrollAbout() {
        if (GameGlobals.level == 6) {
            aboutY--;
            // Example: with a 300-px image, the text restarts once aboutY drops below -250.
            if (aboutY + game.aboutImage.getHeight() < 50)
                aboutY = game.initHeight;
        } else {
            aboutY = game.initHeight;
        }
    }

    /**
     * Continue from the menu: a new game starts when the last one ended, then the table shows.
     */
    final void drawScene(Graphics graphics) {
        drawSprite(graphics, game.tableBackground, 0.0F, 0.0F);
        int withChips = 0;
        for (int b = 0; b < game.seats.length; b++) {
            if (game.seats[b].stack > 0)
                withChips++;
        }
        // Fewer than two seats with chips means the last game is over, so every seat is reset and
        // a new round begins.
        if (withChips < 2) {
            for (int b = 0; b < game.seats.length; b++)
                game.seats[b].reset();
            game.round = new RoundState();
            game.dealNewHand();
        }
        GameGlobals.level = 4;
    }

    /**
     * Code 0 press, 1 drag, 2 release. A press selects the last button under the point; a release
     * acts only over the selected button, and always clears the selection and the held sides.
     */
    final void handlePointer(int code, int x, int y) {
        if (code == 0) {
            // A press away from every button leaves nothing selected.
            game.selectedButton = 0;
            // The loop runs in ascending order, so where buttons overlap the highest-numbered one
            // wins.
            for (int b = 1; b <= 10; b++) {
                if (isEnabled(b) && isOver(b, x, y))
                    game.selectedButton = b;
            }
            // the raise bar: a side is held until the release
            if (GameGlobals.level == 10 && game.selectedButton == 0) {
                // The raise bar is centered on the screen. A press on its exact center counts as
                // the right side.
                int cx = toScreenX(0.0F);
                int cy = toScreenY(0.0F);
                if (x >= cx - game.raiseBar.getWidth() / 2 && x <= cx + game.raiseBar.getWidth() / 2 && y >= cy - game.raiseBar.getHeight() / 2 && y <= cy + game.raiseBar.getHeight() / 2) {
                    leftHeld = x < cx;
                    rightHeld = !leftHeld;
                }
            }
        }
        if (code == 2) {
            int b = game.selectedButton;
            // Enablement is checked again on release, because the screen or the turn may have
            // changed since the press.
            if (b != 0 && isEnabled(b) && isOver(b, x, y))
                press(b);
            game.selectedButton = 0;
            leftHeld = false;
            rightHeld = false;
        }
    }

    /**
     * Which buttons the current screen offers: the back button (2) on help, about and score; the
     * seat-0 actions (1 to 5) on its turn at the table, only as paint shows them; sound (6) and
     * pause (7) at the table; the slider's raise button (5); the pause screen's 8, 9 and 10.
     */
    private boolean isEnabled(int b) {
        switch (GameGlobals.level) {
            case 5:
            case 6:
            case 7:
                return b == 2;
            case 9:
                return b >= 8;
            case 10:
                return b == 5 || b == 6 || b == 7;
            case 4:
                if (b == 6 || b == 7)
                    return true;
                // Seat 0 gets no action buttons off its turn, while the hole cards are still being
                // dealt (dealIndex under 10), or during the showdown.
                if (game.round.turn != 0 || game.dealIndex < 10 || game.round.showdown != 0)
                    return false;
                // Call is offered only when there is a bet to match; check only when seat 0 has
                // matched it.
                if (b == 1)
                    return game.round.highestBet != game.seats[0].bet;
                if (b == 2)
                    return game.round.highestBet == game.seats[0].bet;
                // The remaining buttons here are 3 (fold-skip), 4 (fold) and 5 (raise).
                return b <= 5;
        }
        return false;
    }

    /**
     * Whether the point lies on button b where paint draws it: within half the image's width, with
     * 5 px to spare.
     */
    private boolean isOver(int b, int x, int y) {
        Image image;
        float bx = 0.0F;
        float by;
        switch (b) {
            case 1:
                image = game.callButtons[0];
                bx = -0.84F;
                by = 0.715F;
                break;
            case 2:
                // Number 2 is the check button at the table and the back button on every other
                // screen.
                if (GameGlobals.level != 4) {
                    image = game.backButton;
                    bx = 0.85F;
                    by = -0.9F;
                } else {
                    image = game.checkButtons[0];
                    bx = -0.84F;
                    by = 0.23299998F;
                }
                break;
            case 3:
                image = game.foldSkipButtons[0];
                bx = -0.84F;
                by = -0.24900001F;
                break;
            case 4:
                image = game.foldButtons[0];
                bx = -0.84F;
                by = -0.731F;
                break;
            case 5:
                image = game.raiseButtons[0];
                bx = 0.843F;
                by = -0.74F;
                break;
            case 6:
                image = game.soundIcons[0];
                bx = 0.9F;
                by = 0.8F;
                break;
            case 7:
                image = game.pauseIcon;
                bx = 0.9F;
                by = 0.44F;
                break;
            // Buttons 8 to 10 keep bx at 0 and are centered across the screen.
            case 8:
                image = game.selectImage;
                by = 0.39F;
                break;
            case 9:
                image = game.selectImage;
                by = 0.01F;
                break;
            default:
                image = game.selectImage;
                by = -0.35F;
                break;
        }
        // The hit area is a circle, not the image's rectangle. For a wide, short button it reaches
        // above and below the drawn edges.
        return withinRadius(toScreenX(bx), toScreenY(by), image.getWidth() / 2, x, y, 5.0D);
    }

    private void press(int b) {
        DualSprite seat = game.seats[0];
        switch (b) {
            case 1:
            case 2:
                // 2 is the back button on help, about and score
                if (GameGlobals.level != 4) {
                    GameGlobals.level = 3;
                    return;
                }
                // A raise of 0 brings seat 0 up to highestBet, which is a call or a check.
                placeBet(0);
                break;
            case 3:
                foldSeat(0);
                // After a fold-skip, the rest of the hand plays out on its own.
                game.round.skipping = true;
                break;
            case 4:
                foldSeat(0);
                break;
            case 5:
                if (GameGlobals.level == 10) {
                    // the slider's amount, as paint shows it, goes on top of seat 0's bet
                    int amount = (int) ((seat.stack - seat.bet) * game.betLevel * 2.0F);
                    // The raise is measured from highestBet, so this makes placeBet set seat 0's
                    // bet to exactly bet + amount.
                    placeBet(seat.bet + amount - game.round.highestBet);
                    GameGlobals.level = 4;
                } else if (seat.stack - seat.bet < game.round.highestBet) {
                    placeBet(seat.stack - game.round.highestBet);
                } else {
                    // This only opens the slider. The return skips advanceTurn, so the turn stays
                    // with seat 0.
                    GameGlobals.level = 10;
                    return;
                }
                break;
            case 6:
            case 10:
                GameGlobals.soundOn = !GameGlobals.soundOn;
                return;
            case 7:
                GameGlobals.level = 9;
                return;
            case 8:
                GameGlobals.level = 4;
                return;
            default:
                GameGlobals.level = 3;
                return;
        }
        // Only bets and folds reach this point and pass the turn on.
        advanceTurn();
    }

    /**
     * The seat whose turn it is brings its bet up to highestBet + raise, all in where its stack is
     * short. A bet above highestBet is a raise: this betting round then closes at that seat.
     */
    final void placeBet(int raise) {
        RoundState round = game.round;
        DualSprite seat = game.seats[round.turn];
        int bet = round.highestBet + raise;
        // stack includes the chips already bet; they are taken from it only in finishShowdown.
        // Capping here keeps bet <= stack.
        if (bet > seat.stack)
            bet = seat.stack;
        if (bet > round.highestBet) {
            round.highestBet = bet;
            round.raiseCount++;
            // origin is where the round closes: advanceTurn stops when the turn comes back to this
            // seat.
            round.origin = round.turn;
            game.playSound(1);
        } else if (bet > seat.bet) {
            game.playSound(2);
        } else {
            game.playSound(3);
        }
        seat.bet = bet;
    }

    final void foldSeat(int seat) {
        // A rank of -1 marks a folded seat. countSeats and canAct treat any negative rank as out
        // of the hand.
        game.seats[seat].rank = -1;
        game.seats[seat].collecting = true;
        game.playSound(0);
    }

    final boolean chanceRoll() {
        return GameGlobals.random.nextInt(2) == 0;
    }

    /**
     * Seats still in the hand, or only those of them that can still bet (not all in).
     */
    private int countSeats(boolean ableToAct) {
        int n = 0;
        for (int b = 0; b < game.seats.length; b++) {
            if (ableToAct ? canAct(b) : game.seats[b].rank >= 0)
                n++;
        }
        return n;
    }

    private boolean canAct(int b) {
        // A seat whose bet equals its stack is all in and is passed over.
        return game.seats[b].rank >= 0 && game.seats[b].bet < game.seats[b].stack;
    }

    /**
     * Moves the turn on after an action. Folded (-1), out (-2) and all-in seats are passed over;
     * reaching round.origin closes the betting round and shows the next board cards.
     */
    final void advanceTurn() {
        RoundState round = game.round;
        int seats = game.seats.length;
        // With one seat left in the hand, it takes the pot with no cards ranked.
        if (countSeats(false) < 2) {
            settleRound();
            return;
        }
        int b = round.turn;
        // The walk covers at most one full circle. Reaching origin ends it without checking
        // whether that seat could still act.
        for (int i = 0; i < seats; i++) {
            b = (b + 1) % seats;
            if (b == round.origin)
                break;
            if (canAct(b)) {
                round.turn = b;
                return;
            }
        }
        // Stage counts the board cards shown: 0, then 3, 4 and 5. It stays at 5 after the river.
        if (round.stage == 0)
            round.stage = 3;
        else if (round.stage < 5)
            round.stage++;
        round.raiseCount = 0;
        if (countSeats(true) < 2) {
            // nobody is left to bet against: the board runs out
            round.stage = 5;
            settleRound();
            return;
        }
        b = round.startSeat;
        // This search always finds a seat, because at least two can act at this point.
        for (int i = 0; i < seats && !canAct(b); i++)
            b = (b + 1) % seats;
        round.turn = b;
        round.origin = b;
        // paint settles a computer seat's turn at stage 5; seat 0's turn is settled here
        if (round.stage == 5 && b == 0)
            settleRound();
    }

    final void refreshButtons() {
        game.selectedButton = 0;
        game.betLevel = 0.0F;
    }

    private int highCard(int b) {
        // value % 13 is the card's rank; only the hole cards count.
        return Math.max(game.seats[b].leftSprite.value % 13, game.seats[b].rightSprite.value % 13);
    }

    /**
     * The showdown: the best ranked seat still in the hand wins, a tie going to the higher hole card,
     * then to the lower seat. Its cards blink and every seat's chips move to its slot.
     */
    final void settleRound() {
        DualSprite[] seats = game.seats;
        // If only one seat is left in the hand, nothing is ranked and that seat wins with no cards
        // highlighted.
        boolean ranked = countSeats(false) > 1;
        winner = -1;
        for (int b = 0; b < seats.length; b++) {
            if (seats[b].rank < 0)
                continue;
            if (ranked)
                game.evaluator.evaluate(b, 5);
            // The comparison is strict, so a full tie keeps the lower seat.
            if (winner < 0 || seats[b].rank > seats[winner].rank || seats[b].rank == seats[winner].rank && highCard(b) > highCard(winner))
                winner = b;
        }
        if (ranked) {
            // The loop's last evaluate filled bestCards for the last seat it ranked, so the list
            // is cleared and the winner is evaluated again.
            for (int k = 0; k < game.bestCards.length; k++)
                game.bestCards[k] = -1;
            game.evaluator.evaluate(winner, 5);
            for (int k = 0; k < 5; k++) {
                int card = game.bestCards[k];
                if (card == seats[winner].leftSprite.value)
                    seats[winner].leftSprite.highlighted = true;
                if (card == seats[winner].rightSprite.value)
                    seats[winner].rightSprite.highlighted = true;
                for (int j = 0; j < game.boardHighlighted.length; j++) {
                    // The board sits in the deck right after two hole cards per seat.
                    if (card == game.deck[(seats.length << 1) + j])
                        game.boardHighlighted[j] = true;
                }
            }
        }
        for (int b = 0; b < game.particles.length; b++) {
            Shaker slot = game.seatSlots[b];
            // Each seat's chips start just off its slot and head for the winner's slot.
            game.particles[b].setVelocity(slot.baseX, b < 2 ? slot.y - 0.5F : slot.y + 0.45F, game.seatSlots[winner].baseX, game.seatSlots[winner].y);
        }
        // A nonzero showdown disables seat 0's action buttons until finishShowdown.
        game.round.showdown = 1;
        showdownTimer = 0;
    }

    /**
     * Pays the pot to the winner, takes each seat's bet from its stack and deals on.
     */
    final void finishShowdown() {
        DualSprite[] seats = game.seats;
        for (int b = 0; b < seats.length; b++) {
            // Every bet, the winner's own included, is added to the winner, then each bet is taken
            // from its seat's stack. With five bets of 4, the winner goes from 100 to 116 and each
            // other seat to 96.
            seats[winner].stack += seats[b].bet;
            seats[b].stack -= seats[b].bet;
            seats[b].leftSprite.highlighted = false;
            seats[b].rightSprite.highlighted = false;
        }
        for (int k = 0; k < game.boardHighlighted.length; k++)
            game.boardHighlighted[k] = false;
        game.round.showdown = 0;
        game.dealNewHand();
    }
}
