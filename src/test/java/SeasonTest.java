import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The season's rules on the real engine (started in its host): the calendar and the saves; the career's end through the canvas. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SeasonTest {
    static GameCanvas c;
    static GameEngine g;

    @BeforeClass
    public static void start() throws Exception {
        c = (GameCanvas) GameHost.start();
        g = c.game;
    }

    static void newGame(int team) {
        g.homeTeam = team;
        g.reset();
    }

    /** Labels slot s as the save screen does and saves the game there (startAction(0)). */
    static void save(int s) {
        String[][] t = g.listSaveSlots();
        t[s] = new String[] {g.getTeamName(g.homeTeam, 0), (g.round + 1) + "/" + g.currentDate / 7, g.summary};
        g.setSaveSlots(t);
        c.cursorRow = s;
        g.advanceWeek();
    }

    /** The season ends; the top three of league 1 (the user's club among them: no match was played, the table keeps the index order) go up, the bottom three of league 0 down, also in a saved game. */
    @Test
    public void daysRunToTheSeasonEndAndANewSeasonBeginsWithTheClubsPromotedAndRelegated() {
        int club = g.offsetOf(1) + 1;
        newGame(club);
        short code = c.teams[club].squad[0];
        int age = g.players[code][2];
        for (int d = 1; d < 365; d++) {
            g.advanceDay();
            assertEquals(d, g.currentDate);
            assertEquals(d * 12 / 365, g.week);
        }
        short[] up = g.leagueOrder(1), down = g.leagueOrder(0);
        String[] names = new String[6];
        for (int d = 0; d < 3; d++) {
            names[d] = g.getTeamName(up[d], 0);
            names[3 + d] = g.getTeamName(down[down.length - 3 + d], 0);
        }
        String home = g.getTeamName(club, 0);
        g.advanceDay();
        assertEquals(0, g.currentDate);
        assertEquals(1, g.round);
        assertEquals(age + 1, g.players[code][2]);
        for (int d = 0; d < 3; d++) {
            assertEquals(names[d], g.getTeamName(g.matchIds[1][0][d], 0));
            assertTrue(g.matchIds[1][0][d] < g.offsetOf(1));
            assertEquals(names[3 + d], g.getTeamName(g.matchIds[0][1][d], 0));
            assertTrue(g.matchIds[0][1][d] >= g.offsetOf(1) && g.matchIds[0][1][d] < g.offsetOf(2));
        }
        assertTrue(g.homeTeam < g.offsetOf(1));
        assertEquals(home, g.getTeamName(g.homeTeam, 0));
        assertEquals(g.homeTeam, g.players[code][3]);
        save(1);
        newGame(3);
        c.cursorRow = 1;
        g.resetSeason();
        assertEquals(home, g.getTeamName(g.homeTeam, 0));
        assertEquals(code, c.teams[g.homeTeam].squad[0]);
    }

    @Test
    public void aSavedGameLoadsAsTheSameGame() {
        newGame(20);
        for (int d = 0; d < 40; d++) {
            g.advanceDay();
        }
        Team t = c.teams[20];
        t.balance -= 54321;
        t.removePlayer(t.squad[0]);
        int balance = t.balance, size = t.size;
        short first = t.squad[0];
        g.players[first][8] = 21;
        g.confirmedText = "ANNE";
        // the line-up's tactics, an individual order (24) and the set-piece takers (93)
        t.hue = 7;
        t.level = 4;
        short player = t.squad[4];
        g.selectedPlayers[3] = player;
        g.orderValues[3] = 2;
        g.homeList[1] = g.awayList[0] = player;
        save(2);
        newGame(3);
        g.confirmedText = null;
        c.cursorRow = 2;
        g.resetSeason();
        t = c.teams[20];
        assertEquals(20, g.homeTeam);
        assertEquals(40, g.currentDate);
        assertEquals(balance, t.balance);
        assertEquals(size, t.size);
        assertEquals(first, t.squad[0]);
        assertEquals(21, g.players[first][8]);
        assertEquals("ANNE", g.getManagerName());
        assertEquals(7, t.hue);
        assertEquals(4, t.level);
        assertEquals(player, g.selectedPlayers[3]);
        assertEquals(2, g.orderValues[3]);
        assertEquals(player, g.homeList[1]);
        assertEquals(player, g.awayList[0]);
    }

    /**
     * The season's end by the hub's key: the user's club, second of league 1 (no match played: the table keeps the index
     * order), goes up. The first news, written before the clubs traded team indices, and the club applied to still name
     * their clubs; the news of the clubs promoted into his league (7/21) names the two others, not his.
     */
    @Test
    public void promotedTheOldNewsAndTheNewsOfThePromotedNameTheirClubs() throws Exception {
        int club = g.offsetOf(1) + 1, down = g.offsetOf(1) - 1;
        newGame(club);
        c.activeIndex = c.activeIndex2 = club;
        c.screenId = 0;
        // the season's first news as a new game writes it, and a job applied for at a club that goes down (82)
        c.teams[club].addMessage(5, 0, club, club, 0, 0);
        String first = g.getDescription(club, 0), applied = g.getTeamName(down, 0);
        g.acceptOffer(down);
        g.currentDate = 364;
        for (int i = 0; i < 5 && c.screenId != 9; i++) {
            GameHost.press(GameHost.RIGHT_SOFT);
        }
        assertEquals(9, c.screenId);
        int home = g.homeTeam;
        assertEquals(home, g.matchIds[1][0][1]);
        assertEquals(first, g.getDescription(home, 0));
        assertEquals(applied, g.getTeamName(g.pendingUpgrade, 0));
        for (int i = 0; i < 20 && !(c.teams[home].cells[c.cellCol][0] == 7 && c.teams[home].cells[c.cellCol][1] == 21); i++) {
            GameHost.press(GameHost.RIGHT_SOFT);
        }
        GameHost.paintFrame(c);
        assertTrue(GameHost.shows(c, g.getTeamName(g.matchIds[1][0][0], 0) + ", " + g.getTeamName(g.matchIds[1][0][2], 0) + "."));
        assertFalse(GameHost.shows(c, g.getTeamName(home, 0)));
        for (int i = 0; i < 10 && c.screenId != 0; i++) {
            GameHost.press(GameHost.LEFT_SOFT);
        }
    }

    /** Job 39: a club last at the season's end sacks its manager: the inbox's notice leads to the career's summary (98), then the game ends. */
    @Test
    public void theLastClubsManagerIsSackedAndTheGameEnds() throws Exception {
        newGame(g.teamsPerLeague - 1);
        c.activeIndex = c.activeIndex2 = g.teamsPerLeague - 1;
        c.screenId = 0;
        g.currentDate = 364;
        for (int i = 0; i < 5 && c.screenId != 9; i++) {
            GameHost.press(GameHost.RIGHT_SOFT);
        }
        assertTrue(g.gameOver);
        assertEquals(9, c.screenId);
        for (int i = 0; i < 20 && !(c.teams[g.homeTeam].cells[c.cellCol][0] == 5 && c.teams[g.homeTeam].cells[c.cellCol][1] == 16); i++) {
            GameHost.press(GameHost.RIGHT_SOFT);
        }
        GameHost.press(GameHost.FIRE);
        assertEquals(98, c.screenId);
        // the summary: one season completed
        GameHost.paintFrame(c);
        assertEquals(1, g.summaryValue);
        // the MIDlet goes: no repaint after this key
        org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(GameHost.RIGHT_SOFT);
        GameHost.waitFor(() -> c.midlet.display == null);
    }
}
