import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameCanvas extends FullCanvas {

    GameEngine game;
    Team[] teams;
    boolean isPaused = false;
    boolean paused = false;
    boolean dirty;

    // state
    boolean isAnimating = false;
    boolean inMenu = false;
    // loading
    boolean loading = false;
    boolean animating;
    // images
    Image cursorImage = null;
    Image backgroundImage = null;
    boolean paused2;


    boolean enabled = true;

    // state
    int selectedIndex;

    // ui state
    CompRule cachedTable = null;
    int scrollOffset2 = 0;
    int cursor2 = 0;
    int cursorRow = -1;
    int actionResult = 0;


    short currentCode = 0;
    short[][] forecastTemps = new short[3][2];

    int cellCol = 0;
    int activeIndex = -1;

    short[][][] cellData = new short[4][11][2];

    // images
    Image frameImage = null;
    Image footerImage = null;

    String statusText2 = "";
    // colours
    int bgColor = 0xFF3A41D9;
    int accentColor = 0xFF7700;
    int colorC = 0xFF7700;
    int alertColor = 0xFF7700;
    int colorE = 0xFF7700;

    // layout
    int contentIndent;
    int contentY = 0;
    //text fonts
    protected GlyphFont smallFont = new GlyphFont(this, "/fontpl.bin", 0);
    protected GlyphFont font = new GlyphFont(this, "/font.bin", 1);

    int barWidth = 25;
    int scrollOffset = 0;
    int clickCount = 0;
    boolean autoSelect;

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
        if ((s2 = "" + game.getField(teams[t].getAttr(p), 22)).equals("100")) return "10.0";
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
            sum += game.getBonus(teams[t].getAttr(p), 23 + i);
        if ((i = game.getBonus(teams[t].getAttr(p), 16)) > 3) i = 3;
        // A count of zero leaves the sum undivided.
        if (i != 0) sum /= i;
        if (sum == 100) return "10.0";
        if (sum == 0) return "0.0";
        String s2;
        if (sum < 10) return "0." + sum;
        else return (s2 = "" + sum).charAt(0) + "." + s2.charAt(1);
    }

    /**
     * When isSlot is set, p is a slot index. Otherwise p is passed through lookupId. A second
     * entry is appended after a comma only when field 4 is not -1.
     */
    final String formatPositions(int t, int p, boolean isSlot) {

        String s2 = null;
        if (isSlot) s2 = game.getText(2, 1, teams[t].getPlayerAt(p));
        else s2 = game.getText(2, 1, teams[t].getPlayerAt(game.lookupId(t, p)));
        int tp = 0;
        if (isSlot) tp = Integer.parseInt(game.getField(teams[t].getAttr(p), 4));
        else tp = Integer.parseInt(game.getField(p, 4));
        if (tp != -1) s2 = s2 + ',' + game.getText(2, 1, tp);
        return s2;
    }

    /**
     * Returns the longest prefix of the label that is narrower than maxW, measured with font 0, or
     * "" when nothing fits.
     */
    final String fitNameToWidth(int fontIndex, int worldIndex, int maxW) {
        String str = "";


        String text = null;
        if (measureText(0, (text = game.getLabel(worldIndex, 0))) < maxW) str = text;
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
            firstA = game.getField(teams[i].getAttr(j), 0);
            lastA = game.getField(teams[i].getAttr(j), 1);
        } else {
            firstA = game.getField(j, 0);
            lastA = game.getField(j, 1);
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
                if (line.lastIndexOf(' ') == 0) line = line.substring(0, line.lastIndexOf('~'));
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
        if (hasRepeatEvents() && (getGameAction(keyCode) == 1 || getGameAction(keyCode) == 6 || getGameAction(keyCode) == 2 || getGameAction(keyCode) == 5))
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

        graphics.drawImage(frameImage, 13, contentY, 0);
        graphics.setColor(0x666DB2);

        graphics.drawRect(13, contentY, 294, 240 - (contentY + font.maxHeight + 2));

        graphics.drawImage(footerImage, 0, 240 - footerImage.getHeight(), 0);

        //overview
        if (!(teams[activeIndex].matchData[cellCol][0] == 14 && teams[activeIndex].matchData[cellCol][1] == 28 && teams[activeIndex].matchData[cellCol][7] == 99)) {
            graphics.drawRect(13, 240 - 3 * (font.maxHeight + 2) - 2, 294, 2 * (font.maxHeight + 2) + 2);
            drawAttributes(graphics, 240 - 3 * (font.maxHeight + 2));
        }

        //the description text
        contentY += font.spaceWidth;
        contentIndent = 16;

        statusText2 = game.getText(0, 2, teams[activeIndex].matchData[cellCol][0]);
        // The title shows the 1-based position of this entry among entryCount entries, for example
        // "(2/5)".
        drawAlignedText(graphics, 0xFFC3CCD3, 1, new StringBuffer().append(statusText2).append(" (").append(cellCol + 1).append("/").append(teams[activeIndex].entryCount()).append(")").toString(), contentIndent, contentY);

        contentY += 17;
        // The '~' appended here is the line break mark that wrapLine understands.
        statusText2 = new StringBuffer().append(game.getDescription(activeIndex, cellCol)).append('~').toString();

        if (game.hasExtra(activeIndex, cellCol)) {
            contentIndent = 29;
            // When this is the last entry with autoSelect set, or when unreserved entries remain
            // after this one, the description is drawn here with the staff credit line. Otherwise
            // the four choices are appended to the text.
            if ((teams[activeIndex].entryCount() <= cellCol + 1 && autoSelect) || (teams[activeIndex].entryCount() > 1 && teams[activeIndex].entryCount() - teams[activeIndex].reservedCount() > cellCol + 1)) {
                contentY = drawWrappedText(graphics, -4, statusText2, 320 - 2 * contentIndent, contentIndent, contentY, 17, 0, 0, true, scrollOffset, 8);
                drawWrappedText(graphics, 0x666DB2, new StringBuffer().append("(").append(game.describeStaff(teams[activeIndex].coachId, 0, activeIndex)).append(lookupText(0, 15, 0)).append(")").toString(), 320 - 2 * contentIndent, contentIndent, contentY, 17, 0, 0, false, 0, 0);
            } else
            {
                // append the four choices to the description
                choiceRow = teams[activeIndex].matchData[cellCol][8];
                for (selectedIndex = 0; selectedIndex < 4; selectedIndex++) {
                    statusText2 = new StringBuffer().append(statusText2).append("->").append(game.formatOutcome(activeIndex, cellCol, Integer.parseInt(game.getText(6, choiceRow + 5, selectedIndex)))).append('~').toString();
                }

            }
        }
        clickCount = teams[activeIndex].matchData[cellCol][6];
        // With no unreserved entries left after this one, a negative click count becomes 1 and
        // scrolling restarts from the top.
        if (((teams[activeIndex].entryCount() <= 1 || teams[activeIndex].entryCount() - teams[activeIndex].reservedCount() <= cellCol + 1) && clickCount < 0)){
            clickCount = 1;
            scrollOffset = 0;
        }

        // This condition repeats the one above, so the description is not drawn a second time
        // after the hasExtra branch has drawn it.
        if (!((teams[activeIndex].entryCount() <= cellCol + 1 && autoSelect)
                || (game.hasExtra(activeIndex, cellCol) && teams[activeIndex].entryCount() > 1 && teams[activeIndex].entryCount() - teams[activeIndex].reservedCount() > cellCol + 1)))
            contentY = drawWrappedText(graphics, -4, statusText2, 320 - 2 * contentIndent, contentIndent, contentY, 17, 0, 0, true, scrollOffset, 8);

        contentIndent = 45;
        if (teams[activeIndex].matchData[cellCol][0] == 7 && (teams[activeIndex].matchData[cellCol][1] == 0 || teams[activeIndex].matchData[cellCol][1] == 1)) {
            // The highlight box appears only while no row is selected.
            if (cursorRow == -1) {
                graphics.setColor(0xFF3A41D9);
                graphics.fillRoundRect(contentIndent, contentY, 320 - 2 * contentIndent, 4 + font.maxHeight, 16, 16);
                graphics.setColor(0xFFC3CCD3);
                graphics.drawRoundRect(contentIndent, contentY, 320 - 2 * contentIndent, 4 + font.maxHeight, 16, 16);
            }
            if (teams[activeIndex].matchData[cellCol][0] == 7 && teams[activeIndex].matchData[cellCol][1] == 1)
                drawAlignedText(graphics,
                        -4,
                        1,
                        formatPlayerName(1, teams[activeIndex].matchData[cellCol][2], teams[activeIndex].matchData[cellCol][3], 320 - 2 * contentIndent, false), contentIndent + 4, contentY + 2);
            else
                drawAlignedText(graphics,
                        -4,
                        1,
                        formatPlayerName(1, teams[activeIndex].matchData[cellCol][2], teams[activeIndex].matchData[cellCol][4], 320 - 2 * contentIndent, false), contentIndent + 4, contentY + 2);
            contentY += 20;
        } else if (teams[activeIndex].matchData[cellCol][0] == 13) {
            contentY = drawBarChart(graphics, contentIndent, contentY,
                    "", "%", "");
            contentIndent = 16;
            contentY = contentY + 8;
            contentY += 40;
            // Checks run in this order, so a high value in [2] wins over a high value in [5]. The
            // result is +5, -5, +2, -2 or 0, and k picks the matching message.
            if (teams[activeIndex].matchData[cellCol][2] > 35) {
                k = 4;
                i = 5;

            } else if (teams[activeIndex].matchData[cellCol][5] > 40) {
                k = 0;
                i = -5;

            } else if (teams[activeIndex].matchData[cellCol][2] > 30) {
                k = 3;
                i = 2;

            } else if (teams[activeIndex].matchData[cellCol][5] > 30) {
                k = 1;
                i = -2;
            } else {
                k = 2;
                i = 0;

            }

            // apply the rating change only once
            if (!enabled) {
                teams[activeIndex].adjustRating(0, i);
                enabled = true;

            }

            if (i == 0) statusText2 = lookupText(7, 27, 0 + k);
            else if (i > 0) statusText2 = new StringBuffer().append(lookupText(7, 27, 0 + k)).append(lookupText(7, 27, 5)).append("+").append(i).append(".").toString();
            else
                statusText2 = new StringBuffer().append(lookupText(7, 27, 0 + k)).append(lookupText(7, 27, 5)).append(i).append(".").toString();
            drawWrappedText(graphics, -4, statusText2, 320 - 2 * contentIndent, contentIndent, contentY, 12, 0, 0, true, scrollOffset, 8);
        }

        if (teams[activeIndex].matchData[cellCol][0] == 7 && (teams[activeIndex].matchData[cellCol][1] == 21 || teams[activeIndex].matchData[cellCol][1] == 22)) {
            flag = 1;
            k = teams[activeIndex].matchData[cellCol][2];
            System.out.println("compID=" + k);
            // Sub 21 reads the league after k. At the last league it wraps to league 0, using the
            // last league's team count.
            if (k == game.leagues.count - 1 && teams[activeIndex].matchData[cellCol][1] == 21) k = -1;
            int d;
            // flag selects row 0 of matchIds for sub 21 and row 1 for sub 22.
            if (teams[activeIndex].matchData[cellCol][1] == 21) {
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
            statusText2 = "";
            for (d = 0; d < j; ++d) {
                statusText2 = new StringBuffer().append(statusText2).append(game.getLabel(game.getTeamId(game.matchIds[k][flag][d]), 0)).toString();
                // Names are separated by commas, and the last one ends with a full stop.
                if (d == j - 1) statusText2 = new StringBuffer().append(statusText2).append(".").toString();
                else statusText2 = new StringBuffer().append(statusText2).append(", ").toString();
            }
            drawWrappedText(graphics, -4, statusText2, 320 - 2 * contentIndent, contentIndent, contentY, 12, 0, 0, true, scrollOffset, 8);
        }

        // The staff credit line is shown for entries flagged 99 in [7], or for type 0, sub 13 or
        // 14, with 99 in [2].
        if (teams[activeIndex].matchData[cellCol][7] == 99 || (teams[activeIndex].matchData[cellCol][0] == 0 && (teams[activeIndex].matchData[cellCol][1] == 13 || teams[activeIndex].matchData[cellCol][1] == 14) && teams[activeIndex].matchData[cellCol][2] == 99)) {
            if (teams[activeIndex].matchData[cellCol][0] == 14 && teams[activeIndex].matchData[cellCol][1] == 28) {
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
        bgColor = 0xFF3A41D9;
        colorC = 0xFF7700;
        accentColor = 0xFF7700;
        alertColor = 0xFF7700;
        colorE = 0xFF7700;
    }

    /**
     * Returns the first field that holds the highlight colour, checked in the order bgColor,
     * accentColor, colorC, alertColor, or 4 if none does. Slot 3 also resets colorE.
     */
    final int colorSlotIndex() {
        if (bgColor == 0xFF3A41D9) return 0;
        else if (accentColor == 0xFF3A41D9) return 1;
        else if (colorC == 0xFF3A41D9) return 2;
        else if (alertColor == 0xFF3A41D9) {
            colorE = 0xFF7700;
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
        short player = teams[activeIndex].getAttr(actionResult);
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
        if (cursor2 < 4)
            drawAlignedText(g, -8, 1, game.getStatLabel(1, 21, cursor2), -10, yOffset / 2 + yOffset / 4);
        else if (cursor2 == 10)
            drawAlignedText(g, -3, 1, game.getStatLabel(1, 21, cursor2), -10, yOffset / 2 + yOffset / 4);

        else
            drawAlignedText(g, -7, 1, game.getStatLabel(1, 21, cursor2), -10, yOffset / 2 + yOffset / 4);

        // The four columns sit at 1, 3.5, 6 and 8.5 times width, each shifted right by width / 2.
        int x = width / 2;
        g.setColor(0x666DB2);
        g.drawLine(width - 3 + x, 240 - yOffset - 3, 320 - width / 2 + x, 240 - yOffset - 3);

        g.drawLine(width + x, 240 - yOffset, width + x, yOffset);
        g.setStrokeStyle(1);

        g.drawLine((width * 7) / 2 + x, 240 - yOffset, (width * 7) / 2 + x, yOffset);
        g.drawLine(width * 6 + x, 240 - yOffset, width * 6 + x, yOffset);
        g.drawLine((width * 17) / 2 + x, 240 - yOffset, (width * 17) / 2 + x, yOffset);
        // labels for the last four weeks, wrapping around the year
        int t;
        // Periods wrap over a cycle of 12. For example, at week 1 the labels read 10, 11, 0 and 1.
        if ((t = game.week - 3) < 0) t = 12 - (3 - game.week);
        drawAlignedText(g, -9, 0, game.getText(0, 1, t), width, 240 - yOffset + 5);
        if ((t = game.week - 2) < 0) t = 12 - (2 - game.week);
        drawAlignedText(g, -9, 0, game.getText(0, 1, t), (width * 7) / 2, 240 - yOffset + 5);
        if ((t = game.week - 1) < 0) t = 12 - (1 - game.week);
        drawAlignedText(g, -9, 0, game.getText(0, 1, t), width * 6, 240 - yOffset + 5);
        drawAlignedText(g, -6, 0, game.getText(0, 1, game.week), (width * 17) / 2, 240 - yOffset + 5);


        // now draw money and gridlines
        drawAlignedText(g, -3, 3, game.getStatLabel(7, 17, 8), -10, 240 - (yOffset / 2 + yOffset / 4));
        drawAlignedText(g, -3, 3, new StringBuffer().append("(").append(getCurrencySymbol()).append(")").toString(), width / 3, yOffset / 2 + yOffset / 4);

        int zeroLine = yOffset + yOffset / 3;
        int max;
        int min;
        // Scores are scaled by 10000 before they are compared and formatted.
        max = game.scores[0][cursor2] * 10000;
        if (((min = game.scores[0][cursor2] * 10000)) == -1) min = -2;
        for (int tt = 0; tt < 3; tt++) {
            if (max < game.scores[tt + 1][cursor2] * 10000) max = game.scores[tt + 1][cursor2] * 10000;
            if (min > game.scores[tt + 1][cursor2] * 10000) min = game.scores[tt + 1][cursor2] * 10000;
        }
        if (min == -2) min = 0;

        // Values of one million or more use the compact formatLarge form.
        if (max < 1000000) {
            if (max != min) {
                drawAlignedText(g, -3, 2, new StringBuffer().append("").append(game.formatMoney(max, true)).toString(), 1, zeroLine);
                drawAlignedText(g, -3, 2, new StringBuffer().append("").append(game.formatMoney(min, true)).toString(), 1, 240 - zeroLine - smallFont.maxHeight);
            }
            drawAlignedText(g, -3, 2, new StringBuffer().append("").append(game.formatMoney((max + min) / 2, true)).toString(), 1, 120 - smallFont.maxHeight);
        } else {
            if (max != min) {
                drawAlignedText(g, -3, 2, new StringBuffer().append("").append(game.formatLarge(max, 1)).toString(), 1, zeroLine);
                drawAlignedText(g, -3, 2, new StringBuffer().append("").append(game.formatLarge(min, 1)).toString(), 1, 240 - zeroLine - smallFont.maxHeight);
            }
            drawAlignedText(g, -3, 2, new StringBuffer().append("").append(game.formatLarge((max + min) / 2, 1)).toString(), 1, 120 - smallFont.maxHeight);
        }
        g.setColor(255, 255, 255);
        g.setStrokeStyle(0);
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
            while (min + moneyScale * t < game.scores[tt][cursor2] * 10000 && t < m);

            t = -1;

        }

        // Pixels per step are taken before zeroLine moves down by 3 to form the baseline.
        int lineStep = (240 - zeroLine * 2) / m;
        zeroLine += 3;

        //lines
        if (cursor2 < 4) g.setColor(0, 255, 0);
        else if (cursor2 < 8) g.setColor(255, 0, 0);
        g.drawLine(width + x, 240 - zeroLine - steps[0] * lineStep, (width * 7) / 2 + x, 240 - zeroLine - steps[1] * lineStep);
        g.drawLine((width * 7) / 2 + x, 240 - zeroLine - steps[1] * lineStep, width * 6 + x, 240 - zeroLine - steps[2] * lineStep);
        g.drawLine(width * 6 + x, 240 - zeroLine - steps[2] * lineStep, (width * 17) / 2 + x, 240 - zeroLine - steps[3] * lineStep);


    }


}
