package game.mobilegames.khushboo.popy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs PopyMidlet in MicroEmulator's Headless phone, in this JVM, and drives its canvas through
 * the phone's keys. Each test gets a phone with an empty record store, kept in files so that it
 * lasts across a restart of the game.
 */
public abstract class Phone {

    /**
     * Key codes as the canvas receives them from the phone.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    /**
     * Main menu items in their order on the screen.
     */
    static final int NEW_GAME = 0, CONTINUE = 1, HIGH_SCORES = 2, SOUNDS = 3, LANGUAGE = 4, HELP = 5, EXIT = 6;

    static File home;
    PopyCanvas canvas;
    DisplayAccess display;

    @Before
    public void freshPhone() throws Exception {
        // MicroEmulator's files go under user.home, and .microemulator there is deleted before
        // each test, so each phone starts with an empty store.
        if (home == null) {
            home = Files.createTempDirectory("phone").toFile();
            System.setProperty("user.home", home.getPath());
        }
        delete(new File(home, ".microemulator"));
        set(PopyCanvas.class, "language", 2);
        start();
    }

    @After
    public void endGame() throws Exception {
        set(canvas, "quit", true);
        ended();
    }

    // Waits for the game thread to end, once the phone has destroyed the MIDlet
    void ended() throws Exception {
        Thread game = (Thread) get(canvas, "gameThread");
        // A game that has not ended within 60 seconds fails the test.
        game.join(60000);
        assertFalse("the game ended", game.isAlive());
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        f.delete();
    }

    void start() throws Exception {
        // "--rms file" keeps the record store in files, so restart() reads back what the game
        // saved.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "--resizableDevice", "240", "320",
                PopyMidlet.class.getName()});
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        waitFor("the canvas", () -> display.getCurrent() instanceof PopyCanvas);
        canvas = (PopyCanvas) display.getCurrent();
    }

    // Past the splash screens to the main menu
    void toMenu() throws Exception {
        waitFor("the second splash screen", () -> (Integer) get(canvas, "splashStage") == 1);
        key(FIRE);
        waitFor("the main menu", () -> state() == 0);
    }

    // Ends the game with EXIT and YES, and starts it again
    void restart() throws Exception {
        choose(EXIT);
        key(RIGHT_SOFT);
        ended();
        start();
        toMenu();
    }

    // A key pressed and released on the phone, once the game thread has read it and ended its frame
    void key(int code) throws Exception {
        set(canvas, "keyCode", Integer.MIN_VALUE);
        display.keyPressed(code);
        display.keyReleased(code);
        Thread game = (Thread) get(canvas, "gameThread");
        waitFor("key " + code, () -> (Integer) get(canvas, "keyCode") == code && !(Boolean) get(canvas, "hasKey"));
        // Only once the game thread sleeps between frames has it acted on the key, so later reads
        // see the result.
        waitFor("the frame of key " + code, () -> !game.isAlive() || sleeping(game.getStackTrace()));
    }

    // True while the game thread is in the Thread.sleep that run() calls between frames, on any JDK
    private static boolean sleeping(StackTraceElement[] stack) {
        // The first PopyCanvas frame decides; the frame above it must be Thread.sleep called from
        // run().
        for (int i = 1; i < stack.length; i++) {
            if (stack[i].getClassName().equals(PopyCanvas.class.getName())) {
                return stack[i].getMethodName().equals("run") && stack[i - 1].getMethodName().equals("sleep")
                        && stack[i - 1].getClassName().equals("java.lang.Thread");
            }
        }
        return false;
    }

    // Moves the selection of the menu on the screen to an item and selects it
    void choose(int item) throws Exception {
        for (int i = 0; (Integer) get(canvas, "selectedIndex") != item; i++) {
            // The menu has seven items, so more downs mean the item is not on this screen.
            assertTrue("no menu item " + item, i < 7);
            key(DOWN);
        }
        key(FIRE);
    }

    // Saves a game at this level and plays it with CONTINUE
    void continueAt(int saved) throws Exception {
        PopyCanvas.level = saved;
        PopyCanvas.saveGame();
        choose(CONTINUE);
        waitFor("level " + saved, () -> state() == 3);
    }

    // Plays the saved level 2 with this score, and lets its first enemy take the last life
    void gameOver(int score) throws Exception {
        continueAt(2);
        PopyCanvas.score = score;
        PopyCanvas.lives = 0;
        touch(player(level()), ((Enemy[]) get(level(), "enemies"))[0]);
        waitFor("game over", () -> state() == 6);
    }

    static void touch(Player2 player, Enemy enemy) throws Exception {
        waitFor("the player to die", () -> {
            // Set on every poll, because the enemy moves between frames.
            player.setPosition(enemy.getX(), enemy.getY());
            return player.state == Player2.DIE;
        });
    }

    int state() {
        return (Integer) get(canvas, "state");
    }

    Level level() {
        return (Level) get(canvas, "gameLevel");
    }

    static Player2 player(Level level) {
        return (Player2) get(level, "player");
    }

    // level, score, lives, volume and language, as the game saved them
    static int[] saved() throws Exception {
        // Record 1 of the store holds five ints in the order read below.
        RecordStore store = RecordStore.openRecordStore("database_20", false);
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
        store.closeRecordStore();
        return new int[] {in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt()};
    }

    interface Check {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Check check) throws Exception {
        // Gives up after 10 seconds, checking every 5 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!check.holds()) {
            assertTrue("waited for " + what, System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    static Object get(Object o, String name) {
        try {
            return field(o, name).get(o);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void set(Object o, String name, Object value) throws Exception {
        field(o, name).set(o, value);
    }

    private static Field field(Object o, String name) throws Exception {
        // A Class gives its static fields, any other object the fields declared in its own class.
        Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
