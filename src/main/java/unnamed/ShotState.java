/*
 * Plain holder for one shot's values, read and written only through static accessors that take the
 * instance as their first argument. In the groups shown, posX and posY hold the step added to the
 * actor on each update, countdown holds remaining flight ticks, and velocity holds a mode value
 * tested by GroupEBSimple.update. Every setter and mutator returns the new value, so callers can
 * test it inline, as GroupDynamite does with decrementCountdown.
 */
package unnamed;

final class ShotState
{
  private int countdown;
  private int velocity;
  private int posX;
  private int posY;
  private int lifetime;

  static int setPosY(ShotState obj, int posY)
  {
    return obj.posY = posY;
  }

  static int setPosX(ShotState obj, int posX) {
    return obj.posX = posX;
  }

  static int setCountdown(ShotState ustateMisc, int s) {
    return ustateMisc.countdown = s;
  }

  static int setVelocity(ShotState o, int vx) {
    return o.velocity = vx;
  }

  static int getVelocity(ShotState dtmp) {
    return dtmp.velocity;
  }

  static int getPosX(ShotState unitWrapper) {
    return unitWrapper.posX;
  }

  static int getCountdown(ShotState shotStatus)
  {
    return shotStatus.countdown;
  }

  static int setLifetime(ShotState homingShot, int lifeTime) {
    return homingShot.lifetime = lifeTime;
  }

  /**
   * Returns the value after subtracting, e.g. countdown 0 and dt 1 return -1.
   */
  static int decrementCountdown(ShotState homingShot, int dt)
  {
    return homingShot.countdown -= dt;
  }

  static int advancePosY(ShotState homingShot, int dPosY)
  {
    return homingShot.posY += dPosY;
  }

  static int getPosY(ShotState homingShot) {
    return homingShot.posY;
  }

  static int getLifetime(ShotState shot) {
    return shot.lifetime;
  }

  /**
   * The owner argument is not stored.
   */
  ShotState(ActorGroup owner) {
  }
}
