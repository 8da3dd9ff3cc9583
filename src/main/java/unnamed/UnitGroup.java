/*
 * Fixed-slot unit group in which any slot may be null. setUnit puts a unit into a given slot and
 * releases the previous occupant to StageEngine.objectPool. removeAt releases a slot's unit and
 * nulls the slot. render draws every non-null slot. count is kept equal to the number of occupied
 * slots, and the slot-changing methods are synchronized on the group.
 */
package unnamed;

import game.GameConstants;
import game.StageEngine;
import javax.microedition.lcdui.Graphics;

public abstract class UnitGroup extends ActorGroup {
    public UnitGroup(int capacity) {
        super(capacity);
    }

    /**
     * When the slot was occupied, removeUnit lowers count and the line below raises it again, so
     * replacing a unit leaves count unchanged. An index outside the array is logged before
     * anything is changed.
     */
    public final synchronized void setUnit(Actor u, int i) {
        try
        {
            if (this.units[i] != null) {
                removeUnit(this.units[i]);
            }

            this.units[i] = u;
            this.count += 1;
        }
        catch (ArrayIndexOutOfBoundsException e) {
            System.out.println(new StringBuffer().append("[add(int i)] : i=").append(i).append(" ArrayLength = ").append(this.units.length).toString());
            e.printStackTrace();
        }
    }

    /**
     * Searches from the last slot down for the same reference and releases only the first match.
     */
    private synchronized void removeUnit(Actor u) {
        int length = this.units.length;
        while (length > 0) {
            length--;
            if (u == this.units[length]) {
                StageEngine.objectPool.release(u);
                this.units[length] = null;
                this.count -= 1;
                break;
            }
        }
    }

    /**
     * An empty slot is only logged; count and the pool are left unchanged.
     */
    public final synchronized void removeAt(int i) {
        try
        {
            if (this.units[i] != null) {
                StageEngine.objectPool.release(this.units[i]);
                this.units[i] = null;
                this.count -= 1;
            }
            else {
                System.out.println(new StringBuffer().append("[remove(int i)] : units[").append(i).append("] is null").toString());
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            System.out.println(new StringBuffer().append("[remove(int i)] : i=").append(i).append(" ArrayLength = ").append(this.units.length).toString());
            e.printStackTrace();
        }
    }

    public final void render(Graphics g) {
        int length = this.units.length;
        while (length > 0) {
            length--;
            Actor unit;
            if ((unit = this.units[length]) != null) {
                // Each unit is drawn with the global counter shifted right by 2.
                unit.render(g, GameConstants.counter >> 2);
            }
        }
    }
}
