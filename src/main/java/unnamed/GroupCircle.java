/*
 * Launches a ring of ten bullets that first travels as one body from a start actor toward an aim
 * point, then sheds its units in pairs, which fly left in a zigzag. State 0 moves the centre by a
 * fixed step and places each unit on the circle until the travel counter runs out. State 1
 * releases two units every fourth tick and falls through into state 2. State 2 moves all released
 * units and drops those that left the left edge or reached state 3. The constructor calls update
 * once, so the units are already on the circle when the group is first drawn.
 */
package unnamed;

import game.StageEngine;
import game.Selection;
import game.SpriteCatalog;

public final class GroupCircle extends UnitGroup
{
  private byte state;
  private int centerX;
  private int centerY;
  private int stepX;
  private int stepY;
  /**
   * Count of units released so far; always even, because units are released in pairs.
   */
  private int headIndex;
  private int counter;
  private static final SpriteType bulletSprite = SpriteCatalog.getSkin((byte)7);

  public final void update()
  {
    int i;
    Actor gameUnit;
    Actor unit;
    switch (this.state)
    {
    case 0:
      this.centerX += this.stepX;
      this.centerY += this.stepY;
      // i * 36 spaces the ten units evenly around the full 360 degrees.
      for (i = 0; i < 10; i++) {
        if ((unit = this.units[i]) != null) {
          unit.x = (this.centerX + (MathUtil.cos(i * 36) * 2000 >> 10));
          unit.y = (this.centerY - (MathUtil.sin(i * 36) * 2000 >> 10));
        }
      }
      this.counter -= 1;
      if (this.counter <= 0) {
        this.state = 1;
        this.headIndex = 0;
        this.counter = 4;
      }
      break;
    case 1:
      // release the ring two units at a time
      if (this.counter % 4 == 0) {
        if ((unit = this.units[this.headIndex]) != null) {
          unit.x = this.centerX;
          unit.y = this.centerY;
        }
        this.headIndex += 1;
        if ((unit = this.units[this.headIndex]) != null) {
          unit.x = this.centerX;
          unit.y = this.centerY;
        }
        this.headIndex += 1;
        if (this.headIndex >= 10) {
          this.state = 2;
        }
      }
    // No break above: during release, units already freed keep moving on the same tick.
    case 2:
      i = 0;
      int t = this.counter;
      int offset;
      // Runs from slot 9 down to 0 and frees any unit that went past x 0 or whose state is 3.
      for (int j = 10; j > 0; ) {
        j--; if ((this.units[j] != null) && ((this.units[j].x < 0) || (this.units[j].state == 3)))
          removeAt(j);
      }
      // released units move left in a mirrored zigzag
      while (i < this.headIndex) {
        // Each pair reads t four lower than the pair before, so pairs lag one another on the wave.
        // With t = 0 the offset is 1500 * (8 - 4) = 6000, and with t = 4 it is 0. The two units of
        // a pair take opposite signs.
        offset = 1500 * (Math.abs(t % 16 - 8) - 4);
        if (this.units[i] != null) {
          gameUnit = this.units[i];
          gameUnit.x -= 3500;
          this.units[i].y = (this.centerY + offset);
        }
        i++;
        if (this.units[i] != null) {
          gameUnit = this.units[i];
          gameUnit.x -= 3500;
          this.units[i].y = (this.centerY - offset);
        }
        i++;
        t -= 4;
      }
      this.counter += 1;
    }
  }

  public GroupCircle(Actor start, int ax, int ay)
  {
    super(10);
    int dx = ax - start.x;
    int dy = ay - start.y;
    this.centerX = start.x;
    this.centerY = start.y;
    int dist = MathUtil.distance(dx, dy);
    // Splits a 3500-per-tick step along the aim direction. For dx 30000 and dy 0 this gives stepX
    // 3500, stepY 0 and counter 30000 / 3000 = 10 ticks of travel.
    this.stepX = (3500 * dx / dist);
    this.stepY = (3500 * dy / dist);
    this.counter = (dist / 3000);
    for (int i = 10; i > 0; ) {
      i--;
      // Fills slots 9 down to 0 with pooled units at the origin; update then moves them onto the
      // circle.
      setUnit(StageEngine.objectPool.spawn(bulletSprite, 0, 0, 0, Selection.attack, 0, 0), i);
    }
    this.state = 0;
    update();
  }
}
