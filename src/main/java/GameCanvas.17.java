import com.nokia.mid.ui.FullCanvas;

final class GameCanvas extends FullCanvas {
    boolean busy2 = false;
    boolean aborted = false;
    boolean paused2;
    int selectedIndex;
    int screenState = -1;
    int afterState = -1;
    boolean busy3;
    CompRule currentTable = null;
    boolean finished2 = false;
    int frameCount = 0;
    int frameCount2 = 0;
    /**
     * All three start nonzero, so no face counts as free until an entry is set to 0.
     */
    byte[] colorFlags = { -1, -1, -1 };
    byte faceIndex = 0;
    int cursor2 = 0;
    int cursorRow = -1;
    int rowCount = 0;
    int minValue;
    int actionResult = 0;
    int firstCol = -1;
    int lastCol = -1;
    int cellCol = 0;
    int activeIndex = -1;
    int creditA = 0;
    int creditB = 0;
    int savedRow = -1;
    int savedCol = -1;
    int anchorX = 0;
    int anchorY = 0;
    /**
     * Kept within 0..3 by handleKey2.
     */
    byte densityLevel = 3;
    boolean canRetry;
    boolean canSkip;
    int actionType = 0;
    int animFrame = 0;
    int scrollLimit = 0;
    int choiceIndex = 0;
    int lastX = 0;
    int dragStartX = 0;
    int cellIndex = -1;
    int extraCount = 0;
    boolean actionQueued;
    boolean cancelQueued;
    /**
     * Changed by one per press on screen -7, with no bound.
     */
    int barWidth = 25;
    int activeIndex2 = 0;
    int scrollOffset = 0;
    boolean canScroll = true;
    int clickCount = 0;
    boolean focusOnLeft = true;
    GameEngine game;
    Team[] teams;
    BattleState battleState;

    // 按键 4 时向前移动或减小数值，其余按键向后移动或增大数值，含义取决于当前界面
    final void handleKey2(int n) {
        if (n == 4) {
            switch (this.screenState) {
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
                    if (this.screenState == -8) {
                        if (this.cursorRow > 0) {
                            --this.cursorRow;
                            break;
                        }
                        this.cursorRow = 2;
                        break;
                    }
                    // On screen 70, actionType cycles 0..11, but only for the active team. For any
                    // other team the key returns without a repaint.
                    if (this.activeIndex == this.activeIndex2) {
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
                        // The cursor wraps over the teams. The other key uses modulo, so
                        // game.teamCount must be above zero there.
                        this.cursorRow = this.game.teamCount - 1;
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
                    if (this.minValue == -1 || (this.canSkip && this.screenState == 10)) {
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
                    if (this.game.getRule(7).group == -1 && this.screenState == 15) {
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
                    // busy3 is clear. Otherwise the press still triggers a repaint.
                    if (this.activeIndex2 != this.activeIndex || this.busy3) {
                        break;
                    }
                    // When cursor2 is -1 the cursor jumps between rows found by findCell rather
                    // than stepping by one. If nothing is found starting just above the current
                    // row, the search restarts from row 17, and from row 10 with the last flag set
                    // if that also fails.
                    if (this.cursor2 == -1 && this.cursorRow != -1) {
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
                    else if (this.cursor2 == 1) {
                        // When afterState is 50, the value edited is the battleState entry at
                        // cursorSlot instead of the active team's field. The same split applies to
                        // level, rank and hue.
                        if (this.afterState == 50) {
                            // Tone wraps within 0..9: here 9 goes to 0, and the other key turns 0
                            // into 9.
                            if (this.battleState.tones[this.battleState.cursorSlot] == 9) {
                                this.battleState.tones[this.battleState.cursorSlot] = 0;
                            }
                            else {
                                ++this.battleState.tones[this.battleState.cursorSlot];
                            }
                        }
                        else if (this.teams[this.activeIndex2].tone == 9) {
                            this.teams[this.activeIndex2].tone = 0;
                        }
                        else {
                            ++this.teams[this.activeIndex2].tone;
                        }
                    }
                    else if (this.cursor2 == 2) {
                        if (this.afterState == 50) {
                            // Level and rank are clamped to 0..4 instead of wrapping, so a press
                            // at the limit changes nothing.
                            if (this.battleState.levels[this.battleState.cursorSlot] == 4) {
                                break;
                            }
                            ++this.battleState.levels[this.battleState.cursorSlot];
                            break;
                        }
                        if (this.teams[this.activeIndex2].level == 4) {
                            break;
                        }
                        ++this.teams[this.activeIndex2].level;
                    }
                    else if (this.cursor2 == 3) {
                        if (this.afterState == 50) {
                            if (this.battleState.ranks[this.battleState.cursorSlot] == 4) {
                                break;
                            }
                            ++this.battleState.ranks[this.battleState.cursorSlot];
                            break;
                        }
                        if (this.teams[this.activeIndex2].rank == 4) {
                            break;
                        }
                        ++this.teams[this.activeIndex2].rank;
                    }
                    else if (this.cursor2 == 0) {
                        // With cursor2 0 and no row selected, the hue is edited. It wraps within
                        // 0..23. On a row, the cursor cycles 0..10 instead.
                        if (this.cursorRow == -1) {
                            if (this.afterState == 50) {
                                if (this.battleState.hues[this.battleState.cursorSlot] == 23) {
                                    this.battleState.hues[this.battleState.cursorSlot] = 0;
                                }
                                else {
                                    ++this.battleState.hues[this.battleState.cursorSlot];
                                }
                                // Only the battleState hue change asks the renderer to refresh
                                // that slot. The team hue is left for the normal repaint.
                                this.game.renderer.refresh(this.battleState.cursorSlot, false);
                                break;
                            }
                            if (this.teams[this.activeIndex2].hue == 23) {
                                this.teams[this.activeIndex2].hue = 0;
                                break;
                            }
                            ++this.teams[this.activeIndex2].hue;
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
                    if (this.screenState == 55 && (this.creditA >= this.game.limit || this.creditB >= this.game.limit)) {
                        return;
                    }
                    // Without canSkip the key moves the cursor over rows 0..4 and resets
                    // actionType. With canSkip, key 4 queues an action and the other key queues a
                    // cancel.
                    if (!this.canSkip) {
                        if (this.cursorRow == 0) {
                            if (this.screenState == 55) {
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
                    // Before moving, these screens copy dragStartX into activeIndex2 and lastCol
                    // into firstCol.
                    this.activeIndex2 = this.dragStartX;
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
                    this.frameCount = 0;
                    this.frameCount2 = 0;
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
                        if (this.screenState == 93 && this.canSkip && this.actionType >= 0 && this.actionType < 3) {
                            this.cursorRow = 2;
                            break;
                        }
                        this.cursorRow = 5;
                        break;
                    }
                    // Entering the lower group from row 3 wraps to 5, matching the range used when
                    // actionType is 3..5.
                    if (this.cursorRow == 3 && this.screenState == 93 && this.canSkip && this.actionType >= 3 && this.actionType < 6) {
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
            switch (this.screenState) {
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
                    if (this.screenState == -8) {
                        if (this.cursorRow < 2) {
                            ++this.cursorRow;
                            break;
                        }
                        this.cursorRow = 0;
                        break;
                    }
                    if (this.activeIndex == this.activeIndex2) {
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
                    this.cursorRow = (this.cursorRow + 1) % this.game.teamCount;
                    break;
                }
                case 5: {
                    if (this.cursorRow < 2 && this.screenState == 5) {
                        ++this.cursorRow;
                        break;
                    }
                    this.cursorRow = 0;
                    break;
                }
                case 8:
                case 10: {
                    if (this.minValue == -1 || (this.canSkip && this.screenState == 10)) {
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
                    if (this.screenState == 9 && this.teams[this.activeIndex].cells[this.cellCol][0] == 7) {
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
                    if (this.game.getRule(7).group == -1 && this.screenState == 15) {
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
                    if (this.activeIndex2 != this.activeIndex || this.busy3) {
                        break;
                    }
                    // Mirror of the key-4 search: it starts just below the current row and
                    // restarts from row 0 when nothing is found.
                    if (this.cursor2 == -1 && this.cursorRow != -1) {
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
                    else if (this.cursor2 == 1) {
                        if (this.afterState == 50) {
                            if (this.battleState.tones[this.battleState.cursorSlot] == 0) {
                                this.battleState.tones[this.battleState.cursorSlot] = 9;
                            }
                            else {
                                --this.battleState.tones[this.battleState.cursorSlot];
                            }
                        }
                        else if (this.teams[this.activeIndex2].tone == 0) {
                            this.teams[this.activeIndex2].tone = 9;
                        }
                        else {
                            --this.teams[this.activeIndex2].tone;
                        }
                    }
                    // These are separate ifs, not else-ifs, after the tone branch. This is
                    // harmless because cursor2 is not changed in between.
                    if (this.cursor2 == 2) {
                        if (this.afterState == 50) {
                            if (this.battleState.levels[this.battleState.cursorSlot] == 0) {
                                break;
                            }
                            --this.battleState.levels[this.battleState.cursorSlot];
                            break;
                        }
                        if (this.teams[this.activeIndex2].level == 0) {
                            break;
                        }
                        --this.teams[this.activeIndex2].level;
                        break;
                    }
                    if (this.cursor2 == 3) {
                        if (this.afterState == 50) {
                            if (this.battleState.ranks[this.battleState.cursorSlot] == 0) {
                                break;
                            }
                            --this.battleState.ranks[this.battleState.cursorSlot];
                            break;
                        }
                        if (this.teams[this.activeIndex2].rank == 0) {
                            break;
                        }
                        --this.teams[this.activeIndex2].rank;
                        break;
                    }
                    if (this.cursor2 == 0) {
                        if (this.cursorRow == -1) {
                            if (this.afterState == 50) {
                                if (this.battleState.hues[this.battleState.cursorSlot] == 0) {
                                    this.battleState.hues[this.battleState.cursorSlot] = 23;
                                }
                                else {
                                    --this.battleState.hues[this.battleState.cursorSlot];
                                }
                                this.game.renderer.refresh(this.battleState.cursorSlot, false);
                                break;
                            }
                            if (this.teams[this.activeIndex2].hue == 0) {
                                this.teams[this.activeIndex2].hue = 23;
                                break;
                            }
                            --this.teams[this.activeIndex2].hue;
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
                    if (this.screenState == 55 && (this.creditA >= this.game.limit || this.creditB >= this.game.limit)) {
                        return;
                    }
                    if (!this.canSkip) {
                        if (this.cursorRow == 4 && this.screenState == 42) {
                            this.cursorRow = 0;
                        }
                        else if (this.screenState == 55) {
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
                    this.activeIndex2 = this.dragStartX;
                    this.firstCol = this.lastCol;
                    if (this.cursorRow == this.rowCount - 1) {
                        this.cursorRow = -1;
                        break;
                    }
                    ++this.cursorRow;
                    break;
                }
                case 48: {
                    // scrollOffset advances only when frameCount is nonzero at the press and
                    // canScroll is false. Both counters are then cleared.
                    if ((this.screenState != 48 || this.frameCount != 0) && !this.canScroll) {
                        ++this.scrollOffset;
                    }
                    this.frameCount = 0;
                    this.frameCount2 = 0;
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
                        if (this.animFrame + 9 < this.currentTable.cells[0].length) {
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
                        if (this.screenState == 93 && this.canSkip && this.actionType >= 3 && this.actionType < 6) {
                            this.cursorRow = 3;
                            break;
                        }
                        this.cursorRow = 0;
                        break;
                    }
                    if (this.cursorRow == 2 && this.screenState == 93 && this.canSkip && this.actionType >= 0 && this.actionType < 3) {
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

    // 离开前台时收尾
    protected final void hideNotify() {
        // Sets canRetry only on screen 50 in mode 0, when neither locked nor confirming, and only
        // if not already set. serviceRepaints forces that state to be drawn before the call
        // returns.
        if (this.screenState == 50) {
            if (this.battleState.mode == 0) {
                if (!this.battleState.locked) {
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
        if (this.screenState == 50 && this.battleState.mode == 0 && !this.battleState.confirming) {
            this.canRetry = false;
            this.repaint();
            this.serviceRepaints();
        }
    }

    // 从团队槽位里找到当前真正在场的玩家 id，找不到时返回 -1
    final int findActiveSlot() {
        // Home id is checked before away id, so a team holding both reports the home id. Only the
        // first 11 slots are searched.
        int found = 0;
        for (int i = 0; i < 11; ++i) {
            if (this.game.homeId == this.teams[this.activeIndex].slotIds[i]) {
                return this.game.homeId;
            }
        }
        for (int j = 0; j < 11; ++j) {
            if (this.game.awayId == this.teams[this.activeIndex].slotIds[j]) {
                return this.game.awayId;
            }
        }
        return -1;
    }
}
