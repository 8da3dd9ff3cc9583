package unnamed;

/**
 * One entry of GameStateScreen.itemTable. value is what the item gives: a heal share in percent,
 * specials, energy, a weapon level or an armor tier.
 */
public final class Item {
    public byte id;
    public byte type;
    public String name;
    public String description;
    /**
     * One field serves every type; which meaning it has goes by type.
     */
    public int value;
    public int price;

    /** level, the item's grade in the table, is read by nothing and not kept. */
    public Item(byte id, byte type, String name, String description, int value, int level, int price) {
        // The constructor keeps every argument but level.
        this.id = id;
        this.type = type;
        this.name = name;
        this.description = description;
        this.value = value;
        this.price = price;
    }
}
