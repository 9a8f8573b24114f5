import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The inbox (9) of a second-league club, one game by keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InboxTest {
    static final int L = GameHost.LEFT_SOFT, R = GameHost.RIGHT_SOFT, F = GameHost.FIRE, D = GameHost.DOWN, RT = GameHost.RIGHT;
    static GameCanvas c;
    static GameEngine g;

    /** Presses the keys, painting the screen each one opens. */
    static void keys(int... codes) throws InterruptedException {
        GameHost.painted(c, codes);
    }

    /** Jobs 2, 12: a new game with a second-league club; the season's first news asks a reply: D highlights the second, R gives it, and once the inbox is left the squad's focus has risen by its outcome. */
    @Test
    public void aTheFirstNewsTakesAReply() throws Exception {
        c = (GameCanvas) GameHost.start();
        g = c.game;
        // The keys from the title menu to a new game; leagues count from 0, so league 1 is the
        // second league.
        keys(F, GameHost.UP, R, R, R, RT, R);
        assertEquals(0, c.screenId);
        assertEquals(1, g.homeTeam / g.teamsPerLeague);
        // the other clubs' moves draw from the engine's Random: the same game every run
        g.random.setSeed(1);
        Team t = g.teamList[g.homeTeam];
        int focus = t.getFocus(), motivation = t.getMotivation();
        keys(R);
        assertEquals(9, c.screenId);
        assertEquals(5, t.cells[c.cellCol][0]);
        assertEquals(0, t.cells[c.cellCol][1]);
        assertTrue(g.hasExtra(g.homeTeam, c.cellCol));
        keys(D);
        assertEquals(2, t.cells[c.cellCol][6]);
        keys(R, R, F, L);
        assertEquals(9, c.screenId);
        keys(L);
        assertEquals(0, c.screenId);
        // The reply's outcome: focus up by 5, motivation unchanged.
        assertEquals(focus + 5, t.getFocus());
        assertEquals(motivation, t.getMotivation());
    }

    /** Jobs 12, 16: a player put on the list (8, 25, 71): the listing notice's Player key (R) opens his profile (27), and its OK (L) leaves the inbox. */
    @Test
    public void bTheListingNoticeOpensThePlayer() throws Exception {
        // Lists a player; the code kept is the one the listing notice must open.
        keys(L, D, F, R, D, R);
        short code = c.currentCode;
        assertTrue(g.isListed(code));
        // Back to the hub before the inbox is opened for the notice.
        while (c.screenId != 0) {
            keys(L);
        }
        keys(R);
        assertEquals(9, c.screenId);
        assertEquals(14, c.teams[g.homeTeam].cells[c.cellCol][0]);
        assertEquals(12, c.teams[g.homeTeam].cells[c.cellCol][1]);
        keys(R);
        assertEquals(27, c.screenId);
        assertEquals(code, c.teams[c.viewedTeam].playerCode(c.actionResult));
        keys(L);
        assertEquals(9, c.screenId);
        keys(L);
        assertEquals(0, c.screenId);
    }

    /**
     * The season's end by the hub's key: the user's club, first of league 1 (no league match played yet: the table
     * keeps the index order), goes up. The first news, written before the clubs traded team indices, and the club
     * applied to still name their clubs; the news of the clubs promoted into his league (7/21) names the two others.
     */
    @Test
    public void cPromotedTheOldNewsAndTheNewsOfThePromotedNameTheirClubs() throws Exception {
        // The user's club is the first of league 1; down is the last club of league 0.
        int club = g.homeTeam, down = g.offsetOf(1) - 1;
        assertEquals(g.offsetOf(1), club);
        // the season's first news as a new game writes it, and a job applied for at a club that goes down (82)
        c.teams[club].addMessage(5, 0, club, club, 0, 0);
        String first = g.getDescription(club, 0), applied = g.getTeamName(down, 0);
        g.acceptOffer(down);
        // The last day: the hub's next key ends the season.
        g.currentDate = 364;
        // the press conference (34) closed unanswered
        for (int i = 0; i < 5 && c.screenId != 9; i++) {
            keys(R);
        }
        assertEquals(9, c.screenId);
        int home = g.homeTeam;
        // The user's club is the first of league 1's promoted clubs.
        assertEquals(home, g.promotedRelegated[1][0][0]);
        assertEquals(first, g.getDescription(home, 0));
        assertEquals(applied, g.getTeamName(g.appliedClub, 0));
        // At most 20 messages are read to reach notice 7/21.
        for (int i = 0; i < 20 && !(c.teams[home].cells[c.cellCol][0] == 7 && c.teams[home].cells[c.cellCol][1] == 21); i++) {
            keys(R);
        }
        // The notice lists the two other promoted clubs as "A, B.".
        assertTrue(GameHost.shows(c, g.getTeamName(g.promotedRelegated[1][0][1], 0) + ", " + g.getTeamName(g.promotedRelegated[1][0][2], 0) + "."));
        assertFalse(GameHost.shows(c, g.getTeamName(home, 0)));
    }
}
