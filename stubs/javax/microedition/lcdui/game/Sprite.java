/*
 * Stand-in for MIDP 2.0's javax.microedition.lcdui.game.Sprite, ahead of MicroEmulator's on the
 * classpath. MicroEmulator 2.0.4 leaves the reference pixel of a mirrored sprite where it was,
 * while its setRefPixelPosition mirrors it, so a sprite facing left slides a pixel on each call
 * that means to keep it in place; and its pixel-level collision reads frames at the wrong place
 * unless the image is a square grid of frames. Written from the MIDP 2.0 specification, with the
 * two transforms the game uses, TRANS_NONE and TRANS_MIRROR, and only the members it calls.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {

    public static final int TRANS_NONE = 0;
    public static final int TRANS_MIRROR = 2;

    private Image image;
    private int columns;        // frames across the image; frames are numbered row by row
    private int frameCount;
    private int[] sequence;
    private int sequenceIndex;
    private int refX;           // the reference pixel, in the untransformed frame
    private int refY;
    private int collisionX;     // the collision rectangle, in the untransformed frame
    private int collisionY;
    private int collisionWidth;
    private int collisionHeight;
    private int transform = TRANS_NONE;
    private int[] pixels;       // the image's pixels, read at the first pixel-level collision

    /**
     * Unlike MIDP, which throws IllegalArgumentException, this stub rounds down an image that is
     * not a whole grid of frames.
     */
    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(frameWidth, frameHeight);
        this.image = image;
        columns = image.getWidth() / frameWidth;
        frameCount = columns * (image.getHeight() / frameHeight);
        setFrameSequence(null);
        defineCollisionRectangle(0, 0, frameWidth, frameHeight);
    }

    /**
     * Unlike MIDP, this stub accepts an empty sequence or an out-of-range frame number without
     * IllegalArgumentException.
     */
    public void setFrameSequence(int[] sequence) {
        if (sequence == null) {
            sequence = new int[frameCount];
            for (int i = 0; i < frameCount; i++) {
                sequence[i] = i;
            }
        }
        this.sequence = sequence;
        sequenceIndex = 0;
    }

    public void nextFrame() {
        sequenceIndex = (sequenceIndex + 1) % sequence.length;
    }

    public final int getFrame() {
        return sequenceIndex;
    }

    public int getFrameSequenceLength() {
        return sequence.length;
    }

    public void defineReferencePixel(int x, int y) {
        refX = x;
        refY = y;
    }

    // The reference pixel moves with the frame: mirrored, it stands at width - 1 - refX.
    private int transformedRefX() {
        return transform == TRANS_MIRROR ? getWidth() - 1 - refX : refX;
    }

    public int getRefPixelX() {
        return getX() + transformedRefX();
    }

    public int getRefPixelY() {
        return getY() + refY;
    }

    public void setRefPixelPosition(int x, int y) {
        setPosition(x - transformedRefX(), y - refY);
    }

    // The reference pixel keeps its place on the screen.
    public void setTransform(int transform) {
        int x = getRefPixelX();
        int y = getRefPixelY();
        // Unlike MIDP, this stub stores an unknown transform; only drawRegion sees it, and
        // everything else treats it as unmirrored.
        this.transform = transform;
        setRefPixelPosition(x, y);
    }

    public void defineCollisionRectangle(int x, int y, int width, int height) {
        collisionX = x;
        collisionY = y;
        collisionWidth = width;
        collisionHeight = height;
    }

    public final void paint(Graphics g) {
        if (isVisible()) {
            int frame = sequence[sequenceIndex];
            g.drawRegion(image, (frame % columns) * getWidth(), (frame / columns) * getHeight(),
                    getWidth(), getHeight(), transform, getX(), getY(), Graphics.TOP | Graphics.LEFT);
        }
    }

    // The collision rectangle on the screen: left, top, right and bottom (exclusive).
    private int[] collisionBounds() {
        int left = getX() + (transform == TRANS_MIRROR ? getWidth() - collisionX - collisionWidth : collisionX);
        return new int[] {left, getY() + collisionY, left + collisionWidth, getY() + collisionY + collisionHeight};
    }

    // Whether the pixel of the current frame at this place on the screen is not transparent.
    private boolean opaqueAt(int x, int y) {
        if (pixels == null) {
            pixels = pixelsOf(image);
        }
        int frame = sequence[sequenceIndex];
        int localX = transform == TRANS_MIRROR ? getWidth() - 1 - (x - getX()) : x - getX();
        return pixels[((frame / columns) * getHeight() + y - getY()) * image.getWidth()
                + (frame % columns) * getWidth() + localX] >>> 24 != 0;
    }

    // The overlap of the collision rectangle with another rectangle, or null where there is none.
    private int[] overlap(int left, int top, int right, int bottom) {
        int[] b = collisionBounds();
        int[] o = {Math.max(b[0], left), Math.max(b[1], top), Math.min(b[2], right), Math.min(b[3], bottom)};
        return isVisible() && o[0] < o[2] && o[1] < o[3] ? o : null;
    }

    public final boolean collidesWith(Sprite s, boolean pixelLevel) {
        int[] b = s.collisionBounds();
        int[] o = s.isVisible() ? overlap(b[0], b[1], b[2], b[3]) : null;
        if (o == null || !pixelLevel) {
            return o != null;
        }
        for (int y = o[1]; y < o[3]; y++) {
            for (int x = o[0]; x < o[2]; x++) {
                if (opaqueAt(x, y) && s.opaqueAt(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    // A tiled layer's empty cells are transparent.
    public final boolean collidesWith(TiledLayer t, boolean pixelLevel) {
        int[] o = t.isVisible() ? overlap(t.getX(), t.getY(), t.getX() + t.getWidth(), t.getY() + t.getHeight()) : null;
        if (o == null) {
            return false;
        }
        for (int y = o[1]; y < o[3]; y++) {
            for (int x = o[0]; x < o[2]; x++) {
                if (t.opaqueAt(x, y, pixelLevel) && (!pixelLevel || opaqueAt(x, y))) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean collidesWith(Image image, int left, int top, boolean pixelLevel) {
        int[] o = overlap(left, top, left + image.getWidth(), top + image.getHeight());
        if (o == null || !pixelLevel) {
            return o != null;
        }
        int[] imagePixels = pixelsOf(image);
        for (int y = o[1]; y < o[3]; y++) {
            for (int x = o[0]; x < o[2]; x++) {
                if (imagePixels[(y - top) * image.getWidth() + x - left] >>> 24 != 0 && opaqueAt(x, y)) {
                    return true;
                }
            }
        }
        return false;
    }
}
