package unnamed;

/**
 * Units made once and reused: the first count are in use, the rest free.
 */
public final class ObjectPool {
    private final Actor[] units;
    /** units in use */
    public int count;
    private long lastId;

    public ObjectPool(int capacity) {
        this.units = new Actor[capacity];
        for (int i = 0; i < capacity; i++) {
            this.units[i] = new Actor();
        }
    }

    /** A unit from the pool, reset and placed; a new unpooled one when all are in use. */
    public final Actor spawn(SpriteType sprite, int x, int y, int hp, int attack, int defense, int expValue) {
        Actor unit;
        if (this.count < this.units.length) {
            // The first free slot is taken and joins the used ones.
            unit = this.units[this.count++];
            unit.reset();
        } else {
            System.out.println("[ObjectPool.spawn]: pool is empty");
            // This unit has no slot, so release ignores it and it never comes back to the pool.
            unit = new Actor();
        }
        unit.sprite = sprite;
        unit.x = x;
        unit.y = y;
        unit.hp = hp;
        unit.attack = attack;
        unit.defense = defense;
        unit.expValue = expValue;
        // Ids start at 1 and grow with every spawn, overflow units included.
        unit.id = ++this.lastId;
        return unit;
    }

    /** A unit not in use is ignored. */
    public final void release(Actor unit) {
        int i = this.count;
        while (i > 0) {
            i--;
            if (this.units[i] == unit) {
                this.count--;
                // Moving the last used unit into the gap keeps the used ones packed in front;
                // their order is not kept.
                this.units[i] = this.units[this.count];
                this.units[this.count] = unit;
                return;
            }
        }
    }

    public final void clear() {
        // Frees every unit at once; spawn resets each one on reuse.
        this.count = 0;
    }
}
