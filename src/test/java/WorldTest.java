import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The world helper's rules: text lookup, money and percent formats, the squads as loaded. */
public class WorldTest {
    static GameEngine game;

    @BeforeClass
    public static void load() {
        game = new GameEngine(null);
        game.setup();
    }

    @Test
    public void textLookupFindsACellAndGivesEmptyForAMissingOne() {
        assertEquals("Back", game.getText(0, 4, 0));
        assertEquals("", game.getText(0, 4, 99));
        assertEquals("", game.getText(11, 999, 0));
    }

    @Test
    public void moneyIsGroupedInFullAndShortenedInCompactForm() {
        assertEquals("1,250,000", game.formatMoney(1250000, 0));
        assertEquals("250K", game.formatMoney(250000, 1));
        assertEquals("1.25M", game.formatMoney(1250000, 1));
        assertEquals("-9,500", game.formatNumber(-9500, true));
    }

    @Test
    public void percentScalesSkillsAndTeamValuesIntoZeroToHundred() {
        assertEquals(100, game.toPercent(99, true));
        assertEquals(50, game.toPercent(25, false));
        assertEquals(100, game.toPercent(80, false));
        assertEquals(0, game.toPercent(-3, false));
    }

    @Test
    public void everySquadIsOrderedByPositionGroup() {
        for (int t = 0; t < game.totalSlots; t++) {
            Team team = game.teamList[t];
            assertTrue(team.size >= 18);
            for (int i = 1; i < team.size; i++) {
                assertTrue(game.players[team.squad[i - 1]][11] <= game.players[team.squad[i]][11]);
            }
        }
    }

    @Test
    public void newMessagesAreTheUnreadRowsAtTheEndOfTheInbox() {
        Team t = game.teamList[5];
        t.clearInbox();
        t.addMessage(5, 0, 5, -1, -1, -1);
        t.addMessage(5, 2, 5, -1, -1, -1);
        assertEquals(2, t.slotTotal());
        assertEquals(2, t.reservedCount());
        t.setMessageRead(1, true);
        assertEquals(0, t.reservedCount());
        assertEquals(1, t.countReady());
    }
}
