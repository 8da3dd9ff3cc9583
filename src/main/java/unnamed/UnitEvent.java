package unnamed;

/**
 * A group around one unit, moved along its path until it leaves the field or is spent.
 */
public final class UnitEvent extends ActorGroup {
    public UnitEvent(Actor unit) {
        super(1);
        this.units[0] = unit;
        this.count = 1;
    }

    /** Ends once its unit is gone, also when release took it. */
    public final void update() {
        // count may already be 0 when the unit was removed earlier.
        if (this.count > 0) {
            Actor unit = this.units[0];
            ShotState motion = (ShotState) unit.motion;
            unit.x += ShotState.getPosX(motion);
            unit.y += ShotState.getPosY(motion);
            // The field here is 20 px beyond each edge of a 240 by 320 px area.
            if (unit.state == 4 || unit.x < -20480 || unit.x > 266240 || unit.y < -20480 || unit.y > 348160) {
                removeAt(0);
            }
        }
        // Set every tick, so the group ends on the tick its unit goes.
        this.finished = this.count == 0;
    }
}
