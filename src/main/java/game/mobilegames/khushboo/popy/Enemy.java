package game.mobilegames.khushboo.popy;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An enemy of a level. It moves along one axis, by speed pixels each time it is drawn. Without a
 * Random it patrols range pixels from its start and turns round at each end; with one it flies
 * straight on, and once out of sight starts again from its start at a new height.
 */
public final class Enemy extends Sprite {

    //its place along the axis it moves on; Level puts it back to the start when the player dies
    public int posX;

    //true if it moves along y, false if along x
    private boolean vertical;

    //the x (moving along y) or y (moving along x) it moves at
    private int line;

    //the line it is made with, and the highest height of a flyer
    private int top;

    /**
     * The place along its axis where it begins, and where a flyer starts again once out of sight.
     */
    private int start;

    private int speed;

    //true while it moves right or down
    private boolean forward;

    //the ends of its patrol
    private int lowEnd;
    private int highEnd;

    //picks a flyer's height each time it starts again; null for a patrol
    private Random random;

    //the lowest height of a flyer; it flies between top and this
    private int lowest;

    public Enemy(boolean vertical, int line, int start, int range, int speed, boolean forward,
            Image image, int frameWidth, int frameHeight, Random random, int lowest) {
        super(image, frameWidth, frameHeight);
        this.vertical = vertical;
        this.line = line;
        top = line;
        this.start = start;
        this.speed = speed;
        this.forward = forward;
        this.random = random;
        this.lowest = lowest;
        // A forward patrol runs from start to start + range and a backward one from start - range
        // to start; e.g. start 50 and range 30 give 50 to 80 forward, or 20 to 50 backward.
        lowEnd = forward ? start : start - range;
        highEnd = lowEnd + range;
        posX = start;
        // Needs line, posX and forward set first, so it shows at its start, facing its way, before
        // the first draw.
        place();
    }

    /* Moves it one step, steps its animation and paints it
     */
    public final void draw(Graphics g) {
        if (random == null) {
            posX += forward ? speed : -speed;
            // Clamps to the end reached, so a speed that does not divide range never carries it
            // past an end.
            if (posX >= highEnd) {
                posX = highEnd;
                forward = false;
            } else if (posX <= lowEnd) {
                posX = lowEnd;
                forward = true;
            }
        } else if (forward ? posX > PopyCanvas.screenWidth + getWidth() : posX < -getWidth()) {
            //out of sight since the last draw: start again at a new height
            posX = start;
            // The bound is lowest - top + 1 so lowest itself can be picked; lowest must be at
            // least top or nextInt throws.
            line = top + random.nextInt(lowest - top + 1);
        } else {
            posX += forward ? speed : -speed;
        }
        nextFrame();
        place();
        paint(g);
    }

    /* Draws it as draw() does and, while the player lives, moves it one pixel toward the
     * player's height
     */
    public final void drawWithPlayer(Graphics g, Player2 player) {
        if (player.state != Player2.DIE) {
            // It only follows between top and lowest, one pixel per draw.
            if (player.getY() > line && line < lowest) {
                line++;
            } else if (player.getY() < line && line > top) {
                line--;
            }
        }
        draw(g);
    }

    private void place() {
        if (vertical) {
            setPosition(line, posX);
        } else {
            // Only an enemy moving along x is mirrored, so its image faces the way it moves.
            setTransform(forward ? Sprite.TRANS_NONE : Sprite.TRANS_MIRROR);
            setPosition(posX, line);
        }
    }
}
