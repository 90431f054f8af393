/*
 * Drives name entry and the high-score table through the canvas's state field: a game over leads
 * from state 6 to name entry (17), where keypad keys build a six-character name, and then to the
 * table (16). The canvas's name buffer and table arrays are read by reflection, and a restart
 * checks what the record store kept.
 */
package game.mobilegames.khushboo.popy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** High scores with keypad name entry, job 7 of shared/JOBS.md. */
public class HighScoreTest extends Phone {

    @Test
    public void aHighScoreIsNamedAndListedInOrderAcrossARestartAndALowerOneIsNot() throws Exception {
        toMenu();
        gameOver(120);
        key(LEFT_SOFT);
        waitFor("name entry", () -> state() == 17);
        key(RIGHT_SOFT);
        assertEquals(17, state());
        for (int k : new int[] {'2', '2', '1', '9'}) {
            key(k);
        }
        // Keys 2, 2 cycle A to B, key 1 starts a new character at '-', and 9 gives W; the buffer
        // keeps all six places, padded with spaces.
        waitFor("the name", () -> "B-W   ".equals(new String((char[]) get(canvas, "nameChars"))));
        key(RIGHT_SOFT);
        waitFor("the table", () -> state() == 16);
        assertArrayEquals(new String[] {"B-W   ", "XXXXXX", "XXXXXX", "XXXXXX", "XXXXXX"},
                (String[]) get(canvas, "highScoreNames"));
        assertArrayEquals(new int[] {120, 0, 0, 0, 0}, (int[]) get(canvas, "highScoreValues"));

        key(RIGHT_SOFT);
        ((int[]) get(canvas, "highScoreValues"))[4] = 10;
        gameOver(5);
        key(LEFT_SOFT);
        waitFor("the table", () -> state() == 16);
        key(RIGHT_SOFT);

        restart();
        choose(HIGH_SCORES);
        assertEquals(16, state());
        // After the restart the table is read back from the record store, so the last value is 0
        // again: the 10 set in memory was never stored.
        assertEquals("B-W   ", ((String[]) get(canvas, "highScoreNames"))[0]);
        assertArrayEquals(new int[] {120, 0, 0, 0, 0}, (int[]) get(canvas, "highScoreValues"));
    }

    @Test
    public void theKeypadCyclesLettersDigitsAndSigns() throws Exception {
        toMenu();
        gameOver(0);
        key(LEFT_SOFT);
        waitFor("name entry", () -> state() == 17);
        assertEquals("A", type('2'));
        assertEquals("C", type('2', '2', '2'));
        assertEquals("2", type('2', '2', '2', '2'));
        assertEquals("A", type('2', '2', '2', '2', '2'));
        assertEquals("S", type('7', '7', '7', '7'));
        assertEquals("7", type('7', '7', '7', '7', '7'));
        assertEquals("P", type('7', '7', '7', '7', '7', '7'));
        assertEquals("V", type('8', '8', '8'));
        assertEquals("8", type('8', '8', '8', '8'));
        assertEquals("Z", type('9', '9', '9', '9'));
        assertEquals("9", type('9', '9', '9', '9', '9'));
        assertEquals("W", type('9', '9', '9', '9', '9', '9'));
        assertEquals("-", type('1'));
        assertEquals("_", type('1', '1'));
        assertEquals("+", type('1', '1', '1'));
        assertEquals(":", type('1', '1', '1', '1'));
        assertEquals("?", type('1', '1', '1', '1', '1'));
        assertEquals("-", type('1', '1', '1', '1', '1', '1'));
        assertEquals("B-W", type('2', '2', '1', '9'));
        assertEquals("A", type('2', '3', -8));
        // Seven keys give six letters: the name holds six characters, so the final key 8 is
        // dropped.
        assertEquals("ADGJMP", type('2', '3', '4', '5', '6', '7', '8'));
    }

    // Clears the name with the clear key, then types the keys
    private String type(int... keys) {
        // Six presses of the clear key (-8) empty even a full name left by the previous call; keys
        // go straight to canvas.keyReleased, so no game frame is awaited between them.
        for (int i = 0; i < 6; i++) {
            canvas.keyReleased(-8);
        }
        for (int k : keys) {
            canvas.keyReleased(k);
        }
        return new String((char[]) get(canvas, "nameChars"), 0, (Integer) get(canvas, "nameLength"));
    }
}
