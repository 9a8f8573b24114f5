import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Image;

final class GameCanvas extends FullCanvas {
    boolean isPaused = false;
    boolean paused = false;
    boolean ready;
    boolean loaded = false;
    boolean confirmed = false;
    boolean menuVisible = false;
    boolean helpVisible = false;
    int frameCount = 0;
    boolean keyHeld;
    boolean keyReleased;
    int[] keyStates = new int[5];
    boolean waiting = false;
    Image backgroundImage = null;
    int iconWidth = 24;
    int iconHeight = 32;
    Image logoImage = null;
    Image splashImage = null;
    boolean soundOn = false;
    boolean actionPending;
    boolean vibrationOn;
    boolean firstRun = true;
    boolean overlayVisible = false;
    int resultCode;
    /**
     * -1 is the starting screen, and updateState also sends several screens back to it. subState,
     * pendingState, nextState, fallbackState and auctionReturnState hold return targets that
     * updateState reads.
     */
    int state = -1;
    int subState = -1;
    int pendingState = -1;
    int nextState = -1;
    int menuMode = -1;
    int fallbackState = -1;
    int auctionReturnState = -1;
    int savedScroll;
    int savedCursor;
    int savedAltCursor;
    int pendingPlayer;
    boolean matchScheduled;
    CompRule currentTable = null;
    CompRule cachedTable = null;
    int pageIndex = 0;
    int animFrame = 0;
    int animTick = 0;
    int[] statBuffer = new int[15];
    byte colorIndex = 1;
    byte[] choices = {-1, -1, -1};
    byte[] slotStates = {-1, -1, -1};
    byte faceIndex = 0;
    byte paletteIndex = 1;
    byte styleIndex = 1;
    Image[] faceImages = new Image[3];
    int itemCount = 0;
    int animationStep = 0;
    int hoverIndex = -1;
    int delayTicks = 0;
    int minLimit;
    int maxLimit;
    int selectedPlayer = 0;
    short selectedPlayerId = 0;
    int listOffset = 0;
    int targetTeam = -1;
    int restoreTarget = -1;
    int selectedTarget = -1;
    int savedTarget = -1;
    int tableKind;
    int turnCount = 0;
    short[][] tableSlots = new short[3][2];
    int cellIndex = 0;
    int activeIndex = -1;
    int firstOffer = 0;
    int secondOffer = 0;
    int baseFee = 0;
    int originalOption = -1;
    int originalExtra = -1;
    boolean teamLocked;
    int feeAdjustment = 0;
    int selectedExtra = 0;
    CMMIDlet midlet;
    Thread worker;
    boolean battleFinished;
    boolean battleRunning;
    boolean listExpanded;
    int currentListType = 0;
    int detailPage = 0;
    int[] statValues = new int[5];
    int graphScroll = 0;
    int graphPage = 0;
    int tabIndex = 0;
    boolean loading;
    int returnTeam = 0;
    int bidTeam = 0;
    boolean exiting;
    boolean saving;
    boolean showLoading;
    int progress = 0;
    Image panelImage = null;
    Image arrowImage = null;
    int selectedOption = -1;
    String inputText = "";
    String menuTitle = "";
    int lastSelected = 0;
    int primarySlot = 0;
    int secondarySlot = 1;
    int detailScroll = 0;
    boolean detailVisible = true;
    boolean warningShown;
    int lastProcessedId = -1;
    GameEngine game;
    Team[] teams;
    BattleModel battleModel;

    // Leaves the current screen and moves on to the screen that follows it.
    final void updateState() {
        // Each case picks the next state. Cases that return skip the repaint at the end, and so do
        // unknown states.
        switch (state) {
            case -12:
                startAction(0);
                break;
            case -11:
                {
                    // The loading frame is painted and flushed before the slot is cleared and
                    // written, so it shows during the blocking save. progress goes from 0 to 5
                    // between the two steps. hoverIndex must be a valid slot row.
                    progress = 0;
                    showLoading = true;
                    saving = true;
                    repaint();
                    serviceRepaints();
                    String[][] slots = game.getSaveSlots();
                    slots[hoverIndex][0] = "";
                    slots[hoverIndex][1] = "";
                    slots[hoverIndex][2] = "";
                    game.setSaveSlots(slots);
                    progress = 5;
                    repaint();
                    serviceRepaints();
                    game.saveSlot(hoverIndex);
                    state = 3;
                    break;
                }
            case -10:
                // Only subStates 9 and 75 return directly, after taking the two chosen players
                // from the active team. Any other subState goes through -9 with the cursor at 0.
                if (subState != 9 && subState != 75) {
                    state = -9;
                    hoverIndex = 0;
                    break;
                }
                state = subState;
                game.firstPlayer = teams[activeIndex].playerIdAt(primarySlot);
                game.secondPlayer = teams[activeIndex].playerIdAt(secondarySlot);
                break;
            case -9:
                state = subState;
                break;
            case -8:
                // Screen -8 holds while waiting is set and returns without a repaint.
                if (waiting) {
                    return;
                }
                state = -7;
                waiting = false;
                break;
            case -7:
                state = -3;
                break;
            case -3:
                state = -1;
                break;
            case -2:
                state = -1;
                break;
            case 0:
                state = 8;
                lastSelected = activeIndex;
                subState = 0;
                itemCount = 0;
                hoverIndex = -1;
                currentListType = 0;
                break;
            case 1:
                if (pendingState == 19) {
                    state = pendingState;
                    pendingState = 0;
                    hoverIndex = -1;
                    break;
                }
                if (nextState == 1 && menuMode != 0) {
                    state = 8;
                    currentListType = 0;
                    break;
                }
                state = 0;
                lastSelected = activeIndex;
                subState = 0;
                break;
            case 2:
                // Platform 3 returns to state -1 instead of opening updateUrl. If the request or
                // the shutdown throws, the state stays 2.
                if (midlet.platform == 3) {
                    state = -1;
                    break;
                }
                try {
                    midlet.platformRequest(midlet.updateUrl);
                    midlet.destroyApp(true);
                    break;
                } catch (Exception e1) {
                    break;
                }
            case 3:
                if (activeIndex == -1) {
                    state = -1;
                } else {
                    state = 0;
                }
                lastSelected = activeIndex;
                hoverIndex = -1;
                break;
            case 4:
                if (matchScheduled) {
                    graphScroll = 0;
                    state = 92;
                    tableKind = tableKindFor(game.league, 2);
                    break;
                }
                state = 60;
                break;
            case 5:
                if (activeIndex == -1) {
                    state = -1;
                    break;
                }
                state = 3;
                break;
            case 6:
                state = 3;
                break;
            case 7:
                // The exit frame is painted and flushed, then held for 3000 ms before the MIDlet
                // is destroyed.
                exiting = true;
                repaint();
                serviceRepaints();
                pause(3000);
                try {
                    midlet.destroyApp(true);
                    break;
                } catch (Exception e1) {
                    break;
                }
            case 8:
                // This restores the list scroll and cursor saved when the list was left. Lists 17
                // and 64 use the alternate cursor.
                itemCount = savedScroll;
                if (subState != 17 && subState != 64) {
                    hoverIndex = savedCursor;
                } else {
                    hoverIndex = savedAltCursor;
                }
                state = subState;
                animationStep = 0;
                lastSelected = activeIndex;
                break;
            case 9:
                {
                    short eventType = teams[activeIndex].events[cellIndex][0];
                    short eventKind = teams[activeIndex].events[cellIndex][1];
                    // This comparison runs against the text shown for that menu. While that menu
                    // is open, confirming an event opens the player screen 27 for the player named
                    // in the event row. findPlayerColumn gives the column that holds the player
                    // id, or -1 to stay put.
                    if (menuTitle.compareTo(getText(1, 6, 13)) == 0) {
                        selectedPlayer = game.findPlayerColumn(eventType, eventKind);
                        if (selectedPlayer == -1) {
                            return;
                        }
                        selectedPlayer = teams[activeIndex].events[cellIndex][selectedPlayer];
                        lastSelected = game.teamOf(selectedPlayer);
                        selectedPlayer = game.indexInTeam(lastSelected, selectedPlayer);
                        state = 27;
                        break;
                    }
                    // Column 7 of an event row marks that the event has been handled: 98 for the
                    // screen-49 events, 99 for the screen-83 and negotiation events. It is written
                    // before leaving, so reopening the same event falls through to the later
                    // checks instead of opening that screen again.
                    if ((eventType == 5 && eventKind == 28
                            || eventType == 11 && (eventKind == 1 || eventKind == 22 || eventKind == 24 || eventKind == 26)
                            || eventType == 14 && eventKind >= 19 && eventKind < 24 || eventType == 12)
                            && teams[activeIndex].events[cellIndex][7] != 98) {
                        state = 49;
                        subState = 9;
                        currentListType = 0;
                        teams[activeIndex].events[cellIndex][7] = 98;
                        break;
                    }
                    if (eventType == 14 && eventKind == 28 && teams[activeIndex].events[cellIndex][7] != 99) {
                        teams[activeIndex].events[cellIndex][7] = 99;
                        state = 83;
                        break;
                    }
                    // These events stay on the list without a repaint until their column 2 is 99.
                    if (eventType == 0 && (eventKind == 13 || eventKind == 14) && teams[activeIndex].events[cellIndex][2] != 99) {
                        return;
                    }
                    if (teams[activeIndex].events[cellIndex][2] == 99 && eventType == 5 && eventKind == 16
                            || eventType == 11 && (eventKind == 0 || eventKind == 28)) {
                        return;
                    }
                    // An event of type 7 and kind 0 or 1 opens the negotiation screen with every
                    // offer field cleared. auctionReturnState 9 brings confirmation back to this
                    // list.
                    if (eventType == 7 && eventKind >= 0 && eventKind < 2 && teams[activeIndex].events[cellIndex][7] != 99) {
                        state = 55;
                        selectedOption = -1;
                        baseFee = 0;
                        resultCode = -999;
                        selectedExtra = 0;
                        auctionReturnState = 9;
                        hoverIndex = 0;
                        feeAdjustment = 0;
                        detailScroll = 0;
                        detailVisible = false;
                        teams[activeIndex].events[cellIndex][7] = 99;
                        confirmed = false;
                        repaint();
                        serviceRepaints();
                        break;
                    }
                    // This branch runs once no events are left pending. If the selected event is
                    // the final one, the warning is shown once and the screen stays. Only the next
                    // confirm rebuilds the list, and the rebuild clears warningShown again.
                    if (teams[activeIndex].pendingEvents() <= 0) {
                        if (game.isFinalEvent(activeIndex, cellIndex)
                                && teams[activeIndex].eventTotal() - teams[activeIndex].pendingEvents() <= cellIndex + 1
                                && !warningShown) {
                            warningShown = true;
                            repaint();
                            return;
                        }
                        showLoading = true;
                        repaint();
                        serviceRepaints();
                        // Rebuilding the event list takes a while, so it runs in the background.
                        worker = new Thread() {
                            public final void run() {
                                loading = true;
                                state = 0;
                                lastSelected = activeIndex;
                                subState = 0;
                                teams[activeIndex].resetEvents();
                                teams[activeIndex].rebuild();
                                game.refresh();
                                warningShown = false;
                                cellIndex = 0;
                                hoverIndex = -1;
                                detailScroll = 0;
                                detailVisible = false;
                                resetColors();
                                loading = false;
                                repaint();
                                serviceRepaints();
                            }
                        };
                        // The rebuild thread sets state, cursor and list fields itself while paint
                        // can run. The loading flag is true for the whole rebuild. The reference
                        // is dropped at once, and the thread keeps running on its own.
                        worker.start();
                        worker = null;
                        return;
                    }
                    // An event of type 7 and kind 1 with events still pending is only marked as
                    // handled. The screen stays 9 and the details are hidden.
                    if (eventType == 7 && eventKind == 1) {
                        teams[activeIndex].events[cellIndex][7] = 99;
                        feeAdjustment = 0;
                        detailScroll = 0;
                        detailVisible = false;
                        hoverIndex = -1;
                        break;
                    }
                    return;
                }
            case 10:
                state = 1;
                hoverIndex = -1;
                itemCount = 0;
                currentListType = 0;
                break;
            case 11:
                state = 1;
                detailPage = 0;
                break;
            case 12:
                state = 1;
                break;
            case 13:
                state = 1;
                break;
            case 14:
                if (subState == 61) {
                    state = 18;
                    break;
                }
                state = 1;
                break;
            case 15:
                itemCount = 0;
                hoverIndex = -1;
                graphScroll = 0;
                state = 4;
                break;
            case 16:
            case 17:
            case 18:
                itemCount = 0;
                hoverIndex = -1;
                lastSelected = activeIndex;
                state = 61;
                tabIndex = 0;
                listOffset = 0;
                break;
            case 19:
                // Leaving screen 19 ends the battle flow unless it was opened from 9 or 61 and
                // nextState is not 50. Phase 66 always goes to 99. With nextState 50, screen 94 is
                // used while turns remain for the current side. Otherwise a side with no player
                // found goes to 99.
                if (subState != 9 && subState != 61 || nextState == 50) {
                    resetPanel();
                    selectedPlayer = -1;
                    hoverIndex = -1;
                    if (battleModel.phase == 66) {
                        state = 99;
                    } else if (nextState == 50 && turnCount < game.matchTable.roundsFor(battleModel.currentSide)) {
                        state = 94;
                    } else {
                        if (nextState == 50 && battleModel.findPlayer(battleModel.currentSide, 0, -1) == -1) {
                            state = 99;
                            actionPending = false;
                            repaint();
                            return;
                        }
                        if (nextState == 50) {
                            // If the active slot's column 1 is not 0, the first slot whose column
                            // 1 is 0 becomes active. Setting i to 20 ends the scan at that slot as
                            // long as slotCount is at most 21.
                            if (battleModel.lineups[battleModel.currentSide][battleModel.activeSlot[battleModel.currentSide]][1] != 0) {
                                for (int i = 0; i < battleModel.slotCount; i++) {
                                    if (battleModel.lineups[battleModel.currentSide][i][1] == 0) {
                                        battleModel.activeSlot[battleModel.currentSide] = (short) i;
                                        i = 20;
                                    }
                                }
                            }
                            game.matchTable.advanceMatch(battleModel.currentSide);
                            game.matchTable.advanceMatch(game.matchTable.opponentOf(battleModel.currentSide));
                        }
                        // nextState 999 stands for the league table screen 11 of the current
                        // league. It is not a real state.
                        if (nextState == 999) {
                            lastSelected = activeIndex;
                            tableKind = game.league;
                            state = 11;
                        } else {
                            state = nextState;
                            if (nextState == 8) {
                                itemCount = savedScroll;
                            }
                        }
                        battleFinished = false;
                    }
                    // Every path out of the battle ends here with its own repaint and returns, so
                    // the shared repaint at the end is skipped.
                    listOffset = 0;
                    actionPending = false;
                    repaint();
                    serviceRepaints();
                    return;
                }
                if (pendingState == 61) {
                    state = pendingState;
                } else {
                    state = subState;
                }
                subState = 0;
                break;
            case 20:
                state = 3;
                break;
            case 21:
            case 22:
            case 23:
                state = 4;
                break;
            case 24:
                hoverIndex = 0;
                state = 19;
                currentListType = 0;
                listExpanded = false;
                lastSelected = activeIndex;
                break;
            case 25:
                state = 8;
                hoverIndex = savedCursor;
                currentListType = 0;
                break;
            case 26:
                state = 8;
                hoverIndex = savedCursor;
                currentListType = 0;
                break;
            case 27:
                if (subState == 55) {
                    state = 55;
                    hoverIndex = 0;
                } else {
                    state = 9;
                    hoverIndex = -1;
                }
                itemCount = 0;
                subState = 0;
                break;
            case 28:
                state = 8;
                hoverIndex = savedCursor;
                currentListType = 0;
                break;
            case 29:
                state = 16;
                hoverIndex = savedCursor;
                break;
            case 30:
                state = subState;
                hoverIndex = savedCursor;
                break;
            case 31:
                state = 19;
                selectedPlayer = -2;
                hoverIndex = savedCursor;
                lastSelected = activeIndex;
                break;
            case 32:
                lastSelected = activeIndex;
                hoverIndex = savedCursor;
                state = 46;
                break;
            case 33:
                state = 10;
                hoverIndex = savedCursor;
                break;
            case 34:
                // abs(nextInt % 3) is 0 to 2, so paletteIndex ends as 1 to 3. The screen moves to
                // 35 only when the slot of the chosen face has state 0. Otherwise it stays on 34
                // with the new palette.
                paletteIndex = (byte) Math.abs(game.random.nextInt() % 3);
                paletteIndex++;
                if (faceIndex == 0 && slotStates[0] == 0) {
                    state = 35;
                }
                if (faceIndex == 1 && slotStates[1] == 0) {
                    state = 35;
                }
                if (faceIndex == 2 && slotStates[2] == 0) {
                    state = 35;
                }
                break;
            case 35:
            case 98:
                break;
            case 36:
                state = 35;
                break;
            case 40:
                state = 0;
                subState = 0;
                lastSelected = activeIndex;
                break;
            case 41:
            case 45:
                itemCount = 0;
                hoverIndex = -1;
                lastSelected = activeIndex;
                state = 40;
                break;
            case 42:
                clearSelection();
                listExpanded = false;
                currentListType = 0;
                hoverIndex = -1;
                actionPending = false;
                state = 40;
                break;
            case 43:
                hoverIndex = -1;
                state = 47;
                lastSelected = 69;
                delayTicks = 10;
                restoreTarget = -1;
                itemCount = 0;
                break;
            case 44:
                hoverIndex = -1;
                lastSelected = 20;
                state = 47;
                delayTicks = 10;
                restoreTarget = -1;
                itemCount = 0;
                break;
            case 46:
                lastSelected = activeIndex;
                hoverIndex = 0;
                itemCount = 0;
                currentListType = 0;
                state = 42;
                actionPending = false;
                animationStep = 0;
                break;
            case 47:
                lastSelected = activeIndex;
                state = 40;
                hoverIndex = -1;
                break;
            case 48:
                if (subState == 40) {
                    state = 40;
                } else {
                    state = 13;
                }
                itemCount = 0;
                pageIndex = 0;
                break;
            case 49:
                if (subState == 9) {
                    state = 9;
                    break;
                }
                state = 12;
                break;
            case 50:
                // Screen 50 only ends once the battle is running with no pending actions and no
                // animation. The state stays 50 and only battleFinished is set. Otherwise nothing
                // changes and no repaint happens.
                if (battleRunning && battleModel.pendingActions == 0 && !battleModel.animating) {
                    actionPending = false;
                    battleFinished = true;
                    break;
                }
                return;
            case 55:
                // The negotiation screen stays until the offer is confirmed. No repaint happens
                // while it waits.
                if (!confirmed) {
                    return;
                }
                // A negotiation opened from an event of kind 0 completes the transfer here. The
                // event fee is stored in units of 10000, so a fee of 15 becomes 150000.
                // selectedPlayer is turned into an index in targetTeam before the player id is
                // read.
                if (auctionReturnState == 9 && teams[activeIndex].events[cellIndex][1] == 0) {
                    selectedPlayer = game.indexInTeam(targetTeam, selectedPlayer);
                    lastProcessedId = teams[targetTeam].playerIdAt(selectedPlayer);
                    short fee = teams[activeIndex].events[cellIndex][3];
                    int feeAdj = 0;
                    game.transferPlayer(1, teams[activeIndex].events[cellIndex][2], targetTeam, lastProcessedId,
                            fee * 10000, 1, true, selectedOption, -1, selectedExtra);
                }
                if (originalExtra > 0) {
                    game.applyBonus(selectedPlayer, secondOffer);
                }
                if (originalOption > -1) {
                    game.applyClause(selectedPlayer, secondOffer);
                }
                state = auctionReturnState;
                lastSelected = targetTeam;
                selectedPlayer = game.indexInTeam(lastSelected, selectedPlayer);
                // subState 91 overrides the return target with list 90 and its saved cursor.
                // Returning to 43 or 44 restores the other team and its target. 45 and 46 switch
                // back to the own team.
                if (subState == 91) {
                    state = 90;
                    hoverIndex = savedAltCursor;
                    itemCount = 0;
                    break;
                }
                if (state != 43 && state != 44) {
                    if (state != 45 && state != 46) {
                        hoverIndex = -1;
                        break;
                    }
                    lastSelected = activeIndex;
                    hoverIndex = -1;
                    break;
                }
                lastSelected = returnTeam;
                restoreTarget = savedTarget;
                hoverIndex = -1;
                break;
            case 56:
                state = 55;
                hoverIndex = 0;
                selectedPlayer = pendingPlayer;
                lastSelected = bidTeam;
                targetTeam = bidTeam;
                selectedPlayerId = teams[lastSelected].playerIdAt(selectedPlayer);
                break;
            case 60:
            case 75:
                state = 0;
                subState = 0;
                lastSelected = activeIndex;
                pendingState = 0;
                break;
            case 61:
                state = 66;
                resetColors();
                break;
            case 64:
                if (matchScheduled) {
                    graphScroll = 0;
                    tableKind = tableKindFor(game.league, 2);
                    currentTable = findTable(game.day, tableKind);
                    cachedTable = currentTable;
                    state = 92;
                } else {
                    state = 61;
                }
                tabIndex = 0;
                listOffset = 0;
                tabIndex = 0;
                hoverIndex = -1;
                break;
            case 65:
                itemCount = 0;
                graphScroll = 0;
                if (matchScheduled) {
                    tableKind = tableKindFor(game.league, 2);
                    state = 92;
                    break;
                }
                state = 60;
                break;
            case 66:
                state = 60;
                break;
            case 67:
                // Each pass through this screen uses up one of game.matchesLeft.
                game.matchMode = 1;
                game.matchesLeft--;
                state = 75;
                break;
            case 68:
            case 76:
            case 77:
            case 78:
                state = 75;
                break;
            case 70:
                state = 14;
                waiting = false;
                break;
            case 71:
                state = nextState;
                break;
            case 72:
                state = subState;
                break;
            case 73:
                state = 6;
                break;
            case 74:
                if (activeIndex == -1) {
                    state = -1;
                    break;
                }
                state = 3;
                break;
            case 79:
                itemCount = 0;
                state = 13;
                break;
            case 80:
                state = fallbackState;
                break;
            case 81:
                // A pendingState of -9 returns to nextState instead of the negotiation's return
                // state. pendingState is cleared either way.
                if (pendingState == -9) {
                    state = nextState;
                } else {
                    state = auctionReturnState;
                }
                lastSelected = targetTeam;
                selectedPlayer = game.indexInTeam(lastSelected, selectedPlayer);
                pendingState = 0;
                lastProcessedId = teams[targetTeam].playerIdAt(selectedPlayer);
                // The direction of the transfer depends on where the negotiation came from. From
                // the event list (auctionReturnState 9) with an event of kind 0, the team in event
                // column 2 sells to activeIndex. Every other case sends the player from
                // activeIndex to targetTeam. The fee is baseFee plus feeAdjustment, so 200000 with
                // an adjustment of -20000 gives 180000.
                if (auctionReturnState != 9) {
                    game.transferPlayer(0, activeIndex, targetTeam, lastProcessedId, baseFee + feeAdjustment, -1, false,
                            teams[activeIndex].playerIdAt(selectedOption), -1, selectedExtra);
                } else if (teams[activeIndex].events[cellIndex][1] == 0) {
                    int mode = 0;
                    // Because && binds tighter than ||, any non-zero feeAdjustment alone gives
                    // mode 2. A changed option or extra gives mode 2 only when firstOffer and
                    // secondOffer are both below game.maxAge.
                    if (feeAdjustment != 0 || (selectedOption != originalOption || selectedExtra != originalExtra)
                            && firstOffer < game.maxAge && secondOffer < game.maxAge) {
                        mode = 2;
                    }
                    game.transferPlayer(1, teams[activeIndex].events[cellIndex][2], activeIndex, lastProcessedId,
                            baseFee + feeAdjustment, mode, true,
                            teams[teams[activeIndex].events[cellIndex][2]].playerIdAt(selectedOption), -1, selectedExtra);
                } else {
                    int mode = -1;
                    if (feeAdjustment != 0 || (selectedOption != originalOption || selectedExtra != originalExtra)
                            && firstOffer < game.maxAge && secondOffer < game.maxAge) {
                        mode = 2;
                    }
                    game.transferPlayer(0, activeIndex, targetTeam, lastProcessedId, baseFee + feeAdjustment, mode, true,
                            teams[activeIndex].playerIdAt(selectedOption), -1, selectedExtra);
                }
                if (state == 9) {
                    hoverIndex = -1;
                }
                if (subState == 91) {
                    state = 90;
                    hoverIndex = savedAltCursor;
                    itemCount = 0;
                    break;
                }
                if (state != 43 && state != 44) {
                    if (state == 45) {
                        lastSelected = activeIndex;
                        hoverIndex = -1;
                    }
                    break;
                }
                lastSelected = returnTeam;
                restoreTarget = savedTarget;
                hoverIndex = -1;
                break;
            case 82:
                // hoverIndex selects the row of game.offers, so it must be a valid offer index
                // here.
                game.acceptOffer(game.offers[hoverIndex][0]);
                state = 75;
                break;
            case 83:
                {
                    // After day 343 an upgrade that can no longer be made sends the screen back to
                    // the event list without applying it.
                    if (game.day > 343 && !game.canUpgrade(game.pendingUpgrade)) {
                        state = 9;
                        break;
                    }
                    game.applyUpgrade(game.pendingUpgrade);
                    state = 0;
                    break;
                }
            case 84:
                {
                    game.teamList[activeIndex].addMessage(7, 17, game.offers[hoverIndex][0], -1, -1, -1);
                    game.pendingUpgrade = -1;
                    game.pendingUpgradeLevel = -1;
                    state = 77;
                    break;
                }
            case 90:
                lastSelected = activeIndex;
                state = 60;
                break;
            case 91:
                state = 90;
                hoverIndex = savedAltCursor;
                itemCount = 0;
                break;
            case 92:
                resultCode = Math.abs(game.matchResult(game.day, game.league));
                graphPage = 0;
                graphScroll = 0;
                itemCount = 0;
                // Only codes 5, 6, 7 and codes of 10 or more skip the match. 5 and 6 go to screen
                // 65 and remember the code in pendingState. 7 goes to screen 4, and 10 or more
                // keep state 92. Codes below 4, and 4, 8 and 9, start a match.
                if (resultCode >= 4 && resultCode != 4 && resultCode != 8 && resultCode != 9) {
                    if (resultCode == 5) {
                        state = 65;
                        pendingState = 5;
                        break;
                    }
                    if (resultCode == 6) {
                        state = 65;
                        pendingState = 6;
                        break;
                    }
                    if (resultCode == 7) {
                        state = 4;
                    }
                    break;
                }
                hoverIndex = -1;
                state = 64;
                // currentTable must be set at this point. Table kinds 4, 8 and 9 map to tableKind
                // 1, 2 and 3. Any other kind keeps the previous tableKind.
                if (currentTable.kind == 4) {
                    tableKind = 1;
                } else if (currentTable.kind == 8) {
                    tableKind = 2;
                } else if (currentTable.kind == 9) {
                    tableKind = 3;
                }
                game.startMatch(0, tableKind);
                break;
            case 93:
                state = 24;
                hoverIndex = 0;
                break;
            case 94:
                if (battleModel.findPlayer(battleModel.currentSide, 0, -1) == -1) {
                    state = 99;
                    actionPending = false;
                    repaint();
                    return;
                }
                hoverIndex = -1;
                // This picks the same free slot as the battle exit in state 19, using the same i =
                // 20 stop. It then advances both the current side and its opponent.
                if (battleModel.lineups[battleModel.currentSide][battleModel.activeSlot[battleModel.currentSide]][1] != 0) {
                    for (int i = 0; i < battleModel.slotCount; i++) {
                        if (battleModel.lineups[battleModel.currentSide][i][1] == 0) {
                            battleModel.activeSlot[battleModel.currentSide] = (short) i;
                            i = 20;
                        }
                    }
                }
                battleModel.advanceMatch(battleModel.currentSide);
                battleModel.advanceMatch(game.matchTable.opponentOf(battleModel.currentSide));
                resetPanel();
                state = nextState;
                battleFinished = false;
                selectedPlayer = -1;
                hoverIndex = -1;
                break;
            case 95:
                state = 0;
                subState = 0;
                lastSelected = activeIndex;
                break;
            case 99:
                // itemCount -1 is what screen 19 is given when it is reached from 99.
                itemCount = -1;
                state = 19;
                break;
            case 100:
                // Actions on the own team's players apply to lastSelected equal to activeIndex.
                // The other branches act on a player of another team. Comparing lastProcessedId
                // with the player id stops one action from being applied twice to the same player.
                if (lastSelected == activeIndex) {
                    if (currentListType == 0) {
                        if (lastProcessedId != selectedPlayerId) {
                            game.trainPlayer(selectedPlayerId, (short) 1);
                            lastProcessedId = selectedPlayerId;
                        }
                    } else if (currentListType == 2) {
                        int[] evaluation = game.evaluatePlayer(lastSelected, selectedPlayerId);
                        teams[lastSelected].addMessage(5, 18, selectedPlayerId, evaluation[1], evaluation[0] + 5, 12);
                    } else if (currentListType == 3) {
                        if (lastProcessedId != selectedPlayerId) {
                            game.trainPlayer(selectedPlayerId, (short) 0);
                            teams[game.playerTeam].trainingPoints += game.playerStat(selectedPlayerId, 32, game.playerTeam, -1);
                            lastProcessedId = selectedPlayerId;
                        }
                    } else {
                        short playerId = teams[lastSelected].playerIdAt(selectedPlayer);
                        short position;
                        // Each position band sets the limits: 0 gives 0 to 0, 1 to 3, 4 to 12, and
                        // 13 to 15. A position outside these bands keeps the previous limits.
                        if ((position = teams[lastSelected].positionAt(selectedPlayer)) == 0) {
                            minLimit = 0;
                            maxLimit = 0;
                        } else if (position > 0 && position < 4) {
                            minLimit = 1;
                            maxLimit = 3;
                        } else if (position > 3 && position < 13) {
                            minLimit = 4;
                            maxLimit = 12;
                        }
                        if (position > 12 && position < 16) {
                            minLimit = 13;
                            maxLimit = 15;
                        }
                        // More than one transfer this week blocks the sale with message 8. Any of
                        // the listed player conditions blocks it with message 9. Integer.parseInt
                        // throws if the info text is not a number.
                        if (game.transfersThisWeek > 1) {
                            teams[game.playerTeam].addMessage(14, 8, -1, -1, -1, -1);
                        } else if (game.playerStat(playerId, 35, lastSelected, 5) == 0 && game.playerStat(playerId, 31, lastSelected, -1) > 50
                                || game.percentOf(game.attributeOf(playerId, 13), true) > 80
                                || Integer.parseInt(game.infoOf(playerId, 2)) < 20
                                || countInRange(activeIndex, teams[lastSelected].squadSize) < 3
                                || game.playerStat(playerId, 35, lastSelected, 4) == 1
                                || game.playerStat(playerId, 35, lastSelected, 2) == 1) {
                            teams[game.playerTeam].addMessage(14, 9, -1, -1, -1, -1);
                        } else {
                            teams[game.playerTeam].addMessage(14, 10, playerId, -1, -1, -1);
                            int picked = 0;
                            int attempts = 0;
                            int buyer;
                            // Look for a random team with room in its squad, giving up after 50 tries.
                            do {
                                // The buyer is drawn from the teamsPerLeague teams that start at
                                // firstTeamOfLeague(5). Math.abs of a value mod teamsPerLeague
                                // always lies in 0 to teamsPerLeague - 1.
                                buyer = game.firstTeamOfLeague(5) + Math.abs(game.random.nextInt() % game.teamsPerLeague);
                                attempts++;
                            } while (teams[buyer].squadSize >= game.maxSquadSize && attempts <= 50);
                            // The buyer counts only if found within the first 50 draws. The player
                            // is removed from the own squad below either way.
                            if (attempts <= 50) {
                                teams[buyer].addPlayer(playerId, teams[buyer].squadSize, teams[lastSelected].positionAt(selectedPlayer), -1, false);
                            }
                            teams[activeIndex].removePlayer(playerId);
                            game.transfersThisWeek++;
                        }
                    }
                } else if (currentListType == 1) {
                    if (lastProcessedId != selectedPlayerId) {
                        game.scoutPlayer(selectedPlayerId, (short) lastSelected, (byte) 1);
                        if (game.statusValue(teams[game.playerTeam].popularity, 13, -1) > 35) {
                            game.addReputation(6, 1);
                        }
                        lastProcessedId = selectedPlayerId;
                    }
                } else if (currentListType == 3) {
                    if (lastProcessedId != selectedPlayerId) {
                        targetTeam = lastSelected;
                        int recordIndex;
                        if ((recordIndex = game.findRecord(teams[targetTeam].playerIdAt(selectedPlayer))) != -1) {
                            // This branch has a one in ten chance of message 21 and a record
                            // increase. Otherwise there is a one in three chance of losing 4
                            // morale. Failing that, there is another one in three chance of losing
                            // 1 fan, and if neither happens, message 22.
                            if (Math.abs(game.random.nextInt() % 10) == 0) {
                                game.playerRecords[recordIndex][2]++;
                                teams[game.playerTeam].addMessage(5, 21, teams[targetTeam].playerIdAt(selectedPlayer), -1, -1, -1);
                                game.addReputation(11, 1);
                            } else {
                                game.addReputation(11, 1);
                                if (Math.abs(game.random.nextInt() % 3) == 0) {
                                    teams[game.playerTeam].setMorale(teams[game.playerTeam].getMorale() - 4);
                                    teams[game.playerTeam].addMessage(5, 20, teams[targetTeam].playerIdAt(selectedPlayer), -1, -1, -1);
                                } else if (Math.abs(game.random.nextInt() % 3) == 0) {
                                    teams[game.playerTeam].setFans(teams[game.playerTeam].getFans() - 1);
                                    teams[game.playerTeam].addMessage(5, 19, teams[targetTeam].playerIdAt(selectedPlayer), -1, -1, -1);
                                } else {
                                    teams[game.playerTeam].addMessage(5, 22, teams[targetTeam].playerIdAt(selectedPlayer), -1, -1, -1);
                                }
                            }
                        } else {
                            teams[game.playerTeam].addMessage(5, 22, teams[targetTeam].playerIdAt(selectedPlayer), -1, -1, -1);
                        }
                        lastProcessedId = selectedPlayerId;
                    }
                } else if (currentListType == 4) {
                    if (lastProcessedId != selectedPlayerId) {
                        game.scoutPlayer(selectedPlayerId, (short) lastSelected, (byte) 0);
                        if (game.statusValue(teams[game.playerTeam].popularity, 13, -1) > 35) {
                            game.addReputation(6, 1);
                        }
                        lastProcessedId = selectedPlayerId;
                    }
                } else if (currentListType == 5) {
                    targetTeam = lastSelected;
                    int[] evaluation = game.evaluatePlayer(targetTeam, teams[targetTeam].playerIdAt(selectedPlayer));
                    teams[game.playerTeam].addMessage(5, 23, teams[targetTeam].playerIdAt(selectedPlayer),
                            evaluation[1], evaluation[0] + 5, 11 + evaluation[2]);
                }
                // This sets state to nextState and then runs updateState again, so the exit step
                // of the nextState screen also runs before the cursor fixes below. For example,
                // nextState 31 ends on state 19 with selectedPlayer -2. nextState must never be
                // 100, or this call repeats itself without end.
                state = nextState;
                updateState();
                if (nextState == 31) {
                    hoverIndex = savedCursor;
                    selectedPlayer = -2;
                    lastSelected = activeIndex;
                } else {
                    hoverIndex = -1;
                }
                repaint();
                return;
            case 102:
                game.selectOption(currentListType);
                state = 75;
                currentListType = 0;
                hoverIndex = 0;
                break;
            default:
                return;
        }
        repaint();
    }
}
