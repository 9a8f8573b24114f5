import javax.microedition.lcdui.Displayable;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test harness: runs the game itself in MicroEmulator's headless device (one game a JVM) and
 * presses keys into the real canvas.
 */
final class GameHost {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, HASH = 35;
    private static boolean started;

    /** Starts the game once and returns what the display shows when it is up. */
    static synchronized Displayable start() throws InterruptedException {
        if (!started) {
            started = true;
            Thread host = new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "320", "240",
                            "--propertiesjad", "game.jad", "CMMIDlet"});
                }
            });
            host.setDaemon(true);
            host.start();
        }
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            Displayable current = current();
            if (current != null) {
                return current;
            }
            Thread.sleep(50);
        }
        throw new IllegalStateException("the game did not come up");
    }

    static Displayable current() {
        if (MIDletBridge.getMIDletAccess() == null) {
            return null;
        }
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        return display == null ? null : display.getCurrent();
    }

    /** Presses and releases one key, then lets the canvas repaint. */
    static void press(int code) throws InterruptedException {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(code);
        display.keyReleased(code);
        display.repaint();
        display.serviceRepaints();
        Thread.sleep(30);
    }
}
