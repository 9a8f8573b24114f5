import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import org.junit.Test;

/** The game starts in its host, passes the splash screens and shows the title menu with its texts. */
public class StartTest {
    @Test
    public void gameComesUpWithTheTitleMenu() throws Exception {
        final GameCanvas canvas = (GameCanvas) GameHost.start();
        // one frame of the title menu, painted here
        canvas.paint(Image.createImage(320, 240).getGraphics());
        assertEquals(-1, canvas.screenId);
        assertEquals(110, canvas.teams.length);
        // the frame's title lines are cleared once drawn; the right soft key's label stays
        assertEquals("Help", canvas.commandText);
        assertTrue(canvas.game.getText(0, 1, 0).length() > 0);
    }
}
