package zlib.host;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

/**
 * Test harness: runs the game in MicroEmulator, headless, with in-memory record stores unless told
 * otherwise, and sends it keys as a player would. Each test class runs in its own JVM, so start()
 * boots one MIDlet per class.
 */
public final class Host {

	private static GameMIDlet midlet;

	/** Boots the MIDlet once, with MicroEmulator's options given, such as "--rms", "file". */
	public static synchronized GameMIDlet start(String... options) {
		// Only the first call boots; options passed to later calls are ignored.
		if (midlet == null) {
			String[] args = new String[options.length + 2];
			// The flag goes first, the options in the middle and the MIDlet class last.
			args[0] = "--usesystemclassloader";
			System.arraycopy(options, 0, args, 1, options.length);
			args[args.length - 1] = "game.MainMidlet";
			org.microemu.app.Headless.main(args);
			// Tests use both app and canvas, so the wait covers both.
			waitUntil("the MIDlet starts", () -> GameMIDlet.app != null && GameMIDlet.canvas != null);
			midlet = GameMIDlet.app;
		}
		return midlet;
	}

	public static void press(int keyCode) {
		GameMIDlet.canvas.keyPressed(keyCode);
	}

	public static void release(int keyCode) {
		GameMIDlet.canvas.keyReleased(keyCode);
	}

	public static void tap(int keyCode) {
		// The release follows the press at once, with no delay in between.
		press(keyCode);
		release(keyCode);
	}

	public static Scene scene() {
		return GameCanvas.getScene(GameMIDlet.canvas);
	}

	public static void waitUntil(String what, BooleanSupplier condition) {
		// Polls every 20 ms for up to 20 s.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// fail throws, which ends the loop.
				fail("timed out waiting until " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	public static <T extends Scene> T waitForScene(Class<T> type) {
		waitUntil("a " + type.getSimpleName() + " shows", () -> type.isInstance(scene()));
		return type.cast(scene());
	}

	private Host() {
	}
}
