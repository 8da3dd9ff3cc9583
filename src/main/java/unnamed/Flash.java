package unnamed;

import game.SpriteCatalog;
import game.StageEngine;
import javax.microedition.lcdui.Graphics;

/**
 * A flashing ring at x, y (px) that after 20 ticks fires rounds of shots around it, 10 ticks
 * apart, each round turned a little.
 */
public final class Flash extends ActorGroup {
    private final int x;
    private final int y;
    private final int shots;
    private int rounds;
    private int timer = 20;

    public Flash(int x, int y, int shots, int rounds) {
        // This group holds no units. It only draws its ring and fires through shotList.
        super(0);
        this.x = x;
        this.y = y;
        this.shots = shots;
        this.rounds = rounds;
    }

    public final void update() {
        if (--this.timer < 0) {
            for (int i = 0; i < this.shots; i++) {
                StageEngine.shotList.addBullet(SpriteCatalog.getSkin((byte) 9), 2500,
                    i * 360 / this.shots + this.rounds * 20, this.x << 10, this.y << 10);
            }
            this.timer = 10;
            // A rounds of 0 or less still fires one round before finishing.
            this.finished = --this.rounds <= 0;
        }
    }

    public final void render(Graphics g) {
        g.setColor(MathUtil.randomColor());
        g.drawArc(this.x - 10, this.y - 10, 20, 20, 0, 360);
    }
}
