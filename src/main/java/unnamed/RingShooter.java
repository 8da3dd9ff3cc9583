package unnamed;

import game.SpriteCatalog;
import game.StageEngine;

/**
 * A boss's volley: its shots go to the world's shot list; once stopped it ends.
 */
final class RingShooter extends ActorGroup {
    boolean stopped;

    RingShooter(Actor boss) {
        // This group holds no units and the boss is not kept: all shots go to the shot list.
        super(0);
    }

    final void fire(byte skin, int speed, int angle, int x, int y) {
        StageEngine.shotList.addBullet(SpriteCatalog.getSkin(skin), speed, angle, x, y);
    }

    public final void update() {
        // The flag is copied each tick, so the volley ends on the tick after stop.
        this.finished = this.stopped;
    }
}
