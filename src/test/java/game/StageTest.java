/*
 * Runs stages on the canvas and reaches into StageScreen's private fields and methods by
 * reflection, to skip ahead, freeze updates and call collide and updateWorld directly. pause sets
 * the screen's paused flag and sleeps, so a frame already running ends before a test edits fields;
 * the edits sit between pause(true) and pause(false). The tests share static state (StageEngine's
 * groups, MainMidlet's players and money), and start loads hero 2's sheets once for all of them.
 * The tests cover a whole run to the map, the tally's arithmetic, the damage rules and the group
 * tables.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Actor;
import unnamed.ActorGroup;
import unnamed.Flash;
import unnamed.HeroData;
import unnamed.PlayerUnit;
import zlib.host.Host;

/** Playing a stage: the collision rules, the tally, the group tables and a whole run. */
public class StageTest {

	@BeforeClass
	public static void start() {
		WorldMapTest.start();
		// The hero type is set before its sheets load.
		MainMidlet.currentPlayerType = 2;
		// The map loads the hero's sheets before a stage, as here.
		PlayerUnit.create(MainMidlet.players[2]).loadResources();
	}

	@Test
	public void aStageRunsItsEventsThenTheBossAndTheTallyAndFliesBackToTheMap() throws Exception {
		Selection.difficulty = 0;
		HeroData hero = MainMidlet.players[2];
		// Exp and money are kept to compare after the tally.
		int exp = hero.exp;
		int money = MainMidlet.money;
		StageScreen screen = startStage(1);
		// The script must be running before its position is moved.
		Host.waitUntil("the script sends enemies", () -> StageEngine.stage.count > 0);

		// Skip to the script's last event, the boss.
		pause(screen, true);
		set(screen, "messageIndex", StageLoader.stages.length - 1);
		set(screen, "nextEvent", 0);
		set(screen, "invincible", true);
		// The invincible flag set above keeps the hero alive while waiting for the boss.
		pause(screen, false);
		Host.waitUntil("the boss has entered", () -> StageEngine.boss.active && StageEngine.boss.state == 0);
		assertEquals(-65, StageEngine.boss.kind);

		// Line the hero up with the boss and leave it one hp: the hero's own shots finish it.
		pause(screen, true);
		Actor player = (Actor) get(screen, "player");
		player.y = StageEngine.boss.y;
		StageEngine.boss.hp = 1;
		pause(screen, false);
		// A result of 2 or more marks the tally; the scene then changes to the map.
		Host.waitUntil("the tally starts", () -> (Byte) get(screen, "result") >= 2);
		Host.waitForScene(GameStateScreen.class);
		// Exp alone may not grow if it rolled over into a level, hence the either-or.
		assertTrue(hero.exp > exp || hero.level > 1);
		assertTrue(MainMidlet.money > money);
	}

	@Test
	public void theTallyPaysScoreStageAndDifficultyPlusHpShiftedByDifficulty() throws Exception {
		Selection.difficulty = 1;
		// A rate of 100 leaves the base pay unscaled, so the sum below is exact.
		MainMidlet.smsMoneyRate = 100;
		MainMidlet.players[2].exp = 0;
		StageScreen screen = startStage(2);
		pause(screen, true);
		// The released groups and the far-off nextEvent leave no enemy or event to touch the
		// tally.
		StageEngine.stage.release();
		StageEngine.scene.release();
		set(screen, "nextEvent", Integer.MAX_VALUE);
		set(screen, "invincible", true);
		set(screen, "score", 10);
		set(screen, "exp", 0);
		((Actor) get(screen, "player")).hp = 50;
		set(screen, "result", (byte) 2);
		int money = MainMidlet.money;
		// With the canvas paused, updateWorld runs only on this thread, at most 500 frames, until
		// result reaches 3.
		Method updateWorld = method("updateWorld");
		for (int i = 0; i < 500 && (Byte) get(screen, "result") != 3; i++) {
			updateWorld.invoke(screen);
		}
		// (10 * 2 * (2 + 1) + 133) * 100 % + (50 * 2 << 1)
		assertEquals(193 + 200, MainMidlet.money - money);
		// Resuming lets the screen finish and fly back to the map.
		pause(screen, false);
		Host.waitForScene(GameStateScreen.class);
	}

	@Test
	public void damageIsAtLeastOneSparesTheInvincibleAndKillsOnlyBelowZero() throws Exception {
		// The screen is never put on the canvas: collide is only called directly.
		StageScreen screen = new StageScreen(1);
		Method collide = method("collide", Actor.class, Actor.class);
		Actor player = new Actor();
		Actor enemy = new Actor();
		set(screen, "player", player);
		player.hp = 1;
		player.attack = 5;
		player.defense = 10;
		enemy.hp = 100;
		enemy.attack = 3;
		enemy.defense = 2;
		// Damage is the attacker's attack minus the target's defense, at least 1: the player takes
		// max(1, 3 - 10) = 1, going 1 to 0.
		collide.invoke(screen, enemy, player);
		// 3 - 10 is still 1, and 0 hp lives; the enemy takes 5 - 2.
		assertEquals(0, player.hp);
		assertEquals(0, player.state);
		assertEquals(97, enemy.hp);
		// A second hit takes the player from 0 to -1, and only then does state become 3.
		collide.invoke(screen, enemy, player);
		assertEquals(-1, player.hp);
		assertEquals(3, player.state);

		Actor hero = new Actor();
		hero.hp = 5;
		set(screen, "player", hero);
		set(screen, "invincible", true);
		enemy.attack = 50;
		// Attack 50 would kill it, but the invincible flag on the screen's player leaves hp and
		// state as they were.
		collide.invoke(screen, enemy, hero);
		assertEquals(5, hero.hp);
		assertEquals(0, hero.state);
	}

	@Test
	public void removingAGroupKeepsTheOthers() {
		ActorGroup a = new Flash(0, 0, 1, 1);
		ActorGroup b = new Flash(0, 0, 1, 1);
		ActorGroup c = new Flash(0, 0, 1, 1);
		// Both tables are emptied first so indexes start at 0.
		StageEngine.clearEnemyGroups();
		StageEngine.clearBulletGroups();
		for (int i = 0; i < 3; i++) {
			StageEngine.addEnemyGroup(i == 0 ? a : i == 1 ? b : c);
			StageEngine.addBulletGroup(i == 0 ? a : i == 1 ? b : c);
		}
		// Enemy groups [a, b, c] lose slot 0 and c moves into it, giving [c, b]; bullet groups
		// lose slot 1, giving [a, c].
		StageEngine.removeEnemyGroup(0);
		StageEngine.removeBulletGroup(1);
		// The last group fills the hole; an index past the count changes nothing.
		StageEngine.removeEnemyGroup(5);
		assertEquals(2, StageEngine.enemyGroupCount);
		assertSame(c, StageEngine.enemyGroups[0]);
		assertSame(b, StageEngine.enemyGroups[1]);
		assertEquals(2, StageEngine.bulletGroupCount);
		assertSame(a, StageEngine.bulletGroups[0]);
		assertSame(c, StageEngine.bulletGroups[1]);
	}

	private static StageScreen startStage(int n) {
		StageScreen screen = new StageScreen(n);
		MainMidlet.canvas.setScene(screen);
		// State 1 means loaded; the hero then flies in before it is active.
		Host.waitUntil("stage " + n + " loads", () -> screen.state == 1);
		Host.waitUntil("the hero flies in", () -> ((Actor) get(screen, "player")).active);
		return screen;
	}

	/** Stops or restarts the canvas loop's updates, waiting out a frame already under way. */
	private static void pause(StageScreen screen, boolean paused) throws Exception {
		set(screen, "paused", paused);
		// 200 ms is allowed for a frame under way to end.
		Thread.sleep(200);
	}

	private static Method method(String name, Class<?>... types) throws Exception {
		Method m = StageScreen.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return m;
	}

	/**
	 * Reflective failures become AssertionError so this can be called inside waitUntil's lambdas,
	 * which cannot throw checked exceptions.
	 */
	private static Object get(StageScreen screen, String name) {
		try {
			Field f = StageScreen.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(screen);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Unlike get, this throws checked exceptions to its callers.
	 */
	private static void set(StageScreen screen, String name, Object value) throws Exception {
		Field f = StageScreen.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(screen, value);
	}
}
