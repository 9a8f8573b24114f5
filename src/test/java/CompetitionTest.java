/*
 * Checks the competition rules on a freshly started season: league fixtures pair every two clubs
 * twice, the table ranks by points and then goal difference, and a level two-leg cup tie goes to
 * extra time and fills the next round from its winners.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Competition rules: league fixtures, table order, a two-leg cup tie. */
public class CompetitionTest {
    /**
     * Zero player rows are enough for startSeason to draw all fixtures, and each test gets an
     * engine of its own.
     */
    static GameEngine season() {
        GameEngine g = new GameEngine(null);
        g.players = new short[0][40];
        g.startSeason();
        return g;
    }

    @Test
    public void eachPairOfALeagueMeetsOnceAtHomeAndOnceAway() {
        GameEngine g = season();
        CompRule c = g.getComp(2);
        int[][] met = new int[GameEngine.LEAGUES * g.teamsPerLeague][GameEngine.LEAGUES * g.teamsPerLeague];
        for (int r = 0; r < c.rows; r++) {
            for (int m = 0; m < c.cols; m++) {
                met[c.fixtures[r][m][0]][c.fixtures[r][m][1]]++;
            }
        }
        // Clubs from offsetOf(2) up to offsetOf(3) form competition 2; a zero diagonal and a one
        // everywhere else mean each pair meets exactly once at home and once away.
        for (int a = g.offsetOf(2); a < g.offsetOf(3); a++) {
            for (int b = g.offsetOf(2); b < g.offsetOf(3); b++) {
                assertEquals(a == b ? 0 : 1, met[a][b]);
            }
        }
    }

    @Test
    public void tableOrdersByPointsThenGoalDifference() {
        GameEngine g = season();
        CompRule c = g.getComp(0);
        // In round 0, the home side of match 1 wins 3-0 and leads, the home side of match 0 has
        // the same points but only +1, and the away side of match 1 ends last on 0 points and -3.
        g.recordResult(c, 0, 0, 1, 0, -1, -1);
        g.recordResult(c, 0, 1, 3, 0, -1, -1);
        g.recordResult(c, 0, 2, 2, 2, -1, -1);
        short[] o = g.leagueOrder(0);
        assertEquals(c.fixtures[0][1][0], o[0]);
        assertEquals(c.fixtures[0][0][0], o[1]);
        assertEquals(c.fixtures[0][1][1], o[o.length - 1]);
    }

    @Test
    public void aLevelTwoLegTieGoesToExtraTimeAndPenalties() {
        GameEngine g = season();
        CompRule c = g.getComp(7);
        for (int r = 0; r < 6; r++) {
            for (int m = 0; m < 16; m++) {
                g.recordResult(c, r, m, 1, 0, -1, -1);
            }
        }
        // Six full rounds of 16 matches must fill round 6's first tie.
        assertTrue(c.fixtures[6][0][0] >= 0);
        g.recordResult(c, 6, 0, 1, 0, -1, -1);
        // The test expects a 1-0 in each leg to leave the tie level, so extra time is needed.
        assertTrue(g.needsExtraTime(c, 7, 0, 1, 0));
        g.recordResult(c, 7, 0, 1, 0, 0, 403);
        short[] f = c.fixtures[7][0];
        assertEquals(1, f[2]);
        assertEquals(1, f[3]);
        assertEquals(-4, f[4]);
        assertEquals(-3, f[5]);
        // A 2-0 first leg and a 0-0 second leg settle the other ties for the first-leg home side.
        for (int m = 1; m < 8; m++) {
            g.recordResult(c, 6, m, 2, 0, -1, -1);
            g.recordResult(c, 7, m, 0, 0, -1, -1);
        }
        // The winner of tie 0 and tie 1's second-leg away side, the 2-0 winner, meet in round 8's
        // first match.
        assertEquals(f[0], c.fixtures[8][0][0]);
        assertEquals(c.fixtures[7][1][1], c.fixtures[8][0][1]);
    }
}
