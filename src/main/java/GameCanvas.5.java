import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas whose drawing assumes a 320-pixel-wide screen, with layout driven by shared
 * contentY and contentIndent fields.
 */
final class GameCanvas extends FullCanvas {
   boolean isPaused = false;
   boolean paused = false;
   boolean dirty;
   boolean busy2 = false;
   boolean inputLocked = false;
   boolean hasChanged;
   int[] itemY = new int[5];
   Graphics bufferGraphics = null;
   Image cursorImage = null;
   Image backgroundImage = null;
   boolean dirty2 = false;
   String statusText = "?";
   boolean paused2;
   int selectedIndex;
   int cursorPos;
   int scrollOffset2 = 0;
   int cursor2 = 0;
   int retries = 0;
   int rowCount = 0;
   int lastRow = 0;
   int actionResult = 0;
   short[][][] cellData = new short[4][11][2];
   byte densityLevel = 3;
   boolean canRetry;
   boolean canAdvance;
   Image arrowImage = null;
   Image snowImage = null;
   Image cloudImage = null;
   Image drizzleImage = null;
   Image rainImage = null;
   Image iconUp = null;
   Image heatImage = null;
   Image buttonImage = null;
   Image headerImage = null;
   Image backImage2 = null;
   String statusText2 = "";
   String cityName = "";
   String commandText = "";
   String arrowHint = "";
   int contentIndent;
   int contentY = 0;
   protected GlyphFont smallFont = new GlyphFont(this, "/fontpl.bin", 0);
   protected GlyphFont font = new GlyphFont(this, "/font.bin", 1);
   int activeIndex2 = 0;
   GameEngine game;
   Team[] teams;
   BattleState battleState;

   /**
    * Draws the detail panel for the player chosen by activeIndex2 and actionResult. While the team
    * is locked, values show as "***".
    */
   final void paintInfoPanel(Graphics g) {
      short playerId = this.teams[this.activeIndex2].playerAt(this.actionResult);
      this.contentIndent = 9;
      // contentY is relative to whatever the caller set. Every row below moves it further down.
      this.contentY -= 5;
      g.setColor(598382);
      int lineHeight = this.font.maxHeight + 3;
      // The panel spans y 180 to 180 + 3 lines, 302 pixels wide with indent 9. The messages below
      // start at 240 + lineHeight - 60 = 180 + lineHeight, its second line.
      g.fillRect(this.contentIndent, 180, 320 - this.contentIndent * 2, lineHeight * 3);
      g.setColor(6712754);
      g.drawRect(this.contentIndent, 180, 320 - this.contentIndent * 2, lineHeight * 3);
      if(this.game.isLocked(this.activeIndex2)) {
         this.drawWrappedText(g, -4, this.getText(1, 19, 10), 320 - this.contentIndent * 4, -10, 180, lineHeight, 0, 0, false, 0, 0);
      } else {
         // Skill maps to a percentage in steps of 5, e.g. 15 gives 100%, 11 gives 80%, 0 gives
         // 25%.
         this.drawAlignedText(g, -4, 0, this.getText(1, 19, 3) + " " + (100 - (15 - this.game.getSkill(playerId, 15)) * 5) + "% " + this.getText(1, 19, 4), -10, 182);
         if(this.game.findOffer(playerId) != -1) {
            this.drawWrappedText(g, -4, this.getText(1, 15, 4) + " " + this.game.getLabel(8, this.game.offers[this.game.findOffer(playerId)][1], 0) + ". " + this.getText(1, 15, 5) + " " + this.formatDuration(this.game.offers[this.game.findOffer(playerId)][2]) + ".", 320 - this.contentIndent * 4, -10, 240 + lineHeight - 60, lineHeight, 0, 0, false, 0, 0);
         } else if(this.game.getContract(playerId) != -1) {
            this.drawWrappedText(g, -4, this.getText(1, 15, 13) + ". " + this.getText(1, 15, 5) + " " + this.game.getContract(playerId) + " " + this.getText(1, 15, 14) + ".", 320 - this.contentIndent * 4, -10, 240 + lineHeight - 60, lineHeight, 0, 0, false, 0, 0);
         } else if(this.game.getFlag(playerId, 37, this.activeIndex2, 0) == 1 && this.game.alertLevel == 1) {
            this.drawWrappedText(g, -4, this.getText(1, 18, 10), 320 - this.contentIndent * 4, -10, 240 + lineHeight - 60, lineHeight, 0, 0, false, 0, 0);
         } else if(this.game.getFlag(playerId, 37, this.activeIndex2, 1) == 1 && this.game.alertLevel == 1) {
            this.drawWrappedText(g, -4, this.getText(1, 18, 11), 320 - this.contentIndent * 4, -10, 240 + lineHeight - 60, lineHeight, 0, 0, false, 0, 0);
         } else if(this.game.getFlag(playerId, 35, this.activeIndex2, 4) != 1 && this.game.getFlag(playerId, 35, this.activeIndex2, 2) != 1) {
            if(this.game.getFlag(playerId, 35, this.activeIndex2, 5) == 1) {
               int clubIndex = this.game.findClub(playerId);
               if(this.game.getFlag(playerId, 35, this.activeIndex2, 3) == 1) {
                  this.statusText2 = this.getText(1, 15, 12);
               } else {
                  this.statusText2 = this.getText(1, 15, 9);
               }

               if(clubIndex != -1) {
                  this.drawWrappedText(g, -4, this.statusText2 + " " + this.game.getLabel(0, 12, clubIndex), 320 - this.contentIndent * 4, -10, 240 + lineHeight - 60, lineHeight, 0, 0, false, 0, 0);
               } else {
                  this.drawWrappedText(g, -4, this.statusText2 + ".", 320 - this.contentIndent * 4, -10, 240 + lineHeight - 60, lineHeight, 0, 0, false, 0, 0);
               }
            } else if(this.game.isInjured(playerId)) {
               this.drawAlignedText(g, -4, 0, this.getText(1, 19, 9), -10, 240 + lineHeight - 60);
            } else if(this.game.getFlag(playerId, 35, this.activeIndex2, 6) == 1) {
               this.drawAlignedText(g, -4, 0, this.getText(1, 19, 12), -10, 240 + lineHeight - 60);
            } else if(this.isStarter(playerId)) {
               this.drawAlignedText(g, -4, 0, this.getText(1, 19, 11), -10, 240 + lineHeight - 60);
            }
         } else {
            this.statusText2 = "";
            int[] clubIds;
            if(this.game.getFlag(playerId, 35, this.activeIndex2, 2) == 1) {
               clubIds = this.game.getBids(playerId);
            } else {
               clubIds = this.game.getStats(playerId);
            }

            // clubIds must hold at least 3 entries. Negative ids are skipped, and the third name
            // is joined with " & ".
            for(int i = 0; i < 3; ++i) {
               if(clubIds[i] >= 0) {
                  if(i == 2) {
                     this.statusText2 = this.statusText2 + " & ";
                  } else if(i > 0) {
                     this.statusText2 = this.statusText2 + ", ";
                  }

                  this.statusText2 = this.statusText2 + this.game.getTeamName(clubIds[i], 0);
               }
            }

            if(this.game.getFlag(playerId, 35, this.activeIndex2, 2) == 1) {
               this.statusText2 = this.getText(1, 15, 11) + " " + this.statusText2 + ".";
            } else {
               this.statusText2 = this.getText(1, 15, 10) + " " + this.statusText2 + ".";
            }

            // The fee is added only when there is a single club (clubIds[1] < 0) and column 4 of
            // its rating row lies in 0..999.
            if(clubIds[1] < 0 && this.game.findPlayer(playerId, clubIds[0]) > -1 && this.game.ratings[this.game.findPlayer(playerId, clubIds[0])][4] > -1 && this.game.ratings[this.game.findPlayer(playerId, clubIds[0])][4] < 1000) {
               this.statusText2 = this.statusText2 + " " + this.getText(1, 15, 15) + " " + this.game.formatMoney(this.game.ratings[this.game.findPlayer(playerId, clubIds[0])][4]);
            }

            this.drawWrappedText(g, -4, this.statusText2, 320 - this.contentIndent * 4, -10, 240 + lineHeight - 60, lineHeight, 0, 0, false, 0, 0);
         }
      }

      // The indent is 64 only while the bar chart is drawn 64 pixels from the right edge, then
      // goes back to 9.
      this.contentIndent = 64;
      this.drawBarChart(g, 320 - this.contentIndent, this.contentY, "0", "5", "10");
      this.contentIndent = 9;
      // drawAlignedText's return value is added to x so the value lands just after its label.
      int x = this.contentIndent + 1 + this.drawAlignedText(g, -3, 1, this.getText(1, 19, 0), this.contentIndent, this.contentY);
      if(this.game.isLocked(this.activeIndex2)) {
         x += 2 + this.drawAlignedText(g, -3, 0, "***,", x, this.contentY);
      } else {
         this.statusText2 = this.game.formatValue(this.game.getFlag(playerId, 32, this.activeIndex2, -1), false);
         x += 2 + this.drawAlignedText(g, -3, 0, this.statusText2 + ",", x, this.contentY);
      }

      x += 1 + this.drawAlignedText(g, -3, 1, this.getText(1, 15, 2), x, this.contentY);
      if(this.game.isLocked(this.activeIndex2)) {
         this.drawAlignedText(g, -3, 0, "***,", x, this.contentY);
      } else {
         this.selectedIndex = this.game.toPercent(this.game.getSkill(playerId, 14), true);
         // The style switches at 50%, -7 below and -8 from 50 up. The two other percentages below
         // use the same rule.
         if(this.selectedIndex < 50) {
            this.drawAlignedText(g, -7, 0, this.selectedIndex + "%", x, this.contentY);
         } else {
            this.drawAlignedText(g, -8, 0, this.selectedIndex + "%", x, this.contentY);
         }
      }

      this.contentY += 14;
      x = this.contentIndent + 3 + this.drawAlignedText(g, -3, 1, this.getText(1, 14, 7), this.contentIndent, this.contentY);
      // The attribute is a numeric string; a non-number throws NumberFormatException.
      this.drawAlignedText(g, -3, 0, this.game.getLabel(2, 6, Integer.parseInt(this.game.getAttribute(playerId, 9))), x, this.contentY);
      this.contentY += 14;
      x = this.contentIndent + 3 + this.drawAlignedText(g, -3, 1, this.getText(1, 14, 17), this.contentIndent, this.contentY);
      if(this.game.isLocked(this.activeIndex2)) {
         x += 5 + this.drawAlignedText(g, -3, 0, "***,", x, this.contentY);
      } else {
         this.selectedIndex = this.game.toPercent(this.game.getSkill(playerId, 13), true);
         if(this.selectedIndex < 50) {
            x += 5 + this.drawAlignedText(g, -7, 0, this.selectedIndex + "%,", x, this.contentY);
         } else {
            x += 5 + this.drawAlignedText(g, -8, 0, this.selectedIndex + "%,", x, this.contentY);
         }
      }

      x += 3 + this.drawAlignedText(g, -3, 1, this.getText(1, 14, 16), x, this.contentY);
      if(this.game.isLocked(this.activeIndex2)) {
         this.drawAlignedText(g, -3, 0, "***,", x, this.contentY);
      } else {
         this.selectedIndex = this.game.toPercent(this.game.getSkill(playerId, 12), true);
         if(this.selectedIndex < 50) {
            this.drawAlignedText(g, -7, 0, this.selectedIndex + "%", x, this.contentY);
         } else {
            this.drawAlignedText(g, -8, 0, this.selectedIndex + "%", x, this.contentY);
         }
      }

      this.contentY += 13;
      g.setColor(6712754);
      this.contentIndent = 9;
      x = this.contentIndent + 3 + this.drawAlignedText(g, -3, 1, this.getText(1, 15, 3), this.contentIndent, this.contentY);
      this.statusText2 = this.formatPositions(this.activeIndex2, this.actionResult, true);
      x += 5 + this.drawAlignedText(g, -3, 0, this.statusText2, x, this.contentY);
      x += 3 + this.drawAlignedText(g, -3, 1, this.getText(1, 15, 1), x, this.contentY);
      this.statusText2 = this.getCurrencySymbol() + this.game.formatItem(this.game.getFlag(playerId, 31, this.activeIndex2, -1), 1);
      this.drawAlignedText(g, -3, 0, this.statusText2, x, this.contentY);
      this.contentY += 13;
      x = 3 + this.contentIndent + this.drawAlignedText(g, -3, 1, this.getText(1, 14, 24), this.contentIndent, this.contentY);
      this.statusText2 = this.game.getLabel(2, 5, Integer.parseInt(this.game.getAttribute(playerId, 6)));
      this.drawAlignedText(g, -3, 0, this.statusText2, x, this.contentY);
      // rowCount is 3 only for the drawList call and is reset to 0 after it.
      this.rowCount = 3;
      this.contentY += 13;
      g.setColor(6712754);
      g.drawLine(0, this.contentY, 320, this.contentY);
      ++this.contentY;
      this.drawList(g, -1, 2, false);
      this.rowCount = 0;
      this.contentIndent = 0;
      this.drawTable(g, 13, 26, 18, 10);
   }

   /**
    * Draws the tab selected by cursor2 (0 to 3) and sets arrowHint, commandText and cityName for
    * it.
    */
   final void paintTabs(Graphics g) {
      if(this.cursor2 == 0) {
         this.backgroundImage.getWidth();
         if(this.cursorImage == null) {
            // The 320x130 off-screen image is created once and reused across paints.
            this.cursorImage = Image.createImage(320, 130);
         }

         // The graphics of the cached image is made once and handed to the screen, so the screen's
         // drawing goes into the image shown at y 96.
         if(this.bufferGraphics == null) {
            this.bufferGraphics = this.cursorImage.getGraphics();
            // The backdrop is shifted up so the part drawn into the buffer lines up with screen y
            // 96.
            this.bufferGraphics.drawImage(this.backImage2, 0, -96 + this.headerImage.getHeight(), 0);
            this.battleState.screen.buffer = this.bufferGraphics;
         }

         g.drawImage(this.cursorImage, 0, 96, 0);
         // dirty2 makes the screen refresh and repaint happen once, not on every paint while
         // canAdvance is false.
         if(!this.canAdvance && !this.dirty2) {
            this.dirty2 = true;
            this.battleState.screen.refresh();
            this.repaint();
         }
      }

      // Tab 3 has no header line.
      if(this.cursor2 != 3) {
         this.contentY = 40;
         if(this.battleState.hasError) {
            this.statusText2 = this.getText(1, 13, 2) + " " + this.battleState.amount + this.getText(1, 12, 5);
            this.drawAlignedText(g, -1, 0, this.statusText2, this.contentIndent / 2, this.contentY - 17);
         } else {
            // Below 130 and while not final, the amount is shown. contentIndent then becomes the
            // end x of that text so the rest follows it.
            if(this.battleState.amount < 130 && !this.battleState.isFinal) {
               this.statusText2 = "" + this.battleState.amount + this.getText(1, 12, 5);
               this.contentIndent = this.contentIndent / 2 + this.drawAlignedText(g, -1, 0, this.getText(1, 12, 9) + " " + this.statusText2, this.contentIndent / 2, this.contentY - 17);
            } else {
               this.contentIndent = this.contentIndent / 2 + this.drawAlignedText(g, -1, 0, this.getText(0, 21, 15), this.contentIndent / 2, this.contentY - 17);
            }

            // Kind 1 leaves out the rounds figure.
            if(this.battleState.kind != 1) {
               this.drawAlignedText(g, -1, 0, ", " + this.getText(1, 12, 6) + " " + this.battleState.bonus + ", " + this.getText(1, 12, 7) + " " + this.formatThousands(this.battleState.rounds + ""), this.contentIndent, this.contentY - 17);
            } else {
               this.drawAlignedText(g, -1, 0, ", " + this.getText(1, 12, 6) + " " + this.battleState.bonus, this.contentIndent, this.contentY - 17);
            }
         }
      }

      if(this.cursor2 != 3) {
         this.contentY = 36;
      }

      this.contentIndent = 20;
      int style = -3;
      if(this.battleState.isHighlighted) {
         g.setColor(-4096);
         style = -14;
      } else if(this.battleState.isWarning) {
         g.setColor(255, 0, 0);
      } else {
         g.setColor(this.battleState.colors[this.battleState.index][0]);
         style = this.battleState.colors[this.battleState.index][1];
      }

      // A zero style from the colour table falls back to -16.
      if(style == 0) {
         style = -16;
      }

      g.fillRect(16, this.contentY, 288, 40);
      g.setColor(6712754);
      g.drawRect(16, this.contentY, 288, 40);
      // The suffix is appended only for this draw. statusText2 holds the original, which is
      // restored right after, so the stored text never keeps the suffix.
      if(this.battleState.pending > 0) {
         this.statusText2 = this.battleState.text;
         this.battleState.text = this.battleState.text + "~" + this.getText(7, 25, 0);
      }

      this.drawWrappedText(g, style, this.battleState.text, 280, 160, this.contentY + 1, 13, 2, 0, false, 0, 0);
      if(this.battleState.pending > 0) {
         this.battleState.text = this.statusText2;
      }

      if(this.cursor2 == 0) {
         this.contentY += 40;
         this.arrowHint = this.getText(1, 20, 8) + "->";
         // densityLevel offsets the label index from 10, so the default of 3 uses entry 13.
         this.statusText2 = this.getText(7, 23, 0) + ": " + this.getText(0, 21, 10 + this.densityLevel);
         int labelWidth = this.drawAlignedText(g, -1, 1, this.statusText2, this.contentIndent, this.contentY + 2);
         g.drawImage(this.arrowImage, labelWidth + this.contentIndent + 2, this.contentY + 6, 0);
         // Weather 0 to 7 each pick an icon except 4, which draws none.
         if(this.battleState.weather == 1) {
            g.drawImage(this.rainImage, 289, this.contentY + 4, 0);
         } else if(this.battleState.weather == 0) {
            g.drawImage(this.snowImage, 289, this.contentY + 4, 0);
         } else if(this.battleState.weather == 2) {
            g.drawImage(this.drizzleImage, 289, this.contentY + 4, 0);
         } else if(this.battleState.weather == 3) {
            g.drawImage(this.cloudImage, 289, this.contentY + 4, 0);
         } else if(this.battleState.weather != 4) {
            if(this.battleState.weather == 5) {
               g.drawImage(this.buttonImage, 289, this.contentY + 4, 0);
            } else if(this.battleState.weather == 6) {
               g.drawImage(this.heatImage, 289, this.contentY + 4, 0);
            } else if(this.battleState.weather == 7) {
               g.drawImage(this.iconUp, 289, this.contentY + 4, 0);
            }
         }
      } else if(this.cursor2 == 1) {
         this.contentY += 40;
         this.contentIndent = 2;
         this.statusText2 = "";
         this.selectedIndex = -1;
         int entryStyle = 0;
         int valid = 1;
         g.setColor(6712754);
         if(this.battleState.leftText.length() == 0 && this.battleState.rightText.length() == 0) {
            this.drawAlignedText(g, -3, 1, this.getText(0, 14, 1), -10, this.contentY + 15);
         } else {
            String entries = this.battleState.leftText;
            g.drawLine(160, this.contentY, 160, 240 - this.contentY / 3);

            // Left column first, then the right one
            for(int column = 0; column < 2; ++column) {
               if(entries.length() != 0) {
                  // Each entry is one lead-in character, a style digit from 1 to 5, text ended by
                  // '|', then a number. The lead-in is skipped, so the ',' left at the front by
                  // the number parsing below serves as the next entry's first character. For
                  // example ",2Goal|12,1Miss|3" gives two rows.
                  do {
                     int found = 0;
                     int end = 0;
                     // Second character of an entry picks its style
                     this.statusText2 = entries.substring(1, 2);
                     entries = entries.substring(2, entries.length());
                     if(this.statusText2.compareTo("1") == 0) {
                        entryStyle = -2;
                     } else if(this.statusText2.compareTo("2") == 0) {
                        entryStyle = -7;
                     } else if(this.statusText2.compareTo("3") == 0) {
                        entryStyle = -11;
                     } else if(this.statusText2.compareTo("4") == 0) {
                        entryStyle = -10;
                     } else if(this.statusText2.compareTo("5") == 0) {
                        entryStyle = 99;
                     } else {
                        // An unknown style digit drops the rest of this column; valid stays 0
                        // until it is reset for the right column.
                        entries = "";
                        valid = 0;
                     }

                     if(valid == 1) {
                        // Text runs up to '|'
                        do {
                           ++end;
                           this.statusText2 = entries.substring(end - 1, end);
                        } while(this.statusText2.compareTo("|") != 0);

                        this.statusText2 = entries.substring(0, end - 1);
                        if(entryStyle == 99) {
                           this.drawAlignedText(g, -12, 1, this.statusText2, this.contentIndent, this.contentY + 1);
                        } else {
                           this.drawAlignedText(g, entryStyle, 0, this.statusText2, this.contentIndent, this.contentY + 1);
                        }

                        String rest = entries.substring(end, entries.length());
                        int pos = 0;
                        // A one-character remainder is a single-digit number ending the column.
                        if(rest.length() == 1) {
                           this.selectedIndex = Integer.parseInt(rest);
                           entries = "";
                        } else {
                           // Number runs up to ',' or the end
                           do {
                              ++pos;
                              this.statusText2 = rest.substring(pos - 1, pos);
                              if(this.statusText2.compareTo(",") == 0) {
                                 found = 1;
                              } else if(pos >= rest.length()) {
                                 found = 1;
                              }
                           } while(found == 0);

                           // When pos is 2, either a two-digit number ends the column ("12") or a
                           // one-digit number is followed by ','. In the second case the remainder
                           // is kept from the comma onwards.
                           if(pos == 2 && pos >= rest.length()) {
                              this.selectedIndex = Integer.parseInt(rest.substring(0, 2));
                              entries = "";
                           } else if(pos == 2) {
                              this.selectedIndex = Integer.parseInt(rest.substring(0, 1));
                              entries = rest.substring(1, rest.length());
                           } else {
                              // pos stops one past the comma, so it is stepped back to leave the
                              // comma out of the number and at the front of the next entry. Three
                              // digits with no comma ("123") end the column.
                              if(rest.substring(pos, rest.length()).compareTo(",") == 0) {
                                 --pos;
                              } else if(rest.substring(pos - 1, pos).compareTo(",") == 0) {
                                 --pos;
                              }

                              this.selectedIndex = Integer.parseInt(rest.substring(0, pos));
                              if(rest.length() == 3) {
                                 entries = "";
                              } else {
                                 entries = rest.substring(pos, rest.length());
                              }
                           }
                        }

                        // 999 marks an entry with no number to show.
                        if(this.selectedIndex != 999) {
                           // Numbers are right-aligned 2 pixels inside their column: 320/2 = 160
                           // for the left column, 320/1 = 320 for the right.
                           this.drawAlignedText(g, entryStyle, 1, this.selectedIndex + "", 320 / (2 - column) - this.font.stringWidth(this.selectedIndex + "") - 2, this.contentY + 1);
                        }

                        this.contentY += this.smallFont.maxHeight;
                     }
                  } while(entries.length() > 2);
               }

               // The right column restarts at y 76, which is 36 + 40, the same top the left column
               // started from, and is indented past the divider at x 160.
               entries = this.battleState.rightText;
               valid = 1;
               this.contentY = 76;
               this.contentIndent = 162;
               this.statusText2 = "";
               this.selectedIndex = 0;
            }
         }

         this.arrowHint = "<-" + this.getText(1, 20, 9) + "->";
      } else if(this.cursor2 == 2) {
         this.arrowHint = "<-" + this.getText(1, 20, 0) + "->";
         this.contentY += 42;

         // Rows 0 and 1 are share bars using only the left value. Rows 2 to 6 show left and right
         // figures.
         for(this.selectedIndex = 0; this.selectedIndex < 7; ++this.selectedIndex) {
            int rightValue = 0;
            int leftValue = 0;
            if(this.selectedIndex == 0) {
               leftValue = this.battleState.scoreA1;
            } else if(this.selectedIndex == 1) {
               leftValue = this.battleState.scoreB1;
            }

            if(this.selectedIndex != 0 && this.selectedIndex != 1) {
               int rowStyle;
               if(this.selectedIndex == 2) {
                  leftValue = this.battleState.scoreA2;
                  rightValue = this.battleState.scoreB2;
                  rowStyle = -3;
               } else if(this.selectedIndex == 3) {
                  leftValue = this.battleState.scoreA3;
                  rightValue = this.battleState.scoreB3;
                  rowStyle = -3;
               } else if(this.selectedIndex == 4) {
                  leftValue = this.battleState.scoreA4;
                  rightValue = this.battleState.scoreB4;
                  rowStyle = -3;
               } else {
                  // Rows 5 and 6 get styles -6 and -7.
                  rowStyle = (this.selectedIndex + 1) * -1;

                  for(int slot = 0; slot < 18; ++slot) {
                     // Row 5 sums column 4 values of 1 or 2 over all 18 slots of each side. Row 6
                     // counts slots where that value is 2 or more.
                     if(this.selectedIndex == 5) {
                        if(this.battleState.players[0][slot][4] > 0 && this.battleState.players[0][slot][4] < 3) {
                           leftValue += this.battleState.players[0][slot][4];
                        }

                        if(this.battleState.players[1][slot][4] > 0 && this.battleState.players[1][slot][4] < 3) {
                           rightValue += this.battleState.players[1][slot][4];
                        }
                     } else {
                        if(this.battleState.players[0][slot][4] >= 2) {
                           ++leftValue;
                        }

                        if(this.battleState.players[1][slot][4] >= 2) {
                           ++rightValue;
                        }
                     }
                  }
               }

               this.drawAlignedText(g, rowStyle, 1, this.getText(1, 20, this.selectedIndex + 1), -10, this.contentY);
               this.drawAlignedText(g, rowStyle, 1, "" + leftValue, 17, this.contentY);
               this.drawAlignedText(g, rowStyle, 1, "" + rightValue, 294, this.contentY);
            } else {
               // Share bar, 90 pixels wide in total
               int barWidth;
               if(leftValue == 50) {
                  barWidth = 45;
               } else if(leftValue == 0) {
                  barWidth = 0;
               } else if(leftValue == 100) {
                  barWidth = 90;
               } else {
                  // Integer scaling to the 90-pixel bar, e.g. 37 gives 370 / 100 * 90 / 1000 = 33.
                  // The ends and the midpoint are set exactly. The label below assumes a 0..100
                  // share.
                  barWidth = leftValue * 1000 / 100 * 90 / 1000;
               }

               g.setColor(this.battleState.colors[0][0]);
               g.fillRect(155, this.contentY, barWidth, 12);
               this.drawAlignedText(g, -3, 1, this.getText(1, 20, 1 + this.selectedIndex), 3, this.contentY);
               g.setColor(0, 0, 0);
               g.drawRect(155, this.contentY, barWidth, 12);
               int restWidth = 90 - barWidth;
               g.setColor(this.battleState.colors[1][0]);
               g.fillRect(155 + barWidth, this.contentY, restWidth, 12);
               g.setColor(0, 0, 0);
               g.drawRect(155 + barWidth, this.contentY, restWidth, 12);
               this.drawAlignedText(g, -3, 1, leftValue + "/" + (100 - leftValue), 250, this.contentY);
            }

            this.contentY += 21;
         }
      } else if(this.cursor2 == 3) {
         this.paintSummary(g);
         this.arrowHint = this.getText(1, 20, 10);
         // The back arrow is left out when pending is exactly 1. retries picks page 1/2 or 2/2.
         if(this.battleState.pending != 1) {
            this.arrowHint = "<-" + this.arrowHint;
         }

         if(this.retries == 0) {
            this.arrowHint = this.arrowHint + " 1/2";
         } else {
            this.arrowHint = this.arrowHint + " 2/2";
         }
      }

      // Finished and retry states override the hints and return before drawBackdrop, so the
      // backdrop is drawn only when neither holds.
      if(this.battleState.isDone) {
         this.commandText = this.getText(0, 21, 12);
         this.cityName = "";
         this.arrowHint = this.getText(1, 12, 8);
         return;
      }

      if(this.canRetry) {
         this.commandText = "";
         this.cityName = "";
         // Amount 45 without error gets its own hint.
         if(this.battleState.amount == 45 && !this.battleState.hasError) {
            this.arrowHint = this.getText(1, 12, 10);
            return;
         }

         this.arrowHint = this.getText(1, 12, 11);
         return;
      }

      this.drawBackdrop(g);
   }
}
