import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The world as loaded: the squads. */
public class WorldTest {
    static GameEngine game;

    /**
     * Runs once for the class, so every test reads the same loaded world; a test that changed it
     * would affect the others.
     */
    @BeforeClass
    public static void load() {
        game = new GameEngine(null);
        game.setup();
    }

    @Test
    public void everySquadIsOrderedByPositionGroup() {
        for (int t = 0; t < game.teamTotal; t++) {
            Team team = game.teamList[t];
            assertTrue(team.size >= 18);
            for (int i = 1; i < team.size; i++) {
                // Equal neighbours pass, so squads need only be non-decreasing in column 11.
                assertTrue(game.players[team.squad[i - 1]][11] <= game.players[team.squad[i]][11]);
            }
        }
    }

    /** A player sold to a lower league (71, 100) goes to one of the teamsPerLeague teams from offsetOf(5): each is a club, none a national team. */
    @Test
    public void theLowerLeagueBuyersAreClubs() {
        for (int t = game.offsetOf(5); t < game.offsetOf(5) + game.teamsPerLeague; t++) {
            assertFalse(game.isNationalTeam(t));
        }
    }
}
