package unnamed;

/**
 * A boss's attack pattern: its state and timer, and a move toward an aimed point at cooldown per
 * tick.
 */
public abstract class WeaponState {
    protected final Actor actor;
    protected final Actor player;
    protected int state;
    protected int timer;
    private int cooldown;
    private int targetX;
    private int targetY;
    private boolean moving;

    WeaponState(Actor actor, Actor player) {
        this.actor = actor;
        this.player = player;
    }

    /** Patterns 1, 3 and 5 are BossAttack, 2 and 4 SpiralAttack. */
    public static WeaponState create(int n, Actor boss, Actor player) {
        if ((n & 1) == 1) {
            return new BossAttack(boss, player);
        }
        return new SpiralAttack(boss, player);
    }

    public abstract void update();

    final void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    final void aimAt(int x, int y) {
        this.targetX = x;
        this.targetY = y;
        this.moving = true;
    }

    final boolean isAimed() {
        return !this.moving;
    }

    /** One step toward the aimed point; says whether it is reached. */
    final boolean advance() {
        int dx = this.targetX - this.actor.x;
        int dy = this.targetY - this.actor.y;
        int dist = MathUtil.distance(dx, dy);
        if (dist <= this.cooldown) {
            this.actor.x = this.targetX;
            this.actor.y = this.targetY;
            this.moving = false;
        } else {
            this.actor.x += this.cooldown * dx / dist;
            this.actor.y += this.cooldown * dy / dist;
        }
        return !this.moving;
    }
}
