import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A full-screen canvas that holds all interface state. The screen drawn is chosen by screenId, and
 * every transition is made by assigning screenId and repainting. Worker threads started from key
 * handling write these same fields.
 */
final class GameCanvas extends FullCanvas
{
    boolean  isPaused = false;
    boolean  paused = false;
    boolean dirty;
    boolean isAnimating = false;
    boolean  inMenu = false;
    boolean  busy2 = false;
    int  currentScreen = 0;
    boolean  hasChanged;
    boolean  animating;
    boolean  aborted = false;
    Graphics bufferGraphics = null;
    Image cursorImage = null;
    int lineHeight = 24;
    int rowHeight = 32;
    Image backgroundImage = null;
    Image backImage = null;
    boolean  dirty2 = false;
    String statusText = "?";
    boolean  paused2;
    boolean  cacheFilled;
    boolean    enabled = true;
    boolean  finished = false;
    int selectedIndex;
    int  screenId = -1;
    int  lastValue = 0;
    int  subState = -1;
    int  itemSubType = -1;
    int  afterState = -1;
    int  colCode = -1;
    int  itemType = -1;
    int  counter;
    int  hoverIndex;
    int  exitSlot;
    int cursorPos;
    boolean    busy3;
    CompRule currentTable = null;
    CompRule         cachedTable = null;
    boolean  finished2 = false;
    int frameCount = 0;
    int  frameCount2 = 0;
    int  scrollOffset2 = 0;
    /**
     * These are the fifteen text-entry slots. scrollOffset2 is the cursor over them, kept within 0
     * to 14.
     */
    int  slotValues[] = new int[15];
    byte  selectedSlot = -1;
    byte difficulty = 0;
    byte colorIndex = 1;
    byte cursor = 0;
    byte[] columnFlagsA = {
        -1, -1, -1};
    /**
     * Each entry starts at -1. Screen 36 reads the entry at faceIndex, modulo 4.
     */
    byte[] choices = {
        -1, -1, -1};
    /**
     * Each 0 here counts toward matchType in the post-match step.
     */
    byte[] colorFlags = {
        -1, -1, -1};
    byte faceIndex = 0;
    byte alertLevel;
    byte alertType;
    byte alertCount;
    byte alertFlags;
    boolean  showResult = false;
    int mode = 0;
    int itemCount = 0;
    int retries = 0;
    int  cursorRow = -1;
    int rowCount = 0;
    int  lastRow = 0;
    int  actionResult = 0;
    short  currentCode = 0;
    int  activeTeam = -1;
    int firstCol = -1;
    int lastPlayer = -1;
    int lastCol = -1;
    int extraPage = 0;
    int defaultLimit = 3;
    int category;
    short[][] forecastTemps = new short[3][2];
    int cellCol = 0;
    int  activeIndex = -1;
    int creditA = 0;
    int creditB = 0;
    int baseCost = 0;
    int  savedRow = -1;
    int  savedCol = -1;
    boolean  needsRefresh;
    boolean  exiting;
    boolean  bgDirty = false;
    int animStep = 0;
    /**
     * Four category rows of eleven two-value entries. A row is replaced whole when the squad list
     * is loaded.
     */
    short[][][] cellData = new short[4][11][2];
    int  anchorX = 0;
    int  anchorY = 0;
    CMMIDlet  midlet;
    byte densityLevel = 3;
    /**
     * This field is cleared right after each start, so it never refers to a running thread for
     * long.
     */
    Thread   worker;
    boolean  canRetry;
    boolean  canAdvance;
    int chosenIds[] = new int[15];
    boolean canSkip;
    int  actionType = 0;
    int[] bonusValues = new int[5];
    int animFrame = 0;
    boolean  canGoPrev;
    boolean  autoScroll;
    int  pendingAction = -1;
    int lastX = 0;
    boolean    busy;
    int  dragStartX = 0;
    int  dragStartY = 0;
    boolean  alwaysSleep;
    boolean  isRendering;
    boolean  progressDone;
    Image  iconUp = null;
    Image buttonImage = null;
    Image frameImage = null;
    Image downImage = null;
    Image   iconSelect = null;
    Image hoverImage = null;
    int  cellIndex = -1;
    String   statusText2 = "";
    String  cityName = "";
    String commandText = "";
    String arrowHint = "";
    protected GlyphFont fontSmall = new GlyphFont(this, "/fontsm.bin", 3);
    int barWidth = 25;
    int activeIndex2 = 0;
    int cursorX = 0;
    int altFocus = 1;
    int  scrollOffset = 0;
    boolean  canScroll = true;
    boolean  autoSelect;
    boolean focusOnLeft = true;
    GameEngine   game;
    Team[] teams;
    BattleState  battleState;


    /**
     * All key handling happens here. The '#' key, the soft keys, the suspended state and the
     * directional keys are checked in that order, and most branches end by repainting.
     */
    public final void keyPressed(int keyCode) {
        // This runs on every press, including presses dropped by the checks below. So every key
        // pays for a collection before anything else happens.
        System.gc();

        // While busy2 is set, every key is ignored, ahead of the main gate.
        if (this.busy2) {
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
            if (keyCode == 35) {
                // '#' opens or closes the quick menu only on the screens this list admits. The
                // screen must be non-negative, not 25 to 39, not above 92, and not one of the
                // listed exceptions. Screen 19 entered from 50 and any afterState of 80 are also
                // refused. On every other screen the press is swallowed without a repaint.
                if (!busy3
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

                    // Screens 43 and 44 restore activeIndex2 from dragStartX and firstCol from
                    // lastCol. The same restore is done when the left soft key closes the menu and
                    // after FIRE on those screens, so the three places must stay alike.
                    if (screenId != 43 && screenId != 44) {
                        if (screenId == 48) {
                            frameCount = 0;
                        }
                    } else {
                        activeIndex2 = dragStartX;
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
                            handleKey(1);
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
                                showResult = true;
                            } else if (game.fixtureType == 1) {
                                lastValue = findActiveSlot();
                                selectedIndex = game.validateTeam(activeIndex, true);
                                if (selectedIndex == 0) {
                                    currentTable = getRegionAt(game.day, game.leagueIndex);
                                    category = nextValidSlot(game.leagueIndex, 2);
                                    screenId = 92;
                                    animFrame = 0;
                                    // busy3 set on entry to screen 92 is cleared only by the round
                                    // and day workers. Until then it blocks the quick menu, lineup
                                    // edits on 19 and actions on screens 25 to 33.
                                    busy3 = true;
                                    mode = 0;
                                } else {
                                    screenId = 95;
                                    cursorX = 0;
                                    int emptyCount = 0;
                                    for (int player_select = 0; player_select < 11; player_select++) {
                                        if (teams[activeIndex].lineup[player_select] == -1) {
                                            emptyCount++;
                                        }
                                    }
                                    // Move the cursor to the first filled lineup slot
                                    if (selectedIndex == -3 && emptyCount < 11) {
                                        while (teams[activeIndex].lineup[cursorX] < 0) {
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
                                category = nextValidSlot(game.leagueIndex, 2);
                                currentTable = getRegionAt(game.day, game.leagueIndex);
                                screenId = 92;
                                animFrame = 0;
                                busy3 = true;
                                mode = 0;
                            } else if (teams[activeIndex].countReady() < 1) {
                                updateState();
                                isRendering = true;
                                needsRefresh = true;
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
                            game.confirmedText = game.getInputText();
                            screenId = -7;
                        } else if (screenId == -7) {
                            // The byte cast wraps barWidth values above 127.
                            game.sliderValue = (byte) barWidth;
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
                            game.homeTeam = (short) (byte) activeIndex2;
                            cursorX = Integer.parseInt(game.getTeamField(activeIndex2, 13));
                            altFocus = Integer.parseInt(game.getTeamField(activeIndex2, 14));
                            handleKey(3);
                        } else if (screenId == 3) {
                            screenId = 74;
                        } else if (screenId == 6) {
                            screenId = 73;
                        } else if (screenId == 13) {
                            // The team must pass checkTeam before screen 48 opens.
                            if (!game.checkTeam(activeIndex2)) {
                                return;
                            }
                            screenId = 48;
                            scrollOffset = 0;
                            mode = 0;
                            // DOWN in scroll mode only advances scrollOffset while canScroll is
                            // false, so clearing it here allows scrolling.
                            canScroll = false;
                            frameCount2 = 0;
                        } else if (screenId != 16 && screenId != 17 && screenId != 18 && screenId != 64) {
                            if (screenId == 20) {
                                screenId = -12;
                            } else if (screenId == 19) {
                                // This screen refuses the key under subState 9 or 61 and in mode
                                // 4.
                                if (subState == 9 || subState == 61 || mode == 4) {
                                    return;
                                }
                                if (activeIndex2 == activeIndex && mode > 0 && mode < 4 && afterState != 50 && !busy3) {
                                    screenId = 24;
                                    cursorRow = 0;
                                } else if (activeIndex2 == activeIndex && !busy3) {
                                    // In mode -1, the key is refused once countChanges for the
                                    // current side exceeds 2.
                                    if (mode == -1 && game.lineupTracker.countChanges(battleState.side) > 2) {
                                        return;
                                    }
                                    if (cursorRow == -1 && mode == -1) {
                                        cursorRow = battleState.findSlot(0, 0, false, false, true);
                                    } else if (mode == 0 && cursorRow == -1 && !busy3) {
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
                                counter = mode;
                                mode = 0;
                                afterState = screenId;
                                extraPage = 0;
                                defaultLimit = 3;
                                screenId = 19;
                                actionResult = -1;
                                cursorRow = -1;
                            } else if (screenId == 9) {
                                if (commandText.compareTo(formatLabel(1, 6, 13)) == 0) {
                                    actionResult = game.findPlayerSlot(teams[activeIndex].cells[cellCol][0], teams[activeIndex].cells[cellCol][1]);
                                    System.out.println("ID=" + actionResult);
                                    if (actionResult == -1) {
                                        return;
                                    }
                                    System.out.println("View profle from - " + teams[activeIndex].cells[cellCol][0] + "  " + teams[activeIndex].cells[cellCol][1]);
                                    actionResult = teams[activeIndex].cells[cellCol][actionResult];
                                    activeIndex2 = game.teamOfPlayer(actionResult);
                                    actionResult = game.indexInTeam(activeIndex2, actionResult);
                                    screenId = 27;
                                } else {
                                    // Re-entering with the left soft key code runs the gate at the
                                    // top again. If the gate now rejects input, the marked record
                                    // stays marked but nothing else happens.
                                    if (commandText.compareTo(formatLabel(0, 21, 7)) == 0) {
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
                                            actionResult = game.indexInTeam(activeTeam, teams[activeIndex].cells[cellCol][3]);
                                        } else {
                                            activeTeam = game.teamOfPlayer(teams[activeIndex].cells[cellCol][4]);
                                            actionResult = game.indexInTeam(activeTeam, teams[activeIndex].cells[cellCol][4]);
                                        }
                                        teams[activeIndex].cells[cellCol][7] = 99;
                                        activeIndex2 = activeIndex;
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
                                                    activeIndex2 = activeIndex;
                                                    subState = 0;
                                                    teams[activeIndex].clearInbox();
                                                    teams[activeIndex].resetFlags();
                                                    game.advanceDay();
                                                    autoSelect = false;
                                                    cellCol = 0;
                                                    cursorRow = -1;
                                                    scrollOffset = 0;
                                                    canScroll = false;
                                                    updateState();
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
                            } else if (screenId == 11 && activeIndex2 == activeIndex && !busy3) {
                                mode = 0;
                                afterState = 999;
                                extraPage = 0;
                                defaultLimit = 3;
                                screenId = 19;
                                actionResult = -1;
                                cursorRow = -1;
                                activeIndex2 = currentScreen;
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
                                if (activeIndex2 != activeIndex) {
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
                                if (busy3) {
                                    return;
                                }
                                // Apart from 27 and 31, these screens open the action screen 71
                                // and record the current screen as the place to return to.
                                if (screenId != 27 && screenId != 31) {
                                    afterState = screenId;
                                    actionType = 0;
                                    screenId = 71;
                                } else if (activeIndex2 == activeIndex) {
                                    // On the user's own club, the player is removed unless stat
                                    // (35,3) is 1: by endLoan when stat (35,6) is 1, otherwise by
                                    // releasePlayer.
                                    if (game.getPlayerStat(teams[activeIndex2].playerAt(actionResult), 35, activeIndex2, 3) != 1) {
                                        if (game.getPlayerStat(teams[activeIndex2].playerAt(actionResult), 35, activeIndex2, 6) == 1) {
                                            game.endLoan(teams[activeIndex2].playerAt(actionResult));
                                        } else {
                                            game.releasePlayer(activeIndex2, teams[activeIndex2].playerAt(actionResult), false);
                                        }
                                    }
                                } else {
                                    activeTeam = activeIndex2;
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
                                    activeIndex2 = activeIndex;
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
                                            updateState();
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
                                    int multiplier = Integer.parseInt(game.lookupTable(5, fee, value));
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
                                    if ((division = Integer.parseInt(game.lookupTable(6, multiplier, flag))) == 0) {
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
                                    teams[activeIndex].adjustRating(controlType, adjustment);
                                    int average;
                                    int rating;
                                    // Each stat goes through scaleStat, with focus weighted three
                                    // times, and the result is divided by 6 twice. Example: scaled
                                    // focus 300 and passion, morale and motivation 240 each give
                                    // (900 + 720) / 6 = 270, then 270 / 6 = 45, so difficulty
                                    // becomes 7. The bands are below 40, below 50, below 75, and
                                    // the rest.
                                    if ((rating = (average = (3 * game.scaleStat(teams[activeIndex].getFocus(), false)
                                            + game.scaleStat(teams[activeIndex].getPassion(), false)
                                            + game.scaleStat(teams[activeIndex].getMorale(), false)
                                            + game.scaleStat(teams[activeIndex].getMotivation(), false)) / 6) / 6) < 40) {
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
                                    cursor = 1;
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
                                                    Integer.parseInt(formatLabel(5, 23, chosenIds[3] * 2)),
                                                    Integer.parseInt(formatLabel(5, 23, chosenIds[3] * 2 + 1)),
                                                    Integer.parseInt(formatLabel(5, 22, chosenIds[2] * 2)),
                                                    Integer.parseInt(formatLabel(5, 22, chosenIds[2] * 2 + 1)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[4] * 2)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[4] * 2 + 1)), chosenIds[5],
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[6] * 2)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[6] * 2 + 1)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[7] * 2)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[7] * 2 + 1)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[8] * 2)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[8] * 2 + 1)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[9] * 2)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[9] * 2 + 1)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[10] * 2)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[10] * 2 + 1)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[11] * 2)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[11] * 2 + 1)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[12] * 2)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[12] * 2 + 1)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[13] * 2)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[13] * 2 + 1)), chosenIds[14]);
                                        } else {
                                            lastRow = game.createSimple(chosenIds[0], chosenIds[1],
                                                    Integer.parseInt(formatLabel(5, 23, chosenIds[3] * 2)),
                                                    Integer.parseInt(formatLabel(5, 23, chosenIds[3] * 2 + 1)),
                                                    Integer.parseInt(formatLabel(5, 22, chosenIds[2] * 2)),
                                                    Integer.parseInt(formatLabel(5, 22, chosenIds[2] * 2 + 1)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[4] * 2)),
                                                    Integer.parseInt(formatLabel(5, 24, chosenIds[4] * 2 + 1)), chosenIds[5], chosenIds[14]);
                                        }
                                    }
                                    canSkip = false;
                                    screenId = 46;
                                    paused2 = false;
                                    cursorRow = -1;
                                    mode = 0;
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
                                        // second leaves for screen 92, with finished2 telling it
                                        // to reuse the cached table.
                                        if (!canAdvance) {
                                            canAdvance = true;
                                            dirty2 = false;
                                            worker = new Thread() {
                                                public final void run() {
                                                    battleState.playMatch();
                                                }
                                            };
                                            worker.start();
                                            worker = null;
                                        } else if (battleState.phase == 0 && !battleState.matchOver) {
                                            battleState.suspended = true;
                                        } else if (battleState.phase == 1) {
                                            if (mode == 3) {
                                                category = nextValidSlot(game.leagueIndex, 2);
                                                screenId = 92;
                                                busy3 = true;
                                                finished2 = true;
                                                animFrame = 0;
                                                canAdvance = false;
                                                afterState = -1;
                                                mode = 0;
                                            } else {
                                                mode = 3;
                                            }
                                        }
                                    } else if (screenId == 55) {
                                        screenId = 81;
                                    } else if (screenId == 60) {
                                        cursorRow = 0;
                                        screenId = 90;
                                    } else if (screenId != 61 && screenId != 65 && screenId != 4) {
                                        // History is only shown on certain match days
                                        if (screenId == 68 && game.pendingMatch == -1 && game.matchesPlayed > 0 && game.day % 7 == 1
                                                && game.day > 27 && game.day < 308) {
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
                                            currentCode = teams[activeIndex2].playerAt(actionResult);
                                            if (activeIndex2 == activeIndex) {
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
                                                    if (game.getPlayerStat(currentCode, 35, activeIndex2, 3) == 1) {
                                                        teams[activeIndex].addMessage(14, 11, currentCode, -1, -1, -1);
                                                    } else if (game.getPlayerStat(currentCode, 35, activeIndex2, 6) == 1) {
                                                        game.endLoan(currentCode);
                                                    } else {
                                                        game.releasePlayer(activeIndex2, currentCode, false);
                                                    }
                                                }
                                            } else {
                                                if (actionType != 0) {
                                                    if (actionType == 2) {
                                                        activeTeam = activeIndex2;
                                                        int offerIndex = game.findOffer(activeIndex, teams[activeTeam].playerAt(actionResult));
                                                        // With no existing bid or offer, negotiation opens.
                                                        // The return screen goes in itemType, the player row
                                                        // in cursorPos and the club in dragStartY. Screen 56
                                                        // reads these back when the exchange is chosen.
                                                        if (game.findBid(teams[activeTeam].playerAt(actionResult), activeIndex) == -1 && offerIndex == -1) {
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
                                                        game.completeTransfer(teams[activeTeam].playerAt(actionResult), activeIndex, activeTeam, offerIndex);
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
                                                activeTeam = activeIndex2;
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
                                                if (game.selectedClub == game.offerTable[cursorRow][0]) {
                                                    screenId = 84;
                                                } else {
                                                    if (game.selectedClub > -1) {
                                                        return;
                                                    }
                                                    if (game.offerTable[cursorRow][0] != activeIndex) {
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
                                                // the competition. finished2 means the round was
                                                // already advanced by a previous press, so the
                                                // cached table is reused instead of being fetched
                                                // again for the current day.
                                                if (screenId == 92) {
                                                    if (finished2) {
                                                        currentTable = cachedTable;
                                                    } else {
                                                        currentTable = getRegionAt(game.day, game.leagueIndex);
                                                        cachedTable = currentTable;
                                                    }
                                                    // Last fixture of the current round
                                                    int lastFixture = currentTable.roundStart(currentTable.currentRound) + currentTable.roundSize - 1;
                                                    // In the match case, the round is advanced on a
                                                    // worker and the method ends on screen 50. busy3 is
                                                    // cleared there, which lifts the blocks busy3 puts
                                                    // on the quick menu, lineup edits and player
                                                    // screens.
                                                    if (currentTable.fixtures[lastFixture][0][2] == -1 && game.fixtureType == 1) {
                                                        isRendering = true;
                                                        repaint();
                                                        serviceRepaints();
                                                        worker = new Thread() {
                                                            public final void run() {
                                                                busy = true;
                                                                game.advanceRound();
                                                                cursorRow = -1;
                                                                actionResult = -1;
                                                                prepareMatch();
                                                                screenId = 50;
                                                                isRendering = false;
                                                                busy3 = false;
                                                                busy = false;
                                                                repaint();
                                                                serviceRepaints();
                                                            }
                                                        };
                                                        worker.start();
                                                        worker = null;
                                                        return;
                                                    }
                                                    // In the no-match case, the round is advanced
                                                    // without play. finished2 makes the next press reuse
                                                    // the cached table.
                                                    if (currentTable.fixtures[lastFixture][0][2] == -1 && game.fixtureType == 2) {
                                                        isRendering = true;
                                                        progressDone = true;
                                                        statusText2 = formatLabel(0, 14, 4);
                                                        repaint();
                                                        serviceRepaints();
                                                        worker = new Thread() {
                                                            public final void run() {
                                                                busy = true;
                                                                game.advanceRound();
                                                                busy = false;
                                                                isRendering = false;
                                                                progressDone = false;
                                                                finished2 = true;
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
                                                    // The worker clears busy3 and finished2 and returns
                                                    // to screen 0.
                                                    if (currentTable.fixtures[lastFixture][0][2] != -1) {
                                                        isRendering = true;
                                                        progressDone = false;
                                                        repaint();
                                                        serviceRepaints();
                                                        mode = 0;
                                                        updateState();
                                                        worker = new Thread() {
                                                            public final void run() {
                                                                busy = true;
                                                                game.advanceDay();
                                                                autoSelect = false;
                                                                busy = false;
                                                                anchorX = 0;
                                                                screenId = 0;
                                                                activeIndex2 = activeIndex;
                                                                subState = 0;
                                                                busy3 = false;
                                                                finished2 = false;
                                                                repaint();
                                                                serviceRepaints();
                                                            }
                                                        };
                                                        worker.start();
                                                        worker = null;
                                                        return;
                                                    }
                                                    // This handles an unplayed round with any other
                                                    // fixtureType. It acts as the no-match case, except
                                                    // that isRendering is not raised before the worker
                                                    // starts.
                                                    progressDone = true;
                                                    statusText2 = formatLabel(0, 14, 4);
                                                    repaint();
                                                    serviceRepaints();
                                                    worker = new Thread() {
                                                        public final void run() {
                                                            busy = true;
                                                            game.advanceRound();
                                                            busy = false;
                                                            isRendering = false;
                                                            progressDone = false;
                                                            finished2 = true;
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
                                                    mode = -1;
                                                    screenId = 19;
                                                } else if (screenId == 95) {
                                                    currentTable = getRegionAt(game.day, game.leagueIndex);
                                                    category = nextValidSlot(game.leagueIndex, 2);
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
                                                        busy3 = true;
                                                        mode = 0;
                                                    } else {
                                                        screenId = 92;
                                                        animFrame = 0;
                                                        busy3 = true;
                                                        mode = 0;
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
                                        mode = 0;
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
                                    } else if (activeTeam < game.humanTeamCount) {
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
                                        int offerIndex = game.findOffer(activeIndex, teams[activeTeam].playerAt(actionResult));
                                        if (game.findBid(teams[activeTeam].playerAt(actionResult), activeIndex) == -1 && offerIndex == -1) {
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
                                            game.completeTransfer(teams[activeTeam].playerAt(actionResult), activeIndex, activeTeam, offerIndex);
                                        }
                                    }
                                    if (screenId == 43 || screenId == 44) {
                                        activeIndex2 = dragStartX;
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
                            if (game.leagueSizes[category] > 12) {
                                if (lastX < game.leagueSizes[category] / 10 - 1) {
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
                            frameCount = 0;
                        }
                    } else {
                        activeIndex2 = dragStartX;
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
                openMenu();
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
                    // 1), LEFT and RIGHT move scrollOffset2 across the 15 slots, 0 to 14.
                    // Otherwise they go to handleHorizontal, with 6 for LEFT and 5 for RIGHT.
                    if (screenId != -3 && (screenId != 42 || cursorRow != 4 || !canSkip || actionType != 1)) {
                        handleHorizontal(6);
                        return;
                    }
                    scrollOffset2--;
                    if (scrollOffset2 < 0) {
                        scrollOffset2 = 0;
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
                    scrollOffset2++;
                    if (scrollOffset2 >= 15) {
                        scrollOffset2 = 14;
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
                        // activeIndex2 back at the user's club and closes the menu.
                        mode = 0;
                        if (animStep == 0) {
                            screenId = 0;
                            cursorRow = -1;
                            screenId = 0;
                            subState = 0;
                            itemSubType = 0;
                        } else if (animStep == 1) {
                            category = game.leagueIndex;
                            cursorRow = -1;
                            screenId = 64;
                            // The ranking is built for the user's league before screen 64 draws
                            // it.
                            game.buildRanking(0, category);
                        } else if (animStep == 2) {
                            cursorRow = -1;
                            screenId = 10;
                            actionType = 0;
                            canSkip = false;
                            mode = 0;
                            itemCount = 0;
                        } else if (animStep == 3) {
                            screenId = 11;
                            category = game.leagueIndex;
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
                        activeIndex2 = activeIndex;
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
                                if (arrowHint.compareTo(formatLabel(1, 6, 13)) == 0) {
                                    actionResult = game.findPlayerSlot(teams[activeIndex].cells[cellCol][0], teams[activeIndex].cells[cellCol][1]);
                                    if (actionResult == -1) {
                                        return;
                                    }
                                    actionResult = teams[activeIndex].cells[cellCol][actionResult];
                                    activeIndex2 = game.teamOfPlayer(actionResult);
                                    actionResult = game.indexInTeam(activeIndex2, actionResult);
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
                                    mode = 0;
                                    category = game.leagueIndex;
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
                                    activeIndex2 = game.homeTeam;
                                    teams[activeIndex].cells[cellCol][2] = 99;
                                    focusOnLeft = true;
                                    repaint();
                                    return;
                                }
                                break;
                            }
                            if (screenId == 13) {
                                if (!game.checkTeam(activeIndex2)) {
                                    return;
                                }
                                // Screen 79 opens only for the user's own club after checkTeam
                                // passes.
                                if (activeIndex2 != activeIndex) {
                                    return;
                                }
                                screenId = 79;
                                mode = 0;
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
                                        activeIndex2 = game.rankedTeams[cursorRow];
                                    } else {
                                        activeIndex2 = game.rankedTeams[cursorRow + game.leagueSizes[category] / 2];
                                    }
                                    counter = mode;
                                    exitSlot = cursorRow;
                                    mode = 0;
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
                                    activeIndex2 = game.statTable[3][cursorRow + lastX * 10];
                                    actionResult = game.indexInTeam(game.statTable[3][cursorRow + lastX * 10],
                                            game.statTable[4][cursorRow + lastX * 10]);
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
                                    activeIndex2 = game.statTable[3][cursorRow + lastX * (game.leagueSizes[category] / 2)];
                                    cursorRow = -1;
                                    counter = mode;
                                    mode = 0;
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
                                    activeIndex2 = game.statTable[3][cursorRow + lastX * (game.leagueSizes[category] / 2)];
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
                                    if (mode == -1) {
                                        if (cursorRow == -1) {
                                            if (itemCount < 2) {
                                                itemCount++;
                                            } else {
                                                itemCount = 0;
                                            }
                                        } else if (actionResult == -1) {
                                            actionResult = cursorRow;
                                            cursorRow = battleState.findSlot(-1, 11, false, false, false);
                                        } else if (actionResult == cursorRow) {
                                            actionResult = -1;
                                        } else {
                                            swapCells(actionResult, cursorRow, true, false);
                                            actionResult = -1;
                                            cursorRow = -1;
                                        }
                                    } else if (mode == 0 && activeIndex2 == activeIndex && !busy3) {
                                        if (cursorRow != -1) {
                                            if (actionResult == -1) {
                                                actionResult = cursorRow;
                                            } else if (actionResult == cursorRow) {
                                                actionResult = -1;
                                            } else {
                                                int temp_1 = 0;
                                                if (afterState == 50) {
                                                    System.out.println("First Player" + cursorPos);
                                                    System.out.println("2nd player" + hoverIndex);
                                                    // Swap the two players' positions during the match
                                                    short temp = (short) battleState.positions[battleState.side][cursorPos][5];
                                                    battleState.positions[battleState.side][cursorPos][5] = battleState.positions[battleState.side][hoverIndex][5];
                                                    battleState.positions[battleState.side][hoverIndex][5] = (byte) temp;
                                                    // Column 8 is also exchanged, but only when both
                                                    // column-5 values are among 2, 5, 8, 11 and 14.
                                                    // Example: values 5 and 11 swap column 8 too; values
                                                    // 5 and 6 do not.
                                                    if ((temp == 14 || temp == 11 || temp == 8 || temp == 5 || temp == 2)
                                                            && (battleState.positions[battleState.side][cursorPos][5] == 14
                                                            || battleState.positions[battleState.side][cursorPos][5] == 11
                                                            || battleState.positions[battleState.side][cursorPos][5] == 8
                                                            || battleState.positions[battleState.side][cursorPos][5] == 5
                                                            || battleState.positions[battleState.side][cursorPos][5] == 2)) {
                                                        short temp2 = (short) battleState.positions[battleState.side][cursorPos][8];
                                                        battleState.positions[battleState.side][cursorPos][8] = battleState.positions[battleState.side][hoverIndex][8];
                                                        battleState.positions[battleState.side][hoverIndex][8] = (byte) temp2;
                                                    }
                                                } else {
                                                    // Outside a match, the two picked lineup slots are
                                                    // swapped in place.
                                                    short temp = teams[activeIndex2].lineup[actionResult];
                                                    teams[activeIndex2].lineup[actionResult] = teams[activeIndex2].lineup[cursorRow];
                                                    teams[activeIndex2].lineup[cursorRow] = temp;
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
                                            for (int player_select = 0; player_select < battleState.lineupSize; player_select++) {
                                                if (teams[activeIndex2].lineup[player_select] != -1) {
                                                    manual_Pos = 1;
                                                    player_select = 100;
                                                }
                                            }
                                            if (manual_Pos == 0) {
                                                teams[activeIndex2].pickLineup(false);
                                            } else {
                                                teams[activeIndex2].completeLineup();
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
                                    activeIndex2 = cellData[list][cursorRow][1];
                                    actionResult = game.indexInTeam(activeIndex2, cellData[list][cursorRow][0]);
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
                                            if (activeTeam < game.humanTeamCount && activeTeam >= 0) {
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
                                        if (mode == 3) {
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
                                        if (creditA < game.humanTeamCount && creditB < game.humanTeamCount) {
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
                                                activeIndex2 = game.teamOfPlayer(actionResult);
                                                actionResult = game.indexInTeam(activeIndex2, actionResult);
                                                screenId = 27;
                                                subState = 55;
                                            } else if (cursorRow == 3) {
                                                screenId = 56;
                                                itemCount = 0;
                                                mode = 0;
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
                                                activeIndex2 = dragStartY;
                                                activeTeam = dragStartY;
                                                currentCode = teams[activeIndex2].playerAt(actionResult);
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
                                                baseCost = game.getPlayerStat(currentCode, 31, activeIndex2, -1);
                                            }
                                            // Offset the price by the value of the player offered in exchange
                                            if (cellIndex != savedRow) {
                                                int exchangeValue = game.getPlayerStat(teams[creditB].playerAt(cellIndex), 31, creditB, -1);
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
                                        if (activeTeam < game.humanTeamCount && activeTeam >= 0) {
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
                                    if (screenId == 46 && activeTeam < game.humanTeamCount || screenId == 41) {
                                        activeIndex2 = activeTeam;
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
                                        activeIndex2 = dragStartX;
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
                                        short temp = game.formationOrder[cursorRow];
                                        game.formationOrder[cursorRow] = game.formationOrder[actionType];
                                        game.formationOrder[actionType] = temp;
                                    } else if (cursorRow >= 0 && cursorRow < 3) {
                                        short temp = game.primaryOrder[cursorRow];
                                        game.primaryOrder[cursorRow] = game.primaryOrder[actionType];
                                        game.primaryOrder[actionType] = temp;
                                    } else {
                                        short temp = game.secondaryOrder[cursorRow - 3];
                                        game.secondaryOrder[cursorRow - 3] = game.secondaryOrder[actionType - 3];
                                        game.secondaryOrder[actionType - 3] = temp;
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
                    for (int idx = this.scrollOffset2; idx < 14; idx++) {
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
        activeIndex2 = game.homeTeam;
        activeIndex = game.homeTeam;
    }
}
