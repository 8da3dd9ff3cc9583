/*
 * Integer sine and cosine over whole degrees, where 1024 means 1, read from a quarter-wave table,
 * plus distance and random helpers sharing one Random.
 */
package unnamed;

import java.util.Random;

/**
 * Integer trigonometry on degrees, scaled by 1024, and the shared random source.
 */
public final class MathUtil {
    private static final Random random = new Random();
    /** sin of 0..90 degrees times 1024 */
    private static final short[] SIN = {0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213,
        230, 248, 265, 282, 299, 316, 333, 350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 512,
        527, 543, 558, 573, 587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761,
        773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896, 904, 912, 920, 928, 935,
        943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016,
        1018, 1020, 1022, 1023, 1023, 1024, 1024};

    public static int sin(int deg) {
        // The % keeps the sign, so -30 becomes -30 here and then 330 below.
        deg %= 360;
        if (deg < 0) {
            deg += 360;
        }
        if (deg <= 90) {
            return SIN[deg];
        }
        // The other quadrants mirror the table: sin 150 reads SIN[30] = 512, and sin 210 is
        // -SIN[30] = -512.
        if (deg <= 180) {
            return SIN[180 - deg];
        }
        if (deg <= 270) {
            return -SIN[deg - 180];
        }
        return -SIN[360 - deg];
    }

    public static int cos(int deg) {
        // A quarter turn ahead: cos 0 = sin 90 = 1024.
        return sin(deg + 90);
    }

    public static int distance(int dx, int dy) {
        // Squares go through double so large scaled deltas stay out of int overflow; the root is
        // truncated.
        return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
    }

    /** 0 to n - 1 */
    public static int random(int n) {
        return random.nextInt(n);
    }

    public static int randomInt() {
        return random.nextInt();
    }

    public static int randomColor() {
        return random.nextInt() & 0xFFFFFF;
    }
}
