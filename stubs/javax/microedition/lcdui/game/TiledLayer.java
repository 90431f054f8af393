/*
 * Stand-in for MIDP 2.0's javax.microedition.lcdui.game.TiledLayer, ahead of MicroEmulator's on
 * the classpath (see Sprite for why). Written from the MIDP 2.0 specification, with only the
 * members the game calls: static tiles numbered from 1 row by row across the image, 0 for an
 * empty cell.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledLayer extends Layer {

    private Image image;
    private int tileWidth;
    private int tileHeight;
    private int tileColumns;    // tiles across the image
    private int[][] cells;      // [row][column]
    private int[] pixels;       // the image's pixels, read at the first pixel-level collision

    /**
     * Unlike MIDP, sizes below 1 or an image that is not a whole grid of tiles raise no
     * IllegalArgumentException here.
     */
    public TiledLayer(int columns, int rows, Image image, int tileWidth, int tileHeight) {
        super(columns * tileWidth, rows * tileHeight);
        this.image = image;
        this.tileWidth = tileWidth;
        this.tileHeight = tileHeight;
        tileColumns = image.getWidth() / tileWidth;
        cells = new int[rows][columns];
    }

    public void fillCells(int column, int row, int numColumns, int numRows, int tileIndex) {
        for (int r = row; r < row + numRows; r++) {
            for (int c = column; c < column + numColumns; c++) {
                cells[r][c] = tileIndex;
            }
        }
    }

    public final void paint(Graphics g) {
        for (int r = 0; isVisible() && r < cells.length; r++) {
            for (int c = 0; c < cells[r].length; c++) {
                int tile = cells[r][c] - 1;
                if (tile >= 0) {
                    g.drawRegion(image, (tile % tileColumns) * tileWidth, (tile / tileColumns) * tileHeight,
                            tileWidth, tileHeight, Sprite.TRANS_NONE, getX() + c * tileWidth,
                            getY() + r * tileHeight, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    // Whether the place on the screen, inside the layer, is in a filled cell and, at pixel level,
    // on a pixel of its tile that is not transparent.
    boolean opaqueAt(int x, int y, boolean pixelLevel) {
        int tile = cells[(y - getY()) / tileHeight][(x - getX()) / tileWidth] - 1;
        if (tile < 0 || !pixelLevel) {
            return tile >= 0;
        }
        if (pixels == null) {
            pixels = pixelsOf(image);
        }
        return pixels[((tile / tileColumns) * tileHeight + (y - getY()) % tileHeight) * image.getWidth()
                + (tile % tileColumns) * tileWidth + (x - getX()) % tileWidth] >>> 24 != 0;
    }
}
