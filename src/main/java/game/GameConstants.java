package game;

import javax.microedition.lcdui.Font;

/**
 * Shared constants and tables of the game, its text font, the frame counter and the sound player.
 */
public final class GameConstants {

    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /** Frames since the current screen began; screens reset it. */
    public static int counter;

    private GameConstants() {
    }
}
