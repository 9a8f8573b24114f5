import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameCanvas extends FullCanvas {

	/** Mobile Client */
	CMMIDlet midlet;

	/** Loading */
	byte densityLevel = 3;
	int loadStep = 1;
	int dragStartX = 0;

	boolean alwaysSleep,
			isPaused = false,
			paused = false,
			dirty, isAnimating = false, busy2 = false, inputLocked = false;
	int currentScreen = 0;

	/** Clickable */
	int buttonBounds[][] = new int[6][2];
	boolean hasChanged,
			animating;
	int itemY[] = new int[5],
			contentIndent,
			lineHeight = 24;

	boolean paused2, cacheFilled;
	int selectedIndex, highlightCounter2 = 0;
	int screenId = -1, subState = -1, afterState = -1;
	boolean busy3;
	CompRule cacheRays = null;
	int scrollIndex = 0;
	int cursor2 = 0;
	int itemCount = 0;
	int cursorRow = -1;
	int minValue, maxValue;
	int actionResult = 0;
	int activeTeam = -1,
			firstCol = -1,
			lastPlayer = -1,
			lastCol = -1,
			activeIndex = -1;
	boolean noBullets;

	/** Image */
	Image arrowImage = null,
			currentImage = null,
			headerImage = null,
			buttonImages[] = new Image[2],
			footerImage = null;

	/** Text Field */
	String messageText = "",
			title = "",
			clubName = "";

	/** Color */
	int bgColor = 0xFF3A41D9,
			accentColor = 0xFF7700,
			colorC = 0xFF7700,
			alertColor = 0xFF7700,
			colorE = 0xFF7700,
			backColor = 0x757AC,
			textColor = 0xFFFFFF;

	/** Footer Text */
	String cityName = "",
			commandText = "",
			arrowHint = "";

	int contentY = 0;

	protected GlyphFont smallFont = new GlyphFont(this, "/fontpl.bin", 0);
	protected GlyphFont font = new GlyphFont(this, "/font.bin", 1);
	protected GlyphFont compactFont = new GlyphFont(this, "/fontplsm.bin", 2);
	protected GlyphFont fontSmall = new GlyphFont(this, "/fontsm.bin", 3);

	boolean actionQueued, cancelQueued;
	int activeIndex2 = 0;
	boolean canScroll = true;
	int clickCount = 0;

	/** Game Components */
	GameEngine game;
	Team teams[];

	/**
	 * Steps to the next position and returns {flag, col}: flag -1 means the last slot was passed,
	 * 2 means the slot found for col lies in [minValue, maxValue], and 1 means the search moved to
	 * the next team.
	 */
	final int[] advanceToken(int col, int state, boolean b2) {
		int flag = 1;
		int b[] = new int[2];
		// With minValue 13, a col at or past the team's threshold moves on to the next team and
		// restarts from that team's lastValue().
		if ((minValue == 13) && (col >= teams[activeIndex2].threshold)) {
			activeIndex2++;
			// Screen 43 counts all game.totalSlots teams; screen 44 leaves out the last
			// game.reserved of them.
			if (((screenId == 43) && (activeIndex2 == game.totalSlots))
					|| ((screenId == 44) && (activeIndex2 == (game.totalSlots - game.reserved)))) {
				flag = -1;
			} else {
				col = teams[activeIndex2].lastValue();
			}
		}
		if (flag == -1) {
		} else {
			short slot;
			if (((slot = teams[activeIndex2].findSlot(col)) >= minValue)
					&& (slot <= maxValue)) {
				flag = 2;
			} else if (((screenId == 43) && (activeIndex2 == (game.totalSlots - 1)))
					|| ((screenId == 44) && (activeIndex2 == (((game.totalSlots - game.reserved) - 1))))) {
				flag = -1;
			} else {
				activeIndex2++;
				// The starting col on the next team depends on minValue; any other minValue keeps
				// the current col.
				if (minValue == 0) {
					col = 0;
				} else if (minValue == 1) {
					col = teams[activeIndex2].firstValue();
				} else if (minValue == 4) {
					col = teams[activeIndex2].secondValue();
				} else if (minValue == 13) {
					col = teams[activeIndex2].lastValue();
				}
			}
			// Side effects: the caller's row, state 9 and state 0 each record where the search
			// stopped.
			if (state == cursorRow) {
				actionResult = col;
				activeTeam = activeIndex2;
			}
			if ((state == 9) && (!b2)) {
				firstCol = col + 1;
			}
			if ((state == 0) && (b2)) {
				lastPlayer = col;
			}
			if (state == 0) {
				dragStartX = activeIndex2;
				lastCol = col;
			}
		}
		b[0] = flag;
		b[1] = col;
		return b;
	}

	boolean exiting;

	final void drawButton(Graphics g, int index) {
		itemCount = 0;
		cursorRow = -1;
		// Index values outside 0..4 leave the previous Graphics color in place.
		if (index == 0) {
			g.setColor(bgColor);
		} else if (index == 1) {
			g.setColor(accentColor);
		} else if (index == 2) {
			g.setColor(colorC);
		} else if (index == 3) {
			g.setColor(alertColor);
		} else if (index == 4) {
			g.setColor(colorE);
		}
		g.getColor();
		// buttonImages[1] is used only for button 2 in the column layout. Everything else uses
		// buttonImages[0].
		if ((selectedIndex != 2) || (hasChanged)) {
			currentImage = buttonImages[0];
		} else {
			currentImage = buttonImages[1];
		}
		contentIndent = 160;
		if (hasChanged) {
			g.drawImage(currentImage, buttonBounds[selectedIndex][0] - (currentImage.getWidth() / 2), buttonBounds[selectedIndex][1], 0);
		} else {
			g.drawImage(currentImage, contentIndent - (currentImage.getWidth() / 2), contentY, 0);
		}
		// After this, contentIndent is the image's left edge, so callers can centre text within
		// the button.
		contentIndent = contentIndent - (currentImage.getWidth() / 2);
		if ((!hasChanged) && (screenId == -1)) {
			itemY[selectedIndex] = contentY;
		}
	}

	final void drawLoading(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, 320, 240);
		try {
			// loadStep 1 shows E, 2..9 show D and 10 shows S. Any other step, or a failed load,
			// keeps the image last held in currentImage.
			if (loadStep == 1) {
				currentImage = Image.createImage("/res/E.png");
			} else if ((loadStep > 1) && (loadStep < 10)) {
				currentImage = Image.createImage("/res/D.png");
			} else if (loadStep == 10) {
				currentImage = Image.createImage("/res/S.png");
			}
		} catch (Exception k) {
		}
		g.drawImage(currentImage, 160 - (currentImage.getWidth() / 2), 120 - (currentImage.getHeight() / 2), 0);
		g.setColor(0, 0, 0);
	}

	/**
	 * The parameter hides the field of the same name: true draws in black, false in white.
	 */
	final void drawSoftKeys(Graphics g, boolean textColor) {
		if (textColor) {
			g.setColor(0, 0, 0);
		} else {
			g.setColor(255, 255, 255);
		}
		/** Soft Key */
		if (cityName.compareTo("") != 0) {
			drawAlignedText(g, -1, 1, cityName, 1, 240 - font.maxHeight - 1);
		}
		if (commandText.compareTo("") != 0) {
			drawAlignedText(g, -1, 1, commandText, 320 - measureText(1, commandText), 240 - font.maxHeight - 1);
		}
		/** Arrow Text */
		if (arrowHint.compareTo("") != 0) {
			drawAlignedText(g, -1, 0, arrowHint, 160 - (measureText(0, arrowHint) / 2), 240 - smallFont.maxHeight - 1);
		}
		if ((screenId != 9) && (screenId != 34) && (screenId != 35) && (screenId != 36)) {
			/** Footer */
			if (!dirty) {
				g.setColor(0xff000000);
				if (cityName.compareTo("") != 0) {
					g.drawLine(measureText(1, cityName) + 9, 240 - footerImage.getHeight(), measureText(1, cityName) + 9, 238);
				}
				if (commandText.compareTo("") != 0) {
					g.drawLine(320 - (measureText(1, commandText) + 8), 240 - footerImage.getHeight(), 320 - (measureText(1, commandText) + 8), 238);
				}
			}
		}
		dirty = false;
	}

	/**
	 * Inserts a single comma before the last three characters, so "12345" becomes "12,345" and
	 * "1234567" becomes "1234,567". A string shorter than 3 characters throws
	 * StringIndexOutOfBoundsException.
	 */
	final String formatThousands(String str) {
		int n = str.length();
		return (str.substring(0, n - 3) + "," + str.substring(n - 3));
	}

	/**
	 * An empty name yields "" whatever the prefix is. Name and prefix are each cut to 6 characters
	 * plus "...", e.g. "Barcelona" becomes "Barcel...".
	 */
	private String buildLabel(String name, String num, String prefix) {
		if (name.compareTo("") == 0) {
			return "";
		}
		int n = name.length();
		if (n > 6) {
			name = name.substring(0, 6) + "...";
		}
		int k = prefix.length();
		if (k > 6) {
			prefix = prefix.substring(0, 6) + "...";
		}
		return (prefix + " " + name + " (" + num + ")");
	}

	final void drawMenu(Graphics g) {
		if (screenId == 50) {
			return;
		}
		/** Draw Header */
		if (screenId == 19 && cursor2 == -1) {
			paused2 = false;
		}
		contentY = headerImage.getHeight();
		// With paused2 set, the header band is left as already drawn, but content positions are
		// still computed.
		if (!paused2) {
			g.setColor(backColor);
			g.fillRect(0, 0, 320, contentY);
		}
		contentY = contentY - 12;
		if (!paused2) {
			g.drawImage(headerImage, 0, 0, 0);

			/** Draw Flag */
			if ((exiting == false) && ((screenId == 0) || (screenId == 1)
					|| (screenId == 40) || (screenId == 42) || (screenId == 45)
					|| (screenId == 46) || (screenId == 91) || (screenId == 93)
					|| ((screenId >= 8) && (screenId < 15) && (screenId != 11) && (screenId != 9))
					|| ((screenId == 19) && (subState != 9) && (subState != 61) && (cursor2 != 4))
					|| screenId == 24 || screenId == 94)) {
				drawSlot(g, activeIndex2, 271, (contentY / 2) - 6);
				g.setColor(textColor);
				g.drawRect(271, (contentY / 2) - 6, 32, 14);
			}
			/** Draw Title */
			if (clubName.compareTo("") != 0) {
				if ((screenId >= 25) && (screenId <= 33)) {
					drawAlignedText(g, -1, 1, title, -10, (contentY / 3) - (font.maxHeight / 2));
				} else {
					drawAlignedText(g, -1, 1, title, -10, (contentY / 2) - (font.maxHeight / 2));
				}
				drawAlignedText(g, -1, 0, clubName, -10, headerImage.getHeight() - font.maxHeight - 4);
			} else {
				drawAlignedText(g, -1, 1, title, -10, (contentY / 2) - (font.maxHeight / 2));
			}
			/** Draw Back */
			if (((screenId > -11) && (screenId < -6)) || ((screenId == 19) && (activeIndex == activeIndex2)
					&& ((cursor2 > -1) && (cursor2 < 4)))
					|| (exiting == true)) {
				g.drawImage(arrowImage, 4, headerImage.getHeight() - arrowImage.getHeight() - 4, 0);
			}

			/** Draw Loading Icon */
			if ((busy3 == false) && (screenId >= 0) && (screenId != 2) && (screenId != 5)
					&& (screenId != 7) && (screenId != 9)
					&& ((screenId < 25) || (screenId >= 40)) && (screenId != 42)
					&& (screenId != 50) && (screenId != 55) && (screenId != 56)
					&& !((screenId == 19) && (afterState == 50)) && (screenId != 74)
					&& (screenId != 79) && (screenId != 81) && (afterState != 80)
					&& (screenId <= 92) && subState != 9) {
				drawAlignedText(g, -12, 1, "#", 307, headerImage.getHeight() - font.maxHeight - 2);
			}

			if (exiting == true) {
				return;
			}
		}
		/** Draw Status */
		contentY = contentY + 9;
		g.setColor(0x838584);
		if (((screenId >= 8) && (screenId <= 11))
				|| ((screenId >= 15) && (screenId < 25))
				|| (screenId == 64) || (screenId == 41) || (screenId == 42)
				|| (screenId == 43) || (screenId == 44) || (screenId == 45)
				|| (screenId == 46) || (screenId == 56) || (screenId == 73)
				|| (screenId == 77) || (screenId == 78) || (screenId == 90)
				|| (screenId == 91)) {
			contentY = headerImage.getHeight();
		} else {
			contentY = contentY + 6;
		}
		if (messageText.length() > 1) {
			drawAlignedText(g, -3, 1, messageText, -10, contentY);
			contentY = contentY + 12;
		}

		if ((((screenId >= -1) && (screenId <= 4)) && (screenId != 2))
				|| (((screenId == 40) || (screenId == 47) || (screenId == 60)
						|| (screenId == 61) || (screenId == 62)
						|| (screenId == 63) || (screenId == 66) || (screenId == 75)) && (!noBullets))) {
			int num = 4;
			if ((screenId == 40) || (screenId == 61)
					|| ((screenId == -1) && (midlet.linkStage > -1))
					|| (screenId == 0)
					|| ((screenId == 1)
							&& (activeIndex2 == activeIndex))
					|| (screenId == 75)) {
				num = 5;
			}

			int b = colorSlotIndex();
			String str = "", str2 = "";

			/** Draw Button */
			contentY = contentY + 12;
			int l = 0;
			// When hasChanged, l pads the loop to six buttons, one for each buttonBounds entry.
			if (hasChanged) {
				l = 6 - num;
			}
			if (((screenId != 61))
					&& (screenId != 0) && (screenId != 1)
					&& (activeIndex2 != activeIndex)
					&& (screenId != 40) && (screenId != 75)
					&& (!((screenId == -1) && (midlet.linkStage > -1)))) {
				if (colorSlotIndex() == 4) {
					resetColors();
				}
			}
			// selectedIndex is the field drawButton reads, so it is rotated here to pick the label
			// and restored from ikl before drawing.
			for (selectedIndex = 0; selectedIndex < num + l; selectedIndex++) {
				drawButton(g, selectedIndex);
				int ikl = selectedIndex;
				// Visible slots are rotated by b. With num 4 and b 1, slots 0..3 take labels 3, 0,
				// 1 and 2.
				if (selectedIndex == 0) {
					if (num == 4) {
						selectedIndex = 2 + b;
					} else {
						selectedIndex = 3 + b;
					}
				} else if (selectedIndex == 1) {
					if (num == 4) {
						selectedIndex = 3 + b;
					} else {
						selectedIndex = 4 + b;
					}
				} else if (selectedIndex == 2) {
					selectedIndex = b;
				} else if (selectedIndex == 3) {
					if (num == 4) {
						selectedIndex = 1 + b;
					} else {
						selectedIndex = 1 + b;
					}
				} else if (selectedIndex == 4) {
					selectedIndex = 2 + b;
				}
				if (selectedIndex >= num) {
					selectedIndex = selectedIndex - num;
				}
				if ((screenId == 0) && (selectedIndex == 4)) {
					messageText = readStatusText(7, 14, 2);
				} else if ((screenId == 1) && (selectedIndex == 4)) {
					messageText = readStatusText(0, 4, 1);
				} else if ((screenId == 40) && (selectedIndex == 4)) {
					messageText = readStatusText(0, 4, 6);
				} else if ((screenId == 40)) {
					// Screen 40 uses text row (40-35+1)*4 = 24 plus the button index.
					messageText = readStatusText(0, 20, ((screenId - 35 + 1) * 4) + selectedIndex);
				} else if ((screenId == 47)) {
					messageText = readStatusText(0, 17, 0) + " " + readStatusText(0, 23, 0 + selectedIndex);
				} else if ((screenId == 60)) {
					// Screen 60 uses row (60-54+1)*4 = 28 plus the button index.
					messageText = readStatusText(0, 20, ((screenId - 54 + 1) * 4) + selectedIndex);
				} else if ((screenId == 61) && (selectedIndex == 4)) {
					messageText = readStatusText(0, 18, 5);
				} else if (screenId == 66) {
					messageText = readStatusText(7, 17, selectedIndex);
				} else if (screenId == 75 && selectedIndex == 4) {
					messageText = readStatusText(1, 4, 0);
				} else if (screenId == 75) {
					messageText = readStatusText(7, 14, 3 + selectedIndex);
				} else if (screenId > 60) {
					messageText = readStatusText(0, 20, 12 + selectedIndex);
				} else if ((screenId == 3) && (selectedIndex == 2)) {
					messageText = readStatusText(0, 7, 0);
				} else if ((screenId == 3) && (selectedIndex == 3)) {
					messageText = readStatusText(0, 20, ((screenId + 1) * 4) + selectedIndex);
				} else if (((screenId == 3) && (selectedIndex == 1))
						|| ((screenId == -1) && (selectedIndex == 2))) {
					messageText = readStatusText(0, 6, 0);
				} else if ((midlet.linkStage > -1) && (screenId == -1) && (selectedIndex == 4)) {
					messageText = readStatusText(0, 20, 2);
				} else {
					// Default text row is (screenId+1)*4 plus the index. Screen 2 gives rows
					// 12..15, and screen -1 gives rows 0..3.
					messageText = readStatusText(0, 20, ((screenId + 1) * 4) + selectedIndex);
				}
				selectedIndex = ikl;
				if (hasChanged == false) {
					if (selectedIndex == 2) {
						drawAlignedText(g, -4, 1, messageText, contentIndent + ((currentImage.getWidth() - font.stringWidth(messageText)) / 2), contentY + 3);
					} else {
						drawAlignedText(g, -13, 1, messageText, contentIndent + ((currentImage.getWidth() - font.stringWidth(messageText)) / 2), contentY + 3);
					}
				} else {
					// The sixth button shows str2, a label captured from an earlier button, chosen
					// by animating and num.
					if (selectedIndex == 5) {
						drawAlignedText(g, -13, 1, str2, buttonBounds[selectedIndex][0] - (font.stringWidth(str2) / 2), buttonBounds[selectedIndex][1] + 3);
					} else {
						drawAlignedText(g, -13, 1, messageText, buttonBounds[selectedIndex][0] - (font.stringWidth(messageText) / 2), buttonBounds[selectedIndex][1] + 3);
					}
					if (num == 4) {
						if ((animating == true) && (selectedIndex == 3)) {
							str2 = messageText;
						} else if ((animating == false) && (selectedIndex == 1)) {
							str2 = messageText;
						}
					} else {
						if ((animating == true) && (selectedIndex == 4)) {
							str2 = messageText;
						} else if ((animating == false) && (selectedIndex == 0)) {
							str2 = messageText;
						}
					}
				}
				if (selectedIndex == 0) {
					str = messageText;
				}
				contentY = contentY + 34;
			}
			// With four buttons, the label of slot 0 is drawn again after the loop, one row lower.
			// The image is drawn there only when hasChanged is false.
			if (num == 4) {
				if (hasChanged == false) {
					drawButton(g, 4);
				}
				drawAlignedText(g, -13, 1, str, contentIndent + ((currentImage.getWidth() - font.stringWidth(str)) / 2), contentY + 3);
			}
			arrowHint = readStatusText(0, 21, 14);
		}
	}

	/**
	 * x sentinels: -10 centres the text on 160, -11 makes it end at 160, and -12 places it at 167.
	 * y is the top of the text. Returns the measured width.
	 */
	final int drawTextAligned(Graphics g, int id, String text, int x, int y) {
		if (x == -10) {
			x = 160 - (measureText(id, text) / 2);
		} else if (x == -11) {
			x = 160 - (measureText(id, text));
		} else if (x == -12) {
			x = 167;
		}
		if (id == 0) {
			int yOffset = smallFont.maxHeight - 1;
			y = y + yOffset;
			smallFont.drawString(text, g, x, y);
		} else if (id == 1) {
			int yOffset = font.maxHeight - 1;
			y = y + yOffset;
			font.drawString(text, g, x, y);
		} else if (id == 2) {
			int yOffset = compactFont.maxHeight - 1;
			y = y + yOffset;
			compactFont.drawString(text, g, x, y);
		} else {
			int yOffset = fontSmall.maxHeight - 1;
			y = y + yOffset;
			fontSmall.drawString(text, g, x, y);
		}
		return measureText(id, text);
	}

	/**
	 * Width comes from drawString's return value with no Graphics, plus 1. Ids other than 0..2
	 * fall back to fontSmall.
	 */
	final int measureText(int id, String text) {
		if (id == 0) {
			return 1 + smallFont.drawString(text, null, 0, 0);
		} else if (id == 1) {
			return 1 + font.drawString(text, null, 0, 0);
		} else if (id == 2) {
			return 1 + compactFont.drawString(text, null, 0, 0);
		} else {
			return 1 + fontSmall.drawString(text, null, 0, 0);
		}
	}

	/**
	 * Sleeps only when densityLevel is positive or alwaysSleep is set. A non-positive l becomes
	 * 1000 ms, and an interrupted sleep is ignored.
	 */
	final void pause(int l) {
		if (inputLocked == true) {
			return;
		}
		if ((densityLevel > 0) || (alwaysSleep == true)) {
			try {
				if (l <= 0) {
					l = 1000;
				}
				Thread.sleep(l);
			} catch (Exception k) {
			}
		}
	}

	/**
	 * i is the first visible line and j is the number of visible lines. With flag false every line
	 * is drawn. id2 2 centres each line on x. Returns the y below the last drawn line.
	 */
	final int drawWrappedText(Graphics g, int id, String str, int maxWidth, int x, int y, int contentHeight, int id2, int id3, boolean flag, int i, int j) {
		int yy = y, line = 0, ln;
		String copy = " ";
		boolean flag3;
		if (str.compareTo("") != 0) {
			int n = str.length();
			do {
				if (copy.length() != 0) {
					String sss;
					if (measureText(id3, str) < maxWidth) {
						copy = str;
						// A single-character sentinel marks that the rest of the text fits on this
						// line.
						sss = "|";
					} else {
						copy = wrapLine(str, maxWidth);
						sss = str.substring(copy.length(), n);
					}
					if ((line >= i) && (line < i + j)) {
						flag3 = true;
					} else {
						flag3 = false;
					}
					if (flag == false) {
						flag3 = true;
					}
					// "~" forces a line break
					if (copy.indexOf("~") != -1) {
						sss = copy.substring(copy.indexOf("~") + 1, copy.length()) + sss;
						copy = copy.substring(0, copy.indexOf("~")) + " ";
					}
					if (sss.length() < 2) {
						ln = copy.length();
						String firstChar;
						if ((firstChar = copy.substring(0, 1)).compareTo(" ") == 0) {
							copy = copy.substring(1, ln);
						}
						if (flag3) {
							if (id2 == 2) {
								drawRowHighlight(g, copy, x, y, id3, contentHeight);
								drawAlignedText(g, id, id3, copy, x - (measureText(id3, copy) / 2), y);
							} else {
								drawRowHighlight(g, copy, x, y, id3, contentHeight);
								drawAlignedText(g, id, id3, copy, x, y);
							}
						}
					} else {
						if (flag3) {
							if (id2 == 2) {
								drawRowHighlight(g, copy, x, y, id3, contentHeight);
								drawAlignedText(g, id, id3, copy, x - (measureText(id3, copy) / 2), y);
							} else {
								drawRowHighlight(g, copy, x, y, id3, contentHeight);
								drawAlignedText(g, id, id3, copy, x, y);
							}
						}
						// A leading space is dropped before cutting, so the next line does not
						// start with a space.
						if (str.charAt(0) == ' ') {
							str = str.substring(1, str.length());
							n--;
						}
						str = str.substring(copy.length(), n);
					}
					n = n - copy.length();
					if (flag3) {
						y = y + contentHeight;
					}
					line++;
				} else {
					n = 0;
				}
			} while (n > 1);
			if (flag) {
				g.setColor(0xFFC3CCD3);
				if (i > 0) {
					drawScrollArrows(g, true, 0, 8, yy - 5, true);
				}
				if (i + j < line) {
					drawScrollArrows(g, false, 0, 8, y + 5, true);
				}
				// canScroll is true once the last line is inside the visible window.
				if (i + j >= line) {
					canScroll = true;
				} else {
					canScroll = false;
				}
			}
		}
		// Resets the counter so the next pass of drawRowHighlight numbers the arrow lines from 1
		// again.
		highlightCounter2 = 0;
		return y;
	}

	/**
	 * Counts the lines that contain ">" across one drawWrappedText pass and highlights only the
	 * clickCount-th one. state is used as the row's y.
	 */
	public final void drawRowHighlight(Graphics g, String t, int colorCode, int state, int id, int i) {
		if ((t.indexOf("->") != -1) || (t.indexOf(">") != -1)) {
			highlightCounter2++;
			if (highlightCounter2 == clickCount) {
				g.setColor(0xFF3A41D9);
				g.fillRoundRect(contentIndent - 2, state, (320 - (contentIndent * 2)) + 4, font.maxHeight + 4, 16, 16);
				g.setColor(0xFFC3CCD3);
				g.drawRoundRect(contentIndent - 2, state, (320 - (contentIndent * 2)) + 4, font.maxHeight + 4, 16, 16);
			}
		}
	}

	final void drawTriangle(Graphics g, int x1, int y1, int x2, int y2, int x3, int y3) {
		g.fillTriangle(x1, y1, x2, y2, x3, y3);
	}

	/**
	 * a holds 15 character codes as offsets from 'A' (65). -33 is a space (32) and 57 is 'z'
	 * (122).
	 */
	final int[] drawLetterPicker(Graphics g, int startX, int startY, int[] a, boolean flag) {
		int index = -2, h = 0;
		if (flag) {
			if (scrollIndex < 0) {
				scrollIndex = 0;
			}
			// The cursor is clamped to the 15 positions 0..14.
			if (scrollIndex >= 14) {
				scrollIndex = 14;
			}
			index = scrollIndex % 15;
			h = a[index];
		}
		if (actionQueued) {
			// Up cycles ...'y', 'z', space, 'A'... and down runs the same cycle in reverse.
			if (h == 57) {
				a[index] = -33;
			} else if (h == -33) {
				a[index] = 0;
			} else {
				a[index] = ++h;
			}
		} else if (cancelQueued) {
			if (h == 0) {
				a[index] = -33;
			} else if (h == -33) {
				a[index] = 57;
			} else {
				a[index] = --h;
			}
		}
		// Queued up and down presses are consumed on every draw, even when they changed nothing.
		actionQueued = false;
		cancelQueued = false;
		g.setColor(255, 255, 255);
		int n = 0, s = 0;
		for (n = 0; n < 15; n++) {
			int w;
			// A cell is as wide as its glyph's pixel-column count, or spaceWidth for a space, plus
			// a 2-pixel gap.
			if (a[n] + 65 == 32) {
				w = font.spaceWidth;
			} else {
				w = font.glyphPixels[((char) (a[n] + 65)) - font.firstChar].length;
			}
			w += 2;
			s += w;
			if (screenId == 42) {
				drawAlignedText(g, -4, 0, "" + ((char) (a[n] + 65)), startX + (s - w) + 3, startY);
			} else {
				drawAlignedText(g, -1, 1, "" + ((char) (a[n] + 65)), startX + (s - w) + 3, startY + 3);
			}
			if (n == index) {
				if (screenId == 42) {
					g.drawLine(startX + (s - w) + 3, startY + smallFont.maxHeight + 1, startX + (s) + 3, startY + smallFont.maxHeight + 1);
				} else {
					g.drawLine(startX + (s - w) + 3, startY + g.getFont().getHeight() + 2, startX + (s) + 3, startY + g.getFont().getHeight() + 2);
				}
			}
		}
		if (screenId != 42) {
			g.setColor(0xffffff);
			g.drawRect(startX, startY, 300, g.getFont().getHeight() + 4);
		}
		return a;
	}

}
