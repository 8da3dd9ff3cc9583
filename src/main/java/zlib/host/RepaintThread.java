package zlib.host;

/**
 * The canvas loop: while running, updates the scene, repaints and sleeps frameDelay ms.
 */
final class RepaintThread extends Thread {

	/** One frame's update at a time: a thread started while an old one still runs waits for it. */
	private static final Object FRAME = new Object();

	/**
	 * Volatile, so clearing it from another thread stops the loop after the frame in progress.
	 */
	volatile boolean running = true;

	private final GameCanvas canvas;

	RepaintThread(GameCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		while (running) {
			// The lock is static, so two loop threads never update a scene at once; repaint and
			// sleep run outside it.
			synchronized (FRAME) {
				Scene scene = GameCanvas.getScene(canvas);
				if (scene != null)
					scene.update();
			}
			canvas.repaint();
			try {
				// An interrupt only cuts the sleep short; only running ends the loop.
				Thread.sleep(canvas.frameDelay);
			} catch (InterruptedException e) {
			}
		}
	}
}
