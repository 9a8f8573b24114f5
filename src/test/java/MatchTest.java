import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Match rules (strength and tactics shape results, red cards, the substitution limit, line-up checks) and the match helper's jobs through the canvas. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchTest {
    /**
     * Key codes come from GameHost, so the tests press the same keys the canvas reads.
     */
    static final int L = GameHost.LEFT_SOFT, R = GameHost.RIGHT_SOFT, F = GameHost.FIRE, U = GameHost.UP, D = GameHost.DOWN, LT = GameHost.LEFT, RT = GameHost.RIGHT, HASH = GameHost.HASH;
    static GameCanvas c;
    static GameEngine g;

    /** A new game by keys, the match speed Instant (options, 5), back on the hub. */
    @BeforeClass
    public static void startGame() throws Exception {
        c = (GameCanvas) GameHost.start();
        g = c.game;
        // the same game every run: the engine's generator is seeded before the new game draws the world
        g.random.setSeed(1);
        keys(F, R, R, R, R);
        GameHost.button(3);
        GameHost.button(1);
        keys(LT);
        assertEquals("Instant", c.getModeLabel());
        keys(L, L);
        assertEquals(0, c.screenId);
    }

    /** Presses the keys, painting the screen each one opens. */
    static void keys(int... codes) throws InterruptedException {
        GameHost.painted(c, codes);
    }

    /** Plays on by keys (GameHost.goOn: R on 95 puts the reserve shown in) until the user's club's match day shows the screen: 92, or 95 with a line-up problem. */
    static void toMatchDay(int screen) throws InterruptedException {
        // There is no bound: the loop ends only on the given screen with a fixture of type 1,
        // which the javadoc reads as the user's club's match day.
        while (!(c.screenId == screen && g.fixtureType == 1)) {
            GameHost.goOn(c);
        }
    }

    /** Two clubs other than the user's: the strongest and the weakest domestic club. */
    static int[] pair() {
        // -1 means none picked yet, so the first club that isn't the user's starts both.
        int strong = -1, weak = -1;
        for (int t = 0; t < g.leagueClubCount; t++) {
            // A strict comparison keeps the earlier club on a tie.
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
        // Both sides get the same mentality, so only the clubs' strength tells them apart.
        m.setup(g, home, away, -1);
        m.mentalities[0] = m.mentalities[1] = tone;
        while (!m.ended) {
            m.playMinute();
        }
        return m;
    }

    @Test
    public void aStrongerTeamWinsClearlyMore() {
        // Reseeded so the outcome doesn't depend on the draws of earlier tests, which run in name
        // order over one shared game.
        g.random.setSeed(1);
        int[] p = pair();
        int strongWins = 0, weakWins = 0;
        for (int i = 0; i < 60; i++) {
            // The strong club is home on even games and away on odd ones, so home advantage can't
            // carry the result.
            BattleState m = play(i % 2 == 0 ? p[0] : p[1], i % 2 == 0 ? p[1] : p[0], 5);
            int strong = i % 2 == 0 ? 0 : 1;
            strongWins += m.scores[strong] > m.scores[1 - strong] ? 1 : 0;
            weakWins += m.scores[strong] < m.scores[1 - strong] ? 1 : 0;
        }
        // He must win more than half of the 60 games and more than three times as often as the
        // weak club: 40 wins to 13 passes, 40 to 14 fails.
        assertTrue(strongWins + " to " + weakWins, strongWins > 30 && strongWins > 3 * weakWins);
    }

    @Test
    public void bAttackingTacticsMakeMoreGoals() {
        g.random.setSeed(1);
        int[] p = pair();
        int attacking = 0, defensive = 0;
        for (int i = 0; i < 40; i++) {
            // The opponent is club 0 or 1, whichever p[0] isn't, so a club never plays itself.
            BattleState m = play(p[0], p[0] == 0 ? 1 : 0, 9);
            attacking += m.scores[0] + m.scores[1];
            m = play(p[0], p[0] == 0 ? 1 : 0, 0);
            defensive += m.scores[0] + m.scores[1];
        }
        // The bound uses integer division: with 80 defensive goals, 101 attacking goals are
        // needed.
        assertTrue(attacking + " to " + defensive, attacking > defensive * 5 / 4);
    }

    /** The user's individual orders (24) move a player's weight between attack and defence; his set pieces go to the first of his takers (93) on the pitch; 24's rows follow the eleven. */
    @Test
    public void bIndividualOrdersAndTakersShapeTheMatch() {
        Team t = g.teamList[g.homeTeam];
        t.pickLineup(false);
        g.prepareOrders();
        BattleState m = new BattleState();
        m.setup(g, g.homeTeam, pair()[1], g.homeTeam);
        int attack = m.strength(0, 3), defence = m.strength(0, 1);
        // m was set up before these orders change, and strength moves anyway, so it reads
        // g.orderValues when called.
        for (int k = 0; k < 10; k++) {
            g.orderValues[k] = 2;
        }
        assertTrue(m.strength(0, 3) > attack && m.strength(0, 1) < defence);
        // The orders are reset so later matches start with none.
        java.util.Arrays.fill(g.orderValues, 0);
        // Slot 11 is outside the eleven, so taker(0, 0) passes over him and lands on row 7, the
        // next entry in homeList.
        g.homeList[0] = t.slots[11];
        g.homeList[1] = t.slots[7];
        g.awayList[0] = t.slots[9];
        assertEquals(7, m.taker(0, 0));
        assertEquals(9, m.taker(0, 1));
        // The other side has no lists of its own; both kinds of set piece go to the same player.
        assertEquals(m.lineups[1][m.taker(1, 0)], m.lineups[1][m.taker(1, 1)]);
        m.setPiece(0, 1);
        // Stat 3 counts set pieces taken; setPiece(0, 1) credits row 9, the taker from awayList.
        assertEquals(1, m.playerStats[0][9][3]);
        // a new player in the eleven takes the row of the one he replaced
        short out = t.slots[5], in = t.slots[12];
        int row = 0;
        // There is no bound: out is an outfield starter, so he is among the selected rows.
        while (g.selectedPlayers[row] != out) {
            row++;
        }
        t.slots[5] = in;
        t.slots[12] = out;
        g.prepareOrders();
        assertEquals(in, g.selectedPlayers[row]);
        // The line-up is restored and both lists emptied (-1 marks an empty entry), so later tests
        // start without takers.
        t.pickLineup(false);
        java.util.Arrays.fill(g.homeList, (short) -1);
        java.util.Arrays.fill(g.awayList, (short) -1);
    }

    @Test
    public void cASentOffPlayerLeavesThePitch() {
        int[] p = pair();
        BattleState m = new BattleState();
        m.setup(g, p[0], p[1], -1);
        short code = m.lineups[1][5];
        // Field 16 is the suspension count and field 19 the yellow cards, both read back after the
        // bookings.
        int suspension = g.players[code][16], yellows = g.players[code][19];
        m.book(1, 5, 1);
        assertEquals(11, onPitch(m, 1));
        // the yellow card counts where the squad report reads its card warnings (field 19)
        assertEquals(yellows + 1, Integer.parseInt(g.playerField(code, 19)));
        m.book(1, 5, 2);
        assertEquals(10, onPitch(m, 1));
        // Stat 1 is 2 for a player sent off; test d shows 1 for a player substituted off.
        assertEquals(2, m.playerStats[1][5][1]);
        assertTrue(g.players[code][16] > suspension);
        while (!m.ended) {
            m.playMinute();
            // Field 5 stays negative for every minute left: a sent-off player never returns.
            assertTrue(m.cellData[1][5][5] < 0);
        }
    }

    static short[] sorted(short[] a) {
        // A copy is sorted so selectedPlayers keeps its row order; binarySearch needs sorted
        // input.
        short[] b = a.clone();
        java.util.Arrays.sort(b);
        return b;
    }

    static int onPitch(BattleState m, int side) {
        int n = 0;
        // Rows 0-17 cover the whole match squad; a negative field 5 marks a player off the pitch.
        for (int r = 0; r < 18; r++) {
            n += m.cellData[side][r][5] >= 0 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void dASubstitutionBeyondTheLimitIsRefused() {
        // The canvas's own BattleState is used because swapCells acts on it.
        BattleState m = c.battleState;
        m.setup(g, g.homeTeam, pair()[1], g.homeTeam);
        for (int k = 0; k < 3; k++) {
            // Starting rows 1-3 swap with rows 11-13; advanceMatch(0) plays on after each swap.
            c.swapCells(1 + k, 11 + k, true, false);
            m.advanceMatch(0);
        }
        assertEquals(3, m.countMoves(0));
        assertEquals(0, m.playerStats[0][11][1]);
        assertEquals(1, m.playerStats[0][1][1]);
        // A fourth substitution is refused. The injury below leaves the side with ten and adds no
        // move.
        assertFalse(m.substitute(0, 6));
        m.injure(0, 6);
        assertEquals(10, onPitch(m, 0));
        assertEquals(3, m.countMoves(0));
        // Field 8, set by injure, is cleared so later tests don't see this player hurt.
        g.players[m.lineups[0][6]][8] = 0;
    }

    /** Line-up checks before kick-off: a starter who can't play or an empty place is filled on 95 from the players who fit it best (-3); with nobody to take it the check says why; no keeper in goal warns. */
    @Test
    public void eAnInvalidLineUpIsCaughtBeforeKickOff() {
        Team t = g.teamList[g.homeTeam];
        t.pickLineup(false);
        assertEquals(0, g.validateTeam(g.homeTeam, true));
        short[] p = g.players[t.slots[3]];
        p[16] = 1;
        // A suspended starter gives -3, and the first reserve offered is from his position group
        // (field 11).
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
        p[8] = 4;
        // With nobody outside the eleven, an injured starter (field 8) gives -1 and a suspended
        // one with the flag false gives -2.
        assertEquals(-1, g.validateTeam(g.homeTeam, true));
        p[8] = 0;
        p[16] = 1;
        assertEquals(-2, g.validateTeam(g.homeTeam, false));
        p[16] = 0;
        short code = t.slots[4];
        t.slots[4] = -1;
        g.players[code][16] = 1;
        // An empty place (-1) with nobody to fill it returns 1. Once field 8 and field 16 are
        // cleared for the squad, the same place gives -3.
        assertEquals(1, g.validateTeam(g.homeTeam, true));
        for (int i = 0; i < t.size; i++) {
            g.players[t.squad[i]][8] = g.players[t.squad[i]][16] = 0;
        }
        assertEquals(-3, g.validateTeam(g.homeTeam, true));
        t.slots[4] = t.slots[0];
        t.slots[0] = code;
        // With an outfield player in slot 0 the check warns (-4) only when the flag is true.
        assertEquals(-4, g.validateTeam(g.homeTeam, true));
        assertEquals(0, g.validateTeam(g.homeTeam, false));
        t.pickLineup(false);
    }

    /** Jobs 17 and 18: on 19 the formation and a slider, on 24 an individual order and on 93 a set-piece taker are changed by keys and each shows at once; a training level set on screen 10 is kept. */
    @Test
    public void fTacticsAndTrainingAreKept() throws Exception {
        Team t = g.teamList[g.homeTeam];
        keys(L, R);
        assertEquals(19, c.screenId);
        int[] shown = GameHost.paintFrame(c);
        int hue = t.formation;
        keys(U, U, U);
        // Three presses raise the formation by 3, wrapping at 24: 22 becomes 1.
        assertEquals((hue + 3) % 24, t.formation);
        // The left operand is read before the assignment, so the old frame is compared with the
        // new one and shown then holds the new one.
        assertFalse(java.util.Arrays.equals(shown, shown = GameHost.paintFrame(c)));
        int level = t.tempo;
        keys(RT, RT);
        shown = GameHost.paintFrame(c);
        keys(D);
        assertEquals(level - 1, t.tempo);
        assertFalse(java.util.Arrays.equals(shown, shown = GameHost.paintFrame(c)));
        // 24: the ten outfield starters, an order for the first, then the first two swap rows
        keys(R);
        assertEquals(24, c.screenId);
        // j starts at 1: the keeper in slot 0 is not among the ten rows of 24.
        for (int j = 1; j < 11; j++) {
            assertTrue(java.util.Arrays.binarySearch(sorted(g.selectedPlayers), t.slots[j]) >= 0);
        }
        short first = g.selectedPlayers[0], second = g.selectedPlayers[1];
        shown = GameHost.paintFrame(c);
        keys(RT);
        assertEquals(1, g.orderValues[0]);
        assertFalse(java.util.Arrays.equals(shown, shown = GameHost.paintFrame(c)));
        keys(F, D, F);
        assertEquals(second, g.selectedPlayers[0]);
        assertEquals(first, g.selectedPlayers[1]);
        // 93: the first penalty taker while the first list is empty (that frame threw), then the first free-kick taker
        keys(R, D, D, D);
        assertEquals(93, c.screenId);
        shown = GameHost.paintFrame(c);
        keys(RT);
        assertEquals(t.slots[1], g.awayList[0]);
        assertFalse(java.util.Arrays.equals(shown, shown = GameHost.paintFrame(c)));
        keys(U, U, U, RT);
        assertEquals(t.slots[1], g.homeList[0]);
        assertFalse(java.util.Arrays.equals(shown, GameHost.paintFrame(c)));
        keys(L, L, L, L);
        assertEquals(0, c.screenId);
        keys(HASH, D, D, F);
        assertEquals(10, c.screenId);
        keys(R, F, RT, F, L, L);
        short keeper = g.teamList[g.homeTeam].playerCode(0);
        // The training level picked on screen 10 is stored in the keeper's field 33.
        assertEquals(c.colorSel, g.players[keeper][33]);
        assertTrue(c.colorSel > 0);
    }

    /**
     * Jobs 20, 21 and 38: the roles picked on -10 and the takers picked on 93 act in the live match
     * (the captain wears the armband, which passes to the second role when he is substituted; the
     * taker takes the set pieces); a game hidden and shown mid-match resumes the match; an injured
     * player must be replaced before 19 is left (99); the result is recorded.
     */
    @Test
    public void gTheMatchDayPlaysTheLiveMatch() throws Exception {
        Team t = g.teamList[g.homeTeam];
        GameHost.button(4);
        GameHost.button(4);
        assertEquals(-10, c.screenId);
        // Each loop is bounded by the squad size. cursorX drives the first role and altFocus the
        // second.
        for (int i = 0; i < t.size && t.playerCode(c.cursorX) != t.slots[2]; i++) {
            keys(RT);
        }
        keys(D);
        for (int i = 0; i < t.size && t.playerCode(c.altFocus) != t.slots[3]; i++) {
            keys(RT);
        }
        keys(L, L);
        assertEquals(t.slots[2], g.firstPlayer);
        assertEquals(t.slots[3], g.secondPlayer);
        toMatchDay(92);
        assertEquals(92, c.screenId);
        // Reseeded right before kick-off so the live match plays out the same way.
        g.random.setSeed(2);
        keys(R);
        GameHost.waitFor(() -> c.screenId == 50);
        BattleState m = c.battleState;
        int side = m.userSide;
        assertEquals(g.firstPlayer, m.lineups[side][m.captainRow[side]]);
        assertEquals(1, m.taker(side, 0));
        assertEquals(1, m.taker(side, 1));
        // the match speed Slow (D on 50), and the minutes take their time here (the tests' host skips the canvas's pauses)
        keys(D, D, D);
        assertEquals("Slow", c.getModeLabel());
        c.inputLocked = false;
        keys(R);
        javax.microedition.lcdui.Display display = javax.microedition.lcdui.Display.getDisplay(c.midlet);
        // Showing another Displayable hides the canvas. After canRetry and a 400 ms settle, the
        // minute must not move for a second.
        display.setCurrent(new javax.microedition.lcdui.Form("call"));
        GameHost.waitFor(() -> c.canRetry);
        Thread.sleep(400);
        int minute = m.minute;
        Thread.sleep(1000);
        assertEquals(minute, m.minute);
        display.setCurrent(c);
        // Shown again, the match resumes and passes at least two more minutes.
        GameHost.waitFor(() -> m.minute > minute + 1);
        assertEquals(50, c.screenId);
        // the captain is substituted: the second role takes the armband
        keys(L);
        GameHost.waitFor(() -> c.screenId == 19);
        keys(R);
        // The captain was picked from slot 2, so the cursor goes to row 2 to take him off.
        while (c.cursorRow != 2) {
            keys(D);
        }
        keys(F, F, L, L);
        assertEquals(50, c.screenId);
        assertEquals(1, m.countMoves(side));
        assertEquals(1, m.playerStats[side][2][1]);
        assertEquals(g.secondPlayer, m.lineups[side][m.captainRow[side]]);
        // an injured player waits on the pitch, marked, and 19 is left only once he is replaced
        m.injure(side, 6);
        // 66 marks a pending injury. Leaving 19 before replacing him opens 99 instead.
        assertEquals(66, m.injuryState);
        keys(L);
        GameHost.waitFor(() -> c.screenId == 19);
        keys(L);
        assertEquals(99, c.screenId);
        GameHost.paintFrame(c);
        keys(L, R);
        while (c.cursorRow != 6) {
            keys(D);
        }
        keys(F, F, L, L);
        assertEquals(50, c.screenId);
        assertEquals(0, m.injuryState);
        assertEquals(2, m.countMoves(side));
        assertTrue(m.minute < 90);
        c.inputLocked = true;
        GameHost.waitFor(() -> m.ended);
        // the taker picked on 93 for both lists (row 1) took the side's set pieces while he was on the pitch
        assertEquals(g.homeList[0], m.lineups[side][1]);
        assertEquals(g.awayList[0], m.lineups[side][1]);
        for (int r = 0; r < 18; r++) {
            // Only row 1 may have set pieces, unless row 1 ended the match off the pitch.
            assertTrue(r == 1 || m.playerStats[side][r][3] == 0 || m.cellData[side][1][5] < 0);
        }
        assertEquals(1, m.mode);
        short[] f = m.comp.fixtures[m.fixRow][m.fixMatch];
        // The fixture records the home score in f[2] and the home club in f[0].
        assertEquals(m.scores[0], f[2]);
        assertEquals(m.teamIds[0], f[0]);
        keys(R, R);
        assertEquals(92, c.screenId);
        keys(R);
        assertEquals(0, c.screenId);
    }

    /** Job 19 from the inbox: after the league round the team of the week waits there; F opens it (19 under 9), L returns. */
    @Test
    public void gTheRoundsTeamOfTheWeekWaitsInTheInbox() throws Exception {
        Team t = g.teamList[g.homeTeam];
        keys(R);
        // RT moves to the next message without acting on this one (an offer's own key opens the player)
        for (int i = 0; i < 10 && c.screenId == 9 && !(t.cells[c.cellCol][0] == 5 && t.cells[c.cellCol][1] == 9); i++) {
            keys(RT);
        }
        assertEquals(9, c.screenId);
        keys(F);
        assertEquals(19, c.screenId);
        assertEquals(9, c.subState);
        assertEquals(g.getSquadList(g.focus)[0][0], c.cellData[g.focus][0][0]);
        keys(L);
        assertEquals(9, c.screenId);
        while (c.screenId != 0) {
            GameHost.goOn(c);
        }
    }

    /** Job 20: the keeper taken out of the line-up on 8: on match day 95 offers the players who fit his place, the one picked plays there and the match paints. */
    @Test
    public void gUAKeeperTakenOutIsReplacedOn95() throws Exception {
        Team t = g.teamList[g.homeTeam];
        short keeper = t.slots[0];
        keys(L);
        // Bounded by the squad size; D runs down the squad rows until the keeper's row is
        // selected.
        for (int i = 0; i < t.size && t.playerCode(c.actionResult) != keeper; i++) {
            keys(D);
        }
        keys(RT, L);
        assertEquals(-1, t.slots[0]);
        toMatchDay(95);
        assertEquals(95, c.screenId);
        // -3 is validateTeam's code for a place that 95 can fill.
        assertEquals(-3, c.pendingAction);
        GameHost.paintFrame(c);
        int offered = c.lastValue;
        // The first player offered for the keeper's place is from group 0.
        assertEquals(0, g.players[offered][11]);
        keys(RT);
        GameHost.paintFrame(c);
        int picked = c.lastValue;
        assertTrue(picked != offered);
        keys(R, R);
        GameHost.waitFor(() -> c.screenId == 50);
        assertEquals(picked, t.slots[0]);
        assertEquals(picked, c.battleState.lineups[c.battleState.userSide][0]);
        keys(RT, RT);
        GameHost.paintFrame(c);
        keys(R);
        GameHost.waitFor(() -> c.battleState.ended);
        keys(R, R, R);
        assertEquals(0, c.screenId);
    }
}
