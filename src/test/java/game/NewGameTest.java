package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

import zlib.host.Host;

/** A new game from the main menu: the hero select, where only the free hero plays unpaid. */
public class NewGameTest {

	/** Waits until the hero select takes keys with the menu mode given. */
	private static void waitForMode(GameStateScreen select, int mode) {
		// The mode alone is not enough; state 20 is when the select takes keys.
		Host.waitUntil("the hero select in mode " + mode, () -> GameStateScreen.getState(select) == 20
			&& GameStateScreen.getMenuMode(select) == mode);
	}

	/** From the main menu's new-game row to the hero select. */
	static GameStateScreen openHeroSelect() {
		StartupTest.reachMenu();
		// With no hero saved, the cursor stands on new game.
		Host.waitUntil("the cursor is on new game", () -> ((SplashScreen) Host.scene()).selectedIndex == 1);
		Host.tap(-22);
		GameStateScreen select = Host.waitForScene(GameStateScreen.class);
		waitForMode(select, 0);
		return select;
	}

	/** Chooses the hero under the cursor, which must be free, and waits for the tutorial stage. */
	static StageScreen chooseHero(GameStateScreen select) {
		Host.tap(-22);
		waitForMode(select, 2);
		Host.tap(-22);
		StageScreen stage = Host.waitForScene(StageScreen.class);
		Host.waitUntil("the hero has control", () -> stage.state == 1 && StageScreen.getPlayer(stage).active);
		return stage;
	}

	@Test
	public void theLockedHeroAsksAndStaysLockedUnpaidAndTheFreeHeroStartsTheTutorial() {
		GameStateScreen select = openHeroSelect();
		// The third hero (hero 0) waits for purchase 13: "no" goes back, "yes" is answered unpaid.
		Host.tap(-4);
		// Two moves right from the free hero reach hero 0.
		Host.tap(-4);
		Host.tap(-22);
		waitForMode(select, 1);
		// -21 answers no and goes back to browsing.
		Host.tap(-21);
		// Back, the hero's description shows again before the next key, as at a player's pace.
		Host.waitUntil("the description shows", () -> select.shownStage == GameStateScreen.getSelection(select));
		Host.tap(-22);
		waitForMode(select, 1);
		Host.tap(-22);
		// No SMS connection is set, so a yes fails: the message shows, hero 0 stays locked and no
		// hero is chosen.
		WorldMapTest.answer("是");
		waitForMode(select, 5);
		assertEquals("购买失败", GameStateScreen.getMessages(select)[0]);
		assertEquals(0, MainMidlet.players[0].unlocked);
		assertEquals(-1, MainMidlet.currentPlayerType);
		Host.tap(-22);
		waitForMode(select, 0);

		// Two moves left lead back to the free hero, hero 2.
		Host.tap(-3);
		Host.tap(-3);
		StageScreen stage = chooseHero(select);
		assertEquals(2, MainMidlet.currentPlayerType);
		assertEquals(0, StageScreen.mode);
		assertFalse(Unlocks.isUnlocked((byte) 13));
		// The tutorial hands its potions to the first slot.
		assertEquals(3, StageScreen.getHeroData(stage).itemSlots[0]);
		// Five of item 3 sit in the first inventory entry.
		assertEquals(5, MainMidlet.items.counts[0]);
	}
}
