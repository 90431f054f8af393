/*
 * Builds and runs one stage of a platform game. loadLevel maps the level number (1 to 18) onto one
 * of seven layouts held in levelType. It fills three 30x30 tiled layers (bricks, vines, ropes) of
 * 8x9-pixel tiles from coordinate tables, and creates the prizes, a fresh player and a hidden door
 * sprite. spawnEnemies then builds the enemy array for that level and places the door, which is
 * why it must run after loadLevel. update moves the player, detects enemy hits and door entry, and
 * returns a state number for the caller; paint draws the scene. The static nextState is shared by
 * every instance and is reset to 3 whenever a level is set.
 */
package game.mobilegames.khushboo.popy;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Every grid coordinate in the tables below is a tile column or row; the code turns it into pixels
 * by multiplying by 8 horizontally and 9 vertically, matching the 8x9 cells of the tiled layers
 * and the prize placement in paint.
 */
public final class Level {

    /**
     * Y position the player is put back to by update after a death, always together with x 6; 216
     * equals 24 tile rows of 9 pixels.
     */
    private int startY = 216;

    //player object
    private Player2 player;

    //object of sound class 
    Sound sound;

    /* stores level value
     */
    private int level;

    //Keeps the number of prizes in a level
    int prizeCount;

    //stores the next game state for the Game
    private static int nextState;

    private static int spareCount = 8;

    private static int bonusCount = 9;


    /**
     * Created once on the first load and kept for later setLevel calls; each load clears all 900
     * cells to 0 before drawing the new platforms, so nothing from the previous level survives.
     */
    public TiledLayer bricks;

    /**
     * Holds only vertical strips of tile 1, one strip per entry in the vine tables for the current
     * levelType.
     */
    public TiledLayer vines;

    /**
     * Holds horizontal runs built from three tiles (1, 2 and 3) placed from the rope tables for
     * the current levelType.
     */
    public TiledLayer ropes;

    /**
     * Uses 22x35 frames played through doorFrames; loadLevel hides it, and paint and update only
     * draw it or test entry into it while it is visible.
     */
    Sprite door;

    /**
     * Null for level 1 and sized 2 to 13 elsewhere; the slot order matters, because update moves
     * specific slots by index after a death on levels 6, 12, 13, 17 and 18.
     */
    private Enemy enemies[];

    /**
     * Index of the first enemy found touching the living player in update; on levels 4, 5, 9 and
     * 11 the dead player is glued to this enemy's position.
     */
    private int hitEnemy;

    //Array for door's animation 
    private static int doorFrames[] = {0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5,
                                6, 6, 7, 7, 8, 8, 0, 0};

    //array of values specifying number of prizes for each level
    private int[] prizeCounts = {27, 22, 28, 21, 26, 29, 32, 27, 21, 22, 26,
                     28, 29, 32, 27, 22, 28, 32};

    //The prize image
    private Image prizeImage;

    //The explosion image
    private Image explosionImage;

    //Array of values defining number of iterations for explosion occuring when player crosses the prize
    int[] explosionTimers;

    //Two dimension array defining columns' numbers where some prizes can occur in different levels 
    int[][] prizeColumns = {{16, 18, 20, 22, 14, 14, 14, 14, 6, 8, 16, 18, 20, 22,
                 4, 6, 15, 17, 19, 21, 23, 25, 4, 6, 8, 10, 3},

                {16, 18, 20, 22, 24, 26, 3, 5, 3, 5, 10, 12, 16, 18,
                 3, 5, 25, 25, 9, 11, 18, 20},

                {5, 7, 10, 12, 15, 17, 19, 4, 8, 15, 19, 10,
                 13, 5, 17, 4, 6, 8, 10, 12, 14, 16, 18, 27, 24, 27, 24, 26},

                {4, 6, 12, 14, 16, 18, 20, 22, 24, 5, 7, 12,
                 14, 20, 22, 24, 20, 22, 24, 3, 3},

                {4, 6, 11, 13, 15, 17, 19, 22, 24, 26, 12, 14,
                 16, 18, 18, 10, 12, 14, 16, 18, 20, 22, 24, 5, 14, 23},

                {10, 12, 14, 16, 21, 23, 25, 1, 3, 5, 1, 3,
                 5, 1, 3, 5, 22, 24, 26, 22, 24, 26, 22, 24, 26, 10, 12, 13, 15},

                {2, 6, 8, 12, 14, 18, 20, 24, 6, 10, 12, 16,
                 18, 22, 24, 4, 4, 8, 10, 14, 16, 20, 22, 4,
                 6, 10, 12, 16, 18, 22, 24, 4}
        };

    /* Two dimensional array defining row numbers for each prize in different levels 
     * to be accessed in level wise and prize wise
     * Each of the cell in X axis with the same index
     * defines both the prize column and prize row for Xth prize for a level
     */
    int[][] prizeRows = {{2, 2, 2, 2, 5, 7, 9, 11, 14, 14, 18, 18, 18, 18,
                 26, 26, 26, 26, 26, 26, 26, 26,
                 6, 6, 6, 6, 21},

                {26, 26, 26, 26, 26, 26, 10, 10,
                 16, 16, 21, 21, 11, 11, 3, 3, 8, 16,
                 26, 26, 21, 21},

                {26, 26, 26, 26, 26, 26, 26, 20, 20, 20, 20, 14, 14,
                 8, 8, 3, 3, 3, 3, 3, 3, 3, 3, 8, 13, 18, 26, 26},

                {26, 26, 26, 26, 26, 26, 26, 26, 26, 12, 12, 19, 19,
                 14, 14, 14, 21, 21, 21, 5, 19},

                {26, 26, 26, 26, 26, 26, 26, 26, 26, 26, 21, 21, 21,
                 21, 16, 16, 16, 16, 16, 16, 16, 16, 16, 9, 9, 9},

                {26, 26, 26, 26, 26, 26, 26, 20, 20, 20, 13, 13, 13,
                 6, 6, 6, 6, 6, 6, 13, 13, 13, 20, 20, 20, 21, 21, 11, 11},

                {6, 6, 6, 6, 6, 6, 6, 6, 11, 11, 11, 11, 11, 11, 11, 11,
                 16, 16, 16, 16, 16, 16, 16, 16, 21, 21, 21, 21, 21, 21,
                 21, 21, 21}
        };

     /* Two dimensional array defining frame numbers for each prize 
     * in different levels to be accessed in level wise and prize wise
     * Each of the cell in X axis with the same index
     * defines both the prize column, prize row and prize frame number for X th prize for a level
     */
    private int[][] prizeFrames = {{0, 0, 0, 0, 3, 3, 3, 3, 5, 5, 2,
                    2, 2, 2, 4, 4, 0, 0, 0, 0, 0,
                    0, 5, 5, 5, 5, 2},

                {1, 1, 1, 1, 1, 1, 0, 0, 3, 3, 4,
                 4, 5, 5, 2, 2, 2, 0, 0, 0, 3, 3},

                {2, 2, 2, 2, 2, 2, 2, 1, 1, 5, 5, 4, 4, 3, 3, 2,
                 2, 2, 2, 2, 2, 2, 2, 5, 2, 1, 2, 2},

                {5, 5, 5, 5, 5, 5, 5, 5, 5, 1, 1, 2, 2, 3, 3, 3,
                 4, 4, 4, 3, 2},

                {5, 5, 1, 1, 1, 1, 1, 2, 2, 2, 4, 4, 4, 4, 3,
                 3, 3, 3, 3, 3, 3, 3, 3, 2, 0, 1},

                {5, 5, 5, 5, 1, 1, 1, 0, 0, 0, 1, 1, 1, 2, 2, 2, 4,
                 4, 4, 0, 0, 0, 3, 3, 3, 1, 1, 5, 5},

                {5, 4, 4, 3, 3, 2, 2, 1, 0, 1, 1, 5, 5, 4, 4, 1, 1, 2,
                 2, 0, 0, 3, 3, 1, 1, 2, 2, 3, 3, 4, 4, 4}
        };

    /**
     * Starting column of each vine, one row per levelType; entry i here, in vineY and in
     * vineLengths describes the same vine, and buildVines takes its loop bound from vineLengths,
     * so the three rows of one type must have equal lengths.
     */
    private int vineX[][] = {{12, 1, 26}, {6, 8, 14, 23}, {1, 22, 9, 14, 6,
                  17, 15, 8}, {1, 9, 17, 27}, {1, 9, 20, 27}, {7, 19},
                 {1, 27}
        };

    /**
     * Top tile row of each vine; the vine grows downward from here, so row plus length must stay
     * at or below 30 or TiledLayer.fillCells throws and loadLevel stops in its catch.
     */
    private int vineY[][] = {{14, 8, 4}, {23, 5, 13, 10}, {5, 5, 22, 22, 16,
                  16, 10, 10}, {7, 7, 16, 16}, {4, 23, 23, 4}, {5, 5},
                 {4, 4}
        };

    /**
     * Vine height in tiles; for levelType 0 the first vine starts at column 12, row 14 and is 14
     * cells long, filling rows 14 to 27 just above the floor row 28.
     */
    private int vineLengths[][] = {{14, 15, 16}, {5, 18, 15, 13}, {23, 23, 6,
                    6, 6, 6, 6, 6}, {14, 21, 7, 12}, {24, 5, 5, 24},
                   {23, 23}, {24, 24}
        };


    /**
     * Starting column of each rope piece, three per levelType; type 0 is all zeros, and with width
     * 0 fillCells places no cells, so layouts 1, 8 and 15 get no rope.
     */
    private int ropeX[][] = {{0, 0, 0}, {9, 10, 24}, {23, 24, 28}, {10, 11, 21},
                 {2, 3, 26},{0,1,23},{1,2,27}};

    /**
     * Tile row of each rope piece; all three pieces of one type share the same row so they form
     * one line.
     */
    int ropeY[][] = {{0, 0, 0}, {5, 5, 5}, {5, 5, 5}, {7, 7, 7}, {4, 4, 4},
                 {4, 4, 4}, {4, 4, 4}
                };

    /**
     * Width in tiles of each piece: 1 for each end and a run in the middle; for levelType 1 this
     * puts tile 1 at column 9, tile 2 on columns 10 to 23 (14 cells) and tile 3 at column 24 on
     * row 5.
     */
    private int ropeLengths[][] = {{0, 0, 0}, {1, 14, 1}, {1, 4, 1}, {1, 10, 1},
                   {1, 23, 1}, {1, 22, 1}, {1, 25, 1}
        };

    /**
     * Tile index placed by each piece, so the left end, the middle run and the right end of every
     * rope use tiles 1, 2 and 3 in that order.
     */
    private int ropeTiles[][] = {{0, 0, 0}, {1, 2, 3}, {1, 2, 3}, {1, 2, 3},
                 {1, 2, 3},  {1, 2, 3}, {1, 2, 3}
        };

    /**
     * One flag per prize, all set to 1 by loadPrizes; paint draws a prize only while its flag is
     * 1.
     */
    int[] prizeVisible;

    //image for displaying lives in a level
    private Image lifeImage;

    //Image of the ground in a level
    private Image groundImage;

    //mirror image of groundimage
    private Image groundMirror;

    //defines level type
    int levelType;

    /**
     * Sets nextState back to 3, stores the level and builds it at once; loadLevel has to come
     * first because spawnEnemies positions the door sprite that loadLevel creates.
     */
    public Level(int level, Game game, Sound s) {
        nextState = 3;
        this.level = level;
        sound = s;
        loadLevel();
        spawnEnemies();
    }

    /**
     * Builds nothing: player, door and the layers stay unset until setLevel is called, and paint
     * and update both use them, so setLevel must be called before either.
     */
    public Level(Game game, Sound sound) {
        nextState = 3;
        this.sound = sound;
    }

    /* args:
    int:value to be set for level
    @desc: 
    Sets the level and loads it
     */
    public final void setLevel(int level) {

        // Reuses the existing bricks, vines and ropes layers if they already exist, but always
        // creates a new player and door, so any state held in the previous player is dropped.
        nextState = 3;
        this.level = level;
        loadLevel();
        spawnEnemies();
    }

    /* args:
    Graphics object
    @desc: 
    Paints the level on the Graphics object passed
     */
    public final void paint(Graphics g) {
        // Any exception thrown while drawing ends the rest of this frame's drawing and is ignored
        // by the empty catch at the end.
        try {
            // The seven colour groups use the same level groups that loadLevel maps to levelType 0
            // to 6; a level outside 1 to 18 matches no case and keeps whatever colour the Graphics
            // object already had.
            switch (level) {

            //for level no to 1 or 8 or 15
            case 1:
            case 8:
            case 15:
                g.setColor(155, 205, 255);
                break;
            case 2:
            case 10:
            case 16:
                g.setColor(94, 174, 255);
                break;
            case 3:
            case 12:
            case 17:
                g.setColor(47, 151, 255);
                break;
            case 4:
            case 9:
                g.setColor(89, 172, 255);
                break;
            case 5:
            case 11:
                g.setColor(0, 87, 174);
                break;
            case 6:
            case 13:
                g.setColor(0, 46, 91);
                break;
            case 7:
            case 14:
            case 18:
                g.setColor(0, 0, 74);
                break;
            }

            //Draws back ground of the level 
            g.fillRect(0, 0, PopyCanvas.screenWidth, (PopyCanvas.screenHeight - 65));
            // The ground image is bottom-anchored at y 252, which is where brick row 28 (28 x 9)
            // begins, so it sits on the floor row; its mirrored copy is right-anchored at the
            // screen's right edge.
            g.drawImage(groundImage, 0, 252, Graphics.BOTTOM | Graphics.LEFT);
            g.drawImage(groundMirror, PopyCanvas.screenWidth, 252, Graphics.BOTTOM | Graphics.RIGHT);
            // The dark green band covers the bottom 65 pixels left out of the sky rectangle above.
            g.setColor(0, 98, 0);
            g.fillRect(0, PopyCanvas.screenHeight - 65, PopyCanvas.screenWidth, 65);

            /* Calls the different methods for painting the bricks,vines and rope
             * so as to add them to the Graphics
             */
            bricks.paint(g);
            // Layers are drawn in the order bricks, vines, ropes, so ropes cover vines and vines
            // cover bricks where they overlap.
            vines.paint(g);
            ropes.paint(g);

            //Loop for painting the prizes corresponding to the current level
            for (int i = 0; i < prizeCount; i++) {
                // A prize at column c and row r gets a 12x14 clip at (c*8, r*9); the strip image
                // is shifted left by frame*12 so only that frame shows. For example, column 14,
                // row 5, frame 3 clips at (112, 45) and draws the image at x 76, exposing pixels
                // 36 to 47 of the strip.
                if (prizeVisible[i] == 1) {
                    //puts clip on corresponding prize
                    g.setClip(prizeColumns[levelType][i] << 3, prizeRows[levelType][i] * 9, 12, 14);
                    //prize over the clip is drawn
                    g.drawImage(prizeImage, (prizeColumns[levelType][i] << 3) - prizeFrames[levelType][i] * 12, prizeRows[levelType][i] * 9, Graphics.TOP | Graphics.LEFT);
                    //clip is removed as for full screen
                    g.setClip(0, 0, PopyCanvas.screenWidth, PopyCanvas.screenHeight);
                }
                // A timer of -1 means no explosion; any other value is used as the frame index
                // into the explosion strip with the same clip trick and is lowered by one on every
                // paint. A value of 2 therefore shows frames 2, 1 and 0 over three paints, then
                // reaches -1 and stops.
                if (explosionTimers[i] != -1) {
                    //puts clip on corresponding prize which has once vanished
                    g.setClip(prizeColumns[levelType][i] << 3, prizeRows[levelType][i] * 9, 12, 14);
                    //explosion is added to the graphics
                    g.drawImage(explosionImage, (prizeColumns[levelType][i] << 3) - explosionTimers[i] * 12, prizeRows[levelType][i] * 9, Graphics.TOP | Graphics.LEFT);
                    //decrementing the explosion timers
                    explosionTimers[i]--;
                    //clip is removed as for full screen
                    g.setClip(0, 0, PopyCanvas.screenWidth, PopyCanvas.screenHeight);
                }
            }
            // Leaves the full-screen clip in place for the door, the enemies, the player and the
            // lives, whatever the loop above did.
            g.setClip(0, 0, PopyCanvas.screenWidth, PopyCanvas.screenHeight);
            //if door is visible then paint it on the Graphics object
            if (door.isVisible()) {
                door.paint(g);
            }

            //if not null then Enemies are to be painted on the Graphics object
            if (enemies != null) {
                // A null array (level 1) skips this loop; a null slot inside the array throws here
                // and ends the frame's drawing through the catch.
                for (int i = 0; i < enemies.length; i++) {

                    //on levels 4, 5, 9 and 11 the enemies are drawn together with the player
                    if (level == 4 || level == 5||level==9|| level == 11) {
                        // These four levels hand the player to each enemy while drawing; on the
                        // same levels update moves the dead player along with the enemy that hit
                        // it.
                        enemies[i].drawWithPlayer(g, player);
                    } else {
                        enemies[i].draw(g);
                    }
                }
            }
            //player is painted on Graphics manually by calling paint on Player object received
            player.paint(g);

            //Drawing of lives on the bottom of the level corresponding to remaining lives
            for (int i = 0; i < PopyCanvas.lives; i++) {
                // Lives are laid out three per row, 23 pixels apart across and 21 pixels apart
                // down; life index 4 is drawn at (188, 293).
                g.drawImage(lifeImage, 165 + (i % 3) * 23, 272 + (i / 3) * 21, 0);
            }

        } catch (Exception e) {
            // Drawing errors are dropped silently, so a failed frame simply shows whatever was
            // already drawn.
            ;
        }
    }

    /* Args:
     * the game action
     * @desc:
     * Updates the Player position and enemy positions
     * and gives signals to the game for further changes
     * such as particular level clear of particular level failure
     * of any particular action by Player
     * return the next game state
     */
    public final int update(int gameAction) {
        // Only a player that is not already dying can be hit; the scan stops at the first
        // colliding enemy, so at most one hit is counted per update.
        if (enemies != null) {
            for (int i = 0; i < enemies.length; i++) {
                //if the living Player sprite collides with any enemy
                if (player.collidesWith(enemies[i], true) && player.state != Player2.DIE) {

                    //sound is played
                    sound.stopSound();
                    // The current sound is stopped first so the hit sound replaces it rather than
                    // overlapping.
                    sound.playSound(Sound.ENEMYMEET);
                    //player is set dead
                    player.die();
                    // Remembered so the death branch below can follow this enemy on levels 4, 5, 9
                    // and 11.
                    hitEnemy = i;
                    break;

                }
            }
        }
        // Exceptions from the door handling are printed and then ignored, and the death and
        // movement logic below still runs.
        try {
            //the player entering the visible door finishes the level
            if (door.isVisible()) {
                // The true flag makes Sprite.collidesWith test at pixel level. Hiding the player
                // is what starts the closing sequence: the player stays hidden, so the branch
                // below runs again on every later update.
                if (player.collidesWith(door, true)) {
                    player.setVisible(false);
                }
                //door closing animation, then the level is complete
                if (level<18 && !player.isVisible()) {
                    // The sound is stopped and restarted on every update while the door closes,
                    // not only once.
                    sound.stopSound();
                    sound.playSound(Sound.WELCOME);
                    // setFrameSequence left the door at sequence index 0, and nextFrame wraps
                    // around, so the 20th call brings getFrame back to 0; on the way the 20-entry
                    // doorFrames shows frames 0 to 8 twice each, then frame 0.
                    door.nextFrame();
                    // getFrame returns the position in the frame sequence, not the raw image
                    // frame, so this matches only after the full sequence has wrapped and not on
                    // the first or second entry, even though both also show image frame 0.
                    if (door.getFrame() == 0) {
                        nextState = 5;
                    }
                    // Returning here skips the death and movement logic for the rest of the door
                    // sequence.
                    return nextState;
                } else  if(level==18&&!player.isVisible()){
                    sound.stopSound();
                    sound.playSound(Sound.WELCOME);
                    door.nextFrame();
                    if (door.getFrame() == 0) {
                        // The save is written with score 0, 6 lives and level 1, so a later load
                        // starts a new game; the score is then restored in memory. A score of
                        // 1500, for example, is saved as 0 while PopyCanvas.score reads 1500 again
                        // afterwards.
                        int tempScore = PopyCanvas.score;
                        PopyCanvas.score = 0;
                        PopyCanvas.lives = 6;

                        PopyCanvas.level = 1;
                        PopyCanvas.saveGame();
                        PopyCanvas.score = tempScore;
                        // Set in the static field, so later updates keep returning 11 while the
                        // hidden player keeps this branch running.
                        nextState = 11;
                        sound.stopSound();
                        sound.playSound(Sound.MGSONG);
                    }
                    return nextState;
                }
            }
        } catch (Exception e) {
            // The exception is only printed; control falls through to the death and movement
            // handling below.
            System.out.println("a" + e);
        }

        //If Player is dead
        if (player.state == Player2.DIE) {
            //on levels 4, 5, 9 and 11 the player follows the enemy that hit it until it leaves the screen
            if (level == 4 || level == 5||level ==9||level == 11) {
                // hitEnemy is still valid here because these four levels always have an enemy
                // array, and the index was set when the player died.
                player.setPosition(enemies[hitEnemy].getX(), enemies[hitEnemy].getY());
                // The player is reset once it has been carried more than 18 pixels past the left
                // edge or more than 6 pixels past the right edge.
                if (player.getX() < -18 || player.getX() > PopyCanvas.screenWidth + 6) {
                    // A count of exactly 0 still allows another try; only a negative count ends
                    // the game.
                    if (PopyCanvas.lives >= 0) {

                        // Leaving the DIE state lets the next update pass gameAction to
                        // player.update again.
                        player.state = 0;
                        player.setPosition(6, startY);
                        // Returns 12 directly without storing it in nextState, so the static field
                        // keeps its earlier value for the following updates.
                        return 12;
                    } else {
                        // Stored in the static field, so every later update returns 6 unless
                        // something changes it.
                        nextState = 6;
                        sound.stopSound();
                        sound.playSound(Sound.MGSONG);
                    }
                }
            } else {
                //plays the death animation
                player.nextFrame();
                // Waits until the death animation reaches the last index of the player's frame
                // sequence before doing the respawn work, so the animation plays to its end first.
                if (player.getFrame() == player.getFrameSequenceLength() - 1) {
                    // On levels 12 and 17, enemies[2] is put back at screenWidth - 15, the same
                    // value passed as its third constructor argument in spawnEnemies.
                    if (level == 12) {
                        enemies[2].posX = PopyCanvas.screenWidth - 15;
                    }
                    // On level 17, enemies[3] also returns to 39, which matches its third
                    // constructor argument.
                    if (level == 17) {
                        enemies[2].posX = PopyCanvas.screenWidth - 15;
                        enemies[3].posX = 39;
                    }
                    // On levels 6 and 13, enemies[0] goes back to 39 (its third constructor
                    // argument) and enemies[2] to screenWidth - 25, five pixels right of the
                    // screenWidth - 30 it was created with.
                    if (level == 6 || level == 13) {
                        enemies[0].posX = 39;
                        enemies[2].posX = PopyCanvas.screenWidth - 25;
                    }
                    // Level 18 has 13 enemies, so index 12 is the last slot, created with
                    // screenWidth - 30 and moved back here to screenWidth - 25.
                    if (level == 18) {
                        enemies[12].posX = PopyCanvas.screenWidth - 25;
                    }
                    //no of lives is counted
                    //if still positive i.e player still has lives
                    if (PopyCanvas.lives >= 0) {
                        //Player is set alive
                        player.state = 0;
                        // Same restart point as in the follow-the-enemy branch: x 6 and startY.
                        player.setPosition(6, startY);
                        return 12;
                    } else {
                        //level is failed
                        nextState = 6;
                        // The game-over music starts once the lives count has gone below 0.
                        sound.stopSound();
                        sound.playSound(Sound.MGSONG);
                    }
                }
            }
        } else {
            //if still player is alive
            //then move it according to the game action
            player.update(gameAction);
        }
        // Returns 3 from loading unless an earlier update stored 5, 6 or 11 in the static field.
        return nextState;
    }

    /**
     * Draws the vines for the current levelType, so it must run after loadLevel has set levelType.
     */
    private void buildVines() {

        // The layer is made only once; if the image fails to load, vines stays null, the next line
        // throws, and loadLevel's outer catch ends the load early.
        if (vines == null) {
            try {
                Image image = Image.createImage("/vines.png");
                vines = new TiledLayer(30, 30, image, 8, 9);
            } catch (Exception e) {
            }
        }

        // Clears every cell because the layer is reused across levels and still holds the previous
        // layout.
        vines.fillCells(0, 0, 30, 30, 0);

        // Each vine fills a column one tile wide and vineLengths tall with tile 1, starting at
        // (vineX, vineY).
        for (int i = 0; i < vineLengths[levelType].length; i++) {
            vines.fillCells(vineX[levelType][i], vineY[levelType][i], 1, vineLengths[levelType][i], 1);
        }
    }

    // Loads the prizes
    private void loadPrizes(int level) {
        // The prize strip and the explosion strip are loaded again on every call; if anything
        // throws, the error is printed and the arrays may be left as they were for the previous
        // level.
        try {
            prizeImage = Image.createImage("/prize.png");
            // Indexed by level - 1, so levels 1 to 18 are valid; the count for a level must not
            // exceed the length of its levelType row in prizeColumns, prizeRows and prizeFrames,
            // which paint indexes up to prizeCount - 1. Level 7, for example, gives 32 against 32
            // columns for type 6.
            prizeCount = prizeCounts[level - 1];
            prizeVisible = new int[prizeCount];
            explosionTimers = new int[prizeCount];
            for (int i = 0; i < prizeCount; i++) {
                prizeVisible[i] = 1;
                // -1 marks that no explosion is playing for this prize.
                explosionTimers[i] = -1;

            }
            explosionImage = Image.createImage("/explod.png");
        } catch (Exception e) {
            System.out.println(" caught in creating prizes" + e);
        }
    }

    /**
     * Like buildVines, this depends on levelType being set and reuses one layer across levels.
     */
    private void buildRopes() {

        if (ropes == null) {
            try {
                Image image = Image.createImage("/rope.png");
                ropes = new TiledLayer(30, 30, image, 8, 9);
            } catch (Exception e) {
            }
        }

        // Clears the whole grid, so a layout without ropes (type 0) ends up with no rope cells at
        // all.
        ropes.fillCells(0, 0, 30, 30, 0);

        // Each piece fills one row, ropeLengths wide, with its own tile, starting at (ropeX,
        // ropeY).
        for (int i = 0; i < ropeLengths[levelType].length; i++) {
            ropes.fillCells(ropeX[levelType][i], ropeY[levelType][i], ropeLengths[levelType][i], 1, ropeTiles[levelType][i]);
        }
    }

    /**
     * Rebuilds everything except the enemies. A failure at any step is swallowed by the outer
     * catch and skips all later steps, including loadPrizes.
     */
    private void loadLevel() {
        // init the player
        try {
            // A new player is made on every load with 25x30 frames and a reference back to this
            // Level.
            Image image = Image.createImage("/player3.png");
            player = new Player2(image, 25, 30, this);
            // The door image is cut into 22x35 frames.
            Image doorimage = Image.createImage("/door1.png");
            door = new Sprite(doorimage, 22, 35);
            // Setting the sequence also resets the door to sequence index 0, which update relies
            // on when it counts the closing animation back round to 0.
            door.setFrameSequence(doorFrames);
            door.setVisible(false);

            lifeImage = Image.createImage("/life.png");
            try {
                // Every case loads the same ground image and its mirror; the cases differ only in
                // levelType. A level outside 1 to 18 leaves levelType at its previous value, or 0
                // for a new instance.
                switch (level) {
                case 1:
                case 8:
                case 15:
                    levelType = 0;
                    groundImage = Image.createImage("/ground.png");
                    // Sprite.TRANS_MIRROR flips the ground image left to right, so the copy drawn
                    // on the right side of the screen faces the other way.
                    groundMirror = Image.createImage(groundImage, 0, 0, groundImage.getWidth(), groundImage.getHeight(), Sprite.TRANS_MIRROR); 
                    break;
                case 2:
                case 10:
                case 16:
                    levelType = 1;
                    groundImage = Image.createImage("/ground.png");
                    groundMirror = Image.createImage(groundImage, 0, 0, groundImage.getWidth(), groundImage.getHeight(), Sprite.TRANS_MIRROR);
                    break;
                case 3:
                case 12:
                case 17:
                    levelType = 2;
                    groundImage = Image.createImage("/ground.png");
                    groundMirror = Image.createImage(groundImage, 0, 0, groundImage.getWidth(), groundImage.getHeight(), Sprite.TRANS_MIRROR);
                    break;
                case 4:
                case 9:
                    levelType = 3;
                    groundImage = Image.createImage("/ground.png");
                    groundMirror = Image.createImage(groundImage, 0, 0, groundImage.getWidth(), groundImage.getHeight(), Sprite.TRANS_MIRROR); 
                    break;
                case 5:
                case 11:
                    levelType = 4;
                    groundImage = Image.createImage("/ground.png");
                    groundMirror = Image.createImage(groundImage, 0, 0, groundImage.getWidth(), groundImage.getHeight(), Sprite.TRANS_MIRROR); 
                    break;
                case 6:
                case 13:
                    levelType = 5;
                    groundImage = Image.createImage("/ground.png");
                    groundMirror = Image.createImage(groundImage, 0, 0, groundImage.getWidth(), groundImage.getHeight(), Sprite.TRANS_MIRROR);
                    break;
                case 7:
                case 14:
                case 18:
                    levelType = 6;
                    groundImage = Image.createImage("/ground.png");
                    groundMirror = Image.createImage(groundImage, 0, 0, groundImage.getWidth(), groundImage.getHeight(), Sprite.TRANS_MIRROR);
                    break;
                }
            } catch (Exception e) {
            }

            // build the ropes and vines tiled layers
            buildRopes();
            // Both builders index their tables by levelType, which is why they come after the
            // switch that sets it.
            buildVines();


            //build the bricks tiled layer
            if (bricks == null) {
                // As with the other layers, a failed image leaves bricks null, so the following
                // fillCells throws into the outer catch.
                try {
                    Image tiles = Image.createImage("/bricks.png");
                    bricks = new TiledLayer(30, 30, tiles, 8, 9);
                } catch (Exception e) {
                }
            }
            // Wipes the previous level's platforms before the new ones are drawn.
            bricks.fillCells(0, 0, 30, 30, 0);

            // Brick layouts use the same level groups as levelType. Each platform is tile 1 at the
            // left end, tile 2 across the middle and tile 3 at the right end.
            switch (level) {
            case 1:
            case 8:
            case 15:
                // Row 28 is the floor: tile 2 across all 30 columns, its top at pixel 252.
                bricks.fillCells(0, 28, 30, 1, 2);

                //prepare Level
                bricks.fillCells(1, 23, 1, 1, 1);
                // For this row 23 platform, tile 1 is at column 1, tile 2 on columns 2 to 4 and
                // tile 3 at column 5.
                bricks.fillCells(2, 23, 3, 1, 2);
                bricks.fillCells(5, 23, 1, 1, 3);

                bricks.fillCells(6, 16, 1, 1, 1);
                bricks.fillCells(7, 16, 4, 1, 2);
                bricks.fillCells(11, 16, 1, 1, 3);

                bricks.fillCells(2, 8, 1, 1, 1);
                bricks.fillCells(3, 8, 9, 1, 2);
                bricks.fillCells(12, 8, 1, 1, 3);


                bricks.fillCells(15, 20, 1, 1, 1);
                bricks.fillCells(16, 20, 10, 1, 2);
                bricks.fillCells(26, 20, 1, 1, 3);

                bricks.fillCells(13, 14, 1, 1, 1);
                bricks.fillCells(14, 14, 4, 1, 2);
                bricks.fillCells(18, 14, 1, 1, 3);


                bricks.fillCells(16, 4, 1, 1, 1);
                bricks.fillCells(17, 4, 8, 1, 2);
                bricks.fillCells(25, 4, 1, 1, 3);

                break;

            case 2:
            case 10:
            case 16:

                // The layout for levels 2, 10 and 16 stacks three platforms on the left edge at
                // rows 18, 12 and 5, and adds platforms on the right and in the middle.
                bricks.fillCells(0, 28, 30, 1, 2);

                //prepare Level
                bricks.fillCells(0, 18, 1, 1, 1);
                bricks.fillCells(1, 18, 6, 1, 2);
                bricks.fillCells(7, 18, 1, 1, 3);

                bricks.fillCells(0, 12, 1, 1, 1);
                bricks.fillCells(1, 12, 6, 1, 2);
                bricks.fillCells(7, 12, 1, 1, 3);

                bricks.fillCells(24, 10, 1, 1, 1);
                bricks.fillCells(25, 10, 3, 1, 2);
                bricks.fillCells(28, 10, 1, 1, 3);

                bricks.fillCells(24, 18, 1, 1, 1);
                bricks.fillCells(25, 18, 3, 1, 2);
                bricks.fillCells(28, 18, 1, 1, 3);


                bricks.fillCells(0, 5, 1, 1, 1);
                bricks.fillCells(1, 5, 6, 1, 2);
                bricks.fillCells(7, 5, 1, 1, 3);

                bricks.fillCells(7, 23, 1, 1, 1);
                bricks.fillCells(8, 23, 5, 1, 2);
                bricks.fillCells(13, 23, 1, 1, 3);

                bricks.fillCells(15, 13, 1, 1, 1);
                bricks.fillCells(16, 13, 3, 1, 2);
                bricks.fillCells(19, 13, 1, 1, 3);


                bricks.fillCells(18, 23, 5, 1, 1);
                bricks.fillCells(19, 23, 4, 1, 2);
                bricks.fillCells(23, 23, 1, 1, 3);

                break;

            case 3:
            case 12:
            case 17:

                // The layout for levels 3, 12 and 17 starts with one long platform on row 5
                // spanning columns 2 to 21, with shorter platforms below it.
                bricks.fillCells(0, 28, 30, 1, 2);

                //level design
                bricks.fillCells(2, 5, 1, 1, 1);
                bricks.fillCells(3, 5, 18, 1, 2);
                bricks.fillCells(21, 5, 1, 1, 3);

                bricks.fillCells(4, 10, 1, 1, 1);
                bricks.fillCells(5, 10, 2, 1, 2);
                bricks.fillCells(7, 10, 1, 1, 3);

                bricks.fillCells(16, 10, 1, 1, 1);
                bricks.fillCells(17, 10, 2, 1, 2);
                bricks.fillCells(19, 10, 1, 1, 3);

                bricks.fillCells(7, 16, 1, 1, 1);
                bricks.fillCells(8, 16, 8, 1, 2);
                bricks.fillCells(16, 16, 1, 1, 3);

                bricks.fillCells(4, 22, 1, 1, 1);
                bricks.fillCells(5, 22, 3, 1, 2);
                bricks.fillCells(8, 22, 1, 1, 3);

                bricks.fillCells(15, 22, 1, 1, 1);
                bricks.fillCells(16, 22, 3, 1, 2);
                bricks.fillCells(19, 22, 1, 1, 3);

                bricks.fillCells(26, 10, 1, 1, 1);
                bricks.fillCells(27, 10, 1, 1, 2);
                bricks.fillCells(28, 10, 1, 1, 3);

                bricks.fillCells(23, 15, 1, 1, 1);
                bricks.fillCells(24, 15, 1, 1, 2);
                bricks.fillCells(25, 15, 1, 1, 3);

                bricks.fillCells(26, 20, 1, 1, 1);
                bricks.fillCells(27, 20, 1, 1, 2);
                bricks.fillCells(28, 20, 1, 1, 3);
                break;

            case 4:
            case 9:

                // The layout for levels 4 and 9, which have bird enemies, has only short
                // platforms.
                bricks.fillCells(0, 28, 30, 1, 2);

                //prepare Level
                bricks.fillCells(2, 7, 1, 1, 1);
                bricks.fillCells(3, 7, 2, 1, 2);
                bricks.fillCells(5, 7, 1, 1, 3);


                bricks.fillCells(5, 14, 1, 1, 1);
                bricks.fillCells(6, 14, 2, 1, 2);
                bricks.fillCells(8, 14, 1, 1, 3);

                bricks.fillCells(2, 21, 1, 1, 1);
                bricks.fillCells(3, 21, 2, 1, 2);
                bricks.fillCells(5, 21, 1, 1, 3);

                bricks.fillCells(10, 21, 1, 1, 1);
                bricks.fillCells(11, 21, 5, 1, 2);
                bricks.fillCells(16, 21, 1, 1, 3);

                bricks.fillCells(18, 16, 1, 1, 1);
                bricks.fillCells(19, 16, 7, 1, 2);
                bricks.fillCells(26, 16, 1, 1, 3);

                bricks.fillCells(18, 23, 1, 1, 1);
                bricks.fillCells(19, 23, 7, 1, 2);
                bricks.fillCells(26, 23, 1, 1, 3);


                break;

            case 5:
            case 11:

                // The layout for levels 5 and 11 has a wide platform on row 18 from column 6 to 25
                // and three three-tile platforms on row 11.
                bricks.fillCells(0, 28, 30, 1, 2);

                bricks.fillCells(10, 23, 1, 1, 1);
                bricks.fillCells(11, 23, 8, 1, 2);
                bricks.fillCells(19, 23, 1, 1, 3);

                bricks.fillCells(6, 18, 1, 1, 1);
                bricks.fillCells(7, 18, 18, 1, 2);
                bricks.fillCells(25, 18, 1, 1, 3);

                bricks.fillCells(4, 11, 1, 1, 1);
                bricks.fillCells(5, 11, 1, 1, 2);
                bricks.fillCells(6, 11, 1, 1, 3);

                bricks.fillCells(13, 11, 1, 1, 1);
                bricks.fillCells(14, 11, 1, 1, 2);
                bricks.fillCells(15, 11, 1, 1, 3);
                bricks.fillCells(22, 11, 1, 1, 1);
                bricks.fillCells(23, 11, 1, 1, 2);
                bricks.fillCells(24, 11, 1, 1, 3);

                break;

            case 6:
            case 13:

                // The layout for levels 6 and 13 puts platforms flush with the left edge (column
                // 0) and reaching column 28 on the right, at rows 8, 15 and 22.
                bricks.fillCells(0, 28, 30, 1, 2);

                //prepare Level
                bricks.fillCells(0, 22, 1, 1, 1);
                bricks.fillCells(1, 22, 5, 1, 2);
                bricks.fillCells(6, 22, 1, 1, 3);


                bricks.fillCells(0, 15, 1, 1, 1);
                bricks.fillCells(1, 15, 5, 1, 2);
                bricks.fillCells(6, 15, 1, 1, 3);

                bricks.fillCells(0, 8, 1, 1, 1);
                bricks.fillCells(1, 8, 5, 1, 2);
                bricks.fillCells(6, 8, 1, 1, 3);

                bricks.fillCells(20, 15, 1, 1, 1);
                bricks.fillCells(21, 15, 7, 1, 2);
                bricks.fillCells(28, 15, 1, 1, 3);

                bricks.fillCells(20, 22, 1, 1, 1);
                bricks.fillCells(21, 22, 7, 1, 2);
                bricks.fillCells(28, 22, 1, 1, 3);

                bricks.fillCells(20, 8, 1, 1, 1);
                bricks.fillCells(21, 8, 7, 1, 2);
                bricks.fillCells(28, 8, 1, 1, 3);



                bricks.fillCells(9, 23, 1, 1, 1);
                bricks.fillCells(10, 23, 4, 1, 2);
                bricks.fillCells(14, 23, 1, 1, 3);

                bricks.fillCells(12, 13, 1, 1, 1);
                bricks.fillCells(13, 13, 4, 1, 2);
                bricks.fillCells(17, 13, 1, 1, 3);

                break;

            case 7:
            case 14:
            case 18:

                // The layout for levels 7, 14 and 18 is a grid of four-tile platforms on rows 23,
                // 18, 13 and 8, each made of a left end, two middle tiles and a right end.
                bricks.fillCells(0, 28, 30, 1, 2);

                //prepare Level
                bricks.fillCells(4, 23, 1, 1, 1);
                bricks.fillCells(5, 23, 2, 1, 2);
                bricks.fillCells(7, 23, 1, 1, 3);

                bricks.fillCells(10, 23, 1, 1, 1);
                bricks.fillCells(11, 23, 2, 1, 2);
                bricks.fillCells(13, 23, 1, 1, 3);

                bricks.fillCells(16, 23, 1, 1, 1);
                bricks.fillCells(17, 23, 2, 1, 2);
                bricks.fillCells(19, 23, 1, 1, 3);

                bricks.fillCells(22, 23, 1, 1, 1);
                bricks.fillCells(23, 23, 2, 1, 2);
                bricks.fillCells(25, 23, 1, 1, 3);



                bricks.fillCells(3, 18, 1, 1, 1);
                // This platform has only its two end tiles, at columns 3 and 4, and no middle run.
                bricks.fillCells(4, 18, 1, 1, 3);

                bricks.fillCells(8, 18, 1, 1, 1);
                bricks.fillCells(9, 18, 2, 1, 2);
                bricks.fillCells(11, 18, 1, 1, 3);

                bricks.fillCells(14, 18, 1, 1, 1);
                bricks.fillCells(15, 18, 2, 1, 2);
                bricks.fillCells(17, 18, 1, 1, 3);

                bricks.fillCells(20, 18, 1, 1, 1);
                bricks.fillCells(21, 18, 2, 1, 2);
                bricks.fillCells(23, 18, 1, 1, 3);

                bricks.fillCells(4, 13, 1, 1, 1);
                bricks.fillCells(5, 13, 2, 1, 2);
                bricks.fillCells(7, 13, 1, 1, 3);

                bricks.fillCells(10, 13, 1, 1, 1);
                bricks.fillCells(11, 13, 2, 1, 2);
                bricks.fillCells(13, 13, 1, 1, 3);

                bricks.fillCells(16, 13, 1, 1, 1);
                bricks.fillCells(17, 13, 2, 1, 2);
                bricks.fillCells(19, 13, 1, 1, 3);

                bricks.fillCells(22, 13, 1, 1, 1);
                bricks.fillCells(23, 13, 2, 1, 2);
                bricks.fillCells(25, 13, 1, 1, 3);

                bricks.fillCells(6, 8, 1, 1, 1);
                bricks.fillCells(7, 8, 2, 1, 2);
                bricks.fillCells(9, 8, 1, 1, 3);

                bricks.fillCells(12, 8, 1, 1, 1);
                bricks.fillCells(13, 8, 2, 1, 2);
                bricks.fillCells(15, 8, 1, 1, 3);

                bricks.fillCells(18, 8, 1, 1, 1);
                bricks.fillCells(19, 8, 2, 1, 2);
                bricks.fillCells(21, 8, 1, 1, 3);

                bricks.fillCells(24, 8, 1, 1, 1);
                bricks.fillCells(25, 8, 1, 1, 3);

                bricks.fillCells(2, 8, 1, 1, 1);
                bricks.fillCells(3, 8, 1, 1, 3);

                break;

            }
            // Prizes are loaded last, so a failure in any earlier step leaves them from the
            // previous level.
            loadPrizes(level);
        } catch (Exception e) {
        }
    }

    /**
     * Runs after loadLevel, because every case positions the door created there. Each enemy loads
     * its own copy of its image.
     */
    private void spawnEnemies() {

        switch (level) {

        case 1:
            // Level 1 has no enemies; paint and update both check for null before looping.
            enemies = null;
            // This door position, 30 pixels from the right edge and 102 from the bottom, is shared
            // by most levels.
            door.setPosition(PopyCanvas.screenWidth - 30, PopyCanvas.screenHeight - 102);
            break;

        case 2:
            try {
                // Two-entry sequence: the enemy alternates between image frames 6 and 7.
                int frameSequence[] = {6, 7};
                enemies = new Enemy[5];
                door.setPosition(PopyCanvas.screenWidth - 30, PopyCanvas.screenHeight - 102);
                
                // Levels other than 4, 5, 9 and 11 pass null and 0 as the last two constructor
                // arguments.
                enemies[0] = new Enemy(false,30, 0, 45, 3, true, Image.createImage("/enemy.png"), 15, 15, null,0);
                enemies[0].setFrameSequence(frameSequence);
                enemies[1] = new Enemy(false,93, 45, 51, 2, false, Image.createImage("/enemy.png"), 15, 15, null,0);
                enemies[1].setFrameSequence(frameSequence);
                enemies[2] = new Enemy(false, 147,1, 45, 1, true, Image.createImage("/enemy.png"), 15, 15, null,0);
                enemies[2].setFrameSequence(frameSequence);
                enemies[3] = new Enemy(false, 147,192, 33, 2, true, Image.createImage("/enemy.png"), 15, 15, null,0);
                enemies[3].setFrameSequence(frameSequence);
                enemies[4] = new Enemy(false,75, PopyCanvas.screenWidth - 9, 39, 1, false, Image.createImage("/enemy.png"), 15, 15, null,0);
                enemies[4].setFrameSequence(frameSequence);

            } catch (Exception e) {
            }
            break;

        //snake    
        case 3:

            try {
                // Four-entry sequence 0, 1, 2, 1 plays the three snake frames forward and then
                // back.
                int frameSequence[] = {0, 1, 2, 1};
                enemies = new Enemy[2];
                door.setPosition(132, 12);
                enemies[0] = new Enemy(false,28, 15, 144, 3, true, Image.createImage("/snake.png"), 20, 18, null,0);
                enemies[0].setFrameSequence(frameSequence);

                enemies[1] = new Enemy(false,127, 123, 72, 2, false, Image.createImage("/snake.png"), 20, 18, null,0);
                enemies[1].setFrameSequence(frameSequence);
            } catch (Exception e) {
            }
            break;

        //birds
        case 4:
            try {
                int frameSequence[] = {0, 1, 2, 3, 2, 1};
                enemies = new Enemy[4];
                door.setPosition(PopyCanvas.screenWidth - 30, PopyCanvas.screenHeight - 102);
                // Only the bird and dragon levels (4, 5, 9, 11) pass PopyCanvas.random and a
                // nonzero final value (120, 123 or 126) to the constructor.
                enemies[0] = new Enemy(false,15, PopyCanvas.screenWidth, 270, 5, false, Image.createImage("/bird.png"), 24, 20,PopyCanvas.random,126);
                enemies[0].setFrameSequence(frameSequence);
                enemies[1] = new Enemy(false,30,  - 3, PopyCanvas.screenWidth, 3, true, Image.createImage("/bird1.png"), 24, 20,PopyCanvas.random,123);
                enemies[1].setFrameSequence(frameSequence);
                enemies[2] = new Enemy(false,45, 0, PopyCanvas.screenWidth, 4, true, Image.createImage("/bird2.png"), 24, 20,PopyCanvas.random,120);
                enemies[2].setFrameSequence(frameSequence);
                enemies[3] = new Enemy(false,15, PopyCanvas.screenWidth, 300, 6, false, Image.createImage("/bird3.png"), 24, 20,PopyCanvas.random,126);
                enemies[3].setFrameSequence(frameSequence);
            } catch (Exception e) {
            }
            break;

        //dragons
        case 5:
            try {
                int frameSequence[] = {0, 1, 2, 3, 2, 1};
                enemies = new Enemy[3];
                // The dragon levels put the door at (54, 126), away from the usual bottom-right
                // spot.
                door.setPosition(54, 126);
                enemies[0] = new Enemy(false,30,  - 12, PopyCanvas.screenWidth, 6, true, Image.createImage("/dragon.png"), 24, 20,PopyCanvas.random,120);
                enemies[0].setFrameSequence(frameSequence);
                enemies[1] = new Enemy(false,90, PopyCanvas.screenWidth, 240, 5, false, Image.createImage("/dragon.png"), 24, 20,PopyCanvas.random,123);
                enemies[1].setFrameSequence(frameSequence);
                enemies[2] = new Enemy(false,120,  - 36, PopyCanvas.screenWidth, 7, true, Image.createImage("/dragon.png"), 24, 20,PopyCanvas.random,126);
                enemies[2].setFrameSequence(frameSequence);
            } catch (Exception e) {
            }
            break;

        //two spiders
        case 6:
            try {
                int frameSequence[] = {0, 1, 2, 1};
                enemies = new Enemy[3];
                door.setPosition(204, 99);
                // The spider levels pass true as the first constructor argument, as do the 15x15
                // enemies on levels 7, 14 and 18.
                enemies[0] = new Enemy(true,51, 39, 195, 2, true, Image.createImage("/spider.png"), 18, 20,null,0);
                enemies[0].setFrameSequence(frameSequence);

                enemies[1] = new Enemy(true,147, 231, 195, 3, false, Image.createImage("/spider.png"), 18, 20,null,0);
                enemies[1].setFrameSequence(frameSequence);

                // This 30x30 enemy must stay in slot 2, because update moves enemies[2] back after
                // each death on levels 6 and 13.
                enemies[2] = new Enemy(false,222, PopyCanvas.screenWidth - 30, 228, 3, false, Image.createImage("/benemy.png"), 30, 30,null,0);
                enemies[2].setFrameSequence(frameSequence);
            } catch (Exception e) {
            }
            break;

        //eight enemies
        case 7:
            try {
                // Eight-entry sequence 0 to 4 and back, giving a smooth loop over five frames.
                int frameSequence[] = {0, 1, 2, 3, 4, 3, 2, 1};
                enemies = new Enemy[8];
                door.setPosition(165, PopyCanvas.screenHeight - 102);
                enemies[0] = new Enemy(true,45, 117, 81, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[0].setFrameSequence(frameSequence);

                enemies[1] = new Enemy(true,63, 153, 84, 2, false, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[1].setFrameSequence(frameSequence);

                enemies[2] = new Enemy(true,90, 198, 78, 2, false, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[2].setFrameSequence(frameSequence);

                enemies[3] = new Enemy(true,114, 75, 75, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[3].setFrameSequence(frameSequence);

                enemies[4] = new Enemy(true,159, 69, 84, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[4].setFrameSequence(frameSequence);
                enemies[5] = new Enemy(true,192, 198, 78, 2, false, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[5].setFrameSequence(frameSequence);

                enemies[6] = new Enemy(true,144, 123, 78, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[6].setFrameSequence(frameSequence);

                // 6 * 3 evaluates to 18.
                enemies[7] = new Enemy(true,6 * 3, 69, 81, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[7].setFrameSequence(frameSequence);
            } catch (Exception e) {
            }
            break;

        case 8:

            {
                int frameSequence[] = {0, 1, 2, 1};
                // The array is made outside the try, so an image failure leaves null slots in it
                // rather than leaving the previous level's array.
                enemies = new Enemy[2];
                try {
                    door.setPosition(PopyCanvas.screenWidth - 30, PopyCanvas.screenHeight - 102);
                    enemies[0] = new Enemy(false,55, 6, 90, 3, true, Image.createImage("/snake.png"), 20, 18,null,0);
                    enemies[0].setFrameSequence(frameSequence);

                    enemies[1] = new Enemy(false,164, 192, 78, 3, false, Image.createImage("/snake.png"), 20, 18,null,0);
                    enemies[1].setFrameSequence(frameSequence);
                } catch (Exception e) {
                }
            }

            break;


        case 9:
            try {
                int frameSequence[] = {0, 1, 2, 3, 2, 1};
                enemies = new Enemy[4];
                door.setPosition(PopyCanvas.screenWidth - 30, PopyCanvas.screenHeight - 102);
                // Same four birds as level 4 with the same images and positions; only the fifth
                // constructor argument differs (9, 7, 8, 6 against 5, 3, 4, 6).
                enemies[0] = new Enemy(false,15, PopyCanvas.screenWidth, 270, 9, false, Image.createImage("/bird.png"), 24, 20,PopyCanvas.random,126);
                enemies[0].setFrameSequence(frameSequence);
                enemies[1] = new Enemy(false,30,  - 3, PopyCanvas.screenWidth, 7, true, Image.createImage("/bird1.png"), 24, 20,PopyCanvas.random,123);
                enemies[1].setFrameSequence(frameSequence);
                enemies[2] = new Enemy(false,45, 0, PopyCanvas.screenWidth, 8, true, Image.createImage("/bird2.png"), 24, 20,PopyCanvas.random,120);
                enemies[2].setFrameSequence(frameSequence);
                enemies[3] = new Enemy(false,15, PopyCanvas.screenWidth, 300, 6, false, Image.createImage("/bird3.png"), 24, 20,PopyCanvas.random,126);
                enemies[3].setFrameSequence(frameSequence);
            } catch (Exception e) {
            }
            break;

        case 10:
            try {
                // Level 10 reuses level 2's five enemies unchanged and adds a sixth in slot 5.
                int frameSequence[] = {6, 7};
                enemies = new Enemy[6];
                door.setPosition(PopyCanvas.screenWidth - 30, PopyCanvas.screenHeight - 102);
                
                enemies[0] = new Enemy(false,30, 0, 45, 3, true, Image.createImage("/enemy.png"), 15, 15, null,0);
                enemies[0].setFrameSequence(frameSequence);
                enemies[1] = new Enemy(false,93, 45, 51, 2, false, Image.createImage("/enemy.png"), 15, 15, null,0);
                enemies[1].setFrameSequence(frameSequence);
                enemies[2] = new Enemy(false, 147,1, 45, 1, true, Image.createImage("/enemy.png"), 15, 15, null,0);
                enemies[2].setFrameSequence(frameSequence);
                enemies[3] = new Enemy(false, 147,192, 33, 2, true, Image.createImage("/enemy.png"), 15, 15, null,0);
                enemies[3].setFrameSequence(frameSequence);
                enemies[4] = new Enemy(false,75, PopyCanvas.screenWidth - 9, 39, 1, false, Image.createImage("/enemy.png"), 15, 15, null,0);
                enemies[4].setFrameSequence(frameSequence);

                enemies[5] = new Enemy(false,237, 54 , 183, 3, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[5].setFrameSequence(frameSequence);
            } catch (Exception e) {
            }
            break;

        case 11:
            try {
                int frameSequence[] = {0, 1, 2, 3, 2, 1};
                enemies = new Enemy[3];
                door.setPosition(54, 126);
                // Same dragons as level 5, including 30 * 3 = 90 and 30 * 4 = 120 for the second
                // argument; only the fifth argument rises (8, 7, 9 against 6, 5, 7).
                enemies[0] = new Enemy(false,30,  - 12, PopyCanvas.screenWidth, 8, true, Image.createImage("/dragon.png"), 24, 20,PopyCanvas.random,120);
                enemies[0].setFrameSequence(frameSequence);
                enemies[1] = new Enemy(false,30 * 3, PopyCanvas.screenWidth, 240, 7, false, Image.createImage("/dragon.png"), 24, 20,PopyCanvas.random,123);
                enemies[1].setFrameSequence(frameSequence);
                enemies[2] = new Enemy(false,30 * 4,  - 36, PopyCanvas.screenWidth, 9, true, Image.createImage("/dragon.png"), 24, 20,PopyCanvas.random,126);
                enemies[2].setFrameSequence(frameSequence);
            } catch (Exception e) {
                // The message is printed, but the array may already hold some of the dragons, with
                // null in the rest.
                System.out.println("Error in initializing the Dragon ");
            }
            break;

        case 12:
            try {
                int frameSequence[] = {0, 1, 2, 1};
                enemies = new Enemy[3];
                door.setPosition(132, 12);
                enemies[0] = new Enemy(false,28, 15, 144, 3, true, Image.createImage("/snake.png"), 20, 18,null,0);
                enemies[0].setFrameSequence(frameSequence);

                enemies[1] = new Enemy(false,127, 123, 72, 2, false, Image.createImage("/snake.png"), 20, 18,null,0);
                enemies[1].setFrameSequence(frameSequence);

                // The third snake goes in slot 2 with third argument screenWidth - 15, the value
                // update restores for level 12.
                enemies[2] = new Enemy(false,235, PopyCanvas.screenWidth - 15, 210, 3, false, Image.createImage("/snake.png"), 20, 18,null,0);
                enemies[2].setFrameSequence(frameSequence);
            } catch (Exception e) {
            }
            break;

        case 13:
            try {
                int frameSequence[] = {0, 1, 2, 1};
                // The spinning enemies added to this level use the two-frame 6, 7 sequence, while
                // the first three reuse 0, 1, 2, 1.
                int chakras[] = {6, 7};
                enemies = new Enemy[7];
                door.setPosition(204, 99);
                enemies[0] = new Enemy(true,51, 39, 195, 2, true, Image.createImage("/spider.png"), 18, 20,null,0);
                enemies[0].setFrameSequence(frameSequence);

                enemies[1] = new Enemy(true,147, 231, 195, 3, false, Image.createImage("/spider.png"), 18, 20,null,0);
                enemies[1].setFrameSequence(frameSequence);

                // Kept in slot 2 so the level 13 reset in update finds it.
                enemies[2] = new Enemy(false,222, PopyCanvas.screenWidth - 30, 228, 3, false, Image.createImage("/benemy.png"), 30, 30,null,0);
                enemies[2].setFrameSequence(frameSequence);

                // 6 * 20 evaluates to 120 and 6 * 17 to 102 below, with 6 * 32 = 192 for slot 6.
                enemies[3] = new Enemy(false,6 * 20, - 21, 60, 2, true, Image.createImage("/enemy.png"), 15, 15, null,0);
                enemies[3].setFrameSequence(chakras);

                enemies[4] = new Enemy(false,6 * 20, PopyCanvas.screenWidth - 3, 72, 2, false, Image.createImage("/enemy.png"), 15, 15, null,0);
                enemies[4].setFrameSequence(chakras);

                enemies[5] = new Enemy(false,6 * 17, 81, 54, 2, true, Image.createImage("/enemy.png"), 15, 15, null,0);
                enemies[5].setFrameSequence(chakras);

                enemies[6] = new Enemy(false,6 * 32, 114, 54, 2, false, Image.createImage("/enemy.png"), 15, 15, null,0);
                enemies[6].setFrameSequence(chakras);
            } catch (Exception e) {
            }
            break;

        case 14:
            try {
                int frameSequence[] = {0, 1, 2, 3, 4, 3, 2, 1};
                // Level 14 repeats level 7's eight enemies in slots 0 to 7 and adds four more in
                // slots 8 to 11.
                enemies = new Enemy[12];
                door.setPosition(165, PopyCanvas.screenHeight - 102);
                enemies[0] = new Enemy(true,45, 117, 81, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[0].setFrameSequence(frameSequence);

                enemies[1] = new Enemy(true,63, 153, 84, 2, false, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[1].setFrameSequence(frameSequence);

                enemies[2] = new Enemy(true,90, 198, 78, 2, false, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[2].setFrameSequence(frameSequence);

                enemies[3] = new Enemy(true,114, 75, 75, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[3].setFrameSequence(frameSequence);

                enemies[4] = new Enemy(true,159, 69, 84, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[4].setFrameSequence(frameSequence);
                enemies[5] = new Enemy(true,192, 198, 78, 2, false, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[5].setFrameSequence(frameSequence);

                enemies[6] = new Enemy(true,144, 123, 78, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[6].setFrameSequence(frameSequence);

                enemies[7] = new Enemy(true,6 * 3, 69, 81, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[7].setFrameSequence(frameSequence);

                enemies[8] = new Enemy(true,5 * 6, 3, 102, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[8].setFrameSequence(frameSequence);

                enemies[9] = new Enemy(true,84, 105, 102, 2, false, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[9].setFrameSequence(frameSequence);

                enemies[10] = new Enemy(true,129, 3, 102, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[10].setFrameSequence(frameSequence);
                enemies[11] = new Enemy(true,177, 102, 102, 2, false, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[11].setFrameSequence(frameSequence);
            } catch (Exception e) {
            }
            break;

        case 15:
            {
                int frameSequence[] = {0, 1, 2, 1};
                int worm[] = {0, 1, 2, 3, 4, 3, 2, 1};
                // As in level 8, the array is allocated before the try; slots 0 and 1 repeat level
                // 8's snakes.
                enemies = new Enemy[4];
                try {
                    door.setPosition(PopyCanvas.screenWidth - 30, PopyCanvas.screenHeight - 102);
                    enemies[0] = new Enemy(false,55, 6, 90, 3, true, Image.createImage("/snake.png"), 20, 18,null,0);
                    enemies[0].setFrameSequence(frameSequence);

                    enemies[1] = new Enemy(false,164, 192, 78, 3, false, Image.createImage("/snake.png"), 20, 18,null,0);
                    enemies[1].setFrameSequence(frameSequence);

                    enemies[2] = new Enemy(false,235, 90, 144, 4, true, Image.createImage("/snake.png"), 20, 18,null,0);
                    enemies[2].setFrameSequence(frameSequence);

                    enemies[3] = new Enemy(true,24, 69, 129, 4, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                    enemies[3].setFrameSequence(worm);
                } catch (Exception e) {
                }
            }

            break;

        case 16:
            {

                // The first seven slots copy level 10's enemies with the two-frame sequence, and
                // the last two use the eight-entry worm sequence.
                int worm[] = {0, 1, 2, 3, 4, 3, 2, 1};
                int chakras[] = {6, 7};
                try {
                    enemies = new Enemy[9];
                    door.setPosition(PopyCanvas.screenWidth - 30, PopyCanvas.screenHeight - 102);

                    enemies[0] = new Enemy(false,30, 0, 45, 3, true, Image.createImage("/enemy.png"), 15, 15, null,0);
                    enemies[0].setFrameSequence(chakras);
                    enemies[1] = new Enemy(false,93, 45, 51, 2, false, Image.createImage("/enemy.png"), 15, 15, null,0);
                    enemies[1].setFrameSequence(chakras);
                    enemies[2] = new Enemy(false, 147,1, 45, 1, true, Image.createImage("/enemy.png"), 15, 15, null,0);
                    enemies[2].setFrameSequence(chakras);
                    enemies[3] = new Enemy(false, 147,192, 33, 2, true, Image.createImage("/enemy.png"), 15, 15, null,0);
                    enemies[3].setFrameSequence(chakras);
                    enemies[4] = new Enemy(false,75, PopyCanvas.screenWidth - 9, 39, 1, false, Image.createImage("/enemy.png"), 15, 15, null,0);
                    enemies[4].setFrameSequence(chakras);

                    enemies[5] = new Enemy(false,237, 54 , 183, 3, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                    enemies[5].setFrameSequence(chakras);

                    enemies[6] = new Enemy(false,33, 60, 87, 3, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                    enemies[6].setFrameSequence(chakras);

                    enemies[7] = new Enemy(true,78, 48, 144, 4, true, Image.createImage("/enemy.png"), 15, 15, null,0);
                    enemies[7].setFrameSequence(worm);

                    enemies[8] = new Enemy(true,27 * 6, 198, 144, 4, false, Image.createImage("/enemy.png"), 15, 15,null,0);
                    enemies[8].setFrameSequence(worm);
                } catch (Exception e) {
                }
            }

            break;

        case 17:
            try {
                int frameSequence[] = {0, 1, 2, 1};
                enemies = new Enemy[5];
                door.setPosition(132, 12);

                enemies[0] = new Enemy(false,28, 15, 144, 3, true, Image.createImage("/snake.png"), 20, 18,null,0);
                enemies[0].setFrameSequence(frameSequence);

                enemies[1] = new Enemy(false,127, 123, 72, 2, false, Image.createImage("/snake.png"), 20, 18,null,0);
                enemies[1].setFrameSequence(frameSequence);

                enemies[2] = new Enemy(false,235, PopyCanvas.screenWidth - 15, 210, 3, false, Image.createImage("/snake.png"), 20, 18,null,0);
                enemies[2].setFrameSequence(frameSequence);
                // Slot 3 is created with 39 as its third argument, which update restores for level
                // 17.
                enemies[3] = new Enemy(true,4, 39, 195, 2, true, Image.createImage("/spider.png"), 18, 20,null,0);
                enemies[3].setFrameSequence(frameSequence);

                enemies[4] = new Enemy(true,172, 228, 192, 3, false, Image.createImage("/spider.png"), 18, 20,null,0);
                enemies[4].setFrameSequence(frameSequence);
            } catch (Exception e) {
            }
            break;
        case 18:

            try {
                int frameSequence[] = {0, 1, 2, 3, 4, 3, 2, 1};
                // In this case the name chakras holds 0, 1, 2, 1, not the 6, 7 used on levels 13
                // and 16.
                int chakras[] = {0, 1, 2, 1};

                // Thirteen slots: level 14's twelve enemies plus the 30x30 enemy in slot 12, the
                // slot update moves after each death on level 18.
                enemies = new Enemy[13];
                door.setPosition(165, PopyCanvas.screenHeight - 102);
                enemies[0] = new Enemy(true,45, 117, 81, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[0].setFrameSequence(frameSequence);

                enemies[1] = new Enemy(true,63, 153, 84, 2, false, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[1].setFrameSequence(frameSequence);

                enemies[2] = new Enemy(true,90, 198, 78, 2, false, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[2].setFrameSequence(frameSequence);

                enemies[3] = new Enemy(true,114, 75, 75, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[3].setFrameSequence(frameSequence);

                enemies[4] = new Enemy(true,159, 69, 84, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[4].setFrameSequence(frameSequence);
                enemies[5] = new Enemy(true,192, 198, 78, 2, false, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[5].setFrameSequence(frameSequence);

                enemies[6] = new Enemy(true,144, 123, 78, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[6].setFrameSequence(frameSequence);

                enemies[7] = new Enemy(true,6 * 3, 69, 81, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[7].setFrameSequence(frameSequence);

                enemies[8] = new Enemy(true,5 * 6, 3, 102, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[8].setFrameSequence(frameSequence);

                enemies[9] = new Enemy(true,84, 105, 102, 2, false, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[9].setFrameSequence(frameSequence);

                enemies[10] = new Enemy(true,129, 3, 102, 2, true, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[10].setFrameSequence(frameSequence);
                enemies[11] = new Enemy(true,177, 102, 102, 2, false, Image.createImage("/enemy.png"), 15, 15,null,0);
                enemies[11].setFrameSequence(frameSequence);
                // Created at screenWidth - 30, like level 6's slot 2, and moved back to
                // screenWidth - 25 by update after each death.
                enemies[12] = new Enemy(false,222, PopyCanvas.screenWidth - 30, 228, 3, false, Image.createImage("/benemy.png"), 30, 30,null,0);
                enemies[12].setFrameSequence(chakras);
            } catch (Exception e) {
            }
            break;
        }

    }
}
