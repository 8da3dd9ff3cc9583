package unnamed;

/**
 * A boss's attack pattern: its state and timer, and a move toward an aimed point at moveStep per
 * tick.
 */
public abstract class WeaponState {
    protected final Actor actor;
    protected final Actor player;
    protected int state;
    protected int timer;
    private int moveStep;
    private int targetX;
    private int targetY;
    private boolean moving;

    WeaponState(Actor actor, Actor player) {
        this.actor = actor;
        this.player = player;
    }

    /** Patterns 1, 3 and 5 are BossAttack, 2 and 4 SpiralAttack. */
    public static WeaponState create(int n, Actor boss, Actor player) {
        // Odd patterns are BossAttack; every even one, 0 included, is SpiralAttack.
        if ((n & 1) == 1) {
            return new BossAttack(boss, player);
        }
        return new SpiralAttack(boss, player);
    }

    public abstract void update();

    final void setMoveStep(int moveStep) {
        this.moveStep = moveStep;
    }

    final void aimAt(int x, int y) {
        this.targetX = x;
        this.targetY = y;
        // Stays moving until advance reaches the point.
        this.moving = true;
    }

    final boolean hasArrived() {
        return !this.moving;
    }

    /** One step toward the aimed point; says whether it is reached. */
    final boolean advance() {
        int dx = this.targetX - this.actor.x;
        int dy = this.targetY - this.actor.y;
        int dist = MathUtil.distance(dx, dy);
        // Within one step it snaps to the point, so it never overshoots and never divides by a
        // zero distance.
        if (dist <= this.moveStep) {
            this.actor.x = this.targetX;
            this.actor.y = this.targetY;
            this.moving = false;
        } else {
            // The step is split along the line: moveStep 5120 toward dx 3, dy 4 gives 3072 and
            // 4096.
            this.actor.x += this.moveStep * dx / dist;
            this.actor.y += this.moveStep * dy / dist;
        }
        return !this.moving;
    }
}
