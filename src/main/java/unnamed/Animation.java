package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An animation file (layout in README) with the PNG of the same name. action and frame pick the
 * frame drawn; loop is -1 for a looping action and 1 for one played once to its end.
 */
public final class Animation {
    public int action;
    public int frame;
    public int loop = -1;
    boolean finished;
    private Frame[][] frames;
    private Image image;

    public Animation(String path) {
        try {
            DataInputStream in = ResourceLoader.openStream(path);
            frames = new Frame[in.readShort()][];
            for (int a = 0; a < frames.length; a++) {
                frames[a] = new Frame[in.readShort()];
                for (int f = 0; f < frames[a].length; f++) {
                    Frame fr = new Frame();
                    fr.x = in.readShort();
                    fr.y = in.readShort();
                    fr.width = in.readShort();
                    fr.height = in.readShort();
                    fr.anchorX = in.readShort();
                    fr.anchorY = in.readShort();
                    frames[a][f] = fr;
                }
            }
            in.close();
            image = ResourceLoader.loadImage(path + ".png");
        } catch (Exception e) {
            System.out.println("animation " + path + ": " + e);
            frames = new Frame[0][];
        }
    }

    /**
     * Replaces an animation; the old one's position in its action is not kept.
     */
    public Animation(Animation old, String path) {
        this(path);
    }

    /**
     * A new action starts at frame 0; setting the running action again only changes loop.
     */
    public void setAction(int action, int loop) {
        if (action != this.action) {
            this.action = action;
            reset();
        }
        this.loop = loop;
    }

    public void reset() {
        frame = 0;
        finished = false;
    }

    public boolean isFinished() {
        return finished;
    }

    public int frameCount() {
        return action >= 0 && action < frames.length ? frames[action].length : 0;
    }

    public Frame getFrame() {
        int n = frameCount();
        return n == 0 ? new Frame() : frames[action][frame < n ? frame : n - 1];
    }

    /**
     * One step: a looping action wraps to frame 0, one played once stays on its last frame and
     * is finished.
     */
    public void nextFrame() {
        if (frame + 1 < frameCount()) {
            frame++;
        } else if (loop == -1) {
            frame = 0;
        } else {
            finished = true;
        }
    }

    /**
     * Draws the current frame with its anchor at (x, y).
     */
    public void draw(Graphics g, int x, int y) {
        if (frameCount() == 0 || image == null) {
            return;
        }
        Frame f = getFrame();
        g.drawRegion(image, f.x, f.y, f.width, f.height, Sprite.TRANS_NONE, x - f.anchorX, y - f.anchorY, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Draws the current frame, then steps to the next.
     */
    public void paint(Graphics g, int x, int y) {
        draw(g, x, y);
        nextFrame();
    }
}
