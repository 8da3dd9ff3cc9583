/*
 * Screen contract: update and render, plus attach, detach and hide callbacks from GameCanvas.
 */
package zlib.host;

import javax.microedition.lcdui.Graphics;

public interface Scene {

	public void update();

	public void render(Graphics g);

	public void onAttach(GameCanvas canvas);

	public void onDetach(GameCanvas canvas);

	public void onHide();
}
