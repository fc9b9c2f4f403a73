package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A screen effect of a script: an animation's frames from startFrame to endFrame at a screen
 * point, drawn by GameApp while it is in GameGlobals.effects.
 */
public final class Effect2 {
    public Animation animation;
    public String name;
    private int x, y, endFrame;

    public Effect2(Animation animation, int y, int startFrame, int endFrame, int x) {
        this.animation = animation;
        this.y = y;
        this.x = x;
        this.endFrame = endFrame;
        animation.setAction(0, 1);
        animation.frame = startFrame;
    }

    /** One step toward endFrame; there the animation is finished. */
    public void play() {
        if (animation.frame < endFrame) {
            animation.nextFrame();
        } else {
            animation.finished = true;
        }
    }

    public void draw(Graphics g) {
        animation.draw(g, x, y);
    }
}
