import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The season's jobs by keys, in one game: a season played to its last day, then the season's end in order: the
 * press conference, the clubs going up and down, the board's verdict, the game saved and loaded, the career over.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SeasonTest {
    static final int L = GameHost.LEFT_SOFT, R = GameHost.RIGHT_SOFT, F = GameHost.FIRE, D = GameHost.DOWN, LT = GameHost.LEFT, RT = GameHost.RIGHT;
    /**
     * JUnit makes a new instance for each test, so the one game the tests share lives in static
     * fields; a1 to a5 run in name order and each goes on from the game the one before it left.
     */
    static GameCanvas c;
    static GameEngine g;
    /** At the season's last day: the clubs going up (league 1's first three) and down (league 0's last three), a player's age. */
    static String[] up = new String[3], down = new String[3];
    /**
     * Read at the end of a1 so that a2 can check, after the season rolls over, that this player's
     * age went up by one.
     */
    static short player;
    static int age;

    static void keys(int... codes) throws InterruptedException {
        GameHost.painted(c, codes);
    }

    /** The game as a save should keep it: the season, the manager, every club (name, money, squad, line-up, tactics, inbox), every player's figures, the orders and takers. */
    static String world() {
        // a4 compares two of these strings made before the save and after the load, so both must
        // be built the same way, field for field.
        StringBuilder b = new StringBuilder(g.homeTeam + " " + g.currentDate + " " + g.round + " " + g.gameOver + " " + g.getManagerName() + " " + g.managerAge + " " + g.firstPlayer + " " + g.secondPlayer);
        for (int t = 0; t < g.teamTotal; t++) {
            Team m = g.teamList[t];
            // Only the first size codes of the squad are compared, so whatever lies past them does
            // not count.
            b.append("\n" + g.getTeamName(t, 0) + " " + m.balance + " " + Arrays.toString(Arrays.copyOf(m.squad, m.size)) + Arrays.toString(m.slots) + " " + m.formation + " " + m.mentality + " " + m.tempo + " " + m.hardness);
            for (int r = 0; r < m.messages; r++) {
                b.append(Arrays.toString(m.cells[r]));
            }
        }
        for (int p = 0; p < g.playerCount; p++) {
            b.append("\n" + p + Arrays.toString(g.players[p]));
        }
        return b + Arrays.toString(g.selectedPlayers) + Arrays.toString(g.orderValues) + Arrays.toString(g.homeList) + Arrays.toString(g.awayList);
    }

    /** The user's line-up place of a player (-1 for an empty place), -1 none. */
    static int slotOf(int code) {
        short[] slots = c.teams[g.homeTeam].slots;
        int j = 0;
        while (j < slots.length && slots[j] != code) {
            j++;
        }
        return j < slots.length ? j : -1;
    }

    /** A place of the user's eleven is empty. */
    static boolean placeFree() {
        // Places 0 to 10 are the eleven; an empty place at 11 or later does not count as free.
        return slotOf(-1) >= 0 && slotOf(-1) < 11;
    }

    static boolean inEleven(short code) {
        return slotOf(code) >= 0 && slotOf(code) < 11;
    }

    /** Midfielders and forwards in the user's eleven. */
    static int attackers() {
        int n = 0;
        for (int j = 0; j < 11; j++) {
            // An empty place (-1) is skipped before it is used as an index into players; a
            // position above 1 is a midfielder or a forward.
            n += c.teams[g.homeTeam].slots[j] >= 0 && g.players[c.teams[g.homeTeam].slots[j]][11] > 1 ? 1 : 0;
        }
        return n;
    }

    /** A keeper or defender of the user's squad who can play and stands outside the eleven (lent: out on loan to another club); -1 none. */
    static short spare(boolean lent) {
        Team t = c.teams[g.homeTeam];
        for (int i = 0; i < t.size; i++) {
            short code = t.playerCode(i);
            // A player lent out stays in the user's squad, but his club (field 3) is another one;
            // otherwise he counts only if he can play and sits outside the eleven.
            if (g.players[code][11] < 2 && (lent ? g.players[code][3] != g.homeTeam : t.canPlay(code) && !inEleven(code))) {
                return code;
            }
        }
        return -1;
    }

    /**
     * From the hub, on the squad (8, L) by keys: the keepers and defenders out on loan come back (25, 71: end the
     * loan), the eleven's midfielders and forwards leave it (Rt moves a player to the next free place after his, out of
     * the line-up when none is), then the keepers and defenders who can play take its free places (Rt: out of the
     * line-up, into the first free place); back to the hub.
     */
    static void keepersAndDefenders() throws InterruptedException {
        Team t = c.teams[g.homeTeam];
        keys(L);
        // spare(true) is asked again after each pass, because ending a loan changes the answer;
        // the assertion fails the test rather than looping on a loan that did not end.
        for (short code = spare(true); code >= 0; code = spare(true)) {
            select(code);
            keys(F, R, D, D, D, D, R);
            assertEquals(g.homeTeam, g.players[code][3]);
            // The number of L presses back to the squad is not fixed, so it presses until 8 shows.
            while (c.screenId != 8) {
                keys(L);
            }
        }
        assertEquals(8, c.screenId);
        for (int j = 0; j < 11; j++) {
            short code = t.slots[j];
            if (code >= 0 && g.players[code][11] > 1) {
                select(code);
                // The bound stops a player who does not move from hanging the test; the assertion
                // below then fails.
                for (int k = 0; k < 18 && inEleven(code); k++) {
                    keys(RT);
                }
                assertFalse(inEleven(code));
            }
        }
        // This stops when no keeper or defender is left to bring in, or when the eleven has no
        // empty place.
        for (short code = spare(false); code >= 0 && placeFree(); code = spare(false)) {
            select(code);
            for (int k = 0; k < 18 && !inEleven(code); k++) {
                keys(RT);
            }
            assertTrue(inEleven(code));
        }
        keys(L);
        assertEquals(0, c.screenId);
    }

    /** Highlights a player of the user's squad on 8: his position's tab (Rt/Lt with no row highlighted), then his row (D). */
    static void select(short code) throws InterruptedException {
        // Rt and Lt switch tabs only when no row is highlighted, so D first runs the highlight off
        // the list.
        while (c.pageIndex != g.players[code][11]) {
            while (c.cursorRow != -1) {
                keys(D);
            }
            keys(c.pageIndex < g.players[code][11] ? RT : LT);
        }
        Team t = c.teams[g.homeTeam];
        // actionResult is the highlighted row's index in the squad; after size presses the loop
        // gives up without a match.
        for (int k = 0; k < t.size && (c.cursorRow < 0 || t.playerCode(c.actionResult) != code); k++) {
            keys(D);
        }
    }

    /**
     * Jobs 2, 5, 14, 11, 20: a new game with the top league's weakest club; the match speed set to Instant (5); an
     * eleven of the club's keepers and defenders (8: Rt on a player of the eleven takes him out, none being free
     * after his place; Lt moves a substitute up into the free place before his, Rt a reserve into the first); then the
     * season played by keys to its last day (the hub's continue, the inbox, the rounds, the live matches): every
     * league's rounds are all played, the club played each of its league matches, the month follows the day.
     */
    @Test
    public void a1TheSeasonIsPlayedToItsLastDay() throws Exception {
        c = (GameCanvas) GameHost.start();
        g = c.game;
        int weakest = 0;
        // Only league 0's clubs (indexes below teamsPerLeague) are compared; on a tie the lower
        // index stays.
        for (int t = 1; t < g.teamsPerLeague; t++) {
            weakest = g.teamStrength(t) < g.teamStrength(weakest) ? t : weakest;
        }
        keys(F, R, R, R, D);
        // The presses are bounded by the league's size, and the assertion below catches a club
        // that was never reached.
        for (int i = 0; i < g.teamsPerLeague && c.viewedTeam != weakest; i++) {
            keys(RT);
        }
        keys(R);
        assertEquals(0, c.screenId);
        assertEquals(weakest, g.homeTeam);
        GameHost.button(3);
        GameHost.button(1);
        assertEquals(5, c.screenId);
        keys(LT);
        assertEquals("Instant", c.getModeLabel());
        keys(L, L);
        assertEquals(0, c.screenId);
        Team t = c.teams[g.homeTeam];
        keepersAndDefenders();
        assertEquals(0, attackers());
        // Either no keeper or defender is left to bring in, or the eleven is full.
        assertTrue(spare(false) < 0 || !placeFree());
        // the other clubs' moves and the matches draw from the engine's Random: the same season every run
        g.random.setSeed(1);
        while (!(c.screenId == 0 && g.currentDate == 364)) {
            GameHost.goOn(c);
            if (c.screenId == 0) {
                // The month is the day scaled to 12: day 31 gives 372 / 365 = 1, and day 364 gives
                // 4368 / 365 = 11.
                assertEquals(g.currentDate * 12 / 365, g.week);
                // a keeper or defender back from a ban or an injury takes his place again
                if (attackers() > 0 && (spare(false) >= 0 || spare(true) >= 0)) {
                    keepersAndDefenders();
                }
            }
        }
        for (int l = 0; l < GameEngine.LEAGUES; l++) {
            // A fixture whose field 2 is still negative counts as unplayed here.
            for (short[][] row : g.getComp(l).fixtures) {
                for (short[] f : row) {
                    assertTrue(f[2] >= 0);
                }
            }
        }
        // Each club meets every other club home and away, so a league of 20 clubs gives 38
        // matches.
        assertEquals(2 * (g.teamsPerLeague - 1), t.played(g.getComp(0), 0));
        // Read now, because a2's R rolls over to the new season and moves the clubs before a3
        // looks.
        short[] first = g.leagueOrder(1), last = g.leagueOrder(0);
        for (int d = 0; d < 3; d++) {
            up[d] = g.getTeamName(first[d], 0);
            // last.length - 3 + d runs over the last three places in order.
            down[d] = g.getTeamName(last[last.length - 3 + d], 0);
        }
        player = t.squad[0];
        age = g.players[player][2];
    }

    /**
     * Job 13 on the season's last day: the press conference paints; the three reporters' questions (35) answered
     * (36) lift the squad's moods, and the closing news is the good one; then the new season's first day: the players
     * a year older.
     */
    @Test
    public void a2ThePressConferenceIsAnswered() throws Exception {
        Team t = c.teams[g.homeTeam];
        // the reporters, their questions and the answers' verdicts draw from it: a conference that goes well
        g.random.setSeed(4);
        keys(R);
        assertEquals(34, c.screenId);
        // the meter's level is the band of the club's line ratings (the keeper's three times) on the percent scale
        int h = (3 * g.toPercent(t.keeper(), true) + g.toPercent(t.midfield(), true) + g.toPercent(t.defence(), true) + g.toPercent(t.attack(), true)) / 6;
        assertEquals(h < 40 ? 9 : h < 50 ? 7 : h < 75 ? 5 : 2, c.difficulty);
        int mood = t.getMorale() + t.getMotivation() + t.getPassion() + t.getFocus();
        for (int reporter = 0; reporter < 3; reporter++) {
            keys(L);
            assertEquals(35, c.screenId);
            assertTrue(g.getMessage(c.fireState, c.choices[c.faceIndex], 0).length() > 0);
            keys(R);
            assertEquals(36, c.screenId);
            assertTrue(g.getMessage(c.fireState, c.choices[c.faceIndex], c.paletteIndex).length() > 0);
            keys(R);
            assertEquals(34, c.screenId);
        }
        assertTrue(t.getMorale() + t.getMotivation() + t.getPassion() + t.getFocus() >= mood + 6);
        // The count before R is the row where the next message will be written.
        int news = t.messages;
        keys(R);
        assertEquals(0, c.screenId);
        assertEquals(0, g.currentDate);
        assertEquals(1, g.round);
        assertEquals(age + 1, g.players[player][2]);
        // every question answered and the moods up: the press liked the answers (9/0)
        assertEquals(9, t.cells[news][0]);
        assertEquals(0, t.cells[news][1]);
    }

    /** The season's end moved the clubs: league 1's first three went up, league 0's last three down, the user's club among them with its squad; its news tells of the clubs come into its league from below (7/21) and from above (7/22). */
    @Test
    public void a3TheClubsWentUpAndDown() {
        for (int d = 0; d < 3; d++) {
            assertEquals(up[d], g.getTeamName(g.promotedRelegated[1][0][d], 0));
            // A club that came up now has an index below offsetOf(1), which is league 0; a club
            // that went down lies in [offsetOf(1), offsetOf(2)).
            assertTrue(g.promotedRelegated[1][0][d] < g.offsetOf(1));
            assertEquals(down[d], g.getTeamName(g.promotedRelegated[0][1][d], 0));
            assertTrue(g.promotedRelegated[0][1][d] >= g.offsetOf(1) && g.promotedRelegated[0][1][d] < g.offsetOf(2));
        }
        // Clubs hold teamsPerLeague indexes per league, so dividing by it gives the league.
        assertEquals(1, g.homeTeam / g.teamsPerLeague);
        // The weakest club, fielding only keepers and defenders, is expected to finish in the last
        // three.
        assertTrue(Arrays.asList(down).contains(g.getTeamName(g.homeTeam, 0)));
        assertEquals(g.homeTeam, g.players[player][3]);
        Team t = c.teams[g.homeTeam];
        boolean fromBelow = false, fromAbove = false;
        for (int r = 0; r < t.messages; r++) {
            fromBelow |= t.cells[r][0] == 7 && t.cells[r][1] == 21;
            fromAbove |= t.cells[r][0] == 7 && t.cells[r][1] == 22;
        }
        assertTrue(fromBelow && fromAbove);
    }

    /**
     * Jobs 4, 7 and 3 at the season's end: the game saved in slot 1 (3, 20, -12), closed (7) and started again, and
     * slot 1 loaded from the title menu (-2) is the same game: the clubs where promotion put them, every club's money,
     * squad, line-up, tactics and inbox, every player's figures, the manager.
     */
    @Test
    public void a4TheGameSavedAtTheSeasonsEndLoadsAsItWas() throws Exception {
        String saved = world();
        GameHost.button(3);
        GameHost.button(0);
        assertEquals(20, c.screenId);
        GameHost.slot(c, 1);
        keys(R);
        assertEquals(-12, c.screenId);
        keys(L);
        assertEquals(3, c.screenId);
        GameHost.button(3);
        assertEquals(7, c.screenId);
        // The restart makes a new canvas and engine, so c and g are replaced for a4's check and
        // for a5.
        c = GameHost.restart();
        g = c.game;
        GameHost.button(1);
        assertEquals(-2, c.screenId);
        GameHost.slot(c, 1);
        keys(R);
        assertEquals(0, c.screenId);
        assertEquals(saved, world());
    }

    /**
     * Job 39: the board's verdict waits in the loaded game's inbox: the club finished in the last three, so its
     * notice (5/16) sacks the manager (99) and names the place; F on it opens the career's summary (98: one season
     * completed), whose R ends the game.
     */
    @Test
    public void a5TheManagerIsSackedAndTheGameEnds() throws Exception {
        Team t = c.teams[g.homeTeam];
        assertTrue(g.gameOver);
        keys(R);
        assertEquals(9, c.screenId);
        // the messages before it (the last day's, the conference's) read and answered as GameHost.goOn does
        while (!(c.screenId == 9 && t.cells[c.cellCol][0] == 5 && t.cells[c.cellCol][1] == 16)) {
            GameHost.goOn(c);
        }
        assertEquals(99, t.cells[c.cellCol][2]);
        // The check passes only for the last three places; with 20 clubs, 18 to 20.
        assertTrue(t.cells[c.cellCol][4] > g.teamsPerLeague - 3);
        // written before the clubs traded team indices, it names the club where relegation put it
        assertEquals(g.homeTeam, t.cells[c.cellCol][5]);
        keys(F);
        assertEquals(98, c.screenId);
        assertEquals(1, g.summaryValue);
        // the MIDlet goes: no repaint after this key
        org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(R);
        // The test waits until the MIDlet's display is cleared, not for a frame.
        GameHost.waitFor(() -> c.midlet.display == null);
    }
}
