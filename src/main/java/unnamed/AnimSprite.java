package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An animation drawn at a given point, stepped by its owner through nextFrame.
 */
public final class AnimSprite {
    public Animation animation;
    public boolean visible;

    public AnimSprite(String path, boolean visible) {
        this.animation = new Animation(path);
        this.visible = visible;
    }

    public void setAction(int action, int loop) {
        animation.setAction(action, loop);
    }

    public void nextFrame() {
        animation.nextFrame();
    }

    public void draw(Graphics g, int x, int y) {
        animation.draw(g, x, y);
    }

    public void release() {
        animation = null;
    }
}
