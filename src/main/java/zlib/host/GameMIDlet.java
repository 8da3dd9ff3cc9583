package zlib.host;

import game.GameConstants;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet {

	public static GameMIDlet app;
	public static Display display;

	public static GameCanvas canvas;

	/**
	 * Sets the static app, display and canvas that other code reaches, so only one instance is
	 * expected.
	 */
	public GameMIDlet(Scene scene) {
		app = this;
		display = Display.getDisplay(this);

		canvas = new GameCanvas();
		canvas.setScene(scene);
	}

	/**
	 * The canvas is shown once the subclass has finished constructing, since showing it starts the
	 * scene's updates.
	 */
	protected void startApp() {
		if (display.getCurrent() == null)
			display.setCurrent(canvas);
		canvas.setFullScreenMode(true);

		// Undoes the asset pause done in pauseApp.
		GameConstants.assets.resume();
	}

	protected void pauseApp() {
		canvas.stopThread();
		GameConstants.assets.pause();
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void gameExit() {
		display.setCurrent(new ExitScreen(this));
	}
}
