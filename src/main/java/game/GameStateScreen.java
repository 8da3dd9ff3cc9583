/*
 * Runs the game's menus outside a stage: a world map where the player picks a point and a
 * difficulty, and a hero picker for starting a new game or buying heroes. The canvas calls update
 * and render each tick, and both switch on state: 17 and 22 draw the map, 20 and 23 draw the hero
 * picker, and 21, 28 and 32 draw a black screen. A state change goes through requestState, which
 * drops the old state's images and sets state 21. The next update then runs enterState, which
 * loads the assets for nextState. While attached, the canvas sends keys to GameKeyListener, and
 * the package-level static accessors at the end give other classes access to the private fields.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.HeroData;
import unnamed.ImageLoader;
import unnamed.Item;
import unnamed.PlayerUnit;
import zlib.host.GameCanvas;
import zlib.host.Scene;

/**
 * Keeps all screen data in instance fields except selectedStage, which is static, so the chosen
 * map point stays the same from one screen instance to the next.
 */
public final class GameStateScreen implements Scene {
	/**
	 * Current state, one of 17, 20, 21, 22, 23, 28 or 32; update and render both switch on it, and
	 * with any other value neither does anything.
	 */
	private byte state;

	/**
	 * State that enterState loads and switches to while state is 21; only requestState assigns it.
	 */
	private byte nextState;

	/**
	 * Set true in the constructor; other code here reads or changes it only through isReady and
	 * setReady.
	 */
	private boolean ready;
    /**
     * Hero record taken from MainMidlet.players by loadPlayerResources; it stays null until that
     * method first runs with resourcesDirty set.
     */
    private HeroData player;
    
    /**
     * When true, the next loadPlayerResources call rebuilds the player unit; buying a hero sets it
     * so the new type gets loaded.
     */
    private boolean resourcesDirty;
    
	/**
	 * Full-screen backdrop drawn at 0,0 under both the map and the hero picker.
	 */
	private Image background;

	
	/**
	 * Only slot 1 is filled, with the map image for states 17 and 22; enterState clears slot 0,
	 * and requestState clears slot 1 when leaving state 22.
	 */
	private Image[] images;

	/**
	 * Label sheet drawn above the selected point; loaded together with cursor on the first map
	 * entry and kept from then on.
	 */
	private ImageLoader marker;

	/**
	 * Point sheet: frame 0 marks idle points, frames 0 and 1 alternate on the selected point, and
	 * frame 2 marks point 8 while lockDifficult[4] is negative.
	 */
	private ImageLoader cursor;

	
	/**
	 * Hero picker sub-mode: 0 shows the select and exit labels, 1 shows yes and no, and 2 and 5
	 * show continue; update treats 3 in state 20 as starting a new game and 4 as a purchase
	 * attempt.
	 */
	private byte menuMode;

	
	/**
	 * Highlighted picker column, or the highlighted option in the difficulty box; column i shows
	 * hero 2 - i, so selection 0 is hero 2 and selection 2 is hero 0.
	 */
	private byte selection;

	/**
	 * Icons indexed by hero number, loaded by enterState for states 20 and 23 and set to null by
	 * requestState when those states are left.
	 */
	private ImageLoader[] playerSprites;

	
	/**
	 * Map point index, shared by all instances; it indexes the camera, point and description
	 * tables, and a new game sets it to 5.
	 */
	public static byte selectedStage;

	
	/**
	 * Index whose description the message box holds, compared with selectedStage on the map and
	 * with selection in the picker. -1 forces a refresh, and render adds one once the text
	 * finishes, so the next pass sets the same text again and it replays.
	 */
	public short shownStage;

	/**
	 * Map offset that render eases toward the selected point's target.
	 */
	private int cameraX;

	private int cameraY;

	/**
	 * Map index whose difficulty lock is read and raised; entering state 17 sets it from
	 * StageScreen.mode, and state 28 passes it to StageScreen.
	 */
	private byte unlockIndex;

	private String[] messages;

	/**
	 * Map overlay: 0 shows a message with enter and back-to-menu labels, 1 and 2 a message with
	 * yes and no, 3 the difficulty box, and 4 a message with only continue.
	 */
	private byte phase;

	/**
	 * Installed as the canvas key handler while this scene is attached.
	 */
	private GameKeyListener callback;

	/**
	 * Item definitions, filled once in the static initializer.
	 */
	public static final Item[] itemTable;

	

	/**
	 * Creates the listener and sets the logo backdrop, stops and releases the sound player, has it
	 * load entry 0, then queues initialState so that the first update runs enterState for it.
	 */
	public GameStateScreen(byte initialState) {
		this.callback = new GameKeyListener(this);
		this.ready = true;
		this.resourcesDirty = true;
		this.images = new Image[3];
		this.background = SpriteCatalog.logo;
		if (GameConstants.assets != null) {
			GameConstants.assets.release();
			GameConstants.assets.stop();
		}
		GameConstants.assets.load(0);
		this.resourcesDirty = true;
		this.requestState(initialState);
	}

	/**
	 * One logic tick for the current state; state 21 does the deferred loading, and states 20 and
	 * 28 can hand the canvas over to a StageScreen.
	 */
	public final void update() {
		switch (this.state) {

		case 22:
			// Starts map music again whenever nothing is playing and sound is enabled.
			if (GameConstants.assets.getPlayingIndex() < 0 && MainMidlet.enableSound) {
				GameConstants.assets.playMusic(0);
			}
			// Sets the point description when the selection moves, and also after render bumps
			// shownStage at the end of the text.
			if (this.shownStage != selectedStage) {
				this.shownStage = selectedStage;
				this.messages = new String[1];
				this.messages[0] = TextResources.pointDescriptions[shownStage];
				Dialog.messageBox.setText(this.messages, 2);
			}
			// A value of -33 in lockDifficult[4] triggers one purchase attempt for unlock 1:
			// success sets 0, saves and shows the gate message, while failure sets -1, so point 8
			// is still drawn with cursor frame 2.
			if (MainMidlet.lockDifficult[4] == -33) {
				if (Unlocks.purchase((byte) 1)) {
					MainMidlet.lockDifficult[4] = 0;
					MainMidlet.writeRMS();
					this.messages = new String[1];
					this.messages[0] = TextResources.gateOpened;
					Dialog.messageBox.setText(this.messages, 1);
					this.phase = 4;
				} else {
					MainMidlet.lockDifficult[4] = -1;
				}
			}
			// Once unlock 1 reports as owned, no negative lock on point 8 is left in place.
			if (MainMidlet.lockDifficult[4] < 0 && Unlocks.isUnlocked((byte) 1)) {
				MainMidlet.lockDifficult[4] = 0;
			}
			// Feeds the cursor blink and the other animations that render derives from counter.
			GameConstants.counter++;
			return;

		case 17:
			// Nothing happens until the current message finishes; each branch then either shows
			// one more message in phase 4 or moves to the plain map.
			if (Dialog.messageBox.isFinished()) {
				// Raises the unlocked difficulty of map unlockIndex by one step, but only when
				// Selection.difficulty is 0 or 1 and is at least the level already stored. For example,
				// with a stored level of 1, choosing 1 raises it to 2, while choosing 0 leaves it
				// unchanged.
				if (this.unlockIndex > 0 && this.unlockIndex < 5 && Selection.difficulty < 2 && Selection.difficulty >= MainMidlet.lockDifficult[this.unlockIndex]) {
					MainMidlet.lockDifficult[this.unlockIndex]++;
					this.messages = new String[1];
					this.messages[0] = new StringBuffer().append(TextResources.canEnter).append(TextResources.mapNames[this.unlockIndex + 4]).append(TextResources.difficultyNames[MainMidlet.lockDifficult[this.unlockIndex]])
							.append(TextResources.levelReached).toString();
					Dialog.messageBox.setText(this.messages, 1);
					this.phase = 4;
				} else if ((MainMidlet.lockDifficult[0] & MainMidlet.TUTORIAL_MAP_INTRO) == 0) {
					MainMidlet.lockDifficult[0] |= MainMidlet.TUTORIAL_MAP_INTRO;
					Dialog.messageBox.setText(TextResources.storyLines, 1);
					this.phase = 4;
				} else {
					// Goes to 22 directly, without requestState, because entering 17 already
					// loaded the map resources.
					this.state = 22;
					this.phase = 0;
				}
			}
			return;

		case 23:
			GameConstants.counter++;
			// Purchase attempt: selection 1 buys with unlock 12 and selection 2 with unlock 13,
			// and selection 0 always reaches the failure text. menuMode becomes 2 or 5 so the
			// picker shows continue.
			if (this.menuMode == 4) {
				this.messages = new String[1];
				if ((this.selection == 1 && Unlocks.purchase((byte) 12)) || (this.selection == 2 && Unlocks.purchase((byte) 13))) {
					// For example, selection 2 with a successful purchase sets currentPlayerType
					// to 0, and resourcesDirty makes that hero's unit load next time.
					MainMidlet.currentPlayerType = (byte) (2 - this.selection);
					MainMidlet.writeRMS();
					this.messages[0] = new StringBuffer().append("选择了").append(TextResources.heroNames[2 - this.selection]).toString();
					this.resourcesDirty = true;
					this.menuMode = 2;
				} else {
					this.messages[0] = "购买失败";
					this.menuMode = 5;
				}
				Dialog.messageBox.setText(this.messages, 1);
			}
			return;

		case 20:
			GameConstants.counter++;
			if (this.menuMode == 3) {
				// Starting a new game goes straight to the tutorial stage, the map waiting on point
				// 5, with item 3 in the first slot and 5 of it added. Resources are loaded before
				// the scene switch, so the stage gets a ready sprite.
				loadPlayerResources();
				GameConstants.assets.stop();
				selectedStage = 5;
				StageScreen stage = new StageScreen(0);
				Selection.difficulty = 0;
				this.player.itemSlots[0] = 3;
				MainMidlet.items.insert((byte) 3, 5);
				MainMidlet.canvas.setScene(stage);
				return;
			}
			// Same purchase handling as in state 23.
			if (this.menuMode == 4) {
				this.messages = new String[1];
				if ((this.selection == 1 && Unlocks.purchase((byte) 12)) || (this.selection == 2 && Unlocks.purchase((byte) 13))) {
					MainMidlet.currentPlayerType = (byte) (2 - this.selection);
					MainMidlet.writeRMS();
					this.messages[0] = new StringBuffer().append("选择了").append(TextResources.heroNames[2 - this.selection]).toString();
					this.resourcesDirty = true;
					this.menuMode = 2;
				} else {
					this.messages[0] = "购买失败";
					this.menuMode = 5;
				}
				Dialog.messageBox.setText(this.messages, 1);
				return;
			}
			return;

		case 21:
			// Loading state: runs once and ends by setting state to nextState.
			enterState();
			return;

		case 28: {
			// Starts the stage for map unlockIndex after stopping the music.
			GameConstants.assets.stop();
			StageScreen stage = new StageScreen(this.unlockIndex);
			MainMidlet.canvas.setScene(stage);
			return;
		}
		}

	}

	// Loads the resources of the requested state and switches to it.
	private void enterState() {
		this.images[0] = null;
		// Calls next until the box reports finished, so no old text remains when the new state
		// sets its own.
		while (!Dialog.messageBox.isFinished()) {
			Dialog.messageBox.next();
		}
		this.phase = 0;
		// Requests a collection before new images are loaded.
		System.gc();
		switch (this.nextState) {

		case 17:
			// Takes the map index from StageScreen.mode, then falls through to the same loading as
			// state 22.
			this.unlockIndex = (byte) StageScreen.mode;
		case 22:
			this.images[1] = ImageLoader.load("/img/122.png");
			// The sheets are loaded on the first map entry only and reused after that.
			if (this.marker == null) {
				this.marker = ImageLoader.loadSheet("/img/123.png", 8, 60, 18);
				this.cursor = ImageLoader.loadSheet("/img/124.png", 3, 9, 9);
			}
			// The camera starts on its target, so the map appears without easing.
			this.cameraX = GameConstants.mapCameraX[selectedStage];
			this.cameraY = GameConstants.mapCameraY[selectedStage];
			// -1 matches no point, so the next update sets the description.
			this.shownStage = -1;
			loadPlayerResources();
			// Every map entry refills hp and power to their maxima, and the writeRMS below saves
			// this together with any tutorial bit.
			this.player.hp = this.player.maxHp;
			this.player.power = this.player.maxPower;
			// Shows the upgrade guide once, for a hero above weapon level 1; setting shownStage to
			// the selected point stops update from replacing that text with the point description.
			if (this.player.weaponLevel > 1 && (MainMidlet.lockDifficult[0] & MainMidlet.TUTORIAL_MYHOME_GUIDE) == 0) {
				MainMidlet.lockDifficult[0] |= MainMidlet.TUTORIAL_MYHOME_GUIDE;
				Dialog.messageBox.setText(TextResources.upgradeLines, 1);
				this.shownStage = selectedStage;
				this.phase = 4;
			} else {
				this.phase = 0;
			}
			MainMidlet.writeRMS();
			break;

		case 20:
			// A new game resets the save data, then falls through to set up the picker the same
			// way as state 23.
			MainMidlet.newRMS();
		case 23:
			this.playerSprites = new ImageLoader[3];
			this.playerSprites[0] = SpriteCatalog.loadIcon(0);
			this.playerSprites[1] = SpriteCatalog.loadIcon(1);
			this.playerSprites[2] = SpriteCatalog.loadIcon(2);
			this.selection = 0;
			this.shownStage = -1;
			this.menuMode = 0;
			break;
		}
		// State changes only after loading, so render keeps drawing the black screen until
		// everything is ready.
		this.state = this.nextState;
	}

	// Switches to the loading state; the next update enters nextState.
	public final void requestState(byte nextState) {
		// The old state's map image or hero icons are released; render shows state 32 as black
		// meanwhile.
		byte oldState = this.state;
		this.state = 32;
		switch (oldState) {

		case 22:
			this.images[1] = null;
			break;

		case 20:
		case 23:
			this.playerSprites = null;
			break;
		}

		this.state = 21;
		this.nextState = nextState;
	}

	/**
	 * Draws the current state; each branch resets the clip to the full 240 by 320 screen before
	 * drawing across it.
	 */
	public final void render(Graphics graphics) {
		switch (this.state) {

		case 20:
			paintPlayerSelect(graphics);
			graphics.setClip(0, 0, 240, 320);
			// Anchor 17 is HCENTER | TOP, so the title is centred on x 120.
			graphics.drawString(TextResources.chooseStartHero, 120, 30, 17);
			return;

		case 23:
			paintPlayerSelect(graphics);
			graphics.setClip(0, 0, 240, 320);
			graphics.drawString(TextResources.chooseOrBuyHero, 120, 30, 17);
			return;

		case 17:
		case 22:
			graphics.setFont(GameConstants.smallFont);
			graphics.setClip(0, 0, 240, 320);
			graphics.drawImage(this.background, 0, 0, 20);
			// Map drawing is clipped to the 228 by 216 frame at 6,6.
			graphics.setClip(6, 6, 228, 216);

			// Halves the gap each frame and snaps to the target once the gap is 3 or less; moving
			// from 0 to a target of 40, x goes 20, 30, 35, 37, then 40.
			if (Math.abs(this.cameraX - GameConstants.mapCameraX[selectedStage]) > 3) {
				this.cameraX = (this.cameraX + GameConstants.mapCameraX[selectedStage]) / 2;
			} else {
				this.cameraX = GameConstants.mapCameraX[selectedStage];
			}

			if (Math.abs(this.cameraY - GameConstants.mapCameraY[selectedStage]) > 3) {
				this.cameraY = (this.cameraY + GameConstants.mapCameraY[selectedStage]) / 2;
			} else {
				this.cameraY = GameConstants.mapCameraY[selectedStage];
			}

			graphics.drawImage(this.images[1], this.cameraX, this.cameraY, 20);

			// Point 3 gets no cursor; cursors use anchor 33, HCENTER | BOTTOM, and sit 10 pixels
			// above their point.
			for (int i = 0; i < 9; i++) {
				int finalX = GameConstants.mapPointX[i] + this.cameraX;
				int finalY = GameConstants.mapPointY[i] + this.cameraY;
				if (i != 3) {
					if (i == 8 && MainMidlet.lockDifficult[4] < 0) {
						this.cursor.draw(graphics, 2, finalX, finalY - 10, 33);
					} else if (selectedStage == i) {
						// (counter >> 1) % 2 switches between frames 0 and 1 every two ticks.
						this.cursor.draw(graphics, (GameConstants.counter >> 1) % 2, finalX, finalY - 10, 33);
					} else {
						this.cursor.draw(graphics, 0, finalX, finalY - 10, 33);
					}
				}
			}

			// Points after 2 shift down one label frame, so point 5 uses frame 4 and point 8 uses
			// frame 7.
			int markerIdx = selectedStage > 2 ? selectedStage - 1 : selectedStage;

			this.marker.draw(graphics, markerIdx, GameConstants.mapPointX[selectedStage] + this.cameraX, GameConstants.mapPointY[selectedStage] + this.cameraY - 20, 33);
			graphics.setClip(0, 0, 240, 320);
			graphics.setColor(16777215);
			// Phases 0 to 2 also bump shownStage when the text finishes, which makes update start
			// the text again.
			switch (this.phase) {

			case 0:
				Dialog.drawMessage(graphics);
				if (Dialog.messageBox.isFinished()) {
					this.shownStage++;
				}
				Dialog.drawRightLabel(graphics, TextResources.enter);
				Dialog.drawLeftLabel(graphics, TextResources.backToMenu);
				return;

			case 1:
			case 2:
				Dialog.drawMessage(graphics);
				if (Dialog.messageBox.isFinished()) {
					this.shownStage++;
				}
				Dialog.drawRightLabel(graphics, TextResources.yes);
				Dialog.drawLeftLabel(graphics, TextResources.no);
				return;

			case 3:
				graphics.setColor(5055289);
				graphics.fillRect(6, 226, 228, 80);
				graphics.setColor(16777215);
				graphics.drawString(TextResources.chooseDifficulty, 10, 232, 20);
				// Each option is white only while selected and grey otherwise.
				if (this.selection != 0) {
					graphics.setColor(13421772);
				}
				graphics.drawString(TextResources.difficultyNames[0], 30, 261, 20);
				if (this.selection == 1) {
					graphics.setColor(16777215);
				} else {
					graphics.setColor(13421772);
				}
				graphics.drawString(TextResources.difficultyNames[1], 70, 261, 20);
				// The third difficulty is listed only once this map's lockDifficult entry reaches
				// 2.
				if (MainMidlet.lockDifficult[this.unlockIndex] >= 2) {
					if (this.selection == 2) {
						graphics.setColor(16777215);
					} else {
						graphics.setColor(13421772);
					}
					graphics.drawString(TextResources.difficultyNames[2], 110, 261, 20);
				}
				Dialog.drawFrame(graphics, 6, 226, 228, 80);
				Dialog.drawRightLabel(graphics, TextResources.enter);
				Dialog.drawLeftLabel(graphics, TextResources.back);
				return;

			case 4:
				Dialog.drawMessage(graphics);
				Dialog.drawRightLabel(graphics, TextResources.continueGame);
				return;
			}

			return;

		case 21:
		case 28:
		case 32:
			graphics.setClip(0, 0, 240, 320);
			graphics.setColor(0);
			graphics.fillRect(0, 0, 240, 320);
			return;
		}

	}

	/**
	 * Draws the picker used by states 20 and 23: the selected hero's description, three columns, a
	 * pulsing frame, and softkey labels chosen by menuMode.
	 */
	private void paintPlayerSelect(Graphics graphics) {
		graphics.setClip(0, 0, 240, 320);
		graphics.drawImage(this.background, 0, 0, 20);
		graphics.setColor(16777215);
		// Here shownStage tracks the selection whose description is showing; the -1 set by
		// enterState forces the first one.
		if (this.shownStage != this.selection) {
			this.shownStage = this.selection;
			this.messages = new String[1];
			this.messages[0] = TextResources.heroDescriptions[2 - this.selection];
			Dialog.messageBox.setText(this.messages, 2);
		}
		Dialog.drawMessage(graphics);
		if (Dialog.messageBox.isFinished()) {
			this.shownStage++;
		}
		graphics.setColor(16777215);
		// Column i shows hero 2 - i centred on x 54 + i * 66, that is 54, 120 and 186, with its
		// unlock text below.
		for (int i = 0; i < 3; i++) {
			graphics.drawString(TextResources.heroNames[2 - i], 54 + i * 66, 142, 17);
			if (MainMidlet.players[2 - i].unlocked == 0) {
				graphics.drawString("未开启", 54 + i * 66, 170, 17);
			} else {
				graphics.drawString("已开启", 54 + i * 66, 170, 17);
			}
		}
		// Pulses over 40 ticks: |counter % 40 - 20| falls from 20 to 0 and rises again, and each
		// step removes 8 from green and blue, giving 0xFF3F3F at counter % 40 = 0 and 0xFFDFDF at
		// 20.
		graphics.setColor(16768991 - 2056 * Math.abs(GameConstants.counter % 40 - 20));
		// The 66-wide frame starts at 21 + selection * 66, so for selection 1 it spans 87 to 153
		// around x 120.
		graphics.drawRect(21 + this.selection * 66, 80, 66, 120);
		graphics.setFont(GameConstants.smallFont);
		// Modes 3 and 4 draw no labels.
		switch (this.menuMode) {
		case 0:
			Dialog.drawRightLabel(graphics, "选择");
			Dialog.drawLeftLabel(graphics, "退出");
			break;
		case 1:
			Dialog.drawRightLabel(graphics, TextResources.yes);
			Dialog.drawLeftLabel(graphics, TextResources.no);
			break;
		case 5:
		case 2:
			Dialog.drawRightLabel(graphics, TextResources.continueGame);
			break;
		}
		for (int i = 0; i < 3; i++) {
			int frameIndex;
			if (i == this.selection) {
				// (counter % 8) >> 1 steps the selected hero through frames 0 to 3, two ticks per
				// frame.
				frameIndex = GameConstants.counter % 8 >> 1;
			} else {
				frameIndex = 0;
			}
			// Anchor 3 centres each icon on its column at y 110.
			this.playerSprites[2 - i].draw(graphics, frameIndex, 54 + i * 66, 110, 3);
		}
	}

	/**
	 * Rebuilds the player unit only when resourcesDirty is set, so repeated map entries reuse the
	 * unit already loaded.
	 */
	private void loadPlayerResources() {
		if (this.resourcesDirty) {
			this.resourcesDirty = false;
			// A type outside 0 to 2 falls back to hero 0, which is levelled up first if it was
			// never unlocked.
			if (MainMidlet.currentPlayerType > 2 || MainMidlet.currentPlayerType < 0) {
				MainMidlet.currentPlayerType = 0;
				if (MainMidlet.players[0].unlocked < 1) {
					MainMidlet.players[0].levelUp();
				}
				System.out.println("[loadPlayerResources()]Error illeagel player type");
			}
			// The old unit is dropped before the collection, so its resources can be reclaimed
			// before the new unit loads.
			StageEngine.playerUnit = null;
			System.gc();
			this.player = MainMidlet.players[MainMidlet.currentPlayerType];
			// A hero that was never unlocked starts from nextExp and reset values. An unlocked
			// hero restores its saved data.
			if (this.player.unlocked < 1) {
				this.player.exp = this.player.nextExp;
				this.player.levelUp();
			} else {
				this.player.refreshStats();
			}
			StageEngine.playerUnit = PlayerUnit.create(this.player);
			StageEngine.playerUnit.loadResources();
			// Caps hp at the refreshed maximum when the stored value is higher.
			if (this.player.hp > this.player.maxHp) {
				this.player.hp = this.player.maxHp;
			}
		}
	}

	public final void onAttach(GameCanvas canvas) {
		// Sends key events to the listener while attached; onDetach removes it.
		canvas.setKeyHandler(this.callback);
	}

	public final void onDetach(GameCanvas canvas) {
		canvas.setKeyHandler(null);
	}

	public final void onHide() {
	}

	

	/**
	 * Package-level access to private fields; each setter returns the value it stores.
	 */
	static byte getState(GameStateScreen stage) {
		return stage.state;
	}

	static boolean isReady(GameStateScreen stage) {
		return stage.ready;
	}

	static boolean setReady(GameStateScreen stage, boolean b) {
		return stage.ready = b;
	}

	static byte getPhase(GameStateScreen stage) {
		return stage.phase;
	}

	// Always marks the resources dirty, whatever flag is passed.
	static boolean markResourcesDirty(GameStateScreen stage, boolean flag) {
		return stage.resourcesDirty = true;
	}

	static String[] setMessages(GameStateScreen stage, String[] text) {
		return stage.messages = text;
	}

	static String[] getMessages(GameStateScreen stage) {
		return stage.messages;
	}

	static byte setPhase(GameStateScreen stage, byte phase) {
		return stage.phase = phase;
	}

	static byte setUnlockIndex(GameStateScreen stage, byte unlockIndex) {
		return stage.unlockIndex = unlockIndex;
	}

	static byte getUnlockIndex(GameStateScreen stage) {
		return stage.unlockIndex;
	}

	static byte setState(GameStateScreen stage, byte state) {
		return stage.state = state;
	}

	static byte setSelection(GameStateScreen stage, byte selection) {
		return stage.selection = selection;
	}

	/**
	 * Returns 0 whatever it is given.
	 */
	static int alwaysZero(GameStateScreen statScreen) {
		return 0;
	}

	static byte getSelection(GameStateScreen stage) {
		return stage.selection;
	}

	static byte decrementSelection(GameStateScreen stage) {
		// Post-decrement: returns the selection from before the change; incrementSelection works
		// the same way.
		return stage.selection--;
	}

	static byte incrementSelection(GameStateScreen stage) {
		return stage.selection++;
	}

	static byte getMenuMode(GameStateScreen stage) {
		return stage.menuMode;
	}

	static HeroData getPlayer(GameStateScreen stage) {
		return stage.player;
	}

	static byte setMenuMode(GameStateScreen stage, byte menuMode) {
		return stage.menuMode = menuMode;
	}

	static {

		// For all 46 entries, slot n holds the item whose first argument is n, so that id indexes
		// the table directly; entry 0 is a blank item with zero values.
		itemTable = new Item[46];
		itemTable[0] = new Item((byte) 0, (byte) 0, "无", "", 0, 0, 0);

		// HEALTH POTIONS (type 1)
		itemTable[1] = new Item((byte) 1, (byte) 1, "小型治疗药水", "补充25%生命值", 25, 1, 1000);

		itemTable[2] = new Item((byte) 2, (byte) 1, "中型治疗药水", "补充50%生命值", 50, 2, 3000);

		itemTable[3] = new Item((byte) 3, (byte) 1, "大型治疗药水", "补充100%生命值", 100, 3, 10000);

		itemTable[4] = new Item((byte) 4, (byte) 1, "超级治疗药水", "补充100%生命值", 0, 5, 20000);

		// BOMB ITEMS (type 2)
		itemTable[5] = new Item((byte) 5, (byte) 2, "能量石", "补充一个必杀", 1, 1, 500);

		itemTable[6] = new Item((byte) 6, (byte) 2, "能量石精粹", "立即补满必杀数量", 6, 2, 2000);

		// MANA / SPECIAL (type 3)
		itemTable[7] = new Item((byte) 7, (byte) 3, "活力石", "使攻击力立即全满", 4, 3, 2000);

		// BUFF POTIONS (type 4)
		itemTable[8] = new Item((byte) 8, (byte) 4, "攻击药水", "10秒内造成2倍伤害", 1, 3, 4000);

		itemTable[9] = new Item((byte) 9, (byte) 4, "防御药水", "30秒内防御力二倍", 1, 3, 4000);

		itemTable[10] = new Item((byte) 10, (byte) 4, "隐身药水", "3秒内无敌", 1, 5, 4000);

		// SHOP UPGRADES (types 16-18)
		itemTable[11] = new Item((byte) 11, (byte) 16, "加倍金钱", "永久提升50%金币获得比率。可多次购买。", 50, 1, 0);

		itemTable[12] = new Item((byte) 12, (byte) 17, "上帝模式", "让玩家在下一关无敌并无限必杀", 500, 1, 0);

		itemTable[13] = new Item((byte) 13, (byte) 18, "超级吸尘器", "使玩家的道具吸收范围提升20点。", 5000, 1, 0);

		// Entries 14 to 16 have type 4, like the buff potions, not the 16 to 18 of the entries
		// just above them.
		itemTable[14] = new Item((byte) 14, (byte) 4, "生命之力药水", "在关卡内使主角的生命值能够持续恢复", 1, 1, 10000);

		itemTable[15] = new Item((byte) 15, (byte) 4, "疾速成长药水", "在关卡内主角获得2倍经验值", 1, 1, 10000);

		itemTable[16] = new Item((byte) 16, (byte) 4, "聚敛金钱药水", "在关卡内吸收全屏幕的道具", 1, 1, 10000);

		// SWORD UPGRADES (type 6)
		itemTable[17] = new Item((byte) 17, (byte) 6, "真空剑刃 2", "使诺拉德的攻击等级从1提升到2", 2, 1, 2000);

		itemTable[18] = new Item((byte) 18, (byte) 6, "真空剑刃 3", "使诺拉德的攻击等级从2提升到3", 3, 1, 10000);

		itemTable[19] = new Item((byte) 19, (byte) 6, "真空剑刃 4", "使诺拉德的攻击等级从3提升到4", 4, 1, 50000);

		// THUNDER STAFF (type 7)
		itemTable[20] = new Item((byte) 20, (byte) 7, "闪电魔杖 2", "使雷姆的攻击等级从1提升到2", 2, 1, 2000);

		itemTable[21] = new Item((byte) 21, (byte) 7, "闪电魔杖 3", "使雷姆的攻击等级从2提升到3", 3, 1, 10000);

		itemTable[22] = new Item((byte) 22, (byte) 7, "闪电魔杖 4", "使雷姆的攻击等级从3提升到4", 4, 1, 50000);

		// FISH HEART (type 8)
		itemTable[23] = new Item((byte) 23, (byte) 8, "人鱼之心 2", "使凯蒂尔的攻击等级从1提升到2", 2, 1, 2000);

		itemTable[24] = new Item((byte) 24, (byte) 8, "人鱼之心 3", "使凯蒂尔的攻击等级从2提升到3", 3, 1, 10000);

		itemTable[25] = new Item((byte) 25, (byte) 8, "人鱼之心 4", "使凯蒂尔的攻击等级从3提升到4", 4, 1, 50000);

		// ARMOR (type 9)
		itemTable[26] = new Item((byte) 26, (byte) 9, "青铜铠甲", "一定程度的提升诺拉德的防御能力和生命值", 1, 1, 1000);

		itemTable[27] = new Item((byte) 27, (byte) 9, "秘银铠甲", "一定程度的提升诺拉德的防御能力和生命值", 2, 1, 4000);

		itemTable[28] = new Item((byte) 28, (byte) 9, "英雄之铠", "一定程度的提升诺拉德的防御能力和生命值", 3, 1, 15000);

		itemTable[29] = new Item((byte) 29, (byte) 9, "王者之铠", "一定程度的提升诺拉德的防御能力和生命值", 4, 1, 50000);

		// ROBES (type 10)
		itemTable[30] = new Item((byte) 30, (byte) 10, "学徒袍", "一定程度的提升雷姆的防御能力和攻击力", 1, 1, 1000);

		itemTable[31] = new Item((byte) 31, (byte) 10, "魔化袍", "一定程度的提升雷姆的防御能力和攻击力", 2, 1, 4000);

		itemTable[32] = new Item((byte) 32, (byte) 10, "奥法之袍", "一定程度的提升雷姆的防御能力和攻击力", 3, 1, 15000);

		itemTable[33] = new Item((byte) 33, (byte) 10, "创世之袍", "一定程度的提升雷姆的防御能力和攻击力", 4, 1, 50000);

		// CLOTHES (type 11)
		itemTable[34] = new Item((byte) 34, (byte) 11, "人鱼衣", "一定程度的提升凯蒂尔的防御能力和移动速度", 1, 1, 1000);

		itemTable[35] = new Item((byte) 35, (byte) 11, "龙鳞衣", "一定程度的提升凯蒂尔的防御能力和移动速度", 2, 1, 4000);

		itemTable[36] = new Item((byte) 36, (byte) 11, "无形衣", "一定程度的提升凯蒂尔的防御能力和移动速度", 3, 1, 15000);

		itemTable[37] = new Item((byte) 37, (byte) 11, "海神衣", "一定程度的凯蒂尔的提升防御能力和移动速度", 4, 1, 50000);

		// GOLD PURCHASE (type 13)
		itemTable[38] = new Item((byte) 38, (byte) 13, "购买金钱", "发送短信购买50000金币", 0, 1, 5000);

		// MISCELLANEOUS (type 14/15)
		itemTable[39] = new Item((byte) 39, (byte) 14, "初始能量", "提升该角色的起始能量等级。", 1, 1, 5000);

		itemTable[40] = new Item((byte) 40, (byte) 15, "加倍经验", "永久提升50%经验获得比率。可多次购买。", 2, 1, 5000);

		// HELPERS (type 12)
		itemTable[41] = new Item((byte) 41, (byte) 12, "剑气环绕", "子机。使诺拉德可以召唤三个守护剑刃围绕在他身旁，给予近接敌人巨大的伤害。", 0, 1, 10000);

		itemTable[42] = new Item((byte) 42, (byte) 12, "闪电之心", "子机。使雷姆可以召唤闪电球攻击敌人。", 1, 1, 10000);

		itemTable[43] = new Item((byte) 43, (byte) 12, "深海宝珠", "子机。使凯蒂尔可以留下残影，发射更多的弓箭攻击敌人。", 2, 1, 10000);

		// CAPACITY (types 5 and 19)
		itemTable[44] = new Item((byte) 44, (byte) 5, "必杀数扩展", "增加一次必杀携带上限。", 1, 1, 10000);

		itemTable[45] = new Item((byte) 45, (byte) 19, "消耗品上限", "增加所有消耗品可以持有的数量上限，每次增加2个。", 1, 1, 3000);
	}
}
