import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.Displayable;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

/**
 * Test harness: runs the game itself in MicroEmulator's headless device (one game a JVM: surefire
 * forks a JVM per test class) and presses keys into the real canvas.
 */
final class GameHost {
    /**
     * Key codes as the emulator's canvas receives them; 35 is the character code of '#'.
     */
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, HASH = 35;
    /**
     * The emulator and the game run once per JVM; later calls only wait for the title menu again.
     */
    private static boolean started;
    /** What the game's threads print on System.err: a frame, a key or a worker that throws prints its stack trace there. */
    private static final StringBuffer printed = new StringBuffer();

    /** Starts the game once and returns its canvas when the engine is set up (title menu). */
    static synchronized Displayable start() throws InterruptedException {
        if (!started) {
            started = true;
            // System.err is teed: each byte still reaches the real stream and is kept as a char,
            // which is enough for the "\tat " that checkPrinted looks for.
            final java.io.PrintStream err = System.err;
            System.setErr(new java.io.PrintStream(new java.io.OutputStream() {
                public void write(int b) {
                    printed.append((char) b);
                    err.write(b);
                }
            }, true));
            // Headless.main runs the emulator and does not return, so it gets its own daemon
            // thread that cannot keep the JVM alive after the tests.
            Thread host = new Thread(new Runnable() {
                public void run() {
                    Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "320", "240",
                            "--propertiesjad", "game.jad", "CMMIDlet"});
                }
            });
            host.setDaemon(true);
            host.start();
            waitFor(() -> current() instanceof GameCanvas);
            // Wrapped once the game's canvas shows, so the wrapped device is the one the emulator
            // has set up.
            watchPhone();
        }
        // With null, any game canvas counts.
        return titleMenu(null);
    }

    /**
     * Closes the game and starts it again, as a user restarts the emulator: the exit's confirmation
     * (screen 7, L) ends the MIDlet, MicroEmulator's launcher lists the game and its select command starts it anew.
     * The record stores stay (the headless device keeps them for the emulator's life). Returns the new canvas.
     */
    static GameCanvas restart() throws InterruptedException {
        final GameCanvas old = (GameCanvas) current();
        // The launcher then lists only the game's entry, which the select command below starts.
        Launcher.removeMIDletEntries();
        Launcher.addMIDletEntry(new MIDletEntry(old.midlet.appName, CMMIDlet.class));
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(LEFT_SOFT);
        // A null display means the old MIDlet has ended.
        waitFor(() -> old.midlet.display == null);
        waitFor(() -> current() instanceof javax.microedition.lcdui.List);
        // the repaints asked meanwhile are served before the game starts anew (one served once the new MIDlet is
        // current, before it has a display, throws)
        final boolean[] served = {false};
        javax.microedition.lcdui.Display.getDisplay(MIDletBridge.getMIDletContext().getMIDlet()).callSerially(() -> served[0] = true);
        // No repaints are asked while waiting: one served at the wrong moment throws.
        waitFor(() -> served[0], false);
        // the launcher's select command on the game's entry, here (from its event thread's key the
        // emulator starts the MIDlet before the canvas can be current, and CMMIDlet's first repaint throws)
        ((javax.microedition.lcdui.CommandListener) MIDletBridge.getMIDletContext().getMIDlet())
                .commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, current());
        return titleMenu(old);
    }

    /** Waits for a game canvas other than old and for its title menu. */
    private static GameCanvas titleMenu(final Displayable old) throws InterruptedException {
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                // The old canvas may still be current until the new one shows.
                if (!(current() instanceof GameCanvas) || current() == old) {
                    return false;
                }
                // inputLocked makes the canvas's pause() return at once (CMMIDlet skips the splashes by it).
                ((GameCanvas) current()).inputLocked = true;
                return true;
            }
        });
        final GameCanvas canvas = (GameCanvas) current();
        waitFor(new BooleanSupplier() {
            public boolean getAsBoolean() {
                return canvas.midlet.startState != 0;
            }
        });
        return canvas;
    }

    /** Tones and vibrations the game has asked of the phone. */
    static volatile int tones, vibrations;

    /**
     * Counts the phone's signals where MicroEmulator's own MIDP classes send them: Display.vibrate
     * calls the device (wrapped here), Manager.playTone opens a line of the PC's sound system (Speaker).
     */
    private static void watchPhone() {
        final Device device = DeviceFactory.getDevice();
        // Every call goes to the real device; the invocation wrapper is removed so callers see the
        // device's own exception.
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] {Device.class}, (p, m, a) -> {
            vibrations += m.getName().equals("vibrate") ? 1 : 0;
            try {
                return m.invoke(device, a);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }));
        // AudioSystem reads this property to pick the provider its default SourceDataLine comes
        // from, so every tone's line is a Speaker line.
        System.setProperty("javax.sound.sampled.SourceDataLine", Speaker.class.getName());
    }

    /** The PC's sound system in the tests (META-INF/services): a mixer whose every line counts one tone and sounds none. */
    public static final class Speaker extends javax.sound.sampled.spi.MixerProvider {
        /**
         * Mixer.Info's constructor is protected, so an anonymous subclass is made.
         */
        static final Mixer.Info INFO = new Mixer.Info("tests", "", "", "") {};

        public Mixer.Info[] getMixerInfo() {
            return new Mixer.Info[] {INFO};
        }

        public Mixer getMixer(Mixer.Info info) {
            return (Mixer) silent(Mixer.class);
        }

        /**
         * A proxy of the given interface with neutral answers. Each getLine counts a tone and
         * hands back another silent line. isLineSupported is true so the mixer is chosen. equals
         * holds only for the same proxy. getMaxLines means no limit. Other ints, longs and floats
         * are 0, and every other method returns null.
         */
        static Object silent(Class<?> type) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
                String n = m.getName();
                if (n.equals("getLine")) {
                    tones++;
                    return silent(SourceDataLine.class);
                }
                Class<?> r = m.getReturnType();
                if (n.equals("getMixerInfo")) {
                    return INFO;
                } else if (r == boolean.class) {
                    return n.equals("isLineSupported") || n.equals("equals") && p == a[0];
                } else if (r == int.class) {
                    return n.equals("getMaxLines") ? AudioSystem.NOT_SPECIFIED : 0;
                }
                return r == long.class ? (Object) 0L : r == float.class ? (Object) 0f : null;
            });
        }
    }

    static Displayable current() {
        // Between MIDlets (during a restart) there is no MIDlet access.
        if (MIDletBridge.getMIDletAccess() == null) {
            return null;
        }
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        return display == null ? null : display.getCurrent();
    }

    /** Waits (at most a minute) until the condition holds, repainting meanwhile. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitFor(condition, true);
    }

    /** Waits (at most a minute) until the condition holds, repainting meanwhile if asked (not while a worker changes what a frame reads). */
    static void waitFor(BooleanSupplier condition, boolean repaint) throws InterruptedException {
        // Deadline of 60 s, polled every 5 ms.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("timed out waiting for the game");
            }
            // Repaints matter because the days run in the canvas's paint: without them a wait on a
            // day could never end.
            if (repaint && current() != null) {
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
                // updatePending: days still to run in paint, after the overlay has let isRendering go
                return !canvas.isRendering && !canvas.busy && !canvas.updatePending;
            }
        };
        waitFor(idle);
        // Threads alive before the key, so the workers the key starts can be told apart.
        final java.util.Set<Thread> before = Thread.getAllStackTraces().keySet();
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        display.keyPressed(code);
        display.keyReleased(code);
        // queued after the two key events: once it has run, the canvas has taken the key
        final boolean[] taken = {false};
        // Display events run in order, so this runnable runs only after both key events.
        javax.microedition.lcdui.Display.getDisplay(canvas.midlet).callSerially(new Runnable() {
            public void run() {
                taken[0] = true;
            }
        });
        waitFor(() -> taken[0]);
        // a key may start a worker thread of the canvas (a new game, a day, a save): wait for its end too
        waitFor(() -> !workerAtWork(before), false);
        // the days a key starts run in the event thread's paint: done before a repaint is served here
        waitFor(idle);
        display.repaint();
        display.serviceRepaints();
        Thread.sleep(20);
        waitFor(idle);
        checkPrinted();
    }

    /** Fails the test when the game printed an exception (a frame, a key or a worker threw) since the last check. */
    static void checkPrinted() {
        String text = printed.toString();
        // Cleared so each check sees only what was printed since the last one.
        printed.setLength(0);
        // printStackTrace lists each frame on a line starting with a tab and "at ".
        if (text.contains("\tat ")) {
            throw new AssertionError("the game threw:\n" + text);
        }
    }

    /** A thread started since `before` is still at the canvas's work (the live match's thread plays on and is not waited for). */
    static boolean workerAtWork(java.util.Set<Thread> before) {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            if (before.contains(t.getKey())) {
                continue;
            }
            // A new thread with no frames yet counts as the canvas's, so a worker that has only
            // just started is waited for.
            boolean canvas = t.getValue().length == 0, match = false;
            for (StackTraceElement e : t.getValue()) {
                // The canvas's workers run in its inner classes.
                canvas |= e.getClassName().startsWith("GameCanvas$");
                match |= e.getMethodName().equals("playMatch");
            }
            if (canvas && !match) {
                return true;
            }
        }
        return false;
    }

    /** Paints one frame of the canvas, on the event thread between its own frames (they share the canvas's fields): a frame that throws fails the test. */
    static int[] paintFrame(final GameCanvas canvas) {
        // Painted into an off-screen image the size of the device given at start.
        final javax.microedition.lcdui.Image frame = javax.microedition.lcdui.Image.createImage(320, 240);
        final Throwable[] thrown = {null};
        final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        // Run by callSerially so the frame is painted on the event thread, never at the same time
        // as the canvas's own frame.
        javax.microedition.lcdui.Display.getDisplay(canvas.midlet).callSerially(() -> {
            try {
                canvas.paint(frame.getGraphics());
            } catch (Throwable t) {
                thrown[0] = t;
            }
            done.countDown();
        });
        // no repaint asked meanwhile (waitFor asks them): a test may count what one frame draws
        try {
            if (!done.await(60, java.util.concurrent.TimeUnit.SECONDS)) {
                throw new IllegalStateException("timed out waiting for the game");
            }
        } catch (InterruptedException e) {
            // Interruption is turned unchecked so tests need not declare it.
            throw new IllegalStateException(e);
        }
        if (thrown[0] != null) {
            throw new AssertionError("a frame of screen " + canvas.screenId + " threw", thrown[0]);
        }
        checkPrinted();
        int[] pixels = new int[320 * 240];
        // Pixels row by row: pixel (x, y) is at y * 320 + x.
        frame.getRGB(pixels, 0, 320, 0, 0, 320, 240);
        return pixels;
    }

    /** Presses the keys one after another. */
    static void keys(int... codes) throws InterruptedException {
        for (int k : codes) {
            press(k);
        }
    }

    /**
     * stall counts goOn calls made on the same day; lastDay starts at -1 so the first call counts
     * from 0.
     */
    static int stall, lastDay = -1;

    /**
     * The keys a user presses to go on with the days, each screen they open painted: continue on the hub, play the
     * round (92; 95: the reserve shown goes in), read the inbox (its keys in turn, from another one each time, until
     * one moves it on), answer an offer for a player (55, 81), play the live match to its end, go back elsewhere.
     */
    static void goOn(GameCanvas c) throws InterruptedException {
        int screen = c.screenId;
        stall = c.game.currentDate == lastDay ? stall + 1 : 0;
        lastDay = c.game.currentDate;
        // After 30 calls without a new day, the current screen is taken to be stuck.
        if (stall >= 30) {
            throw new AssertionError("no key moves the day on, screen " + screen);
        }
        if (screen == 9) {
            // The inbox: R, L and F in turn, starting from a different key on each stall, at most
            // three, until the screen leaves 9 or the message shown changes.
            for (int i = 0, col = c.cellCol; i < 3 && c.screenId == 9 && c.cellCol == col; i++) {
                painted(c, new int[] {RIGHT_SOFT, LEFT_SOFT, FIRE}[(stall + i) % 3]);
            }
        } else if (screen == 55) {
            // R answers the offer; if 81 opens, L leaves it.
            painted(c, RIGHT_SOFT);
            if (c.screenId == 81) {
                painted(c, LEFT_SOFT);
            }
        } else if (screen == 50) {
            final BattleState m = c.battleState;
            // A match that cannot advance yet takes R first.
            if (!c.canAdvance) {
                painted(c, RIGHT_SOFT);
            }
            // The match's thread plays on its own; the keys go only once it has ended.
            waitFor(() -> m.ended && m.mode == 1);
            painted(c, RIGHT_SOFT, RIGHT_SOFT);
        } else {
            // The hub, 92 and 95 go on by R; every other screen goes back by L.
            painted(c, screen == 0 || screen == 92 || screen == 95 ? RIGHT_SOFT : LEFT_SOFT);
        }
    }

    /** Presses the keys, painting the screen each one opens (a frame that throws fails the test). */
    static void painted(GameCanvas c, int... codes) throws InterruptedException {
        for (int k : codes) {
            press(k);
            paintFrame(c);
        }
    }

    /** Goes on by keys (goOn) until the next day shows on the hub. */
    static void nextDay(final GameCanvas c) throws InterruptedException {
        int day = c.game.currentDate;
        // Stops only when the day has changed and the hub is shown again.
        while (c.game.currentDate == day || c.screenId != 0) {
            goOn(c);
        }
    }

    /** Highlights button n of a button menu and presses FIRE on it, painting the screen it opens. */
    static void button(int n) throws InterruptedException {
        GameCanvas canvas = (GameCanvas) current();
        // At most eight DOWN presses; if button n is not reached, the test fails.
        for (int i = 0; canvas.colorSlotIndex() != n; i++) {
            if (i == 8) {
                throw new AssertionError("no button " + n + " on screen " + canvas.screenId);
            }
            press(DOWN);
        }
        press(FIRE);
        paintFrame(canvas);
    }

    /** Moves the slot cursor of 20 or -2 to slot s. */
    static void slot(GameCanvas c, int s) throws InterruptedException {
        // At most five DOWN presses.
        for (int i = 0; i < 5 && c.cursorRow != s; i++) {
            painted(c, DOWN);
        }
        if (c.cursorRow != s) {
            throw new AssertionError("no slot " + s);
        }
    }

    /** A Graphics that keeps the rectangles filled: the canvas's fonts draw each glyph as runs of rectangles. */
    static final class Recorder extends org.microemu.device.j2se.J2SEDisplayGraphics {
        final java.util.List<int[]> rects = new java.util.ArrayList<int[]>();

        Recorder() {
            super(new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB).createGraphics(), null);
        }

        public void fillRect(int x, int y, int w, int h) {
            // Records the rectangle and draws nothing.
            rects.add(new int[] {x, y, w, h});
        }
    }

    /** Paints a frame here and tells whether it shows the text (in one of the canvas's fonts, alone or within a longer text). */
    static boolean shows(GameCanvas canvas, String text) {
        // The frame's rectangles are searched for the text's run of rectangles, drawn at (0, 0),
        // as one unbroken sequence shifted by a constant offset. For example, text
        // (0,0,2,5),(3,0,1,5) matches frame (50,20,2,5),(53,20,1,5) at offset (50, 20). A text
        // that draws no rectangles never matches.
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
        // Sizes must be equal, and the position offset must be the same as between the first pair.
        return a[0] - b[0] == a0[0] - b0[0] && a[1] - b[1] == a0[1] - b0[1] && a[2] == b[2] && a[3] == b[3];
    }
}
