package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One unit of the stage: hero, enemy, bullet, pickup or boss. x and y are px * 1024. State 0 is
 * live, 1 and 2 blink unhittable, 3 has just died, 4 is spent.
 */
public final class Actor {
    public int x;
    public int y;
    public int hp;
    /** attack: the damage this unit deals */
    public int attack;
    /** defence, taken off the damage received; a dead boss counts its blast down in it */
    public int defense;
    public int expValue;
    public int state;
    public int kind;
    public boolean active;
    public SpriteType sprite;
    /** the unit a pickup flies to, or null */
    public Actor owner;
    /** the shot's ShotState */
    public Object motion;
    /** changes on every spawn from the pool */
    public long id;
    private int faction;

    public final void reset() {
        // Every field but id is cleared.
        this.x = this.y = this.hp = this.attack = this.defense = this.expValue = 0;
        this.state = this.kind = this.faction = 0;
        this.active = false;
        this.sprite = null;
        this.owner = null;
        this.motion = null;
    }

    public final void init() {
        // Only active and state change here; the other fields keep their values.
        this.active = true;
        this.state = 0;
    }

    public final void setFaction(int faction) {
        this.faction = faction;
    }

    public final boolean hasFaction(int faction) {
        return this.faction == faction;
    }

    public final void addAttack(int n) {
        this.attack += n;
    }

    /** Whether the two hit bounds overlap. */
    public final boolean hits(Actor o) {
        // Positions are px * 1024, so >> 10 gives px: 102400 >> 10 = 100.
        int ax = this.x >> 10;
        int ay = this.y >> 10;
        int bx = o.x >> 10;
        int by = o.y >> 10;
        // The comparisons are strict, so bounds that only touch do not hit.
        return ax + this.sprite.left < bx + o.sprite.right && bx + o.sprite.left < ax + this.sprite.right
            && ay + this.sprite.top < by + o.sprite.bottom && by + o.sprite.top < ay + this.sprite.bottom;
    }

    public final void render(Graphics g, int frame) {
        this.sprite.render(g, frame, this.x >> 10, this.y >> 10);
    }
}
