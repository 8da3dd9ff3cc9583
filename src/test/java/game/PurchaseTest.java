/*
 * Checks that Unlocks.purchase asks with a Form holding smsMessage, sends one SMS on yes and
 * records the unlock. Because purchase blocks until it is answered, buy runs it on its own thread
 * and presses the answer through MicroEmulator's DisplayAccess. A fake connection records each
 * payload in sent.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.ui.CommandUI;

import zlib.host.Host;

/** Paid features: asked with smsMessage, paid by one SMS, recorded in their own record store. */
public class PurchaseTest {

	/**
	 * Payload text last set through the fake connection; null when nothing was sent.
	 */
	private static String sent;

	@BeforeClass
	public static void start() {
		WorldMapTest.start();
	}

	/** Runs Unlocks.purchase as the canvas loop would, answering its question with the given label. */
	private static boolean buy(int id, String answer) throws InterruptedException {
		boolean[] paid = new boolean[1];
		// purchase blocks until answered, so it runs off the test thread, and the one-element
		// array carries its result out of the lambda.
		Thread loop = new Thread(() -> paid[0] = Unlocks.purchase((byte) id));
		loop.start();
		Host.waitUntil("the purchase asks", () -> MainMidlet.display.getCurrent() instanceof Form);
		DisplayAccess access = MIDletBridge.getMIDletAccess().getDisplayAccess();
		Form form = (Form) access.getCurrent();
		assertEquals(Unlocks.smsMessage, ((StringItem) form.get(0)).getText());
		// Only a command whose label equals answer is fired; with no match nothing answers and the
		// join below runs out.
		for (Object ui : access.getCurrentUI().getCommandsUI()) {
			Command command = ((CommandUI) ui).getCommand();
			if (command.getLabel().equals(answer)) {
				access.commandAction(command, form);
			}
		}
		// The 20-second bound keeps a stuck purchase from hanging the run; the next assertion
		// reports it.
		loop.join(20000);
		assertFalse("purchase still waits", loop.isAlive());
		// The next purchase only starts once the canvas is back in front.
		Host.waitUntil("the canvas shows again", () -> MainMidlet.display.getCurrent() == MainMidlet.canvas);
		return paid[0];
	}

	@Test
	public void testPaidPurchaseIsRecordedAndHolds() throws InterruptedException {
		SmsSender.connection = new MessageConnection() {
			public Message newMessage(String type) {
				return new TextMessage() {
					public void setPayloadText(String text) {
						sent = text;
					}
				};
			}

			public void send(Message message) {
			}

			public void close() {
			}
		};
		try {
			// Mode 1: prefix, the item, suffix.
			SmsSender.prefix = "P";
			SmsSender.suffix = "S";
			assertTrue(buy(12, "是"));
			assertEquals("P12S", sent);
			// Mode 0 (no suffix): the command as it is.
			SmsSender.suffix = null;
			assertTrue(buy(3, "是"));
			assertEquals("P", sent);
			// A no sends nothing.
			sent = null;
			assertFalse(buy(5, "否"));
			assertNull(sent);
		} finally {
			// The finally puts the real connection back even when an assertion fails.
			SmsSender.connection = null;
		}
		// With paid cleared, isUnlocked must answer from what the purchases recorded: 12 and 3 are
		// unlocked, 5 is not.
		Unlocks.paid = null;
		assertTrue(Unlocks.isUnlocked((byte) 12));
		assertTrue(Unlocks.isUnlocked((byte) 3));
		assertFalse(Unlocks.isUnlocked((byte) 5));
		// Even a new game from newRMS keeps hero 1 unlocked at level 1 after these purchases.
		MainMidlet.newRMS();
		assertEquals(1, MainMidlet.players[1].unlocked);
		assertEquals(1, MainMidlet.players[1].level);
	}
}
