/*
 * Holds the sprite definitions and turns them into cached SpriteType objects on demand. The static
 * block fills twenty SpriteInfo entries. getSkin builds a SpriteType from an entry's sheet and
 * bounds the first time an index is asked for and reuses it afterwards, until clearSkinCache drops
 * every cached object. loadIcon builds a fresh sheet on each call.
 */
package game;

import javax.microedition.lcdui.Image;

import unnamed.ImageLoader;
import unnamed.SpriteType;

public final class SpriteCatalog {
    /**
     * This field initializer runs before the static block below, at class initialization.
     */
    public static final Image logo = ImageLoader.load("/img/654.png");
    private static SpriteType[] skinCache;
    private static SpriteInfo[] spriteDefs;

    static {
        spriteDefs = new SpriteInfo[20];
        // Arguments are path, kind, width, height, then the left, top, right and bottom bounds. In
        // every entry left and top are negative and right and bottom positive; entry 17, for
        // example, spans -30 to 30 across and -36 to 20 down.
        spriteDefs[0] = new SpriteInfo("/img/38.png", 1, 20, 19, -10, -10, 10, 10);
        spriteDefs[1] = new SpriteInfo("/img/963.png", 1, 23, 15, -10, -8, 10, 8);
        spriteDefs[2] = new SpriteInfo("/img/75.png", 1, 15, 15, -8, -8, 8, 8);
        spriteDefs[3] = new SpriteInfo("/img/1.png", 2, 26, 27, -13, -13, 13, 13);
        spriteDefs[4] = new SpriteInfo("/img/611.png", 1, 5, 5, -2, -2, 2, 2);
        spriteDefs[5] = new SpriteInfo("/img/612.png", 1, 5, 5, -2, -2, 2, 2);
        spriteDefs[6] = new SpriteInfo("/img/613.png", 1, 5, 5, -2, -2, 2, 2);
        spriteDefs[7] = new SpriteInfo("/img/614.png", 1, 5, 5, -2, -2, 2, 2);
        spriteDefs[8] = new SpriteInfo("/img/615.png", 1, 5, 5, -2, -2, 2, 2);
        spriteDefs[9] = new SpriteInfo("/img/621.png", 1, 8, 8, -4, -4, 3, 3);
        spriteDefs[10] = new SpriteInfo("/img/622.png", 1, 8, 8, -4, -4, 3, 3);
        spriteDefs[11] = new SpriteInfo("/img/623.png", 1, 8, 8, -4, -4, 3, 3);
        spriteDefs[12] = new SpriteInfo("/img/624.png", 1, 8, 8, -4, -4, 3, 3);
        spriteDefs[13] = new SpriteInfo("/img/625.png", 1, 8, 8, -4, -4, 3, 3);
        spriteDefs[14] = new SpriteInfo("/img/438.png", 1, 11, 11, -5, -5, 5, 5);
        spriteDefs[15] = new SpriteInfo("/img/28.png", 4, 44, 66, -22, -33, 22, 33);
        spriteDefs[16] = new SpriteInfo("/img/719.png", 4, 39, 51, -19, -25, 19, 25);
        spriteDefs[17] = new SpriteInfo("/img/182.png", 4, 69, 72, -30, -36, 30, 20);
        spriteDefs[18] = new SpriteInfo("/img/7.png", 4, 50, 80, -25, -40, 25, 30);
        spriteDefs[19] = new SpriteInfo("/img/14.png", 4, 48, 66, -24, -33, 24, 27);
    }

    public static SpriteType getSkin(byte index) {
        // The array is created lazily, which is also how the cache is rebuilt after
        // clearSkinCache.
        if (skinCache == null) {
            skinCache = new SpriteType[20];
        }
        try {
            if (skinCache[index] == null) {
                // The entry's kind, width and height go to loadSheet, and its four bounds go to
                // the SpriteType.
                skinCache[index] = new SpriteType(
                    ImageLoader.loadSheet(spriteDefs[index].imagePath, spriteDefs[index].kind, spriteDefs[index].width, spriteDefs[index].height),
                    spriteDefs[index].boundLeft,
                    spriteDefs[index].boundTop,
                    spriteDefs[index].boundRight,
                    spriteDefs[index].boundBottom
                );
                System.out.println("Load Skin" + index);
            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        return skinCache[index];
    }

    public static ImageLoader loadIcon(int iconId) {
        switch (iconId) {
        // Nothing is cached here, and any id other than 0 to 2 returns null.
        case 0: return ImageLoader.loadSheet("/img/79.png", 4, 39, 37);
        case 1: return ImageLoader.loadSheet("/img/98.png", 4, 45, 39);
        case 2: return ImageLoader.loadSheet("/img/55.png", 4, 30, 32);
        }
        return null;
    }

    public static void clearSkinCache() {
        skinCache = null;
    }
}
