import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameCanvas extends FullCanvas {

    boolean isPaused = false;
    boolean paused = false;
    int currentScreen = 0;
    boolean dirty = false;
    boolean finished;
    int selectedIndex;
    int screenId = -1;
    CompRule currentTable = null;
    boolean finished2 = false;
    byte selectedSlot = -1;
    byte difficulty = 0;
    byte fireState = -1;
    byte[] columnFlagsA = {-1, -1, -1};
    byte[] choices = {-1, -1, -1};
    byte activeIndex2 = 0;
    byte mode = 1;
    Image alertIcon = null;
    int category;
    int activeIndex = -1;
    int extraCounter = 0;
    int[] bonusValues = new int[5];
    boolean canGoPrev;
    boolean autoScroll;
    Image headerImage = null;
    String statusText = "";
    int textColor = 0xFFFFFF;
    String commandText = "";
    int contentIndent;
    int contentY = 0;
    protected GlyphFont font = new GlyphFont(this, "/font.bin", 1);
    int slotGroup = 0;
    int scrollOffset = 0;
    int fontScale = 1;
    GameEngine game;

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

        // activeIndex2 selects entry 0, 1 or 2 of columnFlagsA and choices; any other value draws
        // no title or message.
        if (activeIndex2 == 0) {
            drawAlignedText(g, -1, 0, game.getText(1, 2, columnFlagsA[0]) + getLabel(0, 7, 5), -10, contentY);
        }

        if (activeIndex2 == 1) {
            drawAlignedText(g, -1, 0, game.getText(1, 2, columnFlagsA[1]) + getLabel(0, 7, 5), -10, contentY);
        }

        if (activeIndex2 == 2) {
            drawAlignedText(g, -1, 0, game.getText(1, 2, columnFlagsA[2]) + getLabel(0, 7, 5), -10, contentY);
        }

        drawSpeechBubble(g, 160, 96, 144, 48, 45, true);

        if (activeIndex2 == 0) {
            drawWrappedText(g, -3, game.getMessage(fireState, choices[0], 0), 275, 26, 60, 17, 0, 0, true, scrollOffset, 4);
        }

        if (activeIndex2 == 1) {
            drawWrappedText(g, -3, game.getMessage(fireState, choices[1], 0), 275, 26, 60, 17, 0, 0, true, scrollOffset, 4);
        }

        if (activeIndex2 == 2) {
            drawWrappedText(g, -3, game.getMessage(fireState, choices[2], 0), 275, 26, 60, 17, 0, 0, true, scrollOffset, 4);
        }

        String addText = "";

        if (activeIndex2 == 0) {
            addText = "/res/face" + columnFlagsA[0] + ".png";
        }

        if (activeIndex2 == 1) {
            addText = "/res/face" + columnFlagsA[1] + ".png";
        }

        if (activeIndex2 == 2) {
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

        commandText = getLabel(0, 7, 6);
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
        return game.getText(1, 14, textId);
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
        int regionId = game.getRegionId(x, y);
        return game.getRule(regionId);
    }

    // Moves the cursor by extraCounter matches from startIndex and either sets the status text
    // or draws the details of the selected match. Returns whether the match has a score.
    final boolean updateCursor(Graphics g, int startIndex, boolean updateStatusText) {
        currentTable = game.getRule(category);
        // bonusValues is replaced by each findMatch result: [0] is the rule id (-1 when nothing
        // was found), [1] and [2] index matches, [3] is the slot and [4] goes to hasFlag and
        // getLegSplit. Presetting [0] to -1 makes the forward block run for every positive
        // extraCounter, and for zero only when the search from startIndex finds nothing.
        bonusValues[0] = -1;
        bonusValues[3] = startIndex;

        if (extraCounter < 0) {
            for (int step = 0; step > extraCounter; step--) {
                bonusValues = game.findMatch(bonusValues[3] - 1, slotGroup, false);
            }

            if (bonusValues[0] == -1) {
                // Nothing found that far back: fall back to the first match from slot 0 and move
                // extraCounter one step toward zero.
                bonusValues = game.findMatch(0, slotGroup, true);
                extraCounter++;
                canGoPrev = true;
            }
        } else {
            if (extraCounter == 0) {
                bonusValues = game.findMatch(bonusValues[3], slotGroup, true);
            }

            if (bonusValues[0] == -1) {
                for (int step = 0; step < extraCounter + 1; step++) {
                    bonusValues = game.findMatch(bonusValues[3] + 1, slotGroup, true);
                }

                if (bonusValues[0] == -1) {
                    // undo the step past the end
                    bonusValues[3] = startIndex;
                    for (int step = 0; step < extraCounter; step++) {
                        bonusValues = game.findMatch(bonusValues[3] + 1, slotGroup, true);
                    }

                    // If the replay below also fails, extraCounter drops a second time in the same
                    // call.
                    extraCounter--;
                    autoScroll = true;
                }

                if (bonusValues[0] == -1) {
                    // Last resort: search backwards from startIndex.
                    bonusValues = game.findMatch(startIndex, slotGroup, false);
                    extraCounter--;
                }
            }
        }

        int slotIndex = bonusValues[3];

        currentTable = game.getRule(bonusValues[0]);

        short idx1 = currentTable.matches[bonusValues[1]][bonusValues[2]][0];
        short idx2 = currentTable.matches[bonusValues[1]][bonusValues[2]][1];

        if (updateStatusText) {
            // Slot 7 with currentRound 4 gives "3" followed by label 13. A slot before the current
            // round gets only label (7,18,5).
            int roundsAway = slotIndex - game.currentRound;
            if (roundsAway < 0) {
                statusText = getLabel(7, 18, 5);
            } else if (idx1 == activeIndex) {
                statusText = game.getTeamName(idx2, 0) + " (" + getLabel(7, 14, 11) + "), "
                        + roundsAway + " " + getLabel(7, 14, 13);
            } else {
                statusText = game.getTeamName(idx1, 0) + " (" + getLabel(7, 14, 12) + "), "
                        + roundsAway + " " + getLabel(7, 14, 13);
            }
        } else {
            int fontAr = -1;

            contentIndent = 8;
            contentY = 60;

            if (idx1 == activeIndex || idx2 == activeIndex) {
                fontAr = -6;
            }

            statusText = game.getRoundName(slotIndex) + " ";

            // roundShift of 1 or -1 moves the shown number by one; any other value shows
            // roundNumber as it is.
            if (game.roundShift == 1) {
                statusText = statusText + (game.roundNumber + 1);
            } else if (game.roundShift == -1) {
                statusText = statusText + (game.roundNumber - 1);
            } else {
                statusText = statusText + game.roundNumber;
            }

            drawAlignedText(g, -1, 1, statusText, contentIndent, contentY);

            contentY += 26;

            // Ids below 4 leave this line empty; their rule label is added as a prefix when the
            // line is drawn.
            if (bonusValues[0] < 4) {
                statusText = "";
            } else if (bonusValues[0] == 7 && bonusValues[1] <= 5) {
                // Entries share a letter in pairs: [2] of 0 or 1 gives 'A', 2 or 3 gives 'B'.
                statusText = getLabel(1, 6, 4) + (char) (bonusValues[2] / 2 + 'A');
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

                statusText = getLabel(1, 6, diffText);

                if (bonusValues[1] < 12) {
                    // Below 12, an even [1] appends "1" and an odd one appends "2".
                    if (bonusValues[1] % 2 == 0) {
                        statusText = statusText + getLabel(1, 6, 3) + "1";
                    } else {
                        statusText = statusText + getLabel(1, 6, 3) + "2";
                    }
                }
            } else if (bonusValues[0] != 5 && bonusValues[0] != 6) {
                if (bonusValues[0] == 4 || bonusValues[0] == 8 || bonusValues[0] == 9) {
                    if (bonusValues[0] == 4) {
                        statusText = getLabel(7, 17, 1);
                    } else if (bonusValues[0] == 8) {
                        statusText = getLabel(7, 17, 2);
                    } else {
                        statusText = getLabel(7, 17, 3);
                    }

                    statusText = statusText + " " + getLabel(7, 17, 11);

                    if (currentTable.hasFlag(bonusValues[4], 2) && bonusValues[1] < 2) {
                        statusText = statusText + getLabel(1, 6, 3);

                        // "2" once [1] is past getLegSplit; with a split of 0, [1] of 0 gives "1"
                        // and 1 gives "2".
                        if (bonusValues[1] > currentTable.getLegSplit(bonusValues[4])) {
                            statusText = statusText + "2";
                        } else {
                            statusText = statusText + "1";
                        }
                    } else {
                        statusText = statusText + ", " + getLabel(1, 6, 18);
                    }
                }
            } else if (currentTable.hasFlag(bonusValues[4], 2)) {
                statusText = getLabel(1, 6, 14 + bonusValues[4]);
                statusText = statusText + getLabel(1, 6, 3);

                if (bonusValues[1] > currentTable.getLegSplit(bonusValues[4])) {
                    statusText = statusText + "2";
                } else {
                    statusText = statusText + "1";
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

                statusText = getLabel(1, 6, diffText);
            }

            // Ids 4, 8 and 9 already hold their own label in statusText. Ids below 4 get a prefix
            // from group (7,17), the rest from (0,20) at 24 + id.
            if (bonusValues[0] != 4 && bonusValues[0] != 8 && bonusValues[0] != 9) {
                if (bonusValues[0] < 4) {
                    drawAlignedText(g, -1, 0, getLabel(7, 17, bonusValues[0]) + ", " + statusText, contentIndent, contentY);
                } else {
                    drawAlignedText(g, -1, 0, getLabel(0, 20, 24 + bonusValues[0]) + ", " + statusText, contentIndent, contentY);
                }
            } else {
                drawAlignedText(g, -1, 0, statusText, contentIndent, contentY);
            }

            contentY += 26;

            // matches[..][2] of -1 marks a match not yet played; [2] and [3] are the numbers
            // printed beside each name.
            if (currentTable.matches[bonusValues[1]][bonusValues[2]][2] == -1) {
                // not played yet: only the two names
                drawAlignedText(g, fontAr, 0, game.getTeamName(idx1, 0) + " v " + game.getTeamName(idx2, 0), -10, contentY);
            } else {
                // The three parts meet around x 160: "-" is centred there, the first name with [2]
                // ends at 160, and [3] with the second name starts at 172.
                drawAlignedText(g, fontAr, 0, "-", -10, contentY);

                drawAlignedText(g, fontAr, 0, fitNameToWidth(0, idx1, 106) + " "
                        + currentTable.matches[bonusValues[1]][bonusValues[2]][2] + " ", -11, contentY);

                drawAlignedText(g, fontAr, 0, "" + currentTable.matches[bonusValues[1]][bonusValues[2]][3] + " "
                        + fitNameToWidth(0, idx2, 106), -12, contentY);
            }

            drawSlot(g, idx1, 0, contentY);
            drawSlot(g, idx2, 288, contentY);

            contentY += 26;

            drawAlignedText(g, -1, 1, game.getTeamName(idx1, 6), contentIndent, contentY);

            contentY += 18;

            if ((bonusValues[1] <= 1 || bonusValues[0] != 4 && bonusValues[0] != 8 && bonusValues[0] != 9)
                    && currentTable.hasFlag(bonusValues[4], 2)
                    && bonusValues[1] > currentTable.getLegSplit(bonusValues[4])
                    && currentTable.matches[bonusValues[1]][bonusValues[2]][2] != -1) {
                drawAlignedText(g, -1, 0, getLabel(0, 13, 3), contentIndent, contentY);
            }

            // [5] of -99 hides this line. When [4] or [5] lies between -99 and 0, both are shown
            // negated with label (0,12,4), so -3 and -5 print "( 3-5".
            if ((bonusValues[0] != 7 || bonusValues[1] > 6) && currentTable.hasFlag(bonusValues[4], 3)
                    && currentTable.matches[bonusValues[1]][bonusValues[2]][2] != -1
                    && currentTable.matches[bonusValues[1]][bonusValues[2]][5] != -99) {
                if ((currentTable.matches[bonusValues[1]][bonusValues[2]][4] < 0 && currentTable.matches[bonusValues[1]][bonusValues[2]][4] > -99)
                        || (currentTable.matches[bonusValues[1]][bonusValues[2]][5] < 0 && currentTable.matches[bonusValues[1]][bonusValues[2]][5] > -99)) {
                    drawAlignedText(g, -1, 1, "( "
                            + (-1 * currentTable.matches[bonusValues[1]][bonusValues[2]][4])
                            + "-" + (-1 * currentTable.matches[bonusValues[1]][bonusValues[2]][5]) + getLabel(0, 12, 4) + ". )", contentIndent, contentY + 18);
                } else {
                    drawAlignedText(g, -1, 1, "( "
                            + currentTable.matches[bonusValues[1]][bonusValues[2]][4]
                            + "-" + currentTable.matches[bonusValues[1]][bonusValues[2]][5] + getLabel(0, 12, 5) + ". )", contentIndent, contentY + 18);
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
        return currentTable.matches[bonusValues[1]][bonusValues[2]][2] != -1;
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
}
