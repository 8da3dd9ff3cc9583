package unnamed;

import game.GameConstants;
import game.StageEngine;
import javax.microedition.lcdui.Graphics;

/**
 * A group of units that moves them each tick; the world drops it once finished.
 */
public abstract class ActorGroup {
    public Actor[] units;
    public int count;
    public boolean finished;
    /** marks the kind of group */
    public int tag;

    public ActorGroup(int capacity) {
        this.units = new Actor[capacity];
    }

    public abstract void update();

    public void add(Actor unit) throws IllegalAccessException {
        if (this.count >= this.units.length) {
            // A full group throws rather than dropping the unit.
            throw new IllegalAccessException();
        }
        this.units[this.count++] = unit;
    }

    /** Gives unit i back to the pool; the last unit takes its slot. */
    public void removeAt(int i) {
        StageEngine.objectPool.release(this.units[i]);
        this.count--;
        // Order is not kept, so a loop that removes must look at slot i again or run backwards.
        this.units[i] = this.units[this.count];
        this.units[this.count] = null;
    }

    /** Gives every unit back to the pool. */
    public final void release() {
        // This walks every slot, not only the first count, and clears each one.
        int i = this.units.length;
        while (i > 0) {
            i--;
            if (this.units[i] != null) {
                StageEngine.objectPool.release(this.units[i]);
                this.units[i] = null;
            }
        }
        this.count = 0;
    }

    public void render(Graphics g) {
        int i = this.count;
        while (i > 0) {
            i--;
            // counter >> 2 moves the animation frame on every 4 frames.
            this.units[i].render(g, GameConstants.counter >> 2);
        }
    }
}
