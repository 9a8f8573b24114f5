import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The office (75): its options (76, 102), the job offers (77, 82, 83) and the friendly (68, 67), one game by keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OfficeTest {
    static final int L = GameHost.LEFT_SOFT, R = GameHost.RIGHT_SOFT, F = GameHost.FIRE, D = GameHost.DOWN, RT = GameHost.RIGHT;
    static GameCanvas c;
    static GameEngine g;

    /** A new game by keys; the new game's messages read (the roles message opens -10), back on the hub. */
    @Test
    public void a1NewGame() throws Exception {
        // The game starts in the first test by name, not in @BeforeClass; a2-a4 run on it in name
        // order.
        c = (GameCanvas) GameHost.start();
        g = c.game;
        keys(F, R, R, R, R);
        assertEquals(0, c.screenId);
        // Seeded after the new game, so only the following keys and days draw from it.
        g.random.setSeed(1);
        keys(R, R, R, F, L, L);
        assertEquals(0, c.screenId);
    }

    /** Presses the keys, painting the screen each one opens (a frame that throws fails the test). */
    static void keys(int... codes) throws Exception {
        GameHost.painted(c, codes);
    }

    /** Orders office option k (75, 76, 102) and returns to the office. */
    void order(int k) throws Exception {
        GameHost.button(2);
        assertEquals(76, c.screenId);
        for (int i = 0; i < k; i++) {
            // GameHost.keys moves the cursor without painting; k presses select option k.
            GameHost.keys(D);
        }
        keys(R);
        assertEquals(102, c.screenId);
        keys(L);
        assertEquals(75, c.screenId);
    }

    /** Job 36: each office option, paid for, does what its name says. */
    @Test
    public void a2OfficeOptions() throws Exception {
        int home = g.homeTeam, foreign = g.leagueClubCount, balance = g.teamList[home].balance;
        Team t = g.teamList[home];
        GameHost.button(4);
        assertEquals(75, c.screenId);
        // a scout: the foreign clubs' figures are known
        assertFalse(g.isKnown(foreign));
        order(0);
        assertTrue(g.isKnown(foreign));
        // a coaching course: the squad's skills one up
        short first = t.playerCode(0);
        int skill = g.players[first][12];
        order(1);
        // Skills stop at 99.
        assertEquals(Math.min(99, skill + 1), g.players[first][12]);
        // a youth camp: a 16-year-old joins the squad
        int size = t.size;
        order(2);
        assertEquals(size + 1, t.size);
        // The youth is the newest player, so his code is the last one.
        short youth = (short) (g.playerCount - 1);
        assertEquals(16, g.players[youth][2]);
        assertEquals(home, g.players[youth][3]);
        // a stadium extension: 2,000 more seats, so more upkeep
        int upkeep = t.getUpkeep();
        order(3);
        assertEquals(upkeep + 2000, t.getUpkeep());
        // a treatment week: the injured are fit (one is hurt here, by a match's own rule)
        BattleState m = new BattleState();
        m.setup(g, home, home == 1 ? 2 : 1, home);
        m.injure(0, 1);
        assertTrue(g.isInjured(m.lineups[0][1]));
        order(4);
        assertFalse(g.isInjured(m.lineups[0][1]));
        // a fan day: a tenth more fans
        int fans = t.getFans();
        order(5);
        // A tenth more plus one: 5,000 fans become 5,501.
        assertEquals(fans + fans / 10 + 1, t.getFans());
        // Together the six options cost 21 × 50,000 = 1,050,000.
        assertEquals(balance - 50000 * 21, t.balance);
        keys(L);
        assertEquals(0, c.screenId);
    }

    /**
     * Job 34: a club of the job offers (77) applied to (82) answers on the next week's first day
     * (inbox 14/28); accepted (83), the user manages that club: the hub, the club menu, the squad and
     * the inbox are that club's, its former manager takes the old club.
     */
    @Test
    public void a3JobOfferAccepted() throws Exception {
        int old = g.homeTeam, manager = g.teamList[old].managerId;
        GameHost.button(4);
        GameHost.button(0);
        assertEquals(77, c.screenId);
        // Offers from the user's own club are passed over; D moves first, so the starting row is
        // never taken.
        do {
            GameHost.keys(D);
        } while (g.jobClubs[c.cursorRow][0] == old);
        int club = g.jobClubs[c.cursorRow][0], former = g.teamList[club].managerId;
        assertTrue(club < g.leagueClubCount);
        keys(R);
        assertEquals(82, c.screenId);
        keys(L, L);
        assertEquals(0, c.screenId);
        assertEquals(club, g.appliedClub);
        // the days go on (R on the hub; R reads on through the inbox, L leaves it at its end) until the club's answer shows
        Team t = g.teamList[old];
        // At most 40 presses. Message 14/28 is the club's answer.
        for (int i = 0; i < 40 && !(c.screenId == 9 && t.cells[c.cellCol][0] == 14 && t.cells[c.cellCol][1] == 28); i++) {
            int row = c.screenId == 9 ? c.cellCol : -1;
            keys(R);
            // If R left the inbox cursor on the same row, the inbox is at its end and L leaves it.
            if (row >= 0 && c.screenId == 9 && c.cellCol == row) {
                keys(L);
            }
        }
        keys(L);
        assertEquals(83, c.screenId);
        keys(L);
        assertEquals(0, c.screenId);
        assertEquals(club, g.homeTeam);
        assertEquals(club, c.activeIndex);
        // The user's manager id moves to the new club and its former manager takes the old one.
        assertEquals(manager, g.teamList[club].managerId);
        assertEquals(former, g.teamList[old].managerId);
        assertTrue(g.teamList[club].messages > 0);
        GameHost.button(0);
        assertEquals(1, c.screenId);
        assertEquals(club, c.viewedTeam);
        keys(L, L);
        assertEquals(8, c.screenId);
        assertEquals(club, c.viewedTeam);
    }

    /**
     * Job 35: on a free week's first day (the days played on by keys) the office's friendly (75, 68,
     * R to 67), L confirms; while it waits 68 arranges no other (R stays); it is played the next day:
     * its result comes in (5/3).
     */
    @Test
    public void a4FriendlyArrangedAndPlayed() throws Exception {
        // The friendly needs a week's first day (date % 7 == 1) from day 28 on.
        while (g.currentDate % 7 != 1 || g.currentDate < 28) {
            GameHost.nextDay(c);
        }
        Team t = g.teamList[g.homeTeam];
        int left = g.pendingCount;
        GameHost.button(4);
        GameHost.button(1);
        keys(R);
        assertEquals(67, c.screenId);
        keys(L);
        assertEquals(75, c.screenId);
        assertEquals(1, g.matchMode);
        assertEquals(left - 1, g.pendingCount);
        GameHost.button(1);
        keys(R);
        assertEquals(68, c.screenId);
        keys(L, L);
        assertEquals(0, c.screenId);
        // R on 68 arranged nothing: the pending count is unchanged.
        assertEquals(left - 1, g.pendingCount);
        GameHost.nextDay(c);
        // the friendly's result (5/3) in the inbox (the days clear the inbox: look through it all)
        boolean played = false;
        for (int i = 0; i < t.messageCount(); i++) {
            played |= t.cells[i][0] == 5 && t.cells[i][1] == 3;
        }
        assertTrue(played);
    }
}
