/*
 * Runs one boss through an entry slide and then a chain of firing stages, one step per update
 * call. The state field picks the stage and timer counts ticks inside it. Each firing stage wraps
 * timer with a modulus, so its pattern repeats until the boss's hp drops under the next threshold.
 * Bullets go to a RingShooter registered on entry, to standalone groups added through
 * StageEngine.addBulletGroup, or to the shared StageEngine.shotList. The constructor must run
 * while the boss still has its starting hp, because every threshold is a fraction of the hp read
 * there.
 */
package unnamed;

import game.GameConstants;
import game.StageEngine;
import game.Selection;
import game.SpriteCatalog;

/**
 * Boss pattern with seven stages split by hp thresholds at 3/4, 1/2 and 1/4 of the starting
 * hp, each followed by a 40-tick pause.
 */
final class BossAttack extends WeaponState
{
  /**
   * Thresholds use integer division of the hp at construction, e.g. hp 1000 gives 750, 500 and
   * 250; hp 3 gives 2, 1 and 0, so the last stage change can never happen.
   */
  private final int phase1Threshold;
  private final int phase3Threshold;
  private final int phase5Threshold;
  /**
   * Offset of the stage-5 lasers from the top and bottom edges.
   */
  private int ringRadius = 5000;

  /**
   * Advanced before each stage-5 volley and wrapped from 9 back to 5, so the volleys use skins 6,
   * 7, 8, 5, 6 and so on.
   */
  private byte sprite = 5;
  private byte spread;
  private RingShooter ring;

  public BossAttack(Actor boss, Actor player)
  {
    super(boss, player);
    this.phase1Threshold = (boss.hp * 3 / 4);
    this.phase3Threshold = ((boss.hp << 1) / 4);
    this.phase5Threshold = (boss.hp / 4);
    // Angle step between successive stage-7 shots, e.g. difficulty 2 gives 24 - 6 = 18 degrees.
    this.spread = ((byte)(24 - Selection.difficulty * 3));
  }

  public final void update()
  {
    switch (this.state) {
    case 0:
      this.actor.x -= 1000;
      if (this.actor.x < GameConstants.highValue) {
        this.state = 1;
        this.timer = 0;
        this.actor.state = 0;
        // The ring is created only here, and stage 1 fires through it, so stage 1 must always be
        // entered through this branch.
        this.ring = new RingShooter(this.actor);
        StageEngine.addBulletGroup(this.ring);
      }
      break;
    case 1:
      // In each 100-tick cycle, ticks 0-8 sweep angles 90 to 170, ticks 40-48 sweep back from 270
      // to 190, and tick 70 fires 15 shots 24 degrees apart, covering 0 to 336.
      if (this.timer < 9)
        this.ring.fire((byte)(4 + MathUtil.random(5)), 3000, 90 + this.timer * 10, this.actor.x,
          this.actor.y);
      else if ((this.timer >= 40) && (this.timer < 49)) {
        int i = this.timer - 40;
        this.ring.fire((byte)(4 + MathUtil.random(5)), 3000, 270 - i * 10, this.actor.x, this.actor.y);
      }
      else if (this.timer == 70) {
        for (int i = 0; i < 15; i++) {
          this.ring.fire((byte)(9 + MathUtil.random(5)), 2000, i * 24, this.actor.x, this.actor.y);
        }
      }

      this.timer = ((this.timer + 1) % 100);
      if (this.actor.hp < this.phase1Threshold) {
        this.timer = 0;
        this.state = 2;
        // Stages after 1 never fire through the ring again.
        this.ring.stopped = true;
      }
      break;
    case 2:
      // timer is reset to 0 on entry, so the pre-increment reaches 41 and changes the state on the
      // 41st call.
      if (++this.timer > 40) {
        this.timer = 0;
        this.state = 3;
      }
      break;
    case 3:
      // Fires a burst in a random direction every 10 ticks, which makes 12 bursts per 120-tick
      // cycle.
      if (this.timer % 10 == 0) {
        BurstShot effect = new BurstShot(5000, MathUtil.random(360), this.actor.x, this.actor.y);
        StageEngine.addBulletGroup(effect);
      }
      this.timer = ((this.timer + 1) % 120);
      if (this.actor.hp < this.phase3Threshold) {
        this.timer = 0;
        this.state = 4;
      }
      break;
    case 4:
      if (++this.timer > 40) {
        this.timer = 0;
        this.state = 5;
      }
      break;
    case 5:
      // timer wraps at 90, so a fresh set of four lasers is spawned at the start of each 90-tick
      // cycle, not only once.
      if (this.timer == 0) {
        // Four long beams cross the field along lines ringRadius in from the top and bottom edges
        // (327680 tall); hp 999999 keeps them long-lived.
        spawnLaser(1, this.ringRadius, 210000, this.ringRadius);
        spawnLaser(245759, 327680 - this.ringRadius, -10, 327680 - this.ringRadius);
        spawnLaser(1, 327680 - this.ringRadius, 210000, 327680 - this.ringRadius);
        spawnLaser(245759, this.ringRadius, -10, this.ringRadius);
      }

      // Every 30 ticks fires 12 shots 30 degrees apart. Their start angle is sprite * 15, so each
      // volley is turned 15 degrees from the last, e.g. skin 6 starts at 90 and skin 7 at 105.
      if (this.timer % 30 == 0) {
        this.sprite = ((byte)(this.sprite + 1));
        if (this.sprite > 8) this.sprite = 5;
        for (int i = 0; i < 12; i++) {
          StageEngine.shotList.addBullet(SpriteCatalog.getSkin(this.sprite), 4500 + 1500 * Selection.difficulty,
            this.sprite * 15 + i * 30, this.actor.x, this.actor.y);
        }
      }

      this.timer = ((this.timer + 1) % 90);
      if (this.actor.hp < this.phase5Threshold) {
        this.timer = 0;
        this.state = 6;
      }
      break;
    case 6:
      if (++this.timer > 40) {
        this.timer = 0;
        this.state = 7;
      }
      break;
    case 7:
      // In the 140-tick cycle this matches ticks 10, 55 and 100, and the check below adds 64, 74
      // and 84, which makes six flashes per cycle.
      if (this.timer % 45 == 10) {
        Flash flash = new Flash(100 + MathUtil.random(70), 25 + MathUtil.random(150), 18, 1);
        StageEngine.addBulletGroup(flash);
      }
      // For the first 60 ticks, two mirrored streams leave from points 25000 above and below the
      // boss. At timer 10 with spread 24 they aim at 240 and -240 degrees.
      if (this.timer < 60) {
        StageEngine.shotList.addBullet(SpriteCatalog.getSkin((byte)10), 3000 + 1000 * Selection.difficulty,
          this.timer * this.spread, this.actor.x, this.actor.y + 25000);
        StageEngine.shotList.addBullet(SpriteCatalog.getSkin((byte)10), 3000 + 1000 * Selection.difficulty,
          -this.timer * this.spread, this.actor.x, this.actor.y - 25000);
      }
      if ((this.timer == 64) || (this.timer == 74) || (this.timer == 84)) {
        Flash flash = new Flash(100 + MathUtil.random(70), 25 + MathUtil.random(150), 18, 1);
        StageEngine.addBulletGroup(flash);
      }
      // Stage 7 has no exit and loops every 140 ticks for as long as this state is updated.
      this.timer = ((this.timer + 1) % 140);
    }

    // Drops energy with a blast beside the boss once every 256 global ticks, whatever the stage.
    if ((GameConstants.counter & 0xFF) == 0)
      StageEngine.scene.hit((byte)1, 170000, 100000 + MathUtil.randomInt() % 70000);
  }

  /**
   * Spawns a path actor with skin 14 moving at 2000 from (x, y) toward (targetX, targetY). It sets
   * faction and hp before calling init, then registers it as its own bullet group through a
   * UnitEvent wrapper.
   */
  private static void spawnLaser(int x, int y, int targetX, int targetY)
  {
    Actor laser = StageEngine.stage.spawnPath(SpriteCatalog.getSkin((byte)14), 2000, x, y,
      targetX, targetY);
    laser.setFaction(1);
    laser.hp = 999999;
    laser.init();
    StageEngine.addBulletGroup(new UnitEvent(laser));
  }
}
