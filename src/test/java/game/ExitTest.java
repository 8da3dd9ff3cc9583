package game;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

import zlib.host.Host;

public class ExitTest {

    /** MicroEmulator, started without --quit, ends the MIDlet's context on notifyDestroyed without System.exit. */
    @Test
    public void exitRowEndsTheMidlet() {
        SplashScreen menu = StartupTest.reachMenu();
        // The context exists before the exit, so a null one afterwards means the MIDlet was
        // destroyed.
        assertNotNull(MIDletBridge.getMIDletContext(MainMidlet.app));
        // Row 5 is the menu's exit row.
        MainMenuTest.choose(menu, 5);
        Host.waitUntil("the MIDlet is destroyed", () -> MIDletBridge.getMIDletContext(MainMidlet.app) == null);
    }
}
