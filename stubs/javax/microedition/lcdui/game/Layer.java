/*
 * Stand-in for MIDP 2.0's javax.microedition.lcdui.game.Layer, ahead of MicroEmulator's on the
 * classpath. MicroEmulator's Sprite and TiledLayer reach into its own Layer, so the three are
 * replaced together (see Sprite for why). Only the members the game calls.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class Layer {

    private int x;
    private int y;
    private int width;
    private int height;
    private boolean visible = true;

    Layer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isVisible() {
        return visible;
    }

    public abstract void paint(Graphics g);

    // The ARGB pixels of a whole image, row by row, for pixel-level collisions.
    static int[] pixelsOf(Image image) {
        int w = image.getWidth();
        int[] pixels = new int[w * image.getHeight()];
        image.getRGB(pixels, 0, w, 0, 0, w, image.getHeight());
        return pixels;
    }
}
