import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas for the menu and list screens. screenId picks the layout drawList renders,
 * and most fields are state kept between frames or shared by the screens.
 */
final class GameCanvas extends FullCanvas {
	boolean isPaused = false;
	boolean paused = false;
	boolean dirty;
	GameEngine game;
	Team teams[];
	BattleState battleState;
	boolean hasChanged;
	int itemY[] = new int[5];
	Image cursorImage = null;
	Image backgroundImage = null;
	boolean paused2;
	boolean cacheFilled;
	boolean enabled = true;
	int selectedIndex;
	int screenId = -1;
	int subState = -1;
	int itemSubType = -1;
	CompRule currentTable = null;
	boolean finished2 = false;
	int scrollOffset2 = 0;
	/**
	 * Used both as the screen-91 per-row team cache (up to 12 rows) and as the letter data passed
	 * to drawLetterPicker on screen 42.
	 */
	int slotValues[] = new int[15];
	byte columnFlagsA[] = {-1, -1, -1};
	int cursor2 = 0;
	int itemCount = 0;
	int retries = 0;
	int cursorRow = -1;
	int rowCount = 0;

	int minValue, maxValue;

	int actionResult = 0;
	short currentCode = 0;
	int activeTeam = -1;
	int firstCol = -1;
	int lastPlayer = -1;
	int category;
	short forecastTemps[][] = new short[3][2];
	int activeIndex = -1;
	int creditB = 0;

	short cellData[][][] = new short[4][11][2];
	int lastKey;
	/**
	 * Screen 42 form values, -1 meaning unset. [0..1] belong to kind 0, [2..5] to kind 2, [6..9]
	 * to kinds 4 and 8, [10..13] to kinds 6 and 10, and [14] to kind 12.
	 */
	int chosenIds[] = new int[15];
	boolean canSkip;
	int actionType = 0;
	int animFrame = 0;
	int scrollLimit = 0;
	int choiceIndex = 0;
	int lastX = 0;
	int dragStartY = 0;
	Image starFullImage = null;
	Image downImage = null;
	Image iconSelect = null;
	int cellIndex = -1;
	String statusText2 = "";
	int contentY = 0;
	protected GlyphFont smallFont = new GlyphFont(this, "/fontpl.bin", 0);
	protected GlyphFont font = new GlyphFont(this, "/font.bin", 1);
	int activeIndex2 = 0;

/**
 * Draws the rows of the list for the current screenId from contentY downward, leaving contentY
 * below the last row. kind selects a column layout of recordIndex: getText(recordIndex, kind+1, 0)
 * is the column count, and entries from 1 up are column starts in colWidth units. includeHeader
 * adds a header row as rowNo -1. As a side effect it records the cursor row's player in
 * actionResult, activeTeam and currentCode, and may shrink rowCount or return early.
 */
final void drawList(final Graphics graphics, final int kind, final int recordIndex, final boolean includeHeader) {
	// Columns are positioned in 29-pixel units across the 320-pixel width. For example, column 9
	// text starts at 29*9+2 = 263.
	int colWidth = 29;
	int spare = 0;
	int listWidth = 320;
	// Screens 19 and 50 split the width into two 160-pixel halves. The right half is drawn from x
	// = listWidth.
	if (screenId == 19 || screenId == 50) {
		listWidth = 160;
	}
	int optionValue = 0;
	int foundIndex = 0;
	int creditValue = 0;
	int textStyle = 0;
	// Screen 92 is indented by colWidth/2 and narrowed to 291. Its table is fetched again on every
	// draw from game.region and category.
	if (screenId == 92) {
		contentY += 12;
		listWidth = 291;
		currentTable = getRegionAt(game.region, category);
	}
	if (screenId != 8 && screenId != 10) {
		if (screenId == 43 || screenId == 44) {
			// firstCol -2 asks for the page start to be rebuilt by replaying advanceToken over the
			// earlier pages of 10 rows.
			if (firstCol == -2) {
				final Object obj = null;
				if (screenId == 43) {
					// Screen 43 starts at the first team of the national range (totalTeams -
					// nationalTeams); screen 44 starts at game.baseTeam.
					activeIndex2 = game.totalTeams - game.nationalTeams;
				} else {
					activeIndex2 = game.baseTeam;
				}
				// minValue picks the section of the team list to start from: 0 the start, 1 squad,
				// 4 reserves, 13 youth. Any other value leaves index 0.
				if (minValue == 0) {
					optionValue = 0;
				} else if (minValue == 1) {
					optionValue = teams[activeIndex2].squadStart();
				} else if (minValue == 4) {
					optionValue = teams[activeIndex2].reserveStart();
				} else if (minValue == 13) {
					optionValue = teams[activeIndex2].youthStart();
				}
				// walk through the earlier pages to find where the current page starts
				int row = 0;
				if (cursor2 == 0) {
					for (; row < 10; row++) {
						advanceToken(optionValue, row % 10, true);
					}
				} else {
					// Page cursor2 takes cursor2*10+1 steps, each moving past the index returned
					// in values[1]. For example, page 2 makes 21 calls.
					for (; row < cursor2 * 10 + 1; row++) {
						final int values[] = advanceToken(optionValue, row % 10, true);
						optionValue = values[1] + 1;
					}
				}
				optionValue = lastPlayer;
			} else if (firstCol != -1) {
				optionValue = firstCol;
			} else if (minValue == 0) {
				optionValue = 0;
			} else if (minValue == 1) {
				optionValue = teams[activeIndex2].squadStart();
			} else if (minValue == 4) {
				optionValue = teams[activeIndex2].reserveStart();
			} else if (minValue == 13) {
				optionValue = teams[activeIndex2].youthStart();
			}
		}
	} else {
		optionValue = minValue;
	}
	boolean alt = false;
	int rowNo = 0;
	if (includeHeader) {
		rowNo = -1;
	}
	for (; rowNo < rowCount; rowNo++) {
		boolean handled = false;
		if (rowNo == -1) {
			if (screenId == 19) {
				drawPanel(graphics, 1);
			} else if (screenId != 50) {
				graphics.setColor(-12895429);
				// Screen 42's kind 12 header is two boxes with a 4-pixel gap at x 112..116.
				if (screenId == 42 && kind == 12) {
					graphics.fillRect(0, contentY, 112, 15);
					graphics.setColor(-11841645);
					graphics.fillRect(116, contentY, 320, 15);
				} else if (screenId == 92) {
					graphics.fillRect(colWidth / 2, contentY, listWidth, 15);
				} else {
					graphics.fillRect(0, contentY, listWidth, 15);
				}
			}
			// Screens 8 and 10 with minValue -1 show a single text instead of rows, clear the
			// cursor, draw the backdrop and stop.
			if ((screenId == 8 || screenId == 10) && minValue == -1) {
				drawAlignedText(graphics, -4, 0, getText(1, 3, 1), -10, contentY);
				cursorRow = -1;
				drawBackdrop(graphics);
				return;
			}
		} else if (rowNo < rowCount) {
			if (!alt) {
				if (screenId == 42) {
					graphics.setColor(-14207101);
					if (kind == 12) {
						graphics.fillRect(0, contentY, 112, 15);
						graphics.fillRect(116, contentY, 320, 15);
					} else {
						graphics.fillRect(0, contentY, listWidth, 15);
					}
					// On screen 42 each cursor row belongs to specific kinds: row 0 to kind 0, row
					// 1 to kind 2, row 2 to kinds 4 and 8, row 3 to kinds 6 and 10, and row 4 to
					// kind 12. The focused field's box spans the layout entries actionType+1 to
					// actionType+2, in colWidth units.
					if (kind == 0 && cursorRow == 0 || kind == 2 && cursorRow == 1 || (kind == 4 || kind == 8) && cursorRow == 2 || (kind == 6 || kind == 10) && cursorRow == 3 || kind == 12 && cursorRow == 4) {
						graphics.setColor(-4096);
						if (canSkip) {
							// The first field of kind 12 is drawn 4 pixels narrower, leaving room
							// for the letter picker drawn at colWidth*4+4. Example: entries 0 and
							// 4 give x 1 and width 29*4-6 = 110.
							if (kind == 12 && cursorRow == 4 && actionType == 0) {
								graphics.drawRect(colWidth * Integer.parseInt(getText(recordIndex, kind + 1, actionType + 1)) + 1, contentY, colWidth * (Integer.parseInt(getText(recordIndex, kind + 1, actionType + 2)) - Integer.parseInt(getText(recordIndex, kind + 1, actionType + 1))) - 6, 13);
							} else {
								graphics.drawRect(colWidth * Integer.parseInt(getText(recordIndex, kind + 1, actionType + 1)) + 1, contentY, colWidth * (Integer.parseInt(getText(recordIndex, kind + 1, actionType + 2)) - Integer.parseInt(getText(recordIndex, kind + 1, actionType + 1))) - 2, 13);
							}
						} else {
							graphics.setColor(-3945261);
							if (kind == 12 && cursorRow == 4 && actionType == 0) {
								graphics.drawRect(colWidth * Integer.parseInt(getText(recordIndex, kind + 1, actionType + 1)) + 1, contentY + 1, colWidth * (Integer.parseInt(getText(recordIndex, kind + 1, actionType + 2)) - Integer.parseInt(getText(recordIndex, kind + 1, actionType + 1))) - 7, 11);
								graphics.drawRect(colWidth * Integer.parseInt(getText(recordIndex, kind + 1, actionType + 1)), contentY, colWidth * (Integer.parseInt(getText(recordIndex, kind + 1, actionType + 2)) - Integer.parseInt(getText(recordIndex, kind + 1, actionType + 1))) - 5, 13);
							} else {
								graphics.drawRect(colWidth * Integer.parseInt(getText(recordIndex, kind + 1, actionType + 1)) + 1, contentY + 1, colWidth * (Integer.parseInt(getText(recordIndex, kind + 1, actionType + 2)) - Integer.parseInt(getText(recordIndex, kind + 1, actionType + 1))) - 3, 11);
								graphics.drawRect(colWidth * Integer.parseInt(getText(recordIndex, kind + 1, actionType + 1)), contentY, colWidth * (Integer.parseInt(getText(recordIndex, kind + 1, actionType + 2)) - Integer.parseInt(getText(recordIndex, kind + 1, actionType + 1))) - 1, 13);
							}
						}
					}
				}
				// Cursor test. On screen 93, cursorRow 0..2 selects rows while lastKey is 0, and
				// cursorRow 3 and up selects row cursorRow-3 while lastKey is 1. For example,
				// cursorRow 4 marks row 1 only when lastKey is 1.
				if (rowNo == cursorRow && screenId != 93 || screenId == 93 && (cursorRow > 2 && rowNo + 3 == cursorRow && lastKey == 1 || cursorRow < 3 && rowNo == cursorRow && lastKey == 0)) {
					graphics.setColor(-3945261);
				} else {
					final byte groupSize = game.groupSizes[category];
					// On the second page of screen 64, row groupSize/2-2 is position groupSize-2.
					// The first-page colors apply to fixed positions that depend on category.
					if (lastX == 1 && screenId == 64 && (rowNo == groupSize / 2 - 2 || rowNo == groupSize / 2 - 4 && category == 2)) {
						graphics.setColor(10790059);
					} else if (lastX == 0 && screenId == 64 && (rowNo == 0 || rowNo == 2 && category != 1 && category != 2)) {
						graphics.setColor(4935571);
					} else if (lastX == 0 && screenId == 64 && ((category == 1 || category == 2) && (rowNo == 2 || rowNo == 4) || category == 3 && (rowNo == 4 || rowNo == 6))) {
						graphics.setColor(35147);
					} else {
						graphics.setColor(-14207101);
					}
				}
				alt = true;
			} else {
				if (rowNo == cursorRow && screenId != 93 || screenId == 93 && (cursorRow > 2 && rowNo + 3 == cursorRow && lastKey == 1 || cursorRow < 3 && rowNo == cursorRow && lastKey == 0)) {
					graphics.setColor(-3945261);
				} else {
					final byte groupSize = game.groupSizes[category];
					if (lastX == 1 && screenId == 64 && (rowNo == groupSize / 2 - 1 || rowNo == groupSize / 2 - 3 && category != 3)) {
						graphics.setColor(7764590);
					} else if (lastX == 0 && screenId == 64 && (rowNo == 1 || rowNo == 3 && category == 0)) {
						graphics.setColor(3372708);
					} else if (lastX == 0 && screenId == 64 && category != 0 && (rowNo == 3 || rowNo == 5)) {
						graphics.setColor(25119);
					} else {
						graphics.setColor(598382);
					}
				}
				alt = false;
			}
			// Rows are filled normally unless this is screen 24 or 93 with canSkip set and the row
			// is either the cursor row or the row chosen in actionType. Screen 93 maps cursor and
			// action values 0..2 to rows with lastKey 0, and values from 3 up to row value-3 with
			// lastKey 1. Matching rows get the outlined box at the else branch instead.
			if (screenId != 24 && screenId != 93 || !canSkip || (screenId == 93 || rowNo != cursorRow && actionType != rowNo) && (screenId != 93 || (actionType <= 2 || rowNo + 3 != actionType || lastKey != 1) && (actionType >= 3 || rowNo != actionType || lastKey != 0)
					&& (cursorRow <= 2 || rowNo + 3 != cursorRow || lastKey != 1) && (cursorRow >= 3 || rowNo != cursorRow || lastKey != 0))) {
				if (screenId != 42) {
					if (screenId == 92) {
						graphics.fillRect(colWidth / 2, contentY, listWidth, 15);
					} else if (screenId != 19 && screenId != 50) {
						// MIDP getColor returns only the 24 RGB bits, so a color set as -3945261
						// reads back as 12831955. This test is therefore true for any row that was
						// given the cursor color above, unless it is screen 10 with actionType 2.
						if (graphics.getColor() != 12831955 && (screenId != 10 || actionType != 2)) {
							graphics.fillRect(0, contentY, listWidth, 15);
						} else if (screenId == 10 && itemCount == 0) {
							if (!alt) {
								graphics.setColor(598382);
							} else {
								graphics.setColor(-14207101);
							}
							graphics.fillRect(0, contentY, listWidth, 15);
							if (cursorRow != -1) {
								graphics.setColor(-12959271);
								if (!canSkip) {
									if (actionType == 0) {
										graphics.fillRect(1, contentY + 1, colWidth * 6 - 3, 11);
									} else {
										graphics.fillRect(colWidth * 6 + 1, contentY + 1, colWidth * 3 - 3, 11);
									}
								}
								graphics.setColor(-4096);
								if (actionType == 0) {
									if (!canSkip) {
										graphics.setColor(-3945261);
										graphics.drawRect(1, contentY + 1, colWidth * 6 - 3, 11);
									} else {
										graphics.drawRect(1, contentY + 1, colWidth * 6 - 3, 11);
									}
									graphics.drawRect(0, contentY, colWidth * 6 - 1, 13);
								} else {
									if (!canSkip) {
										graphics.setColor(-3945261);
										graphics.drawRect(colWidth * 6 + 1, contentY + 1, colWidth * 3 - 3, 11);
									} else {
										graphics.drawRect(colWidth * 6 + 1, contentY + 1, colWidth * 3 - 3, 11);
									}
									graphics.drawRect(colWidth * 6, contentY, colWidth * 3 - 1, 13);
								}
							}
						} else {
							graphics.setColor(-12959271);
							graphics.fillRect(0, contentY, listWidth, 15);
							graphics.setColor(-3945261);
							graphics.drawRect(1, contentY + 1, listWidth - 3, 11);
							graphics.drawRect(0, contentY, listWidth - 1, 13);
						}
					} else {
						// Two-column lists: left rows hold entries 0..10, and from row 4 the right
						// half holds entry row+7. A cursorRow above 10 therefore marks the right
						// half of row cursorRow-7. For example, cursorRow 12 is the right half of
						// row 5.
						if (rowNo < 11) {
							if (graphics.getColor() == 12831955) {
								graphics.setColor(-12959271);
								graphics.fillRect(0, contentY, listWidth, 15);
								graphics.setColor(-3945261);
								graphics.drawRect(1, contentY + 1, listWidth - 3, 11);
								graphics.drawRect(0, contentY, listWidth - 1, 13);
							} else {
								graphics.fillRect(0, contentY, listWidth, 15);
							}
							if (graphics.getColor() == 12831955) {
								if (!alt) {
									graphics.setColor(-12959271);
								} else {
									graphics.setColor(-14207101);
								}
							}
						}
						if (rowNo > 3) {
							if (cursorRow > 10 && cursorRow - 7 == rowNo) {
								graphics.setColor(-3945261);
							} else if (!alt) {
								graphics.setColor(598382);
							} else {
								graphics.setColor(-14207101);
							}
							if (graphics.getColor() == 12831955) {
								graphics.setColor(-12959271);
								graphics.fillRect(listWidth, contentY, listWidth, 15);
								graphics.setColor(-3945261);
								graphics.drawRect(listWidth + 1, contentY + 1, listWidth - 3, 11);
								graphics.drawRect(listWidth, contentY, listWidth - 1, 13);
							} else {
								graphics.fillRect(listWidth, contentY, listWidth, 15);
							}
						}
						// actionResult uses the same left/right encoding as cursorRow. A value
						// above 10 outlines the right half of row actionResult-7.
						if (rowNo == actionResult || actionResult > 10 && actionResult - 7 == rowNo) {
							graphics.setColor(-4096);
							if (actionResult > 10) {
								graphics.drawRect(listWidth, contentY, listWidth - 1, 14);
								graphics.drawRect(listWidth + 1, contentY + 1, listWidth - 2, 12);
							} else {
								graphics.drawRect(0, contentY, listWidth - 1, 14);
								graphics.drawRect(1, contentY + 1, listWidth - 2, 12);
							}
						}
					}
				}
			} else {
				if (!alt) {
					graphics.setColor(598382);
				} else {
					graphics.setColor(-14207101);
				}
				graphics.fillRect(0, contentY, listWidth, 15);
				if (rowNo == cursorRow && screenId != 93 || screenId == 93 && (cursorRow > 2 && rowNo + 3 == cursorRow && lastKey == 1 || cursorRow < 3 && rowNo == cursorRow && lastKey == 0)) {
					graphics.setColor(-3945261);
				} else {
					graphics.setColor(-4096);
				}
				graphics.drawRect(0, contentY, listWidth - 1, 14);
				graphics.drawRect(1, contentY + 1, listWidth - 2, 12);
			}
			// Rows 0 and 3 of the two-column screens get a header box in the right half. On screen
			// 50, row 0 uses the colors of team retries.
			if ((screenId == 19 || screenId == 50 && rowNo >= 0 && rowNo != 1 && rowNo != 2) && (rowNo == 3 || rowNo == 0)) {
				if (screenId == 50 && rowNo == 0) {
					graphics.setColor(battleState.teamColors[retries][0]);
				} else {
					graphics.setColor(-12959271);
				}
				graphics.fillRect(listWidth, contentY, 320, 15);
				if (screenId == 50 && rowNo == 0) {
					graphics.setColor(battleState.teamColors[retries][1]);
				} else {
					graphics.setColor(8619396);
				}
				graphics.drawRect(listWidth, contentY, 320, 14);
			}
		}
		// Screens 19 and 50 always take the two-column match branch at the else below. rowNo never
		// reaches rowCount inside the loop for them, so the screen-50 test here is never true.
		if (screenId != 19 && (screenId != 50 || rowNo >= rowCount)) {
			// The detail screens show 3 rows of 3 stats. colWidth is reused as a running x: labels
			// at 9, 115 and 221, values 35 pixels before the next label, at 80, 186 and 292. Stat
			// 8 is a text field instead of a number.
			if (screenId >= 25 && screenId <= 33) {
				if (rowNo < 3) {
					colWidth = 9;
					selectedIndex = rowNo * 3;
					while (selectedIndex < 3 * (rowNo + 1)) {
						// Status coloring applies only to the player's own team. Status -1 gives
						// style -7, 1 gives -8, and anything else -4.
						if (activeIndex2 == activeIndex) {
							final byte injuryType;
							if ((injuryType = game.playerStatus[actionResult][selectedIndex]) == -1)
								textStyle = -7;
							else if (injuryType == 1)
								textStyle = -8;
							else
								textStyle = -4;
						}
						if (teams[activeIndex2].playerKind(actionResult) == 0) {
							statusText2 = getText(1, 16, selectedIndex);
						} else {
							statusText2 = getText(1, 17, selectedIndex);
						}
						drawAlignedText(graphics, -4, 1, statusText2 + ":", colWidth, contentY);
						colWidth += 106;
						if (selectedIndex >= 8) {
							statusText2 = game.playerField(teams[activeIndex2].playerCode(actionResult), 11);
						} else {
							statusText2 = "" + game.playerStat(teams[activeIndex2].playerCode(actionResult), 34, activeIndex2, selectedIndex);
						}
						drawAlignedText(graphics, textStyle, 0, statusText2, colWidth - 35, contentY);
						selectedIndex++;
					}
				}
				contentY += 15;
			} else if (screenId == 92) {
				int slot = 0;
				if (rowNo == -1) {
					if (animFrame != 0) {
						graphics.setColor(-3945261);
						drawScrollArrows(graphics, true, 0, 8, contentY - 2, true);
					}
					if (kind >= 4 && kind != 4 && kind != 8 && kind != 9) {
						if (kind < 8)
							statusText2 = getText(0, 20, 24 + kind);
					} else if (kind != 4 && kind != 8 && kind != 9) {
						statusText2 = getText(7, 17, currentTable.region);
					} else {
						if (kind == 4)
							statusText2 = getText(7, 17, 1);
						else if (kind == 8)
							statusText2 = getText(7, 17, 2);
						else
							statusText2 = getText(7, 17, 3);
						statusText2 = statusText2 + " " + getText(7, 17, 11);
					}
					if (kind > 3) {
						int sub = 20 + currentTable.stage;
						if (kind != 4 && kind != 8 && kind != 9) {
							if (kind != 7 && currentTable.stage == 0)
								sub = 32;
							else if (currentTable.stage == 3)
								sub = 33;
							else if (currentTable.stage == 4)
								sub = 34;
							statusText2 = statusText2 + ", " + getText(0, 20, sub);
						} else if (currentTable.hasFlag(currentTable.stage, 2)) {
							statusText2 = statusText2 + getText(1, 6, 3);
							if (currentTable.leg < 2)
								statusText2 = statusText2 + "1";
							else
								statusText2 = statusText2 + "2";
						} else {
							statusText2 = statusText2 + ", " + getText(1, 6, 18);
						}
					}
					drawAlignedText(graphics, -3, 0, statusText2, colWidth, contentY);
				} else {
					// leg is 1-based, so the fixture slot is the stage's first round plus leg-1.
					// Example: roundOffset 4 and leg 2 gives slot 5.
					slot = currentTable.roundOffset(currentTable.stage) + currentTable.leg - 1;
					final short team0 = currentTable.fixtures[slot][rowNo + animFrame][0];
					final short team1 = currentTable.fixtures[slot][rowNo + animFrame][1];
					// A down arrow is shown near the bottom of the page (contentY over 165) while
					// more fixtures remain below the visible ones.
					if (contentY > 165 && (animFrame < scrollLimit - rowCount && rowNo == rowCount - 1 || rowNo + animFrame + 1 < currentTable.fixtures[slot].length && currentTable.fixtures[slot].length > 7 && (contentY > 180 || rowNo < currentTable.fixtures[slot].length - 1))) {
						graphics.setColor(-3945261);
						drawScrollArrows(graphics, false, 0, 8, contentY + 2 + 15, true);
					}
					textStyle = -4;
					if (team0 != activeIndex && team1 != activeIndex) {
						if (kind == 7 && (team0 < game.baseTeam || team1 < game.baseTeam)) {
							textStyle = -3;
						}
					} else {
						textStyle = -6;
					}
					// The whole round counts as unplayed when its first fixture has -1 in [2].
					// Teams are then shown without scores, joined by a fixed text.
					if (currentTable.fixtures[slot][0][2] == -1) {
						drawAlignedText(graphics, textStyle, 0, getText(0, 2, 9), -10, contentY);
						drawAlignedText(graphics, textStyle, 0, game.teamName(team0, 0) + "  ", -11, contentY);
						drawAlignedText(graphics, textStyle, 0, game.teamName(team1, 0), -12, contentY);
					} else {
						drawAlignedText(graphics, textStyle, 0, "-", -10, contentY);
						if (currentTable.hasFlag(currentTable.stage, 3)) {
							if (currentTable.fixtures[slot][0][2] != -1) {
								// On the second leg of a stage with flags 2 and 3, this slot holds
								// totals and the sides are swapped relative to the previous slot.
								// Each side's leg score is this slot's figure minus the opposite
								// column of slot-1. Example: [2]=3 here with [3]=1 in the previous
								// slot shows 2.
								if (currentTable.hasFlag(currentTable.stage, 2) && currentTable.leg == 2) {
									drawAlignedText(graphics, textStyle, 0, game.teamName(team0, 0) + " " + (currentTable.fixtures[slot][rowNo + animFrame][2] - currentTable.fixtures[slot - 1][rowNo + animFrame][3]) + " ", -11, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + (currentTable.fixtures[slot][rowNo + animFrame][3] - currentTable.fixtures[slot - 1][rowNo + animFrame][2]) + " " + game.teamName(team1, 0), -12, contentY);
								} else {
									drawAlignedText(graphics, textStyle, 0, game.teamName(team0, 0) + " " + currentTable.fixtures[slot][rowNo + animFrame][2] + " ", -11, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + currentTable.fixtures[slot][rowNo + animFrame][3] + " " + game.teamName(team1, 0), -12, contentY);
								}
								// -99 in [5] marks a fixture with no extra result line. Values
								// between -98 and -1 in [4] or [5] are printed negated with label
								// (0,12,4); otherwise they are printed as stored with label
								// (0,12,5). Example: -4 and -3 prints "(4-3" followed by the
								// label.
								if (currentTable.fixtures[slot][rowNo + animFrame][5] != -99) {
									if ((currentTable.fixtures[slot][rowNo + animFrame][4] < 0 && currentTable.fixtures[slot][rowNo + animFrame][4] > -99) || (currentTable.fixtures[slot][rowNo + animFrame][5] < 0 && currentTable.fixtures[slot][rowNo + animFrame][5] > -99)) {
										drawAlignedText(graphics, -3, 0, "(" + (-1 * currentTable.fixtures[slot][rowNo + animFrame][4]) + "-" + (-1 * currentTable.fixtures[slot][rowNo + animFrame][5]) + getText(0, 12, 4) + ".)", -10, contentY + 15);
									} else {
										drawAlignedText(graphics, -3, 0, "(" + currentTable.fixtures[slot][rowNo + animFrame][4] + "-" + currentTable.fixtures[slot][rowNo + animFrame][5] + getText(0, 12, 5) + ".)", -10, contentY + 15);
									}
								}
							}
						} else {
							drawAlignedText(graphics, textStyle, 0, game.teamName(team0, 0) + " " + currentTable.fixtures[slot][rowNo + animFrame][2] + " ", -11, contentY);
							drawAlignedText(graphics, textStyle, 0, "" + currentTable.fixtures[slot][rowNo + animFrame][3] + " " + game.teamName(team1, 0), -12, contentY);
						}
					}
					// The outer columns show the other leg's pair of numbers. Before the round is
					// played they come swapped from the previous slot; after it, they come from
					// this slot. The right one is aligned so it ends at 319 - colWidth/2, using
					// smallFont.drawString's return with -1,-1 coordinates as the text width.
					if (currentTable.hasFlag(currentTable.stage, 2) && currentTable.leg >= 2) {
						if (currentTable.fixtures[slot][0][2] == -1) {
							drawAlignedText(graphics, -3, 0, "" + currentTable.fixtures[slot - 1][rowNo + animFrame][3], colWidth / 2 + 1, contentY);
							drawAlignedText(graphics, -3, 0, "" + currentTable.fixtures[slot - 1][rowNo + animFrame][2], 319 - colWidth / 2 - smallFont.drawString("" + currentTable.fixtures[slot - 1][rowNo + animFrame][2], graphics, -1, -1), contentY);
						} else {
							drawAlignedText(graphics, -3, 0, "" + currentTable.fixtures[slot][rowNo + animFrame][2], colWidth / 2 + 1, contentY);
							drawAlignedText(graphics, -3, 0, "" + currentTable.fixtures[slot][rowNo + animFrame][3], 319 - colWidth / 2 - smallFont.drawString("" + currentTable.fixtures[slot][rowNo + animFrame][3], graphics, -1, -1), contentY);
						}
					}
					// The extra result line takes another 15 pixels. choiceIndex counts these
					// lines so the page bookkeeping below can adjust.
					if (currentTable.hasFlag(currentTable.stage, 3) && currentTable.fixtures[slot][rowNo + animFrame][5] != -99) {
						contentY += 15;
						choiceIndex++;
					}
				}
				contentY += 15;
				// Extra result lines used screen space, so their count moves scrollLimit up and
				// rowCount down. Once the fixtures run out, scrollLimit becomes -1 and contentY
				// and choiceIndex return to 0 before leaving.
				if (currentTable.hasFlag(currentTable.stage, 3) && (contentY > 195 || rowNo + animFrame + 1 > currentTable.fixtures[slot].length - 1)) {
					scrollLimit += choiceIndex;
					rowCount -= choiceIndex;
					if (rowNo + animFrame + 1 > currentTable.fixtures[slot].length - 1) {
						scrollLimit = -1;
						contentY = 0;
						choiceIndex = 0;
					}
					return;
				}
				if (rowNo + animFrame == scrollLimit) {
					return;
				}
			} else if (rowNo < rowCount || rowNo == -1) {
				graphics.setColor(8619396);
				textStyle = -4;
				// Starts the row one pixel lower so the separator at contentY-1 sits on the row's
				// top edge.
				contentY++;
				selectedIndex = 0;
				// Runs once per layout column, but data rows are drawn on the first pass only;
				// handled skips the rest. Only the header draws one label per column.
				while (selectedIndex < Integer.parseInt(getText(recordIndex, kind + 1, 0))) {
					graphics.setColor(-10064462);
					if (screenId == 15 && rowNo == 2) {
						// Graphics stroke style 1 is dotted. This draws a dotted separator under
						// row 2 of screen 15 and restores solid lines afterwards.
						graphics.setStrokeStyle(1);
						graphics.setColor(255, 255, 255);
						graphics.drawLine(0, contentY - 1, 320, contentY - 1);
						graphics.setStrokeStyle(0);
					} else if (screenId != 42) {
						graphics.drawLine(0, contentY - 1, 320, contentY - 1);
					}
					Integer.parseInt(getText(recordIndex, kind + 1, 0));
					if (rowNo == -1) {
						// Header labels come from text kind of the record, placed at their layout
						// column. For example, entry 5 gives x = 29*5+2 = 147.
						drawAlignedText(graphics, -4, 0, getText(recordIndex, kind, selectedIndex), colWidth * Integer.parseInt(getText(recordIndex, kind + 1, 1 + selectedIndex)) + 2, contentY);
					} else if (!handled) {
						if (screenId != 8 && screenId != 10 && screenId != 44 && screenId != 41 && screenId != 43 && screenId != 45 && screenId != 46 && screenId != 56) {
							if (screenId == 15) {
								textStyle = -4;
								CompRule intRef;
								// When competition 7 has stage -1, a single text replaces the
								// table. Otherwise the table is sorted before tableOrder[rowNo] is
								// read, on every row.
								if ((intRef = game.getComp(7)).stage == -1) {
									drawAlignedText(graphics, -4, 0, getText(0, 28, 7), colWidth + 2, contentY);
								} else {
									game.sortTable(cursor2, 7);
									short team0;
									if ((team0 = game.tableOrder[rowNo]) == activeIndex) {
										textStyle = -6;
									}
									drawAlignedText(graphics, textStyle, 0, fitNameToWidth(0, team0, colWidth * 4 - 2), colWidth + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + teams[team0].played(game.getComp(7), 0), colWidth * 5 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + teams[team0].resultCount(3, game.getComp(7), 0), colWidth * 6 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + teams[team0].resultCount(1, game.getComp(7), 0), colWidth * 7 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + teams[team0].resultCount(0, game.getComp(7), 0), colWidth * 8 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + teams[team0].goalDifference(game.getComp(7), 0), colWidth * 9 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + teams[team0].points(game.getComp(7), 0), colWidth * 10 + 2, contentY);
								}
								handled = true;
							} else if (screenId == 16) {
								// Scorers are paged 10 per lastX. rankingData[3] holds the team,
								// [4] the player, and [1] and [0] the shown numbers. A [4] below 0
								// marks the end of the list.
								if (game.scorers.lists[0].count > 0 && game.rankingData[4][rowNo + lastX * 10] > -1) {
									textStyle = -4;
									if (game.rankingData[3][rowNo + lastX * 10] == activeIndex) {
										textStyle = -6;
									}
									if (rowNo == cursorRow) {
										activeIndex2 = game.rankingData[3][rowNo + lastX * 10];
										actionResult = game.playerIndex(game.rankingData[3][rowNo + lastX * 10], game.rankingData[4][rowNo + lastX * 10]);
									}
									drawAlignedText(graphics, textStyle, 0, "" + playerName(0, game.rankingData[3][rowNo + lastX * 10], game.rankingData[4][rowNo + lastX * 10], colWidth * 3 - 2, false), colWidth + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, fitNameToWidth(0, game.rankingData[3][rowNo + lastX * 10], colWidth * 4 - 2), colWidth * 4 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + game.rankingData[1][rowNo + lastX * 10], colWidth * 8 + 2, contentY);
									if (cursor2 == 0) {
										drawAlignedText(graphics, textStyle, 0, "" + formatRating(game.rankingData[3][rowNo + lastX * 10], game.playerIndex(game.rankingData[3][rowNo + lastX * 10], game.rankingData[4][rowNo + lastX * 10])), colWidth * 9 + 2, contentY);
									} else {
										drawAlignedText(graphics, textStyle, 0, "" + game.rankingData[0][rowNo + lastX * 10], colWidth * 9 + 2, contentY);
									}
									handled = true;
								} else {
									drawAlignedText(graphics, -4, 0, getText(1, 13, 8), -10, contentY);
									foundIndex = -1;
									rowCount = rowNo;
									rowNo = 1000;
									// Stops both loops when the scorer list runs out. rowCount
									// becomes the rows drawn, 1000 ends the outer loop and also
									// suppresses the row number below, and 10000 ends the column
									// loop.
									selectedIndex = 10000;
								}
							} else if (screenId == 17) {
								textStyle = -4;
								// Group tables page by half the group size, so on the second page
								// (lastX 1) row r stands for position r + groupSize/2.
								if (game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)] == activeIndex) {
									textStyle = -6;
								}
								if (rowNo == cursorRow) {
									activeIndex2 = game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)];
								}
								if (cursor2 == 1) {
									drawAlignedText(graphics, textStyle, 0, fitNameToWidth(0, game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)], colWidth * 3 - 2), colWidth + 2, contentY);
								} else {
									drawAlignedText(graphics, textStyle, 0, fitNameToWidth(0, game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)], colWidth * 4 - 2), colWidth + 2, contentY);
								}
								// cursor2 selects which figure the column shows. Value 6 is money,
								// 2 adds thousands grouping above 1000, 7 shows a level label, and
								// 0 and 1 show team summary columns.
								switch (cursor2) {
								case 0:
									drawAlignedText(graphics, textStyle, 0, teams[game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)]].summary(), colWidth * 5 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + game.rankingData[1][rowNo + lastX * (game.groupSizes[category] / 2)] + "/1", colWidth * 9 + 2, contentY);
									break;

								case 1:
									drawAlignedText(graphics, textStyle, 0, "" + game.rankingData[0][rowNo + lastX * (game.groupSizes[category] / 2)], colWidth * 4 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + (teams[game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)]].strength() + 100), colWidth * 6 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + teams[game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)]].morale(), colWidth * 7 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + teams[game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)]].fitness(), colWidth * 8 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + game.rankingData[1][rowNo + lastX * (game.groupSizes[category] / 2)] + "/1", colWidth * 9 + 2, contentY);
									break;

								case 7:
									drawAlignedText(graphics, textStyle, 0, getLevelLabel(game.rankingData[0][rowNo + lastX * (game.groupSizes[category] / 2)]), colWidth * 5 + 2, contentY);
									break;

								default:
									if (cursor2 == 6) {
										drawAlignedText(graphics, textStyle, 0, "" + getCurrencySymbol() + game.formatMoney(game.rankingData[0][rowNo + lastX * (game.groupSizes[category] / 2)], 2), colWidth * 5 + 2, contentY);
									} else if (cursor2 == 2) {
										statusText2 = "" + game.rankingData[0][rowNo + lastX * (game.groupSizes[category] / 2)];
										if (game.rankingData[0][rowNo + lastX * (game.groupSizes[category] / 2)] > 1000) {
											statusText2 = formatThousands(statusText2);
										}
										drawAlignedText(graphics, textStyle, 0, statusText2, colWidth * 5 + 2, contentY);
									} else {
										drawAlignedText(graphics, textStyle, 0, "" + game.rankingData[0][rowNo + lastX * (game.groupSizes[category] / 2)], colWidth * 5 + 2, contentY);
									}
									drawAlignedText(graphics, textStyle, 0, "" + game.rankingData[1][rowNo + lastX * (game.groupSizes[category] / 2)] + "/1", colWidth * 9 + 2, contentY);
									break;
								}
								handled = true;
							} else if (screenId == 18) {
								textStyle = -4;
								if (game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)] == activeIndex) {
									textStyle = -6;
								}
								if (rowNo == cursorRow) {
									activeIndex2 = game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)];
								}
								statusText2 = game.personName(teams[game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)]].managerId, 0, game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)]);
								drawAlignedText(graphics, textStyle, 0, clipTextToWidth(colWidth * 3, statusText2), colWidth + 2, contentY);
								drawAlignedText(graphics, textStyle, 0, fitNameToWidth(0, game.rankingData[3][rowNo + lastX * (game.groupSizes[category] / 2)], colWidth * 4 - 2), colWidth * 5 + 2, contentY);
								if (cursor2 < 4) {
									drawAlignedText(graphics, textStyle, 0, "" + game.toPercent(game.rankingData[0][rowNo + lastX * (game.groupSizes[category] / 2)], false) + "%", colWidth * 9 + 2, contentY);
								} else {
									drawAlignedText(graphics, textStyle, 0, "" + teams[game.rankingData[3][rowNo]].played(game.compOfTeam(game.rankingData[3][rowNo]), 0), colWidth * 9 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + game.rankingData[0][rowNo + lastX * (game.groupSizes[category] / 2)], colWidth * 10 + 2, contentY);
								}
								handled = true;
							} else if (screenId == 24) {
								if (rowNo == cursorRow) {
									activeIndex2 = game.rankingData[3][rowNo + lastX * 10];
								}
								textStyle = -4;
								// Rows after 4 are drawn in style -15. A selectedPlayers entry of
								// -1 leaves the row empty.
								if (rowNo > 4) {
									textStyle = -15;
								}
								if (game.selectedPlayers[rowNo] > -1) {
									drawAlignedText(graphics, textStyle, 0, playerName(0, activeIndex, game.selectedPlayers[rowNo], colWidth * 4 - 2, false), colWidth + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + formatPositions(activeIndex, game.selectedPlayers[rowNo], false), colWidth * 5 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, game.playerField(teams[activeIndex].playerCode(game.playerIndex(activeIndex, game.selectedPlayers[rowNo])), 11), colWidth * 8 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, "" + game.playerStat(teams[activeIndex].playerCode(game.playerIndex(activeIndex, game.selectedPlayers[rowNo])), 34, activeIndex, 7), colWidth * 9 + 2, contentY);
								}
								handled = true;
							} else if (screenId == 93) {
								if (rowNo == cursorRow) {
									activeIndex2 = game.rankingData[3][rowNo + lastX * 10];
								}
								if (lastKey == 0 && game.homeList[rowNo] > -1 || game.awayList[rowNo] > -1) {
									if (lastKey == 0) {
										drawAlignedText(graphics, -4, 0, playerName(0, activeIndex, game.homeList[rowNo], colWidth * 4 - 2, false), colWidth + 2, contentY);
										drawAlignedText(graphics, -4, 0, "" + formatPositions(activeIndex, game.homeList[rowNo], false), colWidth * 5 + 2, contentY);
										drawAlignedText(graphics, -4, 0, game.playerField(teams[activeIndex].playerCode(game.playerIndex(activeIndex, game.homeList[rowNo])), 11), colWidth * 8 + 2, contentY);
										drawAlignedText(graphics, -4, 0, "" + game.playerStat(teams[activeIndex].playerCode(game.playerIndex(activeIndex, game.homeList[rowNo])), 34, activeIndex, 3), colWidth * 9 + 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, playerName(0, activeIndex, game.awayList[rowNo], colWidth * 4 - 2, false), colWidth + 2, contentY);
										drawAlignedText(graphics, -4, 0, "" + formatPositions(activeIndex, game.awayList[rowNo], false), colWidth * 5 + 2, contentY);
										drawAlignedText(graphics, -4, 0, game.playerField(teams[activeIndex].playerCode(game.playerIndex(activeIndex, game.awayList[rowNo])), 11), colWidth * 8 + 2, contentY);
										drawAlignedText(graphics, -4, 0, "" + game.playerStat(teams[activeIndex].playerCode(game.playerIndex(activeIndex, game.awayList[rowNo])), 34, activeIndex, 2), colWidth * 9 + 2, contentY);
									}
								}
								handled = true;
							} else if (screenId == 90) {
								if (rowNo == cursorRow) {
									activeIndex2 = game.teamIds[rowNo];
								}
								drawAlignedText(graphics, -4, 0, "" + game.getString(2, 10, rowNo), 2, contentY);
								drawAlignedText(graphics, -4, 0, "" + game.getString(2, 11, rowNo), colWidth * 4 + 2, contentY);
								handled = true;
							} else if (screenId == 73) {
								if (rowNo == cursorRow) {
									activeIndex2 = game.teamIds[rowNo];
								}
								final String[] lineInfo = game.rowTexts(rowNo);
								drawAlignedText(graphics, -4, 0, lineInfo[0], colWidth + 2, contentY);
								drawAlignedText(graphics, -4, 0, lineInfo[1], colWidth * 5 + 2, contentY);
								drawAlignedText(graphics, -4, 0, lineInfo[2], colWidth * 9 + 2, contentY);
								handled = true;
							} else if (screenId == 77) {
								textStyle = -4;
								if (game.rankings[rowNo][0] == activeIndex) {
									textStyle = -6;
								}
								if (game.rankings[rowNo][0] > -1) {
									drawAlignedText(graphics, textStyle, 0, game.teamName(game.rankings[rowNo][0], 0), 1, contentY);
									drawAlignedText(graphics, textStyle, 0, getText(7, 17, game.confederation(game.rankings[rowNo][0])), colWidth * 4 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, game.rankings[rowNo][1] + "%", colWidth * 9 + 2, contentY);
								}
								handled = true;
							} else if (screenId == 64) {
								int tableRow;
								if (lastX == 1) {
									tableRow = rowNo + game.groupSizes[category] / 2;
								} else {
									tableRow = rowNo;
								}
								final short team0 = game.tableOrder[tableRow];
								textStyle = -4;
								if (team0 == activeIndex) {
									textStyle = -6;
								}
								drawAlignedText(graphics, textStyle, 0, game.teamName(team0, 0), colWidth + 2, contentY);
								drawAlignedText(graphics, textStyle, 0, "" + teams[team0].played(game.getComp(category), 0), colWidth * 5 + 2, contentY);
								drawAlignedText(graphics, textStyle, 0, "" + teams[team0].resultCount(3, game.getComp(category), 0), colWidth * 6 + 2, contentY);
								drawAlignedText(graphics, textStyle, 0, "" + teams[team0].resultCount(1, game.getComp(category), 0), colWidth * 7 + 2, contentY);
								drawAlignedText(graphics, textStyle, 0, "" + teams[team0].resultCount(0, game.getComp(category), 0), colWidth * 8 + 2, contentY);
								int arrayValue;
								if ((arrayValue = teams[team0].goalDifference(game.getComp(category), 0)) < -9) {
									// two-digit negatives get a hand-drawn minus sign to fit the column
									graphics.drawLine(colWidth * 9 + 1, contentY + 7, colWidth * 9 + 3, contentY + 7);
									drawAlignedText(graphics, textStyle, 0, "" + (arrayValue * -1), colWidth * 9 + 5, contentY);
								} else {
									drawAlignedText(graphics, textStyle, 0, "" + arrayValue, colWidth * 9 + 2, contentY);
								}
								drawAlignedText(graphics, textStyle, 0, "" + teams[team0].points(game.getComp(category), 0), colWidth * 10 + 2, contentY);
								handled = true;
							} else if (screenId == 91) {
								int team0;
								// On the first pass each visible row's team is stored in
								// slotValues, 12 rows per page. If the stored team no longer holds
								// that player, the team is looked up again for this draw only; the
								// cached value is kept.
								if (!cacheFilled) {
									team0 = game.teamOfPlayer(game.playerLists[dragStartY][rowNo + cursor2 * 12]);
									slotValues[rowNo] = team0;
								} else {
									team0 = slotValues[rowNo];
								}
								textStyle = -4;
								if (team0 == activeIndex) {
									textStyle = -6;
								}
								int tempValue;
								if ((tempValue = game.playerIndex(team0, game.playerLists[dragStartY][rowNo + cursor2 * 12])) == -1) {
									team0 = game.teamOfPlayer(game.playerLists[dragStartY][rowNo + cursor2 * 12]);
									tempValue = game.playerIndex(team0, game.playerLists[dragStartY][rowNo + cursor2 * 12]);
								}
								drawAlignedText(graphics, textStyle, 0, playerName(0, team0, tempValue, colWidth * 3 - 2, true), 2, contentY);
								drawAlignedText(graphics, textStyle, 0, fitNameToWidth(0, team0, colWidth * 4 - 2), colWidth * 3 + 2, contentY);
								if (itemCount == 0) {
									drawAlignedText(graphics, textStyle, 0, "" + formatPositions(team0, tempValue, true), colWidth * 7 + 2, contentY);
									drawAlignedText(graphics, textStyle, 0, game.playerField(game.playerLists[dragStartY][rowNo + cursor2 * 12], 11), colWidth * 10 + 2, contentY);
								} else if (itemCount == 1) {
									drawAlignedText(graphics, -4, 0, game.playerField(teams[team0].playerCode(tempValue), 2), colWidth * 7 + 2, contentY);
									if (game.isCustomTeam(team0)) {
										drawAlignedText(graphics, -4, 0, game.formatMoney(game.playerStat(teams[team0].playerCode(tempValue), 31, team0, -1), 1), colWidth * 9 + 2, contentY);
									} else if (game.usesAltValue(team0)) {
										drawAlignedText(graphics, -4, 0, game.formatMoney(game.altValue(team0, teams[team0].playerCode(tempValue)), 1), colWidth * 9 + 2, contentY);
									} else if (team0 >= game.totalTeams - game.nationalTeams) {
										drawAlignedText(graphics, -4, 0, game.formatMoney(game.nationalValue(team0, teams[team0].playerCode(tempValue)), 1), colWidth * 9 + 2, contentY);
									} else {
										drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.clubValue(team0, teams[team0].playerCode(tempValue)), 1), colWidth * 9 + 2, contentY);
									}
								}
								if (rowNo == cursorRow) {
									actionResult = tempValue;
									currentCode = teams[team0].playerCode(tempValue);
									activeTeam = team0;
								}
								handled = true;
							} else if (screenId == 42) {
								// Fields still -1 in chosenIds show the (0,18,3) placeholder text.
								statusText2 = getText(0, 18, 3);
								if (kind == 0) {
									drawAlignedText(graphics, -4, 0, game.getString(2, 1, chosenIds[0]), 2, contentY);
									if (chosenIds[1] == -1) {
										drawAlignedText(graphics, -4, 0, statusText2, colWidth * 2 + 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, game.getString(2, 5, chosenIds[1]), colWidth * 2 + 2, contentY);
									}
								} else if (kind == 2) {
									if (chosenIds[2] == -1) {
										drawAlignedText(graphics, -4, 0, statusText2, 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, getText(5, 14, chosenIds[2]), 2, contentY);
									}
									if (chosenIds[3] == -1) {
										drawAlignedText(graphics, -4, 0, statusText2, colWidth * 2 + 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, getText(5, 17, chosenIds[3]), colWidth * 2 + 1, contentY);
									}
									if (chosenIds[4] == -1) {
										drawAlignedText(graphics, -4, 0, statusText2, colWidth * 6 + 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, getText(5, 18, chosenIds[4]), colWidth * 6 + 2, contentY);
									}
									if (chosenIds[5] == -1) {
										drawAlignedText(graphics, -4, 0, statusText2, colWidth * 9 + 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, getText(5, 19, chosenIds[5]), colWidth * 9 + 2, contentY);
									}
								} else if (kind >= 4 && kind <= 10) {
									// Kinds 4 and 8 use chosenIds 6..9, and kinds 6 and 10 use
									// 10..13.
									int anotherInt = 6;
									if (kind == 6 || kind == 10) {
										anotherInt = 10;
									}
									if (chosenIds[anotherInt] == -1) {
										drawAlignedText(graphics, -4, 0, statusText2, 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, getText(5, 18, chosenIds[anotherInt]), 2, contentY);
									}
									if (chosenIds[anotherInt + 1] == -1) {
										drawAlignedText(graphics, -4, 0, statusText2, colWidth * 3 + 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, getText(5, 18, chosenIds[anotherInt + 1]), colWidth * 3 + 2, contentY);
									}
									if (chosenIds[anotherInt + 2] == -1) {
										drawAlignedText(graphics, -4, 0, statusText2, colWidth * 6 + 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, getText(5, 18, chosenIds[anotherInt + 2]), colWidth * 6 + 2, contentY);
									}
									if (chosenIds[anotherInt + 3] == -1) {
										drawAlignedText(graphics, -4, 0, statusText2, colWidth * 9 + 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, getText(5, 18, chosenIds[anotherInt + 3]), colWidth * 9 + 2, contentY);
									}
								} else if (kind == 12) {
									if (chosenIds[14] == -1) {
										drawAlignedText(graphics, -4, 0, statusText2, 2, contentY);
									} else {
										drawAlignedText(graphics, -4, 0, getText(5, 20, chosenIds[14]), 2, contentY);
									}
									drawLetterPicker(graphics, colWidth * 4 + 4, contentY, slotValues, true);
									// Returning here ends the whole draw at once. Nothing after
									// this point runs for the kind 12 row: no row number, no
									// contentY step, no backdrop. It must stay the last row of the
									// form.
									return;
								}
							}
						} else {
							if (rowNo == cursorRow) {
								actionResult = optionValue;
								activeTeam = activeIndex2;
							}
							if (screenId != 44 && screenId != 43 && screenId != 41 && screenId != 45) {
								if (screenId != 46 && screenId != 56) {
									if (itemCount != 2 && (screenId != 10 || itemCount != 0)) {
										int rankCode;
										// Codes of 11 and up show the (0,2,11) text followed by
										// code-10, so 13 shows 3. Lower codes show the first two
										// characters of a country string. -1 shows nothing.
										if ((rankCode = playerFlagIndex(activeIndex2, teams[activeIndex2].playerCode(optionValue))) >= 11) {
											drawAlignedText(graphics, -4, 0, getText(0, 2, 11) + (rankCode - 10), 1, contentY);
										} else if (rankCode != -1) {
											drawAlignedText(graphics, -4, 0, game.getString(2, 1, Integer.parseInt(game.getString(3, teams[activeIndex2].countryIndex, rankCode))).substring(0, 2), 1, contentY);
										}
										drawAlignedText(graphics, -4, 0, game.playerField(teams[activeIndex2].playerCode(optionValue), 29), colWidth + 2, contentY);
									}
									if (itemCount != 2 && (screenId != 10 || itemCount != 0)) {
										if (itemCount != 0 && itemCount != 3) {
											if (itemCount == 1) {
												if (isStarter(teams[activeIndex2].playerCode(optionValue))) {
													// Starters get an asterisk and font 1. The name is
													// shortened by the width of "**" so the marked name
													// fits the same column.
													drawAlignedText(graphics, -4, 1, '*' + playerName(1, activeIndex2, optionValue, colWidth * 3 - 3 - measureText(1, "**"), true), colWidth * 2 + 2, contentY);
												} else {
													drawAlignedText(graphics, -4, 0, playerName(0, activeIndex2, optionValue, colWidth * 3 - 2, true), colWidth * 2 + 2, contentY);
												}
												drawAlignedText(graphics, -4, 0, "" + game.playerField(teams[activeIndex2].playerCode(optionValue), 16), colWidth * 5 + 2, contentY);
												drawAlignedText(graphics, -4, 0, "" + game.playerField(teams[activeIndex2].playerCode(optionValue), 21), colWidth * 6 + 2, contentY);
												if (!game.isCustomTeam(activeIndex2)) {
													drawAlignedText(graphics, -4, 0, formatRating(activeIndex2, optionValue), colWidth * 9 + 2, contentY);
												} else {
													drawAlignedText(graphics, -4, 0, "" + playerInfo(activeIndex2, optionValue), colWidth * 7 + 2, contentY);
												}
												drawAlignedText(graphics, -4, 0, formatRating(activeIndex2, optionValue), colWidth * 9 + 2, contentY);
											}
										} else {
											if (isStarter(teams[activeIndex2].playerCode(optionValue))) {
												drawAlignedText(graphics, -4, 1, '*' + playerName(1, activeIndex2, optionValue, colWidth * 3 - 3 - measureText(1, "**"), true), colWidth * 2 + 2, contentY);
											} else {
												drawAlignedText(graphics, -4, 0, playerName(0, activeIndex2, optionValue, colWidth * 3 - 2, true), colWidth * 2 + 2, contentY);
											}
											if (itemCount == 3) {
												// The attribute is shown as 100 - (15 - attr)*5
												// percent. For example, 15 gives 100%, 12 gives 85%,
												// and 0 gives 25%.
												drawAlignedText(graphics, -4, 0, "" + (100 - (15 - game.playerAttr(teams[activeIndex2].playerCode(optionValue), 15)) * 5) + "% ", colWidth * 5 + 2, contentY);
												drawAlignedText(graphics, -4, 0, game.formatValue(game.playerStat(teams[activeIndex2].playerCode(optionValue), 32, activeIndex2, -1), false), colWidth * 8 + 2, contentY);
												drawAlignedText(graphics, -4, 0, "" + game.toPercent(game.playerAttr(teams[activeIndex2].playerCode(optionValue), 14), true), colWidth * 10 + 2, contentY);
											} else {
												drawAlignedText(graphics, -4, 0, formatPositions(activeIndex2, optionValue, true), colWidth * 5 + 2, contentY);
												drawAlignedText(graphics, -4, 0, game.formatMoney(game.playerStat(teams[activeIndex2].playerCode(optionValue), 31, activeIndex2, -1), 1), colWidth * 8 + 2, contentY);
												drawAlignedText(graphics, -4, 0, game.playerField(teams[activeIndex2].playerCode(optionValue), 11), colWidth * 10 + 2, contentY);
											}
										}
									} else {
										drawAlignedText(graphics, -4, 0, playerName(0, activeIndex2, optionValue, colWidth * 3 - 2, true), 1, contentY);
										if (screenId == 10 && itemCount == 0) {
											drawAlignedText(graphics, -4, 0, formatPositions(activeIndex2, optionValue, true), colWidth * 3 + 2, contentY);
											drawAlignedText(graphics, -4, 0, getText(3, 22 + game.positionGroup(optionValue), 0), colWidth * 6 + 2, contentY);
											// three form icons: negative form shows down arrows, positive shows stars
											int form;
											// Form is expected in -3..3. Example: -2 draws two
											// down arrows and one neutral icon, and 0 draws three
											// neutral icons.
											if ((form = game.playerForm(optionValue)) < 0) {
												graphics.drawImage(downImage, 320 - colWidth * 2, contentY + 2, 0);
												if (form < -1) {
													graphics.drawImage(downImage, 320 - colWidth * 4 / 3, contentY + 2, 0);
												}
												if (form == -3) {
													graphics.drawImage(downImage, 320 - colWidth * 2 / 3, contentY + 2, 0);
												} else {
													graphics.drawImage(iconSelect, 320 - colWidth * 2 / 3, contentY + 2, 0);
													if (form == -1) {
														graphics.drawImage(iconSelect, 320 - colWidth * 4 / 3, contentY + 2, 0);
													}
												}
											} else if (form > 0) {
												graphics.drawImage(starFullImage, 320 - colWidth * 2, contentY + 2, 0);
												if (form > 1) {
													graphics.drawImage(starFullImage, 320 - colWidth * 4 / 3, contentY + 2, 0);
												}
												if (form == 3) {
													graphics.drawImage(starFullImage, 320 - colWidth * 2 / 3, contentY + 2, 0);
												} else {
													graphics.drawImage(iconSelect, 320 - colWidth * 2 / 3, contentY + 2, 0);
													if (form == 1) {
														graphics.drawImage(iconSelect, 320 - colWidth * 4 / 3, contentY + 2, 0);
													}
												}
											} else {
												graphics.drawImage(iconSelect, 320 - colWidth * 2, contentY + 2, 0);
												graphics.drawImage(iconSelect, 320 - colWidth * 4 / 3, contentY + 2, 0);
												graphics.drawImage(iconSelect, 320 - colWidth * 2 / 3, contentY + 2, 0);
											}
										} else {
											// Eight stat columns start at colWidth*3. Status
											// coloring applies only to the player's own team.
											for (int j = 0; j < 8; j++) {
												textStyle = -4;
												if (activeIndex2 == activeIndex) {
													byte injuryType;
													if ((injuryType = game.playerStatus[optionValue][j]) == -1 && activeIndex2 == activeIndex) {
														textStyle = -7;
													} else if (injuryType == 1 && activeIndex2 == activeIndex) {
														textStyle = -8;
													}
												}
												drawAlignedText(graphics, textStyle, 0, statusText2 = "" + game.playerStat(teams[activeIndex2].playerCode(optionValue), 34, activeIndex2, j), colWidth * (3 + j * 1) + 2, contentY);
											}
										}
									}
								} else {
									int compValue1 = -4;
									if (screenId == 46) {
										// Shortlist pages hold 11 rows. [0] is the team and [1]
										// the player code, turned into the team's player index.
										activeIndex2 = game.shortList[rowNo + cursor2 * 11][0];
										optionValue = game.playerIndex(activeIndex2, game.shortList[rowNo + cursor2 * 11][1]);
									} else {
										activeIndex2 = creditB;
										// Screen 56 lists creditB's players and highlights the one
										// equal to cellIndex in style -6.
										if ((optionValue = game.teamPlayerIds[rowNo + cursor2 * 11]) == cellIndex) {
											compValue1 = -6;
										}
									}
									if (rowNo == cursorRow) {
										actionResult = optionValue;
										activeTeam = activeIndex2;
										currentCode = teams[activeTeam].playerCode(actionResult);
									}
									// A shortlist row whose team is -1 is drawn as an empty entry.
									if (activeIndex2 == -1) {
										drawAlignedText(graphics, compValue1, 0, getText(1, 13, 8), -10, contentY);
									} else {
										drawAlignedText(graphics, compValue1, 0, playerName(0, activeIndex2, optionValue, colWidth * 3 - 2, true), 1, contentY);
										if (itemCount != 2) {
											drawAlignedText(graphics, compValue1, 0, fitNameToWidth(0, activeIndex2, colWidth * 3 - 2), colWidth * 3 + 2, contentY);
										}
										if (itemCount == 0) {
											drawAlignedText(graphics, compValue1, 0, formatPositions(activeIndex2, optionValue, true), colWidth * 6 + 2, contentY);
											if (game.isCustomTeam(activeIndex2)) {
												drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.playerStat(teams[activeIndex2].playerCode(optionValue), 31, activeIndex2, -1), 1), colWidth * 9 + 2, contentY);
											} else if (game.usesAltValue(activeIndex2)) {
												drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.altValue(activeIndex2, teams[activeIndex2].playerCode(optionValue)), 1), colWidth * 9 + 2, contentY);
											} else if (game.isNationalTeam(activeIndex2)) {
												drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.nationalValue(activeIndex2, teams[activeIndex2].playerCode(optionValue)), 1), colWidth * 9 + 2, contentY);
											} else {
												drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.clubValue(activeIndex2, teams[activeIndex2].playerCode(optionValue)), 1), colWidth * 9 + 2, contentY);
											}
										} else if (itemCount == 1) {
											drawAlignedText(graphics, compValue1, 0, game.playerField(teams[activeIndex2].playerCode(optionValue), 11), colWidth * 10 + 2, contentY);
											drawAlignedText(graphics, compValue1, 0, game.playerField(teams[activeIndex2].playerCode(optionValue), 2), colWidth * 6 + 2, contentY);
											if (game.isCustomTeam(activeIndex2)) {
												drawAlignedText(graphics, compValue1, 0, game.playerField(teams[activeIndex2].playerCode(optionValue), 30), colWidth * 8 + 2, contentY);
											} else {
												drawAlignedText(graphics, compValue1, 0, game.describePlayer(teams[activeIndex2].playerCode(optionValue)), colWidth * 8 + 2, contentY);
											}
										} else if (itemCount == 2) {
											for (int j = 0; j < 8; j++) {
												drawAlignedText(graphics, compValue1, 0, statusText2 = "" + game.playerStat(teams[activeIndex2].playerCode(optionValue), 34, activeIndex2, j), colWidth * (3 + j * 1) + 2, contentY);
											}
										}
									}
								}
							} else {
								if (screenId != 43 && screenId != 44) {
									if (screenId == 41) {
										// Transfer targets page 10 rows per cursor2. Screen 45
										// asks findOffer for the next offer after the creditValue
										// offers already drawn.
										foundIndex = game.transferTargets[rowNo + cursor2 * 10][0];
									} else {
										foundIndex = game.findOffer(activeIndex, creditValue);
									}
									if (foundIndex != -1) {
										if (screenId == 41) {
											activeIndex2 = game.transferTargets[rowNo + cursor2 * 10][0];
											optionValue = game.playerIndex(game.transferTargets[rowNo + cursor2 * 10][0], game.transferTargets[rowNo + cursor2 * 10][1]);
										} else {
											activeIndex2 = game.transferOffers[foundIndex][2];
											optionValue = game.playerIndex(game.transferOffers[foundIndex][2], game.transferOffers[foundIndex][1]);
										}
										if (rowNo == cursorRow) {
											actionResult = optionValue;
											activeTeam = activeIndex2;
											currentCode = teams[activeTeam].playerCode(actionResult);
										}
										// Counting found offers makes each following row ask for
										// the next one.
										creditValue++;
									}
								} else {
									// step forward until the next listed player is found
									boolean searching = true;
									int step = 1;
									final int start = optionValue;
									do {
										int values[];
										// When values[1] is -1, the search retries from start+1,
										// start+2 and so on. It stops on the first index found, or
										// when foundIndex comes back -1.
										foundIndex = (values = advanceToken(optionValue, rowNo, false))[0];
										if ((optionValue = values[1]) == -1) {
											optionValue = start + step;
										} else {
											searching = false;
										}
										if (foundIndex == -1) {
											searching = false;
										}
										step++;
									} while (searching);
								}
								if ((screenId == 43 || screenId == 44) && rowNo == cursorRow) {
									actionResult = optionValue;
									activeTeam = activeIndex2;
									currentCode = teams[activeTeam].playerCode(actionResult);
								}
								if (foundIndex == -1) {
									drawAlignedText(graphics, textStyle, 0, getText(1, 13, 8), -10, contentY);
								} else {
									if (screenId == 41 && activeIndex == game.transferTargets[rowNo + cursor2 * 10][0]) {
										textStyle = -6;
									}
									drawAlignedText(graphics, textStyle, 0, playerName(0, activeIndex2, optionValue, colWidth * 3 - 2, true), 1, contentY);
									if (itemCount != 2) {
										drawAlignedText(graphics, textStyle, 0, fitNameToWidth(0, activeIndex2, colWidth * 3 - 2), colWidth * 3 + 2, contentY);
									}
									if (itemCount == 0) {
										drawAlignedText(graphics, textStyle, 0, formatPositions(activeIndex2, optionValue, true), colWidth * 6 + 2, contentY);
										if (game.isCustomTeam(activeIndex2)) {
											drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.playerStat(teams[activeIndex2].playerCode(optionValue), 31, activeIndex2, -1), 1), colWidth * 9 + 2, contentY);
										} else if (game.usesAltValue(activeIndex2)) {
											drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.altValue(activeIndex2, teams[activeIndex2].playerCode(optionValue)), 1), colWidth * 9 + 2, contentY);
										} else if (game.isNationalTeam(activeIndex2)) {
											drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.nationalValue(activeIndex2, teams[activeIndex2].playerCode(optionValue)), 1), colWidth * 9 + 2, contentY);
										} else {
											drawAlignedText(graphics, textStyle, 0, game.formatMoney(game.clubValue(activeIndex2, teams[activeIndex2].playerCode(optionValue)), 1), colWidth * 9 + 2, contentY);
										}
									} else if (itemCount == 1) {
										drawAlignedText(graphics, textStyle, 0, game.playerField(teams[activeIndex2].playerCode(optionValue), 11), colWidth * 10 + 2, contentY);
										drawAlignedText(graphics, textStyle, 0, game.playerField(teams[activeIndex2].playerCode(optionValue), 2), colWidth * 6 + 2, contentY);
										if (game.isCustomTeam(activeIndex2)) {
											drawAlignedText(graphics, textStyle, 0, game.playerField(teams[activeIndex2].playerCode(optionValue), 30), colWidth * 8 + 2, contentY);
										} else {
											drawAlignedText(graphics, textStyle, 0, game.describePlayer(teams[activeIndex2].playerCode(optionValue)), colWidth * 8 + 2, contentY);
										}
									} else if (itemCount == 2) {
										for (int j = 0; j < 8; j++) {
											drawAlignedText(graphics, textStyle, 0, statusText2 = "" + game.playerStat(teams[activeIndex2].playerCode(optionValue), 34, activeIndex2, j), colWidth * (3 + j * 1) + 2, contentY);
										}
									}
								}
							}
							optionValue++;
							// Ends the list after this row. Screens 8 and 10 stop once the index
							// reaches maxValue; the others stop when no entry was found, except
							// screen 8. rowCount keeps the number of rows drawn so far, and 999
							// pushes rowNo past it so the loop exits.
							if (optionValue >= maxValue && (screenId == 8 || screenId == 10) || foundIndex == -1 && screenId != 8) {
								rowCount = rowNo;
								rowNo = 999;
							}
							handled = true;
						}
					}
					selectedIndex++;
				}
				// Each row is one season, labelled with the base year plus rowNo. subStates 60 and
				// 61 use category as the table, 65 with itemSubType 5 or 6 uses that table, 4 uses
				// table 7, and anything else uses 0.
				if (screenId == 72 && rowNo != -1) {
					drawAlignedText(graphics, -4, 1, "" + (2010 + rowNo), 21, contentY);
					int table = 0;
					if (subState != 61 && subState != 60) {
						if (subState == 65 && itemSubType == 5) {
							table = 5;
						} else if (subState == 65 && itemSubType == 6) {
							table = 6;
						} else if (subState == 4) {
							table = 7;
						}
					} else {
						table = category;
					}
					// cursor2 1 on subStates 60 and 61 shows a player and a number from
					// yearAwards. Otherwise two teams from yearChampions are shown, only when the
					// first one resolves to a team.
					if (cursor2 == 1 && (subState == 61 || subState == 60)) {
						if (game.yearAwards[table][rowNo][0] != -1) {
							int nameStyle = -4;
							if (game.teamOfCode(game.yearAwards[table][rowNo][0]) == activeIndex) {
								nameStyle = -6;
							}
							drawAlignedText(graphics, nameStyle, 0, playerName(0, 0, game.yearAwards[table][rowNo][0], 116, false), colWidth * 3 + 2, contentY);
							textStyle = -4;
							if (game.teamOfCode(game.yearAwards[table][rowNo][1]) == activeIndex) {
								textStyle = -6;
							}
							drawAlignedText(graphics, textStyle, 0, "" + game.yearAwards[table][rowNo][1], colWidth * 9 + 2, contentY);
						}
					} else if (game.teamOfCode(game.yearChampions[table][rowNo][0]) != -1) {
						int nameStyle = -4;
						if (game.teamOfCode(game.yearChampions[table][rowNo][0]) == activeIndex) {
							nameStyle = -6;
						}
						drawAlignedText(graphics, nameStyle, 0, fitNameToWidth(0, game.teamOfCode(game.yearChampions[table][rowNo][0]), 116), colWidth * 3 + 2, contentY);
						textStyle = -4;
						if (game.teamOfCode(game.yearChampions[table][rowNo][1]) == activeIndex) {
							textStyle = -6;
						}
						drawAlignedText(graphics, textStyle, 0, fitNameToWidth(0, game.teamOfCode(game.yearChampions[table][rowNo][1]), 116), colWidth * 7 + 2, contentY);
					}
				} else if (rowNo != 1000) {
					// Row numbers continue across pages: 11 per page for generic lists, 10 on
					// screen 16, and the full or half group size on group tables.
					if (screenId != 64 && screenId != 16 && screenId != 17 && screenId != 18 || rowNo == -1) {
						if (screenId != 10 && screenId != 8 && screenId != 41 && screenId != 92 && screenId != 42 && screenId != 43 && screenId != 44
								&& screenId != 45 && screenId != 46 && screenId != 56 && screenId != 77 && screenId != 90 && screenId != 91
								&& rowNo != -1) {
							drawAlignedText(graphics, -4, 0, "" + (rowNo + 1 + lastX * 11) + ".", 1, contentY);
						}
					} else if (screenId == 16) {
						drawAlignedText(graphics, -4, 0, "" + (rowNo + 1 + lastX * 10) + ".", 1, contentY);
					} else if (game.groupSizes[category] <= 12) {
						drawAlignedText(graphics, -4, 0, "" + (rowNo + 1 + lastX * game.groupSizes[category]) + ".", 1, contentY);
					} else {
						drawAlignedText(graphics, -4, 0, "" + (rowNo + 1 + lastX * game.groupSizes[category] / 2) + ".", 1, contentY);
					}
				}
				if (screenId != 90 && screenId != 91 && screenId != 64 && screenId != 17 && screenId != 18) {
					contentY += 15;
				} else {
					contentY += 14;
				}
				// lastX 2 limits the list to rows 0..9. 50 ends the loop as long as rowCount is at
				// most 51.
				if (lastX == 2 && rowNo >= 9) {
					rowNo = 50;
				}
			}
		} else {
			// Divider positions depend on itemCount. Value 0 has box and number columns at
			// listWidth-24 and listWidth-45, 1 has one wide column at listWidth-87, and any other
			// value only the listWidth-45 one. The same lines at 296, 275 and 233 repeat them in
			// the right half.
			graphics.setColor(8619396);
			if (rowNo != -1) {
				graphics.drawLine(listWidth, contentY, listWidth, contentY + 15 - 1);
				if (itemCount != 1) {
					if (itemCount == 0) {
						graphics.drawLine(listWidth - 24, contentY, listWidth - 24, contentY + 15 - 1);
						if (rowNo >= 4) {
							graphics.drawLine(296, contentY, 296, contentY + 15 - 1);
						}
					}
					graphics.drawLine(listWidth - 45, contentY, listWidth - 45, contentY + 15 - 1);
				} else {
					graphics.drawLine(listWidth - 87, contentY, listWidth - 87, contentY + 15 - 1);
				}
				if (rowNo >= 4) {
					if (itemCount != 1) {
						graphics.drawLine(275, contentY, 275, contentY + 15 - 1);
					} else {
						graphics.drawLine(233, contentY, 233, contentY + 15 - 1);
					}
				}
			}
			if (rowNo == 0) {
				if (screenId == 19) {
					drawAlignedText(graphics, -4, 0, getText(1, 13, 1), listWidth + 2, contentY);
				} else {
					graphics.setColor(battleState.teamColors[retries][1]);
					drawTable(graphics, 0, battleState.teamNames[retries], listWidth + 2, contentY);
				}
			} else if (rowNo == 1) {
				// Overtime shows the minute after its own label. Minute 45 shows a fixed text, and
				// any minute under 130 shows the running minute unless the match has ended.
				if (battleState.overtime) {
					drawAlignedText(graphics, -3, 0, getText(1, 13, 2) + " " + battleState.minute, listWidth + 2, contentY);
				} else if (battleState.minute == 45) {
					drawAlignedText(graphics, -3, 0, getText(1, 12, 12), listWidth + 2, contentY);
				} else if (battleState.minute < 130 && !battleState.ended) {
					drawAlignedText(graphics, -3, 0, getText(1, 12, 9) + " " + battleState.minute, listWidth + 2, contentY);
				} else {
					drawAlignedText(graphics, -3, 0, getText(0, 21, 15), listWidth + 2, contentY);
				}
			} else if (rowNo == 2) {
				drawAlignedText(graphics, -3, 0, getText(1, 13, 3) + " " + battleState.spectators, listWidth + 2, contentY);
			} else if (rowNo == 3) {
				drawAlignedText(graphics, -4, 0, getText(1, 13, 0), listWidth + 2, contentY);
			}
			// Screen 50 shows the team indexed by retries; the others show the side battleState is
			// on.
			int curSelect;
			if (screenId == 50) {
				curSelect = retries;
			} else if (battleState.side == 0) {
				curSelect = 0;
			} else {
				curSelect = 1;
			}
			if (rowNo != -1) {
				statusText2 = "";
				if (rowNo < 11) {
					if (itemCount != 1) {
						statusText2 = "" + (rowNo + 1) + ". ";
						// The focus player in mode 1 with cursor2 3 is wrapped in asterisks and
						// drawn in font 1. The captain gets the (0,2,10) suffix. The name width is
						// listWidth minus 48 minus the width of the prefix and decorations, so
						// with listWidth 160 and a prefix 20 pixels wide, 92 pixels remain.
						if (battleState.mode == 1 && cursor2 == 3 && battleState.lineups[curSelect][rowNo] == battleState.focusPlayer) {
							statusText2 += "*" + playerName(1, battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo], listWidth - 24 - 24 - font.drawString("*" + statusText2 + "*", graphics, -1, -1) - 5, false) + "*";
						} else if (battleState.captains[curSelect] != rowNo) {
							statusText2 += playerName(0, battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo], listWidth - 24 - 24 - smallFont.drawString(statusText2, graphics, -1, -1), false);
						} else {
							statusText2 += playerName(0, battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo], listWidth - 24 - 24 - smallFont.drawString(statusText2 + getText(0, 2, 10), graphics, -1, -1), false) + getText(0, 2, 10);
						}
					} else {
						statusText2 = playerName(0, battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo], listWidth - 87, false);
					}
					selectedIndex = 0;
					if (battleState.mode == 1 && cursor2 == 3 && battleState.lineups[curSelect][rowNo] == battleState.focusPlayer) {
						selectedIndex = 1;
					}
					// The selected slot is marked only while markSelected is set in state 66.
					// Otherwise playerStats [1] above 0 switches the row to style -15.
					if (battleState.lineups[curSelect][rowNo] == battleState.lineups[curSelect][battleState.selectedSlot] && battleState.markSelected && battleState.state == 66) {
						drawAlignedText(graphics, -7, selectedIndex, statusText2, 1, contentY);
					} else if (battleState.playerStats[curSelect][rowNo][1] > 0) {
						drawAlignedText(graphics, -15, selectedIndex, statusText2, 1, contentY);
					} else {
						drawAlignedText(graphics, -3, selectedIndex, statusText2, 1, contentY);
					}
					if (itemCount == 0) {
						// In the box column, [4] equal to 3 fills the box with one color, and 1 or
						// 2 fill it with another. Value 2 also overlays the right half in the
						// first color.
						if (battleState.playerStats[curSelect][rowNo][4] == 3) {
							graphics.setColor(255, 0, 0);
							graphics.fillRect(listWidth - 24 + 1, contentY, 23, 15);
							graphics.setColor(0, 0, 0);
							graphics.drawRect(listWidth - 24, contentY, 24, 14);
						} else if (battleState.playerStats[curSelect][rowNo][4] > 0) {
							graphics.setColor(-4096);
							graphics.fillRect(listWidth - 24 + 1, contentY, 23, 15);
							graphics.setColor(0, 0, 0);
							graphics.drawRect(listWidth - 24, contentY, 24, 14);
							if (battleState.playerStats[curSelect][rowNo][4] == 2) {
								graphics.setColor(255, 0, 0);
								graphics.fillRect(listWidth - 12 + 1, contentY + 1, 11, 13);
							}
						}
						if (battleState.playerStats[curSelect][rowNo][2] > 0) {
							drawAlignedText(graphics, -3, 0, "" + battleState.playerStats[curSelect][rowNo][2], listWidth - 45 + 2, contentY);
						}
						// [0] is stored at ten times the shown value, and integer division
						// truncates. For example, 67 shows 6.
						drawAlignedText(graphics, -1, 0, "" + battleState.playerStats[curSelect][rowNo][0] / 10, listWidth - 24 + 2, contentY);
					} else if (itemCount == 1) {
						statusText2 = formatPositions(battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo], false);
						if (battleState.playerStats[curSelect][rowNo][1] > 0) {
							drawAlignedText(graphics, -15, 0, statusText2, listWidth - 87 + 2, contentY);
						} else {
							drawAlignedText(graphics, -3, 0, statusText2, listWidth - 87 + 2, contentY);
						}
					} else {
						// Values above 99 are capped at "99%" to fit the column.
						if (battleState.playerStats[curSelect][rowNo][9] > 99) {
							statusText2 = "99%";
						} else {
							statusText2 = battleState.playerStats[curSelect][rowNo][9] + "%";
						}
						if (battleState.playerStats[curSelect][rowNo][1] > 0) {
							drawAlignedText(graphics, -15, 0, statusText2, listWidth - 45 + 2, contentY);
						} else {
							drawAlignedText(graphics, -3, 0, statusText2, listWidth - 45 + 2, contentY);
						}
					}
				}
				// The right half of row 4 and below shows lineup slot rowNo+7, numbered rowNo+8.
				// For example, row 4 shows slot 11 as "12.". Its fixed x positions (277, 296, 298,
				// 309) mirror the left-half columns moved by 160.
				if (rowNo > 3) {
					if (itemCount != 1) {
						statusText2 = "" + (rowNo + 8) + ". ";
						if (battleState.mode == 1 && cursor2 == 3 && battleState.lineups[curSelect][rowNo + 7] == battleState.focusPlayer) {
							statusText2 += "*" + playerName(1, battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo + 7], listWidth - 24 - 24 - font.drawString("*" + statusText2 + "*", graphics, -1, -1), false) + "*";
						} else if (battleState.captains[curSelect] != rowNo + 7) {
							statusText2 += playerName(0, battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo + 7], listWidth - 24 - 24 - smallFont.drawString(statusText2, graphics, -1, -1), false);
						} else {
							statusText2 += playerName(0, battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo + 7], listWidth - 24 - 24 - smallFont.drawString(statusText2 + getText(0, 2, 10), graphics, -1, -1), false) + getText(0, 2, 10);
						}
					} else {
						statusText2 = playerName(0, battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo + 7], listWidth - 87, false);
					}
					selectedIndex = 0;
					if (battleState.mode == 1 && cursor2 == 3 && battleState.lineups[curSelect][rowNo + 7] == battleState.focusPlayer) {
						selectedIndex = 1;
					}
					if (battleState.lineups[curSelect][rowNo + 7] == battleState.lineups[curSelect][battleState.selectedSlot] && battleState.markSelected && battleState.state == 66) {
						drawAlignedText(graphics, -7, selectedIndex, statusText2, listWidth + 2, contentY);
					} else if (battleState.playerStats[curSelect][rowNo + 7][1] == 0) {
						drawAlignedText(graphics, -3, selectedIndex, statusText2, listWidth + 2, contentY);
					} else {
						drawAlignedText(graphics, -15, selectedIndex, statusText2, listWidth + 2, contentY);
					}
					if (itemCount == 0) {
						if (battleState.playerStats[curSelect][rowNo + 7][4] == 3) {
							graphics.setColor(255, 0, 0);
							graphics.fillRect(297, contentY, 23, 15);
							graphics.setColor(0, 0, 0);
							graphics.drawRect(296, contentY, 24, 14);
						} else if (battleState.playerStats[curSelect][rowNo + 7][4] > 0) {
							graphics.setColor(-4096);
							graphics.fillRect(297, contentY, 23, 15);
							graphics.setColor(0, 0, 0);
							graphics.drawRect(296, contentY, 24, 14);
							if (battleState.playerStats[curSelect][rowNo + 7][4] == 2) {
								graphics.setColor(255, 0, 0);
								graphics.fillRect(309, contentY + 1, 11, 13);
							}
						}
						if (battleState.playerStats[curSelect][rowNo + 7][2] > 0) {
							drawAlignedText(graphics, -3, 0, "" + battleState.playerStats[curSelect][rowNo + 7][2], 277, contentY);
						}
						// A [1] of -1 or less shows " -" instead of the number in the right half.
						if (battleState.playerStats[curSelect][rowNo + 7][1] > -1) {
							drawAlignedText(graphics, -1, 0, "" + battleState.playerStats[curSelect][rowNo + 7][0] / 10, 298, contentY);
						} else {
							drawAlignedText(graphics, -15, 0, " -", 298, contentY);
						}
					} else if (itemCount == 1) {
						statusText2 = formatPositions(battleState.teamIds[curSelect], battleState.lineups[curSelect][rowNo + 7], false);
						if (battleState.playerStats[curSelect][rowNo + 7][1] == 0) {
							drawAlignedText(graphics, -3, 0, statusText2, 235, contentY);
						} else {
							drawAlignedText(graphics, -15, 0, statusText2, 235, contentY);
						}
					} else {
						if (battleState.playerStats[curSelect][rowNo + 7][9] > 99) {
							statusText2 = "99%";
						} else {
							statusText2 = battleState.playerStats[curSelect][rowNo + 7][9] + "%";
						}
						if (battleState.playerStats[curSelect][rowNo + 7][1] == 0) {
							drawAlignedText(graphics, -3, 0, statusText2, 277, contentY);
						} else {
							drawAlignedText(graphics, -15, 0, statusText2, 277, contentY);
						}
					}
				}
			}
			contentY += 15;
		}
		// Every pass gives one pixel back, so consecutive rows overlap their borders. With the +1
		// at the start of the generic branch, its pitch is 15 (14 on screens 90, 91, 64, 17 and
		// 18). The detail, fixture and two-column branches net 14 per row.
		contentY--;
	}
	// An empty shortlist shows one placeholder line.
	if (screenId == 46 && rowCount == 0) {
		drawAlignedText(graphics, -3, 0, "--" + getText(1, 4, 2) + "--", -10, contentY);
	}
	// The backdrop is drawn only when no row is under the cursor, and not for the listed screens.
	if (cursorRow == -1 && screenId != 72 && screenId != 73 && screenId != 45 && screenId != 92 && screenId != 27 && screenId != 29 && screenId != 30
			&& screenId != 31 && screenId != 32 && screenId != 90) {
		drawBackdrop(graphics);
	}
	graphics.setColor(8619396);
	// The offer rows overwrote activeIndex2 with other teams, so screen 45 puts it back to the
	// player's own team.
	if (screenId == 45) {
		activeIndex2 = activeIndex;
	}
}

}
