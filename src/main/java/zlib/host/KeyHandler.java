package zlib.host;

/**
 * Receives the key codes the canvas gets.
 */
public interface KeyHandler {

	/**
	 * Each press and each release passes the code as the canvas got it.
	 */
	public void onKeyPressed(int keyCode);

	public void onKeyReleased(int keyCode);
}
