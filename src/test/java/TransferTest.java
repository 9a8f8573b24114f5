import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Transfers, shortlist, finances and the office: the rules on the running game's engine, the jobs through the canvas keys. */
public class TransferTest {
    static final int L = GameHost.LEFT_SOFT, R = GameHost.RIGHT_SOFT, U = GameHost.UP, D = GameHost.DOWN, LT = GameHost.LEFT, RT = GameHost.RIGHT;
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

    /** Club option (49): R on the own club info (12); U/D choose, R keeps the option for the club's tactics page. */
    @Test
    public void clubOption() throws Exception {
        menu(0);
        menu(1);
        GameHost.keys(R, D, D, R);
        assertEquals(12, c.screenId);
        assertEquals(2, c.teams[0].nation);
        GameHost.keys(L, L, L, R, RT);
        assertEquals(19, c.screenId);
        assertEquals(1, c.cursor2);
    }

    /** Job 29: another club's offer for a young player (inbox 9, L opens 55); L accepts: the player, the fee and a sell-on clause. */
    @Test
    public void incomingOfferAccepted() throws Exception {
        Team home = g.teamList[0];
        short code = home.playerCode(0);
        for (int i = 1; g.players[code][2] > 22; i++) {
            code = home.playerCode(i);
        }
        int fee = 50000, buyer = 1, seller = home.balance, paying = g.teamList[buyer].balance;
        g.addBid(buyer, code, fee);
        home.addMessage(7, 0, buyer, fee / 10000, code, -1);
        c.cellCol = home.slotTotal() - 1;
        c.screenId = 9;
        GameHost.keys(L);
        assertEquals(55, c.screenId);
        GameHost.keys(L);
        assertEquals(9, c.screenId);
        assertTrue(inSquad(buyer, code));
        assertEquals(seller + fee, home.balance);
        assertEquals(paying - fee, g.teamList[buyer].balance);
        g.sellPlayer(code, buyer, 2, 1000000);
        assertEquals(seller + fee + 100000, home.balance);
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

    /** Job 34: a job offer (77) applied for (82) is answered in the inbox (14/28) on the week's first day; accepted (83), the manager coaches that national team too. */
    @Test
    public void jobOfferAppliedForAndAccepted() throws Exception {
        menu(4);
        menu(0);
        GameHost.keys(D, R);
        assertEquals(82, c.screenId);
        GameHost.keys(L);
        int nation = g.selectedClub;
        assertTrue(nation >= g.totalSlots - g.reserved);
        Team t = g.teamList[0];
        t.clearInbox();
        g.currentDate = 8;
        GameHost.keys(L, R);
        // the answer is in the inbox (other clubs' offers of the day may stand before it): open it there
        c.cellCol = t.slotTotal() - 1;
        while (t.cells[c.cellCol][1] != 28) {
            c.cellCol--;
        }
        c.screenId = 9;
        GameHost.keys(L);
        assertEquals(83, c.screenId);
        GameHost.keys(L);
        assertEquals(0, c.screenId);
        assertEquals(t.managerId, g.teamList[nation].managerId);
        t.clearInbox();
        g.currentDate = 0;
    }
}
