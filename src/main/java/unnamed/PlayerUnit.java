package unnamed;

import game.SpriteCatalog;
import game.StageEngine;

/**
 * The hero in a stage: actor is the hero, the group's units are its shots. A shot's kind is its
 * heading in degrees. bonus is the energy picked up, 4096 a step, up to four steps; each step
 * fires one frame sooner.
 */
public final class PlayerUnit extends ActorGroup {
    /** The hero's sheet and its shot, loaded by loadResources for the hero's kind. */
    private static SpriteType heroSkin;
    private static SpriteType shotSkin;

    public Actor actor;
    /** set while the player has control; StageScreen fires only then */
    public boolean hasControl;
    /** the spark where a shot hit */
    public Sprite hitSpark;
    private final HeroData hero;
    private int bonus;

    private PlayerUnit(HeroData hero) {
        super(40);
        this.hero = hero;
        this.actor = new Actor();
        this.actor.sprite = heroSkin;
        // A new Sprite starts past its last frame, so the spark stays hidden until a hit plays it.
        this.hitSpark = new Sprite("/img/503.png", 4, 16, 16);
    }

    public static PlayerUnit create(HeroData hero) {
        return new PlayerUnit(hero);
    }

    public final void loadResources() {
        // Both skins are static and shared; shotSkin is null until this runs.
        heroSkin = new SpriteType(SpriteCatalog.loadIcon(this.hero.kind), -6, -6, 6, 6);
        // The shot sheet follows the kind: kind 1 loads /img/501.png, one 16x8 frame with bounds 8
        // by 4 px around the centre.
        shotSkin = new SpriteType(ImageLoader.loadSheet("/img/50" + this.hero.kind + ".png", 1, 16, 8), -8, -4, 8, 4);
        this.actor.sprite = heroSkin;
    }

    /**
     * Puts the hero at its place in the home screen's preview.
     */
    public final void refresh() {
        // 70 px and 54 px in 1/1024 px units.
        this.actor.x = 71680;
        this.actor.y = 55296;
    }

    public final void setBonus(int bonus) {
        // 16384 is four steps of 4096.
        this.bonus = bonus < 16384 ? bonus : 16384;
    }

    public final int getBonus() {
        return this.bonus;
    }

    /**
     * One volley every 6 frames, less a frame per energy step: a shot per weapon level, side by
     * side for kind 0 and fanned 10 degrees apart for the others, and with the helper weapon one
     * more from above the hero on every other volley.
     */
    public final void fire(int counter) {
        // bonus >> 12 counts the steps: 8192 gives 2 and a period of 4, the cap 16384 a period of
        // 2.
        int period = 6 - (this.bonus >> 12);
        if (counter % period != 0) {
            return;
        }
        int n = this.hero.weaponLevel;
        for (int i = 0; i < n; i++) {
            // side runs from -(n - 1) to n - 1 in steps of 2; for n = 3 it is -2, 0, 2: kind 0's
            // rows 10 px apart, the others' headings -10, 0 and 10 degrees.
            int side = 2 * i - n + 1;
            if (this.hero.kind == 0) {
                shoot(this.actor.x, this.actor.y + side * 5120, 0);
            } else {
                shoot(this.actor.x, this.actor.y, side * 5);
            }
        }
        // counter / period counts volleys, so every other volley adds a shot 10 px behind and 20
        // px above the hero.
        if (this.hero.hasSpecialWeapon && counter / period % 2 == 0) {
            shoot(this.actor.x - 10240, this.actor.y - 20480, 0);
        }
    }

    private void shoot(int x, int y, int heading) {
        // A shot carries the hero's attack and nothing else.
        Actor shot = StageEngine.objectPool.spawn(shotSkin, x, y, 0, this.actor.attack, 0, 0);
        shot.kind = heading;
        try {
            add(shot);
        } catch (IllegalAccessException e) {
            // A full group can't take the shot, so it goes straight back to the pool.
            StageEngine.objectPool.release(shot);
        }
    }

    /**
     * Shots fly 10 px a frame; one that hit plays the spark and goes, as does one off the field.
     */
    public final void update() {
        int i = this.count;
        while (i > 0) {
            i--;
            Actor shot = this.units[i];
            // States 3 and 4 end a shot, with the spark shown where it was, in px.
            if (shot.state == 3 || shot.state == 4) {
                this.hitSpark.playAt(shot.x >> 10, shot.y >> 10);
                removeAt(i);
            } else if (shot.x < -5000 || shot.x > 256000 || shot.y < -5000 || shot.y > 336896) {
                removeAt(i);
            } else {
                // At heading 0, 10240 * 1024 >> 10 is 10240, 10 px to the right; y subtracts the
                // sine, so positive headings climb the screen.
                shot.x += 10240 * MathUtil.cos(shot.kind) >> 10;
                shot.y -= 10240 * MathUtil.sin(shot.kind) >> 10;
            }
        }
    }

    /**
     * One frame of the special attack, slot counting down from 18: it plays on slot 18, 12, 6 and
     * 0 and hits on those frames. Kind 0 sweeps a beam along the hero's row, kind 1 drops a
     * pillar ahead of it; kind 2, with no sprite, throws a ring of twelve shots.
     */
    public final boolean fireSpecial(int slot, Sprite effect) {
        // Of the slots 18 down to 0, only 18, 12, 6 and 0 play.
        if (slot % 6 != 0) {
            return false;
        }
        if (effect == null) {
            // Twelve headings, 0 to 330 degrees, 30 apart.
            for (int a = 0; a < 360; a += 30) {
                shoot(this.actor.x, this.actor.y, a);
            }
        } else if (this.hero.kind == 0) {
            // The beam starts at the left edge, 13 px above the hero's centre; the pillar falls at
            // y 10, 20 px ahead of the hero.
            effect.playAt(0, (this.actor.y >> 10) - 13);
        } else {
            effect.playAt((this.actor.x >> 10) + 20, 10);
        }
        return true;
    }
}
