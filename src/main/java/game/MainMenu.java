package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import zlib.host.GameCanvas;
import zlib.host.KeyHandler;
import zlib.host.Scene;

/**
 * The pause menu over a stage, rows in gameMenuItems order: back to the game, return to the map,
 * options, help, main menu. The two that leave the stage ask first, then end it, which saves.
 */
final class MainMenu implements Scene, KeyHandler {
	private final StageScreen stage;
	private int cursor;
	/** the row whose question shows, or -1 */
	private int asking = -1;

	/**
	 * Held directions are let go, so the hero stands still when the stage goes on.
	 */
	MainMenu(StageScreen stage) {
		this.stage = stage;
		StageScreen.setHeading(stage, (byte) 0);
		StageScreen.setAngle(stage, (byte) 0);
	}

	/**
	 * Ends the stage for the map. An unfinished tutorial resets the save and leaves no hero chosen:
	 * then the title opens instead, as the map would set up a hero that was never paid for.
	 */
	static void returnToMap(StageScreen stage) {
		stage.endStage();
		if (MainMidlet.currentPlayerType < 0) {
			MainMidlet.canvas.setScene(new SplashScreen());
		} else {
			MainMidlet.canvas.setScene(new GameStateScreen((byte) 22));
		}
	}

	public final void update() {
	}

	public final void render(Graphics g) {
		// The clip is widened to the whole 240x320 screen, as a scene shown before may have
		// narrowed it. Anchor 20 is TOP | LEFT.
		g.setClip(0, 0, 240, 320);
		g.drawImage(SpriteCatalog.logo, 0, 0, 20);
		g.setFont(GameConstants.smallFont);
		// Anchor 17 is TOP | HCENTER. Rows are 24 px apart from y 90, so the fifth row is at 186.
		Dialog.drawTitle(g, TextResources.pauseTitle, 120, 40, 17);
		for (int i = 0; i < TextResources.gameMenuItems.length; i++) {
			if (i == this.cursor) {
				Dialog.drawHighlighted(g, TextResources.gameMenuItems[i], 120, 90 + i * 24, 17);
			} else {
				Dialog.drawOutlined(g, TextResources.gameMenuItems[i], 120, 90 + i * 24, 17);
			}
		}
		if (this.asking >= 0) {
			// While a question shows, its yes and no labels take the place of back.
			Dialog.drawMessage(g);
			Dialog.drawRightLabel(g, TextResources.yes);
			Dialog.drawLeftLabel(g, TextResources.no);
			return;
		}
		Dialog.drawLeftLabel(g, TextResources.back);
	}

	public final void onKeyPressed(int key) {
		// With a question up, only the soft keys act: -22 answers yes, and -21 answers no and
		// moves the message on.
		if (this.asking >= 0) {
			if (key == -22) {
				if (this.asking == 1) {
					returnToMap(this.stage);
				} else {
					this.stage.endStage();
					MainMidlet.canvas.setScene(new SplashScreen());
				}
			} else if (key == -21) {
				Dialog.messageBox.next();
				this.asking = -1;
			}
			return;
		}
		// Outside a question, -21 resumes the stage, as row 0 does.
		if (key == -21) {
			MainMidlet.canvas.setScene(this.stage);
			return;
		}
		switch (MainMidlet.canvas.getGameAction(key)) {
		case Canvas.UP: {
			// The cursor stops at the first and last rows and does not wrap.
			if (this.cursor > 0) {
				this.cursor--;
			}
			return;
		}
		case Canvas.DOWN: {
			if (this.cursor < TextResources.gameMenuItems.length - 1) {
				this.cursor++;
			}
			return;
		}
		}
		if (key != -22 && key != -5 && key != Canvas.KEY_NUM5) {
			return;
		}
		switch (this.cursor) {
		case 0: {
			MainMidlet.canvas.setScene(this.stage);
			break;
		}
		case 1: {
			Dialog.messageBox.setText(new String[] {TextResources.returnMapPrompt}, 1);
			this.asking = 1;
			break;
		}
		case 2: {
			// The pause menu is the parent, so leaving options or help comes back here.
			MainMidlet.canvas.setScene(new OptionScreen(this));
			break;
		}
		case 3: {
			MainMidlet.canvas.setScene(new ScrollScreen(this, true));
			break;
		}
		case 4: {
			Dialog.messageBox.setText(new String[] {TextResources.mainMenuPrompt}, 1);
			this.asking = 4;
		}
		}
	}

	public final void onKeyReleased(int key) {
	}

	public final void onAttach(GameCanvas canvas) {
		canvas.setKeyHandler(this);
	}

	public final void onDetach(GameCanvas canvas) {
		canvas.setKeyHandler(null);
	}

	public final void onHide() {
	}
}
