/*
 * Handles key presses for the splash screen in two of its states. In state 1, key -21 turns sound
 * off, and key -22, -5 or 53 turns it on. Either choice moves the splash to state 2. In state 4,
 * the up and down game actions move the owner's selectedIndex within TextResources.mainMenuItems.
 * A confirm key then opens the scene for the highlighted entry, switches the splash to state 5, or
 * exits. Key releases are ignored.
 */
package game;

import zlib.host.KeyHandler;

final class MainMenuListener implements KeyHandler {

    /**
     * Splash screen whose selectedIndex this listener moves; it is also passed to the option and
     * scroll screens.
     */
    private final SplashScreen owner;

    private MainMenuListener(SplashScreen owner) {
        super();
        this.owner = owner;
    }

    public final void onKeyPressed(int i) {
        switch (SplashScreen.getState()) {
            case 1: {
                // Reset on every key pressed in state 1, including keys that change nothing else.
                GameConstants.counter = 0;
                if (i == -21) {
                    MainMidlet.enableSound = false;
                    SplashScreen.setState(((byte) 2));
                    return;
                }
                if ((i == -22) || (i == -5) || (i == 53)) {
                    MainMidlet.enableSound = true;
                    SplashScreen.setState(((byte) 2));
                }
                break;
            }
            case 4: {
                switch (MainMidlet.canvas.getGameAction(i)) {
                    // Game action 1 is Canvas.UP; the index stops at 0 instead of wrapping.
                    case 1: {
                        this.owner.selectedIndex--;
                        if (this.owner.selectedIndex < 0) {
                            this.owner.selectedIndex = 0;
                        }
                        break;
                    }
                    // Game action 6 is Canvas.DOWN; the index stops at the last menu entry instead
                    // of wrapping.
                    case 6: {
                        this.owner.selectedIndex++;
                        if (this.owner.selectedIndex > TextResources.mainMenuItems.length - 1) {
                            this.owner.selectedIndex = ((byte) (TextResources.mainMenuItems.length - 1));
                        }
                        break;
                    }
                }
                if ((i == -22) || (i == -5) || (i == 53)) {
                    switch (this.owner.selectedIndex) {
                        case 6: {
                            SplashScreen.setState(((byte) 5));
                            return;
                        }
                        case 0: {
                            // Entry 0 does nothing while currentPlayerType is -1, so it needs a
                            // hero to have been chosen.
                            if (MainMidlet.currentPlayerType != -1) {
                                MainMidlet.canvas.setScene(new GameStateScreen(((byte) 22)));
                            }
                            return;
                        }
                        case 1: {
                            MainMidlet.canvas.setScene(new GameStateScreen(((byte) 20)));
                            return;
                        }
                        case 2: {
                            MainMidlet.canvas.setScene(new OptionScreen(this.owner));
                            return;
                        }
                        case 3: {
                            // Entries 3 and 4 open the same scroll screen, told apart only by the
                            // boolean.
                            MainMidlet.canvas.setScene(new ScrollScreen(this.owner, true));
                            return;
                        }
                        case 4: {
                            MainMidlet.canvas.setScene(new ScrollScreen(this.owner, false));
                            return;
                        }
                        case 5: {
                            MainMidlet.app.gameExit();
                        }
                    }
                }
                break;
            }
        }
    }

    public final void onKeyReleased(int i) {
    }

    /**
     * Delegates to the private constructor with the owner.
     */
    MainMenuListener(SplashScreen owner, LoaderThread loaderThread) {
        this(owner);
    }
}
