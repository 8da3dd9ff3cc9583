package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A hero levels up when its exp reaches nextExp; its stats follow level, weapon level and armor. */
public class HeroDataTest {

	private static HeroData setUp(int kind) {
		HeroData hero = new HeroData((byte) kind);
		hero.level = HeroData.defaultLevel;
		hero.refreshStats();
		return hero;
	}

	@Test
	public void levelsUpAtNextExpRefillingHp() {
		HeroData hero = setUp(2);
		int maxHp = hero.maxHp;
		hero.hp = 1;
		hero.exp = hero.nextExp - 1;
		assertFalse(hero.levelUp());
		assertEquals(1, hero.level);

		hero.exp = hero.nextExp + 7;
		assertTrue(hero.levelUp());
		assertEquals(2, hero.level);
		assertEquals(7, hero.exp);
		assertTrue(hero.nextExp > 100);
		assertTrue(hero.maxHp > maxHp);
		assertEquals(hero.maxHp, hero.hp);
	}

	@Test
	public void noLevelPastTen() {
		HeroData hero = setUp(0);
		hero.level = 10;
		hero.exp = hero.nextExp = 0;
		assertFalse(hero.levelUp());
		assertEquals(10, hero.level);
	}

	@Test
	public void armorAndWeaponRaiseTheStats() {
		HeroData plain = setUp(0);
		HeroData armed = setUp(0);
		armed.armor = 29;
		armed.weaponLevel = 4;
		armed.refreshStats();
		assertTrue(armed.defense > plain.defense);
		assertTrue(armed.maxHp > plain.maxHp);
		assertTrue(armed.attack > plain.attack);
		// The clothes of hero 2 make it faster.
		HeroData kettle = setUp(2);
		int speed = kettle.speed;
		kettle.armor = 34;
		kettle.refreshStats();
		assertTrue(kettle.speed > speed);
	}
}
