import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The competition jobs (jobs.md 19, 22, 30-33) through the canvas, in one game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CompetitionScreensTest {
    static final int L = GameHost.LEFT_SOFT, R = GameHost.RIGHT_SOFT, F = GameHost.FIRE, D = GameHost.DOWN;
    static GameCanvas c;

    /** Job 22: the club menu's fixtures show the club's calendar. */
    @Test
    public void a1Fixtures() throws Exception {
        c = (GameCanvas) GameHost.start();
        GameHost.keys(F, R, R, R, R);
        assertEquals(0, c.screenId);
        GameHost.button(0);
        GameHost.button(0);
        assertEquals(11, c.screenId);
        assertEquals(c.game.homeTeam, c.activeIndex2);
        GameHost.keys(L, L);
        assertEquals(0, c.screenId);
    }

    /** Job 30: competitions -> league -> its table, led by a club of that league. */
    @Test
    public void a2LeagueTable() throws Exception {
        GameHost.button(2);
        assertEquals(60, c.screenId);
        GameHost.button(0);
        assertEquals(66, c.screenId);
        GameHost.button(0);
        assertEquals(61, c.screenId);
        GameHost.button(0);
        assertEquals(64, c.screenId);
        assertTrue(c.game.tableOrder[0] >= 0 && c.game.tableOrder[0] < c.game.teamsPerLeague);
    }

    /** Job 30, 31: the league's statistics and its past winners. */
    @Test
    public void a3StatisticsAndPastWinners() throws Exception {
        GameHost.keys(L);
        assertEquals(61, c.screenId);
        GameHost.button(1);
        assertEquals(16, c.screenId);
        GameHost.keys(L);
        GameHost.keys(R);
        assertEquals(72, c.screenId);
        GameHost.keys(L);
        assertEquals(61, c.screenId);
    }

    /** Job 19: the league's team of the week. */
    @Test
    public void a4TeamOfTheWeek() throws Exception {
        // player code 0 (a keeper of league 0) rated best: his place counts as empty on the screen and is filled from a squad
        c.game.currentDate = 28;
        c.game.players[0][22] = 99;
        GameHost.button(4);
        assertEquals(19, c.screenId);
        assertEquals(61, c.subState);
        GameHost.paintFrame(c);
        assertTrue(c.cellData[0][0][0] > 0);
        GameHost.keys(L);
        assertEquals(61, c.screenId);
    }

    /** Job 32: the domestic cup's rounds and the continental cup's groups. */
    @Test
    public void a5Cups() throws Exception {
        GameHost.keys(L, L);
        assertEquals(60, c.screenId);
        GameHost.button(1);
        assertEquals(65, c.screenId);
        assertEquals(32, c.game.getComp(5).fixtures[0].length * 2);
        GameHost.keys(L);
        GameHost.button(3);
        assertEquals(4, c.screenId);
        GameHost.button(0);
        assertEquals(15, c.screenId);
        GameHost.keys(L);
        assertEquals(4, c.screenId);
    }

    /** Job 33: the national teams, one's players, a player's profile. */
    @Test
    public void a6NationalTeams() throws Exception {
        GameHost.keys(L);
        assertEquals(60, c.screenId);
        GameHost.keys(R);
        assertEquals(90, c.screenId);
        assertEquals(c.game.totalSlots - c.game.reserved, c.activeIndex2);
        GameHost.keys(F, D);
        assertEquals(91, c.screenId);
        assertEquals(c.game.playerLists[0][0], c.currentCode);
        GameHost.keys(F);
        assertEquals(30, c.screenId);
        GameHost.keys(L, L, L);
        assertEquals(60, c.screenId);
    }
}
