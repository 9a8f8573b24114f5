import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The season helper's jobs (jobs.md 1-11, 38) driven through the canvas, one journey in one game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JourneyTest {
    static final int L = GameHost.LEFT_SOFT, R = GameHost.RIGHT_SOFT, F = GameHost.FIRE, U = GameHost.UP, D = GameHost.DOWN,
            LT = GameHost.LEFT, RT = GameHost.RIGHT, HASH = GameHost.HASH;
    static GameCanvas c;

    /** Job 1, 2: title menu -> name -> age -> skills -> league and club -> the hub; the typed name is the manager's. */
    @Test
    public void a1NewGame() throws Exception {
        c = (GameCanvas) GameHost.start();
        assertEquals(-1, c.screenId);
        GameHost.keys(F, U);
        String name = c.game.getInputText();
        GameHost.keys(R, R, R, R);
        assertEquals(0, c.screenId);
        assertEquals(name, c.game.getManagerName());
        assertEquals(c.game.homeTeam, c.activeIndex);
        assertEquals(0, c.game.currentDate);
        // the other clubs' moves draw from the engine's Random: the same journey every run
        c.game.random.setSeed(1);
    }

    /** Job 12, 38: the new game's messages wait in the inbox; the roles message opens -10; reading to the end returns to the hub. */
    @Test
    public void a2Inbox() throws Exception {
        GameHost.keys(R);
        assertEquals(9, c.screenId);
        GameHost.keys(R, R, F);
        assertEquals(-10, c.screenId);
        GameHost.keys(L);
        assertEquals(9, c.screenId);
        assertTrue(c.game.firstPlayer >= 0);
        GameHost.keys(L);
        assertEquals(0, c.screenId);
    }

    /** Job 11: continue to the next day. */
    @Test
    public void a3NextDay() throws Exception {
        int day = c.game.currentDate;
        GameHost.keys(R);
        assertTrue(c.game.currentDate > day);
        assertEquals(0, c.screenId);
    }

    /** Job 9, 10: the hub's menus and the # quick menu. */
    @Test
    public void a4Menus() throws Exception {
        GameHost.button(0);
        assertEquals(1, c.screenId);
        GameHost.keys(L);
        GameHost.button(3);
        assertEquals(3, c.screenId);
        GameHost.keys(L, HASH, D, F);
        assertEquals(64, c.screenId);
        GameHost.keys(HASH, F);
        assertEquals(0, c.screenId);
    }

    /** Job 4: save the game in a slot, then delete that save. */
    @Test
    public void a5SaveAndDelete() throws Exception {
        GameHost.button(3);
        GameHost.button(0);
        GameHost.keys(D);
        int slot = c.cursorRow;
        GameHost.keys(R, L);
        assertEquals(3, c.screenId);
        assertEquals(c.game.getTeamName(c.game.homeTeam, 0), c.game.listSaveSlots()[slot][0]);
        GameHost.button(0);
        while (c.cursorRow != slot) {
            GameHost.keys(D);
        }
        GameHost.keys(F, L);
        assertEquals(3, c.screenId);
        assertEquals("", c.game.listSaveSlots()[slot][0]);
    }

    /** Job 3: save, play on a day, then load that slot from the title menu (-2): the saved day is back. */
    @Test
    public void a6Load() throws Exception {
        GameHost.button(0);
        int slot = c.cursorRow, saved = c.game.currentDate;
        GameHost.keys(R, L, L, R);
        assertTrue(c.game.currentDate > saved);
        // a running game never returns to the title menu: put the canvas back as the start leaves it
        c.activeIndex = -1;
        c.screenId = -1;
        GameHost.button(1);
        assertEquals(-2, c.screenId);
        for (int i = 0; i < slot; i++) {
            GameHost.keys(D);
        }
        GameHost.keys(R);
        assertEquals(0, c.screenId);
        assertEquals(saved, c.game.currentDate);
    }

    /** Job 5: options: sound on/off and the density level. */
    @Test
    public void a7Options() throws Exception {
        GameHost.button(3);
        GameHost.button(1);
        assertEquals(5, c.screenId);
        byte density = c.densityLevel;
        GameHost.keys(RT);
        assertTrue(density != c.densityLevel);
        boolean sound = c.game.flagA;
        GameHost.keys(D, RT);
        assertTrue(sound != c.game.flagA);
        GameHost.keys(L);
        assertEquals(3, c.screenId);
    }

    /** Job 6: help, about, records (the best scorer holds the goals record). */
    @Test
    public void a8HelpAboutRecords() throws Exception {
        GameHost.keys(R);
        assertEquals(74, c.screenId);
        GameHost.keys(L);
        GameHost.button(2);
        assertEquals(6, c.screenId);
        c.game.players[5][29] = 999;
        GameHost.keys(R);
        assertEquals(73, c.screenId);
        // the records list, painted here: the goals record names its holder
        GameHost.paintFrame(c);
        assertArrayEquals(new String[] {"Most goals", c.game.surnames[5], "999"}, c.game.rowTexts(1));
        GameHost.keys(L, L);
        assertEquals(3, c.screenId);
    }

    /** Job 7: exit, confirmed: the MIDlet is destroyed. */
    @Test
    public void a9Exit() throws Exception {
        GameHost.button(3);
        assertEquals(7, c.screenId);
        // the MIDlet goes: no repaint after this key
        org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(L);
        GameHost.waitFor(() -> c.midlet.display == null);
    }
}
