import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/** The game starts in its host, passes the splash screens and shows the title menu with its texts; More games opens the JAD's link. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @Test
    public void a1GameComesUpWithTheTitleMenu() throws Exception {
        final GameCanvas canvas = (GameCanvas) GameHost.start();
        // a frame of the title menu has been drawn: the right soft key's label stays (the title lines are cleared once drawn)
        GameHost.waitFor(() -> "Help".equals(canvas.commandText));
        assertEquals(-1, canvas.screenId);
        GameHost.paintFrame(canvas);
        // The canvas keeps one entry for each of the engine's clubs.
        assertEquals(canvas.game.teamTotal, canvas.teams.length);
        assertTrue(canvas.game.getText(0, 1, 0).length() > 0);
    }

    /** Job 8: More games (title button 4) asks, then hands the JAD's link to the phone and ends the game. */
    @Test
    public void a2MoreGamesOpensTheLink() throws Exception {
        final GameCanvas canvas = (GameCanvas) GameHost.start();
        final Vector<String> requests = new Vector<String>();
        // The emulator reports the phone's request to open the link as a message, which this
        // listener collects.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable e) {
                requests.addElement(text);
            }
        });
        GameHost.button(4);
        assertEquals(2, canvas.screenId);
        // the MIDlet goes: no repaint after this key
        org.microemu.MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(GameHost.LEFT_SOFT);
        // The request's message may come after the display goes, so the wait is for both.
        GameHost.waitFor(() -> canvas.midlet.display == null && requests.size() > 0);
        // The message text may hold words before the link, so only its end is compared.
        assertTrue(requests.firstElement().endsWith(canvas.midlet.getAppProperty("GMG-Link-Address")));
    }
}
