package unnamed;

import game.MainMidlet;
import game.Selection;
import game.StageEngine;

/**
 * Pickups and blasts. A pickup drifts left with the ground, and flies to the hero once within the
 * hero's pickup range; kind -64 is a coin (score), -63 energy.
 */
public final class StageScene extends ActorGroup {
    /** the coin; StageScreen draws it by the score */
    public final SpriteType coin = new SpriteType(ImageLoader.loadSheet("/img/660.png", 4, 12, 12), -6, -6, 6, 6);
    private final SpriteType energy = new SpriteType(ImageLoader.loadSheet("/img/661.png", 4, 12, 12), -6, -6, 6, 6);
    private final SpriteType blast = new SpriteType(ImageLoader.loadSheet("/img/662.png", 4, 24, 24), 0, 0, 0, 0);

    public StageScene() {
        super(60);
    }

    /** A blast at x, y; kind 0 drops a coin at Selection.dropChance percent, kind 1 always energy. */
    public final void hit(byte kind, int x, int y) {
        if (kind == 1 || MathUtil.random(100) < Selection.dropChance) {
            // kind - 64 gives -64 for a coin and -63 for energy; state 0.
            put(kind == 0 ? this.coin : this.energy, kind - 64, 0, x, y);
        }
        // A blast has kind 1 and the hp 15 from put, so it lasts 16 updates.
        put(this.blast, 1, 1, x, y);
    }

    private void put(SpriteType skin, int kind, int state, int x, int y) {
        // A full group drops the item without notice.
        if (this.count < this.units.length) {
            Actor unit = StageEngine.objectPool.spawn(skin, x, y, 15, 0, 0, 0);
            unit.kind = kind;
            unit.state = state;
            this.units[this.count++] = unit;
        }
    }

    public final void update() {
        Actor hero = StageEngine.playerUnit.actor;
        int range = MainMidlet.players[MainMidlet.currentPlayerType].pickupRange;
        int j = this.count;
        while (j > 0) {
            j--;
            Actor unit = this.units[j];
            // Only blasts count hp down; pickups go on state 4 or once 10 px past the left edge.
            if (unit.state == 4 || unit.x < -10240 || (unit.kind == 1 && --unit.hp < 0)) {
                removeAt(j);
                continue;
            }
            if (unit.kind == 1) {
                continue;
            }
            int dx = hero.x - unit.x;
            int dy = hero.y - unit.y;
            int dist = MathUtil.distance(dx, dy);
            // The owner is set once and never cleared, so a pickup in range keeps flying to the
            // hero.
            if (unit.owner == null && dist < range) {
                unit.owner = hero;
            }
            if (unit.owner != null && dist > 8192) {
                // (dx << 3) / (dist >> 10) is a step of 8 px toward the hero; past 8 px, dist >>
                // 10 is at least 8, so the divisor is never zero.
                unit.x += (dx << 3) / (dist >> 10);
                unit.y += (dy << 3) / (dist >> 10);
            } else {
                // Otherwise it drifts left 1 px a tick.
                unit.x -= 1024;
            }
        }
    }
}
