import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that holds the screen state, images and fonts used for drawing. The
 * constructor sets defaults only; game and teams are assigned elsewhere and stay null until then.
 */
final class GameCanvas extends FullCanvas {
    boolean isPaused;
    boolean paused;
    boolean drawAborted;
    boolean isAnimating;
    boolean inMenu;
    boolean busy2;
    boolean inputLocked;
    int currentScreen;
    int[][] buttonBounds;
    boolean menuVisible;
    boolean menuActive;
    int[] itemY;
    boolean aborted;
    Graphics bufferGraphics;
    Image cursorImage;
    int lineHeight;
    int rowHeight;
    Image backgroundImage;
    Image backImage;
    boolean dirty2;
    String statusText;
    boolean paused2;
    boolean cacheFilled;
    boolean enabled;
    boolean finished;
    int selectedIndex;
    int screenId;
    int lastValue;
    int subState;
    int itemSubType;
    int afterState;
    int prevState;
    int colCode;
    int itemType;
    int counter;
    int hoverIndex;
    int exitSlot;
    int cursorPos;
    boolean busy3;
    CompRule currentTable;
    CompRule cachedTable;
    boolean finished2;
    int frameCount;
    int frameCount2;
    int scrollOffset2;
    int[] slotValues;
    byte selectedSlot;
    byte difficulty;
    byte colorIndex;
    byte cursor2;
    byte fireState;
    byte[] columnFlagsA;
    byte[] choices;
    byte[] colorFlags;
    byte faceIndex;
    byte paletteIndex;
    byte mode;
    byte alertLevel;
    byte alertType;
    byte alertCount;
    byte alertFlags;
    boolean hasAlerts;
    Image alertIcon;
    Image[] faceImages;
    int turn;
    int itemCount;
    int retries;
    int mode2;
    int rowCount;
    int lastRow;
    int minValue;
    int maxValue;
    int actionResult;
    short currentCode;
    int autoApplied;
    int activeTeam;
    int firstCol;
    int lastPlayer;
    int lastCol;
    int extraPage;
    int defaultLimit;
    int lockState;
    int category;
    int loopCount;
    short[][] forecastTemps;
    int cellCol;
    int activeIndex;
    int creditA;
    int creditB;
    int baseCost;
    int prevIndex;
    int savedCol;
    boolean noBullets;
    boolean exiting;
    boolean bgDirty;
    int animStep;
    int iterations;
    short[][][] cellData;
    int anchorX;
    int anchorY;
    CMMIDlet midlet;
    int pendingIndex;
    byte densityLevel;
    Thread worker;
    int loadStep;
    boolean canRetry;
    boolean canAdvance;
    int colorSel;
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
    int col;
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
    Image arrowImage;
    Image snowImage;
    Image cloudImage;
    Image drizzleImage;
    Image rainImage;
    Image stormImage;
    Image heatImage;
    Image buttonImage;
    Image currentImage;
    Image headerImage;
    Image backgroundImage2;
    Image[] buttonImages;
    Image frameImage;
    Image footerImage;
    Image buttonImage2;
    Image starFullImage;
    Image downImage;
    Image iconSelect;
    Image hoverImage;
    Image selectedImage;
    Image backImage2;
    String[] digitGlyphs;
    int cellIndex;
    String statusText2;
    String title;
    String clubName;
    int bgColor;
    int accentColor;
    int colorC;
    int alertColor;
    int colorE;
    int backColor;
    int textColor;
    String cityName;
    String commandText;
    String arrowHint;
    int overflowFlag;
    int extraCount;
    int extraRows;
    int contentIndent;
    int contentY;
    protected GlyphFont smallFont;
    protected GlyphFont font;
    protected GlyphFont compactFont;
    protected GlyphFont fontSmall;
    boolean fontsLoaded;
    boolean fontsFailed;
    int barWidth;
    int activeIndex2;
    int[] alignModes;
    int cursorX;
    int altFocus;
    int scrollOffset;
    boolean canScroll;
    int clickCount;
    int highlightCounter;
    boolean autoSelect;
    boolean focusOnLeft;
    int fontScale;
    int lastSelected;
    GameEngine game;
    Team teams[];
    BattleState battleState;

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
        busy2 = false;
        inputLocked = false;
        currentScreen = 0;
        buttonBounds = new int[6][2];
        menuVisible = false;
        menuActive = false;
        itemY = new int[5];

        aborted = false;
        bufferGraphics = null;
        cursorImage = null;
        lineHeight = 24;
        rowHeight = 32;
        backgroundImage = null;
        backImage = null;
        dirty2 = false;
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
        busy3 = false;
        currentTable = null;
        cachedTable = null;
        finished2 = false;
        frameCount = 0;
        frameCount2 = 0;
        scrollOffset2 = 0;
        slotValues = new int[15];
        selectedSlot = -1;
        difficulty = 0;
        colorIndex = 1;
        cursor2 = 0;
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
        turn = 0;
        itemCount = 0;
        retries = 0;
        mode2 = -1;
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
        forecastTemps = new short[3][2];
        cellCol = 0;
        activeIndex = -1;
        creditA = 0;
        creditB = 0;
        baseCost = 0;
        prevIndex = -1;
        savedCol = -1;
        noBullets = false;
        exiting = false;
        bgDirty = false;
        animStep = 0;
        iterations = 0;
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
        col = 0;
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
        buttonImage = null;
        currentImage = null;
        headerImage = null;
        backgroundImage2 = null;
        buttonImages = new Image[2];
        frameImage = null;
        footerImage = null;
        buttonImage2 = null;
        starFullImage = null;
        downImage = null;
        iconSelect = null;
        hoverImage = null;
        selectedImage = null;
        backImage2 = null;
        digitGlyphs = (new String[] {
            ".xxx.x...xx..xxx.x.xxx..xx...x.xxx.", "..x...xx....x....x....x....x...xxx.", ".xxx.x...x....x..xx..x...x....xxxxx", ".xxx.x...x....x..xx.....xx...x.xxx.", "...x...xx..x.x.x..x.xxxxx...x....x.", "xxxxxx....xxxx.....x....xx...x.xxx.", ".xxxxx....x....xxxxxx...xx...x.xxx."
        });
        cellIndex = -1;
        statusText2 = "";
        title = "";
        clubName = "";
        bgColor = -12959271;
        accentColor = 16742144;
        colorC = 16742144;
        alertColor = 16742144;
        colorE = 16742144;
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
        activeIndex2 = 0;
        alignModes = new int[3];
        cursorX = 0;
        altFocus = 1;
        scrollOffset = 0;
        canScroll = true;
        clickCount = 0;
        highlightCounter = 0;
        focusOnLeft = true;
        fontScale = 1;
        lastSelected = -1;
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

        alignModes[0] = 0;
        alignModes[1] = 1;
        alignModes[2] = 2;
        // Called after the -33 fill and the -1 reset, so it sees those values rather than zeros.
        clearSlots();
        // Images load in this order. If one fails, the catch returns early: images loaded before
        // it stay set and every later one stays null. Drawing code must therefore tolerate null
        // images.
        try
        {
            headerImage=Image.createImage("/res/H.png");
            backgroundImage2=Image.createImage("/res/Tbg.png");
            backgroundImage=Image.createImage("/res/P.png");
            backImage=Image.createImage("/res/subbench.png");
            arrowImage=Image.createImage("/res/arrow.png");
            snowImage=Image.createImage("/res/snow.png");
            cloudImage=Image.createImage("/res/cloud.png");
            drizzleImage=Image.createImage("/res/drizzle.png");
            rainImage=Image.createImage("/res/rain.png");
            stormImage=Image.createImage("/res/storm.png");
            heatImage=Image.createImage("/res/heat.png");
            buttonImage=Image.createImage("/res/sun.png");
            footerImage=Image.createImage("/res/footer.png");
            frameImage=Image.createImage("/res/news.png");
            backImage2=Image.createImage("/res/back.png");
            buttonImages[0]=Image.createImage("/res/b1.png");
            buttonImages[1]=Image.createImage("/res/b2.png");
            buttonImage2=Image.createImage("/res/shirt.png");
            hoverImage=Image.createImage("/res/shirtGrey.png");
            selectedImage=Image.createImage("/res/shirtSelected.png");
            starFullImage=Image.createImage("/res/up.png");
            downImage=Image.createImage("/res/down.png");
            iconSelect=Image.createImage("/res/same.png");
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
    final String getEngineValue(int slotId, int cacheKey, int cacheIdx)
    {
        return game.getText(slotId, cacheKey, cacheIdx);
    }


}
