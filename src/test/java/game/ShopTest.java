package game;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.HeroData;
import unnamed.ItemList;
import zlib.host.Host;

/** The shop: buying checks money and offers the next upgrade; selling pays half. */
public class ShopTest {

	private HeroData hero;

	@BeforeClass
	public static void start() {
		WorldMapTest.start();
	}

	@Before
	public void newGame() {
		MainMidlet.newRMS();
		MainMidlet.currentPlayerType = 2;
		MainMidlet.lockDifficult[0] = 127;
		hero = MainMidlet.players[2];
	}

	/**
	 * Reads a private field declared on the object's own class only, not on its superclasses.
	 */
	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Opens the shop and picks buy (cursor 2) or sell (cursor 3). */
	private static ShopScreen open(int keyToChoice) throws Exception {
		ShopScreen shop = new ShopScreen((byte) 0);
		MainMidlet.canvas.setScene(shop);
		Host.waitUntil("the shop offers buy or sell", () -> {
			try {
				return (Byte) field(shop, "state") == 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		Host.tap(keyToChoice);
		Host.tap(-22);
		// Gives the canvas loop time to build the list before keys are sent.
		Thread.sleep(200);
		return shop;
	}

	@Test
	public void buyingWithoutMoneyChangesNothingWithMoneyTakesThePrice() throws Exception {
		open(-3);
		// The first offer is item 1, 1000.
		MainMidlet.money = 999;
		// 999 is one short of the 1000 price, so nothing is bought.
		Host.tap(-22);
		assertEquals(999, MainMidlet.money);
		assertEquals(0, MainMidlet.items.count());
		MainMidlet.money = 1500;
		Host.tap(-22);
		// 1500 - 1000 = 500.
		assertEquals(500, MainMidlet.money);
		assertEquals(1, MainMidlet.items.count());
		assertEquals(1, MainMidlet.items.getItemIdAt(0));
		// At the specials cap (item 44, the tenth offer) the price is given back.
		hero.maxPower = 6;
		// Nine moves down from the first offer reach the tenth.
		for (int i = 0; i < 9; i++) {
			Host.tap(-2);
		}
		MainMidlet.money = 10000;
		Host.tap(-22);
		assertEquals(10000, MainMidlet.money);
		assertEquals(6, hero.maxPower);
	}

	@Test
	public void upgradesReplaceTheirOffer() throws Exception {
		ItemList stock = (ItemList) field(open(-3), "stock");
		for (int i = 0; i < 10; i++) {
			Host.tap(-2);
		}
		// Hero 2's weapon at level 1: item 23 offered, then 24, then 25, then none.
		assertEquals(23, stock.getSelectedId());
		// 2000 is exactly the price of item 23, leaving 0.
		MainMidlet.money = 2000;
		Host.tap(-22);
		assertEquals(0, MainMidlet.money);
		assertEquals(2, hero.weaponLevel);
		assertEquals(24, stock.getSelectedId());
		MainMidlet.money = 10000;
		Host.tap(-22);
		assertEquals(25, stock.getSelectedId());
		MainMidlet.money = 50000;
		Host.tap(-22);
		assertEquals(4, hero.weaponLevel);
		// The bought weapon offer leaves the list; 11 offers remain, and the cursor lands on the
		// armor.
		assertEquals(11, stock.count());
		// The armor (now under the cursor: item 34) is replaced, and the next piece offered.
		assertEquals(34, stock.getSelectedId());
		MainMidlet.money = 1000;
		Host.tap(-22);
		assertEquals(34, hero.armor);
		assertEquals(35, stock.getSelectedId());
		// Upgrades apply to the hero and never enter the inventory.
		assertEquals(0, MainMidlet.items.count());
	}

	@Test
	public void sellingPaysHalfAndClearsTheSlotsOfTheLastOne() throws Exception {
		// Item 2 once and item 1 twice, each in a slot.
		MainMidlet.items.insert((byte) 2, 1);
		MainMidlet.items.insert((byte) 1, 2);
		hero.itemSlots[0] = 2;
		hero.itemSlots[1] = 1;
		MainMidlet.money = 0;
		open(-4);
		// The price shown is that of the inventory item under the cursor, not of the stock's.
		assertEquals("售价：1500", ((String[]) field(Dialog.messageBox, "rows"))[0]);
		// At half price, item 2 pays 1500; its last copy empties slot 1.
		Host.tap(-22);
		assertEquals(1500, MainMidlet.money);
		assertEquals(0, hero.itemSlots[0]);
		assertEquals(1, MainMidlet.items.count());
		// Item 1 pays 500; one copy is left, so slot 2 keeps it.
		Host.tap(-22);
		assertEquals(2000, MainMidlet.money);
		assertEquals(1, hero.itemSlots[1]);
		// The last copy empties slot 2.
		Host.tap(-22);
		assertEquals(2500, MainMidlet.money);
		assertEquals(0, hero.itemSlots[1]);
		assertEquals(0, MainMidlet.items.count());
	}
}
