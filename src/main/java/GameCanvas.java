import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Canvas;

/**
 * The game's full-screen canvas: it holds the state of every screen in fields, draws whichever
 * screen screenId selects and handles every key. Every transition is made by assigning screenId
 * and repainting; paint reads these fields, and for several screens it also writes them, and
 * worker threads started from key handling write the same fields. Besides the screens it holds
 * the drawing helpers (team stat panels, attributes, table pages, colour swatches, the mode label,
 * the score bar and the dot-matrix score digits), the cursor and swap helpers, and the undo of
 * recorded swaps.
 *
 * The paint helpers share contentY and contentIndent as a drawing cursor, so each reads the
 * position the last one left, and callers must set contentY first. Widths assume a 320-px wide
 * screen.
 *
 * The constructor sets defaults only; game and teams are assigned elsewhere and stay null until
 * then. In the menus the highlighted button is kept in five colour fields, buttonColor0 to
 * buttonColor4; only buttonColor0 starts out holding -12959271, so the first button is
 * highlighted at the start.
 */
final class GameCanvas extends FullCanvas {
    boolean isPaused;
    boolean paused;
    boolean hintBoxDrawn;

    // state
    boolean isAnimating;
    boolean inMenu;
    boolean drawingMessage;
    boolean inputLocked;
    int currentScreen;

    /**
    * buttonBounds[0] supplies the x and y where the exit screen draws its image while hasChanged
    * is set.
    */
    
    
    /** Clickable */
    
    int[][] buttonBounds;
    boolean hasChanged;
    boolean animating;
    int[] itemY;
    boolean aborted;
    Graphics bufferGraphics;

    // images
    Image cursorImage;
    int lineHeight;
    int rowHeight;
    Image backgroundImage;
    Image benchImage;
    boolean matchScreenRefreshed;
    String statusText;
    boolean paused2;
    boolean cacheFilled;
    boolean enabled;
    boolean finished;

    // state
    
    
    // bar height step in drawBarChart(), handed to drawList() by paintSummary()
    int selectedIndex;

    // what the canvas is currently showing
    
    /**
    * -1 is the starting screen, and updateState also sends several screens back to it. subState,
    * pendingState, nextState, fallbackState and auctionReturnState hold return targets that
    * updateState reads.
    */
    int screenId;
    int lastValue;
    int subState;
    int itemSubType;
    int afterState;
    int prevState;
    int colCode;
    int itemType;
    int counter;

    // slot under the cursor
    int hoverIndex;
    int exitSlot;

    // player under the selected slot in battle mode
    int cursorPos;
    boolean onMatchDay;
    CompRule currentTable;

    // ui state
    CompRule cachedTable;
    boolean roundPlayed;
    int drawnRows;
    int matchingRows;
    int letterCursor;

    /**
    * Passed to drawLetterPicker on screen -3.
    */
    
    /**
    * Used both as the screen-91 per-row team cache (up to 12 rows) and as the letter data passed
    * to drawLetterPicker on screen 42.
    */
    
    /**
    * These are the fifteen text-entry slots. letterCursor is the cursor over them, kept within 0
    * to 14.
    */
    int[] slotValues;
    byte selectedSlot;
    byte difficulty;
    byte colorIndex;
    byte advanceFace;
    byte fireState;
    byte[] columnFlagsA;

    // for the three face images
    
    /**
    * Each entry starts at -1. Screen 36 reads the entry at faceIndex, modulo 4.
    */
    byte[] choices;

    /**
    * All three start nonzero, so no face counts as free until an entry is set to 0.
    */
    
    /**
    * Each 0 here counts toward matchType in the post-match step.
    */
    byte[] colorFlags;
    byte faceIndex;

    // index of the chosen face
    byte paletteIndex;
    byte mode;
    byte alertLevel;
    byte alertType;
    byte alertCount;
    byte alertFlags;
    boolean hasAlerts;
    Image alertIcon;
    Image[] faceImages;

    // panel page shown by paintPanel(), -1 shows the summary list
    int pageIndex;
    int itemCount;
    int retries;

    // the cursor highlighted slot
    int cursorRow;
    int rowCount;
    int lastRow;

    /**
    * Inclusive lower bound for countInRange, paired with maxValue.
    */
    int minValue;
    int maxValue;

    // slot selected during click-to-swap
    int actionResult;
    short currentCode;
    int autoApplied;
    int activeTeam;
    int firstCol;
    int lastPlayer;
    int lastCol;
    int extraPage;
    int defaultLimit;

    // 1 leaves the panel as it is
    int lockState;
    int category;
    int loopCount;
    short[][] recordedSwaps;
    int cellCol;

    // bounds used when counting players in range
    int activeIndex;
    int creditA;
    int creditB;
    int baseCost;
    int savedRow;
    int savedCol;
    boolean updatePending;
    boolean exiting;
    boolean bgDirty;
    int animStep;
    int turnRetries;

    /**
    * Indexed as cellData[category][row][col]. Screen 19 reads cellData[category][0][0] and treats
    * -1 there as the condition for showing page arrows.
    */
    
    // [category][slot]: 0 = player id, 1 = team
    
    /**
    * Four category rows of eleven two-value entries. A row is replaced whole when the squad list
    * is loaded.
    */
    short[][][] cellData;
    int anchorX;
    int anchorY;

    /** Mobile Client */
    
    CMMIDlet midlet;
    int lastKey;

    /** Loading */
    
    /**
    * Kept within 0..3 by handleKey2.
    */
    byte densityLevel;

    /**
    * This field is cleared right after each start, so it never refers to a running thread for
    * long.
    */
    Thread worker;
    int loadStep;
    boolean canRetry;
    boolean battleFinished;
    boolean canAdvance;
    int colorSel;

    /**
    * Screen 42 form values, -1 meaning unset. [0..1] belong to kind 0, [2..5] to kind 2, [6..9]
    * to kinds 4 and 8, [10..13] to kinds 6 and 10, and [14] to kind 12.
    */
    
    /**
    * These are the per-row values edited on screens -3 and 42. The row offsets come from table 15
    * and must stay below 15.
    */
    
    int[] chosenIds;
    int pageCount;
    boolean canSkip;
    int actionType;
    int extraCounter;
    int[] bonusValues;
    int animFrame;
    int scrollLimit;
    boolean canGoPrev;
    boolean autoScroll;
    int pendingAction;
    int choiceIndex;
    int lastX;
    boolean busy;
    int dragStartX;
    int dragStartY;
    boolean attacking;
    boolean alwaysSleep;
    boolean recording;
    boolean isRendering;
    boolean progressDone;
    boolean recruiting;
    int progress;

    /** Image */
    
    Image arrowImage;
    Image snowImage;
    Image cloudImage;
    Image drizzleImage;
    Image rainImage;
    Image stormImage;
    Image heatImage;
    Image sunImage;
    Image currentImage;
    Image headerImage;

    // backgrounds + slot art
    Image panelBackgroundImage;
    Image[] buttonImages;

    // images
    Image newsImage;
    Image footerImage;
    Image shirtImage;
    Image upImage;
    Image downImage;
    Image sameImage;
    Image shirtGreyImage;
    Image shirtSelectedImage;
    Image backImage;
    String[] digitGlyphs;
    int cellIndex;

    /** Text Field */
    
    String lineText;
    String title;
    String clubName;

    /** Color */
    
    // colours
    int buttonColor0;
    int buttonColor1;
    int buttonColor2;
    int buttonColor3;
    int buttonColor4;

    /**
    * Screen 91 overwrites backColor and textColor with values parsed from the stat table, so they
    * only hold these defaults until that screen is first drawn.
    */
    
    
    // cached slot colors
    int backColor;
    int textColor;

    /** Footer Text */
    
    String cityName;
    String commandText;
    String arrowHint;
    int overflowFlag;
    int extraCount;
    int extraRows;

    // layout
    int contentIndent;
    int contentY;

    //text fonts
    protected GlyphFont smallFont;
    protected GlyphFont font;

    // ----- UI font + menu layout tuning -----
    protected GlyphFont compactFont;
    protected GlyphFont fontSmall;
    boolean actionQueued;
    boolean cancelQueued;

    /**
    * Changed by one per press on screen -7, with no bound.
    */
    int barWidth;
    int viewedTeam;

    /**
    * This holds one skill, 0..11, per row of screen -8, each distinct from the others.
    */
    
    int[] chosenSkills;
    int cursorX;
    int altFocus;
    int scrollOffset;
    boolean canScroll;
    int clickCount;
    int arrowLineCount;
    boolean autoSelect;
    boolean focusOnLeft;
    int fontScale;
    int lastProcessedId;

    /** Game Components */
    
    GameEngine game;
    Team teams[];
    BattleState battleState;
    Image bufferImage;
	boolean started;
	boolean menuShown = false;
	int[][] offsets = new int[6][2];
	boolean keyHeld;
	boolean redrawAll;
	int lastScreenId = -1;
	byte menuStep = 0;
	short[][][] positions = new short[4][11][2];
	String messageText = "";
    int pendingSteps = 0;
    int        rowIndex;
    boolean    stateFlag;
	CompRule cacheRays = null;
    // loading
    boolean loading = false;
  boolean processingInput = false;
  int maxRowsInt = 32;
  boolean toggled;
  boolean locked = false;
  int[] defaultTeam = new int[ 15 ];
  short readyCount = 0;
  boolean shown;
  boolean pending = false;
  boolean waiting = false;
  boolean selected = false;
  int[] menuValues = new int[5];
  boolean initialized;
  boolean loaded;
  boolean firstFrame = true;
  boolean scrolling = false;
  int tick = 0;
  int[] previousSlots = new int[15];
    boolean ready;
    boolean menuVisible = false;
    boolean helpVisible = false;
    boolean keyReleased;
    int[] keyStates = new int[5];
    int iconWidth = 24;
    int iconHeight = 32;
    Image logoImage = null;
    Image splashImage = null;
    boolean soundOn = false;
    boolean vibrationOn;
    boolean firstRun = true;
    boolean overlayVisible = false;
    int animTick = 0;
    int[] statBuffer = new int[15];
    byte styleIndex = 1;
    int selectedTarget = -1;
    short[][] tableSlots = new short[3][2];
    boolean teamLocked;
    int[] statValues = new int[5];
    Image panelImage = null;
    String inputText = "";

    /**
     * Many index and state fields start at -1. Code reading them must allow for that value before
     * a real one is assigned.
     */
    GameCanvas(CMMIDlet cmmidlet)
    {
        isPaused = false;
        paused = false;
        isAnimating = false;
        inMenu = false;
        drawingMessage = false;
        inputLocked = false;
        currentScreen = 0;
        buttonBounds = new int[6][2];
        hasChanged = false;
        animating = false;
        itemY = new int[5];

        aborted = false;
        bufferGraphics = null;
        cursorImage = null;
        lineHeight = 24;
        rowHeight = 32;
        backgroundImage = null;
        benchImage = null;
        matchScreenRefreshed = false;
        statusText = "?";
        paused2 = false;
        cacheFilled = false;
        enabled = true;
        finished = false;
        selectedIndex = 0;
        screenId = -1;
        lastValue = 0;
        subState = -1;
        itemSubType = -1;
        afterState = -1;
        prevState = -1;
        colCode = -1;
        itemType = -1;
        counter = 0;
        hoverIndex = 0;
        exitSlot = 0;
        cursorPos = 0;
        onMatchDay = false;
        currentTable = null;
        cachedTable = null;
        roundPlayed = false;
        drawnRows = 0;
        matchingRows = 0;
        letterCursor = 0;
        slotValues = new int[15];
        selectedSlot = -1;
        difficulty = 0;
        colorIndex = 1;
        advanceFace = 0;
        fireState = -1;
        columnFlagsA = (new byte[] {
            -1, -1, -1
        });
        choices = (new byte[] {
            -1, -1, -1
        });
        colorFlags = (new byte[] {
            -1, -1, -1
        });
        faceIndex = 0;
        paletteIndex = 1;
        mode = 1;
        hasAlerts = false;
        alertIcon = null;
        faceImages = new Image[3];
        pageIndex = 0;
        itemCount = 0;
        retries = 0;
        cursorRow = -1;
        rowCount = 0;
        lastRow = 0;
        actionResult = 0;
        currentCode = 0;
        autoApplied = 0;
        activeTeam = -1;
        firstCol = -1;
        lastPlayer = -1;
        lastCol = -1;
        extraPage = 0;
        defaultLimit = 3;
        lockState = 0;
        loopCount = 0;
        recordedSwaps = new short[3][2];
        cellCol = 0;
        activeIndex = -1;
        creditA = 0;
        creditB = 0;
        baseCost = 0;
        savedRow = -1;
        savedCol = -1;
        updatePending = false;
        exiting = false;
        bgDirty = false;
        animStep = 0;
        turnRetries = 0;
        cellData = new short[4][11][2];
        anchorX = 0;
        anchorY = 0;
        densityLevel = 3;
        worker = null;
        loadStep = 1;
        canRetry = false;
        canAdvance = false;
        colorSel = 3;
        chosenIds = new int[15];
        pageCount = 1;
        canSkip = false;
        actionType = 0;
        extraCounter = 0;
        bonusValues = new int[5];
        animFrame = 0;
        scrollLimit = 0;
        canGoPrev = false;
        autoScroll = false;
        pendingAction = -1;
        choiceIndex = 0;
        lastX = 0;
        busy = false;
        dragStartX = 0;
        dragStartY = 0;
        attacking = false;
        alwaysSleep = false;
        recording = false;
        isRendering = false;
        progressDone = false;
        recruiting = false;
        progress = 0;
        arrowImage = null;
        snowImage = null;
        cloudImage = null;
        drizzleImage = null;
        rainImage = null;
        stormImage = null;
        heatImage = null;
        sunImage = null;
        currentImage = null;
        headerImage = null;
        panelBackgroundImage = null;
        buttonImages = new Image[2];
        newsImage = null;
        footerImage = null;
        shirtImage = null;
        upImage = null;
        downImage = null;
        sameImage = null;
        shirtGreyImage = null;
        shirtSelectedImage = null;
        backImage = null;
        digitGlyphs = (new String[] {
            ".xxx.x...xx..xxx.x.xxx..xx...x.xxx.", "..x...xx....x....x....x....x...xxx.", ".xxx.x...x....x..xx..x...x....xxxxx", ".xxx.x...x....x..xx.....xx...x.xxx.", "...x...xx..x.x.x..x.xxxxx...x....x.", "xxxxxx....xxxx.....x....xx...x.xxx.", ".xxxxx....x....xxxxxx...xx...x.xxx."
        });
        cellIndex = -1;
        lineText = "";
        title = "";
        clubName = "";
        buttonColor0 = -12959271;
        buttonColor1 = 16742144;
        buttonColor2 = 16742144;
        buttonColor3 = 16742144;
        buttonColor4 = 16742144;
        backColor = 481196;
        textColor = 16777215;
        cityName = "";
        commandText = "";
        arrowHint = "";
        overflowFlag = 0;
        extraCount = 0;
        extraRows = 0;
        contentY = 0;
        // The four fonts get ids 0 to 3 and a reference to this canvas. They are created before
        // any image loads, so a failed image load never leaves a font unset.
        smallFont = new GlyphFont(this, "/fontpl.bin", 0);
        font = new GlyphFont(this, "/font.bin", 1);
        compactFont = new GlyphFont(this, "/fontplsm.bin", 2);
        fontSmall = new GlyphFont(this, "/fontsm.bin", 3);
        barWidth = 25;
        viewedTeam = 0;
        chosenSkills = new int[3];
        cursorX = 0;
        altFocus = 1;
        scrollOffset = 0;
        canScroll = true;
        clickCount = 0;
        arrowLineCount = 0;
        focusOnLeft = true;
        fontScale = 1;
        lastProcessedId = -1;
        midlet = cmmidlet;
        // Asks for the whole display so drawing is not clipped by a title or soft-key area.
        setFullScreenMode(true);
        // One loop covers both arrays. slotValues has 15 entries but the middle dimension of
        // cellData has only 11, hence the guard below.
        for(int i = 0; i < 15; i++)
        {
            slotValues[i] = -33;
            if(i < 11)
            {
                // The chained assignment writes -1 into the same cell of all four cellData groups
                // in one statement.
                cellData[0][i][0] = (cellData[1][i][0] = (cellData[2][i][0] = cellData[3][i][0] = -1));
                cellData[0][i][1] = (cellData[1][i][1] = (cellData[2][i][1] = cellData[3][i][1] = -1));
            }
        }

        chosenSkills[0] = 0;
        chosenSkills[1] = 1;
        chosenSkills[2] = 2;
        // Called after the -33 fill and the -1 reset, so it sees those values rather than zeros.
        clearSlots();
        // Images load in this order. If one fails, the catch returns early: images loaded before
        // it stay set and every later one stays null. Drawing code must therefore tolerate null
        // images.
        try
        {
            headerImage=Image.createImage("/res/H.png");
            panelBackgroundImage=Image.createImage("/res/Tbg.png");
            backgroundImage=Image.createImage("/res/P.png");
            benchImage=Image.createImage("/res/subbench.png");
            arrowImage=Image.createImage("/res/arrow.png");
            snowImage=Image.createImage("/res/snow.png");
            cloudImage=Image.createImage("/res/cloud.png");
            drizzleImage=Image.createImage("/res/drizzle.png");
            rainImage=Image.createImage("/res/rain.png");
            stormImage=Image.createImage("/res/storm.png");
            heatImage=Image.createImage("/res/heat.png");
            sunImage=Image.createImage("/res/sun.png");
            footerImage=Image.createImage("/res/footer.png");
            newsImage=Image.createImage("/res/news.png");
            backImage=Image.createImage("/res/back.png");
            buttonImages[0]=Image.createImage("/res/b1.png");
            buttonImages[1]=Image.createImage("/res/b2.png");
            shirtImage=Image.createImage("/res/shirt.png");
            shirtGreyImage=Image.createImage("/res/shirtGrey.png");
            shirtSelectedImage=Image.createImage("/res/shirtSelected.png");
            upImage=Image.createImage("/res/up.png");
            downImage=Image.createImage("/res/down.png");
            sameImage=Image.createImage("/res/same.png");
            return;
        }
        catch(Exception exception)
        {
            return;
        }
    }

    /**
     * Picks backColor and textColor. -1 gives a fixed pair and -2 uses the active team. Certain
     * screens use a fixed palette indexed by colorId, and any other case treats colorId as an
     * index into teams.
     */
    final void setColorScheme(int colorId)
    {
        if(colorId == -1)
        {
            backColor = 3995;
            textColor = 0xffffff;
        } else
        if(colorId == -2)
        {
            // Requires teams to be set and activeIndex to be a valid index. activeIndex starts at
            // -1, so calling with -2 before it is assigned throws ArrayIndexOutOfBoundsException.
            backColor = teams[activeIndex].getBackColor(activeIndex);
            textColor = teams[activeIndex].getTextColor(activeIndex);
        } else
        if(screenId > 59 && screenId < 70|| screenId == 4 || screenId == 15 || screenId == 21 || screenId == 22 || screenId == 23 || screenId == 65 || screenId == 72 || screenId==92 || screenId==16 || screenId==17 || screenId==18|| (screenId == 19 && (subState == 9 || subState == 61) && afterState!=50))
        {
            // Text is always white on these screens, even when colorId matches no branch below.
            textColor = 0xffffff;
            if(colorId == 0)
            {
                backColor = 13881793;
            } else
            if(colorId == 1 || colorId == 4)
            {
                backColor = 14631433;
            } else
            if(colorId == 2 || colorId == 8)
            {
                backColor = 697856;
            } else
            if(colorId == 3 || colorId == 9)
            {
                backColor = -1920385;
            } else
            if(colorId == 6)
            {
                backColor = -16742162;
            } else
            if(colorId == 5)
            {
                backColor = -11378594;
            } else
            if(colorId == 7)
            {
                backColor = -1456127;
            }
        } else
        {
            // colorId is used directly as an index, so it must be 0 or more and less than
            // teams.length. Other negative ids, or any id with teams still null, throw here.
            backColor = teams[colorId].getBackColor(colorId);
            textColor = teams[colorId].getTextColor(colorId);
        }
    }

    /**
     * Only forwards to game.getText. game is not set by the constructor, so calling this before it
     * is assigned throws NullPointerException.
     */
    final String lookupText(int slotId, int cacheKey, int cacheIdx)
    {
        return game.getText(slotId, cacheKey, cacheIdx);
    }

    /**
     * One pass draws the shared chrome, then the screen body chosen by the overlay flags and
     * screenId, then the soft keys. The soft-key labels (cityName, commandText, arrowHint) are
     * rebuilt on every call.
     */
    public final synchronized void paint(Graphics g) {
        // While paused is set nothing is drawn at all, so whatever is on the display stays as it
        // was.
        if (paused) {
            return;
        }
        // The three soft-key labels are cleared first so a label set by the previous screen cannot
        // show up on a screen that never assigns it.
        cityName = "";
        commandText = "";
        arrowHint = "";
        // Full-screen mode is requested on every paint while startState is 0. The loading screen
        // is then the only thing drawn.
        if (midlet.startState == 0) {
            setFullScreenMode(true);
        }
        if (midlet.startState == 0) {
            drawLoading(g);
            return;
        }
        // The header band, background and footer are drawn only when no overlay state is active.
        // The overlay branches draw their own backgrounds.
        if (!attacking && !isRendering && !recording && !recruiting && !paused2 && !exiting) {
            g.setColor(-16775369);
            g.fillRect(0, 0, 320, 80);
            g.drawImage(backImage, 0, headerImage.getHeight(), 0);
            // Screens 78 and 9 skip the shared footer here. Screen 78 draws the footer itself
            // after its framed image, so the footer ends up on top.
            if (screenId != 78 && screenId != 9) {
                g.drawImage(footerImage, 0, 240 - footerImage.getHeight(), 0);
            }
        }
        // alwaysSleep replaces the whole frame with one wrapped text and returns before any soft
        // keys are drawn.
        if (alwaysSleep) {
            drawWrappedText(g, -1, lookupText(0, 0, 0), 267, 10, 6, font.maxHeight + 6, 0, 0, false, 0, 0);
            return;
        }
        // Exit screen. Its images are loaded from resources again on every frame. A failed load is
        // swallowed, and currentImage keeps whatever image it held before.
        if (exiting) {
            title = lookupText(4, 24, 6);
            clubName = "";
            setColorScheme(-1);
            lineText = "";
            drawMenu(g);
            // The background image is drawn once when bgDirty is set, and the flag is then
            // cleared. Later frames draw only the parts that change.
            if (bgDirty) {
                g.drawImage(footerImage, 0, 240 - footerImage.getHeight(), 0);
                try {
                    currentImage = Image.createImage("/res/Tr.png");
                } catch (Exception ignored) {
                }
                g.drawImage(currentImage, 0, headerImage.getHeight(), 0);
                bgDirty = false;
            }
            try {
                currentImage = Image.createImage("/res/Sh.png");
            } catch (Exception ignored) {
            }
            // The width and height of Sh.png place the side bar and its highlight, so a resized
            // resource moves the whole layout.
            int width = currentImage.getWidth();
            int height = currentImage.getHeight();
            if (hasChanged) {
                g.drawImage(currentImage, buttonBounds[0][0], buttonBounds[0][1], 0);
            } else {
                g.setColor(0, 0, 0);
                g.fillRect(0, headerImage.getHeight() + 2, 320, 15);
                g.setColor(-12038558);
                g.drawRect(-1, headerImage.getHeight() + 2, 321, 15);
                g.setColor(6510733);
                g.fillRect(320 - width, headerImage.getHeight() + 18, width, height - 30);
                g.setColor(-41216);
                // The highlight moves down by (height/7 - 1) pixels per animStep. For an image 140
                // px tall that is 19 px per step, so step 3 starts 57 px below the top of the bar,
                // and each band is 21 px high.
                g.fillRect(320 - width + 2, headerImage.getHeight() + 20 + (height / 7 - 1) * animStep, width, height / 7 + 1);
                drawAlignedText(g, -10, 1, lookupText(4, 24, animStep), -10, headerImage.getHeight() + 2);
                g.drawImage(currentImage, 320 - width, headerImage.getHeight() + 2, 0);
            }
            cityName = lookupText(0, 4, 0);
            arrowHint = lookupText(0, 21, 14);
            drawSoftKeys(g, false);
            return;
        }
        // Progress overlay. The bar is 3 px per percent, so 100% fills 300 of the 320 pixels.
        if (isRendering) {
            g.setColor(-12895429);
            g.fillRect(0, 120, 320, 20);
            g.setColor(6712754);
            // The filled bar is drawn only while one of the background jobs is flagged and
            // progress is not negative.
            if (progress > -1 && (attacking || recording || recruiting)) {
                g.fillRect(0, 122, 3 * progress, 17);
            }
            // A negative progress is clamped to 0 after the bar test, so the percentage in the
            // label below never shows a negative number.
            if (progress < 0) {
                progress = 0;
            }
            g.drawRect(-1, 120, 321, 20);
            // Once progressDone is set the label is no longer rebuilt, and whatever lineText
            // holds on entry is drawn instead.
            if (!progressDone) {
                // Order matters here: game.isLoading wins over every flag, and the recording check
                // for screen -11 must come before the plain recording check.
                if (game.isLoading) {
                    lineText = lookupText(7, 25, 3) + " - " + progress + "%";
                } else if (recording && screenId == -11) {
                    lineText = lookupText(7, 25, 4) + " - " + progress + "%";
                } else if (recording) {
                    lineText = lookupText(0, 23, 6) + " - " + progress + "%";
                } else if (attacking) {
                    lineText = lookupText(0, 23, 7) + " - " + progress + "%";
                } else if (recruiting) {
                    lineText = lookupText(0, 23, 5) + " - " + progress + "%";
                } else if (updatePending) {
                    lineText = lookupText(0, 23, 4);
                } else {
                    lineText = lookupText(0, 22, 3);
                }
            }
            drawAlignedText(g, -4, 1, lineText, -10, 123);
            g.drawImage(footerImage, 0, 240 - footerImage.getHeight(), 0);
            // The overlay switches itself off once no job flag, progressDone or busy remains set.
            // The frame after that draws the normal screen.
            if (!recruiting && !attacking && !recording && !progressDone && !busy) {
                isRendering = false;
            }
            lineText = "";
            // Without a pending turn update the overlay frame ends here. With one pending, and the
            // game not loading, control falls through to the turn loop at the end of this method
            // in the same paint call.
            if (!updatePending) {
                return;
            }
            if (game.isLoading) {
                return;
            }
        }
        if (!updatePending) {
            // Screens 0, 1, 4 and 8 upward, except 20, go to the in-game branch. Negative ids and
            // 2, 3, 5, 6, 7 and 20 go to the front-end branch further down.
            if (screenId > -1 && screenId != 2 && screenId != 3 && (screenId < 5 || screenId >= 8) && screenId != 20) {
                if (screenId == 0) {
                    // activeIndex is filled from the player's team the first time screen 0 is
                    // drawn. The title still uses viewedTeam.
                    if (activeIndex == -1) {
                        activeIndex = game.homeTeam;
                    }
                    title = game.getTeamName(viewedTeam, 0);
                    setColorScheme(viewedTeam);
                    clubName = game.getManagerName() + " " + game.managerTitle;
                    drawMenu(g);
                    cityName = lookupText(0, 21, 1);
                    // game.gameOver takes precedence over the phase check when choosing the
                    // command label.
                    if (game.gameOver) {
                        commandText = lookupText(0, 5, 1);
                    } else if (game.phase == 1) {
                        commandText = lookupText(0, 28, 3);
                    } else if (game.phase == 2) {
                        commandText = lookupText(0, 18, 6);
                    } else {
                        commandText = lookupText(0, 21, 2);
                    }
                } else if (screenId == 1) {
                    if (viewedTeam == activeIndex) {
                        title = lookupText(0, 20, 4);
                    } else {
                        title = lookupText(0, 20, 9);
                    }
                    clubName = "";
                    setColorScheme(viewedTeam);
                    lineText = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                } else if (screenId == 4) {
                    title = lookupText(0, 20, 31);
                    clubName = "";
                    setColorScheme(7);
                    lineText = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    commandText = lookupText(1, 5, 0);
                } else if (screenId == 8 || screenId == 10) {
                    title = game.getTeamName(viewedTeam, 0).toUpperCase();
                    if (cursorRow == -1) {
                        arrowHint = lookupText(1, 6, pageIndex + 7);
                        // The page counter normally shows iterations+1 of 4. On screen 10,
                        // iterations 1 shows 3 and iterations 2 shows 2, so the middle two pages
                        // are labelled in swapped order.
                        if (screenId == 10 && itemCount == 1) {
                            arrowHint = arrowHint + " (" + (itemCount + 2) + "/4)";
                        } else if (screenId == 10 && itemCount == 2) {
                            arrowHint = arrowHint + " (" + itemCount + "/4)";
                        } else {
                            arrowHint = arrowHint + " (" + (itemCount + 1) + "/4)";
                        }
                        // Only pageIndex values 0 to 2 offer a right arrow, so pageIndex 3 is the last
                        // tab here.
                        if (pageIndex < 3) {
                            arrowHint = arrowHint + "->";
                        }
                    } else if (screenId == 10) {
                        arrowHint = "<-" + lookupText(0, 21, 17) + "->";
                    } else if (viewedTeam != activeIndex) {
                        arrowHint = lookupText(0, 21, 17);
                    } else {
                        arrowHint = lookupText(1, 6, 11);
                    }
                    if (screenId == 10) {
                        title = title + " - " + lookupText(0, 23, pageIndex);
                        clubName = lookupText(1, 7, 0);
                        if (!canSkip) {
                            cityName = lookupText(0, 4, 0);
                            if (actionType == 2) {
                                commandText = lookupText(7, 14, 1);
                            } else {
                                commandText = lookupText(7, 14, 0);
                            }
                        }
                        if (cursorRow != -1 && actionType > 0) {
                            arrowHint = "<-" + lookupText(0, 22, 7) + "->";
                        }
                    } else {
                        if (subState == 17) {
                            clubName = "";
                        } else {
                            // countReserves result drives the header: below 1 nothing is shown,
                            // otherwise the count is shown as "n/1", with an extra " F" when it is
                            // exactly 2.
                            selectedIndex = game.countReserves(viewedTeam, true);
                            if (selectedIndex < 1) {
                                clubName = "";
                            } else {
                                clubName = lookupText(0, 28, 1) + selectedIndex + "/1";
                                if (selectedIndex == 2) {
                                    clubName = clubName + " F";
                                }
                            }
                        }
                        cityName = lookupText(0, 4, 0);
                        commandText = lookupText(0, 21, 6);
                    }
                    setColorScheme(viewedTeam);
                    drawMenu(g);
                    // selectedIndex picks the first column passed to drawList, and only the final
                    // drawList call uses it: 0, 2, 26 (third page on tab 0) or 28.
                    if (itemCount == 0) {
                        selectedIndex = 0;
                    } else if (itemCount == 1) {
                        selectedIndex = 2;
                    } else if (itemCount == 2 && pageIndex == 0) {
                        selectedIndex = 26;
                    } else {
                        selectedIndex = 28;
                    }
                    // minValue and maxValue bound the team rows shown for tab pageIndex. Each finder
                    // that returns -1 falls through to the next, and finally to the team size. For
                    // example, with findFirstEmpty 4, findSecondEmpty -1 and findThirdEmpty 9, tab
                    // 1 shows rows 4 to 9 and rowCount is 5.
                    if (pageIndex == 0) {
                        minValue = 0;
                        maxValue = teams[viewedTeam].firstDefender();
                        if (maxValue == -1) {
                            maxValue = teams[viewedTeam].firstMidfielder();
                        }
                        if (maxValue == -1) {
                            maxValue = teams[viewedTeam].firstForward();
                        }
                        // When the first group is empty (maxValue 0), minValue becomes -1, so
                        // rowCount comes out as 1 rather than 0.
                        if (maxValue == 0) {
                            minValue = -1;
                        }
                    } else if (pageIndex == 1) {
                        minValue = teams[viewedTeam].firstDefender();
                        maxValue = teams[viewedTeam].firstMidfielder();
                        if (maxValue == -1) {
                            maxValue = teams[viewedTeam].firstForward();
                        }
                    } else if (pageIndex == 2) {
                        minValue = teams[viewedTeam].firstMidfielder();
                        maxValue = teams[viewedTeam].firstForward();
                    } else if (pageIndex == 3) {
                        minValue = teams[viewedTeam].firstForward();
                        maxValue = teams[viewedTeam].size;
                    }
                    if (maxValue == -1) {
                        maxValue = teams[viewedTeam].size;
                    }
                    // rowCount must be computed after both bounds are final, because drawList
                    // reads it.
                    rowCount = maxValue - minValue;
                    if (screenId == 10 && itemCount == 0) {
                        drawList(g, 12, 7, true);
                    } else if (itemCount == 3) {
                        drawList(g, 10, 7, true);
                    } else {
                        drawList(g, selectedIndex, 2, true);
                    }
                } else if (screenId == 9) {
                    // drawingMessage stays set for the whole message screen and is cleared only after
                    // drawMessage returns. inMenu is cleared on entry.
                    drawingMessage = true;
                    inMenu = false;
                    viewedTeam = activeIndex;
                    setColorScheme(viewedTeam);
                    title = lookupText(0, 22, 1) + teams[activeIndex].unreadCount() + lookupText(0, 22, 2);
                    clubName = game.getManagerName() + " " + game.managerTitle;
                    drawMenu(g);
                    // Each message slot is a short array. Columns 0 and 1 give its type and
                    // subtype, and columns 2 and 7 are compared against marker values to choose
                    // the soft-key labels.
                    short type = teams[activeIndex].cells[cellCol][0];
                    short subType = teams[activeIndex].cells[cellCol][1];
                    cityName = "";
                    // This first group of type/subtype pairs gets the action label on the left
                    // key. The right key then depends on whether any sub-items remain.
                    if ((type == 5 && subType == 28 || type == 11 && (subType == 1 || subType == 22 || subType == 24 || subType == 26)
                            || type == 14 && subType >= 19 && subType < 24 || type == 12) && teams[activeIndex].cells[cellCol][7] != 98) {
                        cityName = lookupText(0, 4, 7);
                        if (teams[activeIndex].unreadCount() == 0) {
                            commandText = lookupText(0, 21, 7);
                        } else {
                            commandText = lookupText(0, 5, 0);
                        }
                    } else if (type == 14 && subType == 28 && teams[activeIndex].cells[cellCol][7] != 99) {
                        cityName = lookupText(7, 16, 1);
                    } else if (type == 7 && (subType == 0 || subType == 1) && teams[activeIndex].cells[cellCol][7] != 99) {
                        cityName = lookupText(7, 16, 1);
                    } else if (teams[activeIndex].cells[cellCol][0] == 0 && (teams[activeIndex].cells[cellCol][1] == 13 || teams[activeIndex].cells[cellCol][1] == 14)
                            && teams[activeIndex].cells[cellCol][2] != 99) {
                        arrowHint = lookupText(1, 4, 0);
                    } else if (teams[activeIndex].cells[cellCol][2] == 99 && teams[activeIndex].cells[cellCol][0] == 5 && teams[activeIndex].cells[cellCol][1] == 16
                            || teams[activeIndex].cells[cellCol][0] == 11 && (teams[activeIndex].cells[cellCol][1] == 0 || teams[activeIndex].cells[cellCol][1] == 28)) {
                        arrowHint = lookupText(0, 18, 4);
                    } else {
                        // cityName is still empty at this point in this branch, so the compareTo
                        // test against the text label always passes and only the sub-item count
                        // decides.
                        if (teams[activeIndex].unreadCount() < 1 && cityName.compareTo(lookupText(7, 16, 1)) != 0) {
                            if (teams[activeIndex].messageCount() <= cellCol + 1 && autoSelect) {
                                cityName = lookupText(0, 21, 7);
                            } else if (game.hasExtra(activeIndex, cellCol) && teams[activeIndex].messageCount() - teams[activeIndex].unreadCount() <= cellCol + 1) {
                                cityName = lookupText(0, 21, 20);
                            } else {
                                cityName = lookupText(0, 21, 7);
                            }
                            if (teams[activeIndex].cells[cellCol][1] == 9 && teams[activeIndex].cells[cellCol][0] == 5) {
                                arrowHint = lookupText(0, 21, 17);
                            }
                        } else {
                            if (teams[activeIndex].cells[cellCol][1] == 9 && teams[activeIndex].cells[cellCol][0] == 5) {
                                arrowHint = lookupText(0, 21, 17);
                            }
                            if (game.hasExtra(activeIndex, cellCol) && teams[activeIndex].messageCount() - teams[activeIndex].unreadCount() <= cellCol + 1) {
                                commandText = lookupText(0, 21, 20);
                            } else {
                                commandText = lookupText(0, 5, 0);
                            }
                        }
                        // The arrow hint depends on where cellCol sits among
                        // getMessageCount() minus getSubCount() messages: the first message gets
                        // only a right arrow, the last only a left arrow, and the ones between get
                        // both.
                        if (teams[activeIndex].messageCount() <= cellCol + 1 && autoSelect) {
                            if (cellCol > 0) {
                                arrowHint = "<-" + lookupText(0, 17, 0);
                            }
                        } else if ((!game.hasExtra(activeIndex, cellCol) || teams[activeIndex].messageCount() <= 1
                                || teams[activeIndex].messageCount() - teams[activeIndex].unreadCount() > cellCol + 1)
                                && teams[activeIndex].messageCount() > 1 && teams[activeIndex].messageCount() - teams[activeIndex].unreadCount() != 1) {
                            if (teams[activeIndex].cells[cellCol][1] == 9 && teams[activeIndex].cells[cellCol][0] == 5) {
                                if (teams[activeIndex].messageCount() - 1 - teams[activeIndex].unreadCount() == cellCol) {
                                    arrowHint = "<-" + arrowHint;
                                } else if (cellCol == 0) {
                                    arrowHint = arrowHint + "->";
                                } else {
                                    arrowHint = "<-" + arrowHint + "->";
                                }
                            } else if (teams[activeIndex].messageCount() - 1 - teams[activeIndex].unreadCount() == cellCol) {
                                arrowHint = "<-" + lookupText(0, 17, 0);
                            } else if (cellCol == 0) {
                                arrowHint = lookupText(0, 17, 0) + "->";
                            } else {
                                arrowHint = "<-" + lookupText(0, 17, 0) + "->";
                            }
                        }
                    }
                    // lineText is used here as scratch space for one label. If the message
                    // carries a resolvable attachment and no key already shows that label, it
                    // takes the first empty key, tried in the order command, city, arrow.
                    lineText = lookupText(1, 6, 13);
                    if (cityName.compareTo(lineText) != 0 && arrowHint.compareTo(lineText) != 0 && commandText.compareTo(lineText) != 0
                            && (game.findPlayerSlot(teams[activeIndex].cells[cellCol][0], teams[activeIndex].cells[cellCol][1]) != -1
                            || teams[activeIndex].cells[cellCol][0] == 6 && teams[activeIndex].cells[cellCol][1] >= 16 && teams[activeIndex].cells[cellCol][1] < 20
                            || teams[activeIndex].cells[cellCol][0] == 0 && teams[activeIndex].cells[cellCol][1] == 21)
                            && game.resolveAttachment(teams[activeIndex].cells[cellCol][game.findPlayerSlot(teams[activeIndex].cells[cellCol][0], teams[activeIndex].cells[cellCol][1])]) >= 0) {
                        if (commandText.compareTo("") == 0) {
                            commandText = lineText;
                        } else if (cityName.compareTo("") == 0) {
                            cityName = lineText;
                        } else if (arrowHint.compareTo("") == 0) {
                            arrowHint = lineText;
                        }
                    }
                    paintMatchPanel(g);
                    drawingMessage = false;
                } else if (screenId == 11) {
                    cityName = lookupText(0, 4, 0);
                    if (viewedTeam == activeIndex && !onMatchDay) {
                        commandText = lookupText(1, 11, 5);
                    } else {
                        commandText = "";
                    }
                    if (!autoScroll && !canGoPrev) {
                        arrowHint = "<-" + lookupText(0, 21, 8) + "->";
                    } else if (!canGoPrev) {
                        arrowHint = "<-" + lookupText(0, 21, 8);
                    } else {
                        arrowHint = lookupText(0, 21, 8) + "->";
                    }
                    title = game.getTeamName(viewedTeam, 0) + " " + lookupText(0, 20, 8);
                    clubName = lookupText(0, 22, 8) + game.formatDate(game.currentDate) + " " + game.managerTitle;
                    setColorScheme(viewedTeam);
                    lineText = "";
                    drawMenu(g);
                    // drawMenu runs a second time so the banner built in lineText appears.
                    // describeMonth's boolean result selects which of two texts goes in front of
                    // the banner.
                    if (!describeMonth(g, game.currentDate, false)) {
                        lineText = lookupText(0, 22, 9) + " ";
                    } else {
                        lineText = lookupText(0, 22, 10) + " ";
                    }
                    lineText = "***" + lineText + lookupText(0, 20, 8) + "***";
                    drawMenu(g);
                    lineText = "";
                } else if (screenId == 12) {
                    setColorScheme(viewedTeam);
                    title = game.getTeamName(viewedTeam, 0).toUpperCase();
                    clubName = lookupText(0, 20, 9);
                    drawMenu(g);
                    paintDetails(g);
                    cityName = lookupText(0, 4, 0);
                    if (viewedTeam == activeIndex) {
                        commandText = lookupText(0, 4, 7);
                    }
                } else if (screenId == 13) {
                    setColorScheme(viewedTeam);
                    title = game.getTeamName(viewedTeam, 0).toUpperCase();
                    clubName = lookupText(1, 12, 4);
                    drawMenu(g);
                    if (game.isUserTeam(viewedTeam)) {
                        drawUnitStats(g);
                        if (viewedTeam == activeIndex) {
                            arrowHint = lookupText(7, 17, 6);
                        }
                        commandText = lookupText(0, 4, 6);
                    } else {
                        title = clubName;
                        clubName = lookupText(7, 18, 4);
                        drawMessageBox(g);
                    }
                    cityName = lookupText(0, 4, 0);
                } else if (screenId == 14) {
                    setColorScheme(viewedTeam);
                    title = game.getTeamName(viewedTeam, 0).toUpperCase();
                    clubName = lookupText(0, 20, 11);
                    drawMenu(g);
                    drawUnitDetails(g);
                    commandText = lookupText(1, 14, 20);
                    // The last character of the table text is cut off before it is used as the
                    // command label. An empty text would make substring throw.
                    commandText = commandText.substring(0, commandText.length() - 1);
                    cityName = lookupText(0, 4, 0);
                } else if (screenId == 15) {
                    // pageIndex is turned into a letter, 0 giving 'A' and 7 giving 'H'. This matches
                    // the arrow limits of 0 to 7 below.
                    title = lookupText(1, 6, 4) + (char) (pageIndex + 65) + "  " + lookupText(0, 21, 5);
                    setColorScheme(7);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    commandText = "";
                    if (cursorRow == -1) {
                        arrowHint = lookupText(0, 17, 0);
                        if (pageIndex == 0) {
                            arrowHint = arrowHint + "->";
                        } else if (pageIndex == 7) {
                            arrowHint = "<-" + arrowHint;
                        } else {
                            arrowHint = "<-" + arrowHint + "->";
                        }
                    } else {
                        arrowHint = lookupText(1, 6, 12);
                    }
                    rowCount = 4;
                    drawList(g, 4, 2, true);
                    drawPage(g, 0, 7, 0);
                } else if (screenId >= 16 && screenId <= 18) {
                    setColorScheme(category);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    arrowHint = lookupText(0, 17, 0);
                    if (pageIndex == 0) {
                        arrowHint = arrowHint + "->";
                    } else if (screenId == 16 && (game.focus == category && pageIndex == 7 || game.focus != category && pageIndex == 4)) {
                        arrowHint = "<-" + arrowHint;
                    } else if (screenId != 16 && pageIndex == 7) {
                        arrowHint = "<-" + arrowHint;
                    } else {
                        arrowHint = "<-" + arrowHint + "->";
                    }
                    if (lastX == 0) {
                        commandText = lookupText(4, 23, 1);
                    } else {
                        commandText = lookupText(4, 23, 0);
                    }
                    // Screen 16 always shows 10 rows. The others show half of slotSizes when it
                    // exceeds 10 (20 gives 10 rows per page), otherwise all of them.
                    if (screenId == 16) {
                        rowCount = 10;
                    } else if (game.groupSizes[category] > 10) {
                        rowCount = game.groupSizes[category] / 2;
                    } else {
                        rowCount = game.groupSizes[category];
                    }
                    if (screenId == 16) {
                        title = lookupText(0, 20, 13) + " - " + lookupText(1, 8, pageIndex);
                        // Each tab uses a pair of columns, so tab pageIndex starts at column 8 +
                        // 2*pageIndex here and at 2*pageIndex on screens 17 and 18.
                        selectedIndex = 8 + pageIndex * 2;
                        drawMenu(g);
                        if (cursorRow != -1) {
                            arrowHint = lookupText(1, 6, 13);
                        }
                        // applyOrder runs once per visit. autoApplied stops it from running again
                        // on every repaint, so it must be reset to 0 before the order can be
                        // applied again. On screen 16 it also waits until the first league entry
                        // has a non-zero count.
                        if (autoApplied == 0 && game.leagues.entries[0].count > 0) {
                            if (pageIndex == 4) {
                                // The four order arguments are parsed from text table 6, row
                                // 5+pageIndex. Non-numeric text there makes Integer.parseInt throw
                                // NumberFormatException from inside paint.
                                game.applyOrder(Integer.parseInt(lookupText(6, 5 + pageIndex, 0)), Integer.parseInt(lookupText(6, 5 + pageIndex, 1)), Integer.parseInt(lookupText(6, 5 + pageIndex, 2)), Integer.parseInt(lookupText(6, 5 + pageIndex, 3)), 1, 0, 0, 0, category, -1, -1);
                            } else {
                                game.applyOrder(Integer.parseInt(lookupText(6, 5 + pageIndex, 0)), Integer.parseInt(lookupText(6, 5 + pageIndex, 1)), Integer.parseInt(lookupText(6, 5 + pageIndex, 2)), Integer.parseInt(lookupText(6, 5 + pageIndex, 3)), 0, 0, 0, 0, category, -1, -1);
                            }
                            autoApplied = 1;
                        }
                        drawList(g, selectedIndex, 2, true);
                    } else if (screenId == 17) {
                        title = lookupText(0, 20, 14) + " - " + lookupText(1, 9, pageIndex);
                        drawMenu(g);
                        selectedIndex = 0 + pageIndex * 2;
                        if (cursorRow != -1) {
                            arrowHint = lookupText(1, 6, 12);
                        }
                        if (autoApplied == 0) {
                            // On screen 17 this argument is 1 for tabs 0 to 6 and 0 for tab 7.
                            int i = 0;
                            if (pageIndex < 7) {
                                i = 1;
                            }
                            game.applyOrder(Integer.parseInt(lookupText(6, 13 + pageIndex, 0)), Integer.parseInt(lookupText(6, 13 + pageIndex, 1)), Integer.parseInt(lookupText(6, 13 + pageIndex, 2)), Integer.parseInt(lookupText(6, 13 + pageIndex, 3)), 0, i, 0, 2, category, -1, -1);
                            autoApplied = 1;
                        }
                        drawList(g, selectedIndex, 3, true);
                    } else if (screenId == 18) {
                        title = lookupText(0, 20, 15) + " - " + lookupText(1, 10, pageIndex);
                        drawMenu(g);
                        selectedIndex = 0 + pageIndex * 2;
                        if (cursorRow != -1) {
                            arrowHint = lookupText(1, 6, 13);
                        }
                        if (autoApplied == 0) {
                            game.applyOrder(Integer.parseInt(lookupText(6, 21 + pageIndex, 0)), Integer.parseInt(lookupText(6, 21 + pageIndex, 1)), Integer.parseInt(lookupText(6, 21 + pageIndex, 2)), Integer.parseInt(lookupText(6, 21 + pageIndex, 3)), 0, 0, 0, 1, category, -1, -1);
                            autoApplied = 1;
                        }
                        drawList(g, selectedIndex, 4, true);
                    }
                } else if (screenId == 19) {
                    // afterState 50 means the values come from battleState rather than the team.
                    // The left key changes while loopCount is below the squad size for the current
                    // slot.
                    if (afterState == 50 && loopCount < game.liveMatch.countMoves(battleState.userSide)) {
                        cityName = lookupText(0, 18, 2);
                    } else {
                        cityName = lookupText(0, 4, 0);
                    }
                    if (subState != 9 && subState != 61 || afterState == 50) {
                        if (!paused2 || pageIndex != -1) {
                            if (afterState == 50 && pageIndex == 4) {
                                // Picks the other side of the battle: slot 0 maps to 1, and any
                                // other slot maps to 0.
                                if (battleState.userSide == 0) {
                                    selectedIndex = 1;
                                } else {
                                    selectedIndex = 0;
                                }
                                setColorScheme(battleState.teamIds[selectedIndex]);
                                title = game.getTeamName(battleState.teamIds[selectedIndex], 0);
                            } else {
                                setColorScheme(viewedTeam);
                                title = game.getTeamName(viewedTeam, 0).toUpperCase();
                            }
                            lineText = "";
                            if (pageIndex == 0 || pageIndex == 4) {
                                if (afterState == 50 && pageIndex == 4) {
                                    if (battleState.userSide == 0) {
                                        selectedIndex = 1;
                                    } else {
                                        selectedIndex = 0;
                                    }
                                    selectedIndex = battleState.formationChoices[selectedIndex];
                                } else if (afterState == 50) {
                                    selectedIndex = battleState.formationChoices[battleState.userSide];
                                } else {
                                    selectedIndex = teams[viewedTeam].formation;
                                }
                                // The defence value packs a base and a suffix. value/3 is
                                // formatted, and value%3 adds "D" for 1 or "A" for 2. For example,
                                // 7 shows the formatted 2 followed by "D".
                                clubName = game.lookupText(2, 2, selectedIndex / 3) + " ";
                                if (selectedIndex % 3 == 1) {
                                    clubName = clubName + "D";
                                } else if (selectedIndex % 3 == 2) {
                                    clubName = clubName + "A";
                                }
                            } else if (pageIndex == 1) {
                                if (afterState == 50) {
                                    selectedIndex = battleState.mentalities[battleState.userSide];
                                } else {
                                    selectedIndex = teams[viewedTeam].mentality;
                                }
                                clubName = game.lookupText(2, 7, selectedIndex);
                            }
                            clubName = lookupText(1, 11, pageIndex + 1) + ": " + clubName;
                            if (pageIndex == -1) {
                                clubName = lookupText(7, 25, 1);
                            }
                        }
                    } else {
                        setColorScheme(category);
                        title = lookupText(7, 17, category);
                        clubName = lookupText(0, 18, 5);
                    }
                    // The first frame with pageIndex -1 draws the full menu and sets paused2. Later
                    // frames only repaint the bottom strip and footer and reset contentY to the
                    // header height, which leaves the rest of the screen as it was.
                    if (paused2 && pageIndex == -1) {
                        g.setColor(-16775369);
                        g.fillRect(0, 224, 320, 16);
                        g.drawImage(footerImage, 0, 240 - footerImage.getHeight(), 0);
                        contentY = headerImage.getHeight();
                    } else {
                        if (pageIndex == -1) {
                            paused2 = true;
                        }
                        drawMenu(g);
                    }
                    // The values for tabs 2 and 3 are read after drawMenu, so they are not part of
                    // the header drawn for this frame.
                    if (pageIndex == 2) {
                        if (afterState == 50) {
                            selectedIndex = battleState.tempos[battleState.userSide];
                        } else {
                            selectedIndex = teams[viewedTeam].tempo;
                        }
                        clubName = lookupText(1, 11, pageIndex + 1) + ": " + game.lookupText(2, 8, selectedIndex);
                    } else if (pageIndex == 3) {
                        if (afterState == 50) {
                            selectedIndex = battleState.hardness[battleState.userSide];
                        } else {
                            selectedIndex = teams[viewedTeam].hardness;
                        }
                        clubName = lookupText(1, 11, pageIndex + 1) + ": " + game.lookupText(2, 9, selectedIndex);
                    }
                    if (subState != 9 && subState != 61 || afterState == 50) {
                        if (activeIndex == viewedTeam && pageIndex == 0 || pageIndex == -1 && cursorRow != -1) {
                            if (cursorRow == -1 && afterState == 50 && pageIndex == 0 || onMatchDay && afterState != 50) {
                                arrowHint = lookupText(0, 17, 0);
                            } else if (cursorRow == -1) {
                                int found = 0;
                                // Stops at the first reserve slot that is filled. Setting slot to
                                // 100 ends the loop early.
                                for (int slot = 0; slot < battleState.slotCount; slot++) {
                                    if (teams[viewedTeam].reserveSlots[slot] != -1) {
                                        found = 1;
                                        slot = 100;
                                    }
                                }
                                if (found == 0) {
                                    arrowHint = lookupText(0, 17, 1);
                                } else {
                                    arrowHint = lookupText(0, 17, 2);
                                }
                            } else if (actionResult == cursorRow) {
                                arrowHint = lookupText(0, 17, 4);
                            } else if (actionResult == -1) {
                                arrowHint = lookupText(0, 17, 3);
                            } else {
                                arrowHint = lookupText(0, 17, 5);
                            }
                        } else {
                            arrowHint = lookupText(0, 17, 0);
                            if (pageIndex == -1) {
                                arrowHint = arrowHint + "(" + (itemCount + 1) + "/3)";
                            }
                        }
                    }
                    // Page arrows use extraPage and defaultLimit, which are 0 and 3 by default. They
                    // are suppressed while a row is selected on the own team's first tab or on tab
                    // -1.
                    if (subState != 9 && subState != 61 || afterState == 50 || cellData[category][0][0] == -1) {
                        if ((pageIndex != 0 || activeIndex != viewedTeam || cursorRow == -1) && (pageIndex != -1 || cursorRow == -1)) {
                            if (pageIndex == extraPage) {
                                arrowHint = arrowHint + "->";
                            } else if (pageIndex == defaultLimit) {
                                arrowHint = "<-" + arrowHint;
                            } else {
                                arrowHint = "<-" + arrowHint + "->";
                            }
                        }
                    } else {
                        arrowHint = lookupText(1, 6, 13);
                    }
                    if (subState != 9 && subState != 61 || afterState == 50) {
                        if (viewedTeam == activeIndex && pageIndex > 0 && pageIndex < 4 && afterState != 50 && !onMatchDay) {
                            commandText = lookupText(0, 21, 15);
                        } else if (activeIndex == viewedTeam && !onMatchDay) {
                            if (pageIndex == 0) {
                                if (cursorRow != -1) {
                                    commandText = lookupText(0, 17, 6);
                                } else {
                                    commandText = lookupText(1, 7, 1);
                                }
                            } else if (pageIndex == -1 && game.liveMatch.countMoves(battleState.userSide) < 3) {
                                if (cursorRow != -1) {
                                    commandText = lookupText(0, 21, 19);
                                } else {
                                    commandText = lookupText(1, 11, 0);
                                }
                            }
                        } else if (afterState != 999) {
                            commandText = lookupText(0, 20, 9);
                        }
                    }
                    // paintPanel draws the body. The page arrows are added only when no row is
                    // selected.
                    paintPanel(g);
                    if (cursorRow == -1) {
                        drawHintBox(g);
                    }
                } else if (screenId == 21) {
                    setColorScheme(7);
                    title = lookupText(0, 20, 21) + " " + lookupText(0, 22, 0);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    // Screens 21 to 23 force pageIndex to 0 on every frame, so these pages cannot be
                    // scrolled.
                    pageIndex = 0;
                    drawPage(g, 0, 7, 1);
                } else if (screenId == 22) {
                    setColorScheme(7);
                    title = lookupText(0, 20, 22) + " " + lookupText(0, 22, 0);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    pageIndex = 0;
                    drawPage(g, 0, 7, 2);
                } else if (screenId == 23) {
                    setColorScheme(7);
                    title = lookupText(0, 20, 23);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    pageIndex = 0;
                    drawPage(g, 0, 7, 3);
                } else if (screenId == 34) {
                    updateTitle();
                    drawMenu(g);
                    drawFaceSelection(g);
                } else if (screenId == 35) {
                    updateTitle();
                    drawMenu(g);
                    drawFacePanel(g);
                } else if (screenId == 36) {
                    updateTitle();
                    clubName = lookupText(0, 7, 4);
                    drawMenu(g);
                    drawResult(g);
                } else if (screenId == 24 || screenId == 93) {
                    viewedTeam = activeIndex;
                    setColorScheme(viewedTeam);
                    title = game.getTeamName(viewedTeam, 0).toUpperCase();
                    cityName = lookupText(0, 4, 0);
                    if (screenId == 24) {
                        commandText = lookupText(0, 28, 4);
                        clubName = lookupText(1, 12, 0);
                    } else {
                        clubName = lookupText(0, 28, 4);
                        lineText = lookupText(0, 28, 5);
                    }
                    drawMenu(g);
                    if (canSkip && actionType == cursorRow) {
                        arrowHint = lookupText(1, 12, 3);
                    } else if (canSkip) {
                        arrowHint = lookupText(1, 12, 2);
                    } else {
                        arrowHint = lookupText(1, 12, 1);
                    }
                    if (screenId == 24) {
                        rowCount = 10;
                        drawList(g, 19, 4, true);
                    } else {
                        rowCount = 3;
                        // Screen 93 draws two three-row lists, one under the other. contentY moves
                        // between them, and lastKey tells drawList which section it is
                        // drawing.
                        contentY += 15;
                        lastKey = 0;
                        drawList(g, 25, 4, true);
                        lineText = lookupText(0, 28, 6);
                        drawAlignedText(g, -3, 1, lineText, -10, contentY + 17 - 6);
                        contentY += 30;
                        lastKey = 1;
                        drawList(g, 27, 4, true);
                    }
                } else if (screenId >= 25 && screenId <= 33) {
                    if (subState == 45 || subState == 46 || subState == 41 || subState == 91) {
                        viewedTeam = activeTeam;
                    }
                    setColorScheme(viewedTeam);
                    title = formatPlayerName(1, viewedTeam, actionResult, 280, true);
                    // Players found in the slot list get a "n. " prefix numbered from 1. -1 means
                    // the player is not listed.
                    selectedIndex = indexOfPlayerInSlots(viewedTeam, teams[viewedTeam].playerCode(actionResult));
                    if (selectedIndex != -1) {
                        title = "" + (selectedIndex + 1) + ". " + title;
                    }
                    if (game.firstPlayer == teams[viewedTeam].playerCode(actionResult)) {
                        title = title + lookupText(1, 19, 2);
                    } else if (game.secondPlayer == teams[viewedTeam].playerCode(actionResult)) {
                        title = title + lookupText(1, 19, 6);
                    }
                    clubName = "( " + lookupText(1, 14, 8) + " " + game.playerField(teams[viewedTeam].playerCode(actionResult), 2) + "," + lookupText(1, 19, 1);
                    if (game.isUserTeam(viewedTeam)) {
                        clubName = clubName + game.playerField(teams[viewedTeam].playerCode(actionResult), 30) + " )";
                    } else {
                        clubName = clubName + game.formatValue(teams[viewedTeam].playerCode(actionResult)) + " )";
                    }
                    cityName = lookupText(0, 4, 0);
                    if (screenId == 25 || screenId == 26 || screenId == 28) {
                        arrowHint = "<-" + lookupText(0, 21, 8) + "->";
                    }
                    if (!onMatchDay && afterState != 50) {
                        if (screenId != 27 && screenId != 31) {
                            commandText = lookupText(1, 15, 0);
                        } else if (viewedTeam == activeIndex) {
                            if (game.playerStat(teams[viewedTeam].playerCode(actionResult), 35, viewedTeam, 3) != 1) {
                                if (game.playerStat(teams[viewedTeam].playerCode(actionResult), 35, viewedTeam, 6) == 1) {
                                    commandText = lookupText(6, 1, 4);
                                } else {
                                    commandText = lookupText(6, 0, 4);
                                }
                            }
                        } else if (game.findRival(teams[viewedTeam].playerCode(actionResult), activeIndex) != -1) {
                            commandText = lookupText(0, 4, 3);
                        } else {
                            commandText = lookupText(0, 4, 2);
                        }
                    }
                    drawMenu(g);
                    // cursorRow is set to -2 before drawPlayerDetails on every frame, so any row
                    // selection is dropped when this screen is drawn.
                    cursorRow = -2;
                    paintInfoPanel(g);
                } else if (screenId == 40) {
                    title = lookupText(0, 20, 5);
                    lineText = "";
                    setColorScheme(viewedTeam);
                    clubName = lookupText(1, 21, 12) + " " + getCurrencySymbol() + "" + game.formatMoney(teams[activeIndex].finances[0], 1);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    commandText = lookupText(0, 4, 2);
                } else if (screenId == 42) {
                    // Same pattern as screen 19: the full menu is drawn once, then paused2 limits
                    // later frames to the footer before the lists are drawn again.
                    if (!paused2) {
                        title = lookupText(0, 20, 25);
                        clubName = lookupText(1, 21, 12) + " " + getCurrencySymbol() + "" + game.formatMoney(teams[activeIndex].finances[0], 1);
                        setColorScheme(viewedTeam);
                        lineText = "";
                        drawMenu(g);
                        rowCount = 1;
                        paused2 = true;
                    } else {
                        g.drawImage(footerImage, 0, 240 - footerImage.getHeight(), 0);
                        contentY = headerImage.getHeight();
                    }
                    // Steps through the column pairs, skipping one block depending on
                    // chosenIds[0]. When it is 0 the columns drawn are 0, 2, 4, 6 and 12.
                    // Otherwise they are 0, 2, 8, 10 and 12.
                    for (int i = 0; i < 14; i += 2) {
                        drawList(g, i, 5, true);
                        if (i == 2) {
                            contentY += 2;
                            drawAlignedText(g, -4, 0, lookupText(1, 14, 20), contentIndent / 2, contentY);
                            contentY += 16;
                        } else {
                            contentY += 6;
                        }
                        if (i == 6 && chosenIds[0] == 0) {
                            i = 10;
                        } else if (i == 2 && chosenIds[0] != 0) {
                            i = 6;
                        }
                    }
                    cityName = lookupText(0, 4, 0);
                    if (cursorRow == 4 && actionType == 1) {
                        if (canSkip) {
                            arrowHint = "<-" + lookupText(0, 25, 0) + "->";
                        } else {
                            arrowHint = lookupText(0, 5, 4);
                        }
                        if (game.getSelection() != null) {
                            commandText = lookupText(0, 18, 1);
                        }
                    } else if (canSkip) {
                        arrowHint = "<-" + lookupText(0, 18, 0) + "->";
                    } else {
                        arrowHint = "<-" + lookupText(0, 21, 14) + "->";
                        commandText = lookupText(0, 18, 1);
                    }
                } else if (screenId == 43 || screenId == 44 || screenId == 41 || screenId == 45 || screenId == 46) {
                    clubName = lookupText(1, 21, 12) + " " + getCurrencySymbol() + "" + game.formatMoney(teams[activeIndex].finances[0], 1);
                    if (screenId == 41) {
                        title = lookupText(0, 20, 24);
                    } else if (screenId == 43) {
                        title = lookupText(0, 20, 26);
                    } else if (screenId == 44) {
                        title = lookupText(0, 20, 27);
                    } else if (screenId == 45) {
                        title = lookupText(0, 4, 2);
                    } else {
                        title = lookupText(0, 20, 25);
                    }
                    if (screenId != 45 && screenId != 46) {
                        setColorScheme(-1);
                    } else {
                        viewedTeam = activeIndex;
                        setColorScheme(-2);
                    }
                    lineText = "";
                    drawMenu(g);
                    if (screenId == 46) {
                        // Screen 46 pages 11 rows at a time, and the last page holds the
                        // remainder. For example, 25 items give pages of 11, 11 and 3.
                        if (pageIndex == lastRow / 11) {
                            rowCount = lastRow % 11;
                        } else {
                            rowCount = 11;
                        }
                    } else {
                        rowCount = 10;
                    }
                    if (itemCount == 0) {
                        drawList(g, 16, 3, true);
                    } else if (itemCount == 1) {
                        drawList(g, 18, 3, true);
                    } else if (itemCount == 2 && (screenId == 46 && chosenIds[0] == 0 || screenId != 46 && maxValue == 0)) {
                        drawList(g, 26, 2, true);
                    } else {
                        drawList(g, 28, 2, true);
                    }
                    if (screenId == 46 || screenId == 45) {
                        viewedTeam = activeIndex;
                    }
                    cityName = lookupText(0, 4, 0);
                    // With a row selected on a club from leagueClubCount upward, the key offers one of
                    // two actions depending on whether the player is already linked to the user's
                    // club. Otherwise it shows the column page counter out of 3.
                    if (cursorRow != -1 && (activeTeam >= game.leagueClubCount || activeTeam < 0)) {
                        if (cursorRow != -1 && activeTeam >= game.leagueClubCount && game.findClubIndex(teams[activeTeam].playerCode(actionResult), activeIndex) == -1
                                && game.findOrderLink(activeIndex, teams[activeTeam].playerCode(actionResult)) == -1) {
                            commandText = lookupText(0, 21, 18);
                        } else if (cursorRow != -1 && activeTeam >= game.leagueClubCount && (game.findClubIndex(teams[activeTeam].playerCode(actionResult), activeIndex) != -1
                                || game.findOrderLink(activeIndex, teams[activeTeam].playerCode(actionResult)) != -1)) {
                            commandText = lookupText(0, 21, 19);
                        }
                    } else {
                        commandText = lookupText(0, 21, 17);
                        commandText = commandText + "(" + (itemCount + 1) + "/3)";
                    }
                    if (cursorRow == -1) {
                        if (screenId == 45) {
                            arrowHint = "1/1";
                        } else {
                            if (screenId == 46) {
                                // pageCount holds an item total at this point, not a page count.
                                // It is divided by 11 or 10 below to get the last page index.
                                pageCount = lastRow;
                            } else if (screenId == 41) {
                                pageCount = game.listedCount;
                            } else {
                                pageCount = 0;
                                int firstTeam = 0;
                                int endTeam = 0;
                                if (screenId == 43) {
                                    firstTeam = game.teamTotal - game.nationalTeamCount;
                                    endTeam = game.teamTotal;
                                } else if (screenId == 44) {
                                    firstTeam = game.leagueClubCount;
                                    endTeam = game.teamTotal - game.nationalTeamCount;
                                }
                                // For screens 43 and 44 the total is summed over a range of teams,
                                // each counted from row minValue.
                                for (; firstTeam < endTeam; firstTeam++) {
                                    pageCount += teams[firstTeam].countAt(minValue);
                                }
                            }
                            if (screenId == 46) {
                                // The page index is shown from 1. For example, 25 items at 10 per
                                // page give "1/3" on the first page.
                                arrowHint = lookupText(0, 2, 12) + (pageIndex + 1) + "/" + (pageCount / 11 + 1);
                            } else {
                                arrowHint = lookupText(0, 2, 12) + (pageIndex + 1) + "/" + (pageCount / 10 + 1);
                            }
                            if (pageIndex == 0) {
                                // The first page gets a right arrow only if there is more than one
                                // page of 10, and on screen 46 also more than one page of 11.
                                if ((screenId != 46 || 0 != pageCount / 11) && 0 != pageCount / 10) {
                                    arrowHint = arrowHint + "->";
                                }
                            } else if (screenId == 46 && pageIndex == pageCount / 11) {
                                arrowHint = "<-" + arrowHint;
                            } else if (pageIndex == pageCount / 10) {
                                arrowHint = "<-" + arrowHint;
                            } else {
                                arrowHint = "<-" + arrowHint + "->";
                            }
                        }
                    } else if (activeTeam > -1) {
                        if (activeTeam < game.leagueClubCount) {
                            arrowHint = lookupText(1, 6, 13);
                        } else if (game.findRival(teams[activeTeam].playerCode(actionResult), activeIndex) != -1) {
                            arrowHint = lookupText(0, 4, 3);
                        } else {
                            arrowHint = lookupText(0, 4, 2);
                        }
                    }
                    if (cursorRow == -1) {
                        drawHintBox(g);
                    }
                } else if (screenId == 47) {
                    if (subState == 43) {
                        title = lookupText(0, 20, 26);
                    } else {
                        title = lookupText(0, 20, 27);
                    }
                    clubName = lookupText(1, 21, 12) + " " + getCurrencySymbol() + "" + game.formatMoney(teams[activeIndex].finances[0], 1);
                    setColorScheme(-1);
                    lineText = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                } else if (screenId == 48) {
                    if (subState == 40) {
                        setColorScheme(-1);
                        title = lookupText(0, 20, 5);
                    } else {
                        setColorScheme(viewedTeam);
                        title = game.getTeamName(viewedTeam, 0).toUpperCase();
                    }
                    clubName = lookupText(0, 4, 6);
                    if (pageIndex == 2) {
                        arrowHint = "<-" + lookupText(0, 17, 0);
                        lineText = lookupText(1, 21, 13);
                    } else if (pageIndex == 0) {
                        arrowHint = lookupText(0, 17, 0) + "->";
                        if (subState != 40) {
                            lineText = lookupText(1, 21, 7);
                        } else {
                            lineText = lookupText(1, 21, 2);
                        }
                    } else {
                        arrowHint = "<-" + lookupText(0, 17, 0) + "->";
                        if (subState == 40) {
                            lineText = lookupText(1, 21, 7);
                        } else {
                            lineText = lookupText(1, 21, 2);
                        }
                    }
                    drawMenu(g);
                    contentIndent = 9;
                    contentY += 3;
                    g.setColor(-3945261);
                    // Screen 48 is a scrolled list. Rows are drawn 15 px apart, starting at
                    // contentY.
                    if (scrollOffset > 0) {
                        drawScrollArrows(g, true, 0, 8, contentY + 2, false);
                    }
                    String s1 = "";
                    String s2 = "";
                    String s3 = "";
                    short rowTotal;
                    if (pageIndex != 2) {
                        rowTotal = game.transferCount;
                    } else {
                        rowTotal = game.bidCount;
                    }
                    System.out.println("CMPaint.paint=" + rowTotal);
                    selectedIndex = 0;
                    // Each matching row increments matchingRows. Only rows after the first
                    // scrollOffset of them are drawn and counted in drawnRows. Once 10 have been
                    // drawn, selectedIndex is pushed past the end to stop the loop and canScroll
                    // is cleared. Both counts start at 0 on every frame.
                    drawnRows = matchingRows = 0;
                    while (selectedIndex < rowTotal) {
                        int i;
                        if (pageIndex < 2) {
                            // Tabs 0 and 1 read seasonTransfers with the club in column 1 and the item
                            // in column 0. Tab 2 reads pendingBids with the club in column 2 and the
                            // item in column 1.
                            i = game.playerIndex(game.seasonTransfers[selectedIndex][1], game.seasonTransfers[selectedIndex][0]);
                        } else {
                            i = game.playerIndex(game.pendingBids[selectedIndex][2], game.pendingBids[selectedIndex][1]);
                        }
                        if (i >= 0) {
                            if (pageIndex == 0) {
                                s1 = formatPlayerName(0, game.seasonTransfers[selectedIndex][1], i, 122, true);
                                s2 = fitNameToWidth(0, game.seasonTransfers[selectedIndex][2], 96);
                                s3 = getCurrencySymbol() + game.formatMoney(game.seasonTransfers[selectedIndex][3], 0);
                            } else if (pageIndex == 1) {
                                s1 = formatPlayerName(0, game.seasonTransfers[selectedIndex][1], i, 122, true);
                                s2 = fitNameToWidth(0, game.seasonTransfers[selectedIndex][1], 96);
                                s3 = getCurrencySymbol() + game.formatMoney(game.seasonTransfers[selectedIndex][3], 0);
                            } else if (pageIndex == 2) {
                                s1 = formatPlayerName(0, game.pendingBids[selectedIndex][2], game.pendingBids[selectedIndex][1], 122, false);
                                if (game.pendingBids[selectedIndex][0] == viewedTeam && subState != 40) {
                                    s2 = fitNameToWidth(0, game.pendingBids[selectedIndex][2], 96);
                                } else {
                                    s2 = fitNameToWidth(0, game.pendingBids[selectedIndex][0], 96);
                                }
                                s3 = getCurrencySymbol() + game.formatMoney(game.pendingBids[selectedIndex][3], 1);
                            }
                            // On the sub-state 40 view every row is shown. Otherwise only rows
                            // that involve viewedTeam in the column that matters for that tab
                            // are shown.
                            if (subState == 40 || pageIndex == 0 && game.seasonTransfers[selectedIndex][1] == viewedTeam
                                    || pageIndex == 1 && game.seasonTransfers[selectedIndex][2] == viewedTeam || pageIndex == 2 && game.pendingBids[selectedIndex][0] == viewedTeam
                                    || pageIndex == 2 && game.pendingBids[selectedIndex][2] == viewedTeam) {
                                matchingRows++;
                                if (matchingRows > scrollOffset) {
                                    drawAlignedText(g, -3, 0, s1, contentIndent, contentY);
                                    drawAlignedText(g, -3, 0, s2, 131, contentY);
                                    drawAlignedText(g, -3, 0, s3, 233, contentY);
                                    drawnRows++;
                                    contentY += 15;
                                }
                            }
                            if (drawnRows >= 10) {
                                selectedIndex = 9999999;
                                canScroll = false;
                            } else {
                                canScroll = true;
                            }
                        }
                        selectedIndex++;
                    }
                    if (subState != 40) {
                        if (pageIndex == 0) {
                            drawAlignedText(g, -3, 1, lookupText(1, 21, 9), -11, contentY);
                            lineText = getCurrencySymbol() + game.formatMoney(teams[viewedTeam].getValue(5), 1);
                            drawAlignedText(g, -7, 0, lineText, -12, contentY);
                        } else if (pageIndex == 1) {
                            drawAlignedText(g, -3, 1, lookupText(1, 21, 4), -11, contentY);
                            lineText = getCurrencySymbol() + game.formatMoney(teams[viewedTeam].getValue(2), 1);
                            drawAlignedText(g, -8, 0, lineText, -12, contentY);
                        }
                    }
                    g.setColor(-3945261);
                    if (!canScroll && drawnRows != 0) {
                        drawScrollArrows(g, false, 0, 8, contentY + 2, false);
                    }
                    commandText = "";
                    cityName = lookupText(0, 4, 0);
                    drawHintBox(g);
                } else if (screenId == 55) {
                    // Offer screen. selectedIndex -999 marks the first frame. baseCost is set only
                    // on that frame, so anchorX can change it afterwards without it being
                    // recomputed.
                    short player;
                    if (itemType == 9) {
                        if (teams[activeIndex].cells[cellCol][0] == 7 && teams[activeIndex].cells[cellCol][1] == 1) {
                            player = teams[activeIndex].cells[cellCol][3];
                            if (selectedIndex == -999) {
                                // The stored amount is scaled by 10000, so a slot value of 25
                                // gives a base of 250000.
                                baseCost = teams[activeIndex].cells[cellCol][4] * 10000;
                            }
                            creditA = teams[activeIndex].cells[cellCol][2];
                            creditB = activeIndex;
                        } else {
                            player = teams[activeIndex].cells[cellCol][4];
                            if (selectedIndex == -999) {
                                baseCost = teams[activeIndex].cells[cellCol][3] * 10000;
                            }
                            // For this message type, subtype 0 puts the user's club in creditA.
                            // Any other subtype puts it in creditB.
                            if (teams[activeIndex].cells[cellCol][1] == 0) {
                                creditA = activeIndex;
                                creditB = teams[activeIndex].cells[cellCol][2];
                            } else {
                                creditA = teams[activeIndex].cells[cellCol][2];
                                creditB = activeIndex;
                            }
                        }
                    } else {
                        if (itemType != 90 && itemType != 43 && itemType != 44 && itemType != 45 && itemType != 46) {
                            creditA = viewedTeam;
                            player = currentCode;
                        } else {
                            creditA = activeTeam;
                            player = currentCode;
                        }
                        creditB = activeIndex;
                        if (selectedIndex == -999) {
                            baseCost = game.playerStat(player, 31, creditA, -1);
                        }
                    }
                    // The swap row and percentage are looked up only when both clubs are below
                    // leagueClubCount. The sentinel is cleared to 0 only in that case; otherwise it
                    // stays -999 and baseCost is recomputed on every frame.
                    if (creditA < game.leagueClubCount && creditB < game.leagueClubCount && selectedIndex == -999) {
                        cellIndex = game.findTradeSlot(player, creditB, creditA);
                        if (cellIndex > -1) {
                            cellIndex = game.playerIndex(creditB, player);
                        }
                        // savedRow and savedCol keep the starting swap row and percentage. Any
                        // difference from them, or a non-zero anchorX, counts as a changed
                        // offer below.
                        savedRow = cellIndex;
                        anchorY = game.findTradePercent(player, creditB, creditA);
                        savedCol = anchorY;
                        selectedIndex = 0;
                    }
                    activeTeam = creditA;
                    actionResult = player;
                    setColorScheme(creditA);
                    if (creditA == activeIndex) {
                        clubName = lookupText(7, 22, 4);
                    } else {
                        clubName = lookupText(7, 16, 2) + " (";
                        clubName = clubName + lookupText(1, 21, 12) + getCurrencySymbol() + "" + game.formatMoney(teams[activeIndex].finances[0], 1) + ")";
                    }
                    title = formatPlayerName(1, creditA, player, 320, false);
                    drawMenu(g);
                    contentIndent = 29;
                    if (creditA == activeIndex) {
                        lineText = lookupText(7, 22, 3);
                    } else {
                        lineText = lookupText(7, 16, 3);
                    }
                    lineText = lineText + getCurrencySymbol() + game.formatMoney(game.playerStat(player, 31, creditA, -1), 1) + ":";
                    contentY = drawWrappedText(g, -3, lineText, 320 - contentIndent * 2, contentIndent, contentY + 2, 15, 0, 0, false, 0, 0);
                    contentY += 12;
                    // The highlight sits at contentY + 16*cursorRow. Row 4 is drawn one line lower
                    // while a swap player line is shown, and cursorRow is set back to 4 inside the
                    // block that draws that line.
                    if (cursorRow == 4 && cellIndex > -1) {
                        cursorRow = 5;
                    }
                    g.setColor(-12959271);
                    g.fillRoundRect(contentIndent / 3, contentY + cursorRow * 16 - 1, 320 - contentIndent / 3 * 2, font.maxHeight + 4, 16, 16);
                    g.setColor(-3945261);
                    g.drawRoundRect(contentIndent / 3, contentY + cursorRow * 16 - 1, 320 - contentIndent / 3 * 2, font.maxHeight + 4, 16, 16);
                    if (creditA < game.leagueClubCount && creditB < game.leagueClubCount) {
                        if (cursorRow == 5 && cellIndex > -1) {
                            cursorRow = 4;
                        }
                        drawAlignedText(g, -13, 1, "-> " + lookupText(7, 16, 5) + " <-", -10, contentY);
                        contentY += 16;
                    }
                    drawAlignedText(g, -1, 1, lookupText(7, 16, 6), -13, contentY);
                    // Amounts below 1,000,000 use formatNumber, and larger ones use
                    // formatCurrency.
                    if (baseCost + anchorX < 1000000) {
                        lineText = game.formatNumber(baseCost + anchorX, true);
                    } else {
                        lineText = game.formatMoney(baseCost + anchorX, 1);
                    }
                    // An offer larger than the user's funds is drawn with a different text style,
                    // but only when the user's club is the one paying (creditB).
                    if (baseCost + anchorX > teams[activeIndex].finances[0] && creditB == activeIndex) {
                        drawAlignedText(g, -7, 0, "<  " + getCurrencySymbol() + lineText + "  >", -12, contentY);
                    } else {
                        drawAlignedText(g, -1, 0, "<  " + getCurrencySymbol() + lineText + "  >", -12, contentY);
                    }
                    contentY += 16;
                    if (creditA < game.leagueClubCount && creditB < game.leagueClubCount) {
                        drawAlignedText(g, -1, 1, lookupText(7, 16, 7), -13, contentY);
                        if (anchorY > 0) {
                            drawAlignedText(g, -1, 0, "<  " + anchorY + "%  >", -12, contentY);
                        }
                        contentY += 16;
                        drawAlignedText(g, -1, 1, lookupText(7, 16, 8), -13, contentY);
                        if (cellIndex > -1) {
                            contentY += 16;
                            drawAlignedText(g, -1, 0, formatPlayerName(1, creditB, cellIndex, 320, true) + " - " + getCurrencySymbol()
                                    + game.formatMoney(game.playerStat(teams[creditB].playerCode(cellIndex), 31, creditB, -1), 1), -10, contentY);
                        }
                        contentY += 16;
                        if (anchorX != 0 || cellIndex != savedRow || anchorY != savedCol) {
                            drawAlignedText(g, -13, 1, "-> " + lookupText(7, 16, 10) + " <-", -10, contentY);
                        }
                    }
                    contentY += 16;
                    drawAlignedText(g, -6, 1, lookupText(7, 16, 9), -13, contentY);
                    // The total is the offer plus the value of the swap player, when there is one.
                    int total = baseCost + anchorX;
                    if (cellIndex > -1) {
                        total += game.playerStat(teams[creditB].playerCode(cellIndex), 31, creditB, -1);
                    }
                    // The format choice below is made on the offer alone, not on the total.
                    if (baseCost + anchorX < 1000000) {
                        lineText = game.formatNumber(total, true);
                    } else {
                        lineText = game.formatMoney(total, 1);
                    }
                    drawAlignedText(g, -6, 0, "<  " + getCurrencySymbol() + lineText + "  >", -12, contentY);
                    if (creditA < game.leagueClubCount && creditB < game.leagueClubCount) {
                        if (cursorRow == 0) {
                            arrowHint = lineText = lookupText(1, 6, 13);
                        } else if (cursorRow != 1 && cursorRow != 2) {
                            if (cursorRow == 3) {
                                arrowHint = lookupText(7, 16, 4);
                            } else {
                                arrowHint = lookupText(0, 21, 14);
                            }
                        } else {
                            arrowHint = "<-" + lookupText(0, 18, 0) + "->";
                        }
                    }
                    if (creditA == activeIndex) {
                        cityName = lookupText(1, 6, 1);
                    } else {
                        cityName = lookupText(0, 21, 19);
                    }
                    if (creditA != activeIndex) {
                        commandText = lookupText(0, 12, 1);
                    } else if (anchorX == 0 && (cellIndex == savedRow && anchorY == savedCol || creditA >= game.leagueClubCount || creditB >= game.leagueClubCount)) {
                        commandText = lookupText(1, 6, 0);
                    } else {
                        commandText = lookupText(1, 6, 2);
                    }
                    inMenu = true;
                } else if (screenId == 56) {
                    setColorScheme(creditB);
                    title = lookupText(7, 16, 8);
                    clubName = lookupText(7, 18, 7);
                    lineText = "";
                    drawMenu(g);
                    // actionType -2 marks that listExchange has not run yet. It is computed once and
                    // reused on later frames.
                    if (actionType == -2) {
                        actionType = game.listExchange((short) creditA, (short) creditB);
                    }
                    if (actionType > 0) {
                        // The list is paged 11 rows at a time over up to three pages. For example,
                        // actionType 25 gives 11, 11 and 3 rows, and pageCount 25/11 = 2 shows
                        // "x/3".
                        pageCount = actionType / 11;
                        if (actionType > 11) {
                            if (pageIndex == 0) {
                                rowCount = 11;
                            } else if (pageIndex == 1) {
                                if (actionType < 23) {
                                    rowCount = actionType - 11;
                                } else {
                                    rowCount = 11;
                                }
                            } else {
                                rowCount = actionType - 22;
                            }
                        } else {
                            rowCount = actionType;
                        }
                        // orderSlots is indexed across pages, so row r on page p is orderSlots[r +
                        // 11*p].
                        if (cellIndex != -1 && cursorRow != -1 && game.orderSlots[cursorRow + pageIndex * 11] == cellIndex) {
                            arrowHint = lookupText(7, 22, 2);
                        } else if (cursorRow != -1) {
                            if (cellIndex == -1) {
                                arrowHint = lookupText(7, 22, 1);
                            }
                        } else {
                            arrowHint = lookupText(0, 2, 12) + (pageIndex + 1) + "/" + (pageCount + 1);
                            if (pageIndex == pageCount) {
                                arrowHint = "<-" + arrowHint;
                            } else if (pageIndex == 0) {
                                arrowHint = arrowHint + "->";
                            } else {
                                arrowHint = "<-" + arrowHint + "->";
                            }
                        }
                        if (itemCount == 0) {
                            drawList(g, 16, 3, true);
                        } else if (itemCount == 1) {
                            drawList(g, 18, 3, true);
                        } else if (itemCount == 2) {
                            drawList(g, 26, 2, true);
                        } else {
                            drawList(g, 28, 2, true);
                        }
                        if (cursorRow == -1 || activeTeam < game.leagueClubCount && activeTeam >= 0) {
                            commandText = lookupText(0, 21, 17);
                            commandText = commandText + "(" + (itemCount + 1) + "/3)";
                        }
                    } else {
                        // With no entries, a wrapped message replaces the list.
                        drawWrappedText(g, -3, lookupText(7, 22, 0), 251, 16, 80, 17, 0, 1, false, 0, 0);
                    }
                    cityName = lookupText(0, 4, 0);
                } else if (screenId == 60) {
                    title = lookupText(0, 20, 6);
                    clubName = "";
                    setColorScheme(-1);
                    lineText = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    commandText = lookupText(0, 4, 4);
                } else if (screenId == 61) {
                    title = lookupText(7, 17, category);
                    clubName = "";
                    setColorScheme(category);
                    lineText = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    commandText = lookupText(1, 5, 0);
                } else if (screenId == 64) {
                    title = lookupText(7, 17, category);
                    setColorScheme(category);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    commandText = lookupText(0, 21, 9) + " " + (lastX + 1) + "/2";
                    if (cursorRow != -1) {
                        arrowHint = lookupText(1, 6, 12);
                    } else {
                        arrowHint = "<-" + lookupText(0, 21, 8) + "->";
                    }
                    // Screen 64 shows half of slotSizes on each of its two pages.
                    rowCount = game.groupSizes[category] / 2;
                    drawList(g, 4, 2, true);
                } else if (screenId == 65) {
                    setColorScheme(itemSubType);
                    // Tab 0 uses title index 32, and the other tabs use 20 + pageIndex.
                    selectedIndex = 20 + pageIndex;
                    if (pageIndex == 0) {
                        selectedIndex = 32;
                    }
                    title = lookupText(0, 20, selectedIndex) + " " + lookupText(0, 22, 0);
                    clubName = "";
                    drawMenu(g);
                    drawPage(g, 0, itemSubType, pageIndex);
                    // When the table applies to this tab, the header is drawn again with a label
                    // chosen by which of the tab's first two cells has -1 in column 2.
                    if (currentTable.hasFlag(pageIndex, 2)) {
                        if (currentTable.fixtures[pageIndex][0][2] == -1) {
                            clubName = lookupText(0, 13, 1);
                        } else if (currentTable.fixtures[pageIndex][1][2] == -1) {
                            clubName = lookupText(0, 13, 2);
                        } else {
                            clubName = lookupText(0, 13, 3);
                        }
                        drawMenu(g);
                    }
                    cityName = lookupText(0, 4, 0);
                    commandText = lookupText(1, 5, 0);
                    arrowHint = "<-" + lookupText(0, 21, 8) + "->";
                } else if (screenId == 66) {
                    title = lookupText(0, 20, 28);
                    clubName = "";
                    setColorScheme(-1);
                    lineText = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                } else if (screenId == 50) {
                    // isPaused is set only while this screen draws. contentY is saved around
                    // drawSubPanel so the panel can start higher on tab 3 without moving the rest.
                    isPaused = true;
                    int savedY = contentY;
                    contentIndent = 20;
                    if (pageIndex == 3) {
                        contentY = 18;
                    }
                    paintTabs(g);
                    contentY = savedY;
                    if (!battleState.showResults && !canRetry) {
                        if (canAdvance && battleState.mode == 0 && !battleState.ended) {
                            cityName = lookupText(0, 21, 6);
                        }
                        if (!canAdvance) {
                            commandText = lookupText(0, 9, 0);
                        } else if (battleState.mode == 1 && pageIndex == 3) {
                            commandText = lookupText(0, 18, 6);
                        } else if (battleState.mode == 1 && pageIndex != 3) {
                            commandText = lookupText(1, 20, 10);
                        } else {
                            commandText = lookupText(0, 14, 0);
                        }
                    }
                    // drawScoreBar takes 1 on tab 3 and 3 otherwise. contentY is left at 18 or 48
                    // afterwards, and the soft-key step at the end resets it.
                    if (pageIndex == 3) {
                        drawScoreBar(g, 1);
                        contentY = 18;
                    } else {
                        drawScoreBar(g, 3);
                        contentY = 48;
                    }
                    isPaused = false;
                } else if (screenId == 67) {
                    title = lookupText(7, 14, 4);
                    clubName = "";
                    setColorScheme(-2);
                    lineText = "";
                    drawMenu(g);
                    cityName = lookupText(0, 2, 0);
                    commandText = lookupText(0, 3, 0);
                    // Shows the date 1 + counter days after the current date.
                    title = game.formatDate(game.currentDate + 1 + counter);
                    clubName = lookupText(7, 21, 4);
                    drawMessageBox(g);
                } else if (screenId == 68) {
                    title = lookupText(7, 14, 4);
                    clubName = lookupText(7, 20, 3);
                    setColorScheme(-2);
                    lineText = "";
                    drawMenu(g);
                    rowCount = 2;
                    contentIndent = 16;
                    lineText = lookupText(7, 20, 0);
                    contentY = drawWrappedText(g, -3, lineText, 320 - contentIndent * 2, contentIndent, contentY + 2, 13, 0, 0, false, 0, 0);
                    contentY += 10;
                    // The first matching condition picks the message, so the checks are ordered by
                    // precedence: suspension, then the pending count, then the date, then the
                    // league level.
                    if (game.suspension != -1) {
                        drawWrappedText(g, -6, lookupText(7, 21, 3), 320 - contentIndent * 3, contentIndent, contentY + 2, 13, 0, 0, false, 0, 0);
                    } else if (game.pendingCount <= 0) {
                        drawWrappedText(g, -6, lookupText(7, 21, 6), 320 - contentIndent * 3, contentIndent, contentY + 2, 13, 0, 0, false, 0, 0);
                    } else if (game.currentDate < 28) {
                        drawWrappedText(g, -6, lookupText(7, 21, 1), 320 - contentIndent * 3, contentIndent, contentY + 2, 13, 0, 0, false, 0, 0);
                    } else if (teams[viewedTeam].leaguePosition(game.leagues.entries[game.focus], 0) >= game.leagues.entries[game.focus].getValue(0)) {
                        drawWrappedText(g, -6, lookupText(7, 21, 2), 320 - contentIndent * 3, contentIndent, contentY + 2, 13, 0, 0, false, 0, 0);
                    } else if (game.currentDate % 7 == 1) {
                        drawAlignedText(g, -1, 1, lookupText(7, 20, 1) + " " + game.pendingCount, contentIndent, contentY);
                        contentY += 24;
                        // drawAlignedText returns the drawn width, so adding it to contentIndent
                        // places the date directly after the label.
                        contentIndent += drawAlignedText(g, -6, 1, lookupText(7, 20, 2), contentIndent, contentY);
                        drawAlignedText(g, -6, 0, game.formatDate(game.currentDate + 1), contentIndent + 1, contentY - 1);
                        commandText = lookupText(7, 18, 6);
                    } else {
                        drawWrappedText(g, -6, lookupText(7, 21, 0), 320 - contentIndent * 3, contentIndent, contentY + 2, 13, 0, 0, false, 0, 0);
                    }
                    cityName = lookupText(0, 4, 0);
                } else if (screenId == 70) {
                    if (activeIndex == viewedTeam) {
                        title = "" + game.headline;
                    } else {
                        title = game.teamStatText(teams[viewedTeam].profileId, 0, viewedTeam);
                    }
                    clubName = lookupText(1, 14, 20) + " " + countAvailable(teams[viewedTeam].profileId) + "/12";
                    setColorScheme(viewedTeam);
                    lineText = "";
                    cityName = lookupText(0, 4, 0);
                    if (activeIndex == viewedTeam) {
                        commandText = lookupText(0, 5, 5);
                    }
                    drawMenu(g);
                    paintSkillGrid(g);
                    if (aborted && activeIndex == viewedTeam) {
                        drawTabSelector(g, actionType);
                    }
                } else if (screenId == 71 || screenId == 49 || screenId == 76) {
                    if (screenId == 76) {
                        title = game.getTeamName(viewedTeam, 0).toUpperCase();
                        clubName = lookupText(7, 14, 5);
                    } else if (screenId == 49) {
                        title = game.getTeamName(viewedTeam, 0).toUpperCase();
                        clubName = lookupText(0, 4, 7);
                    } else {
                        title = formatPlayerName(1, viewedTeam, actionResult, 280, true);
                        clubName = "";
                    }
                    setColorScheme(viewedTeam);
                    lineText = "";
                    drawMenu(g);
                    if (screenId == 49) {
                        cityName = lookupText(0, 21, 19);
                    } else {
                        cityName = lookupText(0, 4, 0);
                    }
                    commandText = lookupText(0, 21, 14);
                    if (screenId == 71) {
                        drawOptionMenu(g, lookupText(6, 4, 0), actionType);
                    } else if (screenId == 76) {
                        drawOptionMenu(g, lookupText(7, 15, 0), actionType);
                    } else {
                        drawOptionMenu(g, lookupText(6, 4, 1), actionType);
                    }
                    // 0/1: own player, 2/3: other club's player; odd values select the alternate label for one row
                    int variant = 0;
                    if (game.homeTeam != viewedTeam) {
                        variant = 2;
                    }
                    selectedIndex = 0;
                    // Draws six option rows, 20 px apart. Screen 71 reads rows 0 to 5 of text
                    // table 6 in the current variant. Screen 49 reads rows 6 to 11. Screen 76
                    // reads table 7 rows 1 to 6, because selectedIndex is 6 higher during the
                    // lookup and 5 is subtracted.
                    while (selectedIndex < 6) {
                        if (screenId == 71) {
                            if (variant == 2) {
                                if ((game.findClubIndex(teams[viewedTeam].playerCode(actionResult), activeIndex) != -1 || game.findOrderLink(activeIndex, teams[viewedTeam].playerCode(actionResult)) != -1)
                                        && selectedIndex == 2 || game.findRival(teams[viewedTeam].playerCode(actionResult), activeIndex) != -1 && selectedIndex == 0) {
                                    variant = 3;
                                }
                            } else if (variant == 0) {
                                if (game.playerStat(teams[viewedTeam].playerCode(actionResult), 35, viewedTeam, 6) == 1 && selectedIndex == 4) {
                                    variant = 1;
                                }
                                if (game.isInjured(teams[viewedTeam].playerCode(actionResult)) && selectedIndex == 1) {
                                    variant = 1;
                                }
                            }
                        } else {
                            selectedIndex += 6;
                        }
                        if (screenId == 76) {
                            drawAlignedText(g, -4, 0, " :: " + lookupText(7, 15, selectedIndex - 5), contentIndent + 2, contentY + 2);
                        } else {
                            drawAlignedText(g, -4, 0, " :: " + lookupText(6, variant, selectedIndex), contentIndent + 2, contentY + 2);
                        }
                        if (screenId != 71) {
                            selectedIndex -= 6;
                        }
                        contentY += 20;
                        // The alternate label applies to one row only. An odd variant is moved
                        // back to its even base right after that row is drawn.
                        if (variant == 3 || variant == 1) {
                            variant--;
                        }
                        selectedIndex++;
                    }
                } else if (screenId == 72) {
                    if (subState == 4) {
                        title = lookupText(0, 20, 31);
                    } else if (subState != 61 && subState != 60) {
                        if (itemSubType == 5) {
                            title = lookupText(0, 20, 29);
                        } else {
                            title = lookupText(0, 20, 30);
                        }
                    } else {
                        title = lookupText(7, 17, category);
                    }
                    if (pageIndex == 0) {
                        clubName = lookupText(1, 5, 1);
                    } else {
                        clubName = lookupText(7, 21, 5);
                    }
                    if (subState == 4) {
                        setColorScheme(7);
                    } else if (subState != 61 && subState != 60) {
                        if (itemSubType != 5 && itemSubType != 6) {
                            setColorScheme(-1);
                        } else {
                            setColorScheme(itemSubType);
                        }
                    } else {
                        setColorScheme(category);
                    }
                    lineText = lookupText(1, 5, 2);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    if (subState == 61 || subState == 60) {
                        arrowHint = lookupText(0, 17, 0);
                        if (pageIndex == 0) {
                            arrowHint = arrowHint + "->";
                        } else {
                            arrowHint = "<-" + arrowHint;
                        }
                    }
                    rowCount = 8;
                    contentY += 15;
                    if (pageIndex == 0) {
                        drawList(g, 24, 2, true);
                    } else {
                        drawList(g, 28, 7, true);
                    }
                } else if (screenId == 73) {
                    title = midlet.appName;
                    cursorRow = -1;
                    lineText = "";
                    clubName = lookupText(0, 18, 4);
                    setColorScheme(-1);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    game.prepareList();
                    rowCount = 10;
                    drawList(g, 20, 3, true);
                } else if (screenId == 74) {
                    title = midlet.appName;
                    lineText = "";
                    setColorScheme(-1);
                    drawMenu(g);
                    contentIndent = 17;
                    drawWrappedText(g, -3, lookupText(1, 0, 0) + lookupText(0, 19, 15), 320 - contentIndent * 4, contentIndent, contentY, font.maxHeight + 2, 0, 1, false, 0, 0);
                    cityName = lookupText(0, 4, 0);
                } else if (screenId == 75) {
                    title = lookupText(7, 14, 2);
                    lineText = "";
                    setColorScheme(viewedTeam);
                    clubName = lookupText(1, 21, 12) + " " + getCurrencySymbol() + "" + game.formatMoney(teams[activeIndex].finances[0], 1);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                } else if (screenId == 77) {
                    title = lookupText(7, 14, 3);
                    lineText = "";
                    setColorScheme(-1);
                    clubName = lookupText(7, 17, 10);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    rowCount = game.offerCount;
                    // trades[0][0] above -1 marks a non-empty list. cursorRow is then used
                    // directly as an index into trades.
                    if (rowCount > 0 && game.jobClubs[0][0] > -1) {
                        if (game.focusRow == game.jobClubs[cursorRow][0]) {
                            commandText = lookupText(0, 21, 19);
                        } else if (game.focusRow <= -1 && game.jobClubs[cursorRow][0] != activeIndex) {
                            commandText = lookupText(7, 17, 9);
                        }
                        drawList(g, 18, 7, true);
                    } else {
                        drawAlignedText(g, -4, 0, lookupText(7, 26, 0), -10, 120);
                    }
                } else if (screenId == 78) {
                    title = lookupText(7, 14, 6);
                    clubName = lookupText(7, 18, 3);
                    setColorScheme(-2);
                    lineText = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    g.drawImage(newsImage, 13, contentY, 0);
                    g.setColor(6712754);
                    g.drawRect(13, contentY, newsImage.getWidth(), newsImage.getHeight());
                    g.drawImage(footerImage, 0, 240 - footerImage.getHeight(), 0);
                    contentIndent = 16;
                    drawAlignedText(g, -10, 1, lookupText(7, 14, 7), contentIndent, contentY);
                    contentY += 12;
                    describeMonth(g, game.currentDate, true);
                    drawAlignedText(g, -10, 0, lineText, contentIndent * 2, contentY);
                    contentY += 15;
                    lineText = "";
                    drawAlignedText(g, -3, 1, lookupText(7, 14, 8), contentIndent, contentY);
                    contentY += 12;
                    // Collects the players that are injured or suspended into a
                    // comma-separated list.
                    for (int i = 0; i < teams[viewedTeam].size; i++) {
                        if (game.findInjury(teams[viewedTeam].playerCode(i)) != -1 || game.findBan(teams[viewedTeam].playerCode(i)) != -1) {
                            lineText = lineText + formatPlayerName(0, viewedTeam, i, 106, true) + ", ";
                        }
                    }
                    if (lineText.compareTo("") == 0) {
                        lineText = lookupText(7, 18, 5);
                    } else {
                        // Removes the trailing ", " left by the loop. An empty list shows a
                        // placeholder text instead.
                        lineText = lineText.substring(0, lineText.length() - 2);
                    }
                    contentY = drawWrappedText(g, -3, lineText, 267, contentIndent * 2, contentY, 10, 0, 0, false, 0, 0) + 8;
                    lineText = "";
                    drawAlignedText(g, -3, 1, lookupText(7, 14, 9), contentIndent, contentY);
                    contentY += 12;
                    for (int i = 0; i < teams[viewedTeam].size; i++) {
                        if (game.playerStat(teams[viewedTeam].playerCode(i), 37, viewedTeam, 0) == 1) {
                            lineText = lineText + formatPlayerName(0, viewedTeam, i, 106, true) + ", ";
                        }
                    }
                    if (lineText.compareTo("") == 0) {
                        lineText = lookupText(7, 18, 5);
                    } else {
                        lineText = lineText.substring(0, lineText.length() - 2);
                    }
                    contentY = drawWrappedText(g, -3, lineText, 267, contentIndent * 2, contentY, 10, 0, 0, false, 0, 0) + 8;
                    lineText = "";
                    drawAlignedText(g, -3, 1, lookupText(7, 14, 10), contentIndent, contentY);
                    contentY += 12;
                    for (int i = 0; i < teams[viewedTeam].size; i++) {
                        // Because && binds tighter than ||, the injury test applies only to the
                        // attribute-37 check. Field 19 values of 4, 9, 14 or 19 qualify whatever
                        // the injury state. A non-numeric field 19 makes parseInt throw.
                        if (Integer.parseInt(game.playerField(teams[viewedTeam].playerCode(i), 19)) == 4
                                || Integer.parseInt(game.playerField(teams[viewedTeam].playerCode(i), 19)) == 9
                                || Integer.parseInt(game.playerField(teams[viewedTeam].playerCode(i), 19)) == 14
                                || Integer.parseInt(game.playerField(teams[viewedTeam].playerCode(i), 19)) == 19
                                || game.playerStat(teams[viewedTeam].playerCode(i), 37, viewedTeam, 1) == 1
                                && game.findInjury(teams[viewedTeam].playerCode(i)) == -1) {
                            lineText = lineText + formatPlayerName(0, viewedTeam, i, 106, true) + ", ";
                        }
                    }
                    if (lineText.compareTo("") == 0) {
                        lineText = lookupText(7, 18, 5);
                    } else {
                        lineText = lineText.substring(0, lineText.length() - 2);
                    }
                    contentY = drawWrappedText(g, -3, lineText, 267, contentIndent * 2, contentY, 10, 0, 0, false, 0, 0) + 8;
                } else if (screenId == 79) {
                    title = lookupText(1, 12, 4);
                    lineText = "";
                    setColorScheme(viewedTeam);
                    clubName = lookupText(7, 17, 7);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    // Pages 4 and 9 are stepped over by moving to 5 and 10. Because pageIndex itself
                    // is changed, the skip remains after this frame.
                    if (pageIndex == 4 || pageIndex == 9) {
                        pageIndex++;
                    }
                    arrowHint = lookupText(0, 17, 0);
                    if (pageIndex == 0) {
                        arrowHint = arrowHint + "->";
                    } else if (pageIndex == 10) {
                        arrowHint = "<-" + arrowHint;
                    } else {
                        arrowHint = "<-" + arrowHint + "->";
                    }
                    contentIndent = 35;
                    contentY = 60;
                    drawStatsGraph(g, contentIndent, contentY);
                    drawHintBox(g);
                } else if (screenId == 80) {
                    title = game.headline;
                    clubName = "";
                    setColorScheme(-2);
                    lineText = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    title = lookupText(1, 13, 9);
                    clubName = lookupText(1, 23, 0);
                    drawMessageBox(g);
                } else if (screenId == 81) {
                    title = formatPlayerName(1, activeTeam, actionResult, 320, false);
                    clubName = "";
                    setColorScheme(activeTeam);
                    lineText = "";
                    drawMenu(g);
                    cityName = lookupText(0, 2, 0);
                    commandText = lookupText(0, 3, 0);
                    if (activeTeam == activeIndex) {
                        title = lookupText(7, 22, 4);
                        clubName = lookupText(7, 22, 5);
                    } else {
                        title = lookupText(1, 19, 7);
                        clubName = lookupText(0, 26, 3);
                    }
                    drawMessageBox(g);
                } else if (screenId == 82 || screenId == 84) {
                    title = game.headline;
                    clubName = "";
                    setColorScheme(-2);
                    lineText = "";
                    drawMenu(g);
                    cityName = lookupText(0, 2, 0);
                    commandText = lookupText(0, 3, 0);
                    title = game.getTeamName(game.jobClubs[cursorRow][0], 0);
                    if (screenId == 82) {
                        clubName = lookupText(7, 26, 1);
                    } else {
                        clubName = lookupText(7, 26, 4);
                    }
                    drawMessageBox(g);
                } else if (screenId == 83) {
                    title = game.headline;
                    clubName = "";
                    setColorScheme(-2);
                    lineText = "";
                    drawMenu(g);
                    cityName = lookupText(0, 2, 0);
                    commandText = lookupText(0, 3, 0);
                    title = lookupText(7, 26, 3);
                    clubName = lookupText(7, 26, 2);
                    drawMessageBox(g);
                } else if (screenId == 90) {
                    title = lookupText(0, 4, 4) + " " + lookupText(0, 4, 5);
                    setColorScheme(-1);
                    cityName = lookupText(0, 4, 0);
                    clubName = "";
                    drawMenu(g);
                    arrowHint = lookupText(1, 6, 12);
                    rowCount = 12;
                    drawList(g, 21, 4, true);
                } else if (screenId == 91) {
                    title = game.lookupText(2, 10, dragStartY);
                    clubName = "";
                    // Both colours come from the stat table as hex text, in pairs at 2*index and
                    // 2*index+1. Text that is not valid hex makes parseInt throw.
                    backColor = Integer.parseInt(game.lookupText(2, 12, dragStartY * 2), 16);
                    textColor = Integer.parseInt(game.lookupText(2, 12, dragStartY * 2 + 1), 16);
                    cityName = lookupText(0, 4, 0);
                    drawMenu(g);
                    rowCount = game.rowsOf(dragStartY);
                    System.out.println("numberRows" + rowCount);
                    if (rowCount < 1) {
                        drawAlignedText(g, -1, 1, lookupText(0, 21, 4), -10, 120);
                    } else {
                        if (cursorRow == -1) {
                            if (pageIndex == 1) {
                                arrowHint = "<-" + lookupText(0, 17, 0);
                            } else if (pageIndex == 0 && rowCount > 12) {
                                arrowHint = lookupText(0, 17, 0) + "->";
                            }
                        }
                        // The list is paged 12 rows at a time over two pages. For example, 17 rows
                        // show 12 and then 5. The right arrow needs more than 12 rows.
                        if (rowCount > 12 && pageIndex == 1) {
                            rowCount -= 12;
                        } else if (rowCount > 12 && pageIndex == 0) {
                            rowCount = 12;
                        }
                        if (itemCount == 0) {
                            drawList(g, 25, 5, true);
                        } else if (itemCount == 1) {
                            drawList(g, 27, 5, true);
                        }
                        if (cursorRow != -1 && activeTeam > -1) {
                            if (activeTeam < game.leagueClubCount) {
                                arrowHint = lookupText(1, 6, 13);
                            } else if (game.findRival(teams[activeTeam].playerCode(actionResult), activeIndex) != -1) {
                                arrowHint = lookupText(0, 4, 3);
                            } else {
                                arrowHint = lookupText(0, 4, 2);
                            }
                        }
                        if (cursorRow != -1 && (activeTeam >= game.leagueClubCount || activeTeam < 0)) {
                            if (cursorRow != -1 && activeTeam >= game.leagueClubCount && game.findClubIndex(teams[activeTeam].playerCode(actionResult), activeIndex) == -1
                                    && game.findOrderLink(activeIndex, teams[activeTeam].playerCode(actionResult)) == -1) {
                                commandText = lookupText(0, 21, 18);
                            } else if (cursorRow != -1 && activeTeam >= game.leagueClubCount && (game.findClubIndex(teams[activeTeam].playerCode(actionResult), activeIndex) != -1
                                    || game.findOrderLink(activeIndex, teams[activeTeam].playerCode(actionResult)) != -1)) {
                                commandText = lookupText(0, 21, 19);
                            }
                        } else {
                            commandText = lookupText(0, 21, 17);
                            commandText = commandText + "(" + (itemCount + 1) + "/2)";
                        }
                    }
                    // cacheFilled is set after every draw of screen 91, even when the list is
                    // empty.
                    cacheFilled = true;
                } else if (screenId == 92) {
                    choiceIndex = 0;
                    title = lookupText(0, 28, 2);
                    // With roundPlayed set, the table cached by the previous frame is reused instead
                    // of calling getRegionAt again.
                    if (roundPlayed) {
                        currentTable = cachedTable;
                    } else {
                        currentTable = getRegionAt(game.currentDate, category);
                        cachedTable = currentTable;
                    }
                    clubName = game.formatDate(game.currentDate) + " " + game.managerTitle;
                    // row is the last row of the table's span: the row for startRow plus
                    // spanCount, minus 1.
                    int row = currentTable.roundOffset(currentTable.stage) + currentTable.roundSize - 1;
                    if (currentTable.fixtures[row][0][2] == -1) {
                        title = title + " " + lookupText(0, 20, 8);
                        if (game.phase == 2) {
                            commandText = lookupText(0, 18, 6);
                        } else {
                            commandText = lookupText(0, 28, 3);
                        }
                    } else {
                        title = title + " " + lookupText(0, 18, 6);
                        commandText = lookupText(0, 21, 7);
                    }
                    setColorScheme(currentTable.kind);
                    cityName = lookupText(0, 20, 12);
                    if (currentTable.kind < 4) {
                        arrowHint = "<-" + lookupText(0, 21, 8) + "->";
                    }
                    drawMenu(g);
                    // scrollLimit keeps the full row count. More than 10 rows are cut to 9
                    // visible, and exactly 10 stays 10.
                    rowCount = currentTable.fixtures[row].length;
                    scrollLimit = rowCount;
                    if (rowCount > 10) {
                        rowCount = 9;
                    }
                    drawList(g, Math.abs(game.compOnDay(game.currentDate, category)), row, true);
                } else if (screenId == 94) {
                    title = game.getTeamName(viewedTeam, 0).toUpperCase();
                    clubName = "";
                    setColorScheme(-2);
                    lineText = "";
                    drawMenu(g);
                    cityName = lookupText(0, 2, 0);
                    commandText = lookupText(0, 3, 0);
                    title = lookupText(1, 24, 0);
                    clubName = "" + (game.liveMatch.countMoves(battleState.userSide) - loopCount) + lookupText(1, 24, 1);
                    drawMessageBox(g);
                } else if (screenId == 95) {
                    title = game.getTeamName(viewedTeam, 0).toUpperCase();
                    clubName = "";
                    setColorScheme(-2);
                    lineText = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    title = lookupText(1, 4, 3);
                    if (pendingAction > 0) {
                        clubName = "" + pendingAction + lookupText(1, 28, 0);
                    } else if (pendingAction == -1) {
                        clubName = lookupText(1, 25, 0) + lookupText(1, 25, 2);
                    } else if (pendingAction == -2) {
                        clubName = lookupText(1, 25, 1) + lookupText(1, 25, 2);
                    } else if (pendingAction == -3) {
                        clubName = lookupText(1, 26, 0);
                    } else {
                        clubName = lookupText(1, 27, 0);
                        if (game.getBudgetLevel(activeIndex, false) == 0) {
                            commandText = lookupText(0, 28, 3);
                        } else {
                            commandText = lookupText(0, 5, 0);
                        }
                    }
                    // drawMessageBox returns the y below the box, where the selectable name is
                    // then drawn.
                    contentY = drawMessageBox(g);
                    if (pendingAction == -3) {
                        contentY += 4;
                        focusOnLeft = true;
                        // For pendingAction -3, the reserve slot at cursorX is shown and stored in
                        // lastValue. The box is centred on x 160 using the width returned by
                        // drawAlignedText.
                        selectedIndex = teams[activeIndex].reserveSlots[cursorX];
                        commandText = lookupText(0, 21, 14);
                        lastValue = selectedIndex;
                        lineText = formatPlayerName(1, activeIndex, selectedIndex, 280, false);
                        selectedIndex = drawAlignedText(g, -1, 0, lineText, -10, contentY);
                        g.setColor(-1);
                        g.drawRect(160 - selectedIndex / 2 - 3, contentY - 1, selectedIndex + 3, 18);
                        arrowHint = "<-" + lookupText(0, 21, 8) + "->";
                    }
                } else if (screenId == 98) {
                    setColorScheme(-2);
                    title = game.teamStatText(teams[activeIndex].profileId, 0, activeIndex);
                    clubName = lookupText(0, 27, 1);
                    drawMenu(g);
                    commandText = lookupText(0, 27, 3);
                    paintClubInfo(g);
                } else if (screenId == 99) {
                    setColorScheme(-2);
                    title = game.getTeamName(activeIndex, 0);
                    clubName = lookupText(0, 11, 0);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    title = lookupText(0, 11, 0);
                    if (battleState.injuryState == 66) {
                        clubName = formatPlayerName(0, battleState.teamIds[battleState.userSide], battleState.lineups[battleState.userSide][battleState.injuredRow], 320, false)
                                + lookupText(0, 11, 1);
                    } else {
                        clubName = lookupText(0, 11, 2);
                    }
                    drawMessageBox(g);
                } else if (screenId == 100) {
                    setColorScheme(viewedTeam);
                    title = formatPlayerName(1, viewedTeam, actionResult, 280, true);
                    clubName = "";
                    lineText = "";
                    drawMenu(g);
                    cityName = lookupText(0, 2, 0);
                    commandText = lookupText(0, 3, 0);
                    title = lookupText(0, 25, 1);
                    selectedIndex = 0;
                    if (viewedTeam == activeIndex) {
                        // The text offset is 1 + actionType, except for the user's club, where
                        // actionType 0 moves to 2 and actionType 5 moves back to 5. For example,
                        // actionType 3 reads entry 4.
                        if (actionType == 0) {
                            selectedIndex = 1;
                        } else if (actionType == 5) {
                            selectedIndex = -1;
                        }
                        clubName = lookupText(0, 25, 1 + actionType + selectedIndex);
                    } else {
                        clubName = lookupText(0, 26, 1 + actionType + selectedIndex);
                    }
                    drawMessageBox(g);
                } else if (screenId == 102) {
                    title = lookupText(7, 14, 5);
                    clubName = "";
                    setColorScheme(-2);
                    lineText = "";
                    drawMenu(g);
                    cityName = lookupText(0, 2, 0);
                    commandText = lookupText(0, 3, 0);
                    title = lookupText(7, 15, 1 + actionType);
                    clubName = lookupText(7, 25, 2);
                    drawMessageBox(g);
                } else {
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    commandText = "";
                }
            } else {
                // Front-end screens: title, settings, save slots, new-game setup and messages.
                title = midlet.appName;
                if (screenId == -1) {
                    clubName = lookupText(0, 1, 0) + " " + midlet.appName;
                    lineText = "";
                    commandText = lookupText(1, 5, 3);
                } else if (screenId == 3) {
                    title = lookupText(0, 20, 7);
                }
                setColorScheme(-1);
                // Screens 2, 7, -2 and 20 use the two-key confirm labels. On screen 2 in mode 3
                // the command key is left empty.
                if (screenId != 7 && screenId != 2 && screenId != -2 && screenId != 20) {
                    if (screenId != -1 && screenId < 7) {
                        if (screenId == -10 && (subState == 9 || subState == 75)) {
                            cityName = lookupText(0, 12, 2);
                        } else if (screenId != -8 || !aborted) {
                            cityName = lookupText(0, 4, 0);
                        }
                    }
                } else {
                    if (midlet.linkStage == 3 && screenId == 2) {
                        cityName = lookupText(0, 4, 0);
                        commandText = "";
                    } else {
                        cityName = lookupText(0, 2, 0);
                        commandText = lookupText(0, 3, 0);
                    }
                    // Screen 2 draws its menu and message box here, and is excluded from the
                    // shared drawMenu call below.
                    if (screenId == 2) {
                        clubName = "";
                        drawMenu(g);
                        title = lookupText(0, 20, 2);
                        if (midlet.linkStage == 3) {
                            clubName = midlet.linkAddress;
                        } else {
                            clubName = lookupText(1, 1, 1);
                        }
                        drawMessageBox(g);
                    }
                }
                if (screenId == 5) {
                    clubName = lookupText(0, 6, 0);
                } else if (screenId == 6) {
                    clubName = lookupText(0, 7, 0);
                    commandText = lookupText(0, 18, 4);
                } else if (screenId == 7) {
                    clubName = lookupText(0, 8, 0);
                } else if (screenId == -9) {
                    commandText = lookupText(0, 9, 0);
                } else if (screenId <= -3) {
                    if (screenId != -1 && screenId != -10) {
                        if (screenId != -8 || !aborted) {
                            commandText = lookupText(0, 5, 0);
                        }
                    } else {
                        commandText = "";
                    }
                } else if (screenId == 3) {
                    commandText = lookupText(1, 5, 3);
                }
                if (screenId != 2) {
                    drawMenu(g);
                }
                if (screenId == 20) {
                    title = lookupText(0, 20, 16);
                    lineText = lookupText(7, 23, 3);
                    if (cursorRow < 0) {
                        cursorRow = 0;
                    }
                    arrowHint = lookupText(7, 23, 2);
                    cityName = lookupText(0, 4, 0);
                    commandText = lookupText(0, 21, 14);
                    drawMenu(g);
                    drawBackdropText(g, lookupText(7, 23, 4), cursorRow, game.saveSlotCount);
                    String[][] saveSlots = game.listSaveSlots();
                    selectedIndex = 0;
                    // Each save slot shows its formatted label, or a placeholder when
                    // formatSlotLabel returns "". The arrow hint is cleared while the cursor is on
                    // an empty slot.
                    while (selectedIndex < game.saveSlotCount) {
                        String label = "-> " + lookupText(0, 8, 3) + " <-";
                        String saved = formatSlotLabel(saveSlots[selectedIndex][0], saveSlots[selectedIndex][1], saveSlots[selectedIndex][2]);
                        if (cursorRow == selectedIndex && saved.compareTo("") == 0) {
                            arrowHint = "";
                        }
                        if (saved.compareTo("") != 0) {
                            label = saved;
                        }
                        drawAlignedText(g, -3, 1, label, -10, contentY + 2);
                        contentY += 20;
                        selectedIndex++;
                    }
                } else if (screenId == -11 || screenId == -12) {
                    clubName = "";
                    drawMenu(g);
                    if (screenId == -11) {
                        title = lookupText(7, 23, 2);
                        clubName = lookupText(7, 23, 1);
                    } else {
                        title = lookupText(0, 20, 16);
                        clubName = lookupText(0, 24, 1);
                    }
                    cityName = lookupText(0, 2, 0);
                    commandText = lookupText(0, 3, 0);
                    drawMessageBox(g);
                } else if (screenId == 5) {
                    g.setColor(-12959271);
                    contentY += 20;
                    // Three rows, each highlighted by a box h+8 tall that starts 4 px above its
                    // value line. With a font height h of 16, the value lines are at 30, 92 and
                    // 154 and the boxes at 26, 88 and 150, relative to contentY.
                    if (cursorRow == 0) {
                        g.fillRoundRect(35, contentY + 26, 250, font.maxHeight + 8, 16, 16);
                        g.setColor(-3945261);
                        g.drawRoundRect(35, contentY + 26, 250, font.maxHeight + 8, 16, 16);
                    } else if (cursorRow == 1) {
                        g.fillRoundRect(35, contentY + 26 + 30 + font.maxHeight * 2, 250, font.maxHeight + 8, 16, 16);
                        g.setColor(-3945261);
                        g.drawRoundRect(35, contentY + 26 + 30 + font.maxHeight * 2, 250, font.maxHeight + 8, 16, 16);
                    } else {
                        g.fillRoundRect(35, contentY + 26 + 60 + font.maxHeight * 4, 250, font.maxHeight + 8, 16, 16);
                        g.setColor(-3945261);
                        g.drawRoundRect(35, contentY + 26 + 60 + font.maxHeight * 4, 250, font.maxHeight + 8, 16, 16);
                    }
                    g.setColor(8619396);
                    if (screenId == 5) {
                        drawAlignedText(g, -1, 1, lookupText(0, 12, 0), 35, contentY);
                    }
                    contentY += 30;
                    if (screenId == 5) {
                        drawAlignedText(g, -1, 1, lookupText(0, 13, 0) + getModeLabel(), 53, contentY);
                    }
                    contentY += 30;
                    if (screenId != 101) {
                        drawAlignedText(g, -1, 1, lookupText(0, 16, 0), 35, contentY);
                    }
                    // Lines advance by 30 px, 30 px, then twice the font height between each label
                    // and its value. The highlight offsets above depend on this sequence.
                    contentY += font.maxHeight * 2;
                    if (screenId == 5) {
                        if (game.soundEnabled) {
                            drawAlignedText(g, -1, 1, lookupText(0, 16, 1), 53, contentY);
                        } else {
                            drawAlignedText(g, -1, 1, lookupText(0, 16, 2), 53, contentY);
                        }
                    }
                    contentY += 30;
                    if (screenId != 101) {
                        drawAlignedText(g, -1, 1, lookupText(0, 12, 3), 35, contentY);
                    }
                    contentY += font.maxHeight * 2;
                    if (screenId == 5) {
                        if (game.vibrationEnabled) {
                            drawAlignedText(g, -1, 1, lookupText(0, 16, 1), 53, contentY);
                        } else {
                            drawAlignedText(g, -1, 1, lookupText(0, 16, 2), 53, contentY);
                        }
                    }
                    cityName = lookupText(0, 4, 0);
                    if (screenId == 5) {
                        arrowHint = "<-" + lookupText(0, 18, 0) + "->";
                    }
                } else if (screenId == 6) {
                    selectedIndex = 0;
                    // Draws label/value pairs from text rows 0 to 16. Row 16 has no value line,
                    // and the contentIndent it leaves decides where the version string goes.
                    while (selectedIndex < 17) {
                        contentIndent = 10;
                        // The indent is reset to 10 for each pair, then moved past the label by
                        // its width plus 5.
                        contentIndent += contentIndent / 2 + drawAlignedText(g, -3, 1, lookupText(0, 19, selectedIndex), contentIndent, contentY);
                        if (selectedIndex < 16) {
                            drawAlignedText(g, -3, 0, lookupText(0, 19, selectedIndex + 1), contentIndent, contentY);
                            contentY += 20;
                        }
                        selectedIndex += 2;
                    }
                    drawAlignedText(g, -3, 0, "" + midlet.appVersion, contentIndent, contentY);
                } else if (screenId == 7) {
                    title = lookupText(0, 20, 19);
                    clubName = lookupText(0, 24, 2);
                    drawMessageBox(g);
                } else if (screenId == -10) {
                    if (subState == 9 || subState == 75) {
                        title = game.teamStatText(teams[activeIndex].profileId, 0, activeIndex);
                        setColorScheme(-2);
                    }
                    drawMenu(g);
                    arrowHint = "<-" + lookupText(0, 22, 7) + "->";
                    drawAlignedText(g, -1, 1, lookupText(1, 4, 0) + ":", contentIndent, contentY);
                    short fromPlayer = teams[viewedTeam].playerCode(cursorX);
                    drawAlignedText(g, -1, 1, lookupText(1, 2, 0), -10, 102);
                    String fromName = formatPlayerName(1, viewedTeam, fromPlayer, 280, false);
                    drawAlignedText(g, -1, 0, fromName, -10, 120);
                    short toPlayer = teams[viewedTeam].playerCode(altFocus);
                    drawAlignedText(g, -1, 1, lookupText(1, 3, 0), -10, 150);
                    String toName = formatPlayerName(1, viewedTeam, toPlayer, 280, false);
                    drawAlignedText(g, -1, 0, toName, -10, 168);
                    g.setColor(-1);
                    // The box follows focusOnLeft. It is drawn around whichever name is centred on
                    // x 160, 1 px wider than the measured text.
                    if (focusOnLeft) {
                        int nameWidth = measureText(1, fromName);
                        g.drawRect(160 - nameWidth / 2 - 1, 117, nameWidth + 1, 18);
                    } else {
                        int nameWidth = measureText(1, toName);
                        g.drawRect(160 - nameWidth / 2 - 1, 165, nameWidth + 1, 18);
                    }
                } else if (screenId == -9) {
                    drawMenu(g);
                    drawAlignedText(g, -1, 1, lookupText(1, 1, 0) + ":", contentIndent, contentY);
                    drawAlignedText(g, -1, 1, lookupText(7, 17, 4), -10, 80);
                    drawAlignedText(g, -1, 0, lookupText(7, 17, game.focus), -10, 96);
                    if (cursorRow == 0) {
                        g.setColor(16777215);
                        g.drawRect(0, 94, 319, 20);
                    }
                    // When no team is chosen yet, the first team of the current league is used.
                    if (viewedTeam < 0) {
                        viewedTeam = game.offsetOf(game.focus);
                    }
                    String teamName = game.getTeamName(viewedTeam, 0);
                    int nameWidth = measureText(1, teamName);
                    // The two badges sit on either side of the team name, offset by the name width
                    // from the centre line.
                    drawSlot(g, viewedTeam, 160 - nameWidth - 32, 160);
                    drawSlot(g, viewedTeam, 160 + nameWidth + 4, 160);
                    drawAlignedText(g, -1, 1, lookupText(7, 17, 5), -10, 144);
                    drawAlignedText(g, -1, 0, teamName, -10, 160);
                    if (cursorRow == 1) {
                        g.setColor(16777215);
                        g.drawRect(0, 158, 319, 20);
                    }
                    arrowHint = "<-" + lookupText(0, 22, 7) + "->";
                } else if (screenId == -8) {
                    drawMenu(g);
                    drawAlignedText(g, -1, 1, lookupText(0, 28, 0) + ":", contentIndent, contentY);
                    drawWrappedText(g, -12, lookupText(7, 24, 0), 304 - contentIndent * 4, 8, contentY + 17, 13, 0, 0, false, 0, 0);
                    // contentY is reused here as a row offset from 0, adding 24 px per colour row.
                    contentY = 0;
                    for (int i = 0; i < 3; i++) {
                        // Colour indices wrap: a negative value becomes 11, and modulo 12 turns 12
                        // back into 0, which keeps every value in 0 to 11.
                        if (chosenSkills[i] < 0) {
                            chosenSkills[i] = 11;
                        }
                        chosenSkills[i] = chosenSkills[i] % 12;
                        drawAlignedText(g, -1, 1, game.lookupText(2, 0, chosenSkills[i]), -10, 146 + contentY);
                        if (cursorRow == i) {
                            g.setColor(16777215);
                            g.drawRect(0, 143 + contentY, 319, font.maxHeight + 6);
                        }
                        contentY += 24;
                    }
                    arrowHint = "<-" + lookupText(0, 5, 5) + "->";
                    if (aborted) {
                        drawTabSelector(g, chosenSkills[cursorRow]);
                    }
                } else if (screenId == -7) {
                    // Screen -7 forces cursorRow to 0 on every frame.
                    cursorRow = 0;
                    drawMenu(g);
                    drawAlignedText(g, -1, 1, lookupText(0, 27, 0) + ":", contentIndent, contentY);
                    drawZoomControl(g, 120, 120);
                } else if (screenId == -3) {
                    drawMenu(g);
                    drawAlignedText(g, -1, 1, lookupText(0, 26, 0) + ":", contentIndent, contentY);
                    contentY += 17;
                    drawAlignedText(g, -1, 0, lookupText(0, 24, 0), contentIndent, contentY);
                    drawLetterPicker(g, 16, 95, slotValues, true);
                    arrowHint = "<-" + lookupText(0, 25, 0) + "->";
                    drawWrappedText(g, -12, lookupText(0, 27, 4), 304 - contentIndent * 4, 8, 130, 13, 0, 0, false, 0, 0);
                    drawSoftKeys(g, false);
                } else if (screenId == -2) {
                    title = lookupText(0, 20, 1);
                    lineText = lookupText(7, 23, 3);
                    if (cursorRow < 0) {
                        cursorRow = 0;
                    }
                    cityName = lookupText(0, 4, 0);
                    commandText = lookupText(0, 21, 14);
                    drawMenu(g);
                    drawBackdropText(g, lookupText(7, 23, 4), cursorRow, game.saveSlotCount);
                    String[][] saveSlots = game.listSaveSlots();
                    selectedIndex = 0;
                    while (selectedIndex < game.saveSlotCount) {
                        String label = "-> " + lookupText(0, 8, 3) + " <-";
                        String saved = formatSlotLabel(saveSlots[selectedIndex][0], saveSlots[selectedIndex][1], saveSlots[selectedIndex][2]);
                        if (cursorRow == selectedIndex && saved.compareTo("") == 0) {
                            commandText = "";
                            arrowHint = "";
                        }
                        if (saved.compareTo("") != 0) {
                            label = saved;
                        }
                        drawAlignedText(g, -3, 1, label, -10, contentY + 2);
                        contentY += 20;
                        selectedIndex++;
                    }
                }
            }
            // The soft keys are drawn last, so they sit on top of the body. The layout fields are
            // then cleared so the next frame starts from the top.
            drawSoftKeys(g, false);
            lineText = "";
            contentY = 0;
            contentIndent = 0;
            title = "";
            clubName = "";
            return;
        }
        // Plays at least one turn, then repeats up to three in total while the user's team has no
        // sub-items, the game is not over and the phase is 0.
        if (updatePending) {
            // Runs up to three turns while the player's team has nothing new to read
            do {
                turnRetries++;
                game.prepareTurn();
                autoSelect = false;
                // busy is set while runTurn executes, which keeps the progress overlay from
                // switching itself off.
                busy = true;
                game.runTurn();
                busy = false;
            } while (turnRetries < 3 && teams[activeIndex].unreadCount() < 1 && !game.gameOver && game.phase == 0);
            // After the turns the view returns to screen 0 on the user's team. repaint and
            // serviceRepaints are called from inside paint to draw that screen at once.
            updatePending = false;
            screenId = 0;
            viewedTeam = activeIndex;
            subState = 0;
            turnRetries = 0;
            repaint();
            serviceRepaints();
            return;
        }
    }

    // Draws the nine info rows; the last row is the wrapped history text.
    final void paintClubInfo(Graphics g) {
        // selectedIndex doubles as the row counter here, so whatever it held before is lost.
        selectedIndex = 0;
        while (selectedIndex < 9) {
            contentIndent = 12;
            // The value column starts after the label plus half the indent, e.g. 12 + 6 + label
            // width.
            contentIndent += contentIndent / 2 + drawAlignedText(g, -3, 1, lookupText(0, 10, selectedIndex), contentIndent, contentY);
            // Labels 0/1, 2/3 and 4/5 share a row. The value for the even label is drawn,
            // selectedIndex is bumped, and the odd label follows on the same line.
            if (selectedIndex != 0 && selectedIndex != 2 && selectedIndex != 4) {
                if (selectedIndex == 6) {
                    // Difference of the team's values 2 and 5, prefixed with the currency symbol.
                    lineText = (new StringBuffer()).append(getCurrencySymbol()).append(game.formatMoney(teams[viewedTeam].getValue(2) - teams[viewedTeam].getValue(5), 1)).toString();
                } else {
                    // Row 8 is the last. The wrapped history text replaces the value and the
                    // method returns, so contentY is not advanced past it.
                    if (selectedIndex != 7) {
                        contentY += 18;
                        contentIndent = 12;
                        lineText = buildSchedule("");
                        drawWrappedText(g, -3, lineText, 320 - contentIndent * 2, contentIndent, contentY, 17, 0, 0, true, scrollOffset, 4);
                        return;
                    }
                    lineText = (new StringBuffer()).append("").append(game.winShare(activeIndex, teams[activeIndex].profileId)).toString();
                    drawAlignedText(g, -6, 0, lineText, contentIndent, contentY);
                }
            } else {
                if (selectedIndex == 0) {
                    contentIndent += drawAlignedText(g, -3, 0, game.teamStatText(teams[activeIndex].profileId, 2, activeIndex), contentIndent, contentY);
                } else if (selectedIndex == 2) {
                    contentIndent += drawAlignedText(g, -3, 0, (new StringBuffer()).append("").append(game.summaryValue).toString(), contentIndent, contentY);
                } else if (selectedIndex == 4) {
                    contentIndent += drawAlignedText(g, -3, 0,
                            (new StringBuffer()).append("").append(game.teamStatText(teams[activeIndex].profileId, 3, viewedTeam)).toString(), contentIndent, contentY);
                }
                selectedIndex++;
                contentIndent += drawAlignedText(g, -3, 1, lookupText(0, 10, selectedIndex), contentIndent, contentY);
                if (selectedIndex == 1) {
                    lineText = game.getTeamText(activeIndex, 0);
                } else if (selectedIndex == 3) {
                    // Levels are shown 1-based; index 8 and above all show "8," plus a fixed text.
                    if (game.levelIndex >= 8) {
                        lineText = (new StringBuffer()).append("8,").append(lookupText(0, 3, 9)).toString();
                    } else {
                        lineText = (new StringBuffer()).append("").append(game.levelIndex + 1).toString();
                    }
                } else if (selectedIndex == 5) {
                    // Drawn here, so the check below skips row 5. The denominator matches the 12
                    // items countAvailable checks.
                    contentIndent += drawAlignedText(g, -3, 0, (new StringBuffer()).append(countAvailable(teams[viewedTeam].profileId)).append("/12").toString(), contentIndent,
                            contentY);
                }
            }
            // Row 7 was already drawn in its own style.
            if (selectedIndex != 7 && selectedIndex != 5) {
                drawAlignedText(g, -3, 0, lineText, contentIndent, contentY);
            }
            contentY += 18;
            selectedIndex++;
        }
    }

    /**
     * Builds a '~'-terminated list of history cells where the active team appears in slot 0 or 1.
     * An argument of "," clears every cell, any other non-empty argument goes to loadHistory
     * first, and "" only reads.
     */
    final String buildSchedule(String s) {
        lineText = "";
        if (s != "" && s.compareTo(",") != 0) {
            game.loadHistory(s);
        }
        // Both slots of all 64 cells become -1, so the scan below finds nothing and the fallback
        // text is returned.
        if (s.compareTo(",") == 0) {
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    short[] entry = game.yearChampions[j][i];
                    game.yearChampions[j][i][1] = -1;
                    entry[0] = -1;
                }

            }

        }
        // k is the column and sets the year number; l is the row and picks the name text.
        for (int k = 0; k < 8; k++) {
            for (int l = 0; l < 8; l++) {
                int m = l;
                // Slot 0 adds label 10/9 and slot 1 adds label 10/10. Once slot 0 matches, slot 1
                // of the same cell is not checked.
                if (game.teamOfCode(game.yearChampions[m][k][0]) == activeIndex) {
                    // Rows below primarySlotCount take names from text group 7/17, the rest from
                    // 0/20 starting at 24.
                    if (m >= 0 && m < game.primarySlotCount) {
                        lineText = (new StringBuffer()).append(lineText).append(lookupText(7, 17, 0 + m)).append(" ").append(2009 + k + 1).append(" ").append(lookupText(0, 10, 9)).append("~").toString();
                    } else {
                        lineText = (new StringBuffer()).append(lineText).append(lookupText(0, 20, 24 + m)).append(" ").append(2009 + k + 1).append(" ").append(lookupText(0, 10, 9)).append("~").toString();
                    }
                } else if (game.teamOfCode(game.yearChampions[m][k][1]) == activeIndex) {
                    if (m >= 0 && m < game.primarySlotCount) {
                        lineText = (new StringBuffer()).append(lineText).append(lookupText(7, 17, 0 + m)).append(" ").append(2009 + k + 1).append(" ").append(lookupText(0, 10, 10)).append("~").toString();
                    } else {
                        lineText = (new StringBuffer()).append(lineText).append(lookupText(0, 20, 24 + m)).append(" ").append(2009 + k + 1).append(" ").append(lookupText(0, 10, 10)).append("~").toString();
                    }
                }
            }

        }

        // When nothing matched, a fixed text is returned instead of an empty string.
        if (lineText.compareTo("") == 0) {
            lineText = lookupText(7, 18, 5);
        }
        return lineText;
    }

    // Step for changing an amount: clipped to the limit when flagged, else grows with the current total.
    final int stepSize(int i, int j, int k, boolean flag) {
        // Once j + k reaches i, the result is i - j - k, zero or negative, so adding it brings the
        // total back to i. For example, i of 3,000,000 with a total of 3,200,000 gives -200,000.
        if (j + k >= i && flag) {
            return i - j - k;
        }
        // Thresholds are exclusive: a total of exactly 1,000,000 steps by 100,000.
        if (j + k < 1000000) {
            return 50000;
        }
        if (j + k < 5000000) {
            return 100000;
        }
        if (j + k < 10000000) {
            return 500000;
        }
        return 1000000;
    }

    /**
     * Draws a 120-px box of six 20-px rows below the wrapped text s and highlights row num. It
     * leaves contentY 2 px inside the top of the box for the first row's text.
     */
    final void drawOptionMenu(Graphics g, String s, int num) {
        contentIndent = 29;
        contentY = drawWrappedText(g, -1, s, 320 - (contentIndent * 2), contentIndent, (contentY + 2), 15, 0, 0, false, 0, 0);
        contentY = contentY + 12;
        g.setColor(-14207101);
        g.fillRect(contentIndent, contentY + 60, 320 - (contentIndent * 2), 60);
        if (screenId != -5 && screenId != -6) {
            g.setColor(-14207101);
        }
        g.fillRect(contentIndent, contentY, 320 - (contentIndent * 2), 60);
        g.setColor(-12959271);
        // The highlight fill is 20 px tall, with outlines of 18 and 16 px inside it.
        g.fillRect(contentIndent, contentY + 20 * num, 320 - (contentIndent * 2), 20);
        g.setColor(-3945261);
        g.drawRect(contentIndent + 1, contentY + 20 * num + 1, (320 - (contentIndent * 2) - 3), 16);
        g.drawRect(contentIndent, contentY + 20 * num, (320 - (contentIndent * 2) - 1), 18);
        g.setColor(6712754);
        g.drawRect(contentIndent, contentY, 320 - (contentIndent * 2), 120);
        g.setStrokeStyle(Graphics.DOTTED);
        // Only screens -5 and -6 show every row divider; others show just the middle line at 60.
        if (screenId == -5 || screenId == -6) {
            g.drawLine(contentIndent, contentY + 40, 320 - contentIndent, contentY + 40);
            g.drawLine(contentIndent, contentY + 60 + 20, 320 - contentIndent, contentY + 60 + 20);
            g.drawLine(contentIndent, contentY + 60 + 40, 320 - contentIndent, contentY + 60 + 40);
            g.drawLine(contentIndent, contentY + 20, 320 - contentIndent, contentY + 20);
        }
        g.drawLine(contentIndent, contentY + 60, 320 - contentIndent, contentY + 60);
        g.setStrokeStyle(Graphics.SOLID);
        contentY = contentY + 2;
    }

    /**
     * Draws j 20-px rows and highlights row i; an i outside 0..j-1 highlights none. Ends with
     * black set and contentY 2 px into the first row.
     */
    final void drawBackdropText(Graphics g, String s, int i, int j) {
        contentIndent = 29;
        contentY = drawWrappedText(g, -1, s, 320 - contentIndent * 2, contentIndent, (contentY + 2), 15, 0, 0, false, 0, 0);
        contentY = contentY + 12;
        for (int k = 0; k < j; k++) {
            g.setColor(598382);
            if (i == k) {
                g.setColor(-12959271);
            }
            g.fillRect(contentIndent, contentY + 20 * k, 320 - (contentIndent * 2), 20);
            if (i == k) {
                g.setColor(-3945261);
                g.drawRect(contentIndent + 1, contentY + 20 * k + 1, (320 - (contentIndent * 2) - 3), 16);
                g.drawRect(contentIndent, contentY + 20 * k, (320 - (contentIndent * 2) - 1), 18);
            } else {
                g.setColor(6712754);
                g.drawRect(contentIndent, contentY + 20 * k, (320 - (contentIndent * 2) - 1), 18);
            }
        }
        g.setColor(0, 0, 0);
        contentY = contentY + 2;
    }

    final void clearSlots() {
        for (int i = 0; i < 15; i++) {
            chosenIds[i] = -1;
        }
        // After a clear, slot 0 holds 0, not -1.
        chosenIds[0] = 0;
    }

    /**
     * Checks only slots 6 to 13; the other slots never make this false.
     */
    final boolean isSlotsEmpty() {
        for (int i = 6; i < 14; i++) {
            if (chosenIds[i] != -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Counts unlocked items among indices 0 to 11, so the result is at most 12.
     */
    final int countAvailable(int i) {
        int j = 0;
        for (int k = 0; k < 12; k++) {
            if (game.isUnlocked(i, k)) {
                j++;
            }
        }
        return j;
    }

    /**
     * Twelve items in a 2x2 grid of three-item groups, split by lines at x 160 and y 120.
     * actionType indexes the grid slot, not the item number.
     */
    final void paintSkillGrid(Graphics g) {
        contentIndent = 21;
        g.drawLine(160, contentY, 160, 240 - contentY);
        g.drawLine(contentIndent, 120, 320 - contentIndent, 120);
        contentY -= 2;
        // Only the viewer's own team gets a selection bar, and never on screen -12.
        if (viewedTeam == activeIndex && screenId != -12) {
            g.setColor(-12959271);
            // actionType 0-5 fill the left column and 6-11 the right. Within each column the first
            // three are the upper group and the next three sit below the line at y 120.
            if (actionType < 6) {
                // Lower-group labels use fixed rows 142, 162 and 182, but the bar is offset from
                // contentY. With the 2 px lift and this 26 px shift, actionType 3 lands at
                // contentY + 104, which is 2 px above row 142 only when contentY is 36.
                if (actionType >= 3) {
                    contentY += 26;
                }
                g.fillRoundRect(contentIndent / 2, contentY + 20 * (actionType + 1), 160 - contentIndent / 2, 16, 16, 16);
                g.setColor(-3945261);
                g.drawRoundRect(contentIndent / 2, contentY + 20 * (actionType + 1), 160 - contentIndent / 2, 16, 16, 16);
                if (actionType >= 3) {
                    contentY -= 26;
                }
            } else {
                if (actionType >= 9) {
                    contentY += 26;
                }
                g.fillRoundRect(160 + contentIndent / 2, contentY + 20 * (actionType + 1 - 6), 160 - contentIndent / 2, 16, 16, 16);
                g.setColor(-3945261);
                g.drawRoundRect(160 + contentIndent / 2, contentY + 20 * (actionType + 1 - 6), 160 - contentIndent / 2, 16, 16, 16);
                if (actionType >= 9) {
                    contentY -= 26;
                }
            }
        }
        // Restores contentY so upper-group labels start at contentY + 20, with the bars for
        // actionType 0-2 and 6-8 sitting 2 px above them.
        contentY = contentY + 2;
        drawAlignedText(g, -8, 1, lookupText(1, 14, 12), contentIndent / 2, contentY);
        // Each item uses its group's style when unlocked and style -3 when locked. For the item
        // under actionType, a locked one copies its itemValues entry into selectedIndex. Items by
        // actionType are 1, 3, 11 | 4, 6, 7 | 0, 9, 10 | 2, 5, 8.
        if (game.isUnlocked(teams[viewedTeam].profileId, 1)) {
            drawAlignedText(g, -8, 0, game.lookupText(2, 0, 1), contentIndent, contentY + 20);
            if (actionType == 0) {
                canSkip = true;
            }
        } else {
            drawAlignedText(g, -3, 0, game.lookupText(2, 0, 1), contentIndent, contentY + 20);
            if (actionType == 0) {
                selectedIndex = game.itemValues[1];
            }
        }
        if (game.isUnlocked(teams[viewedTeam].profileId, 3)) {
            drawAlignedText(g, -8, 0, game.lookupText(2, 0, 3), contentIndent, contentY + 40);
            if (actionType == 1) {
                canSkip = true;
            }
        } else {
            drawAlignedText(g, -3, 0, game.lookupText(2, 0, 3), contentIndent, contentY + 40);
            if (actionType == 1) {
                selectedIndex = game.itemValues[3];
            }
        }
        if (game.isUnlocked(teams[viewedTeam].profileId, 11)) {
            drawAlignedText(g, -8, 0, game.lookupText(2, 0, 11), contentIndent, contentY + 60);
            if (actionType == 2) {
                canSkip = true;
            }
        } else {
            drawAlignedText(g, -3, 0, game.lookupText(2, 0, 11), contentIndent, contentY + 60);
            if (actionType == 2) {
                selectedIndex = game.itemValues[11];
            }
        }
        drawAlignedText(g, -11, 1, lookupText(1, 14, 21), contentIndent / 2, 122);
        if (game.isUnlocked(teams[viewedTeam].profileId, 4)) {
            drawAlignedText(g, -11, 0, game.lookupText(2, 0, 4), contentIndent, 142);
            if (actionType == 3) {
                canSkip = true;
            }
        } else {
            drawAlignedText(g, -3, 0, game.lookupText(2, 0, 4), contentIndent, 142);
            if (actionType == 3) {
                selectedIndex = game.itemValues[4];
            }
        }
        if (game.isUnlocked(teams[viewedTeam].profileId, 6)) {
            drawAlignedText(g, -11, 0, game.lookupText(2, 0, 6), contentIndent, 162);
            if (actionType == 4) {
                canSkip = true;
            }
        } else {
            drawAlignedText(g, -3, 0, game.lookupText(2, 0, 6), contentIndent, 162);
            if (actionType == 4) {
                selectedIndex = game.itemValues[6];
            }
        }
        if (game.isUnlocked(teams[viewedTeam].profileId, 7)) {
            drawAlignedText(g, -11, 0, game.lookupText(2, 0, 7), contentIndent, 182);
            if (actionType == 5) {
                canSkip = true;
            }
        } else {
            drawAlignedText(g, -3, 0, game.lookupText(2, 0, 7), contentIndent, 182);
            if (actionType == 5) {
                selectedIndex = game.itemValues[7];
            }
        }
        drawAlignedText(g, -7, 1, lookupText(1, 14, 22), 160 + contentIndent / 2, contentY);
        if (game.isUnlocked(teams[viewedTeam].profileId, 0)) {
            drawAlignedText(g, -7, 0, game.lookupText(2, 0, 0), 160 + contentIndent, contentY + 20);
            if (actionType == 6) {
                canSkip = true;
            }
        } else {
            drawAlignedText(g, -3, 0, game.lookupText(2, 0, 0), 160 + contentIndent, contentY + 20);
            if (actionType == 6) {
                selectedIndex = game.itemValues[0];
            }
        }
        if (game.isUnlocked(teams[viewedTeam].profileId, 9)) {
            drawAlignedText(g, -7, 0, game.lookupText(2, 0, 9), 160 + contentIndent, contentY + 40);
            if (actionType == 7) {
                canSkip = true;
            }
        } else {
            drawAlignedText(g, -3, 0, game.lookupText(2, 0, 9), 160 + contentIndent, contentY + 40);
            if (actionType == 7) {
                selectedIndex = game.itemValues[9];
            }
        }
        if (game.isUnlocked(teams[viewedTeam].profileId, 10)) {
            drawAlignedText(g, -7, 0, game.lookupText(2, 0, 10), 160 + contentIndent, contentY + 60);
            if (actionType == 8) {
                canSkip = true;
            }
        } else {
            drawAlignedText(g, -3, 0, game.lookupText(2, 0, 10), 160 + contentIndent, contentY + 60);
            if (actionType == 8) {
                selectedIndex = game.itemValues[10];
            }
        }
        drawAlignedText(g, -10, 1, lookupText(1, 14, 23), 160 + contentIndent / 2, 122);
        if (game.isUnlocked(teams[viewedTeam].profileId, 2)) {
            drawAlignedText(g, -10, 0, game.lookupText(2, 0, 2), 160 + contentIndent, 142);
            if (actionType == 9) {
                canSkip = true;
            }
        } else {
            drawAlignedText(g, -3, 0, game.lookupText(2, 0, 2), 160 + contentIndent, 142);
            if (actionType == 9) {
                selectedIndex = game.itemValues[2];
            }
        }
        if (game.isUnlocked(teams[viewedTeam].profileId, 5)) {
            drawAlignedText(g, -10, 0, game.lookupText(2, 0, 5), 160 + contentIndent, 162);
            if (actionType == 10) {
                canSkip = true;
            }
        } else {
            drawAlignedText(g, -3, 0, game.lookupText(2, 0, 5), 160 + contentIndent, 162);
            if (actionType == 10) {
                selectedIndex = game.itemValues[5];
            }
        }
        if (game.isUnlocked(teams[viewedTeam].profileId, 8)) {
            drawAlignedText(g, -10, 0, game.lookupText(2, 0, 8), 160 + contentIndent, 182);
            if (actionType == 11) {
                canSkip = true;
            }
        } else {
            drawAlignedText(g, -3, 0, game.lookupText(2, 0, 8), 160 + contentIndent, 182);
            if (actionType == 11) {
                selectedIndex = game.itemValues[8];
            }
        }
        canSkip = false;
    }

    /**
     * Counts players among the first maxPlayers slots whose position code lies in minValue..maxValue
     * inclusive. Slots where playerAt is 0 are skipped, and both bounds must be set first.
     */
    final int countInRange(int teamIdx, int maxPlayers) {
        int count = 0;
        for (int i = 0; i < maxPlayers; i++) {
            if (teams[teamIdx].playerCode(i) == 0) {
                continue;
            }
            short rating = teams[teamIdx].positionAt(i);
            if (rating >= minValue && rating <= maxValue) {
                count++;
            }
        }
        return count;
    }

    /**
     * True if i is one of the three starters of the team at viewedTeam.
     */
    final boolean isStarter(int i) {
        for (int j = 0; j < 3; j++) {
            if (i == teams[viewedTeam].starters[j]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the y below the wrapped club name. Text starts at y 60, or 17 below contentY on
     * screen 2. Screen 20 also moves contentY down 5 as a side effect.
     */
    final int drawMessageBox(Graphics g) {
        int i = 60;
        if (screenId == 20) {
            contentY = contentY + 5;
        }
        // Screen -11 shows title and club name upper-cased in style -7.
        if (screenId == -11) {
            drawAlignedText(g, -7, 1, (new StringBuffer()).append("***").append(title.toUpperCase()).append("***").toString(), -10, contentY - 3);
        } else {
            drawAlignedText(g, -3, 1, (new StringBuffer()).append("***").append(title).append("***").toString(), -10, contentY - 3);
        }
        if (screenId == 2) {
            i = contentY + 17;
        }
        if (screenId == -11) {
            i = drawWrappedText(g, -7, clubName.toUpperCase(), 251, 16, i, 17, 0, 1, false, 0, 0);
        } else {
            i = drawWrappedText(g, -3, clubName, 251, 16, i, 17, 0, 1, false, 0, 0);
        }
        return i;
    }

    final void paintDetails(Graphics g) {
        contentIndent = 9;
        contentY = contentY - 5;
        contentIndent += 9;
        int i = 0;
        i = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1, 13, 5), contentIndent, contentY);
        // Rows guarded by isKnown show "*****" for teams that are not known; the remaining rows
        // always show real values.
        if (game.isKnown(viewedTeam)) {
            lineText = game.getTeamText(viewedTeam, 11);
        } else {
            lineText = "*****";
        }
        drawAlignedText(g, -3, 0, lineText, i, contentY);
        contentY += 15;
        i = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1, 13, 7), contentIndent, contentY);
        if (game.isKnown(viewedTeam)) {
            lineText = game.getTeamText(viewedTeam, 10);
            // Text 10 shorter than three characters falls back to text 0.
            if (lineText.length() < 3) {
                lineText = game.getTeamText(viewedTeam, 0);
            }
        } else {
            lineText = "*****";
        }
        drawAlignedText(g, -3, 0, lineText, i, contentY);
        contentY += 15;
        i = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1, 13, 4), contentIndent, contentY);
        lineText = lookupText(0, 21, 4);
        if (game.isKnown(viewedTeam)) {
            // The captainOf result overwrites selectedIndex; the own team uses ownEntry instead.
            if (viewedTeam != activeIndex) {
                selectedIndex = game.captainOf((short) viewedTeam, (short) 0, (short) 0);
            }
            // A name replaces the default text only when entryMode is non-zero and the entry
            // exists: ownEntry >= 0 for the own team, captainOf above -1 for others.
            if (game.entryMode != 0 && (viewedTeam != activeIndex || game.firstPlayer >= 0) && (viewedTeam == activeIndex || selectedIndex > -1)) {
                if (viewedTeam == activeIndex) {
                    lineText = formatPlayerName(1, viewedTeam, game.firstPlayer, 160, false);
                } else {
                    lineText = formatPlayerName(1, viewedTeam, selectedIndex, 160, false);
                }
            }
        }
        drawAlignedText(g, -3, 0, lineText, i, contentY);
        contentY += 20;
        g.setColor(598382);
        // Band from 3 px above the balance row, 81 px tall, behind the five 15-px rows that
        // follow.
        g.fillRect(contentIndent, contentY - 3, 320 - contentIndent * 2, 81);
        i = contentIndent + 5 + drawAlignedText(g, -4, 1, lookupText(1, 13, 10), contentIndent, contentY);
        if (game.isKnown(viewedTeam)) {
            lineText = (new StringBuffer()).append(getCurrencySymbol()).append("").append(game.formatMoney(teams[viewedTeam].balance, 0)).append(lookupText(0, 22, 4)).toString();
            drawAlignedText(g, -4, 0, lineText, i, contentY);
        } else {
            drawAlignedText(g, -4, 0, "*****", i, contentY);
        }
        contentY += 15;
        i = contentIndent + 5 + drawAlignedText(g, -4, 1, lookupText(1, 13, 6), contentIndent, contentY);
        lineText = game.getTeamText(viewedTeam, 6);
        drawAlignedText(g, -4, 0, lineText, i, contentY);
        contentY += 15;
        i = contentIndent + 5 + drawAlignedText(g, -4, 1, lookupText(1, 13, 11), contentIndent, contentY);
        lineText = formatThousands((new StringBuffer()).append("").append(game.getTeamText(viewedTeam, 7)).toString());
        drawAlignedText(g, -4, 0, lineText, i, contentY);
        contentY += 15;
        i = contentIndent + 5 + drawAlignedText(g, -4, 1, lookupText(1, 13, 16), contentIndent, contentY);
        lineText = game.lookupText(1, 17, teams[viewedTeam].category);
        drawAlignedText(g, -4, 0, lineText, i, contentY);
        contentY += 15;
        i = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1, 13, 12), contentIndent, contentY);
        if (game.isKnown(viewedTeam)) {
            lineText = game.getTeamText(viewedTeam, 9);
        } else {
            lineText = "*****";
        }
        drawAlignedText(g, -3, 0, lineText, i, contentY);
        contentY += 20;
        i = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1, 13, 13), contentIndent, contentY);
        lineText = formatPlayerName(0, viewedTeam, game.starPlayer(viewedTeam), 106, false);
        drawAlignedText(g, -3, 0, lineText, i, contentY);
        contentY += 15;
        i = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1, 13, 14), contentIndent, contentY);
        lineText = (new StringBuffer()).append("").append(teams[viewedTeam].getScore()).toString();
        drawAlignedText(g, -3, 0, lineText, i, contentY);
        contentY += 15;
        i = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1, 13, 15), contentIndent, contentY);
        lineText = game.getTeamText(game.linkedTeam(viewedTeam), 0);
        drawAlignedText(g, -3, 0, lineText, i, contentY);
    }

    /**
     * Prefix for every money value on these screens.
     */
    final char getCurrencySymbol() {
        return '\u00A3';
    }

    /**
	 * Draws the unit statistics panel.
	 * Each label is drawn at the left margin, its value right after it.
	 * @param g Graphics object for drawing
	 */
	final void drawUnitStats(Graphics g){
		// contentIndent ends at 18 and y moves up 5 before the first row. Rows are 13 apart.
		contentIndent = 9;
		contentY -= 5;
        g.setColor( 598382 );
		contentIndent += 9;
		// The label's return value plus 5 gives the x where its value starts, so each value
		// follows its own label's length.
		int valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1,21,0), contentIndent, contentY);
    	lineText = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatMoney((teams[viewedTeam].getIncome(game.getTeamValue(viewedTeam),viewedTeam)),1)).append(lookupText(1,19,5)).toString();
		drawAlignedText(g, -3, 0, lineText, valueX, contentY);
		contentY += 13;
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1,21,1), contentIndent, contentY);
    	lineText = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatMoney((teams[viewedTeam].getValue(1)),1)).toString();
		drawAlignedText(g, -3, 0, lineText, valueX, contentY);
		contentY += 13;
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1,21,2), contentIndent, contentY);
    	lineText = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatMoney((teams[viewedTeam].getValue(2)),1)).toString();
		drawAlignedText(g, -3, 0, lineText, valueX, contentY);
		contentY += 13;		
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1,21,3), contentIndent, contentY);
    	lineText = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatMoney((teams[viewedTeam].getValue(3)),1)).toString();
		drawAlignedText(g, -3, 0, lineText, valueX, contentY);
		contentY += 13;		
		valueX = contentIndent + 5 + drawAlignedText(g, -8, 1, lookupText(1,21,4), contentIndent, contentY);
    	lineText = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatMoney((teams[viewedTeam].getBonus()),1)).toString();
		drawAlignedText(g, -8, 0, lineText, valueX, contentY);
		contentY += 13;		
		// 1 Line
		g.setColor( 0xFFFFFF );	// white
		// The separator is drawn on the same y as the next row's text.
		g.drawLine(contentIndent, contentY, 320-contentIndent, contentY);
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1,21,5), contentIndent, contentY);
    	lineText = new StringBuffer().append(getCurrencySymbol()).append(game.formatMoney((teams[viewedTeam].getCost(viewedTeam)),1)).append(lookupText(1,19,5)).toString();
		drawAlignedText(g, -3, 0, lineText, valueX, contentY);
		contentY += 13;
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1,21,6), contentIndent, contentY);
    	lineText = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatMoney((teams[viewedTeam].getValue(4)),1)).toString();
		drawAlignedText(g, -3, 0, lineText, valueX, contentY);
		contentY += 13;		
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1,21,7), contentIndent, contentY);
    	lineText = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatMoney((teams[viewedTeam].getValue(5)),1)).toString();
		drawAlignedText(g, -3, 0, lineText, valueX, contentY);
		contentY += 13;		
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1,21,8), contentIndent, contentY);
    	lineText = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatMoney((teams[viewedTeam].getValue(6)),1)).toString();
		drawAlignedText(g, -3, 0, lineText, valueX, contentY);
		contentY += 13;		
		valueX = contentIndent + 5 + drawAlignedText(g, -7, 1, lookupText(1,21,9), contentIndent, contentY);
    	lineText = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatMoney((teams[viewedTeam].getLoss()),1)).toString();
		drawAlignedText(g, -7, 0, lineText, valueX, contentY);
		contentY += 13;		
		// 1 Line
		g.setColor( 0xFFFFFF );	// white
		g.drawLine(contentIndent, contentY, 320-contentIndent, contentY);
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1,21,10), contentIndent, contentY);
		int tmp2 = (teams[viewedTeam].balance);
	    lineText = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatMoney((teams[viewedTeam].balance), 1)).toString();
	    // tmp2 first holds the balance, then is reused for the first drawAlignedText argument: -7
	    // when negative, -4 when zero, -8 when positive.
	    if (tmp2 < 0)
			tmp2 = -7;
	    else
	    if (tmp2 == 0)
			tmp2 = -4;
	    else
			tmp2 = -8;
		// other teams' values stay hidden
		if (activeIndex == viewedTeam)
			drawAlignedText(g, tmp2, 0, lineText, valueX, contentY);
		else
			drawAlignedText(g, -3, 0, "******", valueX, contentY);
		contentY += 13;		
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1,21,12), contentIndent, contentY);
	    tmp2 = (teams[viewedTeam].budget[0]);
	    if (tmp2 == 0)
			tmp2 = -3;
	    else
			tmp2 = -8;
	    lineText = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatMoney((teams[viewedTeam].budget[0]), 1)).toString();
		if (activeIndex == viewedTeam)
			drawAlignedText(g, tmp2, 0, lineText, valueX, contentY);
		else
			drawAlignedText(g, -3, 0, "******", valueX, contentY);
		contentY += 13;		
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1,3,2), contentIndent, contentY);
    	lineText = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatMoney((teams[viewedTeam].getUpkeep()),1)).append(lookupText(1,19,5)).toString();
		drawAlignedText(g, -3, 0, lineText, valueX, contentY);
		contentY += 13;		
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, lookupText(1,21,11), contentIndent, contentY);
	    // This is the first row's value minus the sixth row's, so the last row always agrees with
	    // those two.
	    int midResult = (teams[viewedTeam].getIncome(game.getTeamValue(viewedTeam),viewedTeam) - teams[viewedTeam].getCost(viewedTeam));
	    tmp2 = 0;
		if (midResult < 0) {
			tmp2 = 1;
			// The sign is taken off so the magnitude is formatted and "-" is put after the
			// currency symbol.
			midResult = -midResult;
	    	lineText = new StringBuffer().append(getCurrencySymbol()).append("-").append(game.formatMoney((midResult),1)).toString();
		} else {
	    	lineText = new StringBuffer().append(getCurrencySymbol()).append(game.formatMoney((midResult),1)).toString();
		}

		if (tmp2 != 0)
			tmp2 = -7;	// negative result
		else {	
			if (midResult == 0)
				tmp2 = -3;
			else
				tmp2 = -8;
		}
		drawAlignedText(g, tmp2, 0, lineText, valueX, contentY);
	}

	/**
	 * Draws the unit details screen
	 */
	final void drawUnitDetails(Graphics g) {
		contentIndent = 9;
		contentY -= 5;
		contentY += 9;
		int valueX = contentIndent + 3 + drawAlignedText(g, -3, 1, lookupText(1,14,6), contentIndent, contentY);
    	lineText = game.teamStatText(teams[viewedTeam].profileId,0,viewedTeam);
    	drawAlignedText(g, -3, 0, lineText, valueX, contentY);
		contentY += 14;		
		valueX = contentIndent + 3 + drawAlignedText(g, -3, 1, lookupText(1,14,8), contentIndent, contentY);
    	lineText = game.teamStatText(teams[viewedTeam].profileId,2,viewedTeam);
		valueX += 5 + drawAlignedText(g, -3, 0, new StringBuffer().append(lineText).append(",").toString(), valueX, contentY);
		valueX += 3 + drawAlignedText(g, -3, 1, lookupText(1,14,20), valueX, contentY);
		// The count is shown out of a fixed 12.
		lineText = new StringBuffer().append(countAvailable(teams[viewedTeam].profileId)).append("/12").toString();
		drawAlignedText(g, -3, 0, lineText, valueX, contentY);
		contentY += 14;		
		valueX = contentIndent + 3 + drawAlignedText(g, -3, 1, lookupText(1,14,9), contentIndent, contentY);
    	lineText = game.teamStatText(teams[viewedTeam].profileId,3,viewedTeam);
    	valueX += 5 + drawAlignedText(g, -3, 0, new StringBuffer().append(lineText).append(",").toString(), valueX, contentY);
		valueX += 3 + drawAlignedText(g, -6, 1, lookupText(1,14,10), valueX, contentY);
		lineText = game.teamStatText(teams[viewedTeam].profileId,4,viewedTeam);
		drawAlignedText(g, -6, 0, lineText, valueX, contentY);
		contentY += 17;		
		contentY = drawAttributes(g, contentY);
		contentY += 14;
		valueX = contentIndent + 3 + drawAlignedText(g, -4, 1, lookupText(1,14,19), contentIndent, contentY);
    	lineText = game.teamStatText(teams[game.linkedTeam(viewedTeam)].profileId,0,game.linkedTeam(viewedTeam));
		drawAlignedText(g, -4, 0, lineText, valueX, contentY);
		contentY += 17;		
		valueX = contentIndent + 3 + drawAlignedText(g, -3, 1, lookupText(1,14,11), contentIndent, contentY);
		// own team: weapon and sub weapon by id
		if (viewedTeam == activeIndex) {
			selectedIndex = (teams[viewedTeam].formation);
			// hue / 3 picks the name and hue % 3 picks the suffix: none for 0, text 10
			// for 1, text 11 for 2. For example, id 7 gives name 2 with text 10.
			lineText = game.lookupText(2, 2, selectedIndex / 3);
			if (selectedIndex % 3 == 1)
				lineText = new StringBuffer().append(lineText).append(lookupText(0,3,10)).toString();
			else if (selectedIndex % 3 == 2)
				lineText = new StringBuffer().append(lineText).append(lookupText(0,3,11)).toString();
		}
		else
			lineText = game.teamStatText(teams[viewedTeam].profileId,5,viewedTeam);
    	valueX += 5 + drawAlignedText(g, -3, 0, new StringBuffer().append(lineText).append(",").toString(), valueX, contentY);
		if (viewedTeam == activeIndex) {
			selectedIndex = (teams[viewedTeam].mentality);
			lineText = game.lookupText(2, 7, selectedIndex);
		}
		else
			lineText = game.teamStatText(teams[viewedTeam].profileId,6,viewedTeam);
    	drawAlignedText(g, -3, 0, lineText, valueX, contentY);
		contentY += 14;		
		valueX = contentIndent + 3 + drawAlignedText(g, -3, 1, lookupText(1,14,13), contentIndent, contentY);
    	if (game.isKnown(viewedTeam))
    		lineText = formatPlayerName(0, viewedTeam, game.starPlayer(viewedTeam), 106, false);
    	else
    		lineText = "*****";
		drawAlignedText(g, -3, 0, lineText, valueX, contentY);
		contentY += 14;		
		valueX = contentIndent + 3 + drawAlignedText(g, -3, 1, lookupText(1,14,14), contentIndent, contentY);
    	if (game.isKnown(viewedTeam))
    		lineText = game.teamStatText(teams[viewedTeam].profileId,8,viewedTeam);
    	else
    		lineText = "*****";
		drawAlignedText(g, -3, 0, lineText, valueX, contentY);
		contentY += 20;
		
		// drawTable moves contentIndent, so it starts from 9 again.
		contentIndent = 9;
		drawTable(g, 18, 34, 14, 8);
	}
	
    /**
	 * Draw the four attribute percentages of the selected team in two rows.
	 * Values of 50% and more are drawn in another colour.
	 * @param g        Graphics context
	 * @param startY   Starting Y position
	 * @return         Y position of the second row
	 */
	final int drawAttributes(Graphics g, int startY) {
		int row18Line = startY;

		int valueX = contentIndent + 3 + drawAlignedText(g, -4, 1,
			lookupText(1, 14, 15), contentIndent, row18Line);
		// selectedIndex is a field used as scratch by this method, drawTable and drawUnitDetails,
		// so its value is overwritten by any of these draws.
		selectedIndex = game.toPercent(teams[viewedTeam].getOffense(), false);
		// Percentages of 50 and above use the other first argument to drawAlignedText, and exactly
		// 50 counts as high. The first value of each row ends in "%," and moves valueX on; the
		// second does not.
		if (selectedIndex < 50) {
			valueX += 5 + drawAlignedText(g, -7, 0,
				new StringBuffer().append(selectedIndex).append("%,").toString(),
				valueX, row18Line);
		} else {
			valueX += 5 + drawAlignedText(g, -16715776, 0,
				new StringBuffer().append(selectedIndex).append("%,").toString(),
				valueX, row18Line);
		}
		valueX += 3 + drawAlignedText(g, -4, 1,
			lookupText(1, 14, 16), valueX, row18Line);
		selectedIndex = game.toPercent(teams[viewedTeam].getDefense(), false);
		if (selectedIndex < 50) {
			drawAlignedText(g, -7, 0,
				new StringBuffer().append(selectedIndex).append("%").toString(),
				valueX, row18Line);
		} else {
			drawAlignedText(g, -16715776, 0,
				new StringBuffer().append(selectedIndex).append("%").toString(),
				valueX, row18Line);
		}

		// The second row is 10 pixels below the first. Its y is what is returned, so the caller
		// continues from startY + 10.
		row18Line += 10;
		valueX = contentIndent + 3 + drawAlignedText(g, -4, 1,
			lookupText(1, 14, 17), contentIndent, row18Line);
		selectedIndex = game.toPercent(teams[viewedTeam].getTechnique(), false);
		if (selectedIndex < 50) {
			valueX += 5 + drawAlignedText(g, -7, 0,
				new StringBuffer().append(selectedIndex).append("%,").toString(),
				valueX, row18Line);
		} else {
			valueX += 5 + drawAlignedText(g, -16715776, 0,
				new StringBuffer().append(selectedIndex).append("%,").toString(),
				valueX, row18Line);
		}
		valueX += 3 + drawAlignedText(g, -4, 1,
			lookupText(1, 14, 18), valueX, row18Line);
		selectedIndex = game.toPercent(teams[viewedTeam].getMorale(), false);
		if (selectedIndex < 50) {
			drawAlignedText(g, -7, 0,
				new StringBuffer().append(selectedIndex).append("%").toString(),
				valueX, row18Line);
		} else {
			drawAlignedText(g, -16715776, 0,
				new StringBuffer().append(selectedIndex).append("%").toString(),
				valueX, row18Line);
		}
		return row18Line;
	}

    /**
	 * Draw a table: a header row of labels with a value row below.
	 * Screen 14 shows the team's results, other screens the selected entry's attributes.
	 * @param g            Graphics context
	 * @param rowHeight    Height of each row
	 * @param lineLength   Length of the column separator lines
	 * @param textSection  Text section of the column labels
	 * @param columnCount  Number of columns
	 */
	final void drawTable(Graphics g, int rowHeight, int lineLength, int textSection, int columnCount) {
		String strVal = "";
		short sortIndex1 = -1;
		int recordIndex;
		// 999 stands for the last entry
		if ((recordIndex = teams[viewedTeam].profileId) == 999)
			recordIndex = game.recordCount - 1;
		int labelOffset = 0;
		if (screenId != 14)
			sortIndex1 = (teams[viewedTeam].skillAt(actionResult));
        g.setColor( 6712754 );
        g.drawRect( contentIndent + 1, contentY - 1, 320 - contentIndent * 2 - 2, rowHeight + 1 );
        g.setColor( -12895429 );
        g.fillRect( contentIndent, contentY, 320 - contentIndent * 2, rowHeight );
        g.setColor( 6712754 );
        
		// Labels go on contentY and values one rowHeight below, and each column steps back up.
		// contentY ends one less than on entry, and contentIndent is left at 311 or 320, so
		// callers set it again before drawing more.
		contentY--;
		selectedIndex = 0;
        while ( selectedIndex < columnCount )
        {
			// No separator is drawn at index columnCount - 2, because that pass only moves
			// contentIndent to the right edge. The last pass draws the right border there.
			if (selectedIndex != columnCount-2 ) {
	        	g.setColor( 6712754 );
		        g.drawLine( contentIndent, contentY, contentIndent, contentY + lineLength);
			}
					                	
        	if (selectedIndex < columnCount-2) {
				// For ranks 0 to 3, only column 1 takes a shifted label, 7 for rank 0 and 8 for
				// ranks 1 to 3. The offset is reset after each label. On screen 14 sortIndex1
				// stays -1, so no shift applies.
				if (sortIndex1 == 0 && selectedIndex == 1)
					labelOffset = 7;
				else
				if (selectedIndex == 1 && sortIndex1 >= 1 && sortIndex1 < 4)
					labelOffset = 8;
									
				int fontIndex = -4;
				if (screenId != 14) {
					if (selectedIndex == 4)
						fontIndex = -6;
					else
					if (selectedIndex == 5)
						fontIndex = -7;
				}
				drawAlignedText(g, fontIndex, 0, lookupText(1,textSection,selectedIndex+labelOffset), contentIndent + (11-columnCount)*2, contentY + (11-columnCount)*2);
				labelOffset = 0;
						
				contentY += rowHeight;

				if (screenId == 14) {
					if (selectedIndex == 0)
						strVal = new StringBuffer().append("").append((game.results[recordIndex] [0] + game.results[recordIndex] [1] + game.results[recordIndex] [2])).toString();
					else
					if (selectedIndex == 5) {
						// Zero wins is checked first, so the division below is reached only when
						// wins, and so the total, is above zero.
						if (game.results[recordIndex] [0] == 0)
							strVal = "0%";
						else
						if (game.results[recordIndex] [0] == ( game.results[recordIndex] [0] + game.results[recordIndex] [1] + game.results[recordIndex] [2]) )
							strVal = "100%";
						else {
						   	// Scaling by 1000000/total and then dividing by 10000 gives a whole
						   	// percent without floating point. For example, 3 wins out of 8 gives
						   	// 125000 * 3 / 10000 = 37, so "37%" is shown; the result is truncated,
						   	// not rounded.
						   	int scale = 1000000/(game.results[recordIndex] [0] + game.results[recordIndex] [1] + game.results[recordIndex] [2]);
							strVal = new StringBuffer().append((scale * (game.results[recordIndex] [0]) )/10000).append("%").toString();
						}
						
					}
					else
						strVal = new StringBuffer().append("").append( game.results[recordIndex] [selectedIndex-1] ).toString();
					
					drawAlignedText(g, -3, 0, strVal, contentIndent + (11-columnCount)*2, contentY + (11-columnCount)*2);
					contentIndent += 320/(columnCount-1);							
				} else {
					fontIndex = -3;
					if (game.isLocked(viewedTeam)) {
						strVal = "***";
					} else {
						if (selectedIndex == 0)
							strVal = new StringBuffer().append("").append(game.playerField(teams[viewedTeam].playerCode(actionResult),16)).toString();
						else
						if (selectedIndex == 1)
							strVal = new StringBuffer().append("").append(game.playerField(teams[viewedTeam].playerCode(actionResult),20)).toString();
						else
						if (selectedIndex == 2)
							strVal = new StringBuffer().append("").append(game.playerField(teams[viewedTeam].playerCode(actionResult),21)).toString();
						else
						if ( (selectedIndex == 3 || selectedIndex == 4 || selectedIndex == 5) && !game.isKnown(viewedTeam) ) {
							strVal = "***";
						} else {
							if (selectedIndex==3) {
								strVal = new StringBuffer().append("").append(game.playerField(teams[viewedTeam].playerCode(actionResult),17)).toString();
							} else
							if (selectedIndex==4) {
								strVal = new StringBuffer().append("").append(game.playerField(teams[viewedTeam].playerCode(actionResult),19)).toString();
								fontIndex = -6;
							} else
							if (selectedIndex==5) {
								strVal = new StringBuffer().append("").append(game.playerField(teams[viewedTeam].playerCode(actionResult),18)).toString();
								fontIndex = -7;
							} else
							if (selectedIndex==6) {
								if (!game.isKnown(viewedTeam)) {
									strVal = new StringBuffer().append("").append(formatRating(viewedTeam, actionResult)).toString();
								} else {
									strVal = new StringBuffer().append("").append(formatAverageRating(viewedTeam, actionResult)).toString();
								}
							} else
							if (selectedIndex==7)
								strVal = new StringBuffer().append("").append(formatRating(viewedTeam, actionResult)).toString();
						}
					}
					drawAlignedText(g, fontIndex, 0, strVal, contentIndent + (11-columnCount)*2, contentY + (11-columnCount)*2);

					// Column width is 320 / (columnCount - 2) here and 320 / (columnCount - 1) on
					// screen 14. With 8 columns that is 53 and 45 pixels, and the text sits (11 -
					// 8) * 2 = 6 pixels in and down.
					contentIndent += 320/(columnCount-2);							
				}
						
			contentY -= rowHeight;	        	
        	}
        	else 
			if (screenId == 14)
				contentIndent = 311;
			else
				contentIndent = 320;
			selectedIndex++;
        }	
	}
	
    /**
	 * Move the cursor to the next valid cell, if there is one.
	 */
	final void confirmSelection() {
		// Rows above 10 search from 7 lower, rows below 6 search from 11, and rows 6 to 10 search
		// from 7 higher. For example, row 12 searches from 5 and row 8 from 15. When findCell
		// returns -1 the cursor stays put.
		if (cursorRow > 10) {
			if (battleState.findCell(0, cursorRow-7, false, true, true) != -1)
				cursorRow = battleState.findCell(0, cursorRow-7, false, true, true);	
			
		} else if (cursorRow < 6) {
			if (battleState.findCell(0, 11, false, false, false) != -1)
				cursorRow = battleState.findCell(0, 11, false, false, false);	
		} else {
			if (battleState.findCell(0, cursorRow+7, false, true, false) != -1)
				cursorRow = battleState.findCell(0, cursorRow+7, false, true, false);	
		}
	}
	
    /**
	 * Swap two pieces of the current player.
	 *
	 * @param first   Index of the first piece
	 * @param second  Index of the second piece
	 * @param record  Whether to record the swap for a later undo
	 * @param undo    Whether this swap takes back an earlier one
	 */
	final void swapCells(int first, int second, boolean record, boolean undo) {
		int saved;
		if (!undo) {
 			// Outside an undo, while injuryState is 66 and at least two moves are counted, only the
 			// selected piece may be swapped. Any other piece switches to screen 99 and returns
 			// before any cell changes.
 			if (battleState.injuryState == 66
 			 && battleState.lineups[battleState.userSide][first] != battleState.lineups[battleState.userSide][battleState.injuredRow]
 			 && game.liveMatch.countMoves(battleState.userSide) >= 2) {
				screenId = 99;
	            paused2 = false;
                ((Canvas) this).repaint();
				return;
			}
		}
		
		saved = battleState.cellData[battleState.userSide][first][5];
		battleState.cellData[battleState.userSide][first][5] = battleState.cellData[battleState.userSide][second][5];
		battleState.cellData[battleState.userSide][second][5] = (byte) saved;
		
		saved = battleState.cellData[battleState.userSide][first][8];
		battleState.cellData[battleState.userSide][first][8] = battleState.cellData[battleState.userSide][second][8];
		battleState.cellData[battleState.userSide][second][8] = (byte) saved;
		
			
		// Swapping the selected piece while linked ends the 66 state and sets the linked player's
		// flag to 2. The undo branch below puts back 0 and 66, so the two branches must stay
		// mirror images.
		if (!undo && battleState.injuryMarked && battleState.injuryState == 66
		 && battleState.lineups[battleState.userSide][first] == battleState.lineups[battleState.userSide][battleState.injuredRow]) {
			battleState.injuryState = 0;
			battleState.cellData[battleState.injuredSide][battleState.injuredRow][1] = 2;
		} else
		if (undo && battleState.injuryMarked && battleState.injuryState == 0
		 && battleState.lineups[battleState.userSide][first] == battleState.lineups[battleState.userSide][battleState.injuredRow]) {
			battleState.cellData[battleState.injuredSide][battleState.injuredRow][1] = 0;
			battleState.injuryState = 66;
		}
				
		// An undone pair gets flags 0 and -1, a forward swap gets 3 and 0. Only bytes 1, 5 and 8
		// of each cell are touched.
		if (undo) {
			battleState.cellData[battleState.userSide][first][1] =  0;
			battleState.cellData[battleState.userSide][second][1] = -1;
		} else {
			battleState.cellData[battleState.userSide][first][1] =  3;		// marks the piece that was put back
			battleState.cellData[battleState.userSide][second][1] = 0;
			
			battleState.lastMove = new StringBuffer().append(game.getPieceName(battleState.lineups[battleState.userSide][first])).append(lookupText(0x00,0x0E,3)).append(game.getPieceName(battleState.lineups[battleState.userSide][second])).append(".").toString();	
			// The log is the first move alone, then gains a leading "|" on the second move. For
			// example, moves A and B give "|A,B", and a third move C appends ",C".
			if (battleState.moveLog.compareTo("") == 0)
				battleState.moveLog = battleState.lastMove;
			else
			if ( battleState.moveLog.substring(0,1).compareTo("|") == 0 )
				battleState.moveLog = new StringBuffer().append(battleState.moveLog).append(",").append( battleState.lastMove).toString();
			else
				battleState.moveLog = new StringBuffer().append("|").append(battleState.moveLog).append(",").append( battleState.lastMove).toString();
		}
		
		if (record) {
            saved = battleState.countMoves(battleState.userSide);
	        // The slot is countMoves - 1, so countMoves must be 1 to 3 here. Any other count
	        // throws ArrayIndexOutOfBoundsException on the three-row array.
	        recordedSwaps[saved-1][0] = (short )first;
			recordedSwaps[saved-1][1] = (short )second;
		}
	}
	
    /**
	 * Undo all recorded moves.
	 */
	final void undoMoves() {
		// Subtracting and adding loopCount cancels out, so this starts at the current move count.
		// Slots are undone newest first, down to slot loopCount, because swaps that share a cell
		// give a different layout when replayed in another order. record is false so an undo never
		// writes a slot, and undo is true so the screen 99 check is skipped.
		for (int i = game.liveMatch.countMoves(battleState.userSide) - loopCount + loopCount; i > loopCount;  --i) {
			swapCells(this.recordedSwaps[i-1][0], this.recordedSwaps[i-1][1], false, true);
		}
        // The log and all three slots are cleared, including any slots below loopCount that were
        // not undone above.
        battleState.moveLog = "";
		battleState.lastMove = "";
		clearMoveHistory();
	}
	
    /**
	 * Clear the move history.
	 */
	final void clearMoveHistory(){
		// -1 marks a slot with no recorded swap.
		for (int j = 0; j < 3 ; j++)
			recordedSwaps[j][1] = recordedSwaps[j][0] = -1;
	}
	
	/**
	 * Format a duration value for display.
	 * @param duration  Duration value
	 * @return          Formatted duration string
	 */	
	final String formatDuration(int duration) {
		int index = 0;
		// 1 is kept as it is. 7 to 35 is divided by 7 with label index 1, and 36 up is divided by
		// 30 with label index 2. For example, 14 gives "2" with text 7 and 40 gives "1" with text
		// 8. Values 0, 2 to 6 and below zero keep label index 0.
		if (duration == 1)
			duration = 1;
		else
		if (duration >= 7 && duration < 36) {
			duration = duration / 7;
			index = 1;	
		}
		
		else
		if (duration >= 36) {
			duration = duration / 30;
			index = 2;	
		}
		
		return new StringBuffer().append(duration).append(" ").append(lookupText(0x01, 0x0F, 6+index)).toString();	
	}

   /**
    * Draws the detail panel for the player chosen by viewedTeam and actionResult. While the team
    * is locked, values show as "***".
    */
   final void paintInfoPanel(Graphics g) {
      short playerId = this.teams[this.viewedTeam].playerCode(this.actionResult);
      this.contentIndent = 9;
      // contentY is relative to whatever the caller set. Every row below moves it further down.
      this.contentY -= 5;
      g.setColor(598382);
      int lineHeight = this.font.maxHeight + 3;
      // The panel spans y 180 to 180 + 3 lines, 302 pixels wide with indent 9. The messages below
      // start at 240 + lineHeight - 60 = 180 + lineHeight, its second line.
      g.fillRect(this.contentIndent, 180, 320 - this.contentIndent * 2, lineHeight * 3);
      g.setColor(6712754);
      g.drawRect(this.contentIndent, 180, 320 - this.contentIndent * 2, lineHeight * 3);
      if(this.game.isLocked(this.viewedTeam)) {
         this.drawWrappedText(g, -4, this.lookupText(1, 19, 10), 320 - this.contentIndent * 4, -10, 180, lineHeight, 0, 0, false, 0, 0);
      } else {
         // Skill maps to a percentage in steps of 5, e.g. 15 gives 100%, 11 gives 80%, 0 gives
         // 25%.
         this.drawAlignedText(g, -4, 0, this.lookupText(1, 19, 3) + " " + (100 - (15 - this.game.getSkill(playerId, 15)) * 5) + "% " + this.lookupText(1, 19, 4), -10, 182);
         if(this.game.findBan(playerId) != -1) {
            this.drawWrappedText(g, -4, this.lookupText(1, 15, 4) + " " + this.game.lookupText(8, this.game.bans[this.game.findBan(playerId)][1], 0) + ". " + this.lookupText(1, 15, 5) + " " + this.formatDuration(this.game.bans[this.game.findBan(playerId)][2]) + ".", 320 - this.contentIndent * 4, -10, 240 + lineHeight - 60, lineHeight, 0, 0, false, 0, 0);
         } else if(this.game.getContract(playerId) != -1) {
            this.drawWrappedText(g, -4, this.lookupText(1, 15, 13) + ". " + this.lookupText(1, 15, 5) + " " + this.game.getContract(playerId) + " " + this.lookupText(1, 15, 14) + ".", 320 - this.contentIndent * 4, -10, 240 + lineHeight - 60, lineHeight, 0, 0, false, 0, 0);
         } else if(this.game.playerStat(playerId, 37, this.viewedTeam, 0) == 1 && this.game.alertLevel == 1) {
            this.drawWrappedText(g, -4, this.lookupText(1, 18, 10), 320 - this.contentIndent * 4, -10, 240 + lineHeight - 60, lineHeight, 0, 0, false, 0, 0);
         } else if(this.game.playerStat(playerId, 37, this.viewedTeam, 1) == 1 && this.game.alertLevel == 1) {
            this.drawWrappedText(g, -4, this.lookupText(1, 18, 11), 320 - this.contentIndent * 4, -10, 240 + lineHeight - 60, lineHeight, 0, 0, false, 0, 0);
         } else if(this.game.playerStat(playerId, 35, this.viewedTeam, 4) != 1 && this.game.playerStat(playerId, 35, this.viewedTeam, 2) != 1) {
            if(this.game.playerStat(playerId, 35, this.viewedTeam, 5) == 1) {
               int clubIndex = this.game.findClub(playerId);
               if(this.game.playerStat(playerId, 35, this.viewedTeam, 3) == 1) {
                  this.lineText = this.lookupText(1, 15, 12);
               } else {
                  this.lineText = this.lookupText(1, 15, 9);
               }

               if(clubIndex != -1) {
                  this.drawWrappedText(g, -4, this.lineText + " " + this.game.lookupText(0, 12, clubIndex), 320 - this.contentIndent * 4, -10, 240 + lineHeight - 60, lineHeight, 0, 0, false, 0, 0);
               } else {
                  this.drawWrappedText(g, -4, this.lineText + ".", 320 - this.contentIndent * 4, -10, 240 + lineHeight - 60, lineHeight, 0, 0, false, 0, 0);
               }
            } else if(this.game.isInjured(playerId)) {
               this.drawAlignedText(g, -4, 0, this.lookupText(1, 19, 9), -10, 240 + lineHeight - 60);
            } else if(this.game.playerStat(playerId, 35, this.viewedTeam, 6) == 1) {
               this.drawAlignedText(g, -4, 0, this.lookupText(1, 19, 12), -10, 240 + lineHeight - 60);
            } else if(this.isStarter(playerId)) {
               this.drawAlignedText(g, -4, 0, this.lookupText(1, 19, 11), -10, 240 + lineHeight - 60);
            }
         } else {
            this.lineText = "";
            int[] clubIds;
            if(this.game.playerStat(playerId, 35, this.viewedTeam, 2) == 1) {
               clubIds = this.game.getBids(playerId);
            } else {
               clubIds = this.game.interestedClubs(playerId);
            }

            // clubIds must hold at least 3 entries. Negative ids are skipped, and the third name
            // is joined with " & ".
            for(int i = 0; i < 3; ++i) {
               if(clubIds[i] >= 0) {
                  if(i == 2) {
                     this.lineText = this.lineText + " & ";
                  } else if(i > 0) {
                     this.lineText = this.lineText + ", ";
                  }

                  this.lineText = this.lineText + this.game.getTeamName(clubIds[i], 0);
               }
            }

            if(this.game.playerStat(playerId, 35, this.viewedTeam, 2) == 1) {
               this.lineText = this.lookupText(1, 15, 11) + " " + this.lineText + ".";
            } else {
               this.lineText = this.lookupText(1, 15, 10) + " " + this.lineText + ".";
            }

            // The fee is added only when there is a single club (clubIds[1] < 0) and column 4 of
            // its rating row lies in 0..999.
            if(clubIds[1] < 0 && this.game.findPlayer(playerId, clubIds[0]) > -1 && this.game.entryRows[this.game.findPlayer(playerId, clubIds[0])][4] > -1 && this.game.entryRows[this.game.findPlayer(playerId, clubIds[0])][4] < 1000) {
               this.lineText = this.lineText + " " + this.lookupText(1, 15, 15) + " " + this.game.formatMoney(this.game.entryRows[this.game.findPlayer(playerId, clubIds[0])][4]);
            }

            this.drawWrappedText(g, -4, this.lineText, 320 - this.contentIndent * 4, -10, 240 + lineHeight - 60, lineHeight, 0, 0, false, 0, 0);
         }
      }

      // The indent is 64 only while the bar chart is drawn 64 pixels from the right edge, then
      // goes back to 9.
      this.contentIndent = 64;
      this.drawBarChart(g, 320 - this.contentIndent, this.contentY, "0", "5", "10");
      this.contentIndent = 9;
      // drawAlignedText's return value is added to x so the value lands just after its label.
      int x = this.contentIndent + 1 + this.drawAlignedText(g, -3, 1, this.lookupText(1, 19, 0), this.contentIndent, this.contentY);
      if(this.game.isLocked(this.viewedTeam)) {
         x += 2 + this.drawAlignedText(g, -3, 0, "***,", x, this.contentY);
      } else {
         this.lineText = this.game.formatNumber(this.game.playerStat(playerId, 32, this.viewedTeam, -1), false);
         x += 2 + this.drawAlignedText(g, -3, 0, this.lineText + ",", x, this.contentY);
      }

      x += 1 + this.drawAlignedText(g, -3, 1, this.lookupText(1, 15, 2), x, this.contentY);
      if(this.game.isLocked(this.viewedTeam)) {
         this.drawAlignedText(g, -3, 0, "***,", x, this.contentY);
      } else {
         this.selectedIndex = this.game.toPercent(this.game.getSkill(playerId, 14), true);
         // The style switches at 50%, -7 below and -8 from 50 up. The two other percentages below
         // use the same rule.
         if(this.selectedIndex < 50) {
            this.drawAlignedText(g, -7, 0, this.selectedIndex + "%", x, this.contentY);
         } else {
            this.drawAlignedText(g, -8, 0, this.selectedIndex + "%", x, this.contentY);
         }
      }

      this.contentY += 14;
      x = this.contentIndent + 3 + this.drawAlignedText(g, -3, 1, this.lookupText(1, 14, 7), this.contentIndent, this.contentY);
      // The attribute is a numeric string; a non-number throws NumberFormatException.
      this.drawAlignedText(g, -3, 0, this.game.lookupText(2, 6, Integer.parseInt(this.game.playerField(playerId, 9))), x, this.contentY);
      this.contentY += 14;
      x = this.contentIndent + 3 + this.drawAlignedText(g, -3, 1, this.lookupText(1, 14, 17), this.contentIndent, this.contentY);
      if(this.game.isLocked(this.viewedTeam)) {
         x += 5 + this.drawAlignedText(g, -3, 0, "***,", x, this.contentY);
      } else {
         this.selectedIndex = this.game.toPercent(this.game.getSkill(playerId, 13), true);
         if(this.selectedIndex < 50) {
            x += 5 + this.drawAlignedText(g, -7, 0, this.selectedIndex + "%,", x, this.contentY);
         } else {
            x += 5 + this.drawAlignedText(g, -8, 0, this.selectedIndex + "%,", x, this.contentY);
         }
      }

      x += 3 + this.drawAlignedText(g, -3, 1, this.lookupText(1, 14, 16), x, this.contentY);
      if(this.game.isLocked(this.viewedTeam)) {
         this.drawAlignedText(g, -3, 0, "***,", x, this.contentY);
      } else {
         this.selectedIndex = this.game.toPercent(this.game.getSkill(playerId, 12), true);
         if(this.selectedIndex < 50) {
            this.drawAlignedText(g, -7, 0, this.selectedIndex + "%", x, this.contentY);
         } else {
            this.drawAlignedText(g, -8, 0, this.selectedIndex + "%", x, this.contentY);
         }
      }

      this.contentY += 13;
      g.setColor(6712754);
      this.contentIndent = 9;
      x = this.contentIndent + 3 + this.drawAlignedText(g, -3, 1, this.lookupText(1, 15, 3), this.contentIndent, this.contentY);
      this.lineText = this.formatPositions(this.viewedTeam, this.actionResult, true);
      x += 5 + this.drawAlignedText(g, -3, 0, this.lineText, x, this.contentY);
      x += 3 + this.drawAlignedText(g, -3, 1, this.lookupText(1, 15, 1), x, this.contentY);
      this.lineText = this.getCurrencySymbol() + this.game.formatMoney(this.game.playerStat(playerId, 31, this.viewedTeam, -1), 1);
      this.drawAlignedText(g, -3, 0, this.lineText, x, this.contentY);
      this.contentY += 13;
      x = 3 + this.contentIndent + this.drawAlignedText(g, -3, 1, this.lookupText(1, 14, 24), this.contentIndent, this.contentY);
      this.lineText = this.game.lookupText(2, 5, Integer.parseInt(this.game.playerField(playerId, 6)));
      this.drawAlignedText(g, -3, 0, this.lineText, x, this.contentY);
      // rowCount is 3 only for the drawList call and is reset to 0 after it.
      this.rowCount = 3;
      this.contentY += 13;
      g.setColor(6712754);
      g.drawLine(0, this.contentY, 320, this.contentY);
      ++this.contentY;
      this.drawList(g, -1, 2, false);
      this.rowCount = 0;
      this.contentIndent = 0;
      this.drawTable(g, 13, 26, 18, 10);
   }

   /**
    * Draws the tab selected by pageIndex (0 to 3) and sets arrowHint, commandText and cityName for
    * it.
    */
   final void paintTabs(Graphics g) {
      if(this.pageIndex == 0) {
         this.backgroundImage.getWidth();
         if(this.cursorImage == null) {
            // The 320x130 off-screen image is created once and reused across paints.
            this.cursorImage = Image.createImage(320, 130);
         }

         // The graphics of the cached image is made once and handed to the screen, so the screen's
         // drawing goes into the image shown at y 96.
         if(this.bufferGraphics == null) {
            this.bufferGraphics = this.cursorImage.getGraphics();
            // The backdrop is shifted up so the part drawn into the buffer lines up with screen y
            // 96.
            this.bufferGraphics.drawImage(this.backImage, 0, -96 + this.headerImage.getHeight(), 0);
            this.battleState.screen.buffer = this.bufferGraphics;
         }

         g.drawImage(this.cursorImage, 0, 96, 0);
         // matchScreenRefreshed makes the screen refresh and repaint happen once, not on every paint while
         // canAdvance is false.
         if(!this.canAdvance && !this.matchScreenRefreshed) {
            this.matchScreenRefreshed = true;
            this.battleState.screen.refresh();
            this.repaint();
         }
      }

      // Tab 3 has no header line.
      if(this.pageIndex != 3) {
         this.contentY = 40;
         if(this.battleState.extraTime) {
            this.lineText = this.lookupText(1, 13, 2) + " " + this.battleState.minute + this.lookupText(1, 12, 5);
            this.drawAlignedText(g, -1, 0, this.lineText, this.contentIndent / 2, this.contentY - 17);
         } else {
            // Below 130 and while not final, the amount is shown. contentIndent then becomes the
            // end x of that text so the rest follows it.
            if(this.battleState.minute < 130 && !this.battleState.ended) {
               this.lineText = "" + this.battleState.minute + this.lookupText(1, 12, 5);
               this.contentIndent = this.contentIndent / 2 + this.drawAlignedText(g, -1, 0, this.lookupText(1, 12, 9) + " " + this.lineText, this.contentIndent / 2, this.contentY - 17);
            } else {
               this.contentIndent = this.contentIndent / 2 + this.drawAlignedText(g, -1, 0, this.lookupText(0, 21, 15), this.contentIndent / 2, this.contentY - 17);
            }

            // Kind 1 leaves out the spectators figure.
            if(this.battleState.kind != 1) {
               this.drawAlignedText(g, -1, 0, ", " + this.lookupText(1, 12, 6) + " " + this.battleState.temperature + ", " + this.lookupText(1, 12, 7) + " " + this.formatThousands(this.battleState.spectators + ""), this.contentIndent, this.contentY - 17);
            } else {
               this.drawAlignedText(g, -1, 0, ", " + this.lookupText(1, 12, 6) + " " + this.battleState.temperature, this.contentIndent, this.contentY - 17);
            }
         }
      }

      if(this.pageIndex != 3) {
         this.contentY = 36;
      }

      this.contentIndent = 20;
      int style = -3;
      if(this.battleState.isHighlighted) {
         g.setColor(-4096);
         style = -14;
      } else if(this.battleState.isWarning) {
         g.setColor(255, 0, 0);
      } else {
         g.setColor(this.battleState.colors[this.battleState.eventSide][0]);
         style = this.battleState.colors[this.battleState.eventSide][1];
      }

      // A zero style from the colour table falls back to -16.
      if(style == 0) {
         style = -16;
      }

      g.fillRect(16, this.contentY, 288, 40);
      g.setColor(6712754);
      g.drawRect(16, this.contentY, 288, 40);
      // The suffix is appended only for this draw. lineText holds the original, which is
      // restored right after, so the stored text never keeps the suffix.
      if(this.battleState.pending > 0) {
         this.lineText = this.battleState.text;
         this.battleState.text = this.battleState.text + "~" + this.lookupText(7, 25, 0);
      }

      this.drawWrappedText(g, style, this.battleState.text, 280, 160, this.contentY + 1, 13, 2, 0, false, 0, 0);
      if(this.battleState.pending > 0) {
         this.battleState.text = this.lineText;
      }

      if(this.pageIndex == 0) {
         this.contentY += 40;
         this.arrowHint = this.lookupText(1, 20, 8) + "->";
         // densityLevel offsets the label index from 10, so the default of 3 uses entry 13.
         this.lineText = this.lookupText(7, 23, 0) + ": " + this.lookupText(0, 21, 10 + this.densityLevel);
         int labelWidth = this.drawAlignedText(g, -1, 1, this.lineText, this.contentIndent, this.contentY + 2);
         g.drawImage(this.arrowImage, labelWidth + this.contentIndent + 2, this.contentY + 6, 0);
         // Weather 0 to 7 each pick an icon except 4, which draws none.
         if(this.battleState.weather == 1) {
            g.drawImage(this.rainImage, 289, this.contentY + 4, 0);
         } else if(this.battleState.weather == 0) {
            g.drawImage(this.snowImage, 289, this.contentY + 4, 0);
         } else if(this.battleState.weather == 2) {
            g.drawImage(this.drizzleImage, 289, this.contentY + 4, 0);
         } else if(this.battleState.weather == 3) {
            g.drawImage(this.cloudImage, 289, this.contentY + 4, 0);
         } else if(this.battleState.weather != 4) {
            if(this.battleState.weather == 5) {
               g.drawImage(this.sunImage, 289, this.contentY + 4, 0);
            } else if(this.battleState.weather == 6) {
               g.drawImage(this.heatImage, 289, this.contentY + 4, 0);
            } else if(this.battleState.weather == 7) {
               g.drawImage(this.stormImage, 289, this.contentY + 4, 0);
            }
         }
      } else if(this.pageIndex == 1) {
         this.contentY += 40;
         this.contentIndent = 2;
         this.lineText = "";
         this.selectedIndex = -1;
         int entryStyle = 0;
         int valid = 1;
         g.setColor(6712754);
         if(this.battleState.leftText.length() == 0 && this.battleState.rightText.length() == 0) {
            this.drawAlignedText(g, -3, 1, this.lookupText(0, 14, 1), -10, this.contentY + 15);
         } else {
            String entries = this.battleState.leftText;
            g.drawLine(160, this.contentY, 160, 240 - this.contentY / 3);

            // Left column first, then the right one
            for(int column = 0; column < 2; ++column) {
               if(entries.length() != 0) {
                  // Each entry is one lead-in character, a style digit from 1 to 5, text ended by
                  // '|', then a number. The lead-in is skipped, so the ',' left at the front by
                  // the number parsing below serves as the next entry's first character. For
                  // example ",2Goal|12,1Miss|3" gives two rows.
                  do {
                     int found = 0;
                     int end = 0;
                     // Second character of an entry picks its style
                     this.lineText = entries.substring(1, 2);
                     entries = entries.substring(2, entries.length());
                     if(this.lineText.compareTo("1") == 0) {
                        entryStyle = -2;
                     } else if(this.lineText.compareTo("2") == 0) {
                        entryStyle = -7;
                     } else if(this.lineText.compareTo("3") == 0) {
                        entryStyle = -11;
                     } else if(this.lineText.compareTo("4") == 0) {
                        entryStyle = -10;
                     } else if(this.lineText.compareTo("5") == 0) {
                        entryStyle = 99;
                     } else {
                        // An unknown style digit drops the rest of this column; valid stays 0
                        // until it is reset for the right column.
                        entries = "";
                        valid = 0;
                     }

                     if(valid == 1) {
                        // Text runs up to '|'
                        do {
                           ++end;
                           this.lineText = entries.substring(end - 1, end);
                        } while(this.lineText.compareTo("|") != 0);

                        this.lineText = entries.substring(0, end - 1);
                        if(entryStyle == 99) {
                           this.drawAlignedText(g, -12, 1, this.lineText, this.contentIndent, this.contentY + 1);
                        } else {
                           this.drawAlignedText(g, entryStyle, 0, this.lineText, this.contentIndent, this.contentY + 1);
                        }

                        String rest = entries.substring(end, entries.length());
                        int pos = 0;
                        // A one-character remainder is a single-digit number ending the column.
                        if(rest.length() == 1) {
                           this.selectedIndex = Integer.parseInt(rest);
                           entries = "";
                        } else {
                           // Number runs up to ',' or the end
                           do {
                              ++pos;
                              this.lineText = rest.substring(pos - 1, pos);
                              if(this.lineText.compareTo(",") == 0) {
                                 found = 1;
                              } else if(pos >= rest.length()) {
                                 found = 1;
                              }
                           } while(found == 0);

                           // When pos is 2, either a two-digit number ends the column ("12") or a
                           // one-digit number is followed by ','. In the second case the remainder
                           // is kept from the comma onwards.
                           if(pos == 2 && pos >= rest.length()) {
                              this.selectedIndex = Integer.parseInt(rest.substring(0, 2));
                              entries = "";
                           } else if(pos == 2) {
                              this.selectedIndex = Integer.parseInt(rest.substring(0, 1));
                              entries = rest.substring(1, rest.length());
                           } else {
                              // pos stops one past the comma, so it is stepped back to leave the
                              // comma out of the number and at the front of the next entry. Three
                              // digits with no comma ("123") end the column.
                              if(rest.substring(pos, rest.length()).compareTo(",") == 0) {
                                 --pos;
                              } else if(rest.substring(pos - 1, pos).compareTo(",") == 0) {
                                 --pos;
                              }

                              this.selectedIndex = Integer.parseInt(rest.substring(0, pos));
                              if(rest.length() == 3) {
                                 entries = "";
                              } else {
                                 entries = rest.substring(pos, rest.length());
                              }
                           }
                        }

                        // 999 marks an entry with no number to show.
                        if(this.selectedIndex != 999) {
                           // Numbers are right-aligned 2 pixels inside their column: 320/2 = 160
                           // for the left column, 320/1 = 320 for the right.
                           this.drawAlignedText(g, entryStyle, 1, this.selectedIndex + "", 320 / (2 - column) - this.font.stringWidth(this.selectedIndex + "") - 2, this.contentY + 1);
                        }

                        this.contentY += this.smallFont.maxHeight;
                     }
                  } while(entries.length() > 2);
               }

               // The right column restarts at y 76, which is 36 + 40, the same top the left column
               // started from, and is indented past the divider at x 160.
               entries = this.battleState.rightText;
               valid = 1;
               this.contentY = 76;
               this.contentIndent = 162;
               this.lineText = "";
               this.selectedIndex = 0;
            }
         }

         this.arrowHint = "<-" + this.lookupText(1, 20, 9) + "->";
      } else if(this.pageIndex == 2) {
         this.arrowHint = "<-" + this.lookupText(1, 20, 0) + "->";
         this.contentY += 42;

         // Rows 0 and 1 are share bars using only the left value. Rows 2 to 6 show left and right
         // figures.
         for(this.selectedIndex = 0; this.selectedIndex < 7; ++this.selectedIndex) {
            int rightValue = 0;
            int leftValue = 0;
            if(this.selectedIndex == 0) {
               leftValue = this.battleState.possessionShare;
            } else if(this.selectedIndex == 1) {
               leftValue = this.battleState.attackShare;
            }

            if(this.selectedIndex != 0 && this.selectedIndex != 1) {
               int rowStyle;
               if(this.selectedIndex == 2) {
                  leftValue = this.battleState.homeShots;
                  rightValue = this.battleState.awayShots;
                  rowStyle = -3;
               } else if(this.selectedIndex == 3) {
                  leftValue = this.battleState.homeOnTarget;
                  rightValue = this.battleState.awayOnTarget;
                  rowStyle = -3;
               } else if(this.selectedIndex == 4) {
                  leftValue = this.battleState.homeFouls;
                  rightValue = this.battleState.awayFouls;
                  rowStyle = -3;
               } else {
                  // Rows 5 and 6 get styles -6 and -7.
                  rowStyle = (this.selectedIndex + 1) * -1;

                  for(int slot = 0; slot < 18; ++slot) {
                     // Row 5 sums column 4 values of 1 or 2 over all 18 slots of each side. Row 6
                     // counts slots where that value is 2 or more.
                     if(this.selectedIndex == 5) {
                        if(this.battleState.playerStats[0][slot][4] > 0 && this.battleState.playerStats[0][slot][4] < 3) {
                           leftValue += this.battleState.playerStats[0][slot][4];
                        }

                        if(this.battleState.playerStats[1][slot][4] > 0 && this.battleState.playerStats[1][slot][4] < 3) {
                           rightValue += this.battleState.playerStats[1][slot][4];
                        }
                     } else {
                        if(this.battleState.playerStats[0][slot][4] >= 2) {
                           ++leftValue;
                        }

                        if(this.battleState.playerStats[1][slot][4] >= 2) {
                           ++rightValue;
                        }
                     }
                  }
               }

               this.drawAlignedText(g, rowStyle, 1, this.lookupText(1, 20, this.selectedIndex + 1), -10, this.contentY);
               this.drawAlignedText(g, rowStyle, 1, "" + leftValue, 17, this.contentY);
               this.drawAlignedText(g, rowStyle, 1, "" + rightValue, 294, this.contentY);
            } else {
               // Share bar, 90 pixels wide in total
               int barWidth;
               if(leftValue == 50) {
                  barWidth = 45;
               } else if(leftValue == 0) {
                  barWidth = 0;
               } else if(leftValue == 100) {
                  barWidth = 90;
               } else {
                  // Integer scaling to the 90-pixel bar, e.g. 37 gives 370 / 100 * 90 / 1000 = 33.
                  // The ends and the midpoint are set exactly. The label below assumes a 0..100
                  // share.
                  barWidth = leftValue * 1000 / 100 * 90 / 1000;
               }

               g.setColor(this.battleState.colors[0][0]);
               g.fillRect(155, this.contentY, barWidth, 12);
               this.drawAlignedText(g, -3, 1, this.lookupText(1, 20, 1 + this.selectedIndex), 3, this.contentY);
               g.setColor(0, 0, 0);
               g.drawRect(155, this.contentY, barWidth, 12);
               int restWidth = 90 - barWidth;
               g.setColor(this.battleState.colors[1][0]);
               g.fillRect(155 + barWidth, this.contentY, restWidth, 12);
               g.setColor(0, 0, 0);
               g.drawRect(155 + barWidth, this.contentY, restWidth, 12);
               this.drawAlignedText(g, -3, 1, leftValue + "/" + (100 - leftValue), 250, this.contentY);
            }

            this.contentY += 21;
         }
      } else if(this.pageIndex == 3) {
         this.paintSummary(g);
         this.arrowHint = this.lookupText(1, 20, 10);
         // The back arrow is left out when pending is exactly 1. retries picks page 1/2 or 2/2.
         if(this.battleState.pending != 1) {
            this.arrowHint = "<-" + this.arrowHint;
         }

         if(this.retries == 0) {
            this.arrowHint = this.arrowHint + " 1/2";
         } else {
            this.arrowHint = this.arrowHint + " 2/2";
         }
      }

      // Finished and retry states override the hints and return before drawHintBox, so the
      // backdrop is drawn only when neither holds.
      if(this.battleState.isDone) {
         this.commandText = this.lookupText(0, 21, 12);
         this.cityName = "";
         this.arrowHint = this.lookupText(1, 12, 8);
         return;
      }

      if(this.canRetry) {
         this.commandText = "";
         this.cityName = "";
         // Amount 45 without error gets its own hint.
         if(this.battleState.minute == 45 && !this.battleState.extraTime) {
            this.arrowHint = this.lookupText(1, 12, 10);
            return;
         }

         this.arrowHint = this.lookupText(1, 12, 11);
         return;
      }

      this.drawHintBox(g);
   }







    final void drawHintBox(Graphics g)
    {
        if (!battleState.hintHidden)
        {
            int savedColor;
            savedColor = g.getColor();
            g.setColor(0x3A41D9);
            // The box is centered on x 160 and ends just above the bottom edge at 240. Two
            // outlines one pixel apart frame it.
            g.fillRect(160-measureText(0, arrowHint)/2-3, 240-smallFont.maxHeight-3,
                    measureText(0, arrowHint)+6, smallFont.maxHeight+2);
            
            
            g.setColor(0xC3CCD3);
            // outline its border
            g.drawRect(160-measureText(0, arrowHint)/2-4, 240-smallFont.maxHeight-4,
                    measureText(0, arrowHint)+8, smallFont.maxHeight+3);
            
            g.drawRect(160-measureText(0, arrowHint)/2-3, 240-smallFont.maxHeight-3,
                    measureText(0, arrowHint)+6, smallFont.maxHeight+2);   
            // This restores the caller's color and sets hintBoxDrawn.
            g.setColor(savedColor);
            hintBoxDrawn = true;
        }
    }



    
    final void drawMeter(Graphics g, int arg)
    {
        int var,num=-1;
        int y=240;
        int x=20;
        
        contentY=210;
        var=24;
        
        // Screen 19 moves the meter up to 180, takes the level from num and shows clubName in
        // place of a band label.
        if (screenId==19)
        {
            contentY=180;
            y=contentY;
            num=arg;
            arg=-1;
            var=10;
        }
        
        // Each band lights two 35 px segments. arg above -1 gives 2 segments, 3 or more gives 4, 6
        // or more gives 6, and above 8 gives all 8. On screen 19 the count comes from num instead,
        // at 1 to 4 bands.
        if (num>0 || arg>-1)
        {
            g.setColor(0x00, 0xFF, 0x00);
            // The bar top sits y/5-y/16+y/var above y. With y at 240 and var at 24 that is
            // 48-15+10=43, so the bar fills rows 197 to 207 on the baseline at 207. On screen 19,
            // y at 180 and var at 10 give 43 as well, with a 19 px bar ending at 155.
            g.fillRect(x, y-(y/5-y/16+y/var),35, y/var+1);
            x+=35;
            g.setColor(110, 0xFF, 0x00);
            g.fillRect(x, y-(y/5-y/16+y/var),35, y/var+1);
        }
        if (arg>=3 || num>1)
        {
            x+=35;
            g.setColor(170, 0xFF, 0x00);
            g.fillRect(x, y-(y/5-y/16+y/var),35, y/var+1);
            x+=35;
            g.setColor(210, 0xFF, 0x00);
            g.fillRect(x, y-(y/5-y/16+y/var),35, y/var+1);

        }
        if (arg>=6 || num>2)
        {
           x+=35;
           g.setColor(0xFF,0xFF,0x00);
           g.fillRect(x, y-(y/5-y/16+y/var),35, y/var+1);
           x+=35;
           g.setColor(0xFF,170, 0x00);
           g.fillRect(x, y-(y/5-y/16+y/var),35, y/var+1);

        }
        if (arg>8 || num>3)
        {
            x+=35;
            g.setColor(0xFF,85, 0x00);
            g.fillRect(x, y-(y/5-y/16+y/var),35, y/var+1);
            x+=35;
            g.setColor(0xFF,0, 0x00);
            g.fillRect(x, y-(y/5-y/16+y/var),35, y/var+1);

            if (screenId!=19)
                drawAlignedText(g, -1, 0, lookupText(0, 0x9, 0x01), -10,contentY);
        }
        
        if (screenId!=19)
        {
            
            g.setColor(0xFF,0xFF,0xFF);
            if (arg>=0x06 && arg<=0x08)
                drawTextAligned(g, 0, lookupText(0, 0x9, 0x02), -10,contentY);
            else if (arg>=3 && arg<0x06)
                drawTextAligned(g, 0, lookupText(0, 0x9, 3), -10,contentY);
            else if (arg<3)
                drawTextAligned(g, 0, lookupText(0, 0x9, 4), -10,contentY);
        }
            else
                drawAlignedText(g, -1, 0, clubName, -10,contentY);
        
        g.setColor(0xFF,0xFF,0xFF);
        // Tick marks fall every 35 px from x 20, and every second tick is half height, at
        // y/(var*2).
        g.drawLine(20,y-(y/5-y/16),20,y-(y/5-y/16+y/var));
        g.drawLine(55,y-(y/5-y/16),55,y-(y/5-y/16+y/(var*2)));
        g.drawLine(90,y-(y/5-y/16),90,y-(y/5-y/16+y/var));
        g.drawLine(125,y-(y/5-y/16),125,y-(y/5-y/16+y/(var*2)));
        g.drawLine(160,y-(y/5-y/16),160,y-(y/5-y/16+y/var));
        g.drawLine(195,y-(y/5-y/16),195,y-(y/5-y/16+y/(var*2)));
        g.drawLine(230,y-(y/5-y/16),230,y-(y/5-y/16+y/var));
        g.drawLine(265,y-(y/5-y/16),265,y-(y/5-y/16+y/(var*2)));
        g.drawLine(300,y-(y/5-y/16),300,y-(y/5-y/16+y/var));
        g.drawLine(335,y-(y/5-y/16),335,y-(y/5-y/16+y/(var*2)));
        g.drawLine(20,y-(y/5-y/16),300,y-(y/5-y/16));
    }


    final void drawFaceSelection(Graphics g)
    {
           String msg;
           int x,y,h=0,d=0,e=0;
           

           // These state resets run on every repaint of the selection screen.
           game.animating=false;
           mode=1;
           colorIndex=1;
           x=0;y=0;h=0;
           byte q=0,cr;
           scrollOffset=0;

            

           contentY=headerImage.getHeight();
           // clear the backdrop and its border
           g.setColor(0x09216E);
           g.fillRect(contentIndent,contentY, 319, 240-contentY-(font.maxHeight+2));
           g.setColor(0x666DB2);
          // border
           g.drawRect(contentIndent,contentY, 319, 240-contentY-(font.maxHeight+2));

            // hasAlerts acts as a one-shot trigger. This block rerolls faces and values, clears
            // all ratings and resets the flag, so later repaints keep the same picks.
            if (hasAlerts)
            {
                alertLevel=(byte)teams[ activeIndex].getMorale();
                alertType = (byte)teams[ activeIndex].getMotivation();
                alertCount = (byte)teams[ activeIndex].getPassion();
                alertFlags = (byte)teams[ activeIndex].getFocus();

                colorFlags[0]=0;colorFlags[1]=0;colorFlags[2]=0;
                hasAlerts=false;
                columnFlagsA[0]=-1;columnFlagsA[1]=-1;columnFlagsA[2]=-1;
                //three distinct random face indices
                do{if (columnFlagsA[0]==-1)
                    columnFlagsA[0]=(byte)Math.abs(game.random.nextInt()%8);
                if (columnFlagsA[1]==columnFlagsA[0] || columnFlagsA[1]==-1)
                    columnFlagsA[1]=(byte)Math.abs(game.random.nextInt()%8);
                if (columnFlagsA[2]==columnFlagsA[1] || columnFlagsA[2]==columnFlagsA[0] || columnFlagsA[2]==-1)
                    columnFlagsA[2]=(byte)Math.abs(game.random.nextInt()%8);} while (columnFlagsA[0]==columnFlagsA[1] || columnFlagsA[0]==columnFlagsA[2] || columnFlagsA[1]==columnFlagsA[2]);
                for (x=0;x<3;x++)
                {
                    // A failed load is ignored, which leaves that slot with its earlier image, or
                    // null on the first pass.
                    msg = "/res/face"+ columnFlagsA[x]+".png";
                
                    try
                    {
                        faceImages[x] = Image.createImage(msg);
                    } catch (Exception ex)
                    {

                    }
                }
            
                choices[0] =-1; choices[1] =-1; choices[2] =-1;

                x=0;
            q=0; cr = game.rosters[ activeIndex].flags[0];

            // q shifts the three values into the block for the chosen slot. Slot 1 adds 6, slot 2
            // adds 12, slot 3 adds 18, slot 4 adds 21, 24 or 27 by the roster flag, slot 6 adds 6,
            // and every other slot adds 0. fireState is 8 below slot 5 and 12 from slot 5 on.
            if (selectedSlot<5)
            {
                fireState =8;
                if (selectedSlot==1)
                    q=6;
                if (selectedSlot==2)
                    q+=12;
                if (selectedSlot==3)
                    q+=18;
                if (selectedSlot==4)
                {
                    if (cr==0)
                        q+=27;
                    else if (cr==1)
                        q+=24;
                    else
                        q+=21;
                }
            }
            else
            {
                fireState =12;
                if (selectedSlot==6)
                    q=6;
            }

            // This local hides the field alertCount filled in above, so the filter below reads the
            // age test result. x ends as the last table position holding activeIndex, or -1 if
            // none does.
            x=-1; byte alertCount=-1;
            game.selectTable(0,game.tableIndex);
            for (int i =0;i<game.tableCounts[game.tableIndex];i++)
            {
                if ( activeIndex== game.tableClubs[i])
                {
                    x=i;
                }
            }
        
            h = teams[ activeIndex].age();
            // Integer.parseInt throws NumberFormatException if describe returns non-numeric text.
            // A value up to 2 sets the local alertCount to 1.
            if (Integer.parseInt(game.lookupText(9, (byte)h, (byte)x))<=2)
            alertCount = 1;
            else
            alertCount = 0;

            d=6;
            if (selectedSlot==3 || selectedSlot==4)
                d=3;
            // This draws three different values in 0..d-1 and repeats until none is -1 and all
            // differ. With d at 3 the result is always some order of 0, 1 and 2.
            do
            {
            //three distinct random values below d
                if (choices[0] ==-1)
                   choices[0] =(byte)Math.abs(game.random.nextInt()%d);
                if (choices[1] ==choices[0] || choices[1]==-1)
                   choices[1] =(byte)Math.abs(game.random.nextInt()%d);
                if (choices[2] ==choices[1] || choices[2] ==choices[0] || choices[2] ==-1)
                   choices[2] =(byte)Math.abs(game.random.nextInt()%d);

                // For these slots only one of 4 and 5 may appear. 4 is refused when the local
                // alertCount is 0, and 5 is refused when it is 1. A refused entry goes back to -1
                // and is drawn again.
                if (selectedSlot==1 || selectedSlot==2 || selectedSlot==3)
                {
                    if (choices[0]==4 && alertCount==0)
                        choices[0]=-1;
                    if (choices[0]==5 && alertCount==1)
                        choices[0]=-1;
                    if (choices[1]==4 && alertCount==0)
                        choices[1]=-1;
                    if (choices[1]==5 && alertCount==1)
                        choices[1]=-1;
                    if (choices[2]==4 && alertCount==0)
                        choices[2]=-1;
                    if (choices[2]==5 && alertCount==1)
                        choices[2]=-1;

                }

            } while (choices[0]==-1 || choices[1]==-1 || choices[2]==-1 ||
                (choices[0]==choices[1] || choices[0]==choices[2] || choices[1]==choices[2]));

            choices[0] +=q;
            choices[1] +=q;
            choices[2] +=q;
            System.out.println("Qs = "+choices[0]+" "+choices[1]+"  "+choices[2]);

           }

           // Rows start at 56 and are 40 px apart. Each description line sits
           // smallFont.maxHeight+3 below its name. y, d and e keep the three row tops for the
           // faces and the highlight.
           contentY-=0xC;
           drawAlignedText(g,-1,0, lookupText(0, 7, 2), -0xa,contentY);
           contentY=0x1E;

           contentY+=0x1A;
           y=contentY;
           // A flag of 0 means the face is not yet rated. Rated entries are drawn with indent -15
           // instead of -1.
           if (colorFlags[0]==0)
           {
                drawAlignedText(g, -1, 1, game.lookupText(1,2,columnFlagsA[0]), -0xA,contentY);
           }
           else
           {
               drawAlignedText(g, -15, 1, game.lookupText(1,2,columnFlagsA[0]), -0xA,contentY);
           }

           contentY+=smallFont.maxHeight+3;
            if (colorFlags[0]==0)
           {
               drawAlignedText(g, -1, 0, game.lookupText(0,4,columnFlagsA[0]), -0xA,contentY);
           }
           else
               drawAlignedText(g, -15, 0, game.lookupText(0,4,columnFlagsA[0]), -0xA,contentY);

           contentY+=0x28-(smallFont.maxHeight+3);
           d=contentY;
            if (colorFlags[1]==0) 
            {
                drawAlignedText(g, -1, 1, game.lookupText(1,2, columnFlagsA[1]), -0xA,contentY);
            }
            else
            {
                drawAlignedText(g, -15, 1, game.lookupText(1,2, columnFlagsA[1]), -0xA,contentY);
            }

            contentY+=smallFont.maxHeight+3;
            if (colorFlags[1]==0)
            {
                drawAlignedText(g, -1, 0, game.lookupText(0,4, columnFlagsA[1]), -0xA,contentY);
            }
            else
            {
                drawAlignedText(g, -15, 0, game.lookupText(0,4, columnFlagsA[1]), -0xA,contentY);
            }

            contentY+=0x28-(smallFont.maxHeight+3);
            e=contentY;
            if (colorFlags[2]==0)
            {
                drawAlignedText(g, -1, 1, game.lookupText(1,2,columnFlagsA[2]), -0xA,contentY);
            }
            else
            {
                drawAlignedText(g, -15, 1, game.lookupText(1,2,columnFlagsA[2]), -0xA,contentY);
            }

            contentY+=smallFont.maxHeight+3;
            if (colorFlags[2]==0)
            {
                drawAlignedText(g, -1, 0, game.lookupText(0,4,columnFlagsA[2]), -0xA,contentY);
            }
            else
            {
                drawAlignedText(g, -15, 0, game.lookupText(0,4,columnFlagsA[2]), -0xA,contentY);
            }

        for (int i=0;i<3;i++)
        {
            if (i==0)
            {
                // Every row is placed using the width of the first face image, so all three faces
                // are taken to be the same size.
                g.drawImage(faceImages[ 0], 4, y+(font.maxHeight+2)-faceImages[0].getWidth()/2,0);
            }
            if (i==1)
            {
                
                g.drawImage(faceImages[ 1], 4, d+(font.maxHeight+2)-faceImages[0].getWidth()/2,0);
            }
            if (i==2)
            {
                g.drawImage(faceImages[ 2], 4, e+(font.maxHeight+2)-faceImages[0].getWidth()/2,0);
            }
        }


            // With advanceFace at 1 the selection moves to the next face whose flag is still 0,
            // wrapping after 2. If all three are rated it becomes -1. The loop ends because this
            // branch needs at least one flag at 0. Whenever face 0 is still unrated the selection
            // returns to it.
            if(advanceFace==1)
            {
                advanceFace=0;
            // change the cursor
                if (colorFlags[0]!=0 && colorFlags[1]!=0 && colorFlags[2]!=0)
                {
                        faceIndex=-1;

                }
                else
                {
                    do
                    {
                        if (faceIndex==-1)
                        faceIndex=0;
                        else faceIndex++;
                        if (faceIndex==3)
                            faceIndex=0;
                    }
                    while (colorFlags[faceIndex]!=0);
                        if (colorFlags[0]==0)
                            faceIndex=0;
                }
            }
            g.setColor(0x3A41D9);
            if (faceIndex==0)
                selectedIndex=y;
            else if (faceIndex==1)
                selectedIndex =d;
            else
                selectedIndex =e;
            
            // the selection frame
            g.setColor(0xFF,0xFF,0xFF);
            // The highlight spans the gap between the face columns and is symmetric about the
            // center of a 320 px wide screen.
            g.drawRect(8+faceImages[0].getWidth(), selectedIndex-1,320-2*(8+faceImages[0].getWidth()), font.maxHeight+4);

           cityName = lookupText(0, 5, 2);
           commandText = lookupText(0, 5, 3);
           

           // The hint text is cleared once the selected face is rated or when nothing is selected.
           if (faceIndex==0 && colorFlags[0]>0)
                   cityName = "";
           if (faceIndex==1 && colorFlags[1]>0)
                   cityName = "";
           if (faceIndex==2 && colorFlags[2]>0)
                   cityName = "";

           if (faceIndex<0)
               cityName = "";

           h = 3*game.toPercent(teams[ activeIndex].keeper(),true)+game.toPercent(teams[ activeIndex].midfield(),true)+
               game.toPercent(teams[ activeIndex].defence(),true)+game.toPercent(teams[ activeIndex].attack(),true);

          // The keeper counts three times, giving six parts in all, and the bands below test h,
          // the sum over 6. With every rating at 60 the sum is 360 and h is 60, so difficulty
          // becomes 5.
          h = h/6;
          if (h<40)
              difficulty = 9;
          else if (h<50)
              difficulty = 7;
          else if (h<75)
              difficulty = 5;
          else
              difficulty = 2;

          // difficulty is 9, 7, 5 or 2 here, which lights 8, 6, 4 or 2 segments with band labels
          // 1, 2, 3 and 4 in that order.
          drawMeter(g,difficulty);

           
       }

       /**
        * Slots 0 to 6 map to strings 5 to 11 of group 9. Any other slot leaves title unchanged.
        */
       final void updateTitle()
       {
            if (selectedSlot==0)
                title = lookupText(0, 9, 5);
            else if (selectedSlot==1)
                title = lookupText(0, 9, 6);
            else if (selectedSlot==2)
                title = lookupText(0, 9, 7);
            else if (selectedSlot==3)
                title = lookupText(0, 9, 8);
            else if (selectedSlot==4)
                title = lookupText(0, 9, 9);
            else if (selectedSlot==5)
                title = lookupText(0, 9, 10);
            else if (selectedSlot==6)
                title = lookupText(0, 9, 11);      
       }
       final void drawResult(Graphics g)
       {
           contentY=headerImage.getHeight();
           g.setColor(0x09216E);
           g.fillRect(contentIndent,contentY, 319, 240-contentY-(font.maxHeight+2));
           // border
           g.setColor(0x666DB2);
           g.drawRect(contentIndent,contentY, 319, 240-contentY-(font.maxHeight+2));
           contentY=headerImage.getHeight();
           contentY=30;
           drawSpeechBubble(g, 160, 110, 144,60, 45,false);
           if (faceIndex==0)
           {
               if (paletteIndex==1)
                   drawWrappedText(g, -3, lookupText(0, 0x5, 0x02)+" "+colorIndex+":~"+game.getMessage(fireState,choices[0],paletteIndex),275,26,60,17, 0,0,true, scrollOffset,5);
               else
                   if (paletteIndex==2)
                       drawWrappedText(g, -3, lookupText(0, 0x5, 0x02)+" "+colorIndex+":~"+game.getMessage(fireState,choices[0],paletteIndex),275,26,60,17, 0,0,true, scrollOffset,5);
                   else
                       drawWrappedText(g, -3, lookupText(0, 0x5, 0x02)+" "+colorIndex+":~"+game.getMessage(fireState,choices[0],paletteIndex),275,26,60,17, 0,0,true, scrollOffset,5);
               // Storing paletteIndex here marks this face as rated, so the cursor step in
               // drawFaceSelection passes over it.
               colorFlags[0]=paletteIndex;
           }

           if (faceIndex==1)
           {
               if (paletteIndex==1)
                   drawWrappedText(g, -3, lookupText(0, 0x5, 0x02)+" "+colorIndex+":~"+game.getMessage(fireState,choices[1],paletteIndex),275,26,60,17, 0,0,true, scrollOffset,5);
               else
                   if (paletteIndex==2)
                       drawWrappedText(g, -3, lookupText(0, 0x5, 0x02)+" "+colorIndex+":~"+game.getMessage(fireState,choices[1],paletteIndex),275,26,60,17, 0,0,true, scrollOffset,5);
                   else
                       drawWrappedText(g, -3, lookupText(0, 0x5, 0x02)+" "+colorIndex+":~"+game.getMessage(fireState,choices[1],paletteIndex),275,26,60,17, 0,0,true,scrollOffset,5);
               colorFlags[1]=paletteIndex;
           }
           if (faceIndex==2)
           {
               if (paletteIndex==1)
                   drawWrappedText(g, -3, lookupText(0, 0x5, 0x02)+" "+colorIndex+":~"+game.getMessage(fireState,choices[2],paletteIndex),275,26,60,17, 0,0,true, scrollOffset,5);
               else
                   if (paletteIndex==2)
                       drawWrappedText(g, -3, lookupText(0, 0x5, 0x02)+" "+colorIndex+":~"+game.getMessage(fireState,choices[2],paletteIndex),275,26,60,17, 0,0,true, scrollOffset,5);
                   else
                       drawWrappedText(g, -3, lookupText(0, 0x5, 0x02)+" "+colorIndex+":~"+game.getMessage(fireState,choices[2],paletteIndex),275,26,60,17,0,0,true, scrollOffset,5);
                colorFlags[2]=paletteIndex;
           }
           cityName = lookupText(0, 4, 0);
           commandText = lookupText(0, 0x15, 14);
           arrowHint = "<-"+lookupText(0, 0x11, 0)+"->";
           drawMeter(g,difficulty);
       }

    final void drawFacePanel(Graphics g) {
        contentY = headerImage.getHeight();

        g.setColor(0x09216E);
        // The height leaves a strip of font.maxHeight + 2 at the bottom of the 240-pixel screen.
        // drawRect covers one pixel more to the right and below than fillRect of the same size.
        g.fillRect(contentIndent, contentY, 319, 240 - contentY - (font.maxHeight + 2));
        g.setColor(0x666DB2);
        g.drawRect(contentIndent, contentY, 319, 240 - contentY - (font.maxHeight + 2));

        // The title sits 12 pixels above the bottom of the header image.
        contentY -= 12;

        // faceIndex selects entry 0, 1 or 2 of columnFlagsA and choices; any other value draws
        // no title or message.
        if (faceIndex == 0) {
            drawAlignedText(g, -1, 0, game.lookupText(1, 2, columnFlagsA[0]) + lookupText(0, 7, 5), -10, contentY);
        }

        if (faceIndex == 1) {
            drawAlignedText(g, -1, 0, game.lookupText(1, 2, columnFlagsA[1]) + lookupText(0, 7, 5), -10, contentY);
        }

        if (faceIndex == 2) {
            drawAlignedText(g, -1, 0, game.lookupText(1, 2, columnFlagsA[2]) + lookupText(0, 7, 5), -10, contentY);
        }

        drawSpeechBubble(g, 160, 96, 144, 48, 45, true);

        if (faceIndex == 0) {
            drawWrappedText(g, -3, game.getMessage(fireState, choices[0], 0), 275, 26, 60, 17, 0, 0, true, scrollOffset, 4);
        }

        if (faceIndex == 1) {
            drawWrappedText(g, -3, game.getMessage(fireState, choices[1], 0), 275, 26, 60, 17, 0, 0, true, scrollOffset, 4);
        }

        if (faceIndex == 2) {
            drawWrappedText(g, -3, game.getMessage(fireState, choices[2], 0), 275, 26, 60, 17, 0, 0, true, scrollOffset, 4);
        }

        String addText = "";

        if (faceIndex == 0) {
            addText = "/res/face" + columnFlagsA[0] + ".png";
        }

        if (faceIndex == 1) {
            addText = "/res/face" + columnFlagsA[1] + ".png";
        }

        if (faceIndex == 2) {
            addText = "/res/face" + columnFlagsA[2] + ".png";
        }

        // The face image is loaded once, while mode is 1
        try {
            // If createImage throws, mode stays 1 and the load is tried again on the next paint. A
            // different face only shows after mode is set back to 1.
            if (mode == 1) {
                alertIcon = Image.createImage(addText);
                mode = 0;
            }
        } catch (Exception e) {
        }

        // Centres the face on (53, 170); a 40x60 image is drawn at (33, 140).
        int idx = 53 - (alertIcon.getWidth() / 2);
        int idx2 = 170 - (alertIcon.getHeight() / 2);

        g.drawImage(alertIcon, idx, idx2, 0);

        commandText = lookupText(0, 7, 6);
        drawMeter(g, difficulty);
    }

    /**
     * The anchor is the box centre and the sizes are halves: (160, 96, 144, 48) spans x 16 to 304
     * and y 48 to 144. The tail x positions are fixed screen values and do not follow anchorX.
     */
    final void drawSpeechBubble(Graphics g, int anchorX, int anchorY, int rectHalfW, int rectHalfH, int rectCurvature, boolean isFacePanel) {
        g.setColor(0xFF3A41D9);
        g.fillRoundRect(anchorX - rectHalfW, anchorY - rectHalfH, rectHalfW * 2, rectHalfH * 2, rectCurvature, rectCurvature);
        g.setColor(0xFFC3CCD3);
        g.drawRoundRect(anchorX - rectHalfW, anchorY - rectHalfH, rectHalfW * 2, rectHalfH * 2, rectCurvature, rectCurvature);

        // Tail of the bubble below the rounded box
        if (isFacePanel) {
            // The tail is filled after the box outline, so it covers the outline between its two
            // base points. Only its slanted sides are then outlined, leaving the bubble open into
            // the tail.
            g.setColor(0xFF3A41D9);
            drawTriangle(g, 192, anchorY + rectHalfH, 224, anchorY + rectHalfH, 80, anchorY + rectHalfH + 24);

            g.setColor(0xFFC3CCD3);
            g.drawLine(192, anchorY + rectHalfH, 80, anchorY + rectHalfH + 24);

            g.drawLine(224, anchorY + rectHalfH, 80, anchorY + rectHalfH + 24);
        } else {
            g.setColor(0xFF3A41D9);
            drawTriangle(g, 128, anchorY + rectHalfH, 240, anchorY + rectHalfH + 24, 96, anchorY + rectHalfH);

            g.setColor(0xFFC3CCD3);
            g.drawLine(128, anchorY + rectHalfH, 240, anchorY + rectHalfH + 24);

            g.drawLine(96, anchorY + rectHalfH, 240, anchorY + rectHalfH + 24);
        }
    }

    // Picks one of the texts of group 14 by the size of the value
    final String getLevelText(int value) {
        int textId;
        // Both 0 and 1 give text 8, -1 to -4 give 9, and -5 or lower give 10. 30 gives 2.
        if (value > 100) {
            textId = 0;
        } else if (value > 50) {
            textId = 1;
        } else if (value > 25) {
            textId = 2;
        } else if (value > 15) {
            textId = 3;
        } else if (value > 10) {
            textId = 4;
        } else if (value > 5) {
            textId = 5;
        } else if (value > 2) {
            textId = 6;
        } else if (value > 1) {
            textId = 7;
        } else if (value >= 0) {
            textId = 8;
        } else if (value < 0 && value > -5) {
            textId = 9;
        } else {
            textId = 10;
        }
        return game.lookupText(1, 14, textId);
    }

    final int countActiveSlots() {
        int count = 0;
        // Only the first four entries are read, whatever slotCount is.
        for (int i = 0; i < 4; i++) {
            if (game.slotStates[i] == 1) {
                count++;
            }
        }
        return count;
    }

    // changeDir 1 steps backwards; 2 starts from the slot before the engine's current one and steps forwards
    final int nextValidSlot(int currentActiveIndex, int changeDir) {
        int dir = changeDir;
        int currentIndex = currentActiveIndex;
        // Starting one before currentSlot, wrapping to slotCount - 1, makes currentSlot the first
        // index tested. Any dir other than 1 searches forwards.
        if (dir == 2) {
            if (game.currentSlot > 0) {
                currentIndex = game.currentSlot - 1;
            } else {
                currentIndex = game.slotCount - 1;
            }
            dir = 0;
        }
        if (dir == 1) {
            int safety = 0;
            // The start index is skipped on the first step. After 6 steps the search stops and
            // returns where it is, even if that slot's state is not 1.
            do {
                currentIndex--;
                if (currentIndex < 0) {
                    currentIndex = game.slotCount - 1;
                }
                safety++;
            } while (game.slotStates[currentIndex] != 1 && safety < 6);
        } else {
            int safety = 0;
            do {
                currentIndex++;
                if (currentIndex > game.slotCount - 1) {
                    currentIndex = 0;
                }
                safety++;
            } while (game.slotStates[currentIndex] != 1 && safety < 6);
        }
        return currentIndex;
    }

    // Negative x values are alignment codes, negative colors are palette codes;
    // -1 and -100 also draw a shadow first. Returns the width of the text.
    final int drawAlignedText(Graphics g, int mainColorCode, int fontType, String text, int alignMedianOffsetX, int startY) {
        // -10 centres the text on x 160, -11 ends it at 160, -12 starts it at 172, -13 ends it at
        // 148 and -14 ends it at 180. Other values are used as x. A 60-pixel text with -10 starts
        // at 130.
        int roundedOffsetX = alignMedianOffsetX;
        if (roundedOffsetX == -10) {
            roundedOffsetX = 160 - measureText(fontType, text) / 2;
        } else if (roundedOffsetX == -11) {
            roundedOffsetX = 160 - measureText(fontType, text);
        } else if (roundedOffsetX == -12) {
            roundedOffsetX = 172;
        } else if (roundedOffsetX == -13) {
            roundedOffsetX = 160 - measureText(fontType, text) - 12;
        } else if (roundedOffsetX == -14) {
            roundedOffsetX = 160 - (measureText(fontType, text) - 20);
        }
        g.setColor(0x293A52);
        if (mainColorCode == -1 || mainColorCode == -100) {
            if (mainColorCode == -100) {
                g.setColor(this.textColor);
                // -100 takes textColor. An RGB average of 0 draws in black with no shadow. An
                // average below 100 draws in textColor with no shadow. Anything brighter gets the
                // shadow and then textColor.
                int avg = (g.getRedComponent() + g.getGreenComponent() + g.getBlueComponent()) / 3;

                if (avg == 0) {
                    mainColorCode = -16;
                } else if (avg < 100) {
                    mainColorCode = -99;
                }
            }

            g.setColor(0x293A52);

            if (mainColorCode != -16 && mainColorCode != -99) {
                // The shadow is drawn with fontScale 3, one pixel up and left. fontScale has to
                // return to 1 before the main text, or that text would be drawn the same way.
                this.fontScale = 3;

                drawTextAligned(g, fontType, text, roundedOffsetX - 1, startY - 1);

                this.fontScale = 1;
            }

            if (mainColorCode != -16 && mainColorCode != -1) {
                mainColorCode = this.textColor;
            }
        }

        if (fontType == 100) {
            fontType = 0;
        }

        // Graphics.setColor ignores the top byte, so -1 is white and the 0xFF prefixes change
        // nothing. Codes -1, -2, -3, 0, -4, -5, -9, -12 and -17 to -20 all end up white.
        g.setColor(-1);
        if (mainColorCode == -4) {
            g.setColor(-1);
        } else if (mainColorCode == -9) {
            g.setColor(-1);
        } else if (mainColorCode != -2 && mainColorCode != -3 && mainColorCode != 0) {
            if (mainColorCode == -5) {
                g.setColor(-1);
            } else if (mainColorCode == -6) {
                g.setColor(0xFFFFF000);
            } else if (mainColorCode == -7) {
                g.setColor(0xFFFF0000);
            } else if (mainColorCode == -8) {
                g.setColor(0xFF00FF00);
            } else if (mainColorCode == -10) {
                g.setColor(0xFFC3CCD3);
            } else if (mainColorCode == -11) {
                g.setColor(255, 128, 0);
            } else if (mainColorCode == -13) {
                g.setColor(0x80C5FF);
            } else if (mainColorCode == -14) {
                g.setColor(0);
            } else if (mainColorCode == -15) {
                g.setColor(0x7D787A);
            } else if (mainColorCode == -16) {
                g.setColor(0);
            } else if (mainColorCode < -20 || mainColorCode > 0) {
                g.setColor(mainColorCode);
            }
        } else {
            g.setColor(-1);
        }

        drawTextAligned(g, fontType, text, roundedOffsetX, startY);

        // The width is measured with the font actually drawn, after 100 became 0.
        return measureText(fontType, text);
    }

    final CompRule getRegionAt(int x, int y) {
        int regionId = game.compOnDay(x, y);
        return game.getComp(regionId);
    }

    // Moves the cursor by extraCounter matches from startIndex and either sets the status text
    // or draws the details of the selected match. Returns whether the match has a score.
    final boolean describeMonth(Graphics g, int startIndex, boolean updateStatusText) {
        currentTable = game.getComp(category);
        // bonusValues is replaced by each findMatch result: [0] is the rule id (-1 when nothing
        // was found), [1] and [2] index matches, [3] is the slot and [4] goes to hasFlag and
        // getLegSplit. Presetting [0] to -1 makes the forward block run for every positive
        // extraCounter, and for zero only when the search from startIndex finds nothing.
        bonusValues[0] = -1;
        bonusValues[3] = startIndex;

        if (extraCounter < 0) {
            for (int step = 0; step > extraCounter; step--) {
                bonusValues = game.findMatch(bonusValues[3] - 1, viewedTeam, false);
            }

            if (bonusValues[0] == -1) {
                // Nothing found that far back: fall back to the first match from slot 0 and move
                // extraCounter one step toward zero.
                bonusValues = game.findMatch(0, viewedTeam, true);
                extraCounter++;
                canGoPrev = true;
            }
        } else {
            if (extraCounter == 0) {
                bonusValues = game.findMatch(bonusValues[3], viewedTeam, true);
            }

            if (bonusValues[0] == -1) {
                for (int step = 0; step < extraCounter + 1; step++) {
                    bonusValues = game.findMatch(bonusValues[3] + 1, viewedTeam, true);
                }

                if (bonusValues[0] == -1) {
                    // undo the step past the end
                    bonusValues[3] = startIndex;
                    for (int step = 0; step < extraCounter; step++) {
                        bonusValues = game.findMatch(bonusValues[3] + 1, viewedTeam, true);
                    }

                    // If the replay below also fails, extraCounter drops a second time in the same
                    // call.
                    extraCounter--;
                    autoScroll = true;
                }

                if (bonusValues[0] == -1) {
                    // Last resort: search backwards from startIndex.
                    bonusValues = game.findMatch(startIndex, viewedTeam, false);
                    extraCounter--;
                }
            }
        }

        int slotIndex = bonusValues[3];

        currentTable = game.getComp(bonusValues[0]);

        short idx1 = currentTable.fixtures[bonusValues[1]][bonusValues[2]][0];
        short idx2 = currentTable.fixtures[bonusValues[1]][bonusValues[2]][1];

        if (updateStatusText) {
            // Slot 7 with currentRound 4 gives "3" followed by label 13. A slot before the current
            // round gets only label (7,18,5).
            int roundsAway = slotIndex - game.currentRound;
            if (roundsAway < 0) {
                lineText = lookupText(7, 18, 5);
            } else if (idx1 == activeIndex) {
                lineText = game.getTeamName(idx2, 0) + " (" + lookupText(7, 14, 11) + "), "
                        + roundsAway + " " + lookupText(7, 14, 13);
            } else {
                lineText = game.getTeamName(idx1, 0) + " (" + lookupText(7, 14, 12) + "), "
                        + roundsAway + " " + lookupText(7, 14, 13);
            }
        } else {
            int fontAr = -1;

            contentIndent = 8;
            contentY = 60;

            if (idx1 == activeIndex || idx2 == activeIndex) {
                fontAr = -6;
            }

            lineText = game.getRoundName(slotIndex) + " ";

            // roundShift of 1 or -1 moves the shown number by one; any other value shows
            // roundNumber as it is.
            if (game.roundShift == 1) {
                lineText = lineText + (game.roundNumber + 1);
            } else if (game.roundShift == -1) {
                lineText = lineText + (game.roundNumber - 1);
            } else {
                lineText = lineText + game.roundNumber;
            }

            drawAlignedText(g, -1, 1, lineText, contentIndent, contentY);

            contentY += 26;

            // Ids below 4 leave this line empty; their rule label is added as a prefix when the
            // line is drawn.
            if (bonusValues[0] < 4) {
                lineText = "";
            } else if (bonusValues[0] == 7 && bonusValues[1] <= 5) {
                // Entries share a letter in pairs: [2] of 0 or 1 gives 'A', 2 or 3 gives 'B'.
                lineText = lookupText(1, 6, 4) + (char) (bonusValues[2] / 2 + 'A');
            } else if (bonusValues[0] == 7 && bonusValues[1] > 5) {
                int diffText;

                // [1] of 6-7 picks label 15, 8-9 picks 16, 10-11 picks 17, and 12 or more picks
                // 18.
                if (bonusValues[1] > 5 && bonusValues[1] <= 7) {
                    diffText = 15;
                } else if (bonusValues[1] > 7 && bonusValues[1] <= 9) {
                    diffText = 16;
                } else if (bonusValues[1] > 9 && bonusValues[1] <= 11) {
                    diffText = 17;
                } else {
                    diffText = 18;
                }

                lineText = lookupText(1, 6, diffText);

                if (bonusValues[1] < 12) {
                    // Below 12, an even [1] appends "1" and an odd one appends "2".
                    if (bonusValues[1] % 2 == 0) {
                        lineText = lineText + lookupText(1, 6, 3) + "1";
                    } else {
                        lineText = lineText + lookupText(1, 6, 3) + "2";
                    }
                }
            } else if (bonusValues[0] != 5 && bonusValues[0] != 6) {
                if (bonusValues[0] == 4 || bonusValues[0] == 8 || bonusValues[0] == 9) {
                    if (bonusValues[0] == 4) {
                        lineText = lookupText(7, 17, 1);
                    } else if (bonusValues[0] == 8) {
                        lineText = lookupText(7, 17, 2);
                    } else {
                        lineText = lookupText(7, 17, 3);
                    }

                    lineText = lineText + " " + lookupText(7, 17, 11);

                    if (currentTable.hasFlag(bonusValues[4], 2) && bonusValues[1] < 2) {
                        lineText = lineText + lookupText(1, 6, 3);

                        // "2" once [1] is past getLegSplit; with a split of 0, [1] of 0 gives "1"
                        // and 1 gives "2".
                        if (bonusValues[1] > currentTable.roundOffset(bonusValues[4])) {
                            lineText = lineText + "2";
                        } else {
                            lineText = lineText + "1";
                        }
                    } else {
                        lineText = lineText + ", " + lookupText(1, 6, 18);
                    }
                }
            } else if (currentTable.hasFlag(bonusValues[4], 2)) {
                lineText = lookupText(1, 6, 14 + bonusValues[4]);
                lineText = lineText + lookupText(1, 6, 3);

                if (bonusValues[1] > currentTable.roundOffset(bonusValues[4])) {
                    lineText = lineText + "2";
                } else {
                    lineText = lineText + "1";
                }
            } else {
                int diffText;

                // [1] of 0 to 3 picks labels 14 to 17; anything higher picks 18.
                if (bonusValues[1] == 0) {
                    diffText = 14;
                } else if (bonusValues[1] == 1) {
                    diffText = 15;
                } else if (bonusValues[1] == 2) {
                    diffText = 16;
                } else if (bonusValues[1] == 3) {
                    diffText = 17;
                } else {
                    diffText = 18;
                }

                lineText = lookupText(1, 6, diffText);
            }

            // Ids 4, 8 and 9 already hold their own label in lineText. Ids below 4 get a prefix
            // from group (7,17), the rest from (0,20) at 24 + id.
            if (bonusValues[0] != 4 && bonusValues[0] != 8 && bonusValues[0] != 9) {
                if (bonusValues[0] < 4) {
                    drawAlignedText(g, -1, 0, lookupText(7, 17, bonusValues[0]) + ", " + lineText, contentIndent, contentY);
                } else {
                    drawAlignedText(g, -1, 0, lookupText(0, 20, 24 + bonusValues[0]) + ", " + lineText, contentIndent, contentY);
                }
            } else {
                drawAlignedText(g, -1, 0, lineText, contentIndent, contentY);
            }

            contentY += 26;

            // matches[..][2] of -1 marks a match not yet played; [2] and [3] are the numbers
            // printed beside each name.
            if (currentTable.fixtures[bonusValues[1]][bonusValues[2]][2] == -1) {
                // not played yet: only the two names
                drawAlignedText(g, fontAr, 0, game.getTeamName(idx1, 0) + " v " + game.getTeamName(idx2, 0), -10, contentY);
            } else {
                // The three parts meet around x 160: "-" is centred there, the first name with [2]
                // ends at 160, and [3] with the second name starts at 172.
                drawAlignedText(g, fontAr, 0, "-", -10, contentY);

                drawAlignedText(g, fontAr, 0, fitNameToWidth(0, idx1, 106) + " "
                        + currentTable.fixtures[bonusValues[1]][bonusValues[2]][2] + " ", -11, contentY);

                drawAlignedText(g, fontAr, 0, "" + currentTable.fixtures[bonusValues[1]][bonusValues[2]][3] + " "
                        + fitNameToWidth(0, idx2, 106), -12, contentY);
            }

            drawSlot(g, idx1, 0, contentY);
            drawSlot(g, idx2, 288, contentY);

            contentY += 26;

            drawAlignedText(g, -1, 1, game.getTeamName(idx1, 6), contentIndent, contentY);

            contentY += 18;

            if ((bonusValues[1] <= 1 || bonusValues[0] != 4 && bonusValues[0] != 8 && bonusValues[0] != 9)
                    && currentTable.hasFlag(bonusValues[4], 2)
                    && bonusValues[1] > currentTable.roundOffset(bonusValues[4])
                    && currentTable.fixtures[bonusValues[1]][bonusValues[2]][2] != -1) {
                drawAlignedText(g, -1, 0, lookupText(0, 13, 3), contentIndent, contentY);
            }

            // [5] of -99 hides this line. When [4] or [5] lies between -99 and 0, both are shown
            // negated with label (0,12,4), so -3 and -5 print "( 3-5".
            if ((bonusValues[0] != 7 || bonusValues[1] > 6) && currentTable.hasFlag(bonusValues[4], 3)
                    && currentTable.fixtures[bonusValues[1]][bonusValues[2]][2] != -1
                    && currentTable.fixtures[bonusValues[1]][bonusValues[2]][5] != -99) {
                if ((currentTable.fixtures[bonusValues[1]][bonusValues[2]][4] < 0 && currentTable.fixtures[bonusValues[1]][bonusValues[2]][4] > -99)
                        || (currentTable.fixtures[bonusValues[1]][bonusValues[2]][5] < 0 && currentTable.fixtures[bonusValues[1]][bonusValues[2]][5] > -99)) {
                    drawAlignedText(g, -1, 1, "( "
                            + (-1 * currentTable.fixtures[bonusValues[1]][bonusValues[2]][4])
                            + "-" + (-1 * currentTable.fixtures[bonusValues[1]][bonusValues[2]][5]) + lookupText(0, 12, 4) + ". )", contentIndent, contentY + 18);
                } else {
                    drawAlignedText(g, -1, 1, "( "
                            + currentTable.fixtures[bonusValues[1]][bonusValues[2]][4]
                            + "-" + currentTable.fixtures[bonusValues[1]][bonusValues[2]][5] + lookupText(0, 12, 5) + ". )", contentIndent, contentY + 18);
                }
            }

            // On screen 11, currentScreen becomes the side opposite activeIndex, or idx1 when
            // neither side is activeIndex.
            if (screenId == 11) {
                if (idx1 == activeIndex) {
                    currentScreen = idx2;
                } else {
                    currentScreen = idx1;
                }
            }
        }

        // True when the selected match's [2] is not -1.
        return currentTable.fixtures[bonusValues[1]][bonusValues[2]][2] != -1;
    }

    final void drawTabSelector(Graphics g, int selIndex) {
        drawSpeechBubble(g, 160, 110, 144, 60, 45, false);

        if (screenId == -8) {
            // On screen -8 the index is used as it is. Elsewhere, positions 0 to 11 are mapped,
            // and any other value keeps the previous selectedIndex. Help texts are read at 8 +
            // selectedIndex.
            this.selectedIndex = selIndex;
        } else {
            // map the tab position to its help text
            switch (selIndex) {
                case 0:
                    this.selectedIndex = 1;
                    break;
                case 1:
                    this.selectedIndex = 3;
                    break;
                case 2:
                    this.selectedIndex = 11;
                    break;
                case 3:
                    this.selectedIndex = 4;
                    break;
                case 4:
                    this.selectedIndex = 6;
                    break;
                case 5:
                    this.selectedIndex = 7;
                    break;
                case 6:
                    this.selectedIndex = 0;
                    break;
                case 7:
                    this.selectedIndex = 9;
                    break;
                case 8:
                    this.selectedIndex = 10;
                    break;
                case 9:
                    this.selectedIndex = 2;
                    break;
                case 10:
                    this.selectedIndex = 5;
                    break;
                case 11:
                    this.selectedIndex = 8;
                    break;
                default:
                    break;
            }
        }

        drawWrappedText(g, -3, game.getHelpText(10, 8 + this.selectedIndex), 275, 26, 60, 17, 0, 0, true, scrollOffset, 6);
    }

    final void drawScrollArrows(Graphics g, boolean top, int x, int x2, int y, boolean dert) {
        // top draws arrows pointing up with the tip 10 above y; otherwise they point down with the
        // tip 6 below y.
        if (top) {
            if (!dert) {
                drawTriangle(g, x, y,
                        x + 5, y - 10,
                        x + 10, y);

                // The second arrow is mirrored at x + (320 - 3x) = 320 - 2x. With x 10 it starts
                // at 300, so the 10-wide up arrow ends 10 pixels from the right edge.
                int idx = x + (320 - x * 3);
                drawTriangle(g, idx, y,
                        idx + 5, y - 10,
                        idx + 10, y);

            } else {
                // A single arrow centred on x 160 replaces the pair.
                drawTriangle(g, 155, y,
                        160, y - 10,
                        165, y);

            }

        } else {
            if (!dert) {
                drawTriangle(g, x, y,
                        x + 6, y,
                        x + 3, y + 6);

                int idx = x + (320 - x * 3);
                drawTriangle(g, idx, y,
                        idx + 6, y,
                        idx + 3, y + 6);

            } else {
                drawTriangle(g, 155, y,
                        161, y,
                        158, y + 6);

            }
        }
    }

    // Draws one page of fixtures or results of a table, moving contentY down as it goes.
    final void drawPage(Graphics g, int slot, int tableType, int roundCount)
    {
        currentTable = game.getComp(tableType);
        int itemsToShow = 0;
        int maxItems2;
        int xOffset = -10;
        int currentIndex = 0;
        if(tableType == 7 && roundCount == 0)
        {
            itemsToShow = 3;
            contentY += 9;
        } else
        {
            if(currentTable.hasFlag(pageIndex, 2))
                contentY += 9;
            // Tables above type 4 pick the page length by round: 10, 8, 4 or 3 rows. Other
            // combinations leave itemsToShow at 0, so the loop draws nothing, and scrollLimit
            // keeps its previous value.
            if(tableType > 4 && roundCount == 0)
            {
                itemsToShow = 10;
                scrollLimit = 0x10;
            } else if(tableType > 4 && roundCount == 1)
            {
                itemsToShow = 8;
                scrollLimit = 8;
            } else if(tableType > 4 && roundCount == 2)
            {
                itemsToShow = 4;
                scrollLimit = 4;
            } else if(tableType > 4 && roundCount == 3)
            {
                scrollLimit = 3;
                itemsToShow = 3;
            }
        }
        int huset_maxItems2_foranderligt = 1;
        // Only table type 7 in round 0 is laid out in two columns.
        huset_maxItems2_foranderligt = tableType != 7 || roundCount != 0 ? 1 : 2;
        maxItems2 = itemsToShow;
        contentIndent = 8;
        if(screenId == 15 || screenId == 65)
        {
            g.setColor(-3945261);
            if(animFrame != 0)
                drawScrollArrows(g, true, contentIndent, contentIndent, contentY, false);
            if(screenId == 15)
            {
                g.setStrokeStyle(Graphics.DOTTED);
                g.drawLine(contentIndent, contentY - 1, 320 - contentIndent, contentY - 1);
                g.setStrokeStyle(Graphics.SOLID);
            }
        }
        // contentY is not reset here, so the caller sets the starting height.
        overflowFlag = 0;
        extraCount = 0;
        extraRows = 0;
        rowIndex = 0;
        // The upper bound is re-read on each pass, so raising extraRows inside the body lengthens
        // the page. Setting rowIndex to 99 below ends it early.
        for(rowIndex = 0 + animFrame; rowIndex < maxItems2 + animFrame + extraRows; rowIndex++)
        {
            int computedTable = currentTable.roundOffset(roundCount);
            // with the flag set, the following block is used once it holds data
            if(currentTable.hasFlag(roundCount, 2) && currentTable.fixtures[computedTable + 1][0][2] != -1)
                computedTable++;
            for(int col = 0; col < huset_maxItems2_foranderligt; col++)
            {
                if(tableType == 7 && roundCount == 0)
                    if(col == 0)
                        currentIndex = pageIndex + 1 * pageIndex;
                    else
                        currentIndex = pageIndex + 1 + 1 * pageIndex;
                if(roundCount == 3 && rowIndex - animFrame == 0)
                {
                    drawAlignedText(g, -3, 1, lookupText(1, 6, 17), -10, contentY);
                    contentY += 18;
                } else
                if(roundCount == 4)
                {
                    drawAlignedText(g, -3, 1, lookupText(1, 6, 18), -10, contentY);
                    contentY += 18;
                }
                // A -1 in the first team slot marks an empty block. In the two-column layout a
                // single message replaces the whole page and the method returns at once.
                if(currentTable.fixtures[computedTable][0][0] == -1)
                {
                    if(tableType == 7 && roundCount == 0)
                    {
                        drawAlignedText(g, -10, 1, lookupText(0, 28, 7), -10, contentY);
                        return;
                    }
                    drawAlignedText(g, -10, 1, currentTable.cellLabel(roundCount, rowIndex), -10, contentY);
                } else
                {
                    // In the two-column layout cells are indexed by row, then column. Otherwise
                    // they are indexed by block, then row.
                    short chosenTeam = tableType == 7 && roundCount == 0 ? currentTable.fixtures[rowIndex][currentIndex][0] : currentTable.fixtures[computedTable][rowIndex][0];
                    short otherTeam = tableType == 7 && roundCount == 0 ? currentTable.fixtures[rowIndex][currentIndex][1] : currentTable.fixtures[computedTable][rowIndex][1];
                    // Rows involving activeIndex are drawn at offset -6. The offset goes back to
                    // -10 after every cell.
                    if(chosenTeam == activeIndex || otherTeam == activeIndex)
                        xOffset = -6;
                    if(tableType == 7 && roundCount == 0 && currentTable.fixtures[rowIndex][currentIndex][2] == -1
                            || (tableType != 7 || roundCount != 0) && currentTable.fixtures[computedTable][rowIndex][2] == -1)
                    {
                        drawAlignedText(g, xOffset, 0, lookupText(0, 2, 9), -10, contentY);
                        drawAlignedText(g, xOffset, 0, (new StringBuffer()).append(game.getTeamName(chosenTeam, 0)).append("  ").toString(), -11, contentY);
                        drawAlignedText(g, xOffset, 0, game.getTeamName(otherTeam, 0), -12, contentY);
                    } else
                    if(tableType == 7 && roundCount == 0)
                    {
                        drawAlignedText(g, xOffset, 0, "-", -10, contentY);
                        drawAlignedText(g, xOffset, 1, (new StringBuffer()).append(game.getTeamName(chosenTeam, 0)).append(" ").append(currentTable.fixtures[rowIndex][currentIndex][2]).append(" ").toString(), -11, contentY);
                        drawAlignedText(g, xOffset, 1, (new StringBuffer()).append("").append(currentTable.fixtures[rowIndex][currentIndex][3]).append(" ").append(game.getTeamName(otherTeam, 0)).toString(), -12, contentY);
                    } else
                    if((rowIndex + 1) - animFrame + extraCount > maxItems2 + extraRows)
                    {
                        overflowFlag = 99;
                    } else
                    if((rowIndex + 1) - animFrame + extraCount >= maxItems2 + extraRows && currentTable.fixtures[computedTable][rowIndex][5] != -99
                            && (roundCount != currentTable.stage || !currentTable.hasFlag(roundCount, 2) || currentTable.leg != 1) && (rowIndex >= maxItems2 || maxItems2 != 4))
                    {
                        overflowFlag = 99;
                    } else
                    {
                        drawAlignedText(g, xOffset, 0, "-", -10, contentY);
                        if(currentTable.fixtures[computedTable][rowIndex][5] != -99)
                        {
                            // A negative value above -99 in cell 4 or 5 is printed negated with
                            // one label. Otherwise both are subtracted from cells 2 and 3. With
                            // cell 2 at 3 and cell 4 at 1, the row reads 2 and the bracket starts
                            // with 1.
                            if((currentTable.fixtures[computedTable][rowIndex][4] < 0 && currentTable.fixtures[computedTable][rowIndex][4] > -99) || (currentTable.fixtures[computedTable][rowIndex][5] < 0 && currentTable.fixtures[computedTable][rowIndex][5] > -99))
                            {
                                drawAlignedText(g, xOffset, 1, (new StringBuffer()).append(game.getTeamName(chosenTeam, 0)).append(" ").append(currentTable.fixtures[computedTable][rowIndex][2]).append(" ").toString(), -11, contentY);
                                drawAlignedText(g, xOffset, 1, (new StringBuffer()).append("").append(currentTable.fixtures[computedTable][rowIndex][3]).append(" ").append(game.getTeamName(otherTeam, 0)).toString(), -12, contentY);
                                contentY += 15;
                                drawAlignedText(g, xOffset, 0, (new StringBuffer()).append("(").append(-1 * currentTable.fixtures[computedTable][rowIndex][4]).append(" - ").append(-1 * currentTable.fixtures[computedTable][rowIndex][5]).append(" ").append(lookupText(1, 7, 4)).append(")").toString(), -10, contentY);
                            } else
                            {
                                drawAlignedText(g, xOffset, 1, (new StringBuffer()).append(game.getTeamName(chosenTeam, 0)).append(" ").append(currentTable.fixtures[computedTable][rowIndex][2] - currentTable.fixtures[computedTable][rowIndex][4]).append(" ").toString(), -11, contentY);
                                drawAlignedText(g, xOffset, 1, (new StringBuffer()).append("").append(currentTable.fixtures[computedTable][rowIndex][3] - currentTable.fixtures[computedTable][rowIndex][5]).append(" ").append(game.getTeamName(otherTeam, 0)).toString(), -12, contentY);
                                contentY += 15;
                                drawAlignedText(g, xOffset, 0, (new StringBuffer()).append("(").append(currentTable.fixtures[computedTable][rowIndex][4]).append(" - ").append(currentTable.fixtures[computedTable][rowIndex][5]).append(" ").append(lookupText(1, 7, 5)).append(")").toString(), -10, contentY);
                            }
                            // Each such result uses a second 15-pixel line, counted in extraCount.
                            // For short tables (scrollLimit under 10) extraRows adds one pass to
                            // the loop to make room.
                            extraCount++;
                            if(rowIndex - animFrame < 10 && scrollLimit < 10)
                                extraRows++;
                            if(rowIndex + extraCount > maxItems2 + extraRows)
                                overflowFlag++;
                        } else
                        {
                            drawAlignedText(g, xOffset, 1, (new StringBuffer()).append(game.getTeamName(chosenTeam, 0)).append(" ").append(currentTable.fixtures[computedTable][rowIndex][2]).append(" ").toString(), -11, contentY);
                            drawAlignedText(g, xOffset, 1, (new StringBuffer()).append("").append(currentTable.fixtures[computedTable][rowIndex][3]).append(" ").append(game.getTeamName(otherTeam, 0)).toString(), -12, contentY);
                        }
                    }
                }
                if(roundCount == 0)
                    contentY += 15;
                else
                if(maxItems2 == 8)
                    contentY += 16;
                else
                    contentY += 240 / (maxItems2 + 3);
                xOffset = -10;
                if(col == 1 && screenId == 15)
                {
                    drawAlignedText(g, -3, 0, (new StringBuffer()).append(lookupText(0, 2, 13)).append(rowIndex + 1).toString(), 0, contentY - 18 - 9);
                    g.setColor(-3945261);
                    g.setStrokeStyle(Graphics.DOTTED);
                    g.drawLine(contentIndent, contentY - 1, 320 - contentIndent, contentY - 1);
                    g.setStrokeStyle(Graphics.SOLID);
                }
            }

            // After the second row of round 3 the loop moves on to round 4. rowIndex -1 becomes 0
            // after the increment, and the counters restart. animFrame is cleared on the canvas
            // itself, so the scroll position does not outlast this call.
            if(rowIndex == 1 && roundCount == 3)
            {
                // continue with the following round from its first row
                roundCount++;
                rowIndex = -1;
                overflowFlag = 0;
                extraCount = 0;
                extraRows = 0;
                animFrame = 0;
                maxItems2 = 2;
            } else
            if(rowIndex == 0 && roundCount == 4)
                return;
            // rowIndex counts from animFrame, so with scrollLimit 4 no page goes past row 3,
            // whatever the scroll position.
            if(rowIndex >= scrollLimit - 1 || overflowFlag == 99)
                rowIndex = 99;
        }

        // Down arrows show while rows remain past a nine-row window. On screen 65 the extra result
        // lines count against the scroll position.
        if(animFrame < scrollLimit - 9 && screenId == 15 || animFrame - extraCount < scrollLimit - 9 && screenId == 65)
        {
            g.setColor(-3945261);
            drawScrollArrows(g, false, contentIndent, contentIndent, 222, false);
        }
    }

    // Draws a team's two colour swatches, framed on most screens.
    final void drawSlot(Graphics g, int idx, int x, int y)
    {
        // Screen 91 uses the canvas background and text colours in place of team colours, and
        // teams is not read there.
        if(screenId != 91)
            g.setColor(teams[idx].getBackColor(idx));
        else
            g.setColor(backColor);
        g.fillRect(x, y, 16, 14);
        if(screenId != 91)
            g.setColor(teams[idx].getTextColor(idx));
        else
            g.setColor(textColor);
        g.fillRect(x + 16, y, 16, 14);
        // No frame is drawn on a fixed set of screens, on screens 8 to 14 except 9 and 11, and on
        // screen 19 unless subState is 9 or 61 or pageIndex is 4.
        if(screenId != 0 && screenId != 1 && screenId != 40 && screenId != 42 && screenId != 45 && screenId != 46 && screenId != 91 && screenId != 93
                && (screenId < 8 || screenId >= 15 || screenId == 11 || screenId == 9) && (screenId != 19 || subState == 9 || subState == 61 || pageIndex == 4)
                && screenId != 24)
        {
            // Screen 94 passes the frame test but returns before the outline.
            if(screenId == 94)
                return;
            g.setColor(0xffffff);
            // Width 32 outlines both 16-pixel swatches, covering 33 by 15 pixels.
            g.drawRect(x, y, 32, 14);
        }
    }

    /**
     * densityLevel 0 to 2 each pick their own label. The starting value 3, and any other value,
     * get the fourth.
     */
    final String getModeLabel()
    {
        if(densityLevel == 0)
            return lookupText(0, 21, 10);
        if(densityLevel == 1)
            return lookupText(0, 21, 11);
        if(densityLevel == 2)
            return lookupText(0, 21, 12);
        else
            return lookupText(0, 21, 13);
    }

    // Draws the two-sided score bar at contentY; height scales the bar.
    final void drawScoreBar(Graphics g, int height)
    {
        int x2 = 160;
        // Height 3 halves the bar to 22 pixels. Other heights give 15 pixels per unit.
        int bar2Height = 15 * height;
        if(height == 3)
            bar2Height /= 2;
        g.setColor(battleState.colors[0][0]);
        g.fillRect(0, contentY, 160, bar2Height);
        g.setColor(battleState.colors[1][0]);
        g.fillRect(x2, contentY, 320, bar2Height);
        g.setColor(battleState.colors[0][1]);
        // The title drops by height*(height/3): 0 for heights 1 and 2, 3 for height 3, 4 for
        // height 4.
        drawTextAligned(g, 0, battleState.teamNames[0], 2, contentY + height * (height / 3));
        g.setColor(battleState.colors[1][1]);
        drawTextAligned(g, 0, battleState.teamNames[1], 162, contentY + height * (height / 3));
        g.setColor(0, 0, 0);
        // Black 24-pixel boxes at 136 and 296 hold each side's score.
        g.fillRect(136, contentY, 24, bar2Height - 1);
        g.fillRect(296, contentY, 24, bar2Height - 1);
        g.setColor(0x666db2);
        g.drawLine(136, contentY, 136, contentY + (bar2Height - 1));
        g.drawLine(296, contentY, 296, contentY + (bar2Height - 1));
        g.drawRect(0, contentY, 160, bar2Height - 1);
        g.drawRect(x2, contentY, 320, bar2Height - 1);
        // For height 3 the digits move 3 pixels left and are drawn one size smaller.
        if(height == 3)
        {
            height--;
            x2 -= 3;
        }
        // scores up to 6 are drawn as dot-matrix digits, others as text
        if(!battleState.hideCity && battleState.scores[0] <= 6 && battleState.scores[1] <= 6)
        {
            // The net dot size passed on equals height after the step above, so height 3 draws
            // with 2.
            height--;
            drawBitmapText(g, x2 - 24, contentY, false, height + 1, 1, battleState.scores[0], false);
            drawBitmapText(g, 295, contentY, false, height + 1, 1, battleState.scores[1], false);
            return;
        }
        // Scores above 6, or a set hideCity, are printed as numbers. height is already lowered for
        // height 3, so the offset is 0 then.
        drawAlignedText(g, -6, 0, (new StringBuffer()).append("").append(battleState.scores[0]).toString(), (x2 - 24) + 3, contentY + height * (height / 3));
        drawAlignedText(g, -6, 0, (new StringBuffer()).append("").append(battleState.scores[1]).toString(), 299, contentY + height * (height / 3));
    }

    // Draws a digit from 0 to 6 as a 5x7 dot matrix taken from digitGlyphs.
    final void drawBitmapText(Graphics g, int x, int y, boolean pad, int bgSize, int size, int digit, boolean hiighlight)
    {
        // Clamping keeps digitGlyphs indexed within 0 to 6.
        if(digit < 0)
            digit = 0;
        else
        if(digit > 6)
            digit = 6;
        // The backing box spans 6*size+5*bgSize by 8*size+7*bgSize. Size 1 with bgSize 2 gives 16
        // by 22.
        if(hiighlight)
        {
            g.setColor(0, 0, 0);
            g.fillRect(x + bgSize, y + bgSize, 6 * size + 5 * bgSize, 8 * size + 7 * bgSize);
        }
        g.setColor(-196864);
        int dotX = x + size;
        int dotY = y + size;
        for(int j = 1; j < 8; j++)
        {
            for(int i = 1; i < 6; i++)
            {
                // Each glyph string is read row by row, five characters per row over seven rows.
                // An "x" draws a dot of diameter bgSize, and dots are spaced bgSize apart.
                if(digitGlyphs[digit].substring((j - 1) * 5 + (i - 1), (j - 1) * 5 + i).compareTo("x") == 0)
                    g.fillArc(dotX + i * bgSize, dotY + j * bgSize, bgSize, bgSize, 0, 360);
                if(pad)
                    dotX += size;
            }

            // With pad set, dots spread by size per column and per row. x is rewound after each
            // row, and rows 1 and 6 add no vertical gap.
            if(pad)
            {
                dotX -= size * 5;
                if(j != 1 && j != 6)
                    dotY += size;
            }
        }
    }

/**
 * Draws the rows of the list for the current screenId from contentY downward, leaving contentY
 * below the last row. kind selects a column layout of recordIndex: getText(recordIndex, kind+1, 0)
 * is the column count, and entries from 1 up are column starts in colWidth units. includeHeader
 * adds a header row as rowNo -1. As a side effect it records the cursor row's player in
 * actionResult, activeTeam and currentCode, and may shrink rowCount or return early.
 */
final void drawList(final Graphics graphics, final int kind, final int recordIndex, final boolean includeHeader) {
	// Columns are positioned in 29-pixel units across the 320-pixel width. For example, column 9
	// text starts at 29*9+2 = 263.
	int colWidth = 29;
	int spare = 0;
	int listWidth = 320;
	// Screens 19 and 50 split the width into two 160-pixel halves. The right half is drawn from x
	// = listWidth.
	if (screenId == 19 || screenId == 50) {
		listWidth = 160;
	}
	int optionValue = 0;
	int foundIndex = 0;
	int creditValue = 0;
	int textStyle = 0;
	// Screen 92 is indented by colWidth/2 and narrowed to 291. Its table is fetched again on every
	// draw from game.region and category.
	if (screenId == 92) {
		contentY += 12;
		listWidth = 291;
		currentTable = getRegionAt(game.currentDate, category);
	}
	if (screenId != 8 && screenId != 10) {
		if (screenId == 43 || screenId == 44) {
			// firstCol -2 asks for the page start to be rebuilt by replaying advanceToken over the
			// earlier pages of 10 rows.
			if (firstCol == -2) {
				final Object obj = null;
				if (screenId == 43) {
					// Screen 43 starts at the first team of the national range (totalTeams -
					// nationalTeams); screen 44 starts at game.baseTeam.
					viewedTeam = game.teamTotal - game.nationalTeamCount;
				} else {
					viewedTeam = game.leagueClubCount;
				}
				// minValue picks the section of the team list to start from: 0 the start, 1 squad,
				// 4 reserves, 13 youth. Any other value leaves index 0.
				if (minValue == 0) {
					optionValue = 0;
				} else if (minValue == 1) {
					optionValue = teams[viewedTeam].defendersStart();
				} else if (minValue == 4) {
					optionValue = teams[viewedTeam].midfieldersStart();
				} else if (minValue == 13) {
					optionValue = teams[viewedTeam].forwardsStart();
				}
				// walk through the earlier pages to find where the current page starts
				int row = 0;
				if (pageIndex == 0) {
					for (; row < 10; row++) {
						advanceToken(optionValue, row % 10, true);
					}
				} else {
					// Page pageIndex takes pageIndex*10+1 steps, each moving past the index returned
					// in values[1]. For example, page 2 makes 21 calls.
					for (; row < pageIndex * 10 + 1; row++) {
						final int values[] = advanceToken(optionValue, row % 10, true);
						optionValue = values[1] + 1;
					}
				}
				optionValue = lastPlayer;
			} else if (firstCol != -1) {
				optionValue = firstCol;
			} else if (minValue == 0) {
				optionValue = 0;
			} else if (minValue == 1) {
				optionValue = teams[viewedTeam].defendersStart();
			} else if (minValue == 4) {
				optionValue = teams[viewedTeam].midfieldersStart();
			} else if (minValue == 13) {
				optionValue = teams[viewedTeam].forwardsStart();
			}
		}
	} else {
		optionValue = minValue;
	}
	boolean alt = false;
	int rowNo = 0;
	if (includeHeader) {
		rowNo = -1;
	}
	for (; rowNo < rowCount; rowNo++) {
		boolean handled = false;
		if (rowNo == -1) {
			if (screenId == 19) {
				drawScoreBar(graphics, 1);
			} else if (screenId != 50) {
				graphics.setColor(-12895429);
				// Screen 42's kind 12 header is two boxes with a 4-pixel gap at x 112..116.
				if (screenId == 42 && kind == 12) {
					graphics.fillRect(0, contentY, 112, 15);
					graphics.setColor(-11841645);
					graphics.fillRect(116, contentY, 320, 15);
				} else if (screenId == 92) {
					graphics.fillRect(colWidth / 2, contentY, listWidth, 15);
				} else {
					graphics.fillRect(0, contentY, listWidth, 15);
				}
			}
			// Screens 8 and 10 with minValue -1 show a single text instead of rows, clear the
			// cursor, draw the backdrop and stop.
			if ((screenId == 8 || screenId == 10) && minValue == -1) {
				drawAlignedText(graphics, -4, 0, lookupText(1, 3, 1), -10, contentY);
				cursorRow = -1;
				drawHintBox(graphics);
				return;
			}
		} else if (rowNo < rowCount) {
			if (!alt) {
				if (screenId == 42) {
					graphics.setColor(-14207101);
					if (kind == 12) {
						graphics.fillRect(0, contentY, 112, 15);
						graphics.fillRect(116, contentY, 320, 15);
					} else {
						graphics.fillRect(0, contentY, listWidth, 15);
					}
					// On screen 42 each cursor row belongs to specific kinds: row 0 to kind 0, row
					// 1 to kind 2, row 2 to kinds 4 and 8, row 3 to kinds 6 and 10, and row 4 to
					// kind 12. The focused field's box spans the layout entries actionType+1 to
					// actionType+2, in colWidth units.
					if (kind == 0 && cursorRow == 0 || kind == 2 && cursorRow == 1 || (kind == 4 || kind == 8) && cursorRow == 2 || (kind == 6 || kind == 10) && cursorRow == 3 || kind == 12 && cursorRow == 4) {
						graphics.setColor(-4096);
						if (canSkip) {
							// The first field of kind 12 is drawn 4 pixels narrower, leaving room
							// for the letter picker drawn at colWidth*4+4. Example: entries 0 and
							// 4 give x 1 and width 29*4-6 = 110.
							if (kind == 12 && cursorRow == 4 && actionType == 0) {
								graphics.drawRect(colWidth * Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 1)) + 1, contentY, colWidth * (Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 2)) - Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 1))) - 6, 13);
							} else {
								graphics.drawRect(colWidth * Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 1)) + 1, contentY, colWidth * (Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 2)) - Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 1))) - 2, 13);
							}
						} else {
							graphics.setColor(-3945261);
							if (kind == 12 && cursorRow == 4 && actionType == 0) {
								graphics.drawRect(colWidth * Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 1)) + 1, contentY + 1, colWidth * (Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 2)) - Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 1))) - 7, 11);
								graphics.drawRect(colWidth * Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 1)), contentY, colWidth * (Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 2)) - Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 1))) - 5, 13);
							} else {
								graphics.drawRect(colWidth * Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 1)) + 1, contentY + 1, colWidth * (Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 2)) - Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 1))) - 3, 11);
								graphics.drawRect(colWidth * Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 1)), contentY, colWidth * (Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 2)) - Integer.parseInt(lookupText(recordIndex, kind + 1, actionType + 1))) - 1, 13);
							}
						}
					}
				}
				// Cursor test. On screen 93, cursorRow 0..2 selects rows while lastKey is 0, and
				// cursorRow 3 and up selects row cursorRow-3 while lastKey is 1. For example,
				// cursorRow 4 marks row 1 only when lastKey is 1.
				if (rowNo == cursorRow && screenId != 93 || screenId == 93 && (cursorRow > 2 && rowNo + 3 == cursorRow && lastKey == 1 || cursorRow < 3 && rowNo == cursorRow && lastKey == 0)) {
					graphics.setColor(-3945261);
				} else {
					final byte groupSize = game.groupSizes[category];
					// On the second page of screen 64, row groupSize/2-2 is position groupSize-2.
					// The first-page colors apply to fixed positions that depend on category.
					if (lastX == 1 && screenId == 64 && (rowNo == groupSize / 2 - 2 || rowNo == groupSize / 2 - 4 && category == 2)) {
						graphics.setColor(10790059);
					} else if (lastX == 0 && screenId == 64 && (rowNo == 0 || rowNo == 2 && category != 1 && category != 2)) {
						graphics.setColor(4935571);
					} else if (lastX == 0 && screenId == 64 && ((category == 1 || category == 2) && (rowNo == 2 || rowNo == 4) || category == 3 && (rowNo == 4 || rowNo == 6))) {
						graphics.setColor(35147);
					} else {
						graphics.setColor(-14207101);
					}
				}
				alt = true;
			} else {
				if (rowNo == cursorRow && screenId != 93 || screenId == 93 && (cursorRow > 2 && rowNo + 3 == cursorRow && lastKey == 1 || cursorRow < 3 && rowNo == cursorRow && lastKey == 0)) {
					graphics.setColor(-3945261);
				} else {
					final byte groupSize = game.groupSizes[category];
					if (lastX == 1 && screenId == 64 && (rowNo == groupSize / 2 - 1 || rowNo == groupSize / 2 - 3 && category != 3)) {
						graphics.setColor(7764590);
					} else if (lastX == 0 && screenId == 64 && (rowNo == 1 || rowNo == 3 && category == 0)) {
						graphics.setColor(3372708);
					} else if (lastX == 0 && screenId == 64 && category != 0 && (rowNo == 3 || rowNo == 5)) {
						graphics.setColor(25119);
					} else {
						graphics.setColor(598382);
					}
				}
				alt = false;
			}
			// Rows are filled normally unless this is screen 24 or 93 with canSkip set and the row
			// is either the cursor row or the row chosen in actionType. Screen 93 maps cursor and
			// action values 0..2 to rows with lastKey 0, and values from 3 up to row value-3 with
			// lastKey 1. Matching rows get the outlined box at the else branch instead.
			if (screenId != 24 && screenId != 93 || !canSkip || (screenId == 93 || rowNo != cursorRow && actionType != rowNo) && (screenId != 93 || (actionType <= 2 || rowNo + 3 != actionType || lastKey != 1) && (actionType >= 3 || rowNo != actionType || lastKey != 0)
					&& (cursorRow <= 2 || rowNo + 3 != cursorRow || lastKey != 1) && (cursorRow >= 3 || rowNo != cursorRow || lastKey != 0))) {
				if (screenId != 42) {
					if (screenId == 92) {
						graphics.fillRect(colWidth / 2, contentY, listWidth, 15);
					} else if (screenId != 19 && screenId != 50) {
						// MIDP getColor returns only the 24 RGB bits, so a color set as -3945261
						// reads back as 12831955. This test is therefore true for any row that was
						// given the cursor color above, unless it is screen 10 with actionType 2.
						if (graphics.getColor() != 12831955 && (screenId != 10 || actionType != 2)) {
							graphics.fillRect(0, contentY, listWidth, 15);
						} else if (screenId == 10 && itemCount == 0) {
							if (!alt) {
								graphics.setColor(598382);
							} else {
								graphics.setColor(-14207101);
							}
							graphics.fillRect(0, contentY, listWidth, 15);
							if (cursorRow != -1) {
								graphics.setColor(-12959271);
								if (!canSkip) {
									if (actionType == 0) {
										graphics.fillRect(1, contentY + 1, colWidth * 6 - 3, 11);
									} else {
										graphics.fillRect(colWidth * 6 + 1, contentY + 1, colWidth * 3 - 3, 11);
									}
								}
								graphics.setColor(-4096);
								if (actionType == 0) {
									if (!canSkip) {
										graphics.setColor(-3945261);
										graphics.drawRect(1, contentY + 1, colWidth * 6 - 3, 11);
									} else {
										graphics.drawRect(1, contentY + 1, colWidth * 6 - 3, 11);
									}
									graphics.drawRect(0, contentY, colWidth * 6 - 1, 13);
								} else {
									if (!canSkip) {
										graphics.setColor(-3945261);
										graphics.drawRect(colWidth * 6 + 1, contentY + 1, colWidth * 3 - 3, 11);
									} else {
										graphics.drawRect(colWidth * 6 + 1, contentY + 1, colWidth * 3 - 3, 11);
									}
									graphics.drawRect(colWidth * 6, contentY, colWidth * 3 - 1, 13);
								}
							}
						} else {
							graphics.setColor(-12959271);
							graphics.fillRect(0, contentY, listWidth, 15);
							graphics.setColor(-3945261);
							graphics.drawRect(1, contentY + 1, listWidth - 3, 11);
							graphics.drawRect(0, contentY, listWidth - 1, 13);
						}
					} else {
						// Two-column lists: left rows hold entries 0..10, and from row 4 the right
						// half holds entry row+7. A cursorRow above 10 therefore marks the right
						// half of row cursorRow-7. For example, cursorRow 12 is the right half of
						// row 5.
						if (rowNo < 11) {
							if (graphics.getColor() == 12831955) {
								graphics.setColor(-12959271);
								graphics.fillRect(0, contentY, listWidth, 15);
								graphics.setColor(-3945261);
								graphics.drawRect(1, contentY + 1, listWidth - 3, 11);
								graphics.drawRect(0, contentY, listWidth - 1, 13);
							} else {
								graphics.fillRect(0, contentY, listWidth, 15);
							}
							if (graphics.getColor() == 12831955) {
								if (!alt) {
									graphics.setColor(-12959271);
								} else {
									graphics.setColor(-14207101);
								}
							}
						}
						if (rowNo > 3) {
							if (cursorRow > 10 && cursorRow - 7 == rowNo) {
								graphics.setColor(-3945261);
							} else if (!alt) {
								graphics.setColor(598382);
							} else {
								graphics.setColor(-14207101);
							}
							if (graphics.getColor() == 12831955) {
								graphics.setColor(-12959271);
								graphics.fillRect(listWidth, contentY, listWidth, 15);
								graphics.setColor(-3945261);
								graphics.drawRect(listWidth + 1, contentY + 1, listWidth - 3, 11);
								graphics.drawRect(listWidth, contentY, listWidth - 1, 13);
							} else {
								graphics.fillRect(listWidth, contentY, listWidth, 15);
							}
						}
						// actionResult uses the same left/right encoding as cursorRow. A value
						// above 10 outlines the right half of row actionResult-7.
						if (rowNo == actionResult || actionResult > 10 && actionResult - 7 == rowNo) {
							graphics.setColor(-4096);
							if (actionResult > 10) {
								graphics.drawRect(listWidth, contentY, listWidth - 1, 14);
								graphics.drawRect(listWidth + 1, contentY + 1, listWidth - 2, 12);
							} else {
								graphics.drawRect(0, contentY, listWidth - 1, 14);
								graphics.drawRect(1, contentY + 1, listWidth - 2, 12);
							}
						}
					}
				}
			} else {
				if (!alt) {
					graphics.setColor(598382);
				} else {
					graphics.setColor(-14207101);
				}
				graphics.fillRect(0, contentY, listWidth, 15);
				if (rowNo == cursorRow && screenId != 93 || screenId == 93 && (cursorRow > 2 && rowNo + 3 == cursorRow && lastKey == 1 || cursorRow < 3 && rowNo == cursorRow && lastKey == 0)) {
					graphics.setColor(-3945261);
				} else {
					graphics.setColor(-4096);
				}
				graphics.drawRect(0, contentY, listWidth - 1, 14);
				graphics.drawRect(1, contentY + 1, listWidth - 2, 12);
			}
			// Rows 0 and 3 of the two-column screens get a header box in the right half. On screen
			// 50, row 0 uses the colors of team retries.
			if ((screenId == 19 || screenId == 50 && rowNo >= 0 && rowNo != 1 && rowNo != 2) && (rowNo == 3 || rowNo == 0)) {
				if (screenId == 50 && rowNo == 0) {
					graphics.setColor(battleState.colors[retries][0]);
				} else {
					graphics.setColor(-12959271);
				}
				graphics.fillRect(listWidth, contentY, 320, 15);
				if (screenId == 50 && rowNo == 0) {
					graphics.setColor(battleState.colors[retries][1]);
				} else {
					graphics.setColor(8619396);
				}
				graphics.drawRect(listWidth, contentY, 320, 14);
			}
		}
		// Screens 19 and 50 always take the two-column match branch at the else below. rowNo never
		// reaches rowCount inside the loop for them, so the screen-50 test here is never true.
		if (screenId != 19 && (screenId != 50 || rowNo >= rowCount)) {
			// The detail screens show 3 rows of 3 stats. colWidth is reused as a running x: labels
			// at 9, 115 and 221, values 35 pixels before the next label, at 80, 186 and 292. Stat
			// 8 is a text field instead of a number.
			if (screenId >= 25 && screenId <= 33) {
				if (rowNo < 3) {
					colWidth = 9;
					selectedIndex = rowNo * 3;
					while (selectedIndex < 3 * (rowNo + 1)) {
						// Status coloring applies only to the player's own team. Status -1 gives
						// style -7, 1 gives -8, and anything else -4.
						if (viewedTeam == activeIndex) {
							final byte injuryType;
							if ((injuryType = game.playerStatus[actionResult][selectedIndex]) == -1)
								textStyle = -7;
							else if (injuryType == 1)
								textStyle = -8;
							else
								textStyle = -4;
						}
						if (teams[viewedTeam].playerKind(actionResult) == 0) {
							lineText = lookupText(1, 16, selectedIndex);
						} else {
							lineText = lookupText(1, 17, selectedIndex);
						}
						drawAlignedText(graphics, -4, 1, lineText + ":", colWidth, contentY);
						colWidth += 106;
						if (selectedIndex >= 8) {
							lineText = game.playerField(teams[viewedTeam].playerCode(actionResult), 11);
						} else {
							lineText = "" + game.playerStat(teams[viewedTeam].playerCode(actionResult), 34, viewedTeam, selectedIndex);
						}
						drawAlignedText(graphics, textStyle, 0, lineText, colWidth - 35, contentY);
						selectedIndex++;
					}
				}
				contentY += 15;
			} else if (screenId == 92) {
				int slot = 0;
				if (rowNo == -1) {
					if (animFrame != 0) {
						graphics.setColor(-3945261);
						drawScrollArrows(graphics, true, 0, 8, contentY - 2, true);
					}
					if (kind >= 4 && kind != 4 && kind != 8 && kind != 9) {
						if (kind < 8)
							lineText = lookupText(0, 20, 24 + kind);
					} else if (kind != 4 && kind != 8 && kind != 9) {
						lineText = lookupText(7, 17, currentTable.kind);
					} else {
						if (kind == 4)
							lineText = lookupText(7, 17, 1);
						else if (kind == 8)
							lineText = lookupText(7, 17, 2);
						else
							lineText = lookupText(7, 17, 3);
						lineText = lineText + " " + lookupText(7, 17, 11);
					}
					if (kind > 3) {
						int sub = 20 + currentTable.stage;
						if (kind != 4 && kind != 8 && kind != 9) {
							if (kind != 7 && currentTable.stage == 0)
								sub = 32;
							else if (currentTable.stage == 3)
								sub = 33;
							else if (currentTable.stage == 4)
								sub = 34;
							lineText = lineText + ", " + lookupText(0, 20, sub);
						} else if (currentTable.hasFlag(currentTable.stage, 2)) {
							lineText = lineText + lookupText(1, 6, 3);
							if (currentTable.leg < 2)
								lineText = lineText + "1";
							else
								lineText = lineText + "2";
						} else {
							lineText = lineText + ", " + lookupText(1, 6, 18);
						}
					}
					drawAlignedText(graphics, -3, 0, lineText, colWidth, contentY);
				} else {
					// leg is 1-based, so the fixture slot is the stage's first round plus leg-1.
					// Example: roundOffset 4 and leg 2 gives slot 5.
					slot = currentTable.roundOffset(currentTable.stage) + currentTable.leg - 1;
					final short team0 = currentTable.fixtures[slot][rowNo + animFrame][0];
					final short team1 = currentTable.fixtures[slot][rowNo + animFrame][1];
					// A down arrow is shown near the bottom of the page (contentY over 165) while
					// more fixtures remain below the visible ones.
					if (contentY > 165 && (animFrame < scrollLimit - rowCount && rowNo == rowCount - 1 || rowNo + animFrame + 1 < currentTable.fixtures[slot].length && currentTable.fixtures[slot].length > 7 && (contentY > 180 || rowNo < currentTable.fixtures[slot].length - 1))) {
						graphics.setColor(-3945261);
						drawScrollArrows(graphics, false, 0, 8, contentY + 2 + 15, true);
					}
					textStyle = -4;
					if (team0 != activeIndex && team1 != activeIndex) {
						if (kind == 7 && (team0 < game.leagueClubCount || team1 < game.leagueClubCount)) {
							textStyle = -3;
						}
					} else {
						textStyle = -6;
					}
					// The whole round counts as unplayed when its first fixture has -1 in [2].
					// Teams are then shown without scores, joined by a fixed text.
					if (currentTable.fixtures[slot][0][2] == -1) {
						drawAlignedText(graphics, textStyle, 0, lookupText(0, 2, 9), -10, contentY);
						drawAlignedText(graphics, textStyle, 0, game.getTeamName(team0, 0) + "  ", -11, contentY);
						drawAlignedText(graphics, textStyle, 0, game.getTeamName(team1, 0), -12, contentY);
					} else {
						drawAlignedText(graphics, textStyle, 0, "-", -10, contentY);
						if (currentTable.hasFlag(currentTable.stage, 3)) {
							if (currentTable.fixtures[slot][0][2] != -1) {
								// On the second leg of a stage with flags 2 and 3, this slot holds
								// totals and the sides are swapped relative to the previous slot.
								// Each side's leg score is this slot's figure minus the opposite
								// column of slot-1. Example: [2]=3 here with [3]=1 in the previous
								// slot shows 2.
								if (currentTable.hasFlag(currentTable.stage, 2) && currentTable.leg == 2) {
									drawAlignedText(graphics, textStyle, 0, game.getTeamName(team0, 0) + " " + (currentTable.fixtures[slot][rowNo + animFrame][2] - currentTable.fixtures[slot - 1][rowNo + animFrame][3]) + " ", -11, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + (currentTable.fixtures[slot][rowNo + animFrame][3] - currentTable.fixtures[slot - 1][rowNo + animFrame][2]) + " " + game.getTeamName(team1, 0), -12, contentY);
								} else {
									drawAlignedText(graphics, textStyle, 0, game.getTeamName(team0, 0) + " " + currentTable.fixtures[slot][rowNo + animFrame][2] + " ", -11, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + currentTable.fixtures[slot][rowNo + animFrame][3] + " " + game.getTeamName(team1, 0), -12, contentY);
								}
								// -99 in [5] marks a fixture with no extra result line. Values
								// between -98 and -1 in [4] or [5] are printed negated with label
								// (0,12,4); otherwise they are printed as stored with label
								// (0,12,5). Example: -4 and -3 prints "(4-3" followed by the
								// label.
								if (currentTable.fixtures[slot][rowNo + animFrame][5] != -99) {
									if ((currentTable.fixtures[slot][rowNo + animFrame][4] < 0 && currentTable.fixtures[slot][rowNo + animFrame][4] > -99) || (currentTable.fixtures[slot][rowNo + animFrame][5] < 0 && currentTable.fixtures[slot][rowNo + animFrame][5] > -99)) {
										drawAlignedText(graphics, -3, 0, "(" + (-1 * currentTable.fixtures[slot][rowNo + animFrame][4]) + "-" + (-1 * currentTable.fixtures[slot][rowNo + animFrame][5]) + lookupText(0, 12, 4) + ".)", -10, contentY + 15);
									} else {
										drawAlignedText(graphics, -3, 0, "(" + currentTable.fixtures[slot][rowNo + animFrame][4] + "-" + currentTable.fixtures[slot][rowNo + animFrame][5] + lookupText(0, 12, 5) + ".)", -10, contentY + 15);
									}
								}
							}
						} else {
							drawAlignedText(graphics, textStyle, 0, game.getTeamName(team0, 0) + " " + currentTable.fixtures[slot][rowNo + animFrame][2] + " ", -11, contentY);
							drawAlignedText(graphics, textStyle, 0, "" + currentTable.fixtures[slot][rowNo + animFrame][3] + " " + game.getTeamName(team1, 0), -12, contentY);
						}
					}
					// The outer columns show the other leg's pair of numbers. Before the round is
					// played they come swapped from the previous slot; after it, they come from
					// this slot. The right one is aligned so it ends at 319 - colWidth/2, using
					// smallFont.drawString's return with -1,-1 coordinates as the text width.
					if (currentTable.hasFlag(currentTable.stage, 2) && currentTable.leg >= 2) {
						if (currentTable.fixtures[slot][0][2] == -1) {
							drawAlignedText(graphics, -3, 0, "" + currentTable.fixtures[slot - 1][rowNo + animFrame][3], colWidth / 2 + 1, contentY);
							drawAlignedText(graphics, -3, 0, "" + currentTable.fixtures[slot - 1][rowNo + animFrame][2], 319 - colWidth / 2 - smallFont.drawString("" + currentTable.fixtures[slot - 1][rowNo + animFrame][2], graphics, -1, -1), contentY);
						} else {
							drawAlignedText(graphics, -3, 0, "" + currentTable.fixtures[slot][rowNo + animFrame][2], colWidth / 2 + 1, contentY);
							drawAlignedText(graphics, -3, 0, "" + currentTable.fixtures[slot][rowNo + animFrame][3], 319 - colWidth / 2 - smallFont.drawString("" + currentTable.fixtures[slot][rowNo + animFrame][3], graphics, -1, -1), contentY);
						}
					}
					// The extra result line takes another 15 pixels. choiceIndex counts these
					// lines so the page bookkeeping below can adjust.
					if (currentTable.hasFlag(currentTable.stage, 3) && currentTable.fixtures[slot][rowNo + animFrame][5] != -99) {
						contentY += 15;
						choiceIndex++;
					}
				}
				contentY += 15;
				// Extra result lines used screen space, so their count moves scrollLimit up and
				// rowCount down. Once the fixtures run out, scrollLimit becomes -1 and contentY
				// and choiceIndex return to 0 before leaving.
				if (currentTable.hasFlag(currentTable.stage, 3) && (contentY > 195 || rowNo + animFrame + 1 > currentTable.fixtures[slot].length - 1)) {
					scrollLimit += choiceIndex;
					rowCount -= choiceIndex;
					if (rowNo + animFrame + 1 > currentTable.fixtures[slot].length - 1) {
						scrollLimit = -1;
						contentY = 0;
						choiceIndex = 0;
					}
					return;
				}
				if (rowNo + animFrame == scrollLimit) {
					return;
				}
			} else if (rowNo < rowCount || rowNo == -1) {
				graphics.setColor(8619396);
				textStyle = -4;
				// Starts the row one pixel lower so the separator at contentY-1 sits on the row's
				// top edge.
				contentY++;
				selectedIndex = 0;
				// Runs once per layout column, but data rows are drawn on the first pass only;
				// handled skips the rest. Only the header draws one label per column.
				while (selectedIndex < Integer.parseInt(lookupText(recordIndex, kind + 1, 0))) {
					graphics.setColor(-10064462);
					if (screenId == 15 && rowNo == 2) {
						// Graphics stroke style 1 is dotted. This draws a dotted separator under
						// row 2 of screen 15 and restores solid lines afterwards.
						graphics.setStrokeStyle(Graphics.DOTTED);
						graphics.setColor(255, 255, 255);
						graphics.drawLine(0, contentY - 1, 320, contentY - 1);
						graphics.setStrokeStyle(Graphics.SOLID);
					} else if (screenId != 42) {
						graphics.drawLine(0, contentY - 1, 320, contentY - 1);
					}
					Integer.parseInt(lookupText(recordIndex, kind + 1, 0));
					if (rowNo == -1) {
						// Header labels come from text kind of the record, placed at their layout
						// column. For example, entry 5 gives x = 29*5+2 = 147.
						drawAlignedText(graphics, -4, 0, lookupText(recordIndex, kind, selectedIndex), colWidth * Integer.parseInt(lookupText(recordIndex, kind + 1, 1 + selectedIndex)) + 2, contentY);
					} else if (!handled) {
						if (screenId != 8 && screenId != 10 && screenId != 44 && screenId != 41 && screenId != 43 && screenId != 45 && screenId != 46 && screenId != 56) {
							if (screenId == 15) {
								textStyle = -4;
								CompRule intRef;
								// When competition 7 has stage -1, a single text replaces the
								// table. Otherwise the table is sorted before tableOrder[rowNo] is
								// read, on every row.
								if ((intRef = game.getComp(7)).stage == -1) {
									drawAlignedText(graphics, -4, 0, lookupText(0, 28, 7), colWidth + 2, contentY);
								} else {
									game.buildTable(pageIndex, 7);
									short team0;
									if ((team0 = game.tableOrder[rowNo]) == activeIndex) {
										textStyle = -6;
									}
									drawAlignedText(graphics, textStyle, 0, fitNameToWidth(0, team0, colWidth * 4 - 2), colWidth + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + teams[team0].played(game.getComp(7), 0), colWidth * 5 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + teams[team0].resultCount(3, game.getComp(7), 0), colWidth * 6 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + teams[team0].resultCount(1, game.getComp(7), 0), colWidth * 7 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + teams[team0].resultCount(0, game.getComp(7), 0), colWidth * 8 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + teams[team0].goalDifference(game.getComp(7), 0), colWidth * 9 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + teams[team0].points(game.getComp(7), 0), colWidth * 10 + 2, contentY);
								}
								handled = true;
							} else if (screenId == 16) {
								// Scorers are paged 10 per lastX. rankingData[3] holds the team,
								// [4] the player, and [1] and [0] the shown numbers. A [4] below 0
								// marks the end of the list.
								if (game.scorers.lists[0].count > 0 && game.rankingData[4][rowNo + lastX * 10] > -1) {
									textStyle = -4;
									if (game.rankingData[3][rowNo + lastX * 10] == activeIndex) {
										textStyle = -6;
									}
									if (rowNo == cursorRow) {
										viewedTeam = game.rankingData[3][rowNo + lastX * 10];
										actionResult = game.playerIndex(game.rankingData[3][rowNo + lastX * 10], game.rankingData[4][rowNo + lastX * 10]);
									}
									drawAlignedText(graphics, textStyle, 0, "" + formatPlayerName(0, game.rankingData[3][rowNo + lastX * 10], game.rankingData[4][rowNo + lastX * 10], colWidth * 3 - 2, false), colWidth + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, fitNameToWidth(0, game.rankingData[3][rowNo + lastX * 10], colWidth * 4 - 2), colWidth * 4 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + game.rankingData[1][rowNo + lastX * 10], colWidth * 8 + 2, contentY);
									if (pageIndex == 0) {
										drawAlignedText(graphics, textStyle, 0, "" + formatRating(game.rankingData[3][rowNo + lastX * 10], game.playerIndex(game.rankingData[3][rowNo + lastX * 10], game.rankingData[4][rowNo + lastX * 10])), colWidth * 9 + 2, contentY);
									} else {
										drawAlignedText(graphics, textStyle, 0, "" + game.rankingData[0][rowNo + lastX * 10], colWidth * 9 + 2, contentY);
									}
									handled = true;
								} else {
									drawAlignedText(graphics, -4, 0, lookupText(1, 13, 8), -10, contentY);
									foundIndex = -1;
									rowCount = rowNo;
									rowNo = 1000;
									// Stops both loops when the scorer list runs out. rowCount
									// becomes the rows drawn, 1000 ends the outer loop and also
									// suppresses the row number below, and 10000 ends the column
									// loop.
									selectedIndex = 10000;
								}
							} else if (screenId == 17) {
								textStyle = -4;
								// Group tables page by half the group size, so on the second page
								// (lastX 1) row r stands for position r + groupSize/2.
								if (game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)] == activeIndex) {
									textStyle = -6;
								}
								if (rowNo == cursorRow) {
									viewedTeam = game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)];
								}
								if (pageIndex == 1) {
									drawAlignedText(graphics, textStyle, 0, fitNameToWidth(0, game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)], colWidth * 3 - 2), colWidth + 2, contentY);
								} else {
									drawAlignedText(graphics, textStyle, 0, fitNameToWidth(0, game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)], colWidth * 4 - 2), colWidth + 2, contentY);
								}
								// pageIndex selects which figure the column shows. Value 6 is money,
								// 2 adds thousands grouping above 1000, 7 shows a level label, and
								// 0 and 1 show team summary columns.
								switch (pageIndex) {
								case 0:
									drawAlignedText(graphics, textStyle, 0, teams[game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)]].summary(), colWidth * 5 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + game.rankingData[1][rowNo + lastX * (game.groupSizes[category] / 2)] + "/1", colWidth * 9 + 2, contentY);
									break;

								case 1:
									drawAlignedText(graphics, textStyle, 0, "" + game.rankingData[0][rowNo + lastX * (game.groupSizes[category] / 2)], colWidth * 4 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + (teams[game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)]].strength() + 100), colWidth * 6 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + teams[game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)]].getMorale(), colWidth * 7 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + teams[game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)]].fitness(), colWidth * 8 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + game.rankingData[1][rowNo + lastX * (game.groupSizes[category] / 2)] + "/1", colWidth * 9 + 2, contentY);
									break;

								case 7:
									drawAlignedText(graphics, textStyle, 0, getLevelText(game.rankingData[0][rowNo + lastX * (game.groupSizes[category] / 2)]), colWidth * 5 + 2, contentY);
									break;

								default:
									if (pageIndex == 6) {
										drawAlignedText(graphics, textStyle, 0, "" + getCurrencySymbol() + game.formatMoney(game.rankingData[0][rowNo + lastX * (game.groupSizes[category] / 2)], 2), colWidth * 5 + 2, contentY);
									} else if (pageIndex == 2) {
										lineText = "" + game.rankingData[0][rowNo + lastX * (game.groupSizes[category] / 2)];
										if (game.rankingData[0][rowNo + lastX * (game.groupSizes[category] / 2)] > 1000) {
											lineText = formatThousands(lineText);
										}
										drawAlignedText(graphics, textStyle, 0, lineText, colWidth * 5 + 2, contentY);
									} else {
										drawAlignedText(graphics, textStyle, 0, "" + game.rankingData[0][rowNo + lastX * (game.groupSizes[category] / 2)], colWidth * 5 + 2, contentY);
									}
									drawAlignedText(graphics, textStyle, 0, "" + game.rankingData[1][rowNo + lastX * (game.groupSizes[category] / 2)] + "/1", colWidth * 9 + 2, contentY);
									break;
								}
								handled = true;
							} else if (screenId == 18) {
								textStyle = -4;
								if (game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)] == activeIndex) {
									textStyle = -6;
								}
								if (rowNo == cursorRow) {
									viewedTeam = game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)];
								}
								lineText = game.describeStaff(teams[game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)]].managerId, 0, game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)]);
								drawAlignedText(graphics, textStyle, 0, clipTextToWidth(colWidth * 3, lineText), colWidth + 2, contentY);
								drawAlignedText(graphics, textStyle, 0, fitNameToWidth(0, game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)], colWidth * 4 - 2), colWidth * 5 + 2, contentY);
								if (pageIndex < 4) {
									drawAlignedText(graphics, textStyle, 0, "" + game.toPercent(game.rankingData[0][rowNo + lastX * (game.groupSizes[category] / 2)], false) + "%", colWidth * 9 + 2, contentY);
								} else {
									drawAlignedText(graphics, textStyle, 0, "" + teams[game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)]].played(game.compOfTeam(game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)]), 0), colWidth * 9 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + game.rankingData[0][rowNo + lastX * (game.groupSizes[category] / 2)], colWidth * 10 + 2, contentY);
								}
								handled = true;
							} else if (screenId == 24) {
								if (rowNo == cursorRow) {
									viewedTeam = game.rankingData[3][rowNo + lastX * 10];
								}
								textStyle = -4;
								// Rows after 4 are drawn in style -15. A selectedPlayers entry of
								// -1 leaves the row empty.
								if (rowNo > 4) {
									textStyle = -15;
								}
								if (game.selectedPlayers[rowNo] > -1) {
									drawAlignedText(graphics, textStyle, 0, formatPlayerName(0, activeIndex, game.selectedPlayers[rowNo], colWidth * 4 - 2, false), colWidth + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + formatPositions(activeIndex, game.selectedPlayers[rowNo], false), colWidth * 5 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, game.playerField(teams[activeIndex].playerCode(game.playerIndex(activeIndex, game.selectedPlayers[rowNo])), 11), colWidth * 8 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, game.lookupText(2, 3, game.orderValues[rowNo]), colWidth * 9 + 2, contentY);
								}
								handled = true;
							} else if (screenId == 93) {
								if (rowNo == cursorRow) {
									viewedTeam = game.rankingData[3][rowNo + lastX * 10];
								}
								if (lastKey == 0 && game.homeList[rowNo] > -1 || lastKey == 1 && game.awayList[rowNo] > -1) {
									if (lastKey == 0) {
										drawAlignedText(graphics, -4, 0, formatPlayerName(0, activeIndex, game.homeList[rowNo], colWidth * 4 - 2, false), colWidth + 2, contentY);
										drawAlignedText(graphics, -4, 0, "" + formatPositions(activeIndex, game.homeList[rowNo], false), colWidth * 5 + 2, contentY);
										drawAlignedText(graphics, -4, 0, game.playerField(teams[activeIndex].playerCode(game.playerIndex(activeIndex, game.homeList[rowNo])), 11), colWidth * 8 + 2, contentY);
										drawAlignedText(graphics, -4, 0, "" + game.playerStat(teams[activeIndex].playerCode(game.playerIndex(activeIndex, game.homeList[rowNo])), 34, activeIndex, 3), colWidth * 9 + 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, formatPlayerName(0, activeIndex, game.awayList[rowNo], colWidth * 4 - 2, false), colWidth + 2, contentY);
										drawAlignedText(graphics, -4, 0, "" + formatPositions(activeIndex, game.awayList[rowNo], false), colWidth * 5 + 2, contentY);
										drawAlignedText(graphics, -4, 0, game.playerField(teams[activeIndex].playerCode(game.playerIndex(activeIndex, game.awayList[rowNo])), 11), colWidth * 8 + 2, contentY);
										drawAlignedText(graphics, -4, 0, "" + game.playerStat(teams[activeIndex].playerCode(game.playerIndex(activeIndex, game.awayList[rowNo])), 34, activeIndex, 2), colWidth * 9 + 2, contentY);
									}
								}
								handled = true;
							} else if (screenId == 90) {
								if (rowNo == cursorRow) {
									viewedTeam = game.teamIds[rowNo];
								}
								drawAlignedText(graphics, -4, 0, "" + game.lookupText(2, 10, rowNo), 2, contentY);
								drawAlignedText(graphics, -4, 0, "" + game.lookupText(2, 11, rowNo), colWidth * 4 + 2, contentY);
								handled = true;
							} else if (screenId == 73) {
								if (rowNo == cursorRow) {
									viewedTeam = game.teamIds[rowNo];
								}
								final String[] lineInfo = game.rowTexts(rowNo);
								drawAlignedText(graphics, -4, 0, lineInfo[0], colWidth + 2, contentY);
								drawAlignedText(graphics, -4, 0, lineInfo[1], colWidth * 5 + 2, contentY);
								drawAlignedText(graphics, -4, 0, lineInfo[2], colWidth * 9 + 2, contentY);
								handled = true;
							} else if (screenId == 77) {
								textStyle = -4;
								if (game.rankings[rowNo][0] == activeIndex) {
									textStyle = -6;
								}
								if (game.rankings[rowNo][0] > -1) {
									drawAlignedText(graphics, textStyle, 0, game.getTeamName(game.rankings[rowNo][0], 0), 1, contentY);
									drawAlignedText(graphics, textStyle, 0, lookupText(7, 17, game.leagueOf(game.rankings[rowNo][0])), colWidth * 4 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, game.rankings[rowNo][1] + "%", colWidth * 9 + 2, contentY);
								}
								handled = true;
							} else if (screenId == 64) {
								int tableRow;
								if (lastX == 1) {
									tableRow = rowNo + game.groupSizes[category] / 2;
								} else {
									tableRow = rowNo;
								}
								final short team0 = game.tableOrder[tableRow];
								textStyle = -4;
								if (team0 == activeIndex) {
									textStyle = -6;
								}
								drawAlignedText(graphics, textStyle, 0, game.getTeamName(team0, 0), colWidth + 2, contentY);
								drawAlignedText(graphics, textStyle, 0, "" + teams[team0].played(game.getComp(category), 0), colWidth * 5 + 2, contentY);
								drawAlignedText(graphics, textStyle, 0, "" + teams[team0].resultCount(3, game.getComp(category), 0), colWidth * 6 + 2, contentY);
								drawAlignedText(graphics, textStyle, 0, "" + teams[team0].resultCount(1, game.getComp(category), 0), colWidth * 7 + 2, contentY);
								drawAlignedText(graphics, textStyle, 0, "" + teams[team0].resultCount(0, game.getComp(category), 0), colWidth * 8 + 2, contentY);
								int arrayValue;
								if ((arrayValue = teams[team0].goalDifference(game.getComp(category), 0)) < -9) {
									// two-digit negatives get a hand-drawn minus sign to fit the column
									graphics.drawLine(colWidth * 9 + 1, contentY + 7, colWidth * 9 + 3, contentY + 7);
									drawAlignedText(graphics, textStyle, 0, "" + (arrayValue * -1), colWidth * 9 + 5, contentY);
								} else {
									drawAlignedText(graphics, textStyle, 0, "" + arrayValue, colWidth * 9 + 2, contentY);
								}
								drawAlignedText(graphics, textStyle, 0, "" + teams[team0].points(game.getComp(category), 0), colWidth * 10 + 2, contentY);
								handled = true;
							} else if (screenId == 91) {
								int team0;
								// On the first pass each visible row's team is stored in
								// slotValues, 12 rows per page. If the stored team no longer holds
								// that player, the team is looked up again for this draw only; the
								// cached value is kept.
								if (!cacheFilled) {
									team0 = game.teamOfPlayer(game.playerLists[dragStartY][rowNo + pageIndex * 12]);
									slotValues[rowNo] = team0;
								} else {
									team0 = slotValues[rowNo];
								}
								textStyle = -4;
								if (team0 == activeIndex) {
									textStyle = -6;
								}
								int tempValue;
								if ((tempValue = game.playerIndex(team0, game.playerLists[dragStartY][rowNo + pageIndex * 12])) == -1) {
									team0 = game.teamOfPlayer(game.playerLists[dragStartY][rowNo + pageIndex * 12]);
									tempValue = game.playerIndex(team0, game.playerLists[dragStartY][rowNo + pageIndex * 12]);
								}
								drawAlignedText(graphics, textStyle, 0, formatPlayerName(0, team0, tempValue, colWidth * 3 - 2, true), 2, contentY);
								drawAlignedText(graphics, textStyle, 0, fitNameToWidth(0, team0, colWidth * 4 - 2), colWidth * 3 + 2, contentY);
								if (itemCount == 0) {
									drawAlignedText(graphics, textStyle, 0, "" + formatPositions(team0, tempValue, true), colWidth * 7 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, game.playerField(game.playerLists[dragStartY][rowNo + pageIndex * 12], 11), colWidth * 10 + 2, contentY);
								} else if (itemCount == 1) {
									drawAlignedText(graphics, -4, 0, game.playerField(teams[team0].playerCode(tempValue), 2), colWidth * 7 + 2, contentY);
									if (game.isCustomTeam(team0)) {
										drawAlignedText(graphics, -4, 0, game.formatMoney(game.playerStat(teams[team0].playerCode(tempValue), 31, team0, -1), 1), colWidth * 9 + 2, contentY);
									} else if (game.usesAltValue(team0)) {
										drawAlignedText(graphics, -4, 0, game.formatMoney(game.altValue(team0, teams[team0].playerCode(tempValue)), 1), colWidth * 9 + 2, contentY);
									} else if (team0 >= game.teamTotal - game.nationalTeamCount) {
										drawAlignedText(graphics, -4, 0, game.formatMoney(game.nationalValue(team0, teams[team0].playerCode(tempValue)), 1), colWidth * 9 + 2, contentY);
									} else {
										drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.clubValue(team0, teams[team0].playerCode(tempValue)), 1), colWidth * 9 + 2, contentY);
									}
								}
								if (rowNo == cursorRow) {
									actionResult = tempValue;
									currentCode = teams[team0].playerCode(tempValue);
									activeTeam = team0;
								}
								handled = true;
							} else if (screenId == 42) {
								// Fields still -1 in chosenIds show the (0,18,3) placeholder text.
								lineText = lookupText(0, 18, 3);
								if (kind == 0) {
									drawAlignedText(graphics, -4, 0, game.lookupText(2, 1, chosenIds[0]), 2, contentY);
									if (chosenIds[1] == -1) {
										drawAlignedText(graphics, -4, 0, lineText, colWidth * 2 + 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, game.lookupText(2, 5, chosenIds[1]), colWidth * 2 + 2, contentY);
									}
								} else if (kind == 2) {
									if (chosenIds[2] == -1) {
										drawAlignedText(graphics, -4, 0, lineText, 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, lookupText(5, 14, chosenIds[2]), 2, contentY);
									}
									if (chosenIds[3] == -1) {
										drawAlignedText(graphics, -4, 0, lineText, colWidth * 2 + 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, lookupText(5, 17, chosenIds[3]), colWidth * 2 + 1, contentY);
									}
									if (chosenIds[4] == -1) {
										drawAlignedText(graphics, -4, 0, lineText, colWidth * 6 + 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, lookupText(5, 18, chosenIds[4]), colWidth * 6 + 2, contentY);
									}
									if (chosenIds[5] == -1) {
										drawAlignedText(graphics, -4, 0, lineText, colWidth * 9 + 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, lookupText(5, 19, chosenIds[5]), colWidth * 9 + 2, contentY);
									}
								} else if (kind >= 4 && kind <= 10) {
									// Kinds 4 and 8 use chosenIds 6..9, and kinds 6 and 10 use
									// 10..13.
									int anotherInt = 6;
									if (kind == 6 || kind == 10) {
										anotherInt = 10;
									}
									if (chosenIds[anotherInt] == -1) {
										drawAlignedText(graphics, -4, 0, lineText, 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, lookupText(5, 18, chosenIds[anotherInt]), 2, contentY);
									}
									if (chosenIds[anotherInt + 1] == -1) {
										drawAlignedText(graphics, -4, 0, lineText, colWidth * 3 + 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, lookupText(5, 18, chosenIds[anotherInt + 1]), colWidth * 3 + 2, contentY);
									}
									if (chosenIds[anotherInt + 2] == -1) {
										drawAlignedText(graphics, -4, 0, lineText, colWidth * 6 + 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, lookupText(5, 18, chosenIds[anotherInt + 2]), colWidth * 6 + 2, contentY);
									}
									if (chosenIds[anotherInt + 3] == -1) {
										drawAlignedText(graphics, -4, 0, lineText, colWidth * 9 + 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, lookupText(5, 18, chosenIds[anotherInt + 3]), colWidth * 9 + 2, contentY);
									}
								} else if (kind == 12) {
									if (chosenIds[14] == -1) {
										drawAlignedText(graphics, -4, 0, lineText, 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, lookupText(5, 20, chosenIds[14]), 2, contentY);
									}
									drawLetterPicker(graphics, colWidth * 4 + 4, contentY, slotValues, true);
									// Returning here ends the whole draw at once. Nothing after
									// this point runs for the kind 12 row: no row number, no
									// contentY step, no backdrop. It must stay the last row of the
									// form.
									return;
								}
							}
						} else {
							if (rowNo == cursorRow) {
								actionResult = optionValue;
								activeTeam = viewedTeam;
							}
							if (screenId != 44 && screenId != 43 && screenId != 41 && screenId != 45) {
								if (screenId != 46 && screenId != 56) {
									if (itemCount != 2 && (screenId != 10 || itemCount != 0)) {
										int rankCode;
										// Codes of 11 and up show the (0,2,11) text followed by
										// code-10, so 13 shows 3. Lower codes show the first two
										// characters of a country string. -1 shows nothing.
										if ((rankCode = indexOfPlayerInSlots(viewedTeam, teams[viewedTeam].playerCode(optionValue))) >= 11) {
											drawAlignedText(graphics, -4, 0, lookupText(0, 2, 11) + (rankCode - 10), 1, contentY);
										} else if (rankCode != -1) {
											drawAlignedText(graphics, -4, 0, game.lookupText(2, 1, Integer.parseInt(game.lookupText(3, teams[viewedTeam].countryIndex, rankCode))).substring(0, 2), 1, contentY);
										}
										drawAlignedText(graphics, -4, 0, game.playerField(teams[viewedTeam].playerCode(optionValue), 29), colWidth + 2, contentY);
									}
									if (itemCount != 2 && (screenId != 10 || itemCount != 0)) {
										if (itemCount != 0 && itemCount != 3) {
											if (itemCount == 1) {
												if (isStarter(teams[viewedTeam].playerCode(optionValue))) {
													// Starters get an asterisk and font 1. The name is
													// shortened by the width of "**" so the marked name
													// fits the same column.
													drawAlignedText(graphics, -4, 1, '*' + formatPlayerName(1, viewedTeam, optionValue, colWidth * 3 - 3 - measureText(1, "**"), true), colWidth * 2 + 2, contentY);
												} else {
													drawAlignedText(graphics, -4, 0, formatPlayerName(0, viewedTeam, optionValue, colWidth * 3 - 2, true), colWidth * 2 + 2, contentY);
												}
												drawAlignedText(graphics, -4, 0, "" + game.playerField(teams[viewedTeam].playerCode(optionValue), 16), colWidth * 5 + 2, contentY);
												drawAlignedText(graphics, -4, 0, "" + game.playerField(teams[viewedTeam].playerCode(optionValue), 21), colWidth * 6 + 2, contentY);
												if (!game.isCustomTeam(viewedTeam)) {
													drawAlignedText(graphics, -4, 0, formatRating(viewedTeam, optionValue), colWidth * 9 + 2, contentY);
												} else {
													drawAlignedText(graphics, -4, 0, "" + formatAverageRating(viewedTeam, optionValue), colWidth * 7 + 2, contentY);
												}
												drawAlignedText(graphics, -4, 0, formatRating(viewedTeam, optionValue), colWidth * 9 + 2, contentY);
											}
										} else {
											if (isStarter(teams[viewedTeam].playerCode(optionValue))) {
												drawAlignedText(graphics, -4, 1, '*' + formatPlayerName(1, viewedTeam, optionValue, colWidth * 3 - 3 - measureText(1, "**"), true), colWidth * 2 + 2, contentY);
											} else {
												drawAlignedText(graphics, -4, 0, formatPlayerName(0, viewedTeam, optionValue, colWidth * 3 - 2, true), colWidth * 2 + 2, contentY);
											}
											if (itemCount == 3) {
												// The attribute is shown as 100 - (15 - attr)*5
												// percent. For example, 15 gives 100%, 12 gives 85%,
												// and 0 gives 25%.
												drawAlignedText(graphics, -4, 0, "" + (100 - (15 - game.getSkill(teams[viewedTeam].playerCode(optionValue), 15)) * 5) + "% ", colWidth * 5 + 2, contentY);
												drawAlignedText(graphics, -4, 0, game.formatNumber(game.playerStat(teams[viewedTeam].playerCode(optionValue), 32, viewedTeam, -1), false), colWidth * 8 + 2, contentY);
												drawAlignedText(graphics, -4, 0, "" + game.toPercent(game.getSkill(teams[viewedTeam].playerCode(optionValue), 14), true), colWidth * 10 + 2, contentY);
											} else {
												drawAlignedText(graphics, -4, 0, formatPositions(viewedTeam, optionValue, true), colWidth * 5 + 2, contentY);
												drawAlignedText(graphics, -4, 0, game.formatMoney(game.playerStat(teams[viewedTeam].playerCode(optionValue), 31, viewedTeam, -1), 1), colWidth * 8 + 2, contentY);
												drawAlignedText(graphics, -4, 0, game.playerField(teams[viewedTeam].playerCode(optionValue), 11), colWidth * 10 + 2, contentY);
											}
										}
									} else {
										drawAlignedText(graphics, -4, 0, formatPlayerName(0, viewedTeam, optionValue, colWidth * 3 - 2, true), 1, contentY);
										if (screenId == 10 && itemCount == 0) {
											drawAlignedText(graphics, -4, 0, formatPositions(viewedTeam, optionValue, true), colWidth * 3 + 2, contentY);
											drawAlignedText(graphics, -4, 0, lookupText(3, 22 + game.trainingLevel(optionValue), 0), colWidth * 6 + 2, contentY);
											// three form icons: negative form shows down arrows, positive shows stars
											int form;
											// Form is expected in -3..3. Example: -2 draws two
											// down arrows and one neutral icon, and 0 draws three
											// neutral icons.
											if ((form = game.playerForm(optionValue)) < 0) {
												graphics.drawImage(downImage, 320 - colWidth * 2, contentY + 2, 0);
												if (form < -1) {
													graphics.drawImage(downImage, 320 - colWidth * 4 / 3, contentY + 2, 0);
												}
												if (form == -3) {
													graphics.drawImage(downImage, 320 - colWidth * 2 / 3, contentY + 2, 0);
												} else {
													graphics.drawImage(sameImage, 320 - colWidth * 2 / 3, contentY + 2, 0);
													if (form == -1) {
														graphics.drawImage(sameImage, 320 - colWidth * 4 / 3, contentY + 2, 0);
													}
												}
											} else if (form > 0) {
												graphics.drawImage(upImage, 320 - colWidth * 2, contentY + 2, 0);
												if (form > 1) {
													graphics.drawImage(upImage, 320 - colWidth * 4 / 3, contentY + 2, 0);
												}
												if (form == 3) {
													graphics.drawImage(upImage, 320 - colWidth * 2 / 3, contentY + 2, 0);
												} else {
													graphics.drawImage(sameImage, 320 - colWidth * 2 / 3, contentY + 2, 0);
													if (form == 1) {
														graphics.drawImage(sameImage, 320 - colWidth * 4 / 3, contentY + 2, 0);
													}
												}
											} else {
												graphics.drawImage(sameImage, 320 - colWidth * 2, contentY + 2, 0);
												graphics.drawImage(sameImage, 320 - colWidth * 4 / 3, contentY + 2, 0);
												graphics.drawImage(sameImage, 320 - colWidth * 2 / 3, contentY + 2, 0);
											}
										} else {
											// Eight stat columns start at colWidth*3. Status
											// coloring applies only to the player's own team.
											for (int j = 0; j < 8; j++) {
												textStyle = -4;
												if (viewedTeam == activeIndex) {
													byte injuryType;
													if ((injuryType = game.playerStatus[optionValue][j]) == -1 && viewedTeam == activeIndex) {
														textStyle = -7;
													} else if (injuryType == 1 && viewedTeam == activeIndex) {
														textStyle = -8;
													}
												}
												drawAlignedText(graphics, textStyle, 0, lineText = "" + game.playerStat(teams[viewedTeam].playerCode(optionValue), 34, viewedTeam, j), colWidth * (3 + j * 1) + 2, contentY);
											}
										}
									}
								} else {
									int compValue1 = -4;
									if (screenId == 46) {
										// Shortlist pages hold 11 rows. [0] is the team and [1]
										// the player code, turned into the team's player index.
										viewedTeam = game.shortList[rowNo + pageIndex * 11][0];
										optionValue = game.playerIndex(viewedTeam, game.shortList[rowNo + pageIndex * 11][1]);
									} else {
										viewedTeam = creditB;
										// Screen 56 lists creditB's players and highlights the one
										// equal to cellIndex in style -6.
										if ((optionValue = game.teamPlayerIds[rowNo + pageIndex * 11]) == cellIndex) {
											compValue1 = -6;
										}
									}
									if (rowNo == cursorRow) {
										actionResult = optionValue;
										activeTeam = viewedTeam;
										currentCode = teams[activeTeam].playerCode(actionResult);
									}
									// A shortlist row whose team is -1 is drawn as an empty entry.
									if (viewedTeam == -1) {
										drawAlignedText(graphics, compValue1, 0, lookupText(1, 13, 8), -10, contentY);
									} else {
										drawAlignedText(graphics, compValue1, 0, formatPlayerName(0, viewedTeam, optionValue, colWidth * 3 - 2, true), 1, contentY);
										if (itemCount != 2) {
											drawAlignedText(graphics, compValue1, 0, fitNameToWidth(0, viewedTeam, colWidth * 3 - 2), colWidth * 3 + 2, contentY);
										}
										if (itemCount == 0) {
											drawAlignedText(graphics, compValue1, 0, formatPositions(viewedTeam, optionValue, true), colWidth * 6 + 2, contentY);
											if (game.isCustomTeam(viewedTeam)) {
												drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.playerStat(teams[viewedTeam].playerCode(optionValue), 31, viewedTeam, -1), 1), colWidth * 9 + 2, contentY);
											} else if (game.usesAltValue(viewedTeam)) {
												drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.altValue(viewedTeam, teams[viewedTeam].playerCode(optionValue)), 1), colWidth * 9 + 2, contentY);
											} else if (game.isNationalTeam(viewedTeam)) {
												drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.nationalValue(viewedTeam, teams[viewedTeam].playerCode(optionValue)), 1), colWidth * 9 + 2, contentY);
											} else {
												drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.clubValue(viewedTeam, teams[viewedTeam].playerCode(optionValue)), 1), colWidth * 9 + 2, contentY);
											}
										} else if (itemCount == 1) {
											drawAlignedText(graphics, compValue1, 0, game.playerField(teams[viewedTeam].playerCode(optionValue), 11), colWidth * 10 + 2, contentY);
											drawAlignedText(graphics, compValue1, 0, game.playerField(teams[viewedTeam].playerCode(optionValue), 2), colWidth * 6 + 2, contentY);
											if (game.isCustomTeam(viewedTeam)) {
												drawAlignedText(graphics, compValue1, 0, game.playerField(teams[viewedTeam].playerCode(optionValue), 30), colWidth * 8 + 2, contentY);
											} else {
												drawAlignedText(graphics, compValue1, 0, game.describePlayer(teams[viewedTeam].playerCode(optionValue)), colWidth * 8 + 2, contentY);
											}
										} else if (itemCount == 2) {
											for (int j = 0; j < 8; j++) {
												drawAlignedText(graphics, compValue1, 0, lineText = "" + game.playerStat(teams[viewedTeam].playerCode(optionValue), 34, viewedTeam, j), colWidth * (3 + j * 1) + 2, contentY);
											}
										}
									}
								}
							} else {
								if (screenId != 43 && screenId != 44) {
									if (screenId == 41) {
										// Transfer targets page 10 rows per pageIndex. Screen 45
										// asks findOffer for the next offer after the creditValue
										// offers already drawn.
										foundIndex = game.transferTargets[rowNo + pageIndex * 10][0];
									} else {
										foundIndex = game.findOffer(activeIndex, creditValue);
									}
									if (foundIndex != -1) {
										if (screenId == 41) {
											viewedTeam = game.transferTargets[rowNo + pageIndex * 10][0];
											optionValue = game.playerIndex(game.transferTargets[rowNo + pageIndex * 10][0], game.transferTargets[rowNo + pageIndex * 10][1]);
										} else {
											viewedTeam = game.shortlistEntries[foundIndex][2];
											optionValue = game.playerIndex(game.shortlistEntries[foundIndex][2], game.shortlistEntries[foundIndex][1]);
										}
										if (rowNo == cursorRow) {
											actionResult = optionValue;
											activeTeam = viewedTeam;
											currentCode = teams[activeTeam].playerCode(actionResult);
										}
										// Counting found offers makes each following row ask for
										// the next one.
										creditValue++;
									}
								} else {
									// step forward until the next listed player is found
									boolean searching = true;
									int step = 1;
									final int start = optionValue;
									do {
										int values[];
										// When values[1] is -1, the search retries from start+1,
										// start+2 and so on. It stops on the first index found, or
										// when foundIndex comes back -1.
										foundIndex = (values = advanceToken(optionValue, rowNo, false))[0];
										if ((optionValue = values[1]) == -1) {
											optionValue = start + step;
										} else {
											searching = false;
										}
										if (foundIndex == -1) {
											searching = false;
										}
										step++;
									} while (searching);
								}
								if ((screenId == 43 || screenId == 44) && rowNo == cursorRow) {
									actionResult = optionValue;
									activeTeam = viewedTeam;
									currentCode = teams[activeTeam].playerCode(actionResult);
								}
								if (foundIndex == -1) {
									drawAlignedText(graphics, textStyle, 0, lookupText(1, 13, 8), -10, contentY);
								} else {
									if (screenId == 41 && activeIndex == game.transferTargets[rowNo + pageIndex * 10][0]) {
										textStyle = -6;
									}
									drawAlignedText(graphics, textStyle, 0, formatPlayerName(0, viewedTeam, optionValue, colWidth * 3 - 2, true), 1, contentY);
									if (itemCount != 2) {
										drawAlignedText(graphics, textStyle, 0, fitNameToWidth(0, viewedTeam, colWidth * 3 - 2), colWidth * 3 + 2, contentY);
									}
									if (itemCount == 0) {
										drawAlignedText(graphics, textStyle, 0, formatPositions(viewedTeam, optionValue, true), colWidth * 6 + 2, contentY);
										if (game.isCustomTeam(viewedTeam)) {
											drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.playerStat(teams[viewedTeam].playerCode(optionValue), 31, viewedTeam, -1), 1), colWidth * 9 + 2, contentY);
										} else if (game.usesAltValue(viewedTeam)) {
											drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.altValue(viewedTeam, teams[viewedTeam].playerCode(optionValue)), 1), colWidth * 9 + 2, contentY);
										} else if (game.isNationalTeam(viewedTeam)) {
											drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.nationalValue(viewedTeam, teams[viewedTeam].playerCode(optionValue)), 1), colWidth * 9 + 2, contentY);
										} else {
											drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.clubValue(viewedTeam, teams[viewedTeam].playerCode(optionValue)), 1), colWidth * 9 + 2, contentY);
										}
									} else if (itemCount == 1) {
										drawAlignedText(graphics, textStyle, 0, game.playerField(teams[viewedTeam].playerCode(optionValue), 11), colWidth * 10 + 2, contentY);
										drawAlignedText(graphics, textStyle, 0, game.playerField(teams[viewedTeam].playerCode(optionValue), 2), colWidth * 6 + 2, contentY);
										if (game.isCustomTeam(viewedTeam)) {
											drawAlignedText(graphics, textStyle, 0, game.playerField(teams[viewedTeam].playerCode(optionValue), 30), colWidth * 8 + 2, contentY);
										} else {
											drawAlignedText(graphics, textStyle, 0, game.describePlayer(teams[viewedTeam].playerCode(optionValue)), colWidth * 8 + 2, contentY);
										}
									} else if (itemCount == 2) {
										for (int j = 0; j < 8; j++) {
											drawAlignedText(graphics, textStyle, 0, lineText = "" + game.playerStat(teams[viewedTeam].playerCode(optionValue), 34, viewedTeam, j), colWidth * (3 + j * 1) + 2, contentY);
										}
									}
								}
							}
							optionValue++;
							// Ends the list after this row. Screens 8 and 10 stop once the index
							// reaches maxValue; the others stop when no entry was found, except
							// screen 8. rowCount keeps the number of rows drawn so far, and 999
							// pushes rowNo past it so the loop exits.
							if (optionValue >= maxValue && (screenId == 8 || screenId == 10) || foundIndex == -1 && screenId != 8) {
								rowCount = rowNo;
								rowNo = 999;
							}
							handled = true;
						}
					}
					selectedIndex++;
				}
				// Each row is one season, labelled with the base year plus rowNo. subStates 60 and
				// 61 use category as the table, 65 with itemSubType 5 or 6 uses that table, 4 uses
				// table 7, and anything else uses 0.
				if (screenId == 72 && rowNo != -1) {
					drawAlignedText(graphics, -4, 1, "" + (2010 + rowNo), 21, contentY);
					int table = 0;
					if (subState != 61 && subState != 60) {
						if (subState == 65 && itemSubType == 5) {
							table = 5;
						} else if (subState == 65 && itemSubType == 6) {
							table = 6;
						} else if (subState == 4) {
							table = 7;
						}
					} else {
						table = category;
					}
					// pageIndex 1 on subStates 60 and 61 shows a player and a number from
					// yearAwards. Otherwise two teams from yearChampions are shown, only when the
					// first one resolves to a team.
					if (pageIndex == 1 && (subState == 61 || subState == 60)) {
						if (game.yearAwards[table][rowNo][0] != -1) {
							int nameStyle = -4;
							if (game.teamOfCode(game.yearAwards[table][rowNo][0]) == activeIndex) {
								nameStyle = -6;
							}
							drawAlignedText(graphics, nameStyle, 0, formatPlayerName(0, 0, game.yearAwards[table][rowNo][0], 116, false), colWidth * 3 + 2, contentY);
							textStyle = -4;
							if (game.teamOfCode(game.yearAwards[table][rowNo][1]) == activeIndex) {
								textStyle = -6;
							}
							drawAlignedText(graphics, textStyle, 0, "" + game.yearAwards[table][rowNo][1], colWidth * 9 + 2, contentY);
						}
					} else if (game.teamOfCode(game.yearChampions[table][rowNo][0]) != -1) {
						int nameStyle = -4;
						if (game.teamOfCode(game.yearChampions[table][rowNo][0]) == activeIndex) {
							nameStyle = -6;
						}
						drawAlignedText(graphics, nameStyle, 0, fitNameToWidth(0, game.teamOfCode(game.yearChampions[table][rowNo][0]), 116), colWidth * 3 + 2, contentY);
						textStyle = -4;
						if (game.teamOfCode(game.yearChampions[table][rowNo][1]) == activeIndex) {
							textStyle = -6;
						}
						drawAlignedText(graphics, textStyle, 0, fitNameToWidth(0, game.teamOfCode(game.yearChampions[table][rowNo][1]), 116), colWidth * 7 + 2, contentY);
					}
				} else if (rowNo != 1000) {
					// Row numbers continue across pages: 11 per page for generic lists, 10 on
					// screen 16, and the full or half group size on group tables.
					if (screenId != 64 && screenId != 16 && screenId != 17 && screenId != 18 || rowNo == -1) {
						if (screenId != 10 && screenId != 8 && screenId != 41 && screenId != 92 && screenId != 42 && screenId != 43 && screenId != 44
								&& screenId != 45 && screenId != 46 && screenId != 56 && screenId != 77 && screenId != 90 && screenId != 91
								&& rowNo != -1) {
							drawAlignedText(graphics, -4, 0, "" + (rowNo + 1 + lastX * 11) + ".", 1, contentY);
						}
					} else if (screenId == 16) {
						drawAlignedText(graphics, -4, 0, "" + (rowNo + 1 + lastX * 10) + ".", 1, contentY);
					} else if (game.groupSizes[category] <= 12) {
						drawAlignedText(graphics, -4, 0, "" + (rowNo + 1 + lastX * game.groupSizes[category]) + ".", 1, contentY);
					} else {
						drawAlignedText(graphics, -4, 0, "" + (rowNo + 1 + lastX * game.groupSizes[category] / 2) + ".", 1, contentY);
					}
				}
				if (screenId != 90 && screenId != 91 && screenId != 64 && screenId != 17 && screenId != 18) {
					contentY += 15;
				} else {
					contentY += 14;
				}
				// lastX 2 limits the list to rows 0..9. 50 ends the loop as long as rowCount is at
				// most 51.
				if (lastX == 2 && rowNo >= 9) {
					rowNo = 50;
				}
			}
		} else {
			// Divider positions depend on itemCount. Value 0 has box and number columns at
			// listWidth-24 and listWidth-45, 1 has one wide column at listWidth-87, and any other
			// value only the listWidth-45 one. The same lines at 296, 275 and 233 repeat them in
			// the right half.
			graphics.setColor(8619396);
			if (rowNo != -1) {
				graphics.drawLine(listWidth, contentY, listWidth, contentY + 15 - 1);
				if (itemCount != 1) {
					if (itemCount == 0) {
						graphics.drawLine(listWidth - 24, contentY, listWidth - 24, contentY + 15 - 1);
						if (rowNo >= 4) {
							graphics.drawLine(296, contentY, 296, contentY + 15 - 1);
						}
					}
					graphics.drawLine(listWidth - 45, contentY, listWidth - 45, contentY + 15 - 1);
				} else {
					graphics.drawLine(listWidth - 87, contentY, listWidth - 87, contentY + 15 - 1);
				}
				if (rowNo >= 4) {
					if (itemCount != 1) {
						graphics.drawLine(275, contentY, 275, contentY + 15 - 1);
					} else {
						graphics.drawLine(233, contentY, 233, contentY + 15 - 1);
					}
				}
			}
			if (rowNo == 0) {
				if (screenId == 19) {
					drawAlignedText(graphics, -4, 0, lookupText(1, 13, 1), listWidth + 2, contentY);
				} else {
					graphics.setColor(battleState.colors[retries][1]);
					drawTextAligned(graphics, 0, battleState.teamNames[retries], listWidth + 2, contentY);
				}
			} else if (rowNo == 1) {
				// Overtime shows the minute after its own label. Minute 45 shows a fixed text, and
				// any minute under 130 shows the running minute unless the match has ended.
				if (battleState.extraTime) {
					drawAlignedText(graphics, -3, 0, lookupText(1, 13, 2) + " " + battleState.minute, listWidth + 2, contentY);
				} else if (battleState.minute == 45) {
					drawAlignedText(graphics, -3, 0, lookupText(1, 12, 12), listWidth + 2, contentY);
				} else if (battleState.minute < 130 && !battleState.ended) {
					drawAlignedText(graphics, -3, 0, lookupText(1, 12, 9) + " " + battleState.minute, listWidth + 2, contentY);
				} else {
					drawAlignedText(graphics, -3, 0, lookupText(0, 21, 15), listWidth + 2, contentY);
				}
			} else if (rowNo == 2) {
				drawAlignedText(graphics, -3, 0, lookupText(1, 13, 3) + " " + battleState.spectators, listWidth + 2, contentY);
			} else if (rowNo == 3) {
				drawAlignedText(graphics, -4, 0, lookupText(1, 13, 0), listWidth + 2, contentY);
			}
			// Screen 50 shows the team indexed by retries; the others show the side battleState is
			// on.
			int curSelect;
			if (screenId == 50) {
				curSelect = retries;
			} else if (battleState.userSide == 0) {
				curSelect = 0;
			} else {
				curSelect = 1;
			}
			if (rowNo != -1) {
				lineText = "";
				if (rowNo < 11) {
					if (itemCount != 1) {
						lineText = "" + (rowNo + 1) + ". ";
						// The focus player in mode 1 with pageIndex 3 is wrapped in asterisks and
						// drawn in font 1. The captain gets the (0,2,10) suffix. The name width is
						// listWidth minus 48 minus the width of the prefix and decorations, so
						// with listWidth 160 and a prefix 20 pixels wide, 92 pixels remain.
						if (battleState.mode == 1 && pageIndex == 3 && battleState.lineups[curSelect][rowNo] == battleState.bestPlayer) {
							lineText += "*" + formatPlayerName(1, battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo], listWidth - 24 - 24 - font.drawString("*" + lineText + "*", graphics, -1, -1) - 5, false) + "*";
						} else if (battleState.captainRow[curSelect] != rowNo) {
							lineText += formatPlayerName(0, battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo], listWidth - 24 - 24 - smallFont.drawString(lineText, graphics, -1, -1), false);
						} else {
							lineText += formatPlayerName(0, battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo], listWidth - 24 - 24 - smallFont.drawString(lineText + lookupText(0, 2, 10), graphics, -1, -1), false) + lookupText(0, 2, 10);
						}
					} else {
						lineText = formatPlayerName(0, battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo], listWidth - 87, false);
					}
					selectedIndex = 0;
					if (battleState.mode == 1 && pageIndex == 3 && battleState.lineups[curSelect][rowNo] == battleState.bestPlayer) {
						selectedIndex = 1;
					}
					// The selected slot is marked only while injuryMarked is set in state 66.
					// Otherwise playerStats [1] above 0 switches the row to style -15.
					if (battleState.lineups[curSelect][rowNo] == battleState.lineups[curSelect][battleState.injuredRow] && battleState.injuryMarked && battleState.injuryState == 66) {
						drawAlignedText(graphics, -7, selectedIndex, lineText, 1, contentY);
					} else if (battleState.playerStats[curSelect][rowNo][1] > 0) {
						drawAlignedText(graphics, -15, selectedIndex, lineText, 1, contentY);
					} else {
						drawAlignedText(graphics, -3, selectedIndex, lineText, 1, contentY);
					}
					if (itemCount == 0) {
						// In the box column, [4] equal to 3 fills the box with one color, and 1 or
						// 2 fill it with another. Value 2 also overlays the right half in the
						// first color.
						if (battleState.playerStats[curSelect][rowNo][4] == 3) {
							graphics.setColor(255, 0, 0);
							graphics.fillRect(listWidth - 24 + 1, contentY, 23, 15);
							graphics.setColor(0, 0, 0);
							graphics.drawRect(listWidth - 24, contentY, 24, 14);
						} else if (battleState.playerStats[curSelect][rowNo][4] > 0) {
							graphics.setColor(-4096);
							graphics.fillRect(listWidth - 24 + 1, contentY, 23, 15);
							graphics.setColor(0, 0, 0);
							graphics.drawRect(listWidth - 24, contentY, 24, 14);
							if (battleState.playerStats[curSelect][rowNo][4] == 2) {
								graphics.setColor(255, 0, 0);
								graphics.fillRect(listWidth - 12 + 1, contentY + 1, 11, 13);
							}
						}
						if (battleState.playerStats[curSelect][rowNo][2] > 0) {
							drawAlignedText(graphics, -3, 0, "" + battleState.playerStats[curSelect][rowNo][2], listWidth - 45 + 2, contentY);
						}
						// [0] is stored at ten times the shown value, and integer division
						// truncates. For example, 67 shows 6.
						drawAlignedText(graphics, -1, 0, "" + battleState.playerStats[curSelect][rowNo][0] / 10, listWidth - 24 + 2, contentY);
					} else if (itemCount == 1) {
						lineText = formatPositions(battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo], false);
						if (battleState.playerStats[curSelect][rowNo][1] > 0) {
							drawAlignedText(graphics, -15, 0, lineText, listWidth - 87 + 2, contentY);
						} else {
							drawAlignedText(graphics, -3, 0, lineText, listWidth - 87 + 2, contentY);
						}
					} else {
						// Values above 99 are capped at "99%" to fit the column.
						if (battleState.playerStats[curSelect][rowNo][9] > 99) {
							lineText = "99%";
						} else {
							lineText = battleState.playerStats[curSelect][rowNo][9] + "%";
						}
						if (battleState.playerStats[curSelect][rowNo][1] > 0) {
							drawAlignedText(graphics, -15, 0, lineText, listWidth - 45 + 2, contentY);
						} else {
							drawAlignedText(graphics, -3, 0, lineText, listWidth - 45 + 2, contentY);
						}
					}
				}
				// The right half of row 4 and below shows lineup slot rowNo+7, numbered rowNo+8.
				// For example, row 4 shows slot 11 as "12.". Its fixed x positions (277, 296, 298,
				// 309) mirror the left-half columns moved by 160.
				if (rowNo > 3) {
					if (itemCount != 1) {
						lineText = "" + (rowNo + 8) + ". ";
						if (battleState.mode == 1 && pageIndex == 3 && battleState.lineups[curSelect][rowNo + 7] == battleState.bestPlayer) {
							lineText += "*" + formatPlayerName(1, battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo + 7], listWidth - 24 - 24 - font.drawString("*" + lineText + "*", graphics, -1, -1), false) + "*";
						} else if (battleState.captainRow[curSelect] != rowNo + 7) {
							lineText += formatPlayerName(0, battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo + 7], listWidth - 24 - 24 - smallFont.drawString(lineText, graphics, -1, -1), false);
						} else {
							lineText += formatPlayerName(0, battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo + 7], listWidth - 24 - 24 - smallFont.drawString(lineText + lookupText(0, 2, 10), graphics, -1, -1), false) + lookupText(0, 2, 10);
						}
					} else {
						lineText = formatPlayerName(0, battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo + 7], listWidth - 87, false);
					}
					selectedIndex = 0;
					if (battleState.mode == 1 && pageIndex == 3 && battleState.lineups[curSelect][rowNo + 7] == battleState.bestPlayer) {
						selectedIndex = 1;
					}
					if (battleState.lineups[curSelect][rowNo + 7] == battleState.lineups[curSelect][battleState.injuredRow] && battleState.injuryMarked && battleState.injuryState == 66) {
						drawAlignedText(graphics, -7, selectedIndex, lineText, listWidth + 2, contentY);
					} else if (battleState.playerStats[curSelect][rowNo + 7][1] == 0) {
						drawAlignedText(graphics, -3, selectedIndex, lineText, listWidth + 2, contentY);
					} else {
						drawAlignedText(graphics, -15, selectedIndex, lineText, listWidth + 2, contentY);
					}
					if (itemCount == 0) {
						if (battleState.playerStats[curSelect][rowNo + 7][4] == 3) {
							graphics.setColor(255, 0, 0);
							graphics.fillRect(297, contentY, 23, 15);
							graphics.setColor(0, 0, 0);
							graphics.drawRect(296, contentY, 24, 14);
						} else if (battleState.playerStats[curSelect][rowNo + 7][4] > 0) {
							graphics.setColor(-4096);
							graphics.fillRect(297, contentY, 23, 15);
							graphics.setColor(0, 0, 0);
							graphics.drawRect(296, contentY, 24, 14);
							if (battleState.playerStats[curSelect][rowNo + 7][4] == 2) {
								graphics.setColor(255, 0, 0);
								graphics.fillRect(309, contentY + 1, 11, 13);
							}
						}
						if (battleState.playerStats[curSelect][rowNo + 7][2] > 0) {
							drawAlignedText(graphics, -3, 0, "" + battleState.playerStats[curSelect][rowNo + 7][2], 277, contentY);
						}
						// A [1] of -1 or less shows " -" instead of the number in the right half.
						if (battleState.playerStats[curSelect][rowNo + 7][1] > -1) {
							drawAlignedText(graphics, -1, 0, "" + battleState.playerStats[curSelect][rowNo + 7][0] / 10, 298, contentY);
						} else {
							drawAlignedText(graphics, -15, 0, " -", 298, contentY);
						}
					} else if (itemCount == 1) {
						lineText = formatPositions(battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo + 7], false);
						if (battleState.playerStats[curSelect][rowNo + 7][1] == 0) {
							drawAlignedText(graphics, -3, 0, lineText, 235, contentY);
						} else {
							drawAlignedText(graphics, -15, 0, lineText, 235, contentY);
						}
					} else {
						if (battleState.playerStats[curSelect][rowNo + 7][9] > 99) {
							lineText = "99%";
						} else {
							lineText = battleState.playerStats[curSelect][rowNo + 7][9] + "%";
						}
						if (battleState.playerStats[curSelect][rowNo + 7][1] == 0) {
							drawAlignedText(graphics, -3, 0, lineText, 277, contentY);
						} else {
							drawAlignedText(graphics, -15, 0, lineText, 277, contentY);
						}
					}
				}
			}
			contentY += 15;
		}
		// Every pass gives one pixel back, so consecutive rows overlap their borders. With the +1
		// at the start of the generic branch, its pitch is 15 (14 on screens 90, 91, 64, 17 and
		// 18). The detail, fixture and two-column branches net 14 per row.
		contentY--;
	}
	// An empty shortlist shows one placeholder line.
	if (screenId == 46 && rowCount == 0) {
		drawAlignedText(graphics, -3, 0, "--" + lookupText(1, 4, 2) + "--", -10, contentY);
	}
	// The backdrop is drawn only when no row is under the cursor, and not for the listed screens.
	if (cursorRow == -1 && screenId != 72 && screenId != 73 && screenId != 45 && screenId != 92 && screenId != 27 && screenId != 29 && screenId != 30
			&& screenId != 31 && screenId != 32 && screenId != 90) {
		drawHintBox(graphics);
	}
	graphics.setColor(8619396);
	// The offer rows overwrote viewedTeam with other teams, so screen 45 puts it back to the
	// player's own team.
	if (screenId == 45) {
		viewedTeam = activeIndex;
	}
}

	/**
	 * Steps to the next position and returns {flag, col}: flag -1 means the last slot was passed,
	 * 2 means the slot found for col lies in [minValue, maxValue], and 1 means the search moved to
	 * the next team.
	 */
	final int[] advanceToken(int col, int state, boolean b2) {
		int flag = 1;
		int b[] = new int[2];
		// With minValue 13, a col at or past the team's threshold moves on to the next team and
		// restarts from that team's lastValue().
		if ((minValue == 13) && (col >= teams[viewedTeam].threshold)) {
			viewedTeam++;
			// Screen 43 counts all game.teamTotal teams; screen 44 leaves out the last
			// game.nationalTeamCount of them.
			if (((screenId == 43) && (viewedTeam == game.teamTotal))
					|| ((screenId == 44) && (viewedTeam == (game.teamTotal - game.nationalTeamCount)))) {
				flag = -1;
			} else {
				col = teams[viewedTeam].forwardsStart();
			}
		}
		if (flag == -1) {
		} else {
			short slot;
			if (((slot = teams[viewedTeam].findSlot(col)) >= minValue)
					&& (slot <= maxValue)) {
				flag = 2;
			} else if (((screenId == 43) && (viewedTeam == (game.teamTotal - 1)))
					|| ((screenId == 44) && (viewedTeam == (((game.teamTotal - game.nationalTeamCount) - 1))))) {
				flag = -1;
			} else {
				viewedTeam++;
				// The starting col on the next team depends on minValue; any other minValue keeps
				// the current col.
				if (minValue == 0) {
					col = 0;
				} else if (minValue == 1) {
					col = teams[viewedTeam].defendersStart();
				} else if (minValue == 4) {
					col = teams[viewedTeam].midfieldersStart();
				} else if (minValue == 13) {
					col = teams[viewedTeam].forwardsStart();
				}
			}
			// Side effects: the caller's row, state 9 and state 0 each record where the search
			// stopped.
			if (state == cursorRow) {
				actionResult = col;
				activeTeam = viewedTeam;
			}
			if ((state == 9) && (!b2)) {
				firstCol = col + 1;
			}
			if ((state == 0) && (b2)) {
				lastPlayer = col;
			}
			if (state == 0) {
				dragStartX = viewedTeam;
				lastCol = col;
			}
		}
		b[0] = flag;
		b[1] = col;
		return b;
	}

	final void drawButton(Graphics g, int index) {
		itemCount = 0;
		cursorRow = -1;
		// Index values outside 0..4 leave the previous Graphics color in place.
		if (index == 0) {
			g.setColor(buttonColor0);
		} else if (index == 1) {
			g.setColor(buttonColor1);
		} else if (index == 2) {
			g.setColor(buttonColor2);
		} else if (index == 3) {
			g.setColor(buttonColor3);
		} else if (index == 4) {
			g.setColor(buttonColor4);
		}
		g.getColor();
		// buttonImages[1] is used only for button 2 in the column layout. Everything else uses
		// buttonImages[0].
		if ((selectedIndex != 2) || (hasChanged)) {
			currentImage = buttonImages[0];
		} else {
			currentImage = buttonImages[1];
		}
		contentIndent = 160;
		if (hasChanged) {
			g.drawImage(currentImage, buttonBounds[selectedIndex][0] - (currentImage.getWidth() / 2), buttonBounds[selectedIndex][1], 0);
		} else {
			g.drawImage(currentImage, contentIndent - (currentImage.getWidth() / 2), contentY, 0);
		}
		// After this, contentIndent is the image's left edge, so callers can centre text within
		// the button.
		contentIndent = contentIndent - (currentImage.getWidth() / 2);
		if ((!hasChanged) && (screenId == -1)) {
			itemY[selectedIndex] = contentY;
		}
	}

	final void drawLoading(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, 320, 240);
		try {
			// loadStep 1 shows E, 2..9 show D and 10 shows S. Any other step, or a failed load,
			// keeps the image last held in currentImage.
			if (loadStep == 1) {
				currentImage = Image.createImage("/res/E.png");
			} else if ((loadStep > 1) && (loadStep < 10)) {
				currentImage = Image.createImage("/res/D.png");
			} else if (loadStep == 10) {
				currentImage = Image.createImage("/res/S.png");
			}
		} catch (Exception k) {
		}
		g.drawImage(currentImage, 160 - (currentImage.getWidth() / 2), 120 - (currentImage.getHeight() / 2), 0);
		g.setColor(0, 0, 0);
	}

	/**
	 * The parameter hides the field of the same name: true draws in black, false in white.
	 */
	final void drawSoftKeys(Graphics g, boolean textColor) {
		if (textColor) {
			g.setColor(0, 0, 0);
		} else {
			g.setColor(255, 255, 255);
		}
		/** Soft Key */
		if (cityName.compareTo("") != 0) {
			drawAlignedText(g, -1, 1, cityName, 1, 240 - font.maxHeight - 1);
		}
		if (commandText.compareTo("") != 0) {
			drawAlignedText(g, -1, 1, commandText, 320 - measureText(1, commandText), 240 - font.maxHeight - 1);
		}
		/** Arrow Text */
		if (arrowHint.compareTo("") != 0) {
			drawAlignedText(g, -1, 0, arrowHint, 160 - (measureText(0, arrowHint) / 2), 240 - smallFont.maxHeight - 1);
		}
		if ((screenId != 9) && (screenId != 34) && (screenId != 35) && (screenId != 36)) {
			/** Footer */
			if (!hintBoxDrawn) {
				g.setColor(0xff000000);
				if (cityName.compareTo("") != 0) {
					g.drawLine(measureText(1, cityName) + 9, 240 - footerImage.getHeight(), measureText(1, cityName) + 9, 238);
				}
				if (commandText.compareTo("") != 0) {
					g.drawLine(320 - (measureText(1, commandText) + 8), 240 - footerImage.getHeight(), 320 - (measureText(1, commandText) + 8), 238);
				}
			}
		}
		hintBoxDrawn = false;
	}

	/**
	 * Inserts a single comma before the last three characters, so "12345" becomes "12,345" and
	 * "1234567" becomes "1234,567". A string shorter than 3 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	final String formatThousands(String str) {
		int n = str.length();
		return (str.substring(0, n - 3) + "," + str.substring(n - 3));
	}

	/**
	 * An empty name yields "" whatever the prefix is. Name and prefix are each cut to 6 characters
	 * plus "...", e.g. "Barcelona" becomes "Barcel...".
	 */
	private String formatSlotLabel(String name, String num, String prefix) {
		if (name.compareTo("") == 0) {
			return "";
		}
		int n = name.length();
		if (n > 6) {
			name = name.substring(0, 6) + "...";
		}
		int k = prefix.length();
		if (k > 6) {
			prefix = prefix.substring(0, 6) + "...";
		}
		return (prefix + " " + name + " (" + num + ")");
	}

	final void drawMenu(Graphics g) {
		if (screenId == 50) {
			return;
		}
		/** Draw Header */
		if (screenId == 19 && pageIndex == -1) {
			paused2 = false;
		}
		contentY = headerImage.getHeight();
		// With paused2 set, the header band is left as already drawn, but content positions are
		// still computed.
		if (!paused2) {
			g.setColor(backColor);
			g.fillRect(0, 0, 320, contentY);
		}
		contentY = contentY - 12;
		if (!paused2) {
			g.drawImage(headerImage, 0, 0, 0);

			/** Draw Flag */
			if ((exiting == false) && ((screenId == 0) || (screenId == 1)
					|| (screenId == 40) || (screenId == 42) || (screenId == 45)
					|| (screenId == 46) || (screenId == 91) || (screenId == 93)
					|| ((screenId >= 8) && (screenId < 15) && (screenId != 11) && (screenId != 9))
					|| ((screenId == 19) && (subState != 9) && (subState != 61) && (pageIndex != 4))
					|| screenId == 24 || screenId == 94)) {
				drawSlot(g, viewedTeam, 271, (contentY / 2) - 6);
				g.setColor(textColor);
				g.drawRect(271, (contentY / 2) - 6, 32, 14);
			}
			/** Draw Title */
			if (clubName.compareTo("") != 0) {
				if ((screenId >= 25) && (screenId <= 33)) {
					drawAlignedText(g, -1, 1, title, -10, (contentY / 3) - (font.maxHeight / 2));
				} else {
					drawAlignedText(g, -1, 1, title, -10, (contentY / 2) - (font.maxHeight / 2));
				}
				drawAlignedText(g, -1, 0, clubName, -10, headerImage.getHeight() - font.maxHeight - 4);
			} else {
				drawAlignedText(g, -1, 1, title, -10, (contentY / 2) - (font.maxHeight / 2));
			}
			/** Draw Back */
			if (((screenId > -11) && (screenId < -6)) || ((screenId == 19) && (activeIndex == viewedTeam)
					&& ((pageIndex > -1) && (pageIndex < 4)))
					|| (exiting == true)) {
				g.drawImage(arrowImage, 4, headerImage.getHeight() - arrowImage.getHeight() - 4, 0);
			}

			/** Draw Loading Icon */
			if ((onMatchDay == false) && (screenId >= 0) && (screenId != 2) && (screenId != 5)
					&& (screenId != 7) && (screenId != 9)
					&& ((screenId < 25) || (screenId >= 40)) && (screenId != 42)
					&& (screenId != 50) && (screenId != 55) && (screenId != 56)
					&& !((screenId == 19) && (afterState == 50)) && (screenId != 74)
					&& (screenId != 79) && (screenId != 81) && (afterState != 80)
					&& (screenId <= 92) && subState != 9) {
				drawAlignedText(g, -12, 1, "#", 307, headerImage.getHeight() - font.maxHeight - 2);
			}

			if (exiting == true) {
				return;
			}
		}
		/** Draw Status */
		contentY = contentY + 9;
		g.setColor(0x838584);
		if (((screenId >= 8) && (screenId <= 11))
				|| ((screenId >= 15) && (screenId < 25))
				|| (screenId == 64) || (screenId == 41) || (screenId == 42)
				|| (screenId == 43) || (screenId == 44) || (screenId == 45)
				|| (screenId == 46) || (screenId == 56) || (screenId == 73)
				|| (screenId == 77) || (screenId == 78) || (screenId == 90)
				|| (screenId == 91)) {
			contentY = headerImage.getHeight();
		} else {
			contentY = contentY + 6;
		}
		if (lineText.length() > 1) {
			drawAlignedText(g, -3, 1, lineText, -10, contentY);
			contentY = contentY + 12;
		}

		if ((((screenId >= -1) && (screenId <= 4)) && (screenId != 2))
				|| (((screenId == 40) || (screenId == 47) || (screenId == 60)
						|| (screenId == 61) || (screenId == 62)
						|| (screenId == 63) || (screenId == 66) || (screenId == 75)) && (!updatePending))) {
			int num = 4;
			if ((screenId == 40) || (screenId == 61)
					|| ((screenId == -1) && (midlet.linkStage > -1))
					|| (screenId == 0)
					|| ((screenId == 1)
							&& (viewedTeam == activeIndex))
					|| (screenId == 75)) {
				num = 5;
			}

			int b = colorSlotIndex();
			String str = "", str2 = "";

			/** Draw Button */
			contentY = contentY + 12;
			int l = 0;
			// When hasChanged, l pads the loop to six buttons, one for each buttonBounds entry.
			if (hasChanged) {
				l = 6 - num;
			}
			if (((screenId != 61))
					&& (screenId != 0) && (screenId != 1)
					&& (viewedTeam != activeIndex)
					&& (screenId != 40) && (screenId != 75)
					&& (!((screenId == -1) && (midlet.linkStage > -1)))) {
				if (colorSlotIndex() == 4) {
					resetColors();
				}
			}
			// selectedIndex is the field drawButton reads, so it is rotated here to pick the label
			// and restored from ikl before drawing.
			for (selectedIndex = 0; selectedIndex < num + l; selectedIndex++) {
				drawButton(g, selectedIndex);
				int ikl = selectedIndex;
				// Visible slots are rotated by b. With num 4 and b 1, slots 0..3 take labels 3, 0,
				// 1 and 2.
				if (selectedIndex == 0) {
					if (num == 4) {
						selectedIndex = 2 + b;
					} else {
						selectedIndex = 3 + b;
					}
				} else if (selectedIndex == 1) {
					if (num == 4) {
						selectedIndex = 3 + b;
					} else {
						selectedIndex = 4 + b;
					}
				} else if (selectedIndex == 2) {
					selectedIndex = b;
				} else if (selectedIndex == 3) {
					if (num == 4) {
						selectedIndex = 1 + b;
					} else {
						selectedIndex = 1 + b;
					}
				} else if (selectedIndex == 4) {
					selectedIndex = 2 + b;
				}
				if (selectedIndex >= num) {
					selectedIndex = selectedIndex - num;
				}
				if ((screenId == 0) && (selectedIndex == 4)) {
					lineText = lookupText(7, 14, 2);
				} else if ((screenId == 1) && (selectedIndex == 4)) {
					lineText = lookupText(0, 4, 1);
				} else if ((screenId == 40) && (selectedIndex == 4)) {
					lineText = lookupText(0, 4, 6);
				} else if ((screenId == 40)) {
					// Screen 40 uses text row (40-35+1)*4 = 24 plus the button index.
					lineText = lookupText(0, 20, ((screenId - 35 + 1) * 4) + selectedIndex);
				} else if ((screenId == 47)) {
					lineText = lookupText(0, 17, 0) + " " + lookupText(0, 23, 0 + selectedIndex);
				} else if ((screenId == 60)) {
					// Screen 60 uses row (60-54+1)*4 = 28 plus the button index.
					lineText = lookupText(0, 20, ((screenId - 54 + 1) * 4) + selectedIndex);
				} else if ((screenId == 61) && (selectedIndex == 4)) {
					lineText = lookupText(0, 18, 5);
				} else if (screenId == 66) {
					lineText = lookupText(7, 17, selectedIndex);
				} else if (screenId == 75 && selectedIndex == 4) {
					lineText = lookupText(1, 4, 0);
				} else if (screenId == 75) {
					lineText = lookupText(7, 14, 3 + selectedIndex);
				} else if (screenId > 60) {
					lineText = lookupText(0, 20, 12 + selectedIndex);
				} else if ((screenId == 3) && (selectedIndex == 2)) {
					lineText = lookupText(0, 7, 0);
				} else if ((screenId == 3) && (selectedIndex == 3)) {
					lineText = lookupText(0, 20, ((screenId + 1) * 4) + selectedIndex);
				} else if (((screenId == 3) && (selectedIndex == 1))
						|| ((screenId == -1) && (selectedIndex == 2))) {
					lineText = lookupText(0, 6, 0);
				} else if ((midlet.linkStage > -1) && (screenId == -1) && (selectedIndex == 4)) {
					lineText = lookupText(0, 20, 2);
				} else {
					// Default text row is (screenId+1)*4 plus the index. Screen 2 gives rows
					// 12..15, and screen -1 gives rows 0..3.
					lineText = lookupText(0, 20, ((screenId + 1) * 4) + selectedIndex);
				}
				selectedIndex = ikl;
				if (hasChanged == false) {
					if (selectedIndex == 2) {
						drawAlignedText(g, -4, 1, lineText, contentIndent + ((currentImage.getWidth() - font.stringWidth(lineText)) / 2), contentY + 3);
					} else {
						drawAlignedText(g, -13, 1, lineText, contentIndent + ((currentImage.getWidth() - font.stringWidth(lineText)) / 2), contentY + 3);
					}
				} else {
					// The sixth button shows str2, a label captured from an earlier button, chosen
					// by animating and num.
					if (selectedIndex == 5) {
						drawAlignedText(g, -13, 1, str2, buttonBounds[selectedIndex][0] - (font.stringWidth(str2) / 2), buttonBounds[selectedIndex][1] + 3);
					} else {
						drawAlignedText(g, -13, 1, lineText, buttonBounds[selectedIndex][0] - (font.stringWidth(lineText) / 2), buttonBounds[selectedIndex][1] + 3);
					}
					if (num == 4) {
						if ((animating == true) && (selectedIndex == 3)) {
							str2 = lineText;
						} else if ((animating == false) && (selectedIndex == 1)) {
							str2 = lineText;
						}
					} else {
						if ((animating == true) && (selectedIndex == 4)) {
							str2 = lineText;
						} else if ((animating == false) && (selectedIndex == 0)) {
							str2 = lineText;
						}
					}
				}
				if (selectedIndex == 0) {
					str = lineText;
				}
				contentY = contentY + 34;
			}
			// With four buttons, the label of slot 0 is drawn again after the loop, one row lower.
			// The image is drawn there only when hasChanged is false.
			if (num == 4) {
				if (hasChanged == false) {
					drawButton(g, 4);
				}
				drawAlignedText(g, -13, 1, str, contentIndent + ((currentImage.getWidth() - font.stringWidth(str)) / 2), contentY + 3);
			}
			arrowHint = lookupText(0, 21, 14);
		}
	}

	/**
	 * x sentinels: -10 centres the text on 160, -11 makes it end at 160, and -12 places it at 167.
	 * y is the top of the text. Returns the measured width.
	 */
	final int drawTextAligned(Graphics g, int id, String text, int x, int y) {
		if (x == -10) {
			x = 160 - (measureText(id, text) / 2);
		} else if (x == -11) {
			x = 160 - (measureText(id, text));
		} else if (x == -12) {
			x = 167;
		}
		if (id == 0) {
			int yOffset = smallFont.maxHeight - 1;
			y = y + yOffset;
			smallFont.drawString(text, g, x, y);
		} else if (id == 1) {
			int yOffset = font.maxHeight - 1;
			y = y + yOffset;
			font.drawString(text, g, x, y);
		} else if (id == 2) {
			int yOffset = compactFont.maxHeight - 1;
			y = y + yOffset;
			compactFont.drawString(text, g, x, y);
		} else {
			int yOffset = fontSmall.maxHeight - 1;
			y = y + yOffset;
			fontSmall.drawString(text, g, x, y);
		}
		return measureText(id, text);
	}

	/**
	 * Width comes from drawString's return value with no Graphics, plus 1. Ids other than 0..2
	 * fall back to fontSmall.
	 */
	final int measureText(int id, String text) {
		if (id == 0) {
			return 1 + smallFont.drawString(text, null, 0, 0);
		} else if (id == 1) {
			return 1 + font.drawString(text, null, 0, 0);
		} else if (id == 2) {
			return 1 + compactFont.drawString(text, null, 0, 0);
		} else {
			return 1 + fontSmall.drawString(text, null, 0, 0);
		}
	}

	/**
	 * Sleeps only when densityLevel is positive or alwaysSleep is set. A non-positive l becomes
	 * 1000 ms, and an interrupted sleep is ignored.
	 */
	final void pause(int l) {
		if (inputLocked == true) {
			return;
		}
		if ((densityLevel > 0) || (alwaysSleep == true)) {
			try {
				if (l <= 0) {
					l = 1000;
				}
				Thread.sleep(l);
			} catch (Exception k) {
			}
		}
	}

	/**
	 * i is the first visible line and j is the number of visible lines. With flag false every line
	 * is drawn. id2 2 centres each line on x. Returns the y below the last drawn line.
	 */
	final int drawWrappedText(Graphics g, int id, String str, int maxWidth, int x, int y, int contentHeight, int id2, int id3, boolean flag, int i, int j) {
		int yy = y, line = 0, ln;
		String copy = " ";
		boolean flag3;
		if (str.compareTo("") != 0) {
			int n = str.length();
			do {
				if (copy.length() != 0) {
					String sss;
					if (measureText(id3, str) < maxWidth) {
						copy = str;
						// A single-character sentinel marks that the rest of the text fits on this
						// line.
						sss = "|";
					} else {
						copy = wrapLine(str, maxWidth);
						sss = str.substring(copy.length(), n);
					}
					if ((line >= i) && (line < i + j)) {
						flag3 = true;
					} else {
						flag3 = false;
					}
					if (flag == false) {
						flag3 = true;
					}
					// "~" forces a line break
					if (copy.indexOf("~") != -1) {
						sss = copy.substring(copy.indexOf("~") + 1, copy.length()) + sss;
						copy = copy.substring(0, copy.indexOf("~")) + " ";
					}
					if (sss.length() < 2) {
						ln = copy.length();
						String firstChar;
						if ((firstChar = copy.substring(0, 1)).compareTo(" ") == 0) {
							copy = copy.substring(1, ln);
						}
						if (flag3) {
							if (id2 == 2) {
								drawRowHighlight(g, copy, x, y, id3, contentHeight);
								drawAlignedText(g, id, id3, copy, x - (measureText(id3, copy) / 2), y);
							} else {
								drawRowHighlight(g, copy, x, y, id3, contentHeight);
								drawAlignedText(g, id, id3, copy, x, y);
							}
						}
					} else {
						if (flag3) {
							if (id2 == 2) {
								drawRowHighlight(g, copy, x, y, id3, contentHeight);
								drawAlignedText(g, id, id3, copy, x - (measureText(id3, copy) / 2), y);
							} else {
								drawRowHighlight(g, copy, x, y, id3, contentHeight);
								drawAlignedText(g, id, id3, copy, x, y);
							}
						}
						// A leading space is dropped before cutting, so the next line does not
						// start with a space.
						if (str.charAt(0) == ' ') {
							str = str.substring(1, str.length());
							n--;
						}
						str = str.substring(copy.length(), n);
					}
					n = n - copy.length();
					if (flag3) {
						y = y + contentHeight;
					}
					line++;
				} else {
					n = 0;
				}
			} while (n > 1);
			if (flag) {
				g.setColor(0xFFC3CCD3);
				if (i > 0) {
					drawScrollArrows(g, true, 0, 8, yy - 5, true);
				}
				if (i + j < line) {
					drawScrollArrows(g, false, 0, 8, y + 5, true);
				}
				// canScroll is true once the last line is inside the visible window.
				if (i + j >= line) {
					canScroll = true;
				} else {
					canScroll = false;
				}
			}
		}
		// Resets the counter so the next pass of drawRowHighlight numbers the arrow lines from 1
		// again.
		arrowLineCount = 0;
		return y;
	}

	/**
	 * Counts the lines that contain ">" across one drawWrappedText pass and highlights only the
	 * clickCount-th one. state is used as the row's y.
	 */
	public final void drawRowHighlight(Graphics g, String t, int colorCode, int state, int id, int i) {
		if ((t.indexOf("->") != -1) || (t.indexOf(">") != -1)) {
			arrowLineCount++;
			if (arrowLineCount == clickCount) {
				g.setColor(0xFF3A41D9);
				g.fillRoundRect(contentIndent - 2, state, (320 - (contentIndent * 2)) + 4, font.maxHeight + 4, 16, 16);
				g.setColor(0xFFC3CCD3);
				g.drawRoundRect(contentIndent - 2, state, (320 - (contentIndent * 2)) + 4, font.maxHeight + 4, 16, 16);
			}
		}
	}

	final void drawTriangle(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3) {
		g.fillTriangle(x1, y1, x2, y2, x3, y3);
	}

	/**
	 * a holds 15 character codes as offsets from 'A' (65). -33 is a space (32) and 57 is 'z'
	 * (122).
	 */
	final int[] drawLetterPicker(Graphics g, int startX, int startY, int[] a, boolean flag) {
		int index = -2, h = 0;
		if (flag) {
			if (letterCursor < 0) {
				letterCursor = 0;
			}
			// The cursor is clamped to the 15 positions 0..14.
			if (letterCursor >= 14) {
				letterCursor = 14;
			}
			index = letterCursor % 15;
			h = a[index];
		}
		if (actionQueued) {
			// Up cycles ...'y', 'z', space, 'A'... and down runs the same cycle in reverse.
			if (h == 57) {
				a[index] = -33;
			} else if (h == -33) {
				a[index] = 0;
			} else {
				a[index] = ++h;
			}
		} else if (cancelQueued) {
			if (h == 0) {
				a[index] = -33;
			} else if (h == -33) {
				a[index] = 57;
			} else {
				a[index] = --h;
			}
		}
		// Queued up and down presses are consumed on every draw, even when they changed nothing.
		actionQueued = false;
		cancelQueued = false;
		g.setColor(255, 255, 255);
		int n = 0, s = 0;
		for (n = 0; n < 15; n++) {
			int w;
			// A cell is as wide as its glyph's pixel-column count, or spaceWidth for a space, plus
			// a 2-pixel gap.
			if (a[n] + 65 == 32) {
				w = font.spaceWidth;
			} else {
				w = font.glyphPixels[((char) (a[n] + 65)) - font.firstChar].length;
			}
			w += 2;
			s += w;
			if (screenId == 42) {
				drawAlignedText(g, -4, 0, "" + ((char) (a[n] + 65)), startX + (s - w) + 3, startY);
			} else {
				drawAlignedText(g, -1, 1, "" + ((char) (a[n] + 65)), startX + (s - w) + 3, startY + 3);
			}
			if (n == index) {
				if (screenId == 42) {
					g.drawLine(startX + (s - w) + 3, startY + smallFont.maxHeight + 1, startX + (s) + 3, startY + smallFont.maxHeight + 1);
				} else {
					g.drawLine(startX + (s - w) + 3, startY + g.getFont().getHeight() + 2, startX + (s) + 3, startY + g.getFont().getHeight() + 2);
				}
			}
		}
		if (screenId != 42) {
			g.setColor(0xffffff);
			g.drawRect(startX, startY, 300, g.getFont().getHeight() + 4);
		}
		return a;
	}

    /**
     * Out-of-range values wrap to the other end of the 25..80 range, so stepping below 25 lands on
     * 80 and stepping above 80 lands on 25.
     */
    final void drawZoomControl(Graphics g, int x, int y) {
        // wraps around between 25 and 80
        if (barWidth < 25) barWidth = 80;
        if (barWidth > 80) barWidth = 25;
        g.setColor(255, 255, 255);
        drawAlignedText(g, -1, 1, "" + barWidth, -10, y + 3);
        g.setColor(0x00FFFFFF);
        g.drawRect(x, y, 80, font.maxHeight + 6);
    }

    /**
     * Returns the longest prefix of text whose width is strictly less than max, measured with font
     * 0; returns "" when not even one character fits.
     */
    final String clipTextToWidth(int max, String text) {
        String str = "";


        String s;
        if (measureText(0, s = text) < max) str = s;
        else {
            for (int i = text.length(); i > 0; --i)
                if (measureText(0, text.substring(0, i)) < max) {
                    str = text.substring(0, i);
                    // Setting i to 0 ends the loop at the first, longest prefix that fits.
                    i = 0;
                }
        }
        return str;
    }

    /**
     * Field 22 holds a value from 0 to 100 that is shown with one decimal: "100" gives "10.0",
     * "55" gives "5.5", "7" gives "0.7".
     */
    final String formatRating(int t, int p) {

        String s2;
        if ((s2 = "" + game.playerField(teams[t].playerCode(p), 22)).equals("100")) return "10.0";
        if (s2.equals("0")) return "0.0";
        if (s2.length() < 2) return "0." + s2;
        return "" + s2.charAt(0) + "." + s2.charAt(1);
    }

    /**
     * Averages bonus fields 23 to 25 over the count in bonus field 16, capped at 3. For example,
     * 60 + 70 + 80 = 210 with a count of 3 gives 70, shown as "7.0".
     */
    final String formatAverageRating(int t, int p) {
        if (!game.hasBonus(t)) return formatRating(t, p);
        int i = 0, sum = 0;

        for (; i < 3; ++i)
            sum += game.getSkill(teams[t].playerCode(p), 23 + i);
        if ((i = game.getSkill(teams[t].playerCode(p), 16)) > 3) i = 3;
        // A count of zero leaves the sum undivided.
        if (i != 0) sum /= i;
        if (sum == 100) return "10.0";
        if (sum == 0) return "0.0";
        String s2;
        if (sum < 10) return "0." + sum;
        else return (s2 = "" + sum).charAt(0) + "." + s2.charAt(1);
    }

    /**
     * When isSlot is set, p is a slot index. Otherwise p is a player code. A second
     * entry is appended after a comma only when field 4 is not -1.
     */
    final String formatPositions(int t, int p, boolean isSlot) {

        String s2 = null;
        if (isSlot) s2 = game.lookupText(2, 1, Integer.parseInt(game.playerField(teams[t].playerCode(p), 27)));
        else s2 = game.lookupText(2, 1, Integer.parseInt(game.playerField(p, 27)));
        int tp = 0;
        if (isSlot) tp = Integer.parseInt(game.playerField(teams[t].playerCode(p), 4));
        else tp = Integer.parseInt(game.playerField(p, 4));
        if (tp != -1) s2 = s2 + ',' + game.lookupText(2, 1, tp);
        return s2;
    }

    /**
     * Returns the longest prefix of the label that is narrower than maxW, measured with font 0, or
     * "" when nothing fits.
     */
    final String fitNameToWidth(int fontIndex, int worldIndex, int maxW) {
        String str = "";


        String text = null;
        if (measureText(0, (text = game.getTeamName(worldIndex, 0))) < maxW) str = text;
        else {
            int i;
            for (i = text.length(); i > 0; i--)
                if (measureText(0, text.substring(0, i)) < maxW) {
                    str = text.substring(0, i);
                    i = 0;
                }
        }
        return str;

    }

    /**
     * When isSlot is set, j is a slot index. Otherwise j is used directly as the field row.
     */
    final String formatPlayerName(int fontIndex, int i, int j, int width, boolean isSlot) {
        String firstA;
        String lastA;
        if (isSlot) {
            firstA = game.playerField(teams[i].playerCode(j), 0);
            lastA = game.playerField(teams[i].playerCode(j), 1);
        } else {
            firstA = game.playerField(j, 0);
            lastA = game.playerField(j, 1);
        }

        String str = "";
        String text2 = null;
        String text4 = null;

        text4 = new StringBuffer().append(firstA).append(" ").append(lastA).toString();
        // A first name of "*" or an empty first name means only the last name is shown, clipped
        // with font 0.
        if (!firstA.equals("*") && firstA.length() != 0) {
            if (measureText(fontIndex, text4) < width) str = text4;
            else {
                // fall back to the initial of the first name, then to a clipped last name
                text2 = new StringBuffer().append(firstA.substring(0, 1)).append(". ").append(lastA).toString();
                if (measureText(fontIndex, text2) < width) {
                    str = text2;
                } else {
                    int i2;
                    for (i2 = lastA.length(); i2 > 0; i2--)
                        if (measureText(fontIndex, lastA.substring(0, i2)) < width) {
                            str = lastA.substring(0, i2);
                            i2 = 0;
                        }
                }
            }
        } else {
            str = clipTextToWidth(width, lastA);
        }

        return str;
    }

    /**
     * Returns the first piece of a line for wrapping. A line that is too wide must have at least
     * 15 characters, because the search starts from a 15-character prefix.
     */
    final String wrapLine(String line, int maxWidth) {
        String text = line;
        if (measureText(0, line) >= maxWidth) {
            int length = 15;
            line = text.substring(0, 15);
            boolean growing = true;

            // grow the line until it reaches the maximum width
            do {
                if (measureText(0, line) >= maxWidth) {
                    text = line;
                    growing = false;
                } else {
                    length++;
                    line = text.substring(0, length);
                }
            } while (growing);


            // The piece is cut back to the last space, which is dropped, or to the last '~' break
            // mark, which is kept, whichever comes later.
            if (line.charAt(length - 1) != ' ') {
                if (line.lastIndexOf(' ') == 0) line = line.substring(0, line.lastIndexOf('~') + 1);
                else {
                    if (line.lastIndexOf('~') < line.lastIndexOf(' '))
                        line = line.substring(0, line.lastIndexOf(' '));
                    else line = line.substring(0, line.lastIndexOf('~') + 1);
                }
            }
            // A leading space left over from the previous break is removed.
            if (line.length() > 0 && line.charAt(0) == ' ') line = line.substring(1, line.length());
        }
        return line;
    }


    /**
     * Only the up, left, right and down game actions auto-repeat, and each repeat is handled as a
     * new press.
     */
    public final void keyRepeated(int keyCode) {
        if (hasRepeatEvents() && (getGameAction(keyCode) == Canvas.UP || getGameAction(keyCode) == Canvas.DOWN || getGameAction(keyCode) == Canvas.LEFT || getGameAction(keyCode) == Canvas.RIGHT))
            keyPressed(keyCode);
    }

    /**
     * Lays out top to bottom from contentY on a 320x240 screen, advancing contentY as each block
     * is drawn.
     */
    final void paintMatchPanel(Graphics graphics) {
        int i, j, k, flag;
        short choiceRow;
        --contentY;
//MATCH DESCRIPTION FRAME AND FOOTER

        contentIndent = 18;

        graphics.drawImage(newsImage, 13, contentY, 0);
        graphics.setColor(0x666DB2);

        graphics.drawRect(13, contentY, 294, 240 - (contentY + font.maxHeight + 2));

        graphics.drawImage(footerImage, 0, 240 - footerImage.getHeight(), 0);

        //overview
        if (!(teams[activeIndex].cells[cellCol][0] == 14 && teams[activeIndex].cells[cellCol][1] == 28 && teams[activeIndex].cells[cellCol][7] == 99)) {
            graphics.drawRect(13, 240 - 3 * (font.maxHeight + 2) - 2, 294, 2 * (font.maxHeight + 2) + 2);
            drawAttributes(graphics, 240 - 3 * (font.maxHeight + 2));
        }

        //the description text
        contentY += font.spaceWidth;
        contentIndent = 16;

        lineText = game.lookupText(0, 2, teams[activeIndex].cells[cellCol][0]);
        // The title shows the 1-based position of this entry among entryCount entries, for example
        // "(2/5)".
        drawAlignedText(graphics, 0xFFC3CCD3, 1, new StringBuffer().append(lineText).append(" (").append(cellCol + 1).append("/").append(teams[activeIndex].messageCount()).append(")").toString(), contentIndent, contentY);

        contentY += 17;
        // The '~' appended here is the line break mark that wrapLine understands.
        lineText = new StringBuffer().append(game.getDescription(activeIndex, cellCol)).append('~').toString();

        if (game.hasExtra(activeIndex, cellCol)) {
            contentIndent = 29;
            // When this is the last entry with autoSelect set, or when unreserved entries remain
            // after this one, the description is drawn here with the staff credit line. Otherwise
            // the four choices are appended to the text.
            if ((teams[activeIndex].messageCount() <= cellCol + 1 && autoSelect) || (teams[activeIndex].messageCount() > 1 && teams[activeIndex].messageCount() - teams[activeIndex].unreadCount() > cellCol + 1)) {
                contentY = drawWrappedText(graphics, -4, lineText, 320 - 2 * contentIndent, contentIndent, contentY, 17, 0, 0, true, scrollOffset, 8);
                drawWrappedText(graphics, 0x666DB2, new StringBuffer().append("(").append(game.describeStaff(teams[activeIndex].coachId, 0, activeIndex)).append(lookupText(0, 15, 0)).append(")").toString(), 320 - 2 * contentIndent, contentIndent, contentY, 17, 0, 0, false, 0, 0);
            } else
            {
                // append the four choices to the description
                choiceRow = teams[activeIndex].cells[cellCol][8];
                for (selectedIndex = 0; selectedIndex < 4; selectedIndex++) {
                    lineText = new StringBuffer().append(lineText).append("->").append(game.formatOutcome(activeIndex, cellCol, Integer.parseInt(game.lookupText(6, choiceRow + 5, selectedIndex)))).append('~').toString();
                }

            }
        }
        clickCount = teams[activeIndex].cells[cellCol][6];
        // With no unreserved entries left after this one, a negative click count becomes 1 and
        // scrolling restarts from the top.
        if (((teams[activeIndex].messageCount() <= 1 || teams[activeIndex].messageCount() - teams[activeIndex].unreadCount() <= cellCol + 1) && clickCount < 0)){
            clickCount = 1;
            scrollOffset = 0;
        }

        // This condition repeats the one above, so the description is not drawn a second time
        // after the hasExtra branch has drawn it.
        if (!(game.hasExtra(activeIndex, cellCol) && ((teams[activeIndex].messageCount() <= cellCol + 1 && autoSelect)
                || (teams[activeIndex].messageCount() > 1 && teams[activeIndex].messageCount() - teams[activeIndex].unreadCount() > cellCol + 1))))
            contentY = drawWrappedText(graphics, -4, lineText, 320 - 2 * contentIndent, contentIndent, contentY, 17, 0, 0, true, scrollOffset, 8);

        contentIndent = 45;
        if (teams[activeIndex].cells[cellCol][0] == 7 && (teams[activeIndex].cells[cellCol][1] == 0 || teams[activeIndex].cells[cellCol][1] == 1)) {
            // The highlight box appears only while no row is selected.
            if (cursorRow == -1) {
                graphics.setColor(0xFF3A41D9);
                graphics.fillRoundRect(contentIndent, contentY, 320 - 2 * contentIndent, 4 + font.maxHeight, 16, 16);
                graphics.setColor(0xFFC3CCD3);
                graphics.drawRoundRect(contentIndent, contentY, 320 - 2 * contentIndent, 4 + font.maxHeight, 16, 16);
            }
            if (teams[activeIndex].cells[cellCol][0] == 7 && teams[activeIndex].cells[cellCol][1] == 1)
                drawAlignedText(graphics,
                        -4,
                        1,
                        formatPlayerName(1, teams[activeIndex].cells[cellCol][2], teams[activeIndex].cells[cellCol][3], 320 - 2 * contentIndent, false), contentIndent + 4, contentY + 2);
            else
                drawAlignedText(graphics,
                        -4,
                        1,
                        formatPlayerName(1, teams[activeIndex].cells[cellCol][2], teams[activeIndex].cells[cellCol][4], 320 - 2 * contentIndent, false), contentIndent + 4, contentY + 2);
            contentY += 20;
        } else if (teams[activeIndex].cells[cellCol][0] == 13) {
            contentY = drawBarChart(graphics, contentIndent, contentY,
                    "", "%", "");
            contentIndent = 16;
            contentY = contentY + 8;
            contentY += 40;
            // Checks run in this order, so a high value in [2] wins over a high value in [5]. The
            // result is +5, -5, +2, -2 or 0, and k picks the matching message.
            if (teams[activeIndex].cells[cellCol][2] > 35) {
                k = 4;
                i = 5;

            } else if (teams[activeIndex].cells[cellCol][5] > 40) {
                k = 0;
                i = -5;

            } else if (teams[activeIndex].cells[cellCol][2] > 30) {
                k = 3;
                i = 2;

            } else if (teams[activeIndex].cells[cellCol][5] > 30) {
                k = 1;
                i = -2;
            } else {
                k = 2;
                i = 0;

            }

            // apply the rating change only once
            if (!enabled) {
                teams[activeIndex].adjustMood(0, i);
                enabled = true;

            }

            if (i == 0) lineText = lookupText(7, 27, 0 + k);
            else if (i > 0) lineText = new StringBuffer().append(lookupText(7, 27, 0 + k)).append(lookupText(7, 27, 5)).append("+").append(i).append(".").toString();
            else
                lineText = new StringBuffer().append(lookupText(7, 27, 0 + k)).append(lookupText(7, 27, 5)).append(i).append(".").toString();
            drawWrappedText(graphics, -4, lineText, 320 - 2 * contentIndent, contentIndent, contentY, 12, 0, 0, true, scrollOffset, 8);
        }

        if (teams[activeIndex].cells[cellCol][0] == 7 && (teams[activeIndex].cells[cellCol][1] == 21 || teams[activeIndex].cells[cellCol][1] == 22)) {
            flag = 1;
            k = teams[activeIndex].cells[cellCol][2];
            System.out.println("compID=" + k);
            // Sub 21 reads the league after k. At the last league it wraps to league 0, using the
            // last league's team count.
            if (k == game.leagues.count - 1 && teams[activeIndex].cells[cellCol][1] == 21) k = -1;
            int d;
            // flag selects row 0 of promotedRelegated for sub 21 and row 1 for sub 22.
            if (teams[activeIndex].cells[cellCol][1] == 21) {
                flag = 0;
                if (k == -1) {
                    System.out.println(new StringBuffer().append("PROM FROM C ").append(game.leagues.count - 1).toString());
                    j = game.leagues.entries[game.leagues.count - 1].teamCount;
                    k = 0;
                } else {
                    ++k;
                    j = game.leagues.entries[k].firstTeam + game.leagues.entries[k].teamSpan;
                }
                System.out.println(new StringBuffer().append("numTeams=").append(j).toString());
            } else {
                --k;
                j = game.leagues.entries[k].teamCount;
                System.out.println(new StringBuffer().append("numTeamsY=").append(j).toString());
            }
            lineText = "";
            for (d = 0; d < j; ++d) {
                // the user's own club, promoted too, is left out of the clubs that join his league
                if (game.promotedRelegated[k][flag][d] == activeIndex) continue;
                lineText = new StringBuffer().append(lineText).append(game.getTeamName(game.getTeamId(game.promotedRelegated[k][flag][d]), 0)).toString();
                // Names are separated by commas, and the last one ends with a full stop.
                if (d == j - 1 || d == j - 2 && game.promotedRelegated[k][flag][j - 1] == activeIndex) lineText = new StringBuffer().append(lineText).append(".").toString();
                else lineText = new StringBuffer().append(lineText).append(", ").toString();
            }
            drawWrappedText(graphics, -4, lineText, 320 - 2 * contentIndent, contentIndent, contentY, 12, 0, 0, true, scrollOffset, 8);
        }

        // The staff credit line is shown for entries flagged 99 in [7], or for type 0, sub 13 or
        // 14, with 99 in [2].
        if (teams[activeIndex].cells[cellCol][7] == 99 || (teams[activeIndex].cells[cellCol][0] == 0 && (teams[activeIndex].cells[cellCol][1] == 13 || teams[activeIndex].cells[cellCol][1] == 14) && teams[activeIndex].cells[cellCol][2] == 99)) {
            if (teams[activeIndex].cells[cellCol][0] == 14 && teams[activeIndex].cells[cellCol][1] == 28) {
                contentY += 12;
            }
            contentIndent = 32;
            drawWrappedText(graphics, 0x666DB2, new StringBuffer().append("(").append(game.describeStaff(teams[activeIndex].coachId, 0, activeIndex)).append(lookupText(0, 15, 0)).append(")").toString(), 320 - 2 * contentIndent, contentIndent, contentY, 15, 0, 0, false, 0, 0);
        }
    }


    /**
     * 0xFF3A41D9 marks the highlighted colour slot. Every other slot uses 0xFF7700.
     */
    final void resetColors() {
        buttonColor0 = 0xFF3A41D9;
        buttonColor2 = 0xFF7700;
        buttonColor1 = 0xFF7700;
        buttonColor3 = 0xFF7700;
        buttonColor4 = 0xFF7700;
    }

    /**
     * Returns the first field that holds the highlight colour, checked in the order buttonColor0,
     * buttonColor1, buttonColor2, buttonColor3, or 4 if none does. Slot 3 also resets buttonColor4.
     */
    final int colorSlotIndex() {
        if (buttonColor0 == 0xFF3A41D9) return 0;
        else if (buttonColor1 == 0xFF3A41D9) return 1;
        else if (buttonColor2 == 0xFF3A41D9) return 2;
        else if (buttonColor3 == 0xFF3A41D9) {
            buttonColor4 = 0xFF7700;
            return 3;
        }
        return 4;

    }

    /**
     * A team has 18 slots, and -1 marks an empty one. Returns the first slot holding player, or
     * -1.
     */
    final int indexOfPlayerInSlots(int team, int player) {
        for (int i = 0; i < 18; i++) {
            if (teams[team].slots[i] == player) return i;
        }
        return -1;
    }

    /**
     * Scans from index upward, including index itself.
     */
    final int findEmptySlotFrom(int team, int index) {
        for (int i = index; i < 18; i++) {
            if (teams[team].slots[i] == -1) return i;
        }
        return -1;
    }

    /**
     * Scans from index downward, including index itself.
     */
    final int findEmptySlotBefore(int team, int index) {
        for (int i = index; i >= 0; i--) {
            if (teams[team].slots[i] == -1) return i;
        }
        return -1;
    }

    /**
     * When done is true, the player moves to the next empty slot after its current one. When done
     * is false, it moves to the previous empty slot. Because the current slot is occupied, the
     * inclusive search effectively starts one slot away.
     */
    final void movePlayerToSlot(boolean done) {
        short player = teams[activeIndex].playerCode(actionResult);
        int outSlot;
        if ((outSlot = indexOfPlayerInSlots(activeIndex, player)) != -1) {
            if (done) {
                if (outSlot != 17 && findEmptySlotFrom(activeIndex, outSlot) != -1)
                    teams[activeIndex].slots[findEmptySlotFrom(activeIndex, outSlot)] = player;
            }
            else if (outSlot != 0 && findEmptySlotBefore(activeIndex, outSlot) != -1)
                teams[activeIndex].slots[findEmptySlotBefore(activeIndex, outSlot)] = player;
            // The old slot is cleared even when no empty slot was found, which removes the player
            // from the slots.
            teams[activeIndex].slots[outSlot] = -1;
        } else {
            // A player not yet in any slot goes into the first empty slot from the top when done
            // is true, or the last empty slot from the bottom when done is false.
            if (done) {
                if (findEmptySlotFrom(activeIndex, 0) != -1) {
                    teams[activeIndex].slots[findEmptySlotFrom(activeIndex, 0)] = player;
                }
            }

            else {
                if (findEmptySlotBefore(activeIndex, 17) != -1) {
                    teams[activeIndex].slots[findEmptySlotBefore(activeIndex, 17)] = player;
                }
            }

        }

    }


    //stats graph
    final void drawStatsGraph(Graphics g, int width, int yOffset) {
        if (pageIndex < 4)
            drawAlignedText(g, -8, 1, game.lookupText(1, 21, pageIndex), -10, yOffset / 2 + yOffset / 4);
        else if (pageIndex == 10)
            drawAlignedText(g, -3, 1, game.lookupText(1, 21, pageIndex), -10, yOffset / 2 + yOffset / 4);

        else
            drawAlignedText(g, -7, 1, game.lookupText(1, 21, pageIndex), -10, yOffset / 2 + yOffset / 4);

        // The four columns sit at 1, 3.5, 6 and 8.5 times width, each shifted right by width / 2.
        int x = width / 2;
        g.setColor(0x666DB2);
        g.drawLine(width - 3 + x, 240 - yOffset - 3, 320 - width / 2 + x, 240 - yOffset - 3);

        g.drawLine(width + x, 240 - yOffset, width + x, yOffset);
        g.setStrokeStyle(Graphics.DOTTED);

        g.drawLine((width * 7) / 2 + x, 240 - yOffset, (width * 7) / 2 + x, yOffset);
        g.drawLine(width * 6 + x, 240 - yOffset, width * 6 + x, yOffset);
        g.drawLine((width * 17) / 2 + x, 240 - yOffset, (width * 17) / 2 + x, yOffset);
        // labels for the last four weeks, wrapping around the year
        int t;
        // Periods wrap over a cycle of 12. For example, at week 1 the labels read 10, 11, 0 and 1.
        if ((t = game.week - 3) < 0) t = 12 - (3 - game.week);
        drawAlignedText(g, -9, 0, game.lookupText(0, 1, t), width, 240 - yOffset + 5);
        if ((t = game.week - 2) < 0) t = 12 - (2 - game.week);
        drawAlignedText(g, -9, 0, game.lookupText(0, 1, t), (width * 7) / 2, 240 - yOffset + 5);
        if ((t = game.week - 1) < 0) t = 12 - (1 - game.week);
        drawAlignedText(g, -9, 0, game.lookupText(0, 1, t), width * 6, 240 - yOffset + 5);
        drawAlignedText(g, -6, 0, game.lookupText(0, 1, game.week), (width * 17) / 2, 240 - yOffset + 5);


        // now draw money and gridlines
        drawAlignedText(g, -3, 3, game.lookupText(7, 17, 8), -10, 240 - (yOffset / 2 + yOffset / 4));
        drawAlignedText(g, -3, 3, new StringBuffer().append("(").append(getCurrencySymbol()).append(")").toString(), width / 3, yOffset / 2 + yOffset / 4);

        int zeroLine = yOffset + yOffset / 3;
        int max;
        int min;
        // Scores are scaled by 10000 before they are compared and formatted.
        max = game.scores[0][pageIndex] * 10000;
        if (((min = game.scores[0][pageIndex] * 10000)) == -1) min = -2;
        for (int tt = 0; tt < 3; tt++) {
            if (max < game.scores[tt + 1][pageIndex] * 10000) max = game.scores[tt + 1][pageIndex] * 10000;
            if (min > game.scores[tt + 1][pageIndex] * 10000) min = game.scores[tt + 1][pageIndex] * 10000;
        }
        if (min == -2) min = 0;

        // Values of one million or more use the compact formatLarge form.
        if (max < 1000000) {
            if (max != min) {
                drawAlignedText(g, -3, 2, new StringBuffer().append("").append(game.formatNumber(max, true)).toString(), 1, zeroLine);
                drawAlignedText(g, -3, 2, new StringBuffer().append("").append(game.formatNumber(min, true)).toString(), 1, 240 - zeroLine - smallFont.maxHeight);
            }
            drawAlignedText(g, -3, 2, new StringBuffer().append("").append(game.formatNumber((max + min) / 2, true)).toString(), 1, 120 - smallFont.maxHeight);
        } else {
            if (max != min) {
                drawAlignedText(g, -3, 2, new StringBuffer().append("").append(game.formatMoney(max, 1)).toString(), 1, zeroLine);
                drawAlignedText(g, -3, 2, new StringBuffer().append("").append(game.formatMoney(min, 1)).toString(), 1, 240 - zeroLine - smallFont.maxHeight);
            }
            drawAlignedText(g, -3, 2, new StringBuffer().append("").append(game.formatMoney((max + min) / 2, 1)).toString(), 1, 120 - smallFont.maxHeight);
        }
        g.setColor(255, 255, 255);
        g.setStrokeStyle(Graphics.SOLID);
        // When all values are equal, a single line is drawn at mid-height and the step calculation
        // is skipped.
        if (max == min) //1 line
        {
            g.drawLine(width + x, 120, (width * 17) / 2 + x, 120);
            return;
        }
        int m = 20;
        // The range is split into 20 steps. For example, a minimum of 0 and a maximum of 200000
        // give 10000 per step.
        int moneyScale = (max - min) / (20); //money delta for each unit
        int steps[] = new int[4];

        t = -1;
        // Each step is the smallest t from 0 to 20 where min + moneyScale * t reaches the score.
        // With 10000 per step, a score of 5 (50000) gives step 5.
        for (int tt = 0; tt < 4; tt++) {
            do {
                t++;
                steps[tt] = t;

            }
            while (min + moneyScale * t < game.scores[tt][pageIndex] * 10000 && t < m);

            t = -1;

        }

        // Pixels per step are taken before zeroLine moves down by 3 to form the baseline.
        int lineStep = (240 - zeroLine * 2) / m;
        zeroLine += 3;

        //lines
        if (pageIndex < 4) g.setColor(0, 255, 0);
        else if (pageIndex < 8) g.setColor(255, 0, 0);
        g.drawLine(width + x, 240 - zeroLine - steps[0] * lineStep, (width * 7) / 2 + x, 240 - zeroLine - steps[1] * lineStep);
        g.drawLine((width * 7) / 2 + x, 240 - zeroLine - steps[1] * lineStep, width * 6 + x, 240 - zeroLine - steps[2] * lineStep);
        g.drawLine(width * 6 + x, 240 - zeroLine - steps[2] * lineStep, (width * 17) / 2 + x, 240 - zeroLine - steps[3] * lineStep);


    }

  final int drawBarChart( Graphics g, int x, int y, String label1, String label2, String label3 ) {

    int MULTI_COLOR = 24;
    int subBarCount = 3;
    int barW = 64;
    if ( screenId == 9 )
    { MULTI_COLOR = 40;
      barW = 80;
      subBarCount = 4;
    }

    // label row beside the middle of the bar
    drawAlignedText( g, -3, 2,
        label2,
        x - 1 - measureText( 2, label2 ),
        y + ( MULTI_COLOR / 2 - compactFont.maxHeight / 2 ) );
    // label row beside the bottom of the bar
    drawAlignedText( g, -3, 2,
        label1,
        x - 1 - measureText( 2, label1 ),
        y + MULTI_COLOR - compactFont.maxHeight / 2 );

    for ( int i = 0; i < subBarCount; ++i )
    {
      if ( screenId == 9 )
      {
        // legend swatch
        if ( i == 0 ) g.setColor( 0xFF00B250 );
        else if ( i == 1 ) g.setColor( 0xFF2C6CC0 );
        else if ( i == 2 ) g.setColor( 0xFFE9D400 );
        else g.setColor( 0xFFFC0000 );
        g.fillRect( 160, y + i * 18, 13, 13 );
        // Example: a rating of 70 gives level (100 - 70) / 10 = 3, so the bar starts 9 px below
        // the top and is 40 - 9 = 31 px tall.
        selectedIndex = ( 100 - teams[ activeIndex ].ratingRows[ cellCol ][ i + 2 ] ) / 10;
      }
      else
      {
        selectedIndex = game.getSkill( teams[ viewedTeam ].playerCode( actionResult ), 23 + i );
        // Stats map to levels inverted. A stat of 70 gives level 3, and the bar is drawn from y +
        // 9 with height 24 - 9 = 15. A stat under 10 gives level 10, which draws no bar.
        selectedIndex = 10 - selectedIndex / 10;
                 if ( selectedIndex < 1 ) g.setColor( 0xFF00FF00 );
        else if ( selectedIndex < 2 ) g.setColor( 0xFF76FF00 );
        else if ( selectedIndex < 3 ) g.setColor( 0xFF97FF00 );
        else if ( selectedIndex < 4 ) g.setColor( 0xFFC3FF00 );
        else if ( selectedIndex < 5 ) g.setColor( 0xFFD8FF00 );
        else if ( selectedIndex < 6 ) g.setColor( 0xFFE0FF00 );
        else if ( selectedIndex < 8 ) g.setColor( 0xFFFFEC00 );
        else g.setColor( 0xFFFFD100 );
      }
      if ( selectedIndex != 10 )
      {
        // In screen 9 the fill reuses the color just set for the legend swatch, so the swatch
        // color must be chosen before this call.
        g.fillRect( x + i * 20, y + selectedIndex * 3, 20, MULTI_COLOR - selectedIndex * 3 );
        // Reset to the outline color after the fill so the outline does not take the bar color.
        g.setColor( 0x666DB2 );
        g.drawRect( x + i * 20, y + selectedIndex * 3, 20, MULTI_COLOR - selectedIndex * 3 );
      }
      if ( screenId == 9 )
      {
        g.setColor( 0x666DB2 );
        g.drawRect( 160, y + i * 18, 13, 13 );
        drawAlignedText( g, -3, 2,
            "- " + game.lookupText(
              11, game.legendRow, i ),
            160 + 20,
            y - 6 + i * 18 );
      }
    }
    // bar axis lines
    g.setColor( 0x666DB2 );
    // Stroke style 1 is dotted, so only the top line is dotted. Style 0 restores solid lines for
    // the axes below.
    g.setStrokeStyle( Graphics.DOTTED );
    if ( screenId == 9 ) g.setColor( 255, 255, 255 );
    g.drawLine( x, y, x + barW, y );
    g.setStrokeStyle( Graphics.SOLID );
    g.drawLine( x, y + MULTI_COLOR, x + barW, y + MULTI_COLOR );
    g.drawLine( x, y, x, y + MULTI_COLOR );
    drawAlignedText( g, -3, 2, "10",
        x - 1 - measureText( 2, "10" ),
        y - compactFont.maxHeight / 2 );
    y = y + MULTI_COLOR;
    if ( screenId != 9 )
    {
      drawAlignedText( g, -3, 2, "1", 267, y );
      drawAlignedText( g, -3, 2, "2", 285, y );
      drawAlignedText( g, -3, 2, "3", 306, y );
    }
    // Returns the bottom edge of the chart so the caller can place the next item below it.
    return y;
  }

  // draws one player slot [dummyPlayerIdx] of team [teamIndex]; playerId < 0 when no player is known
  final void drawSlot( Graphics g, int lineX, int lineY, int actionCode, int highlightColor, int dummyPlayerIdx, int teamIndex, int playerId ) {
    g.setColor( highlightColor );

     // In battle, hoverIndex takes the lineup slot of the player under the cursor, or the slot
     // index when the player is unknown.
     if ( cursorRow == dummyPlayerIdx ) {
      // slot under the cursor
      g.drawImage( shirtSelectedImage, lineX - shirtImage.getWidth() / 2, lineY, 0 );
      if ( afterState == 50  ) {
        if ( playerId < 0 ) hoverIndex = dummyPlayerIdx;
        else hoverIndex = game.lineup.slotOfPlayer( battleState.userSide, playerId );
      }
    } else if ( dummyPlayerIdx == actionResult  && cursorRow != -1 && cursorRow != -2 ) {
      // previously-tapped slot during click-to-swap
      g.drawImage( shirtGreyImage, lineX - shirtImage.getWidth() / 2, lineY, 0 );
    } else {
      // default slot background
      g.setColor( actionCode );
      g.fillRoundRect(
          lineX - shirtImage.getWidth() / 2,
          lineY,
          shirtImage.getWidth() - 1,
          shirtImage.getHeight() - 1,
          16,
          16 );
      g.setColor( 0x0 );
      g.drawRoundRect(
          lineX - shirtImage.getWidth() / 2 - 1,
          lineY - 1,
          shirtImage.getWidth() + 1,
          shirtImage.getHeight() + 1,
          16,
          16 );
      g.drawImage( shirtImage,
          lineX - shirtImage.getWidth() / 2,
          lineY,
          0 );
    }

    // cursorPos only changes when the selected slot holds a known player.
    if ( dummyPlayerIdx == actionResult && cursorRow != -1 && cursorRow != -2 &&
        afterState == 50  ) {
      if ( playerId < 0 ) hoverIndex = dummyPlayerIdx;
      else {
        cursorPos = game.lineup.slotOfPlayer( battleState.userSide, playerId );
        System.out.println( "tempPlayerSelected=" + cursorPos );
      }
    }

     // empty slot during battle: nothing more to draw
    if ( afterState == 50  && battleState.slotNumber( teamIndex, playerId ) == -1 ) return;
     // In battle, a slot whose state flag [1] is nonzero shows only its background.
     if ( afterState == 50  && battleState.playerStats[
        game.lineup.lineIndex( teamIndex ) ][ game.lineup.positionIndex(
        teamIndex, playerId ) ][ 1 ] != 0 ) return;

     // slot number
    if ( afterState == 50  )
      dummyPlayerIdx = battleState.slotNumber( teamIndex, playerId );
    // The label is the index plus one. Two-digit labels, from index 9 up, start 3 px further left.
    if ( dummyPlayerIdx != -1 )
      if ( actionCode == 0xFF004811 )
        drawAlignedText( g, -1, 1,
            "" + ( dummyPlayerIdx + 1 ),
            lineX - 6 - 1,
            lineY + 1 );
      else if ( dummyPlayerIdx < 9 )
        drawAlignedText( g, -100, 1,
            "" + ( dummyPlayerIdx + 1 ),
            lineX - 6 - 1,
            lineY + 1 );
      else
        drawAlignedText( g, -100, 1,
            "" + ( dummyPlayerIdx + 1 ),
            lineX - 10,
            lineY + 1 );

     // player name, only on screen 19
    if ( playerId >= 1 ) {
      // Names appear only on screen 19. The return skips nothing else, because the name is the
      // last thing drawn.
      if ( screenId != 19 )
        return;
      // The name is clipped to 55 px and centered in the button. Example: a 60 px button and 40 px
      // text give a 10 px offset.
      drawAlignedText( g, -1, -1,
          clipTextToWidth(
            55,
            game.playerField( playerId, 1 ) ),
          lineX - shirtImage.getWidth() / 2 +
              ( shirtImage.getWidth() - measureText(
                -1,
                clipTextToWidth(
                  55,
                  game.playerField( playerId, 1 ) ) ) ) / 2,
          lineY + 14 );
    }
  }

  // resets panel contents to the default.
  final void resetPanel() {
    // Page 0 is the own-side formation.
    pageIndex = 0;
    itemCount = 0;
    lineText = "";
  }

  // draws the panel page selected by pageIndex
  final void paintPanel( Graphics g ) {
    int otherSide = 0;

    if ( pageIndex == -1 ) {
      // summary list
      paintSummary( g );
      return;
    }

    if ( lockState == 1 )
      return;
    // panel frame
    g.drawImage( panelBackgroundImage,
        160 - panelBackgroundImage.getWidth() / 2,
        40,
        0 );

    if ( pageIndex == 0 || pageIndex == 4 ) {
      // formation pages: 0 = own side, 4 = the other side
      contentIndent = 160;
      contentY = 44;
        byte formationRow;
      if ( ( subState == 9 || subState == 61 ) && afterState != 50 ) formationRow = 9;
      else if ( afterState == 50 )
      {
        if ( pageIndex == 0 ) formationRow = battleState.formations[ battleState.userSide ];
        else
        { if ( battleState.userSide == 0 ) otherSide = 1;
          else otherSide = 0;
          formationRow = battleState.formations[ otherSide ];
        }
      }
      else formationRow = (byte) ( teams[ viewedTeam ].formation / 3 );

      // startI counts down from 10 across all six rows, so the eleven lineup entries are consumed
      // from the top row, right to left.
      int startI = 10;
      int ppl = 0;
      int form = 0, foo = 0, bar = 0;

      byte side;
      if ( pageIndex == 0 ) {
        // battleState is read here even outside battle, so it must be set before either formation
        // page is painted.
        side = battleState.userSide;
      } else {
        side = (byte) otherSide;
      }
      for ( int ii = 6; ii > 0; --ii ) {
        for ( int jj = 0; jj < 11; ++jj ) {
          // The text must parse as a decimal integer, otherwise parseInt throws
          // NumberFormatException.
          ppl = Integer.parseInt( game.lookupText( 3, formationRow, jj ) );
          // Row ii counts players whose position code lies in ((ii - 2) * 3, (ii - 1) * 3]. Row 6
          // takes 13 to 15, and row 1 takes codes of 0 and below.
          if ( ppl > ( ii - 2 ) * 3 && ppl <= ( ii - 1 ) * 3 ) ++form;
          // foo counts players on the middle code of the row's band. Each such code lies inside
          // its band, so foo never exceeds form.
          if ( ( ii == 6 && ppl == 14 ) ||
              ( ii == 5 && ppl == 11 ) ||
              ( ii == 4 && ppl == 8 ) ||
              ( ii == 3 && ppl == 5 ) ||
              ( ii == 2 && ppl == 2 ) ||
              ( ii == 1 && ppl == 0 ) ) ++foo;
        }
        // The row is split into form + 1 equal gaps and filled right to left. Example: form = 3
        // gives a step of 80, so slots sit at 240, 160 and 80.
        contentIndent = 320 / ( form + 1 );
        if ( form - foo >= 0 ) contentIndent *= form;
        for ( int slot = form; slot > 0; --slot ) {
          int playerId;
          if ( ( subState == 9 || subState == 61 ) && afterState != 50 ) {
            // If the first cell of the category is -1, only the fallback message is drawn and the
            // panel stops here.
            if ( cellData[ category ][ 0 ][ 0 ] ==  -1 ) {
              drawAlignedText( g, -1, 1,
                  lookupText( 0, 21, 4 ),
                  160 - 170,
                  120 );
              return;
            }
            int cat = category;
            playerId = cellData[ cat ][ startI ][ 0 ];
            int teamIdx = cellData[ cat ][ startI ][ 1 ];
            // An empty cell is filled from the category's squad and written back, so later
            // repaints show the same player.
            if ( playerId < 1 ) {
              System.out.println( "SKIPPED" );
              teamIdx = game.squadFor( category );
              playerId = game.squads[ teamIdx ].nextPlayer();
              cellData[ cat ][ startI ][ 0 ] = (short) playerId;
              cellData[ cat ][ startI ][ 1 ] = (short) teamIdx;
            }
            backColor = teams[ teamIdx ].getBackColor( teamIdx );
            textColor = teams[ teamIdx ].getTextColor( teamIdx );
          } else if ( afterState == 50  ) {
            ppl = Integer.parseInt( game.lookupText( 3, formationRow, startI ) );
            // bar counts the middle-code players already passed in this row. It is reset to 0 for
            // each row.
            playerId = game.lineup.playerAt( side, ppl, bar );
            if ( ppl == 14 || ppl == 11 || ppl == 8
                  || ppl == 5 ||
                ppl == 2 ) ++bar;
            backColor = battleState.colors[ side ][ 0 ];
            textColor = battleState.colors[ side ][ 1 ];
          } else {
            if ( teams[ viewedTeam ].slots[ startI ] == -1 ) playerId = -1;
            else playerId = teams[ viewedTeam ].slots[ startI ];
          }
          // When the row has a player off the middle code, its outermost slots are pinned to x 40
          // and 280.
          if ( form - foo > 0 &&
              ( slot == form || slot == 1 ) ) {
            if ( afterState == 50  ) {
              if ( slot == 1 )
                drawSlot( g,
                    40,
                    contentY,
                    backColor,
                    textColor,
                    startI,
                    battleState.teamIds[ side ],
                    playerId );
              else
                drawSlot( g,
                    280,
                    contentY,
                    backColor,
                    textColor,
                    startI,
                    battleState.teamIds[ side ],
                    playerId );
            } else {
              if ( slot == 1 )
                drawSlot( g,
                    40,
                    contentY,
                    backColor,
                    textColor,
                    startI,
                    viewedTeam,
                    playerId );
              else
                drawSlot( g,
                    280,
                    contentY,
                    backColor,
                    textColor,
                    startI,
                    viewedTeam,
                    playerId );
            }
          } else {
            if ( afterState == 50  ) {
              if ( ii == 1 ) {
                drawSlot( g,
                    contentIndent,
                    contentY,
                    0xFF004811,
                    0xFFFFFF,
                    startI,
                    battleState.teamIds[ side ],
                    playerId );
              } else {
                drawSlot( g,
                    contentIndent,
                    contentY,
                    backColor,
                    textColor,
                    startI,
                    battleState.teamIds[ side ],
                    playerId );
              }
            } else {
              if ( ii == 1 ) {
                drawSlot( g,
                    contentIndent,
                    contentY,
                    0xFF004811,
                    0xFFFFFF,
                    startI,
                    viewedTeam,
                    playerId );
              } else {
                drawSlot( g,
                    contentIndent,
                    contentY,
                    backColor,
                    textColor,
                    startI,
                    viewedTeam,
                    playerId );
              }
            }
          }
          contentIndent -= 320 / ( form + 1 );
          --startI;
        }
        // Rows are 31 px apart, so six rows end at y 44 + 5 * 31 = 199.
        contentY += 31;
        form = 0;
        foo = 0;
        bar = 0;
      }
    } else if ( pageIndex == 1 ) {
      // nation page: colors, name and texts
      contentIndent = 18;
      contentY = 96;

      g.setColor( 0x09216E );
      g.fillRect( contentIndent, contentY,
          320 - contentIndent * 2, 120 );

      byte nationData_b_2;
      if ( afterState == 50 )
        nationData_b_2 = battleState.playingStyles[ battleState.userSide ];
      else
        nationData_b_2 = teams[ viewedTeam ].playingStyle;

      // Nation colors are stored as hex text without a prefix. parseInt with radix 16 throws on
      // anything else.
      g.setColor(
          Integer.parseInt(
            game.lookupText(
              2, 13 + nationData_b_2, 3 ), 16 ) );
      g.fillRect( contentIndent, contentY / 2, 40, 32 );

      g.setColor(
          Integer.parseInt(
            game.lookupText(
              2, 13 + nationData_b_2, 4 ), 16 ) );
      g.fillRect( contentIndent + 40, contentY / 2, 40, 32 );

      g.setColor( 0x666DB2 );
      g.drawRect( contentIndent, contentY,
          320 - contentIndent * 2, 120 );
      g.drawRect( contentIndent, contentY / 2, 80, 32 );

      contentIndent += 3;
      contentY += 1;

      drawAlignedText( g, -4, 1,
          lookupText( 1, 4, 1 ),
          contentIndent,
          contentY );
      // contentY / 2 is still 48 after the +1 above, because 97 / 2 truncates to 48. This keeps
      // the name level with the swatches.
      drawAlignedText( g, -1, 1,
          game.lookupText( 2, 13 + nationData_b_2, 0 ),
          160 - 54,
          contentY / 2 );

      drawWrappedText( g, -1,
          game.lookupText( 2, 13 + nationData_b_2, 1 ),
          160 + contentIndent,
          160 - 54,
          contentY / 2 + 16,
          16, 0, 0, false, 0, 0 );

      contentY += 15;

      drawWrappedText( g, -4,
          game.lookupText( 2, 13 + nationData_b_2, 2 ),
          320 - contentIndent * 2,
          contentIndent,
          contentY, 15, 0, 0, false, 0, 0 );

    } else {
      // pages 2 and 3: meter, and for the active team two named players
      byte nationData_b_2;
      if ( pageIndex == 2 )
      {
        if ( afterState == 50 )
          nationData_b_2 = battleState.tempos[ battleState.userSide ];
        else
          nationData_b_2 = teams[ viewedTeam ].tempo;
      }
      else
      {
        if ( afterState == 50 )
          nationData_b_2 = battleState.hardness[ battleState.userSide ];
        else
          nationData_b_2 = teams[ viewedTeam ].hardness;
      }

      drawMeter( g, nationData_b_2 );
      g.setColor( 0x838584 );

      contentY = 60;
      if ( viewedTeam == activeIndex )
        for ( int ii = 0; ii < 2; ++ii ) {
          contentIndent = 29;
          if ( ii == 0 )
            contentIndent += 3 + drawAlignedText( g, -1, 0,
                lookupText( 1, 13, 4 ),
                contentIndent,
                contentY );
          else
            contentIndent += 3 + drawAlignedText( g, -1, 0,
                lookupText( 1, 2, 1 ),
                contentIndent,
                contentY );

          short shownPlayer;
          if ( viewedTeam != activeIndex )
            shownPlayer = game.captainOf( (short) viewedTeam, (short) 0, (short) 0 );
          else if ( ii == 0 )
            shownPlayer = game.firstPlayer;
          else
            shownPlayer = game.secondPlayer;
          // The player name is used only when an id was found and at least one item is loaded.
          // Otherwise the same fallback text as an empty category is shown.
          if ( shownPlayer >= 0 &&
              game.loadedCount >= 1 )
            lineText = formatPlayerName(
                1,
                viewedTeam,
                shownPlayer, 160, false );
          else
            lineText = lookupText( 0, 21, 4 );

          drawAlignedText( g, -1, 0,
              lineText,
              contentIndent,
              contentY );

          // other teams show a single line
          if ( viewedTeam != activeIndex )
            ii = 9;
          contentY += 20;
        }
    }
  }

  // draws the summary list
  final void paintSummary( Graphics g ) {

      rowCount = 11;

    // contentY is not reset here, so this adds 26 to whatever the last panel left.
    if ( screenId != 19 )
    contentY += 26;
    drawList(
        g,
        selectedIndex,
        2,
        true );
  }

  // toggles the entry for the selected player; returns -1 when ten entries are already held
  final int claimPlayer() {
    int result = 0;
    int entry;

    // Toggles the entry. An existing entry is removed, and a new one is refused once ten are held
    // for activeIndex.
    if ( ( entry = game.findPlayer(
          teams[ activeTeam ].playerCode( actionResult ),
          activeIndex ) ) != -1 )
      game.removeEntry( entry );
    else if ( game.entryCount( activeIndex ) >= 10 )
      result = -1;
    else {
        game.addEntry(
          game.currentTurn,
          teams[ activeTeam ].playerCode( actionResult ),
          activeTeam,
          9999,
          -1 );
    }

    // 0 means an entry was added or removed.
    return result;
  }

    // 2 confirms the highlighted entry, 3 and 4 move the highlight between entries
    final void handleInput(int i) {
        // Key 2: the index from colorSlotIndex picks the next screenId for the current screen. An
        // index with no case leaves the screen unchanged.
        if (i == 2) {
            if (this.screenId == -1) {
                switch (colorSlotIndex()) {
                    case 0:
                        this.letterCursor = 0;
                        this.letterCursor = 0;
                        // All 15 slots go back to -33 and the scroll offset to 0 before screen -3
                        // is entered.
                        for (int i1 = 0; i1 < 15; i1++) {
                            this.slotValues[i1] = -33;
                        }

                        this.screenId = -3;
                        break;
                    case 1:
                        this.screenId = -2;
                        break;
                    case 2:
                        this.cursorRow = 0;
                        this.retries = 0;
                        this.screenId = 5;
                        break;
                    case 3:
                        this.screenId = 7;
                        break;
                    case 4:
                        // Acts only while midlet.linkStage is above -1. Otherwise the screen stays
                        // at -1.
                        if (this.midlet.linkStage > -1) {
                            this.cursorRow = 0;
                            this.screenId = 2;
                        }
                        break;
                    default:
                        break;
                }
            } else if (this.screenId == 0) {
                switch (colorSlotIndex()) {
                    case 0:
                        // Keeps 0 in prevState before moving to screen 1.
                        this.prevState = this.screenId;
                        this.screenId = 1;
                        break;
                    case 1:
                        // After this copy viewedTeam equals activeIndex, the condition screen 1
                        // checks before its fifth entry does anything.
                        this.viewedTeam = this.activeIndex;
                        this.screenId = 40;
                        break;
                    case 2:
                        this.screenId = 60;
                        break;
                    case 3:
                        this.cursorRow = 0;
                        resetColors();
                        this.screenId = 3;
                        break;
                    case 4:
                        this.screenId = 75;
                        break;
                    default:
                        break;
                }
            } else if (this.screenId == 1) {
                switch (colorSlotIndex()) {
                    case 0:
                        this.screenId = 11;
                        // canGoPrev is set only when the first entry's value is 0 or below.
                        // Otherwise it keeps its earlier value.
                        if (this.game.state.entries[0].value <= 0) {
                            this.canGoPrev = true;
                        }

                        this.autoScroll = false;
                        break;
                    case 1:
                        this.screenId = 12;
                        break;
                    case 2:
                        this.screenId = 13;
                        break;
                    case 3:
                        this.screenId = 14;
                        break;
                    case 4:
                        if (this.activeIndex == this.viewedTeam) {
                            this.cursorRow = -1;
                            this.screenId = 10;
                            this.pageIndex = 0;
                            this.actionType = 0;
                            this.canSkip = false;
                            break;
                        }

                        // Returns before the repaint at the end, so this entry does nothing
                        // visible while activeIndex and viewedTeam differ.
                        return;
                    default:
                        break;
                }
            } else if (this.screenId == 3) {
                switch (colorSlotIndex()) {
                    case 0:
                        this.screenId = 20;
                        break;
                    case 1:
                        this.cursorRow = 0;
                        this.screenId = 5;
                        break;
                    case 2:
                        this.screenId = 6;
                        break;
                    case 3:
                        this.screenId = 7;
                        break;
                    default:
                        break;
                }
            } else if (this.screenId == 4) {
                switch (colorSlotIndex()) {
                    case 0:
                        this.scrollLimit = 12;
                        this.screenId = 15;
                        break;
                    case 1:
                        this.screenId = 21;
                        break;
                    case 2:
                        this.screenId = 22;
                        break;
                    case 3:
                        this.screenId = 23;
                        break;
                    default:
                        break;
                }
            } else if (this.screenId == 40) {
                this.pageIndex = 0;
                switch (colorSlotIndex()) {
                    case 0:
                        this.screenId = 41;
                        break;
                    case 1:
                        this.actionType = 0;
                        this.cursorRow = 0;
                        this.screenId = 42;
                        this.paused2 = false;
                        this.itemCount = 0;

                        // Same reset of all 15 slots and the scroll offset as from screen -1,
                        // together with the other fields screen 42 starts from.
                        for (int i1 = 0; i1 < 15; i1++) {
                            this.slotValues[i1] = -33;
                        }

                        this.letterCursor = 0;
                        this.letterCursor = 0;
                        break;
                    case 2:
                        this.subState = 43;
                        this.screenId = 47;
                        break;
                    case 3:
                        this.subState = 44;
                        this.screenId = 47;
                        break;
                    case 4:
                        // subState holds 40, the screen this one is entered from. Screen 48 starts
                        // at cursor 0 and offset 0, with scrolling off and the frame count reset.
                        this.subState = 40;
                        this.screenId = 48;
                        this.pageIndex = 0;
                        this.scrollOffset = 0;
                        this.canScroll = false;
                        this.matchingRows = 0;
                        break;
                    default:
                        break;
                }
            } else if (this.screenId == 47) {
                this.actionResult = 0;
                if (this.subState == 43) {
                    // viewedTeam is overwritten on every confirm here, even when the index
                    // matches no case. subState 43 gives total minus spent, and any other subState
                    // gives balance.
                    this.viewedTeam = this.game.teamTotal - this.game.nationalTeamCount;
                } else {
                    this.viewedTeam = this.game.leagueClubCount;
                }

                // The four choices give ranges that join up to cover 0 to 15: 0..0, 1..3, 4..12
                // and 13..15. The next screen is the one screen 40 stored in subState, 43 or 44.
                switch (colorSlotIndex()) {
                    case 0:
                        this.screenId = this.subState;
                        this.minValue = 0;
                        this.maxValue = 0;
                        break;
                    case 1:
                        this.screenId = this.subState;
                        this.minValue = 1;
                        this.maxValue = 3;
                        break;
                    case 2:
                        this.screenId = this.subState;
                        this.minValue = 4;
                        this.maxValue = 12;
                        break;
                    case 3:
                        this.screenId = this.subState;
                        this.minValue = 13;
                        this.maxValue = 15;
                        break;
                    default:
                        break;
                }
            } else if (this.screenId == 60) {
                switch (colorSlotIndex()) {
                    case 0:
                        this.screenId = 66;
                        break;
                    case 1:
                        this.screenId = 65;
                        this.pageIndex = 0;
                        this.itemSubType = 5;
                        this.scrollLimit = 0;
                        break;
                    case 2:
                        this.screenId = 65;
                        this.itemSubType = 6;
                        this.scrollLimit = 0;
                        this.pageIndex = 0;
                        break;
                    case 3:
                        this.screenId = 4;
                        break;
                    default:
                        break;
                }
            } else if (this.screenId == 66) {
                // Set before the switch, so every index, even one with no case, leads to screen
                // 61.
                this.screenId = 61;
                // category always ends in 0..3, which screen 61 relies on to index the four rows
                // of cellData. Case 2 gives 2 only when mode is above 2. Case 3 gives 0 for mode
                // 3, 1 for mode 2 and 3 otherwise.
                switch (colorSlotIndex()) {
                    case 0:
                        this.category = 0;
                        break;
                    case 1:
                        this.category = 1;
                        break;
                    case 2:
                        if (this.game.state.mode > 2) {
                            this.category = 2;
                            break;
                        }

                        this.category = 0;
                        break;
                    case 3:
                        if (this.game.state.mode == 3) {
                            this.category = 0;
                            break;
                        }

                        if (this.game.state.mode == 2) {
                            this.category = 1;
                            break;
                        }

                        this.category = 3;
                        break;
                    default:
                        break;
                }
            } else if (this.screenId == 61) {
                // Stores 61 in subState before screenId changes.
                this.subState = this.screenId;
                switch (colorSlotIndex()) {
                    case 0:
                        this.cursorRow = -1;
                        this.screenId = 64;
                        this.game.buildTable(0, this.category);
                        break;
                    case 1:
                        this.screenId = 16;
                        break;
                    case 2:
                        this.pageIndex = 0;
                        this.counter = 0;
                        this.autoApplied = 0;
                        this.screenId = 17;
                        break;
                    case 3:
                        this.screenId = 18;
                        break;
                    case 4:
                        this.screenId = 19;
                        this.subState = 61;
                        this.itemSubType = 61;
                        this.actionResult = -1;
                        this.cursorRow = 0;
                        this.pageIndex = 0;
                        // The row for category is replaced with game.cellTable only once
                        // game.stage is above 27. Otherwise it keeps its earlier contents.
                        if (this.game.currentDate > 27) {
                            this.cellData[this.category] = this.game.getSquadList(this.category);
                        }
                        break;
                    default:
                        break;
                }
            } else if (this.screenId == 75) {
                switch (colorSlotIndex()) {
                    case 0:
                        this.screenId = 77;
                        this.cursorRow = 0;
                        break;
                    case 1:
                        this.screenId = 68;
                        this.cursorRow = 0;
                        this.counter = 0;
                        this.pageIndex = 0;
                        break;
                    case 2:
                        this.screenId = 76;
                        this.actionType = 0;
                        this.cursorRow = 0;
                        break;
                    case 3:
                        this.screenId = 78;
                        this.extraCounter = 0;
                        break;
                    case 4:
                        this.screenId = -10;
                        this.focusOnLeft = true;
                        this.cursorX = this.game.playerIndex(this.activeIndex, this.game.firstPlayer);
                        this.altFocus = this.game.playerIndex(this.activeIndex, this.game.secondPlayer);
                        // A negative index from indexIn is clamped to 0. If that puts both cursors
                        // on the same entry, altFocus moves to 1. For example, results -1 and 0
                        // give cursorX 0 and altFocus 1.
                        if (this.cursorX < 0) {
                            this.cursorX = 0;
                            if (this.cursorX == this.altFocus) {
                                this.altFocus = 1;
                            }
                        }

                        if (this.altFocus < 0) {
                            this.altFocus = 0;
                            if (this.cursorX == this.altFocus) {
                                this.altFocus = 1;
                            }
                        }

                        this.subState = 75;
                        this.viewedTeam = this.game.selection;
                        break;
                    default:
                        break;
                }
            }
        } else if (i == 3) {
            // Exactly one colour field holds -12959271 and the rest hold 16742144. The assignments
            // below put them in the order buttonColor0, buttonColor1, buttonColor2, buttonColor3, buttonColor4, and
            // key 3 moves the mark one place back. For example, from index 2 (buttonColor2) it moves to
            // buttonColor1.
            this.paused2 = true;
            switch (colorSlotIndex()) {
                case 0:
                    // These are exactly the screens whose confirm switch acts on a fifth entry: 0,
                    // 40, 61 and 75, screen 1 only while viewedTeam equals activeIndex, and
                    // screen -1 only while midlet.linkStage is above -1. Going back from the first
                    // entry there wraps to buttonColor4, and everywhere else to buttonColor3, the fourth.
                    // Keep this test in step with the confirm cases and with its copy under key 4.
                    if (this.screenId == 0 || this.screenId == 1 && this.viewedTeam == this.activeIndex || this.screenId == 61 || this.screenId == 40 || this.screenId == -1 && this.midlet.linkStage > -1 || this.screenId == 75) {
                        this.buttonColor3 = 16742144;
                        this.buttonColor2 = 16742144;
                        this.buttonColor1 = 16742144;
                        this.buttonColor0 = 16742144;
                        this.buttonColor4 = -12959271;
                        break;
                    }

                    this.buttonColor2 = 16742144;
                    this.buttonColor1 = 16742144;
                    this.buttonColor0 = 16742144;
                    this.buttonColor3 = -12959271;
                    break;
                case 1:
                    resetColors();
                    break;
                case 2:
                    this.buttonColor4 = 16742144;
                    this.buttonColor2 = 16742144;
                    this.buttonColor3 = 16742144;
                    this.buttonColor0 = 16742144;
                    this.buttonColor1 = -12959271;
                    break;
                case 3:
                    this.buttonColor4 = 16742144;
                    this.buttonColor3 = 16742144;
                    this.buttonColor1 = 16742144;
                    this.buttonColor0 = 16742144;
                    this.buttonColor2 = -12959271;
                    break;
                case 4:
                    this.buttonColor4 = 16742144;
                    this.buttonColor2 = 16742144;
                    this.buttonColor1 = 16742144;
                    this.buttonColor0 = 16742144;
                    this.buttonColor3 = -12959271;
                    break;
                default:
                    break;
            }
        } else if (i == 4) {
            // Key 4 moves the mark one place forward. From the last entry, resetColors brings it
            // back to the first.
            this.paused2 = true;
            switch (colorSlotIndex()) {
                case 0:
                    this.buttonColor4 = 16742144;
                    this.buttonColor3 = 16742144;
                    this.buttonColor2 = 16742144;
                    this.buttonColor0 = 16742144;
                    this.buttonColor1 = -12959271;
                    break;
                case 1:
                    this.buttonColor4 = 16742144;
                    this.buttonColor3 = 16742144;
                    this.buttonColor1 = 16742144;
                    this.buttonColor0 = 16742144;
                    this.buttonColor2 = -12959271;
                    break;
                case 2:
                    this.buttonColor4 = 16742144;
                    this.buttonColor2 = 16742144;
                    this.buttonColor1 = 16742144;
                    this.buttonColor0 = 16742144;
                    this.buttonColor3 = -12959271;
                    break;
                case 3:
                    // Same screen test as for key 3. Going on from the fourth entry reaches buttonColor4
                    // only where a fifth entry can be confirmed, and otherwise wraps to the first.
                    if (this.screenId == 0 || this.screenId == 1 && this.viewedTeam == this.activeIndex || this.screenId == 61 || this.screenId == 40 || this.screenId == -1 && this.midlet.linkStage > -1 || this.screenId == 75) {
                        this.buttonColor3 = 16742144;
                        this.buttonColor2 = 16742144;
                        this.buttonColor1 = 16742144;
                        this.buttonColor0 = 16742144;
                        this.buttonColor4 = -12959271;
                        break;
                    }

                    resetColors();
                    break;
                case 4:
                    resetColors();
                    break;
                default:
                    break;
            }
        }

        // paused2 is true only while the colour fields are rewritten. Every path except the early
        // return clears it and repaints, including keys other than 2, 3 and 4.
        this.paused2 = false;
        this.repaint();
    }


	// With iKey 5 the current screen's choice moves forward (increasing), otherwise back (decreasing).
	final void handleHorizontal(int iKey) {
		// While exiting, no input is handled and nothing is repainted.
		if (this.exiting) {
			return;
		}
		int nCount3;
		if (iKey == 5) {
			switch (this.screenId) {
				case -10 :
					// cursorX and altFocus are two cursors over the same slotCount positions and
					// are never left equal. Each move skips the other's position, also after
					// wrapping. With 4 slots, altFocus 0 and cursorX 3, a forward step wraps
					// cursorX to 0 and then skips to 1.
					nCount3 = this.teams[this.game.homeTeam].slotCount();
					if (this.focusOnLeft) {
						this.cursorX++;
						if (this.altFocus == this.cursorX) {
							this.cursorX++;
						}
						if (this.cursorX == nCount3) {
							this.cursorX = 0;
							if (this.altFocus == this.cursorX) {
								this.cursorX++;
							}
						}
					} else {
						this.altFocus++;
						if (this.altFocus == this.cursorX) {
							this.altFocus++;
						}
						if (this.altFocus == nCount3) {
							this.altFocus = 0;
							if (this.altFocus == this.cursorX) {
								this.altFocus++;
							}
						}
					}
					break;
				case -9 :
					if (this.cursorRow == 0) {
						GameEngine gameEngine = this.game;
						gameEngine.focus++;
						GameEngine gameEngine2 = this.game;
						gameEngine2.focus = gameEngine2.focus % this.game.total;
						// Changing group moves viewedTeam to that group's first entry.
						this.viewedTeam = this.game.offsetOf(this.game.focus);
					} else {
						// viewedTeam is an absolute index. The group offset is removed, the
						// local index steps modulo the group size, and the offset is added back.
						// With offset 5, size 3 and viewedTeam 7, it becomes 5.
						this.viewedTeam -= this.game.offsetOf(this.game.focus);
						this.viewedTeam++;
						this.viewedTeam %= this.game.groupSizes[this.game.focus];
						this.viewedTeam += this.game.offsetOf(this.game.focus);
					}
					break;
				case -8 :
					// This row's colour steps through 0..11 until it differs from the other two
					// rows, so all three stay distinct and the loop always ends. cursorRow must be
					// 0, 1 or 2.
					do {
						this.chosenSkills[this.cursorRow]++;
						if (this.chosenSkills[this.cursorRow] >= 12) {
							this.chosenSkills[this.cursorRow] = 0;
						}
					} while ((this.chosenSkills[0] == this.chosenSkills[this.cursorRow] && this.cursorRow != 0)
							|| ((this.chosenSkills[1] == this.chosenSkills[this.cursorRow] && this.cursorRow != 1)
									|| (this.chosenSkills[2] == this.chosenSkills[this.cursorRow] && this.cursorRow != 2)));
					break;
				case -3 :
				case 42 :
					// Screen -3, and screen 42 on row 4 while canSkip with actionType 1, only
					// scroll. Every other state edits chosenIds or actionType.
					if ((this.screenId != -3)
							&& ((this.screenId != 42) || (this.cursorRow != 4) || !this.canSkip || (this.actionType != 1))) {
						if (this.canSkip) {
							if ((this.cursorRow == 0) && (this.actionType == 1)) {
								int nCount;
								// Several chosenIds[0] values share one column of table 21, and
								// anything above 12 falls to column 9. So column 10 must exist for
								// the upper bound read below.
								if (this.chosenIds[0] == 0) {
									nCount = 0;
								} else if ((this.chosenIds[0] == 1) || (this.chosenIds[0] == 3)) {
									nCount = 2;
								} else if (this.chosenIds[0] == 2) {
									nCount = 3;
								} else if ((this.chosenIds[0] == 4) || (this.chosenIds[0] == 6)) {
									nCount = 1;
								} else if (this.chosenIds[0] == 5) {
									nCount = 4;
								} else if ((this.chosenIds[0] == 7) || (this.chosenIds[0] == 9)) {
									nCount = 8;
								} else if (this.chosenIds[0] == 8) {
									nCount = 5;
								} else if ((this.chosenIds[0] == 10) || (this.chosenIds[0] == 12)) {
									nCount = 7;
								} else if (this.chosenIds[0] == 11) {
									nCount = 6;
								} else {
									nCount = 9;
								}
								// chosenIds[1] cycles from -1 to table 21's entry at nCount, then
								// up to one less than the entry at nCount + 1, then back to -1.
								// With entries 10 and 14 it runs -1, 10, 11, 12, 13, -1. The
								// entries must parse as integers or parseInt throws.
								if (this.chosenIds[1] == -1) {
									this.chosenIds[1] = Integer.parseInt(lookupText(5, 21, nCount));
								} else if (this.chosenIds[1] < (Integer.parseInt(lookupText(
										5,
										21,
										nCount
												+ 1))
										- 1)) {
									this.chosenIds[1]++;
								} else {
									this.chosenIds[1] = -1;
								}
							} else {
								// The range of chosenIds[1] depends on chosenIds[0], so editing
								// chosenIds[0] resets chosenIds[1] to -1.
								if ((this.cursorRow == 0) && (this.actionType == 0)) {
									this.chosenIds[1] = -1;
								}
								// Each earlier row takes (its table 15 entry + 1) consecutive
								// places in chosenIds, so row r starts at the sum of those entries
								// plus r. With entries 2 and 3 for rows 0 and 1, row 2 starts at
								// 7. That offset plus actionType must stay below 15.
								int nCount2 = 0;
								for (int i = 0; i < this.cursorRow; i++) {
									nCount2 += Integer.parseInt(lookupText(5, 15, i));
								}
								nCount2 += this.cursorRow;
								if (this.chosenIds[this.actionType + nCount2] < Integer.parseInt(lookupText(5,
										16,
										this.actionType
												+ nCount2))) {
									int[] iArr = this.chosenIds;
									int i2 = this.actionType + nCount2;
									iArr[i2]++;
								} else if ((this.actionType + nCount2) == 0) {
									this.chosenIds[0] = 0;
								} else {
									this.chosenIds[this.actionType + nCount2] = -1;
								}
							}
						} else if (this.actionType == Integer.parseInt(lookupText(5, 15, this.cursorRow))) {
							this.actionType = 0;
						} else {
							this.actionType++;
						}
					} else {
						this.letterCursor++;
					}
					break;
				case 5 :
					if (this.cursorRow == 0) {
						// densityLevel cycles 0..3: downward on this key, upward on the other.
						// Rows other than 0 and 1 toggle vibrationEnabled.
						if (this.densityLevel > 0) {
							this.densityLevel = (byte) (this.densityLevel - 1);
						} else {
							this.densityLevel = 3;
						}
					} else if (this.cursorRow == 1) {
						if (this.game.soundEnabled) {
							this.game.soundEnabled = false;
						} else {
							this.game.soundEnabled = true;
						}
					} else if (this.game.vibrationEnabled) {
						this.game.vibrationEnabled = false;
					} else {
						this.game.vibrationEnabled = true;
					}
					break;
				case 8 :
				case 10 :
					if ((this.screenId == 10) && (this.cursorRow != -1)) {
						if (this.canSkip) {
							if (this.colorSel < 6) {
								this.colorSel++;
							} else {
								this.colorSel = 0;
							}
							if (this.actionType == 1) {
								// colorSel cycles 0..6 and goes to the game at once: through
								// setTrainingLevel for actionType 1, through setGroupTraining otherwise.
								this.game.setTrainingLevel(this.actionResult, this.colorSel);
							} else {
								this.game.setGroupTraining(this.pageIndex, this.colorSel);
							}
						} else if (this.actionType == 0) {
							this.actionType = 1;
						} else {
							this.actionType = 0;
						}
						break;
					}
					// Slots can be edited only on the team being viewed, and only while onMatchDay is
					// clear.
					if ((this.activeIndex != this.viewedTeam) && (this.cursorRow != -1)) {
						return;
					}
					if (this.onMatchDay && (this.cursorRow != -1)) {
						return;
					}
					// If findA or findB finds the player on the selected row, the key removes that
					// player from the team's slots instead of moving them. The early return skips
					// the final repaint, so it is called here.
					if ((this.activeIndex == this.viewedTeam) && (this.cursorRow != -1)
							&& ((this.game.findInjury(this.teams[this.activeIndex].playerCode(this.actionResult)) != -1)
									|| (this.game.findBan(this.teams[this.activeIndex].playerCode(this.actionResult)) != -1))) {
						int nulIndex;
						if ((nulIndex = this.indexOfPlayerInSlots(this.activeIndex,
								this.teams[this.activeIndex].playerCode(this.actionResult))) != -1) {
							this.teams[this.activeIndex].slots[nulIndex] = -1;
						}
						repaint();
						return;
					}
					if (this.cursorRow != -1) {
						this.movePlayerToSlot(true);
						break;
					}
					// With no row selected, pageIndex pages over 0..3 without wrapping. At the end
					// the key does nothing, not even a repaint.
					if (this.pageIndex != 3) {
						this.pageIndex++;
						break;
					}
					return;

				case 9 :
					if ((this.teams[this.activeIndex].cells[this.cellCol][0] == 0)
							&& ((this.teams[this.activeIndex].cells[this.cellCol][1] == 13)
									|| (this.teams[this.activeIndex].cells[this.cellCol][1] == 14))
							&& (this.teams[this.activeIndex].cells[this.cellCol][2] != 99)) {
						return;
					}
					if (((this.teams[this.activeIndex].cells[this.cellCol][2] == 99)
							&& (this.teams[this.activeIndex].cells[this.cellCol][0] == 5)
							&& (this.teams[this.activeIndex].cells[this.cellCol][1] == 16))
							|| ((this.teams[this.activeIndex].cells[this.cellCol][0] == 11)
									&& ((this.teams[this.activeIndex].cells[this.cellCol][1] == 0)
											|| (this.teams[this.activeIndex].cells[this.cellCol][1] == 28)))) {
						return;
					}
					// Without autoSelect, a locked column at or past the last unreserved column
					// cannot be left.
					if (!this.autoSelect && this.game.hasExtra(this.activeIndex, this.cellCol)
							&& (this.teams[this.activeIndex].messageCount() > 1)
							&& ((this.teams[this.activeIndex].messageCount()
									- this.teams[this.activeIndex].unreadCount()) <= (this.cellCol + 1))) {
						return;
					}
					if ((this.teams[this.activeIndex].cells[this.cellCol][0] == 7)
							&& (this.teams[this.activeIndex].cells[this.cellCol][1] == 0)
							&& (this.cursorRow != 2)
							&& (this.teams[this.activeIndex].cells[this.cellCol][7] != 99)) {
						return;
					}
					// cellCol moves only within the unreserved columns, 0 to slotTotal - 1 -
					// reservedCount, and only when there are at least two of them. Click and
					// scroll state restart for the new column.
					if ((this.teams[this.activeIndex].messageCount() > 1)
							&& ((this.teams[this.activeIndex].messageCount()
									- this.teams[this.activeIndex].unreadCount()) != 1)) {
						if (this.teams[this.activeIndex].messageCount()
								- 1 - this.teams[this.activeIndex].unreadCount() == this.cellCol) {
							return;
						}
						this.clickCount = 0;
						this.scrollOffset = 0;
						this.canScroll = false;
						this.cellCol++;
						break;
					}
					return;

				case 11 :
					if (!this.autoScroll) {
						this.canGoPrev = false;
						this.extraCounter++;
						break;
					}
					repaint();
					return;

				case 15 :
				case 17 :
				case 18 :
					if (this.cursorRow != -1) {
						return;
					}
					if (this.pageIndex != 7) {
						this.pageIndex++;
						// On screen 17, position 1 is skipped when game.focus differs from
						// category: forward 1 becomes 2, and backward 1 becomes 0.
						if ((this.screenId == 17) && (this.pageIndex == 1)
								&& (this.game.focus != this.category)) {
							this.pageIndex = 2;
						}
						// A new position restarts animFrame and autoApplied.
						this.animFrame = 0;
						this.autoApplied = 0;
						break;
					}
					return;

				case 16 :
					if (this.cursorRow != -1) {
						return;
					}
					// Screen 16 allows positions 0..7 when game.focus equals category, otherwise
					// 0..4.
					if (((this.game.focus == this.category) && (this.pageIndex != 7))
							|| ((this.game.focus != this.category) && (this.pageIndex != 4))) {
						this.pageIndex++;
						this.animFrame = 0;
						this.autoApplied = 0;
						break;
					}
					return;
				case 19 :
					if ((this.cursorRow != -1) && (this.pageIndex == 0)) {
						return;
					}
					// Paging needs no canSkip and actionResult -1. It also needs a subState other
					// than 9 and 61, unless afterState is 50. The forward limit is defaultLimit;
					// the backward limit is extraPage.
					if (!this.canSkip && (((this.subState != 9) && (this.subState != 61)) || (this.afterState == 50))
							&& (this.actionResult == -1)) {
						// When pageIndex is -1 and a row on the viewed team is selected, the key
						// confirms instead of paging.
						if ((this.pageIndex == -1) && (this.activeIndex == this.viewedTeam) && (this.cursorRow != -1)) {
							this.confirmSelection();
							break;
						}
						if (this.pageIndex == this.defaultLimit) {
							break;
						}
						this.paused2 = false;
						this.pageIndex++;
					}
					break;
				case 24 :
					this.game.apply(this.cursorRow, 1, 0);
					break;
				case 25 :
				case 26 :
				case 28 :
					// actionResult wraps over 0..rowCount - 1 of team viewedTeam.
					if (this.actionResult < (this.teams[this.viewedTeam].size - 1)) {
						this.actionResult++;
					} else {
						this.actionResult = 0;
					}
					break;
				case 27 :
				case 29 :
				case 30 :
				case 31 :
					return;

				case 36 :
					this.scrollOffset = 0;
					// colorIndex and paletteIndex each cycle 1..3 in step. Only this direction
					// also resets scrollOffset.
					this.colorIndex = (byte) (this.colorIndex + 1);
					if (this.colorIndex > 3) {
						this.colorIndex = 1;
					}
					this.paletteIndex = (byte) (this.paletteIndex + 1);
					if (this.paletteIndex > 3) {
						this.paletteIndex = 1;
					}
					break;

				case 41 :
				case 43 :
				case 44 :
					if (this.cursorRow == -1) {
						// The bound uses integer division: pageCount 25 allows positions 0..2.
						if (this.pageIndex < (this.pageCount / 10)) {
							this.pageIndex++;
							break;
						}
						return;
					}
					return;

				case 46 :
					if (this.cursorRow == -1) {
						// lastRow 30 allows positions 0..2.
						if (this.pageIndex < (this.lastRow / 11)) {
							this.pageIndex++;
							break;
						}
						return;
					}
					break;

				case 48 :
					if (this.pageIndex < 2) {
						this.pageIndex++;
						this.scrollOffset = 0;
						this.canScroll = false;
						this.matchingRows = 0;
						this.drawnRows = 0;
						break;
					}
					return;

				case 50 :
					// In phase 1, position 3 cannot be left in either direction.
					if ((this.battleState.mode == 1) && (this.pageIndex == 3)) {
						return;
					}
					if (this.pageIndex != 3) {
						this.pageIndex++;
						break;
					}
					return;


				case 55 : {
					// Row 2 moves anchorY in steps of 5 over 0..50 and wraps. Row 1 changes
					// anchorX, and so does row 0 once creditA or creditB reaches game.limit.
					// Otherwise the key does nothing.
					if ((this.cursorRow != 1)
							&& ((this.cursorRow != 0) || ((this.creditA < this.game.leagueClubCount) && (this.creditB < this.game.leagueClubCount)))) {
						if (this.cursorRow == 2) {
							if (this.anchorY <= 45) {
								this.anchorY += 5;
								break;
							}
							this.anchorY = 0;
						}
						break;
					}
					// anchorX is an offset added to currentValue, and the sum is capped at
					// 51,000,000. The last step is shortened to land on the cap exactly. With
					// currentValue 50,000,000, anchorX 900,000 and step 200,000, anchorX becomes
					// 1,000,000. If currentValue is already above the cap, anchorX becomes
					// negative.
					int maxValue = 51000000;
					int currentValue;
					int step;
					// itemType 9 takes its base from cell column 3, 4 or 5, chosen by column 1.
					// Types 90 and 43 to 46 read the bonus for activeTeam; all other types read it
					// for viewedTeam.
					if (this.itemType == 9) {
						short baseValue;
						if (this.teams[this.activeIndex].cells[this.cellCol][1] == 0) {
							baseValue = this.teams[this.activeIndex].cells[this.cellCol][3];
						} else if (this.teams[this.activeIndex].cells[this.cellCol][1] == 1) {
							baseValue = this.teams[this.activeIndex].cells[this.cellCol][4];
						} else {
							baseValue = this.teams[this.activeIndex].cells[this.cellCol][5];
						}
						// A short times 10000 stays within int range: 32767 * 10000 is
						// 327,670,000.
						currentValue = baseValue * 10000;
						step = stepSize(maxValue, currentValue, this.anchorX, true);
					} else if ((this.itemType != 90) && (this.itemType != 43)
							&& (this.itemType != 44)
							&& (this.itemType != 45) && (this.itemType != 46)) {
						step = stepSize(maxValue,
								this.game.playerStat(this.currentCode, 31, this.viewedTeam, -1),
								this.anchorX,
								true);
						currentValue = this.game.playerStat(this.currentCode, 31, this.viewedTeam, -1);
					} else {
						step = stepSize(maxValue,
								this.game.playerStat(this.currentCode, 31, this.activeTeam, -1),
								this.anchorX,
								true);
						currentValue = this.game.playerStat(this.currentCode, 31, this.activeTeam, -1);
					}
					if ((currentValue + this.anchorX) < maxValue) {
						if ((maxValue - (currentValue + this.anchorX)) >= step) {
							this.anchorX += step;
							break;
						}
						this.anchorX = maxValue - currentValue;
						break;
					}
					this.anchorX = maxValue - currentValue;
					break;
				}

				case 56 :
					if (this.cursorRow == -1) {
						// Unlike screens 41, 43 and 44, the bound here is pageCount itself,
						// inclusive.
						if (this.pageIndex < this.pageCount) {
							this.pageIndex++;
							break;
						}
						return;
					}
					break;

				case 64 :
					if (this.cursorRow > -1) {
						return;
					}
					if (this.category < (this.game.total - 1)) {
						this.category++;
					} else {
						this.category = 0;
					}
					this.game.buildTable(0, this.category);
					break;

				case 65 :
					if (this.pageIndex != 3) {
						this.pageIndex++;
					} else {
						this.pageIndex = 0;
					}
					this.animFrame = 0;
					break;

				case 72 :
					if ((this.subState != 61) && (this.subState != 60)) {
						break;
					}
					// Only subStates 60 and 61 page, over 0..1. Other subStates still repaint.
					if (this.pageIndex < 1) {
						this.pageIndex++;
					}
					break;

				case 79 :
					if (this.pageIndex < 9) {
						this.pageIndex++;
					}
					break;

				case 91 :
					if (this.cursorRow == -1) {
						// The second position exists only when rowsOf(dragStartY) exceeds 12.
						// cacheFilled is cleared on each page change.
						if ((this.game.rowsOf(this.dragStartY) > 12) && (this.pageIndex < 1)) {
							this.cacheFilled = false;
							this.pageIndex++;
							repaint();
							break;
						}
						return;
					}
					break;
				case 92 :
					// This needs at least two active slots. Direction 0 is forward and 1 is
					// backward. currentTable and cachedTable end up on the same region.
					if (countActiveSlots() > 1) {
						category = nextValidSlot(category, 0);
						currentTable = getRegionAt(game.currentDate, category);
						cachedTable = currentTable;
						game.buildTable(0, category);
						animFrame = 0;
					}
					break;
				case 93 :
					this.game.apply(this.cursorRow, 1, 1);
					break;

				case 95 :
					if (this.pendingAction == -3) {
						if (this.cursorX < 10) {
							this.cursorX++;
							// This scan skips slots with negative entries and wraps over 0..10. At
							// least one of slots 0..10 must be non-negative, or the scan never
							// ends.
							while (this.teams[this.activeIndex].slots[this.cursorX] < 0) {
								if (this.cursorX < 10) {
									this.cursorX++;
								} else {
									this.cursorX = 0;
								}
							}
						} else {
							this.cursorX = 0;
							while (this.teams[this.activeIndex].slots[this.cursorX] < 0) {
								this.cursorX++;
							}
						}
					}
					break;
				default :
					return;
			}
		} else {
			switch (this.screenId) {
				case -10 :
					nCount3 = this.teams[this.game.homeTeam].slotCount();
					if (this.focusOnLeft) {
						this.cursorX--;
						if (this.altFocus == this.cursorX) {
							this.cursorX--;
						}
						if (this.cursorX == -1) {
							this.cursorX = nCount3 - 1;
							if (this.altFocus == this.cursorX) {
								this.cursorX--;
							}
						}
					} else {
						this.altFocus--;
						if (this.altFocus == this.cursorX) {
							this.altFocus--;
						}
						if (this.altFocus == -1) {
							this.altFocus = nCount3 - 1;
							if (this.altFocus == this.cursorX) {
								this.altFocus--;
							}
						}
					}
					break;
				case -9 :
					if (this.cursorRow == 0) {
						if (this.game.focus == 0) {
							this.game.focus = this.game.total - 1;
						} else {
							GameEngine gameEngine3 = this.game;
							gameEngine3.focus--;
						}
						this.viewedTeam = this.game.offsetOf(this.game.focus);
					} else {
						this.viewedTeam -= this.game.offsetOf(this.game.focus);
						this.viewedTeam--;
						if (this.viewedTeam < 0) {
							this.viewedTeam = this.game.groupSizes[this.game.focus] - 1;
						}
						this.viewedTeam += this.game.offsetOf(this.game.focus);
					}
					break;
				case -8 :
					do {
						this.chosenSkills[this.cursorRow]--;
						if (this.chosenSkills[this.cursorRow] < 0) {
							this.chosenSkills[this.cursorRow] = 11;
						}
					} while ((this.chosenSkills[0] == this.chosenSkills[this.cursorRow] && this.cursorRow != 0)
							|| ((this.chosenSkills[1] == this.chosenSkills[this.cursorRow] && this.cursorRow != 1)
									|| (this.chosenSkills[2] == this.chosenSkills[this.cursorRow] && this.cursorRow != 2)));
					break;
				case -3 :
				case 42 :
					if ((this.screenId != -3)
							&& ((this.screenId != 42) || (this.cursorRow != 4) || !this.canSkip || (this.actionType != 1))) {
						if (this.canSkip) {
							if ((this.cursorRow == 0) && (this.actionType == 1)) {
								int nCount9;
								if (this.chosenIds[0] == 0) {
									nCount9 = 0;
								} else if ((this.chosenIds[0] == 1) || (this.chosenIds[0] == 3)) {
									nCount9 = 2;
								} else if (this.chosenIds[0] == 2) {
									nCount9 = 3;
								} else if ((this.chosenIds[0] == 4) || (this.chosenIds[0] == 6)) {
									nCount9 = 1;
								} else if (this.chosenIds[0] == 5) {
									nCount9 = 4;
								} else if ((this.chosenIds[0] == 7) || (this.chosenIds[0] == 9)) {
									nCount9 = 8;
								} else if (this.chosenIds[0] == 8) {
									nCount9 = 5;
								} else if ((this.chosenIds[0] == 10) || (this.chosenIds[0] == 12)) {
									nCount9 = 7;
								} else if (this.chosenIds[0] == 11) {
									nCount9 = 6;
								} else {
									nCount9 = 9;
								}
								// This is the reverse of the forward cycle: -1 goes to the top of
								// the range, and the bottom value goes back to -1.
								if (this.chosenIds[1] == -1) {
									this.chosenIds[1] = Integer.parseInt(lookupText(
											5,
											21,
											nCount9
													+ 1))
											- 1;
								} else if (this.chosenIds[1] > Integer.parseInt(lookupText(5, 21, nCount9))) {
									this.chosenIds[1]--;
								} else {
									this.chosenIds[1] = -1;
								}
							} else {
								if ((this.cursorRow == 0) && (this.actionType == 0)) {
									this.chosenIds[1] = -1;
								}
								int nCount10 = 0;
								for (int i3 = 0; i3 < this.cursorRow; i3++) {
									nCount10 += Integer.parseInt(lookupText(5, 15, i3));
								}
								nCount10 += this.cursorRow;
								// Going back, place 0 stops at 0 and the other places stop at -1,
								// then wrap to their table 16 maximum.
								if ((this.chosenIds[this.actionType + nCount10] > -1)
										&& ((this.actionType + nCount10) != 0)
										|| (this.chosenIds[this.actionType + nCount10] > 0)
										&& ((this.actionType + nCount10) == 0)) {
									int[] iArr2 = this.chosenIds;
									int i5 = this.actionType + nCount10;
									iArr2[i5]--;
								} else {
									this.chosenIds[this.actionType + nCount10] = Integer.parseInt(lookupText(5,
											16,
											this.actionType
													+ nCount10));
								}
							}
						} else if (this.actionType == 0) {
							this.actionType = Integer.parseInt(lookupText(5, 15, this.cursorRow));
						} else {
							this.actionType--;
						}
					} else {
						this.letterCursor--;
					}
					break;
				case 5 :
					if (this.cursorRow == 0) {
						if (this.densityLevel < 3) {
							this.densityLevel = (byte) (this.densityLevel + 1);
						} else {
							this.densityLevel = 0;
						}
					} else if (this.cursorRow == 1) {
						if (!this.game.soundEnabled) {
							this.game.soundEnabled = true;
						} else {
							this.game.soundEnabled = false;
						}
					} else if (this.game.vibrationEnabled) {
						this.game.vibrationEnabled = false;
					} else {
						this.game.vibrationEnabled = true;
					}
					break;
				case 8 :
				case 10 :
					if ((this.screenId == 10) && (this.cursorRow != -1)) {
						if (this.canSkip) {
							if (this.colorSel > 0) {
								this.colorSel--;
							} else {
								this.colorSel = 6;
							}
							if (this.actionType == 1) {
								this.game.setTrainingLevel(this.actionResult, this.colorSel);
							} else {
								this.game.setGroupTraining(this.pageIndex, this.colorSel);
							}
						} else if (this.actionType == 0) {
							this.actionType = 1;
						} else {
							this.actionType = 0;
						}
						break;
					}
					if ((this.activeIndex != this.viewedTeam) && (this.cursorRow != -1)) {
						return;
					}
					if (this.onMatchDay && (this.cursorRow != -1)) {
						return;
					}
					if ((this.activeIndex == this.viewedTeam) && (this.cursorRow != -1)
							&& ((this.game.findInjury(this.teams[this.activeIndex].playerCode(this.actionResult)) != -1)
									|| (this.game.findBan(this.teams[this.activeIndex].playerCode(this.actionResult)) != -1))) {
						int nulIndex2;
						if ((nulIndex2 = this.indexOfPlayerInSlots(this.activeIndex,
								this.teams[this.activeIndex].playerCode(this.actionResult))) != -1) {
							this.teams[this.activeIndex].slots[nulIndex2] = -1;
						}
						repaint();
						return;
					}
					if (this.cursorRow != -1) {
						this.movePlayerToSlot(false);
						break;
					}
					if (this.pageIndex != 0) {
						this.pageIndex--;
						break;
					}
					return;

				case 9 :
					if ((this.teams[this.activeIndex].cells[this.cellCol][0] == 0)
							&& ((this.teams[this.activeIndex].cells[this.cellCol][1] == 13)
									|| (this.teams[this.activeIndex].cells[this.cellCol][1] == 14))
							&& (this.teams[this.activeIndex].cells[this.cellCol][2] != 99)) {
						return;
					}
					if (((this.teams[this.activeIndex].cells[this.cellCol][2] == 99)
							&& (this.teams[this.activeIndex].cells[this.cellCol][0] == 5)
							&& (this.teams[this.activeIndex].cells[this.cellCol][1] == 16))
							|| ((this.teams[this.activeIndex].cells[this.cellCol][0] == 11)
									&& ((this.teams[this.activeIndex].cells[this.cellCol][1] == 0)
											|| (this.teams[this.activeIndex].cells[this.cellCol][1] == 28)))) {
						return;
					}
					if (!this.autoSelect && this.game.hasExtra(this.activeIndex, this.cellCol)
							&& (this.teams[this.activeIndex].messageCount() > 1)
							&& ((this.teams[this.activeIndex].messageCount()
									- this.teams[this.activeIndex].unreadCount()) <= (this.cellCol + 1))) {
						return;
					}
					if ((this.teams[this.activeIndex].cells[this.cellCol][0] == 7)
							&& (this.teams[this.activeIndex].cells[this.cellCol][1] == 0)
							&& (this.cursorRow != 2)
							&& (this.teams[this.activeIndex].cells[this.cellCol][7] != 99)) {
						return;
					}
					if ((this.teams[this.activeIndex].messageCount() > 1)
							&& ((this.teams[this.activeIndex].messageCount()
									- this.teams[this.activeIndex].unreadCount()) != 1)) {
						if (this.teams[this.activeIndex].messageCount()
								- 1 - this.teams[this.activeIndex].unreadCount() == this.cellCol) {
							this.cellCol--;
							this.clickCount = 0;
							this.scrollOffset = 0;
							this.canScroll = false;
							break;
						}
						if (this.cellCol == 0) {
							break;
						}
						this.cellCol--;
						this.clickCount = 0;
						this.scrollOffset = 0;
						this.canScroll = false;
					}
					break;

				case 11 :
					if (!this.canGoPrev) {
						this.autoScroll = false;
						this.extraCounter--;
						break;
					}
					repaint();
					return;

				case 15 :
				case 16 :
				case 17 :
				case 18 :
					if (this.cursorRow != -1) {
						return;
					}
					if (this.pageIndex != 0) {
						this.pageIndex--;
						if ((this.screenId == 17) && (this.pageIndex == 1)
								&& (this.game.focus != this.category)) {
							this.pageIndex = 0;
						}
						this.autoApplied = 0;
						this.animFrame = 0;
						break;
					}
					return;

				case 19 :
					if ((this.afterState == 50) && (this.cursorRow != -1) && (this.pageIndex == 0)) {
						return;
					}
					if (!this.canSkip && (((this.subState != 9) && (this.subState != 61)) || (this.afterState == 50))
							&& (this.actionResult == -1)) {
						if ((this.pageIndex == -1) && (this.activeIndex == this.viewedTeam) && (this.cursorRow != -1)) {
							this.confirmSelection();
							break;
						}
						if (this.pageIndex == this.extraPage) {
							break;
						}
						this.pageIndex--;
						break;
					}
					return;
				case 24 :
					this.game.apply(this.cursorRow, 0, 0);
					break;
				case 25 :
				case 26 :
				case 28 :
					if (this.actionResult > 0) {
						this.actionResult--;
					} else {
						this.actionResult = this.teams[this.viewedTeam].size - 1;
					}
					break;
				case 27 :
				case 29 :
				case 30 :
				case 31 :
					return;

				case 36 :
					this.colorIndex = (byte) (this.colorIndex - 1);
					if (this.colorIndex < 1) {
						this.colorIndex = 3;
					}
					this.paletteIndex = (byte) (this.paletteIndex - 1);
					if (this.paletteIndex < 1) {
						this.paletteIndex = 3;
					}
					break;
				case 41 :
				case 43 :
				case 44 :
					if (this.cursorRow == -1) {
						if (this.pageIndex > 0) {
							this.pageIndex--;
							// Paging back sets firstCol to -2; paging forward leaves it unchanged.
							this.firstCol = -2;
							break;
						}
						return;
					}
					return;

				case 46 :
				case 56 :
					if (this.cursorRow == -1) {
						if (this.pageIndex > 0) {
							this.pageIndex--;
						}
						break;
					}
					return;

				case 48 :
					if (this.pageIndex > 0) {
						this.pageIndex--;
						this.scrollOffset = 0;
						this.canScroll = false;
						this.matchingRows = 0;
						this.drawnRows = 0;
						break;
					}
					return;

				case 50 :
					if ((this.battleState.mode == 1) && (this.pageIndex == 3)) {
						return;
					}
					if (this.pageIndex != 0) {
						this.pageIndex--;
						break;
					}
					return;

				case 55 : {
					if ((this.cursorRow != 1)
							&& ((this.cursorRow != 0) || ((this.creditA < this.game.leagueClubCount) && (this.creditB < this.game.leagueClubCount)))) {
						if (this.cursorRow == 2) {
							if (this.anchorY >= 5) {
								this.anchorY -= 5;
								break;
							}
							this.anchorY = 50;
						}
						break;
					}
					// baseCost + anchorX + b <= b reduces to baseCost + anchorX <= 0. So lowering
					// stops once the offset cancels baseCost.
					if ((this.cellIndex > -1) && (((this.baseCost + this.anchorX) + this.game.playerStat(
							this.teams[this.creditB].playerCode(this.cellIndex),
							31,
							this.creditB,
							-1)) <= this.game.playerStat(this.teams[this.creditB].playerCode(this.cellIndex), 31, this.creditB, -1))) {
						return;
					}
					// An offset of exactly 10 snaps back to 0 instead of stepping down.
					if (this.anchorX == 10) {
						this.anchorX = 0;
						break;
					}
					int maxValue = 51000000;
					int minAllowed = 0;
					int currentValue;
					if (this.itemType == 9) {
						short baseValue;
						if (this.teams[this.activeIndex].cells[this.cellCol][1] == 0) {
							baseValue = this.teams[this.activeIndex].cells[this.cellCol][3];
						} else if (this.teams[this.activeIndex].cells[this.cellCol][1] == 1) {
							baseValue = this.teams[this.activeIndex].cells[this.cellCol][4];
						} else {
							baseValue = this.teams[this.activeIndex].cells[this.cellCol][5];
						}
						currentValue = baseValue * 10000;
						// For itemType 9 with column 1 code 0, the floor is the current value, so
						// the offset cannot go below 0. Every other case keeps a floor of 0.
						if (this.teams[this.activeIndex].cells[this.cellCol][1] == 0) {
							maxValue = 51000000;
							if (this.teams[this.activeIndex].cells[this.cellCol][1] == 1) {
								minAllowed = 0;
							} else {
								minAllowed = currentValue;
							}
						}
					} else {
						// Outside itemType 9, the ceiling passed to stepSize comes from the team's
						// limits[0].
						maxValue = this.teams[this.activeIndex].limits[0];
						if ((this.itemType != 90) && (this.itemType != 43)
								&& (this.itemType != 44)
								&& (this.itemType != 45) && (this.itemType != 46)) {
							currentValue = this.game.playerStat(this.currentCode, 31, this.viewedTeam, -1);
						} else {
							currentValue = this.game.playerStat(this.currentCode, 31, this.activeTeam, -1);
						}
					}
					int step = stepSize(maxValue, currentValue, this.anchorX, false);
					// A step that would reach or pass minAllowed puts the total exactly on
					// minAllowed. currentValue 30,000, anchorX 5,000 and step 40,000 give anchorX
					// -30,000.
					if (((currentValue + this.anchorX) - step) <= minAllowed) {
						this.anchorX = minAllowed - currentValue;
						break;
					}
					this.anchorX -= step;
					break;
				}

				case 64 :
					if (this.cursorRow > -1) {
						return;
					}
					if (this.category > 0) {
						this.category--;
					} else {
						this.category = this.game.total - 1;
					}
					this.game.buildTable(0, this.category);
					break;

				case 65 :
					if (this.pageIndex != 0) {
						this.pageIndex--;
					} else {
						this.pageIndex = 3;
					}
					this.animFrame = 0;
					break;

				case 72 :
					if ((this.subState != 61) && (this.subState != 60)) {
						break;
					}
					if (this.pageIndex > 0) {
						this.pageIndex--;
					}
					break;

				case 79 :
					if (this.pageIndex > 0) {
						this.pageIndex--;
					}
					// Moving back never lands on 4 or 9: 5 goes to 3. Moving forward stops on
					// both.
					if (this.pageIndex == 9) {
						this.pageIndex = 8;
					}
					if (this.pageIndex == 4) {
						this.pageIndex = 3;
					}
					break;

				case 91 :
					if (this.cursorRow == -1) {
						if (this.pageIndex == 1) {
							this.cacheFilled = false;
							this.pageIndex--;
						}
						repaint();
						break;
					}
					return;
				case 92 :
					if (countActiveSlots() > 1) {
						category = nextValidSlot(category, 1);
						currentTable = getRegionAt(game.currentDate, category);
						cachedTable = currentTable;
						game.buildTable(0, category);
						animFrame = 0;
					}
					break;
				case 93 :
					this.game.apply(this.cursorRow, 0, 1);
					break;

				case 95 :
					if (this.pendingAction == -3) {
						if (this.cursorX > 0) {
							this.cursorX--;
							// This is the same scan backwards, wrapping from 0 to 10.
							while (this.teams[this.activeIndex].slots[this.cursorX] < 0) {
								if (this.cursorX > 0) {
									this.cursorX--;
								} else {
									this.cursorX = 10;
								}
							}
						} else {
							this.cursorX = 10;
							while (this.teams[this.activeIndex].slots[this.cursorX] < 0) {
								this.cursorX--;
							}
						}
					}
					break;
				default :
					return;
			}
		}
		// Cases that return skip this repaint. Those that change state before returning repaint
		// themselves.
		repaint();
	}

  /**
   * Sets or adds to progress, capping it at 100 but never raising it from below; for example 95
   * plus 10 gives 100. serviceRepaints makes the paint finish before returning, so the bar updates
   * during long engine work.
   */
  public final void setProgress(int amount, boolean append) {
    if (append) {
      this.progress += amount;
    } else {
      this.progress = amount;
    }
    if (this.progress > 100) {
      this.progress = 100;
    }
    repaint();
    serviceRepaints();
  }

  // kind 0 stores the current game in the rule table, kind 1 resets the season, any other value starts a new game
  public final void startAction(final int kind) {
    // Each action runs on its own thread, so the canvas can keep painting while the engine works.
    worker = new Thread() {

      public final void run() {
        if (kind == 0) {
          isRendering = true;
          recording = true;
          setProgress(10, false);
          String[][] table = game.listSaveSlots();
          // cursorRow picks the table row and must be a valid index here; a new game sets it to
          // -1.
          table[cursorRow][0] = "" + game.getTeamName(game.homeTeam, 0);
          // Integer division turns days into weeks; round 2 with 20 days gives "3/2".
          table[cursorRow][1] = (game.round + 1) + "/" + (game.currentDate / 7);
          table[cursorRow][2] = game.summary;
          game.setSaveSlots(table);
          setProgress(11, false);
          game.advanceWeek();
          isRendering = false;
          recording = false;
          screenId = 3;
          repaint();
          return;
        }
        if (kind == 1) {
          isRendering = true;
          attacking = true;
          setProgress(10, false);
          game.resetSeason();
          isRendering = false;
          attacking = false;
          game.dirtyFlag = false;
          activeIndex = -1;
          screenId = 0;
          subState = 0;
          repaint();
          return;
        }
        isRendering = true;
        recruiting = true;
        setProgress(10, false);
        game.reset();
        cursorRow = -1;
        screenId = 0;
        subState = 0;
        itemSubType = 0;
        letterCursor = 0;
        for (int i = 0; i < 15; i++) {
          slotValues[i] = -33;
        }
        letterCursor = 0;
        teams[game.homeTeam].addMessage(5, 0, game.homeTeam, game.homeTeam, teams[game.homeTeam].baseRating, teams[game.homeTeam].baseRating);
        for (int i = 0; i < game.teamTotal; i++) {
          teams[i].resetFlags();
          if (game.isActive(i)) {
            teams[i].assignSlot(i);
          }
          teams[i].stats[11] = -100;
        }
        // Integer division, so a rating of 25000 passes 2.
        teams[game.homeTeam].addMessage(5, 2, teams[game.homeTeam].ratings[0] / 10000, -1, -1, -1);
        teams[game.homeTeam].addMessage(0, 13, -1, -1, -1, -1);
        game.prepareTurn();
        game.finishTurn();
        setProgress(100, false);
        isRendering = false;
        recruiting = false;
        // Assigned directly after the final 100% paint, so -1 skips the cap in setProgress.
        progress = -1;
        activeIndex = -1;
        aborted = false;
        repaint();
      }
    };
    progress = -1;
    worker.start();
    worker = null;
  }

    // Leaves the current screen and moves on to the screen that follows it.
    final void updateState() {
        // Each case picks the next state. Cases that return skip the repaint at the end, and so do
        // unknown states.
        switch (screenId) {
            case -12:
                startAction(0);
                break;
            case -11:
                {
                    // The loading frame is painted and flushed before the slot is cleared and
                    // written, so it shows during the blocking save. progress goes from 0 to 5
                    // between the two steps. hoverIndex must be a valid slot row.
                    progress = 0;
                    isRendering = true;
                    recording = true;
                    repaint();
                    serviceRepaints();
                    String[][] slots = game.listSaveSlots();
                    slots[cursorRow][0] = "";
                    slots[cursorRow][1] = "";
                    slots[cursorRow][2] = "";
                    game.setSaveSlots(slots);
                    progress = 5;
                    repaint();
                    serviceRepaints();
                    game.saveSlot(cursorRow);
                    recording = false;
                    screenId = 3;
                    break;
                }
            case -10:
                // Only subStates 9 and 75 return directly, after taking the two chosen players
                // from the active team. Any other subState goes through -9 with the cursor at 0.
                if (subState != 9 && subState != 75) {
                    screenId = -9;
                    cursorRow = 0;
                    break;
                }
                screenId = subState;
                game.firstPlayer = teams[activeIndex].playerCode(cursorX);
                game.secondPlayer = teams[activeIndex].playerCode(altFocus);
                break;
            case -9:
                screenId = subState;
                break;
            case -8:
                // Screen -8 holds while waiting is set and returns without a repaint.
                if (aborted) {
                    return;
                }
                screenId = -7;
                aborted = false;
                break;
            case -7:
                screenId = -3;
                break;
            case -3:
                screenId = -1;
                break;
            case -2:
                screenId = -1;
                break;
            case 0:
                screenId = 8;
                viewedTeam = activeIndex;
                subState = 0;
                pageIndex = 0;
                cursorRow = -1;
                actionType = 0;
                break;
            case 1:
                if (itemSubType == 19) {
                    screenId = itemSubType;
                    itemSubType = 0;
                    cursorRow = -1;
                    break;
                }
                if (afterState == 1 && prevState != 0) {
                    screenId = 8;
                    actionType = 0;
                    break;
                }
                screenId = 0;
                viewedTeam = activeIndex;
                subState = 0;
                break;
            case 2:
                // Platform 3 returns to state -1 instead of opening updateUrl. If the request or
                // the shutdown throws, the state stays 2.
                if (midlet.linkStage == 3) {
                    screenId = -1;
                    break;
                }
                try {
                    midlet.platformRequest(midlet.linkAddress);
                    midlet.destroyApp(true);
                    break;
                } catch (Exception e1) {
                    break;
                }
            case 3:
                if (activeIndex == -1) {
                    screenId = -1;
                } else {
                    screenId = 0;
                }
                viewedTeam = activeIndex;
                cursorRow = -1;
                break;
            case 4:
                if (onMatchDay) {
                    animFrame = 0;
                    screenId = 92;
                    category = nextValidSlot(game.focus, 2);
                    break;
                }
                screenId = 60;
                break;
            case 5:
                // The settings are stored as the options screen is left.
                game.setSaveSlots(game.listSaveSlots());
                if (activeIndex == -1) {
                    screenId = -1;
                    break;
                }
                screenId = 3;
                break;
            case 6:
                screenId = 3;
                break;
            case 7:
                // The exit frame is painted and flushed, then held for 3000 ms before the MIDlet
                // is destroyed.
                exiting = true;
                repaint();
                serviceRepaints();
                pause(3000);
                try {
                    midlet.destroyApp(true);
                    break;
                } catch (Exception e1) {
                    break;
                }
            case 8:
                // This restores the list scroll and cursor saved when the list was left. Lists 17
                // and 64 use the alternate cursor.
                pageIndex = counter;
                if (subState != 17 && subState != 64) {
                    cursorRow = hoverIndex;
                } else {
                    cursorRow = exitSlot;
                }
                screenId = subState;
                itemCount = 0;
                viewedTeam = activeIndex;
                break;
            case 9:
                {
                    short eventType = teams[activeIndex].cells[cellCol][0];
                    short eventKind = teams[activeIndex].cells[cellCol][1];
                    // This comparison runs against the text shown for that menu. While that menu
                    // is open, confirming an event opens the player screen 27 for the player named
                    // in the event row. findPlayerColumn gives the column that holds the player
                    // id, or -1 to stay put.
                    if (cityName.compareTo(lookupText(1, 6, 13)) == 0) {
                        actionResult = game.findPlayerSlot(eventType, eventKind);
                        if (actionResult == -1) {
                            return;
                        }
                        actionResult = teams[activeIndex].cells[cellCol][actionResult];
                        viewedTeam = game.teamOfPlayer(actionResult);
                        actionResult = game.playerIndex(viewedTeam, actionResult);
                        screenId = 27;
                        break;
                    }
                    // Column 7 of an event row marks that the event has been handled: 98 for the
                    // screen-49 events, 99 for the screen-83 and negotiation events. It is written
                    // before leaving, so reopening the same event falls through to the later
                    // checks instead of opening that screen again.
                    if ((eventType == 5 && eventKind == 28
                            || eventType == 11 && (eventKind == 1 || eventKind == 22 || eventKind == 24 || eventKind == 26)
                            || eventType == 14 && eventKind >= 19 && eventKind < 24 || eventType == 12)
                            && teams[activeIndex].cells[cellCol][7] != 98) {
                        screenId = 49;
                        subState = 9;
                        actionType = 0;
                        teams[activeIndex].cells[cellCol][7] = 98;
                        break;
                    }
                    if (eventType == 14 && eventKind == 28 && teams[activeIndex].cells[cellCol][7] != 99) {
                        teams[activeIndex].cells[cellCol][7] = 99;
                        screenId = 83;
                        break;
                    }
                    // These events stay on the list without a repaint until their column 2 is 99.
                    if (eventType == 0 && (eventKind == 13 || eventKind == 14) && teams[activeIndex].cells[cellCol][2] != 99) {
                        return;
                    }
                    if (teams[activeIndex].cells[cellCol][2] == 99 && eventType == 5 && eventKind == 16
                            || eventType == 11 && (eventKind == 0 || eventKind == 28)) {
                        return;
                    }
                    // An event of type 7 and kind 0 or 1 opens the negotiation screen with every
                    // offer field cleared. auctionReturnState 9 brings confirmation back to this
                    // list.
                    if (eventType == 7 && eventKind >= 0 && eventKind < 2 && teams[activeIndex].cells[cellCol][7] != 99) {
                        screenId = 55;
                        cellIndex = -1;
                        baseCost = 0;
                        selectedIndex = -999;
                        anchorY = 0;
                        itemType = 9;
                        cursorRow = 0;
                        anchorX = 0;
                        scrollOffset = 0;
                        canScroll = false;
                        teams[activeIndex].cells[cellCol][7] = 99;
                        inMenu = false;
                        repaint();
                        serviceRepaints();
                        break;
                    }
                    // This branch runs once no events are left pending. If the selected event is
                    // the final one, the warning is shown once and the screen stays. Only the next
                    // confirm rebuilds the list, and the rebuild clears warningShown again.
                    if (teams[activeIndex].unreadCount() <= 0) {
                        if (game.hasExtra(activeIndex, cellCol)
                                && teams[activeIndex].messageCount() - teams[activeIndex].unreadCount() <= cellCol + 1
                                && !autoSelect) {
                            autoSelect = true;
                            repaint();
                            return;
                        }
                        isRendering = true;
                        repaint();
                        serviceRepaints();
                        // Rebuilding the event list takes a while, so it runs in the background.
                        worker = new Thread() {
                            public final void run() {
                                busy = true;
                                screenId = 0;
                                viewedTeam = activeIndex;
                                subState = 0;
                                teams[activeIndex].clearInbox();
                                teams[activeIndex].resetFlags();
                                game.refresh();
                                autoSelect = false;
                                cellCol = 0;
                                cursorRow = -1;
                                scrollOffset = 0;
                                canScroll = false;
                                resetColors();
                                busy = false;
                                repaint();
                                serviceRepaints();
                            }
                        };
                        // The rebuild thread sets state, cursor and list fields itself while paint
                        // can run. The loading flag is true for the whole rebuild. The reference
                        // is dropped at once, and the thread keeps running on its own.
                        worker.start();
                        worker = null;
                        return;
                    }
                    // An event of type 7 and kind 1 with events still pending is only marked as
                    // handled. The screen stays 9 and the details are hidden.
                    if (eventType == 7 && eventKind == 1) {
                        teams[activeIndex].cells[cellCol][7] = 99;
                        anchorX = 0;
                        scrollOffset = 0;
                        canScroll = false;
                        cursorRow = -1;
                        break;
                    }
                    return;
                }
            case 10:
                screenId = 1;
                cursorRow = -1;
                pageIndex = 0;
                actionType = 0;
                break;
            case 11:
                screenId = 1;
                extraCounter = 0;
                break;
            case 12:
                screenId = 1;
                break;
            case 13:
                screenId = 1;
                break;
            case 14:
                if (subState == 61) {
                    screenId = 18;
                    break;
                }
                screenId = 1;
                break;
            case 15:
                pageIndex = 0;
                cursorRow = -1;
                animFrame = 0;
                screenId = 4;
                break;
            case 16:
            case 17:
            case 18:
                pageIndex = 0;
                cursorRow = -1;
                viewedTeam = activeIndex;
                screenId = 61;
                lastX = 0;
                autoApplied = 0;
                break;
            case 19:
                // Leaving screen 19 ends the battle flow unless it was opened from 9 or 61 and
                // nextState is not 50. Phase 66 always goes to 99. With nextState 50, screen 94 is
                // used while turns remain for the current side. Otherwise a side with no player
                // found goes to 99.
                if (subState != 9 && subState != 61 || afterState == 50) {
                    resetPanel();
                    actionResult = -1;
                    cursorRow = -1;
                    if (battleState.injuryState == 66) {
                        screenId = 99;
                    } else if (afterState == 50 && loopCount < game.liveMatch.countMoves(battleState.userSide)) {
                        screenId = 94;
                    } else {
                        if (afterState == 50 && battleState.findPlayer(battleState.userSide, 0, -1) == -1) {
                            screenId = 99;
                            paused2 = false;
                            repaint();
                            return;
                        }
                        if (afterState == 50) {
                            // If the active slot's column 1 is not 0, the first slot whose column
                            // 1 is 0 becomes active. Setting i to 20 ends the scan at that slot as
                            // long as slotCount is at most 21.
                            if (battleState.playerStats[battleState.userSide][battleState.captainRow[battleState.userSide]][1] != 0) {
                                for (int i = 0; i < battleState.slotCount; i++) {
                                    if (battleState.playerStats[battleState.userSide][i][1] == 0) {
                                        battleState.captainRow[battleState.userSide] = (short) i;
                                        i = 20;
                                    }
                                }
                            }
                            game.liveMatch.advanceMatch(battleState.userSide);
                            game.liveMatch.advanceMatch(game.liveMatch.opponentOf(battleState.userSide));
                        }
                        // nextState 999 stands for the league table screen 11 of the current
                        // league. It is not a real state.
                        if (afterState == 999) {
                            viewedTeam = activeIndex;
                            category = game.focus;
                            screenId = 11;
                        } else {
                            screenId = afterState;
                            if (afterState == 8) {
                                pageIndex = counter;
                            }
                        }
                        battleFinished = false;
                    }
                    // Every path out of the battle ends here with its own repaint and returns, so
                    // the shared repaint at the end is skipped.
                    autoApplied = 0;
                    paused2 = false;
                    repaint();
                    serviceRepaints();
                    return;
                }
                if (itemSubType == 61) {
                    screenId = itemSubType;
                } else {
                    screenId = subState;
                }
                subState = 0;
                break;
            case 20:
                screenId = 3;
                break;
            case 21:
            case 22:
            case 23:
                screenId = 4;
                break;
            case 24:
                cursorRow = 0;
                screenId = 19;
                actionType = 0;
                canSkip = false;
                viewedTeam = activeIndex;
                break;
            case 25:
                screenId = 8;
                cursorRow = hoverIndex;
                actionType = 0;
                break;
            case 26:
                screenId = 8;
                cursorRow = hoverIndex;
                actionType = 0;
                break;
            case 27:
                if (subState == 55) {
                    screenId = 55;
                    cursorRow = 0;
                } else {
                    screenId = 9;
                    cursorRow = -1;
                }
                pageIndex = 0;
                subState = 0;
                break;
            case 28:
                screenId = 8;
                cursorRow = hoverIndex;
                actionType = 0;
                break;
            case 29:
                screenId = 16;
                cursorRow = hoverIndex;
                break;
            case 30:
                screenId = subState;
                cursorRow = hoverIndex;
                break;
            case 31:
                screenId = 19;
                actionResult = -2;
                cursorRow = hoverIndex;
                viewedTeam = activeIndex;
                break;
            case 32:
                viewedTeam = activeIndex;
                cursorRow = hoverIndex;
                screenId = 46;
                break;
            case 33:
                screenId = 10;
                cursorRow = hoverIndex;
                break;
            case 34:
                // abs(nextInt % 3) is 0 to 2, so paletteIndex ends as 1 to 3. The screen moves to
                // 35 only when the slot of the chosen face has state 0. Otherwise it stays on 34
                // with the new palette.
                paletteIndex = (byte) Math.abs(game.random.nextInt() % 3);
                paletteIndex++;
                if (faceIndex == 0 && colorFlags[0] == 0) {
                    screenId = 35;
                }
                if (faceIndex == 1 && colorFlags[1] == 0) {
                    screenId = 35;
                }
                if (faceIndex == 2 && colorFlags[2] == 0) {
                    screenId = 35;
                }
                break;
            case 35:
            case 98:
                break;
            case 36:
                screenId = 35;
                break;
            case 40:
                screenId = 0;
                subState = 0;
                viewedTeam = activeIndex;
                break;
            case 41:
            case 45:
                pageIndex = 0;
                cursorRow = -1;
                viewedTeam = activeIndex;
                screenId = 40;
                break;
            case 42:
                clearSlots();
                canSkip = false;
                actionType = 0;
                cursorRow = -1;
                paused2 = false;
                screenId = 40;
                break;
            case 43:
                cursorRow = -1;
                screenId = 47;
                viewedTeam = 69;
                rowCount = 10;
                firstCol = -1;
                pageIndex = 0;
                break;
            case 44:
                cursorRow = -1;
                viewedTeam = 20;
                screenId = 47;
                rowCount = 10;
                firstCol = -1;
                pageIndex = 0;
                break;
            case 46:
                viewedTeam = activeIndex;
                cursorRow = 0;
                pageIndex = 0;
                actionType = 0;
                screenId = 42;
                paused2 = false;
                itemCount = 0;
                break;
            case 47:
                viewedTeam = activeIndex;
                screenId = 40;
                cursorRow = -1;
                break;
            case 48:
                if (subState == 40) {
                    screenId = 40;
                } else {
                    screenId = 13;
                }
                pageIndex = 0;
                drawnRows = 0;
                break;
            case 49:
                if (subState == 9) {
                    screenId = 9;
                    break;
                }
                screenId = 12;
                break;
            case 50:
                // Screen 50 only ends once the battle is running with no pending actions and no
                // animation. The state stays 50 and only battleFinished is set. Otherwise nothing
                // changes and no repaint happens.
                if (canAdvance && battleState.pendingActions == 0 && !battleState.animating) {
                    paused2 = false;
                    battleFinished = true;
                    break;
                }
                return;
            case 55:
                // The negotiation screen stays until the offer is confirmed. No repaint happens
                // while it waits.
                if (!inMenu) {
                    return;
                }
                // A negotiation opened from an event of kind 0 completes the transfer here. The
                // event fee is stored in units of 10000, so a fee of 15 becomes 150000.
                // selectedPlayer is turned into an index in targetTeam before the player id is
                // read.
                if (itemType == 9 && teams[activeIndex].cells[cellCol][1] == 0) {
                    actionResult = game.playerIndex(activeTeam, actionResult);
                    lastProcessedId = teams[activeTeam].playerCode(actionResult);
                    short fee = teams[activeIndex].cells[cellCol][3];
                    int feeAdj = 0;
                    game.transferPlayer(1, teams[activeIndex].cells[cellCol][2], activeTeam, lastProcessedId,
                            fee * 10000, 1, true, cellIndex, -1, anchorY);
                }
                if (savedCol > 0) {
                    game.applyBonus(actionResult, creditB);
                }
                if (savedRow > -1) {
                    game.applyClause(actionResult, creditB);
                }
                screenId = itemType;
                viewedTeam = activeTeam;
                actionResult = game.playerIndex(viewedTeam, actionResult);
                // subState 91 overrides the return target with list 90 and its saved cursor.
                // Returning to 43 or 44 restores the other team and its target. 45 and 46 switch
                // back to the own team.
                if (subState == 91) {
                    screenId = 90;
                    cursorRow = exitSlot;
                    pageIndex = 0;
                    break;
                }
                if (screenId != 43 && screenId != 44) {
                    if (screenId != 45 && screenId != 46) {
                        cursorRow = -1;
                        break;
                    }
                    viewedTeam = activeIndex;
                    cursorRow = -1;
                    break;
                }
                viewedTeam = dragStartX;
                firstCol = lastCol;
                cursorRow = -1;
                break;
            case 56:
                screenId = 55;
                cursorRow = 0;
                actionResult = cursorPos;
                viewedTeam = dragStartY;
                activeTeam = dragStartY;
                currentCode = teams[viewedTeam].playerCode(actionResult);
                break;
            case 60:
            case 75:
                screenId = 0;
                subState = 0;
                viewedTeam = activeIndex;
                itemSubType = 0;
                break;
            case 61:
                screenId = 66;
                resetColors();
                break;
            case 64:
                if (onMatchDay) {
                    animFrame = 0;
                    category = nextValidSlot(game.focus, 2);
                    currentTable = getRegionAt(game.currentDate, category);
                    cachedTable = currentTable;
                    screenId = 92;
                } else {
                    screenId = 61;
                }
                lastX = 0;
                autoApplied = 0;
                lastX = 0;
                cursorRow = -1;
                break;
            case 65:
                pageIndex = 0;
                animFrame = 0;
                if (onMatchDay) {
                    category = nextValidSlot(game.focus, 2);
                    screenId = 92;
                    break;
                }
                screenId = 60;
                break;
            case 66:
                screenId = 60;
                break;
            case 67:
                // Each pass through this screen uses up one of game.matchesLeft.
                game.matchMode = 1;
                game.pendingCount--;
                screenId = 75;
                break;
            case 68:
            case 76:
            case 77:
            case 78:
                screenId = 75;
                break;
            case 70:
                screenId = 14;
                aborted = false;
                break;
            case 71:
                screenId = afterState;
                break;
            case 72:
                screenId = subState;
                break;
            case 73:
                screenId = 6;
                break;
            case 74:
                if (activeIndex == -1) {
                    screenId = -1;
                    break;
                }
                screenId = 3;
                break;
            case 79:
                pageIndex = 0;
                screenId = 13;
                break;
            case 80:
                screenId = colCode;
                break;
            case 81:
                // A pendingState of -9 returns to nextState instead of the negotiation's return
                // state. pendingState is cleared either way.
                if (itemSubType == -9) {
                    screenId = afterState;
                } else {
                    screenId = itemType;
                }
                viewedTeam = activeTeam;
                actionResult = game.playerIndex(viewedTeam, actionResult);
                itemSubType = 0;
                lastProcessedId = teams[activeTeam].playerCode(actionResult);
                // The direction of the transfer depends on where the negotiation came from. From
                // the event list (auctionReturnState 9) with an event of kind 0, the team in event
                // column 2 sells to activeIndex. Every other case sends the player from
                // activeIndex to activeTeam. The fee is baseCost plus anchorX, so 200000 with
                // an adjustment of -20000 gives 180000.
                if (itemType != 9) {
                    game.transferPlayer(0, activeIndex, activeTeam, lastProcessedId, baseCost + anchorX, -1, false,
                            teams[activeIndex].playerCode(cellIndex), -1, anchorY);
                } else if (teams[activeIndex].cells[cellCol][1] == 0) {
                    int mode = 0;
                    // Because && binds tighter than ||, any non-zero anchorX alone gives
                    // mode 2. A changed option or extra gives mode 2 only when firstOffer and
                    // secondOffer are both below game.maxAge.
                    if (anchorX != 0 || (cellIndex != savedRow || anchorY != savedCol)
                            && creditA < game.leagueClubCount && creditB < game.leagueClubCount) {
                        mode = 2;
                    }
                    game.transferPlayer(1, teams[activeIndex].cells[cellCol][2], activeIndex, lastProcessedId,
                            baseCost + anchorX, mode, true,
                            teams[teams[activeIndex].cells[cellCol][2]].playerCode(cellIndex), -1, anchorY);
                } else {
                    int mode = -1;
                    if (anchorX != 0 || (cellIndex != savedRow || anchorY != savedCol)
                            && creditA < game.leagueClubCount && creditB < game.leagueClubCount) {
                        mode = 2;
                    }
                    game.transferPlayer(0, activeIndex, activeTeam, lastProcessedId, baseCost + anchorX, mode, true,
                            teams[activeIndex].playerCode(cellIndex), -1, anchorY);
                }
                if (screenId == 9) {
                    cursorRow = -1;
                }
                if (subState == 91) {
                    screenId = 90;
                    cursorRow = exitSlot;
                    pageIndex = 0;
                    break;
                }
                if (screenId != 43 && screenId != 44) {
                    if (screenId == 45) {
                        viewedTeam = activeIndex;
                        cursorRow = -1;
                    }
                    break;
                }
                viewedTeam = dragStartX;
                firstCol = lastCol;
                cursorRow = -1;
                break;
            case 82:
                // hoverIndex selects the row of game.offers, so it must be a valid offer index
                // here.
                game.acceptOffer(game.offers[cursorRow][0]);
                screenId = 75;
                break;
            case 83:
                {
                    // After day 343 a job offer that no longer stands sends the screen back to
                    // the event list without applying it.
                    if (game.currentDate > 343 && !game.jobOffered(game.appliedClub)) {
                        screenId = 9;
                        break;
                    }
                    game.takeJob(game.appliedClub);
                    screenId = 0;
                    break;
                }
            case 84:
                {
                    game.teamList[activeIndex].addMessage(7, 17, game.offers[cursorRow][0], -1, -1, -1);
                    game.appliedClub = -1;
                    game.jobOfferState = -1;
                    screenId = 77;
                    break;
                }
            case 90:
                viewedTeam = activeIndex;
                screenId = 60;
                break;
            case 91:
                screenId = 90;
                cursorRow = exitSlot;
                pageIndex = 0;
                break;
            case 92:
                selectedIndex = Math.abs(game.compOnDay(game.currentDate, game.focus));
                scrollLimit = 0;
                animFrame = 0;
                pageIndex = 0;
                // Only codes 5, 6, 7 and codes of 10 or more skip the match. 5 and 6 go to screen
                // 65 and remember the code in pendingState. 7 goes to screen 4, and 10 or more
                // keep state 92. Codes below 4, and 4, 8 and 9, start a match.
                if (selectedIndex >= 4 && selectedIndex != 4 && selectedIndex != 8 && selectedIndex != 9) {
                    if (selectedIndex == 5) {
                        screenId = 65;
                        itemSubType = 5;
                        break;
                    }
                    if (selectedIndex == 6) {
                        screenId = 65;
                        itemSubType = 6;
                        break;
                    }
                    if (selectedIndex == 7) {
                        screenId = 4;
                    }
                    break;
                }
                cursorRow = -1;
                screenId = 64;
                // currentTable must be set at this point. Table kinds 4, 8 and 9 map to tableKind
                // 1, 2 and 3. Any other kind keeps the previous tableKind.
                if (currentTable.kind == 4) {
                    category = 1;
                } else if (currentTable.kind == 8) {
                    category = 2;
                } else if (currentTable.kind == 9) {
                    category = 3;
                }
                game.buildTable(0, category);
                break;
            case 93:
                screenId = 24;
                cursorRow = 0;
                break;
            case 94:
                if (battleState.findPlayer(battleState.userSide, 0, -1) == -1) {
                    screenId = 99;
                    paused2 = false;
                    repaint();
                    return;
                }
                cursorRow = -1;
                // This picks the same free slot as the battle exit in state 19, using the same i =
                // 20 stop. It then advances both the current side and its opponent.
                if (battleState.playerStats[battleState.userSide][battleState.captainRow[battleState.userSide]][1] != 0) {
                    for (int i = 0; i < battleState.slotCount; i++) {
                        if (battleState.playerStats[battleState.userSide][i][1] == 0) {
                            battleState.captainRow[battleState.userSide] = (short) i;
                            i = 20;
                        }
                    }
                }
                battleState.advanceMatch(battleState.userSide);
                battleState.advanceMatch(game.liveMatch.opponentOf(battleState.userSide));
                resetPanel();
                screenId = afterState;
                battleFinished = false;
                actionResult = -1;
                cursorRow = -1;
                break;
            case 95:
                screenId = 0;
                subState = 0;
                viewedTeam = activeIndex;
                break;
            case 99:
                // itemCount -1 is what screen 19 is given when it is reached from 99.
                pageIndex = -1;
                screenId = 19;
                break;
            case 100:
                // Actions on the own team's players apply to viewedTeam equal to activeIndex.
                // The other branches act on a player of another team. Comparing lastProcessedId
                // with the player id stops one action from being applied twice to the same player.
                if (viewedTeam == activeIndex) {
                    if (actionType == 0) {
                        if (lastProcessedId != currentCode) {
                            game.trainPlayer(currentCode, (short) 1);
                            lastProcessedId = currentCode;
                        }
                    } else if (actionType == 2) {
                        int[] evaluation = game.evaluatePlayer(viewedTeam, currentCode);
                        teams[viewedTeam].addMessage(5, 18, currentCode, evaluation[1], evaluation[0] + 5, 12);
                    } else if (actionType == 3) {
                        if (lastProcessedId != currentCode) {
                            game.trainPlayer(currentCode, (short) 0);
                            teams[game.homeTeam].trainingPoints += game.playerStat(currentCode, 32, game.homeTeam, -1);
                            lastProcessedId = currentCode;
                        }
                    } else {
                        short playerId = teams[viewedTeam].playerCode(actionResult);
                        short position;
                        // Each position band sets the limits: 0 gives 0 to 0, 1 to 3, 4 to 12, and
                        // 13 to 15. A position outside these bands keeps the previous limits.
                        if ((position = teams[viewedTeam].positionAt(actionResult)) == 0) {
                            minValue = 0;
                            maxValue = 0;
                        } else if (position > 0 && position < 4) {
                            minValue = 1;
                            maxValue = 3;
                        } else if (position > 3 && position < 13) {
                            minValue = 4;
                            maxValue = 12;
                        }
                        if (position > 12 && position < 16) {
                            minValue = 13;
                            maxValue = 15;
                        }
                        // More than one transfer this week blocks the sale with message 8. Any of
                        // the listed player conditions blocks it with message 9. Integer.parseInt
                        // throws if the info text is not a number.
                        if (game.transfersThisWeek > 1) {
                            teams[game.homeTeam].addMessage(14, 8, -1, -1, -1, -1);
                        } else if (game.playerStat(playerId, 35, viewedTeam, 5) == 0 && game.playerStat(playerId, 31, viewedTeam, -1) > 500000
                                || game.toPercent(game.getSkill(playerId, 13), true) > 80
                                || Integer.parseInt(game.playerField(playerId, 2)) < 20
                                || countInRange(activeIndex, teams[viewedTeam].size) < 3
                                || game.playerStat(playerId, 35, viewedTeam, 4) == 1
                                || game.playerStat(playerId, 35, viewedTeam, 2) == 1) {
                            teams[game.homeTeam].addMessage(14, 9, -1, -1, -1, -1);
                        } else {
                            teams[game.homeTeam].addMessage(14, 10, playerId, -1, -1, -1);
                            int picked = 0;
                            int attempts = 0;
                            int buyer;
                            // Look for a random team with room in its squad, giving up after 50 tries.
                            do {
                                // The buyer is drawn from the teamsPerLeague teams that start at
                                // firstTeamOfLeague(5). Math.abs of a value mod teamsPerLeague
                                // always lies in 0 to teamsPerLeague - 1.
                                buyer = game.offsetOf(5) + Math.abs(game.random.nextInt() % game.teamsPerLeague);
                                attempts++;
                            } while (teams[buyer].size >= game.maxSquadSize && attempts <= 50);
                            // The buyer counts only if found within the first 50 draws. The player
                            // is removed from the own squad below either way.
                            if (attempts <= 50) {
                                teams[buyer].addPlayer(playerId, teams[buyer].size, teams[viewedTeam].positionAt(actionResult), -1, false);
                            }
                            teams[activeIndex].removePlayer(playerId);
                            game.transfersThisWeek++;
                        }
                    }
                } else if (actionType == 1) {
                    if (lastProcessedId != currentCode) {
                        game.scoutPlayer(currentCode, (short) viewedTeam, (byte) 1);
                        if (game.statusValue(teams[game.homeTeam].popularity, 13, -1) > 35) {
                            game.addReputation(6, 1);
                        }
                        lastProcessedId = currentCode;
                    }
                } else if (actionType == 3) {
                    if (lastProcessedId != currentCode) {
                        activeTeam = viewedTeam;
                        int recordIndex;
                        if ((recordIndex = game.findRecord(teams[activeTeam].playerCode(actionResult))) != -1) {
                            // This branch has a one in ten chance of message 21 and a record
                            // increase. Otherwise there is a one in three chance of losing 4
                            // morale. Failing that, there is another one in three chance of losing
                            // 1 fan, and if neither happens, message 22.
                            if (Math.abs(game.random.nextInt() % 10) == 0) {
                                game.playerRecords[recordIndex][2]++;
                                teams[game.homeTeam].addMessage(5, 21, teams[activeTeam].playerCode(actionResult), -1, -1, -1);
                                game.addReputation(11, 1);
                            } else {
                                game.addReputation(11, 1);
                                if (Math.abs(game.random.nextInt() % 3) == 0) {
                                    teams[game.homeTeam].setMorale(teams[game.homeTeam].getMorale() - 4);
                                    teams[game.homeTeam].addMessage(5, 20, teams[activeTeam].playerCode(actionResult), -1, -1, -1);
                                } else if (Math.abs(game.random.nextInt() % 3) == 0) {
                                    teams[game.homeTeam].setFans(teams[game.homeTeam].getFans() - 1);
                                    teams[game.homeTeam].addMessage(5, 19, teams[activeTeam].playerCode(actionResult), -1, -1, -1);
                                } else {
                                    teams[game.homeTeam].addMessage(5, 22, teams[activeTeam].playerCode(actionResult), -1, -1, -1);
                                }
                            }
                        } else {
                            teams[game.homeTeam].addMessage(5, 22, teams[activeTeam].playerCode(actionResult), -1, -1, -1);
                        }
                        lastProcessedId = currentCode;
                    }
                } else if (actionType == 4) {
                    if (lastProcessedId != currentCode) {
                        game.scoutPlayer(currentCode, (short) viewedTeam, (byte) 0);
                        if (game.statusValue(teams[game.homeTeam].popularity, 13, -1) > 35) {
                            game.addReputation(6, 1);
                        }
                        lastProcessedId = currentCode;
                    }
                } else if (actionType == 5) {
                    activeTeam = viewedTeam;
                    int[] evaluation = game.evaluatePlayer(activeTeam, teams[activeTeam].playerCode(actionResult));
                    teams[game.homeTeam].addMessage(5, 23, teams[activeTeam].playerCode(actionResult),
                            evaluation[1], evaluation[0] + 5, 11 + evaluation[2]);
                }
                // This sets state to nextState and then runs updateState again, so the exit step
                // of the nextState screen also runs before the cursor fixes below. For example,
                // nextState 31 ends on state 19 with selectedPlayer -2. nextState must never be
                // 100, or this call repeats itself without end.
                screenId = afterState;
                updateState();
                if (afterState == 31) {
                    cursorRow = hoverIndex;
                    actionResult = -2;
                    viewedTeam = activeIndex;
                } else {
                    cursorRow = -1;
                }
                repaint();
                return;
            case 102:
                game.selectOption(actionType);
                screenId = 75;
                actionType = 0;
                cursorRow = 0;
                break;
            default:
                return;
        }
        repaint();
    }

    // Key 4 moves forward or lowers the value, any other key moves back or raises it; what that
    // means depends on the current screen.
    final void handleKey2(int n) {
        if (n == 4) {
            switch (this.screenId) {
                case -10: {
                    // Either key toggles the focus side.
                    if (this.focusOnLeft) {
                        this.focusOnLeft = false;
                    }
                    else {
                        this.focusOnLeft = true;
                    }
                    break;
                }
                case -9: {
                    // The cursor cycles rows 0..1.
                    if (this.cursorRow > 0) {
                        --this.cursorRow;
                    }
                    else {
                        this.cursorRow = 1;
                    }
                    break;
                }
                case -8:
                case 70: {
                    // While aborted, both screens scroll text instead of moving a selection. The
                    // offset never goes below 0, and on the other key it rises only when canScroll
                    // is false.
                    if (this.aborted) {
                        --this.scrollOffset;
                        if (this.scrollOffset < 0) {
                            this.scrollOffset = 0;
                        }
                        break;
                    }
                    if (this.screenId == -8) {
                        if (this.cursorRow > 0) {
                            --this.cursorRow;
                            break;
                        }
                        this.cursorRow = 2;
                        break;
                    }
                    // On screen 70, actionType cycles 0..11, but only for the active team. For any
                    // other team the key returns without a repaint.
                    if (this.activeIndex == this.viewedTeam) {
                        if (this.actionType > 0) {
                            --this.actionType;
                            break;
                        }
                        this.actionType = 11;
                        break;
                    }
                    return;
                }
                case -7: {
                    // barWidth has no bound in either direction.
                    ++this.barWidth;
                    break;
                }
                case -3: {
                    // On screen -3, key 4 queues a cancel and the other key queues an action.
                    this.cancelQueued = true;
                    break;
                }
                case -2:
                case 20: {
                    --this.cursorRow;
                    if (this.cursorRow < 0) {
                        // The cursor wraps over the save slots. The other key uses modulo, so
                        // game.saveSlotCount must be above zero there.
                        this.cursorRow = this.game.saveSlotCount - 1;
                    }
                    break;
                }
                case 5: {
                    // The cursor cycles rows 0..2.
                    if (this.cursorRow == 0) {
                        this.cursorRow = 2;
                    }
                    else {
                        --this.cursorRow;
                    }
                    break;
                }
                case 8:
                case 10: {
                    // Both screens ignore the key while minValue is -1, and screen 10 also ignores
                    // it under canSkip.
                    if (this.minValue == -1 || (this.canSkip && this.screenId == 10)) {
                        return;
                    }
                    // The cursor cycles -1, 0..rowCount. With actionType 2 it only toggles between
                    // -1 and rowCount.
                    if (this.cursorRow == -1) {
                        this.cursorRow = this.rowCount;
                        break;
                    }
                    if (this.actionType == 2) {
                        this.cursorRow = -1;
                        break;
                    }
                    --this.cursorRow;
                    break;
                }
                case 9: {
                    // On screen 9 the count cannot be edited for these cell codes: column 0 equal
                    // to 0 with column 1 equal to 13 or 14 (unless column 2 is 99), the 99/5/16
                    // combination, column 0 equal to 11 with column 1 equal to 0 or 28, and any
                    // column 0 of 7. Key 4 checks all four.
                    if ((this.teams[this.activeIndex].cells[this.cellCol][0] == 0 && (this.teams[this.activeIndex].cells[this.cellCol][1] == 13 || this.teams[this.activeIndex].cells[this.cellCol][1] == 14) && this.teams[this.activeIndex].cells[this.cellCol][2] != 99) || (this.teams[this.activeIndex].cells[this.cellCol][2] == 99 && this.teams[this.activeIndex].cells[this.cellCol][0] == 5 && this.teams[this.activeIndex].cells[this.cellCol][1] == 16) || (this.teams[this.activeIndex].cells[this.cellCol][0] == 11 && (this.teams[this.activeIndex].cells[this.cellCol][1] == 0 || this.teams[this.activeIndex].cells[this.cellCol][1] == 28)) || this.teams[this.activeIndex].cells[this.cellCol][0] == 7) {
                        return;
                    }
                    --this.clickCount;
                    --this.scrollOffset;
                    if (this.scrollOffset < 0) {
                        this.scrollOffset = 0;
                    }
                    if (this.clickCount < 1) {
                        this.clickCount = 1;
                    }
                    // The clamped count, kept in 1..4, is written back into column 6 of the
                    // selected cell. A press that is already at the limit still rewrites the same
                    // value.
                    this.teams[this.activeIndex].cells[this.cellCol][6] = (short)this.clickCount;
                    break;
                }
                case 15:
                case 65: {
                    if (this.animFrame > 0) {
                        --this.animFrame;
                        break;
                    }
                    return;
                }
                case 16:
                case 17:
                case 18:
                case 41:
                case 45:
                case 46:
                case 56:
                case 91: {
                    if (this.game.getComp(7).stage == -1 && this.screenId == 15) {
                        break;
                    }
                    // Rows run from -1 to rowCount - 1. When lastX is 2 the last row is left out,
                    // so the top index is rowCount - 2.
                    if (this.cursorRow == -1 && this.lastX == 2) {
                        this.cursorRow = this.rowCount - 2;
                    }
                    else if (this.cursorRow == -1) {
                        this.cursorRow = this.rowCount - 1;
                    }
                    else {
                        --this.cursorRow;
                    }
                    break;
                }
                case 19: {
                    // The values can be edited only while the viewed team is the active one and
                    // onMatchDay is clear. Otherwise the press still triggers a repaint.
                    if (this.viewedTeam != this.activeIndex || this.onMatchDay) {
                        break;
                    }
                    // When pageIndex is -1 the cursor jumps between rows found by findCell rather
                    // than stepping by one. If nothing is found starting just above the current
                    // row, the search restarts from row 17, and from row 10 with the last flag set
                    // if that also fails.
                    if (this.pageIndex == -1 && this.cursorRow != -1) {
                        if (this.actionResult == -1) {
                            if (this.battleState.findCell(0, this.cursorRow - 1, true, false, true) == -1) {
                                if (this.battleState.findCell(0, 17, true, false, false) != -1) {
                                    this.cursorRow = this.battleState.findCell(0, 17, true, false, false);
                                }
                                else {
                                    this.cursorRow = this.battleState.findCell(0, 10, true, false, true);
                                }
                            }
                            else {
                                this.cursorRow = this.battleState.findCell(0, this.cursorRow - 1, true, true, true);
                            }
                        }
                        else if (this.battleState.findCell(-1, this.cursorRow - 1, true, false, false) == -1) {
                            this.cursorRow = this.battleState.findCell(-1, 17, true, false, false);
                        }
                        else {
                            this.cursorRow = this.battleState.findCell(-1, this.cursorRow - 1, true, true, false);
                        }
                    }
                    else if (this.pageIndex == 1) {
                        // When afterState is 50, the value edited is the battleState entry at
                        // tacticsSide instead of the active team's field. The same split applies to
                        // level, rank and hue.
                        if (this.afterState == 50) {
                            // Tone wraps within 0..9: here 9 goes to 0, and the other key turns 0
                            // into 9.
                            if (this.battleState.mentalities[this.battleState.tacticsSide] == 9) {
                                this.battleState.mentalities[this.battleState.tacticsSide] = 0;
                            }
                            else {
                                ++this.battleState.mentalities[this.battleState.tacticsSide];
                            }
                        }
                        else if (this.teams[this.viewedTeam].mentality == 9) {
                            this.teams[this.viewedTeam].mentality = 0;
                        }
                        else {
                            ++this.teams[this.viewedTeam].mentality;
                        }
                    }
                    else if (this.pageIndex == 2) {
                        if (this.afterState == 50) {
                            // Level and rank are clamped to 0..4 instead of wrapping, so a press
                            // at the limit changes nothing.
                            if (this.battleState.tempos[this.battleState.tacticsSide] == 4) {
                                break;
                            }
                            ++this.battleState.tempos[this.battleState.tacticsSide];
                            break;
                        }
                        if (this.teams[this.viewedTeam].tempo == 4) {
                            break;
                        }
                        ++this.teams[this.viewedTeam].tempo;
                    }
                    else if (this.pageIndex == 3) {
                        if (this.afterState == 50) {
                            if (this.battleState.hardness[this.battleState.tacticsSide] == 4) {
                                break;
                            }
                            ++this.battleState.hardness[this.battleState.tacticsSide];
                            break;
                        }
                        if (this.teams[this.viewedTeam].hardness == 4) {
                            break;
                        }
                        ++this.teams[this.viewedTeam].hardness;
                    }
                    else if (this.pageIndex == 0) {
                        // With pageIndex 0 and no row selected, the hue is edited. It wraps within
                        // 0..23. On a row, the cursor cycles 0..10 instead.
                        if (this.cursorRow == -1) {
                            if (this.afterState == 50) {
                                if (this.battleState.formationChoices[this.battleState.tacticsSide] == 23) {
                                    this.battleState.formationChoices[this.battleState.tacticsSide] = 0;
                                }
                                else {
                                    ++this.battleState.formationChoices[this.battleState.tacticsSide];
                                }
                                // Only the battleState hue change asks the renderer to refresh
                                // that slot. The team hue is left for the normal repaint.
                                this.game.renderer.refresh(this.battleState.tacticsSide, false);
                                break;
                            }
                            if (this.teams[this.viewedTeam].formation == 23) {
                                this.teams[this.viewedTeam].formation = 0;
                                break;
                            }
                            ++this.teams[this.viewedTeam].formation;
                            break;
                        }
                        if (this.cursorRow < 10) {
                            ++this.cursorRow;
                            break;
                        }
                        this.cursorRow = 0;
                    }
                    break;
                }
                case 24:
                case 90: {
                    if (this.cursorRow == 0) {
                        this.cursorRow = this.rowCount - 1;
                    }
                    else {
                        --this.cursorRow;
                    }
                    break;
                }
                case 34: {
                    // With all three flags nonzero there is no free entry, so faceIndex becomes
                    // -2. Otherwise the loop steps backwards over nonzero flags with wrap 0 to 2.
                    // It ends because at least one flag is zero.
                    if (this.colorFlags[0] != 0 && this.colorFlags[1] != 0 && this.colorFlags[2] != 0) {
                        this.faceIndex = -2;
                    }
                    else {
                        do {
                            --this.faceIndex;
                            if (this.faceIndex == -1) {
                                this.faceIndex = 2;
                            }
                        } while (this.colorFlags[this.faceIndex] != 0);
                    }
                    if (this.faceIndex == -1) {
                        this.faceIndex = 2;
                    }
                    break;
                }
                case 35: {
                    --this.scrollOffset;
                    if (this.scrollOffset < 0) {
                        this.scrollOffset = 0;
                    }
                    break;
                }
                case 36: {
                    --this.scrollOffset;
                    if (this.scrollOffset < 0) {
                        this.scrollOffset = 0;
                    }
                    break;
                }
                case 42:
                case 55: {
                    // On screen 55 the menu is frozen once either credit reaches game.limit.
                    if (this.screenId == 55 && (this.creditA >= this.game.leagueClubCount || this.creditB >= this.game.leagueClubCount)) {
                        return;
                    }
                    // Without canSkip the key moves the cursor over rows 0..4 and resets
                    // actionType. With canSkip, key 4 queues an action and the other key queues a
                    // cancel.
                    if (!this.canSkip) {
                        if (this.cursorRow == 0) {
                            if (this.screenId == 55) {
                                // On screen 55, row 4 is left out when anchorX is 0 and cellIndex
                                // and anchorY match savedRow and savedCol, so the cursor then
                                // cycles 0..3.
                                if (this.anchorX == 0 && this.cellIndex == this.savedRow && this.anchorY == this.savedCol) {
                                    this.cursorRow = 3;
                                }
                                else {
                                    this.cursorRow = 4;
                                }
                            }
                            else {
                                this.cursorRow = 4;
                            }
                        }
                        else {
                            --this.cursorRow;
                        }
                        this.actionType = 0;
                        break;
                    }
                    this.actionQueued = true;
                    break;
                }
                case 43:
                case 44: {
                    // Before moving, these screens copy dragStartX into viewedTeam and lastCol
                    // into firstCol.
                    this.viewedTeam = this.dragStartX;
                    this.firstCol = this.lastCol;
                    if (this.cursorRow == -1) {
                        this.cursorRow = this.rowCount - 1;
                        break;
                    }
                    --this.cursorRow;
                    break;
                }
                case 48: {
                    --this.scrollOffset;
                    // Both frame counters are cleared on every press on this screen.
                    this.drawnRows = 0;
                    this.matchingRows = 0;
                    if (this.scrollOffset < 0) {
                        this.scrollOffset = 0;
                    }
                    break;
                }
                case 49:
                case 71:
                case 76: {
                    // actionType cycles 0..5 on these screens.
                    if (this.actionType == 0) {
                        this.actionType = 5;
                        break;
                    }
                    --this.actionType;
                    break;
                }
                case 50: {
                    // densityLevel is clamped to 0..3. It starts at 3, so the first useful press
                    // on key 4 lowers it.
                    if (this.densityLevel > 0) {
                        --this.densityLevel;
                    }
                    break;
                }
                case 64: {
                    if (this.cursorRow == -1) {
                        this.cursorRow = this.rowCount - 1;
                    }
                    else {
                        --this.cursorRow;
                    }
                    break;
                }
                case 77: {
                    if (this.cursorRow == 0) {
                        this.cursorRow = this.rowCount - 1;
                    }
                    else {
                        --this.cursorRow;
                    }
                    break;
                }
                case 92: {
                    // The -1 check lets an unset scrollLimit still scroll back. Otherwise short
                    // lists with choiceIndex not positive ignore the key.
                    if (this.scrollLimit <= 10 && this.choiceIndex <= 0 && this.scrollLimit != -1) {
                        return;
                    }
                    if (this.animFrame > 0) {
                        --this.animFrame;
                        break;
                    }
                    return;
                }
                case 93: {
                    if (this.cursorRow == 0) {
                        // The cursor normally cycles 0..5. With canSkip on screen 93, actionType
                        // 0..2 limits it to rows 0..2 and actionType 3..5 limits it to rows 3..5.
                        if (this.screenId == 93 && this.canSkip && this.actionType >= 0 && this.actionType < 3) {
                            this.cursorRow = 2;
                            break;
                        }
                        this.cursorRow = 5;
                        break;
                    }
                    // Entering the lower group from row 3 wraps to 5, matching the range used when
                    // actionType is 3..5.
                    if (this.cursorRow == 3 && this.screenId == 93 && this.canSkip && this.actionType >= 3 && this.actionType < 6) {
                        this.cursorRow = 5;
                        break;
                    }
                    --this.cursorRow;
                    break;
                }
                case 98: {
                    --this.scrollOffset;
                    if (this.scrollOffset < 0) {
                        this.scrollOffset = 0;
                    }
                    break;
                }
                default:
                    return;
            }
        }
        else {
            switch (this.screenId) {
                case -10: {
                    if (this.focusOnLeft) {
                        this.focusOnLeft = false;
                    }
                    else {
                        this.focusOnLeft = true;
                    }
                    break;
                }
                case -9: {
                    if (this.cursorRow < 1) {
                        ++this.cursorRow;
                        break;
                    }
                    this.cursorRow = 0;
                    break;
                }
                case -8:
                case 70: {
                    if (this.aborted) {
                        if (!this.canScroll) {
                            ++this.scrollOffset;
                        }
                        break;
                    }
                    if (this.screenId == -8) {
                        if (this.cursorRow < 2) {
                            ++this.cursorRow;
                            break;
                        }
                        this.cursorRow = 0;
                        break;
                    }
                    if (this.activeIndex == this.viewedTeam) {
                        if (this.actionType < 11) {
                            ++this.actionType;
                            break;
                        }
                        this.actionType = 0;
                        break;
                    }
                    return;
                }
                case -7: {
                    --this.barWidth;
                    break;
                }
                case -3: {
                    this.actionQueued = true;
                    break;
                }
                case -2:
                case 20: {
                    this.cursorRow = (this.cursorRow + 1) % this.game.saveSlotCount;
                    break;
                }
                case 5: {
                    if (this.cursorRow < 2 && this.screenId == 5) {
                        ++this.cursorRow;
                        break;
                    }
                    this.cursorRow = 0;
                    break;
                }
                case 8:
                case 10: {
                    if (this.minValue == -1 || (this.canSkip && this.screenId == 10)) {
                        return;
                    }
                    if (this.cursorRow == this.rowCount) {
                        this.cursorRow = -1;
                        break;
                    }
                    if (this.actionType == 2) {
                        this.cursorRow = this.rowCount;
                        break;
                    }
                    ++this.cursorRow;
                    break;
                }
                case 9: {
                    // This direction checks only the last three exclusions, so a cell with codes 0
                    // and 13 or 14 can still have its count raised here.
                    if (this.teams[this.activeIndex].cells[this.cellCol][2] == 99 && this.teams[this.activeIndex].cells[this.cellCol][0] == 5 && this.teams[this.activeIndex].cells[this.cellCol][1] == 16) {
                        return;
                    }
                    if (this.teams[this.activeIndex].cells[this.cellCol][0] == 11 && (this.teams[this.activeIndex].cells[this.cellCol][1] == 0 || this.teams[this.activeIndex].cells[this.cellCol][1] == 28)) {
                        return;
                    }
                    if (this.screenId == 9 && this.teams[this.activeIndex].cells[this.cellCol][0] == 7) {
                        return;
                    }
                    if (!this.canScroll) {
                        ++this.scrollOffset;
                    }
                    if (this.clickCount < 4) {
                        ++this.clickCount;
                    }
                    // The count stops at 4. scrollOffset moves only while canScroll is false.
                    this.teams[this.activeIndex].cells[this.cellCol][6] = (short)this.clickCount;
                    break;
                }
                case 15: {
                    // animFrame stops at scrollLimit - 9. For example, scrollLimit 25 allows
                    // frames 0..16.
                    if (this.animFrame < this.scrollLimit - 9) {
                        ++this.animFrame;
                        break;
                    }
                    return;
                }
                case 16:
                case 17:
                case 18:
                case 41:
                case 45:
                case 46:
                case 56:
                case 91: {
                    if (this.game.getComp(7).stage == -1 && this.screenId == 15) {
                        break;
                    }
                    if (this.cursorRow == this.rowCount - 2 && this.lastX == 2) {
                        this.cursorRow = -1;
                    }
                    else if (this.cursorRow == this.rowCount - 1) {
                        this.cursorRow = -1;
                    }
                    else {
                        ++this.cursorRow;
                    }
                    break;
                }
                case 19: {
                    if (this.viewedTeam != this.activeIndex || this.onMatchDay) {
                        break;
                    }
                    // Mirror of the key-4 search: it starts just below the current row and
                    // restarts from row 0 when nothing is found.
                    if (this.pageIndex == -1 && this.cursorRow != -1) {
                        if (this.actionResult == -1) {
                            if (this.battleState.findCell(0, this.cursorRow + 1, false, false, true) == -1) {
                                if (this.battleState.findCell(0, this.cursorRow + 1, false, false, false) != -1) {
                                    this.cursorRow = this.battleState.findCell(0, this.cursorRow + 1, false, false, false);
                                }
                                else {
                                    this.cursorRow = this.battleState.findCell(0, 0, false, false, true);
                                }
                            }
                            else {
                                this.cursorRow = this.battleState.findCell(0, this.cursorRow + 1, false, true, true);
                            }
                        }
                        else if (this.battleState.findCell(-1, this.cursorRow + 1, false, false, false) == -1) {
                            this.cursorRow = this.battleState.findCell(-1, 0, false, false, false);
                        }
                        else {
                            this.cursorRow = this.battleState.findCell(-1, this.cursorRow + 1, false, true, false);
                        }
                    }
                    else if (this.pageIndex == 1) {
                        if (this.afterState == 50) {
                            if (this.battleState.mentalities[this.battleState.tacticsSide] == 0) {
                                this.battleState.mentalities[this.battleState.tacticsSide] = 9;
                            }
                            else {
                                --this.battleState.mentalities[this.battleState.tacticsSide];
                            }
                        }
                        else if (this.teams[this.viewedTeam].mentality == 0) {
                            this.teams[this.viewedTeam].mentality = 9;
                        }
                        else {
                            --this.teams[this.viewedTeam].mentality;
                        }
                    }
                    // These are separate ifs, not else-ifs, after the tone branch. This is
                    // harmless because pageIndex is not changed in between.
                    if (this.pageIndex == 2) {
                        if (this.afterState == 50) {
                            if (this.battleState.tempos[this.battleState.tacticsSide] == 0) {
                                break;
                            }
                            --this.battleState.tempos[this.battleState.tacticsSide];
                            break;
                        }
                        if (this.teams[this.viewedTeam].tempo == 0) {
                            break;
                        }
                        --this.teams[this.viewedTeam].tempo;
                        break;
                    }
                    if (this.pageIndex == 3) {
                        if (this.afterState == 50) {
                            if (this.battleState.hardness[this.battleState.tacticsSide] == 0) {
                                break;
                            }
                            --this.battleState.hardness[this.battleState.tacticsSide];
                            break;
                        }
                        if (this.teams[this.viewedTeam].hardness == 0) {
                            break;
                        }
                        --this.teams[this.viewedTeam].hardness;
                        break;
                    }
                    if (this.pageIndex == 0) {
                        if (this.cursorRow == -1) {
                            if (this.afterState == 50) {
                                if (this.battleState.formationChoices[this.battleState.tacticsSide] == 0) {
                                    this.battleState.formationChoices[this.battleState.tacticsSide] = 23;
                                }
                                else {
                                    --this.battleState.formationChoices[this.battleState.tacticsSide];
                                }
                                this.game.renderer.refresh(this.battleState.tacticsSide, false);
                                break;
                            }
                            if (this.teams[this.viewedTeam].formation == 0) {
                                this.teams[this.viewedTeam].formation = 23;
                                break;
                            }
                            --this.teams[this.viewedTeam].formation;
                            break;
                        }
                        if (this.cursorRow > 0) {
                            --this.cursorRow;
                            break;
                        }
                        this.cursorRow = 10;
                    }
                    break;
                }
                case 24:
                case 90: {
                    if (this.cursorRow == this.rowCount - 1) {
                        this.cursorRow = 0;
                    }
                    else {
                        ++this.cursorRow;
                    }
                    break;
                }
                case 34: {
                    // Forward counterpart: it steps over nonzero flags with wrap 2 to 0, for
                    // example from 0 past a set flag at 1 onto 2.
                    if (this.colorFlags[0] != 0 && this.colorFlags[1] != 0 && this.colorFlags[2] != 0) {
                        this.faceIndex = -2;
                    }
                    else {
                        do {
                            ++this.faceIndex;
                            if (this.faceIndex == 3) {
                                this.faceIndex = 0;
                            }
                        } while (this.colorFlags[this.faceIndex] != 0);
                    }
                    if (this.faceIndex == 3) {
                        this.faceIndex = 0;
                    }
                    break;
                }
                case 35: {
                    if (!this.canScroll) {
                        ++this.scrollOffset;
                    }
                    break;
                }
                case 36: {
                    if (!this.canScroll) {
                        ++this.scrollOffset;
                    }
                    break;
                }
                case 42:
                case 55: {
                    if (this.screenId == 55 && (this.creditA >= this.game.leagueClubCount || this.creditB >= this.game.leagueClubCount)) {
                        return;
                    }
                    if (!this.canSkip) {
                        if (this.cursorRow == 4 && this.screenId == 42) {
                            this.cursorRow = 0;
                        }
                        else if (this.screenId == 55) {
                            if (this.cursorRow == 3 && this.anchorX == 0 && this.cellIndex == this.savedRow && this.anchorY == this.savedCol) {
                                this.cursorRow = 0;
                            }
                            else if (this.cursorRow == 4) {
                                this.cursorRow = 0;
                            }
                            else {
                                ++this.cursorRow;
                            }
                        }
                        else {
                            ++this.cursorRow;
                        }
                        this.actionType = 0;
                        break;
                    }
                    this.cancelQueued = true;
                    break;
                }
                case 43:
                case 44: {
                    this.viewedTeam = this.dragStartX;
                    this.firstCol = this.lastCol;
                    if (this.cursorRow == this.rowCount - 1) {
                        this.cursorRow = -1;
                        break;
                    }
                    ++this.cursorRow;
                    break;
                }
                case 48: {
                    // scrollOffset advances only when drawnRows is nonzero at the press and
                    // canScroll is false. Both counters are then cleared.
                    if ((this.screenId != 48 || this.drawnRows != 0) && !this.canScroll) {
                        ++this.scrollOffset;
                    }
                    this.drawnRows = 0;
                    this.matchingRows = 0;
                    break;
                }
                case 49:
                case 71:
                case 76: {
                    if (this.actionType == 5) {
                        this.actionType = 0;
                        break;
                    }
                    ++this.actionType;
                    break;
                }
                case 50: {
                    if (this.densityLevel < 3) {
                        ++this.densityLevel;
                    }
                    break;
                }
                case 64: {
                    if (this.cursorRow == this.rowCount - 1) {
                        this.cursorRow = -1;
                    }
                    else {
                        ++this.cursorRow;
                    }
                    break;
                }
                case 65: {
                    // Same bound as screen 15, except extraCount frames are not counted against
                    // it.
                    if (this.animFrame - this.extraCount < this.scrollLimit - 9) {
                        ++this.animFrame;
                        break;
                    }
                    return;
                }
                case 77: {
                    if (this.cursorRow == this.rowCount - 1) {
                        this.cursorRow = 0;
                    }
                    else {
                        ++this.cursorRow;
                    }
                    break;
                }
                case 92: {
                    // A table with under 4 rows and over 20 columns scrolls by column so that
                    // animFrame + 9 stays below the first row's length. For example, 30 columns
                    // allow animFrame up to 20. currentTable must be set on this screen.
                    if (this.currentTable.rows < 4 && this.currentTable.cols > 20) {
                        if (this.animFrame + 9 < this.currentTable.fixtures[0].length) {
                            ++this.animFrame;
                        }
                        break;
                    }
                    // Nothing scrolls when scrollLimit is at most 10 and choiceIndex is not
                    // positive.
                    if (this.scrollLimit <= 10 && this.choiceIndex <= 0) {
                        return;
                    }
                    // animFrame may rise to scrollLimit - rowCount + 1. When choiceIndex is 0 it
                    // is further held below half of scrollLimit: with scrollLimit 20, 9 is the
                    // last frame reached.
                    if (this.animFrame < this.scrollLimit - this.rowCount + 1) {
                        ++this.animFrame;
                        if (this.animFrame * 2 >= this.scrollLimit && this.choiceIndex == 0) {
                            --this.animFrame;
                        }
                        break;
                    }
                    return;
                }
                case 93: {
                    if (this.cursorRow == 5) {
                        if (this.screenId == 93 && this.canSkip && this.actionType >= 3 && this.actionType < 6) {
                            this.cursorRow = 3;
                            break;
                        }
                        this.cursorRow = 0;
                        break;
                    }
                    if (this.cursorRow == 2 && this.screenId == 93 && this.canSkip && this.actionType >= 0 && this.actionType < 3) {
                        this.cursorRow = 0;
                        break;
                    }
                    ++this.cursorRow;
                    break;
                }
                case 98: {
                    if (!this.canScroll) {
                        ++this.scrollOffset;
                    }
                    break;
                }
                default:
                    return;
            }
        }
        // Every branch that changes something breaks out to here to redraw. Branches that return
        // early skip the repaint, so a press with no effect causes no redraw.
        this.repaint();
    }

    // Tidies up when the game leaves the foreground.
    protected final void hideNotify() {
        // Sets canRetry only on screen 50 in mode 0, when neither locked nor confirming, and only
        // if not already set. serviceRepaints forces that state to be drawn before the call
        // returns.
        if (this.screenId == 50) {
            if (this.battleState.mode == 0) {
                if (!this.battleState.ended) {
                    if (!this.battleState.confirming) {
                        if (!this.canRetry) {
                            this.canRetry = true;
                            this.repaint();
                            this.serviceRepaints();
                        }
                    }
                }
            }
        }
    }

    protected final void showNotify() {
        // Clears canRetry on return under the same screen, mode and confirming conditions. locked
        // is not checked here.
        if (this.screenId == 50 && this.battleState.mode == 0 && !this.battleState.confirming) {
            this.canRetry = false;
            this.repaint();
            this.serviceRepaints();
        }
    }

    // Finds in the team's slots the id of the player who is really on the pitch now, or -1 if
    // there is none.
    final int findActiveSlot() {
        // Home id is checked before away id, so a team holding both reports the home id. Only the
        // first 11 slots are searched.
        int found = 0;
        for (int i = 0; i < 11; ++i) {
            if (this.game.homeId == this.teams[this.activeIndex].elevenClubs[i]) {
                return this.game.homeId;
            }
        }
        for (int j = 0; j < 11; ++j) {
            if (this.game.awayId == this.teams[this.activeIndex].elevenClubs[j]) {
                return this.game.awayId;
            }
        }
        return -1;
    }


    /**
     * All key handling happens here. The '#' key, the soft keys, the suspended state and the
     * directional keys are checked in that order, and most branches end by repainting.
     */
    public final void keyPressed(int keyCode) {
        // This runs on every press, including presses dropped by the checks below. So every key
        // pays for a collection before anything else happens.
        System.gc();

        // While drawingMessage is set, every key is ignored, ahead of the main gate.
        if (this.drawingMessage) {
            return;
        }

        // && binds tighter than ||, so this reads as two alternatives. The first is a normal
        // press: startState is non-zero, and none of alwaysSleep, isRendering or busy is set. On
        // top of that, canRetry must be clear, or the screen must be 19, 99 or 94. The second
        // alternative lets UP and DOWN through on screen 50 whenever canRetry is set, even while
        // busy or rendering. Any press matching neither alternative is dropped with no repaint.
        if (midlet.startState != 0 && !alwaysSleep && !isRendering && !busy
                && (!canRetry || screenId == 19 || screenId == 99 || screenId == 94)
                || canRetry && screenId == 50
                && (getGameAction(keyCode) == Canvas.UP || getGameAction(keyCode) == Canvas.DOWN)) {

            // '#' toggles the quick menu
            if (keyCode == Canvas.KEY_POUND) {
                // '#' opens or closes the quick menu only on the screens this list admits. The
                // screen must be non-negative, not 25 to 39, not above 92, and not one of the
                // listed exceptions. Screen 19 entered from 50 and any afterState of 80 are also
                // refused. On every other screen the press is swallowed without a repaint.
                if (!onMatchDay
                        && screenId >= 0
                        && screenId != 2
                        && screenId != 5
                        && screenId != 7
                        && screenId != 9
                        && (screenId < 25 || screenId >= 40)
                        && screenId != 42
                        && screenId != 50
                        && screenId != 55
                        && screenId != 56
                        && (screenId != 19 || afterState != 50)
                        && screenId != 74
                        && screenId != 79
                        && screenId != 81
                        && afterState != 80
                        && screenId <= 92) {
                    // Even on an admitted screen, subState 9 swallows the toggle with no repaint.
                    if (subState == 9) {
                        return;
                    }

                    // exiting still holds the old state here, because it is flipped below. True
                    // means the menu is being closed, which clears bgDirty and the two hint
                    // strings.
                    if (exiting) {
                        bgDirty = false;
                        cityName = "";
                        arrowHint = "";
                    } else {
                        bgDirty = true;
                    }

                    exiting = !exiting;

                    // Screens 43 and 44 restore viewedTeam from dragStartX and firstCol from
                    // lastCol. The same restore is done when the left soft key closes the menu and
                    // after FIRE on those screens, so the three places must stay alike.
                    if (screenId != 43 && screenId != 44) {
                        if (screenId == 48) {
                            drawnRows = 0;
                        }
                    } else {
                        viewedTeam = dragStartX;
                        firstCol = lastCol;
                    }

                    // animStep is the highlighted menu entry, 0 to 5. Every toggle starts it at
                    // the first entry.
                    animStep = 0;
                    repaint();
                }
                return;
            }

            // Match suspended: only the up/down navigation and the right soft key work
            if (battleState.suspended) {
                if (screenId == 50) {
                    // The right soft key resumes play. It pairs with the press on screen 50 during
                    // phase 0 that suspends it.
                    if (keyCode == -7) {
                        battleState.suspended = false;
                        repaint();
                        return;
                    }
                    // UP maps to handleKey2(4) and DOWN to handleKey2(3), the same codes used
                    // below for unsuspended screens.
                    switch (getGameAction(keyCode)) {
                        case Canvas.UP:
                            handleKey2(4);
                            return;
                        case Canvas.DOWN:
                            handleKey2(3);
                            break;
                        default:
                            break;
                    }
                }
                return;
            }

            // Right soft key
            if (keyCode == -7) {
                if (exiting) {
                    return;
                }
                // A pending pick blocks the right soft key. The only exception is screen 42 with
                // row 4 selected or text present from getInputText.
                if (canSkip && screenId != 42
                        || canSkip && screenId == 42 && cursorRow != 4 && game.getInputText() == null) {
                    return;
                }

                // From screen -1, this key leads to 74 only while activeIndex is -1. Otherwise it
                // just repaints.
                if (screenId == -1) {
                    if (activeIndex == -1) {
                        screenId = 74;
                    }
                } else if (screenId == 2) {
                    // Screen 2 returns to -1 unless midlet.linkStage is 3.
                    if (midlet.linkStage != 3) {
                        screenId = -1;
                    }
                } else {
                    if (screenId == -2) {
                        // Screen -2 acts only when commandText is non-empty, and it returns
                        // without a repaint either way.
                        if (commandText.compareTo("") != 0) {
                            startAction(1);
                        }
                        return;
                    }

                    // The right soft key moves screens -11 and -12 to 20, and 20 to -12. Screen
                    // -11 is entered from 20 by FIRE when arrowHint is non-empty.
                    if (screenId != -11 && screenId != -12) {
                        if (screenId == 0) {
                            // Match proceedings
                            isRendering = true;
                            repaint();
                            serviceRepaints();
                            busy = true;
                            game.runMatches();
                            busy = false;

                            if (game.seasonOver) {
                                screenId = 34;
                                hasAlerts = true;
                            } else if (game.fixtureType == 1) {
                                lastValue = findActiveSlot();
                                selectedIndex = game.validateTeam(activeIndex, true);
                                if (selectedIndex == 0) {
                                    currentTable = getRegionAt(game.currentDate, game.focus);
                                    category = nextValidSlot(game.focus, 2);
                                    screenId = 92;
                                    animFrame = 0;
                                    // onMatchDay set on entry to screen 92 is cleared only by the round
                                    // and day workers. Until then it blocks the quick menu, lineup
                                    // edits on 19 and actions on screens 25 to 33.
                                    onMatchDay = true;
                                    pageIndex = 0;
                                } else {
                                    screenId = 95;
                                    cursorX = 0;
                                    int emptyCount = 0;
                                    for (int player_select = 0; player_select < 11; player_select++) {
                                        if (teams[activeIndex].slots[player_select] == -1) {
                                            emptyCount++;
                                        }
                                    }
                                    // Move the cursor to the first filled lineup slot
                                    if (selectedIndex == -3 && emptyCount < 11) {
                                        while (teams[activeIndex].slots[cursorX] < 0) {
                                            if (cursorX < 10) {
                                                cursorX++;
                                                continue;
                                            }
                                            cursorX = 0;
                                        }
                                    }
                                    pendingAction = selectedIndex;
                                }
                            } else if (game.fixtureType == 2) {
                                category = nextValidSlot(game.focus, 2);
                                currentTable = getRegionAt(game.currentDate, game.focus);
                                screenId = 92;
                                animFrame = 0;
                                onMatchDay = true;
                                pageIndex = 0;
                            } else if (teams[activeIndex].countReady() < 1) {
                                resetColors();
                                isRendering = true;
                                updatePending = true;
                            } else {
                                teams[activeIndex].setMessageRead(cellCol, true);
                                screenId = 9;
                                anchorX = 0;
                                cursorRow = -1;
                            }
                            // The branch flushes its own repaint and returns, skipping the shared
                            // repaint at the end of this key.
                            repaint();
                            serviceRepaints();
                            return;
                        }

                        // Screens -3, -7, -8 and -9 form a fixed chain, and each press stores one
                        // value before moving on.
                        if (screenId == -3) {
                            game.managerName = game.getInputText();
                            screenId = -7;
                        } else if (screenId == -7) {
                            // The byte cast wraps barWidth values above 127.
                            game.managerAge = (byte) barWidth;
                            screenId = -8;
                        } else if (screenId == -8) {
                            // This screen proceeds only while aborted is false. FIRE on this
                            // screen flips aborted.
                            if (aborted) {
                                return;
                            }
                            screenId = -9;
                            cursorRow = 0;
                            aborted = false;
                            subState = -8;
                        } else if (screenId == -9) {
                            // The byte cast means team indices above 127 become negative home team
                            // values. The parseInt calls throw if those team fields are not
                            // numeric.
                            game.homeTeam = (short) (byte) viewedTeam;
                            cursorX = Integer.parseInt(game.getTeamText(viewedTeam, 13));
                            altFocus = Integer.parseInt(game.getTeamText(viewedTeam, 14));
                            startAction(3);
                        } else if (screenId == 3) {
                            screenId = 74;
                        } else if (screenId == 6) {
                            screenId = 73;
                        } else if (screenId == 13) {
                            // The team must pass isUserTeam (a club of the leagues) before screen 48 opens.
                            if (!game.isUserTeam(viewedTeam)) {
                                return;
                            }
                            screenId = 48;
                            scrollOffset = 0;
                            pageIndex = 0;
                            // DOWN in scroll mode only advances scrollOffset while canScroll is
                            // false, so clearing it here allows scrolling.
                            canScroll = false;
                            matchingRows = 0;
                        } else if (screenId != 16 && screenId != 17 && screenId != 18 && screenId != 64) {
                            if (screenId == 20) {
                                screenId = -12;
                            } else if (screenId == 19) {
                                // This screen refuses the key under subState 9 or 61 and in mode
                                // 4.
                                if (subState == 9 || subState == 61 || pageIndex == 4) {
                                    return;
                                }
                                if (viewedTeam == activeIndex && pageIndex > 0 && pageIndex < 4 && afterState != 50 && !onMatchDay) {
                                    screenId = 24;
                                    game.prepareOrders();
                                    cursorRow = 0;
                                } else if (viewedTeam == activeIndex && !onMatchDay) {
                                    // In mode -1, the key is refused once countChanges for the
                                    // current side exceeds 2.
                                    if (pageIndex == -1 && game.liveMatch.countMoves(battleState.userSide) > 2) {
                                        return;
                                    }
                                    if (cursorRow == -1 && pageIndex == -1) {
                                        cursorRow = battleState.findCell(0, 0, false, false, true);
                                    } else if (pageIndex == 0 && cursorRow == -1 && !onMatchDay) {
                                        cursorRow = 0;
                                    } else {
                                        actionResult = -1;
                                        cursorRow = -1;
                                    }
                                } else {
                                    // afterState 999 marks screen 19 entered from screen 11. In
                                    // that case the key cannot leave while viewing another club.
                                    if (afterState == 999) {
                                        return;
                                    }
                                    screenId = 1;
                                    itemSubType = 19;
                                }
                            } else if (screenId == 7) {
                                if (activeIndex == -1) {
                                    screenId = -1;
                                } else {
                                    screenId = 3;
                                }
                            } else if (screenId == 8) {
                                // The caller's mode is kept in counter. afterState 8 tells screen
                                // 19 where it came from. The same reset block appears for quick
                                // menu entry 4 and for screen 11, so the three must stay alike.
                                counter = pageIndex;
                                pageIndex = 0;
                                afterState = screenId;
                                extraPage = 0;
                                defaultLimit = 3;
                                screenId = 19;
                                actionResult = -1;
                                cursorRow = -1;
                            } else if (screenId == 9) {
                                if (commandText.compareTo(lookupText(1, 6, 13)) == 0) {
                                    actionResult = game.findPlayerSlot(teams[activeIndex].cells[cellCol][0], teams[activeIndex].cells[cellCol][1]);
                                    System.out.println("ID=" + actionResult);
                                    if (actionResult == -1) {
                                        return;
                                    }
                                    System.out.println("View profle from - " + teams[activeIndex].cells[cellCol][0] + "  " + teams[activeIndex].cells[cellCol][1]);
                                    actionResult = teams[activeIndex].cells[cellCol][actionResult];
                                    viewedTeam = game.teamOfPlayer(actionResult);
                                    actionResult = game.playerIndex(viewedTeam, actionResult);
                                    screenId = 27;
                                } else {
                                    // Re-entering with the left soft key code runs the gate at the
                                    // top again. If the gate now rejects input, the marked record
                                    // stays marked but nothing else happens.
                                    if (commandText.compareTo(lookupText(0, 21, 7)) == 0) {
                                        teams[activeIndex].cells[cellCol][7] = 98;
                                        keyPressed(-6);
                                        return;
                                    }
                                    // Field 7, or field 2, becomes 99 once a record has been acted
                                    // on in this method. Each check below refuses the key for an
                                    // unmarked record of that type, which comes from the pair in
                                    // fields 0 and 1.
                                    if (teams[activeIndex].cells[cellCol][0] == 14 && teams[activeIndex].cells[cellCol][1] == 28
                                            && teams[activeIndex].cells[cellCol][7] != 99) {
                                        return;
                                    }
                                    if (teams[activeIndex].cells[cellCol][0] == 0
                                            && (teams[activeIndex].cells[cellCol][1] == 13 || teams[activeIndex].cells[cellCol][1] == 14)
                                            && teams[activeIndex].cells[cellCol][2] != 99) {
                                        return;
                                    }
                                    // Precedence groups this as (marked type (5,16)) or (type
                                    // (11,0) or (11,28)). The second group is refused whether or
                                    // not it is marked.
                                    if (teams[activeIndex].cells[cellCol][2] == 99 && teams[activeIndex].cells[cellCol][0] == 5
                                            && teams[activeIndex].cells[cellCol][1] == 16
                                            || teams[activeIndex].cells[cellCol][0] == 11
                                            && (teams[activeIndex].cells[cellCol][1] == 0 || teams[activeIndex].cells[cellCol][1] == 28)) {
                                        return;
                                    }
                                    if (teams[activeIndex].cells[cellCol][0] == 7 && teams[activeIndex].cells[cellCol][1] == 0
                                            && teams[activeIndex].cells[cellCol][7] != 99) {
                                        return;
                                    }
                                    // For an unmarked record of type (7,1), the key is accepted
                                    // only with cursorRow 0. Type (7,1) takes its player id from
                                    // field 3, the other type from field 4. Field 7 is then marked
                                    // with 99.
                                    if (teams[activeIndex].cells[cellCol][0] == 7
                                            && (teams[activeIndex].cells[cellCol][1] == 0 || teams[activeIndex].cells[cellCol][1] == 1)
                                            && teams[activeIndex].cells[cellCol][7] != 99) {
                                        if (cursorRow != 0) {
                                            return;
                                        }
                                        if (teams[activeIndex].cells[cellCol][0] == 7 && teams[activeIndex].cells[cellCol][1] == 1) {
                                            activeTeam = game.teamOfPlayer(teams[activeIndex].cells[cellCol][3]);
                                            actionResult = game.playerIndex(activeTeam, teams[activeIndex].cells[cellCol][3]);
                                        } else {
                                            activeTeam = game.teamOfPlayer(teams[activeIndex].cells[cellCol][4]);
                                            actionResult = game.playerIndex(activeTeam, teams[activeIndex].cells[cellCol][4]);
                                        }
                                        teams[activeIndex].cells[cellCol][7] = 99;
                                        viewedTeam = activeIndex;
                                        cursorRow = -1;
                                    } else {
                                        // Long work follows a fixed order. First isRendering is
                                        // raised and the busy screen is painted synchronously.
                                        // Then a worker starts that sets busy while it runs. Both
                                        // flags make the gate at the top drop keys meanwhile. The
                                        // worker writes these fields without locking while the
                                        // event thread reads them.
                                        if (teams[activeIndex].cells[cellCol][0] == 7 && teams[activeIndex].cells[cellCol][1] == 0
                                                && teams[activeIndex].cells[cellCol][7] == 99
                                                && teams[activeIndex].countReady() <= 0) {
                                            isRendering = true;
                                            repaint();
                                            serviceRepaints();
                                            worker = new Thread() {
                                                public final void run() {
                                                    busy = true;
                                                    screenId = 0;
                                                    anchorX = 0;
                                                    viewedTeam = activeIndex;
                                                    subState = 0;
                                                    teams[activeIndex].clearInbox();
                                                    teams[activeIndex].resetFlags();
                                                    game.advanceDay();
                                                    autoSelect = false;
                                                    cellCol = 0;
                                                    cursorRow = -1;
                                                    scrollOffset = 0;
                                                    canScroll = false;
                                                    resetColors();
                                                    busy = false;
                                                    repaint();
                                                    serviceRepaints();
                                                }
                                            };
                                            worker.start();
                                            // Only the running thread keeps a reference after
                                            // this; the field is cleared right after start every
                                            // time.
                                            worker = null;
                                            return;
                                        }
                                        // Messages still pending: mark the current one read, step
                                        // to the next and mark it read too, then reset the scroll.
                                        if (teams[activeIndex].countReady() <= 0) {
                                            return;
                                        }
                                        teams[activeIndex].setMessageRead(cellCol, true);
                                        cellCol = teams[activeIndex].nextMessage(cellCol);
                                        teams[activeIndex].setMessageRead(cellCol, true);
                                        anchorX = 0;
                                        scrollOffset = 0;
                                        canScroll = false;
                                        cursorRow = -1;
                                    }
                                }
                            } else if (screenId == 11 && viewedTeam == activeIndex && !onMatchDay) {
                                pageIndex = 0;
                                afterState = 999;
                                extraPage = 0;
                                defaultLimit = 3;
                                screenId = 19;
                                actionResult = -1;
                                cursorRow = -1;
                                viewedTeam = currentScreen;
                            } else if (screenId == 10) {
                                // actionType cycles as 0 or 1 to 2, with cursorRow set to 0, and
                                // then 2 to 1. itemCount restarts each time.
                                if (actionType < 2) {
                                    cursorRow = 0;
                                    actionType = 2;
                                } else {
                                    actionType = 1;
                                }
                                itemCount = 0;
                            } else if (screenId == 24) {
                                screenId = 93;
                                cursorRow = 0;
                            } else if (screenId == 12) {
                                if (viewedTeam != activeIndex) {
                                    return;
                                }
                                screenId = 49;
                                actionType = 0;
                            } else if (screenId == 14) {
                                screenId = 70;
                                canSkip = false;
                                aborted = false;
                                actionType = 0;
                            } else if (screenId >= 25 && screenId <= 33) {
                                if (onMatchDay) {
                                    return;
                                }
                                // Apart from 27 and 31, these screens open the action screen 71
                                // and record the current screen as the place to return to.
                                if (screenId != 27 && screenId != 31) {
                                    afterState = screenId;
                                    actionType = 0;
                                    screenId = 71;
                                } else if (viewedTeam == activeIndex) {
                                    // On the user's own club, the player is removed unless stat
                                    // (35,3) is 1: by endLoan when stat (35,6) is 1, otherwise by
                                    // releasePlayer.
                                    if (game.playerStat(teams[viewedTeam].playerCode(actionResult), 35, viewedTeam, 3) != 1) {
                                        if (game.playerStat(teams[viewedTeam].playerCode(actionResult), 35, viewedTeam, 6) == 1) {
                                            game.endLoan(teams[viewedTeam].playerCode(actionResult));
                                        } else {
                                            game.releasePlayer(viewedTeam, teams[viewedTeam].playerCode(actionResult), false);
                                        }
                                    }
                                } else {
                                    activeTeam = viewedTeam;
                                    // A claim returning -1 opens screen 80, with colCode keeping
                                    // the screen to return to.
                                    if (claimPlayer() == -1) {
                                        colCode = screenId;
                                        screenId = 80;
                                        repaint();
                                        return;
                                    }
                                }
                            } else {
                                if (screenId == 34) {
                                    // Post-match: morale and result messages
                                    int unusedTotal = 0;
                                    byte matchType = 0;
                                    int morale_delta = teams[activeIndex].getMorale() - alertLevel;
                                    int motivation_delta = teams[activeIndex].getMotivation() - alertType;
                                    int passion_delta = teams[activeIndex].getPassion() - alertCount;
                                    int focus_delta = teams[activeIndex].getFocus() - alertFlags;
                                    if (colorFlags[0] == 0) {
                                        matchType = 1;
                                    }
                                    if (colorFlags[1] == 0) {
                                        matchType++;
                                    }
                                    if (colorFlags[2] == 0) {
                                        matchType++;
                                    }
                                    byte morale;
                                    // With all three colorFlags at 0, the sum of deltas is ignored
                                    // and morale is fixed at -4.
                                    if (matchType == 3) {
                                        morale = -4;
                                    } else {
                                        // Each delta is the current attribute minus the snapshot
                                        // held in alertLevel, alertType, alertCount and
                                        // alertFlags. Those snapshots must have been stored before
                                        // the match, or the deltas are meaningless. Example:
                                        // deltas +3, -1, +2 and +2 give morale 6. The byte cast
                                        // wraps sums outside -128..127.
                                        morale = (byte) (morale_delta + motivation_delta + passion_delta + focus_delta);
                                    }
                                    // moraleTarget applies once. It moves morale by 10 in either
                                    // direction and posts message 21 or 22, then it is reset to -1
                                    // so the next post-match pass skips it.
                                    if (game.moraleTarget != -1) {
                                        if (morale < game.moraleTarget) {
                                            teams[activeIndex].addMessage(14, 21, -1, -1, -1, -1);
                                            teams[activeIndex].setMorale(teams[activeIndex].getMorale() - 10);
                                        } else {
                                            teams[activeIndex].addMessage(14, 22, -1, -1, -1, -1);
                                            teams[activeIndex].setMorale(teams[activeIndex].getMorale() + 10);
                                        }
                                    }
                                    game.moraleTarget = -1;
                                    // matchType is the number of colorFlags entries equal to 0,
                                    // and here it is reduced to 0 or 1. Three zeros always give 1,
                                    // two give 1 half the time, one gives 1 a quarter of the time,
                                    // and none stays 0. The remainder is taken before Math.abs, so
                                    // the argument stays within -3..3 and Integer.MIN_VALUE never
                                    // reaches abs.
                                    if (matchType == 3) {
                                        matchType = 1;
                                    } else if (matchType == 2) {
                                        if (Math.abs(game.random.nextInt() % 2) == 0) {
                                            matchType = 1;
                                        } else {
                                            matchType = 0;
                                        }
                                    } else if (matchType == 1) {
                                        if (Math.abs(game.random.nextInt() % 4) == 0) {
                                            matchType = 1;
                                        } else {
                                            matchType = 0;
                                        }
                                    }
                                    if (matchType > 0) {
                                        teams[activeIndex].setFocus(teams[activeIndex].getFocus() - 5);
                                    }
                                    // The result message is chosen by morale band (6 and up, -1
                                    // and up, below) and by matchType. Example: morale 6 with
                                    // matchType 0 posts (9,0), morale 0 with matchType 1 posts
                                    // (9,3), and the fixed -4 with matchType 1 posts (9,5). These
                                    // messages go to the home team, while the morale and focus
                                    // changes above apply to teams[activeIndex].
                                    if (morale >= 6 && matchType == 0) {
                                        teams[game.homeTeam].addMessage(9, 0, -1, -1, -1, -1);
                                    } else if (morale >= 6 && matchType == 1) {
                                        teams[game.homeTeam].addMessage(9, 1, -1, -1, -1, -1);
                                    } else if (morale >= -1 && matchType == 0) {
                                        teams[game.homeTeam].addMessage(9, 2, -1, -1, -1, -1);
                                    } else if (morale >= -1 && matchType == 1) {
                                        teams[game.homeTeam].addMessage(9, 3, -1, -1, -1, -1);
                                    } else if (matchType == 0) {
                                        teams[game.homeTeam].addMessage(9, 4, -1, -1, -1, -1);
                                    } else if (matchType == 1) {
                                        teams[game.homeTeam].addMessage(9, 5, -1, -1, -1, -1);
                                    }
                                    // Each attribute that rose gets its own message carrying the
                                    // gain. The third argument 0 to 3 follows the order morale,
                                    // motivation, passion, focus.
                                    if (morale_delta > 0) {
                                        teams[game.homeTeam].addMessage(9, 6, 0, morale_delta, -1, -1);
                                    }
                                    if (motivation_delta > 0) {
                                        teams[game.homeTeam].addMessage(9, 6, 1, motivation_delta, -1, -1);
                                    }
                                    if (passion_delta > 0) {
                                        teams[game.homeTeam].addMessage(9, 6, 2, passion_delta, -1, -1);
                                    }
                                    if (focus_delta > 0) {
                                        teams[game.homeTeam].addMessage(9, 6, 3, focus_delta, -1, -1);
                                    }
                                    // Screen and subState are set before the worker starts and
                                    // again inside it after advanceDay.
                                    screenId = 0;
                                    subState = 0;
                                    viewedTeam = activeIndex;
                                    isRendering = true;
                                    repaint();
                                    serviceRepaints();
                                    worker = new Thread() {
                                        public final void run() {
                                            busy = true;
                                            game.advanceDay();
                                            busy = false;
                                            screenId = 0;
                                            subState = 0;
                                            autoSelect = false;
                                            resetColors();
                                            faceIndex = 0;
                                            repaint();
                                        }
                                    };
                                    worker.start();
                                    worker = null;
                                    return;
                                }
                                if (screenId == 35) {
                                    scrollOffset = 0;
                                    canScroll = false;
                                    screenId = 36;
                                } else if (screenId == 36) {
                                    int controlType;
                                    // Java's % keeps the sign, so an unset choice of -1 gives
                                    // controlType -1. That is not above 2, so it stays -1 and
                                    // falls into the last branch. Example: choice 6 gives 2,
                                    // choice 7 gives 3 and choice 9 gives 1.
                                    if ((controlType = choices[faceIndex] % 4) > 2) {
                                        controlType = 3;
                                    }
                                    int fee = 0;
                                    if (controlType == 0) {
                                        fee = teams[activeIndex].ratings[0];
                                    } else if (controlType == 1) {
                                        int coach;
                                        if ((coach = teams[activeIndex].getCoachIndex()) == -1) {
                                            // Without a coach, staff entry 0 supplies the field.
                                            // Example: a field value of 4 gives fee 12.
                                            fee = 8 + Integer.parseInt(game.getStaffField(0, 9));
                                        } else {
                                            fee = 8 + Integer.parseInt(game.getStaffField(coach, 9));
                                        }
                                    } else if (controlType == 2) {
                                        fee = 20 + teams[activeIndex].ratings[1];
                                    } else {
                                        game.random.nextInt();
                                    }
                                    byte flag = colorFlags[faceIndex];
                                    int value = game.mapChoice(choices[faceIndex]);
                                    int multiplier = Integer.parseInt(game.lookupText(5, fee, value));
                                    int spare = 0;
                                    int division;
                                    int adjustment;
                                    // Two table lookups chain here. Table 5 maps fee and the
                                    // mapped choice to a multiplier, and table 6 maps that
                                    // multiplier and the colour flag to a division. Division 0
                                    // costs 10. Division 1 costs 5 about two times in three, since
                                    // abs(nextInt() % 3) is non-zero for remainders 1 and 2;
                                    // otherwise it costs nothing. Division 2 costs nothing, and
                                    // any other value adds 10. parseInt throws if a table cell is
                                    // not numeric.
                                    if ((division = Integer.parseInt(game.lookupText(6, multiplier, flag))) == 0) {
                                        adjustment = -10;
                                    } else if (division == 1 && Math.abs(game.random.nextInt() % 3) != 0) {
                                        adjustment = -5;
                                    } else if (division == 1) {
                                        adjustment = 0;
                                    } else if (division == 2) {
                                        adjustment = 0;
                                    } else {
                                        adjustment = 10;
                                    }
                                    teams[activeIndex].adjustMood(controlType, adjustment);
                                    int average;
                                    int rating;
                                    // Each stat goes through toPercent, with focus weighted three
                                    // times, and the sum is divided by 6. Example: focus 50 and
                                    // passion, morale and motivation 40 each give
                                    // (300 + 240) / 6 = 90, so difficulty becomes 2. The bands are
                                    // below 40, below 50, below 75, and the rest.
                                    if ((rating = (average = (3 * game.toPercent(teams[activeIndex].getFocus(), false)
                                            + game.toPercent(teams[activeIndex].getPassion(), false)
                                            + game.toPercent(teams[activeIndex].getMorale(), false)
                                            + game.toPercent(teams[activeIndex].getMotivation(), false)) / 6)) < 40) {
                                        difficulty = 9;
                                    } else if (rating < 50) {
                                        difficulty = 7;
                                    } else if (rating < 75) {
                                        difficulty = 5;
                                    } else {
                                        difficulty = 2;
                                    }
                                    // The screen returns to post-match 34 with the face index
                                    // reset.
                                    screenId = 34;
                                    faceIndex = 0;
                                    advanceFace = 1;
                                } else if (screenId == 40) {
                                    screenId = 45;
                                } else if (screenId == 42) {
                                    // Text path: row 4 with text and actionType 1 builds the entry
                                    // from the typed text.
                                    if (cursorRow == 4 && game.getInputText() != null && actionType == 1) {
                                        lastRow = game.createFromText(game.getInputText());
                                    } else {
                                        // A pending toggle (canSkip) on the non-text path refuses
                                        // the key.
                                        if (canSkip) {
                                            return;
                                        }
                                        // Each choice index picks a pair of numeric strings from a
                                        // label table, at 2 × index and 2 × index + 1. Example:
                                        // chosenIds[3] of 2 reads entries 4 and 5 of table 23.
                                        // Indices 0, 1, 5 and 14 are passed as they are. parseInt
                                        // throws on a non-numeric label.
                                        if (!isSlotsEmpty()) {
                                            lastRow = game.createDetailed(chosenIds[0], chosenIds[1],
                                                    Integer.parseInt(lookupText(5, 23, chosenIds[3] * 2)),
                                                    Integer.parseInt(lookupText(5, 23, chosenIds[3] * 2 + 1)),
                                                    Integer.parseInt(lookupText(5, 22, chosenIds[2] * 2)),
                                                    Integer.parseInt(lookupText(5, 22, chosenIds[2] * 2 + 1)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[4] * 2)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[4] * 2 + 1)), chosenIds[5],
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[6] * 2)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[6] * 2 + 1)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[7] * 2)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[7] * 2 + 1)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[8] * 2)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[8] * 2 + 1)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[9] * 2)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[9] * 2 + 1)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[10] * 2)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[10] * 2 + 1)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[11] * 2)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[11] * 2 + 1)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[12] * 2)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[12] * 2 + 1)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[13] * 2)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[13] * 2 + 1)), chosenIds[14]);
                                        } else {
                                            lastRow = game.createSimple(chosenIds[0], chosenIds[1],
                                                    Integer.parseInt(lookupText(5, 23, chosenIds[3] * 2)),
                                                    Integer.parseInt(lookupText(5, 23, chosenIds[3] * 2 + 1)),
                                                    Integer.parseInt(lookupText(5, 22, chosenIds[2] * 2)),
                                                    Integer.parseInt(lookupText(5, 22, chosenIds[2] * 2 + 1)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[4] * 2)),
                                                    Integer.parseInt(lookupText(5, 24, chosenIds[4] * 2 + 1)), chosenIds[5], chosenIds[14]);
                                        }
                                    }
                                    canSkip = false;
                                    screenId = 46;
                                    paused2 = false;
                                    cursorRow = -1;
                                    pageIndex = 0;
                                } else if (screenId != 41 && screenId != 43 && screenId != 44 && screenId != 45 && screenId != 46
                                        && screenId != 56 && screenId != 91) {
                                    if (screenId == 49) {
                                        // The chosen option is saved, and the screen returns to 9
                                        // when entered from there, otherwise to 12.
                                        game.setTeamOption(activeIndex, actionType);
                                        if (subState == 9) {
                                            screenId = 9;
                                        } else {
                                            screenId = 12;
                                        }
                                    } else if (screenId == 50) {
                                        // The first press starts the match on a worker. Later
                                        // presses suspend play during phase 0 until the match is
                                        // over. In phase 1, the first press sets mode 3 and the
                                        // second leaves for screen 92, with roundPlayed telling it
                                        // to reuse the cached table.
                                        if (!canAdvance) {
                                            canAdvance = true;
                                            matchScreenRefreshed = false;
                                            worker = new Thread() {
                                                public final void run() {
                                                    battleState.playMatch();
                                                }
                                            };
                                            worker.start();
                                            worker = null;
                                        } else if (battleState.mode == 0 && !battleState.ended) {
                                            battleState.suspended = true;
                                        } else if (battleState.mode == 1) {
                                            if (pageIndex == 3) {
                                                category = nextValidSlot(game.focus, 2);
                                                screenId = 92;
                                                onMatchDay = true;
                                                roundPlayed = true;
                                                animFrame = 0;
                                                canAdvance = false;
                                                afterState = -1;
                                                pageIndex = 0;
                                            } else {
                                                pageIndex = 3;
                                            }
                                        }
                                    } else if (screenId == 55) {
                                        screenId = 81;
                                    } else if (screenId == 60) {
                                        cursorRow = 0;
                                        screenId = 90;
                                    } else if (screenId != 61 && screenId != 65 && screenId != 4) {
                                        // History is only shown on certain match days
                                        if (screenId == 68 && game.matchMode == -1 && game.pendingCount > 0 && game.currentDate % 7 == 1
                                                && game.currentDate > 27 && game.currentDate < 308) {
                                            screenId = 67;
                                        } else if (screenId == 67) {
                                            screenId = 68;
                                        } else if (screenId == 70) {
                                            // This flips aborted and restarts the scroll.
                                            aborted = !aborted;
                                            scrollOffset = 0;
                                        } else if (screenId == 71) {
                                            // currentCode holds the player acted on here. The
                                            // transfer screens read it back later.
                                            currentCode = teams[viewedTeam].playerCode(actionResult);
                                            if (viewedTeam == activeIndex) {
                                                if (actionType == 1) {
                                                    // Listing a player also ends any loan and sends a
                                                    // notice. Listing again unlists them.
                                                    if (game.isListed(currentCode)) {
                                                        game.unlistPlayer(currentCode);
                                                    } else {
                                                        game.listPlayer(currentCode);
                                                        game.endLoan(currentCode);
                                                        game.notifyListing(currentCode);
                                                    }
                                                } else {
                                                    // Only actionType 4 releases. Other values open
                                                    // screen 100, which returns to afterState.
                                                    if (actionType != 4) {
                                                        screenId = 100;
                                                        repaint();
                                                        return;
                                                    }
                                                    // When stat (35,3) is 1, the player is kept and
                                                    // message 11 is posted instead.
                                                    if (game.playerStat(currentCode, 35, viewedTeam, 3) == 1) {
                                                        teams[activeIndex].addMessage(14, 11, currentCode, -1, -1, -1);
                                                    } else if (game.playerStat(currentCode, 35, viewedTeam, 6) == 1) {
                                                        game.endLoan(currentCode);
                                                    } else {
                                                        game.releasePlayer(viewedTeam, currentCode, false);
                                                    }
                                                }
                                            } else {
                                                if (actionType != 0) {
                                                    if (actionType == 2) {
                                                        activeTeam = viewedTeam;
                                                        int offerIndex = game.findSaleOffer(activeIndex, teams[activeTeam].playerCode(actionResult));
                                                        // With no existing bid or offer, negotiation opens.
                                                        // The return screen goes in itemType, the player row
                                                        // in cursorPos and the club in dragStartY. Screen 56
                                                        // reads these back when the exchange is chosen.
                                                        if (game.findBid(teams[activeTeam].playerCode(actionResult), activeIndex) == -1 && offerIndex == -1) {
                                                            itemType = afterState;
                                                            cursorPos = actionResult;
                                                            dragStartY = activeTeam;
                                                            screenId = 55;
                                                            cursorRow = 0;
                                                            anchorX = 0;
                                                            anchorY = 0;
                                                            baseCost = 0;
                                                            selectedIndex = -999;
                                                            cellIndex = -1;
                                                            scrollOffset = 0;
                                                            itemSubType = -9;
                                                            repaint();
                                                            return;
                                                        }
                                                        // An existing bid or offer completes the transfer at
                                                        // once and returns to afterState.
                                                        game.completeTransfer(teams[activeTeam].playerCode(actionResult), activeIndex, activeTeam, offerIndex);
                                                        screenId = afterState;
                                                        cursorRow = 0;
                                                        cellIndex = -1;
                                                        anchorX = 0;
                                                        selectedIndex = -999;
                                                        baseCost = 0;
                                                        scrollOffset = 0;
                                                        canScroll = false;
                                                        anchorY = 0;
                                                        repaint();
                                                        return;
                                                    }
                                                    screenId = 100;
                                                    repaint();
                                                    return;
                                                }
                                                activeTeam = viewedTeam;
                                                if (claimPlayer() == -1) {
                                                    colCode = screenId;
                                                    screenId = 80;
                                                    repaint();
                                                    return;
                                                }
                                            }
                                            screenId = afterState;
                                        } else if (screenId == 76) {
                                            screenId = 102;
                                        } else if (screenId == 102) {
                                            screenId = 75;
                                            actionType = 0;
                                            cursorRow = 0;
                                        } else if (screenId == 77) {
                                            // A row acts only when rows exist. The row whose club
                                            // is already selected opens 84. Once another club is
                                            // selected, rows are ignored. Rows belonging to the
                                            // user's own club never open 82.
                                            if (rowCount > 0) {
                                                if (game.selectedClub == game.jobClubs[cursorRow][0]) {
                                                    screenId = 84;
                                                } else {
                                                    if (game.selectedClub > -1) {
                                                        return;
                                                    }
                                                    if (game.jobClubs[cursorRow][0] != activeIndex) {
                                                        screenId = 82;
                                                    }
                                                }
                                            }
                                        } else if (screenId != 82 && screenId != 84) {
                                            if (screenId == 83) {
                                                screenId = 9;
                                                game.selectedClub = -1;
                                                game.selectedOffer = -1;
                                            } else if (screenId == 81) {
                                                screenId = 55;
                                            } else {
                                                // Pressing the right soft key on screen 92 advances
                                                // the competition. roundPlayed means the round was
                                                // already advanced by a previous press, so the
                                                // cached table is reused instead of being fetched
                                                // again for the current day.
                                                if (screenId == 92) {
                                                    if (roundPlayed) {
                                                        currentTable = cachedTable;
                                                    } else {
                                                        currentTable = getRegionAt(game.currentDate, game.focus);
                                                        cachedTable = currentTable;
                                                    }
                                                    // Last fixture of the current round
                                                    int lastFixture = currentTable.roundOffset(currentTable.stage) + currentTable.roundSize - 1;
                                                    // In the match case, the round is advanced on a
                                                    // worker and the method ends on screen 50. onMatchDay is
                                                    // cleared there, which lifts the blocks onMatchDay puts
                                                    // on the quick menu, lineup edits and player
                                                    // screens.
                                                    if (currentTable.fixtures[lastFixture][0][2] == -1 && game.fixtureType == 1) {
                                                        isRendering = true;
                                                        repaint();
                                                        serviceRepaints();
                                                        worker = new Thread() {
                                                            public final void run() {
                                                                // a frame (paint holds the same lock) sees the round and the screen it opens together
                                                                synchronized (GameCanvas.this) {
                                                                    busy = true;
                                                                    game.advanceRound();
                                                                    cursorRow = -1;
                                                                    actionResult = -1;
                                                                    clearMoveHistory();
                                                                    screenId = 50;
                                                                    isRendering = false;
                                                                    onMatchDay = false;
                                                                    busy = false;
                                                                }
                                                                repaint();
                                                                serviceRepaints();
                                                            }
                                                        };
                                                        worker.start();
                                                        worker = null;
                                                        return;
                                                    }
                                                    // In the no-match case, the round is advanced
                                                    // without play. roundPlayed makes the next press reuse
                                                    // the cached table.
                                                    if (currentTable.fixtures[lastFixture][0][2] == -1 && game.fixtureType == 2) {
                                                        isRendering = true;
                                                        progressDone = true;
                                                        lineText = lookupText(0, 14, 4);
                                                        repaint();
                                                        serviceRepaints();
                                                        worker = new Thread() {
                                                            public final void run() {
                                                                busy = true;
                                                                game.advanceRound();
                                                                busy = false;
                                                                isRendering = false;
                                                                progressDone = false;
                                                                roundPlayed = true;
                                                                repaint();
                                                                serviceRepaints();
                                                            }
                                                        };
                                                        worker.start();
                                                        worker = null;
                                                        return;
                                                    }
                                                    // Once the round is played, state is refreshed on
                                                    // this thread and the day is advanced on a worker.
                                                    // The worker clears onMatchDay and roundPlayed and returns
                                                    // to screen 0.
                                                    if (currentTable.fixtures[lastFixture][0][2] != -1) {
                                                        isRendering = true;
                                                        progressDone = false;
                                                        repaint();
                                                        serviceRepaints();
                                                        pageIndex = 0;
                                                        resetColors();
                                                        worker = new Thread() {
                                                            public final void run() {
                                                                // the 92 a frame draws is of one day: the day and the flags that leave 92 change together
                                                                synchronized (GameCanvas.this) {
                                                                    busy = true;
                                                                    game.advanceDay();
                                                                    autoSelect = false;
                                                                    busy = false;
                                                                    anchorX = 0;
                                                                    screenId = 0;
                                                                    viewedTeam = activeIndex;
                                                                    subState = 0;
                                                                    onMatchDay = false;
                                                                    roundPlayed = false;
                                                                }
                                                                repaint();
                                                                serviceRepaints();
                                                            }
                                                        };
                                                        worker.start();
                                                        worker = null;
                                                        return;
                                                    }
                                                    // This handles an unplayed round with any other
                                                    // fixtureType. It acts as the no-match case.
                                                    isRendering = true;
                                                    progressDone = true;
                                                    lineText = lookupText(0, 14, 4);
                                                    repaint();
                                                    serviceRepaints();
                                                    worker = new Thread() {
                                                        public final void run() {
                                                            busy = true;
                                                            game.advanceRound();
                                                            busy = false;
                                                            isRendering = false;
                                                            progressDone = false;
                                                            roundPlayed = true;
                                                            repaint();
                                                            serviceRepaints();
                                                        }
                                                    };
                                                    worker.start();
                                                    worker = null;
                                                    return;
                                                }
                                                if (screenId == 94) {
                                                    // The pending lineup moves are undone, and the
                                                    // screen returns to 19 in swap mode.
                                                    undoMoves();
                                                    pageIndex = -1;
                                                    screenId = 19;
                                                } else if (screenId == 95) {
                                                    currentTable = getRegionAt(game.currentDate, game.focus);
                                                    category = nextValidSlot(game.focus, 2);
                                                    // Codes -1 and -2 and positive codes keep the user
                                                    // on screen 95.
                                                    if (pendingAction == -1 || pendingAction == -2 || pendingAction > 0) {
                                                        return;
                                                    }
                                                    // For code -3, the earlier result in selectedIndex
                                                    // is reused rather than checked again.
                                                    if (pendingAction != -3) {
                                                        selectedIndex = game.validateTeam(activeIndex, true);
                                                    }
                                                    // A result below -3 is checked again with false. Any
                                                    // non-zero answer stays on this screen as the new
                                                    // pending code.
                                                    if (selectedIndex < -3) {
                                                        selectedIndex = game.validateTeam(activeIndex, false);
                                                        if (selectedIndex != 0) {
                                                            pendingAction = selectedIndex;
                                                            repaint();
                                                            return;
                                                        }
                                                        screenId = 92;
                                                        animFrame = 0;
                                                        pendingAction = 0;
                                                        onMatchDay = true;
                                                        pageIndex = 0;
                                                    } else {
                                                        screenId = 92;
                                                        animFrame = 0;
                                                        onMatchDay = true;
                                                        pageIndex = 0;
                                                        pendingAction = 0;
                                                    }
                                                } else if (screenId == 96) {
                                                    // alwaysSleep makes the gate at the top refuse all
                                                    // later keys. The final screen is flushed and shown
                                                    // for three seconds on the event thread before
                                                    // destroyApp, and any exception from it is ignored.
                                                    alwaysSleep = true;
                                                    repaint();
                                                    serviceRepaints();
                                                    pause(3000);
                                                    try {
                                                        midlet.destroyApp(true);
                                                    } catch (Exception ex) {
                                                    }
                                                } else if (screenId == 98) {
                                                    alwaysSleep = true;
                                                    repaint();
                                                    serviceRepaints();
                                                    pause(3000);
                                                    try {
                                                        midlet.destroyApp(true);
                                                    } catch (Exception ex2) {
                                                    }
                                                } else {
                                                    // Of the remaining screens, only 100 reacts, by
                                                    // returning to afterState. The rest are ignored
                                                    // without a repaint.
                                                    if (screenId != 100) {
                                                        return;
                                                    }
                                                    screenId = afterState;
                                                }
                                            }
                                        } else {
                                            screenId = 77;
                                        }
                                    } else {
                                        // Screens 61, 65 and 4 open 72, and subState keeps the
                                        // source.
                                        subState = screenId;
                                        pageIndex = 0;
                                        screenId = 72;
                                    }
                                } else {
                                    // With no row selected, or with a human club, itemCount cycles
                                    // 0, 1, 2. Screen 91 skips 2, so it only alternates between 0
                                    // and 1.
                                    if (cursorRow == -1) {
                                        if (itemCount < 2) {
                                            itemCount++;
                                        } else {
                                            itemCount = 0;
                                        }
                                        if (screenId == 91 && itemCount == 2) {
                                            itemCount = 0;
                                        }
                                    } else if (activeTeam < game.leagueClubCount) {
                                        if (itemCount < 2) {
                                            itemCount++;
                                        } else {
                                            itemCount = 0;
                                        }
                                        if (screenId == 91 && itemCount == 2) {
                                            itemCount = 0;
                                        }
                                    } else {
                                        // For a club above humanTeamCount, negotiation opens or
                                        // the existing bid is completed, as on screen 71. Screens
                                        // 43 to 46 return to themselves, and the others to
                                        // afterState.
                                        subState = screenId;
                                        int offerIndex = game.findSaleOffer(activeIndex, teams[activeTeam].playerCode(actionResult));
                                        if (game.findBid(teams[activeTeam].playerCode(actionResult), activeIndex) == -1 && offerIndex == -1) {
                                            if (screenId != 43 && screenId != 44 && screenId != 45 && screenId != 46) {
                                                itemType = afterState;
                                            } else {
                                                itemType = screenId;
                                            }
                                            screenId = 55;
                                            cursorRow = 0;
                                            selectedIndex = -999;
                                            baseCost = 0;
                                            cellIndex = -1;
                                            anchorX = 0;
                                            scrollOffset = 0;
                                            canScroll = false;
                                            anchorY = 0;
                                        } else {
                                            game.completeTransfer(teams[activeTeam].playerCode(actionResult), activeIndex, activeTeam, offerIndex);
                                        }
                                    }
                                    if (screenId == 43 || screenId == 44) {
                                        viewedTeam = dragStartX;
                                        firstCol = lastCol;
                                    }
                                }
                            }
                        } else {
                            // Screens 16, 17, 18 and 64 page their lists here. Screen 64 keeps its
                            // selected row.
                            if (screenId != 64) {
                                cursorRow = -1;
                            }
                            // Page through long league lists
                            if (game.groupSizes[category] > 12) {
                                if (lastX < game.groupSizes[category] / 10 - 1) {
                                    lastX++;
                                } else {
                                    lastX = 0;
                                }
                            }
                        }
                    } else {
                        screenId = 20;
                    }
                }
                repaint();
                return;
            }

            // Left soft key
            if (keyCode == -6) {
                if (exiting) {
                    exiting = !exiting;
                    bgDirty = true;
                    animStep = 0;
                    if (screenId != 43 && screenId != 44) {
                        if (screenId == 48) {
                            drawnRows = 0;
                        }
                    } else {
                        viewedTeam = dragStartX;
                        firstCol = lastCol;
                    }
                    cityName = "";
                    arrowHint = "";
                    repaint();
                    return;
                }
                // A pending pick (canSkip) blocks the menu, except on screen 24 where the pick is
                // made and screen 42 where canSkip marks text entry.
                if (canSkip && screenId != 24 && screenId != 42) {
                    return;
                }
                updateState();
                return;
            }

            switch (getGameAction(keyCode)) {
                case Canvas.UP:
                    // After finished is set, UP and DOWN scroll instead of moving (except on
                    // screen -6). UP stops at 0, while DOWN has no upper limit here.
                    if (finished && screenId != -6) {
                        scrollOffset--;
                        if (scrollOffset < 0) {
                            scrollOffset = 0;
                        }
                        repaint();
                        return;
                    }
                    // With the menu open, UP and DOWN move animStep through 0 to 5, wrapping at
                    // both ends.
                    if (exiting) {
                        if (animStep > 0) {
                            animStep--;
                        } else {
                            animStep = 5;
                        }
                        repaint();
                        return;
                    }
                    // This screen list must match the DOWN and FIRE lists. Those screens use
                    // handleInput, with UP as 3, DOWN as 4 and FIRE as 2. The others use
                    // handleKey2, where UP is 4 and DOWN is 3.
                    if (screenId >= -1 && screenId <= 4 || screenId == 40 || screenId == 47 || screenId == 60 || screenId == 61
                            || screenId == 62 || screenId == 63 || screenId == 66 || screenId == 75) {
                        handleInput(3);
                        return;
                    }
                    handleKey2(4);
                    return;
                case Canvas.LEFT:
                    if (finished) {
                        return;
                    }
                    // In text entry (screen -3, or screen 42 on row 4 with canSkip and actionType
                    // 1), LEFT and RIGHT move letterCursor across the 15 slots, 0 to 14.
                    // Otherwise they go to handleHorizontal, with 6 for LEFT and 5 for RIGHT.
                    if (screenId != -3 && (screenId != 42 || cursorRow != 4 || !canSkip || actionType != 1)) {
                        handleHorizontal(6);
                        return;
                    }
                    letterCursor--;
                    if (letterCursor < 0) {
                        letterCursor = 0;
                    }
                    repaint();
                    return;
                case Canvas.RIGHT:
                    if (finished) {
                        return;
                    }
                    if (screenId != -3 && (screenId != 42 || cursorRow != 4 || !canSkip || actionType != 1)) {
                        handleHorizontal(5);
                        break;
                    }
                    letterCursor++;
                    if (letterCursor >= 15) {
                        letterCursor = 14;
                    }
                    repaint();
                    return;
                case Canvas.DOWN:
                    if (finished && screenId != -6) {
                        if (!canScroll) {
                            scrollOffset++;
                        }
                        repaint();
                        return;
                    }
                    if (exiting) {
                        if (animStep < 5) {
                            animStep++;
                        } else {
                            animStep = 0;
                        }
                        repaint();
                        return;
                    }
                    if (screenId >= -1 && screenId <= 4 || screenId == 40 || screenId == 47 || screenId == 60 || screenId == 61
                            || screenId == 62 || screenId == 63 || screenId == 66 || screenId == 75) {
                        handleInput(4);
                        return;
                    }
                    handleKey2(3);
                    return;
                case Canvas.FIRE:
                    // Quick menu selection
                    if (exiting) {
                        // Menu entries 0 to 5 follow animStep. Every entry clears canSkip, points
                        // viewedTeam back at the user's club and closes the menu.
                        pageIndex = 0;
                        if (animStep == 0) {
                            screenId = 0;
                            cursorRow = -1;
                            screenId = 0;
                            subState = 0;
                            itemSubType = 0;
                        } else if (animStep == 1) {
                            category = game.focus;
                            cursorRow = -1;
                            screenId = 64;
                            // The ranking is built for the user's league before screen 64 draws
                            // it.
                            game.buildTable(0, category);
                        } else if (animStep == 2) {
                            cursorRow = -1;
                            screenId = 10;
                            actionType = 0;
                            canSkip = false;
                            pageIndex = 0;
                            itemCount = 0;
                        } else if (animStep == 3) {
                            screenId = 11;
                            category = game.focus;
                            itemSubType = 0;
                            afterState = 0;
                            subState = 0;
                            // canGoPrev is set once the first cup round has no remaining entries,
                            // and it is never cleared here.
                            if (game.cupData.rounds[0].remaining <= 0) {
                                canGoPrev = true;
                            }
                            autoScroll = false;
                        } else if (animStep == 4) {
                            subState = 0;
                            afterState = 8;
                            extraPage = 0;
                            defaultLimit = 3;
                            screenId = 19;
                            actionResult = -1;
                            cursorRow = -1;
                        } else if (animStep == 5) {
                            screenId = 40;
                        }
                        canSkip = false;
                        viewedTeam = activeIndex;
                        exiting = false;
                        repaint();
                        return;
                    }
                    if (screenId >= -1 && screenId <= 4 || screenId == 40 || screenId == 47 || screenId == 60 || screenId == 61
                            || screenId == 62 || screenId == 66 || screenId == 63 || screenId == 75) {
                        handleInput(2);
                        return;
                    }
                    if (screenId != -3 && (screenId != 42 || cursorRow != 4 || !canSkip || actionType != 1)) {
                        // This flips the flag that the right soft key on screen -8 requires to be
                        // false.
                        if (screenId == -8) {
                            aborted = !aborted;
                            scrollOffset = 0;
                            repaint();
                            return;
                        }
                        if (screenId != 8 && screenId != 10) {
                            if (screenId == 9) {
                                // The FIRE key tests arrowHint, while the right soft key on this
                                // screen tests commandText, against the same label. The
                                // row-to-player steps match: findPlayerSlot gives a field index in
                                // the record or -1, the field holds a player id, and that id is
                                // turned into a team and a position in that team.
                                if (arrowHint.compareTo(lookupText(1, 6, 13)) == 0) {
                                    actionResult = game.findPlayerSlot(teams[activeIndex].cells[cellCol][0], teams[activeIndex].cells[cellCol][1]);
                                    if (actionResult == -1) {
                                        return;
                                    }
                                    actionResult = teams[activeIndex].cells[cellCol][actionResult];
                                    viewedTeam = game.teamOfPlayer(actionResult);
                                    actionResult = game.playerIndex(viewedTeam, actionResult);
                                    screenId = 27;
                                    repaint();
                                    return;
                                }
                                // Records of type (7,12) ignore FIRE.
                                if (teams[activeIndex].cells[cellCol][0] == 7 && teams[activeIndex].cells[cellCol][1] == 12) {
                                    return;
                                }
                                // This condition must stay identical to the one the right soft key
                                // uses on screen 9. The second group, types (11,0) and (11,28),
                                // has no 99 test, so those records refuse the right soft key every
                                // time. FIRE on them sets finished and goes to screen 98, which
                                // ends the application.
                                if (teams[activeIndex].cells[cellCol][2] == 99 && teams[activeIndex].cells[cellCol][0] == 5
                                        && teams[activeIndex].cells[cellCol][1] == 16
                                        || teams[activeIndex].cells[cellCol][0] == 11
                                        && (teams[activeIndex].cells[cellCol][1] == 0 || teams[activeIndex].cells[cellCol][1] == 28)) {
                                    finished = true;
                                    screenId = 98;
                                    repaint();
                                    return;
                                }
                                // Type (5,9) opens the squad list on screen 19 under subState 9.
                                // The right soft key on that screen stays refused until the
                                // subState changes.
                                if (teams[activeIndex].cells[cellCol][1] == 9 && teams[activeIndex].cells[cellCol][0] == 5) {
                                    screenId = 19;
                                    subState = 9;
                                    actionResult = -1;
                                    cursorRow = 0;
                                    pageIndex = 0;
                                    category = game.focus;
                                    // category indexes cellData, which has four rows, and the row
                                    // is replaced wholesale by the returned list.
                                    cellData[category] = game.getSquadList(category);
                                    repaint();
                                    serviceRepaints();
                                    return;
                                }
                                // Marking field 2 with 99 is what later lets the right soft key
                                // pass this record. Negative cursorX or altFocus, as parsed from
                                // the team fields on screen -9, fall back to 0 and 1.
                                if (teams[activeIndex].cells[cellCol][0] == 0
                                        && (teams[activeIndex].cells[cellCol][1] == 13 || teams[activeIndex].cells[cellCol][1] == 14)
                                        && teams[activeIndex].cells[cellCol][2] != 99) {
                                    screenId = -10;
                                    if (cursorX < 0 || altFocus < 0) {
                                        cursorX = 0;
                                        altFocus = 1;
                                    }
                                    subState = 9;
                                    viewedTeam = game.homeTeam;
                                    teams[activeIndex].cells[cellCol][2] = 99;
                                    focusOnLeft = true;
                                    repaint();
                                    return;
                                }
                                break;
                            }
                            if (screenId == 13) {
                                if (!game.isUserTeam(viewedTeam)) {
                                    return;
                                }
                                // Screen 79 opens only for the user's own club after isUserTeam
                                // passes.
                                if (viewedTeam != activeIndex) {
                                    return;
                                }
                                screenId = 79;
                                pageIndex = 0;
                                repaint();
                                return;
                            }
                            if (screenId == 64) {
                                if (cursorRow == -2) {
                                    System.out.println("Breadcrumb FIRE KeyPressed array Bounds Bug");
                                } else if (cursorRow == -1) {
                                    System.out.println("FIRE pressed but RowSelected is -1 so wont do anything");
                                }
                                // With no row selected, FIRE does nothing here.
                                if (cursorRow != -1) {
                                    subState = screenId;
                                    screenId = 8;
                                    actionType = 0;
                                    // Page 0 maps the row directly, while later pages offset it by
                                    // half the league size. Example: 20 entries with row 3 on page
                                    // 1 read rankedTeams[13].
                                    if (lastX == 0) {
                                        viewedTeam = game.tableOrder[cursorRow];
                                    } else {
                                        viewedTeam = game.tableOrder[cursorRow + game.groupSizes[category] / 2];
                                    }
                                    counter = pageIndex;
                                    exitSlot = cursorRow;
                                    pageIndex = 0;
                                    cursorRow = -1;
                                    repaint();
                                    return;
                                }
                                break;
                            }
                            if (screenId == 20) {
                                if (arrowHint.compareTo("") != 0) {
                                    subState = screenId;
                                    screenId = -11;
                                    repaint();
                                    return;
                                }
                                break;
                            }
                            if (screenId == 16) {
                                if (cursorRow != -1) {
                                    screenId = 29;
                                    hoverIndex = cursorRow;
                                    // Row 3 of statTable holds the team and row 4 the player, with
                                    // ten rows per page. Example: row 2 on page 1 reads column 12.
                                    viewedTeam = game.rankingData[3][cursorRow + lastX * 10];
                                    actionResult = game.playerIndex(game.rankingData[3][cursorRow + lastX * 10],
                                            game.rankingData[4][cursorRow + lastX * 10]);
                                    repaint();
                                    return;
                                }
                                break;
                            }
                            if (screenId == 17) {
                                if (cursorRow != -1) {
                                    screenId = 8;
                                    actionType = 0;
                                    subState = 17;
                                    exitSlot = cursorRow;
                                    // Screens 17 and 18 page by half the league size rather than
                                    // by ten. With 20 entries both give the same column.
                                    viewedTeam = game.rankingData[3][cursorRow + lastX * (game.groupSizes[category] / 2)];
                                    cursorRow = -1;
                                    counter = pageIndex;
                                    pageIndex = 0;
                                    itemCount = 0;
                                    repaint();
                                    return;
                                }
                                break;
                            }
                            if (screenId == 18) {
                                if (cursorRow != -1) {
                                    screenId = 14;
                                    afterState = 18;
                                    viewedTeam = game.rankingData[3][cursorRow + lastX * (game.groupSizes[category] / 2)];
                                    repaint();
                                    return;
                                }
                                break;
                            }
                            if (screenId == 19) {
                                // Lineup editing runs unless the squad list from subState 9 or 61
                                // is open with a row selected. That case opens the chosen player
                                // instead, below.
                                if (subState != 9 && subState != 61 || afterState == 50 || cursorRow == -1) {
                                    // mode -1 uses a two-press swap. The first press stores the
                                    // row and moves the cursor with findSlot. Pressing the same
                                    // row again cancels, and a different row swaps through
                                    // swapCells.
                                    if (pageIndex == -1) {
                                        if (cursorRow == -1) {
                                            if (itemCount < 2) {
                                                itemCount++;
                                            } else {
                                                itemCount = 0;
                                            }
                                        } else if (actionResult == -1) {
                                            actionResult = cursorRow;
                                            cursorRow = battleState.findCell(-1, 11, false, false, false);
                                        } else if (actionResult == cursorRow) {
                                            actionResult = -1;
                                        } else {
                                            swapCells(actionResult, cursorRow, true, false);
                                            actionResult = -1;
                                            cursorRow = -1;
                                        }
                                    } else if (pageIndex == 0 && viewedTeam == activeIndex && !onMatchDay) {
                                        if (cursorRow != -1) {
                                            if (actionResult == -1) {
                                                actionResult = cursorRow;
                                            } else if (actionResult == cursorRow) {
                                                actionResult = -1;
                                            } else {
                                                if (afterState == 50) {
                                                    System.out.println("First Player" + cursorPos);
                                                    System.out.println("2nd player" + hoverIndex);
                                                    // Swap the two players' positions during the match
                                                    short temp = (short) battleState.cellData[battleState.userSide][cursorPos][5];
                                                    battleState.cellData[battleState.userSide][cursorPos][5] = battleState.cellData[battleState.userSide][hoverIndex][5];
                                                    battleState.cellData[battleState.userSide][hoverIndex][5] = (byte) temp;
                                                    // Column 8 is also exchanged, but only when both
                                                    // column-5 values are among 2, 5, 8, 11 and 14.
                                                    // Example: values 5 and 11 swap column 8 too; values
                                                    // 5 and 6 do not.
                                                    if ((temp == 14 || temp == 11 || temp == 8 || temp == 5 || temp == 2)
                                                            && (battleState.cellData[battleState.userSide][cursorPos][5] == 14
                                                            || battleState.cellData[battleState.userSide][cursorPos][5] == 11
                                                            || battleState.cellData[battleState.userSide][cursorPos][5] == 8
                                                            || battleState.cellData[battleState.userSide][cursorPos][5] == 5
                                                            || battleState.cellData[battleState.userSide][cursorPos][5] == 2)) {
                                                        short temp2 = (short) battleState.cellData[battleState.userSide][cursorPos][8];
                                                        battleState.cellData[battleState.userSide][cursorPos][8] = battleState.cellData[battleState.userSide][hoverIndex][8];
                                                        battleState.cellData[battleState.userSide][hoverIndex][8] = (byte) temp2;
                                                    }
                                                } else {
                                                    // Outside a match, the two picked lineup slots are
                                                    // swapped in place.
                                                    short temp = teams[viewedTeam].slots[actionResult];
                                                    teams[viewedTeam].slots[actionResult] = teams[viewedTeam].slots[cursorRow];
                                                    teams[viewedTeam].slots[cursorRow] = temp;
                                                }
                                                actionResult = -1;
                                                cursorRow = -1;
                                            }
                                        } else if (cursorRow == -1 && afterState != 50) {
                                            // If every slot up to lineupSize is -1, a whole lineup
                                            // is picked. Otherwise completeLineup keeps the
                                            // entries already set. Setting the index to 100 ends
                                            // the scan at the first filled slot.
                                            int manual_Pos = 0;
                                            for (int player_select = 0; player_select < battleState.slotCount; player_select++) {
                                                if (teams[viewedTeam].slots[player_select] != -1) {
                                                    manual_Pos = 1;
                                                    player_select = 100;
                                                }
                                            }
                                            if (manual_Pos == 0) {
                                                teams[viewedTeam].pickLineup(false);
                                            } else {
                                                teams[viewedTeam].completeLineup();
                                            }
                                        }
                                    }
                                } else {
                                    // A -1 in the first entry means the squad list for this
                                    // category is empty, so nothing opens.
                                    if (cellData[category][0][0] == -1) {
                                        return;
                                    }
                                    int list = category;
                                    screenId = 31;
                                    viewedTeam = cellData[list][cursorRow][1];
                                    actionResult = game.playerIndex(viewedTeam, cellData[list][cursorRow][0]);
                                    hoverIndex = cursorRow;
                                    repaint();
                                }
                                repaint();
                                return;
                            }
                            if (screenId != 24 && screenId != 93) {
                                if (screenId == 42) {
                                    // On screen 42, FIRE toggles canSkip. That switches LEFT,
                                    // RIGHT and FIRE into text entry on row 4 with actionType 1,
                                    // and blocks the soft keys on the other rows.
                                    canSkip = !canSkip;
                                    repaint();
                                    return;
                                }
                                if (screenId != 43 && screenId != 41 && screenId != 44 && screenId != 46) {
                                    if (screenId == 45) {
                                        if (cursorRow != -1) {
                                            // A human club opens the player view. Any other club
                                            // is claimed directly, and the claim result is not
                                            // checked.
                                            if (activeTeam < game.leagueClubCount && activeTeam >= 0) {
                                                subState = screenId;
                                                hoverIndex = cursorRow;
                                                screenId = 30;
                                                repaint();
                                                return;
                                            }
                                            claimPlayer();
                                            cursorRow = -1;
                                            repaint();
                                            return;
                                        }
                                        return;
                                    }
                                    if (screenId == 50) {
                                        // In mode 3, FIRE flips retries between 0 and 1.
                                        if (pageIndex == 3) {
                                            if (retries == 0) {
                                                retries = 1;
                                            } else {
                                                retries = 0;
                                            }
                                            repaint();
                                            return;
                                        }
                                        break;
                                    }
                                    if (screenId == 55) {
                                        // The offer screen acts only when both creditA and creditB
                                        // are below humanTeamCount.
                                        if (creditA < game.leagueClubCount && creditB < game.leagueClubCount) {
                                            if (cursorRow == 0) {
                                                // itemType 9 means negotiation began from a message
                                                // on screen 9, so the player comes from that record
                                                // instead of currentCode.
                                                if (itemType == 9) {
                                                    actionResult = game.findPlayerSlot(teams[activeIndex].cells[cellCol][0], teams[activeIndex].cells[cellCol][1]);
                                                } else {
                                                    actionResult = currentCode;
                                                }
                                                if (actionResult == -1) {
                                                    return;
                                                }
                                                if (itemType == 9) {
                                                    actionResult = teams[activeIndex].cells[cellCol][actionResult];
                                                }
                                                // a player released since the offer came has no club to show him
                                                if (game.teamOfPlayer(actionResult) == -1) {
                                                    return;
                                                }
                                                viewedTeam = game.teamOfPlayer(actionResult);
                                                actionResult = game.playerIndex(viewedTeam, actionResult);
                                                screenId = 27;
                                                subState = 55;
                                            } else if (cursorRow == 3) {
                                                screenId = 56;
                                                itemCount = 0;
                                                pageIndex = 0;
                                                cursorRow = -1;
                                                actionType = -2;
                                            } else if (cursorRow == 4) {
                                                // Row 4 restores the saved exchange selection and
                                                // clears the running offer.
                                                anchorX = 0;
                                                cellIndex = savedRow;
                                                anchorY = savedCol;
                                                cursorRow = 0;
                                                selectedIndex = -999;
                                            }
                                            repaint();
                                            return;
                                        }
                                        return;
                                    }
                                    if (screenId == 56) {
                                        if (cursorRow != -1) {
                                            // Picking the selected row again deselects it. A
                                            // different row is ignored while one is selected. A
                                            // new pick returns to screen 55 and restores the
                                            // player and club from cursorPos and dragStartY.
                                            if (cellIndex == actionResult) {
                                                cellIndex = -1;
                                            } else {
                                                if (cellIndex != -1) {
                                                    return;
                                                }
                                                cellIndex = actionResult;
                                                screenId = 55;
                                                actionResult = cursorPos;
                                                viewedTeam = dragStartY;
                                                activeTeam = dragStartY;
                                                currentCode = teams[viewedTeam].playerCode(actionResult);
                                                cursorRow = 0;
                                            }
                                            // From a message, the price is the record's field 4
                                            // for type (7,1) or field 3 otherwise, times 10000.
                                            // Example: 35 gives 350000.
                                            if (itemType == 9) {
                                                if (teams[activeIndex].cells[cellCol][0] == 7 && teams[activeIndex].cells[cellCol][1] == 1) {
                                                    baseCost = teams[activeIndex].cells[cellCol][4] * 10000;
                                                } else {
                                                    baseCost = teams[activeIndex].cells[cellCol][3] * 10000;
                                                }
                                            } else {
                                                baseCost = game.playerStat(currentCode, 31, viewedTeam, -1);
                                            }
                                            // Offset the price by the value of the player offered in exchange
                                            if (cellIndex != savedRow) {
                                                int exchangeValue = game.playerStat(teams[creditB].playerCode(cellIndex), 31, creditB, -1);
                                                baseCost += anchorX;
                                                anchorX = 0;
                                                if (baseCost - exchangeValue < 0) {
                                                    baseCost = 0;
                                                } else {
                                                    baseCost -= exchangeValue;
                                                }
                                            }
                                            repaint();
                                            return;
                                        }
                                        return;
                                    }
                                    if (screenId == 90) {
                                        screenId = 91;
                                        cacheFilled = false;
                                        // dragStartY is also the club index in the transfer flow,
                                        // so entering screen 91 overwrites it with the row.
                                        dragStartY = cursorRow;
                                        exitSlot = cursorRow;
                                        cursorRow = -1;
                                        afterState = 90;
                                        repaint();
                                        return;
                                    }
                                    if (screenId == 91) {
                                        if (cursorRow == -1) {
                                            return;
                                        }
                                        if (activeTeam < game.leagueClubCount && activeTeam >= 0) {
                                            subState = screenId;
                                            hoverIndex = cursorRow;
                                            screenId = 30;
                                            repaint();
                                            return;
                                        }
                                        System.out.println("Club select=" + activeTeam);
                                        System.out.println("player select=" + actionResult);
                                        if (claimPlayer() == -1) {
                                            colCode = screenId;
                                            screenId = 80;
                                        }
                                        repaint();
                                        return;
                                    }
                                    break;
                                }
                                if (cursorRow != -1) {
                                    // Screen 46 with a human club opens view 32, and screen 41
                                    // opens view 30. Anything else is claimed, and a failed claim
                                    // opens screen 80.
                                    if (screenId == 46 && activeTeam < game.leagueClubCount || screenId == 41) {
                                        viewedTeam = activeTeam;
                                        subState = screenId;
                                        hoverIndex = cursorRow;
                                        if (screenId == 46) {
                                            screenId = 32;
                                        } else {
                                            screenId = 30;
                                        }
                                        repaint();
                                    } else if (claimPlayer() == -1) {
                                        colCode = screenId;
                                        screenId = 80;
                                    }
                                    // The test reads screenId after the lines above may have
                                    // changed it.
                                    if (screenId != 46) {
                                        viewedTeam = dragStartX;
                                        firstCol = lastCol;
                                    }
                                    repaint();
                                    return;
                                }
                                break;
                            }
                            // Pick one entry, then a second one to swap with it
                            if (canSkip) {
                                // On screens 24 and 93, the first FIRE stores the row in
                                // actionType and sets canSkip. The second FIRE swaps the two rows
                                // and clears both. Picking the same row twice just cancels.
                                int moved = 0;
                                if (cursorRow != actionType) {
                                    if (screenId == 24) {
                                        short temp = game.selectedPlayers[cursorRow];
                                        game.selectedPlayers[cursorRow] = game.selectedPlayers[actionType];
                                        game.selectedPlayers[actionType] = temp;
                                    } else if (cursorRow >= 0 && cursorRow < 3) {
                                        short temp = game.homeList[cursorRow];
                                        game.homeList[cursorRow] = game.homeList[actionType];
                                        game.homeList[actionType] = temp;
                                    } else {
                                        short temp = game.awayList[cursorRow - 3];
                                        game.awayList[cursorRow - 3] = game.awayList[actionType - 3];
                                        game.awayList[actionType - 3] = temp;
                                    }
                                }
                                canSkip = false;
                                actionType = 0;
                            } else {
                                canSkip = true;
                                actionType = cursorRow;
                            }
                            repaint();
                            return;
                        }
                        // Only screens 8 and 10 reach here. On screen 10, a row with actionType
                        // above 0 and itemCount 0 toggles canSkip.
                        if (screenId == 10 && itemCount == 0 && cursorRow != -1 && actionType > 0) {
                            // an edit starts from the row's stored level
                            colorSel = game.trainingLevel(actionResult);
                            canSkip = !canSkip;
                        } else if (cursorRow == -1) {
                            // With no row, screen 10 cycles itemCount 0, 2, 1, 3 and back to 0,
                            // and screen 8 cycles 0, 1, 2, 3.
                            if (screenId == 10 && itemCount == 0) {
                                itemCount = 2;
                            } else if (screenId == 10 && itemCount == 2) {
                                itemCount = 1;
                            } else if (screenId == 10 && itemCount == 1) {
                                itemCount = 3;
                            } else if (itemCount < 3) {
                                itemCount++;
                            } else {
                                itemCount = 0;
                            }
                        } else {
                            // A selected row opens player screen 25 from 8, or 33 from 10.
                            hoverIndex = cursorRow;
                            if (screenId == 8) {
                                screenId = 25;
                            } else {
                                screenId = 33;
                            }
                        }
                        repaint();
                        return;
                    }
                    // Delete the character at the cursor in text entry
                    for (int idx = this.letterCursor; idx < 14; idx++) {
                        if (idx < 14) {
                            slotValues[idx] = slotValues[idx + 1];
                        }
                    }
                    slotValues[14] = -33;
                    repaint();
                    return;
                default:
                    break;
            }
            return;
        }
    }


    /**
     * Points both the viewed club and the user's club at the home team.
     */
    public final void syncHomeClub() {
        viewedTeam = game.homeTeam;
        activeIndex = game.homeTeam;
    }
}
