/*
 * Runs a second boss pattern. The boss slides in, then repeats a 170-tick loop of moves to random
 * heights with fan volleys, a drifting spray and a path shot fired at the player's position. Once
 * hp falls under half its starting value, the boss moves to a home point and then loops for good,
 * keeping three shots circling it and firing eight-shot fans. The aimAt, hasArrived and advance
 * helpers of WeaponState are always used together: aimAt sets a target, and advance is called each
 * tick until arrival.
 */
package unnamed;

import game.GameConstants;
import game.StageEngine;
import game.Selection;
import game.SpriteCatalog;

final class SpiralAttack extends WeaponState
{
  private final int halfRange;
  /**
   * Cycles 0, 1, 2 at each retarget and selects weaponType 11, 12 or 13 for the fans.
   */
  private byte phase = 0;
  private int drift;
  private byte shotTimer;
  /**
   * The circling shots and the ids they had when spawned. A shot is moved or retired only while
   * its current id still equals the recorded one.
   */
  private Actor[] spawned = new Actor[3];
  private long[] spawnIds = new long[3];
  private byte orbitStep;
  private byte weaponType = 11;

  public SpiralAttack(Actor bossr, Actor pl)
  {
    super(bossr, pl);
    setMoveStep(6000);
    // Half the boss hp at construction; once the actor's hp drops under this, the pattern
    // moves on to the retreat stage.
    this.halfRange = (bossr.hp >> 1);
  }

  public final void update()
  {
    switch (this.state) {
    case 0:
      this.actor.x -= 1500;
      if (this.actor.x < GameConstants.highValue) {
        this.state = 1;
        this.timer = 0;
        this.actor.state = 0;
      }
      break;
    case 1:
      if ((this.timer == 5) || (this.timer == 35) || (this.timer == 65)) {
        // Picks a new height at ticks 5, 35 and 65. The shift by 10 scales the random row, e.g. 0
        // + 28 gives 28672.
        aimAt(this.actor.x, (MathUtil.random(150) + 28) << 10);

        // Once the boss has arrived, shotTimer counts down from 12 and fires six-shot fans 30
        // degrees apart at 10, 6 and 2. Their base angles are 80, 90 and 100, so each fan is
        // turned 10 degrees from the last.
        this.shotTimer = 12;
        this.phase = ((byte)((this.phase + 1) % 3));
        this.weaponType = ((byte)(11 + this.phase));
      }
      else
      {
        if (!hasArrived())
        {
          advance();
        }
        else if (--this.shotTimer == 10) {
          for (int i = 0; i < 6; i++) {
            StageEngine.shotList.addBullet(SpriteCatalog.getSkin(this.weaponType), 4500 + 1500 * Selection.difficulty,
              80 + i * 30, this.actor.x, this.actor.y);
          }
        }
        else if (this.shotTimer == 6) {
          for (int i = 0; i < 6; i++) {
            StageEngine.shotList.addBullet(SpriteCatalog.getSkin(this.weaponType), 4500 + 1500 * Selection.difficulty,
              90 + i * 30, this.actor.x, this.actor.y);
          }
        }
        else if (this.shotTimer == 2) {
          for (int i = 0; i < 6; i++) {
            StageEngine.shotList.addBullet(SpriteCatalog.getSkin(this.weaponType), 4500 + 1500 * Selection.difficulty,
              100 + i * 30, this.actor.x, this.actor.y);
          }
          // Drift is toward the y midpoint near 100000, so the later slide goes back toward the
          // middle.
          if (this.actor.y > 100000) {
            this.drift = -3000;
          }
          else {
            this.drift = 3000;
          }
        }
        else if ((this.timer > 100) && (this.timer <= 130))
        {
          if (this.timer % 3 == 0) {
            for (int i = 2 + Selection.difficulty; i > 0; i--) {
              StageEngine.shotList.addBullet(SpriteCatalog.getSkin((byte)6), 1000 + MathUtil.random(3000),
                120 + MathUtil.random(120), this.actor.x, this.actor.y);
            }
          }

          this.actor.y += this.drift;
        }
        else if (this.timer == 140) {
          Actor shot = StageEngine.stage.spawnPath(SpriteCatalog.getSkin((byte)14), 3000, this.actor.x,
            this.actor.y, this.player.x, this.player.y);

          shot.setFaction(1);
          shot.hp = (this.player.attack << 3);
          shot.init();
          StageEngine.addBulletGroup(new UnitEvent(shot));
        }
      }

      this.timer = ((this.timer + 1) % 170);

      if (this.actor.hp < this.halfRange) {
        this.state = 2;
        // Reused as a 10-tick wait before the move home starts in state 2.
        this.timer = 10;
        aimAt(GameConstants.highValue, GameConstants.homeY);
      }
      break;
    case 2:
      if (--this.timer < 0) {
        // Called every tick after the wait until it reports arrival; then the orbit stage starts
        // at timer 0.
        if (advance()) {
          this.state = 3;
          this.timer = 0;
        }
      }
      break;
    case 3:
      // timer wraps at 200, so every 200 ticks any old orbiting shot still holding its id is set
      // to state 4, and three new ones are spawned at the boss with start and target both at the
      // boss.
      if (this.timer == 0)
      {
        for (int i = 0; i < 3; i++)
        {
          // retire the previous orbiting shot if it is still the same unit
          if ((this.spawned[i] != null) && (this.spawned[i].id == this.spawnIds[i])) {
            this.spawned[i].state = 4;
          }

          Actor shot = StageEngine.stage.spawnPath(SpriteCatalog.getSkin((byte)14), 3000, this.actor.x,
            this.actor.y, this.actor.x, this.actor.y);

          shot.setFaction(1);
          shot.hp = (this.player.attack << 3);
          shot.init();
          StageEngine.addBulletGroup(new UnitEvent(shot));
          this.spawned[i] = shot;
          this.spawnIds[i] = shot.id;
        }

        this.orbitStep = 0;
      }

      // The orbit radius grows by one unit per tick up to 50 after each respawn. The angle moves 4
      // degrees per tick, and the three shots are kept 120 degrees apart.
      if (this.orbitStep < 50) {
        this.orbitStep = ((byte)(this.orbitStep + 1));
      }

      for (int i = 0; i < 3; i++)
      {
        Actor shot;
        if ((shot = this.spawned[i]) != null) {
          if (this.spawned[i].id == this.spawnIds[i])
          {
            shot.x = (this.actor.x + MathUtil.cos((this.timer << 2) + i * 120) * this.orbitStep);
            shot.y = (this.actor.y + MathUtil.sin((this.timer << 2) + i * 120) * this.orbitStep);
          }
        }
      }
      // Every 40 ticks fires eight shots 15 degrees apart, from 120 to 225.
      if (this.timer % 40 == 0) {
        for (int i = 0; i < 8; i++) {
          StageEngine.shotList.addBullet(SpriteCatalog.getSkin((byte)6), 4500 + 1500 * Selection.difficulty,
            120 + i * 15, this.actor.x, this.actor.y);
        }
      }

      this.timer = ((this.timer + 1) % 200);
    }
  }
}
