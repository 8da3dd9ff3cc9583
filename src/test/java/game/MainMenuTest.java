package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import zlib.host.Host;

public class MainMenuTest {

    private static void choose(SplashScreen menu, int row) {
        menu.selectedIndex = (byte) row;
        Host.tap(-22);
    }

    @Test
    public void cursorStopsAtBothEndsAndSkipsContinueWithoutHero() {
        SplashScreen menu = StartupTest.reachMenu();
        MainMidlet.currentPlayerType = 0;
        for (int i = 0; i < 3; i++) {
            Host.tap(-1);
        }
        assertEquals(0, menu.selectedIndex);
        for (int i = 0; i < 10; i++) {
            Host.tap(-2);
        }
        assertEquals(TextResources.mainMenuItems.length - 1, menu.selectedIndex);

        MainMidlet.currentPlayerType = -1;
        menu.selectedIndex = 0;
        Host.waitUntil("the cursor leaves continue", () -> menu.selectedIndex == 1);
    }

    @Test
    public void eachRowOpensItsScreen() {
        SplashScreen menu = StartupTest.reachMenu();
        for (int row = 3; row <= 4; row++) {
            choose(menu, row);
            Host.waitForScene(ScrollScreen.class);
            Host.tap(-21);
            assertEquals(menu, Host.waitForScene(SplashScreen.class));
        }
        choose(menu, 2);
        Host.waitForScene(FlashTransition.class);
        Host.tap(-21);
        assertEquals(menu, Host.waitForScene(SplashScreen.class));

        choose(menu, 1);
        Host.waitForScene(GameStateScreen.class);
        MainMidlet.canvas.setScene(menu);

        MainMidlet.currentPlayerType = 2;
        choose(menu, 0);
        Host.waitForScene(GameStateScreen.class);
        MainMidlet.currentPlayerType = -1;
        MainMidlet.canvas.setScene(menu);
    }

    @Test
    public void optionsApplyTheSoundChoice() {
        SplashScreen menu = StartupTest.reachMenu();
        MainMidlet.enableSound = false;
        GameConstants.assets.stop();

        choose(menu, 2);
        Host.waitForScene(FlashTransition.class);
        Host.tap(-3);
        Host.tap(-22);
        Host.waitForScene(SplashScreen.class);
        assertTrue(MainMidlet.enableSound);
        assertEquals(0, GameConstants.assets.getPlayingIndex());

        choose(menu, 2);
        Host.waitForScene(FlashTransition.class);
        Host.tap(-4);
        Host.tap(-21);
        Host.waitForScene(SplashScreen.class);
        assertFalse(MainMidlet.enableSound);
        assertEquals(-1, GameConstants.assets.getPlayingIndex());
    }
}
