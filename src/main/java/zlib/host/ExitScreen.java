package zlib.host;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Shown by gameExit: a black screen that ends the MIDlet once it is shown.
 */
final class ExitScreen extends Canvas {

	private final GameMIDlet midlet;

	ExitScreen(GameMIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
	}

	protected void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	protected void showNotify() {
		// showNotify runs once the screen is shown, so the black screen is the last thing painted
		// before the MIDlet ends.
		midlet.destroyApp(true);
		midlet.notifyDestroyed();
	}
}
