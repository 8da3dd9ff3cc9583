package game;

import javax.microedition.lcdui.Graphics;

import zlib.host.GameCanvas;

/**
 * Shows the option screen through a white flash on its first two frames, and gives its keys to
 * OptionsAction.
 */
final class FlashTransition implements zlib.host.Scene {
    /**
     * Keys go to an OptionsAction for the wrapped screen, so the option screen works the same
     * under the flash.
     */
    private final OptionScreen screen;
    private int frame;

    FlashTransition(OptionScreen screen) {
        this.screen = screen;
    }

    public void update() {
        frame++;
        screen.update();
    }

    public void render(Graphics g) {
        screen.render(g);
        // Frames 0 and 1 cover the screen in white. From frame 2 the option screen shows.
        if (frame < 2) {
            Dialog.fillScreen(g, 0xFFFFFF);
        }
    }

    public void onAttach(GameCanvas canvas) {
        canvas.setKeyHandler(new OptionsAction(screen));
    }

    public void onDetach(GameCanvas canvas) {
        canvas.setKeyHandler(null);
    }

    public void onHide() {
        screen.onHide();
    }
}
