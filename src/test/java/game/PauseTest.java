package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import zlib.host.Host;

/** The pause menu over a stage. */
public class PauseTest {

	@Test
	public void pauseThenBackResumesAndLeavingTheUnfinishedTutorialEndsOnTheTitle() {
		StageScreen stage = NewGameTest.chooseHero(NewGameTest.openHeroSelect());
		Host.tap(-21);
		Host.waitForScene(MainMenu.class);
		// The counter must pass this value once the stage runs again.
		int counter = GameConstants.counter;
		Host.tap(-22);
		assertSame(stage, Host.waitForScene(StageScreen.class));
		Host.waitUntil("the stage goes on", () -> GameConstants.counter > counter);

		Host.tap(-21);
		MainMenu menu = Host.waitForScene(MainMenu.class);
		// -2 moves to the return-to-map row.
		Host.tap(-2);
		// Return to the map asks: no stays in the menu, yes ends the stage.
		Host.tap(-22);
		assertTrue(!Dialog.messageBox.isFinished());
		// -21 answers no, and the same pause menu stays.
		Host.tap(-21);
		assertSame(menu, Host.scene());
		Host.tap(-22);
		// The first -22 chooses the row again; the second answers yes.
		Host.tap(-22);
		// The unfinished tutorial reset the save: no hero, so the title and not the map.
		Host.waitForScene(SplashScreen.class);
		assertTrue(StageScreen.isPaused(stage));
		assertEquals(-1, MainMidlet.currentPlayerType);
		assertEquals(0, MainMidlet.players[0].unlocked);
		assertEquals(0, MainMidlet.players[1].unlocked);
		// With no hero saved, the cursor moves off continue to new game.
		Host.waitUntil("the cursor leaves continue", () -> ((SplashScreen) Host.scene()).selectedIndex == 1);
	}
}
