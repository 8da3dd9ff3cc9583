package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.MessageBox;
import zlib.host.GameCanvas;
import zlib.host.Screen;

/**
 * Help (helpLines) or about (contactLines) text, scrolled 2 px a frame while up or down is held;
 * the left soft key returns to the screen it came from.
 */
final class ScrollScreen implements zlib.host.Scene {
    private final zlib.host.Scene parent;
    private final String[] rows;
    private final Image bg;
    private boolean scrollingUp;
    private boolean scrollingDown;
    private int offset;

    ScrollScreen(zlib.host.Scene parent, boolean help) {
        this.parent = parent;
        // Rows are wrapped to 220 px, leaving a 10 px margin on each side of the 240 px screen.
        rows = MessageBox.wrap(help ? TextResources.helpLines : TextResources.contactLines, 220, GameConstants.smallFont);
        bg = SpriteCatalog.logo;
    }

    public void update() {
        if (scrollingUp && offset > 0) {
            offset -= 2;
        }
        // The text scrolls until its last row is in the 260 px tall window.
        if (scrollingDown && offset < rows.length * Screen.lineHeight - 260) {
            // A text shorter than the window gives a negative limit and never scrolls down. For
            // example, 30 rows of 16 px stop at offset 220.
            offset += 2;
        }
    }

    public void render(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(bg, 0, 0, 20);
        // The rows are clipped to y 20 to 280, and the first row starts at the top of that window
        // when offset is 0.
        g.setClip(0, 20, 240, 260);
        g.setFont(GameConstants.smallFont);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < rows.length; i++) {
            g.drawString(rows[i], 10, 20 + i * Screen.lineHeight - offset, 20);
        }
        // The full clip comes back so the back label can draw outside the text window.
        g.setClip(0, 0, 240, 320);
        Dialog.drawLeftLabel(g, TextResources.back);
    }

    public void onAttach(GameCanvas canvas) {
        canvas.setKeyHandler(new MenuKeyListener(this));
    }

    public void onDetach(GameCanvas canvas) {
        canvas.setKeyHandler(null);
    }

    public void onHide() {
    }

    static void returnToParent(ScrollScreen self) {
        MainMidlet.canvas.setScene(self.parent);
    }
    static boolean setScrollingUp(ScrollScreen self, boolean val) {
        return self.scrollingUp = val;
    }
    static boolean setScrollingDown(ScrollScreen self, boolean val) {
        return self.scrollingDown = val;
    }
}
