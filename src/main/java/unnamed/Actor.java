package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Someone in the world at (x, y), the point of its feet. facing is 0 down, 1 up, 2 left, 3 right.
 * Walking and idling play the actions (1 << 2) + facing and facing; moveX and moveY are a
 * scripted walk still owed, moveTo a walk to a point.
 */
public class Actor extends Layer {
    public int x, y, facing, id, group, actorType, moveX, moveY, targetIndex;
    public int speed = 4;
    public int collisionMode;
    public int width = 16, height = 16;
    public Animation animation;
    public Loader world;
    public String name = "";
    /** A character's talk script. */
    public String script;
    public boolean active = true, hasTarget, opaque, frozen;
    private boolean walking, goal;
    private int goalX, goalY;
    /** The action a script set and the facing then, kept until the actor walks or turns; -1 none. */
    private int pose = -1, poseFacing;

    public Actor(int id, Actor parent, Loader world, Loader loader) {
        this.id = id;
        this.world = world;
        this.zOrder = 3;
    }

    public final void moveUp(Loader world, boolean walk) {
        facing = 1;
        walking = walk;
        moveUp(world, speed);
    }

    public final void moveDown(Loader world, boolean walk) {
        facing = 0;
        walking = walk;
        moveDown(world, speed);
    }

    public final void moveLeft(Loader world, boolean walk) {
        facing = 2;
        walking = walk;
        moveLeft(world, speed);
    }

    public final void moveRight(Loader world, boolean walk) {
        facing = 3;
        walking = walk;
        moveRight(world, speed);
    }

    public final void moveUp(Loader world, int step) {
        shift(world, 0, -step);
    }

    public final void moveDown(Loader world, int step) {
        shift(world, 0, step);
    }

    public final void moveLeft(Loader world, int step) {
        shift(world, -step, 0);
    }

    public final void moveRight(Loader world, int step) {
        shift(world, step, 0);
    }

    /** Moves pixel by pixel until a cell the world refuses. */
    private void shift(Loader world, int dx, int dy) {
        int sx = dx > 0 ? 1 : dx < 0 ? -1 : 0;
        int sy = dy > 0 ? 1 : dy < 0 ? -1 : 0;
        for (int i = Math.abs(dx + dy); i > 0; i--) {
            if (!world.canMove(this, (x + sx) / Loader.tileSize, (y + sy) / Loader.tileSize)) {
                return;
            }
            x += sx;
            y += sy;
        }
    }

    public void update(Loader world) {
        if (hasTarget) {
            Actor target = world.actors.get(targetIndex);
            if (target != null && distanceTo(target) > 24) {
                moveTo(target.x, target.y);
            }
        }
        int dx = 0, dy = 0;
        boolean toGoal = goal;
        if (goal) {
            dx = goalX - x;
            dy = goalY - y;
            goal = Math.abs(dx) > speed || Math.abs(dy) > speed;
        } else if (moveX != 0 || moveY != 0) {
            dx = moveX;
            dy = moveY;
        }
        if (dx != 0 || dy != 0) {
            int stepX = Math.max(-speed, Math.min(speed, dx));
            int stepY = Math.max(-speed, Math.min(speed, dy));
            x += stepX;
            y += stepY;
            if (!toGoal) {
                moveX -= stepX;
                moveY -= stepY;
            }
            facing = Math.abs(stepX) >= Math.abs(stepY) ? (stepX < 0 ? 2 : 3) : (stepY < 0 ? 1 : 0);
            walking = true;
        }
        if (walking || facing != poseFacing || animation == null || animation.action != pose) {
            pose = -1;
        }
        if (animation != null && pose < 0) {
            animation.setAction(((walking ? 1 : 0) << 2) + facing, -1);
        }
        walking = false;
    }

    public void paint(Graphics g, int offsetX, int offsetY) {
        if (visible && active && animation != null) {
            animation.paint(g, x - offsetX, y - offsetY);
        }
    }

    /** Draws at (x - offsetX, y - offsetY), stepping the animation when step is set. */
    public final void draw(Graphics g, int offsetX, int offsetY, boolean step) {
        if (step) {
            animation.paint(g, x - offsetX, y - offsetY);
        } else {
            animation.draw(g, x - offsetX, y - offsetY);
        }
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void moveTo(int x, int y) {
        goalX = x;
        goalY = y;
        goal = true;
    }

    public final boolean isMoving() {
        return goal;
    }

    /** The larger of the two axis distances. */
    public final int distanceTo(Actor other) {
        return Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
    }

    public int getDrawY() {
        return y;
    }

    /** Drops any scripted walk. */
    public void resetAttack(int cycles) {
        moveX = moveY = 0;
        goal = false;
        hasTarget = false;
    }

    public void exit() {
        resetAttack(0);
    }

    /** A script's action: it plays until the actor walks or turns. */
    public final void setAction(int action) {
        animation.setAction(action, -1);
        pose = action;
        poseFacing = facing;
    }

    public final void initSprite() {
        animation.setAction(0, -1);
        animation.reset();
    }

    /** The size of the first frame. */
    public final void initBounds() {
        Frame f = animation.getFrame();
        width = f.width > 0 ? f.width : 16;
        height = f.height > 0 ? f.height : 16;
    }

    public final void setCollisionMode(int mode) {
        collisionMode = mode;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }
}
