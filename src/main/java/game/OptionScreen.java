/*
 * Shows the options page, a single sound on/off choice over the logo image, and hands control back
 * to the scene it was given when the user leaves. soundIndex starts from MainMidlet.enableSound (0
 * for on, 1 for off) and changes only through the static setSoundIndex helper. openNextScreen
 * restores the stored scene.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.MathUtil;

public final class OptionScreen implements zlib.host.Scene {
    private zlib.host.Scene nextScreen;
    private int soundIndex;
    private Image bg;

    public OptionScreen(zlib.host.Scene prevScreen) {
        this.nextScreen = prevScreen;
        soundIndex = MainMidlet.enableSound ? 0 : 1;
        // The logo image is already loaded by SpriteCatalog's class initializer, so it is reused
        // here rather than read from file again.
        bg = SpriteCatalog.logo;
    }

    private void onExit() {
        MainMidlet.canvas.setScene(nextScreen);
        nextScreen = null;
    }

    public void onAttach(zlib.host.GameCanvas canvas) {
        // Attaching at once replaces the current scene with a FlashTransition that wraps this
        // screen.
        MainMidlet.canvas.setScene(new FlashTransition(this));
    }

    public void onDetach(zlib.host.GameCanvas canvas) {
    }
    public void onHide() {
    }
    public void update() {
    }

    public void render(Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(bg, 0, 0, 20);
        g.setFont(GameConstants.smallFont);
        Dialog.drawTitle(g, TextResources.optionsTitle, 120, 40, 17);
        g.setFont(GameConstants.smallFont);
        g.setColor(0);
        // The frame starts 5 pixels left of and 2 pixels above the chosen label, outlining the
        // selected option.
        g.drawRect(GameConstants.soundOptionX[soundIndex] - 5, 238, 24, 20);
        g.setColor(0xFFFFFF);
        g.drawString(TextResources.sound, 80, 200, 24);
        for (int i = 0; i < 2; i++) {
            g.drawString(TextResources.onOff[i], GameConstants.soundOptionX[i], 240, 20);
        }
        // A new random color is picked on every render, so the selected label flickers.
        g.setColor(MathUtil.randomColor());
        g.drawString(TextResources.onOff[soundIndex], GameConstants.soundOptionX[soundIndex], 240, 20);
        Dialog.drawLeftLabel(g, TextResources.back);
    }

    static int setSoundIndex(OptionScreen self, int val) {
        return self.soundIndex = val;
    }
    static void openNextScreen(OptionScreen self) {
        self.onExit();
    }
}
