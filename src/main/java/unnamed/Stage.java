package unnamed;

import game.Selection;
import game.StageEngine;

/**
 * The enemy spawner: the script's enemies fly left at their speed and fire at the player now and
 * then. Kind 1 waves 30 px around its starting height, kind 2 turns toward the player's height,
 * kinds 5 and 8 fire once after 40 ticks (5 three aimed shots, 8 a ring), and kind 5 bursts into
 * shots when it dies.
 */
public final class Stage extends ActorGroup {
    private final Actor player;

    public Stage(Actor player) {
        super(40);
        this.player = player;
    }

    public final Actor spawn(byte kind, SpriteType skin, int speed, int x, int y) {
        Actor enemy = StageEngine.objectPool.spawn(skin, x, y, Selection.hp, Selection.attack, Selection.defense,
            Selection.enemyExp);
        enemy.kind = kind;
        if (kind == 5) {
            enemy.setFaction(2);
        }
        ShotState motion = new ShotState(this);
        // The motion's fields are reused: posX is the step a tick, negative to fly left, lifetime
        // keeps the starting height for kind 1's wave, and the countdown is the 40 ticks to the
        // one-off shot.
        ShotState.setPosX(motion, -speed);
        ShotState.setLifetime(motion, y);
        ShotState.setCountdown(motion, 40);
        enemy.motion = motion;
        try {
            add(enemy);
        } catch (IllegalAccessException e) {
            // An enemy that doesn't fit is still returned but left out of this group's updates.
            System.out.println("[Stage.add]: Units Full");
        }
        return enemy;
    }

    /** An enemy drifting left with the ground. */
    public final Actor spawnAt(SpriteType skin, int x, int y) {
        // 1024 is 1 px a tick.
        return spawn((byte) 0, skin, 1024, x, y);
    }

    /** A wave of count enemies, 30 px apart, waving along one path. */
    public final void spawnWave(SpriteType skin, int count) {
        // A height from 60 to 259 px, in 1/1024 px.
        int y = (60 + MathUtil.random(200)) << 10;
        for (int i = 0; i < count; i++) {
            // All start at one height, 250, 280, 310 px across, so each takes the same wave in
            // turn.
            spawn((byte) 1, skin, 2000, (250 + i * 30) << 10, y);
        }
    }

    /** A unit on a straight path toward tx, ty, kept by the caller's group. */
    public final Actor spawnPath(SpriteType skin, int speed, int x, int y, int tx, int ty) {
        Actor unit = StageEngine.objectPool.spawn(skin, x, y, Selection.hp, Selection.attack, Selection.defense, 0);
        ShotState motion = new ShotState(this);
        int dx = tx - x;
        int dy = ty - y;
        int dist = MathUtil.distance(dx, dy);
        // A zero distance leaves the step at zero, so the unit stays put and no division by zero
        // happens. Speed 3000 toward dx 3, dy 4 splits into 1800 and 2400.
        if (dist > 0) {
            ShotState.setPosX(motion, speed * dx / dist);
            ShotState.setPosY(motion, speed * dy / dist);
        }
        unit.motion = motion;
        return unit;
    }

    public final void update() {
        int j = this.count;
        while (j > 0) {
            j--;
            Actor enemy = this.units[j];
            ShotState motion = (ShotState) enemy.motion;
            if (enemy.state == 4 || enemy.x < -20480) {
                removeAt(j);
                continue;
            }
            enemy.x += ShotState.getPosX(motion);
            if (enemy.kind == 1) {
                // The sine's 1024 scale makes the swing 30 px each way around the starting height.
                enemy.y = ShotState.getLifetime(motion) + MathUtil.sin(enemy.x >> 9) * 30;
            } else if (enemy.kind == 2) {
                // Closes 1/32 of the gap to the player's height a tick.
                enemy.y += (this.player.y - enemy.y) >> 5;
            }
            // Fires only once on screen, left of 240 px, and while still right of the player.
            if (enemy.x > 245760 || enemy.x <= this.player.x) {
                continue;
            }
            // The countdown reaching zero, 40 ticks after spawn, fires the one-off shots.
            if (ShotState.decrementCountdown(motion, 1) == 0) {
                if (enemy.kind == 5) {
                    for (int i = -1; i <= 1; i++) {
                        // Aimed at the player, 30 px above and 30 px below it.
                        StageEngine.shotList.addDynamite((byte) 0, 3000, this.player.x, this.player.y + i * 30720,
                            enemy.x, enemy.y);
                    }
                } else if (enemy.kind == 8) {
                    StageEngine.addBulletGroup(new GroupCircle(enemy, this.player.x, this.player.y));
                }
            }
            // fireChance out of 4000 a tick: 40 gives one tick in a hundred.
            if (MathUtil.random(4000) < Selection.fireChance) {
                StageEngine.shotList.addDynamite((byte) 0, 3000, this.player.x, this.player.y, enemy.x, enemy.y);
            }
        }
    }
}
