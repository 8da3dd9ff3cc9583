package game;

/**
 * The chosen difficulty and the tuning StageScreen sets for the stage it loads.
 */
public final class Selection {
    /** 0 to 2 */
    public static int difficulty;
    /** percent chance that a shot-down enemy drops a pickup */
    public static int dropChance;
    /** chance in 4000 that an enemy fires in a tick */
    public static int fireChance;
    /** the boss's hp */
    public static int bossHp;
    /** an enemy's exp */
    public static int enemyExp;
    /** an enemy's hp, the boss's attack */
    public static int hp;
    /** defence of enemies and the boss */
    public static int defense;
    /** attack of enemies and their shots */
    public static int attack;
}
