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

		display.setCurrent(canvas);
	}

	protected void startApp() {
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
