package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.Actor;
import unnamed.GroupEBSimple;
import unnamed.HeroData;
import unnamed.PlayerUnit;
import zlib.host.Host;

/** The hero in stage 1: moving and firing, the special attack and a potion, by the stage's keys. */
public class HeroInStageTest {

	/** Starts stage 1 with the free hero (god mode as asked) and waits until the player has control. */
	static StageScreen enterStage(boolean god) {
		WorldMapTest.start();
		MainMidlet.currentPlayerType = 2;
		HeroData hero = MainMidlet.players[2];
		MainMidlet.smsGodMode = god;
		PlayerUnit.create(hero).loadResources();
		StageScreen stage = new StageScreen(1);
		MainMidlet.canvas.setScene(stage);
		// All three must hold: the stage can be loaded (state 1) while the hero is still flying in
		// without control.
		Host.waitUntil("the hero has control", () -> stage.state == 1 && StageEngine.playerUnit.hasControl
			&& StageScreen.getPlayer(stage).active);
		return stage;
	}

	/**
	 * The key stays held for the whole wait, so the hero keeps moving frame after frame until cond
	 * holds.
	 */
	private static void holdUntil(int key, String what, java.util.function.BooleanSupplier cond) {
		Host.press(key);
		Host.waitUntil(what, cond);
		Host.release(key);
	}

	@Test
	public void movementStaysInsideTheField() throws InterruptedException {
		StageScreen stage = enterStage(true);
		Actor p = StageScreen.getPlayer(stage);
		// No key is pressed here, so the hero fires on its own once in control.
		Host.waitUntil("the hero fires", () -> StageEngine.playerUnit.count > 0);
		// Positions carry 10 fraction bits: 225 << 10 = 230400. The hero's box runs x 15..225 and
		// y 30..305.
		holdUntil(-4, "the hero reaches the right edge", () -> p.x == 225 << 10);
		holdUntil(-2, "the hero reaches the bottom", () -> p.y == 305 << 10);
		holdUntil(-3, "the hero reaches the left edge", () -> p.x == 15 << 10);
		Host.press(-1);
		Host.waitUntil("the hero reaches the top", () -> p.y == 30 << 10);
		// Up stays held 300 ms past the top, and y must not go beyond it.
		Thread.sleep(300);
		assertEquals(30 << 10, p.y);
		Host.release(-1);
		assertEquals(0, StageScreen.getAngle(stage));
		// Released, it stops.
		Host.press(56);
		// 56 is the '8' key, which moves the hero down, as the last assertion shows.
		Thread.sleep(300);
		Host.release(56);
		// Read only after release; 300 ms later y must not have changed.
		int y = p.y;
		Thread.sleep(300);
		assertEquals(y, p.y);
		assertTrue(y > 30 << 10);
	}

	@Test
	public void specialSpendsOnePowerAndClearsEnemyBullets() {
		StageScreen stage = enterStage(false);
		GroupEBSimple bullets = new GroupEBSimple();
		StageEngine.addBulletGroup(bullets);
		for (int i = 0; i < 5; i++) {
			// Five bullets at x 200 and y 40, 80, ... 200, all in fixed point.
			bullets.addBullet(SpriteCatalog.getSkin((byte) 6), 0, 0, 200 << 10, (40 + 40 * i) << 10);
		}
		byte power = StageScreen.getPower(stage);
		assertTrue(power > 0);
		Host.tap(-5);
		Host.waitUntil("the enemy bullets vanish", () -> bullets.count == 0 && StageEngine.shotList.count == 0);
		assertEquals(power - 1, StageScreen.getPower(stage));
		// With no power left, 5 does nothing.
		Host.waitUntil("the special ends", () -> StageScreen.getSpecialTimer(stage) < 0);
		// The wait above lets the first special end, so a timer still running is not mistaken for
		// a new one.
		StageScreen.setPower(stage, (byte) 0);
		Host.tap(53);
		assertEquals(-1, StageScreen.getSpecialTimer(stage));
	}

	@Test
	public void potionHealsItsShareAndUsesOneUp() {
		// Two small potions, bought as the shop adds them and put in the first slot as the home does.
		WorldMapTest.start();
		MainMidlet.items.addItem((byte) 1);
		MainMidlet.items.addItem((byte) 1);
		HeroData hero = MainMidlet.players[2];
		hero.itemSlots[0] = 1;
		StageScreen stage = enterStage(true);
		Actor p = StageScreen.getPlayer(stage);
		p.hp = 10;
		Host.tap(51);
		// A potion heals maxHp / 4, rounded down: maxHp 100 heals 25.
		assertEquals(10 + hero.maxHp / 4, p.hp);
		assertEquals(1, MainMidlet.items.counts[0]);
		// The last one leaves the slot and its icon.
		p.hp = 10;
		Host.tap(51);
		assertEquals(10 + hero.maxHp / 4, p.hp);
		assertEquals(0, MainMidlet.items.count());
		assertEquals(0, hero.itemSlots[0]);
		assertNull(StageScreen.getItemIcons(stage)[0]);
		// With no potion left, the key heals nothing.
		Host.tap(51);
		assertEquals(10 + hero.maxHp / 4, p.hp);
	}
}
