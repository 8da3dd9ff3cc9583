package game;

/**
 * The chosen difficulty and the tuning StageScreen sets for the stage it loads.
 */
public final class Selection {
    /** 0 to 2 */
    public static int difficulty;
    /** percent chance that a shot-down enemy drops a pickup */
    public static int reward;
    /** per mille chance an enemy fires in a tick */
    public static int timeLimit;
    /** the boss's hp */
    public static int budget;
    /** an enemy's exp */
    public static int hitRate;
    /** an enemy's hp, the boss's attack */
    public static int hp;
    /** defence of enemies and the boss */
    public static int speed;
    /** attack of enemies and their shots */
    public static int power;
}
