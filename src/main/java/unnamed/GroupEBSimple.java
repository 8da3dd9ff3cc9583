package unnamed;

import game.GameWorld;
import game.Selection;
import game.SpriteCatalog;

public final class GroupEBSimple extends GroupBase
{
  private byte chainIndex = 0;

  // when this group is full, bullets go to a chained group of the same kind
  private void chainAdd(GameUnit bullet) {
    if (this.count < this.units.length) {
      try {
        super.add(bullet);
      } catch (IllegalAccessException e) { System.out.println("1111");
        e.printStackTrace(); }
    } else if ((this.chainIndex > 0) && (GameWorld.groups[this.chainIndex] != null) &&
      (GameWorld.groups[this.chainIndex].tag == 845937461)) {
      ((GroupEBSimple)GameWorld.groups[this.chainIndex]).chainAdd(bullet);
    } else if (GameWorld.groupCount < GameWorld.groups.length) {
      GroupEBSimple newGroup = new GroupEBSimple();
      // A chained group is marked finished when it is created.
      newGroup.finished = true;
      this.chainIndex = ((byte)GameWorld.addGroup(newGroup));
      newGroup.chainAdd(bullet);
    } else {
      System.out.println("[GroupEBSimple.chainAdd]: All BLT Groups Full");
    }
  }

  public final void addDynamite(byte type, int spee, int tarx, int tary, int srcx, int srcy) {
    Object o = null;
    GameUnit bullet = GameWorld.actors.spawn(SpriteCatalog.getSkin((byte)6), srcx, srcy, 1,
      Selection.power, 0, 0);
    Motion motion = new Motion(this, null);
    bullet.motion = motion;
    int dx = tarx - srcx;
    int dy = tary - srcy;
    int dist = MathUtil.distance(dx, dy);
    // The catch covers a zero distance (source on the target); the bullet then keeps its default
    // motion.
    try {
      Motion.setDx(motion, spee * dx / dist);
      Motion.setDy(motion, spee * dy / dist);
    } catch (ArithmeticException e) {
      System.out.println("[GroupEBSimple.add()]: chord cannot be 0.");
    }
    Motion.setMode(motion, (byte)0);
    chainAdd(bullet);
  }

  public final void addBullet(SpriteType sprite, int speed, int theta, int x, int y) {
    GameUnit bullet = GameWorld.actors.spawn(sprite, x, y, 1, Selection.power, 0, 0);

    Motion motion = new Motion(this, null);
    bullet.motion = motion;
    // Cos and sin are scaled by 1024; y is negated because screen y grows downward.
    Motion.setDx(motion, speed * MathUtil.cos(theta) >> 10);
    Motion.setDy(motion, -speed * MathUtil.sin(theta) >> 10);
    chainAdd(bullet);
  }

  public final void update() {
    int j = this.count;
    while (j > 0) {
      j--;
      GameUnit tmp = this.units[j];
      Motion mot = (Motion)tmp.motion;
      switch (Motion.getMode(mot)) {
      case 0:
      case 1:
        // Culled once off the 256000 by 336896 field with a 5000 margin, or when its state is 4.
        if ((tmp.x < -5000) || (tmp.x > 256000) || (tmp.y < -5000) || (tmp.y > 336896) ||
          (tmp.state == 4)) {
          removeAt(j);
        } else {
          tmp.x += Motion.getDx(mot);
          tmp.y += Motion.getDy(mot);
        }
        break;
      }
    }
  }

  public GroupEBSimple()
  {
    super(30);
    this.finished = false;
    this.tag = 845937461;
  }
}
