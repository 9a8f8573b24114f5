import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The inbox (9) and the press conference (34-36) of a second-league club, one game by keys. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InboxTest {
    static final int L = GameHost.LEFT_SOFT, R = GameHost.RIGHT_SOFT, F = GameHost.FIRE, D = GameHost.DOWN, RT = GameHost.RIGHT;
    static GameCanvas c;
    static GameEngine g;

    /** Jobs 2, 12: a new game with a second-league club; the season's first news asks a reply: D highlights the second, R gives it, and once the inbox is left the squad's focus has risen by its outcome. */
    @Test
    public void aTheFirstNewsTakesAReply() throws Exception {
        c = (GameCanvas) GameHost.start();
        g = c.game;
        GameHost.keys(F, GameHost.UP, R, R, R, RT, R);
        assertEquals(0, c.screenId);
        assertEquals(1, g.homeTeam / g.teamsPerLeague);
        // the other clubs' moves draw from the engine's Random: the same game every run
        g.random.setSeed(1);
        Team t = g.teamList[g.homeTeam];
        int focus = t.getFocus(), motivation = t.getMotivation();
        GameHost.keys(R);
        assertEquals(9, c.screenId);
        assertEquals(5, t.cells[c.cellCol][0]);
        assertEquals(0, t.cells[c.cellCol][1]);
        assertTrue(g.hasExtra(g.homeTeam, c.cellCol));
        GameHost.paintFrame(c);
        GameHost.keys(D);
        assertEquals(2, t.cells[c.cellCol][6]);
        GameHost.keys(R, R, F, L);
        assertEquals(9, c.screenId);
        GameHost.keys(L);
        assertEquals(0, c.screenId);
        assertEquals(focus + 5, t.getFocus());
        assertEquals(motivation, t.getMotivation());
    }

    /** Jobs 12, 16: a player put on the list (8, 25, 71): the listing notice's Player key (R) opens his profile (27), and its OK (L) leaves the inbox. */
    @Test
    public void bTheListingNoticeOpensThePlayer() throws Exception {
        GameHost.keys(L, D, F, R, D, R);
        short code = c.currentCode;
        assertTrue(g.isListed(code));
        while (c.screenId != 0) {
            GameHost.keys(L);
        }
        GameHost.keys(R);
        assertEquals(9, c.screenId);
        assertEquals(14, c.teams[g.homeTeam].cells[c.cellCol][0]);
        assertEquals(12, c.teams[g.homeTeam].cells[c.cellCol][1]);
        GameHost.keys(R);
        assertEquals(27, c.screenId);
        assertEquals(code, c.teams[c.activeIndex2].playerCode(c.actionResult));
        GameHost.paintFrame(c);
        GameHost.keys(L);
        assertEquals(9, c.screenId);
        GameHost.keys(L);
        assertEquals(0, c.screenId);
    }

    /** Job 13 at the season's end (day 364): the press conference of a second-league club paints; the three reporters' questions (35) answered (36) lift the squad's moods, and the closing news is the good one. */
    @Test
    public void cThePressConferenceIsAnswered() throws Exception {
        Team t = g.teamList[g.homeTeam];
        g.currentDate = 364;
        // the reporters, their questions and the answers' verdicts draw from it: a conference that goes well
        g.random.setSeed(4);
        GameHost.keys(R);
        assertEquals(34, c.screenId);
        GameHost.paintFrame(c);
        int mood = t.getMorale() + t.getMotivation() + t.getPassion() + t.getFocus();
        for (int reporter = 0; reporter < 3; reporter++) {
            GameHost.keys(L);
            assertEquals(35, c.screenId);
            GameHost.paintFrame(c);
            assertTrue(g.getMessage(c.fireState, c.choices[c.faceIndex], 0).length() > 0);
            GameHost.keys(R);
            assertEquals(36, c.screenId);
            GameHost.paintFrame(c);
            assertTrue(g.getMessage(c.fireState, c.choices[c.faceIndex], c.paletteIndex).length() > 0);
            GameHost.keys(R);
            assertEquals(34, c.screenId);
        }
        GameHost.paintFrame(c);
        assertTrue(t.getMorale() + t.getMotivation() + t.getPassion() + t.getFocus() >= mood + 6);
        GameHost.keys(R);
        assertEquals(0, c.screenId);
        assertEquals(0, g.currentDate);
        // every question answered and the moods up: the press liked the answers (9/0)
        short[] news = g.teamList[g.homeTeam].cells[0];
        assertEquals(9, news[0]);
        assertEquals(0, news[1]);
    }
}
