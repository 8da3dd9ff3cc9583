package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An animation that plays its frames once, one a render, where playAt last put it.
 */
public final class Sprite {
    public final ImageLoader sheet;
    /** The frame drawn next; at the frame count the animation is over. */
    public int frame;
    public int x;
    public int y;

    public Sprite(String path, int frames, int width, int height) {
        this.sheet = ImageLoader.loadSheet(path, frames, width, height);
        // Starting at the frame count keeps it hidden until playAt.
        this.frame = frames;
    }

    public final void playAt(int x, int y) {
        this.x = x;
        this.y = y;
        this.frame = 0;
    }

    public final void render(Graphics g, int anchor) {
        if (this.frame < this.sheet.frames) {
            // One frame a render, so it shows for as many renders as it has frames; playAt again
            // restarts it.
            this.sheet.draw(g, this.frame++, this.x, this.y, anchor);
        }
    }
}
