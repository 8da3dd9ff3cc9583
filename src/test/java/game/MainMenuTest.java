/*
 * Drives the main menu by simulated key taps, each test starting from StartupTest.reachMenu.
 * choose steps the cursor one row per tap and confirms. The tests check that the cursor stops at
 * the first and last rows, that rows 3 and 4 open a scrolling text and back returns to the same
 * menu, and that the options screen turns sound on or off and starts or stops the music.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import zlib.host.Host;

public class MainMenuTest {

    /** Moves the cursor to the row by keys and confirms it. */
    static void choose(SplashScreen menu, int row) {
        // Each -2 tap raises selectedIndex by one and each -1 tap lowers it, so row must lie
        // inside the menu or a loop never ends.
        while (menu.selectedIndex < row) {
            Host.tap(-2);
        }
        while (menu.selectedIndex > row) {
            Host.tap(-1);
        }
        Host.tap(-22);
    }

    @Test
    public void cursorStopsAtBothEnds() {
        SplashScreen menu = StartupTest.reachMenu();
        // With a hero, continue can be chosen.
        MainMidlet.currentPlayerType = 0;
        for (int i = 0; i < 10; i++) {
            Host.tap(-1);
        }
        assertEquals(0, menu.selectedIndex);
        for (int i = 0; i < 10; i++) {
            Host.tap(-2);
        }
        // Ten taps either way reach both ends of any menu of up to eleven rows.
        assertEquals(TextResources.mainMenuItems.length - 1, menu.selectedIndex);
        // The static field outlives this test, so "no hero" (-1) is put back.
        MainMidlet.currentPlayerType = -1;
    }

    @Test
    public void helpAndAboutShowTheirTextsAndBackReturns() throws Exception {
        SplashScreen menu = StartupTest.reachMenu();
        String[] firstLines = {TextResources.helpLines[0], TextResources.contactLines[0]};
        // Row 3 expects firstLines[0] (help) and rejects firstLines[1] (contact); row 4 is the
        // other way round, through the indexes row - 3 and 4 - row.
        for (int row = 3; row <= 4; row++) {
            choose(menu, row);
            ScrollScreen text = Host.waitForScene(ScrollScreen.class);
            String[] rows = (String[]) ShopTest.field(text, "rows");
            // The screen's first row may hold only the start of a long line, hence startsWith and
            // not equals.
            assertTrue(firstLines[row - 3].startsWith(rows[0]));
            assertFalse(firstLines[4 - row].startsWith(rows[0]));
            Host.tap(-21);
            assertEquals(menu, Host.waitForScene(SplashScreen.class));
        }
    }

    @Test
    public void optionsApplyTheSoundChoice() {
        SplashScreen menu = StartupTest.reachMenu();
        // Sound starts off with nothing playing, so each change below is the option's doing.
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
        // Leaving with -21 still keeps the choice made with -4.
        Host.tap(-21);
        Host.waitForScene(SplashScreen.class);
        assertFalse(MainMidlet.enableSound);
        assertEquals(-1, GameConstants.assets.getPlayingIndex());
    }
}
