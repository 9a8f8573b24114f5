import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas. The paint helpers share contentY and contentIndent as a drawing cursor, so
 * each reads the position the last one left, and callers must set contentY first. Widths assume a
 * 320-px wide screen.
 */
final class GameCanvas extends FullCanvas {

    GameEngine game;
    boolean isPaused = false;
    boolean paused = false;
    Graphics bufferGraphics;
    Image bufferImage;
    boolean dirty;
    int currentScreen = 0;
    int[][] buttonBounds = new int[6][2];
    boolean animating;
    int[] itemY = new int[5];
    Team[] teams;
    boolean paused2;
    int selectedIndex;
    int screenId = -1;
    CompRule cachedTable = null;
    /**
     * Inclusive lower bound for countInRange, paired with maxValue.
     */
    int minValue;
    int maxValue; // bounds used when counting players in range
    int activeIndex = -1;
    int[] chosenIds = new int[15];
    boolean canSkip;
    int actionType = 0;
    String statusText2 = "";
    String title = "";
    String clubName = "";
    int contentIndent;
    int contentY = 0;
    int activeIndex2 = 0;
    int scrollOffset = 0;

    // Draws the nine info rows; the last row is the wrapped history text.
    final void paintClubInfo(Graphics g) {
        // selectedIndex doubles as the row counter here, so whatever it held before is lost.
        selectedIndex = 0;
        while (selectedIndex < 9) {
            contentIndent = 12;
            // The value column starts after the label plus half the indent, e.g. 12 + 6 + label
            // width.
            contentIndent += contentIndent / 2 + drawAlignedText(g, -3, 1, getText(0, 10, selectedIndex), contentIndent, contentY);
            // Labels 0/1, 2/3 and 4/5 share a row. The value for the even label is drawn,
            // selectedIndex is bumped, and the odd label follows on the same line.
            if (selectedIndex != 0 && selectedIndex != 2 && selectedIndex != 4) {
                if (selectedIndex == 6) {
                    // Difference of the team's values 2 and 5, prefixed with the currency symbol.
                    statusText2 = (new StringBuffer()).append(getCurrencySymbol()).append(game.formatMoney(teams[activeIndex2].getValue(2) - teams[activeIndex2].getValue(5), 1)).toString();
                } else {
                    // Row 8 is the last. The wrapped history text replaces the value and the
                    // method returns, so contentY is not advanced past it.
                    if (selectedIndex != 7) {
                        contentY += 18;
                        contentIndent = 12;
                        statusText2 = buildSchedule("");
                        drawWrappedText(g, -3, statusText2, 320 - contentIndent * 2, contentIndent, contentY, 17, 0, 0, true, scrollOffset, 4);
                        return;
                    }
                    statusText2 = (new StringBuffer()).append("").append(game.teamSummary(activeIndex, teams[activeIndex].profileId)).toString();
                    drawAlignedText(g, -6, 0, statusText2, contentIndent, contentY);
                }
            } else {
                if (selectedIndex == 0) {
                    contentIndent += drawAlignedText(g, -3, 0, game.teamStatText(teams[activeIndex].profileId, 2, activeIndex), contentIndent, contentY);
                } else if (selectedIndex == 2) {
                    contentIndent += drawAlignedText(g, -3, 0, (new StringBuffer()).append("").append(game.summaryValue).toString(), contentIndent, contentY);
                } else if (selectedIndex == 4) {
                    contentIndent += drawAlignedText(g, -3, 0,
                            (new StringBuffer()).append("").append(game.teamStatText(teams[activeIndex].profileId, 3, activeIndex2)).toString(), contentIndent, contentY);
                }
                selectedIndex++;
                contentIndent += drawAlignedText(g, -3, 1, getText(0, 10, selectedIndex), contentIndent, contentY);
                if (selectedIndex == 1) {
                    statusText2 = game.getTeamText(activeIndex, 0);
                } else if (selectedIndex == 3) {
                    // Levels are shown 1-based; index 8 and above all show "8," plus a fixed text.
                    if (game.levelIndex >= 8) {
                        statusText2 = (new StringBuffer()).append("8,").append(getText(0, 3, 9)).toString();
                    } else {
                        statusText2 = (new StringBuffer()).append("").append(game.levelIndex + 1).toString();
                    }
                } else if (selectedIndex == 5) {
                    // Drawn here, so the check below skips row 5. The denominator matches the 12
                    // items countAvailable checks.
                    contentIndent += drawAlignedText(g, -3, 0, (new StringBuffer()).append(countAvailable(teams[activeIndex2].profileId)).append("/12").toString(), contentIndent,
                            contentY);
                }
            }
            // Row 7 was already drawn in its own style.
            if (selectedIndex != 7 && selectedIndex != 5) {
                drawAlignedText(g, -3, 0, statusText2, contentIndent, contentY);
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
        statusText2 = "";
        if (s != "" && s.compareTo(",") != 0) {
            game.loadHistory(s);
        }
        // Both slots of all 64 cells become -1, so the scan below finds nothing and the fallback
        // text is returned.
        if (s.compareTo(",") == 0) {
            for (int i = 0; i < 8; i++) {
                for (int j = 0; j < 8; j++) {
                    short[] entry = game.history[j][i];
                    game.history[j][i][1] = -1;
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
                if (game.teamIndexOf(game.history[m][k][0]) == activeIndex) {
                    // Rows below primarySlotCount take names from text group 7/17, the rest from
                    // 0/20 starting at 24.
                    if (m >= 0 && m < game.primarySlotCount) {
                        statusText2 = (new StringBuffer()).append(statusText2).append(getText(7, 17, 0 + m)).append(" ").append(2009 + k + 1).append(" ").append(getText(0, 10, 9)).append("~").toString();
                    } else {
                        statusText2 = (new StringBuffer()).append(statusText2).append(getText(0, 20, 24 + m)).append(" ").append(2009 + k + 1).append(" ").append(getText(0, 10, 9)).append("~").toString();
                    }
                } else if (game.teamIndexOf(game.history[m][k][1]) == activeIndex) {
                    if (m >= 0 && m < game.primarySlotCount) {
                        statusText2 = (new StringBuffer()).append(statusText2).append(getText(7, 17, 0 + m)).append(" ").append(2009 + k + 1).append(" ").append(getText(0, 10, 10)).append("~").toString();
                    } else {
                        statusText2 = (new StringBuffer()).append(statusText2).append(getText(0, 20, 24 + m)).append(" ").append(2009 + k + 1).append(" ").append(getText(0, 10, 10)).append("~").toString();
                    }
                }
            }

        }

        // When nothing matched, a fixed text is returned instead of an empty string.
        if (statusText2.compareTo("") == 0) {
            statusText2 = getText(7, 18, 5);
        }
        return statusText2;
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
    final void drawPanel(Graphics g, String s, int num) {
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
        g.setStrokeStyle(1);
        // Only screens -5 and -6 show every row divider; others show just the middle line at 60.
        if (screenId == -5 || screenId == -6) {
            g.drawLine(contentIndent, contentY + 40, 320 - contentIndent, contentY + 40);
            g.drawLine(contentIndent, contentY + 60 + 20, 320 - contentIndent, contentY + 60 + 20);
            g.drawLine(contentIndent, contentY + 60 + 40, 320 - contentIndent, contentY + 60 + 40);
            g.drawLine(contentIndent, contentY + 20, 320 - contentIndent, contentY + 20);
        }
        g.drawLine(contentIndent, contentY + 60, 320 - contentIndent, contentY + 60);
        g.setStrokeStyle(0);
        contentY = contentY + 2;
    }

    /**
     * Draws j 20-px rows and highlights row i; an i outside 0..j-1 highlights none. Ends with
     * black set and contentY 2 px into the first row.
     */
    final void drawOptionList(Graphics g, String s, int i, int j) {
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
        if (activeIndex2 == activeIndex && screenId != -12) {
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
        drawAlignedText(g, -8, 1, getText(1, 14, 7), contentIndent / 2, contentY);
        // Each item uses its group's style when unlocked and style -3 when locked. For the item
        // under actionType, a locked one copies its itemValues entry into selectedIndex. Items by
        // actionType are 1, 3, 11 | 4, 6, 7 | 0, 9, 10 | 2, 5, 8.
        if (game.isUnlocked(teams[activeIndex2].profileId, 1)) {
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
        if (game.isUnlocked(teams[activeIndex2].profileId, 3)) {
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
        if (game.isUnlocked(teams[activeIndex2].profileId, 11)) {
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
        drawAlignedText(g, -11, 1, getText(1, 14, 21), contentIndent / 2, 122);
        if (game.isUnlocked(teams[activeIndex2].profileId, 4)) {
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
        if (game.isUnlocked(teams[activeIndex2].profileId, 6)) {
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
        if (game.isUnlocked(teams[activeIndex2].profileId, 7)) {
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
        drawAlignedText(g, -7, 1, getText(1, 14, 22), 160 + contentIndent / 2, contentY);
        if (game.isUnlocked(teams[activeIndex2].profileId, 0)) {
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
        if (game.isUnlocked(teams[activeIndex2].profileId, 9)) {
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
        if (game.isUnlocked(teams[activeIndex2].profileId, 10)) {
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
        drawAlignedText(g, -10, 1, getText(1, 14, 23), 160 + contentIndent / 2, 122);
        if (game.isUnlocked(teams[activeIndex2].profileId, 2)) {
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
        if (game.isUnlocked(teams[activeIndex2].profileId, 5)) {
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
        if (game.isUnlocked(teams[activeIndex2].profileId, 8)) {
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
     * Counts players among the first maxPlayers slots whose rating lies in minValue..maxValue
     * inclusive. Slots where playerAt is 0 are skipped, and both bounds must be set first.
     */
    final int countInRange(int teamIdx, int maxPlayers) {
        int count = 0;
        for (int i = 0; i < maxPlayers; i++) {
            if (teams[teamIdx].playerAt(i) == 0) {
                continue;
            }
            short rating = teams[teamIdx].ratingAt(i);
            if (rating >= minValue && rating <= maxValue) {
                count++;
            }
        }
        return count;
    }

    /**
     * True if i is one of the three starters of the team at activeIndex2.
     */
    final boolean isStarter(int i) {
        for (int j = 0; j < 3; j++) {
            if (i == teams[activeIndex2].starters[j]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the y below the wrapped club name. Text starts at y 60, or 17 below contentY on
     * screen 2. Screen 20 also moves contentY down 5 as a side effect.
     */
    final int paintHeader(Graphics g) {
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
        i = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1, 13, 5), contentIndent, contentY);
        // Rows guarded by isKnown show "*****" for teams that are not known; the remaining rows
        // always show real values.
        if (game.isKnown(activeIndex2)) {
            statusText2 = game.getTeamText(activeIndex2, 11);
        } else {
            statusText2 = "*****";
        }
        drawAlignedText(g, -3, 0, statusText2, i, contentY);
        contentY += 15;
        i = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1, 13, 7), contentIndent, contentY);
        if (game.isKnown(activeIndex2)) {
            statusText2 = game.getTeamText(activeIndex2, 10);
            // Text 10 shorter than three characters falls back to text 0.
            if (statusText2.length() < 3) {
                statusText2 = game.getTeamText(activeIndex2, 0);
            }
        } else {
            statusText2 = "*****";
        }
        drawAlignedText(g, -3, 0, statusText2, i, contentY);
        contentY += 15;
        i = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1, 13, 4), contentIndent, contentY);
        statusText2 = getText(0, 21, 4);
        if (game.isKnown(activeIndex2)) {
            // The findEntry result overwrites selectedIndex; the own team uses ownEntry instead.
            if (activeIndex2 != activeIndex) {
                selectedIndex = game.findEntry((short) activeIndex2, (short) 0, (short) 0);
            }
            // A name replaces the default text only when entryMode is non-zero and the entry
            // exists: ownEntry >= 0 for the own team, findEntry above -1 for others.
            if (game.entryMode != 0 && (activeIndex2 != activeIndex || game.ownEntry >= 0) && (activeIndex2 == activeIndex || selectedIndex > -1)) {
                if (activeIndex2 == activeIndex) {
                    statusText2 = formatPlayerName(1, activeIndex2, game.ownEntry, 160, false);
                } else {
                    statusText2 = formatPlayerName(1, activeIndex2, selectedIndex, 160, false);
                }
            }
        }
        drawAlignedText(g, -3, 0, statusText2, i, contentY);
        contentY += 20;
        g.setColor(598382);
        // Band from 3 px above the balance row, 81 px tall, behind the five 15-px rows that
        // follow.
        g.fillRect(contentIndent, contentY - 3, 320 - contentIndent * 2, 81);
        i = contentIndent + 5 + drawAlignedText(g, -4, 1, getText(1, 13, 10), contentIndent, contentY);
        if (game.isKnown(activeIndex2)) {
            statusText2 = (new StringBuffer()).append(getCurrencySymbol()).append("").append(game.formatMoney(teams[activeIndex2].balance, 0)).append(getText(0, 22, 4)).toString();
            drawAlignedText(g, -4, 0, statusText2, i, contentY);
        } else {
            drawAlignedText(g, -4, 0, "*****", i, contentY);
        }
        contentY += 15;
        i = contentIndent + 5 + drawAlignedText(g, -4, 1, getText(1, 13, 6), contentIndent, contentY);
        statusText2 = game.getTeamText(activeIndex2, 6);
        drawAlignedText(g, -4, 0, statusText2, i, contentY);
        contentY += 15;
        i = contentIndent + 5 + drawAlignedText(g, -4, 1, getText(1, 13, 11), contentIndent, contentY);
        statusText2 = formatThousands((new StringBuffer()).append("").append(game.getTeamText(activeIndex2, 7)).toString());
        drawAlignedText(g, -4, 0, statusText2, i, contentY);
        contentY += 15;
        i = contentIndent + 5 + drawAlignedText(g, -4, 1, getText(1, 13, 16), contentIndent, contentY);
        statusText2 = game.lookupText(1, 17, teams[activeIndex2].category);
        drawAlignedText(g, -4, 0, statusText2, i, contentY);
        contentY += 15;
        i = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1, 13, 12), contentIndent, contentY);
        if (game.isKnown(activeIndex2)) {
            statusText2 = game.getTeamText(activeIndex2, 9);
        } else {
            statusText2 = "*****";
        }
        drawAlignedText(g, -3, 0, statusText2, i, contentY);
        contentY += 20;
        i = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1, 13, 13), contentIndent, contentY);
        statusText2 = formatPlayerName(0, activeIndex2, game.entryFor(activeIndex2), 106, false);
        drawAlignedText(g, -3, 0, statusText2, i, contentY);
        contentY += 15;
        i = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1, 13, 14), contentIndent, contentY);
        statusText2 = (new StringBuffer()).append("").append(teams[activeIndex2].getScore()).toString();
        drawAlignedText(g, -3, 0, statusText2, i, contentY);
        contentY += 15;
        i = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1, 13, 15), contentIndent, contentY);
        statusText2 = game.getTeamText(game.linkedTeam(activeIndex2), 0);
        drawAlignedText(g, -3, 0, statusText2, i, contentY);
    }

    /**
     * Prefix for every money value on these screens.
     */
    final char getCurrencySymbol() {
        return '\u00A3';
    }
}
