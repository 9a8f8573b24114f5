import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas for the menus. screenId picks the current screen, and the highlighted entry
 * is kept in five colour fields. Only bgColor starts out holding -12959271, so the first entry is
 * highlighted at the start.
 */
final class GameCanvas extends FullCanvas {
    boolean dirty;
    boolean busy2 = false;
    int currentScreen = 0;
    Graphics bufferGraphics = null;
    Image cursorImage = null;
    String statusText = "?";
    boolean paused2;
    boolean cacheFilled;
    boolean enabled = true;
    int selectedIndex;
    int screenId = -1;
    int subState = -1;
    int itemSubType = -1;
    int prevState = -1;
    int counter;
    int hoverIndex;
    CompRule cachedTable = null;
    int frameCount2 = 0;
    int scrollOffset2 = 0;
    int[] slotValues = new int[15];
    byte selectedSlot = -1;
    byte cursor = 0;
    int cursor2 = 0;
    int itemCount = 0;
    int retries = 0;
    int cursorRow = -1;
    int rowCount = 0;
    int minValue;
    int maxValue;
    int actionResult = 0;
    int autoApplied = 0;
    int category;
    int activeIndex = -1;
    short[][][] cellData = new short[4][11][2];
    CMMIDlet midlet;
    boolean canSkip;
    int actionType = 0;
    int extraCounter = 0;
    int scrollLimit = 0;
    boolean canGoPrev;
    boolean autoScroll;
    int bgColor = -12959271;
    int accentColor = 16742144;
    int colorC = 16742144;
    int alertColor = 16742144;
    int colorE = 16742144;
    int activeIndex2 = 0;
    int cursorX = 0;
    int altFocus = 1;
    int scrollOffset = 0;
    boolean canScroll = true;
    boolean focusOnLeft = true;
    GameEngine game;

    // 2 confirms the highlighted entry, 3 and 4 move the highlight between entries
    final void handleInput(int i) {
        // Key 2: the index from colorSlotIndex picks the next screenId for the current screen. An
        // index with no case leaves the screen unchanged.
        if (i == 2) {
            if (this.screenId == -1) {
                switch (colorSlotIndex()) {
                    case 0:
                        this.scrollOffset2 = 0;
                        this.scrollOffset2 = 0;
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
                        // After this copy activeIndex2 equals activeIndex, the condition screen 1
                        // checks before its fifth entry does anything.
                        this.activeIndex2 = this.activeIndex;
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
                        if (this.activeIndex == this.activeIndex2) {
                            this.cursorRow = -1;
                            this.screenId = 10;
                            this.cursor2 = 0;
                            this.actionType = 0;
                            this.canSkip = false;
                            break;
                        }

                        // Returns before the repaint at the end, so this entry does nothing
                        // visible while activeIndex and activeIndex2 differ.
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
                this.cursor2 = 0;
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

                        this.scrollOffset2 = 0;
                        this.scrollOffset2 = 0;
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
                        this.cursor2 = 0;
                        this.scrollOffset = 0;
                        this.canScroll = false;
                        this.frameCount2 = 0;
                        break;
                    default:
                        break;
                }
            } else if (this.screenId == 47) {
                this.actionResult = 0;
                if (this.subState == 43) {
                    // activeIndex2 is overwritten on every confirm here, even when the index
                    // matches no case. subState 43 gives total minus spent, and any other subState
                    // gives balance.
                    this.activeIndex2 = this.game.total - this.game.spent;
                } else {
                    this.activeIndex2 = this.game.balance;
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
                        this.cursor2 = 0;
                        this.itemSubType = 5;
                        this.scrollLimit = 0;
                        break;
                    case 2:
                        this.screenId = 65;
                        this.itemSubType = 6;
                        this.scrollLimit = 0;
                        this.cursor2 = 0;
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
                        this.game.applyCategory(0, this.category);
                        break;
                    case 1:
                        this.screenId = 16;
                        break;
                    case 2:
                        this.cursor2 = 0;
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
                        this.cursor2 = 0;
                        // The row for category is replaced with game.cellTable only once
                        // game.stage is above 27. Otherwise it keeps its earlier contents.
                        if (this.game.stage > 27) {
                            this.cellData[this.category] = this.game.cellTable(this.category);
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
                        this.cursor2 = 0;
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
                        this.cursorX = this.game.indexIn(this.activeIndex, this.game.firstList);
                        this.altFocus = this.game.indexIn(this.activeIndex, this.game.secondList);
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
                        this.activeIndex2 = this.game.selection;
                        break;
                    default:
                        break;
                }
            }
        } else if (i == 3) {
            // Exactly one colour field holds -12959271 and the rest hold 16742144. The assignments
            // below put them in the order bgColor, accentColor, colorC, alertColor, colorE, and
            // key 3 moves the mark one place back. For example, from index 2 (colorC) it moves to
            // accentColor.
            this.paused2 = true;
            switch (colorSlotIndex()) {
                case 0:
                    // These are exactly the screens whose confirm switch acts on a fifth entry: 0,
                    // 40, 61 and 75, screen 1 only while activeIndex2 equals activeIndex, and
                    // screen -1 only while midlet.linkStage is above -1. Going back from the first
                    // entry there wraps to colorE, and everywhere else to alertColor, the fourth.
                    // Keep this test in step with the confirm cases and with its copy under key 4.
                    if (this.screenId == 0 || this.screenId == 1 && this.activeIndex2 == this.activeIndex || this.screenId == 61 || this.screenId == 40 || this.screenId == -1 && this.midlet.linkStage > -1 || this.screenId == 75) {
                        this.alertColor = 16742144;
                        this.colorC = 16742144;
                        this.accentColor = 16742144;
                        this.bgColor = 16742144;
                        this.colorE = -12959271;
                        break;
                    }

                    this.colorC = 16742144;
                    this.accentColor = 16742144;
                    this.bgColor = 16742144;
                    this.alertColor = -12959271;
                    break;
                case 1:
                    resetColors();
                    break;
                case 2:
                    this.colorE = 16742144;
                    this.colorC = 16742144;
                    this.alertColor = 16742144;
                    this.bgColor = 16742144;
                    this.accentColor = -12959271;
                    break;
                case 3:
                    this.colorE = 16742144;
                    this.alertColor = 16742144;
                    this.accentColor = 16742144;
                    this.bgColor = 16742144;
                    this.colorC = -12959271;
                    break;
                case 4:
                    this.colorE = 16742144;
                    this.colorC = 16742144;
                    this.accentColor = 16742144;
                    this.bgColor = 16742144;
                    this.alertColor = -12959271;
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
                    this.colorE = 16742144;
                    this.alertColor = 16742144;
                    this.colorC = 16742144;
                    this.bgColor = 16742144;
                    this.accentColor = -12959271;
                    break;
                case 1:
                    this.colorE = 16742144;
                    this.alertColor = 16742144;
                    this.accentColor = 16742144;
                    this.bgColor = 16742144;
                    this.colorC = -12959271;
                    break;
                case 2:
                    this.colorE = 16742144;
                    this.colorC = 16742144;
                    this.accentColor = 16742144;
                    this.bgColor = 16742144;
                    this.alertColor = -12959271;
                    break;
                case 3:
                    // Same screen test as for key 3. Going on from the fourth entry reaches colorE
                    // only where a fifth entry can be confirmed, and otherwise wraps to the first.
                    if (this.screenId == 0 || this.screenId == 1 && this.activeIndex2 == this.activeIndex || this.screenId == 61 || this.screenId == 40 || this.screenId == -1 && this.midlet.linkStage > -1 || this.screenId == 75) {
                        this.alertColor = 16742144;
                        this.colorC = 16742144;
                        this.accentColor = 16742144;
                        this.bgColor = 16742144;
                        this.colorE = -12959271;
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
}
