/*
 * Holds a strip of equal frames in one row: loadSheet reads the image through load and keeps the
 * frame size, and draw cuts one frame out by index. load prints the path and returns null when the
 * image can't be read.
 */
package unnamed;

import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loads images; an instance is a sheet of frames, each width x height, laid out in one row.
 */
public final class ImageLoader {
    private final Image image;
    final int frames;
    private final int width;
    private final int height;

    private ImageLoader(Image image, int frames, int width, int height) {
        this.image = image;
        this.frames = frames;
        this.width = width;
        this.height = height;
    }

    public static Image load(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            System.out.println("[ImageLoader.load]: " + path);
            return null;
        }
    }

    public static ImageLoader loadSheet(String path, int frames, int width, int height) {
        return new ImageLoader(load(path), frames, width, height);
    }

    public final void draw(Graphics g, int frame, int x, int y, int anchor) {
        // Frame n starts at x = n * width, so frame 2 of a 16-px sheet is columns 32 to 47;
        // transform 0 draws it unrotated.
        g.drawRegion(this.image, frame * this.width, 0, this.width, this.height, 0, x, y, anchor);
    }
}
