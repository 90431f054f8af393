package game.mobilegames.khushboo.popy;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the phone starts: it shows the game canvas and starts its thread. The canvas
 * calls destroyApp() when the player confirms EXIT.
 */
public final class PopyMidlet extends MIDlet {

    private PopyCanvas canvas;

    protected final void startApp() {
        // startApp runs again after a pause, so the canvas is made only once and keeps its state.
        if (canvas == null) {
            canvas = new PopyCanvas(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
        canvas.start();
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
        // Ends the MIDlet whatever unconditional says.
        notifyDestroyed();
    }
}
