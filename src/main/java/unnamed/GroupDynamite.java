/*
 * Keeps up to 15 thrown bombs. launch spawns each bomb with doubled hp and stores its per-tick
 * step and flight time in a ShotState. update moves each bomb, and when the flight time has passed
 * or the bomb's state is 4, it bursts it into four shots 90 degrees apart at a random offset and
 * removes it. After a fixed number of updates the group flags itself finished.
 */
package unnamed;

import game.StageEngine;
import game.Selection;
import game.SpriteCatalog;

public final class GroupDynamite extends ActorGroup
{
  /**
   * Tested before decrement, so finished is first set on the 129th update, when the tested value
   * is -1.
   */
  private byte timer = 127;

  public final void launch(SpriteType t, int speed, int ax, int ay, int bx, int by) {
    Actor bom = StageEngine.objectPool.spawn(t, ax, ay, Selection.hp, Selection.attack, Selection.defense,
      Selection.enemyExp);

    bom.hp <<= 1;
    bom.setFaction(1);
    int dx = bx - ax;
    int dy = by - ay;
    int dist = MathUtil.distance(dx, dy);
    ShotState motion = new ShotState(this);
    ShotState.setPosX(motion, speed * dx / dist);
    ShotState.setPosY(motion, speed * dy / dist);
    // Flight time in ticks, e.g. dist 50000 at speed 5000 gives 10. The countdown turns negative
    // on the 11th move, and the bomb bursts then.
    ShotState.setCountdown(motion, dist / speed);
    bom.motion = motion;
    try
    {
      add(bom);
    } catch (IllegalAccessException e) {
      System.out.println("[GroupEnemyDynamite.add]:Units Full");
      e.printStackTrace();
    }
  }

  public final void update() {
    int j = this.count;
    while (j > 0) {
      j--;
      Actor bom;
      // A bomb whose state is 4 bursts where it stands, with the same four-shot pattern as a
      // timed-out bomb.
      if ((bom = this.units[j]).state == 4) {
        int offset = MathUtil.random(90);
        for (int n = 0; n < 4; n++) {
          StageEngine.shotList.addBullet(SpriteCatalog.getSkin((byte)6), 5000 + 1000 * Selection.difficulty,
            offset + n * 90, bom.x, bom.y);
        }

        removeAt(j);
      }
      else {
        ShotState motion = (ShotState)bom.motion;
        bom.x += ShotState.getPosX(motion);
        bom.y += ShotState.getPosY(motion);
        // explode once the flight time has run out
        if (ShotState.decrementCountdown(motion, 1) < 0) {
          int offset = MathUtil.random(90);
          for (int n = 0; n < 4; n++)
            StageEngine.shotList.addBullet(SpriteCatalog.getSkin((byte)6), 5000 + 1000 * Selection.difficulty,
              offset + n * 90, bom.x, bom.y);
          removeAt(j);
        }
      }
    }
    if (this.timer-- < 0) this.finished = true;
  }

  public GroupDynamite()
  {
    super(15);
    this.finished = false;
  }
}
