import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The competition jobs (jobs.md 19, 22, 30-33) through the canvas, in one game whose first league round is played by keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CompetitionScreensTest {
    static final int L = GameHost.LEFT_SOFT, R = GameHost.RIGHT_SOFT, F = GameHost.FIRE, D = GameHost.DOWN, LT = GameHost.LEFT, RT = GameHost.RIGHT;
    static GameCanvas c;
    static GameEngine g;
    /** The user's live match of the first league round. */
    static BattleState live;

    /** Presses the keys, painting the screen each one opens. */
    static void keys(int... codes) throws InterruptedException {
        GameHost.painted(c, codes);
    }

    /** Points of a club from the results of its league's played rounds. */
    static int points(int team) {
        CompRule league = g.getComp(team / g.teamsPerLeague);
        int p = 0;
        for (short[][] row : league.fixtures) {
            for (short[] f : row) {
                if (f[2] >= 0 && (f[0] == team || f[1] == team)) {
                    int own = f[0] == team ? f[2] : f[3], other = f[0] == team ? f[3] : f[2];
                    p += own > other ? 3 : own == other ? 1 : 0;
                }
            }
        }
        return p;
    }

    /** Job 22: after the first league round the fixtures (11) show the club's result of that round. */
    @Test
    public void a1Fixtures() throws Exception {
        c = (GameCanvas) GameHost.start();
        g = c.game;
        // the same game every run: the engine's generator is seeded before the new game draws the world's market
        g.random.setSeed(8);
        keys(F, R, R, R, R);
        assertEquals(0, c.screenId);
        // The date of league 0's first round, compared below with currentDate.
        int round = g.getComp(0).fixedSlots[0];
        // played on by keys to the hub of the day after the round: its live match, the user's, is the last
        while (!(c.screenId == 0 && g.currentDate > round)) {
            GameHost.goOn(c);
        }
        live = c.battleState;
        // Kind 0 is a league match.
        assertEquals(0, live.comp.kind);
        GameHost.button(0);
        GameHost.button(0);
        assertEquals(11, c.screenId);
        // the next match first, Lt the one before: the round just played, with its result
        keys(LT);
        assertEquals(0, c.bonusValues[0]);
        assertEquals(round, c.bonusValues[3]);
        short[] f = g.getComp(0).fixtures[c.bonusValues[1]][c.bonusValues[2]];
        assertEquals(live.teamIds[0], f[0]);
        assertEquals(live.scores[0], f[2]);
        assertEquals(live.scores[1], f[3]);
        keys(L, L);
        assertEquals(0, c.screenId);
    }

    /** Job 30: competitions -> league -> its table, which agrees with the round's results; every place can be reached (F opens its club). */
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
        for (int i = 0; i < g.teamsPerLeague; i++) {
            // After one round every club has played exactly once.
            assertEquals(1, c.teams[g.tableOrder[i]].played(g.getComp(0), 0));
            assertEquals(points(g.tableOrder[i]), c.teams[g.tableOrder[i]].points(g.getComp(0), 0));
            // The table must not rise in points going down.
            assertTrue(i == 0 || points(g.tableOrder[i - 1]) >= points(g.tableOrder[i]));
        }
        // the last place: the bottom row of the table's second page
        for (int i = 0; i < g.teamsPerLeague / 2; i++) {
            keys(D);
        }
        keys(R);
        keys(F);
        assertEquals(8, c.screenId);
        assertEquals(g.tableOrder[g.teamsPerLeague - 1], c.viewedTeam);
        keys(L);
        assertEquals(64, c.screenId);
    }

    /** Job 30, 31: the league's statistics list the round's scorers (16), rank the clubs (17) and managers (18) by their tab's figure; the past winners. */
    @Test
    public void a3StatisticsAndPastWinners() throws Exception {
        keys(L);
        assertEquals(61, c.screenId);
        GameHost.button(1);
        assertEquals(16, c.screenId);
        // the goals tab: every scorer of the league's clubs, the live match's among them, by goals; they scored the round's goals
        int scorers = 0, goals = 0, listed = 0, round = 0;
        for (int p = 0; p < g.playerCount; p++) {
            // Clubs 0..teamsPerLeague-1 are league 0's; column 17 holds goals.
            if (g.players[p][3] >= 0 && g.players[p][3] < g.teamsPerLeague && g.players[p][17] > 0) {
                scorers++;
                goals += g.players[p][17];
            }
        }
        // Only round 0 is played, so the season's goals equal its goals.
        for (short[] f : g.getComp(0).fixtures[0]) {
            round += f[2] + f[3];
        }
        assertEquals(round, goals);
        // The list holds at most 30 scorers.
        assertEquals(Math.min(30, scorers), g.scorers.lists[0].count);
        for (int i = 0; i < g.scorers.lists[0].count; i++) {
            assertEquals(g.players[g.rankingData[4][i]][17], g.rankingData[1][i]);
            assertTrue(i == 0 || g.rankingData[1][i - 1] >= g.rankingData[1][i]);
            listed += g.rankingData[1][i];
        }
        // Only when all scorers fit must the listed goals add up to the round.
        assertTrue(scorers > 30 || listed == round);
        for (int s = 0; s < 2; s++) {
            for (int r = 0; r < 18; r++) {
                if (live.playerStats[s][r][2] > 0) {
                    int row = 0;
                    // Each live scorer must be found in the list, or this loop runs past it.
                    while (g.rankingData[4][row] != live.lineups[s][r]) {
                        row++;
                    }
                    assertTrue(g.rankingData[1][row] >= live.playerStats[s][r][2]);
                }
            }
        }
        keys(L);
        // clubs by points (tab 0), then by squad value (tab 6); F on a row opens that club's squad
        GameHost.button(2);
        assertEquals(17, c.screenId);
        for (int i = 0; i < g.teamsPerLeague; i++) {
            assertEquals(points(g.rankingData[3][i]), g.rankingData[1][i]);
            assertTrue(i == 0 || g.rankingData[1][i - 1] >= g.rankingData[1][i]);
        }
        // Six presses move from tab 0 to tab 6.
        keys(RT, RT, RT, RT, RT, RT);
        for (int i = 0; i < g.teamsPerLeague; i++) {
            assertEquals(g.getTeamValue(g.rankingData[3][i]), g.rankingData[0][i]);
            assertTrue(i == 0 || g.rankingData[0][i - 1] >= g.rankingData[0][i]);
        }
        keys(D, F);
        assertEquals(8, c.screenId);
        assertEquals(g.rankingData[3][0], c.viewedTeam);
        keys(L, L);
        // managers by their clubs' points (tab 5); F opens a manager's page
        GameHost.button(3);
        assertEquals(18, c.screenId);
        // Five presses reach tab 5.
        keys(RT, RT, RT, RT, RT);
        for (int i = 0; i < g.teamsPerLeague; i++) {
            assertEquals(points(g.rankingData[3][i]), g.rankingData[0][i]);
            assertTrue(i == 0 || g.rankingData[0][i - 1] >= g.rankingData[0][i]);
        }
        keys(D, F);
        assertEquals(14, c.screenId);
        assertEquals(g.rankingData[3][0], c.viewedTeam);
        keys(L, L);
        assertEquals(61, c.screenId);
        keys(R);
        assertEquals(72, c.screenId);
        keys(RT);
        keys(L);
        assertEquals(61, c.screenId);
    }

    /** Job 19: the league's team of the week holds the round's best-rated players of each line, from the simulated matches as well as the live one. */
    @Test
    public void a4TeamOfTheWeek() throws Exception {
        GameHost.button(4);
        assertEquals(19, c.screenId);
        assertEquals(61, c.subState);
        short[][] week = c.cellData[0];
        boolean otherClub = false;
        for (int i = 0; i < 11; i++) {
            short[] p = g.players[week[i][0]];
            otherClub |= live.teamIds[0] != p[3] && live.teamIds[1] != p[3];
            assertTrue(p[22] > 0);
            for (int q = 0; q < g.playerCount; q++) {
                // Any league player of the same line rated higher must be in the eleven, so each
                // line holds its best.
                if (g.players[q][3] >= 0 && g.players[q][3] < g.teamsPerLeague && g.players[q][11] == p[11] && g.players[q][22] > p[22]) {
                    int j = 0;
                    while (j < 11 && week[j][0] != q) {
                        j++;
                    }
                    assertTrue(j < 11);
                }
            }
        }
        // At least one player must come from a simulated match.
        assertTrue(otherClub);
        keys(L);
        assertEquals(61, c.screenId);
    }

    /** Job 32: the domestic cup's rounds and the continental cup's groups and knock-out rounds, each titled by its round. */
    @Test
    public void a5Cups() throws Exception {
        keys(L, L);
        assertEquals(60, c.screenId);
        GameHost.button(1);
        assertEquals(65, c.screenId);
        // The continental cup's first round has 16 fixtures, so 32 clubs.
        assertEquals(32, c.game.getComp(5).fixtures[0].length * 2);
        // tab n shows the round of 32 >> n clubs (the last tab the semi-finals and the final), titled by the texts it reads
        String[] titles = {"Last 32", "Last 16", "Quarter-finals", "Semis and final"};
        int[] cells = {32, 21, 22, 23};
        for (int n = 0; n < 4; n++) {
            assertEquals(n, c.pageIndex);
            assertEquals(titles[n], (g.getText(0, 20, cells[n]) + " " + g.getText(0, 22, 0)).trim());
            keys(RT);
        }
        keys(L);
        GameHost.button(3);
        assertEquals(4, c.screenId);
        GameHost.button(0);
        assertEquals(15, c.screenId);
        keys(L);
        for (int n = 1; n < 4; n++) {
            GameHost.button(n);
            assertEquals(20 + n, c.screenId);
            // The knock-out screens leave the 0/22/0 suffix off the last title.
            assertEquals(titles[n], (g.getText(0, 20, cells[n]) + " " + (n < 3 ? g.getText(0, 22, 0) : "")).trim());
            keys(L);
        }
        assertEquals(4, c.screenId);
    }

    /** Job 33: the national teams, one's players, a player's profile. */
    @Test
    public void a6NationalTeams() throws Exception {
        keys(L);
        assertEquals(60, c.screenId);
        keys(R);
        assertEquals(90, c.screenId);
        // The list opens on the first national team.
        assertEquals(c.game.teamTotal - c.game.nationalTeamCount, c.viewedTeam);
        keys(F, D);
        assertEquals(91, c.screenId);
        assertEquals(c.game.playerLists[0][0], c.currentCode);
        keys(F);
        assertEquals(30, c.screenId);
        keys(L, L, L);
        assertEquals(60, c.screenId);
    }
}
