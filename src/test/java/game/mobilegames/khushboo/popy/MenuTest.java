/*
 * Checks the menus by pressing phone keys and watching the canvas's state: -1 on the splash
 * screens, 0 the main menu, 2 the pause menu, 3 a level, 7 the question before leaving, 18 the
 * question over a saved game and 20 the one shown after the canvas was hidden, with 13, 1 and 15
 * for sounds, language and help. Saved values are read back from the record store with
 * Phone.saved().
 */
package game.mobilegames.khushboo.popy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The menus of the game, jobs 1, 2 and 8 to 14 of shared/JOBS.md. */
public class MenuTest extends Phone {

    @Test
    public void startShowsBothSplashScreensThenTheMenuWithMusic() throws Exception {
        long begun = System.currentTimeMillis();
        assertEquals(-1, state());
        assertEquals(0, get(canvas, "splashStage"));
        waitFor("the second splash screen", () -> (Integer) get(canvas, "splashStage") == 1);
        // The second splash screen comes no sooner than about two seconds after start.
        assertTrue(System.currentTimeMillis() - begun >= 1900);
        assertEquals(-1, state());
        key(FIRE);
        waitFor("the main menu", () -> state() == 0);
        assertEquals(7, get(canvas, "menuItemCount"));
        Sound sound = (Sound) get(canvas, "soundManager");
        waitFor("the music", () -> sound.currentPlayer.getState() == Player.STARTED);
    }

    @Test
    public void newGameStartsLevelOneAndAsksFirstOverASavedGame() throws Exception {
        toMenu();
        choose(NEW_GAME);
        waitFor("level 1", () -> state() == 3);
        assertEquals(1, get(level(), "level"));
        assertEquals(0, PopyCanvas.score);
        assertEquals(6, PopyCanvas.lives);

        key(RIGHT_SOFT);
        // Pause, then item 2 of the pause menu and YES, go back to the main menu.
        choose(2);
        key(RIGHT_SOFT);
        waitFor("the main menu", () -> state() == 0);
        PopyCanvas.level = 3;
        PopyCanvas.saveGame();
        choose(NEW_GAME);
        waitFor("the question", () -> state() == 18);
        // LEFT_SOFT declines, and the saved level 3 is left untouched; RIGHT_SOFT then starts
        // level 1 and overwrites the save with it.
        key(LEFT_SOFT);
        waitFor("the main menu", () -> state() == 0);
        assertEquals(3, saved()[0]);
        choose(NEW_GAME);
        waitFor("the question", () -> state() == 18);
        key(RIGHT_SOFT);
        waitFor("level 1", () -> state() == 3);
        assertEquals(1, get(level(), "level"));
        assertEquals(1, saved()[0]);
    }

    @Test
    public void pauseResumesWithoutCountingThePauseAndAsksBeforeTheMainMenu() throws Exception {
        toMenu();
        choose(NEW_GAME);
        waitFor("level 1", () -> state() == 3);
        key(RIGHT_SOFT);
        assertEquals(2, state());
        Thread.sleep(1500);
        choose(0);
        assertEquals(3, state());
        long paused = (Long) get(canvas, "pausedTotal");
        // The time spent in the pause menu is added to pausedTotal, here between 1.5 and 3
        // seconds.
        assertTrue("paused " + paused, paused >= 1500 && paused < 3000);

        key(RIGHT_SOFT);
        choose(2);
        assertEquals(7, state());
        key(LEFT_SOFT);
        waitFor("the pause menu", () -> state() == 2);
        choose(2);
        key(RIGHT_SOFT);
        waitFor("the main menu", () -> state() == 0);
        choose(NEW_GAME);
        waitFor("level 1", () -> state() == 3);
        // A new game starts pausedTotal again from 0.
        assertEquals(0L, get(canvas, "pausedTotal"));
    }

    @Test
    public void continuePlaysTheSavedLevelAfterARestart() throws Exception {
        toMenu();
        PopyCanvas.level = 4;
        PopyCanvas.saveGame();
        // The static level is zeroed because a restart runs in the same JVM, so level 4 can only
        // come from the record store.
        PopyCanvas.level = 0;
        restart();
        choose(CONTINUE);
        waitFor("level 4", () -> state() == 3);
        assertEquals(4, get(level(), "level"));
        assertEquals(4, PopyCanvas.level);
    }

    @Test
    public void soundsSetsTheVolumeInStepsAndSavesIt() throws Exception {
        toMenu();
        choose(SOUNDS);
        assertEquals(13, state());
        Sound sound = (Sound) get(canvas, "soundManager");
        waitFor("the music", () -> sound.currentPlayer.getState() == Player.STARTED);
        Player music = sound.currentPlayer;
        sound.playSound(Sound.PRIZES);
        sound.playSound(Sound.MGSONG);
        // Starting a new song closes the music player that was playing, even with a short sound
        // played between.
        assertEquals(Player.CLOSED, music.getState());
        music = sound.currentPlayer;
        sound.playSound(Sound.PRIZES);
        sound.stopSound();
        // stopSound closes the current music player too.
        assertEquals(Player.CLOSED, music.getState());
        for (int i = 0; i < 5; i++) {
            key(RIGHT);
        }
        assertEquals(100, PopyCanvas.volume);
        key(LEFT);
        // Each key moves the volume by 20, so one LEFT from 100 gives 80.
        assertEquals(80, PopyCanvas.volume);
        key(RIGHT_SOFT);
        waitFor("the main menu", () -> state() == 0);
        // Leaving the sounds screen saves the volume as the fourth saved value.
        assertEquals(80, saved()[3]);

        choose(NEW_GAME);
        waitFor("level 1", () -> state() == 3);
        display.keyPressed(RIGHT);
        waitFor("a prize", () -> PopyCanvas.score == 10);
        display.keyReleased(RIGHT);
        PopyCanvas.lives = 3;
        key(RIGHT_SOFT);
        choose(1);
        for (int i = 0; i < 5; i++) {
            key(LEFT);
        }
        // Five steps down from 80 would go below 0, so the volume stops at 0.
        assertEquals(0, PopyCanvas.volume);
        key(RIGHT_SOFT);
        waitFor("the pause menu", () -> state() == 2);
        assertEquals(0, saved()[3]);
        assertEquals(10, PopyCanvas.score);
        // Changing sounds from the pause menu saves the volume but keeps the game's score and
        // lives.
        assertEquals(3, PopyCanvas.lives);
    }

    @Test
    public void languageChangesTheTitleAndIsSaved() throws Exception {
        toMenu();
        int[] titleColours = {0xffc83c3c, 0xff3ca03c, 0xff3c3cc8};
        for (int language = 0; language < 3; language++) {
            choose(LANGUAGE);
            assertEquals(1, state());
            choose(language);
            waitFor("the main menu", () -> state() == 0);
            assertEquals(language, get(PopyCanvas.class, "language"));
            assertEquals(language, saved()[4]);
            int[] pixel = new int[1];
            ((Image) get(canvas, "titleImage")).getRGB(pixel, 0, 1, 0, 0, 1, 1);
            // Each language is saved as the fifth value and gives the title image its own colour
            // in its top-left pixel.
            assertEquals(titleColours[language], pixel[0]);
        }
    }

    @Test
    public void helpWrapsTheControlsAndScrollsWithArrowsWhereMoreTextIs() throws Exception {
        toMenu();
        set(canvas, "textAreaHeight", 110); // room for 5 of the 9 lines
        choose(HELP);
        assertEquals(15, state());
        assertArrayEquals(new String[] {"CONTROLS :", " ", "KEY 6 : MOVE RIGHT", "KEY 4 : MOVE LEFT",
                "KEY 2 : CLIMB UP A ", "VINE", "KEY 8 : CLIMB DOWN A ", "VINE", "RSK : PAUSE THE GAME."},
                Arrays.copyOf((String[]) get(canvas, "wrappedLines"), (Integer) get(canvas, "totalLineCount")));
        // At the top only the down arrow shows, since 4 of the 9 lines are below the area.
        assertArrows(false, true);
        for (int i = 0; i < 5; i++) {
            key(DOWN);
        }
        // The offset stops at 9 - 5 = 4, so the fifth DOWN changes nothing.
        assertEquals(4, get(canvas, "scrollOffset"));
        assertArrows(true, false);
        key(UP);
        assertEquals(3, get(canvas, "scrollOffset"));
        assertArrows(true, true);
    }

    private void assertArrows(boolean up, boolean down) {
        Image screen = Image.createImage(240, 320);
        canvas.paint(screen.getGraphics());
        int[] pixels = new int[2];
        // Reads one pixel where each arrow is drawn; the colour 0xffc80000 means that arrow shows.
        screen.getRGB(pixels, 0, 1, 115, 50, 1, 1);
        screen.getRGB(pixels, 1, 1, 125, 262, 1, 1);
        assertEquals("arrow up", up, pixels[0] == 0xffc80000);
        assertEquals("arrow down", down, pixels[1] == 0xffc80000);
    }

    @Test
    public void exitAsksThenSavesTheVolumeAndEndsTheMidlet() throws Exception {
        toMenu();
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        choose(EXIT);
        assertEquals(7, state());
        key(LEFT_SOFT);
        waitFor("the main menu", () -> state() == 0);
        PopyCanvas.volume = 60;
        choose(EXIT);
        key(RIGHT_SOFT);
        // YES on the exit question ends the game thread and saves the volume before the phone
        // drops the MIDlet.
        ended();
        assertEquals(60, saved()[3]);
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void hiddenCanvasPausesTheLevelOrAsksToContinue() throws Exception {
        toMenu();
        Display phone = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
        phone.setCurrent(new Form("call"));
        // Hiding the canvas at the menu brings up question 20; LEFT_SOFT on it goes back to the
        // main menu.
        waitFor("the question", () -> state() == 20);
        phone.setCurrent(canvas);
        key(LEFT_SOFT);
        assertEquals(0, state());

        choose(NEW_GAME);
        waitFor("level 1", () -> state() == 3);
        phone.setCurrent(new Form("call"));
        // Hiding the canvas during a level opens the pause menu, and the hidden second is counted
        // in pausedTotal.
        waitFor("the pause menu", () -> state() == 2);
        Thread.sleep(1000);
        phone.setCurrent(canvas);
        choose(0);
        assertEquals(3, state());
        assertTrue((Long) get(canvas, "pausedTotal") >= 1000);
    }
}
