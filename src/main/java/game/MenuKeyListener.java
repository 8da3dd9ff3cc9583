/*
 * Key handler for a ScrollScreen. Key -21 returns to the parent screen. The UP (1) and DOWN (6)
 * game actions turn scrolling on when pressed and off when released, so holding a key keeps the
 * menu scrolling.
 */
package game;

import zlib.host.KeyHandler;

final class MenuKeyListener implements KeyHandler {
    private final ScrollScreen menu;

    MenuKeyListener(ScrollScreen menu) {
        this.menu = menu;
    }

    public final void onKeyPressed(int n) {
        // The raw key code is checked before mapping to a game action.
        if (n == -21) {
            ScrollScreen.returnToParent(menu);
            return;
        }
        switch (MainMidlet.canvas.getGameAction(n)) {
        case 1: // UP
            ScrollScreen.setScrollingUp(menu, true);
            return;
        case 6: // DOWN
            ScrollScreen.setScrollingDown(menu, true);
            return;
        default:
            break;
        }
    }

    public final void onKeyReleased(int n) {
        switch (MainMidlet.canvas.getGameAction(n)) {
        case 1: // UP
            ScrollScreen.setScrollingUp(menu, false);
            return;
        case 6: // DOWN
            ScrollScreen.setScrollingDown(menu, false);
            return;
        default:
            break;
        }
    }
}
