/*
 * Checks that levelUp raises the level only once exp reaches nextExp, keeps the surplus exp,
 * raises maxHp and refills hp, and stops at level 10.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A hero levels up when its exp reaches nextExp, up to level 10. */
public class HeroDataTest {

	@Test
	public void levelsUpAtNextExpRefillingHp() {
		HeroData hero = new HeroData((byte) 2);
		hero.level = HeroData.defaultLevel;
		hero.refreshStats();
		int maxHp = hero.maxHp;
		hero.hp = 1;
		hero.exp = hero.nextExp - 1;
		assertFalse(hero.levelUp());
		assertEquals(1, hero.level);

		// Seven past the threshold, so one level is gained and 7 exp carries over.
		hero.exp = hero.nextExp + 7;
		assertTrue(hero.levelUp());
		assertEquals(2, hero.level);
		assertEquals(7, hero.exp);
		assertTrue(hero.nextExp > 100);
		assertTrue(hero.maxHp > maxHp);
		assertEquals(hero.maxHp, hero.hp);

		// Level 10 is the last.
		hero.level = 10;
		hero.exp = hero.nextExp;
		assertFalse(hero.levelUp());
		assertEquals(10, hero.level);
	}
}
