package game.mobilegames.khushboo.popy;

import javax.microedition.lcdui.Graphics;

/**
 * The screen buffer that PopyCanvas hands to Level and Sound: the canvas's off-screen graphics
 * and its size. Sound reports its media errors through handleException().
 */
public final class Game {

    /**
     * Kept as handed in; nothing in this class changes them.
     */
    private Graphics graphics;
    private int width;
    private int height;

    public Game(Graphics graphics, int width, int height) {
        this.graphics = graphics;
        this.width = width;
        this.height = height;
    }

    /**
     * Only prints the error; nothing is rethrown.
     */
    public final void handleException(Exception e) {
        System.out.println(" caught in game : " + e);
    }
}
