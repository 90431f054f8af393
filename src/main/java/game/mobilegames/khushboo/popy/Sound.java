/*
 * Sound loads three WAV effects from classpath resources and realizes them up front, then builds a
 * looping MIDI track; effect-loading failures go to game.handleException, while a music failure is
 * only printed. playSound picks a player by constant and rebuilds it if it has been closed. It
 * then realizes and prefetches it, applies PopyCanvas.volume through its VolumeControl and starts
 * it. volumeControl starts null, so setVolume does nothing until the first playSound call has
 * fetched a control.
 */
package game.mobilegames.khushboo.popy;

import java.io.IOException;

import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Preloads the three effect players and loops the background music. currentPlayer is whichever
 * player was started last, and setVolume() acts only on it; stopSound() also stops the music.
 */
public final class Sound implements Control, PlayerListener {

    /**
     * Null if the music player could not be built in the constructor; stopSound then throws on
     * getState and only prints the exception.
     */
    public Player currentPlayer;

    private Player prizePlayer;
    private Player enemyMeetPlayer;
    private Player welcomePlayer;
    private Player musicPlayer;

    private Game game;

    /**
     * playSound matches these values; any other value skips every case and restarts whatever
     * currentPlayer already holds.
     */
    public final static int MGSONG = 0;
    public final static int PRIZES = 1;
    public final static int ENEMYMEET = 2;
    public final static int WELCOME = 3;

    // Controls volume
    private VolumeControl	volumeControl;

    public Sound( Game game ) {

        this.game = game;

        // If an earlier createPlayer throws, the later effect players stay null, and playSound for
        // them fails inside its outer catch, which passes the error to handleException.
        try {
            // Load Sound files
            prizePlayer = Manager.createPlayer( getClass().getResourceAsStream( "/prizes.wav" ), "audio/x-wav" );
            prizePlayer.realize();

            enemyMeetPlayer = Manager.createPlayer( getClass().getResourceAsStream( "/enemymeet.wav" ), "audio/x-wav" );
            enemyMeetPlayer.realize();

            welcomePlayer = Manager.createPlayer( getClass().getResourceAsStream( "/welcome.wav" ), "audio/x-wav" );
            welcomePlayer.realize();

        } catch ( MediaException me ) {
            this.game.handleException( me );
        } catch ( IOException ioe ) {

            System.out.println( "Media file not found : " + ioe );
            this.game.handleException( ioe );
        }
        try {
            // The music is realized and set to loop indefinitely (-1) but not started here; it
            // plays only once playSound starts currentPlayer.
            currentPlayer = musicPlayer = Manager.createPlayer( getClass().getResourceAsStream( "/mgsong1.mid" ), "audio/midi" );
            currentPlayer.realize();
            currentPlayer.setLoopCount( -1 );
        } catch ( Exception e ) {

            System.out.println( " sound loading problem" );
        }
    }

    /**
     * Level 0 mutes; any other level unmutes and sets it (MMAPI range 0-100). It acts on the
     * control fetched by the last playSound(), and does nothing when that player had none.
     */
    public final void setVolume( int level ) {
        if ( volumeControl == null ) {
            return;
        }
        if ( level == 0 ) {
            volumeControl.setMute( true );
        } else {
            if ( volumeControl.isMuted() ) {
                volumeControl.setMute( false );
            }
            volumeControl.setLevel( level );
        }
    }

    public final void playSound( int soundEffect ) {

        try {// Determine what sound to play
            switch ( soundEffect ) {

                case MGSONG:
                    // The music player is created from the resource anew on every MGSONG request,
                    // and the one before is closed.
                    if ( musicPlayer != null ) {
                        // Closing a player that stopSound already closed is a no-op in MMAPI, so
                        // this is safe to repeat.
                        musicPlayer.close();
                    }
                    currentPlayer = musicPlayer = Manager.createPlayer( getClass().getResourceAsStream( "/mgsong1.mid" ), "audio/midi" );
                    currentPlayer.realize();
                    currentPlayer.setLoopCount( -1 );
                    break;

                case PRIZES:
                    
                    
                    currentPlayer = prizePlayer;


                    // stopSound closes a started currentPlayer, so an effect that was playing at
                    // that moment is CLOSED and cannot be restarted; getState still works on a
                    // closed player.
                    if ( currentPlayer.getState() == Player.CLOSED ) //if this player was closed, then re-create and realize it.
                    {
                        prizePlayer = Manager.createPlayer( getClass().getResourceAsStream( "/prizes.wav" ), "audio/x-wav" );

                        prizePlayer.realize();

                    }


                    // Reassigned because currentPlayer still points at the closed object fetched
                    // above.
                    currentPlayer = prizePlayer;
                    break;


                case ENEMYMEET:
                    currentPlayer = enemyMeetPlayer;

                        if ( currentPlayer.getState() == Player.CLOSED ) //if this player was closed, then re-create and realize it.
                        {
                            enemyMeetPlayer = Manager.createPlayer( getClass().getResourceAsStream( "/enemymeet.wav" ), "audio/x-wav" );
                            enemyMeetPlayer.realize();
                    }
                    currentPlayer = enemyMeetPlayer;
                    break;

                case WELCOME:
                    currentPlayer = welcomePlayer;

                    if ( currentPlayer.getState() == Player.CLOSED ) //if this player was closed, then re-create and realize it.
                    {
                        welcomePlayer = Manager.createPlayer( getClass().getResourceAsStream( "/welcome.wav" ), "audio/x-wav" );

                        welcomePlayer.realize();
                    }
                    currentPlayer = welcomePlayer;
                    break;

            }

            try {

                // MMAPI states rise UNREALIZED, REALIZED, PREFETCHED, STARTED, and realize or
                // prefetch on a higher state returns at once. A finished effect is back in
                // PREFETCHED and simply restarts. An effect that is still STARTED makes start() a
                // no-op, so a repeat request does not restart it.
                if ( currentPlayer.getState() != Player.REALIZED ) {

                    currentPlayer.realize();

                }
                if ( currentPlayer.getState() != Player.PREFETCHED ) {

                    currentPlayer.prefetch();


                }

                // MMAPI resolves the short name within javax.microedition.media.control. The saved
                // control is what setVolume later adjusts, so volume changes reach only this
                // player.
                volumeControl = (VolumeControl) currentPlayer.getControl( "VolumeControl" );
                if ( volumeControl != null ) {
                    volumeControl.setLevel( PopyCanvas.volume );
                }
                currentPlayer.start();
            } catch ( Exception me ) {
                System.out.println( "caught in playMedia: " + me );
                this.game.handleException( me );
            }
        } catch ( Exception e ) {
            System.out.println( "Caught in playSoundEffect:" + e );
            this.game.handleException( e );
        }
    }

    public final void stopSound() {
        try {
            // Only players in the STARTED state are stopped and closed; a finished effect stays
            // prefetched. When currentPlayer is the music player, the second check finds it CLOSED
            // and skips it.
            if ( currentPlayer.getState() == Player.STARTED ) {
                currentPlayer.stop();
                currentPlayer.close();
            }
            if ( musicPlayer.getState() == Player.STARTED ) {
                musicPlayer.stop();
                musicPlayer.close();
            }
        } catch ( Exception e ) {
            System.out.println( " in stop :" + e );
        }
    }

    public final void playerUpdate( Player p, String event, Object eventData ) {
    }
}
