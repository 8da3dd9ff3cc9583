package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.HeroData;
import zlib.host.Host;

/** The save in record store "newstg": what writeRMS writes, readRMS brings back; a new game's defaults. */
public class SaveTest {

	@BeforeClass
	public static void start() {
		Host.start();
		Host.waitUntil("the save is loaded", () -> MainMidlet.players != null && MainMidlet.players[2].unlocked == 1);
	}

	@Test
	public void everySavedFieldComesBack() throws Exception {
		MainMidlet.newRMS();
		for (int i = 0; i < 5; i++) {
			MainMidlet.lockDifficult[i] = (byte) (i + 1);
		}
		MainMidlet.currentPlayerType = 1;
		MainMidlet.money = 12345;
		MainMidlet.smsExpRate = 150;
		MainMidlet.smsMoneyRate = 250;
		MainMidlet.smsMaxStock = 6;
		MainMidlet.smsGodMode = true;
		// Every saved hero field gets its own value, unlike any default.
		int v = 2;
		for (HeroData hero : MainMidlet.players) {
			for (Field f : heroFields()) {
				if (f.getType() == int.class) {
					f.setInt(hero, 1000 + v++);
				} else if (f.getType() == byte.class) {
					f.setByte(hero, (byte) v++);
				} else if (f.getType() == boolean.class) {
					f.setBoolean(hero, true);
				} else {
					f.set(hero, new byte[] { (byte) v++, (byte) v++ });
				}
			}
		}
		MainMidlet.items.addItem((byte) 3);
		MainMidlet.items.addItem((byte) 3);
		MainMidlet.items.addItem((byte) 7);
		HeroData[] saved = MainMidlet.players;
		MainMidlet.writeRMS();

		MainMidlet.lockDifficult = null;
		MainMidlet.currentPlayerType = 0;
		MainMidlet.money = 0;
		MainMidlet.smsExpRate = MainMidlet.smsMoneyRate = MainMidlet.smsMaxStock = 0;
		MainMidlet.smsGodMode = false;
		MainMidlet.readRMS();

		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, MainMidlet.lockDifficult);
		assertEquals(1, MainMidlet.currentPlayerType);
		assertEquals(12345, MainMidlet.money);
		assertEquals(150, MainMidlet.smsExpRate);
		assertEquals(250, MainMidlet.smsMoneyRate);
		assertEquals(6, MainMidlet.smsMaxStock);
		assertTrue(MainMidlet.smsGodMode);
		for (int i = 0; i < 3; i++) {
			assertNotSame(saved[i], MainMidlet.players[i]);
			assertEquals(i, MainMidlet.players[i].kind);
			for (Field f : heroFields()) {
				if (f.getType() == byte[].class) {
					assertArrayEquals(f.getName(), (byte[]) f.get(saved[i]), (byte[]) f.get(MainMidlet.players[i]));
				} else {
					assertEquals(f.getName(), f.get(saved[i]), f.get(MainMidlet.players[i]));
				}
			}
		}
		assertEquals(2, MainMidlet.items.count());
		assertEquals(3, MainMidlet.items.getItemIdAt(0));
		assertEquals(2, MainMidlet.items.counts[0]);
		assertEquals(7, MainMidlet.items.getItemIdAt(1));
		assertEquals(1, MainMidlet.items.counts[1]);
	}

	@Test
	public void newGameSetsUpOnlyTheFreeHero() {
		MainMidlet.newRMS();
		HeroData[] heroes = MainMidlet.players;
		assertEquals(1, heroes[2].unlocked);
		assertEquals(1, heroes[2].level);
		assertTrue(heroes[2].maxHp > 0);
		assertEquals(heroes[2].maxHp, heroes[2].hp);
		assertEquals(heroes[2].maxPower, heroes[2].power);
		assertEquals(1, heroes[2].weaponLevel);
		// Heroes 1 and 0 wait for unlocks 12 and 13, which nothing has paid here.
		for (int i = 0; i < 2; i++) {
			assertEquals(0, heroes[i].unlocked);
			assertEquals(0, heroes[i].level);
		}
		assertEquals(-1, MainMidlet.currentPlayerType);
		assertEquals(200, MainMidlet.money);
		assertEquals(0, MainMidlet.items.count());
		assertTrue(MainMidlet.lockDifficult[4] < 0);
	}

	private static Field[] heroFields() {
		java.util.List<Field> fields = new java.util.ArrayList<>();
		for (Field f : HeroData.class.getFields()) {
			if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) == 0) {
				fields.add(f);
			}
		}
		return fields.toArray(new Field[0]);
	}
}
