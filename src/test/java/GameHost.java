import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Displayable;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test harness: runs the game itself in MicroEmulator's headless device (one game a JVM: surefire
 * forks a JVM per test class) and presses keys into the real canvas.
 */
final class GameHost {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, HASH = 35;
    private static boolean started;

    /** Starts the game once and returns its canvas when the engine is set up (title menu). */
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
            waitFor(new BooleanSupplier() {
                public boolean getAsBoolean() {
                    if (!(current() instanceof GameCanvas)) {
                        return false;
                    }
                    // inputLocked makes the canvas's pause() return at once (CMMIDlet skips the splashes by it).
                    ((GameCanvas) current()).inputLocked = true;
                    return true;
                }
            });
        }
        final GameCanvas canvas = (GameCanvas) current();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return canvas.midlet.startState != 0;
            }
        });
        return canvas;
    }

    static Displayable current() {
        if (MIDletBridge.getMIDletAccess() == null) {
            return null;
        }
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        return display == null ? null : display.getCurrent();
    }

    /** Waits (at most a minute) until the condition holds, repainting meanwhile. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("timed out waiting for the game");
            }
            if (current() != null) {
                MIDletBridge.getMIDletAccess().getDisplayAccess().repaint();
            }
            Thread.sleep(5);
        }
    }

    /** Presses and releases one key once the canvas takes keys, then waits until its work is done. */
    static void press(int code) throws InterruptedException {
        final GameCanvas canvas = (GameCanvas) current();
        BooleanSupplier idle = new BooleanSupplier() {
            public boolean getAsBoolean() {
                return !canvas.isRendering && !canvas.busy;
            }
        };
        waitFor(idle);
        final java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(code);
        display.keyReleased(code);
        // queued after the two key events: once it has run, the canvas has taken the key
        final boolean[] taken = {false};
        javax.microedition.lcdui.Display.getDisplay(canvas.midlet).callSerially(new Runnable() {
            public void run() {
                taken[0] = true;
            }
        });
        waitFor(() -> taken[0]);
        // a key may start a worker thread of the canvas (a new game, a day, a save): wait for its end too
        waitFor(() -> !workerAtWork(before));
        display.repaint();
        display.serviceRepaints();
        Thread.sleep(20);
        waitFor(idle);
    }

    /** A thread started since `before` is still at the canvas's work (the live match's thread plays on and is not waited for). */
    static boolean workerAtWork(java.util.Set<Thread> before) {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (before.contains(t.getKey())) {
                continue;
            }
            boolean canvas = t.getValue().length == 0, match = false;
            for (StackTraceElement e : t.getValue()) {
                canvas |= e.getClassName().startsWith("GameCanvas$");
                match |= e.getMethodName().equals("playMatch");
            }
            if (canvas && !match) {
                return true;
            }
        }
        return false;
    }

    /** Paints one frame of the canvas here, on the test's thread: a frame that throws fails the test. */
    static void paintFrame(GameCanvas canvas) {
        canvas.paint(javax.microedition.lcdui.Image.createImage(320, 240).getGraphics());
    }

    /** Presses the keys one after another. */
    static void keys(int... codes) throws InterruptedException {
        for (int k : codes) {
            press(k);
        }
    }

    /** Highlights button n of a button menu and presses FIRE on it. */
    static void button(int n) throws InterruptedException {
        GameCanvas canvas = (GameCanvas) current();
        for (int i = 0; canvas.colorSlotIndex() != n; i++) {
            if (i == 8) {
                throw new AssertionError("no button " + n + " on screen " + canvas.screenId);
            }
            press(DOWN);
        }
        press(FIRE);
    }

    /** A Graphics that keeps the rectangles filled: the canvas's fonts draw each glyph as runs of rectangles. */
    static final class Recorder extends org.microemu.device.j2se.J2SEDisplayGraphics {
        final java.util.List<int[]> rects = new java.util.ArrayList<int[]>();

        Recorder() {
            super(new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB).createGraphics(), null);
        }

        public void fillRect(int x, int y, int w, int h) {
            rects.add(new int[] {x, y, w, h});
        }
    }

    /** Paints a frame here and tells whether it shows the text (in one of the canvas's fonts, alone or within a longer text). */
    static boolean shows(GameCanvas canvas, String text) {
        Recorder frame = new Recorder();
        canvas.paint(frame);
        for (int font = 0; font < 4; font++) {
            Recorder t = new Recorder();
            canvas.drawTextAligned(t, font, text, 0, 0);
            for (int i = 0; !t.rects.isEmpty() && i + t.rects.size() <= frame.rects.size(); i++) {
                int j = 0;
                while (j < t.rects.size() && same(frame.rects.get(i + j), t.rects.get(j), frame.rects.get(i), t.rects.get(0))) {
                    j++;
                }
                if (j == t.rects.size()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Rectangle a is rectangle b moved as a0 is from b0. */
    private static boolean same(int[] a, int[] b, int[] a0, int[] b0) {
        return a[0] - b[0] == a0[0] - b0[0] && a[1] - b[1] == a0[1] - b0[1] && a[2] == b[2] && a[3] == b[3];
    }
}
