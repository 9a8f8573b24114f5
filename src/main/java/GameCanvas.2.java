import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas that holds the state of every screen in fields and draws whichever one
 * screenId selects. paint reads these fields, and for several screens it also writes them.
 */
final class GameCanvas extends FullCanvas {
    boolean isPaused = false;
    boolean paused = false;
    boolean dirty;
    boolean isAnimating = false;
    boolean inMenu = false;
    boolean busy2 = false;
    boolean inputLocked = false;
    int currentScreen = 0;
    /**
     * buttonBounds[0] supplies the x and y where the exit screen draws its image while hasChanged
     * is set.
     */
    int[][] buttonBounds = new int[6][2];
    boolean hasChanged;
    boolean animating;
    boolean aborted = false;
    Graphics bufferGraphics = null;
    Image cursorImage = null;
    int rowHeight = 32;
    Image backgroundImage = null;
    Image backImage = null;
    boolean dirty2 = false;
    String statusText = "?";
    boolean paused2;
    boolean cacheFilled;
    boolean enabled = true;
    boolean finished = false;
    int selectedIndex;
    int screenId = -1;
    int lastValue = 0;
    int subState = -1;
    int itemSubType = -1;
    int afterState = -1;
    int itemType = -1;
    int counter;
    int hoverIndex;
    boolean busy3;
    CompRule currentTable = null;
    CompRule cachedTable = null;
    boolean finished2 = false;
    int frameCount = 0;
    int frameCount2 = 0;
    int scrollOffset2 = 0;
    /**
     * Passed to drawLetterPicker on screen -3.
     */
    int slotValues[] = new int[15];
    byte selectedSlot = -1;
    byte colorIndex = 1;
    byte cursor = 0;
    byte columnFlagsA[] = {
        -1, -1, -1
    };
    byte choices[] = {
        -1, -1, -1
    };
    byte colorFlags[] = {
        -1, -1, -1
    };
    byte alertLevel;
    byte alertCount;
    Image faceImages[] = new Image[3];
    int cursor2 = 0;
    int iterations = 0;
    int retries = 0;
    int cursorRow = -1;
    int rowCount = 0;
    int itemTotal = 0;
    int minValue;
    int maxValue;
    int playerSlot = 0;
    short currentCode = 0;
    int autoApplied = 0;
    int activeTeam = -1;
    int lastPlayer = -1;
    int firstPage = 0;
    int lastPage = 3;
    int category;
    int loopCount = 0;
    int messageIndex = 0;
    int activeIndex = -1;
    int creditA = 0;
    int creditB = 0;
    int baseCost = 0;
    int savedIndex = -1;
    int savedCol = -1;
    boolean updatePending;
    boolean exiting;
    boolean bgDirty = false;
    int animStep = 0;
    int turnRetries = 0;
    /**
     * Indexed as cellData[category][row][col]. Screen 19 reads cellData[category][0][0] and treats
     * -1 there as the condition for showing page arrows.
     */
    short cellData[][][] = new short[4][11][2];
    int offerDelta = 0;
    int tradePercent = 0;
    CMMIDlet midlet;
    int sectionIndex;
    Thread worker;
    boolean canRetry;
    boolean canAdvance;
    int chosenIds[] = new int[15];
    int pageCount = 1;
    boolean canSkip;
    int actionType = 0;
    int bonusValues[] = new int[5];
    int scrollLimit = 0;
    boolean canGoPrev;
    boolean autoScroll;
    int pendingAction = -1;
    int choiceIndex = 0;
    int orderPage = 0;
    boolean busy;
    int competitionIndex = 0;
    boolean attacking;
    boolean alwaysSleep;
    boolean recording;
    boolean isRendering;
    boolean progressDone;
    boolean recruiting;
    int progress = 0;
    Image iconUp = null;
    Image buttonImage = null;
    Image currentImage = null;
    Image headerImage = null;
    Image frameImage = null;
    Image footerImage = null;
    Image backImage2 = null;
    int cellIndex = -1;
    String statusText2 = "";
    String title = "";
    String clubName = "";
    /**
     * Screen 91 overwrites backColor and textColor with values parsed from the stat table, so they
     * only hold these defaults until that screen is first drawn.
     */
    int backColor = 481196;
    int textColor = 0xffffff;
    String cityName = "";
    String commandText = "";
    String arrowHint = "";
    int contentIndent;
    int contentY = 0;
    protected GlyphFont smallFont = new GlyphFont(this, "/fontpl.bin", 0);
    protected GlyphFont font = new GlyphFont(this, "/font.bin", 1);
    int activeIndex2 = 0;
    int colorIndex2[] = new int[3];
    int cursorX = 0;
    int altFocus = 1;
    int scrollOffset = 0;
    boolean canScroll = true;
    boolean autoSelect;
    boolean focusOnLeft = true;
    GameEngine game;
    Team teams[];
    BattleState battleState;

    /**
     * One pass draws the shared chrome, then the screen body chosen by the overlay flags and
     * screenId, then the soft keys. The soft-key labels (cityName, commandText, arrowHint) are
     * rebuilt on every call.
     */
    public final void paint(Graphics g) {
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
            g.drawImage(backImage2, 0, headerImage.getHeight(), 0);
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
            statusText2 = "";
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
            // Once progressDone is set the label is no longer rebuilt, and whatever statusText2
            // holds on entry is drawn instead.
            if (!progressDone) {
                // Order matters here: game.isLoading wins over every flag, and the recording check
                // for screen -11 must come before the plain recording check.
                if (game.isLoading) {
                    statusText2 = lookupText(7, 25, 3) + " - " + progress + "%";
                } else if (recording && screenId == -11) {
                    statusText2 = lookupText(7, 25, 4) + " - " + progress + "%";
                } else if (recording) {
                    statusText2 = lookupText(0, 23, 6) + " - " + progress + "%";
                } else if (attacking) {
                    statusText2 = lookupText(0, 23, 7) + " - " + progress + "%";
                } else if (recruiting) {
                    statusText2 = lookupText(0, 23, 5) + " - " + progress + "%";
                } else if (updatePending) {
                    statusText2 = lookupText(0, 23, 4);
                } else {
                    statusText2 = lookupText(0, 22, 3);
                }
            }
            drawAlignedText(g, -4, 1, statusText2, -10, 123);
            g.drawImage(footerImage, 0, 240 - footerImage.getHeight(), 0);
            // The overlay switches itself off once no job flag, progressDone or busy remains set.
            // The frame after that draws the normal screen.
            if (!recruiting && !attacking && !recording && !progressDone && !busy) {
                isRendering = false;
            }
            statusText2 = "";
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
                    // drawn. The title still uses activeIndex2.
                    if (activeIndex == -1) {
                        activeIndex = game.playerTeam;
                    }
                    title = game.getTeamName(activeIndex2, 0);
                    setColorScheme(activeIndex2);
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
                    if (activeIndex2 == activeIndex) {
                        title = lookupText(0, 20, 4);
                    } else {
                        title = lookupText(0, 20, 9);
                    }
                    clubName = "";
                    setColorScheme(activeIndex2);
                    statusText2 = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                } else if (screenId == 4) {
                    title = lookupText(0, 20, 31);
                    clubName = "";
                    setColorScheme(7);
                    statusText2 = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    commandText = lookupText(1, 5, 0);
                } else if (screenId == 8 || screenId == 10) {
                    title = game.getTeamName(activeIndex2, 0).toUpperCase();
                    if (cursorRow == -1) {
                        arrowHint = lookupText(1, 6, cursor2 + 7);
                        // The page counter normally shows iterations+1 of 4. On screen 10,
                        // iterations 1 shows 3 and iterations 2 shows 2, so the middle two pages
                        // are labelled in swapped order.
                        if (screenId == 10 && iterations == 1) {
                            arrowHint = arrowHint + " (" + (iterations + 2) + "/4)";
                        } else if (screenId == 10 && iterations == 2) {
                            arrowHint = arrowHint + " (" + iterations + "/4)";
                        } else {
                            arrowHint = arrowHint + " (" + (iterations + 1) + "/4)";
                        }
                        // Only cursor2 values 0 to 2 offer a right arrow, so cursor2 3 is the last
                        // tab here.
                        if (cursor2 < 3) {
                            arrowHint = arrowHint + "->";
                        }
                    } else if (screenId == 10) {
                        arrowHint = "<-" + lookupText(0, 21, 17) + "->";
                    } else if (activeIndex2 != activeIndex) {
                        arrowHint = lookupText(0, 21, 17);
                    } else {
                        arrowHint = lookupText(1, 6, 11);
                    }
                    if (screenId == 10) {
                        title = title + " - " + lookupText(0, 23, cursor2);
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
                            selectedIndex = game.countReserves(activeIndex2, true);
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
                    setColorScheme(activeIndex2);
                    drawMenu(g);
                    // selectedIndex picks the first column passed to drawList, and only the final
                    // drawList call uses it: 0, 2, 26 (third page on tab 0) or 28.
                    if (iterations == 0) {
                        selectedIndex = 0;
                    } else if (iterations == 1) {
                        selectedIndex = 2;
                    } else if (iterations == 2 && cursor2 == 0) {
                        selectedIndex = 26;
                    } else {
                        selectedIndex = 28;
                    }
                    // minValue and maxValue bound the team rows shown for tab cursor2. Each finder
                    // that returns -1 falls through to the next, and finally to the team size. For
                    // example, with findFirstEmpty 4, findSecondEmpty -1 and findThirdEmpty 9, tab
                    // 1 shows rows 4 to 9 and rowCount is 5.
                    if (cursor2 == 0) {
                        minValue = 0;
                        maxValue = teams[activeIndex2].findFirstEmpty();
                        if (maxValue == -1) {
                            maxValue = teams[activeIndex2].findSecondEmpty();
                        }
                        if (maxValue == -1) {
                            maxValue = teams[activeIndex2].findThirdEmpty();
                        }
                        // When the first group is empty (maxValue 0), minValue becomes -1, so
                        // rowCount comes out as 1 rather than 0.
                        if (maxValue == 0) {
                            minValue = -1;
                        }
                    } else if (cursor2 == 1) {
                        minValue = teams[activeIndex2].findFirstEmpty();
                        maxValue = teams[activeIndex2].findSecondEmpty();
                        if (maxValue == -1) {
                            maxValue = teams[activeIndex2].findThirdEmpty();
                        }
                    } else if (cursor2 == 2) {
                        minValue = teams[activeIndex2].findSecondEmpty();
                        maxValue = teams[activeIndex2].findThirdEmpty();
                    } else if (cursor2 == 3) {
                        minValue = teams[activeIndex2].findThirdEmpty();
                        maxValue = teams[activeIndex2].size;
                    }
                    if (maxValue == -1) {
                        maxValue = teams[activeIndex2].size;
                    }
                    // rowCount must be computed after both bounds are final, because drawList
                    // reads it.
                    rowCount = maxValue - minValue;
                    if (screenId == 10 && iterations == 0) {
                        drawList(g, 12, 7, true);
                    } else if (iterations == 3) {
                        drawList(g, 10, 7, true);
                    } else {
                        drawList(g, selectedIndex, 2, true);
                    }
                } else if (screenId == 9) {
                    // busy2 stays set for the whole message screen and is cleared only after
                    // drawMessage returns. inMenu is cleared on entry.
                    busy2 = true;
                    inMenu = false;
                    activeIndex2 = activeIndex;
                    setColorScheme(activeIndex2);
                    title = lookupText(0, 22, 1) + teams[activeIndex].getSubCount() + lookupText(0, 22, 2);
                    clubName = game.getManagerName() + " " + game.managerTitle;
                    drawMenu(g);
                    // Each message slot is a short array. Columns 0 and 1 give its type and
                    // subtype, and columns 2 and 7 are compared against marker values to choose
                    // the soft-key labels.
                    short type = teams[activeIndex].slots[messageIndex][0];
                    short subType = teams[activeIndex].slots[messageIndex][1];
                    cityName = "";
                    // This first group of type/subtype pairs gets the action label on the left
                    // key. The right key then depends on whether any sub-items remain.
                    if ((type == 5 && subType == 28 || type == 11 && (subType == 1 || subType == 22 || subType == 24 || subType == 26)
                            || type == 14 && subType >= 19 && subType < 24 || type == 12) && teams[activeIndex].slots[messageIndex][7] != 98) {
                        cityName = lookupText(0, 4, 7);
                        if (teams[activeIndex].getSubCount() == 0) {
                            commandText = lookupText(0, 21, 7);
                        } else {
                            commandText = lookupText(0, 5, 0);
                        }
                    } else if (type == 14 && subType == 28 && teams[activeIndex].slots[messageIndex][7] != 99) {
                        cityName = lookupText(7, 16, 1);
                    } else if (type == 7 && (subType == 0 || subType == 1) && teams[activeIndex].slots[messageIndex][7] != 99) {
                        cityName = lookupText(7, 16, 1);
                    } else if (teams[activeIndex].slots[messageIndex][0] == 0 && (teams[activeIndex].slots[messageIndex][1] == 13 || teams[activeIndex].slots[messageIndex][1] == 14)
                            && teams[activeIndex].slots[messageIndex][2] != 99) {
                        arrowHint = lookupText(1, 4, 0);
                    } else if (teams[activeIndex].slots[messageIndex][2] == 99 && teams[activeIndex].slots[messageIndex][0] == 5 && teams[activeIndex].slots[messageIndex][1] == 16
                            || teams[activeIndex].slots[messageIndex][0] == 11 && (teams[activeIndex].slots[messageIndex][1] == 0 || teams[activeIndex].slots[messageIndex][1] == 28)) {
                        arrowHint = lookupText(0, 18, 4);
                    } else {
                        // cityName is still empty at this point in this branch, so the compareTo
                        // test against the text label always passes and only the sub-item count
                        // decides.
                        if (teams[activeIndex].getSubCount() < 1 && cityName.compareTo(lookupText(7, 16, 1)) != 0) {
                            if (teams[activeIndex].getMessageCount() <= messageIndex + 1 && autoSelect) {
                                cityName = lookupText(0, 21, 7);
                            } else if (game.canReply(activeIndex, messageIndex) && teams[activeIndex].getMessageCount() - teams[activeIndex].getSubCount() <= messageIndex + 1) {
                                cityName = lookupText(0, 21, 20);
                            } else {
                                cityName = lookupText(0, 21, 7);
                            }
                            if (teams[activeIndex].slots[messageIndex][1] == 9 && teams[activeIndex].slots[messageIndex][0] == 5) {
                                arrowHint = lookupText(0, 21, 17);
                            }
                        } else {
                            if (teams[activeIndex].slots[messageIndex][1] == 9 && teams[activeIndex].slots[messageIndex][0] == 5) {
                                arrowHint = lookupText(0, 21, 17);
                            }
                            if (game.canReply(activeIndex, messageIndex) && teams[activeIndex].getMessageCount() - teams[activeIndex].getSubCount() <= messageIndex + 1) {
                                commandText = lookupText(0, 21, 20);
                            } else {
                                commandText = lookupText(0, 5, 0);
                            }
                        }
                        // The arrow hint depends on where messageIndex sits among
                        // getMessageCount() minus getSubCount() messages: the first message gets
                        // only a right arrow, the last only a left arrow, and the ones between get
                        // both.
                        if (teams[activeIndex].getMessageCount() <= messageIndex + 1 && autoSelect) {
                            if (messageIndex > 0) {
                                arrowHint = "<-" + lookupText(0, 17, 0);
                            }
                        } else if ((!game.canReply(activeIndex, messageIndex) || teams[activeIndex].getMessageCount() <= 1
                                || teams[activeIndex].getMessageCount() - teams[activeIndex].getSubCount() > messageIndex + 1)
                                && teams[activeIndex].getMessageCount() > 1 && teams[activeIndex].getMessageCount() - teams[activeIndex].getSubCount() != 1) {
                            if (teams[activeIndex].slots[messageIndex][1] == 9 && teams[activeIndex].slots[messageIndex][0] == 5) {
                                if (teams[activeIndex].getMessageCount() - 1 - teams[activeIndex].getSubCount() == messageIndex) {
                                    arrowHint = "<-" + arrowHint;
                                } else if (messageIndex == 0) {
                                    arrowHint = arrowHint + "->";
                                } else {
                                    arrowHint = "<-" + arrowHint + "->";
                                }
                            } else if (teams[activeIndex].getMessageCount() - 1 - teams[activeIndex].getSubCount() == messageIndex) {
                                arrowHint = "<-" + lookupText(0, 17, 0);
                            } else if (messageIndex == 0) {
                                arrowHint = lookupText(0, 17, 0) + "->";
                            } else {
                                arrowHint = "<-" + lookupText(0, 17, 0) + "->";
                            }
                        }
                    }
                    // statusText2 is used here as scratch space for one label. If the message
                    // carries a resolvable attachment and no key already shows that label, it
                    // takes the first empty key, tried in the order command, city, arrow.
                    statusText2 = lookupText(1, 6, 13);
                    if (cityName.compareTo(statusText2) != 0 && arrowHint.compareTo(statusText2) != 0 && commandText.compareTo(statusText2) != 0
                            && (game.attachmentIndex(teams[activeIndex].slots[messageIndex][0], teams[activeIndex].slots[messageIndex][1]) != -1
                            || teams[activeIndex].slots[messageIndex][0] == 6 && teams[activeIndex].slots[messageIndex][1] >= 16 && teams[activeIndex].slots[messageIndex][1] < 20
                            || teams[activeIndex].slots[messageIndex][0] == 0 && teams[activeIndex].slots[messageIndex][1] == 21)
                            && game.resolveAttachment(teams[activeIndex].slots[messageIndex][game.attachmentIndex(teams[activeIndex].slots[messageIndex][0], teams[activeIndex].slots[messageIndex][1])]) >= 0) {
                        if (commandText.compareTo("") == 0) {
                            commandText = statusText2;
                        } else if (cityName.compareTo("") == 0) {
                            cityName = statusText2;
                        } else if (arrowHint.compareTo("") == 0) {
                            arrowHint = statusText2;
                        }
                    }
                    drawMessage(g);
                    busy2 = false;
                } else if (screenId == 11) {
                    cityName = lookupText(0, 4, 0);
                    if (activeIndex2 == activeIndex && !busy3) {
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
                    title = game.getTeamName(activeIndex2, 0) + " " + lookupText(0, 20, 8);
                    clubName = lookupText(0, 22, 8) + game.formatDate(game.currentDate) + " " + game.managerTitle;
                    setColorScheme(activeIndex2);
                    statusText2 = "";
                    drawMenu(g);
                    // drawMenu runs a second time so the banner built in statusText2 appears.
                    // describeMonth's boolean result selects which of two texts goes in front of
                    // the banner.
                    if (!describeMonth(g, game.currentDate, false)) {
                        statusText2 = lookupText(0, 22, 9) + " ";
                    } else {
                        statusText2 = lookupText(0, 22, 10) + " ";
                    }
                    statusText2 = "***" + statusText2 + lookupText(0, 20, 8) + "***";
                    drawMenu(g);
                    statusText2 = "";
                } else if (screenId == 12) {
                    setColorScheme(activeIndex2);
                    title = game.getTeamName(activeIndex2, 0).toUpperCase();
                    clubName = lookupText(0, 20, 9);
                    drawMenu(g);
                    drawMatchStats(g);
                    cityName = lookupText(0, 4, 0);
                    if (activeIndex2 == activeIndex) {
                        commandText = lookupText(0, 4, 7);
                    }
                } else if (screenId == 13) {
                    setColorScheme(activeIndex2);
                    title = game.getTeamName(activeIndex2, 0).toUpperCase();
                    clubName = lookupText(1, 12, 4);
                    drawMenu(g);
                    if (game.isUserTeam(activeIndex2)) {
                        drawUnitStats(g);
                        if (activeIndex2 == activeIndex) {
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
                    setColorScheme(activeIndex2);
                    title = game.getTeamName(activeIndex2, 0).toUpperCase();
                    clubName = lookupText(0, 20, 11);
                    drawMenu(g);
                    drawUnitDetails(g);
                    commandText = lookupText(1, 14, 20);
                    // The last character of the table text is cut off before it is used as the
                    // command label. An empty text would make substring throw.
                    commandText = commandText.substring(0, commandText.length() - 1);
                    cityName = lookupText(0, 4, 0);
                } else if (screenId == 15) {
                    // cursor2 is turned into a letter, 0 giving 'A' and 7 giving 'H'. This matches
                    // the arrow limits of 0 to 7 below.
                    title = lookupText(1, 6, 4) + (char) (cursor2 + 65) + "  " + lookupText(0, 21, 5);
                    setColorScheme(7);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    commandText = "";
                    if (cursorRow == -1) {
                        arrowHint = lookupText(0, 17, 0);
                        if (cursor2 == 0) {
                            arrowHint = arrowHint + "->";
                        } else if (cursor2 == 7) {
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
                    if (cursor2 == 0) {
                        arrowHint = arrowHint + "->";
                    } else if (screenId == 16 && (game.leagueIndex == category && cursor2 == 7 || game.leagueIndex != category && cursor2 == 4)) {
                        arrowHint = "<-" + arrowHint;
                    } else if (screenId != 16 && cursor2 == 7) {
                        arrowHint = "<-" + arrowHint;
                    } else {
                        arrowHint = "<-" + arrowHint + "->";
                    }
                    if (orderPage == 0) {
                        commandText = lookupText(4, 23, 1);
                    } else {
                        commandText = lookupText(4, 23, 0);
                    }
                    // Screen 16 always shows 10 rows. The others show half of slotSizes when it
                    // exceeds 10 (20 gives 10 rows per page), otherwise all of them.
                    if (screenId == 16) {
                        rowCount = 10;
                    } else if (game.slotSizes[category] > 10) {
                        rowCount = game.slotSizes[category] / 2;
                    } else {
                        rowCount = game.slotSizes[category];
                    }
                    if (screenId == 16) {
                        title = lookupText(0, 20, 13) + " - " + lookupText(1, 8, cursor2);
                        // Each tab uses a pair of columns, so tab cursor2 starts at column 8 +
                        // 2*cursor2 here and at 2*cursor2 on screens 17 and 18.
                        selectedIndex = 8 + cursor2 * 2;
                        drawMenu(g);
                        if (cursorRow != -1) {
                            arrowHint = lookupText(1, 6, 13);
                        }
                        // applyOrder runs once per visit. autoApplied stops it from running again
                        // on every repaint, so it must be reset to 0 before the order can be
                        // applied again. On screen 16 it also waits until the first league entry
                        // has a non-zero count.
                        if (autoApplied == 0 && game.league.entries[0].count > 0) {
                            if (cursor2 == 4) {
                                // The four order arguments are parsed from text table 6, row
                                // 5+cursor2. Non-numeric text there makes Integer.parseInt throw
                                // NumberFormatException from inside paint.
                                game.applyOrder(Integer.parseInt(lookupText(6, 5 + cursor2, 0)), Integer.parseInt(lookupText(6, 5 + cursor2, 1)), Integer.parseInt(lookupText(6, 5 + cursor2, 2)), Integer.parseInt(lookupText(6, 5 + cursor2, 3)), 1, 0, 0, 0, category, -1, -1);
                            } else {
                                game.applyOrder(Integer.parseInt(lookupText(6, 5 + cursor2, 0)), Integer.parseInt(lookupText(6, 5 + cursor2, 1)), Integer.parseInt(lookupText(6, 5 + cursor2, 2)), Integer.parseInt(lookupText(6, 5 + cursor2, 3)), 0, 0, 0, 0, category, -1, -1);
                            }
                            autoApplied = 1;
                        }
                        drawList(g, selectedIndex, 2, true);
                    } else if (screenId == 17) {
                        title = lookupText(0, 20, 14) + " - " + lookupText(1, 9, cursor2);
                        drawMenu(g);
                        selectedIndex = 0 + cursor2 * 2;
                        if (cursorRow != -1) {
                            arrowHint = lookupText(1, 6, 12);
                        }
                        if (autoApplied == 0) {
                            // On screen 17 this argument is 1 for tabs 0 to 6 and 0 for tab 7.
                            int i = 0;
                            if (cursor2 < 7) {
                                i = 1;
                            }
                            game.applyOrder(Integer.parseInt(lookupText(6, 13 + cursor2, 0)), Integer.parseInt(lookupText(6, 13 + cursor2, 1)), Integer.parseInt(lookupText(6, 13 + cursor2, 2)), Integer.parseInt(lookupText(6, 13 + cursor2, 3)), 0, i, 0, 2, category, -1, -1);
                            autoApplied = 1;
                        }
                        drawList(g, selectedIndex, 3, true);
                    } else if (screenId == 18) {
                        title = lookupText(0, 20, 15) + " - " + lookupText(1, 10, cursor2);
                        drawMenu(g);
                        selectedIndex = 0 + cursor2 * 2;
                        if (cursorRow != -1) {
                            arrowHint = lookupText(1, 6, 13);
                        }
                        if (autoApplied == 0) {
                            game.applyOrder(Integer.parseInt(lookupText(6, 21 + cursor2, 0)), Integer.parseInt(lookupText(6, 21 + cursor2, 1)), Integer.parseInt(lookupText(6, 21 + cursor2, 2)), Integer.parseInt(lookupText(6, 21 + cursor2, 3)), 0, 0, 0, 1, category, -1, -1);
                            autoApplied = 1;
                        }
                        drawList(g, selectedIndex, 4, true);
                    }
                } else if (screenId == 19) {
                    // afterState 50 means the values come from battleState rather than the team.
                    // The left key changes while loopCount is below the squad size for the current
                    // slot.
                    if (afterState == 50 && loopCount < game.squads.sizeOf(battleState.slotIndex)) {
                        cityName = lookupText(0, 18, 2);
                    } else {
                        cityName = lookupText(0, 4, 0);
                    }
                    if (subState != 9 && subState != 61 || afterState == 50) {
                        if (!paused2 || cursor2 != -1) {
                            if (afterState == 50 && cursor2 == 4) {
                                // Picks the other side of the battle: slot 0 maps to 1, and any
                                // other slot maps to 0.
                                if (battleState.slotIndex == 0) {
                                    selectedIndex = 1;
                                } else {
                                    selectedIndex = 0;
                                }
                                setColorScheme(battleState.teamIds[selectedIndex]);
                                title = game.getTeamName(battleState.teamIds[selectedIndex], 0);
                            } else {
                                setColorScheme(activeIndex2);
                                title = game.getTeamName(activeIndex2, 0).toUpperCase();
                            }
                            statusText2 = "";
                            if (cursor2 == 0 || cursor2 == 4) {
                                if (afterState == 50 && cursor2 == 4) {
                                    if (battleState.slotIndex == 0) {
                                        selectedIndex = 1;
                                    } else {
                                        selectedIndex = 0;
                                    }
                                    selectedIndex = battleState.defenseRolls[selectedIndex];
                                } else if (afterState == 50) {
                                    selectedIndex = battleState.defenseRolls[battleState.slotIndex];
                                } else {
                                    selectedIndex = teams[activeIndex2].defenseValue;
                                }
                                // The defence value packs a base and a suffix. value/3 is
                                // formatted, and value%3 adds "D" for 1 or "A" for 2. For example,
                                // 7 shows the formatted 2 followed by "D".
                                clubName = game.formatStat(2, 2, selectedIndex / 3) + " ";
                                if (selectedIndex % 3 == 1) {
                                    clubName = clubName + "D";
                                } else if (selectedIndex % 3 == 2) {
                                    clubName = clubName + "A";
                                }
                            } else if (cursor2 == 1) {
                                if (afterState == 50) {
                                    selectedIndex = battleState.attackRolls[battleState.slotIndex];
                                } else {
                                    selectedIndex = teams[activeIndex2].skillA;
                                }
                                clubName = game.formatStat(2, 7, selectedIndex);
                            }
                            clubName = lookupText(1, 11, cursor2 + 1) + ": " + clubName;
                            if (cursor2 == -1) {
                                clubName = lookupText(7, 25, 1);
                            }
                        }
                    } else {
                        setColorScheme(category);
                        title = lookupText(7, 17, category);
                        clubName = lookupText(0, 18, 5);
                    }
                    // The first frame with cursor2 -1 draws the full menu and sets paused2. Later
                    // frames only repaint the bottom strip and footer and reset contentY to the
                    // header height, which leaves the rest of the screen as it was.
                    if (paused2 && cursor2 == -1) {
                        g.setColor(-16775369);
                        g.fillRect(0, 224, 320, 16);
                        g.drawImage(footerImage, 0, 240 - footerImage.getHeight(), 0);
                        contentY = headerImage.getHeight();
                    } else {
                        if (cursor2 == -1) {
                            paused2 = true;
                        }
                        drawMenu(g);
                    }
                    // The values for tabs 2 and 3 are read after drawMenu, so they are not part of
                    // the header drawn for this frame.
                    if (cursor2 == 2) {
                        if (afterState == 50) {
                            selectedIndex = battleState.rollC[battleState.slotIndex];
                        } else {
                            selectedIndex = teams[activeIndex2].passRating;
                        }
                        clubName = lookupText(1, 11, cursor2 + 1) + ": " + game.formatStat(2, 8, selectedIndex);
                    } else if (cursor2 == 3) {
                        if (afterState == 50) {
                            selectedIndex = battleState.passRolls[battleState.slotIndex];
                        } else {
                            selectedIndex = teams[activeIndex2].shotRating;
                        }
                        clubName = lookupText(1, 11, cursor2 + 1) + ": " + game.formatStat(2, 9, selectedIndex);
                    }
                    if (subState != 9 && subState != 61 || afterState == 50) {
                        if (activeIndex == activeIndex2 && cursor2 == 0 || cursor2 == -1 && cursorRow != -1) {
                            if (cursorRow == -1 && afterState == 50 && cursor2 == 0 || busy3 && afterState != 50) {
                                arrowHint = lookupText(0, 17, 0);
                            } else if (cursorRow == -1) {
                                int found = 0;
                                // Stops at the first reserve slot that is filled. Setting slot to
                                // 100 ends the loop early.
                                for (int slot = 0; slot < battleState.slotCount; slot++) {
                                    if (teams[activeIndex2].reserveSlots[slot] != -1) {
                                        found = 1;
                                        slot = 100;
                                    }
                                }
                                if (found == 0) {
                                    arrowHint = lookupText(0, 17, 1);
                                } else {
                                    arrowHint = lookupText(0, 17, 2);
                                }
                            } else if (playerSlot == cursorRow) {
                                arrowHint = lookupText(0, 17, 4);
                            } else if (playerSlot == -1) {
                                arrowHint = lookupText(0, 17, 3);
                            } else {
                                arrowHint = lookupText(0, 17, 5);
                            }
                        } else {
                            arrowHint = lookupText(0, 17, 0);
                            if (cursor2 == -1) {
                                arrowHint = arrowHint + "(" + (iterations + 1) + "/3)";
                            }
                        }
                    }
                    // Page arrows use firstPage and lastPage, which are 0 and 3 by default. They
                    // are suppressed while a row is selected on the own team's first tab or on tab
                    // -1.
                    if (subState != 9 && subState != 61 || afterState == 50 || cellData[category][0][0] == -1) {
                        if ((cursor2 != 0 || activeIndex != activeIndex2 || cursorRow == -1) && (cursor2 != -1 || cursorRow == -1)) {
                            if (cursor2 == firstPage) {
                                arrowHint = arrowHint + "->";
                            } else if (cursor2 == lastPage) {
                                arrowHint = "<-" + arrowHint;
                            } else {
                                arrowHint = "<-" + arrowHint + "->";
                            }
                        }
                    } else {
                        arrowHint = lookupText(1, 6, 13);
                    }
                    if (subState != 9 && subState != 61 || afterState == 50) {
                        if (activeIndex2 == activeIndex && cursor2 > 0 && cursor2 < 4 && afterState != 50 && !busy3) {
                            commandText = lookupText(0, 21, 15);
                        } else if (activeIndex == activeIndex2 && !busy3) {
                            if (cursor2 == 0) {
                                if (cursorRow != -1) {
                                    commandText = lookupText(0, 17, 6);
                                } else {
                                    commandText = lookupText(1, 7, 1);
                                }
                            } else if (cursor2 == -1 && game.squads.sizeOf(battleState.slotIndex) < 3) {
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
                        drawPageArrows(g);
                    }
                } else if (screenId == 21) {
                    setColorScheme(7);
                    title = lookupText(0, 20, 21) + " " + lookupText(0, 22, 0);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    // Screens 21 to 23 force cursor2 to 0 on every frame, so these pages cannot be
                    // scrolled.
                    cursor2 = 0;
                    drawPage(g, 0, 7, 1);
                } else if (screenId == 22) {
                    setColorScheme(7);
                    title = lookupText(0, 20, 22) + " " + lookupText(0, 22, 0);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    cursor2 = 0;
                    drawPage(g, 0, 7, 2);
                } else if (screenId == 23) {
                    setColorScheme(7);
                    title = lookupText(0, 20, 23);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    cursor2 = 0;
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
                    activeIndex2 = activeIndex;
                    setColorScheme(activeIndex2);
                    title = game.getTeamName(activeIndex2, 0).toUpperCase();
                    cityName = lookupText(0, 4, 0);
                    if (screenId == 24) {
                        commandText = lookupText(0, 28, 4);
                        clubName = lookupText(1, 12, 0);
                    } else {
                        clubName = lookupText(0, 28, 4);
                        statusText2 = lookupText(0, 28, 5);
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
                        // between them, and sectionIndex tells drawList which section it is
                        // drawing.
                        contentY += 15;
                        sectionIndex = 0;
                        drawList(g, 25, 4, true);
                        statusText2 = lookupText(0, 28, 6);
                        drawAlignedText(g, -3, 1, statusText2, -10, contentY + 17 - 6);
                        contentY += 30;
                        sectionIndex = 1;
                        drawList(g, 27, 4, true);
                    }
                } else if (screenId >= 25 && screenId <= 33) {
                    if (subState == 45 || subState == 46 || subState == 41 || subState == 91) {
                        activeIndex2 = activeTeam;
                    }
                    setColorScheme(activeIndex2);
                    title = formatPlayerName(1, activeIndex2, playerSlot, 280, true);
                    // Players found in the slot list get a "n. " prefix numbered from 1. -1 means
                    // the player is not listed.
                    selectedIndex = indexOfPlayerInSlots(activeIndex2, teams[activeIndex2].getPlayerId(playerSlot));
                    if (selectedIndex != -1) {
                        title = "" + (selectedIndex + 1) + ". " + title;
                    }
                    if (game.topPick == teams[game.playerTeam].getPlayerId(playerSlot)) {
                        title = title + lookupText(1, 19, 2);
                    } else if (game.secondPick == teams[game.playerTeam].getPlayerId(playerSlot)) {
                        title = title + lookupText(1, 19, 6);
                    }
                    clubName = "( " + lookupText(1, 14, 8) + " " + game.formatField(teams[activeIndex2].getPlayerId(playerSlot), 2) + "," + lookupText(1, 19, 1);
                    if (game.isUserTeam(activeIndex2)) {
                        clubName = clubName + game.formatField(teams[activeIndex2].getPlayerId(playerSlot), 30) + " )";
                    } else {
                        clubName = clubName + game.formatValue(teams[activeIndex2].getPlayerId(playerSlot)) + " )";
                    }
                    cityName = lookupText(0, 4, 0);
                    if (screenId == 25 || screenId == 26 || screenId == 28) {
                        arrowHint = "<-" + lookupText(0, 21, 8) + "->";
                    }
                    if (!busy3 && afterState != 50) {
                        if (screenId != 27 && screenId != 31) {
                            commandText = lookupText(1, 15, 0);
                        } else if (activeIndex2 == activeIndex) {
                            if (game.getAttribute(teams[activeIndex2].getPlayerId(playerSlot), 35, activeIndex2, 3) != 1) {
                                if (game.getAttribute(teams[activeIndex2].getPlayerId(playerSlot), 35, activeIndex2, 6) == 1) {
                                    commandText = lookupText(6, 1, 4);
                                } else {
                                    commandText = lookupText(6, 0, 4);
                                }
                            }
                        } else if (game.findRival(teams[activeIndex2].getPlayerId(playerSlot), activeIndex) != -1) {
                            commandText = lookupText(0, 4, 3);
                        } else {
                            commandText = lookupText(0, 4, 2);
                        }
                    }
                    drawMenu(g);
                    // cursorRow is set to -2 before drawPlayerDetails on every frame, so any row
                    // selection is dropped when this screen is drawn.
                    cursorRow = -2;
                    drawPlayerDetails(g);
                } else if (screenId == 40) {
                    title = lookupText(0, 20, 5);
                    statusText2 = "";
                    setColorScheme(activeIndex2);
                    clubName = lookupText(1, 21, 12) + " " + getCurrencySymbol() + "" + game.formatCurrency(teams[activeIndex].finances[0], 1);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    commandText = lookupText(0, 4, 2);
                } else if (screenId == 42) {
                    // Same pattern as screen 19: the full menu is drawn once, then paused2 limits
                    // later frames to the footer before the lists are drawn again.
                    if (!paused2) {
                        title = lookupText(0, 20, 25);
                        clubName = lookupText(1, 21, 12) + " " + getCurrencySymbol() + "" + game.formatCurrency(teams[activeIndex].finances[0], 1);
                        setColorScheme(activeIndex2);
                        statusText2 = "";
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
                    clubName = lookupText(1, 21, 12) + " " + getCurrencySymbol() + "" + game.formatCurrency(teams[activeIndex].finances[0], 1);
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
                        activeIndex2 = activeIndex;
                        setColorScheme(-2);
                    }
                    statusText2 = "";
                    drawMenu(g);
                    if (screenId == 46) {
                        // Screen 46 pages 11 rows at a time, and the last page holds the
                        // remainder. For example, 25 items give pages of 11, 11 and 3.
                        if (cursor2 == itemTotal / 11) {
                            rowCount = itemTotal % 11;
                        } else {
                            rowCount = 11;
                        }
                    } else {
                        rowCount = 10;
                    }
                    if (iterations == 0) {
                        drawList(g, 16, 3, true);
                    } else if (iterations == 1) {
                        drawList(g, 18, 3, true);
                    } else if (iterations == 2 && (screenId == 46 && chosenIds[0] == 0 || screenId != 46 && maxValue == 0)) {
                        drawList(g, 26, 2, true);
                    } else {
                        drawList(g, 28, 2, true);
                    }
                    if (screenId == 46 || screenId == 45) {
                        activeIndex2 = activeIndex;
                    }
                    cityName = lookupText(0, 4, 0);
                    // With a row selected on a club from benchStart upward, the key offers one of
                    // two actions depending on whether the player is already linked to the user's
                    // club. Otherwise it shows the column page counter out of 3.
                    if (cursorRow != -1 && (activeTeam >= game.benchStart || activeTeam < 0)) {
                        if (cursorRow != -1 && activeTeam >= game.benchStart && game.findClubIndex(teams[activeTeam].getPlayerId(playerSlot), activeIndex) == -1
                                && game.findOrderLink(activeIndex, teams[activeTeam].getPlayerId(playerSlot)) == -1) {
                            commandText = lookupText(0, 21, 18);
                        } else if (cursorRow != -1 && activeTeam >= game.benchStart && (game.findClubIndex(teams[activeTeam].getPlayerId(playerSlot), activeIndex) != -1
                                || game.findOrderLink(activeIndex, teams[activeTeam].getPlayerId(playerSlot)) != -1)) {
                            commandText = lookupText(0, 21, 19);
                        }
                    } else {
                        commandText = lookupText(0, 21, 17);
                        commandText = commandText + "(" + (iterations + 1) + "/3)";
                    }
                    if (cursorRow == -1) {
                        if (screenId == 45) {
                            arrowHint = "1/1";
                        } else {
                            if (screenId == 46) {
                                // pageCount holds an item total at this point, not a page count.
                                // It is divided by 11 or 10 below to get the last page index.
                                pageCount = itemTotal;
                            } else if (screenId == 41) {
                                pageCount = game.maxTotal;
                            } else {
                                pageCount = 0;
                                int firstTeam = 0;
                                int endTeam = 0;
                                if (screenId == 43) {
                                    firstTeam = game.rosterEnd - game.rosterStart;
                                    endTeam = game.rosterEnd;
                                } else if (screenId == 44) {
                                    firstTeam = game.benchStart;
                                    endTeam = game.rosterEnd - game.rosterStart;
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
                                arrowHint = lookupText(0, 2, 12) + (cursor2 + 1) + "/" + (pageCount / 11 + 1);
                            } else {
                                arrowHint = lookupText(0, 2, 12) + (cursor2 + 1) + "/" + (pageCount / 10 + 1);
                            }
                            if (cursor2 == 0) {
                                // The first page gets a right arrow only if there is more than one
                                // page of 10, and on screen 46 also more than one page of 11.
                                if ((screenId != 46 || 0 != pageCount / 11) && 0 != pageCount / 10) {
                                    arrowHint = arrowHint + "->";
                                }
                            } else if (screenId == 46 && cursor2 == pageCount / 11) {
                                arrowHint = "<-" + arrowHint;
                            } else if (cursor2 == pageCount / 10) {
                                arrowHint = "<-" + arrowHint;
                            } else {
                                arrowHint = "<-" + arrowHint + "->";
                            }
                        }
                    } else if (activeTeam > -1) {
                        if (activeTeam < game.benchStart) {
                            arrowHint = lookupText(1, 6, 13);
                        } else if (game.findRival(teams[activeTeam].getPlayerId(playerSlot), activeIndex) != -1) {
                            arrowHint = lookupText(0, 4, 3);
                        } else {
                            arrowHint = lookupText(0, 4, 2);
                        }
                    }
                    if (cursorRow == -1) {
                        drawPageArrows(g);
                    }
                } else if (screenId == 47) {
                    if (subState == 43) {
                        title = lookupText(0, 20, 26);
                    } else {
                        title = lookupText(0, 20, 27);
                    }
                    clubName = lookupText(1, 21, 12) + " " + getCurrencySymbol() + "" + game.formatCurrency(teams[activeIndex].finances[0], 1);
                    setColorScheme(-1);
                    statusText2 = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                } else if (screenId == 48) {
                    if (subState == 40) {
                        setColorScheme(-1);
                        title = lookupText(0, 20, 5);
                    } else {
                        setColorScheme(activeIndex2);
                        title = game.getTeamName(activeIndex2, 0).toUpperCase();
                    }
                    clubName = lookupText(0, 4, 6);
                    if (cursor2 == 2) {
                        arrowHint = "<-" + lookupText(0, 17, 0);
                        statusText2 = lookupText(1, 21, 13);
                    } else if (cursor2 == 0) {
                        arrowHint = lookupText(0, 17, 0) + "->";
                        if (subState != 40) {
                            statusText2 = lookupText(1, 21, 7);
                        } else {
                            statusText2 = lookupText(1, 21, 2);
                        }
                    } else {
                        arrowHint = "<-" + lookupText(0, 17, 0) + "->";
                        if (subState == 40) {
                            statusText2 = lookupText(1, 21, 7);
                        } else {
                            statusText2 = lookupText(1, 21, 2);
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
                    if (cursor2 != 2) {
                        rowTotal = game.orderCount;
                    } else {
                        rowTotal = game.altOrderCount;
                    }
                    System.out.println("CMPaint.paint=" + rowTotal);
                    selectedIndex = 0;
                    // Each matching row increments frameCount2. Only rows after the first
                    // scrollOffset of them are drawn and counted in frameCount. Once 10 have been
                    // drawn, selectedIndex is pushed past the end to stop the loop and canScroll
                    // is cleared.
                    while (selectedIndex < rowTotal) {
                        int i;
                        if (cursor2 < 2) {
                            // Tabs 0 and 1 read orderRows with the club in column 1 and the item
                            // in column 0. Tab 2 reads bonusRows with the club in column 2 and the
                            // item in column 1.
                            i = game.findOrderIndex(game.orderRows[selectedIndex][1], game.orderRows[selectedIndex][0]);
                        } else {
                            i = game.findOrderIndex(game.bonusRows[selectedIndex][2], game.bonusRows[selectedIndex][1]);
                        }
                        if (i >= 0) {
                            if (cursor2 == 0) {
                                s1 = formatPlayerName(0, game.orderRows[selectedIndex][1], i, 122, true);
                                s2 = fitNameToWidth(0, game.orderRows[selectedIndex][2], 96);
                                s3 = getCurrencySymbol() + game.formatCurrency(game.orderRows[selectedIndex][3], 0);
                            } else if (cursor2 == 1) {
                                s1 = formatPlayerName(0, game.orderRows[selectedIndex][1], i, 122, true);
                                s2 = fitNameToWidth(0, game.orderRows[selectedIndex][1], 96);
                                s3 = getCurrencySymbol() + game.formatCurrency(game.orderRows[selectedIndex][3], 0);
                            } else if (cursor2 == 2) {
                                s1 = formatPlayerName(0, game.bonusRows[selectedIndex][2], game.bonusRows[selectedIndex][1], 122, false);
                                if (game.bonusRows[selectedIndex][0] == activeIndex2 && subState != 40) {
                                    s2 = fitNameToWidth(0, game.bonusRows[selectedIndex][2], 96);
                                } else {
                                    s2 = fitNameToWidth(0, game.bonusRows[selectedIndex][0], 96);
                                }
                                s3 = getCurrencySymbol() + game.formatCurrency(game.bonusRows[selectedIndex][3], 1);
                            }
                            // On the sub-state 40 view every row is shown. Otherwise only rows
                            // that involve activeIndex2 in the column that matters for that tab
                            // are shown.
                            if (subState == 40 || cursor2 == 0 && game.orderRows[selectedIndex][1] == activeIndex2
                                    || cursor2 == 1 && game.orderRows[selectedIndex][2] == activeIndex2 || cursor2 == 2 && game.bonusRows[selectedIndex][0] == activeIndex2
                                    || cursor2 == 2 && game.bonusRows[selectedIndex][2] == activeIndex2) {
                                // This method never zeroes frameCount or frameCount2, so the skip
                                // and the 10-row cap count from whatever values they hold on
                                // entry.
                                frameCount2++;
                                if (frameCount2 > scrollOffset) {
                                    drawAlignedText(g, -3, 0, s1, contentIndent, contentY);
                                    drawAlignedText(g, -3, 0, s2, 131, contentY);
                                    drawAlignedText(g, -3, 0, s3, 233, contentY);
                                    frameCount++;
                                    contentY += 15;
                                }
                            }
                            if (frameCount >= 10) {
                                selectedIndex = 9999999;
                                canScroll = false;
                            } else {
                                canScroll = true;
                            }
                        }
                        selectedIndex++;
                    }
                    if (subState != 40) {
                        if (cursor2 == 0) {
                            drawAlignedText(g, -3, 1, lookupText(1, 21, 9), -11, contentY);
                            statusText2 = getCurrencySymbol() + game.formatCurrency(teams[activeIndex2].getStat(5), 1);
                            drawAlignedText(g, -7, 0, statusText2, -12, contentY);
                        } else if (cursor2 == 1) {
                            drawAlignedText(g, -3, 1, lookupText(1, 21, 4), -11, contentY);
                            statusText2 = getCurrencySymbol() + game.formatCurrency(teams[activeIndex2].getStat(2), 1);
                            drawAlignedText(g, -8, 0, statusText2, -12, contentY);
                        }
                    }
                    g.setColor(-3945261);
                    if (!canScroll && frameCount != 0) {
                        drawScrollArrows(g, false, 0, 8, contentY + 2, false);
                    }
                    commandText = "";
                    cityName = lookupText(0, 4, 0);
                    drawPageArrows(g);
                } else if (screenId == 55) {
                    // Offer screen. selectedIndex -999 marks the first frame. baseCost is set only
                    // on that frame, so offerDelta can change it afterwards without it being
                    // recomputed.
                    short player;
                    if (itemType == 9) {
                        if (teams[activeIndex].slots[messageIndex][0] == 7 && teams[activeIndex].slots[messageIndex][1] == 1) {
                            player = teams[activeIndex].slots[messageIndex][3];
                            if (selectedIndex == -999) {
                                // The stored amount is scaled by 10000, so a slot value of 25
                                // gives a base of 250000.
                                baseCost = teams[activeIndex].slots[messageIndex][4] * 10000;
                            }
                            creditA = teams[activeIndex].slots[messageIndex][2];
                            creditB = activeIndex;
                        } else {
                            player = teams[activeIndex].slots[messageIndex][4];
                            if (selectedIndex == -999) {
                                baseCost = teams[activeIndex].slots[messageIndex][3] * 10000;
                            }
                            // For this message type, subtype 0 puts the user's club in creditA.
                            // Any other subtype puts it in creditB.
                            if (teams[activeIndex].slots[messageIndex][1] == 0) {
                                creditA = activeIndex;
                                creditB = teams[activeIndex].slots[messageIndex][2];
                            } else {
                                creditA = teams[activeIndex].slots[messageIndex][2];
                                creditB = activeIndex;
                            }
                        }
                    } else {
                        if (itemType != 90 && itemType != 43 && itemType != 44 && itemType != 45 && itemType != 46) {
                            creditA = activeIndex2;
                            player = currentCode;
                        } else {
                            creditA = activeTeam;
                            player = currentCode;
                        }
                        creditB = activeIndex;
                        if (selectedIndex == -999) {
                            baseCost = game.getAttribute(player, 31, creditA, -1);
                        }
                    }
                    // The swap row and percentage are looked up only when both clubs are below
                    // benchStart. The sentinel is cleared to 0 only in that case; otherwise it
                    // stays -999 and baseCost is recomputed on every frame.
                    if (creditA < game.benchStart && creditB < game.benchStart && selectedIndex == -999) {
                        cellIndex = game.findTradeSlot(player, creditB, creditA);
                        if (cellIndex > -1) {
                            cellIndex = game.findOrderIndex(creditB, player);
                        }
                        // savedIndex and savedCol keep the starting swap row and percentage. Any
                        // difference from them, or a non-zero offerDelta, counts as a changed
                        // offer below.
                        savedIndex = cellIndex;
                        tradePercent = game.findTradePercent(player, creditB, creditA);
                        savedCol = tradePercent;
                        selectedIndex = 0;
                    }
                    activeTeam = creditA;
                    playerSlot = player;
                    setColorScheme(creditA);
                    if (creditA == activeIndex) {
                        clubName = lookupText(7, 22, 4);
                    } else {
                        clubName = lookupText(7, 16, 2) + " (";
                        clubName = clubName + lookupText(1, 21, 12) + getCurrencySymbol() + "" + game.formatCurrency(teams[activeIndex].finances[0], 1) + ")";
                    }
                    title = formatPlayerName(1, creditA, player, 320, false);
                    drawMenu(g);
                    contentIndent = 29;
                    if (creditA == activeIndex) {
                        statusText2 = lookupText(7, 22, 3);
                    } else {
                        statusText2 = lookupText(7, 16, 3);
                    }
                    statusText2 = statusText2 + getCurrencySymbol() + game.formatCurrency(game.getAttribute(player, 31, creditA, -1), 1) + ":";
                    contentY = drawWrappedText(g, -3, statusText2, 320 - contentIndent * 2, contentIndent, contentY + 2, 15, 0, 0, false, 0, 0);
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
                    if (creditA < game.benchStart && creditB < game.benchStart) {
                        if (cursorRow == 5 && cellIndex > -1) {
                            cursorRow = 4;
                        }
                        drawAlignedText(g, -13, 1, "-> " + lookupText(7, 16, 5) + " <-", -10, contentY);
                        contentY += 16;
                    }
                    drawAlignedText(g, -1, 1, lookupText(7, 16, 6), -13, contentY);
                    // Amounts below 1,000,000 use formatNumber, and larger ones use
                    // formatCurrency.
                    if (baseCost + offerDelta < 1000000) {
                        statusText2 = game.formatNumber(baseCost + offerDelta, true);
                    } else {
                        statusText2 = game.formatCurrency(baseCost + offerDelta, 1);
                    }
                    // An offer larger than the user's funds is drawn with a different text style,
                    // but only when the user's club is the one paying (creditB).
                    if (baseCost + offerDelta > teams[activeIndex].finances[0] && creditB == activeIndex) {
                        drawAlignedText(g, -7, 0, "<  " + getCurrencySymbol() + statusText2 + "  >", -12, contentY);
                    } else {
                        drawAlignedText(g, -1, 0, "<  " + getCurrencySymbol() + statusText2 + "  >", -12, contentY);
                    }
                    contentY += 16;
                    if (creditA < game.benchStart && creditB < game.benchStart) {
                        drawAlignedText(g, -1, 1, lookupText(7, 16, 7), -13, contentY);
                        if (tradePercent > 0) {
                            drawAlignedText(g, -1, 0, "<  " + tradePercent + "%  >", -12, contentY);
                        }
                        contentY += 16;
                        drawAlignedText(g, -1, 1, lookupText(7, 16, 8), -13, contentY);
                        if (cellIndex > -1) {
                            contentY += 16;
                            drawAlignedText(g, -1, 0, formatPlayerName(1, creditB, cellIndex, 320, true) + " - " + getCurrencySymbol()
                                    + game.formatCurrency(game.getAttribute(teams[creditB].getPlayerId(cellIndex), 31, creditB, -1), 1), -10, contentY);
                        }
                        contentY += 16;
                        if (offerDelta != 0 || cellIndex != savedIndex || tradePercent != savedCol) {
                            drawAlignedText(g, -13, 1, "-> " + lookupText(7, 16, 10) + " <-", -10, contentY);
                        }
                    }
                    contentY += 16;
                    drawAlignedText(g, -6, 1, lookupText(7, 16, 9), -13, contentY);
                    // The total is the offer plus the value of the swap player, when there is one.
                    int total = baseCost + offerDelta;
                    if (cellIndex > -1) {
                        total += game.getAttribute(teams[creditB].getPlayerId(cellIndex), 31, creditB, -1);
                    }
                    // The format choice below is made on the offer alone, not on the total.
                    if (baseCost + offerDelta < 1000000) {
                        statusText2 = game.formatNumber(total, true);
                    } else {
                        statusText2 = game.formatCurrency(total, 1);
                    }
                    drawAlignedText(g, -6, 0, "<  " + getCurrencySymbol() + statusText2 + "  >", -12, contentY);
                    if (creditA < game.benchStart && creditB < game.benchStart) {
                        if (cursorRow == 0) {
                            arrowHint = statusText2 = lookupText(1, 6, 13);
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
                    } else if (offerDelta == 0 && (cellIndex == savedIndex && tradePercent == savedCol || creditA >= game.benchStart || creditB >= game.benchStart)) {
                        commandText = lookupText(1, 6, 0);
                    } else {
                        commandText = lookupText(1, 6, 2);
                    }
                    inMenu = true;
                } else if (screenId == 56) {
                    setColorScheme(creditB);
                    title = lookupText(7, 16, 8);
                    clubName = lookupText(7, 18, 7);
                    statusText2 = "";
                    drawMenu(g);
                    // actionType -2 marks that lookupRank has not run yet. It is computed once and
                    // reused on later frames.
                    if (actionType == -2) {
                        actionType = game.lookupRank((short) creditA, (short) creditB);
                    }
                    if (actionType > 0) {
                        // The list is paged 11 rows at a time over up to three pages. For example,
                        // actionType 25 gives 11, 11 and 3 rows, and pageCount 25/11 = 2 shows
                        // "x/3".
                        pageCount = actionType / 11;
                        if (actionType > 11) {
                            if (cursor2 == 0) {
                                rowCount = 11;
                            } else if (cursor2 == 1) {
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
                        if (cellIndex != -1 && cursorRow != -1 && game.orderSlots[cursorRow + cursor2 * 11] == cellIndex) {
                            arrowHint = lookupText(7, 22, 2);
                        } else if (cursorRow != -1) {
                            if (cellIndex == -1) {
                                arrowHint = lookupText(7, 22, 1);
                            }
                        } else {
                            arrowHint = lookupText(0, 2, 12) + (cursor2 + 1) + "/" + (pageCount + 1);
                            if (cursor2 == pageCount) {
                                arrowHint = "<-" + arrowHint;
                            } else if (cursor2 == 0) {
                                arrowHint = arrowHint + "->";
                            } else {
                                arrowHint = "<-" + arrowHint + "->";
                            }
                        }
                        if (iterations == 0) {
                            drawList(g, 16, 3, true);
                        } else if (iterations == 1) {
                            drawList(g, 18, 3, true);
                        } else if (iterations == 2) {
                            drawList(g, 26, 2, true);
                        } else {
                            drawList(g, 28, 2, true);
                        }
                        if (cursorRow == -1 || activeTeam < game.benchStart && activeTeam >= 0) {
                            commandText = lookupText(0, 21, 17);
                            commandText = commandText + "(" + (iterations + 1) + "/3)";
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
                    statusText2 = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    commandText = lookupText(0, 4, 4);
                } else if (screenId == 61) {
                    title = lookupText(7, 17, category);
                    clubName = "";
                    setColorScheme(category);
                    statusText2 = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    commandText = lookupText(1, 5, 0);
                } else if (screenId == 64) {
                    title = lookupText(7, 17, category);
                    setColorScheme(category);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    commandText = lookupText(0, 21, 9) + " " + (orderPage + 1) + "/2";
                    if (cursorRow != -1) {
                        arrowHint = lookupText(1, 6, 12);
                    } else {
                        arrowHint = "<-" + lookupText(0, 21, 8) + "->";
                    }
                    // Screen 64 shows half of slotSizes on each of its two pages.
                    rowCount = game.slotSizes[category] / 2;
                    drawList(g, 4, 2, true);
                } else if (screenId == 65) {
                    setColorScheme(itemSubType);
                    // Tab 0 uses title index 32, and the other tabs use 20 + cursor2.
                    selectedIndex = 20 + cursor2;
                    if (cursor2 == 0) {
                        selectedIndex = 32;
                    }
                    title = lookupText(0, 20, selectedIndex) + " " + lookupText(0, 22, 0);
                    clubName = "";
                    drawMenu(g);
                    drawPage(g, 0, itemSubType, cursor2);
                    // When the table applies to this tab, the header is drawn again with a label
                    // chosen by which of the tab's first two cells has -1 in column 2.
                    if (currentTable.isApplicable(cursor2, 2)) {
                        if (currentTable.cells[cursor2][0][2] == -1) {
                            clubName = lookupText(0, 13, 1);
                        } else if (currentTable.cells[cursor2][1][2] == -1) {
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
                    statusText2 = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                } else if (screenId == 50) {
                    // isPaused is set only while this screen draws. contentY is saved around
                    // drawSubPanel so the panel can start higher on tab 3 without moving the rest.
                    isPaused = true;
                    int savedY = contentY;
                    contentIndent = 20;
                    if (cursor2 == 3) {
                        contentY = 18;
                    }
                    drawSubPanel(g);
                    contentY = savedY;
                    if (!battleState.showResults && !canRetry) {
                        if (canAdvance && battleState.stage == 0 && !battleState.isLocked) {
                            cityName = lookupText(0, 21, 6);
                        }
                        if (!canAdvance) {
                            commandText = lookupText(0, 9, 0);
                        } else if (battleState.stage == 1 && cursor2 == 3) {
                            commandText = lookupText(0, 18, 6);
                        } else if (battleState.stage == 1 && cursor2 != 3) {
                            commandText = lookupText(1, 20, 10);
                        } else {
                            commandText = lookupText(0, 14, 0);
                        }
                    }
                    // drawScoreBar takes 1 on tab 3 and 3 otherwise. contentY is left at 18 or 48
                    // afterwards, and the soft-key step at the end resets it.
                    if (cursor2 == 3) {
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
                    statusText2 = "";
                    drawMenu(g);
                    cityName = lookupText(0, 2, 0);
                    commandText = lookupText(0, 3, 0);
                    // Shows the date 1 + counter days after the current date.
                    title = game.formatDate(game.currentDate + 1 + counter);
                    clubName = lookupText(7, 21, 4);
                    drawMessageBox(g);
                } else if (screenId == 68) {
                    title = lookupText(7, 14, 4);
                    clubName = lookupText(0, 12, 3);
                    setColorScheme(-2);
                    statusText2 = "";
                    drawMenu(g);
                    rowCount = 2;
                    contentIndent = 16;
                    statusText2 = lookupText(7, 20, 0);
                    contentY = drawWrappedText(g, -3, statusText2, 320 - contentIndent * 2, contentIndent, contentY + 2, 13, 0, 0, false, 0, 0);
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
                    } else if (teams[activeIndex2].getLevel(game.league.entries[game.leagueIndex], 0) >= game.league.entries[game.leagueIndex].getValue(0)) {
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
                    if (activeIndex == activeIndex2) {
                        title = "" + game.headline;
                    } else {
                        title = game.getTeamDisplay(teams[activeIndex2].clubId, 0, activeIndex2);
                    }
                    clubName = lookupText(1, 14, 20) + " " + countAvailable(teams[activeIndex2].clubId) + "/12";
                    setColorScheme(activeIndex2);
                    statusText2 = "";
                    cityName = lookupText(0, 4, 0);
                    if (activeIndex == activeIndex2) {
                        commandText = lookupText(0, 5, 5);
                    }
                    drawMenu(g);
                    drawClubPanel(g);
                    if (aborted && activeIndex == activeIndex2) {
                        drawTabSelector(g, actionType);
                    }
                } else if (screenId == 71 || screenId == 49 || screenId == 76) {
                    if (screenId == 76) {
                        title = game.getTeamName(activeIndex2, 0).toUpperCase();
                        clubName = lookupText(7, 14, 5);
                    } else if (screenId == 49) {
                        title = game.getTeamName(activeIndex2, 0).toUpperCase();
                        clubName = lookupText(0, 4, 7);
                    } else {
                        title = formatPlayerName(1, activeIndex2, playerSlot, 280, true);
                        clubName = "";
                    }
                    setColorScheme(activeIndex2);
                    statusText2 = "";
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
                    if (game.playerTeam != activeIndex2) {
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
                                if ((game.findClubIndex(teams[activeIndex2].getPlayerId(playerSlot), activeIndex) != -1 || game.findOrderLink(activeIndex, teams[activeIndex2].getPlayerId(playerSlot)) != -1)
                                        && selectedIndex == 2 || game.findRival(teams[activeIndex2].getPlayerId(playerSlot), activeIndex) != -1 && selectedIndex == 0) {
                                    variant = 3;
                                }
                            } else if (variant == 0) {
                                if (game.getAttribute(teams[activeIndex2].getPlayerId(playerSlot), 35, activeIndex2, 6) == 1 && selectedIndex == 4) {
                                    variant = 1;
                                }
                                if (game.isInjured(teams[activeIndex2].getPlayerId(playerSlot)) && selectedIndex == 1) {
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
                    if (cursor2 == 0) {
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
                    statusText2 = lookupText(1, 5, 2);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    if (subState == 61 || subState == 60) {
                        arrowHint = lookupText(0, 17, 0);
                        if (cursor2 == 0) {
                            arrowHint = arrowHint + "->";
                        } else {
                            arrowHint = "<-" + arrowHint;
                        }
                    }
                    rowCount = 8;
                    contentY += 15;
                    if (cursor2 == 0) {
                        drawList(g, 24, 2, true);
                    } else {
                        drawList(g, 28, 7, true);
                    }
                } else if (screenId == 73) {
                    title = midlet.appName;
                    cursorRow = -1;
                    statusText2 = "";
                    clubName = lookupText(0, 18, 4);
                    setColorScheme(-1);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    game.prepareList();
                    rowCount = 10;
                    drawList(g, 20, 3, true);
                } else if (screenId == 74) {
                    title = midlet.appName;
                    statusText2 = "";
                    setColorScheme(-1);
                    drawMenu(g);
                    contentIndent = 17;
                    drawWrappedText(g, -3, lookupText(1, 0, 0) + lookupText(0, 19, 15), 320 - contentIndent * 4, contentIndent, contentY, font.maxHeight + 2, 0, 1, false, 0, 0);
                    cityName = lookupText(0, 4, 0);
                } else if (screenId == 75) {
                    title = lookupText(7, 14, 2);
                    statusText2 = "";
                    setColorScheme(activeIndex2);
                    clubName = lookupText(1, 21, 12) + " " + getCurrencySymbol() + "" + game.formatCurrency(teams[activeIndex].finances[0], 1);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                } else if (screenId == 77) {
                    title = lookupText(7, 14, 3);
                    statusText2 = "";
                    setColorScheme(-1);
                    clubName = lookupText(7, 17, 10);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    rowCount = game.extraRows;
                    // trades[0][0] above -1 marks a non-empty list. cursorRow is then used
                    // directly as an index into trades.
                    if (rowCount > 0 && game.trades[0][0] > -1) {
                        if (game.focusRow == game.trades[cursorRow][0]) {
                            commandText = lookupText(0, 21, 19);
                        } else if (game.focusRow <= -1 && game.trades[cursorRow][0] != activeIndex) {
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
                    statusText2 = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    g.drawImage(frameImage, 13, contentY, 0);
                    g.setColor(6712754);
                    g.drawRect(13, contentY, frameImage.getWidth(), frameImage.getHeight());
                    g.drawImage(footerImage, 0, 240 - footerImage.getHeight(), 0);
                    contentIndent = 16;
                    drawAlignedText(g, -10, 1, lookupText(7, 14, 7), contentIndent, contentY);
                    contentY += 12;
                    describeMonth(g, game.currentDate, true);
                    drawAlignedText(g, -10, 0, statusText2, contentIndent * 2, contentY);
                    contentY += 15;
                    statusText2 = "";
                    drawAlignedText(g, -3, 1, lookupText(7, 14, 8), contentIndent, contentY);
                    contentY += 12;
                    // Collects the players that appear in the injury or transfer lists into a
                    // comma-separated list.
                    for (int i = 0; i < teams[activeIndex2].size; i++) {
                        if (game.findInjury(teams[activeIndex2].getPlayerId(i)) != -1 || game.findTransfer(teams[activeIndex2].getPlayerId(i)) != -1) {
                            statusText2 = statusText2 + formatPlayerName(0, activeIndex2, i, 106, true) + ", ";
                        }
                    }
                    if (statusText2.compareTo("") == 0) {
                        statusText2 = lookupText(7, 18, 5);
                    } else {
                        // Removes the trailing ", " left by the loop. An empty list shows a
                        // placeholder text instead.
                        statusText2 = statusText2.substring(0, statusText2.length() - 2);
                    }
                    contentY = drawWrappedText(g, -3, statusText2, 267, contentIndent * 2, contentY, 10, 0, 0, false, 0, 0) + 8;
                    statusText2 = "";
                    drawAlignedText(g, -3, 1, lookupText(7, 14, 9), contentIndent, contentY);
                    contentY += 12;
                    for (int i = 0; i < teams[activeIndex2].size; i++) {
                        if (game.getAttribute(teams[activeIndex2].getPlayerId(i), 37, activeIndex2, 0) == 1) {
                            statusText2 = statusText2 + formatPlayerName(0, activeIndex2, i, 106, true) + ", ";
                        }
                    }
                    if (statusText2.compareTo("") == 0) {
                        statusText2 = lookupText(7, 18, 5);
                    } else {
                        statusText2 = statusText2.substring(0, statusText2.length() - 2);
                    }
                    contentY = drawWrappedText(g, -3, statusText2, 267, contentIndent * 2, contentY, 10, 0, 0, false, 0, 0) + 8;
                    statusText2 = "";
                    drawAlignedText(g, -3, 1, lookupText(7, 14, 10), contentIndent, contentY);
                    contentY += 12;
                    for (int i = 0; i < teams[activeIndex2].size; i++) {
                        // Because && binds tighter than ||, the injury test applies only to the
                        // attribute-37 check. Field 19 values of 4, 9, 14 or 19 qualify whatever
                        // the injury state. A non-numeric field 19 makes parseInt throw.
                        if (Integer.parseInt(game.formatField(teams[activeIndex2].getPlayerId(i), 19)) == 4
                                || Integer.parseInt(game.formatField(teams[activeIndex2].getPlayerId(i), 19)) == 9
                                || Integer.parseInt(game.formatField(teams[activeIndex2].getPlayerId(i), 19)) == 14
                                || Integer.parseInt(game.formatField(teams[activeIndex2].getPlayerId(i), 19)) == 19
                                || game.getAttribute(teams[activeIndex2].getPlayerId(i), 37, activeIndex2, 1) == 1
                                && game.findInjury(teams[activeIndex2].getPlayerId(i)) == -1) {
                            statusText2 = statusText2 + formatPlayerName(0, activeIndex2, i, 106, true) + ", ";
                        }
                    }
                    if (statusText2.compareTo("") == 0) {
                        statusText2 = lookupText(7, 18, 5);
                    } else {
                        statusText2 = statusText2.substring(0, statusText2.length() - 2);
                    }
                    contentY = drawWrappedText(g, -3, statusText2, 267, contentIndent * 2, contentY, 10, 0, 0, false, 0, 0) + 8;
                } else if (screenId == 79) {
                    title = lookupText(1, 12, 4);
                    statusText2 = "";
                    setColorScheme(activeIndex2);
                    clubName = lookupText(7, 17, 7);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    // Pages 4 and 9 are stepped over by moving to 5 and 10. Because cursor2 itself
                    // is changed, the skip remains after this frame.
                    if (cursor2 == 4 || cursor2 == 9) {
                        cursor2++;
                    }
                    arrowHint = lookupText(0, 17, 0);
                    if (cursor2 == 0) {
                        arrowHint = arrowHint + "->";
                    } else if (cursor2 == 10) {
                        arrowHint = "<-" + arrowHint;
                    } else {
                        arrowHint = "<-" + arrowHint + "->";
                    }
                    contentIndent = 35;
                    contentY = 60;
                    drawBackdrop(g, contentIndent, contentY);
                    drawPageArrows(g);
                } else if (screenId == 80) {
                    title = game.headline;
                    clubName = "";
                    setColorScheme(-2);
                    statusText2 = "";
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    title = lookupText(1, 13, 9);
                    clubName = lookupText(1, 23, 0);
                    drawMessageBox(g);
                } else if (screenId == 81) {
                    title = formatPlayerName(1, activeTeam, playerSlot, 320, false);
                    clubName = "";
                    setColorScheme(activeTeam);
                    statusText2 = "";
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
                    statusText2 = "";
                    drawMenu(g);
                    cityName = lookupText(0, 2, 0);
                    commandText = lookupText(0, 3, 0);
                    title = game.getTeamName(game.trades[cursorRow][0], 0);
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
                    statusText2 = "";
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
                    title = game.formatStat(2, 10, competitionIndex);
                    clubName = "";
                    // Both colours come from the stat table as hex text, in pairs at 2*index and
                    // 2*index+1. Text that is not valid hex makes parseInt throw.
                    backColor = Integer.parseInt(game.formatStat(2, 12, competitionIndex * 2), 16);
                    textColor = Integer.parseInt(game.formatStat(2, 12, competitionIndex * 2 + 1), 16);
                    cityName = lookupText(0, 4, 0);
                    drawMenu(g);
                    rowCount = game.countRows(competitionIndex);
                    System.out.println("numberRows" + rowCount);
                    if (rowCount < 1) {
                        drawAlignedText(g, -1, 1, lookupText(0, 21, 4), -10, 120);
                    } else {
                        if (cursorRow == -1) {
                            if (cursor2 == 1) {
                                arrowHint = "<-" + lookupText(0, 17, 0);
                            } else if (cursor2 == 0 && rowCount >= 12) {
                                arrowHint = lookupText(0, 17, 0) + "->";
                            }
                        }
                        // The list is paged 12 rows at a time over two pages. For example, 17 rows
                        // show 12 and then 5. The right arrow needs at least 12 rows.
                        if (rowCount > 12 && cursor2 == 1) {
                            rowCount -= 12;
                        } else if (rowCount > 12 && cursor2 == 0) {
                            rowCount = 12;
                        }
                        if (iterations == 0) {
                            drawList(g, 25, 5, true);
                        } else if (iterations == 1) {
                            drawList(g, 27, 5, true);
                        }
                        if (cursorRow != -1 && activeTeam > -1) {
                            if (activeTeam < game.benchStart) {
                                arrowHint = lookupText(1, 6, 13);
                            } else if (game.findRival(teams[activeTeam].getPlayerId(playerSlot), activeIndex) != -1) {
                                arrowHint = lookupText(0, 4, 3);
                            } else {
                                arrowHint = lookupText(0, 4, 2);
                            }
                        }
                        if (cursorRow != -1 && (activeTeam >= game.benchStart || activeTeam < 0)) {
                            if (cursorRow != -1 && activeTeam >= game.benchStart && game.findClubIndex(teams[activeTeam].getPlayerId(playerSlot), activeIndex) == -1
                                    && game.findOrderLink(activeIndex, teams[activeTeam].getPlayerId(playerSlot)) == -1) {
                                commandText = lookupText(0, 21, 18);
                            } else if (cursorRow != -1 && activeTeam >= game.benchStart && (game.findClubIndex(teams[activeTeam].getPlayerId(playerSlot), activeIndex) != -1
                                    || game.findOrderLink(activeIndex, teams[activeTeam].getPlayerId(playerSlot)) != -1)) {
                                commandText = lookupText(0, 21, 19);
                            }
                        } else {
                            commandText = lookupText(0, 21, 17);
                            commandText = commandText + "(" + (iterations + 1) + "/2)";
                        }
                    }
                    // cacheFilled is set after every draw of screen 91, even when the list is
                    // empty.
                    cacheFilled = true;
                } else if (screenId == 92) {
                    choiceIndex = 0;
                    title = lookupText(0, 28, 2);
                    // With finished2 set, the table cached by the previous frame is reused instead
                    // of calling getRegionAt again.
                    if (finished2) {
                        currentTable = cachedTable;
                    } else {
                        currentTable = getRegionAt(game.currentDate, category);
                        cachedTable = currentTable;
                    }
                    clubName = game.formatDate(game.currentDate) + " " + game.managerTitle;
                    // row is the last row of the table's span: the row for startRow plus
                    // spanCount, minus 1.
                    int row = currentTable.rowFor(currentTable.startRow) + currentTable.spanCount - 1;
                    if (currentTable.cells[row][0][2] == -1) {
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
                    setColorScheme(currentTable.position);
                    cityName = lookupText(0, 20, 12);
                    if (currentTable.position < 4) {
                        arrowHint = "<-" + lookupText(0, 21, 8) + "->";
                    }
                    drawMenu(g);
                    // scrollLimit keeps the full row count. More than 10 rows are cut to 9
                    // visible, and exactly 10 stays 10.
                    rowCount = currentTable.cells[row].length;
                    scrollLimit = rowCount;
                    if (rowCount > 10) {
                        rowCount = 9;
                    }
                    drawList(g, Math.abs(game.tableOffsetFor(game.currentDate, category)), row, true);
                } else if (screenId == 94) {
                    title = game.getTeamName(activeIndex2, 0).toUpperCase();
                    clubName = "";
                    setColorScheme(-2);
                    statusText2 = "";
                    drawMenu(g);
                    cityName = lookupText(0, 2, 0);
                    commandText = lookupText(0, 3, 0);
                    title = lookupText(1, 24, 0);
                    clubName = "" + (game.squads.sizeOf(battleState.slotIndex) - loopCount) + lookupText(1, 24, 1);
                    drawMessageBox(g);
                } else if (screenId == 95) {
                    title = game.getTeamName(activeIndex2, 0).toUpperCase();
                    clubName = "";
                    setColorScheme(-2);
                    statusText2 = "";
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
                        statusText2 = formatPlayerName(1, activeIndex, selectedIndex, 280, false);
                        selectedIndex = drawAlignedText(g, -1, 0, statusText2, -10, contentY);
                        g.setColor(-1);
                        g.drawRect(160 - selectedIndex / 2 - 3, contentY - 1, selectedIndex + 3, 18);
                        arrowHint = "<-" + lookupText(0, 21, 8) + "->";
                    }
                } else if (screenId == 98) {
                    setColorScheme(-2);
                    title = game.getTeamDisplay(teams[activeIndex].clubId, 0, activeIndex);
                    clubName = lookupText(0, 27, 1);
                    drawMenu(g);
                    commandText = lookupText(0, 27, 3);
                    drawSeasonBlock(g);
                } else if (screenId == 99) {
                    setColorScheme(-2);
                    title = game.getTeamName(activeIndex, 0);
                    clubName = lookupText(0, 11, 0);
                    drawMenu(g);
                    cityName = lookupText(0, 4, 0);
                    title = lookupText(0, 11, 0);
                    if (battleState.lastEvent == 66) {
                        clubName = formatPlayerName(0, battleState.teamIds[battleState.activeRow], battleState.cellValues[battleState.activeRow][battleState.activeCol], 320, false)
                                + lookupText(0, 11, 1);
                    } else {
                        clubName = lookupText(0, 11, 2);
                    }
                    drawMessageBox(g);
                } else if (screenId == 100) {
                    setColorScheme(activeIndex2);
                    title = formatPlayerName(1, activeIndex2, playerSlot, 280, true);
                    clubName = "";
                    statusText2 = "";
                    drawMenu(g);
                    cityName = lookupText(0, 2, 0);
                    commandText = lookupText(0, 3, 0);
                    title = lookupText(0, 25, 1);
                    selectedIndex = 0;
                    if (activeIndex2 == activeIndex) {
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
                    statusText2 = "";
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
                    statusText2 = "";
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
                    if (midlet.mode == 3 && screenId == 2) {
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
                        if (midlet.mode == 3) {
                            clubName = midlet.statusMessage;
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
                    statusText2 = lookupText(7, 23, 3);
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
                        title = game.getTeamDisplay(teams[activeIndex].clubId, 0, activeIndex);
                        setColorScheme(-2);
                    }
                    drawMenu(g);
                    arrowHint = "<-" + lookupText(0, 22, 7) + "->";
                    drawAlignedText(g, -1, 1, lookupText(1, 4, 0) + ":", contentIndent, contentY);
                    short fromPlayer = teams[activeIndex2].getPlayerId(cursorX);
                    drawAlignedText(g, -1, 1, lookupText(1, 2, 0), -10, 102);
                    String fromName = formatPlayerName(1, activeIndex2, fromPlayer, 280, false);
                    drawAlignedText(g, -1, 0, fromName, -10, 120);
                    short toPlayer = teams[activeIndex2].getPlayerId(altFocus);
                    drawAlignedText(g, -1, 1, lookupText(1, 3, 0), -10, 150);
                    String toName = formatPlayerName(1, activeIndex2, toPlayer, 280, false);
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
                    drawAlignedText(g, -1, 0, lookupText(7, 17, game.leagueIndex), -10, 96);
                    if (cursorRow == 0) {
                        g.setColor(16777215);
                        g.drawRect(0, 94, 319, 20);
                    }
                    // When no team is chosen yet, the first team of the current league is used.
                    if (activeIndex2 < 0) {
                        activeIndex2 = game.indexOfTeam(game.leagueIndex);
                    }
                    String teamName = game.getTeamName(activeIndex2, 0);
                    int nameWidth = measureText(1, teamName);
                    // The two badges sit on either side of the team name, offset by the name width
                    // from the centre line.
                    drawTeamBadge(g, activeIndex2, 160 - nameWidth - 32, 160);
                    drawTeamBadge(g, activeIndex2, 160 + nameWidth + 4, 160);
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
                        if (colorIndex2[i] < 0) {
                            colorIndex2[i] = 11;
                        }
                        colorIndex2[i] = colorIndex2[i] % 12;
                        drawAlignedText(g, -1, 1, game.formatStat(2, 0, colorIndex2[i]), -10, 146 + contentY);
                        if (cursorRow == i) {
                            g.setColor(16777215);
                            g.drawRect(0, 143 + contentY, 319, font.maxHeight + 6);
                        }
                        contentY += 24;
                    }
                    arrowHint = "<-" + lookupText(0, 5, 5) + "->";
                    if (aborted) {
                        drawTabSelector(g, colorIndex2[cursorRow]);
                    }
                } else if (screenId == -7) {
                    // Screen -7 forces cursorRow to 0 on every frame.
                    cursorRow = 0;
                    drawMenu(g);
                    drawAlignedText(g, -1, 1, lookupText(0, 27, 0) + ":", contentIndent, contentY);
                    drawControlAt(g, 120, 120);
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
                    statusText2 = lookupText(7, 23, 3);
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
            statusText2 = "";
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
            } while (turnRetries < 3 && teams[activeIndex].getSubCount() < 1 && !game.gameOver && game.phase == 0);
            // After the turns the view returns to screen 0 on the user's team. repaint and
            // serviceRepaints are called from inside paint to draw that screen at once.
            updatePending = false;
            screenId = 0;
            activeIndex2 = activeIndex;
            subState = 0;
            turnRetries = 0;
            repaint();
            serviceRepaints();
            return;
        }
    }
}
