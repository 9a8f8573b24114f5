import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;
import org.junit.Test;

/** The game starts in its host, passes the splash screens and shows the title menu with its texts. */
public class StartTest {
    @Test
    public void gameComesUpWithTheTitleMenu() throws Exception {
        final GameCanvas canvas = (GameCanvas) GameHost.start();
        GameHost.waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return canvas.clubName.length() > 0 && canvas.commandText.length() > 0;
            }
        });
        assertEquals(-1, canvas.screenId);
        assertEquals(110, canvas.teams.length);
        assertTrue(canvas.clubName, canvas.clubName.startsWith(canvas.game.getText(0, 1, 0)));
        assertEquals("Help", canvas.commandText);
    }
}
