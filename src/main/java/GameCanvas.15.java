import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final class GameCanvas extends FullCanvas {

  boolean dirty = false;
  boolean shown;
  boolean pending = false;
  boolean waiting = false;
  boolean selected = false;
  int counter = 0;
  int[] menuValues = new int[5];
  boolean aborted = false;
  Graphics bufferGraphics = null;
  int lineHeight = 24;
  Image backImage = null;
  boolean initialized;
  boolean loaded;
  boolean firstFrame = true;
  int screenId = -1;
  int subState = -1;
  int itemSubType = -1;
  ScreenItem primaryItem = null;
  ScreenItem secondaryItem = null;
  boolean scrolling = false;
  int scrollOffset2 = 0;
  int[] slotValues = new int[15];
  byte mode = 0;
  int cursorRow = -1;
  int activeIndex = -1;
  int tick = 0;
  int frameCount;
  Thread worker;
  int[] previousSlots = new int[15];
  boolean attacking;
  boolean recording;
  boolean isRendering;
  boolean recruiting;
  int progress = 0;
  ETWEngine game;
  Team[] teams;

  /**
   * Sets or adds to progress, capping it at 100 but never raising it from below; for example 95
   * plus 10 gives 100. serviceRepaints makes the paint finish before returning, so the bar updates
   * during long engine work.
   */
  public final void setProgress(int amount, boolean append) {
    if (append) {
      this.progress += amount;
    } else {
      this.progress = amount;
    }
    if (this.progress > 100) {
      this.progress = 100;
    }
    repaint();
    serviceRepaints();
  }

  // kind 0 stores the current game in the rule table, kind 1 resets the season, any other value starts a new game
  public final void startAction(final int kind) {
    // Each action runs on its own thread, so the canvas can keep painting while the engine works.
    worker = new Thread() {

      public final void run() {
        if (kind == 0) {
          isRendering = true;
          recording = true;
          setProgress(10, false);
          String[][] table = game.getRuleTable();
          // cursorRow picks the table row and must be a valid index here; a new game sets it to
          // -1.
          table[cursorRow][0] = "" + game.getPlayerName(game.currentTeam, 0);
          // Integer division turns days into weeks; round 2 with 20 days gives "3/2".
          table[cursorRow][1] = (game.round + 1) + "/" + (game.dayCount / 7);
          table[cursorRow][2] = game.summary;
          game.storeTable(table);
          setProgress(11, false);
          game.advanceWeek();
          isRendering = false;
          recording = false;
          screenId = 3;
          repaint();
          return;
        }
        if (kind == 1) {
          isRendering = true;
          attacking = true;
          setProgress(10, false);
          game.resetSeason();
          isRendering = false;
          attacking = false;
          game.dirtyFlag = false;
          activeIndex = -1;
          screenId = 0;
          subState = 0;
          repaint();
          return;
        }
        isRendering = true;
        recruiting = true;
        setProgress(10, false);
        game.reset();
        cursorRow = -1;
        screenId = 0;
        subState = 0;
        itemSubType = 0;
        scrollOffset2 = 0;
        for (int i = 0; i < 15; i++) {
          slotValues[i] = -33;
        }
        scrollOffset2 = 0;
        teams[game.currentTeam].setAttribute(5, 0, game.currentTeam, game.currentTeam, teams[game.currentTeam].baseRating, teams[game.currentTeam].baseRating);
        for (int i = 0; i < game.teamCount; i++) {
          teams[i].clearFlags();
          if (game.isActive(i)) {
            teams[i].assignSlot(i);
          }
          teams[i].stats[11] = -100;
        }
        // Integer division, so a rating of 25000 passes 2.
        teams[game.currentTeam].setAttribute(5, 2, teams[game.currentTeam].ratings[0] / 10000, -1, -1, -1);
        teams[game.currentTeam].setAttribute(0, 13, -1, -1, -1, -1);
        game.prepareTurn();
        game.finishTurn();
        setProgress(100, false);
        isRendering = false;
        recruiting = false;
        // Assigned directly after the final 100% paint, so -1 skips the cap in setProgress.
        progress = -1;
        activeIndex = -1;
        aborted = false;
        repaint();
      }
    };
    worker.start();
    worker = null;
    progress = -1;
  }
}
