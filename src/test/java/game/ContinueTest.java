package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import zlib.host.Host;

/** Losing the last life in a stage: the paid continue is offered, answered unpaid, then given up. */
public class ContinueTest {

	@Test
	public void theLastLifeLostOffersThePaidContinueAndGivingUpReturnsToTheMap() {
		StageScreen stage = HeroInStageTest.enterStage(false);
		// The hero dies this frame with its only life.
		StageScreen.getPlayer(stage).state = 3;
		// Waits until the offer starts ringing.
		Host.waitUntil("the continue offer shows", () -> StageScreen.isRinging(stage));

		Host.tap(-22);
		// Answers the continue prompt with the paid choice.
		WorldMapTest.answer("是");
		// No SMS network: unpaid, the hero stays down and the offer stays.
		assertTrue(StageScreen.isRinging(stage));
		assertTrue(!StageScreen.getPlayer(stage).active);
		assertEquals(stage, Host.scene());

		Host.tap(-21);
		// Giving up leaves the stage for GameStateScreen.
		GameStateScreen map = Host.waitForScene(GameStateScreen.class);
		// The test takes state 22 as the map being shown.
		Host.waitUntil("the map shows", () -> GameStateScreen.getState(map) == 22);
	}
}
