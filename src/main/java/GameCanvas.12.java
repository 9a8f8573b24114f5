import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// full-screen canvas, 320 px wide, that draws the team, player and summary panels
final class GameCanvas
extends FullCanvas
{
  // ----- UI font + menu layout tuning -----
  protected GlyphFont compactFont = new GlyphFont( this, "/fontplsm.bin", 2 );
  boolean paused = false;
  boolean processingInput = false;
  int maxRowsInt = 32;
  boolean toggled;
  boolean locked = false;

  // bar height step in drawBarChart(), handed to drawList() by paintSummary()
  int barLevel;
  // what the canvas is currently showing
  int uiState = -1;
  int subState = -1;
  int afterState = -1;
  // slot under the cursor
  int hoverPLayer;
  // player under the selected slot in battle mode
  int tempPlayerSelected;
  CompRule currentTable = null;
  int[] defaultTeam = new int[ 15 ];
  // panel page shown by paintPanel(), -1 shows the summary list
  int cursor2 = 0;
  int itemCount = 0;
  // the cursor highlighted slot
  int cursor = -1;
  int rowCount = 0;
  // slot selected during click-to-swap
  int playerSelected = 0;
  short readyCount = 0;
  int activeTeam = -1;
  // 1 leaves the panel as it is
  int suppressBidLine = 0;
  int category;
  int ratingRow = 0;
  int activeIndex = -1;
  // [category][slot]: 0 = player id, 1 = team
  short[][][] cellData = new short[ 4 ][ 11 ][ 2 ];

  // backgrounds + slot art
  Image backgroundImage2 = null;
  Image buttonImage2 = null;
  Image hoverImage = null;
  Image selectedImage = null;
  String statusText2 = "";

  // cached slot colors
  int backColor = 0x757AC;
  int contentColor = 0xFFFFFF;
  int contentIndent;
  int contentY = 0;
  int pageIndex = 0;
  GameData game;
  Team[] teams;
  BattleState battleState;

  final int drawBarChart( Graphics g, int x, int y, String label1, String label2, String label3 ) {

    int MULTI_COLOR = 24;
    int subBarCount = 3;
    int barW = 64;
    if ( uiState == 9 )
    { MULTI_COLOR = 40;
      barW = 80;
      subBarCount = 4;
    }

    // label row beside the middle of the bar
    drawAlignedText( g, -3, 2,
        label2,
        x - 1 - measureText( 2, label2 ),
        y + ( MULTI_COLOR / 2 - compactFont.maxHeight / 2 ) );
    // label row beside the bottom of the bar
    drawAlignedText( g, -3, 2,
        label1,
        x - 1 - measureText( 2, label1 ),
        y + MULTI_COLOR - compactFont.maxHeight / 2 );

    for ( int i = 0; i < subBarCount; ++i )
    {
      if ( uiState == 9 )
      {
        // legend swatch
        if ( i == 0 ) g.setColor( 0xFF00B250 );
        else if ( i == 1 ) g.setColor( 0xFF2C6CC0 );
        else if ( i == 2 ) g.setColor( 0xFFE9D400 );
        else g.setColor( 0xFFFC0000 );
        g.fillRect( 160, y + i * 18, 13, 13 );
        // Example: a rating of 70 gives level (100 - 70) / 10 = 3, so the bar starts 9 px below
        // the top and is 40 - 9 = 31 px tall.
        barLevel = ( 100 - teams[ activeIndex ].ratings[ ratingRow ][ i + 2 ] ) / 10;
      }
      else
      {
        barLevel = game.playerStat( teams[ pageIndex ].playerId( playerSelected ), 23 + i );
        // Stats map to levels inverted. A stat of 70 gives level 3, and the bar is drawn from y +
        // 9 with height 24 - 9 = 15. A stat under 10 gives level 10, which draws no bar.
        barLevel = 10 - barLevel / 10;
                 if ( barLevel < 1 ) g.setColor( 0xFF00FF00 );
        else if ( barLevel < 2 ) g.setColor( 0xFF76FF00 );
        else if ( barLevel < 3 ) g.setColor( 0xFF97FF00 );
        else if ( barLevel < 4 ) g.setColor( 0xFFC3FF00 );
        else if ( barLevel < 5 ) g.setColor( 0xFFD8FF00 );
        else if ( barLevel < 6 ) g.setColor( 0xFFE0FF00 );
        else if ( barLevel < 8 ) g.setColor( 0xFFFFEC00 );
        else g.setColor( 0xFFFFD100 );
      }
      if ( barLevel != 10 )
      {
        // In screen 9 the fill reuses the color just set for the legend swatch, so the swatch
        // color must be chosen before this call.
        g.fillRect( x + i * 20, y + barLevel * 3, 20, MULTI_COLOR - barLevel * 3 );
        // Reset to the outline color after the fill so the outline does not take the bar color.
        g.setColor( 0x666DB2 );
        g.drawRect( x + i * 20, y + barLevel * 3, 20, MULTI_COLOR - barLevel * 3 );
      }
      if ( uiState == 9 )
      {
        g.setColor( 0x666DB2 );
        g.drawRect( 160, y + i * 18, 13, 13 );
        drawAlignedText( g, -3, 2,
            "- " + game.text(
              11, game.legendRow, i ),
            160 + 20,
            y - 6 + i * 18 );
      }
    }
    // bar axis lines
    g.setColor( 0x666DB2 );
    // Stroke style 1 is dotted, so only the top line is dotted. Style 0 restores solid lines for
    // the axes below.
    g.setStrokeStyle( 1 );
    if ( uiState == 9 ) g.setColor( 255, 255, 255 );
    g.drawLine( x, y, x + barW, y );
    g.setStrokeStyle( 0 );
    g.drawLine( x, y + MULTI_COLOR, x + barW, y + MULTI_COLOR );
    g.drawLine( x, y, x, y + MULTI_COLOR );
    drawAlignedText( g, -3, 2, "10",
        x - 1 - measureText( 2, "10" ),
        y - compactFont.maxHeight / 2 );
    y = y + MULTI_COLOR;
    if ( uiState != 9 )
    {
      drawAlignedText( g, -3, 2, "1", 267, y );
      drawAlignedText( g, -3, 2, "2", 285, y );
      drawAlignedText( g, -3, 2, "3", 306, y );
    }
    // Returns the bottom edge of the chart so the caller can place the next item below it.
    return y;
  }

  // draws one player slot [dummyPlayerIdx] of team [teamIndex]; playerId < 0 when no player is known
  final void drawSlot( Graphics g, int lineX, int lineY, int actionCode, int highlightColor, int dummyPlayerIdx, int teamIndex, int playerId ) {
    g.setColor( highlightColor );

     // In battle, hoverPLayer takes the lineup slot of the player under the cursor, or the slot
     // index when the player is unknown.
     if ( cursor == dummyPlayerIdx ) {
      // slot under the cursor
      g.drawImage( selectedImage, lineX - buttonImage2.getWidth() / 2, lineY, 0 );
      if ( afterState == 50  ) {
        if ( playerId < 0 ) hoverPLayer = dummyPlayerIdx;
        else hoverPLayer = game.lineup.slotOfPlayer( battleState.activeSide, playerId );
      }
    } else if ( dummyPlayerIdx == playerSelected  && cursor != -1 && cursor != -2 ) {
      // previously-tapped slot during click-to-swap
      g.drawImage( hoverImage, lineX - buttonImage2.getWidth() / 2, lineY, 0 );
    } else {
      // default slot background
      g.setColor( actionCode );
      g.fillRoundRect(
          lineX - buttonImage2.getWidth() / 2,
          lineY,
          buttonImage2.getWidth() - 1,
          buttonImage2.getHeight() - 1,
          16,
          16 );
      g.setColor( 0x0 );
      g.drawRoundRect(
          lineX - buttonImage2.getWidth() / 2 - 1,
          lineY - 1,
          buttonImage2.getWidth() + 1,
          buttonImage2.getHeight() + 1,
          16,
          16 );
      g.drawImage( buttonImage2,
          lineX - buttonImage2.getWidth() / 2,
          lineY,
          0 );
    }

    // tempPlayerSelected only changes when the selected slot holds a known player.
    if ( dummyPlayerIdx == playerSelected && cursor != -1 && cursor != -2 &&
        afterState == 50  ) {
      if ( playerId < 0 ) hoverPLayer = dummyPlayerIdx;
      else {
        tempPlayerSelected = game.lineup.slotOfPlayer( battleState.activeSide, playerId );
        System.out.println( "tempPlayerSelected=" + tempPlayerSelected );
      }
    }

     // empty slot during battle: nothing more to draw
    if ( afterState == 50  && battleState.slotNumber( teamIndex, playerId ) == -1 ) return;
     // In battle, a slot whose state flag [1] is nonzero shows only its background.
     if ( afterState == 50  && battleState.slotState[
        game.lineup.lineIndex( teamIndex ) ][ game.lineup.positionIndex(
        teamIndex, playerId ) ][ 1 ] != 0 ) return;

     // slot number
    if ( afterState == 50  )
      dummyPlayerIdx = battleState.slotNumber( teamIndex, playerId );
    // The label is the index plus one. Two-digit labels, from index 9 up, start 3 px further left.
    if ( dummyPlayerIdx != -1 )
      if ( actionCode == 0xFF004811 )
        drawAlignedText( g, -1, 1,
            "" + ( dummyPlayerIdx + 1 ),
            lineX - 6 - 1,
            lineY + 1 );
      else if ( dummyPlayerIdx < 9 )
        drawAlignedText( g, -100, 1,
            "" + ( dummyPlayerIdx + 1 ),
            lineX - 6 - 1,
            lineY + 1 );
      else
        drawAlignedText( g, -100, 1,
            "" + ( dummyPlayerIdx + 1 ),
            lineX - 10,
            lineY + 1 );

     // player name, only on screen 19
    if ( playerId >= 1 ) {
      // Names appear only on screen 19. The return skips nothing else, because the name is the
      // last thing drawn.
      if ( uiState != 19 )
        return;
      // The name is clipped to 55 px and centered in the button. Example: a 60 px button and 40 px
      // text give a 10 px offset.
      drawAlignedText( g, -1, -1,
          clipTextToWidth(
            55,
            game.playerName( playerId, 1 ) ),
          lineX - buttonImage2.getWidth() / 2 +
              ( buttonImage2.getWidth() - measureText(
                -1,
                clipTextToWidth(
                  55,
                  game.playerName( playerId, 1 ) ) ) ) / 2,
          lineY + 14 );
    }
  }

  // resets panel contents to the default.
  final void resetPanel() {
    // Page 0 is the own-side formation.
    cursor2 = 0;
    itemCount = 0;
    statusText2 = "";
  }

  // draws the panel page selected by cursor2
  final void paintPanel( Graphics g ) {
    int otherSide = 0;

    if ( cursor2 == -1 ) {
      // summary list
      paintSummary( g );
      return;
    }

    if ( suppressBidLine == 1 )
      return;
    // panel frame
    g.drawImage( backgroundImage2,
        160 - backgroundImage2.getWidth() / 2,
        40,
        0 );

    if ( cursor2 == 0 || cursor2 == 4 ) {
      // formation pages: 0 = own side, 4 = the other side
      contentIndent = 160;
      contentY = 44;
        byte playerDataBuf2;
      if ( ( subState == 9 || subState == 61 ) && afterState != 50 ) playerDataBuf2 = 9;
      else if ( afterState == 50 )
      {
        if ( cursor2 == 0 ) playerDataBuf2 = battleState.formations[ battleState.activeSide ];
        else
        { if ( battleState.activeSide == 0 ) otherSide = 1;
          else otherSide = 0;
          playerDataBuf2 = battleState.formations[ otherSide ];
        }
      }
      else playerDataBuf2 = teams[ pageIndex ].formation;

      // startI counts down from 10 across all six rows, so the eleven lineup entries are consumed
      // from the top row, right to left.
      int startI = 10;
      int ppl = 0;
      int form = 0, foo = 0, bar = 0;

      byte side;
      if ( cursor2 == 0 ) {
        // battleState is read here even outside battle, so it must be set before either formation
        // page is painted.
        side = battleState.activeSide;
      } else {
        side = (byte) otherSide;
      }
      for ( int ii = 6; ii > 0; --ii ) {
        for ( int jj = 0; jj < 11; ++jj ) {
          // The text must parse as a decimal integer, otherwise parseInt throws
          // NumberFormatException.
          ppl = Integer.parseInt( game.text( 3, playerDataBuf2, jj ) );
          // Row ii counts players whose position code lies in ((ii - 2) * 3, (ii - 1) * 3]. Row 6
          // takes 13 to 15, and row 1 takes codes of 0 and below.
          if ( ppl > ( ii - 2 ) * 3 && ppl <= ( ii - 1 ) * 3 ) ++form;
          // foo counts players on the middle code of the row's band. Each such code lies inside
          // its band, so foo never exceeds form.
          if ( ( ii == 6 && ppl == 14 ) ||
              ( ii == 5 && ppl == 11 ) ||
              ( ii == 4 && ppl == 8 ) ||
              ( ii == 3 && ppl == 5 ) ||
              ( ii == 2 && ppl == 2 ) ||
              ( ii == 1 && ppl == 0 ) ) ++foo;
        }
        // The row is split into form + 1 equal gaps and filled right to left. Example: form = 3
        // gives a step of 80, so slots sit at 240, 160 and 80.
        contentIndent = 320 / ( form + 1 );
        if ( form - foo >= 0 ) contentIndent *= form;
        for ( int slot = form; slot > 0; --slot ) {
          int playerId;
          if ( ( subState == 9 || subState == 61 ) && afterState != 50 ) {
            // If the first cell of the category is -1, only the fallback message is drawn and the
            // panel stops here.
            if ( cellData[ category ][ 0 ][ 0 ] ==  -1 ) {
              drawAlignedText( g, -1, 1,
                  formatText( 0, 21, 4 ),
                  160 - 170,
                  120 );
              return;
            }
            int cat = category;
            playerId = cellData[ cat ][ startI ][ 0 ];
            int teamIdx = cellData[ cat ][ startI ][ 1 ];
            // An empty cell is filled from the category's squad and written back, so later
            // repaints show the same player.
            if ( playerId < 1 ) {
              System.out.println( "SKIPPED" );
              teamIdx = game.squadFor( category );
              playerId = game.squads[ teamIdx ].nextPlayer();
              cellData[ cat ][ startI ][ 0 ] = (short) playerId;
              cellData[ cat ][ startI ][ 1 ] = (short) teamIdx;
            }
            backColor = teams[ teamIdx ].primaryColor( teamIdx );
            contentColor = teams[ teamIdx ].secondaryColor( teamIdx );
          } else if ( afterState == 50  ) {
            ppl = Integer.parseInt( game.text( 3, playerDataBuf2, startI ) );
            // bar counts the middle-code players already passed in this row. It is reset to 0 for
            // each row.
            playerId = game.lineup.playerAt( side, ppl, bar );
            if ( ppl == 14 || ppl == 11 || ppl == 8
                  || ppl == 5 ||
                ppl == 2 ) ++bar;
            backColor = battleState.colors[ side ][ 0 ];
            contentColor = battleState.colors[ side ][ 1 ];
          } else {
            if ( teams[ pageIndex ].lineup[ startI ] == -1 ) playerId = -1;
            else playerId = teams[ pageIndex ].lineup[ startI ];
          }
          // When the row has a player off the middle code, its outermost slots are pinned to x 40
          // and 280.
          if ( form - foo > 0 &&
              ( slot == form || slot == 1 ) ) {
            if ( afterState == 50  ) {
              if ( slot == 1 )
                drawSlot( g,
                    40,
                    contentY,
                    backColor,
                    contentColor,
                    startI,
                    battleState.teamIndices[ side ],
                    playerId );
              else
                drawSlot( g,
                    280,
                    contentY,
                    backColor,
                    contentColor,
                    startI,
                    battleState.teamIndices[ side ],
                    playerId );
            } else {
              if ( slot == 1 )
                drawSlot( g,
                    40,
                    contentY,
                    backColor,
                    contentColor,
                    startI,
                    pageIndex,
                    playerId );
              else
                drawSlot( g,
                    280,
                    contentY,
                    backColor,
                    contentColor,
                    startI,
                    pageIndex,
                    playerId );
            }
          } else {
            if ( afterState == 50  ) {
              if ( ii == 1 ) {
                drawSlot( g,
                    contentIndent,
                    contentY,
                    0xFF004811,
                    0xFFFFFF,
                    startI,
                    battleState.teamIndices[ side ],
                    playerId );
              } else {
                drawSlot( g,
                    contentIndent,
                    contentY,
                    backColor,
                    contentColor,
                    startI,
                    battleState.teamIndices[ side ],
                    playerId );
              }
            } else {
              if ( ii == 1 ) {
                drawSlot( g,
                    contentIndent,
                    contentY,
                    0xFF004811,
                    0xFFFFFF,
                    startI,
                    pageIndex,
                    playerId );
              } else {
                drawSlot( g,
                    contentIndent,
                    contentY,
                    backColor,
                    contentColor,
                    startI,
                    pageIndex,
                    playerId );
              }
            }
          }
          contentIndent -= 320 / ( form + 1 );
          --startI;
        }
        // Rows are 31 px apart, so six rows end at y 44 + 5 * 31 = 199.
        contentY += 31;
        form = 0;
        foo = 0;
        bar = 0;
      }
    } else if ( cursor2 == 1 ) {
      // nation page: colors, name and texts
      contentIndent = 18;
      contentY = 96;

      g.setColor( 0x09216E );
      g.fillRect( contentIndent, contentY,
          320 - contentIndent * 2, 120 );

      byte nationData_b_2;
      if ( afterState == 50 )
        nationData_b_2 = battleState.nations[ battleState.activeSide ];
      else
        nationData_b_2 = teams[ pageIndex ].nation;

      // Nation colors are stored as hex text without a prefix. parseInt with radix 16 throws on
      // anything else.
      g.setColor(
          Integer.parseInt(
            game.text(
              2, 13 + nationData_b_2, 3 ), 16 ) );
      g.fillRect( contentIndent, contentY / 2, 40, 32 );

      g.setColor(
          Integer.parseInt(
            game.text(
              2, 13 + nationData_b_2, 4 ), 16 ) );
      g.fillRect( contentIndent + 40, contentY / 2, 40, 32 );

      g.setColor( 0x666DB2 );
      g.drawRect( contentIndent, contentY,
          320 - contentIndent * 2, 120 );
      g.drawRect( contentIndent, contentY / 2, 80, 32 );

      contentIndent += 3;
      contentY += 1;

      drawAlignedText( g, -4, 1,
          formatText( 1, 4, 1 ),
          contentIndent,
          contentY );
      // contentY / 2 is still 48 after the +1 above, because 97 / 2 truncates to 48. This keeps
      // the name level with the swatches.
      drawAlignedText( g, -1, 1,
          game.text( 2, 13 + nationData_b_2, 0 ),
          160 - 54,
          contentY / 2 );

      drawWrappedText( g, -1,
          game.text( 2, 13 + nationData_b_2, 1 ),
          160 + contentIndent,
          160 - 54,
          contentY / 2 + 16,
          16, 0, 0, false, 0, 0 );

      contentY += 15;

      drawWrappedText( g, -4,
          game.text( 2, 13 + nationData_b_2, 2 ),
          320 - contentIndent * 2,
          contentIndent,
          contentY, 15, 0, 0, false, 0, 0 );

    } else {
      // pages 2 and 3: meter, and for the active team two named players
      byte nationData_b_2;
      if ( cursor2 == 2 )
      {
        if ( afterState == 50 )
          nationData_b_2 = battleState.pageTwoIds[ battleState.activeSide ];
        else
          nationData_b_2 = teams[ pageIndex ].pageTwoId;
      }
      else
      {
        if ( afterState == 50 )
          nationData_b_2 = battleState.pageThreeIds[ battleState.activeSide ];
        else
          nationData_b_2 = teams[ pageIndex ].pageThreeId;
      }

      drawMeter( g, nationData_b_2 );
      g.setColor( 0x838584 );

      contentY = 60;
      if ( pageIndex == activeIndex )
        for ( int ii = 0; ii < 2; ++ii ) {
          contentIndent = 29;
          if ( ii == 0 )
            contentIndent += 3 + drawAlignedText( g, -1, 0,
                formatText( 1, 13, 4 ),
                contentIndent,
                contentY );
          else
            contentIndent += 3 + drawAlignedText( g, -1, 0,
                formatText( 1, 2, 1 ),
                contentIndent,
                contentY );

          short _shortNotReadyPlayerInf2;
          if ( pageIndex != activeIndex )
            _shortNotReadyPlayerInf2 = game.findPlayer( (short) pageIndex, (short) 0, (short) 0 );
          else if ( ii == 0 )
            _shortNotReadyPlayerInf2 = game.firstPlayer;
          else
            _shortNotReadyPlayerInf2 = game.secondPlayer;
          // The player name is used only when an id was found and at least one item is loaded.
          // Otherwise the same fallback text as an empty category is shown.
          if ( _shortNotReadyPlayerInf2 >= 0 &&
              game.loadedCount >= 1 )
            statusText2 = formatPlayerName(
                1,
                pageIndex,
                _shortNotReadyPlayerInf2, 160, false );
          else
            statusText2 = formatText( 0, 21, 4 );

          drawAlignedText( g, -1, 0,
              statusText2,
              contentIndent,
              contentY );

          // other teams show a single line
          if ( pageIndex != activeIndex )
            ii = 9;
          contentY += 20;
        }
    }
  }

  // draws the summary list
  final void paintSummary( Graphics g ) {

      rowCount = 11;

    // contentY is not reset here, so this adds 26 to whatever the last panel left.
    if ( uiState != 19 )
    contentY += 26;
    drawList(
        g,
        barLevel,
        2,
        true );
  }

  // toggles the entry for the selected player; returns -1 when ten entries are already held
  final int claimPlayer() {
    int result = 0;
    int entry;

    // Toggles the entry. An existing entry is removed, and a new one is refused once ten are held
    // for activeIndex.
    if ( ( entry = game.findEntry(
          teams[ activeTeam ].playerId( playerSelected ),
          activeIndex ) ) != -1 )
      game.removeEntry( entry );
    else if ( game.entryCount( activeIndex ) >= 10 )
      result = -1;
    else {
        game.addEntry(
          game.currentTurn,
          teams[ activeTeam ].playerId( playerSelected ),
          activeTeam,
          9999,
          -1 );
    }

    // 0 means an entry was added or removed.
    return result;
  }
}
