package game;

import javax.microedition.lcdui.Font;

/**
 * Shared constants and tables of the game, its text font, the frame counter and the sound player.
 */
public final class GameConstants {

    public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    /** Frames since the current screen began; screens reset it. */
    public static int counter;

    public static final SoundPlayer assets = new SoundPlayer();

    /** The intro's shake on frames 26 to 29: x and y offsets. */
    public static final byte[] shakeX = {3, -3, 2, -2};
    /**
     * Each table sums to zero (3 - 3 + 2 - 2, and -2 + 2 - 1 + 1), so the shake ends where it
     * started.
     */
    public static final byte[] shakeY = {-2, 2, -1, 1};

    /** x of the sound options on and off. */
    public static final short[] soundOptionX = {100, 150};

    /**
     * World map (/img/122.png, 360x360): x and y of the nine points, the camera offset that shows
     * each one, and its neighbour up, left, right and down. Point 3 is no place and no move leads
     * to it.
     */
    public static final short[] mapPointX = {70, 180, 290, 290, 70, 180, 180, 290, 290};
    public static final short[] mapPointY = {300, 300, 300, 200, 200, 200, 110, 110, 50};
    public static final short[] mapCameraX = {6, -60, -126, -126, 6, -60, -60, -126, -126};
    public static final short[] mapCameraY = {-138, -138, -138, -86, -86, -86, 4, 4, 6};
    /**
     * A neighbour equal to the point itself means there is no move that way; for example,
     * mapLeft[0] is 0.
     */
    public static final byte[] mapUp = {4, 5, 5, 7, 6, 6, 6, 8, 8};
    public static final byte[] mapLeft = {0, 0, 1, 5, 4, 4, 6, 6, 8};
    public static final byte[] mapRight = {1, 2, 2, 3, 5, 5, 7, 7, 8};
    public static final byte[] mapDown = {0, 1, 2, 2, 0, 1, 5, 7, 7};

    /**
     * Stage backgrounds, by stage - 1: the y of layer 0 (/img/3s0.png, 240x320), layer 1 (3s1,
     * 240x120) and layer 2 (3s2, 240x80).
     */
    public static final short[] layer0Y = {0, 0, 0, 0, 0};
    /**
     * Layers 1 and 2 both end at the screen bottom: 200 + 120 and 240 + 80 are 320.
     */
    public static final short[] layer1Y = {200, 200, 200, 200, 200};
    public static final short[] layer2Y = {240, 240, 240, 240, 240};
    /** The boss (px * 1024): x where it appears, x where it stops and the y it appears at, home y. */
    public static final int bossStartX = 286720;
    /**
     * In px, bossStartX is 280, highValue 180 and homeY 100 (286720 / 1024 = 280).
     */
    public static final int highValue = 184320;
    public static final int homeY = 102400;

    private GameConstants() {
    }
}
