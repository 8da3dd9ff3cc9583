package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A skin: its sheet and the hit bounds in px around the sprite's centre.
 */
public final class SpriteType {
    final ImageLoader sheet;
    final int left;
    final int top;
    final int right;
    final int bottom;

    public SpriteType(ImageLoader sheet, int left, int top, int right, int bottom) {
        this.sheet = sheet;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** Draws the frame (wrapped to the sheet) centred on x, y in px. */
    public final void render(Graphics g, int frame, int x, int y) {
        // The modulo lets callers pass any running counter: frame 9 on a four-frame sheet draws
        // frame 1.
        this.sheet.draw(g, frame % this.sheet.frames, x, y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
