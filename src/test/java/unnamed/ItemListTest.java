/*
 * Checks that addItem stacks one id into a single entry until smsMaxStock, and that decrementAt
 * removes emptied entries, shifts later ones up and pulls the cursor back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import game.MainMidlet;
import org.junit.BeforeClass;
import org.junit.Test;
import zlib.host.Host;

/** The inventory stacks each id up to MainMidlet.smsMaxStock and drops an entry once used up. */
public class ItemListTest {

	@BeforeClass
	public static void start() {
		// The list sizes its rows by the game's font, which needs the emulated device.
		Host.start();
	}

	@Test
	public void stacksUpToTheMaxStock() {
		ItemList items = new ItemList(16, 8);
		for (int i = 0; i < MainMidlet.smsMaxStock; i++) {
			assertTrue(items.addItem((byte) 3));
		}
		assertFalse(items.addItem((byte) 3));
		assertEquals(MainMidlet.smsMaxStock, items.counts[0]);
		assertEquals(1, items.count());

		// The raised limit admits a fifth unit, so the default smsMaxStock here is 4; the limit is
		// restored before the assertion.
		MainMidlet.smsMaxStock += 2;
		assertTrue(items.addItem((byte) 3));
		MainMidlet.smsMaxStock -= 2;
		assertEquals(5, items.counts[0]);
	}

	@Test
	public void usedUpEntriesLeaveAndTheRestMoveUp() {
		ItemList items = new ItemList(16, 8);
		// Both adds of id 5 share one entry, giving three entries.
		items.addItem((byte) 1);
		items.addItem((byte) 5);
		items.addItem((byte) 5);
		items.addItem((byte) 8);

		items.decrementAt(1);
		assertEquals(3, items.count());
		assertEquals(1, items.counts[1]);

		// Emptying entry 0 shifts ids 5 and 8 up and zeroes slot 2.
		items.decrementAt(0);
		assertEquals(2, items.count());
		assertEquals(5, items.getItemIdAt(0));
		assertEquals(8, items.getItemIdAt(1));
		assertEquals(0, items.items[2]);

		items.onKeyPressed(6);
		assertEquals(1, items.getCursor());
		items.decrementAt(1);
		items.decrementAt(0);
		assertEquals(0, items.count());
		assertEquals(0, items.getCursor());
		// Decrementing an empty list changes nothing.
		items.decrementAt(0);
		assertEquals(0, items.count());
	}
}
