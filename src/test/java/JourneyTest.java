import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The season helper's jobs (jobs.md 1-11, 20, 38) driven through the canvas, one journey in one game (closed and started again to load it). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JourneyTest {
    static final int L = GameHost.LEFT_SOFT, R = GameHost.RIGHT_SOFT, F = GameHost.FIRE, U = GameHost.UP, D = GameHost.DOWN,
            LT = GameHost.LEFT, RT = GameHost.RIGHT, HASH = GameHost.HASH;
    /**
     * Static, since the tests run in name order on one shared game.
     */
    static GameCanvas c;
    /** The game saved in slot 2: its day and the club's money. */
    static int savedDay, savedBalance;

    /** Presses the keys, painting the screen each one opens (a frame that throws fails the test). */
    static void keys(int... codes) throws InterruptedException {
        GameHost.painted(c, codes);
    }

    /** Job 1, 2: title menu -> name -> age -> skills -> league and club -> the hub; the typed name, the age and the club chosen are the manager's. */
    @Test
    public void a1NewGame() throws Exception {
        c = (GameCanvas) GameHost.start();
        // -1 is the title menu.
        assertEquals(-1, c.screenId);
        keys(F, U);
        String name = c.game.getInputText();
        keys(R, U, U, U, U, U, R, R);
        assertEquals(-9, c.screenId);
        // the second league, its third club
        keys(RT, D, RT, RT, R);
        assertEquals(0, c.screenId);
        assertEquals(name, c.game.getManagerName());
        assertEquals(30, c.game.managerAge);
        assertEquals(c.game.offsetOf(1) + 2, c.game.homeTeam);
        assertEquals(c.game.homeTeam, c.activeIndex);
        assertEquals(0, c.game.currentDate);
        // the other clubs' moves draw from the engine's Random: a steadier journey
        c.game.random.setSeed(1);
    }

    /** Job 12, 38: the new game's messages wait in the inbox; the roles message opens -10, where both roles are picked; reading to the end returns to the hub. */
    @Test
    public void a2Inbox() throws Exception {
        keys(R);
        assertEquals(9, c.screenId);
        keys(R, R, F);
        assertEquals(-10, c.screenId);
        // The two roles are taken from cursorX and altFocus, the picks on -10.
        keys(RT, D, RT, RT, L);
        assertEquals(9, c.screenId);
        Team t = c.teams[c.game.homeTeam];
        assertEquals(t.playerCode(c.cursorX), c.game.firstPlayer);
        assertEquals(t.playerCode(c.altFocus), c.game.secondPlayer);
        assertNotEquals(c.game.firstPlayer, c.game.secondPlayer);
        keys(L);
        assertEquals(0, c.screenId);
    }

    /** Job 11: continue to the next day. */
    @Test
    public void a3NextDay() throws Exception {
        int day = c.game.currentDate;
        keys(R);
        assertTrue(c.game.currentDate > day);
        assertEquals(0, c.screenId);
    }

    /** Job 9, 10: the hub's Club button opens the user's club; the # quick menu's table is the user's league, the club in it. */
    @Test
    public void a4Menus() throws Exception {
        hubMenusShowTheUsersClub();
    }

    /**
     * Shared with a7, so the loaded game is checked by the same keys.
     */
    static void hubMenusShowTheUsersClub() throws Exception {
        GameHost.button(0);
        assertEquals(1, c.screenId);
        assertEquals(c.game.homeTeam, c.viewedTeam);
        keys(L, HASH, D, F);
        assertEquals(64, c.screenId);
        // The table's category is the league index: homeTeam / teamsPerLeague.
        assertEquals(c.game.homeTeam / c.game.teamsPerLeague, c.category);
        int place = 0;
        // The club must be in the first teamsPerLeague places of the table.
        while (place < c.game.teamsPerLeague && c.game.tableOrder[place] != c.game.homeTeam) {
            place++;
        }
        assertTrue(place < c.game.teamsPerLeague);
        keys(HASH, F);
        assertEquals(0, c.screenId);
    }

    /** Job 4: two saves and a delete: the game saved in slots 1 and 2, then slot 1's save deleted; slot 2's stays. */
    @Test
    public void a5SaveAndDelete() throws Exception {
        String club = c.game.getTeamName(c.game.homeTeam, 0);
        GameHost.button(3);
        // Slots 1 and 2: R saves, -12 confirms, and L returns to the menu.
        for (int s = 1; s < 3; s++) {
            GameHost.button(0);
            GameHost.slot(c, s);
            keys(R);
            assertEquals(-12, c.screenId);
            keys(L);
            assertEquals(3, c.screenId);
            // Column 0 of a slot is the saved club's name; it is empty for an empty slot.
            assertEquals(club, c.game.listSaveSlots()[s][0]);
        }
        GameHost.button(0);
        GameHost.slot(c, 1);
        keys(F);
        assertEquals(-11, c.screenId);
        keys(L);
        assertEquals(3, c.screenId);
        // The delete empties slot 1 and removes its record store; slot 2 and its store stay.
        assertEquals("", c.game.listSaveSlots()[1][0]);
        assertEquals(club, c.game.listSaveSlots()[2][0]);
        java.util.List<String> stores = java.util.Arrays.asList(RecordStore.listRecordStores());
        assertFalse(stores.contains("game1"));
        assertTrue(stores.contains("game2"));
        // Kept for a7 to compare with the loaded game.
        savedDay = c.game.currentDate;
        savedBalance = c.teams[c.game.homeTeam].balance;
    }

    /** Job 5: options: the speed named "Fast", sound on, vibration left off. */
    @Test
    public void a6Options() throws Exception {
        GameHost.button(1);
        assertEquals(5, c.screenId);
        // At most four steps to reach "Fast".
        for (int i = 0; i < 4 && !c.getModeLabel().equals("Fast"); i++) {
            keys(RT);
        }
        assertEquals("Fast", c.getModeLabel());
        // D moves to sound and RT turns it on; vibration is left untouched.
        keys(D, RT, L);
        assertEquals(3, c.screenId);
        assertTrue(c.game.soundEnabled);
        assertFalse(c.game.vibrationEnabled);
    }

    /** Job 7, 3: Exit ends the game; started again, the save of slot 2 loads from the title menu as the game it was: club, day, roles, age, money, and the options as they were left. */
    @Test
    public void a7ExitStartAgainAndLoad() throws Exception {
        GameEngine saved = c.game;
        GameHost.button(3);
        assertEquals(7, c.screenId);
        c = GameHost.restart();
        // Loading builds a new engine; the old one is only compared with it.
        assertNotSame(saved, c.game);
        assertEquals(-1, c.screenId);
        GameHost.button(1);
        assertEquals(-2, c.screenId);
        GameHost.slot(c, 2);
        keys(R);
        assertEquals(0, c.screenId);
        GameEngine g = c.game;
        assertEquals(saved.homeTeam, g.homeTeam);
        assertEquals(g.homeTeam, c.viewedTeam);
        assertEquals(savedDay, g.currentDate);
        assertEquals(saved.getManagerName(), g.getManagerName());
        assertEquals(saved.firstPlayer, g.firstPlayer);
        assertEquals(saved.secondPlayer, g.secondPlayer);
        assertEquals(30, g.managerAge);
        assertEquals(savedBalance, c.teams[g.homeTeam].balance);
        assertEquals("Fast", c.getModeLabel());
        assertTrue(g.soundEnabled);
        assertFalse(g.vibrationEnabled);
        // the hub's menus read the loaded club and its league
        hubMenusShowTheUsersClub();
        // Reseeded because the loaded game has its own Random.
        g.random.setSeed(1);
    }

    /** Job 6: help and about show their whole texts within the screen; the records list's ten rows hold the game's records. */
    @Test
    public void a8HelpAboutRecords() throws Exception {
        GameHost.button(3);
        keys(R);
        assertEquals(74, c.screenId);
        // the help's paragraph (74 draws the two cells), wrapped as the screen wraps it, fits between the title and the soft keys
        String help = c.lookupText(1, 0, 0) + c.lookupText(0, 19, 15);
        int height = c.drawWrappedText(javax.microedition.lcdui.Image.createImage(320, 240).getGraphics(), -3, help, 320 - 17 * 4, 17, 0, c.font.maxHeight + 2, 0, 1, false, 0, 0);
        assertTrue(help.endsWith(".") && height < 170);
        keys(L);
        GameHost.button(2);
        assertEquals(6, c.screenId);
        // eight label/value lines, then "Version" and the JAD's version: each within the screen's width
        for (int k = 0; k < 18; k += 2) {
            String value = k < 16 ? c.lookupText(0, 19, k + 1) : c.midlet.appVersion;
            assertTrue(k + ": " + value, 15 + c.measureText(1, c.lookupText(0, 19, k)) + c.measureText(0, value) < 320);
        }
        keys(R);
        assertEquals(73, c.screenId);
        GameEngine g = c.game;
        int top = 0;
        for (int p = 0; p < g.playerCount; p++) {
            // Column 29 is taken as a player's goals, the value record row 1 must show.
            top = Math.max(top, g.players[p][29]);
        }
        assertEquals("Most goals", g.rowTexts(1)[0]);
        assertEquals("" + top, g.rowTexts(1)[2]);
        for (int r = 0; r < 10; r++) {
            assertNotEquals("", g.rowTexts(r)[0]);
        }
        // the clubs' fans and the players' caps are kept from the start
        assertNotEquals("", g.rowTexts(4)[2]);
        assertNotEquals("", g.rowTexts(7)[2]);
        keys(L, L);
        assertEquals(3, c.screenId);
    }

    /** Job 20 with job 5's options: the match goes at the speed its word names ("Fast" waits between the minutes, "Instant" not); with sound on and vibration off each goal asks the phone for a tone, never for a vibration. */
    @Test
    public void a9TheMatchFollowsTheOptions() throws Exception {
        int goals = 0;
        // At most four matches, until one has a goal to count tones by.
        for (int match = 0; match < 4 && goals == 0; match++) {
            while (c.screenId != 50) {
                GameHost.goOn(c);
            }
            assertEquals(50, c.screenId);
            BattleState m = c.battleState;
            int tones = GameHost.tones, vibrations = GameHost.vibrations;
            if (match == 0) {
                // the host skips the canvas's pauses: here the minutes take the time the speed gives them
                c.inputLocked = false;
                GameHost.keys(R);
                long start = minute(m, 2);
                // Minutes 2 to 7 are five steps; the check asks for at least 4 * 90 = 360 ms,
                // allowing one step of slack.
                assertTrue(minute(m, 7) - start >= 4 * 90);
                GameHost.keys(R);
                for (int i = 0; i < 3 && !c.getModeLabel().equals("Instant"); i++) {
                    GameHost.keys(U);
                }
                assertEquals("Instant", c.getModeLabel());
                int from = m.minute;
                start = System.currentTimeMillis();
                GameHost.keys(R);
                // Under 90 ms a minute for the rest: from minute 10, under 79 * 90 = 7110 ms.
                assertTrue(minute(m, 89) - start < (89 - from) * 90);
                // Locked again so the later pauses return at once.
                c.inputLocked = true;
            } else {
                GameHost.keys(R);
            }
            GameHost.waitFor(() -> m.ended);
            GameHost.paintFrame(c);
            goals = m.scores[0] + m.scores[1];
            // One tone per goal, and no vibration with vibration off.
            assertEquals(goals, GameHost.tones - tones);
            assertEquals(vibrations, GameHost.vibrations);
            keys(R, R);
            assertEquals(92, c.screenId);
        }
        assertTrue(goals > 0);
    }

    /** The time when the live match reaches minute n. */
    static long minute(BattleState m, int n) throws InterruptedException {
        GameHost.waitFor(() -> m.minute >= n);
        return System.currentTimeMillis();
    }
}
