package game.mobilegames.khushboo.popy;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

/**
 * Player sprite advanced once per frame by update(); it tracks its state, speed step and vertical
 * speed, and checks them against the board's vines, ropes and bricks layers.
 */
public final class Player2 extends Sprite {

    private Level	board;		// the level that this player is moving on
    private boolean	facingRight;	// true if the player is facing right, false otherwise

    /**
     * Horizontal speed ramp in pixels per update, indexed by stepIndex. Each update with a
     * direction held moves one entry up, to at most 11, and each update with no key moves one
     * entry back.
     */
    private int[]	horizontalSteps		= {0, 2, 4, 8, 11};
    private int	stepIndex;
    /**
     * Cap applied to verticalSpeed before each move; the second gravity add near the end of
     * update() is not clamped, so the stored value can be 20 between updates.
     */
    private static int	maxFallSpeed		= 18;

    /**
     * Holds one of the byte constants below; other classes read it against EXITING and DIE.
     */
    public int		state;
    private int		gravity			= 2;
    private int		verticalSpeed		= 0;

    private static int[]	idleFrames		= {0};
    private static int[]	walkFrames		= {0, 1, 2, 3};
    private static int[]	jumpFrames		= {4, 5};
    private static int[]	climbFrames		= {6, 7};
    private static int[]	landFrames		= {0};
    /**
     * 25 entries alternating frames 8 and 9, so a full death animation takes 25 nextFrame() steps.
     */
    private static int[]	dieFrames		= {8, 9, 8, 9, 8, 9, 8, 9, 8, 9, 8, 9, 8, 9, 8, 9, 8, 9, 8, 9, 8, 9, 8, 9, 9};

    //constants defining the player states
    private final static byte IDLE = 0;
    private final static byte WALKING = 1;
    private final static byte CLIMBING = 2;
    private final static byte ROPE = 3;
    public final static byte EXITING = 4;
    public static final byte DIE = 5;
    // keeps tacking number of prizes collected
    private static int	collected		= 0;

    public Player2( Image image, int width, int height, Level board ) {
        super( image, 25, 30 );

        stepIndex = 0;
        state = IDLE;

        // reset the prize count for the new player
        collected = 0;

        this.board		= board;

        // Reference pixel (12,15) is the middle of the 25x30 frame, so setRefPixelPosition places
        // the centre and TRANS_MIRROR flips about it without shifting the player.
        super.defineReferencePixel( 12, 15 );
        // 18x25 box inside the 25x30 frame; all collidesWith() calls with pixel-level checking
        // test only inside this box.
        super.defineCollisionRectangle( 3, 3, 18, 25 );
        super.setPosition( 5, 216 );

        // set walking animation
        super.setFrameSequence( walkFrames );
    }

    // Grab the rope and move along it
    private void grabRope( boolean right ) {
        // turn player to face the way it moves along the rope
        if ( right != facingRight ) {
            if ( right ) {
                super.setTransform( Sprite.TRANS_NONE );	// Normal direction
            } else {
                super.setTransform( Sprite.TRANS_MIRROR );	// mirrored
            }

            // update player flag
            facingRight = right;
        }

        // change player state to hanging on the rope
        if ( state != ROPE ) {

            state = ROPE;

            // stop vertical movement (like jump and fall)
            verticalSpeed = 0;

            super.setFrameSequence( climbFrames );
        } else {
            super.nextFrame();
        }

        // while on the rope, the player moves sideways at a fixed height below it
        if ( right ) {
            // Only the first rope row of the level type is used: rows are 9 px high, and the
            // reference pixel sits 18 px below that row. For example, ropeY 10 gives y = 108. Each
            // call moves 3 px along the rope.
            super.setRefPixelPosition( super.getRefPixelX() + 3, board.ropeY[board.levelType][0] * 9 + 18 );
        } else {
            super.setRefPixelPosition( super.getRefPixelX() - 3, board.ropeY[board.levelType][0] * 9 + 18 );
        }
    }

    // Moves the player up/down assuming there is a vine obstacle that player is in contact with
    private void climb( boolean up ) {

        // change player state to climbing
        if ( state != CLIMBING ) {

            // move the player right until it no longer overlaps the vine
            while ( super.collidesWith( board.vines, true ) ) {
                super.setRefPixelPosition( super.getRefPixelX() + 1, super.getRefPixelY() );
            }

            // offset the player horizontally, relative to the vine he's climbing
            if ( facingRight ) {
                // getWidth() is 25, so this steps back 12 px onto the vine. Facing left uses 2 px
                // less to match the mirrored frame.
                super.setRefPixelPosition( super.getRefPixelX() - super.getWidth() / 2, super.getRefPixelY() );
            } else {
                super.setRefPixelPosition( super.getRefPixelX() - super.getWidth() / 2 + 2, super.getRefPixelY() );
            }

            // change player state to climbing
            state = CLIMBING;

            // this prevents player from jumping while climbing
            verticalSpeed = 0;

            // change animation
            super.setFrameSequence( jumpFrames );
        } else {
            super.nextFrame();
        }

        // move the player up or down according to the pressed key
        if ( up ) {
            super.setRefPixelPosition( super.getRefPixelX(), super.getRefPixelY() - 3 );
        } else {

            // only passable obstacles can be below the player for which this code is valid
            super.setRefPixelPosition( super.getRefPixelX(), super.getRefPixelY() + 3 );

            // stop the player from falling down when vine ends abruptly
            super.setRefPixelPosition( super.getRefPixelX(), super.getRefPixelY() + super.getHeight() );
            if ( !super.collidesWith( board.vines, true ) ) {
                super.setRefPixelPosition( super.getRefPixelX(), super.getRefPixelY() - 3 );
            }

            super.setRefPixelPosition( super.getRefPixelX(), super.getRefPixelY() - super.getHeight() );
        }
    }

    /**
     * Call once per frame with the GameCanvas key-state bitmask. The order is speed decay,
     * left/right, up/down, gravity and brick landing, fall-out death, then prize pickup.
     */
    public final void update( int keyPressed ) {

        // when there's no key pressed decrease stepIndex
        if ( keyPressed == 0 && ( state != CLIMBING && state != ROPE ) ) {
            stepIndex--;
        }

        if ( stepIndex < 0 ) {
            state = IDLE;
            stepIndex = 0;
            super.setFrameSequence( idleFrames );
        } else if ( state == WALKING ) {
            super.nextFrame();
        }

        if ( ( keyPressed & GameCanvas.LEFT_PRESSED ) != 0 ) {
            //either grab the rope or move
            if ( super.collidesWith( board.ropes, true ) ) {
                grabRope( false );
            } else if ( !facingRight ) {
                if ( state == CLIMBING ) {
                    // Stepping off a vine starts at the middle of the ramp: 5 / 2 = 2, which is 4
                    // px per update.
                    stepIndex = horizontalSteps.length / 2;
                } else if ( stepIndex < horizontalSteps.length - 1 ) {
                    stepIndex++;
                }

                if ( state != WALKING ) {
                    super.setTransform( Sprite.TRANS_MIRROR );	// mirrored

                    // change state
                    state = WALKING;

                    super.setFrameSequence( walkFrames );
                }
            } else {
                //turn left
                facingRight = false;
                super.setTransform( Sprite.TRANS_MIRROR );	// mirrored
                stepIndex = 0;
            }
        }
        if ( ( keyPressed & GameCanvas.RIGHT_PRESSED ) != 0 ) {
            if ( super.collidesWith( board.ropes, true ) ) {
                // test whether player is in climbable obstacle
                grabRope( true );
            } else if ( facingRight ) {
                if ( state == CLIMBING ) {
                    stepIndex = horizontalSteps.length / 2;
                } else if ( stepIndex < horizontalSteps.length - 1 ) {
                    stepIndex++;
                }

                if ( state != WALKING ) {

                    // change state
                    state = WALKING;

                    super.setFrameSequence( walkFrames );
                }
            } else {
                //turn right
                facingRight = true;
                super.setTransform( Sprite.TRANS_NONE );	// normal
                stepIndex = 0;
            }
        }

        if ( ( keyPressed & GameCanvas.UP_PRESSED ) != 0 ) {
            // test whether player is in climbable obstacle
            if ( super.collidesWith( board.vines, true ) ) {
                climb( true );
            }
        }

        if ( ( keyPressed & GameCanvas.DOWN_PRESSED ) != 0 ) {
            // test whether player is in climbable obstacle
            if ( super.collidesWith( board.vines, true ) ) {
                climb( false );
            } else {
                // move the player down by half its height and check if a vine is below
                super.setRefPixelPosition( super.getRefPixelX(), super.getRefPixelY() + super.getHeight() / 2 + 3 );
                boolean vineBelow;
                if ( super.collidesWith( board.vines, true ) ) {
                    vineBelow = true;

                    super.setRefPixelPosition( super.getRefPixelX(), super.getRefPixelY() - super.getHeight() / 2 - 3 );
                } else {
                    super.setRefPixelPosition( super.getRefPixelX(), super.getRefPixelY() - super.getHeight() / 2 - 3 );

                    vineBelow = false;
                }

                if ( !vineBelow ) {

                    // let go of the rope
                    if ( super.collidesWith( board.ropes, true ) ) {
                        // EXITING takes the player off the rope, so gravity applies from the next
                        // block on.
                        state = EXITING;
                    }
                } else {
                    climb( false ); // move down
                }
            }
        }
        // if no climbing is being done, continue normal game operation
        if ( state != CLIMBING && state != ROPE ) {

            // update vertical movement speed
            verticalSpeed += gravity;

            // don't go over max fall speed
            if ( verticalSpeed >= maxFallSpeed ) {

                verticalSpeed = maxFallSpeed;
            }

            // update horizontal movement
            if ( facingRight ) {
                int moveforwardstep = 3;
                if ( state == EXITING || state == DIE ) {
                    super.setRefPixelPosition( super.getRefPixelX(), super.getRefPixelY() + verticalSpeed );
                } else {
                    // After the ramp step, if no brick is touched, the player moves a further 3 px
                    // forward and verticalSpeed down again. In open air this makes the fall per
                    // update twice verticalSpeed.
                    super.setRefPixelPosition( super.getRefPixelX() + horizontalSteps[stepIndex], super.getRefPixelY() + verticalSpeed );
                }
                if ( !super.collidesWith( board.bricks, true ) ) {
                    super.setRefPixelPosition( super.getRefPixelX() + moveforwardstep, super.getRefPixelY() + verticalSpeed );
                }

                // keep the player inside the screen
                if ( super.getRefPixelX() >= PopyCanvas.screenWidth - 6 ) {
                    super.setRefPixelPosition( PopyCanvas.screenWidth - 6, super.getRefPixelY() );
                }
            } else {
                int moveforwardstep = -3;
                if ( state == EXITING || state == DIE ) {
                    super.setRefPixelPosition( super.getRefPixelX(), super.getRefPixelY() + verticalSpeed );
                } else {
                    super.setRefPixelPosition( super.getRefPixelX() - horizontalSteps[stepIndex], super.getRefPixelY() + verticalSpeed );
                }

                if ( !super.collidesWith( board.bricks, true ) ) {
                    super.setRefPixelPosition( super.getRefPixelX() + moveforwardstep, super.getRefPixelY() + verticalSpeed );
                }

                // keep the player inside the screen
                if ( super.getRefPixelX() <= 0 ) {
                    super.setRefPixelPosition( 6, super.getRefPixelY() );
                }
            }


            // test for collisions with bricks and fix player vertically
            while ( super.collidesWith( board.bricks, true ) ) {
                // move player 1 unit up
                super.setRefPixelPosition( super.getRefPixelX(), super.getRefPixelY() - 1 );

                verticalSpeed = 0;

                // if no key is pressed, stand still
                if ( keyPressed == 0 && state != IDLE ) {
                    state = IDLE;
                    stepIndex = 0;
                    super.setFrameSequence( idleFrames );
                }
            }

            // if the player is not on the ground, he keeps falling
            if ( verticalSpeed != 0 ) {
                verticalSpeed += gravity;

                super.setFrameSequence( landFrames );

                state = EXITING;
            }

        }
        // the player dies when he falls below the screen
        if ( super.getY() >= PopyCanvas.screenHeight ) {
            die();
        }

        // test collision with prize
        Image image;
        try {
            // Blank 12x14 image used only as a hit box; with pixel-level checking off, only its
            // bounds matter.
            image = Image.createImage( 12, 14 );
            for ( int i = 0; i < board.prizeCount; i++ ) {
                if ( super.collidesWith( image,
                        board.prizeColumns[board.levelType][i] << 3,
                        ( board.prizeRows[board.levelType][i] * 9 ),
                        false ) ) {
                    // A value of 1 means not yet taken. Clearing it makes each prize score and
                    // count only once.
                    if ( board.prizeVisible[i] == 1 ) {
                        board.sound.playSound( Sound.PRIZES );
                        board.explosionTimers[i] = 3;	// shows explosion
                        board.prizeVisible[i] = 0; 	// remove prize

                        PopyCanvas.score += 10;

                        // increase count of prizes collected
                        collected++;
                    }
                }
            }

            // if all prizes are collected, reveal the door
            if ( !board.door.isVisible() && collected == board.prizeCount ) {
                board.door.setVisible( true );
            }
        } catch ( Exception e ) {
            // Any failure while creating the image or playing the sound skips the rest of the
            // prize checks for this update.
            System.out.println( " " );
        }
    }

    public final void die() {
        state = DIE;
        super.setFrameSequence( dieFrames );
        // Each call costs one life.
        PopyCanvas.lives--;
        verticalSpeed = 0;
    }
}
