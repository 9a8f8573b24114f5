import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Transfers, shortlist, finances and the office: the rules on the running game's engine, the jobs through the canvas keys. */
public class TransferTest {
    static final int L = GameHost.LEFT_SOFT, R = GameHost.RIGHT_SOFT, F = GameHost.FIRE, U = GameHost.UP, D = GameHost.DOWN, LT = GameHost.LEFT, RT = GameHost.RIGHT;
    static boolean started;
    GameCanvas c;
    GameEngine g;

    /** A new game for club 0 (once), then the hub screen. */
    @Before
    public void hub() throws Exception {
        c = (GameCanvas) GameHost.start();
        g = c.game;
        if (!started) {
            started = true;
            g.homeTeam = 0;
            g.reset();
            // the other clubs' moves draw from the engine's Random: the same inbox every run
            g.random.setSeed(1);
        }
        c.activeIndex = c.activeIndex2 = 0;
        c.cursorRow = -1;
        c.screenId = 0;
        // the hub's frame: its soft-key labels, not those a test left
        GameHost.paintFrame(c);
    }

    /** Presses DOWN n times on a button menu, then FIRE. */
    void menu(int n) throws Exception {
        c.resetColors();
        for (int i = 0; i < n; i++) {
            GameHost.press(GameHost.DOWN);
        }
        GameHost.press(GameHost.FIRE);
    }

    /** The player plays for the team (is in its squad). */
    boolean inSquad(int team, short code) {
        for (int i = 0; i < g.teamList[team].size; i++) {
            if (g.teamList[team].playerCode(i) == code) {
                return true;
            }
        }
        return false;
    }

    /** A player of the first foreign club (the clubs the market lists take bids for). */
    short foreignPlayer() {
        return g.teamList[g.benchStart].playerCode(0);
    }

    @Test
    public void bidOverTheBalanceIsRefused() {
        short code = foreignPlayer();
        int messages = g.teamList[0].slotTotal();
        g.transferPlayer(0, 0, g.benchStart, code, g.teamList[0].balance + 1, -1, false, -1, -1, 0);
        assertEquals(-1, g.findBid(code, 0));
        assertEquals(messages + 1, g.teamList[0].slotTotal());
    }

    @Test
    public void completedTransferMovesPlayerAndMoney() {
        short code = foreignPlayer();
        int fee = g.askingPrice(code), buyer = g.teamList[0].balance, seller = g.teamList[g.benchStart].balance;
        g.transferPlayer(0, 0, g.benchStart, code, fee, -1, false, -1, -1, 0);
        g.completeTransfer(code, 0, g.benchStart, -1);
        assertEquals(0, g.players[code][3]);
        assertTrue(inSquad(0, code));
        assertTrue(!inSquad(g.benchStart, code));
        assertEquals(buyer - fee, g.teamList[0].balance);
        assertEquals(seller + fee, g.teamList[g.benchStart].balance);
    }

    @Test
    public void fullShortlistRefusesAnEleventhEntry() {
        while (g.entryCount(0) < 10) {
            g.addEntry(0, g.teamList[1].playerCode(g.entryCount(0)), 1, 9999, -1);
        }
        c.activeTeam = 2;
        c.actionResult = 0;
        assertEquals(-1, c.claimPlayer());
        assertEquals(10, g.entryCount(0));
        while (g.entryCount(0) > 0) {
            g.removeEntry(g.findOffer(0, 0));
        }
    }

    /** A refused bid: the club names its price (7/1) in the buyer's entry for the player, its offer (findSaleOffer; another shortlisted player has none), which buys him at that price. */
    @Test
    public void aRefusedBidNamesThePriceAndThatOfferBuys() {
        short code = g.teamList[1].playerCode(0), other = g.teamList[1].playerCode(1);
        g.addEntry(0, other, 1, 9999, -1);
        assertEquals(-1, g.findSaleOffer(0, other));
        g.transferPlayer(0, 0, 1, code, 10000, -1, false, -1, -1, 0);
        g.completeTransfer(code, 0, 1, -1);
        int offer = g.findSaleOffer(0, code), price = g.askingPrice(code) / 10000 * 10000, balance = g.teamList[0].balance;
        assertEquals(price / 10000, g.ratings[offer][4]);
        g.completeTransfer(code, 0, 1, offer);
        assertTrue(inSquad(0, code));
        assertEquals(balance - price, g.teamList[0].balance);
        g.removeEntry(g.findPlayer(other, 0));
    }

    @Test
    public void releasedPlayerLeavesTheSquad() {
        short code = g.teamList[0].playerCode(0);
        g.releasePlayer(0, code, false);
        assertTrue(!inSquad(0, code));
        assertEquals(-1, g.players[code][3]);
    }

    /** Jobs 14-16: the squad (8), a player's profile (25), the actions menu (71), putting him on the list. */
    @Test
    public void playerActionsPutAPlayerOnTheList() throws Exception {
        GameHost.press(GameHost.LEFT_SOFT);
        assertEquals(8, c.screenId);
        GameHost.press(GameHost.DOWN);
        GameHost.press(GameHost.FIRE);
        assertEquals(25, c.screenId);
        short code = g.teamList[0].playerCode(c.actionResult);
        GameHost.press(GameHost.RIGHT_SOFT);
        assertEquals(71, c.screenId);
        GameHost.press(GameHost.DOWN);
        GameHost.press(GameHost.RIGHT_SOFT);
        assertTrue(g.isListed(code));
        g.unlistPlayer(code);
    }

    /** Job 27: the market list (41) shows the listed players; the shortlist (45) shows the entries, FIRE drops one. */
    @Test
    public void marketAndShortlist() throws Exception {
        menu(1);
        assertEquals(40, c.screenId);
        menu(0);
        assertEquals(41, c.screenId);
        GameHost.press(GameHost.DOWN);
        assertEquals(g.transferTargets[0][1], c.currentCode);
        GameHost.press(GameHost.LEFT_SOFT);
        short code = g.teamList[3].playerCode(0);
        g.addEntry(0, code, 3, 9999, -1);
        GameHost.press(GameHost.RIGHT_SOFT);
        assertEquals(45, c.screenId);
        GameHost.press(GameHost.DOWN);
        assertEquals(code, c.currentCode);
    }

    /** Jobs 28-29: a search (42) lists its results (46); a bid from a result's profile (32, 71, 55, 81) is recorded. */
    @Test
    public void searchAndBid() throws Exception {
        menu(1);
        menu(1);
        assertEquals(42, c.screenId);
        GameHost.press(GameHost.RIGHT_SOFT);
        assertEquals(46, c.screenId);
        assertTrue(c.lastRow > 0);
        for (int page = 0; page < 4; page++) {
            GameHost.press(GameHost.RIGHT);
        }
        GameHost.press(GameHost.DOWN);
        assertTrue(c.activeTeam > 0);
        short code = c.currentCode;
        GameHost.press(GameHost.FIRE);
        assertEquals(32, c.screenId);
        GameHost.press(GameHost.RIGHT_SOFT);
        GameHost.press(GameHost.DOWN);
        GameHost.press(GameHost.DOWN);
        GameHost.press(GameHost.RIGHT_SOFT);
        assertEquals(55, c.screenId);
        GameHost.press(GameHost.RIGHT_SOFT);
        GameHost.press(GameHost.LEFT_SOFT);
        assertTrue(g.findBid(code, 0) >= 0);
    }

    /** Jobs 23-24: club info (12), finances (13) and their graphs (79) after a paid week. */
    @Test
    public void clubInfoFinancesAndGraphs() throws Exception {
        int balance = g.teamList[0].balance;
        g.payWeek(0);
        assertTrue(g.teamList[0].balance != balance);
        menu(0);
        assertEquals(1, c.screenId);
        menu(1);
        assertEquals(12, c.screenId);
        GameHost.press(GameHost.LEFT_SOFT);
        menu(2);
        assertEquals(13, c.screenId);
        GameHost.press(GameHost.FIRE);
        assertEquals(79, c.screenId);
        assertEquals(g.teamList[0].balance / 10000, g.scores[3][10]);
    }

    /** Jobs 34-37: the office (75): job offers (77), friendlies (68), an office option (76, 102), the squad report (78): it lists an injured, a suspended and a one-card-from-ban player (made by the match's own rules). */
    @Test
    public void officeScreens() throws Exception {
        Team t = g.teamList[0];
        t.pickLineup(false);
        BattleState m = new BattleState();
        m.setup(g, 0, 1, 0);
        m.injure(0, 1);
        m.book(0, 2, 3);
        for (int k = 0; k < 4; k++) {
            m.book(0, 3, 1);
        }
        int injured = g.playerIndex(0, m.lineups[0][1]), banned = g.playerIndex(0, m.lineups[0][2]), booked = g.playerIndex(0, m.lineups[0][3]);
        menu(4);
        assertEquals(75, c.screenId);
        menu(0);
        assertEquals(77, c.screenId);
        // the job offers' rows, painted here
        GameHost.paintFrame(c);
        GameHost.press(GameHost.LEFT_SOFT);
        menu(1);
        assertEquals(68, c.screenId);
        GameHost.press(GameHost.LEFT_SOFT);
        int balance = g.teamList[0].balance;
        menu(2);
        assertEquals(76, c.screenId);
        GameHost.press(GameHost.RIGHT_SOFT);
        GameHost.press(GameHost.LEFT_SOFT);
        assertEquals(75, c.screenId);
        assertTrue(g.teamList[0].balance < balance);
        menu(3);
        assertEquals(78, c.screenId);
        assertTrue(GameHost.shows(c, c.formatPlayerName(0, 0, injured, 106, true)));
        assertTrue(GameHost.shows(c, c.formatPlayerName(0, 0, banned, 106, true)));
        assertTrue(GameHost.shows(c, c.formatPlayerName(0, 0, booked, 106, true)));
        assertTrue(GameHost.shows(c, "None"));
    }

    /** Rows of the transfer activity (48) in one frame, painted here (the screen counts them as it draws). */
    int listed() {
        c.frameCount2 = 0;
        GameHost.paintFrame(c);
        return c.frameCount2;
    }

    /** Job 25: the transfer activity (48, from finances 13) lists a transfer of the club; Lt/Rt tabs, U/D scroll, L back. */
    @Test
    public void transferActivityListsATransfer() throws Exception {
        menu(0);
        menu(2);
        GameHost.keys(R, D);
        assertEquals(48, c.screenId);
        int rows = listed();
        short code = foreignPlayer();
        g.transferPlayer(0, 0, g.benchStart, code, g.askingPrice(code), -1, false, -1, -1, 0);
        g.completeTransfer(code, 0, g.benchStart, -1);
        GameHost.keys(RT, LT, U);
        assertEquals(rows + 1, listed());
        GameHost.keys(L);
        assertEquals(13, c.screenId);
    }

    /** Job 26: the manager (14) and his skills (70): the 3 chosen at the new game are unlocked; R opens the picker's text. */
    @Test
    public void managerProfileAndSkills() throws Exception {
        menu(0);
        menu(3);
        assertEquals(14, c.screenId);
        assertEquals(3, c.countAvailable(c.teams[0].profileId));
        GameHost.keys(R, D, R);
        assertEquals(70, c.screenId);
        assertTrue(c.aborted);
        assertEquals(3, c.selectedIndex);
        GameHost.keys(L);
        assertEquals(14, c.screenId);
        GameHost.keys(L);
        assertEquals(1, c.screenId);
    }

    /** Another club's offer (its bid and the inbox message, as the day's transfer turn makes them) for the club's first young player; R on the hub opens the inbox and reads on to it. */
    short offerInTheInbox(int buyer, int fee) throws Exception {
        Team home = g.teamList[0];
        short code = home.playerCode(0);
        for (int i = 1; g.players[code][2] > 22; i++) {
            code = home.playerCode(i);
        }
        g.addBid(buyer, code, fee);
        home.addMessage(7, 0, buyer, fee / 10000, code, -1);
        GameHost.keys(R);
        while (c.cellCol < home.slotTotal() - 1) {
            GameHost.keys(R);
            if (c.screenId == 27) {
                // a club's earlier offer to sell (7/1): its right key shows the player; back, Respond (55), and L leaves it answered
                GameHost.keys(L, L, L);
            }
        }
        assertEquals(9, c.screenId);
        GameHost.paintFrame(c);
        return code;
    }

    /** Job 29: another club's offer for a young player in the inbox (9): Player (R) shows him (27), Respond (L) opens 55; L accepts: the player, the fee and a sell-on clause. */
    @Test
    public void incomingOfferAccepted() throws Exception {
        Team home = g.teamList[0];
        int fee = 50000, buyer = 1, seller = home.balance, paying = g.teamList[buyer].balance;
        short code = offerInTheInbox(buyer, fee);
        GameHost.keys(R);
        assertEquals(27, c.screenId);
        assertEquals(code, c.teams[c.activeIndex2].playerCode(c.actionResult));
        GameHost.paintFrame(c);
        GameHost.keys(L, L);
        assertEquals(55, c.screenId);
        GameHost.paintFrame(c);
        GameHost.keys(L);
        assertEquals(9, c.screenId);
        assertTrue(inSquad(buyer, code));
        assertEquals(seller + fee, home.balance);
        assertEquals(paying - fee, g.teamList[buyer].balance);
        g.sellPlayer(code, buyer, 2, 1000000);
        assertEquals(seller + fee + 100000, home.balance);
    }

    /** Job 29: an offer countered from the inbox: a higher fee (55, row 1, RT), confirmed (81, L): the buyer pays it. */
    @Test
    public void incomingOfferCountered() throws Exception {
        Team home = g.teamList[0];
        int fee = 50000, buyer = 2, seller = home.balance;
        short code = offerInTheInbox(buyer, fee);
        GameHost.keys(L, D, RT);
        int raise = c.anchorX;
        assertTrue(raise > 0);
        GameHost.keys(R);
        assertEquals(81, c.screenId);
        GameHost.paintFrame(c);
        GameHost.keys(L);
        assertEquals(9, c.screenId);
        assertTrue(inSquad(buyer, code));
        assertEquals(seller + fee + raise, home.balance);
    }

    /** Job 35: the office's friendly (75, 68, R to 67 on a free week's first day), L confirms; it is played the next day. */
    @Test
    public void friendlyArrangedAndPlayed() throws Exception {
        g.currentDate = 29;
        int left = g.pendingCount, messages = g.teamList[0].slotTotal();
        menu(4);
        menu(1);
        GameHost.keys(R);
        assertEquals(67, c.screenId);
        GameHost.keys(L);
        assertEquals(75, c.screenId);
        assertEquals(1, g.matchMode);
        assertEquals(left - 1, g.pendingCount);
        g.advanceDay();
        assertEquals(5, g.teamList[0].cells[messages][0]);
        assertEquals(3, g.teamList[0].cells[messages][1]);
        g.currentDate = 0;
    }

    /** Presses L until the hub shows (at most n times). */
    void toHub(int n) throws Exception {
        for (int i = 0; i < n && c.screenId != 0; i++) {
            GameHost.keys(L);
        }
        assertEquals(0, c.screenId);
    }

    /**
     * Job 29: a bid for another league club's player (competitions 60, 66, 61, table 64, his club's
     * squad 8, profile 25, actions 71, negotiation 55) with one of the user's players in exchange (56)
     * and a sell-on 10 points above the one asked (81 confirms); the bid made again asks the club's
     * answer: it takes it, both players move, and the player's next sale pays his old club its share.
     */
    @Test
    public void bidWithASwapAndASellOn() throws Exception {
        menu(2);
        GameHost.button(0);
        GameHost.button(0);
        GameHost.button(0);
        assertEquals(64, c.screenId);
        GameHost.keys(D, D, F);
        assertEquals(8, c.screenId);
        int seller = c.activeIndex2;
        assertTrue(seller != 0 && seller < g.benchStart);
        GameHost.keys(D, F);
        assertEquals(25, c.screenId);
        short code = g.teamList[seller].playerCode(c.actionResult), swap = g.teamList[0].playerCode(0);
        int percent = g.findTradePercent(code, 0, seller) + 10;
        GameHost.keys(R, D, D, R);
        assertEquals(55, c.screenId);
        GameHost.keys(D, D, D, F);
        assertEquals(56, c.screenId);
        GameHost.paintFrame(c);
        GameHost.keys(D, F, D, D, RT, RT);
        assertEquals(55, c.screenId);
        GameHost.paintFrame(c);
        GameHost.keys(R);
        assertEquals(81, c.screenId);
        GameHost.paintFrame(c);
        GameHost.keys(L);
        int[] bid = g.bonusRows[g.findBid(code, 0)];
        assertEquals(swap, bid[5]);
        assertEquals(percent, bid[6]);
        // the bid again on his actions (71) asks the club's answer at once
        assertEquals(25, c.screenId);
        GameHost.keys(R, D, D, R);
        assertEquals(25, c.screenId);
        assertTrue(inSquad(0, code));
        assertTrue(inSquad(seller, swap) && !inSquad(0, swap));
        assertEquals(percent, g.players[code][38]);
        assertEquals(seller, g.players[code][39]);
        // his next sale (the user's, to another club) pays the old club its share of the fee
        int balance = g.teamList[seller].balance;
        g.sellPlayer(code, 0, seller == 2 ? 3 : 2, 1000000);
        assertEquals(balance + 10000 * percent, g.teamList[seller].balance);
    }

    /**
     * Jobs 29, 16: another club's offer for a player answered on 55 unchanged with R (Loan), 81
     * confirms: the player plays for that club and stays in the user's squad, out on loan; his
     * actions (71) end the loan and he plays for the user again.
     */
    @Test
    public void loanMadeAndEnded() throws Exception {
        Team home = g.teamList[0];
        int buyer = 1, fee = 40000, balance = home.balance;
        short code = offerInTheInbox(buyer, fee);
        GameHost.keys(L);
        assertEquals(55, c.screenId);
        GameHost.paintFrame(c);
        GameHost.keys(R, L);
        assertEquals(buyer, g.players[code][3]);
        assertEquals(0, g.players[code][7]);
        assertTrue(inSquad(buyer, code) && inSquad(0, code));
        assertEquals(balance + fee, home.balance);
        assertEquals(1, g.countReserves(0, true));
        assertEquals(1, g.countReserves(buyer, false));
        assertTrue(g.getContract(code) > 0);
        for (int i = 0; i < 5 && c.screenId == 9; i++) {
            GameHost.keys(L);
        }
        assertEquals(0, c.screenId);
        GameHost.keys(L);
        assertEquals(8, c.screenId);
        for (int tab = 0; tab < g.players[code][11]; tab++) {
            GameHost.keys(RT);
        }
        do {
            GameHost.keys(D);
        } while (home.playerCode(c.actionResult) != code && c.cursorRow < 20);
        GameHost.keys(F);
        assertEquals(25, c.screenId);
        assertEquals(code, home.playerCode(c.actionResult));
        GameHost.paintFrame(c);
        GameHost.keys(R, D, D, D, D);
        assertEquals(71, c.screenId);
        GameHost.paintFrame(c);
        GameHost.keys(R);
        assertEquals(0, g.players[code][3]);
        assertEquals(-1, g.players[code][7]);
        assertTrue(!inSquad(buyer, code) && inSquad(0, code));
        assertEquals(0, g.countReserves(0, true));
    }

    /** The results of a search (46) by one criterion: row and field of the form (42), RT presses on its value. */
    short[] search(int row, int field, int steps) throws Exception {
        menu(1);
        GameHost.button(1);
        assertEquals(42, c.screenId);
        for (int i = 0; i < row; i++) {
            GameHost.keys(D);
        }
        for (int i = 0; i < field; i++) {
            GameHost.keys(RT);
        }
        GameHost.keys(F);
        for (int i = 0; i < steps; i++) {
            GameHost.keys(row == 4 && field == 1 ? U : RT);
        }
        GameHost.paintFrame(c);
        if (row != 4 || field != 1) {
            GameHost.keys(F);
        }
        GameHost.keys(R);
        assertEquals(46, c.screenId);
        GameHost.paintFrame(c);
        short[] found = new short[c.lastRow];
        for (int i = 0; i < found.length; i++) {
            found[i] = g.shortList[i][1];
        }
        GameHost.keys(L, L, L);
        assertEquals(0, c.screenId);
        return found;
    }

    /** Job 28: two searches by each criterion of the form (42): every player found (46) meets it; none finds nothing. */
    @Test
    public void searchesByEachCriterion() throws Exception {
        for (int steps = 1; steps < 3; steps++) {
            for (short code : search(0, 0, steps)) {
                assertEquals(steps, g.players[code][27]);
            }
            // contract (one of the keepers' run of words in data 2/5): Expiring, 1 year
            for (short code : search(0, 1, steps)) {
                assertEquals(steps - 1, g.players[code][6]);
            }
            int[][] ranges = {{26, 22}, {2, 23}, {-1, 24}};
            for (int k = 0; k < 3; k++) {
                int lo = Integer.parseInt(g.getText(5, ranges[k][1], 2 * (steps - 1))), hi = Integer.parseInt(g.getText(5, ranges[k][1], 2 * steps - 1));
                for (short code : search(1, k, steps)) {
                    int v = ranges[k][0] < 0 ? g.skillLevel(code) : g.players[code][ranges[k][0]];
                    assertTrue(v >= lo && v <= hi);
                }
            }
            for (short code : search(1, 3, steps)) {
                assertEquals(steps - 1, g.players[code][9]);
            }
            for (int k = 0; k < 8; k++) {
                int lo = Integer.parseInt(g.getText(5, 24, 2 * (steps - 1))), hi = Integer.parseInt(g.getText(5, 24, 2 * steps - 1));
                for (short code : search(2 + k / 4, k % 4, steps)) {
                    int v = GameEngine.searchValue(g.players[code], GameEngine.SEARCH_ATTRS[k]);
                    assertTrue(v >= lo && v <= hi);
                }
            }
            for (short code : search(4, 0, steps)) {
                assertEquals(steps == 1, g.isListed(code));
            }
            short[] named = search(4, 1, steps + 1);
            assertTrue(named.length > 0);
            for (short code : named) {
                assertTrue(g.surnames[code].toUpperCase().startsWith(String.valueOf((char) ('A' + steps))));
            }
        }
    }

    /**
     * Jobs 24, 25: the own club's finances (13), its graphs (79: the purchases' page holds a purchase)
     * and history (48: it lists it); another league club's finances keep its money hidden (its
     * history opens, its graphs do not).
     */
    @Test
    public void ownAndOtherClubsFinances() throws Exception {
        short code = foreignPlayer();
        int month = g.scores[3][7], fee = g.askingPrice(code);
        g.sellPlayer(code, g.benchStart, 0, fee);
        menu(0);
        menu(2);
        assertEquals(13, c.screenId);
        GameHost.paintFrame(c);
        GameHost.keys(F);
        assertEquals(79, c.screenId);
        GameHost.keys(RT, RT, RT, RT, RT, RT);
        assertEquals(7, c.cursor2);
        GameHost.paintFrame(c);
        assertEquals(month + fee / 10000, g.scores[3][7]);
        GameHost.keys(L, R);
        assertEquals(48, c.screenId);
        int rows = listed();
        assertTrue(rows > 0);
        // a second frame draws the same rows
        GameHost.paintFrame(c);
        assertEquals(rows, c.frameCount2);
        toHub(4);
        // another club: competitions 60, 66, 61, table 64, its squad 8, its tactics 19, its club menu 1
        menu(2);
        GameHost.button(0);
        GameHost.button(0);
        GameHost.button(0);
        GameHost.keys(D, D, F, R, R);
        assertEquals(1, c.screenId);
        int other = c.activeIndex2;
        assertTrue(other != 0 && other < g.benchStart);
        GameHost.button(2);
        assertEquals(13, c.screenId);
        GameHost.paintFrame(c);
        // the figures panel (its balance and budget hidden), not the unknown club's note
        assertEquals(c.lookupText(0, 4, 6), c.commandText);
        GameHost.keys(F);
        assertEquals(13, c.screenId);
        GameHost.keys(R);
        assertEquals(48, c.screenId);
        GameHost.paintFrame(c);
        toHub(12);
    }

    /** The season's lines start afresh when a season starts, not at the first week's pay: a cost of day 0 stays. */
    @Test
    public void costsOfDayZeroStayInTheSeasonsLines() {
        int date = g.currentDate, bought = g.teamList[0].getValue(5);
        g.currentDate = 0;
        short code = foreignPlayer();
        g.sellPlayer(code, g.benchStart, 0, 100000);
        g.advanceDay();
        assertEquals(1, g.currentDate);
        assertEquals(bought + 100000, g.teamList[0].getValue(5));
        g.currentDate = date;
    }
}
