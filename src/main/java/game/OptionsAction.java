/*
 * Key handler for the option screen. LEFT (2) selects index 0 and turns sound on, and RIGHT (5)
 * selects index 1 and turns it off. The keys -21, -22, -5 and 53 apply the choice, stopping audio
 * or starting track 0 when nothing is playing, then open the next screen.
 */
package game;

import zlib.host.KeyHandler;

final class OptionsAction implements KeyHandler {
    private final OptionScreen menu;

    OptionsAction(OptionScreen menu) {
        this.menu = menu;
    }

    public final void onKeyPressed(int n) {
        // 決定キーとソフトキー以外は左右で音の有無を切り替える
        if (n != -21 && n != -22 && n != -5 && n != 53) {
            switch (MainMidlet.canvas.getGameAction(n)) {
            case 2: // LEFT
                OptionScreen.setSoundIndex(menu, 0);
                MainMidlet.enableSound = true;
                return;
            case 5: // RIGHT
                OptionScreen.setSoundIndex(menu, 1);
                MainMidlet.enableSound = false;
                break;
            default:
                break;
            }
            return;
        }

        // 音の設定を反映してから次の画面へ
        if (!MainMidlet.enableSound) {
            GameConstants.assets.stop();
        } else if (MainMidlet.enableSound && GameConstants.assets.getPlayingIndex() < 0) {
            GameConstants.assets.playMusic(0);
        }
        OptionScreen.openNextScreen(menu);
    }

    public final void onKeyReleased(int n) {

    }
}
