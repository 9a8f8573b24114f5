import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The game's full-screen canvas: table pages, team colour swatches, the mode label,
// the score bar and the dot-matrix score digits.
final class GameCanvas extends FullCanvas
{
    boolean    isPaused = false;
    GameEngine game;
    Team[]     teams;
    boolean    paused       = false;
    int        screenId     = -1;
    int        subState     = -1;
    int        rowIndex;
    boolean    paused2;
    boolean    stateFlag;
    CompRule   currentTable = null;
    int        scrollOffset2 = 0;
    BattleState battleState;
    Image[]    faceImages    = new Image[3];
    int        cursor2       = 0;
    int        activeIndex   = -1;
    byte       densityLevel  = 3;
    int        animFrame     = 0;
    int        scrollLimit   = 0;
    int        backColor     = 0x757ac;
    int        textColor     = 0xffffff;
    int        overflowFlag  = 0;
    int        extraCount    = 0;
    int        extraRows     = 0;
    int        contentIndent;
    int        contentY      = 0;

    // Draws one page of fixtures or results of a table, moving contentY down as it goes.
    final void drawPage(Graphics g, int slot, int tableType, int roundCount)
    {
        currentTable = game.tableFor(tableType);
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
            if(currentTable.hasFlag(cursor2, 2))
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
                g.setStrokeStyle(1);
                g.drawLine(contentIndent, contentY - 1, 320 - contentIndent, contentY - 1);
                g.setStrokeStyle(0);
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
            int computedTable = currentTable.rowBase(roundCount);
            // with the flag set, the following block is used once it holds data
            if(currentTable.hasFlag(roundCount, 2) && currentTable.cells[computedTable + 1][0][2] != -1)
                computedTable++;
            for(int col = 0; col < huset_maxItems2_foranderligt; col++)
            {
                if(tableType == 7 && roundCount == 0)
                    if(col == 0)
                        currentIndex = cursor2 + 1 * cursor2;
                    else
                        currentIndex = cursor2 + 1 + 1 * cursor2;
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
                if(currentTable.cells[computedTable][0][0] == -1)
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
                    short chosenTeam = tableType == 7 && roundCount == 0 ? currentTable.cells[rowIndex][currentIndex][0] : currentTable.cells[computedTable][rowIndex][0];
                    short otherTeam = tableType == 7 && roundCount == 0 ? currentTable.cells[rowIndex][currentIndex][1] : currentTable.cells[computedTable][rowIndex][1];
                    // Rows involving activeIndex are drawn at offset -6. The offset goes back to
                    // -10 after every cell.
                    if(chosenTeam == activeIndex || otherTeam == activeIndex)
                        xOffset = -6;
                    if(tableType == 7 && roundCount == 0 && currentTable.cells[rowIndex][cursor2][2] == -1
                            || (tableType != 7 || roundCount != 0) && currentTable.cells[computedTable][rowIndex][2] == -1)
                    {
                        drawAlignedText(g, xOffset, 0, lookupText(0, 2, 9), -10, contentY);
                        drawAlignedText(g, xOffset, 0, (new StringBuffer()).append(game.playerName(chosenTeam, 0)).append("  ").toString(), -11, contentY);
                        drawAlignedText(g, xOffset, 0, game.playerName(otherTeam, 0), -12, contentY);
                    } else
                    if(tableType == 7 && roundCount == 0)
                    {
                        drawAlignedText(g, xOffset, 0, "-", -10, contentY);
                        drawAlignedText(g, xOffset, 1, (new StringBuffer()).append(game.playerName(chosenTeam, 0)).append(" ").append(currentTable.cells[rowIndex][currentIndex][2]).append(" ").toString(), -11, contentY);
                        drawAlignedText(g, xOffset, 1, (new StringBuffer()).append("").append(currentTable.cells[rowIndex][currentIndex][3]).append(" ").append(game.playerName(otherTeam, 0)).toString(), -12, contentY);
                    } else
                    if((rowIndex + 1) - animFrame + extraCount > maxItems2 + extraRows)
                    {
                        overflowFlag = 99;
                    } else
                    if((rowIndex + 1) - animFrame + extraCount >= maxItems2 + extraRows && currentTable.cells[computedTable][rowIndex][5] != -99
                            && (roundCount != currentTable.mode || !currentTable.hasFlag(roundCount, 2) || currentTable.phase != 1) && (rowIndex >= maxItems2 || maxItems2 != 4))
                    {
                        overflowFlag = 99;
                    } else
                    {
                        drawAlignedText(g, xOffset, 0, "-", -10, contentY);
                        if(currentTable.cells[computedTable][rowIndex][5] != -99)
                        {
                            // A negative value above -99 in cell 4 or 5 is printed negated with
                            // one label. Otherwise both are subtracted from cells 2 and 3. With
                            // cell 2 at 3 and cell 4 at 1, the row reads 2 and the bracket starts
                            // with 1.
                            if((currentTable.cells[computedTable][rowIndex][4] < 0 && currentTable.cells[computedTable][rowIndex][4] > -99) || (currentTable.cells[computedTable][rowIndex][5] < 0 && currentTable.cells[computedTable][rowIndex][5] > -99))
                            {
                                drawAlignedText(g, xOffset, 1, (new StringBuffer()).append(game.playerName(chosenTeam, 0)).append(" ").append(currentTable.cells[computedTable][rowIndex][2]).append(" ").toString(), -11, contentY);
                                drawAlignedText(g, xOffset, 1, (new StringBuffer()).append("").append(currentTable.cells[computedTable][rowIndex][3]).append(" ").append(game.playerName(otherTeam, 0)).toString(), -12, contentY);
                                contentY += 15;
                                drawAlignedText(g, xOffset, 0, (new StringBuffer()).append("(").append(-1 * currentTable.cells[computedTable][rowIndex][4]).append(" - ").append(-1 * currentTable.cells[computedTable][rowIndex][5]).append(" ").append(lookupText(1, 7, 4)).append(")").toString(), -10, contentY);
                            } else
                            {
                                drawAlignedText(g, xOffset, 1, (new StringBuffer()).append(game.playerName(chosenTeam, 0)).append(" ").append(currentTable.cells[computedTable][rowIndex][2] - currentTable.cells[computedTable][rowIndex][4]).append(" ").toString(), -11, contentY);
                                drawAlignedText(g, xOffset, 1, (new StringBuffer()).append("").append(currentTable.cells[computedTable][rowIndex][3] - currentTable.cells[computedTable][rowIndex][5]).append(" ").append(game.playerName(otherTeam, 0)).toString(), -12, contentY);
                                contentY += 15;
                                drawAlignedText(g, xOffset, 0, (new StringBuffer()).append("(").append(currentTable.cells[computedTable][rowIndex][4]).append(" - ").append(currentTable.cells[computedTable][rowIndex][5]).append(" ").append(lookupText(1, 7, 5)).append(")").toString(), -10, contentY);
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
                            drawAlignedText(g, xOffset, 1, (new StringBuffer()).append(game.playerName(chosenTeam, 0)).append(" ").append(currentTable.cells[computedTable][rowIndex][2]).append(" ").toString(), -11, contentY);
                            drawAlignedText(g, xOffset, 1, (new StringBuffer()).append("").append(currentTable.cells[computedTable][rowIndex][3]).append(" ").append(game.playerName(otherTeam, 0)).toString(), -12, contentY);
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
                    g.setStrokeStyle(1);
                    g.drawLine(contentIndent, contentY - 1, 320 - contentIndent, contentY - 1);
                    g.setStrokeStyle(0);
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
            g.setColor(teams[idx].primaryColor(idx));
        else
            g.setColor(backColor);
        g.fillRect(x, y, 16, 14);
        if(screenId != 91)
            g.setColor(teams[idx].secondaryColor(idx));
        else
            g.setColor(textColor);
        g.fillRect(x + 16, y, 16, 14);
        // No frame is drawn on a fixed set of screens, on screens 8 to 14 except 9 and 11, and on
        // screen 19 unless subState is 9 or 61 or cursor2 is 4.
        if(screenId != 0 && screenId != 1 && screenId != 40 && screenId != 42 && screenId != 45 && screenId != 46 && screenId != 91 && screenId != 93
                && (screenId < 8 || screenId >= 15 || screenId == 11 || screenId == 9) && (screenId != 19 || subState == 9 || subState == 61 || cursor2 == 4)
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
        g.setColor(battleState.columnColors[0][0]);
        g.fillRect(0, contentY, 160, bar2Height);
        g.setColor(battleState.columnColors[1][0]);
        g.fillRect(x2, contentY, 320, bar2Height);
        g.setColor(battleState.columnColors[0][1]);
        // The title drops by height*(height/3): 0 for heights 1 and 2, 3 for height 3, 4 for
        // height 4.
        drawTextAt(g, 0, battleState.columnTitles[0], 2, contentY + height * (height / 3));
        g.setColor(battleState.columnColors[1][1]);
        drawTextAt(g, 0, battleState.columnTitles[1], 162, contentY + height * (height / 3));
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

}
