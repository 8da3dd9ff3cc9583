package unnamed;

import game.GameStateScreen;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One hero (kind 0..2) and its saved progress. Stats follow level, weapon level and armor; speed
 * is the move per frame in px * 1024.
 */
public final class HeroData {
    /** The level a hero is set up at. */
    public static final byte defaultLevel = 1;

    /**
     * Per kind: hp, attack, defense and speed at level 1, then what each level adds to hp, attack
     * and defense, then what each armor tier adds to hp, attack, defense and speed.
     */
    private static final int[][] stats = {
        {120, 10, 3, 4096, 20, 2, 1, 20, 0, 2, 0},
        {90, 14, 1, 4096, 12, 3, 1, 0, 3, 2, 0},
        {100, 12, 2, 4608, 15, 2, 1, 0, 0, 2, 512}};

    public final byte kind;
    public byte unlocked;
    public byte level;
    public int exp;
    /** The exp the next level asks: that of level 1 until the hero levels up. */
    public int nextExp = 100;
    public int hp;
    public int maxHp;
    public int attack;
    public int defense;
    public int speed;
    public byte power;
    public byte maxPower = 3;
    public int bonus;
    public byte weaponLevel = 1;
    public byte armor;
    /** The two item slots: item ids, 0 when empty. */
    public byte[] itemSlots = new byte[2];
    public int pickupRange;
    public boolean hasSpecialWeapon;

    public HeroData(byte kind) {
        this.kind = kind;
        // hp starts full, at the kind's level-1 maximum.
        this.hp = this.maxHp = stats[kind][0];
        this.attack = stats[kind][1];
        this.defense = stats[kind][2];
        this.speed = stats[kind][3];
        this.power = this.maxPower;
    }

    /**
     * Levels up once when exp has reached nextExp, below level 10, refilling hp; says whether it
     * did. Each level asks 100 * level * level more.
     */
    public final boolean levelUp() {
        // One level per call, so a caller wanting several must call again while it returns true.
        if (this.level >= 10 || this.exp < this.nextExp) {
            return false;
        }
        this.exp -= this.nextExp;
        this.level++;
        // Example: at level 1 with 130 exp against 100, exp becomes 30, the level 2 and the next
        // 400.
        this.nextExp = 100 * this.level * this.level;
        refreshStats();
        // hp is refilled after refreshStats, so it takes the new maximum.
        this.hp = this.maxHp;
        return true;
    }

    /**
     * Sets the stats from level, weapon level and armor tier, and marks the hero as set up.
     */
    public final void refreshStats() {
        int[] s = stats[this.kind];
        // armor indexes itemTable, and that item's value is the tier.
        int tier = GameStateScreen.itemTable[this.armor].value;
        // Example, kind 0 at level 3 with tier 1: max hp is 120 + 2 * 20 + 1 * 20 = 180.
        this.maxHp = s[0] + (this.level - 1) * s[4] + tier * s[7];
        this.attack = s[1] + (this.level - 1) * s[5] + (this.weaponLevel - 1) * 3 + tier * s[8];
        this.defense = s[2] + (this.level - 1) * s[6] + tier * s[9];
        // Kind 2 moves 4608 / 1024 = 4.5 px a frame, and each tier adds 0.5 px.
        this.speed = s[3] + tier * s[10];
        this.unlocked = 1;
    }

    /**
     * Reads the hero in write's order; null keeps the defaults it was made with.
     */
    public final void read(DataInputStream dis) throws IOException {
        if (dis == null) {
            return;
        }
        // The fields must stay in write's order. Each hero takes 45 bytes.
        this.unlocked = dis.readByte();
        this.level = dis.readByte();
        this.exp = dis.readInt();
        this.nextExp = dis.readInt();
        this.hp = dis.readInt();
        this.maxHp = dis.readInt();
        this.attack = dis.readInt();
        this.defense = dis.readInt();
        this.speed = dis.readInt();
        this.power = dis.readByte();
        this.maxPower = dis.readByte();
        this.bonus = dis.readInt();
        this.weaponLevel = dis.readByte();
        this.armor = dis.readByte();
        dis.readFully(this.itemSlots);
        this.pickupRange = dis.readInt();
        this.hasSpecialWeapon = dis.readBoolean();
    }

    public final void write(DataOutputStream dos) throws IOException {
        dos.writeByte(this.unlocked);
        dos.writeByte(this.level);
        dos.writeInt(this.exp);
        dos.writeInt(this.nextExp);
        dos.writeInt(this.hp);
        dos.writeInt(this.maxHp);
        dos.writeInt(this.attack);
        dos.writeInt(this.defense);
        dos.writeInt(this.speed);
        dos.writeByte(this.power);
        dos.writeByte(this.maxPower);
        dos.writeInt(this.bonus);
        dos.writeByte(this.weaponLevel);
        dos.writeByte(this.armor);
        // itemSlots is written as its two bytes with no length, so read expects exactly two.
        dos.write(this.itemSlots);
        dos.writeInt(this.pickupRange);
        dos.writeBoolean(this.hasSpecialWeapon);
    }
}
