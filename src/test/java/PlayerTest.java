import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Players, training, club, manager and roles (jobs 15-17, 23, 26, 38) through the keys, in one game started from the title menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayerTest {
    static final int L = GameHost.LEFT_SOFT, R = GameHost.RIGHT_SOFT, F = GameHost.FIRE, U = GameHost.UP, D = GameHost.DOWN,
            LT = GameHost.LEFT, RT = GameHost.RIGHT;
    static GameCanvas c;
    static GameEngine g;
    static int home;

    @BeforeClass
    public static void newGame() throws Exception {
        c = (GameCanvas) GameHost.start();
        g = c.game;
        // title -> a name of three letters -> age (one year up) -> skills -> league and club -> the hub
        key(F, U, RT, U, U, RT, U, U, U, R, U, R, R, R);
        assertEquals(0, c.screenId);
        home = g.homeTeam;
        // Seeded after the new game, so only the later days draw from it.
        g.random.setSeed(3);
    }

    /** Each test starts on the hub. */
    @Before
    public void onTheHub() throws Exception {
        hub();
    }

    /** Back to the hub by the left key. */
    static void hub() throws Exception {
        // At most 12 presses back, then the hub must show.
        for (int i = 0; i < 12 && c.screenId != 0; i++) {
            key(L);
        }
        assertEquals(0, c.screenId);
    }

    /** Presses the keys, painting the screen each one opens (a frame that throws fails the test). */
    static void key(int... codes) throws Exception {
        for (int k : codes) {
            GameHost.press(k);
            GameHost.paintFrame(c);
        }
    }

    static boolean shows(String text) {
        return GameHost.shows(c, text);
    }

    /** On the own squad (8): the tab of the player's position group, then his row. */
    static void ownRow(int index) throws Exception {
        int group = g.players[c.teams[home].playerCode(index)][11];
        // The tab index equals the group number in field 11.
        for (int k = 0; k < group; k++) {
            GameHost.keys(RT);
        }
        // A group's players are taken to be listed together, starting at first.
        int first = 0;
        while (g.players[c.teams[home].playerCode(first)][11] != group) {
            first++;
        }
        // index - first + 1 presses: the first D lands on the group's first row.
        for (int k = first; k <= index; k++) {
            GameHost.keys(D);
        }
        assertEquals(index, c.actionResult);
    }

    /** The own player's profile (25) from the hub, then his actions (71). */
    static void actions(int index) throws Exception {
        key(L);
        ownRow(index);
        key(F);
        assertEquals(25, c.screenId);
        key(R);
        assertEquals(71, c.screenId);
    }

    /** Job 38: the roles (-10, from the office) start unset; any squad player can be chosen; the captain shows on club info (12), and its league by the table's name. */
    @Test
    public void a1RolesShowOnClubInfo() throws Exception {
        assertEquals(-1, g.firstPlayer);
        GameHost.button(4);
        GameHost.button(4);
        assertEquals(-10, c.screenId);
        assertEquals(home, c.viewedTeam);
        assertTrue(shows("Vice-captain"));
        int last = c.teams[home].size - 1;
        // the first picker runs over the whole squad, past the second's player (on 1), and back to 0
        for (int k = 1; k < last; k++) {
            GameHost.keys(RT);
        }
        assertEquals(last, c.cursorX);
        key(RT);
        assertEquals(0, c.cursorX);
        key(L);
        assertEquals(75, c.screenId);
        short captain = c.teams[home].playerCode(0);
        assertEquals(captain, g.firstPlayer);
        assertEquals(c.teams[home].playerCode(1), g.secondPlayer);
        key(L);
        GameHost.button(0);
        GameHost.button(1);
        assertEquals(12, c.screenId);
        assertTrue(shows(c.formatPlayerName(1, home, captain, 160, false)));
        // the league by the name its table shows
        assertTrue(shows(c.lookupText(7, 17, c.teams[home].category)));
    }

    /** Job 15: the own captain's profile (25) and another club's player at the same squad index (from a league table) read their labels. */
    @Test
    public void a2ProfilesReadTheirLabels() throws Exception {
        key(L, D, F);
        assertEquals(25, c.screenId);
        short code = c.teams[home].playerCode(0);
        assertTrue(shows("Age: " + g.players[code][2] + ","));
        assertTrue(shows("Nation:"));
        assertTrue(shows(g.lookupText(2, 6, g.players[code][9])));
        assertTrue(shows("(1st)"));
        assertEquals("Actions", c.commandText);
        key(R);
        assertTrue(shows("Sell to lower league"));
        hub();
        // hub -> competitions -> the own league -> its table -> another club's squad
        GameHost.button(2);
        GameHost.button(0);
        // The league index is the home club's index divided by the league size.
        GameHost.button(home / g.teamsPerLeague);
        GameHost.button(0);
        assertEquals(64, c.screenId);
        key(D, F);
        // If the table's first row is the user's club, the next row is taken instead.
        if (c.viewedTeam == home) {
            key(L, D, F);
        }
        assertEquals(8, c.screenId);
        int other = c.viewedTeam;
        assertTrue(other != home);
        key(D, F);
        assertEquals(25, c.screenId);
        assertEquals(0, c.actionResult);
        assertTrue(shows("Age: " + g.players[c.teams[other].playerCode(0)][2] + ","));
        assertFalse(shows("(1st)"));
        key(R);
        assertEquals(71, c.screenId);
        assertTrue(shows("Enquire"));
        assertFalse(shows("Sell to lower league"));
    }

    /** Job 16: an own player is listed (71 row 1), another released (row 4), a third sold to a lower league (row 5, 100, L). */
    @Test
    public void b1OwnPlayersActions() throws Exception {
        Team t = c.teams[home];
        short listed = t.playerCode(t.size - 1);
        actions(t.size - 1);
        key(D, R);
        assertTrue(g.isListed(listed));
        hub();
        short released = t.playerCode(t.size - 2);
        actions(t.size - 2);
        key(D, D, D, D, R);
        assertEquals(-1, g.playerIndex(home, released));
        // A released player has club -1 in field 3.
        assertEquals(-1, g.players[released][3]);
        hub();
        // a player a lower league takes: worth up to 500K, 20 or older, passing under 80 %, of a line of three or more
        int pick = -1;
        // Row 0 and the last two rows are not considered. The conditions are the lower league's
        // terms from the comment above.
        for (int i = t.size - 3; i > 0 && pick < 0; i--) {
            short[] p = g.players[t.playerCode(i)];
            if (p[31] <= 500 && p[2] >= 20 && g.toPercent(p[13], true) <= 80 && (p[11] == 1 || p[11] == 2)) {
                pick = i;
            }
        }
        short sold = t.playerCode(pick);
        int messages = t.messageCount();
        actions(pick);
        key(D, D, D, D, D, R);
        assertEquals(100, c.screenId);
        assertTrue(shows("Sell him to a lower league?"));
        key(L);
        assertEquals(-1, g.playerIndex(home, sold));
        int buyer = g.players[sold][3];
        // The buyer is one of league 5's clubs.
        assertTrue(buyer >= g.offsetOf(5) && buyer < g.offsetOf(5) + g.teamsPerLeague);
        assertTrue(g.playerIndex(buyer, sold) >= 0);
        // The sale adds a message of kind 10 at the first new inbox row.
        assertEquals(10, t.cells[messages][1]);
    }

    /** Job 16: a foreign club's player (transfer list 41, profile 30) shows his figures once scouted (71 row 1, 100, L). */
    @Test
    public void b2ScoutingShowsAForeignPlayersFigures() throws Exception {
        GameHost.button(1);
        GameHost.button(0);
        assertEquals(41, c.screenId);
        int row = 0;
        // This finds the first target from a foreign club: neither domestic nor a national team.
        while (g.transferTargets[row][0] < g.leagueClubCount || g.transferTargets[row][0] >= g.teamTotal - g.nationalTeamCount) {
            row++;
        }
        // Ten rows per page: row 23 takes 2 RT, then 4 D.
        for (int k = 0; k < row / 10; k++) {
            GameHost.keys(RT);
        }
        for (int k = 0; k <= row % 10; k++) {
            GameHost.keys(D);
        }
        key(F);
        assertEquals(30, c.screenId);
        short code = c.teams[c.viewedTeam].playerCode(c.actionResult);
        assertEquals(g.transferTargets[row][1], code);
        assertTrue(shows("Data hidden"));
        key(R, D, R);
        assertEquals(100, c.screenId);
        assertTrue(shows("Send a scout to watch him?"));
        key(L);
        assertEquals(41, c.screenId);
        // Back on 41 the cursor starts over, so the same presses reach the same row.
        for (int k = 0; k <= row % 10; k++) {
            GameHost.keys(D);
        }
        key(F);
        assertEquals(code, c.teams[c.viewedTeam].playerCode(c.actionResult));
        assertFalse(shows("Data hidden"));
        assertTrue(shows("Condition:"));
    }

    /** Job 17: the midfielders' training set to the top level on screen 10 (R group, F edits from the stored level, RT): it shows, and a midfielder improves within days. */
    @Test
    public void a3TrainingImprovesTrainedPlayers() throws Exception {
        Team t = c.teams[home];
        GameHost.button(0);
        GameHost.button(4);
        assertEquals(10, c.screenId);
        assertTrue(shows("Normal"));
        // Two RT select page 2, the midfielders (group 2).
        key(RT, RT);
        assertEquals(2, c.pageIndex);
        key(R, F);
        assertTrue(c.canSkip);
        // The editor opens at the stored level, 3; three RT reach 6, shown as "Hardest".
        assertEquals(3, c.colorSel);
        key(RT, RT, RT, F);
        assertTrue(shows("Hardest"));
        int skills = 0;
        for (int i = 0; i < t.size; i++) {
            short[] p = g.players[t.playerCode(i)];
            if (p[11] == 2) {
                assertEquals(6, g.trainingLevel(i));
                skills += p[12] + p[13] + p[14];
            }
        }
        hub();
        int now = skills;
        // Up to ten days, stopping at the first change in the midfielders' skills.
        for (int d = 0; d < 10 && now == skills; d++) {
            GameHost.nextDay(c);
            now = 0;
            for (int i = 0; i < t.size; i++) {
                short[] p = g.players[t.playerCode(i)];
                now += p[11] == 2 ? p[12] + p[13] + p[14] : 0;
            }
        }
        assertTrue(now > skills);
    }

    /** Training's rule: at the level a new game starts with (3) a club's skills keep through a season; at the top level they rise. */
    @Test
    public void c2UntrainedSquadsKeepTheirSkillsTrainedOnesRise() {
        // The other club is 1 or 2, whichever isn't the user's; nothing in these tests has set its
        // levels.
        Team t = c.teams[home == 1 ? 2 : 1];
        int before = 0, after = 0;
        for (int i = 1; i < t.size; i++) {
            short[] p = g.players[t.playerCode(i)];
            assertEquals(3, p[33]);
            before += p[12] + p[13] + p[14];
        }
        short top = t.playerCode(0);
        int topBefore = g.players[top][12] + g.players[top][13] + g.players[top][14];
        // Only player 0 trains at the top level; the rest stay at 3, and his level is restored
        // afterwards.
        g.players[top][33] = 6;
        for (int d = 0; d < 300; d++) {
            // trainDay is called directly, 300 times, without the calendar.
            t.trainDay(t.index);
        }
        for (int i = 1; i < t.size; i++) {
            short[] p = g.players[t.playerCode(i)];
            after += p[12] + p[13] + p[14];
        }
        assertEquals(before, after);
        assertTrue(g.players[top][12] + g.players[top][13] + g.players[top][14] > topBefore);
        g.players[top][33] = 3;
    }

    /** Jobs 26, 23: the manager page (14) shows the typed name and the age chosen at the new game and the club's league by the table's name; club info's option (49) sets the playing style the match plays. */
    @Test
    public void d1ManagerAndClubOption() throws Exception {
        GameHost.button(0);
        GameHost.button(3);
        assertEquals(14, c.screenId);
        assertEquals(3, g.getManagerName().length());
        assertTrue(shows(g.getManagerName()));
        assertTrue(shows("Age:"));
        // The age picked at the new game shows as "26,".
        assertTrue(shows("26,"));
        assertTrue(shows(c.lookupText(7, 17, c.teams[home].category)));
        key(L);
        GameHost.button(1);
        // R, D, D, R picks style 2, which the match reads as attacking: setting it to 0 lowers
        // attack and raises defence.
        key(R, D, D, R);
        assertEquals(12, c.screenId);
        assertEquals(2, c.teams[home].playingStyle);
        BattleState m = new BattleState();
        m.setup(g, home, home == 1 ? 2 : 1, home);
        assertEquals(2, m.playingStyles[0]);
        int attacking = m.strength(0, 3), defending = m.strength(0, 1);
        m.playingStyles[0] = 0;
        assertTrue(attacking > m.strength(0, 3));
        assertTrue(defending < m.strength(0, 1));
    }
}
