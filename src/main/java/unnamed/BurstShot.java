package unnamed;

import game.Selection;
import game.SpriteCatalog;
import game.StageEngine;

/**
 * One orb flying at an angle that bursts into a ring of eight shots after 20 ticks or when hit.
 */
final class BurstShot extends ActorGroup {
    BurstShot(int speed, int angle, int x, int y) {
        super(1);
        Actor orb = StageEngine.objectPool.spawn(SpriteCatalog.getSkin((byte) 14), x, y, 1, Selection.attack, 0, 0);
        ShotState motion = new ShotState(this);
        ShotState.setPosX(motion, speed * MathUtil.cos(angle) >> 10);
        // The y step takes sin negated, as screen y grows downward.
        ShotState.setPosY(motion, -speed * MathUtil.sin(angle) >> 10);
        ShotState.setCountdown(motion, 20);
        orb.motion = motion;
        this.units[0] = orb;
        this.count = 1;
    }

    /** An orb that release took ends without bursting. */
    public final void update() {
        if (this.count == 0) {
            this.finished = true;
            return;
        }
        Actor orb = this.units[0];
        ShotState motion = (ShotState) orb.motion;
        orb.x += ShotState.getPosX(motion);
        orb.y += ShotState.getPosY(motion);
        // The orb bursts when the countdown runs out or when a hit has left it spent (state 4).
        if (ShotState.decrementCountdown(motion, 1) < 0 || orb.state == 4) {
            for (int i = 0; i < 8; i++) {
                // Eight shots 45 degrees apart cover the full turn, from 0 to 315.
                StageEngine.shotList.addBullet(SpriteCatalog.getSkin((byte) 9), 3000, i * 45, orb.x, orb.y);
            }
            removeAt(0);
            this.finished = true;
        }
    }
}
