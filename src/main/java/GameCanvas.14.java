import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Image;

/**
 * 游戏主画布。
 */
final class GameCanvas extends FullCanvas {
	boolean isPaused = false;
	boolean paused = false;

	boolean dirty;

	boolean isAnimating = false;
	boolean busy2 = false;

	boolean hasChanged;

	boolean animating;

	Image cursorImage = null;

	int rowHeight = 32;

	boolean dirty2 = false;

	boolean paused2;
	boolean cacheFilled;
	boolean enabled = true;
	int screenId = -1;
	int subState = -1;
	int afterState = -1;
	int itemType = -1;
	int hoverIndex;
	boolean busy3;
	CompRule currentTable = null;
	CompRule cachedTable = null;
	int frameCount = 0;
	int frameCount2 = 0;

	int scrollOffset2 = 0;

	byte selectedSlot = -1;
	byte colorIndex = 1;
	byte cursor = 0;
	byte[] columnFlagsA = {(byte) 255, (byte) 255, (byte) 255};
	byte paletteIndex = 1;
	byte alertCount;
	int cursor2 = 0;
	int cursorRow = -1;
	int lastRow = 0;
	int minValue;
	int actionResult = 0;
	short currentCode = (short) 0;
	int autoApplied = 0;
	int activeTeam = -1;
	int firstCol = -1;

	int extraPage = 0;

	int defaultLimit = 3;

	int category;
	int cellCol = 0;
	int activeIndex = -1;
	int creditA = 0;

	int creditB = 0;

	int baseCost = 0;

	GameEngine game;
	Team[] teams;
	BattleState battleState;
	boolean exiting;
	int anchorX = 0;

	int anchorY = 0;
	byte densityLevel = (byte) 3;
	boolean canAdvance;
	int colorSel = 3;
	/**
	 * These are the per-row values edited on screens -3 and 42. The row offsets come from table 15
	 * and must stay below 15.
	 */
	int[] chosenIds = new int[15];
	int pageCount = 1;
	boolean canSkip;
	int actionType = 0;
	int extraCounter = 0;

	int[] bonusValues = new int[5];

	int animFrame = 0;
	boolean atFirstPage;
	boolean atLastPage;
	int pendingAction = -1;
	int dragStartY = 0;
	int cellIndex = -1;
	String statusText2 = "";
	int activeIndex2 = 0;
	/**
	 * This holds one colour, 0..11, per row of screen -8, each distinct from the others.
	 */
	int[] colorIndex2 = new int[3];
	int cursorX = 0;
	int altFocus = 1;
	int scrollOffset = 0;
	boolean canScroll = true;
	int clickCount = 0;
	boolean autoSelect;
	boolean focusOnLeft = true;


	// iKey 为 5 时向前（递增）调整当前屏幕的选择，否则向后（递减）调整。
	final void handleKey(int iKey) {
		// While exiting, no input is handled and nothing is repainted.
		if (this.exiting) {
			return;
		}
		int nCount3;
		if (iKey == 5) {
			switch (this.screenId) {
				case -10 :
					// cursorX and altFocus are two cursors over the same slotCount positions and
					// are never left equal. Each move skips the other's position, also after
					// wrapping. With 4 slots, altFocus 0 and cursorX 3, a forward step wraps
					// cursorX to 0 and then skips to 1.
					nCount3 = this.teams[this.game.teamIndex].slotCount();
					if (this.focusOnLeft) {
						this.cursorX++;
						if (this.altFocus == this.cursorX) {
							this.cursorX++;
						}
						if (this.cursorX == nCount3) {
							this.cursorX = 0;
							if (this.altFocus == this.cursorX) {
								this.cursorX++;
							}
						}
					} else {
						this.altFocus++;
						if (this.altFocus == this.cursorX) {
							this.altFocus++;
						}
						if (this.altFocus == nCount3) {
							this.altFocus = 0;
							if (this.altFocus == this.cursorX) {
								this.altFocus++;
							}
						}
					}
					break;
				case -9 :
					if (this.cursorRow == 0) {
						GameEngine gameEngine = this.game;
						gameEngine.focus++;
						GameEngine gameEngine2 = this.game;
						gameEngine2.focus = gameEngine2.focus % this.game.total;
						// Changing group moves activeIndex2 to that group's first entry.
						this.activeIndex2 = this.game.offsetOf(this.game.focus);
					} else {
						// activeIndex2 is an absolute index. The group offset is removed, the
						// local index steps modulo the group size, and the offset is added back.
						// With offset 5, size 3 and activeIndex2 7, it becomes 5.
						this.activeIndex2 -= this.game.offsetOf(this.game.focus);
						this.activeIndex2++;
						this.activeIndex2 %= this.game.sizes[this.game.focus];
						this.activeIndex2 += this.game.offsetOf(this.game.focus);
					}
					break;
				case -8 :
					// This row's colour steps through 0..11 until it differs from the other two
					// rows, so all three stay distinct and the loop always ends. cursorRow must be
					// 0, 1 or 2.
					do {
						this.colorIndex2[this.cursorRow]++;
						if (this.colorIndex2[this.cursorRow] >= 12) {
							this.colorIndex2[this.cursorRow] = 0;
						}
					} while ((this.colorIndex2[0] == this.colorIndex2[this.cursorRow] && this.cursorRow != 0)
							|| ((this.colorIndex2[1] == this.colorIndex2[this.cursorRow] && this.cursorRow != 1)
									|| (this.colorIndex2[2] == this.colorIndex2[this.cursorRow] && this.cursorRow != 2)));
					break;
				case -3 :
				case 42 :
					// Screen -3, and screen 42 on row 4 while canSkip with actionType 1, only
					// scroll. Every other state edits chosenIds or actionType.
					if ((this.screenId != -3)
							&& ((this.screenId != 42) || (this.cursorRow != 4) || !this.canSkip || (this.actionType != 1))) {
						if (this.canSkip) {
							if ((this.cursorRow == 0) && (this.actionType == 1)) {
								int nCount;
								// Several chosenIds[0] values share one column of table 21, and
								// anything above 12 falls to column 9. So column 10 must exist for
								// the upper bound read below.
								if (this.chosenIds[0] == 0) {
									nCount = 0;
								} else if ((this.chosenIds[0] == 1) || (this.chosenIds[0] == 3)) {
									nCount = 2;
								} else if (this.chosenIds[0] == 2) {
									nCount = 3;
								} else if ((this.chosenIds[0] == 4) || (this.chosenIds[0] == 6)) {
									nCount = 1;
								} else if (this.chosenIds[0] == 5) {
									nCount = 4;
								} else if ((this.chosenIds[0] == 7) || (this.chosenIds[0] == 9)) {
									nCount = 8;
								} else if (this.chosenIds[0] == 8) {
									nCount = 5;
								} else if ((this.chosenIds[0] == 10) || (this.chosenIds[0] == 12)) {
									nCount = 7;
								} else if (this.chosenIds[0] == 11) {
									nCount = 6;
								} else {
									nCount = 9;
								}
								// chosenIds[1] cycles from -1 to table 21's entry at nCount, then
								// up to one less than the entry at nCount + 1, then back to -1.
								// With entries 10 and 14 it runs -1, 10, 11, 12, 13, -1. The
								// entries must parse as integers or parseInt throws.
								if (this.chosenIds[1] == -1) {
									this.chosenIds[1] = Integer.parseInt(getEntry(5, 21, nCount));
								} else if (this.chosenIds[1] < (Integer.parseInt(getEntry(
										5,
										21,
										nCount
												+ 1))
										- 1)) {
									this.chosenIds[1]++;
								} else {
									this.chosenIds[1] = -1;
								}
							} else {
								// The range of chosenIds[1] depends on chosenIds[0], so editing
								// chosenIds[0] resets chosenIds[1] to -1.
								if ((this.cursorRow == 0) && (this.actionType == 0)) {
									this.chosenIds[1] = -1;
								}
								// Each earlier row takes (its table 15 entry + 1) consecutive
								// places in chosenIds, so row r starts at the sum of those entries
								// plus r. With entries 2 and 3 for rows 0 and 1, row 2 starts at
								// 7. That offset plus actionType must stay below 15.
								int nCount2 = 0;
								for (int i = 0; i < this.cursorRow; i++) {
									nCount2 += Integer.parseInt(getEntry(5, 15, i));
								}
								nCount2 += this.cursorRow;
								if (this.chosenIds[this.actionType + nCount2] < Integer.parseInt(getEntry(5,
										16,
										this.actionType
												+ nCount2))) {
									int[] iArr = this.chosenIds;
									int i2 = this.actionType + nCount2;
									iArr[i2]++;
								} else if ((this.actionType + nCount2) == 0) {
									this.chosenIds[0] = 0;
								} else {
									this.chosenIds[this.actionType + nCount2] = -1;
								}
							}
						} else if (this.actionType == Integer.parseInt(getEntry(5, 15, this.cursorRow))) {
							this.actionType = 0;
						} else {
							this.actionType++;
						}
					} else {
						this.scrollOffset2++;
					}
					break;
				case 5 :
					if (this.cursorRow == 0) {
						// densityLevel cycles 0..3: downward on this key, upward on the other.
						// Rows other than 0 and 1 toggle flagB.
						if (this.densityLevel > 0) {
							this.densityLevel = (byte) (this.densityLevel - 1);
						} else {
							this.densityLevel = (byte) 3;
						}
					} else if (this.cursorRow == 1) {
						if (this.game.flagA) {
							this.game.flagA = false;
						} else {
							this.game.flagA = true;
						}
					} else if (this.game.flagB) {
						this.game.flagB = false;
					} else {
						this.game.flagB = true;
					}
					break;
				case 8 :
				case 10 :
					if ((this.screenId == 10) && (this.cursorRow != -1)) {
						if (this.canSkip) {
							if (this.colorSel < 6) {
								this.colorSel++;
							} else {
								this.colorSel = 0;
							}
							if (this.actionType == 1) {
								// colorSel cycles 0..6 and goes to the game at once: through
								// setAlert for actionType 1, through setLevel otherwise.
								this.game.setAlert(this.actionResult, this.colorSel);
							} else {
								this.game.setLevel(this.cursor2, this.colorSel);
							}
						} else if (this.actionType == 0) {
							this.actionType = 1;
						} else {
							this.actionType = 0;
						}
						break;
					}
					// Slots can be edited only on the team being viewed, and only while busy3 is
					// clear.
					if ((this.activeIndex != this.activeIndex2) && (this.cursorRow != -1)) {
						return;
					}
					if (this.busy3 && (this.cursorRow != -1)) {
						return;
					}
					// If findA or findB finds the player on the selected row, the key removes that
					// player from the team's slots instead of moving them. The early return skips
					// the final repaint, so it is called here.
					if ((this.activeIndex == this.activeIndex2) && (this.cursorRow != -1)
							&& ((this.game.findA(this.teams[this.activeIndex].playerAt(this.actionResult)) != -1)
									|| (this.game.findB(this.teams[this.activeIndex].playerAt(this.actionResult)) != -1))) {
						int nulIndex;
						if ((nulIndex = this.indexOfPlayerInSlots(this.activeIndex,
								this.teams[this.activeIndex].playerAt(this.actionResult))) != -1) {
							this.teams[this.activeIndex].slots[nulIndex] = -1;
						}
						repaint();
						return;
					}
					if (this.cursorRow != -1) {
						this.movePlayerToSlot(true);
						break;
					}
					// With no row selected, cursor2 pages over 0..3 without wrapping. At the end
					// the key does nothing, not even a repaint.
					if (this.cursor2 != 3) {
						this.cursor2++;
						break;
					}
					return;

				case 9 :
					if ((this.teams[this.activeIndex].cells[this.cellCol][0] == 0)
							&& ((this.teams[this.activeIndex].cells[this.cellCol][1] == 13)
									|| (this.teams[this.activeIndex].cells[this.cellCol][1] == 14))
							&& (this.teams[this.activeIndex].cells[this.cellCol][2] != 99)) {
						return;
					}
					if (((this.teams[this.activeIndex].cells[this.cellCol][2] == 99)
							&& (this.teams[this.activeIndex].cells[this.cellCol][0] == 5)
							&& (this.teams[this.activeIndex].cells[this.cellCol][1] == 16))
							|| ((this.teams[this.activeIndex].cells[this.cellCol][0] == 11)
									&& ((this.teams[this.activeIndex].cells[this.cellCol][1] == 0)
											|| (this.teams[this.activeIndex].cells[this.cellCol][1] == 28)))) {
						return;
					}
					// Without autoSelect, a locked column at or past the last unreserved column
					// cannot be left.
					if (!this.autoSelect && this.game.isLocked(this.activeIndex, this.cellCol)
							&& (this.teams[this.activeIndex].slotTotal() > 1)
							&& ((this.teams[this.activeIndex].slotTotal()
									- this.teams[this.activeIndex].reservedCount()) <= (this.cellCol + 1))) {
						return;
					}
					if ((this.teams[this.activeIndex].cells[this.cellCol][0] == 7)
							&& (this.teams[this.activeIndex].cells[this.cellCol][1] == 0)
							&& (this.cursorRow != 2)
							&& (this.teams[this.activeIndex].cells[this.cellCol][7] != 99)) {
						return;
					}
					// cellCol moves only within the unreserved columns, 0 to slotTotal - 1 -
					// reservedCount, and only when there are at least two of them. Click and
					// scroll state restart for the new column.
					if ((this.teams[this.activeIndex].slotTotal() > 1)
							&& ((this.teams[this.activeIndex].slotTotal()
									- this.teams[this.activeIndex].reservedCount()) != 1)) {
						if (this.teams[this.activeIndex].slotTotal()
								- 1 - this.teams[this.activeIndex].reservedCount() == this.cellCol) {
							return;
						}
						this.clickCount = 0;
						this.scrollOffset = 0;
						this.canScroll = false;
						this.cellCol++;
						break;
					}
					return;

				case 11 :
					if (!this.atLastPage) {
						this.atFirstPage = false;
						this.extraCounter++;
						break;
					}
					repaint();
					return;

				case 15 :
				case 17 :
				case 18 :
					if (this.cursorRow != -1) {
						return;
					}
					if (this.cursor2 != 7) {
						this.cursor2++;
						// On screen 17, position 1 is skipped when game.focus differs from
						// category: forward 1 becomes 2, and backward 1 becomes 0.
						if ((this.screenId == 17) && (this.cursor2 == 1)
								&& (this.game.focus != this.category)) {
							this.cursor2 = 2;
						}
						// A new position restarts animFrame and autoApplied.
						this.animFrame = 0;
						this.autoApplied = 0;
						break;
					}
					return;

				case 16 :
					if (this.cursorRow != -1) {
						return;
					}
					// Screen 16 allows positions 0..7 when game.focus equals category, otherwise
					// 0..4.
					if (((this.game.focus == this.category) && (this.cursor2 != 7))
							|| ((this.game.focus != this.category) && (this.cursor2 != 4))) {
						this.cursor2++;
						this.animFrame = 0;
						this.autoApplied = 0;
						break;
					}
					return;
				case 19 :
					if ((this.cursorRow != -1) && (this.cursor2 == 0)) {
						return;
					}
					// Paging needs no canSkip and actionResult -1. It also needs a subState other
					// than 9 and 61, unless afterState is 50. The forward limit is defaultLimit;
					// the backward limit is extraPage.
					if (!this.canSkip && (((this.subState != 9) && (this.subState != 61)) || (this.afterState == 50))
							&& (this.actionResult == -1)) {
						// When cursor2 is -1 and a row on the viewed team is selected, the key
						// confirms instead of paging.
						if ((this.cursor2 == -1) && (this.activeIndex == this.activeIndex2) && (this.cursorRow != -1)) {
							this.confirmSelection();
							break;
						}
						if (this.cursor2 == this.defaultLimit) {
							break;
						}
						this.paused2 = false;
						this.cursor2++;
					}
					break;
				case 24 :
					this.game.apply(this.cursorRow, 1, 0);
					break;
				case 25 :
				case 26 :
				case 28 :
					// actionResult wraps over 0..rowCount - 1 of team activeIndex2.
					if (this.actionResult < (this.teams[this.activeIndex2].rowCount - 1)) {
						this.actionResult++;
					} else {
						this.actionResult = 0;
					}
					break;
				case 27 :
				case 29 :
				case 30 :
				case 31 :
					return;

				case 36 :
					this.scrollOffset = 0;
					// colorIndex and paletteIndex each cycle 1..3 in step. Only this direction
					// also resets scrollOffset.
					this.colorIndex = (byte) (this.colorIndex + 1);
					if (this.colorIndex > 3) {
						this.colorIndex = (byte) 1;
					}
					this.paletteIndex = (byte) (this.paletteIndex + 1);
					if (this.paletteIndex > 3) {
						this.paletteIndex = (byte) 1;
					}
					break;

				case 41 :
				case 43 :
				case 44 :
					if (this.cursorRow == -1) {
						// The bound uses integer division: pageCount 25 allows positions 0..2.
						if (this.cursor2 < (this.pageCount / 10)) {
							this.cursor2++;
							break;
						}
						return;
					}
					return;

				case 46 :
					if (this.cursorRow == -1) {
						// lastRow 30 allows positions 0..2.
						if (this.cursor2 < (this.lastRow / 11)) {
							this.cursor2++;
							break;
						}
						return;
					}
					break;

				case 48 :
					if (this.cursor2 < 2) {
						this.cursor2++;
						this.scrollOffset = 0;
						this.canScroll = false;
						this.frameCount2 = 0;
						this.frameCount = 0;
						break;
					}
					return;

				case 50 :
					// In phase 1, position 3 cannot be left in either direction.
					if ((this.battleState.phase == 1) && (this.cursor2 == 3)) {
						return;
					}
					if (this.cursor2 != 3) {
						this.cursor2++;
						break;
					}
					return;


				case 55 : {
					// Row 2 moves anchorY in steps of 5 over 0..50 and wraps. Row 1 changes
					// anchorX, and so does row 0 once creditA or creditB reaches game.limit.
					// Otherwise the key does nothing.
					if ((this.cursorRow != 1)
							&& ((this.cursorRow != 0) || ((this.creditA < this.game.limit) && (this.creditB < this.game.limit)))) {
						if (this.cursorRow == 2) {
							if (this.anchorY <= 45) {
								this.anchorY += 5;
								break;
							}
							this.anchorY = 0;
						}
						break;
					}
					// anchorX is an offset added to currentValue, and the sum is capped at
					// 51,000,000. The last step is shortened to land on the cap exactly. With
					// currentValue 50,000,000, anchorX 900,000 and step 200,000, anchorX becomes
					// 1,000,000. If currentValue is already above the cap, anchorX becomes
					// negative.
					int maxValue = 51000000;
					int currentValue;
					int step;
					// itemType 9 takes its base from cell column 3, 4 or 5, chosen by column 1.
					// Types 90 and 43 to 46 read the bonus for activeTeam; all other types read it
					// for activeIndex2.
					if (this.itemType == 9) {
						short baseValue;
						if (this.teams[this.activeIndex].cells[this.cellCol][1] == 0) {
							baseValue = this.teams[this.activeIndex].cells[this.cellCol][3];
						} else if (this.teams[this.activeIndex].cells[this.cellCol][1] == 1) {
							baseValue = this.teams[this.activeIndex].cells[this.cellCol][4];
						} else {
							baseValue = this.teams[this.activeIndex].cells[this.cellCol][5];
						}
						// A short times 10000 stays within int range: 32767 * 10000 is
						// 327,670,000.
						currentValue = baseValue * 10000;
						step = stepSize(maxValue, currentValue, this.anchorX, true);
					} else if ((this.itemType != 90) && (this.itemType != 43)
							&& (this.itemType != 44)
							&& (this.itemType != 45) && (this.itemType != 46)) {
						step = stepSize(maxValue,
								this.game.bonusOf(this.currentCode, 31, this.activeIndex2, -1),
								this.anchorX,
								true);
						currentValue = this.game.bonusOf(this.currentCode, 31, this.activeIndex2, -1);
					} else {
						step = stepSize(maxValue,
								this.game.bonusOf(this.currentCode, 31, this.activeTeam, -1),
								this.anchorX,
								true);
						currentValue = this.game.bonusOf(this.currentCode, 31, this.activeTeam, -1);
					}
					if ((currentValue + this.anchorX) < maxValue) {
						if ((maxValue - (currentValue + this.anchorX)) >= step) {
							this.anchorX += step;
							break;
						}
						this.anchorX = maxValue - currentValue;
						break;
					}
					this.anchorX = maxValue - currentValue;
					break;
				}

				case 56 :
					if (this.cursorRow == -1) {
						// Unlike screens 41, 43 and 44, the bound here is pageCount itself,
						// inclusive.
						if (this.cursor2 < this.pageCount) {
							this.cursor2++;
							break;
						}
						return;
					}
					break;

				case 64 :
					if (this.cursorRow > -1) {
						return;
					}
					if (this.category < (this.game.total - 1)) {
						this.category++;
					} else {
						this.category = 0;
					}
					this.game.setHover(0, this.category);
					break;

				case 65 :
					if (this.cursor2 != 3) {
						this.cursor2++;
					} else {
						this.cursor2 = 0;
					}
					this.animFrame = 0;
					break;

				case 72 :
					if ((this.subState != 61) && (this.subState != 60)) {
						break;
					}
					// Only subStates 60 and 61 page, over 0..1. Other subStates still repaint.
					if (this.cursor2 < 1) {
						this.cursor2++;
					}
					break;

				case 79 :
					if (this.cursor2 < 9) {
						this.cursor2++;
					}
					break;

				case 91 :
					if (this.cursorRow == -1) {
						// The second position exists only when rowsOf(dragStartY) exceeds 12.
						// cacheFilled is cleared on each page change.
						if ((this.game.rowsOf(this.dragStartY) > 12) && (this.cursor2 < 1)) {
							this.cacheFilled = false;
							this.cursor2++;
							repaint();
							break;
						}
						return;
					}
					break;
				case 92 :
					// This needs at least two active slots. Direction 0 is forward and 1 is
					// backward. currentTable and cachedTable end up on the same region.
					if (countActiveSlots() > 1) {
						category = nextValidSlot(category, 0);
						currentTable = getRegionAt(game.region, category);
						cachedTable = currentTable;
						game.setHover(0, category);
						animFrame = 0;
					}
					break;
				case 93 :
					this.game.apply(this.cursorRow, 1, 1);
					break;

				case 95 :
					if (this.pendingAction == -3) {
						if (this.cursorX < 10) {
							this.cursorX++;
							// This scan skips slots with negative entries and wraps over 0..10. At
							// least one of slots 0..10 must be non-negative, or the scan never
							// ends.
							while (this.teams[this.activeIndex].slots[this.cursorX] < 0) {
								if (this.cursorX < 10) {
									this.cursorX++;
								} else {
									this.cursorX = 0;
								}
							}
						} else {
							this.cursorX = 0;
							while (this.teams[this.activeIndex].slots[this.cursorX] < 0) {
								this.cursorX++;
							}
						}
					}
					break;
				default :
					return;
			}
		} else {
			switch (this.screenId) {
				case -10 :
					nCount3 = this.teams[this.game.teamIndex].slotCount();
					if (this.focusOnLeft) {
						this.cursorX--;
						if (this.altFocus == this.cursorX) {
							this.cursorX--;
						}
						if (this.cursorX == -1) {
							this.cursorX = nCount3 - 1;
							if (this.altFocus == this.cursorX) {
								this.cursorX--;
							}
						}
					} else {
						this.altFocus--;
						if (this.altFocus == this.cursorX) {
							this.altFocus--;
						}
						if (this.altFocus == -1) {
							this.altFocus = nCount3 - 1;
							if (this.altFocus == this.cursorX) {
								this.altFocus--;
							}
						}
					}
					break;
				case -9 :
					if (this.cursorRow == 0) {
						if (this.game.focus == 0) {
							this.game.focus = this.game.total - 1;
						} else {
							GameEngine gameEngine3 = this.game;
							gameEngine3.focus--;
						}
						this.activeIndex2 = this.game.offsetOf(this.game.focus);
					} else {
						this.activeIndex2 -= this.game.offsetOf(this.game.focus);
						this.activeIndex2--;
						if (this.activeIndex2 < 0) {
							this.activeIndex2 = this.game.sizes[this.game.focus] - 1;
						}
						this.activeIndex2 += this.game.offsetOf(this.game.focus);
					}
					break;
				case -8 :
					do {
						this.colorIndex2[this.cursorRow]--;
						if (this.colorIndex2[this.cursorRow] < 0) {
							this.colorIndex2[this.cursorRow] = 11;
						}
					} while ((this.colorIndex2[0] == this.colorIndex2[this.cursorRow] && this.cursorRow != 0)
							|| ((this.colorIndex2[1] == this.colorIndex2[this.cursorRow] && this.cursorRow != 1)
									|| (this.colorIndex2[2] == this.colorIndex2[this.cursorRow] && this.cursorRow != 2)));
					break;
				case -3 :
				case 42 :
					if ((this.screenId != -3)
							&& ((this.screenId != 42) || (this.cursorRow != 4) || !this.canSkip || (this.actionType != 1))) {
						if (this.canSkip) {
							if ((this.cursorRow == 0) && (this.actionType == 1)) {
								int nCount9;
								if (this.chosenIds[0] == 0) {
									nCount9 = 0;
								} else if ((this.chosenIds[0] == 1) || (this.chosenIds[0] == 3)) {
									nCount9 = 2;
								} else if (this.chosenIds[0] == 2) {
									nCount9 = 3;
								} else if ((this.chosenIds[0] == 4) || (this.chosenIds[0] == 6)) {
									nCount9 = 1;
								} else if (this.chosenIds[0] == 5) {
									nCount9 = 4;
								} else if ((this.chosenIds[0] == 7) || (this.chosenIds[0] == 9)) {
									nCount9 = 8;
								} else if (this.chosenIds[0] == 8) {
									nCount9 = 5;
								} else if ((this.chosenIds[0] == 10) || (this.chosenIds[0] == 12)) {
									nCount9 = 7;
								} else if (this.chosenIds[0] == 11) {
									nCount9 = 6;
								} else {
									nCount9 = 9;
								}
								// This is the reverse of the forward cycle: -1 goes to the top of
								// the range, and the bottom value goes back to -1.
								if (this.chosenIds[1] == -1) {
									this.chosenIds[1] = Integer.parseInt(getEntry(
											5,
											21,
											nCount9
													+ 1))
											- 1;
								} else if (this.chosenIds[1] > Integer.parseInt(getEntry(5, 21, nCount9))) {
									this.chosenIds[1]--;
								} else {
									this.chosenIds[1] = -1;
								}
							} else {
								if ((this.cursorRow == 0) && (this.actionType == 0)) {
									this.chosenIds[1] = -1;
								}
								int nCount10 = 0;
								for (int i3 = 0; i3 < this.cursorRow; i3++) {
									nCount10 += Integer.parseInt(getEntry(5, 15, i3));
								}
								nCount10 += this.cursorRow;
								// Going back, place 0 stops at 0 and the other places stop at -1,
								// then wrap to their table 16 maximum.
								if ((this.chosenIds[this.actionType + nCount10] > -1)
										&& ((this.actionType + nCount10) != 0)
										|| (this.chosenIds[this.actionType + nCount10] > 0)
										&& ((this.actionType + nCount10) == 0)) {
									int[] iArr2 = this.chosenIds;
									int i5 = this.actionType + nCount10;
									iArr2[i5]--;
								} else {
									this.chosenIds[this.actionType + nCount10] = Integer.parseInt(getEntry(5,
											16,
											this.actionType
													+ nCount10));
								}
							}
						} else if (this.actionType == 0) {
							this.actionType = Integer.parseInt(getEntry(5, 15, this.cursorRow));
						} else {
							this.actionType--;
						}
					} else {
						this.scrollOffset2--;
					}
					break;
				case 5 :
					if (this.cursorRow == 0) {
						if (this.densityLevel < 3) {
							this.densityLevel = (byte) (this.densityLevel + 1);
						} else {
							this.densityLevel = (byte) 0;
						}
					} else if (this.cursorRow == 1) {
						if (!this.game.flagA) {
							this.game.flagA = true;
						} else {
							this.game.flagA = false;
						}
					} else if (this.game.flagB) {
						this.game.flagB = false;
					} else {
						this.game.flagB = true;
					}
					break;
				case 8 :
				case 10 :
					if ((this.screenId == 10) && (this.cursorRow != -1)) {
						if (this.canSkip) {
							if (this.colorSel > 0) {
								this.colorSel--;
							} else {
								this.colorSel = 6;
							}
							if (this.actionType == 1) {
								this.game.setAlert(this.actionResult, this.colorSel);
							} else {
								this.game.setLevel(this.cursor2, this.colorSel);
							}
						} else if (this.actionType == 0) {
							this.actionType = 1;
						} else {
							this.actionType = 0;
						}
						break;
					}
					if ((this.activeIndex != this.activeIndex2) && (this.cursorRow != -1)) {
						return;
					}
					if (this.busy3 && (this.cursorRow != -1)) {
						return;
					}
					if ((this.activeIndex == this.activeIndex2) && (this.cursorRow != -1)
							&& ((this.game.findA(this.teams[this.activeIndex].playerAt(this.actionResult)) != -1)
									|| (this.game.findB(this.teams[this.activeIndex].playerAt(this.actionResult)) != -1))) {
						int nulIndex2;
						if ((nulIndex2 = this.indexOfPlayerInSlots(this.activeIndex,
								this.teams[this.activeIndex].playerAt(this.actionResult))) != -1) {
							this.teams[this.activeIndex].slots[nulIndex2] = -1;
						}
						repaint();
						return;
					}
					if (this.cursorRow != -1) {
						this.movePlayerToSlot(false);
						break;
					}
					if (this.cursor2 != 0) {
						this.cursor2--;
						break;
					}
					return;

				case 9 :
					if ((this.teams[this.activeIndex].cells[this.cellCol][0] == 0)
							&& ((this.teams[this.activeIndex].cells[this.cellCol][1] == 13)
									|| (this.teams[this.activeIndex].cells[this.cellCol][1] == 14))
							&& (this.teams[this.activeIndex].cells[this.cellCol][2] != 99)) {
						return;
					}
					if (((this.teams[this.activeIndex].cells[this.cellCol][2] == 99)
							&& (this.teams[this.activeIndex].cells[this.cellCol][0] == 5)
							&& (this.teams[this.activeIndex].cells[this.cellCol][1] == 16))
							|| ((this.teams[this.activeIndex].cells[this.cellCol][0] == 11)
									&& ((this.teams[this.activeIndex].cells[this.cellCol][1] == 0)
											|| (this.teams[this.activeIndex].cells[this.cellCol][1] == 28)))) {
						return;
					}
					if (!this.autoSelect && this.game.isLocked(this.activeIndex, this.cellCol)
							&& (this.teams[this.activeIndex].slotTotal() > 1)
							&& ((this.teams[this.activeIndex].slotTotal()
									- this.teams[this.activeIndex].reservedCount()) <= (this.cellCol + 1))) {
						return;
					}
					if ((this.teams[this.activeIndex].cells[this.cellCol][0] == 7)
							&& (this.teams[this.activeIndex].cells[this.cellCol][1] == 0)
							&& (this.cursorRow != 2)
							&& (this.teams[this.activeIndex].cells[this.cellCol][7] != 99)) {
						return;
					}
					if ((this.teams[this.activeIndex].slotTotal() > 1)
							&& ((this.teams[this.activeIndex].slotTotal()
									- this.teams[this.activeIndex].reservedCount()) != 1)) {
						if (this.teams[this.activeIndex].slotTotal()
								- 1 - this.teams[this.activeIndex].reservedCount() == this.cellCol) {
							this.cellCol--;
							this.clickCount = 0;
							this.scrollOffset = 0;
							this.canScroll = false;
							break;
						}
						if (this.cellCol == 0) {
							break;
						}
						this.cellCol--;
						this.clickCount = 0;
						this.scrollOffset = 0;
						this.canScroll = false;
					}
					break;

				case 11 :
					if (!this.atFirstPage) {
						this.atLastPage = false;
						this.extraCounter--;
						break;
					}
					repaint();
					return;

				case 15 :
				case 16 :
				case 17 :
				case 18 :
					if (this.cursorRow != -1) {
						return;
					}
					if (this.cursor2 != 0) {
						this.cursor2--;
						if ((this.screenId == 17) && (this.cursor2 == 1)
								&& (this.game.focus != this.category)) {
							this.cursor2 = 0;
						}
						this.autoApplied = 0;
						this.animFrame = 0;
						break;
					}
					return;

				case 19 :
					if ((this.afterState == 50) && (this.cursorRow != -1) && (this.cursor2 == 0)) {
						return;
					}
					if (!this.canSkip && (((this.subState != 9) && (this.subState != 61)) || (this.afterState == 50))
							&& (this.actionResult == -1)) {
						if ((this.cursor2 == -1) && (this.activeIndex == this.activeIndex2) && (this.cursorRow != -1)) {
							this.confirmSelection();
							break;
						}
						if (this.cursor2 == this.extraPage) {
							break;
						}
						this.cursor2--;
						break;
					}
					return;
				case 24 :
					this.game.apply(this.cursorRow, 0, 0);
					break;
				case 25 :
				case 26 :
				case 28 :
					if (this.actionResult > 0) {
						this.actionResult--;
					} else {
						this.actionResult = this.teams[this.activeIndex2].rowCount - 1;
					}
					break;
				case 27 :
				case 29 :
				case 30 :
				case 31 :
					return;

				case 36 :
					this.colorIndex = (byte) (this.colorIndex - 1);
					if (this.colorIndex < 1) {
						this.colorIndex = (byte) 3;
					}
					this.paletteIndex = (byte) (this.paletteIndex - 1);
					if (this.paletteIndex < 1) {
						this.paletteIndex = (byte) 3;
					}
					break;
				case 41 :
				case 43 :
				case 44 :
					if (this.cursorRow == -1) {
						if (this.cursor2 > 0) {
							this.cursor2--;
							// Paging back sets firstCol to -2; paging forward leaves it unchanged.
							this.firstCol = -2;
							break;
						}
						return;
					}
					return;

				case 46 :
				case 56 :
					if (this.cursorRow == -1) {
						if (this.cursor2 > 0) {
							this.cursor2--;
						}
						break;
					}
					return;

				case 48 :
					if (this.cursor2 > 0) {
						this.cursor2--;
						this.scrollOffset = 0;
						this.canScroll = false;
						this.frameCount2 = 0;
						this.frameCount = 0;
						break;
					}
					return;

				case 50 :
					if ((this.battleState.phase == 1) && (this.cursor2 == 3)) {
						return;
					}
					if (this.cursor2 != 0) {
						this.cursor2--;
						break;
					}
					return;

				case 55 : {
					if ((this.cursorRow != 1)
							&& ((this.cursorRow != 0) || ((this.creditA < this.game.limit) && (this.creditB < this.game.limit)))) {
						if (this.cursorRow == 2) {
							if (this.anchorY >= 5) {
								this.anchorY -= 5;
								break;
							}
							this.anchorY = 50;
						}
						break;
					}
					// baseCost + anchorX + b <= b reduces to baseCost + anchorX <= 0. So lowering
					// stops once the offset cancels baseCost.
					if ((this.cellIndex > -1) && (((this.baseCost + this.anchorX) + this.game.bonusOf(
							this.teams[this.creditB].playerAt(this.cellIndex),
							31,
							this.creditB,
							-1)) <= this.game.bonusOf(this.teams[this.creditB].playerAt(this.cellIndex), 31, this.creditB, -1))) {
						return;
					}
					// An offset of exactly 10 snaps back to 0 instead of stepping down.
					if (this.anchorX == 10) {
						this.anchorX = 0;
						break;
					}
					int maxValue = 51000000;
					int minAllowed = 0;
					int currentValue;
					if (this.itemType == 9) {
						short baseValue;
						if (this.teams[this.activeIndex].cells[this.cellCol][1] == 0) {
							baseValue = this.teams[this.activeIndex].cells[this.cellCol][3];
						} else if (this.teams[this.activeIndex].cells[this.cellCol][1] == 1) {
							baseValue = this.teams[this.activeIndex].cells[this.cellCol][4];
						} else {
							baseValue = this.teams[this.activeIndex].cells[this.cellCol][5];
						}
						currentValue = baseValue * 10000;
						// For itemType 9 with column 1 code 0, the floor is the current value, so
						// the offset cannot go below 0. Every other case keeps a floor of 0.
						if (this.teams[this.activeIndex].cells[this.cellCol][1] == 0) {
							maxValue = 51000000;
							if (this.teams[this.activeIndex].cells[this.cellCol][1] == 1) {
								minAllowed = 0;
							} else {
								minAllowed = currentValue;
							}
						}
					} else {
						// Outside itemType 9, the ceiling passed to stepSize comes from the team's
						// limits[0].
						maxValue = this.teams[this.activeIndex].limits[0];
						if ((this.itemType != 90) && (this.itemType != 43)
								&& (this.itemType != 44)
								&& (this.itemType != 45) && (this.itemType != 46)) {
							currentValue = this.game.bonusOf(this.currentCode, 31, this.activeIndex2, -1);
						} else {
							currentValue = this.game.bonusOf(this.currentCode, 31, this.activeTeam, -1);
						}
					}
					int step = stepSize(maxValue, currentValue, this.anchorX, false);
					// A step that would reach or pass minAllowed puts the total exactly on
					// minAllowed. currentValue 30,000, anchorX 5,000 and step 40,000 give anchorX
					// -30,000.
					if (((currentValue + this.anchorX) - step) <= minAllowed) {
						this.anchorX = minAllowed - currentValue;
						break;
					}
					this.anchorX -= step;
					break;
				}

				case 64 :
					if (this.cursorRow > -1) {
						return;
					}
					if (this.category > 0) {
						this.category--;
					} else {
						this.category = this.game.total - 1;
					}
					this.game.setHover(0, this.category);
					break;

				case 65 :
					if (this.cursor2 != 0) {
						this.cursor2--;
					} else {
						this.cursor2 = 3;
					}
					this.animFrame = 0;
					break;

				case 72 :
					if ((this.subState != 61) && (this.subState != 60)) {
						break;
					}
					if (this.cursor2 > 0) {
						this.cursor2--;
					}
					break;

				case 79 :
					if (this.cursor2 > 0) {
						this.cursor2--;
					}
					// Moving back never lands on 4 or 9: 5 goes to 3. Moving forward stops on
					// both.
					if (this.cursor2 == 9) {
						this.cursor2 = 8;
					}
					if (this.cursor2 == 4) {
						this.cursor2 = 3;
					}
					break;

				case 91 :
					if (this.cursorRow == -1) {
						if (this.cursor2 == 1) {
							this.cacheFilled = false;
							this.cursor2--;
						}
						repaint();
						break;
					}
					return;
				case 92 :
					if (countActiveSlots() > 1) {
						category = nextValidSlot(category, 1);
						currentTable = getRegionAt(game.region, category);
						cachedTable = currentTable;
						game.setHover(0, category);
						animFrame = 0;
					}
					break;
				case 93 :
					this.game.apply(this.cursorRow, 0, 1);
					break;

				case 95 :
					if (this.pendingAction == -3) {
						if (this.cursorX > 0) {
							this.cursorX--;
							// This is the same scan backwards, wrapping from 0 to 10.
							while (this.teams[this.activeIndex].slots[this.cursorX] < 0) {
								if (this.cursorX > 0) {
									this.cursorX--;
								} else {
									this.cursorX = 10;
								}
							}
						} else {
							this.cursorX = 10;
							while (this.teams[this.activeIndex].slots[this.cursorX] < 0) {
								this.cursorX--;
							}
						}
					}
					break;
				default :
					return;
			}
		}
		// Cases that return skip this repaint. Those that change state before returning repaint
		// themselves.
		repaint();
	}

}
