/*
 * Runs one playable stage as a Scene that the canvas drives through update and render. The state
 * field picks the phase. State 13 draws the stage card once, then state 2 loads assets one step
 * per frame, and state 1 plays until the stage ends. During play, updateWorld advances the shared
 * GameConstants.counter, moves the player, resolves collisions among player units, enemy groups,
 * bullet groups and the boss, and fires scripted events from StageLoader.stages. paintWorld draws
 * the same StageEngine statics that updateWorld changes, and the static accessors at the bottom
 * give other package classes access to private fields such as heading, angle, power and the meter.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Actor;
import unnamed.ActorGroup;
import unnamed.UnitEvent;
import unnamed.Stage;
import unnamed.Flash;
import unnamed.StageScene;
import unnamed.GroupDynamite;
import unnamed.GroupEBSimple;
import unnamed.HeroData;
import unnamed.ImageLoader;
import unnamed.MathUtil;
import unnamed.PlayerUnit;
import unnamed.ShotEffect;
import unnamed.Sprite;
import unnamed.SpriteType;
import unnamed.WeaponState;
import zlib.host.GameCanvas;
import zlib.host.Scene;
import zlib.host.Screen;

/**
 * The canvas calls update and render each frame, and onAttach, onDetach and onHide when the scene
 * changes. The package-level static methods near the end take the screen as a parameter and read
 * or write its private fields.
 */
public final class StageScreen implements Scene {
	/**
	 * Static and set by each constructor. A value of 0 brings 99 lives, the tips guarded by the
	 * TUTORIAL_ flags, extra enemy experience, a longer loading pause and a different save path in
	 * endStage.
	 */
	public static int mode;
	/**
	 * 13 shows the stage card, 2 loads, 1 plays, 10 restarts on stage 5, and 11 and 12 show a
	 * message dialog.
	 */
	protected byte state;
	/**
	 * Always 1 or more. It is used in image paths and as stage - 1 to index the GameConstants
	 * layer tables.
	 */
	private int stage;
	private Actor player;
	private WeaponState weapon;
	private byte lives;
	private byte power;
	private byte angle;
	private byte heading;
	private byte current;
	private int exp;
	private int score;
	/**
	 * Used for several things in turn: the load start time, the milliseconds left to sleep, the
	 * continue price, the -456 request marker, and the experience counted up on the result screen.
	 */
	private int timer;
	/**
	 * True while the continue offer is on screen.
	 */
	private boolean ringing = false;
	private Image slotFrame;
	private Image warnImage;
	/**
	 * Also used for several things: frames until respawn or until the continue offer ends, 12
	 * hurt-blink frames, and 20 frames of blinking after entering.
	 */
	private int countdown;
	/**
	 * Width of the health bar in pixels (0 to 77). It moves one pixel per frame toward the true
	 * value, so the bar trails changes.
	 */
	private byte displayedHealth;
	private boolean invincible;
	/**
	 * Counter value at which the next script event fires. It becomes Integer.MAX_VALUE once the
	 * script is exhausted.
	 */
	private int nextEvent;
	private int messageIndex;
	private StageInput input;
	private Image hudFrame;
	private boolean finished;
	private HeroData heroData = null;
	/**
	 * -1 means no special attack is running.
	 */
	private byte specialTimer;
	private Sprite effectA;
	private Image[] itemIcons;
	private ImageLoader hintImage;
	private byte[] itemIds;
	private Image charIcon;
	private ImageLoader digits;
	private Image powerIcon;
	/**
	 * 0 while playing, 1 once the boss is killed, 2 during the reward tally, and 3 while the
	 * player walks off screen.
	 */
	private byte result;
	/**
	 * Step (0 to 5) of the reward tally driven in updateWorld and drawn by paintWorld.
	 */
	private byte tickDelay;
	/**
	 * During the tally this holds the per-frame experience increment in step 1 and a frame wait in
	 * the later steps.
	 */
	private int tallyTimer;
	private int reward;
	private boolean levelledUp;
	private Image resultImage;
	private Sprite overlay;
	private boolean paused = false;
	private int maxBossHp;
	/**
	 * Frames left on the timed effect selected by current. meterCount is its full length, and 0
	 * means no meter is shown.
	 */
	private short meterTimeout = 0;
	private short meterCount = 0;
	private Image[] bgLayers = new Image[3];
	/**
	 * Used both as the meter bar colour and, while current is 14, as the hp added every 10 frames.
	 */
	private int color = 0;

	/**
	 * Level 0 or below plays stage 1, but mode keeps the raw level, so mode 0 still changes rules
	 * elsewhere. The counter is reset because loading and play both key off it.
	 */
	public StageScreen(int level) {
		this.itemIcons = new Image[2];
		this.itemIds = new byte[2];
		this.state = 13;
		mode = level;
		this.stage = mode;
		if (this.stage <= 0) {
			this.stage = 1;
		}
		GameConstants.counter = 0;
	}

	public final void update() {
		// endStage sets paused, so after a stage ends neither update nor render touches the nulled
		// engine fields.
		if (this.paused) {
			return;
		}
		switch (this.state) {
		case 1: {
			try {
				this.updateWorld();
			} catch (NullPointerException nullPointerException) {
				if (!this.paused) {
					nullPointerException.printStackTrace();
				}
			}
			if (mode == 0) {
				// The flag bit is set before the tip is shown, so each tip appears once per saved
				// flag set. State 12 stops world updates while the dialog is shown.
				if ((MainMidlet.lockDifficult[0] & MainMidlet.TUTORIAL_STAGE_USEITEM) == 0 && this.displayedHealth < 40) {
					MainMidlet.lockDifficult[0] |= MainMidlet.TUTORIAL_STAGE_USEITEM;
					Dialog.messageBox.setText(TextResources.useItemTip, 1);
					this.state = 12;
					return;
				}
				// Fires when more than 30 pooled objects exist beyond the player's own units.
				if (StageEngine.objectPool.count - StageEngine.playerUnit.count > 30 && (MainMidlet.lockDifficult[0] & MainMidlet.TUTORIAL_STAGE_USEBOMB) == 0) {
					MainMidlet.lockDifficult[0] |= MainMidlet.TUTORIAL_STAGE_USEBOMB;
					Dialog.messageBox.setText(TextResources.skillTip, 1);
					this.state = 12;
					return;
				}
			}
			break;
		}
		// Loading runs one step per update, chosen by the shared counter, and render shows counter
		// * 2 as a percentage. Step numbers with no case do nothing, which spreads the work across
		// frames. Steps depend on earlier ones: step 1 sets heroData and player before steps 13,
		// 15, 40 and 48 read them, and step 16 creates StageEngine.boss before step 39 gives it a skin.
		case 2: {
			StageScreen stageScreen = this;
			switch (GameConstants.counter) {
			case 0: {
				// The start time lets step 48 pad loading to at least 1.5 seconds.
				stageScreen.timer = (int) System.currentTimeMillis();
				stageScreen.ringing = false;
				int n = 3;
				while (n > 0) {
					stageScreen.bgLayers[--n] = null;
				}
				StageEngine.objectPool.clear();
				break;
			}
			case 1: {
				stageScreen.heroData = MainMidlet.players[MainMidlet.currentPlayerType];
				StageEngine.playerUnit = PlayerUnit.create(stageScreen.heroData);
				stageScreen.player = StageEngine.playerUnit.actor;
				stageScreen.player.hp = stageScreen.heroData.hp;
				stageScreen.player.attack = stageScreen.heroData.attack;
				stageScreen.player.defense = stageScreen.heroData.defense;
				if (MainMidlet.smsGodMode) {
					MainMidlet.smsGodMode = false;
					stageScreen.player.defense = 9999;
					stageScreen.invincible = true;
				}
				// Positions are fixed point with 10 fraction bits (x >> 10 gives pixels), so this
				// places the player at -25, 100, just off the left edge. The player stays inactive
				// until the respawn branch in updateWorld.
				stageScreen.player.x = -25600;
				stageScreen.player.y = 102400;
				stageScreen.player.active = false;
				stageScreen.countdown = 0;
				if (mode == 0) {
					stageScreen.lives = 99;
					break;
				}
				stageScreen.lives = 1;
				break;
			}
			case 3: {
				// Background layer paths are built from the stage number, for example stage 2
				// loads /img/320.png, /img/321.png and /img/322.png.
				stageScreen.bgLayers[0] = ImageLoader.load("/img/3" + stageScreen.stage + "0.png");
				break;
			}
			case 4: {
				stageScreen.bgLayers[1] = ImageLoader.load("/img/3" + stageScreen.stage + "1.png");
				break;
			}
			case 5: {
				stageScreen.bgLayers[2] = ImageLoader.load("/img/3" + stageScreen.stage + "2.png");
				break;
			}
			case 10: {
				stageScreen.digits = ImageLoader.loadSheet("/img/657.png", 10, 8, 8);
				break;
			}
			case 11: {
				stageScreen.hudFrame = ImageLoader.load("/img/444.png");
				stageScreen.charIcon = ImageLoader.load("/img/45" + MainMidlet.currentPlayerType + ".png");
				break;
			}
			case 12: {
				stageScreen.powerIcon = ImageLoader.load("/img/192.png");
				break;
			}
			case 13: {
				stageScreen.slotFrame = ImageLoader.load("/img/40.png");
				for (int n = 0; n < 2; ++n) {
					if (stageScreen.heroData.itemSlots[n] > 0) {
						// The item's index in MainMidlet.items is kept so paintWorld can look up
						// its count. An empty slot (0 or less) leaves its icon null, and the HUD
						// skips it.
						stageScreen.itemIds[n] = (byte) MainMidlet.items.indexOf(stageScreen.heroData.itemSlots[n]);
						stageScreen.itemIcons[n] = ImageLoader.load("/img/4" + stageScreen.heroData.itemSlots[n] + ".png");
					}
				}
				break;
			}
			case 15: {
				// A hero kind other than 0 or 1 leaves effectA null. paintWorld checks for this
				// before drawing it.
				switch (stageScreen.heroData.kind) {
				case 0: {
					stageScreen.effectA = new Sprite("/img/164.png", 6, 240, 27);
					break;
				}
				case 1: {
					stageScreen.effectA = new Sprite("/img/174.png", 4, 69, 300);
					break;
				}
				}
				stageScreen.overlay = new Sprite("/img/114.png", 10, 67, 43);
				break;
			}
			case 16: {
				StageEngine.boss = new Actor();
				StageEngine.boss.reset();
				StageEngine.clearEnemyGroups();
				StageEngine.clearBulletGroups();
				StageEngine.scene = new StageScene();
				break;
			}
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 32:
			case 33:
			case 34: {
				// loads one skin per loading step
				SpriteCatalog.getSkin((byte) (GameConstants.counter - 20));
				break;
			}
			case 39: {
				// Stage 1 uses skin 15, which follows the skins 0 to 14 loaded in steps 20 to 34.
				StageEngine.boss.sprite = SpriteCatalog.getSkin((byte) (15 + stageScreen.stage - 1));
				break;
			}
			case 40: {
				StageEngine.addEnemyGroup(StageEngine.stage = new Stage(stageScreen.player));
				StageEngine.addBulletGroup(StageEngine.shotList = new GroupEBSimple());
				break;
			}
			case 45: {
				StageLoader.loadStage(stageScreen.stage);
				// Per-stage tuning. For example, stage 2 at difficulty 1 gives dropChance 40,
				// fireChance 95, bossHp 1000 + 2 * (2500 + 1300) = 8600, and defense 8 - 4 + 5 = 9.
				Selection.dropChance = stageScreen.stage * 15 + Selection.difficulty * 10;
				Selection.fireChance = stageScreen.stage * 30 + Selection.difficulty * 35;
				Selection.bossHp = 1000 + stageScreen.stage * (2500 + Selection.difficulty * Selection.difficulty * 1300);
				// The shift binds after the additions, so this is (stage * 6 - 3 + difficulty) *
				// 2. Stage 2 at difficulty 1 gives 20.
				Selection.enemyExp = stageScreen.stage * 6 - 3 + Selection.difficulty << 1;
				if (mode == 0) {
					Selection.enemyExp += 5;
				}
				// Again doubled after the sum: stage 2 at difficulty 1 gives (14 - 3 + 2) * 2 =
				// 26. spawn uses this value as the boss's attack.
				Selection.hp = stageScreen.stage * 7 - 3 + (Selection.difficulty << 1) << 1;
				Selection.defense = (stageScreen.stage << 2) - 4 + Selection.difficulty * 5;
				// Computed as stage squared shifted by difficulty: stage 2 at difficulty 1 gives
				// 8. spawn uses it for the boss's experience value.
				Selection.attack = stageScreen.stage * stageScreen.stage << Selection.difficulty;
				break;
			}
			case 48: {
				if (mode == 0) {
					stageScreen.timer += 5000;
				}
				// timer becomes the milliseconds still owed. For example, 600 ms after step 0 this
				// is 900, or 5900 in mode 0. A non-positive value skips the sleep.
				stageScreen.timer = (int) (stageScreen.timer + 1500 - System.currentTimeMillis());
				System.gc();
				GameConstants.assets.load(stageScreen.stage);
				if (stageScreen.timer > 0) {
					try {
						Thread.sleep(stageScreen.timer);
					} catch (InterruptedException interruptedException) {
						interruptedException.printStackTrace();
					}
				}
				stageScreen.exp = 0;
				stageScreen.score = 0;
				stageScreen.finished = false;
				stageScreen.specialTimer = -1;
				// The bar starts at the hero's current health instead of easing up from zero.
				stageScreen.displayedHealth = (byte) (77 * stageScreen.player.hp / stageScreen.heroData.maxHp);
				stageScreen.current = 0;
				stageScreen.meterTimeout = 0;
				stageScreen.meterCount = 0;
				stageScreen.color = 0;
				break;
			}
			case 49: {
				// The counter is reset so script delays count from the start of play. The
				// increment after this switch still runs, so play begins at counter 1.
				GameConstants.counter = 0;
				stageScreen.result = 0;
				stageScreen.messageIndex = 0;
				try {
					stageScreen.nextEvent = GameConstants.counter + StageLoader.stages[stageScreen.messageIndex].delay;
				} catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
					System.out.println("Empty script array");
				}
				stageScreen.tickDelay = 0;
				// The key handler is installed only now, so keys do nothing while loading.
				// onAttach also skips a null input.
				stageScreen.input = new StageInput(stageScreen, null);
				MainMidlet.canvas.setKeyHandler(stageScreen.input);
				stageScreen.state = 1;
				System.gc();
			}
			}
			GameConstants.counter++;
			return;
		}
		case 10: {
			// Saves power and hp into heroData before the new screen for stage 5 reads them.
			Selection.difficulty = 2;
			this.heroData.power = this.power;
			this.heroData.hp = this.player.hp;
			MainMidlet.canvas.setScene(new StageScreen(5));
			return;
		}
		case 11:
		case 12: {
			GameConstants.counter++;
			break;
		}
		}
	}

	/**
	 * One frame of play, in this order: respawn or continue handling, the player unit, bullet
	 * groups, enemy groups with their kill rewards, the boss or the result tally, the scene,
	 * player movement and hits, and then due script events.
	 */
	private void updateWorld() {
		int luid;
		Actor actor;
		Actor actor2;
		ActorGroup actorGroup;
		Actor actor3;
		int n;
		int n2;
		GameConstants.counter++;
		if (MainMidlet.enableSound) {
			GameConstants.assets.playMusic(this.stage);
		}
		if (!this.player.active) {
			// countdown is decremented every frame while the player is inactive. The respawn
			// restores hp and power from heroData, and state 1 makes the player blink in
			// paintWorld.
			if (--this.countdown <= 0 && this.lives > 0) {
				this.player.active = true;
				this.warnImage = null;
				this.hintImage = null;
				this.player.state = 1;
				this.player.hp = this.heroData.hp;
				this.power = this.heroData.power;
				StageEngine.playerUnit.setBonus(this.heroData.bonus);
				this.player.x = -25600;
				this.player.y = 102400;
			} else if (this.lives <= 0) {
				// With no lives left, the continue offer opens once. timer holds the price, maxHp
				// * (stage + level). Players who can afford it get 180 frames to answer,
				// others 80.
				if (!this.ringing) {
					this.ringing = true;
					// For example, maxHp 100, stage 2 and level 3 give a price of 500.
					this.timer = this.heroData.maxHp * (this.stage + this.heroData.level);
					if (MainMidlet.money >= this.timer) {
						this.countdown = 180;
					} else {
						this.countdown = 80;
					}
				} else if (this.timer == -456) {
					// -456 marks a pending continue request, paid for here in the canvas loop
					if (Unlocks.purchase((byte) 2)) {
						this.lives = 1;
						this.ringing = false;
						// With lives back at 1 and countdown at -1, the next frame's decrement
						// passes the respawn test immediately.
						this.countdown = -1;
						this.heroData.hp = this.heroData.maxHp;
						this.heroData.power = this.heroData.maxPower;
					}
					this.timer = 0;
				} else if (this.countdown < 0) {
					this.power = this.heroData.maxPower;
					this.player.hp = this.heroData.maxHp;
					MainMenu.returnToMap(this);
					return;
				}
			}
			System.out.println("!exist");
		}
		// Bullet and enemy groups are walked from the end, so removing index n never skips an
		// element that has not been visited.
		StageEngine.playerUnit.update();
		n = StageEngine.bulletGroupCount;
		while (n > 0) {
			--n;
			if (StageEngine.bulletGroups[n] != null) {
				StageEngine.bulletGroups[n].update();
			}
			if (!StageEngine.bulletGroups[n].finished) continue;
			StageEngine.removeBulletGroup(n);
		}
		n = StageEngine.enemyGroupCount;
		while (n > 0) {
			--n;
			actorGroup = StageEngine.enemyGroups[n];
			luid = actorGroup.count;
			// Each enemy is tested against every unit of the player unit, and each overlap goes
			// through collide.
			while (luid > 0) {
				--luid;
				actor = actorGroup.units[luid];
				int n3 = StageEngine.playerUnit.count;
				while (n3 > 0) {
					--n3;
					actor2 = StageEngine.playerUnit.units[n3];
					if (!actor.hits(actor2)) continue;
					this.collide(actor, actor2);
				}
				// State 3 means damage killed it this frame. Setting state 4 below makes sure the
				// reward is granted only once.
				if (actor.state != 3) continue;
				// Experience is scaled by a percent rate. expValue 20 at rate 150 gives 30, and
				// effect 15 doubles it.
				this.exp += actor.expValue * MainMidlet.smsExpRate / 100;
				if (this.current == 15) {
					this.exp += actor.expValue * MainMidlet.smsExpRate / 100;
				}
				actor2 = actor;
				StageScreen stageScreen = this;
				// A faction 2 enemy bursts into 12 bullets, with n4 running from 11 to 0, so the
				// angle steps go 330, 300, … down to 0. A faction 1 enemy leaves nothing. Any
				// other kind drops a scene item, or adds score directly while effect 16 is active.
				if (actor2.hasFaction(2)) {
					StageEngine.scene.hit((byte) 1, actor2.x, actor2.y);
					int n4 = 12;
					while (n4 > 0) {
						GroupEBSimple chains = StageEngine.shotList;
						SpriteType skin = SpriteCatalog.getSkin((byte) 6);
						--n4;
						chains.addBullet(skin, 8000, n4 * 30, actor2.x, actor2.y);
					}
				} else if (!actor2.hasFaction(1)) {
					if (stageScreen.current == 16) {
						stageScreen.score++;
					} else {
						StageEngine.scene.hit((byte) 0, actor2.x, actor2.y);
					}
				}
				// The blast is drawn at the kill point, converted from fixed point to pixels.
				stageScreen.overlay.playAt(actor2.x >> 10, actor2.y >> 10);
				actor.state = 4;
			}
			actorGroup.update();
			if (!actorGroup.finished) continue;
			StageEngine.removeEnemyGroup(n);
		}
		if (StageEngine.boss.active) {
			// The boss explosion lasts the 20 frames set when it died, plus one. Each frame it
			// hits every enemy for 10000, and on every third frame it plays an extra blast
			// near a random offset. When the count goes below 0, result 2 starts the tally.
			if (StageEngine.boss.state == 3) {
				StageEngine.scene.hit((byte) 0, StageEngine.boss.x, StageEngine.boss.y);
				// a dead boss counts its explosion down in defense
				StageEngine.boss.defense--;
				StageEngine.destroyBulletGroups();
				this.damageAll(10000);
				// The extra blast plays on defense values that are multiples of 3. The offsets can
				// be negative because the % of a negative random value is negative.
				if (StageEngine.boss.defense % 3 == 0) {
					this.overlay.playAt((StageEngine.boss.x >> 10) + MathUtil.randomInt() % 20, (StageEngine.boss.y >> 10) + MathUtil.randomInt() % 20);
				}
				if (StageEngine.boss.defense < 0) {
					this.result = 2;
					StageEngine.boss.active = false;
				}
			} else {
				// The weapon created in spawn drives the boss's attacks while it lives.
				this.weapon.update();
				if (StageEngine.boss.sprite != null) {
					n2 = StageEngine.playerUnit.count;
					while (n2 > 0) {
						--n2;
						actor3 = StageEngine.playerUnit.units[n2];
						if (!StageEngine.boss.hits(actor3)) continue;
						this.collide(StageEngine.boss, actor3);
					}
				}
				// The boss died this frame. Its defense is reused as a 20-frame explosion counter,
				// which the branch above counts down.
				if (StageEngine.boss.state == 3) {
					this.exp += StageEngine.boss.expValue * MainMidlet.smsExpRate / 100;
					if (this.current == 15) {
						this.exp += StageEngine.boss.expValue * MainMidlet.smsExpRate / 100;
					}
					StageEngine.boss.defense = 20;
					this.result = 1;
				}
			}
		} else if (this.result > 1) {
			StageScreen stageScreen = this;
			if (stageScreen.result == 3) {
				// Control is removed, and the uncontrolled branch below walks the player right by
				// 5000 per frame. 350000 is about 341 px, past the 240 px screen.
				StageEngine.playerUnit.hasControl = false;
				if (stageScreen.player.x > 350000) {
					stageScreen.finished = true;
					// Stage 4 ends with the ending dialog in state 11 instead of the results
					// screen.
					if (stageScreen.stage != 4) {
						stageScreen.endStage();
						MainMidlet.canvas.setScene(new GameStateScreen((byte) 17));
						return;
					}
					stageScreen.state = 11;
					Dialog.messageBox.setText(TextResources.endingText, 1);
				}
			} else {
				switch (stageScreen.tickDelay) {
				case 0: {
					stageScreen.timer = 0;
					stageScreen.levelledUp = false;
					// The step is set so the count-up takes about 15 frames. For example, exp 300
					// counts 0, 20, 40 up to 300. Small totals use a step of at least 1.
					stageScreen.tallyTimer = stageScreen.exp / 15;
					if (stageScreen.tallyTimer < 1) {
						stageScreen.tallyTimer = 1;
					}
					stageScreen.tickDelay = 1;
					break;
				}
				case 1: {
					if (stageScreen.timer < stageScreen.exp) {
						stageScreen.timer += stageScreen.tallyTimer;
					}
					if (stageScreen.timer < stageScreen.exp) break;
					stageScreen.tallyTimer = 24;
					// Clamped because the last step can overshoot exp.
					stageScreen.timer = stageScreen.exp;
					stageScreen.tickDelay = 2;
					break;
				}
				case 2: {
					if (--stageScreen.tallyTimer >= 0) break;
					// For example, score 10, stage 2, difficulty 1 and rate 100 give (10 * 2 * 3 +
					// 133) * 100 / 100 = 193.
					stageScreen.reward = (stageScreen.score * stageScreen.stage * (stageScreen.stage + Selection.difficulty) + 133) * MainMidlet.smsMoneyRate / 100;
					stageScreen.heroData.exp += stageScreen.exp;
					// A level-up refills the player's hp from heroData and shows the level-up
					// label for 10 extra frames.
					if (stageScreen.heroData.levelUp()) {
						stageScreen.player.hp = stageScreen.heroData.hp;
						stageScreen.tallyTimer = 10;
						stageScreen.tickDelay = 3;
						stageScreen.levelledUp = true;
						break;
					}
					stageScreen.tallyTimer = 24;
					stageScreen.tickDelay = 4;
					break;
				}
				case 3: {
					if (--stageScreen.tallyTimer >= 0) break;
					stageScreen.tallyTimer = 24;
					stageScreen.tickDelay = 4;
					break;
				}
				case 4: {
					if (--stageScreen.tallyTimer >= 0) break;
					// Health bonus is (hp * stage) shifted by difficulty. For example, hp 50,
					// stage 2 and difficulty 1 add 200.
					stageScreen.reward += stageScreen.player.hp * stageScreen.stage << Selection.difficulty;
					stageScreen.tallyTimer = 20;
					stageScreen.tickDelay = 5;
					break;
				}
				case 5: {
					if (--stageScreen.tallyTimer >= 0) break;
					// Result 3 leaves this tally branch, so the money is credited only once.
					stageScreen.result = 3;
					MainMidlet.money += stageScreen.reward;
				}
				}
			}
		}
		StageEngine.scene.update();
		if (this.player.active) {
			if (this.player.x < 15) {
				StageEngine.playerUnit.hasControl = false;
				this.player.x += 5000;
			} else if (StageEngine.playerUnit.hasControl) {
				// While in control, countdown measures the hurt or entry blink, which ends at the
				// check below.
				--this.countdown;
				// heading and angle come from the input through the static setters. Each frame
				// moves by direction times hero speed.
				this.player.x += this.heading * this.heroData.speed;
				// The clamps keep the player between 15 and 225 px across and 30 and 305 px down.
				// 15360 is 15 << 10, 230400 is 225 << 10, and so on.
				if (this.player.x >> 10 < 15) {
					this.player.x = 15360;
				}
				if (this.player.x >> 10 > 225) {
					this.player.x = 230400;
				}
				this.player.y += this.angle * this.heroData.speed;
				if (this.player.y >> 10 < 30) {
					this.player.y = 30720;
				}
				if (this.player.y >> 10 > 305) {
					this.player.y = 312320;
				}
				if (this.result == 0) {
					// A negative specialTimer means normal fire. startSpecial sets it to 18, so the
					// special attack runs for 19 frames, counting down. The damage pulse is dealt
					// only on frames where fireSpecial returns true.
					if (this.specialTimer < 0) {
						// The counter is passed so the player unit can time its own fire rate.
						StageEngine.playerUnit.fire(GameConstants.counter);
					} else {
						StageEngine.releaseBulletGroups();
						if (StageEngine.playerUnit.fireSpecial(this.specialTimer, this.effectA)) {
							n2 = StageEngine.scene.count;
							while (n2 > 0) {
								--n2;
								StageEngine.scene.units[n2].owner = null;
							}
							this.damageAll(this.player.attack);
						}
						--this.specialTimer;
					}
				}
				// The hp added here is capped to maxHp later in paintWorld.
				if (this.current == 14 && GameConstants.counter % 10 == 0) {
					this.player.hp += this.color;
				}
				// meterTimeout keeps falling once it expires, so meterCount is cleared every frame
				// until a new meter is set. Effects 8, 9 and 10 are undone from heroData values.
				if (--this.meterTimeout < 0) {
					this.meterCount = 0;
					switch (this.current) {
					case 8: {
						this.player.attack = this.heroData.attack;
						this.current = 0;
						break;
					}
					case 9: {
						this.player.defense = this.heroData.defense;
						this.current = 0;
						break;
					}
					case 10: {
						this.player.state = 0;
						this.current = 0;
					}
					}
				}
				n = StageEngine.bulletGroupCount;
				while (n > 0) {
					--n;
					if ((actorGroup = StageEngine.bulletGroups[n]) == null) continue;
					// Bullet groups are scanned over the whole units array with null checks, while
					// enemy groups below use count.
					n2 = actorGroup.units.length;
					while (n2 > 0) {
						--n2;
						if ((actor3 = actorGroup.units[n2]) != null && this.player.hits(actor3)) {
							this.collide(this.player, actor3);
							// Only a player in state 0 can be hurt by collide. The hit switches
							// the player to state 2 for 12 frames of blinking immunity.
							if (this.player.state == 0) {
								this.player.state = 2;
								this.countdown = 12;
							}
							// A bullet destroyed by the hit is marked as handled so its group can
							// remove it.
							if (actor3.state != 3) continue;
							actor3.state = 4;
						}
					}
				}
				n = StageEngine.enemyGroupCount;
				while (n > 0) {
					--n;
					actorGroup = StageEngine.enemyGroups[n];
					n2 = actorGroup.count;
					while (n2 > 0) {
						--n2;
						actor3 = actorGroup.units[n2];
						if (!this.player.hits(actor3)) continue;
						this.collide(this.player, actor3);
						if (this.player.state != 0) continue;
						this.player.state = 2;
						this.countdown = 12;
					}
				}
				if (StageEngine.boss.sprite != null && this.player.hits(StageEngine.boss) && StageEngine.boss.active) {
					this.collide(this.player, StageEngine.boss);
					if (this.player.state == 0 && StageEngine.boss.state != 3) {
						this.player.state = 2;
						this.countdown = 12;
					}
				}
				// A killed player goes inactive and loses a life. The respawn or continue branch
				// at the top then takes over.
				if (this.player.state == 3) {
					this.player.active = false;
					--this.lives;
				} else {
					luid = StageEngine.scene.count;
					while (luid > 0) {
						--luid;
						actor = StageEngine.scene.units[luid];
						// Only items still in state 0 are collected. Kind -64 scores a point, -63
						// adds 4096 to the player unit's bonus, and each collected item is marked
						// 4.
						if (!this.player.hits(actor) || actor.state != 0) continue;
						switch (actor.kind) {
						case -64: {
							++this.score;
							break;
						}
						case -63: {
							StageEngine.playerUnit.setBonus(StageEngine.playerUnit.getBonus() + 4096);
						}
						}
						actor.state = 4;
					}
				}
				// A running meter keeps the player out of state 0, and so immune to collide, until
				// it is cleared.
				if (this.countdown < 0 && this.meterCount == 0) {
					this.player.state = 0;
				}
			} else {
				// From the respawn x of -25600, crossing 20480 takes 10 frames. Control then
				// returns with 20 blinking frames.
				this.player.x += 5000;
				if (this.player.x > 20480) {
					StageEngine.playerUnit.hasControl = true;
					this.countdown = 20;
				}
			}
		}
		// A while loop lets events with zero delay all fire on the same frame. Types 0 to 4 call
		// spawn with weapon patterns 1 to 5.
		while (GameConstants.counter >= this.nextEvent) {
			StageScreen stageScreen = this;
			StageEvent event = StageLoader.stages[stageScreen.messageIndex];
			switch (event.type) {
			case 0: {
				stageScreen.spawn(1);
				break;
			}
			case 1: {
				stageScreen.spawn(2);
				break;
			}
			case 2: {
				stageScreen.spawn(3);
				break;
			}
			case 3: {
				stageScreen.spawn(4);
				break;
			}
			case 4: {
				stageScreen.spawn(5);
				break;
			}
			case 5: {
				StageEngine.stage.spawn((byte) 0, SpriteCatalog.getSkin((byte) 0), event.arg, event.x << 10, event.y << 10);
				break;
			}
			case 6: {
				StageEngine.stage.spawn((byte) 1, SpriteCatalog.getSkin((byte) 0), event.arg, event.x << 10, event.y << 10);
				break;
			}
			case 32: {
				StageEngine.stage.spawn((byte) 2, SpriteCatalog.getSkin((byte) 0), event.arg, event.x << 10, event.y << 10);
				break;
			}
			case 48: {
				StageEngine.addEnemyGroup(new ShotEffect((byte) 0, stageScreen.player, 0, 0, event.arg));
				break;
			}
			case 49: {
				StageEngine.addEnemyGroup(new ShotEffect((byte) 0, stageScreen.player, 2, 5, event.arg));
				break;
			}
			case 50: {
				StageEngine.addEnemyGroup(new ShotEffect((byte) 0, stageScreen.player, 1, 5, event.arg));
				break;
			}
			case 64: {
				// The spawned enemy's hp is quadrupled.
				StageEngine.stage.spawn((byte) 5, SpriteCatalog.getSkin((byte) 1), event.arg, event.x << 10, event.y << 10).hp <<= 2;
				break;
			}
			case 65: {
				actor3 = StageEngine.stage.spawnAt(SpriteCatalog.getSkin((byte) 2), event.x << 10, event.y << 10);
				actor3.addAttack(1);
				break;
			}
			case 66: {
				GroupDynamite groupDynamite = new GroupDynamite();
				StageEngine.addEnemyGroup(groupDynamite);
				int n5 = 15;
				while (n5 > 0) {
					--n5;
					// Fifteen launches are made, with n5 running from 14 to 0, so the third
					// argument steps from 600000 down to 180000. The same random value is passed
					// twice.
					n2 = 30000 + MathUtil.random(150000);
					groupDynamite.launch(SpriteCatalog.getSkin((byte) 2), event.arg, 180000 + n5 * 30000, n2, 50000 + MathUtil.random(100000), n2);
				}
				break;
			}
			case 67: {
				int n7;
				int n8;
				// A type-67 enemy crosses the screen vertically: from the bottom going up when y >
				// 100, otherwise from the top going down. Its hp is player attack * 8.
				if (event.y > 100) {
					// A high y spawns the enemy at 319 px and sends it to about -10 px. Otherwise
					// it goes from 1 px to 330 px.
					n7 = 326656;
					n8 = -10000;
				} else {
					n7 = 1024;
					n8 = 337920;
				}
				actor3 = StageEngine.stage.spawnPath(SpriteCatalog.getSkin((byte) 2), event.arg, event.x << 10, n7, event.x << 10, n8);
				actor3.hp = stageScreen.player.attack << 3;
				actor3.init();
				// The enemy is wrapped in a bullet group as well as joining the stage group.
				StageEngine.addBulletGroup(new UnitEvent(actor3));
				break;
			}
			case 68: {
				StageEngine.stage.spawn((byte) 8, SpriteCatalog.getSkin((byte) 2), event.arg, event.x << 10, event.y << 10).hp <<= 2;
				break;
			}
			case 92: {
				StageEngine.stage.spawnWave(SpriteCatalog.getSkin((byte) 3), event.arg);
				break;
			}
			case 93: {
				StageEngine.addBulletGroup(new Flash(30 + MathUtil.random(100), 25 + MathUtil.random(150), 4, 4));
				break;
			}
			}
			++stageScreen.messageIndex;
			try {
				stageScreen.nextEvent = GameConstants.counter + StageLoader.stages[stageScreen.messageIndex].delay;
			} catch (ArrayIndexOutOfBoundsException | NullPointerException exception) {
				// Running off the end of the script, or hitting a null entry, stops the event loop
				// for good.
				stageScreen.nextEvent = Integer.MAX_VALUE;
			}
		}
	}

	/**
	 * Clears engine-wide references and cached skins and stages, copies power and hp back into
	 * heroData, and then saves. Mode 0 empties the first item slot. An unfinished mode 0 stage
	 * calls newRMS, and every other case calls writeRMS.
	 */
	public final void endStage() {
		this.paused = true;
		GameConstants.assets.stop();
		StageEngine.objectPool.clear();
		StageEngine.stage = null;
		StageEngine.enemyGroups = null;
		StageEngine.shotList = null;
		StageEngine.bulletGroups = null;
		StageEngine.scene = null;
		this.weapon = null;
		this.warnImage = null;
		this.resultImage = null;
		this.digits = null;
		this.hintImage = null;
		this.hudFrame = null;
		this.powerIcon = null;
		this.itemIcons = null;
		this.effectA = null;
		this.overlay = null;
		SpriteCatalog.clearSkinCache();
		StageLoader.clearStages();
		this.heroData.power = this.power;
		this.heroData.hp = this.player.hp;
		this.paused = true;
		if (mode == 0) {
			this.heroData.itemSlots[0] = 0;
			MainMidlet.items.counts[0] = 1;
			MainMidlet.items.decrementAt(0);
		}
		if (mode == 0 && !this.finished) {
			MainMidlet.newRMS();
		} else {
			MainMidlet.writeRMS();
		}
	}

	/**
	 * Nothing is drawn while paused. States without a case, such as 10, get a black screen.
	 */
	public final void render(Graphics graphics) {
		if (this.paused) {
			return;
		}
		switch (this.state) {
		case 1: {
			this.paintWorld(graphics);
			return;
		}
		case 11:
		case 12: {
			graphics.setClip(0, 0, 240, 320);
			Dialog.drawMessage(graphics);
			if (this.state == 11) {
				Dialog.drawRightLabel(graphics, TextResources.yes);
				Dialog.drawLeftLabel(graphics, TextResources.no);
				return;
			}
			Dialog.drawRightLabel(graphics, TextResources.continueGame);
			return;
		}
		case 2: {
			graphics.setColor(0);
			// Clears a box four characters wide at the bottom centre before drawing the
			// percentage.
			graphics.fillRect(120 - (Screen.charWidth << 1), 320 - Screen.lineHeight - 3, Screen.charWidth << 2, Screen.lineHeight + 3);
			graphics.setColor(0xFFFFFF);
			// Anchor 33 is HCENTER|BOTTOM. The last step, 49, shows 98 %.
			graphics.drawString(new StringBuffer().append(GameConstants.counter << 1).append(" %").toString(), 120, 320, 33);
			return;
		}
		case 13: {
			Dialog.fillScreen(graphics, 0);
			// The stage card is drawn once here, and the switch to state 2 makes loading start on
			// the next update.
			Image image = ImageLoader.load(new StringBuffer().append("/img/stageinfo").append(this.stage).append(".png").toString());
			graphics.drawImage(image, 120, 160, 3);
			GameConstants.counter = 0;
			this.state = 2;
			return;
		}
		}
		graphics.setClip(0, 0, 240, 320);
		graphics.setColor(0);
		graphics.fillRect(0, 0, 240, 320);
	}

	private void paintWorld(Graphics graphics) {
		int n;
		ActorGroup actorGroup;
		graphics.setClip(0, 0, 240, 320);
		// Anchor 20 is TOP|LEFT. The layer's vertical offset comes from per-stage tables indexed
		// by stage - 1.
		graphics.drawImage(this.bgLayers[0], 0, GameConstants.layer0Y[this.stage - 1], 20);
		// Layer 1 scrolls 1 px per frame and layer 2 scrolls 2 px. Each is drawn twice, 240 px
		// apart, to tile. At counter 100, layer 1 sits at x -100 and 140.
		graphics.drawImage(this.bgLayers[1], -GameConstants.counter % 240, GameConstants.layer1Y[this.stage - 1], 20);
		graphics.drawImage(this.bgLayers[1], 240 - GameConstants.counter % 240, GameConstants.layer1Y[this.stage - 1], 20);
		graphics.setClip(0, 0, 240, 320);
		graphics.drawImage(this.bgLayers[2], -(GameConstants.counter << 1) % 240, GameConstants.layer2Y[this.stage - 1], 20);
		graphics.drawImage(this.bgLayers[2], 240 - (GameConstants.counter << 1) % 240, GameConstants.layer2Y[this.stage - 1], 20);
		// Draw order puts bullets under enemies, enemies under the boss, scene items and player
		// units, and the HUD last.
		n = StageEngine.bulletGroupCount;
		while (n > 0) {
			--n;
			if ((actorGroup = StageEngine.bulletGroups[n]) != null) {
				actorGroup.render(graphics);
			}
		}
		n = StageEngine.enemyGroupCount;
		while (n > 0) {
			--n;
			if ((actorGroup = StageEngine.enemyGroups[n]) != null) {
				actorGroup.render(graphics);
			}
		}
		if (StageEngine.boss.active && StageEngine.boss.sprite != null) {
			StageEngine.boss.render(graphics, (GameConstants.counter >> 2) % 4);
		}
		StageEngine.scene.render(graphics);
		StageEngine.playerUnit.render(graphics);
		this.overlay.render(graphics, 3);
		StageEngine.playerUnit.hitSpark.render(graphics, 3);
		if (this.player.active) {
			switch (this.player.state) {
			case 0: {
				// The animation frame advances every 2 counts. States 1 and 2 draw only on even
				// counts, which makes the player blink.
				this.player.render(graphics, (GameConstants.counter >> 1) % 4);
				break;
			}
			case 1: {
				if (GameConstants.counter % 2 != 0) break;
				this.player.render(graphics, (GameConstants.counter >> 1) % 4);
				break;
			}
			case 2: {
				if (GameConstants.counter % 2 != 0) break;
				this.player.render(graphics, (GameConstants.counter >> 1) % 4);
			}
			}
		}
		if (this.effectA != null) {
			this.effectA.render(graphics, 20);
		}
		graphics.setClip(0, 0, 240, 320);
		n = 0;
		// Power icons are laid out from the bottom-right corner leftwards, 18 px apart (anchor 40
		// is BOTTOM|RIGHT).
		while (n < this.power) {
			graphics.drawImage(this.powerIcon, 240 - n * 18, 320, 40);
			++n;
		}
		if (this.ringing) {
			graphics.setClip(0, 0, 240, 320);
			graphics.setFont(GameConstants.smallFont);
			if (this.warnImage == null) {
				this.warnImage = ImageLoader.load("/img/157.png");
			}
			graphics.drawImage(this.warnImage, 120, 90, 17);
			// Draws the fixed continue prompt text under the warning image.
			Dialog.drawOutlined(graphics, "\u53d1\u9001\u77ed\u4fe1\u53ef\u4ee5\u7ee7\u7eed\u5173\u5361", 120, 202, 33);
			if (this.hintImage == null) {
				this.hintImage = ImageLoader.loadSheet("/img/304.png", 10, 12, 17);
			}
			// A 180-frame offer starts at digit 9 and counts down one digit every 20 frames.
			this.hintImage.draw(graphics, this.countdown / 20, 120, 170, 3);
			graphics.setClip(0, 0, 240, 320);
			Dialog.drawRightLabel(graphics, TextResources.resume);
			Dialog.drawLeftLabel(graphics, TextResources.giveUp);
		} else if (this.result > 1) {
			graphics.setClip(0, 0, 240, 320);
			graphics.setFont(GameConstants.smallFont);
			if (this.resultImage == null) {
				this.resultImage = ImageLoader.load("/img/146.png");
			}
			graphics.drawImage(this.resultImage, 120, 90, 17);
			switch (this.tickDelay) {
			case 1: {
				Dialog.drawOutlined(graphics, TextResources.experience, 72, 190, 20);
				Dialog.drawOutlined(graphics, String.valueOf(this.timer), 172, 190, 24);
				break;
			}
			case 2:
			case 3: {
				Dialog.drawOutlined(graphics, TextResources.experience, 72, 190, 20);
				if (this.levelledUp) {
					Dialog.drawOutlined(graphics, TextResources.levelUp, 182, 190, 24);
					break;
				}
				Dialog.drawOutlined(graphics, String.valueOf(this.exp), 172, 190, 24);
				break;
			}
			case 4:
			case 5: {
				Dialog.drawOutlined(graphics, TextResources.experience, 72, 190, 20);
				Dialog.drawOutlined(graphics, TextResources.money, 72, 210, 20);
				if (this.levelledUp) {
					Dialog.drawOutlined(graphics, TextResources.levelUp, 182, 190, 24);
				} else {
					Dialog.drawOutlined(graphics, String.valueOf(this.exp), 172, 190, 24);
				}
				Dialog.drawOutlined(graphics, String.valueOf(this.reward), 172, 210, 24);
			}
			}
		}
		graphics.setClip(0, 0, 240, 320);
		// Healing from effects and level-ups is capped here.
		if (this.player.hp > this.heroData.maxHp) {
			this.player.hp = this.heroData.maxHp;
		}
		// The true bar width. For example, hp 50 of maxHp 100 gives 38 px, and negative hp draws
		// as 0.
		int n2 = 77 * this.player.hp / this.heroData.maxHp;
		if (n2 < 0) {
			n2 = 0;
		}
		if (this.displayedHealth < n2) {
			++this.displayedHealth;
		} else if (this.displayedHealth > n2) {
			--this.displayedHealth;
		}
		// When health falls, the lagging displayedHealth shows in the light colour behind the true
		// bar. When health rises, the new width is drawn first and the lagging bar over it.
		if (n2 <= this.displayedHealth) {
			graphics.setColor(0x61FFF2);
			graphics.fillRect(40, 17, this.displayedHealth, 8);
			graphics.setColor(0x1EA8FF);
			graphics.fillRect(40, 17, n2, 8);
		} else {
			graphics.setColor(0x28FFED);
			graphics.fillRect(40, 17, n2, 8);
			graphics.setColor(0x1EA8FF);
			graphics.fillRect(40, 17, this.displayedHealth, 8);
		}
		// The meter bar is drawn over the health bar, shrinking with the time left. Timeout 150 of
		// 300 gives 38 px.
		if (this.meterCount > 0 && (n = 77 * this.meterTimeout / this.meterCount) > 0) {
			graphics.setColor(this.color);
			graphics.fillRect(40, 17, n, 8);
		}
		graphics.drawImage(this.hudFrame, 4, 3, 20);
		graphics.drawImage(this.charIcon, 14, 11, 20);
		graphics.setFont(GameConstants.smallFont);
		graphics.drawImage(this.slotFrame, 220, 30, 3);
		if (this.itemIcons[0] != null) {
			graphics.drawImage(this.itemIcons[0], 220, 30, 3);
		}
		graphics.setColor(0xF8D800);
		// An item count is drawn only when more than one is held.
		if (this.heroData.itemSlots[0] > 0 && MainMidlet.items.counts[this.itemIds[0]] > 1) {
			graphics.drawString(String.valueOf(MainMidlet.items.counts[this.itemIds[0]]), 231, 41, 40);
		}
		// The second item slot appears only once unlock 3 is owned.
		if (Unlocks.isUnlocked((byte) 3)) {
			graphics.drawImage(this.slotFrame, 190, 30, 3);
			if (this.itemIcons[1] != null) {
				graphics.drawImage(this.itemIcons[1], 190, 30, 3);
			}
			graphics.setColor(0xF8D800);
			if (this.heroData.itemSlots[1] > 0 && MainMidlet.items.counts[this.itemIds[1]] > 1) {
				graphics.drawString(String.valueOf(MainMidlet.items.counts[this.itemIds[1]]), 201, 41, 40);
			}
		}
		graphics.setColor(0);
		StageEngine.scene.coin.render(graphics, 0, 181, 8);
		n = 0;
		int n3 = this.score;
		// Exactly six digits are drawn, right to left 8 px apart, with leading zeros. Higher
		// digits of the score are not shown.
		while (n < 6) {
			this.digits.draw(graphics, n3 % 10, 237 - (n << 3), 5, 24);
			++n;
			n3 /= 10;
		}
		// The 64 px vertical boss bar grows up from y 192. It shows only while the boss is in
		// state 0.
		if (StageEngine.boss.active && StageEngine.boss.state == 0 && this.maxBossHp > 0) {
			int n4 = 64 * StageEngine.boss.hp / this.maxBossHp;
			if (n4 < 0) {
				n4 = 0;
			}
			graphics.setClip(0, 0, 240, 320);
			graphics.setColor(0xFF00000);
			graphics.fillRect(234, 192 - n4, 3, n4);
			graphics.setColor(0);
			graphics.drawRect(234, 128, 3, 64);
		}
	}

	/**
	 * Starts a boss fight. n selects the weapon pattern and kind -65 to -69. For stage 2 at
	 * difficulty 1, expValue is (8 * 2 << 1) + 20 = 52. The boss starts in state 1, so its hp bar
	 * stays hidden until something sets it to 0.
	 */
	private void spawn(int n) {
		StageEngine.boss.active = true;
		StageEngine.boss.x = GameConstants.bossStartX;
		StageEngine.boss.y = GameConstants.highValue;
		StageEngine.boss.hp = Selection.bossHp;
		this.maxBossHp = StageEngine.boss.hp;
		StageEngine.boss.attack = Selection.hp;
		StageEngine.boss.defense = Selection.defense;
		StageEngine.boss.expValue = (Selection.attack * this.stage << 1) + 20;
		StageEngine.boss.state = 1;
		this.weapon = WeaponState.create(n, StageEngine.boss, this.player);
		StageEngine.boss.sprite = SpriteCatalog.getSkin((byte) (15 + this.stage - 1));
		switch (n) {
		case 1: {
			StageEngine.boss.kind = -65;
			return;
		}
		case 2: {
			StageEngine.boss.kind = -66;
			return;
		}
		case 3: {
			StageEngine.boss.kind = -67;
			return;
		}
		case 4: {
			StageEngine.boss.kind = -68;
			return;
		}
		case 5: {
			StageEngine.boss.kind = -69;
			break;
		}
		default: {
			break;
		}
		}
	}

	/**
	 * Whether the first actor takes damage is decided before any damage is dealt, so a hit that
	 * kills one side never cancels its hit on the other. Damage is the attacker's attack minus the
	 * target's defense.
	 */
	private void collide(Actor actor, Actor actor2) {
		boolean bl = false;
		// A side in state 3 or 4 deals no damage. Only a side in state 0 can take any, so blinking
		// states 1 and 2 are immune.
		if (actor.state == 0 && actor2.state != 3 && actor2.state != 4) {
			bl = true;
		}
		if (actor2.state == 0 && actor.state != 3 && actor.state != 4) {
			this.damage(actor2, actor.attack - actor2.defense);
		}
		if (bl) {
			this.damage(actor, actor2.attack - actor.defense);
		}
	}

	/**
	 * At least 1 damage is always dealt. The invincible flag protects only the player. Only hp
	 * below zero kills, so an actor left at exactly 0 survives.
	 */
	private void damage(Actor actor, int n) {
		if (n < 1) {
			n = 1;
		}
		if (actor != this.player || !this.invincible) {
			actor.hp -= n;
		}
		if (actor.hp < 0) {
			actor.state = 3;
		}
	}

	/**
	 * Every enemy in every group goes through damage, so each takes at least 1 even when the
	 * amount is small.
	 */
	private void damageAll(int n) {
		int n2 = StageEngine.enemyGroupCount;
		while (n2 > 0) {
			ActorGroup actorGroup = StageEngine.enemyGroups[--n2];
			int n3 = actorGroup.count;
			while (n3 > 0) {
				this.damage(actorGroup.units[--n3], n);
			}
		}
	}

	public final void onAttach(GameCanvas gameCanvas) {
		// input is null until loading finishes, so a scene attached during loading has no key
		// handler.
		if (this.input != null) {
			gameCanvas.setKeyHandler(this.input);
		}
	}

	public final void onDetach(GameCanvas gameCanvas) {
		gameCanvas.setKeyHandler(null);
	}

	public final void onHide() {
		// A pending continue request keeps this scene in place so updateWorld can finish the
		// purchase check.
		if (this.ringing && this.timer == -456) {
			return;
		}
		MainMidlet.canvas.setScene(new MainMenu(this));
	}

	static boolean isPaused(StageScreen stageScreen) {
		return stageScreen.paused;
	}

	static byte getAngle(StageScreen stageScreen) {
		return stageScreen.angle;
	}

	static byte setAngle(StageScreen stageScreen, byte angle) {
		stageScreen.angle = angle;
		return angle;
	}

	static byte getHeading(StageScreen stageScreen) {
		return stageScreen.heading;
	}

	static byte setHeading(StageScreen stageScreen, byte heading) {
		stageScreen.heading = heading;
		return heading;
	}

	static boolean isRinging(StageScreen stageScreen) {
		return stageScreen.ringing;
	}

	/**
	 * value is ignored. The marker is picked up by the next frame of updateWorld while the
	 * continue offer is open.
	 */
	static int requestContinue(StageScreen stageScreen, int value) {
		stageScreen.timer = -456;
		return -456;
	}

	static byte setPower(StageScreen stageScreen, byte power) {
		stageScreen.power = power;
		return power;
	}

	static HeroData getHeroData(StageScreen stageScreen) {
		return stageScreen.heroData;
	}

	static Actor getPlayer(StageScreen stageScreen) {
		return stageScreen.player;
	}

	static byte getSpecialTimer(StageScreen stageScreen) {
		return stageScreen.specialTimer;
	}

	static byte getPower(StageScreen stageScreen) {
		return stageScreen.power;
	}

	/**
	 * Starts the special attack, which lasts 19 frames; value is ignored.
	 */
	static byte startSpecial(StageScreen stageScreen, byte value) {
		stageScreen.specialTimer = 18;
		return 18;
	}

	static boolean isInvincible(StageScreen stageScreen) {
		return stageScreen.invincible;
	}

	/**
	 * Returns the power held before the decrement.
	 */
	static byte decrementPower(StageScreen stageScreen) {
		return stageScreen.power--;
	}

	static byte addPower(StageScreen stageScreen, int amount) {
		// The compound assignment narrows to byte, so totals above 127 wrap around.
		return stageScreen.power += amount;
	}

	static short setMeterCount(StageScreen stageScreen, short meterCount) {
		stageScreen.meterCount = meterCount;
		return meterCount;
	}

	static int setColor(StageScreen stageScreen, int color) {
		stageScreen.color = color;
		return color;
	}

	static int getColor(StageScreen stageScreen) {
		return stageScreen.color;
	}

	static short setMeterTimeout(StageScreen stageScreen, short meterTimeout) {
		stageScreen.meterTimeout = meterTimeout;
		return meterTimeout;
	}

	static short getMeterCount(StageScreen stageScreen) {
		return stageScreen.meterCount;
	}

	static byte setCurrent(StageScreen stageScreen, byte current) {
		stageScreen.current = current;
		return current;
	}

	static byte[] getItemIds(StageScreen stageScreen) {
		return stageScreen.itemIds;
	}

	static Image[] getItemIcons(StageScreen stageScreen) {
		return stageScreen.itemIcons;
	}
}
