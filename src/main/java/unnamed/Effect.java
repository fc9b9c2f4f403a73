package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A skill or attack effect in the world. It plays its animation from its start point, flies
 * toward its target (or along its direction when the target is the start) at its speed, and
 * hurts the actors of the other side it touches: side 1 is the hero's, any other an enemy's.
 */
public final class Effect extends Layer {
    /** Directions 0 to 3 as an actor's facing, 4 to 7 the diagonals. */
    private static final int[][] DIRECTIONS = {{0, 1}, {0, -1}, {-1, 0}, {1, 0}, {-1, 1}, {1, 1}, {-1, -1}, {1, -1}};

    public Animation animation;
    public int x, y;
    private Loader world;
    private Actor owner;
    private int power, side, hitsLeft, delay, elapsed, life, loop;
    private int stepX, stepY;
    private Vector hit = new Vector();

    public Effect(String path) {
        animation = new Animation(path);
        zOrder = 4;
    }

    /**
     * power is added to the hero's damage; pierce is how many more actors it may hurt after
     * the first; delay counts 100 per update before it hurts.
     */
    public void start(int power, Loader world, int action, int loop, int direction, int x, int y, int targetX, int targetY, int speed, int pierce, int delay, int side, Actor owner) {
        this.power = power;
        this.world = world;
        this.loop = loop;
        this.x = x;
        this.y = y;
        this.side = side;
        this.owner = owner;
        this.delay = delay;
        this.hitsLeft = 1 + pierce;
        this.life = 15;
        animation.setAction(action, loop);
        int dx = targetX - x, dy = targetY - y;
        int d = Math.max(Math.abs(dx), Math.abs(dy));
        if (d > 0) {
            stepX = dx * speed / d;
            stepY = dy * speed / d;
        } else {
            stepX = DIRECTIONS[direction & 7][0] * speed;
            stepY = DIRECTIONS[direction & 7][1] * speed;
        }
    }

    /** As above; count is how many actors it may hurt. */
    public void start(int power, Loader world, int action, int loop, int direction, int x, int y, int targetX, int targetY, int speed, int pierce, int delay, int side, Actor owner, int count) {
        start(power, world, action, loop, direction, x, y, targetX, targetY, speed, pierce, delay, side, owner);
        hitsLeft = count;
    }

    public void update(Loader world) {
        x += stepX;
        y += stepY;
        elapsed += 100;
        if (elapsed >= delay && hitsLeft > 0) {
            if (side == 1) {
                for (int i = 0; i < world.actors.list.size() && hitsLeft > 0; i++) {
                    Actor a = (Actor) world.actors.list.elementAt(i);
                    if (a instanceof Enemy && a.active && touches(a) && !hit.contains(a)) {
                        hit.addElement(a);
                        hitsLeft--;
                        world.hurtEnemy((Enemy) a, power, 1);
                    }
                }
            } else {
                Battle hero = world.actors.player();
                if (touches(hero) && !hit.contains(hero)) {
                    hit.addElement(hero);
                    hitsLeft--;
                    world.hurtHero((Enemy) owner);
                }
            }
        }
        boolean done = loop == -1 ? --life <= 0 || (hitsLeft == 0 && (stepX != 0 || stepY != 0)) : animation.isFinished();
        if (done || x < 0 || y < 0 || x > world.cols * Loader.tileSize || y > world.rows * Loader.tileSize) {
            world.scene.effects.removeElement(this);
        }
    }

    private boolean touches(Actor a) {
        return Math.abs(a.x - x) < 24 && Math.abs(a.y - 8 - y) < 24;
    }

    public void paint(Graphics g, int offsetX, int offsetY) {
        animation.paint(g, x - offsetX, y - offsetY);
    }

    public int getDrawY() {
        return y;
    }
}
