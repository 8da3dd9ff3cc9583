package game;

/**
 * One line of a stage script: what happens, delay frames after the event before it.
 */
final class StageEvent {
    /**
     * StageLoader fills these from a line's numbers in the order delay, type, arg, x, y.
     */
    int type;
    int arg;
    int x;
    int y;
    int delay;
}
