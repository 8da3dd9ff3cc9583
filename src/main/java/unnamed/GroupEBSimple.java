/*
 * Holds up to 30 enemy bullets that fly in a straight line. addBullet builds the per-tick step
 * from a speed and an angle, addDynamite from a source-to-target vector, and both hand the bullet
 * to chainAdd. When this group is full, chainAdd forwards the bullet to an overflow group of the
 * same class in StageEngine.bulletGroups, which can itself forward further, forming a chain.
 * update moves each bullet by its stored step and frees it once it leaves the field bounds or its
 * state is 4.
 */
package unnamed;

import game.StageEngine;
import game.Selection;
import game.SpriteCatalog;

public final class GroupEBSimple extends ActorGroup
{
  /**
   * Slot index of this group's overflow group in StageEngine.bulletGroups; 0 means no overflow
   * group yet, so slot 0 is never used as one.
   */
  private byte chainIndex = 0;

  // when this group is full, bullets go to a chained group of the same kind
  private void chainAdd(Actor bullet) {
    // The bullet is forwarded only if the remembered slot still holds an object carrying this
    // class's tag, which checks the slot before the cast. Otherwise a new overflow group is
    // registered if the global table has room. If it has none, the bullet is not stored in any
    // group and only a log line is written.
    if (this.count < this.units.length) {
      try {
        super.add(bullet);
      } catch (IllegalAccessException e) { System.out.println("1111");
        e.printStackTrace(); }
    } else if ((this.chainIndex > 0) && (StageEngine.bulletGroups[this.chainIndex] != null) &&
      (StageEngine.bulletGroups[this.chainIndex].tag == 845937461)) {
      ((GroupEBSimple)StageEngine.bulletGroups[this.chainIndex]).chainAdd(bullet);
    } else if (StageEngine.bulletGroupCount < StageEngine.bulletGroups.length) {
      GroupEBSimple newGroup = new GroupEBSimple();
      // An overflow group is flagged finished at once, unlike a group built by the constructor.
      newGroup.finished = true;
      this.chainIndex = ((byte)StageEngine.addBulletGroup(newGroup));
      newGroup.chainAdd(bullet);
    } else {
      System.out.println("[GroupEBSimple.chainAdd]: All BLT Groups Full");
    }
  }

  public final void addDynamite(byte type, int speed, int tarx, int tary, int srcx, int srcy) {
    Actor bullet = StageEngine.objectPool.spawn(SpriteCatalog.getSkin((byte)6), srcx, srcy, 1,
      Selection.attack, 0, 0);
    ShotState motion = new ShotState(this);
    bullet.motion = motion;
    int dx = tarx - srcx;
    int dy = tary - srcy;
    int dist = MathUtil.distance(dx, dy);
    try {
      // When source and target coincide, dist is 0 and the division throws. The exception is only
      // logged, so the step stays at ShotState's int default of 0 and the bullet does not move.
      ShotState.setPosX(motion, speed * dx / dist);
      ShotState.setPosY(motion, speed * dy / dist);
    } catch (ArithmeticException e) {
      System.out.println("[GroupEBSimple.add()]: chord cannot be 0.");
    }
    // update moves only bullets whose velocity value is 0 or 1; this sets 0.
    ShotState.setVelocity(motion, 0);
    chainAdd(bullet);
  }

  public final void addBullet(SpriteType sprite, int speed, int theta, int x, int y) {
    Actor bullet = StageEngine.objectPool.spawn(sprite, x, y, 1, Selection.attack, 0, 0);

    ShotState motion = new ShotState(this);
    bullet.motion = motion;
    ShotState.setPosX(motion, speed * MathUtil.cos(theta) >> 10);
    // The sine term is negated, because screen y grows downward, so angle 90 points up. The
    // product is shifted right by 10 after the speed is applied.
    ShotState.setPosY(motion, -speed * MathUtil.sin(theta) >> 10);
    chainAdd(bullet);
  }

  public final void update() {
    int j = this.count;
    while (j > 0) {
      j--;
      Actor bullet = this.units[j];
      ShotState motion = (ShotState)bullet.motion;
      // Bullets with any other velocity value are neither moved nor removed here.
      switch (ShotState.getVelocity(motion)) {
      case 0:
      case 1:
        // Removal bounds are x outside -5000..256000 and y outside -5000..336896, checked before
        // the move.
        if ((bullet.x < -5000) || (bullet.x > 256000) || (bullet.y < -5000) || (bullet.y > 336896) ||
          (bullet.state == 4)) {
          removeAt(j);
        } else {
          bullet.x += ShotState.getPosX(motion);
          bullet.y += ShotState.getPosY(motion);
        }
        break;
      }
    }
  }

  public GroupEBSimple()
  {
    super(30);
    this.finished = false;
    // Marker that chainAdd checks before casting a slot in StageEngine.bulletGroups to this class.
    this.tag = 845937461;
  }
}
