package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

import zlib.host.Host;

/** The world map: its moves and its places. */
public class WorldMapTest {

	@BeforeClass
	public static void start() {
		// Boots only once per JVM, so every test in this class shares one game.
		Host.start();
		// The loader fills the heroes after making their array.
		Host.waitUntil("the save is loaded", () -> MainMidlet.players != null && MainMidlet.players[2] != null
			&& MainMidlet.players[2].unlocked == 1 && SplashScreen.getState() >= 1);
	}

	/** Opens the map on point p with hero 2 and no tutorial left to show. */
	static GameStateScreen openMap(int p) {
		MainMidlet.currentPlayerType = 2;
		MainMidlet.lockDifficult[0] = 127;
		GameStateScreen.selectedStage = (byte) p;
		GameStateScreen map = new GameStateScreen((byte) 22);
		MainMidlet.canvas.setScene(map);
		// The map reports state 22, the value given to its constructor, once it is showing.
		Host.waitUntil("the map shows", () -> GameStateScreen.getState(map) == 22);
		return map;
	}

	/** Answers the purchase question with the command of that label. */
	static void answer(String label) {
		Host.waitUntil("the purchase asks", () -> {
			DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
			// The purchase question is a Form that replaces the canvas, so both must hold before
			// its commands are searched.
			if (access.getCurrent() instanceof Form && !MainMidlet.canvas.isShown()) {
				for (Object ui : access.getCurrentUI().getCommandsUI()) {
					Command command = ((CommandUI) ui).getCommand();
					if (command.getLabel().equals(label)) {
						// Fires the command as if the player had chosen it.
						access.commandAction(command, access.getCurrent());
						return true;
					}
				}
			}
			// Returning false retries every 20 ms until Host.waitUntil's 20 s limit.
			return false;
		});
		// Taps sent before the canvas returns would not reach the game.
		Host.waitUntil("the canvas shows again", () -> MainMidlet.display.getCurrent() == MainMidlet.canvas);
	}

	@Test
	public void movesFollowTheNeighbourTables() {
		openMap(0);
		byte[][] tables = {GameConstants.mapUp, GameConstants.mapLeft, GameConstants.mapRight, GameConstants.mapDown};
		// Keys line up with the tables by index: -1 with mapUp, -3 with mapLeft, -4 with mapRight,
		// -2 with mapDown.
		int[] keys = {-1, -3, -4, -2};
		for (int p = 0; p < 9; p++) {
			for (int d = 0; d < 4; d++) {
				// Point 3 is no place: no move starts there.
				if (p == 3) {
					continue;
				}
				// Reset before every move so each one starts from p, not from where the last one
				// landed.
				GameStateScreen.selectedStage = (byte) p;
				Host.tap(keys[d]);
				assertEquals(tables[d][p], GameStateScreen.selectedStage);
			}
		}
	}

	@Test
	public void entersTheShopAndBackAndTheLockedGateAsks() {
		openMap(1);
		Host.tap(-22);
		Host.waitForScene(ShopScreen.class);
		// Taps -21 on every poll until the map returns, so the shop may take one tap or several.
		Host.waitUntil("the shop offers buy or sell", () -> {
			Host.tap(-21);
			return Host.scene() instanceof GameStateScreen;
		});
		GameStateScreen map = (GameStateScreen) Host.scene();
		Host.waitUntil("the map shows", () -> GameStateScreen.getState(map) == 22);

		// Point 8 stays locked until bought; unpaid, it stays locked.
		GameStateScreen.selectedStage = 8;
		Host.tap(-22);
		answer("否");
		Host.waitUntil("the gate stays locked", () -> MainMidlet.lockDifficult[4] == -1);
		assertEquals(22, GameStateScreen.getState(map));
	}

	@Test
	public void theMallAsksAndUnpaidChangesNothing() throws Exception {
		openMap(0);
		// A known sum lets the end of the test check that the refused purchase took no money.
		MainMidlet.money = 1234;
		// Up from the home is the mall; its first row sells money by SMS.
		Host.tap(-1);
		Host.tap(-22);
		ShopScreen mall = Host.waitForScene(ShopScreen.class);
		Host.waitUntil("the mall lists its rows", () -> {
			try {
				// The mall's state is read through ShopTest.field; an exception fails the test
				// instead of waiting out the timeout.
				return (Byte) ShopTest.field(mall, "state") == 5;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		Host.tap(-22);
		answer("是");
		Host.waitUntil("the mall says unpaid", () -> {
			try {
				return "购买失败".equals(ShopTest.field(mall, "message"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(1234, MainMidlet.money);
		// An unpaid purchase must not unlock id 4 either.
		assertFalse(Unlocks.isUnlocked((byte) 4));
		assertEquals(mall, Host.scene());
	}

	@Test
	public void aClearedStageOffersItsDifficultiesAndRunsTheOneChosen() {
		GameStateScreen map = openMap(4);
		// Stage 1 (point 5, right of the mall) cleared once offers the first two difficulties.
		MainMidlet.lockDifficult[1] = 1;
		Host.tap(-4);
		Host.tap(-22);
		assertEquals(3, GameStateScreen.getPhase(map));
		Host.tap(-4);
		Host.tap(-4);
		assertEquals(1, GameStateScreen.getSelection(map));
		Host.tap(-22);
		StageScreen stage = Host.waitForScene(StageScreen.class);
		Host.waitUntil("stage 1 loads", () -> stage.state == 1);
		assertEquals(1, StageScreen.mode);
		// Stage 1 at difficulty 1 gives 1000 + 1 × (2500 + 1 × 1 × 1300) = 4800.
		assertEquals(1, Selection.difficulty);
		// The boss's hp follows the difficulty: 1000 + stage * (2500 + d * d * 1300).
		assertEquals(4800, Selection.bossHp);
	}
}
