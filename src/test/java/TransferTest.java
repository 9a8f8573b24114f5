import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Transfers, shortlist, finances and the office: the rules on the running game's engine, the jobs
 * through the canvas keys, in one game started from the title menu (in name order: the rules from
 * its first day, then the jobs).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TransferTest {
    static final int L = GameHost.LEFT_SOFT, R = GameHost.RIGHT_SOFT, F = GameHost.FIRE, U = GameHost.UP, D = GameHost.DOWN, RT = GameHost.RIGHT;
    static GameCanvas c;
    static GameEngine g;
    static int home;
    /** The player bought with a swap and sold on (d4), and the graph's purchases of the week with his fee: the finances (d5) show them. */
    static short bought;
    static int purchases;

    /** A new game by keys (the first league's first club); its messages read (the roles message opens -10), back on the hub. */
    @BeforeClass
    public static void newGame() throws Exception {
        c = (GameCanvas) GameHost.start();
        g = c.game;
        // This starts a new game with the first league's first club, and keeps its index for the
        // checks that follow.
        keys(F, R, R, R, R);
        home = g.homeTeam;
        // the other clubs' moves draw from the engine's Random: the same inbox every run
        g.random.setSeed(1);
        keys(R, R, R, F, L, L);
        assertEquals(0, c.screenId);
    }

    /** Each test starts on the hub. */
    @Before
    public void onTheHub() throws Exception {
        toHub();
    }

    /** Presses the keys, painting the screen each one opens (a frame that throws fails the test). */
    static void keys(int... codes) throws Exception {
        GameHost.painted(c, codes);
    }

    /** Presses L until the hub shows. */
    static void toHub() throws Exception {
        // After 12 presses the assertion fails rather than pressing on.
        for (int i = 0; i < 12 && c.screenId != 0; i++) {
            keys(L);
        }
        assertEquals(0, c.screenId);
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
        // Index leagueClubCount is the first club after the league clubs. Each test calls this
        // again because the earlier tests move the player it gave.
        return g.teamList[g.leagueClubCount].playerCode(0);
    }

    /** The season's lines start afresh when a season starts, not at the first week's pay: a cost of the new game's day 0 stays once the hub goes on (R). */
    @Test
    public void b1CostsOfDayZeroStayInTheSeasonsLines() throws Exception {
        assertEquals(0, g.currentDate);
        int bought = g.teamList[home].getValue(5);
        short code = foreignPlayer();
        // The sale falls on day 0, before the first R, which is the case the line must keep.
        g.sellPlayer(code, g.leagueClubCount, home, 100000);
        keys(R);
        assertTrue(g.currentDate > 0);
        assertEquals(bought + 100000, g.teamList[home].getValue(5));
    }

    @Test
    public void b2BidOverTheBalanceIsRefused() {
        short code = foreignPlayer();
        int messages = g.teamList[home].messageCount();
        // One more than the balance is the smallest bid over it.
        g.transferPlayer(home, home, g.leagueClubCount, code, g.teamList[home].balance + 1, -1, false, -1, -1, 0);
        assertEquals(-1, g.findBid(code, home));
        // The refusal adds exactly one message and records no bid.
        assertEquals(messages + 1, g.teamList[home].messageCount());
    }

    @Test
    public void b3CompletedTransferMovesPlayerAndMoney() {
        short code = foreignPlayer();
        int fee = g.askingPrice(code), buyer = g.teamList[home].balance, seller = g.teamList[g.leagueClubCount].balance;
        g.transferPlayer(home, home, g.leagueClubCount, code, fee, -1, false, -1, -1, 0);
        g.completeTransfer(code, home, g.leagueClubCount, -1);
        assertEquals(home, g.players[code][3]);
        assertTrue(inSquad(home, code));
        assertTrue(!inSquad(g.leagueClubCount, code));
        assertEquals(buyer - fee, g.teamList[home].balance);
        assertEquals(seller + fee, g.teamList[g.leagueClubCount].balance);
    }

    /** A refused bid: the club names its price (7/1) in the buyer's entry for the player, its offer (findSaleOffer; another shortlisted player has none), which buys him at that price. */
    @Test
    public void b4RefusedBidNamesThePriceAndThatOfferBuys() {
        // Picks club 1 or 2, whichever is not the user's club.
        int seller = home == 1 ? 2 : 1;
        short code = g.teamList[seller].playerCode(0), other = g.teamList[seller].playerCode(1);
        g.addEntry(home, other, seller, 9999, -1);
        assertEquals(-1, g.findSaleOffer(home, other));
        g.transferPlayer(home, home, seller, code, 10000, -1, false, -1, -1, 0);
        g.completeTransfer(code, home, seller, -1);
        // The price is rounded down to 10000s, and the entry keeps it in those units: an asking
        // price of 123456 gives 120000 and an entry of 12.
        int offer = g.findSaleOffer(home, code), price = g.askingPrice(code) / 10000 * 10000, balance = g.teamList[home].balance;
        assertEquals(price / 10000, g.entryRows[offer][4]);
        g.completeTransfer(code, home, seller, offer);
        assertTrue(inSquad(home, code));
        assertEquals(balance - price, g.teamList[home].balance);
        // The other player's entry is removed so that the shortlist c1 fills starts without it.
        g.removeEntry(g.findPlayer(other, home));
    }

    /**
     * Job 27: the market list (41) shows the listed players; each one's profile (30) and actions (71):
     * Shortlist (R) adds him, up to ten: an eleventh is refused (80); the shortlist (45) lists them,
     * and the action again drops one.
     */
    @Test
    public void c1MarketAndShortlist() throws Exception {
        GameHost.button(1);
        GameHost.button(0);
        assertEquals(41, c.screenId);
        keys(D);
        assertEquals(g.transferTargets[0][1], c.currentCode);
        for (int i = 0; i < 12 && c.screenId != 80; i++) {
            // A row of -1 means the highlight ran past the page's last row, so RT turns the page.
            if (c.cursorRow < 0) {
                // the next page
                keys(RT, D);
            }
            // F opens the profile, and R, R reach Shortlist on the actions.
            keys(F, R, R);
            // If the profile is still showing, nothing was added; it goes back to the list and on
            // to the next row.
            if (c.screenId == 30) {
                keys(L, D);
            }
        }
        assertEquals(80, c.screenId);
        assertEquals(10, g.entryCount(home));
        for (int i = 0; i < 4 && c.screenId != 40; i++) {
            keys(L);
        }
        keys(R);
        assertEquals(45, c.screenId);
        keys(D);
        short code = c.currentCode;
        // The shortlist's first row is the first of the user's entries that findOffer gives.
        assertEquals(g.entryRows[g.findOffer(home, 0)][1], code);
        keys(F, R, R);
        assertEquals(9, g.entryCount(home));
        assertEquals(-1, g.findPlayer(code, home));
    }

    /** Jobs 28-29: a search (42) lists its results (46); a bid from a result's profile (32, 71, 55, 81) is recorded. */
    @Test
    public void c2SearchAndBid() throws Exception {
        GameHost.button(1);
        GameHost.button(1);
        assertEquals(42, c.screenId);
        keys(R);
        assertEquals(46, c.screenId);
        assertTrue(c.lastRow > 0);
        keys(RT, RT, RT, RT, D);
        // The highlighted result must be another club's player, or the bid would be for one of the
        // user's own.
        assertTrue(c.activeTeam != home);
        short code = c.currentCode;
        keys(F);
        assertEquals(32, c.screenId);
        keys(R, D, D, R);
        assertEquals(55, c.screenId);
        keys(R, L);
        assertTrue(g.findBid(code, home) >= 0);
    }

    /** The results of a search (46) by one criterion: row and field of the form (42), RT presses on its value. */
    short[] search(int row, int field, int steps) throws Exception {
        GameHost.button(1);
        GameHost.button(1);
        assertEquals(42, c.screenId);
        for (int i = 0; i < row; i++) {
            // Moves within the form are not painted; only the keys that open a field or the
            // results are.
            GameHost.keys(D);
        }
        for (int i = 0; i < field; i++) {
            GameHost.keys(RT);
        }
        keys(F);
        for (int i = 0; i < steps; i++) {
            // The name field (row 4, field 1) steps its letter with U, and it takes no closing F.
            GameHost.keys(row == 4 && field == 1 ? U : RT);
        }
        if (row != 4 || field != 1) {
            keys(F);
        }
        keys(R);
        assertEquals(46, c.screenId);
        short[] found = new short[c.lastRow];
        for (int i = 0; i < found.length; i++) {
            // The results are the first lastRow rows of shortList, and column 1 holds the player's
            // code.
            found[i] = g.shortList[i][1];
        }
        keys(L, L, L);
        assertEquals(0, c.screenId);
        return found;
    }

    /** Job 28: two searches by each criterion of the form (42): every player found (46) meets it; none finds nothing. */
    @Test
    public void c3SearchesByEachCriterion() throws Exception {
        for (int steps = 1; steps < 3; steps++) {
            for (short code : search(0, 0, steps)) {
                assertEquals(steps, g.players[code][27]);
            }
            // contract (one of the keepers' run of words in data 2/5): Expiring, 1 year
            for (short code : search(0, 1, steps)) {
                assertEquals(steps - 1, g.players[code][6]);
            }
            // Each pair holds a player field (-1 meaning skillLevel) and the text row that gives
            // that criterion's bounds.
            int[][] ranges = {{26, 22}, {2, 23}, {-1, 24}};
            for (int k = 0; k < 3; k++) {
                // The bounds sit in pairs: steps 1 reads entries 0 and 1, and steps 2 reads
                // entries 2 and 3.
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
                // Two rows of four fields: k = 5 is row 3, field 1.
                for (short code : search(2 + k / 4, k % 4, steps)) {
                    int v = GameEngine.searchValue(g.players[code], GameEngine.SEARCH_ATTRS[k]);
                    assertTrue(v >= lo && v <= hi);
                }
            }
            for (short code : search(4, 0, steps)) {
                // One step searches for listed players only; two steps searches for unlisted ones.
                assertEquals(steps == 1, g.isListed(code));
            }
            // n presses of U give the letter 'A' + n - 1, so steps 1 takes 2 presses and expects
            // names starting with B.
            short[] named = search(4, 1, steps + 1);
            assertTrue(named.length > 0);
            for (short code : named) {
                assertTrue(g.surnames[code].toUpperCase().startsWith(String.valueOf((char) ('A' + steps))));
            }
        }
    }

    /** Job 26: the manager (14) and his skills (70): the 3 chosen at the new game are unlocked; R opens the picker's text. */
    @Test
    public void c4ManagerProfileAndSkills() throws Exception {
        GameHost.button(0);
        GameHost.button(3);
        assertEquals(14, c.screenId);
        assertEquals(3, c.countAvailable(c.teams[home].profileId));
        keys(R, D, R);
        assertEquals(70, c.screenId);
        assertTrue(c.aborted);
        assertEquals(3, c.selectedIndex);
        keys(L);
        assertEquals(14, c.screenId);
        keys(L);
        assertEquals(1, c.screenId);
    }

    /** Job 37: the squad report (75, 78) lists an injured, a suspended and a one-card-from-ban player (made by a match's own rules). */
    @Test
    public void c5SquadReportListsTheUnavailable() throws Exception {
        BattleState m = new BattleState();
        m.setup(g, home, home == 1 ? 2 : 1, home);
        // The match's own rules mark line-up place 1 injured, place 2 banned, and place 3 booked
        // four times.
        m.injure(0, 1);
        m.book(0, 2, 3);
        for (int k = 0; k < 4; k++) {
            m.book(0, 3, 1);
        }
        // playerIndex turns the line-up codes into squad indexes, which the name format needs.
        int injured = g.playerIndex(home, m.lineups[0][1]), banned = g.playerIndex(home, m.lineups[0][2]), booked = g.playerIndex(home, m.lineups[0][3]);
        GameHost.button(4);
        assertEquals(75, c.screenId);
        GameHost.button(3);
        assertEquals(78, c.screenId);
        assertTrue(GameHost.shows(c, c.formatPlayerName(0, home, injured, 106, true)));
        assertTrue(GameHost.shows(c, c.formatPlayerName(0, home, banned, 106, true)));
        assertTrue(GameHost.shows(c, c.formatPlayerName(0, home, booked, 106, true)));
        assertTrue(GameHost.shows(c, "None"));
    }

    /** The club's first young player (22 or under). */
    short youngPlayer() {
        Team t = g.teamList[home];
        short code = t.playerCode(0);
        // The club's first player aged 22 or under, in squad order.
        for (int i = 1; g.players[code][2] > 22; i++) {
            code = t.playerCode(i);
        }
        return code;
    }

    /** Another club's offer for the player (its bid and the inbox message, as the day's transfer turn makes them); R on the hub opens the inbox and reads on to it. */
    void offerInTheInbox(int buyer, int fee, short code) throws Exception {
        Team t = g.teamList[home];
        g.addBid(buyer, code, fee);
        // The message carries the fee in 10000s, as the bid does in its own units.
        t.addMessage(7, 0, buyer, fee / 10000, code, -1);
        keys(R);
        // Reads on until the newest message, the one just added, is open.
        while (c.cellCol < t.messageCount() - 1) {
            keys(R);
            if (c.screenId == 27) {
                // a club's earlier offer to sell (7/1): its right key shows the player; back, Respond (55), and L leaves it answered
                keys(L, L, L);
            }
        }
        assertEquals(9, c.screenId);
    }

    /** Job 29: another club's offer for a young player in the inbox (9): Player (R) shows him (27), Respond (L) opens 55; L accepts: the player, the fee and a sell-on clause. */
    @Test
    public void d1IncomingOfferAccepted() throws Exception {
        Team t = g.teamList[home];
        // Picks club 1 or 2, whichever is not the user's club.
        int fee = 50000, buyer = home == 1 ? 2 : 1, seller = t.balance, paying = g.teamList[buyer].balance;
        short code = youngPlayer();
        offerInTheInbox(buyer, fee, code);
        keys(R);
        assertEquals(27, c.screenId);
        assertEquals(code, c.teams[c.viewedTeam].playerCode(c.actionResult));
        keys(L, L);
        assertEquals(55, c.screenId);
        keys(L);
        assertEquals(9, c.screenId);
        assertTrue(inSquad(buyer, code));
        assertEquals(seller + fee, t.balance);
        assertEquals(paying - fee, g.teamList[buyer].balance);
        // the buyer sells him on (another club's move): the user's club gets its share
        g.sellPlayer(code, buyer, buyer + 1 == home ? buyer + 2 : buyer + 1, 1000000);
        assertEquals(seller + fee + 100000, t.balance);
    }

    /** Job 29: an offer countered from the inbox: a higher fee (55, row 1, RT), confirmed (81, L): the buyer pays it. */
    @Test
    public void d2IncomingOfferCountered() throws Exception {
        Team t = g.teamList[home];
        // Picks club 2 or 3, whichever is not the user's club.
        int fee = 50000, buyer = home == 2 ? 3 : 2, seller = t.balance;
        short code = youngPlayer();
        offerInTheInbox(buyer, fee, code);
        keys(L, D, RT);
        // After RT, anchorX holds the amount added to the fee.
        int raise = c.anchorX;
        assertTrue(raise > 0);
        keys(R);
        assertEquals(81, c.screenId);
        keys(L);
        assertEquals(9, c.screenId);
        assertTrue(inSquad(buyer, code));
        assertEquals(seller + fee + raise, t.balance);
    }

    /**
     * Jobs 29, 16: another club's offer for a player answered on 55 unchanged with R (Loan), 81
     * confirms: the player plays for that club and stays in the user's squad, out on loan; his
     * actions (71) end the loan and he plays for the user again.
     */
    @Test
    public void d3LoanMadeAndEnded() throws Exception {
        Team t = g.teamList[home];
        int buyer = home == 1 ? 2 : 1, fee = 40000, balance = t.balance;
        short code = youngPlayer();
        offerInTheInbox(buyer, fee, code);
        keys(L);
        assertEquals(55, c.screenId);
        keys(R, L);
        assertEquals(buyer, g.players[code][3]);
        // While the player is on loan, field 7 holds the club that lends him; it goes back to -1
        // when the loan ends.
        assertEquals(home, g.players[code][7]);
        assertTrue(inSquad(buyer, code) && inSquad(home, code));
        assertEquals(balance + fee, t.balance);
        assertEquals(1, g.countReserves(home, true));
        assertEquals(1, g.countReserves(buyer, false));
        assertTrue(g.getContract(code) > 0);
        toHub();
        keys(L);
        assertEquals(8, c.screenId);
        for (int tab = 0; tab < g.players[code][11]; tab++) {
            keys(RT);
        }
        do {
            keys(D);
        } while (t.playerCode(c.actionResult) != code && c.cursorRow < 20);
        keys(F);
        assertEquals(25, c.screenId);
        assertEquals(code, t.playerCode(c.actionResult));
        keys(R, D, D, D, D);
        assertEquals(71, c.screenId);
        keys(R);
        assertEquals(home, g.players[code][3]);
        assertEquals(-1, g.players[code][7]);
        assertTrue(!inSquad(buyer, code) && inSquad(home, code));
        assertEquals(0, g.countReserves(home, true));
    }

    /**
     * Job 29: a bid for another league club's player (competitions 60, 66, 61, table 64, his club's
     * squad 8, profile 25, actions 71, negotiation 55) with one of the user's players in exchange (56)
     * and a sell-on 10 points above the one asked (81 confirms); the bid made again asks the club's
     * answer: it takes it, both players move, and his next sale (another club's offer taken in the
     * inbox, 55 L) pays his old club its share.
     */
    @Test
    public void d4BidWithASwapAndASellOn() throws Exception {
        GameHost.button(2);
        GameHost.button(0);
        GameHost.button(0);
        GameHost.button(0);
        assertEquals(64, c.screenId);
        keys(D, D, F);
        assertEquals(8, c.screenId);
        int seller = c.viewedTeam;
        assertTrue(seller != home && seller < g.leagueClubCount);
        keys(D, F);
        assertEquals(25, c.screenId);
        short code = g.teamList[seller].playerCode(c.actionResult), swap = g.teamList[home].playerCode(0);
        // The bid is made with a sell-on 10 points above the one the club asks.
        int percent = g.findTradePercent(code, home, seller) + 10;
        keys(R, D, D, R);
        assertEquals(55, c.screenId);
        keys(D, D, D, F);
        assertEquals(56, c.screenId);
        keys(D, F, D, D, RT, RT);
        assertEquals(55, c.screenId);
        keys(R);
        assertEquals(81, c.screenId);
        keys(L);
        int[] bid = g.pendingBids[g.findBid(code, home)];
        assertEquals(swap, bid[5]);
        assertEquals(percent, bid[6]);
        // the bid again on his actions (71) asks the club's answer at once
        assertEquals(25, c.screenId);
        // Field 7 holds the purchases line in 10000s, and this is its value before the deal.
        int week = g.scores[3][7], balance = g.teamList[home].balance;
        keys(R, D, D, R);
        assertEquals(25, c.screenId);
        assertTrue(inSquad(home, code));
        assertTrue(inSquad(seller, swap) && !inSquad(home, swap));
        assertEquals(percent, g.players[code][38]);
        assertEquals(seller, g.players[code][39]);
        bought = code;
        // The fee adds to the week's purchases in 10000s: a balance that drops by 2500000 adds
        // 250.
        purchases = week + (balance - g.teamList[home].balance) / 10000;
        toHub();
        int share = g.teamList[seller].balance, buyer = seller == 2 ? 3 : 2;
        offerInTheInbox(buyer, 100000, code);
        keys(L, L);
        assertTrue(inSquad(buyer, code));
        // The share is percent of the 100000 fee, 1000 × percent: at 25 percent, 25000.
        assertEquals(share + 1000 * percent, g.teamList[seller].balance);
    }

    /**
     * Jobs 24, 25: the own club's finances (13), its graphs (79: the balance; the purchases' page holds
     * the week's purchases, d4's among them) and history (48: its sales list the player sold on in d4);
     * another league club's finances keep its money hidden (its history opens, its graphs do not).
     */
    @Test
    public void d5OwnAndOtherClubsFinances() throws Exception {
        GameHost.button(0);
        GameHost.button(2);
        assertEquals(13, c.screenId);
        keys(F);
        assertEquals(79, c.screenId);
        // The graph holds the balance in 10000s.
        assertEquals(g.teamList[home].balance / 10000, g.scores[3][10]);
        keys(RT, RT, RT, RT, RT, RT);
        assertEquals(7, c.pageIndex);
        assertEquals(purchases, g.scores[3][7]);
        keys(L, R);
        assertEquals(48, c.screenId);
        keys(RT);
        int buyer = g.players[bought][3];
        assertTrue(GameHost.shows(c, c.formatPlayerName(0, buyer, g.playerIndex(buyer, bought), 122, true)));
        // a second frame draws the same rows (the screen counts them as it draws)
        int rows = c.matchingRows;
        GameHost.paintFrame(c);
        assertEquals(rows, c.matchingRows);
        toHub();
        // another club: competitions 60, 66, 61, table 64, its squad 8, its tactics 19, its club menu 1
        GameHost.button(2);
        GameHost.button(0);
        GameHost.button(0);
        GameHost.button(0);
        keys(D, D, F, R, R);
        assertEquals(1, c.screenId);
        int other = c.viewedTeam;
        assertTrue(other != home && other < g.leagueClubCount);
        GameHost.button(2);
        assertEquals(13, c.screenId);
        // the figures panel (its balance and budget hidden), not the unknown club's note
        assertEquals(c.lookupText(0, 4, 6), c.commandText);
        keys(F);
        assertEquals(13, c.screenId);
        keys(R);
        assertEquals(48, c.screenId);
    }

    /**
     * Jobs 29, 12: an offer for a player who has left the club since it came (released on his page,
     * 27, opened from the offer): its Respond (55) shows no page for him (F) and accepted (L) moves
     * no player and no money; the inbox goes on.
     */
    @Test
    public void d6OfferForAPlayerWhoLeft() throws Exception {
        Team t = g.teamList[home];
        int buyer = home == 1 ? 2 : 1, paying = g.teamList[buyer].balance;
        short code = youngPlayer();
        offerInTheInbox(buyer, 50000, code);
        keys(R, R);
        // Releasing him on his page leaves him with no club (-1) before the offer is answered.
        assertEquals(-1, g.players[code][3]);
        int balance = t.balance;
        keys(L, L, F);
        assertEquals(55, c.screenId);
        keys(L);
        assertEquals(9, c.screenId);
        assertEquals(-1, g.players[code][3]);
        // Accepting an offer for a player who has gone moves no money either way.
        assertEquals(balance, t.balance);
        assertEquals(paying, g.teamList[buyer].balance);
    }
}
