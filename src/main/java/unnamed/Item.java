package unnamed;

/**
 * One entry of GameStateScreen.itemTable. value is what the item gives (a heal share in percent,
 * specials, a weapon level or an armor tier) and level its grade.
 */
public final class Item {
    public byte id;
    public byte type;
    public String name;
    public String description;
    public int value;
    public int level;
    public int price;

    public Item(byte id, byte type, String name, String description, int value, int level, int price) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.description = description;
        this.value = value;
        this.level = level;
        this.price = price;
    }
}
