package game;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import zlib.host.Host;

/** The pause menu over a stage. */
public class PauseTest {

	@Test
	public void pauseThenBackResumesTheSameStageAndReturnToMapAsksFirst() {
		StageScreen stage = HeroInStageTest.enterStage(true);
		Host.tap(-21);
		Host.waitForScene(MainMenu.class);
		int counter = GameConstants.counter;
		Host.tap(-22);
		assertSame(stage, Host.waitForScene(StageScreen.class));
		Host.waitUntil("the stage goes on", () -> GameConstants.counter > counter);

		Host.tap(-21);
		MainMenu menu = Host.waitForScene(MainMenu.class);
		Host.tap(-2);
		// The question: no stays in the menu, yes ends the stage for the map.
		Host.tap(-22);
		assertTrue(!Dialog.messageBox.isFinished());
		Host.tap(-21);
		assertSame(menu, Host.scene());
		Host.tap(-22);
		Host.tap(-22);
		GameStateScreen map = Host.waitForScene(GameStateScreen.class);
		assertTrue(StageScreen.isPaused(stage));
		Host.waitUntil("the map shows", () -> GameStateScreen.getState(map) == 22);
	}
}
