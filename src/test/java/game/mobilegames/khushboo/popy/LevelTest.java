/*
 * Checks levels in two ways: the first four tests play through the running canvas and wait on its
 * state (3 playing, 14 level summary, 12 the question after a death, 6 game over, 11 game
 * conquered); the rest build a Level of their own with build() and drive it with step(), which
 * paints and then updates it once per frame as the canvas does. Results of update() are compared
 * with 3, 5 and 12, and positions and scores are read through fields or reflection.
 */
package game.mobilegames.khushboo.popy;

import static javax.microedition.lcdui.game.GameCanvas.DOWN_PRESSED;
import static javax.microedition.lcdui.game.GameCanvas.LEFT_PRESSED;
import static javax.microedition.lcdui.game.GameCanvas.RIGHT_PRESSED;
import static javax.microedition.lcdui.game.GameCanvas.UP_PRESSED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The levels, jobs 3 to 6 of shared/JOBS.md, through the running game; and the rules they rest
 * on, on levels that the tests build and step as the canvas does, with the game at its menu.
 */
public class LevelTest extends Phone {

    private Graphics screen;

    @Test
    public void walkingRightTakesEachPrizeOnceForTen() throws Exception {
        toMenu();
        choose(NEW_GAME);
        waitFor("level 1", () -> state() == 3);
        Level level = level();
        display.keyPressed(RIGHT);
        // RIGHT is held, never released, until a prize has scored and its sound has started
        // playing.
        waitFor("the sound of a prize", () -> PopyCanvas.score > 0 && level.sound.currentPlayer.getMediaTime() > 0);
        waitFor("the right of the screen", () -> player(level).getX() >= 200);
        display.keyReleased(RIGHT);
        int taken = taken(level);
        assertTrue(taken >= 5);
        assertEquals(10 * taken, PopyCanvas.score);
    }

    @Test
    public void theDoorEndsTheLevelWithATimeBonusAndOneLifeMore() throws Exception {
        toMenu();
        choose(NEW_GAME);
        waitFor("level 1", () -> state() == 3);
        PopyCanvas.lives = 4;
        Level level = level();
        level.door.setVisible(true);
        // Waits a second so that the elapsed time counted for the bonus is at least 1.
        Thread.sleep(1000);
        display.keyPressed(RIGHT);
        waitFor("the summary", () -> state() == 14);
        display.keyReleased(RIGHT);
        int seconds = (Integer) get(canvas, "elapsedSeconds");
        int bonus = (Integer) get(canvas, "levelBonus");
        assertTrue(seconds >= 1 && seconds < 15);
        // The bonus is five points for each second under 28: after 3 seconds it is (28 - 3) * 5 =
        // 125.
        assertEquals((28 - seconds) * 5, bonus);
        assertEquals(10 * taken(level) + bonus, PopyCanvas.score);
        assertEquals(2, PopyCanvas.level);
        // Finishing the level adds one life, 4 to 5, and the save already holds level 2.
        assertEquals(5, PopyCanvas.lives);
        assertEquals(2, saved()[0]);
        key(LEFT_SOFT);
        waitFor("level 2", () -> state() == 3);
        assertEquals(2, get(level(), "level"));
    }

    @Test
    public void anEnemyKillsThePlayerWhoComesBackUntilTheGameIsOver() throws Exception {
        toMenu();
        continueAt(2);
        Enemy enemy = ((Enemy[]) get(level(), "enemies"))[0];
        int place = enemy.posX;
        // Waiting for the enemy to move shows that the game loop is stepping the level before the
        // player is put on it.
        waitFor("the enemy to move", () -> enemy.posX != place);
        PopyCanvas.lives = 1;
        Player2 player = player(level());
        touch(player, enemy);
        waitFor("the question", () -> state() == 12);
        // Dying with one life leaves 0, and the game still asks whether to go on rather than
        // ending.
        assertEquals(0, PopyCanvas.lives);
        key(FIRE);
        assertEquals(3, state());
        // FIRE resumes play at once with the player alive again near the left edge; a death with
        // no lives left then gives game over.
        assertTrue(player.state != Player2.DIE && player.getX() < 20);
        touch(player, enemy);
        waitFor("game over", () -> state() == 6);
    }

    @Test
    public void theDoorOfLevel18ConquersTheGameAndTheSaveStartsAgain() throws Exception {
        toMenu();
        continueAt(18);
        PopyCanvas.score = 500;
        level().door.setVisible(true);
        // A hidden player with the door showing makes the level act as if the player had gone
        // through the door, as aLevelSetAfterAnotherHoldsOnlyTheNewOne also relies on.
        player(level()).setVisible(false);
        waitFor("game conquered", () -> state() == 11);
        assertEquals(500, PopyCanvas.score);
        // After level 18 the score is left as it was, but the save starts over at level 1 with
        // score 0 and 6 lives.
        assertArrayEquals(new int[] {1, 0, 6}, java.util.Arrays.copyOf(saved(), 3));
    }

    // A level as the canvas builds it, while the game waits at its menu
    private Level build(int number) throws Exception {
        // Going to the menu first makes the canvas create the screen buffer and sound manager that
        // each Level built here shares; the game thread at its menu does not step these levels.
        if (screen == null) {
            toMenu();
            screen = Image.createImage(240, 320).getGraphics();
        }
        return new Level(number, (Game) get(canvas, "screenBuffer"), (Sound) get(canvas, "soundManager"));
    }

    private int step(Level level, int keys, int times) {
        int result = 0;
        for (int i = 0; i < times; i++) {
            level.paint(screen);
            result = level.update(keys);
        }
        return result;
    }

    private static int taken(Level level) {
        int taken = 0;
        for (int i = 0; i < level.prizeCount; i++) {
            // prizeVisible holds 1 for a prize still shown and 0 for one taken, so 1 minus it
            // counts taken prizes.
            taken += 1 - level.prizeVisible[i];
        }
        return taken;
    }

    @Test
    public void aPlayerWithNoKeyKeepsItsPlaceFacingEitherWayAndOnlyFallsInTheAir() throws Exception {
        Level level = build(1);
        Player2 player = player(level);
        step(level, RIGHT_PRESSED, 6);
        // Runs the check for RIGHT and then for LEFT, and ends when keys becomes 0.
        for (int keys = RIGHT_PRESSED; keys != 0; keys = keys == RIGHT_PRESSED ? LEFT_PRESSED : 0) {
            step(level, keys, 3);
            step(level, 0, 6);
            int x = player.getX(), y = player.getY();
            // After six settling frames, ten more frames with no key must leave the player exactly
            // where it stands.
            step(level, 0, 10);
            assertEquals(x, player.getX());
            assertEquals(y, player.getY());
        }
        step(level, RIGHT_PRESSED, 6);
        player.setPosition(100, 82);
        step(level, 0, 1);
        int x = player.getX(), y = player.getY();
        step(level, 0, 1);
        // With no key, the player placed at (100, 82) drifts 3 pixels right and drops in one
        // frame, in state Player2.EXITING.
        assertEquals(Player2.EXITING, player.state);
        assertEquals(x + 3, player.getX());
        assertTrue(player.getY() > y);
    }

    /**
     * The timeout guards the loops that walk until the player touches a vine, which would never
     * end if it did not.
     */
    @Test(timeout = 20000)
    public void aPlayerClimbsAVineFromEitherSideAndHangsOnARope() throws Exception {
        Level level = build(1);
        Player2 player = player(level);
        step(level, RIGHT_PRESSED, 30);
        while (!player.collidesWith(level.vines, true)) {
            step(level, LEFT_PRESSED, 1);
        }
        int y = player.getY();
        step(level, UP_PRESSED, 5);
        assertEquals(2, player.state);
        // Climbing moves 3 pixels a frame: five frames up give y - 15, then two frames down bring
        // it back to y - 9.
        assertEquals(y - 15, player.getY());
        step(level, DOWN_PRESSED, 2);
        assertEquals(y - 9, player.getY());

        level = build(1);
        player = player(level);
        while (!player.collidesWith(level.vines, true)) {
            step(level, RIGHT_PRESSED, 1);
        }
        y = player.getY();
        step(level, UP_PRESSED, 5);
        assertEquals(y - 15, player.getY());

        level = build(2);
        player = player(level);
        player.setPosition(100, 40);
        step(level, RIGHT_PRESSED, 2);
        assertEquals(3, player.state);
        // Moving right from (100, 40) puts the player in state 3 hanging with y = 5 * 9 + 18 - 15
        // = 48.
        assertEquals(5 * 9 + 18 - 15, player.getY());
        int x = player.getX();
        step(level, RIGHT_PRESSED, 1);
        assertEquals(x + 3, player.getX());
        step(level, DOWN_PRESSED, 1);
        step(level, 0, 3);
        // DOWN lets go of the rope, and three frames later the player is below 63, that is 5 * 9 +
        // 18.
        assertTrue(player.getY() > 5 * 9 + 18);
    }

    @Test
    public void aFlyerCarriesTheDeadPlayerOffTheScreenAndThePlayerComesBack() throws Exception {
        Level level = build(4);
        Player2 player = player(level);
        Enemy bird = ((Enemy[]) get(level, "enemies"))[1];
        // One frame places the flyer before the player is moved onto it.
        step(level, 0, 1);
        int lives = PopyCanvas.lives;
        player.setPosition(bird.getX(), bird.getY());
        int result = level.update(0);
        assertEquals(Player2.DIE, player.state);
        assertEquals(lives - 1, PopyCanvas.lives);
        for (int i = 0; i < 150 && result != 12; i++) {
            result = step(level, 0, 1);
            if (result != 12) {
                // Until update() returns 12, the dead player keeps the bird's x, so it is carried
                // along.
                assertEquals(bird.getX(), player.getX());
            }
        }
        assertEquals(12, result);
        // By then the bird is off the 240-pixel screen, and the player is back at (6, 216) in
        // state 0.
        assertTrue(bird.getX() > 246);
        assertEquals(6, player.getX());
        assertEquals(216, player.getY());
        assertEquals(0, player.state);
    }

    @Test
    public void aLevelSetAfterAnotherHoldsOnlyTheNewOne() throws Exception {
        Level level = build(2);
        level.door.setVisible(true);
        player(level).setVisible(false);
        assertEquals(5, step(level, 0, 30));
        level.setLevel(1);
        // setLevel(1) on a finished level 2 makes it play again (3) with no enemies.
        assertEquals(3, level.update(0));
        assertEquals(null, get(level, "enemies"));
        Level[] both = {build(1), level};
        int[][] bricks = new int[2][240 * 270];
        for (int i = 0; i < 2; i++) {
            Image image = Image.createImage(240, 270);
            both[i].bricks.paint(image.getGraphics());
            image.getRGB(bricks[i], 0, 240, 0, 0, 240, 270);
        }
        // The bricks of the reused level must paint pixel for pixel like a freshly built level 1,
        // so nothing of level 2's bricks is left.
        assertArrayEquals(bricks[0], bricks[1]);
    }

    @Test
    public void theDoorShowsOnceEveryPrizeIsTakenAndClosesTheLevel() throws Exception {
        Level level = build(1);
        Player2 player = player(level);
        PopyCanvas.score = 0;
        for (int i = 0; i < level.prizeCount; i++) {
            assertFalse(level.door.isVisible());
            // Prize cells are 8 pixels wide (column << 3) and 9 pixels tall, so this puts the
            // player on prize i.
            player.setPosition(level.prizeColumns[0][i] << 3, level.prizeRows[0][i] * 9);
            level.update(0);
            assertEquals(0, level.prizeVisible[i]);
            assertEquals(10 * taken(level), PopyCanvas.score);
            // A second update on the same spot scores nothing more, since the prize is already
            // hidden.
            level.update(0);
            assertEquals(10 * taken(level), PopyCanvas.score);
        }
        assertTrue(level.door.isVisible());
        player.setPosition(level.door.getX(), level.door.getY());
        int result = step(level, 0, 1);
        // Stepping onto the open door hides the player at once; the level reports 5 within 30 more
        // frames.
        assertFalse(player.isVisible());
        for (int i = 0; i < 30 && result != 5; i++) {
            result = step(level, 0, 1);
        }
        assertEquals(5, result);
    }
}
