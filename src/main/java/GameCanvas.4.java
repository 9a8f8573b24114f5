import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Holds the team stat panels, the attribute and table drawing, the cursor and swap helpers,
// and the undo of recorded swaps.
final class GameCanvas extends FullCanvas {
	boolean isPaused = false;
	boolean paused = false;
	boolean started;
	boolean busy = false;
	boolean menuShown = false;
	int[][] offsets = new int[6][2];
	boolean keyHeld;
	boolean redrawAll;
    Image cursorImage = null;
    Image cloudImage = null;
    String statusText = "?";
	boolean paused2;
    int selectedIndex;
	int screenId = -1;
	int lastScreenId = -1;
	int[] slotValues = new int[15];
	byte menuStep = 0;
	byte[] choices = {-1, -1, -1};
	int counter = 0;
	int cursorRow = -1;
	int actionResult = 0;
	short scrollOffset = 0;
	int loopCount = 0;
	short[][] forecastTemps = new short[3][2];
	int activeIndex = -1;
	short[][][] positions = new short[4][11][2];
	CMMIDlet midlet;
    Image backgroundImage = null;
	String statusText2 = "";
	String messageText = "";
	int contentIndent;
	int contentY = 0;
	int activeIndex2 = 0;
	Game game;
	Team[] teams;
	BattleState battleState;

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
		int valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1,21,0), contentIndent, contentY);
    	statusText2 = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatNumber((teams[activeIndex2].getIncome(game.getTeamValue(activeIndex2),activeIndex2)),1)).append(getText(1,19,5)).toString();
		drawAlignedText(g, -3, 0, statusText2, valueX, contentY);
		contentY += 13;
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1,21,1), contentIndent, contentY);
    	statusText2 = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatNumber((teams[activeIndex2].getStat(1)),1)).toString();
		drawAlignedText(g, -3, 0, statusText2, valueX, contentY);
		contentY += 13;
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1,21,2), contentIndent, contentY);
    	statusText2 = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatNumber((teams[activeIndex2].getStat(2)),1)).toString();
		drawAlignedText(g, -3, 0, statusText2, valueX, contentY);
		contentY += 13;		
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1,21,3), contentIndent, contentY);
    	statusText2 = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatNumber((teams[activeIndex2].getStat(3)),1)).toString();
		drawAlignedText(g, -3, 0, statusText2, valueX, contentY);
		contentY += 13;		
		valueX = contentIndent + 5 + drawAlignedText(g, -8, 1, getText(1,21,4), contentIndent, contentY);
    	statusText2 = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatNumber((teams[activeIndex2].getBonus()),1)).toString();
		drawAlignedText(g, -8, 0, statusText2, valueX, contentY);
		contentY += 13;		
		// 1 Line
		g.setColor( 0xFFFFFF );	//白
		// The separator is drawn on the same y as the next row's text.
		g.drawLine(contentIndent, contentY, 320-contentIndent, contentY);
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1,21,5), contentIndent, contentY);
    	statusText2 = new StringBuffer().append(getCurrencySymbol()).append(game.formatNumber((teams[activeIndex2].getCost(activeIndex2)),1)).append(getText(1,19,5)).toString();
		drawAlignedText(g, -3, 0, statusText2, valueX, contentY);
		contentY += 13;
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1,21,6), contentIndent, contentY);
    	statusText2 = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatNumber((teams[activeIndex2].getStat(4)),1)).toString();
		drawAlignedText(g, -3, 0, statusText2, valueX, contentY);
		contentY += 13;		
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1,21,7), contentIndent, contentY);
    	statusText2 = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatNumber((teams[activeIndex2].getStat(5)),1)).toString();
		drawAlignedText(g, -3, 0, statusText2, valueX, contentY);
		contentY += 13;		
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1,21,8), contentIndent, contentY);
    	statusText2 = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatNumber((teams[activeIndex2].getStat(6)),1)).toString();
		drawAlignedText(g, -3, 0, statusText2, valueX, contentY);
		contentY += 13;		
		valueX = contentIndent + 5 + drawAlignedText(g, -7, 1, getText(1,21,9), contentIndent, contentY);
    	statusText2 = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatNumber((teams[activeIndex2].getLoss()),1)).toString();
		drawAlignedText(g, -7, 0, statusText2, valueX, contentY);
		contentY += 13;		
		// 1 Line
		g.setColor( 0xFFFFFF );	//白
		g.drawLine(contentIndent, contentY, 320-contentIndent, contentY);
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1,21,10), contentIndent, contentY);
		int tmp2 = (teams[activeIndex2].balance);
	    statusText2 = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatNumber((teams[activeIndex2].balance), 1)).toString();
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
		if (activeIndex == activeIndex2)
			drawAlignedText(g, tmp2, 0, statusText2, valueX, contentY);
		else
			drawAlignedText(g, -3, 0, "******", valueX, contentY);
		contentY += 13;		
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1,21,12), contentIndent, contentY);
	    tmp2 = (teams[activeIndex2].counts[0]);
	    if (tmp2 == 0)
			tmp2 = -3;
	    else
			tmp2 = -8;
	    statusText2 = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatNumber((teams[activeIndex2].counts[0]), 1)).toString();
		if (activeIndex == activeIndex2)
			drawAlignedText(g, tmp2, 0, statusText2, valueX, contentY);
		else
			drawAlignedText(g, -3, 0, "******", valueX, contentY);
		contentY += 13;		
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1,3,2), contentIndent, contentY);
    	statusText2 = new StringBuffer().append(getCurrencySymbol()).append("").append(game.formatNumber((teams[activeIndex2].getUpkeep()),1)).append(getText(1,19,5)).toString();
		drawAlignedText(g, -3, 0, statusText2, valueX, contentY);
		contentY += 13;		
		valueX = contentIndent + 5 + drawAlignedText(g, -3, 1, getText(1,21,11), contentIndent, contentY);
	    // This is the first row's value minus the sixth row's, so the last row always agrees with
	    // those two.
	    int midResult = (teams[activeIndex2].getIncome(game.getTeamValue(activeIndex2),activeIndex2) - teams[activeIndex2].getCost(activeIndex2));
	    tmp2 = 0;
		if (midResult < 0) {
			tmp2 = 1;
			// The sign is taken off so the magnitude is formatted and "-" is put after the
			// currency symbol.
			midResult = -midResult;
	    	statusText2 = new StringBuffer().append(getCurrencySymbol()).append("-").append(game.formatNumber((midResult),1)).toString();
		} else {
	    	statusText2 = new StringBuffer().append(getCurrencySymbol()).append(game.formatNumber((midResult),1)).toString();
		}

		if (tmp2 != 0)
			tmp2 = -7;	// negative result
		else {	
			if (midResult == 0)
				tmp2 = -3;
			else
				tmp2 = -8;
		}
		drawAlignedText(g, tmp2, 0, statusText2, valueX, contentY);
	}

	/**
	 * Draws the unit details screen
	 */
	final void drawUnitDetails(Graphics g) {
		contentIndent = 9;
		contentY -= 5;
		contentY += 9;
		int valueX = contentIndent + 3 + drawAlignedText(g, -3, 1, getText(1,14,6), contentIndent, contentY);
    	statusText2 = game.getTeamInfo(teams[activeIndex2].dataIndex,0,activeIndex2);
    	drawAlignedText(g, -3, 0, statusText2, valueX, contentY);
		contentY += 14;		
		valueX = contentIndent + 3 + drawAlignedText(g, -3, 1, getText(1,14,8), contentIndent, contentY);
    	statusText2 = game.getTeamInfo(teams[activeIndex2].dataIndex,2,activeIndex2);
		valueX += 5 + drawAlignedText(g, -3, 0, new StringBuffer().append(statusText2).append(",").toString(), valueX, contentY);
		valueX += 3 + drawAlignedText(g, -3, 1, getText(1,14,20), valueX, contentY);
		// The count is shown out of a fixed 12.
		statusText2 = new StringBuffer().append(countAvailable(teams[activeIndex2].dataIndex)).append("/12").toString();
		drawAlignedText(g, -3, 0, statusText2, valueX, contentY);
		contentY += 14;		
		valueX = contentIndent + 3 + drawAlignedText(g, -3, 1, getText(1,14,9), contentIndent, contentY);
    	statusText2 = game.getTeamInfo(teams[activeIndex2].dataIndex,3,activeIndex2);
    	valueX += 5 + drawAlignedText(g, -3, 0, new StringBuffer().append(statusText2).append(",").toString(), valueX, contentY);
		valueX += 3 + drawAlignedText(g, -6, 1, getText(1,14,10), valueX, contentY);
		statusText2 = game.getTeamInfo(teams[activeIndex2].dataIndex,4,activeIndex2);
		drawAlignedText(g, -6, 0, statusText2, valueX, contentY);
		contentY += 17;		
		contentY = drawAttributes(g, contentY);
		contentY += 14;
		valueX = contentIndent + 3 + drawAlignedText(g, -4, 1, getText(1,14,19), contentIndent, contentY);
    	statusText2 = game.getTeamInfo(teams[game.getLinkedTeam(activeIndex2)].dataIndex,0,game.getLinkedTeam(activeIndex2));
		drawAlignedText(g, -4, 0, statusText2, valueX, contentY);
		contentY += 17;		
		valueX = contentIndent + 3 + drawAlignedText(g, -3, 1, getText(1,14,11), contentIndent, contentY);
		// own team: weapon and sub weapon by id
		if (activeIndex2 == activeIndex) {
			selectedIndex = (teams[activeIndex2].weaponId);
			// weaponId / 3 picks the name and weaponId % 3 picks the suffix: none for 0, text 10
			// for 1, text 11 for 2. For example, id 7 gives name 2 with text 10.
			statusText2 = game.lookupText(2, 2, selectedIndex / 3);
			if (selectedIndex % 3 == 1)
				statusText2 = new StringBuffer().append(statusText2).append(getText(0,3,10)).toString();
			else if (selectedIndex % 3 == 2)
				statusText2 = new StringBuffer().append(statusText2).append(getText(0,3,11)).toString();
		}
		else
			statusText2 = game.getTeamInfo(teams[activeIndex2].dataIndex,5,activeIndex2);
    	valueX += 5 + drawAlignedText(g, -3, 0, new StringBuffer().append(statusText2).append(",").toString(), valueX, contentY);
		if (activeIndex2 == activeIndex) {
			selectedIndex = (teams[activeIndex2].subWeaponId);
			statusText2 = game.lookupText(2, 7, selectedIndex);
		}
		else
			statusText2 = game.getTeamInfo(teams[activeIndex2].dataIndex,6,activeIndex2);
    	drawAlignedText(g, -3, 0, statusText2, valueX, contentY);
		contentY += 14;		
		valueX = contentIndent + 3 + drawAlignedText(g, -3, 1, getText(1,14,13), contentIndent, contentY);
    	if (game.isRevealed(activeIndex2))
    		statusText2 = formatPlayerName(0, activeIndex2, game.getNameIndex(activeIndex2), 106, false);
    	else
    		statusText2 = "*****";
		drawAlignedText(g, -3, 0, statusText2, valueX, contentY);
		contentY += 14;		
		valueX = contentIndent + 3 + drawAlignedText(g, -3, 1, getText(1,14,14), contentIndent, contentY);
    	if (game.isRevealed(activeIndex2))
    		statusText2 = game.getTeamInfo(teams[activeIndex2].dataIndex,8,activeIndex2);
    	else
    		statusText2 = "*****";
		drawAlignedText(g, -3, 0, statusText2, valueX, contentY);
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
			getText(1, 14, 15), contentIndent, row18Line);
		// selectedIndex is a field used as scratch by this method, drawTable and drawUnitDetails,
		// so its value is overwritten by any of these draws.
		selectedIndex = game.toPercent(teams[activeIndex2].getOffense(), false);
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
			getText(1, 14, 16), valueX, row18Line);
		selectedIndex = game.toPercent(teams[activeIndex2].getDefense(), false);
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
			getText(1, 14, 17), contentIndent, row18Line);
		selectedIndex = game.toPercent(teams[activeIndex2].getTechnique(), false);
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
			getText(1, 14, 18), valueX, row18Line);
		selectedIndex = game.toPercent(teams[activeIndex2].getMorale(), false);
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
		if ((recordIndex = teams[activeIndex2].dataIndex) == 999)
			recordIndex = game.entryCount - 1;
		int labelOffset = 0;
		if (screenId != 14)
			sortIndex1 = (teams[activeIndex2].getRank(actionResult));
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
				drawAlignedText(g, fontIndex, 0, getText(1,textSection,selectedIndex+labelOffset), contentIndent + (11-columnCount)*2, contentY + (11-columnCount)*2);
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
					if (game.isHidden(activeIndex2)) {
						strVal = "***";
					} else {
						if (selectedIndex == 0)
							strVal = new StringBuffer().append("").append(game.getAttribute(teams[activeIndex2].getRecord(actionResult),16)).toString();
						else
						if (selectedIndex == 1)
							strVal = new StringBuffer().append("").append(game.getAttribute(teams[activeIndex2].getRecord(actionResult),20)).toString();
						else
						if (selectedIndex == 2)
							strVal = new StringBuffer().append("").append(game.getAttribute(teams[activeIndex2].getRecord(actionResult),21)).toString();
						else
						if ( (selectedIndex == 3 || selectedIndex == 4 || selectedIndex == 5) && !game.isRevealed(activeIndex2) ) {
							strVal = "***";
						} else {
							if (selectedIndex==3) {
								strVal = new StringBuffer().append("").append(game.getAttribute(teams[activeIndex2].getRecord(actionResult),17)).toString();
							} else
							if (selectedIndex==4) {
								strVal = new StringBuffer().append("").append(game.getAttribute(teams[activeIndex2].getRecord(actionResult),19)).toString();
								fontIndex = -6;
							} else
							if (selectedIndex==5) {
								strVal = new StringBuffer().append("").append(game.getAttribute(teams[activeIndex2].getRecord(actionResult),18)).toString();
								fontIndex = -7;
							} else
							if (selectedIndex==6) {
								if (!game.isRevealed(activeIndex2)) {
									strVal = new StringBuffer().append("").append(formatRating(activeIndex2, actionResult)).toString();
								} else {
									strVal = new StringBuffer().append("").append(formatAverageRating(activeIndex2, actionResult)).toString();
								}
							} else
							if (selectedIndex==7)
								strVal = new StringBuffer().append("").append(formatRating(activeIndex2, actionResult)).toString();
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
	final void adjustCursor() {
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
 			// Outside an undo, while mergeState is 66 and at least two moves are counted, only the
 			// selected piece may be swapped. Any other piece switches to screen 99 and returns
 			// before any cell changes.
 			if (battleState.mergeState == 66
 			 && battleState.pieces[battleState.currentPlayer][first] != battleState.pieces[battleState.currentPlayer][battleState.selectedPiece]
 			 && game.moveTracker.getMoveCount(battleState.currentPlayer) >= 2) {
				screenId = 99;
	            paused2 = false;
                ((Canvas) this).repaint();
				return;
			}
		}
		
		saved = battleState.cellData[battleState.currentPlayer][first][5];
		battleState.cellData[battleState.currentPlayer][first][5] = battleState.cellData[battleState.currentPlayer][second][5];
		battleState.cellData[battleState.currentPlayer][second][5] = (byte) saved;
		
		saved = battleState.cellData[battleState.currentPlayer][first][8];
		battleState.cellData[battleState.currentPlayer][first][8] = battleState.cellData[battleState.currentPlayer][second][8];
		battleState.cellData[battleState.currentPlayer][second][8] = (byte) saved;
		
			
		// Swapping the selected piece while linked ends the 66 state and sets the linked player's
		// flag to 2. The undo branch below puts back 0 and 66, so the two branches must stay
		// mirror images.
		if (!undo && battleState.linked && battleState.mergeState == 66
		 && battleState.pieces[battleState.currentPlayer][first] == battleState.pieces[battleState.currentPlayer][battleState.selectedPiece]) {
			battleState.mergeState = 0;
			battleState.cellData[battleState.linkedPlayer][battleState.selectedPiece][1] = 2;
		} else
		if (undo && battleState.linked && battleState.mergeState == 0
		 && battleState.pieces[battleState.currentPlayer][first] == battleState.pieces[battleState.currentPlayer][battleState.selectedPiece]) {
			battleState.cellData[battleState.linkedPlayer][battleState.selectedPiece][1] = 0;
			battleState.mergeState = 66;
		}
				
		// An undone pair gets flags 0 and -1, a forward swap gets 3 and 0. Only bytes 1, 5 and 8
		// of each cell are touched.
		if (undo) {
			battleState.cellData[battleState.currentPlayer][first][1] =  0;
			battleState.cellData[battleState.currentPlayer][second][1] = -1;
		} else {
			battleState.cellData[battleState.currentPlayer][first][1] =  3;		// 戻された駒をマーク
			battleState.cellData[battleState.currentPlayer][second][1] = 0;
			
			battleState.lastMove = new StringBuffer().append(game.getPieceName(battleState.pieces[battleState.currentPlayer][first])).append(getText(0x00,0x0E,3)).append(game.getPieceName(battleState.pieces[battleState.currentPlayer][second])).append(".").toString();	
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
            saved = battleState.countMoves(battleState.currentPlayer);
	        // The slot is countMoves - 1, so countMoves must be 1 to 3 here. Any other count
	        // throws ArrayIndexOutOfBoundsException on the three-row array.
	        forecastTemps[saved-1][0] = (short )first;
			forecastTemps[saved-1][1] = (short )second;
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
		for (int i = game.moveTracker.getMoveCount(battleState.currentPlayer) - loopCount + loopCount; i > loopCount;  --i) {
			swapCells(this.forecastTemps[i-1][0], this.forecastTemps[i-1][1], false, true);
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
			forecastTemps[j][1] = forecastTemps[j][0] = -1;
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
		
		return new StringBuffer().append(duration).append(" ").append(getText(0x01, 0x0F, 6+index)).toString();	
	}
}
