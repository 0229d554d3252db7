/*
 * Runs a five-seat poker table on a MIDP touch screen, together with its splash, menu, help,
 * about, score and advert screens. The constructor loads images, sounds, the saved score and an
 * advert, and then deals the first hand. run() asks for a repaint every 50 ms, and paint() first
 * advances the state for the current GameGlobals.level and then draws it. Pointer events are
 * routed by level to handleTouch (menu), handleRelease (advert screens) or the Renderer. Cards,
 * seats, the betting round and the images are shared with the Renderer, and paint reads them
 * through renderer.game.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The Runnable side only drives repainting; all game logic runs inside paint() on the UI side, so
 * state changes and drawing happen in the same call.
 */
public final class PokerCanvas extends Canvas implements Runnable {
    Image pausedImage;
    private MIDlet midlet;
    /**
     * Indexed by action, matching the resources loaded in the constructor: 0 is fold0.wav, 1 is
     * raise0.wav, 2 is call0.wav and 3 is check.wav. playSound takes these indexes.
     */
    private Player[] sounds;
    Renderer renderer = null;
    /**
     * Holds one flag per board card, which paint blinks during the showdown for indexes below
     * round.stage. dealNewHand clears all five flags so highlights from the last hand do not carry
     * over.
     */
    boolean[] boardHighlighted = new boolean[5];
    /**
     * Holds a permutation of the card codes 0..51, where code / 13 picks the face set and code %
     * 13 the rank. Entries 0-9 are the hole cards, two per seat, and entries 10-14 are the board,
     * read as deck[(seats.length << 1) + i].
     */
    byte[] deck = new byte[52];
    int[] handCards = new int[7];
    int[] workCards = new int[7];
    int[] bestCards = new int[7];
    int[] seatWins = new int[5];
    /**
     * Tracks the deal animation. Values 0-4 move a seat's left card and 5-9 its right card, with
     * dealIndex % 5 as the seat. Once it reaches 10 the deal is over, and paint starts drawing
     * bets and running the betting logic.
     */
    int dealIndex = 0;
    /**
     * Holds the five counters shown on the score screen (level 7), one row each, 38 px apart.
     */
    int[] outcomeCounts = new int[5];
    /**
     * chips[0] is the player's running score. It is read from storage slot 0 at start-up, moved by
     * +400 or -100 when a game ends in dealNewHand, and written to record 1 when the menu exit
     * button is pressed.
     */
    float[] chips = new float[2];
    /**
     * cardBaseY is the height of the card bundle, and every dealt card starts its flight there.
     * dealNewHand sets both values before laying out the seats.
     */
    float centerX, cardBaseY;
    /**
     * Raise slider position, from 0 to 0.5. A bet is remaining * betLevel * 2, so 0.5 means the
     * whole remaining stack.
     */
    float betLevel = 0.0F;
    long startTime;
    DualSprite[] seats;
    RoundState round = new RoundState();
    HandEvaluator evaluator;
    /**
     * Holds five avatar positions in the normalised -1..1 space used by drawSprite. Each slot's
     * frame selects the pair of images in seatImages for that seat.
     */
    Shaker[] seatSlots;
    /**
     * Holds five chips that paint moves towards their targets while round.showdown is 1.
     */
    Trajectory[] particles;
    Image tableBackground, cardBack, cardBundle, playerInfo, backdrop, raiseDot, raiseBar, skipButton, selectImage, uiBackground, backButton, continueButton, exitButton, menuButton, pauseIcon, titleImage, cardButton, bettingChip, helpImage, aboutImage, scoreImage, accountImage;
    Image[] cardFaces, betChips, blinkImages, callButtons, checkButtons, foldButtons, foldSkipButtons, raiseButtons, allInButtons, betButtons;
    Image[] soundIcons;
    Image arrowImage, iconImage;
    /**
     * digitImages has 3 fonts with 10 digit glyphs each, cut by loadDigits. seatImages has 8
     * avatars; index 0 is the normal image and index 1 is drawn over the seat whose turn it is.
     */
    Image[][] digitImages, seatImages;
    /**
     * The button under the finger, set on press and checked on release. Its meaning depends on the
     * level: on the menu 1-4 and 6; at the table 1-5 are actions, 6 is sound and 7 is pause; on
     * the pause overlay 8-10.
     */
    int selectedButton = 0;
    /**
     * The canvas size at construction, kept apart from later getWidth() calls. The about screen
     * uses it to clip and centre its scrolling image.
     */
    int initWidth, initHeight;

    /**
     * Level 0 is the splash screen, so paint shows the backdrop first. Any exception from the
     * Renderer, image loading or player creation is swallowed, which leaves the fields after the
     * failing step unset. paint guards only against a null renderer.
     */
    public PokerCanvas(MIDlet midlet) {
        this.midlet = midlet;
        // Full-screen mode is requested before the size is read, so the stored width and height
        // refer to the full-screen area and not to a canvas reduced by the title and softkey bars.
        setFullScreenMode(true);
        canvasWidth = this.initWidth = getWidth();
        canvasHeight = this.initHeight = getHeight();
        GameGlobals.level = 0;
        try {
            // This Renderer is replaced by a second one built near the end of loadImages, after
            // the seats, slots and evaluator exist. From then on every paint and pointer call uses
            // that second instance.
            this.renderer = new Renderer(this);
            loadImages();
            // Four players fill the sounds slots in index order fold, raise, call and check. Each
            // one is built from a WAV resource stream on the classpath.
            this.sounds = new Player[4];
            this.sounds[2] = Manager.createPlayer(getClass().getResourceAsStream("/call0.wav"), "audio/x-wav");
            this.sounds[3] = Manager.createPlayer(getClass().getResourceAsStream("/check.wav"), "audio/x-wav");
            this.sounds[0] = Manager.createPlayer(getClass().getResourceAsStream("/fold0.wav"), "audio/x-wav");
            this.sounds[1] = Manager.createPlayer(getClass().getResourceAsStream("/raise0.wav"), "audio/x-wav");
        } catch (Exception exception) {
        }
    }

    /**
     * Besides images, this method builds the deck, seats, seat slots, evaluator and Renderer,
     * fetches an advert, deals the first hand and reads the saved score. The order matters:
     * dealNewHand needs the seats, slots and renderer already in place. loadImage returns null for
     * a missing resource, so a missing file only shows up when it is drawn.
     */
    private void loadImages() {
        this.backdrop = loadImage("mano.png");
        this.skipButton = loadImage("skip.png");
        this.uiBackground = loadImage("uibg.jpg");
        this.backButton = loadImage("backbutton.png");
        this.continueButton = loadImage("continue.png");
        this.exitButton = loadImage("exitbutton.png");
        this.menuButton = loadImage("menubutton.png");
        this.pauseIcon = loadImage("pausese.png");
        this.cardButton = loadImage("cardbutton.png");
        this.titleImage = loadImage("ultimatepoker.png");
        this.helpImage = loadImage("Help.png");
        this.aboutImage = loadImage("about.png");
        this.scoreImage = loadImage("score.png");
        this.accountImage = loadImage("account.png");
        this.pausedImage = loadImage("gamepaused.png");
        this.selectImage = loadImage("select.png");
        this.arrowImage = loadImage("playerarrw.png");
        this.soundIcons = new Image[2];
        this.soundIcons[0] = loadImage("soundse.png");
        this.soundIcons[1] = loadImage("soundoff.png");
        this.tableBackground = loadImage("bg.jpg");
        this.cardBack = loadImage("cardback.png");
        this.cardBundle = loadImage("cardbundle.png");
        this.playerInfo = loadImage("playerinfo.png");
        this.raiseDot = loadImage("raisedot.png");
        this.raiseBar = loadImage("raisebar.png");
        this.callButtons = new Image[2];
        this.callButtons[0] = loadImage("callde.png");
        this.callButtons[1] = loadImage("callse.png");
        this.checkButtons = new Image[2];
        this.checkButtons[0] = loadImage("checkde.png");
        this.checkButtons[1] = loadImage("checkse.png");
        this.foldButtons = new Image[2];
        this.foldButtons[0] = loadImage("foldde.png");
        this.foldButtons[1] = loadImage("foldse.png");
        this.foldSkipButtons = new Image[2];
        this.foldSkipButtons[0] = loadImage("foldskipde.png");
        this.foldSkipButtons[1] = loadImage("foldskipse.png");
        this.raiseButtons = new Image[2];
        this.raiseButtons[0] = loadImage("raisede.png");
        this.raiseButtons[1] = loadImage("raisese.png");
        this.allInButtons = new Image[2];
        this.allInButtons[0] = loadImage("allinde.png");
        this.allInButtons[1] = loadImage("allinse.png");
        this.betButtons = new Image[2];
        this.betButtons[0] = loadImage("Betde.png");
        this.betButtons[1] = loadImage("betse.png");
        this.blinkImages = new Image[2];
        this.blinkImages[0] = loadImage("card0.png");
        this.blinkImages[1] = loadImage("card1.png");
        this.betChips = new Image[4];
        this.betChips[0] = loadImage("betgreen.png");
        this.betChips[1] = loadImage("betwhite.png");
        this.betChips[2] = loadImage("betpink.png");
        this.betChips[3] = loadImage("betyellow.png");
        this.bettingChip = loadImage("bchip.png");
        this.iconImage = loadImage("icon.png");
        // The deck starts as the identity 0..51. Because the shuffle in dealNewHand only swaps
        // entries, it stays a permutation in which every card appears exactly once.
        for (byte b = 0; b < this.deck.length; b++)
            this.deck[b] = b;
        // Avatar files are named "c" + avatar + image, so avatar 3 uses c30.png and c31.png.
        this.seatImages = new Image[8][];
        for (int i = 0; i < this.seatImages.length; i++) {
            this.seatImages[i] = new Image[2];
            for (int j = 0; j < this.seatImages[i].length; j++)
                this.seatImages[i][j] = loadImage("c" + i + j + ".png");
        }
        // The face image index equals the card code. Code 27 falls in the third set (27 / 13 = 2)
        // with rank 1 (27 % 13), so it loads LAL1.png. The computer logic in paint compares ranks
        // with value % 13.
        this.cardFaces = new Image[52];
        for (int i = 0; i < this.cardFaces.length; i++) {
            switch (i / 13) {
                case 0:
                    this.cardFaces[i] = loadImage("Black" + i % 13 + ".png");
                    break;
                case 1:
                    this.cardFaces[i] = loadImage("RED" + i % 13 + ".png");
                    break;
                case 2:
                    this.cardFaces[i] = loadImage("LAL" + i % 13 + ".png");
                    break;
                case 3:
                    this.cardFaces[i] = loadImage("KALA" + i % 13 + ".png");
                    break;
            }
        }
        // Seats 0 and 1 sit at y 0.67 and seats 2-4 at y -0.65. This is why paint offsets chips
        // and arrows differently for seat indexes below 2 and for the rest.
        this.seatSlots = new Shaker[5];
        this.seatSlots[0] = new Shaker(-0.41F, 0.67F);
        this.seatSlots[1] = new Shaker(0.39F, 0.67F);
        this.seatSlots[2] = new Shaker(0.4F, -0.65F);
        this.seatSlots[3] = new Shaker(-0.0F, -0.65F);
        this.seatSlots[4] = new Shaker(-0.41F, -0.65F);
        // The evaluator receives this canvas. paint later calls evaluate(seat, stage) on it to set
        // a seat's rank once board cards are out.
        this.evaluator = new HandEvaluator(this);
        this.seats = new DualSprite[5];
        for (int b = 0; b < this.seats.length; b++)
            this.seats[b] = new DualSprite();
        try {
            // This second Renderer is the one that stays in use. It is built after the seats and
            // evaluator exist, and before dealNewHand, which calls renderer.placeBet.
            this.renderer = new Renderer(this);
        } catch (Exception exception) {
        }
        // The first advert is fetched during construction, so level 1 can show the banner as soon
        // as the splash ends. On any failure adImage stays null and paint draws adFallbackImage
        // instead.
        fetchAd();
        this.downloadAdButton = loadImage("downloadAD.png");
        this.skipAdButton = loadImage("skipAD.png");
        this.adFallbackImage = loadImage("add0.jpg");
        this.exitAdButton = loadImage("ExitAD.png");
        loadDigits();
        // Deals the first hand. This needs seatSlots, seats and renderer already set above.
        dealNewHand();
        // A best score of 0 is taken to mean that no scores exist yet: a first record is written
        // and the scores are initialised before slot 0 is read into chips[0].
        if (this.storage.loadBestScore() == 0) {
            this.storage.saveRecord("1");
            this.storage.initScores(1);
        }
        this.chips[0] = this.storage.readScore(0);
        this.particles = new Trajectory[5];
        for (int b = 0; b < this.particles.length; b++)
            this.particles[b] = new Trajectory();
    }

    /**
     * When round.finished is set, the call only clears the flag and returns, so the next call does
     * the deal. Otherwise it shuffles avatars and the deck, lays out the hole cards, moves the
     * starting seat, posts the opening bet or ends the game, and resets the betting round to stage
     * 0.
     */
    final void dealNewHand() {
        if (round.finished) {
            round.finished = false;
            return;
        }
        // Holds the 8 avatar indexes, shuffled in two groups so that avatars 0-3 only ever go to
        // the lower seats 0 and 1 and avatars 4-7 to the upper seats 2-4. The first loop swaps
        // each of positions 0-3 with a random position 0-2; the second swaps each of 4-7 with a
        // random 4-6.
        int[] frames = new int[8];
        this.dealIndex = 0;
        byte b;
        for (b = 0; b < frames.length; b++)
            frames[b] = b;
        for (b = 0; b < 4; b++) {
            int other = GameGlobals.random.nextInt(3);
            int swap = frames[b];
            frames[b] = frames[other];
            frames[other] = swap;
        }
        for (b = 4; b < frames.length; b++) {
            int other = GameGlobals.random.nextInt(3) + 4;
            int swap = frames[b];
            frames[b] = frames[other];
            frames[other] = swap;
        }
        this.seatSlots[0].setFrame(frames[0]);
        this.seatSlots[1].setFrame(frames[1]);
        this.seatSlots[2].setFrame(frames[4]);
        this.seatSlots[3].setFrame(frames[5]);
        this.seatSlots[4].setFrame(frames[6]);
        // Performs 52 * 52 = 2704 random swaps. Each pair of indexes comes from scaling a random
        // value by 10,000,000, taking its absolute value and reducing it modulo 52, which keeps
        // both indexes in 0..51. b2 % 5 rotates which Random methods supply the two indexes.
        for (byte b1 = 0; b1 < this.deck.length; b1++) {
            for (byte b2 = 0; b2 < this.deck.length; b2++) {
                byte first, second;
                if (b2 % 5 == 0) {
                    first = (byte) (Math.abs(GameGlobals.random.nextDouble() * 10000000.0D) % 52.0D);
                    second = (byte) (Math.abs(GameGlobals.random.nextFloat() * 10000000.0F) % 52.0F);
                } else if (b2 % 5 == 1) {
                    first = (byte) (Math.abs(GameGlobals.random.nextFloat() * 10000000.0F) % 52.0F);
                    second = (byte) (Math.abs(GameGlobals.random.nextLong() * 10000000L) % 52L);
                } else if (b2 % 5 == 2) {
                    first = (byte) (Math.abs(GameGlobals.random.nextLong() * 10000000L) % 52L);
                    second = (byte) (Math.abs(GameGlobals.random.nextInt() * 10000000) % 52);
                } else if (b2 % 5 == 3) {
                    first = (byte) (Math.abs(GameGlobals.random.nextDouble() * 10000000.0D) % 52.0D);
                    second = (byte) (Math.abs(GameGlobals.random.nextInt() * 10000000) % 52);
                } else {
                    first = (byte) (Math.abs(GameGlobals.random.nextFloat() * 10000000.0F) % 52.0F);
                    second = (byte) (Math.abs(GameGlobals.random.nextInt(52) * 10000000) % 52);
                }
                byte swap = this.deck[first];
                this.deck[first] = this.deck[second];
                this.deck[second] = swap;
            }
        }
        // Each seat receives deck[2s] and deck[2s + 1] as its two cards, and both start at the
        // bundle (0, cardBaseY). The remaining float arguments are per-seat values that aim each
        // card at its owner: positive x values for seat 1, negative for seat 0, negative y values
        // for the upper seats.
        this.centerX = 0.0F;
        this.cardBaseY = 0.29F;
        this.seats[0].setup(this.deck[0], this.deck[1], this.seats[0].stack, 0.0F, this.cardBaseY, -0.09F, 0.012F, 0.0F, this.cardBaseY, -0.094F, 0.014F);
        this.seats[1].setup(this.deck[2], this.deck[3], this.seats[1].stack, 0.0F, this.cardBaseY, 0.086F, 0.012F, 0.0F, this.cardBaseY, 0.092F, 0.014F);
        this.seats[2].setup(this.deck[4], this.deck[5], this.seats[2].stack, 0.0F, this.cardBaseY, 0.04F, -0.06F, 0.0F, this.cardBaseY, 0.034F, -0.06F);
        this.seats[3].setup(this.deck[6], this.deck[7], this.seats[3].stack, 0.0F, this.cardBaseY, 0.004F, -0.096F, 0.0F, this.cardBaseY, -0.0054F, -0.096F);
        this.seats[4].setup(this.deck[8], this.deck[9], this.seats[4].stack, 0.0F, this.cardBaseY, -0.04F, -0.06F, 0.0F, this.cardBaseY, -0.034F, -0.06F);
        int inPlay = 0;
        // Only seats with rank >= 0 take part. A negative rank marks a seat that is out: -1 is
        // skipped in turn order and -2 is not drawn at all.
        this.round.turn = this.round.startSeat;
        for (int j = 0; j < this.seats.length; j++) {
            if (this.seats[j].rank >= 0)
                inPlay++;
        }
        // This first walk moves startSeat to the next active seat, wrapping from 4 to 0. The
        // second walk looks backward from there for an active seat and posts the opening bet,
        // setting highestBet to minBet before placeBet(0).
        if (inPlay > 1) {
            int seat = this.round.startSeat;
            int j;
            for (j = 0; j < this.seats.length; j++) {
                if (seat == this.seats.length - 1) {
                    seat = 0;
                } else {
                    seat++;
                }
                if (this.seats[seat].rank >= 0) {
                    this.round.startSeat = seat;
                    break;
                }
            }
            seat = this.round.startSeat;
            // Because inPlay > 1, this backward walk always finds an active seat within five
            // steps. It then breaks, so only one opening bet is posted per deal.
            for (j = 0; j < this.seats.length; j++) {
                if (seat <= 0) {
                    seat = this.seats.length - 1;
                } else {
                    seat--;
                }
                if (this.seats[seat].rank >= 0) {
                    this.round.highestBet = this.round.minBet;
                    this.renderer.placeBet(0);
                    break;
                }
            }
        } else {
            // Only seat 0 can still be in play here. Its place is 1 plus the number of seats
            // with a larger stack, so place = 1 means first place. outcomeCounts[0] counts finished
            // games and outcomeCounts[1..3] count first to third places; a place of 4 or lower
            // adds only to the total. First place adds 400 chips, any other place subtracts 100.
            int place = 1;
            for (byte b1 = 1; b1 < this.seats.length; b1++) {
                if (this.seats[0].stack < this.seats[b1].stack)
                    place++;
            }
            // Level 7 switches the next paint to the score screen, which shows the counters
            // updated just below. Example: stacks 300, 500, 100, 0, 0 give seat 0 place 2, so
            // outcomeCounts[2] increases and chips[0] drops by 100.
            GameGlobals.level = 7;
            this.outcomeCounts[0]++;
            if (place < 4)
                this.outcomeCounts[place]++;
            if (place == 1) {
                this.chips[0] += 400.0F;
            } else {
                this.chips[0] -= 100.0F;
            }
        }
        // Resets the betting round to begin at startSeat with both bounds set to minBet + 2.
        // For example, minBet 10 gives bounds 12 and 12.
        this.round.reset(this.round.startSeat, this.round.minBet + 2, this.round.minBet + 2);
        // Only the first stage entries are ever drawn, but all five flags are cleared so that a
        // later stage cannot show a stale highlight.
        for (byte b1 = 0; b1 < this.boardHighlighted.length; b1++)
            this.boardHighlighted[b1] = false;
        // Stage 0 means no board cards are drawn, because paint loops over b4 < stage. Setting
        // dealIndex to 0 restarts the card flights in paint for the new hand.
        this.round.stage = 0;
        this.dealIndex = 0;
    }

    /**
     * Each font strip f0.png..f2.png is cut into 10 equal glyphs. With a strip 100 px wide, digit
     * k starts at x = 10k and is 10 px wide. Because of integer division, leftover columns on the
     * right are dropped when the width is not a multiple of 10.
     */
    private void loadDigits() {
        this.digitImages = new Image[3][10];
        byte b;
        for (b = 0; b < this.digitImages.length; b++) {
            Image image = loadImage("f" + b + ".png");
            for (byte b2 = 0; b2 < this.digitImages[b].length; b2++)
                this.digitImages[b][b2] = Image.createImage(image, b2 * image.getWidth() / this.digitImages[b].length, 0, image.getWidth() / this.digitImages[b].length, image.getHeight(), 0);
        }
    }

    /**
     * Press events carry code 0. The menu (level 3) goes to handleTouch, the advert screens
     * (levels 1 and 12) to handleRelease, and every other level to the Renderer. The release
     * handler uses the same routing with code 2.
     */
    public final void pointerPressed(int x, int y) {
        if (GameGlobals.level == 3) {
            handleTouch(0, x, y);
        } else if (GameGlobals.level == 1 || GameGlobals.level == 12) {
            handleRelease(0, x, y);
        } else {
            this.renderer.handlePointer(0, x, y);
        }
    }

    /**
     * Drags always go to the Renderer with code 1, whatever the level. The menu and advert
     * handlers never see a drag.
     */
    protected final void pointerDragged(int x, int y) {
        this.renderer.handlePointer(1, x, y);
    }

    public final void pointerReleased(int x, int y) {
        if (GameGlobals.level == 3) {
            handleTouch(2, x, y);
        } else if (GameGlobals.level == 1 || GameGlobals.level == 12) {
            handleRelease(2, x, y);
        } else {
            this.renderer.handlePointer(2, x, y);
        }
    }

    /**
     * Key events are ignored, and all input comes from the pointer handlers.
     */
    protected final void keyReleased(int keyCode) {
    }

    protected final void keyPressed(int keyCode) {
    }

    /**
     * Each call first advances the game state for the current level and then draws it. tick
     * advances once every 5 frames and drives the two-image blinking through blinkImages[tick % 2].
     */
    public final void paint(Graphics graphics) {
        // The black fill is always drawn. If construction failed before a renderer existed, it is
        // the only thing shown.
        graphics.setColor(0, 0, 0);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        if (this.renderer != null) {
            int i2, j2;
            // frame counts every paint call and times the splash screen. tick, derived from it,
            // drives blinking.
            renderer.frame++;
            if (renderer.frame % 5 == 0)
                renderer.tick++;
            switch (GameGlobals.level) {
                // The splash stays until frame exceeds 50, which at one paint per 50 ms is about
                // two and a half seconds. It then switches to the advert screen and replaces
                // backdrop with add.jpg.
                case 0:
                    renderer.drawSprite(graphics, renderer.game.backdrop, 0.0F, 0.0F);
                    if (renderer.frame > 50) {
                        GameGlobals.level = 1;
                        renderer.game.backdrop = PokerCanvas.loadImage("add.jpg");
                        break;
                    }
                    break;
                // Advert screen layout: the banner is centred, the download button sits
                // bottom-left, and level 1 adds skip bottom-right. Level 12 places its exit button
                // using the skip button's size, so it covers the same corner that handleRelease
                // tests with the skip bounds.
                case 12:
                case 1:
                    i2 = renderer.game.canvasWidth;
                    j2 = renderer.game.canvasHeight;
                    graphics.setColor(0, 0, 0);
                    graphics.fillRect(0, 0, renderer.game.canvasWidth, renderer.game.canvasHeight);
                    if (renderer.game.adImage != null) {
                        drawCentered(graphics, renderer.game.adImage, i2 / 2, j2 / 2);
                    } else {
                        drawCentered(graphics, renderer.game.adFallbackImage, i2 / 2, j2 / 2);
                    }
                    drawTopLeft(graphics, renderer.game.downloadAdButton, 0, j2 - renderer.game.downloadAdButton.getHeight());
                    if (GameGlobals.level == 1) {
                        drawTopLeft(graphics, renderer.game.skipAdButton, i2 - renderer.game.skipAdButton.getWidth(), j2 - renderer.game.skipAdButton.getHeight());
                    }
                    if (GameGlobals.level == 12) {
                        drawTopLeft(graphics, renderer.game.exitAdButton, i2 - renderer.game.skipAdButton.getWidth(), j2 - renderer.game.skipAdButton.getHeight());
                        break;
                    }
                    break;
                case 2:
                    renderer.drawSprite(graphics, renderer.game.backdrop, 0.0F, 0.0F);
                    renderer.scrollAbout();
                    return;
                // The selection highlights sit at the same centres handleTouch tests: 1 continue,
                // 2 help, 3 about, 4 score, 6 exit. Case 5 has no highlight on this screen.
                case 3:
                    renderer.drawSprite(graphics, renderer.game.uiBackground, 0.0F, 0.0F);
                    renderer.drawSprite(graphics, renderer.game.titleImage, -0.485F, 0.32F);
                    renderer.drawSprite(graphics, renderer.game.menuButton, 0.38F, -0.050000012F);
                    renderer.drawSprite(graphics, renderer.game.continueButton, 0.6F, -0.39F);
                    renderer.drawSprite(graphics, renderer.game.cardButton, -0.85F, -0.9F);
                    renderer.drawSprite(graphics, renderer.game.exitButton, -0.86F, -0.9F);
                    switch (renderer.game.selectedButton) {
                        case 1:
                            renderer.drawSprite(graphics, renderer.game.selectImage, 0.6F, -0.38F);
                            break;
                        case 2:
                            renderer.drawSprite(graphics, renderer.game.selectImage, 0.57F, 0.53F);
                            break;
                        case 3:
                            renderer.drawSprite(graphics, renderer.game.selectImage, 0.15F, 0.3F);
                            break;
                        case 4:
                            renderer.drawSprite(graphics, renderer.game.selectImage, 0.05F, -0.47F);
                            break;
                        case 6:
                            renderer.drawSprite(graphics, renderer.game.selectImage, -0.85F, -0.9F);
                            break;
                    }
                    renderer.scrollAbout();
                    return;
                // Levels 8 and 11 are drawn entirely by Renderer.drawScene. This canvas adds
                // nothing to them.
                case 8:
                case 11:
                    renderer.drawScene(graphics);
                    return;
                case 5:
                    renderer.drawSprite(graphics, renderer.game.uiBackground, 0.0F, 0.0F);
                    renderer.drawSprite(graphics, renderer.game.helpImage, 0.0F, 0.0F);
                    renderer.drawSprite(graphics, renderer.game.cardButton, 0.85F, -0.9F);
                    renderer.drawSprite(graphics, renderer.game.backButton, 0.85F, -0.9F);
                    if (renderer.game.selectedButton == 2)
                        renderer.drawSprite(graphics, renderer.game.selectImage, 0.85F, -0.9F);
                    renderer.scrollAbout();
                    return;
                case 6:
                    renderer.drawSprite(graphics, renderer.game.uiBackground, 0.0F, 0.0F);
                    renderer.drawSprite(graphics, renderer.game.cardButton, 0.85F, -0.9F);
                    renderer.drawSprite(graphics, renderer.game.backButton, 0.85F, -0.9F);
                    if (renderer.game.selectedButton == 2)
                        renderer.drawSprite(graphics, renderer.game.selectImage, 0.85F, -0.9F);
                    renderer.scrollAbout();
                    // Clipping off the top 50 px lets the about image, scrolled through
                    // renderer.aboutY, disappear under the header strip instead of drawing over
                    // it.
                    graphics.setClip(0, 50, renderer.game.initWidth, renderer.game.initHeight - 50);
                    graphics.drawImage(renderer.game.aboutImage, renderer.game.initWidth / 2, renderer.aboutY, Graphics.TOP | Graphics.HCENTER);
                    return;
                case 7:
                    renderer.drawSprite(graphics, renderer.game.uiBackground, 0.0F, 0.0F);
                    renderer.drawSprite(graphics, renderer.game.scoreImage, 0.0F, 0.1F);
                    renderer.drawSprite(graphics, renderer.game.cardButton, 0.85F, -0.9F);
                    renderer.drawSprite(graphics, renderer.game.backButton, 0.85F, -0.9F);
                    // Each counter is right-aligned at toScreenX(0.245). Its width is the digit
                    // count times the glyph width, so with 8 px glyphs a count of 12 starts 16 px
                    // to the left of that point. Rows are 38 px apart.
                    for (byte b2 = 0; b2 < renderer.game.outcomeCounts.length; b2++) {
                        String digits = "" + renderer.game.outcomeCounts[b2];
                        int width = digits.length() * renderer.game.digitImages[0][0].getWidth();
                        renderer.drawNumber(graphics, renderer.game.outcomeCounts[b2], renderer.toScreenX(0.245F) - width, renderer.toScreenY(0.365F) + b2 * 38, 2);
                    }
                    if (renderer.game.selectedButton == 2)
                        renderer.drawSprite(graphics, renderer.game.selectImage, 0.85F, -0.9F);
                    renderer.scrollAbout();
                    return;
                // Levels 4 and 10 advance the table state and then draw it. Level 9, paused, skips
                // the whole update block and only draws, so nothing moves while the pause overlay
                // is up.
                case 4:
                case 9:
                case 10:
                    if (GameGlobals.level != 9) {
                        // One card is in flight per frame: the seat chosen by dealIndex % 5 moves
                        // its left card for indexes 0-4 and its right card for 5-9. For example,
                        // dealIndex 7 moves seat 2's right card. A card stops once its y leaves
                        // the band from -0.32 to 0.34, and an inactive seat is passed over by
                        // increasing dealIndex at once.
                        for (byte b3 = 0; b3 < renderer.game.seats.length && renderer.game.dealIndex < 10; b3++) {
                            if (renderer.game.seats[b3].rank >= 0) {
                                if (renderer.game.dealIndex % renderer.game.seats.length == b3 && renderer.game.dealIndex < 10)
                                    if (renderer.game.dealIndex < renderer.game.seats.length) {
                                        renderer.game.seats[b3].leftSprite.x += renderer.game.seats[b3].leftSprite.dx;
                                        renderer.game.seats[b3].leftSprite.y += renderer.game.seats[b3].leftSprite.dy;
                                        if (renderer.game.seats[b3].leftSprite.y > 0.34F || renderer.game.seats[b3].leftSprite.y < -0.32F)
                                            renderer.game.dealIndex++;
                                    } else {
                                        renderer.game.seats[b3].rightSprite.x += renderer.game.seats[b3].rightSprite.dx;
                                        renderer.game.seats[b3].rightSprite.y += renderer.game.seats[b3].rightSprite.dy;
                                        if (renderer.game.seats[b3].rightSprite.y > 0.34F || renderer.game.seats[b3].rightSprite.y < -0.32F)
                                            renderer.game.dealIndex++;
                                    }
                            } else if (renderer.game.dealIndex % renderer.game.seats.length == b3 && renderer.game.dealIndex < 10) {
                                renderer.game.dealIndex++;
                            }
                        }
                        if (renderer.game.dealIndex >= 10) {
                            // Level 10 is the raise slider. remaining is the current seat's
                            // remaining chips, and betLevel from 0 to 0.5 maps to a bet of
                            // remaining * betLevel * 2, so each held frame moves it by exactly one
                            // chip. For example, remaining = 200 gives a step of 0.0025, and
                            // betLevel 0.25 means a bet of 100.
                            if (GameGlobals.level == 10) {
                                float remaining = renderer.game.seats[renderer.game.round.turn].stack - renderer.game.seats[renderer.game.round.turn].bet;
                                // The limit is checked before the step, so the slider can
                                // overshoot by one step. With remaining 200, 0.499 moves to
                                // 0.5015.
                                if (renderer.leftHeld && renderer.game.betLevel > 0.0F)
                                    renderer.game.betLevel -= 0.5F / remaining;
                                if (renderer.rightHeld && renderer.game.betLevel < 0.5F)
                                    renderer.game.betLevel += 0.5F / remaining;
                                // The slider is never allowed below what the seat must put in:
                                // highestBet when there is a bet to match, otherwise minBet.
                                if (renderer.game.round.highestBet != renderer.game.seats[0].bet) {
                                    // The clamp solves remaining * betLevel * 2 = amount for
                                    // betLevel. With remaining 200 and highestBet 40, betLevel
                                    // becomes 0.1, and the slider then reads 40.
                                    if (renderer.game.round.highestBet > remaining * renderer.game.betLevel * 2.0F)
                                        renderer.game.betLevel = 0.5F / remaining * renderer.game.round.highestBet;
                                } else if (renderer.game.round.minBet > remaining * renderer.game.betLevel * 2.0F) {
                                    renderer.game.betLevel = 0.5F / remaining * renderer.game.round.minBet;
                                }
                            }
                            // Computer seats act only when it is not seat 0's turn and no showdown
                            // is running. They act every 30 frames, or immediately when
                            // round.skipping is set.
                            if (renderer.game.round.turn != 0 && renderer.game.round.showdown == 0) {
                                renderer.delayCounter++;
                                if (renderer.delayCounter % 30 == 0 || renderer.game.round.skipping) {
                                    renderer.delayCounter = 0;
                                    // When the turn returns to round.origin at stage 5, with all
                                    // board cards out, the hand is settled instead of another seat
                                    // acting.
                                    if (renderer.game.round.turn == renderer.game.round.origin && renderer.game.round.stage == 5) {
                                        renderer.settleRound();
                                    } else {
                                        int seat = renderer.game.round.turn;
                                        if (renderer.game.seats[seat].rank == -1) {
                                            // A folded seat takes no action: no case below
                                            // matches it, and advanceTurn passes over it.
                                        } else if (renderer.game.round.stage < 3) {
                                            // Before stage 3 a computer seat rates only its hole
                                            // cards: a pair gives rank 1, anything else rank 0.
                                            // From stage 3 the evaluator sets the rank. Both paths
                                            // keep the rank at 0 or above, so the seat stays in
                                            // play.
                                            if (renderer.game.seats[seat].leftSprite.value % 13 == renderer.game.seats[seat].rightSprite.value % 13) {
                                                renderer.game.seats[seat].rank = 1;
                                            } else {
                                                renderer.game.seats[seat].rank = 0;
                                            }
                                        } else {
                                            renderer.game.evaluator.evaluate(seat, renderer.game.round.stage);
                                        }
                                        // stake is the seat's current bet plus the highest bet.
                                        // strength is the sum of both hole ranks, from 0 to 24, and
                                        // serves as a crude strength measure.
                                        int stake = renderer.game.seats[renderer.game.round.turn].bet + renderer.game.round.highestBet;
                                        int strength = renderer.game.seats[renderer.game.round.turn].leftSprite.value % 13 + renderer.game.seats[renderer.game.round.turn].rightSprite.value % 13;
                                        // Ranks 2 and up raise by a random amount while
                                        // round.raiseCount is below 2, and otherwise call
                                        // placeBet(0). Ranks 4-9 always add at least 15. A rank
                                        // matching no case places no bet and only passes the turn.
                                        switch (renderer.game.seats[renderer.game.round.turn].rank) {
                                            case 0:
                                                if (strength < 10) {
                                                    renderer.foldSeat(renderer.game.round.turn);
                                                    break;
                                                }
                                                // A weak hand folds when the bet has reached three
                                                // times the minimum. For example, minBet 10 folds
                                                // at a highestBet of 30.
                                                if (renderer.game.round.minBet * 3 <= renderer.game.round.highestBet) {
                                                    renderer.foldSeat(renderer.game.round.turn);
                                                    break;
                                                }
                                                renderer.placeBet(0);
                                                break;
                                            case 3:
                                                if (renderer.game.round.raiseCount < 2) {
                                                    renderer.placeBet(GameGlobals.random.nextInt(35));
                                                    break;
                                                }
                                                renderer.placeBet(0);
                                                break;
                                            case 2:
                                                if (renderer.game.round.raiseCount < 2) {
                                                    renderer.placeBet(GameGlobals.random.nextInt(25));
                                                    break;
                                                }
                                                renderer.placeBet(0);
                                                break;
                                            case 1:
                                                // A pair considers raising only while fewer than two
                                                // raises have happened and stake is at most 50. All
                                                // three strength branches then make the same choice:
                                                // raise by 0-14 when chanceRoll() succeeds,
                                                // otherwise placeBet(0).
                                                if (renderer.game.round.raiseCount < 2 && stake <= 50) {
                                                    if (strength < 6) {
                                                        if (renderer.chanceRoll()) {
                                                            renderer.placeBet(GameGlobals.random.nextInt(15));
                                                            break;
                                                        }
                                                        renderer.placeBet(0);
                                                        break;
                                                    }
                                                    if (strength < 16 && stake < 30) {
                                                        if (renderer.chanceRoll()) {
                                                            renderer.placeBet(GameGlobals.random.nextInt(15));
                                                            break;
                                                        }
                                                        renderer.placeBet(0);
                                                        break;
                                                    }
                                                    if (renderer.chanceRoll()) {
                                                        renderer.placeBet(GameGlobals.random.nextInt(15));
                                                        break;
                                                    }
                                                    renderer.placeBet(0);
                                                    break;
                                                }
                                                renderer.placeBet(0);
                                                break;
                                            case 9:
                                                if (renderer.game.round.raiseCount < 2) {
                                                    renderer.placeBet(15 + GameGlobals.random.nextInt(30));
                                                    break;
                                                }
                                                renderer.placeBet(0);
                                                break;
                                            case 8:
                                                if (renderer.game.round.raiseCount < 2) {
                                                    renderer.placeBet(15 + GameGlobals.random.nextInt(25));
                                                    break;
                                                }
                                                renderer.placeBet(0);
                                                break;
                                            case 7:
                                                if (renderer.game.round.raiseCount < 2) {
                                                    renderer.placeBet(15 + GameGlobals.random.nextInt(20));
                                                    break;
                                                }
                                                renderer.placeBet(0);
                                                break;
                                            case 6:
                                                if (renderer.game.round.raiseCount < 2) {
                                                    renderer.placeBet(15 + GameGlobals.random.nextInt(15));
                                                    break;
                                                }
                                                renderer.placeBet(0);
                                                break;
                                            case 5:
                                                if (renderer.game.round.raiseCount < 2) {
                                                    renderer.placeBet(15 + GameGlobals.random.nextInt(15));
                                                    break;
                                                }
                                                renderer.placeBet(0);
                                                break;
                                            case 4:
                                                if (renderer.game.round.raiseCount < 2) {
                                                    renderer.placeBet(15 + GameGlobals.random.nextInt(22));
                                                    break;
                                                }
                                                renderer.placeBet(0);
                                                break;
                                        }
                                        // The turn moves on and the buttons are refreshed after
                                        // every computer step, including a step for a folded seat,
                                        // so the loop never stalls on one seat.
                                        renderer.advanceTurn();
                                        renderer.refreshButtons();
                                    }
                                }
                            }
                        }
                    }
                    renderer.drawSprite(graphics, renderer.game.tableBackground, 0.0F, 0.0F);
                    // i2 collects the sum of every drawn bet and is shown below as the pot.
                    i2 = 0;
                    byte b4;
                    for (b4 = 0; b4 < renderer.game.seats.length; b4++) {
                        if (renderer.game.seats[b4].rank >= 0) {
                            // Hole cards are shown face up only for seat 0, or for every seat
                            // during the showdown (showdown == 1).
                            if (renderer.game.round.showdown != 1 && b4 != 0) {
                                renderer.drawSprite(graphics, renderer.game.cardBack, renderer.game.seats[b4].leftSprite.x, renderer.game.seats[b4].leftSprite.y);
                                renderer.drawSprite(graphics, renderer.game.cardBack, renderer.game.seats[b4].rightSprite.x, renderer.game.seats[b4].rightSprite.y);
                            } else {
                                renderer.drawSprite(graphics, renderer.game.cardFaces[renderer.game.seats[b4].leftSprite.value], renderer.game.seats[b4].leftSprite.x, renderer.game.seats[b4].leftSprite.y);
                                renderer.drawSprite(graphics, renderer.game.cardFaces[renderer.game.seats[b4].rightSprite.value], renderer.game.seats[b4].rightSprite.x, renderer.game.seats[b4].rightSprite.y);
                            }
                        }
                        // folded cards slide back towards the dealer
                        if (renderer.game.seats[b4].collecting) {
                            renderer.drawSprite(graphics, renderer.game.cardBack, renderer.game.seats[b4].leftSprite.x, renderer.game.seats[b4].leftSprite.y);
                            renderer.drawSprite(graphics, renderer.game.cardBack, renderer.game.seats[b4].rightSprite.x, renderer.game.seats[b4].rightSprite.y);
                            renderer.game.seats[b4].leftSprite.x -= renderer.game.seats[b4].leftSprite.dx;
                            renderer.game.seats[b4].leftSprite.y -= renderer.game.seats[b4].leftSprite.dy;
                            renderer.game.seats[b4].rightSprite.x -= renderer.game.seats[b4].rightSprite.dx;
                            renderer.game.seats[b4].rightSprite.y -= renderer.game.seats[b4].rightSprite.dy;
                            // Only the left card's x is tested. Collection ends once it crosses x
                            // = 0 in the direction it travels back. For seat 1, whose dx is
                            // positive, that happens when x drops below 0.
                            if ((0.0F > renderer.game.seats[b4].leftSprite.x && renderer.game.seats[b4].leftSprite.dx > 0.0F) || (0.0F < renderer.game.seats[b4].leftSprite.x && renderer.game.seats[b4].leftSprite.dx < 0.0F))
                                renderer.game.seats[b4].collecting = false;
                        }
                        // Chip colour by state: pink means the seat is all in (bet equals
                        // stack), yellow means it matches the highest bet, white means anything
                        // else. bet holds the chips the seat has put into this hand, and their
                        // sum i2 is drawn as the pot.
                        if (renderer.game.seats[b4].rank != -2 && renderer.game.dealIndex > 9) {
                            if (renderer.game.seats[b4].stack == renderer.game.seats[b4].bet) {
                                if (b4 < 2) {
                                    renderer.drawSprite(graphics, renderer.game.betChips[2], renderer.game.seatSlots[b4].baseX, renderer.game.seatSlots[b4].y - 0.5F);
                                } else {
                                    renderer.drawSprite(graphics, renderer.game.betChips[2], renderer.game.seatSlots[b4].baseX, renderer.game.seatSlots[b4].y + 0.45F);
                                }
                            } else if (renderer.game.round.highestBet == renderer.game.seats[b4].bet) {
                                if (b4 < 2) {
                                    renderer.drawSprite(graphics, renderer.game.betChips[3], renderer.game.seatSlots[b4].baseX, renderer.game.seatSlots[b4].y - 0.5F);
                                } else {
                                    renderer.drawSprite(graphics, renderer.game.betChips[3], renderer.game.seatSlots[b4].baseX, renderer.game.seatSlots[b4].y + 0.45F);
                                }
                            } else if (b4 < 2) {
                                renderer.drawSprite(graphics, renderer.game.betChips[1], renderer.game.seatSlots[b4].baseX, renderer.game.seatSlots[b4].y - 0.5F);
                            } else {
                                renderer.drawSprite(graphics, renderer.game.betChips[1], renderer.game.seatSlots[b4].baseX, renderer.game.seatSlots[b4].y + 0.45F);
                            }
                            // The extra chip icon marks a seat that has put at least one chip in.
                            // The number next to it is drawn even when the bet is 0.
                            if (renderer.game.seats[b4].bet > 0)
                                if (b4 < 2) {
                                    renderer.drawSprite(graphics, renderer.game.bettingChip, renderer.game.seatSlots[b4].baseX - 0.08F, renderer.game.seatSlots[b4].y - 0.5F);
                                } else {
                                    renderer.drawSprite(graphics, renderer.game.bettingChip, renderer.game.seatSlots[b4].baseX - 0.08F, renderer.game.seatSlots[b4].y + 0.45F);
                                }
                            if (b4 < 2) {
                                renderer.drawNumber(graphics, renderer.game.seats[b4].bet, renderer.toScreenX(renderer.game.seatSlots[b4].baseX - 0.03F), renderer.toScreenY(renderer.game.seatSlots[b4].y - 0.5F), 0);
                            } else {
                                renderer.drawNumber(graphics, renderer.game.seats[b4].bet, renderer.toScreenX(renderer.game.seatSlots[b4].baseX - 0.03F), renderer.toScreenY(renderer.game.seatSlots[b4].y + 0.45F), 0);
                            }
                            i2 += renderer.game.seats[b4].bet;
                        }
                    }
                    renderer.drawSprite(graphics, renderer.game.cardBundle, 0.0F, renderer.game.cardBaseY);
                    renderer.drawNumber(graphics, i2, renderer.toScreenX(0.8F), renderer.toScreenY(-0.13F), 2);
                    // The first stage board cards come from deck[10 + b4] and are spaced 0.1 apart
                    // from x = -0.2, so all five span -0.2 to 0.2 at the table centre.
                    for (b4 = 0; b4 < renderer.game.round.stage; b4++)
                        renderer.drawSprite(graphics, renderer.game.cardFaces[renderer.game.deck[(renderer.game.seats.length << 1) + b4]], -0.2F + b4 * 0.1F, 0.0F);
                    if (renderer.game.round.showdown == 1) {
                        for (b4 = 0; b4 < renderer.game.particles.length; b4++) {
                            renderer.drawSprite(graphics, renderer.game.bettingChip, renderer.game.particles[b4].x, renderer.game.particles[b4].y);
                            Trajectory particle = renderer.game.particles[b4];
                            particle.x += particle.dx;
                            particle.y += particle.dy;
                            // a chip that passed its target stops next to it
                            if (particle.targetX > particle.x && particle.dx < 0.0F || particle.targetX < particle.x && particle.dx > 0.0F
                                    || particle.targetY > particle.y && particle.dy < 0.0F || particle.targetY < particle.y && particle.dy > 0.0F) {
                                particle.dy = 0.0F;
                                particle.dx = 0.0F;
                                // A random offset of up to 0.08 spreads chips that land on the
                                // same target so they do not hide each other.
                                particle.x = particle.targetX + GameGlobals.random.nextFloat() * 0.08F;
                                particle.y = particle.targetY;
                            }
                        }
                        for (b4 = 0; b4 < renderer.game.seats.length; b4++) {
                            if (renderer.game.seats[b4].rank >= 0) {
                                if (renderer.game.seats[b4].leftSprite.highlighted)
                                    renderer.drawSprite(graphics, renderer.game.blinkImages[renderer.tick % 2], renderer.game.seats[b4].leftSprite.x, renderer.game.seats[b4].leftSprite.y);
                                if (renderer.game.seats[b4].rightSprite.highlighted)
                                    renderer.drawSprite(graphics, renderer.game.blinkImages[renderer.tick % 2], renderer.game.seats[b4].rightSprite.x, renderer.game.seats[b4].rightSprite.y);
                            }
                        }
                        for (b4 = 0; b4 < renderer.game.round.stage; b4++) {
                            if (renderer.game.boardHighlighted[b4])
                                renderer.drawSprite(graphics, renderer.game.blinkImages[renderer.tick % 2], -0.2F + b4 * 0.1F, 0.0F);
                        }
                        // The showdown runs for 100 frames, about five seconds at the run loop's
                        // pace, before finishShowdown ends it.
                        renderer.showdownTimer++;
                        if (renderer.showdownTimer > 100)
                            renderer.finishShowdown();
                    }
                    switch (renderer.game.selectedButton) {
                        case 6:
                            renderer.drawSprite(graphics, renderer.game.soundIcons[0], 0.9F, 0.8F);
                            break;
                        case 7:
                            renderer.drawSprite(graphics, renderer.game.pauseIcon, 0.9F, 0.44F);
                            break;
                    }
                    // The sound-off icon is drawn at the same spot as the selected sound icon, so
                    // it covers it while sound is off.
                    if (!GameGlobals.soundOn)
                        renderer.drawSprite(graphics, renderer.game.soundIcons[1], 0.9F, 0.8F);
                    if (renderer.game.round.turn == 0) {
                        // Call replaces check when seat 0 has not matched the highest bet. All-in
                        // replaces raise or bet when the chips left are fewer than the highest
                        // bet. Example: stack 100, bet 20, highestBet 90 leaves 80, which is below
                        // 90, so all-in is shown.
                        if (renderer.game.round.highestBet != renderer.game.seats[0].bet) {
                            renderer.drawSprite(graphics, renderer.game.callButtons[0], -0.84F, 0.715F);
                            if (renderer.game.seats[renderer.game.round.turn].stack - renderer.game.seats[renderer.game.round.turn].bet < renderer.game.round.highestBet) {
                                renderer.drawSprite(graphics, renderer.game.allInButtons[0], 0.843F, -0.74F);
                            } else {
                                renderer.drawSprite(graphics, renderer.game.raiseButtons[0], 0.843F, -0.74F);
                            }
                        } else {
                            renderer.drawSprite(graphics, renderer.game.checkButtons[0], -0.84F, 0.23299998F);
                            if (renderer.game.seats[renderer.game.round.turn].stack - renderer.game.seats[renderer.game.round.turn].bet < renderer.game.round.highestBet) {
                                renderer.drawSprite(graphics, renderer.game.allInButtons[0], 0.843F, -0.74F);
                            } else {
                                renderer.drawSprite(graphics, renderer.game.betButtons[0], 0.843F, -0.74F);
                            }
                        }
                        renderer.drawSprite(graphics, renderer.game.foldSkipButtons[0], -0.84F, -0.24900001F);
                        renderer.drawSprite(graphics, renderer.game.foldButtons[0], -0.84F, -0.731F);
                        // Pressed-button highlights show only while seat 0's stack exceeds the
                        // highest bet.
                        if (renderer.game.seats[renderer.game.round.turn].stack > renderer.game.round.highestBet) {
                            switch (renderer.game.selectedButton) {
                                case 1:
                                    renderer.drawSprite(graphics, renderer.game.callButtons[1], -0.84F, 0.715F);
                                    break;
                                case 2:
                                    renderer.drawSprite(graphics, renderer.game.checkButtons[1], -0.84F, 0.23299998F);
                                    break;
                                case 3:
                                    renderer.drawSprite(graphics, renderer.game.foldSkipButtons[1], -0.84F, -0.24900001F);
                                    break;
                                case 4:
                                    renderer.drawSprite(graphics, renderer.game.foldButtons[1], -0.84F, -0.731F);
                                    break;
                                case 5:
                                    if (renderer.game.seats[renderer.game.round.turn].stack - renderer.game.seats[renderer.game.round.turn].bet < renderer.game.round.highestBet) {
                                        renderer.drawSprite(graphics, renderer.game.allInButtons[1], 0.843F, -0.74F);
                                        break;
                                    }
                                    if (renderer.game.round.highestBet != renderer.game.seats[0].bet) {
                                        renderer.drawSprite(graphics, renderer.game.raiseButtons[1], 0.843F, -0.74F);
                                    } else {
                                        renderer.drawSprite(graphics, renderer.game.betButtons[1], 0.843F, -0.74F);
                                    }
                                    break;
                            }
                        }
                    }
                    for (b4 = 0; b4 < renderer.game.seatSlots.length; b4++) {
                        // Only the slot named by the static Shaker.shakingSeat is stepped each
                        // frame. The other slots stay in place.
                        if (Shaker.shakingSeat == b4)
                            renderer.game.seatSlots[b4].step();
                        if (b4 < renderer.game.seats.length) {
                            if (renderer.game.seats[b4].rank != -2) {
                                // The seat whose turn it is gets its turn image and a bobbing
                                // arrow, unless a showdown is running or the round is skipping.
                                if (renderer.game.round.turn == b4 && renderer.game.round.showdown != 1 && !renderer.game.round.skipping) {
                                    // bobOffset moves by 0.01 per frame and reverses once it
                                    // passes ±0.02, so the arrow bounces between about -0.03 and
                                    // 0.03. A value above 0.11 is first pulled back to 0.01.
                                    if (renderer.bobOffset > 0.11F)
                                        renderer.bobOffset = 0.01F;
                                    if (renderer.bobOffset > 0.02D)
                                        renderer.bobSpeed = -0.01F;
                                    if (renderer.bobOffset < -0.02D)
                                        renderer.bobSpeed = 0.01F;
                                    renderer.bobOffset += renderer.bobSpeed;
                                    if (b4 < 2) {
                                        renderer.drawSprite(graphics, renderer.game.seatImages[renderer.game.seatSlots[b4].frame][0], renderer.game.seatSlots[b4].x, renderer.game.seatSlots[b4].y - 0.01F);
                                        renderer.drawSprite(graphics, renderer.game.seatImages[renderer.game.seatSlots[renderer.game.round.turn].frame][1], renderer.game.seatSlots[renderer.game.round.turn].x, renderer.game.seatSlots[renderer.game.round.turn].y - 0.01F);
                                        renderer.drawSprite(graphics, renderer.game.arrowImage, renderer.game.seatSlots[b4].x, renderer.game.seatSlots[b4].y + renderer.bobOffset);
                                    } else {
                                        renderer.drawSprite(graphics, renderer.game.seatImages[renderer.game.seatSlots[b4].frame][0], renderer.game.seatSlots[b4].x, renderer.game.seatSlots[b4].y + 0.1F);
                                        renderer.drawSprite(graphics, renderer.game.seatImages[renderer.game.seatSlots[renderer.game.round.turn].frame][1], renderer.game.seatSlots[renderer.game.round.turn].x, renderer.game.seatSlots[renderer.game.round.turn].y + 0.1F);
                                        // the arrow of the upper seats is drawn turned by 180 degrees
                                        Image image = renderer.game.arrowImage;
                                        int width = image.getWidth();
                                        int height = image.getHeight();
                                        int[] pixels = new int[width * height];
                                        image.getRGB(pixels, 0, width, 0, 0, width, height);
                                        int[] rotated = new int[width * height];
                                        // sin(PI) is a tiny non-zero double that becomes 0 after
                                        // scaling by 256 and truncating, while cos(PI) gives -256.
                                        // After the >> 8, srcX = -dx and srcY = -dy, so each pixel
                                        // is read from the point mirrored through the centre. For
                                        // width 20, column 0 has dx = -10 and reads source x 20,
                                        // which the clamp turns into 19.
                                        float sin = (float) Math.sin(Math.PI);
                                        float cos = (float) Math.cos(Math.PI);
                                        int sinFixed = (int) (sin * 256.0F);
                                        int cosFixed = (int) (cos * 256.0F);
                                        int dy = -(height >> 1);
                                        for (int row = 0; row < height; row++) {
                                            int dx = -(width >> 1);
                                            for (int col = 0; col < width; col++) {
                                                int srcX = dx * cosFixed + dy * sinFixed >> 8;
                                                int srcY = -dx * sinFixed + dy * cosFixed >> 8;
                                                srcX += width >> 1;
                                                srcY += height >> 1;
                                                if (srcX < 0)
                                                    srcX = 0;
                                                if (srcY < 0)
                                                    srcY = 0;
                                                if (srcX > width - 1)
                                                    srcX = width - 1;
                                                if (srcY > height - 1)
                                                    srcY = height - 1;
                                                rotated[col + row * width] = pixels[srcX + srcY * width];
                                                dx++;
                                            }
                                            dy++;
                                        }
                                        // The alpha flag keeps the arrow's transparent pixels
                                        // transparent in the rotated copy.
                                        renderer.drawSprite(graphics, Image.createRGBImage(rotated, width, height, true), renderer.game.seatSlots[b4].x, renderer.game.seatSlots[b4].y + renderer.bobOffset);
                                    }
                                } else {
                                    renderer.drawSprite(graphics, renderer.game.seatImages[renderer.game.seatSlots[b4].frame][0], renderer.game.seatSlots[b4].x, renderer.game.seatSlots[b4].y);
                                }
                                // The info panel and numbers are drawn only while infoFrames < 100, and
                                // infoFrames counts up once per frame here, so they show for the first
                                // 100 frames.
                                if (renderer.game.seats[b4].infoFrames < 100) {
                                    renderer.drawSprite(graphics, renderer.game.playerInfo, renderer.game.seatSlots[b4].x, renderer.game.seatSlots[b4].y);
                                    // The upper number is the seat's remaining chips (stack minus
                                    // bet) and the lower one its current bet.
                                    renderer.drawNumber(graphics, renderer.game.seats[b4].stack - renderer.game.seats[b4].bet, renderer.toScreenX(renderer.game.seatSlots[b4].x), renderer.toScreenY(renderer.game.seatSlots[b4].y + 0.09F), 0);
                                    renderer.drawNumber(graphics, renderer.game.seats[b4].bet, renderer.toScreenX(renderer.game.seatSlots[b4].x), renderer.toScreenY(renderer.game.seatSlots[b4].y - 0.02F), 0);
                                    renderer.game.seats[b4].infoFrames++;
                                }
                            }
                            continue;
                        }
                        renderer.drawSprite(graphics, renderer.game.seatImages[renderer.game.seatSlots[b4].frame][0], renderer.game.seatSlots[b4].x, renderer.game.seatSlots[b4].y);
                    }
                    switch (GameGlobals.level) {
                        case 9:
                            renderer.drawSprite(graphics, renderer.game.pausedImage, 0.0F, 0.0F);
                            // The three pause-menu choices, 8-10, are stacked at y 0.39, 0.01 and
                            // -0.35. The highlight follows the one under the finger.
                            switch (renderer.game.selectedButton) {
                                case 8:
                                    renderer.drawSprite(graphics, renderer.game.selectImage, 0.0F, 0.39F);
                                    break;
                                case 9:
                                    renderer.drawSprite(graphics, renderer.game.selectImage, 0.0F, 0.01F);
                                    break;
                                case 10:
                                    renderer.drawSprite(graphics, renderer.game.selectImage, 0.0F, -0.35F);
                                    break;
                            }
                            return;
                        case 10:
                            // The number on the slider uses the same remaining * betLevel * 2
                            // mapping as the limits above.
                            renderer.drawSprite(graphics, renderer.game.raiseBar, 0.0F, 0.0F);
                            // The dot and the chip label move from x -0.25 to 0.25 as betLevel
                            // goes from 0 to 0.5.
                            renderer.drawSprite(graphics, renderer.game.raiseDot, -0.25F + renderer.game.betLevel, 0.0F);
                            float remaining = renderer.game.seats[renderer.game.round.turn].stack - renderer.game.seats[renderer.game.round.turn].bet;
                            renderer.drawSprite(graphics, renderer.game.betChips[1], -0.23F + renderer.game.betLevel, -0.2F);
                            // The int cast truncates, so remaining 150 with betLevel 0.1 shows 30,
                            // and any fraction from the float maths is dropped.
                            renderer.drawNumber(graphics, (int) (remaining * renderer.game.betLevel * 2.0F), renderer.toScreenX(-0.25F + renderer.game.betLevel), renderer.toScreenY(-0.2F), 0);
                            return;
                    }
                    return;
            }
        }
    }

    /**
     * Each loop sleeps 50 ms and then requests a repaint, which caps the game at about 20 updates
     * a second, because all timing counts paint calls. The loop never ends, and an interrupt only
     * skips that one repaint.
     */
    public final void run() {
        while (true) {
            try {
                Thread.sleep(50L);
                repaint();
            } catch (InterruptedException interruptedException) {
            }
        }
    }

    /**
     * Sound plays only while GameGlobals.soundOn is set. Any exception, such as a player that was
     * never created, is swallowed so the game carries on silently.
     */
    public final void playSound(int index) {
        try {
            if (GameGlobals.soundOn)
                this.sounds[index].start();
        } catch (Exception exception) {
        }
    }

    public final void stopSounds() {
        try {
            this.sounds[2].stop();
            this.sounds[3].stop();
            this.sounds[1].stop();
            this.sounds[0].stop();
        } catch (Exception exception) {
        }
    }

    /**
     * Names are looked up from the root of the application's resources. A missing or broken image
     * is logged and returns null instead of throwing.
     */
    static Image loadImage(String name) {
        try {
            return Image.createImage("/" + name);
        } catch (Exception exception) {
            System.out.println(" ERROR IN IMAGES  " + name);
            return null;
        }
    }

    /**
     * Instance field initialisers run before the constructor body, so storage already exists when
     * loadImages reads and writes scores.
     */
    private ScoreStore storage = new ScoreStore();

    /**
     * On press (code 0) the button whose centre is within half the exit button's width of the
     * touch, with a slack argument of 5.0, is selected, and a later test wins if two overlap. On
     * release (code 2) its action fires only if the finger is still on that button. The method
     * always returns true.
     */
    private boolean handleTouch(int code, int x, int y) {
        if (code == 0) {
            this.selectedButton = 0;
            if (Renderer.withinRadius(this.renderer.toScreenX(0.6F), this.renderer.toScreenY(-0.38F), this.exitButton.getWidth() / 2, x, y, 5.0D))
                this.selectedButton = 1;
            if (Renderer.withinRadius(this.renderer.toScreenX(0.57F), this.renderer.toScreenY(0.53F), this.exitButton.getWidth() / 2, x, y, 5.0D))
                this.selectedButton = 2;
            if (Renderer.withinRadius(this.renderer.toScreenX(0.15F), this.renderer.toScreenY(0.3F), this.exitButton.getWidth() / 2, x, y, 5.0D))
                this.selectedButton = 3;
            if (Renderer.withinRadius(this.renderer.toScreenX(0.05F), this.renderer.toScreenY(-0.47F), this.exitButton.getWidth() / 2, x, y, 5.0D))
                this.selectedButton = 4;
            // The score is saved as soon as the exit button is pressed, before any release.
            // chips[0] is truncated to an int, so 350.7 is stored as 350, and DataOutputStream
            // writes it as four big-endian bytes into record 1.
            if (Renderer.withinRadius(this.renderer.toScreenX(-0.85F), this.renderer.toScreenY(-0.9F), this.exitButton.getWidth() / 2, x, y, 5.0D)) {
                this.selectedButton = 6;
                int score = (int) this.chips[0];
                try {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                    dataOutputStream.writeInt(score);
                    dataOutputStream.flush();
                    byte[] record = byteArrayOutputStream.toByteArray();
                    this.storage.scoreStore.setRecord(1, record, 0, record.length);
                    byteArrayOutputStream.reset();
                    byteArrayOutputStream.close();
                    dataOutputStream.close();
                } catch (Exception exception) {
                }
            }
        }
        if (code == 2)
            switch (this.selectedButton) {
                case 1:
                    if (Renderer.withinRadius(this.renderer.toScreenX(0.6F), this.renderer.toScreenY(-0.38F), this.exitButton.getWidth() / 2, x, y, 5.0D))
                        GameGlobals.level = 8;
                    break;
                case 2:
                    if (Renderer.withinRadius(this.renderer.toScreenX(0.57F), this.renderer.toScreenY(0.53F), this.exitButton.getWidth() / 2, x, y, 5.0D))
                        GameGlobals.level = 5;
                    break;
                case 3:
                    if (Renderer.withinRadius(this.renderer.toScreenX(0.15F), this.renderer.toScreenY(0.3F), this.exitButton.getWidth() / 2, x, y, 5.0D))
                        GameGlobals.level = 6;
                    break;
                case 4:
                    if (Renderer.withinRadius(this.renderer.toScreenX(0.05F), this.renderer.toScreenY(-0.47F), this.exitButton.getWidth() / 2, x, y, 5.0D))
                        GameGlobals.level = 7;
                    break;
                case 6:
                    if (Renderer.withinRadius(this.renderer.toScreenX(-0.85F), this.renderer.toScreenY(-0.9F), this.exitButton.getWidth() / 2, x, y, 5.0D)) {
                        fetchAd();
                        GameGlobals.level = 12;
                    }
                    break;
            }
        // The selection is cleared on every release, so lifting the finger away from the pressed
        // button cancels it.
        if (code == 2)
            this.selectedButton = 0;
        return true;
    }

    /**
     * The URL is handed to the platform, and any exception from the request is ignored.
     */
    public final void openUrl(String url) {
        try {
            this.midlet.platformRequest(url);
        } catch (Exception exception) {
        }
    }

    /**
     * Holds the last six hex digits of the current time in milliseconds, so each advert request
     * URL differs. For example, "abcdef012345" keeps "012345".
     */
    private String nonce;
    private String adServerPath = "100";

    /**
     * Fetches the advert page, splits it on single quotes, records the first two pieces that start
     * with a fixed advert-server prefix, and downloads the banner. Any exception ends the attempt
     * and leaves adImage as it was before the call.
     */
    private void fetchAd() {
        this.nonce = Long.toString(System.currentTimeMillis(), 16);
        if (this.nonce.length() > 6)
            this.nonce = this.nonce.substring(this.nonce.length() - 6);
        this.adRequestUrl = "http://" + this.adServerPath + "&n=" + this.nonce;
        try {
            String page = httpGet(this.adRequestUrl);
            String[] pieces = splitString(page, "'");
            // the first matching link is the click target, the second the banner image
            int found = 0;
            int index = 0;
            while (index < pieces.length) {
                if (pieces[index].startsWith("http://www.aditute.com/openx-server/www/")) {
                    if (found == 0)
                        this.firstAdUrl = pieces[index];
                    if (found == 1)
                        this.secondAdUrl = pieces[index];
                    found++;
                }
                index++;
            }
            // The banner comes from the second matching piece. If the page gave fewer than two,
            // secondAdUrl keeps its earlier value, which is null before any successful fetch.
            this.adImage = loadRemoteImage(this.secondAdUrl);
        } catch (Exception exception) {
        }
    }

    /**
     * The first loop counts delimiters to size the array. The second takes the text after each
     * delimiter up to the next one, and text before the first delimiter is dropped. Example with
     * "a'b'c": count is 2; the first pass stores "b" and keeps "'c"; the second pass finds no
     * further quote, stores "c", and the loop stops, giving ["b", "c"].
     */
    private static String[] splitString(String text, String delimiter) {
        int start;
        int count = 0;
        String rest = text;
        while ((start = rest.indexOf(delimiter)) != -1) {
            rest = rest.substring(start + delimiter.length());
            count++;
        }
        String[] pieces = new String[count];
        int index = 0;
        rest = text;
        while ((start = rest.indexOf(delimiter)) != -1) {
            int end = rest.indexOf(delimiter, start + 1);
            if (end != -1) {
                pieces[index++] = rest.substring(start + delimiter.length(), end);
                rest = rest.substring(end);
                continue;
            }
            pieces[index++] = rest.substring(start + delimiter.length());
            rest = rest.substring(start + 1);
        }
        return pieces;
    }

    /**
     * The whole body is read into memory in 1 KB chunks. The finally block closes the connection
     * and stream on success or failure. A network error throws IOException, and bad image data
     * makes createImage throw; fetchAd's catch absorbs both.
     */
    private static Image loadRemoteImage(String url) throws IOException {
        byte[] data;
        HttpConnection httpConnection = null;
        DataInputStream dataInputStream = null;
        try {
            httpConnection = (HttpConnection)Connector.open(url);
            dataInputStream = new DataInputStream(httpConnection.openInputStream());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = dataInputStream.read(buffer)) != -1)
                byteArrayOutputStream.write(buffer, 0, n);
            data = byteArrayOutputStream.toByteArray();
        } finally {
            if (httpConnection != null)
                httpConnection.close();
            if (dataInputStream != null)
                dataInputStream.close();
        }
        return Image.createImage(data, 0, data.length);
    }

    /**
     * Any status other than 200 throws before the body is used. With a known length, up to that
     * many bytes are read and an early end of stream just skips the remaining iterations. With no
     * length, reading runs until end of stream. Each byte becomes one char, which is enough to
     * find ASCII quotes in the page.
     */
    private static String httpGet(String url) throws IOException {
        StringBuffer stringBuffer = new StringBuffer();
        HttpConnection httpConnection = (HttpConnection)Connector.open(url);
        InputStream inputStream = null;
        try {
            inputStream = httpConnection.openInputStream();
            long length = httpConnection.getLength();
            int status;
            if ((status = httpConnection.getResponseCode()) != HttpConnection.HTTP_OK)
                throw new IOException("HTTP response code: " + status);
            if (length != -1L) {
                for (int i = 0; i < length; i++) {
                    int c;
                    if ((c = inputStream.read()) != -1)
                        stringBuffer.append((char) c);
                }
            } else {
                int c;
                while ((c = inputStream.read()) != -1) {
                    inputStream.available();
                    stringBuffer.append((char) c);
                }
            }
        } finally {
            if (inputStream != null)
                inputStream.close();
            httpConnection.close();
        }
        return stringBuffer.toString();
    }

    /**
     * The advert's click target is used only when its banner actually loaded. Otherwise a fixed
     * download page opens. Platform request errors are ignored.
     */
    private void openDownloadPage() {
        try {
            if (this.adImage != null) {
                this.midlet.platformRequest(this.firstAdUrl);
            } else {
                this.midlet.platformRequest("http://store.ovi.com/content/328061");
            }
        } catch (Exception exception) {
        }
    }

    /**
     * The anchor puts the image's centre at (x, y).
     */
    static void drawCentered(Graphics graphics, Image image, int x, int y) {
        graphics.drawImage(image, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Anchor 0 is treated by MIDP as TOP | LEFT, so (x, y) is the image's top-left corner.
     */
    static void drawTopLeft(Graphics graphics, Image image, int x, int y) {
        graphics.drawImage(image, x, y, 0);
    }

    /**
     * adImage stays null until a banner download succeeds, and paint falls back to adFallbackImage
     * while it is null.
     */
    Image adImage, adFallbackImage;
    private String adRequestUrl;
    private String secondAdUrl, firstAdUrl;
    Image downloadAdButton, skipAdButton, exitAdButton;
    /**
     * Set once in the constructor from the full-screen size. The advert screens use it for layout
     * and hit testing.
     */
    int canvasWidth, canvasHeight;

    /**
     * Acts only on release. Past the download button the skip or exit corner is checked, and a
     * touch anywhere else on screen opens the download page once. On level 1 this goes to the
     * menu, on level 12 it ends the MIDlet.
     */
    private void handleRelease(int code, int x, int y) {
        if (code == 2) {
            // The download area is the same bottom-left rectangle that paint draws the download
            // button in.
            if (isInside(x, y, 0, this.canvasHeight - this.downloadAdButton.getHeight(), this.downloadAdButton.getWidth(), this.downloadAdButton.getHeight()))
                openDownloadPage();
            else if (isInside(x, y, this.canvasWidth - this.skipAdButton.getWidth(), this.canvasHeight - this.skipAdButton.getHeight(), this.skipAdButton.getWidth(), this.skipAdButton.getHeight())) {
                if (GameGlobals.level == 1)
                    GameGlobals.level = 3;
                if (GameGlobals.level == 12)
                    this.midlet.notifyDestroyed();
            } else if (isInside(x, y, 0, 0, this.canvasWidth, this.canvasHeight)) {
                openDownloadPage();
            }
        }
    }

    /**
     * All four comparisons are strict, so edge pixels miss. With left 0 and width 50, x values 1
     * to 49 hit, while 0 and 50 do not.
     */
    private static boolean isInside(int x, int y, int left, int top, int width, int height) {
        if (x > left && x < left + width && y > top && y < top + height)
            return true;
        return false;
    }
}
