/*
 * Hosts the game on a full-screen canvas, passing each paint to the current Scene and key presses
 * and releases to the KeyHandler. Showing resumes shared assets and starts one RepaintThread;
 * hiding notifies the scene, pauses assets and stops that thread.
 */
package zlib.host;

import game.GameConstants;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {

	private Scene scene;
	private KeyHandler keyHandler;
	private RepaintThread repaintThread;
	public int frameDelay = 50;

	public GameCanvas() {
		setFullScreenMode(true);
	}

	private synchronized void startThread() {
		// The null check keeps repeated show events from starting a second thread.
		if (repaintThread == null) {
			repaintThread = new RepaintThread(this);
			repaintThread.start();
		}
	}

	public final synchronized void stopThread() {
		if (repaintThread != null) {
			// Stopping only clears the thread's running flag; nulling the field lets the next show
			// start a fresh thread.
			repaintThread.running = false;
			repaintThread = null;
		}
	}

	public final void paint(Graphics g) {
		if (scene != null)
			scene.render(g);
	}

	protected final void keyPressed(int keyCode) {
		if (keyHandler != null)
			keyHandler.onKeyPressed(keyCode);
	}

	protected final void keyReleased(int keyCode) {
		if (keyHandler != null)
			keyHandler.onKeyReleased(keyCode);
	}

	public final Scene setScene(Scene scene) {
		Scene old = this.scene;
		this.scene = scene;

		// The field is switched first, so getScene already returns the new scene while the old one
		// detaches.
		if (old != null) {
			old.onDetach(this);
		}
		scene.onAttach(this);

		return old;
	}

	public final void setKeyHandler(KeyHandler keyHandler) {
		this.keyHandler = keyHandler;
	}

	public final int getGameAction(int keyCode) {
		switch (keyCode) {
		case Canvas.KEY_NUM5:
		case -5://fire
			return FIRE;
		case Canvas.KEY_NUM6:
		case -4://right
			return RIGHT;
		case Canvas.KEY_NUM4:
		case -3://left
			return LEFT;
		case Canvas.KEY_NUM8:
		case -2://down
			return DOWN;
		case Canvas.KEY_NUM2:
		case -1://up
			return UP;
		}
		return 0;
	}

	protected final void hideNotify() {
		if (scene != null)
			scene.onHide();

		GameConstants.assets.pause();

		stopThread();
	}

	protected final void showNotify() {
		GameConstants.assets.resume();

		startThread();

		setFullScreenMode(true);
	}

	static Scene getScene(GameCanvas canvas) {
		return canvas.scene;
	}
}
