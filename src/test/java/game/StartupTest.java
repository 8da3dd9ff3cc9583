package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import zlib.host.Host;

public class StartupTest {

    /** Starts the game, answers the sound prompt with "no" if it is showing and waits for the main menu. */
    static SplashScreen reachMenu() {
        Host.start();
        // Waiting for any state from 1 up also lets the wait pass if the prompt is already gone.
        Host.waitUntil("the sound prompt shows", () -> SplashScreen.getState() >= 1);
        if (SplashScreen.getState() == 1) {
            Host.tap(-21);
        }
        Host.waitUntil("the main menu shows", () -> SplashScreen.getState() == 4);
        return Host.waitForScene(SplashScreen.class);
    }

    @Test
    public void startShowsTheSplashThenTheSoundPromptThenTheMenu() {
        long start = System.currentTimeMillis();
        Host.start();
        Host.waitForScene(SplashScreen.class);
        Host.waitUntil("the sound prompt shows", () -> SplashScreen.getState() == 1);
        // sms.txt names two splash images of 1500 ms each.
        assertEquals(2, SplashScreen.splashEntries.length);
        // Two splash images at 1500 ms each give at least 2 × 1500 = 3000 ms before the prompt.
        assertTrue(System.currentTimeMillis() - start >= 3000);

        // After this key, enableSound must be true.
        Host.tap(-22);
        assertTrue(MainMidlet.enableSound);
        Host.waitUntil("the main menu shows", () -> SplashScreen.getState() == 4);
        // The loader read the save (a new one: no hero yet) and the menu music plays.
        assertNotNull(MainMidlet.players);
        assertEquals(-1, MainMidlet.currentPlayerType);
        Host.waitUntil("the menu music plays", () -> GameConstants.assets.getPlayingIndex() == 0);
    }
}
