package zlib.host;

import game.GameConstants;

/**
 * Character metrics of the game's text font: one character's width and the height of a line.
 */
public final class Screen {

	/**
	 * One character's width, '0' standing for them all; both values are read once, when the class
	 * loads.
	 */
	public static final int charWidth = GameConstants.smallFont.charWidth('0');

	public static final int lineHeight = GameConstants.smallFont.getHeight();

	private Screen() {
	}
}
