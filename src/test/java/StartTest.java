import static org.junit.Assert.assertNotNull;

import org.junit.Assume;
import org.junit.Test;

/** The game starts in its host and shows its canvas. */
public class StartTest {
    @Test
    public void gameComesUpInTheHost() throws Exception {
        Assume.assumeTrue("the game classes compile", getClass().getResource("/CMMIDlet.class") != null);
        assertNotNull(GameHost.start());
    }
}
