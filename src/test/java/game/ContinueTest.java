package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

import zlib.host.Host;

/** Losing the last life in a stage: the paid continue is offered, answered unpaid, then given up. */
public class ContinueTest {

	@Test
	public void theLastLifeLostOffersThePaidContinueAndGivingUpReturnsToTheMap() {
		StageScreen stage = HeroInStageTest.enterStage(false);
		// The hero dies this frame with its only life.
		StageScreen.getPlayer(stage).state = 3;
		Host.waitUntil("the continue offer shows", () -> StageScreen.isRinging(stage));

		Host.tap(-22);
		Host.waitUntil("the purchase asks", () -> MainMidlet.display.getCurrent() instanceof Form);
		DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
		for (Object ui : access.getCurrentUI().getCommandsUI()) {
			Command command = ((CommandUI) ui).getCommand();
			if (command.getLabel().equals("是")) {
				access.commandAction(command, access.getCurrent());
			}
		}
		Host.waitUntil("the canvas shows again", () -> MainMidlet.display.getCurrent() == MainMidlet.canvas);
		// No SMS network: unpaid, the hero stays down and the offer stays.
		assertTrue(StageScreen.isRinging(stage));
		assertTrue(!StageScreen.getPlayer(stage).active);
		assertEquals(stage, Host.scene());

		Host.tap(-21);
		GameStateScreen map = Host.waitForScene(GameStateScreen.class);
		Host.waitUntil("the map shows", () -> GameStateScreen.getState(map) == 22);
	}
}
