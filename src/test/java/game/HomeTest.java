package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.Test;

import unnamed.HeroData;
import unnamed.ItemList;
import zlib.host.Host;

/** The hero's home: equipping the two item slots, the second one bought first. */
public class HomeTest {

	private static int state(MapScreen home) throws Exception {
		return (Byte) ShopTest.field(home, "state");
	}

	/**
	 * Reflection errors become AssertionError because the supplier cannot throw checked
	 * exceptions.
	 */
	private static ItemList waitForList(MapScreen home) {
		Host.waitUntil("the items to equip are listed", () -> {
			try {
				return ShopTest.field(home, "shopScreen") != null;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		try {
			return (ItemList) ShopTest.field(home, "shopScreen");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void slotTwoIsBoughtFirstAndOneItemNeverFillsBothSlots() throws Exception {
		WorldMapTest.start();
		MainMidlet.newRMS();
		MainMidlet.currentPlayerType = 2;
		MainMidlet.lockDifficult[0] = 127;
		// Armor 26 once, item 1 twice and item 5 once; only items 1 and 5 are listed for slot 1.
		MainMidlet.items.insert((byte) 26, 1);
		MainMidlet.items.insert((byte) 1, 2);
		MainMidlet.items.insert((byte) 5, 1);
		HeroData hero = MainMidlet.players[2];
		MapScreen home = new MapScreen();
		MainMidlet.canvas.setScene(home);
		Host.waitUntil("the rows show", () -> {
			try {
				return state(home) == 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});

		// Slot 1: only items of types 1..4 are offered (not the armor 26). A second select before
		// the list is built waits for it.
		Host.tap(-22);
		Host.tap(-22);
		ItemList list = waitForList(home);
		assertEquals(2, list.count());
		assertEquals(1, list.getSelectedId());
		Host.tap(-22);
		assertEquals(1, hero.itemSlots[0]);
		// Back leaves the list for the rows (state 1).
		Host.tap(-21);
		assertEquals(1, state(home));

		// Slot 2, unpaid: back to the rows.
		Host.tap(-2);
		// -2 moves to the slot 2 row, which asks for purchase 3 while unpaid.
		Host.tap(-22);
		WorldMapTest.answer("否");
		Host.waitUntil("back to the rows", () -> {
			try {
				return state(home) == 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(0, hero.itemSlots[1]);

		// Paid by the test's own call and SMS connection: the same item moves from slot 1 to 2.
		SmsSender.connection = new MessageConnection() {
			public Message newMessage(String type) {
				return new TextMessage() {
					public void setPayloadText(String text) {
					}
				};
			}

			public void send(Message message) {
			}

			public void close() {
			}
		};
		// purchase blocks until its question is answered, so it runs on its own thread while the
		// test answers it.
		Thread buy = new Thread(() -> Unlocks.purchase((byte) 3));
		buy.start();
		WorldMapTest.answer("是");
		// Bounded, so a purchase that never returns fails the test instead of hanging it.
		buy.join(20000);
		// Reset so later tests do not pay through the stub.
		SmsSender.connection = null;
		assertTrue(Unlocks.isUnlocked((byte) 3));
		Host.tap(-22);
		waitForList(home);
		Host.tap(-22);
		assertEquals(1, hero.itemSlots[1]);
		assertEquals(0, hero.itemSlots[0]);
	}
}
