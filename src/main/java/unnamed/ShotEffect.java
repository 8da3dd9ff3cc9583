package unnamed;

import game.Selection;
import game.SpriteCatalog;
import game.StageEngine;

/**
 * A formation: five enemies of one skin enter from the right at height y (px), 8 ticks apart, and
 * fly left; pattern 0 goes straight, 1 waves step * 6 px up and down, 2 turns toward the target at
 * step / 256 of the gap a tick.
 */
public final class ShotEffect extends ActorGroup {
    private final byte skin;
    private final Actor target;
    private final int pattern;
    private final int step;
    private final int y;
    private int left = 5;
    private int timer;

    public ShotEffect(byte skin, Actor target, int pattern, int step, int y) {
        super(5);
        this.skin = skin;
        this.target = target;
        this.pattern = pattern;
        this.step = step;
        // Kept in 1/1024 px: a y of 100 is stored as 102400.
        this.y = y << 10;
    }

    public final void update() {
        // timer starts at 0, so the first enemy comes on the first tick; resetting it to 8 puts
        // the next one 9 ticks later.
        if (this.left > 0 && --this.timer < 0) {
            // left allows only five spawns, the group's five slots.
            this.units[this.count++] = StageEngine.objectPool.spawn(SpriteCatalog.getSkin(this.skin), 256000, this.y,
                Selection.hp, Selection.attack, Selection.defense, Selection.enemyExp);
            this.left--;
            this.timer = 8;
        }
        int j = this.count;
        while (j > 0) {
            j--;
            Actor unit = this.units[j];
            if (unit.state == 4 || unit.x < -20480) {
                removeAt(j);
                continue;
            }
            // 3000 is just under 3 px a tick to the left.
            unit.x -= 3000;
            if (this.pattern == 1) {
                // unit.x >> 9 turns one degree every half px; the sine's 1024 scale makes the
                // swing step * 6 px each way.
                unit.y = this.y + MathUtil.sin(unit.x >> 9) * this.step * 6;
            } else if (this.pattern == 2) {
                // step / 256 of the height gap a tick: step 32 closes an eighth of it.
                unit.y += (this.target.y - unit.y) * this.step >> 8;
            }
        }
        // Ends only once all five have spawned and every one is gone.
        this.finished = this.left == 0 && this.count == 0;
    }
}
