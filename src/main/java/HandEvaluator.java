/**
 * Ranks one seat's best hand into that seat's rank: 9 royal flush, 8 straight flush, 7 four of a
 * kind, 6 full house, 5 flush, 4 straight, 3 three of a kind, 2 two pair, 1 pair, 0 high card.
 * evaluate puts the hole and community cards into the canvas's handCards and tests the flush
 * hands. scoreHand then tries the rest from the strongest down and stops at the first that fits. A
 * card's value / 13 is its suit and value % 13 its rank, 12 being the ace. Most tests accept a
 * hand only when a hole card takes part.
 */
public final class HandEvaluator {

    public HandEvaluator(PokerCanvas pc) {
        game = pc;
    }

    /**
     * total is the count of community cards, read from deck starting at index seats.length * 2;
     * with 4 seats and total 5 that is deck[8] to deck[12], placed in handCards[2] to
     * handCards[6].
     */
    final void evaluate(int playerIndex, int total) {
        game.handCards[0] = game.seats[playerIndex].leftSprite.value;
        game.handCards[1] = game.seats[playerIndex].rightSprite.value;

        for (int j = 2; j < total + 2; j++) {
            game.handCards[j] = game.deck[game.seats.length * 2 + j - 2];
        }

        // Sorting descending by whole value groups each suit together, highest suit first, with
        // ranks falling inside each suit; the flush and run scans below rely on that order.
        for (int k = 0; k < total + 2; k++) {
            for (int l = k + 1; l < total + 2; l++) {
                if (game.handCards[k] < game.handCards[l]) {
                    int swap = game.handCards[k];
                    game.handCards[k] = game.handCards[l];
                    game.handCards[l] = swap;
                }
            }
        }

        game.renderer.refresh();
        // workCards is cleared to -1 so that slots past the flush cards cannot match any rank.
        for (int slot = 0; slot < game.workCards.length; slot++) {
            game.workCards[slot] = -1;
        }

        int suit;
        int runLength = 0;
        int suitCount = 0;
        int fourRun = 0;

        // collect the cards of the first suit that holds five or more cards
        for (int index = 0; index < 3; index++) {
            // For seven cards, positions 0 to 2 are enough: five cards of one suit lie side by
            // side in the sorted array, so one of them is among the first three.
            suit = game.handCards[index] / 13;
            suitCount = 0;

            for (int pos = 0; pos < total + 2; pos++) {
                if (game.handCards[pos] / 13 == suit) {
                    game.workCards[suitCount] = game.handCards[pos];
                    suitCount++;
                }
            }

            // On a break workCards holds just that suit in descending order, since earlier passes
            // wrote fewer than five slots and this pass overwrites them all.
            if (suitCount >= 5) {
                break;
            }
        }

        if (suitCount >= 5) {
            runLength = 0;
            // Example: workCards 12, 11, 10, 9, 8, 3 of suit 0 reaches runLength 5 at the fifth
            // card, and the 3 is skipped.
            int expected = game.workCards[0];

            int pos;
            // Finds the highest run of descending cards of the flush suit, up to five; expected
            // and workCards both hold whole card values. A last run of four under an ace may be
            // five down to two, the ace-low straight flush.
            for (pos = 0; pos < total + 2; pos++) {
                // The -1 slots are no cards, and a run of five is kept.
                if (game.workCards[pos] < 0 || runLength == 5) {
                    continue;
                }
                // A gap starts the run again at this card.
                if (expected != game.workCards[pos]) {
                    expected = game.workCards[pos];
                    runLength = 0;
                }
                expected--;
                runLength++;
            }

            if (runLength == 4) {
                fourRun = runLength;
            }

            if (runLength > 4) {
                // The loop left pos at total + 2, so this moves it to the last slot; for total 5,
                // workCards slots 6 down to 0, -1 slots included, are copied into bestCards.
                pos--;

                for (int back = pos; back >= 0; back--) {
                    game.bestCards[back] = game.workCards[back];
                }
            }

            int m;
            // royal flush
            if (game.workCards[0] % 13 == 12 && runLength == 5) {
                boolean found = false;

                // Each rank from 12 down to 8 must appear in workCards; -1 % 13 is -1 in Java, so
                // empty slots never match, and found is false after the first missing rank.
                for (m = 0; m < 5; m++) {
                    int cardIndex = 12 - m;
                    found = false;

                    for (int o = 0; o < total + 2; o++) {
                        if (game.workCards[o] % 13 == cardIndex) {
                            found = true;
                        }
                    }

                    if (!found) {
                        break;
                    }
                }

                if (found) {
                    for (m = 0; m < game.bestCards.length; m++) {
                        if (game.bestCards[m] == game.seats[playerIndex].leftSprite.value
                                || game.bestCards[m] == game.seats[playerIndex].rightSprite.value) {
                            game.seats[playerIndex].rank = 9;
                            return;
                        }
                    }
                }
            }

            // straight flush with the ace counted low
            if (game.workCards[0] % 13 == 12 && fourRun == 4) {
                // Searches after the ace for ranks 3, 2, 1 and 0 in that order. Example: ranks 12,
                // 3, 2, 1, 0 give a run of 1, a reset at 3 and a final run of four, and here all
                // four are found.
                int wanted = 3;
                runLength = 0;
                game.bestCards[0] = game.workCards[0];

                for (m = 1; m < total + 2; m++) {
                    if (game.workCards[m] % 13 == wanted) {
                        wanted--;
                        runLength++;
                        game.bestCards[runLength] = game.workCards[m];
                    }
                }

                if (runLength > 3) {
                    game.seats[playerIndex].rank = 8;
                    return;
                }
            }

            // straight flush; without a hole card in the flush the lower hands are tried
            if (runLength == 5) {
                for (int slot = 0; slot < game.bestCards.length; slot++) {
                    if (game.bestCards[slot] == game.seats[playerIndex].leftSprite.value
                            || game.bestCards[slot] == game.seats[playerIndex].rightSprite.value) {
                        game.seats[playerIndex].rank = 8;
                        return;
                    }
                }
            }
        }

        this.scoreHand(playerIndex, total);
    }

    /**
     * Tries four of a kind down to high card and returns 0 on every path; the first test that
     * passes sets seats[seat].rank and leaves its cards in bestCards.
     */
    private int scoreHand(int seat, int total) {
        // four of a kind
        game.renderer.refresh();

        // matches includes the card itself, so matches > 3 means four cards of one rank, and that
        // rank must equal a hole card's rank.
        for (int pos = 0; pos < total + 2; pos++) {
            int matches = 0;

            for (int other = 0; other < total + 2; other++) {
                if (game.handCards[pos] % 13 == game.handCards[other] % 13) {
                    matches++;
                    // matches is incremented before the write, so slot 0 is never filled here.
                    game.bestCards[matches] = game.handCards[other];
                }
            }

            if (matches > 3 && (game.handCards[pos] % 13 == game.seats[seat].leftSprite.value % 13
                    || game.handCards[pos] % 13 == game.seats[seat].rightSprite.value % 13)) {
                game.seats[seat].rank = 7;
                return 0;
            }
        }

        // full house
        game.renderer.refresh();
        // current holds the card whose rank formed the set, and 100 means none yet. 100 % 13 is 9,
        // so the current == 100 tests are what let rank-9 cards count before a set is held.
        int current = 100;

        for (int index = 0; index < total + 2; index++) {
            int matches = 0;

            for (int other = 0; other < total + 2; other++) {
                // Once a set is held, cards of its rank are not counted, so the set cannot also
                // serve as the pair.
                if (game.handCards[index] % 13 == game.handCards[other] % 13 && (current % 13 != game.handCards[index] % 13
                        || current == 100)) {
                    matches++;
                }
            }

            // Example: three cards of rank 11 go to bestCards[0] to bestCards[2], and a later pair
            // of rank 4 goes to slots 3 and 4.
            if (matches > 2 && current == 100) {
                current = game.handCards[index];
                int fill = 0;

                for (int pos = 0; pos < total + 2; pos++) {
                    if (game.handCards[index] % 13 == game.handCards[pos] % 13) {
                        game.bestCards[fill++] = game.handCards[pos];
                    }
                }

                // After a set is found, the scan restarts to look for a pair of another rank. The
                // index++ makes it resume at 1, so card 0 is skipped.
                index = 0;
            } else if (matches > 1 && current != 100) {
                int fill = 3;

                for (int pos = 0; pos < total + 2; pos++) {
                    if (game.handCards[index] % 13 == game.handCards[pos] % 13) {
                        game.bestCards[fill++] = game.handCards[pos];
                    }
                }

                // The hand is accepted when any of the five cards shares a rank with a hole card;
                // otherwise the scan moves on to further pairs.
                for (int slot = 0; slot < 5; slot++) {
                    if (game.bestCards[slot] % 13 == game.seats[seat].leftSprite.value % 13 || game.bestCards[slot]
                            % 13 == game.seats[seat].rightSprite.value % 13) {
                        game.seats[seat].rank = 6;
                        return 0;
                    }
                }
            }
        }

        // flush
        game.renderer.refresh();

        // Uses the same suit scan as evaluate. The first suit with five or more cards passes only
        // if a hole card has that suit, and the break stops any other suit from being tried.
        for (int suitIndex = 0; suitIndex < 3; suitIndex++) {
            int suit = game.handCards[suitIndex] / 13;
            int cardIndex = 0;

            for (int pos = 0; pos < total + 2; pos++) {
                if (game.handCards[pos] / 13 == suit) {
                    game.bestCards[cardIndex] = game.handCards[pos];
                    cardIndex++;
                }
            }

            if (cardIndex >= 5) {
                if (suit == game.seats[seat].leftSprite.value / 13 || suit == game.seats[seat].rightSprite.value / 13) {
                    game.seats[seat].rank = 5;
                    return 0;
                }
                break;
            }
        }

        // straight
        game.renderer.refresh();

        for (int card = 0; card < total + 2; card++) {
            game.workCards[card] = game.handCards[card] % 13;
        }

        // Re-sorts by rank alone and keeps handCards lined up with it. The suit order from before
        // is lost.
        for (int outer = 0; outer < total + 2; outer++) {
            for (int inner = outer + 1; inner < total + 2; inner++) {
                if (game.workCards[outer] < game.workCards[inner]) {
                    int swapRank = game.workCards[outer];
                    game.workCards[outer] = game.workCards[inner];
                    game.workCards[inner] = swapRank;
                    int swapCard = game.handCards[outer];
                    game.handCards[outer] = game.handCards[inner];
                    game.handCards[inner] = swapCard;
                }
            }
        }

        int expected = game.workCards[0];
        int runLength = 0;

        // Builds a descending run of distinct ranks. Example: ranks 12, 11, 11, 10, 9, 8, 2 take
        // the 12, skip the first 11 because the next is also 11, take the second, then 10, 9 and
        // 8, and break at runLength 5.
        for (int pos = 0; pos < total + 2; pos++) {
            if (expected == game.workCards[pos]) {
                // This check keeps workCards[pos + 1] in range; the last card has no follower and
                // is taken directly.
                if (pos < total + 1) {
                    if (game.workCards[pos + 1] != expected) {
                        --expected;
                        game.bestCards[runLength] = game.handCards[pos];
                        ++runLength;
                        if (runLength >= 5) {
                            break;
                        }
                    }
                } else {
                    --expected;
                    game.bestCards[runLength] = game.handCards[pos];
                    ++runLength;
                    if (runLength >= 5) {
                        break;
                    }
                }
            } else {
                runLength = 0;
                expected = game.workCards[pos];
                // --pos makes the card that broke the run be read again as the first of a new run;
                // without it that card would be dropped.
                --pos;
            }
        }

        // runLength is 5 if the loop broke, otherwise it is the length of the final run.
        if (game.workCards[0] % 13 == 12 && runLength == 5) {
            game.seats[seat].rank = 4;
            return 0;
        }

        // Example: ranks 12, 3, 2, 1, 0 end in a run of four below a lone ace, the search finds 3,
        // 2, 1 and 0, and found reaches 4.
        if (game.workCards[0] % 13 == 12 && runLength == 4) {
            // ace counted low
            int wanted = 3;
            int found = 0;
            game.bestCards[0] = game.handCards[0];

            for (int pos = 1; pos < total + 2; pos++) {
                if (game.workCards[pos] % 13 == wanted) {
                    --wanted;
                    ++found;
                    game.bestCards[found] = game.handCards[pos];
                }
            }

            if (found > 3) {
                game.seats[seat].rank = 4;
                return 0;
            }
        } else if (runLength == 5) {
            game.seats[seat].rank = 4;
            return 0;
        }

        // three of a kind
        game.renderer.refresh();

        // handCards is now in rank order, so the first set found has the highest rank;
        // bestCards[matches] is written before the increment, so filling starts at slot 0.
        for (int pos = 0; pos < total + 2; pos++) {
            int matches = 0;

            for (int other = 0; other < total + 2; other++) {
                if (game.handCards[pos] % 13 == game.handCards[other] % 13) {
                    game.bestCards[matches] = game.handCards[other];
                    matches++;
                }
            }

            if (matches > 2 && (game.handCards[pos] % 13 == game.seats[seat].leftSprite.value % 13
                    || game.handCards[pos] % 13 == game.seats[seat].rightSprite.value % 13)) {
                game.seats[seat].rank = 3;
                return 0;
            }
        }

        // two pair
        game.renderer.refresh();
        current = 100;

        for (int pos = 0; pos < total + 2; pos++) {
            int matches = 0;

            for (int other = 0; other < total + 2; other++) {
                if (game.handCards[pos] % 13 == game.handCards[other] % 13
                        && (current % 13 != game.handCards[pos] % 13 || current == 100)) {
                    matches++;
                }
            }

            if (matches > 1 && current == 100) {
                // The first pair goes to slots 0 and 1, and because the cards are rank-sorted it
                // is the highest pair.
                current = game.handCards[pos];
                int fill = 0;

                for (int cardIndex = 0; cardIndex < total + 2; cardIndex++) {
                    if (game.handCards[pos] % 13 == game.handCards[cardIndex] % 13) {
                        game.bestCards[fill++] = game.handCards[cardIndex];
                    }
                }

                pos = 0;
            } else if (matches > 1 && current != 100) {
                // A second pair fills from slot 2, and slots 0 to 3 are matched against the exact
                // hole card values, not ranks. A rejected second pair is overwritten by the next
                // one while the first pair stays.
                int fill = 2;

                for (int cardIndex = 0; cardIndex < total + 2; cardIndex++) {
                    if (game.handCards[pos] % 13 == game.handCards[cardIndex] % 13) {
                        game.bestCards[fill++] = game.handCards[cardIndex];
                    }
                }

                for (int cardIndex = 0; cardIndex < 4; cardIndex++) {
                    if (game.bestCards[cardIndex] == game.seats[seat].leftSprite.value || game.bestCards[cardIndex]
                            == game.seats[seat].rightSprite.value) {
                        game.seats[seat].rank = 2;
                        return 0;
                    }
                }
            }
        }

        // one pair
        game.renderer.refresh();

        for (int pos = 0; pos < total + 2; pos++) {
            int matches = 0;

            for (int other = 0; other < total + 2; other++) {
                if (game.handCards[pos] % 13 == game.handCards[other] % 13) {
                    ++matches;
                }
            }

            if (matches > 1) {
                // Every pair found is written from slot 0 whether or not it is accepted, so a
                // rejected pair is replaced by the next one found.
                int fill = 0;

                for (int cardIndex = 0; cardIndex < total + 2; cardIndex++) {
                    if (game.handCards[pos] % 13 == game.handCards[cardIndex] % 13) {
                        game.bestCards[fill++] = game.handCards[cardIndex];
                    }
                }

                if (game.handCards[pos] % 13 == game.seats[seat].leftSprite.value % 13
                        || game.handCards[pos] % 13 == game.seats[seat].rightSprite.value % 13) {
                    game.seats[seat].rank = 1;
                    return 0;
                }
            }
        }

        // high card
        game.seats[seat].rank = 0;
        game.bestCards[0] = game.seats[seat].leftSprite.value;
        game.bestCards[1] = game.seats[seat].rightSprite.value;

        return 0;
    }

    /**
     * The canvas whose handCards, workCards, bestCards, deck, seats and renderer this class reads
     * and writes.
     */
    private PokerCanvas game;
}
