package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.HeroData;
import zlib.host.Host;

/**
 * The save in record store "newstg": what a game wrote comes back when the game is started again,
 * and the main menu's continue opens the map with it.
 */
public class SaveTest {

	/** Gives every saved field of the hero its own value, from v on. */
	private static void fill(HeroData hero, int v) throws IllegalAccessException {
		// Only public instance fields are filled; static or final ones are skipped. Any field that
		// is not int, byte or boolean must be a byte[].
		for (Field f : HeroData.class.getFields()) {
			if ((f.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) != 0) {
				continue;
			}
			if (f.getType() == int.class) {
				// From v = 2, a first int field gets 1002 and a following byte gets 3; v grows, so
				// neighbouring fields differ.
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

	/** The first run, in a JVM of its own: a game on the map, quit there by its keys, which saves. */
	public static void main(String[] args) throws Exception {
		// File record stores live under user.home, so the save outlives this JVM.
		Host.start("--rms", "file");
		WorldMapTest.start();
		WorldMapTest.openMap(5);
		// The same seeds, 2 and 40, rebuild the expected heroes in the test below.
		fill(MainMidlet.players[0], 2);
		fill(MainMidlet.players[1], 40);
		HeroData hero = MainMidlet.players[2];
		hero.level = 3;
		hero.exp = 77;
		hero.weaponLevel = 2;
		hero.armor = 35;
		hero.itemSlots[1] = 5;
		MainMidlet.money = 4321;
		MainMidlet.lockDifficult[1] = 2;
		MainMidlet.smsExpRate = 150;
		MainMidlet.smsMoneyRate = 250;
		MainMidlet.smsMaxStock = 6;
		MainMidlet.smsGodMode = true;
		MainMidlet.items.insert((byte) 7, 1);
		MainMidlet.items.insert((byte) 5, 3);
		// -21 then -22 quit from the map, which saves; the title shows only after that.
		Host.tap(-21);
		Host.tap(-22);
		Host.waitForScene(SplashScreen.class);
		// Without an explicit exit, the emulator's threads would keep the JVM running.
		System.exit(0);
	}

	@Test
	public void whatAGameSavedComesBackWhenTheGameStartsAgainAndContinueOpensTheMap() throws Exception {
		// MicroEmulator keeps file record stores under user.home: a new one in target, with no save yet.
		String home = Files.createTempDirectory(Paths.get("target"), "home").toAbsolutePath().toString();
		// Same class path, with this class's main as the first run.
		Process first = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + home,
			"-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"), SaveTest.class.getName())
			.inheritIO().start();
		// A first run that fails stays up with the emulator's threads: it is ended after a minute.
		boolean ended = first.waitFor(60, TimeUnit.SECONDS);
		first.destroyForcibly();
		// exitValue is read only once the run has ended; on a live process it would throw.
		assertTrue("the first run quits", ended && first.exitValue() == 0);

		// Same home as the first run, so its saved store is the one read.
		System.setProperty("user.home", home);
		Host.start("--rms", "file");
		StartupTest.reachMenu();
		assertEquals(2, MainMidlet.currentPlayerType);
		assertEquals(4321, MainMidlet.money);
		// lockDifficult[1] = 2 came back; index 0 is 127 on this save.
		assertArrayEquals(new byte[] { 127, 2, 0, 0, -1 }, MainMidlet.lockDifficult);
		assertEquals(150, MainMidlet.smsExpRate);
		assertEquals(250, MainMidlet.smsMoneyRate);
		assertEquals(6, MainMidlet.smsMaxStock);
		assertTrue(MainMidlet.smsGodMode);
		assertEquals(2, MainMidlet.items.count());
		assertEquals(7, MainMidlet.items.getItemIdAt(0));
		assertEquals(1, MainMidlet.items.counts[0]);
		assertEquals(5, MainMidlet.items.getItemIdAt(1));
		assertEquals(3, MainMidlet.items.counts[1]);
		for (int i = 0; i < 2; i++) {
			// A new hero filled with the same seed holds the values expected back, field by field.
			HeroData saved = new HeroData((byte) i);
			fill(saved, i == 0 ? 2 : 40);
			for (Field f : HeroData.class.getFields()) {
				if (f.getType() == byte[].class) {
					assertArrayEquals(f.getName(), (byte[]) f.get(saved), (byte[]) f.get(MainMidlet.players[i]));
				} else {
					assertEquals(f.getName(), f.get(saved), f.get(MainMidlet.players[i]));
				}
			}
		}

		// Continue, open with a hero saved, takes the map with that hero.
		Host.tap(-22);
		// The cursor stands on continue because a hero is saved.
		GameStateScreen map = Host.waitForScene(GameStateScreen.class);
		Host.waitUntil("the map shows", () -> GameStateScreen.getState(map) == 22);
		HeroData hero = GameStateScreen.getPlayer(map);
		assertSame(MainMidlet.players[2], hero);
		assertEquals(3, hero.level);
		assertEquals(77, hero.exp);
		assertEquals(2, hero.weaponLevel);
		assertEquals(35, hero.armor);
		// Slot 2 kept item 5; slot 1 stayed empty.
		assertArrayEquals(new byte[] { 0, 5 }, hero.itemSlots);

		// A save cut short after its first six bytes reads as a new game.
		RecordStore store = RecordStore.openRecordStore("newstg", false);
		// Record 1 is replaced by six bytes; readRMS then falls back to a new game with no hero
		// and 200 money.
		store.setRecord(1, new byte[] { 127, 2, 2, 2, 3, 2 }, 0, 6);
		store.closeRecordStore();
		MainMidlet.readRMS();
		assertEquals(-1, MainMidlet.currentPlayerType);
		assertEquals(200, MainMidlet.money);
		assertArrayEquals(new byte[] { 0, 0, 0, 0, -1 }, MainMidlet.lockDifficult);
	}
}
