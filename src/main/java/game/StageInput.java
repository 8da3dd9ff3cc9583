package game;

import javax.microedition.lcdui.Canvas;

import unnamed.Actor;
import unnamed.HeroData;
import unnamed.Item;
import zlib.host.KeyHandler;

/**
 * The stage's keys. Held directions move the hero, 5 and fire start the special attack, 3 uses an
 * item and the left soft key pauses; a tip closes on a key, the ending question and the continue
 * offer take the soft keys.
 */
final class StageInput implements KeyHandler {
	private final StageScreen screen;

	private StageInput(StageScreen screen) {
		this.screen = screen;
	}

	StageInput(StageScreen screen, Placeholder placeholder) {
		this(screen);
	}

	public final void onKeyPressed(int key) {
		StageScreen s = this.screen;
		// Presses do nothing while paused. onKeyReleased has no such check, so a direction let go
		// during the pause still stops.
		if (StageScreen.isPaused(s)) {
			return;
		}
		// Keys count only in state 12 (tip), 11 (ending question) and 1 (play). Other states
		// ignore them.
		switch (s.state) {
		case 12: {
			// Each key moves the tip on. Play goes on at state 1 once the tip is finished.
			Dialog.messageBox.next();
			if (Dialog.messageBox.isFinished()) {
				s.state = 1;
			}
			return;
		}
		case 11: {
			// Yes goes on into stage 5; no ends the stage as any other stage ends.
			if (key == -22) {
				s.state = 10;
			} else if (key == -21) {
				s.endStage();
				MainMidlet.canvas.setScene(new GameStateScreen((byte) 17));
			}
			return;
		}
		case 1: {
			break;
		}
		default: {
			return;
		}
		}
		if (StageScreen.isRinging(s)) {
			// The paid continue is asked for in update; giving up ends the stage as running out
			// of time does.
			if (key == -22) {
				StageScreen.requestContinue(s, 0);
			} else if (key == -21) {
				// Power and hp are refilled before returnToMap ends the stage, so the hero is
				// saved full.
				StageScreen.setPower(s, StageScreen.getHeroData(s).maxPower);
				StageScreen.getPlayer(s).hp = StageScreen.getHeroData(s).maxHp;
				MainMenu.returnToMap(s);
			}
			return;
		}
		if (key == -21) {
			MainMidlet.canvas.setScene(new MainMenu(s));
			return;
		}
		// Key 3 is tested before the game action, so it uses an item whatever action it might map
		// to.
		if (key == Canvas.KEY_NUM3) {
			useItem();
			return;
		}
		switch (MainMidlet.canvas.getGameAction(key)) {
		case Canvas.UP: {
			StageScreen.setAngle(s, (byte) -1);
			break;
		}
		case Canvas.DOWN: {
			StageScreen.setAngle(s, (byte) 1);
			break;
		}
		case Canvas.LEFT: {
			StageScreen.setHeading(s, (byte) -1);
			break;
		}
		case Canvas.RIGHT: {
			StageScreen.setHeading(s, (byte) 1);
			break;
		}
		case Canvas.FIRE: {
			// updateWorld plays the special for 19 frames; god mode keeps its power.
			if (StageScreen.getSpecialTimer(s) < 0 && StageScreen.getPower(s) > 0) {
				if (!StageScreen.isInvincible(s)) {
					StageScreen.decrementPower(s);
				}
				StageScreen.startSpecial(s, (byte) 18);
			}
		}
		}
	}

	/**
	 * A released direction stops only the move it started, so the opposite key may still be held.
	 */
	public final void onKeyReleased(int key) {
		StageScreen s = this.screen;
		switch (MainMidlet.canvas.getGameAction(key)) {
		case Canvas.UP: {
			if (StageScreen.getAngle(s) < 0) {
				StageScreen.setAngle(s, (byte) 0);
			}
			break;
		}
		case Canvas.DOWN: {
			if (StageScreen.getAngle(s) > 0) {
				StageScreen.setAngle(s, (byte) 0);
			}
			break;
		}
		case Canvas.LEFT: {
			if (StageScreen.getHeading(s) < 0) {
				StageScreen.setHeading(s, (byte) 0);
			}
			break;
		}
		case Canvas.RIGHT: {
			if (StageScreen.getHeading(s) > 0) {
				StageScreen.setHeading(s, (byte) 0);
			}
		}
		}
	}

	/**
	 * Uses the item in the first slot, or in the second when the first is empty and the second
	 * is unlocked. Potions heal their share of max hp, energy stones add specials up to the
	 * maximum, a vitality stone fills the energy, and a timed potion (refused while a meter runs)
	 * sets the effect that updateWorld ends. One is used up; the last leaves its slot and icon.
	 */
	private void useItem() {
		StageScreen s = this.screen;
		HeroData hero = StageScreen.getHeroData(s);
		Actor player = StageScreen.getPlayer(s);
		byte[] indexes = StageScreen.getItemIds(s);
		int slot = 0;
		// The second slot is used only when the first is empty and id 3 (second item slot) is
		// paid.
		if (hero.itemSlots[0] <= 0 && Unlocks.isUnlocked((byte) 3)) {
			slot = 1;
		}
		if (hero.itemSlots[slot] <= 0) {
			return;
		}
		Item item = MainMidlet.items.getItemByIndex(indexes[slot]);
		switch (item.type) {
		case 1: {
			// Example: max hp 180 and value 30 heal 54.
			player.hp += hero.maxHp * item.value / 100;
			break;
		}
		case 2: {
			StageScreen.addPower(s, item.value);
			if (StageScreen.getPower(s) > hero.maxPower) {
				StageScreen.setPower(s, hero.maxPower);
			}
			break;
		}
		case 3: {
			StageEngine.playerUnit.setBonus(item.value << 12);
			break;
		}
		case 4: {
			// This is refused while a meter runs, before anything is used up.
			if (StageScreen.getMeterCount(s) > 0) {
				return;
			}
			// Frames at 20 a second: attack twice for 10 s, defence twice for 30 s, unhittable
			// for 3 s. The others last the stage; for 14 the colour is the hp healed.
			short frames = 0;
			int color = 0;
			switch (item.id) {
			case 8: {
				player.attack <<= 1;
				frames = 200;
				color = 0xFF0000;
				break;
			}
			case 9: {
				player.defense <<= 1;
				frames = 600;
				color = 0xFFFF00;
				break;
			}
			case 10: {
				player.state = 2;
				frames = 60;
				color = 0xFFFFFF;
				break;
			}
			case 14: {
				// Example: max hp 180 gives 180 / 50 + 1 = 4.
				color = hero.maxHp / 50 + 1;
			}
			}
			StageScreen.setCurrent(s, item.id);
			StageScreen.setMeterCount(s, frames);
			StageScreen.setMeterTimeout(s, frames);
			StageScreen.setColor(s, color);
			break;
		}
		default: {
			return;
		}
		}
		// The slot is cleared before decrementAt, while the count still shows this was the last
		// one.
		if (MainMidlet.items.counts[indexes[slot]] <= 1) {
			hero.itemSlots[slot] = 0;
			StageScreen.getItemIcons(s)[slot] = null;
		}
		MainMidlet.items.decrementAt(indexes[slot]);
		// A used-up entry shifts the ones after it, so both slots look their item up again.
		for (int n = 0; n < 2; n++) {
			if (hero.itemSlots[n] > 0) {
				indexes[n] = (byte) MainMidlet.items.indexOf(hero.itemSlots[n]);
			}
		}
	}
}
