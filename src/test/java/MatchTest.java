import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Match rules (strength and tactics shape results, red cards, the substitution limit, line-up checks) and the match helper's jobs through the canvas. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchTest {
    static final int L = GameHost.LEFT_SOFT, R = GameHost.RIGHT_SOFT, F = GameHost.FIRE, U = GameHost.UP, D = GameHost.DOWN, RT = GameHost.RIGHT, HASH = GameHost.HASH;
    static GameCanvas c;
    static GameEngine g;

    @BeforeClass
    public static void startGame() throws Exception {
        c = (GameCanvas) GameHost.start();
        g = c.game;
        if (c.screenId == -1) {
            GameHost.keys(F, R, R, R, R);
        }
        c.densityLevel = 0;
    }

    /** Two clubs other than the user's: the strongest and the weakest domestic club. */
    static int[] pair() {
        int strong = -1, weak = -1;
        for (int t = 0; t < g.benchStart; t++) {
            if (t != g.homeTeam && (strong < 0 || g.teamStrength(t) > g.teamStrength(strong))) {
                strong = t;
            }
            if (t != g.homeTeam && (weak < 0 || g.teamStrength(t) < g.teamStrength(weak))) {
                weak = t;
            }
        }
        return new int[] {strong, weak};
    }

    static BattleState play(int home, int away, int tone) {
        BattleState m = new BattleState();
        m.setup(g, home, away, -1);
        m.tones[0] = m.tones[1] = tone;
        while (!m.ended) {
            m.playMinute();
        }
        return m;
    }

    @Test
    public void aStrongerTeamWinsClearlyMore() {
        g.random.setSeed(1);
        int[] p = pair();
        int strongWins = 0, weakWins = 0;
        for (int i = 0; i < 60; i++) {
            BattleState m = play(i % 2 == 0 ? p[0] : p[1], i % 2 == 0 ? p[1] : p[0], 5);
            int strong = i % 2 == 0 ? 0 : 1;
            strongWins += m.scores[strong] > m.scores[1 - strong] ? 1 : 0;
            weakWins += m.scores[strong] < m.scores[1 - strong] ? 1 : 0;
        }
        assertTrue(strongWins + " to " + weakWins, strongWins > 30 && strongWins > 3 * weakWins);
    }

    @Test
    public void bAttackingTacticsMakeMoreGoals() {
        g.random.setSeed(1);
        int[] p = pair();
        int attacking = 0, defensive = 0;
        for (int i = 0; i < 40; i++) {
            BattleState m = play(p[0], p[0] == 0 ? 1 : 0, 9);
            attacking += m.scores[0] + m.scores[1];
            m = play(p[0], p[0] == 0 ? 1 : 0, 0);
            defensive += m.scores[0] + m.scores[1];
        }
        assertTrue(attacking + " to " + defensive, attacking > defensive * 5 / 4);
    }

    @Test
    public void cASentOffPlayerLeavesThePitch() {
        int[] p = pair();
        BattleState m = new BattleState();
        m.setup(g, p[0], p[1], -1);
        short code = m.lineups[1][5];
        int suspension = g.players[code][16], yellows = g.players[code][19];
        m.book(1, 5, 1);
        assertEquals(11, onPitch(m, 1));
        // the yellow card counts where the squad report reads its card warnings (field 19)
        assertEquals(yellows + 1, Integer.parseInt(g.playerField(code, 19)));
        m.book(1, 5, 2);
        assertEquals(10, onPitch(m, 1));
        assertEquals(2, m.playerStats[1][5][1]);
        assertTrue(g.players[code][16] > suspension);
        while (!m.ended) {
            m.playMinute();
            assertTrue(m.cellData[1][5][5] < 0);
        }
    }

    static int onPitch(BattleState m, int side) {
        int n = 0;
        for (int r = 0; r < 18; r++) {
            n += m.cellData[side][r][5] >= 0 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void dASubstitutionBeyondTheLimitIsRefused() {
        BattleState m = c.battleState;
        m.setup(g, g.homeTeam, pair()[1], g.homeTeam);
        for (int k = 0; k < 3; k++) {
            c.swapCells(1 + k, 11 + k, true, false);
            m.advanceMatch(0);
        }
        assertEquals(3, m.countMoves(0));
        assertEquals(0, m.playerStats[0][11][1]);
        assertEquals(1, m.playerStats[0][1][1]);
        assertFalse(m.substitute(0, 6));
        m.injure(0, 6);
        assertEquals(10, onPitch(m, 0));
        assertEquals(3, m.countMoves(0));
        g.players[m.lineups[0][6]][8] = 0;
    }

    /** Line-up checks before kick-off: a starter who can't play or an empty place is filled on 95 from the players who fit it best (-3); with nobody to take it the check says why; no keeper in goal warns. */
    @Test
    public void eAnInvalidLineUpIsCaughtBeforeKickOff() {
        Team t = g.teamList[g.homeTeam];
        t.pickLineup(false);
        assertEquals(0, g.validateTeam(g.homeTeam, true));
        short[] p = g.players[t.slots[3]];
        p[8] = 4;
        assertEquals(-3, g.validateTeam(g.homeTeam, true));
        assertEquals(p[11], g.players[t.reserveSlots[0]][11]);
        // nobody outside the eleven can play
        for (int i = 0; i < t.size; i++) {
            int j = 0;
            while (j < 11 && t.slots[j] != t.squad[i]) {
                j++;
            }
            g.players[t.squad[i]][16] = (short) (j < 11 ? 0 : 1);
        }
        assertEquals(-1, g.validateTeam(g.homeTeam, true));
        p[8] = 0;
        p[16] = 1;
        assertEquals(-2, g.validateTeam(g.homeTeam, false));
        p[16] = 0;
        short code = t.slots[4];
        t.slots[4] = -1;
        g.players[code][16] = 1;
        assertEquals(1, g.validateTeam(g.homeTeam, true));
        for (int i = 0; i < t.size; i++) {
            g.players[t.squad[i]][8] = g.players[t.squad[i]][16] = 0;
        }
        assertEquals(-3, g.validateTeam(g.homeTeam, true));
        t.slots[4] = t.slots[0];
        t.slots[0] = code;
        assertEquals(-4, g.validateTeam(g.homeTeam, true));
        assertEquals(0, g.validateTeam(g.homeTeam, false));
        t.pickLineup(false);
    }

    /** Jobs 17 and 18: a tactic set on screen 19 and a training level set on screen 10 are kept. */
    @Test
    public void fTacticsAndTrainingAreKept() throws Exception {
        int hue = g.teamList[g.homeTeam].hue;
        GameHost.keys(L, R);
        assertEquals(19, c.screenId);
        GameHost.keys(U, L, L);
        assertEquals(0, c.screenId);
        assertTrue(hue != g.teamList[g.homeTeam].hue);
        GameHost.keys(HASH, D, D, F);
        assertEquals(10, c.screenId);
        GameHost.keys(R, F, RT, F, L, L);
        short keeper = g.teamList[g.homeTeam].playerCode(0);
        assertEquals(c.colorSel, g.players[keeper][23]);
        assertTrue(c.colorSel > 0);
    }

    /** Job 11/19: a match day leads to the live match, which plays to its end and records its result. */
    @Test
    public void gTheMatchDayPlaysTheLiveMatch() throws Exception {
        for (int i = 0; i < 400 && !(c.screenId == 92 && g.fixtureType == 1); i++) {
            if (c.screenId == 9 || c.screenId == 27) {
                g.teamList[g.homeTeam].clearInbox();
                c.screenId = 0;
            }
            GameHost.keys(c.screenId == 0 || c.screenId == 92 ? R : L);
        }
        assertEquals(92, c.screenId);
        GameHost.keys(R);
        GameHost.waitFor(() -> c.screenId == 50);
        BattleState m = c.battleState;
        // the minutes take their time here (the tests' host skips the canvas's pauses): a substitution while the match runs
        c.densityLevel = 3;
        c.inputLocked = false;
        GameHost.keys(R, L);
        GameHost.waitFor(() -> c.screenId == 19);
        GameHost.keys(R, U, U, U, U, F);
        int off = c.actionResult;
        GameHost.keys(U);
        int on = c.cursorRow;
        GameHost.keys(F, L, L);
        assertEquals(50, c.screenId);
        assertEquals(1, m.countMoves(0));
        assertEquals(1, m.playerStats[0][off][1]);
        assertEquals(0, m.playerStats[0][on][1]);
        assertTrue(on > 10 && m.minute < 90);
        c.densityLevel = 0;
        c.inputLocked = true;
        GameHost.waitFor(() -> c.screenId == 50);
        GameHost.waitFor(() -> m.ended);
        assertEquals(1, m.mode);
        short[] f = m.comp.fixtures[m.fixRow][m.fixMatch];
        assertEquals(m.scores[0], f[2]);
        assertEquals(m.teamIds[0], f[0]);
        GameHost.keys(R, R);
        assertEquals(92, c.screenId);
        GameHost.keys(R);
        assertEquals(0, c.screenId);
    }

    /** Job 19 from the inbox: after the league round the team of the week waits there; F opens it (19 under 9), L returns. */
    @Test
    public void gTheRoundsTeamOfTheWeekWaitsInTheInbox() throws Exception {
        Team t = g.teamList[g.homeTeam];
        GameHost.keys(R);
        for (int i = 0; i < 10 && c.screenId == 9 && !(t.cells[c.cellCol][0] == 5 && t.cells[c.cellCol][1] == 9); i++) {
            GameHost.keys(R);
        }
        assertEquals(9, c.screenId);
        GameHost.keys(F);
        assertEquals(19, c.screenId);
        assertEquals(9, c.subState);
        assertEquals(g.getSquadList(g.focus)[0][0], c.cellData[g.focus][0][0]);
        GameHost.keys(L);
        assertEquals(9, c.screenId);
        t.clearInbox();
        c.screenId = 0;
    }

    /** Job 13: at the season's end the press conference: a journalist's question, an answer, and the club's mood moves. */
    @Test
    public void hThePressConferenceMovesTheMood() throws Exception {
        g.random.setSeed(1);
        Team t = g.teamList[g.homeTeam];
        g.currentDate = 364;
        GameHost.keys(R);
        assertEquals(34, c.screenId);
        int mood = t.getMorale() + t.getMotivation() + t.getPassion() + t.getFocus();
        GameHost.keys(L);
        assertEquals(35, c.screenId);
        GameHost.keys(R);
        assertEquals(36, c.screenId);
        GameHost.keys(RT, R);
        assertEquals(34, c.screenId);
        assertTrue(mood != t.getMorale() + t.getMotivation() + t.getPassion() + t.getFocus());
        GameHost.keys(R);
        assertEquals(0, c.screenId);
        assertEquals(0, g.currentDate);
        boolean moraleNews = false;
        for (int i = 0; i < t.messages; i++) {
            moraleNews |= t.cells[i][0] == 9;
        }
        assertTrue(moraleNews);
    }
}
