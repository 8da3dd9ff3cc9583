package zlib.host;

import game.GameConstants;

/**
 * Character metrics of the game's text font: one character's width and the height of a line.
 */
public final class Screen {

	public static final int width = GameConstants.smallFont.charWidth('0');

	public static final int height = GameConstants.smallFont.getHeight();

	private Screen() {
	}
}
